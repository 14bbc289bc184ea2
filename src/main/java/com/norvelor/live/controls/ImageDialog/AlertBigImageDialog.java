/*
 * Shows one image full-screen in a focusable popup that is built fresh on every show. create sizes
 * the window to the screen when it is given an Activity, then inflates the layout. initImageView
 * then binds the picture and makes a tap on the image close the popup.
 */
package com.norvelor.live.controls.ImageDialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.norvelor.live.R;
import com.norvelor.live.ugc.utils.MediaUtils;
import com.norvelor.live.utils.Utility;

public class AlertBigImageDialog {
	private Context context;

	private int screenWidth = 0;
	private int screenHeight = 0;
	private View view;
	private PopupWindow abortWindow;

	private ImageView image;
	private ProgressBar bar;
	private String imagePath;
	private Bitmap bitmap;
	private MediaUtils mediaUtils;
	public AlertBigImageDialog(Context context, String original_image) {
		this.context = context;
		this.imagePath = original_image;
		mediaUtils = new MediaUtils(context);
	}

	/**
	 * Because create runs on every call, each show inflates a new view and replaces the window
	 * held in abortWindow.
	 */
	public void show(View parent) {
		create();
		abortWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	private void create() {
		// With a context that is not an Activity, both sizes keep their earlier values, 0 on first
		// use, and the popup is created at that size.
		if (context instanceof Activity) {
			screenHeight = Utility.getSreenHeight((Activity) context);
			screenWidth = Utility.getSreenWidth((Activity) context);
		}
		view = View.inflate(context, R.layout.big_image_dialog, null);
		abortWindow = new PopupWindow(view, screenWidth, screenHeight);
		abortWindow.setFocusable(true);
		abortWindow.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.bg_popup_window));

		initImageView(view);
	}

	private void initImageView(View view) {
		image = (ImageView) view.findViewById(R.id.image);
		bar = (ProgressBar) view.findViewById(R.id.pb);
		if (bitmap != null) {
			image.setImageBitmap(bitmap);
		} else {
			bar.setVisibility(View.VISIBLE);
		}
		bar.setVisibility(View.GONE);

		// The image at the path given to the constructor is loaded through MediaUtils here, and
		// this result replaces any bitmap set just above.
		image.setImageBitmap(mediaUtils.getBigBitmap(imagePath,null));

		image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				abortWindow.dismiss();
			}
		});
	}
}
