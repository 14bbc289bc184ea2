/*
 * Turns clicks on three buttons (left, center and right) inside a panel view into the commands
 * "left", "center" and "right" sent through an IDetail. The buttons are looked up and given
 * listeners only in setMainView, so it must run before setVisible or any click. setIDetail may be
 * called at any time, and clicks that arrive while no IDetail is set are dropped.
 */
package com.norvelor.live.utils;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.activity.IDetail;

public class ControlPanelProgramDetail implements
        View.OnClickListener, View.OnTouchListener {

    private IDetail iDetail;

    private Activity ctx;

    private Button  leftCtrl;
    private Button  centerCtrl;
    private Button  rightCtrl;
    private ViewGroup controlPanel;

    public ControlPanelProgramDetail(Activity ctx) {
        this.ctx = ctx;
    }

    public void setIDetail(IDetail iDetail) {
        this.iDetail = iDetail;
    }

    /**
     * The view is cast to ViewGroup, so it must be one and must contain buttons with the ids
     * control_left, control_center and control_right. This instance listens for both clicks and
     * touches on each button.
     */
    public void setMainView(View view) {
        controlPanel = (ViewGroup) view;
        leftCtrl = (Button) controlPanel.findViewById(R.id.control_left);
        centerCtrl = (Button) controlPanel.findViewById(R.id.control_center);
        rightCtrl = (Button) controlPanel.findViewById(R.id.control_right);

        leftCtrl.setOnClickListener(this);
        centerCtrl.setOnClickListener(this);
        rightCtrl.setOnClickListener(this);
        leftCtrl.setOnTouchListener(this);
        centerCtrl.setOnTouchListener(this);
        rightCtrl.setOnTouchListener(this);

    }

    /**
     * Finds the panel in the activity's current content view by id, so the activity's layout must
     * already be set.
     */
    public void setMainView(int viewId) {
        View view = ctx.findViewById(viewId);
        setMainView(view);
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored, not queued, until setIDetail has supplied a receiver.
        if (Utility.isEmpty(iDetail)) {
            return;
        }
        switch (v.getId()) {
            case R.id.control_left:
                iDetail.sendCmd("left");
                break;
            case R.id.control_center:
                iDetail.sendCmd("center");
                break;
            case R.id.control_right:
                iDetail.sendCmd("right");
                break;
        }
    }

    /**
     * Depends on setMainView having run, because controlPanel is only assigned there.
     */
    public void setVisible(int visibility) {
        controlPanel.setVisibility(visibility);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed, so the button's normal press handling and
        // onClick still run.
        return false;
    }
}
