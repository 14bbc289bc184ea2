/*
 * A dialog with three sources, audio, video and picture; each starts the system content picker for
 * its MIME type from the hosting Activity, then dismisses itself. The layout is set and listeners
 * are bound in show() rather than onCreate, so each call to show sets the content and binds the
 * listeners again. Request codes 3, 1 and 2 match the codes UGCFragmentActivity maps to document
 * types.
 */
package com.norvelor.live.ugc.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.norvelor.live.R;

public class SelectManuscriptDialog extends Dialog{
	private LinearLayout videoLayout;
	private LinearLayout pictureLayout;
	private LinearLayout audioLayout; 
	private Context ctx ;
	/**
	 * The context must be an Activity, because the click handler casts it to start the pickers for
	 * result.
	 */
	public SelectManuscriptDialog(Context mContext) {
		super(mContext, R.style.rcdialog);
		ctx = mContext;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	public void show() {
		setContentView(R.layout.seletect_manuscript);
		initView();
		setListener();
		super.show();
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}

	private void initView() {
		audioLayout = (LinearLayout) findViewById(R.id.audio);
		videoLayout = (LinearLayout) findViewById(R.id.video);
		pictureLayout = (LinearLayout) findViewById(R.id.picture); 
	}

	private void setListener() {
		audioLayout.setOnClickListener(new OnClickListener());
		videoLayout.setOnClickListener(new OnClickListener());
		pictureLayout.setOnClickListener(new OnClickListener());
	}
	
	/**
	 * A single listener class handles all three rows, telling them apart by view id.
	 */
	class OnClickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch(v.getId()) {
			case R.id.audio:
				// Audio picks use request code 3, which the host maps to type "3".
				Intent target1 = new Intent(Intent.ACTION_GET_CONTENT);
				target1.setType("audio/*");
				((Activity)ctx).startActivityForResult(target1, 3);
				SelectManuscriptDialog.this.dismiss();
				break;
			case R.id.video:
				// Video picks use request code 1, which the host maps to type "2".
				Intent target2 = new Intent(Intent.ACTION_GET_CONTENT);
				target2.setType("video/*");
				((Activity)ctx).startActivityForResult(target2, 1);			
				SelectManuscriptDialog.this.dismiss();
				break;
			case R.id.picture:
				Intent target3 = new Intent(Intent.ACTION_GET_CONTENT);
				target3.setType("image/*");
				// Only the picture pick is wrapped in a chooser, with no title; code 2 maps to
				// type "1".
				Intent intent = Intent.createChooser(target3, null);
				((Activity)ctx).startActivityForResult(intent, 2);	
				SelectManuscriptDialog.this.dismiss();
				break;
			}
		}
	}
}
