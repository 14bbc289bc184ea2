/*
 * Shows a grid of face images from FaceAdapter and, on a tap, inserts the chosen face into the
 * message box of the parent SocketMessageActivity. The tapped cell's tag supplies the text, and
 * the adapter's item id supplies the drawable resource; the two are joined into an image span.
 */
package com.norvelor.live.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.norvelor.live.R;
import com.norvelor.live.adapter.FaceAdapter;
import com.common.RotationActivity;
import com.zalsatec.ykds.sys.utils.Utility;

/**
 * 表情显示
 * @category FaceGridViewActivity
 */
public class FaceGridViewActivity extends RotationActivity {

	private GridView mGridView;
	private FaceAdapter mGridViewFaceAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utility.onError(this);
		setContentView(R.layout.face_gridview);
		initWeidget();
		bindWidgetListener();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Utility.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utility.onResume(this);
	}
	
	public void initWeidget() {
		mGridView = (GridView) findViewById(R.id.face_gridview1);
		mGridViewFaceAdapter = new FaceAdapter(this, 1);
		mGridView.setAdapter(mGridViewFaceAdapter);
	}
	
	
	private void bindWidgetListener(){
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override 
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The tag text stays in the message as plain characters, and the image span only
				// draws over it, so the message text still carries the face's tag.
				SpannableString ss = new SpannableString(view.getTag().toString());
				Drawable d = getResources().getDrawable((int) mGridViewFaceAdapter.getItemId(position));
				// Bounds must be set before the span can draw the drawable; here they are a fixed
				// 35 by 35 pixels.
				d.setBounds(0, 0, 35, 35);
				ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
				ss.setSpan(span, 0, view.getTag().toString().length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// A parent exists only when this activity runs embedded in another one; with no
				// parent, nothing is inserted.
				SocketMessageActivity mActivity = (SocketMessageActivity) FaceGridViewActivity.this.getParent();
				if(mActivity != null){
					EditText mEditText = (EditText) mActivity.findViewById(R.id.msg);
					mEditText.getText().insert(mEditText.getSelectionStart(), ss);
				}
			}
		});
	}
	
}
