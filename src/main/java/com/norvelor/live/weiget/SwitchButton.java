package com.norvelor.live.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * A two-state switch that shows its on/off text on the thumb and reports each change to its
 * OnCheckedChangeListener.
 */
public class SwitchButton extends Switch {

	public SwitchButton(Context context) {
		super(context);
		setShowText(true);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setShowText(true);
	}
}
