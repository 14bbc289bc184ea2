package com.zalsatec.ykds.ctrl.ui.widget.sidebar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The sliding sidebar of com.norvelor.live.controls.sidebar, under the name this package's layouts use.
 */
public class AnimationLayout extends com.norvelor.live.controls.sidebar.AnimationLayout {

    public AnimationLayout(Context context) {
        super(context);
    }

    public AnimationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
