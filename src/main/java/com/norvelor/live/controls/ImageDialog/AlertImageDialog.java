/*
 * Shows an image from a path in a full-screen dialog with no title. Each show() builds a new
 * Dialog through create(), which inflates the layout and hands the path to ImgLoader. A progress
 * bar stays visible until the loader's callback fires. Tapping the image dismisses the dialog.
 */
package com.norvelor.live.controls.ImageDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.norvelor.live.R;
import com.norvelor.live.utils.ImgLoader;
import com.zalsatec.ykds.sys.utils.Logger;

/**
 * 显示图片的对话框
 */
public class AlertImageDialog {
	private ImgLoader mImgLoader;
	private Context context;
	private Dialog dialog;
	private ImageView image;
	private Bitmap bitmap;
	private String imagePath;
	private ProgressBar bar;
	public AlertImageDialog(Context context, String mImagePath) {
		this.context = context;
		this.imagePath=mImagePath;
		Logger.i("wave", "imageUrl"+this.imagePath);
		// The loader is created once here and used again by every later show().
		mImgLoader=new ImgLoader(context);
	}
	/** 显示dialog的方法 **/
	public void show() {
		create();
		dialog.show();
	}

	/** 创建dialog **/
	private void create() {

		dialog = new Dialog(context);
		// Android requires the title feature to be requested before setContentView below, so these
		// steps cannot be reordered.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		//设置全屏
		dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.image_dialog);
		initImageView();   //初始化图片视图
	}

	private void initImageView() {
		image =  (ImageView)dialog.findViewById(R.id.image);
		bar=(ProgressBar)dialog.findViewById(R.id.pb);
	   if(bitmap!=null){
		   image.setImageBitmap(bitmap);
	   }else{
		  bar.setVisibility(View.VISIBLE); 
	   }
	  image.setImageBitmap(null);
	  // The callback receives the same view it was given. A null bitmap falls back to the all_bg
	  // drawable, and in both cases the progress bar is hidden, so a failed load does not leave
	  // the spinner running.
	  mImgLoader.loadImg(imagePath, image,new ImgLoader.ImgCallback() {
		
		@Override
		public void refresh(Object imageView, Bitmap bitmap) {
			ImageView iView=(ImageView)imageView;
			if(bitmap!=null){
				iView.setImageBitmap(bitmap);
			}else{
				  iView.setImageResource(R.drawable.all_bg);
			}
		
			bar.setVisibility(View.GONE);	
		}
	});
	  /** 点击图片的时候消失dialog **/
	image.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if(dialog!=null){
				if(bitmap!=null){
					bitmap.recycle();
					bitmap=null;
				}
				dialog.dismiss();
			}
		}
	});

	}
}
