package com.norvelor.live.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A Button that carries the key tag of the remote key it sends.
 */
public class MyButton extends Button {
	private String keyTag;

	public MyButton(Context context) {
		super(context);
	}

	public MyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public String getKeyTag() {
		return keyTag;
	}

	public void setKeyTag(String keyTag) {
		this.keyTag = keyTag;
	}
}
