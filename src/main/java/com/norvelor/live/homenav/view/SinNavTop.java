package com.norvelor.live.homenav.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvelor.live.R;

/**
 * The top bar of the single pages (layout single_top) inside the given container: the left
 * button closes the activity, the centre shows a title and the right holds an icon.
 */
public class SinNavTop {

	public enum TOP_VIEW {
		CENTER, RIGHT
	}

	private final ImageView mLeft;
	private final TextView mCenter;
	private final ImageView mRight;

	public SinNavTop(final Activity activity, ViewGroup container) {
		if (container.findViewById(R.id.top_center) == null) {
			LayoutInflater.from(activity).inflate(R.layout.single_top, container, true);
		}
		mLeft = (ImageView) container.findViewById(R.id.top_left);
		mCenter = (TextView) container.findViewById(R.id.top_center);
		mRight = (ImageView) container.findViewById(R.id.top_right);
		mLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
	}

	private View getView(TOP_VIEW which) {
		return which == TOP_VIEW.CENTER ? mCenter : mRight;
	}

	/** The centre takes a string resource, the right an image resource. */
	public void setData(TOP_VIEW which, int resId) {
		if (which == TOP_VIEW.CENTER) {
			mCenter.setText(resId);
		} else {
			mRight.setImageResource(resId);
		}
	}

	public void setViewVisiable(TOP_VIEW which, int visibility) {
		getView(which).setVisibility(visibility);
	}

	public void setLeftBg(int resId) {
		mLeft.setBackgroundResource(resId);
	}
}
