/*
 * Wraps a focusable drop-down PopupWindow that holds a ListView of RemoteControl entries backed by
 * a RemoteControlAdapter. The constructor builds the window through init. After that, callers can
 * resize it with setWidth or setHeight, swap in new data with setRemoteControl, and show it below
 * an anchor view or dismiss it. The list kept here is updated with the one given to the adapter,
 * so each new list is compared against the previous one.
 */
package com.zalsatec.ykds.ctrl.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.common.Utility;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.adapter.RemoteControlAdapter;
import com.zalsatec.ykds.ctrl.model.RemoteControl;

import java.util.List;

public class RemoteControlPopWindow {
    private Activity mActivity;
    private ListView fnamesLv;
    private LayoutInflater inflater;
    private List<RemoteControl> remoteControl;
    private RemoteControlAdapter mRemoteControlAdapter;
    private PopupWindow abortWindow;
    private int width;
    private int height;

    public RemoteControlPopWindow(Activity mActivity,List<RemoteControl> remoteControl) {
        this.mActivity = mActivity;
        inflater = LayoutInflater.from(mActivity);
        this.remoteControl = remoteControl;
        init();
    }

    /**
     * The null check means later calls reuse the existing window and adapter instead of inflating
     * new ones. The starting size comes from Utility.dip2px applied to 300 by 440.
     */
    public void init(){
        if (abortWindow == null) {
            View view = inflater.inflate(R.layout.yk_ctrl_new_rcdmodel_list, null);
            fnamesLv = (ListView) view.findViewById(R.id.rcdmodel_list);
            mRemoteControlAdapter = new RemoteControlAdapter(mActivity, remoteControl);
            fnamesLv.setAdapter(mRemoteControlAdapter);
            abortWindow = new PopupWindow(view, Utility.dip2px(mActivity, 300), Utility.dip2px(mActivity, 440));
            abortWindow.setFocusable(true);
            abortWindow.setOutsideTouchable(false);
        }
    }


    /**
     * 设置显示数据
     *
     * @param remoteControl
     */
    public void setRemoteControl(List<RemoteControl> remoteControl) {
        if (!Utility.isEmpty(mRemoteControlAdapter)) {
            mRemoteControlAdapter.setFnames(remoteControl);
        }
        // Scrolls back to the first row only when the new list is not equal to the current one.
        // This comparison must run before the field is overwritten below.
        if (!remoteControl.equals(this.remoteControl)) {
            fnamesLv.setSelection(0);
        }
        this.remoteControl = remoteControl;
    }


    /**
     * 显示遥控器窗口
     *
     * @param view
     */
    public void show(View view) {
        // Shows the window directly under the anchor with no horizontal or vertical offset.
        abortWindow.showAsDropDown(view, 0, 0);
    }

    /**
     * 设置遥控器窗口宽度
     *
     * @param width
     */
    public void setWidth(int width) {
        // Stores the width and applies it to the window at once, including while it is showing.
        this.width = width;
        abortWindow.setWidth(width);
    }

    /**
     * 设置遥控器窗口高度
     *
     * @param height
     */
    public void setHeight(int height) {
        // Subtracts Utility.dip2px(mActivity, 131) pixels from the given height. For example, if
        // that returns 393, a height of 1000 leaves a 607-pixel window.
        this.height = height - Utility.dip2px(mActivity, 131);
        abortWindow.setHeight(this.height);
    }

    /**
     * 获得遥控器ListView
     *
     * @return
     */
    public ListView getFnamesLv() {
        return fnamesLv;
    }

    /**
     * 获得遥控器弹出窗口
     *
     * @return
     */
    public PopupWindow getAbortWindow() {
        return abortWindow;
    }

    /**
     * 隐藏遥控器窗口
     */
    public void dismiss(){
        abortWindow.dismiss();
    }

    public List<RemoteControl> getRemoteControl() {
        return remoteControl;
    }
}
