/*
 * Displays the URI this activity was opened with, when it was started by a view intent such as a
 * link tap.
 */
package com.norvelor.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.norvelor.live.R;

public class OpenWebActivity extends Activity {

	private TextView textView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_open_web);
		
		textView = (TextView) findViewById(R.id.showText);
		//获取Intent对象 
		Intent i_getvalue = getIntent(); 
		String action = i_getvalue.getAction(); 
		// Any other action leaves the text view with its layout default.
		if(Intent.ACTION_VIEW.equals(action)){ 
			//获取Intent中的Uri的数据 
			Uri uri = i_getvalue.getData(); 
			textView.setText(uri.toString());
		}
		
	}
}
