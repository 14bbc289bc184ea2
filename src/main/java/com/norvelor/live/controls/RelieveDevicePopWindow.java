/*
 * Shows a device list from RelieveDeviceAdapter in a drop-down PopupWindow anchored to a view. The
 * window, list and adapter are built once in init. Callers reach the list and adapter through the
 * getters, and the size setters, show and dismiss all act on that same window.
 */
package com.norvelor.live.controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.norvelor.live.R;
import com.norvelor.live.adapter.RelieveDeviceAdapter;
import com.norvelor.live.utils.Utility;

/**
 * 设备列表弹出窗口
 */
public class RelieveDevicePopWindow {
    private Context mContext;
    private LayoutInflater inflater;
    private PopupWindow abortWindow;
    private int width, height;
    private ListView deviceLv;
    private RelieveDeviceAdapter mRelieveDeviceAdapter;

    public RelieveDevicePopWindow(Context context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        init();
    }

    public void init() {
        // The null check keeps init from rebuilding the window on a repeat call.
        if (abortWindow == null) {
            View view = inflater.inflate(R.layout.new_rcdmodel_list, null);
            deviceLv = (ListView) view.findViewById(R.id.rcdmodel_list);
            mRelieveDeviceAdapter = new RelieveDeviceAdapter(mContext);
            deviceLv.setAdapter(mRelieveDeviceAdapter);
            // The window starts at 200 by 165 dp via Utility.dip2px, takes focus and ignores
            // touches outside it.
            abortWindow = new PopupWindow(view,
                    Utility.dip2px(mContext, 200),
                    Utility.dip2px(mContext, 165));
            abortWindow.setFocusable(true);
            abortWindow.setOutsideTouchable(false);
            abortWindow.setBackgroundDrawable(mContext.getResources()
                    .getDrawable(R.drawable.color_drawable));
        }
    }

    /**
     * 设置弹出窗口的显示
     */
    public void show(View parent) {
        // Drops the window below parent, shifted 15 dp to the right.
        abortWindow.showAsDropDown(parent,
                Utility.dip2px(mContext, 15), 0);
    }

    /**
     * 设置弹出窗口的宽度
     */
    public void setWidth(int width) {
        this.width = width;
        abortWindow.setWidth(this.width);
    }

    /**
     * 设置弹出窗口的高
     */
    public void setHeight(int height) {
        // The stored height is the argument less 131 dp; if dip2px gives 262 for 131, a height of
        // 1000 becomes 738.
        this.height = height - Utility.dip2px(mContext, 131);
        abortWindow.setHeight(this.height);
    }

    public ListView getDeviceLv() {
        return deviceLv;
    }

    public PopupWindow getAbortWindow() {
        return abortWindow;
    }

    /**
     * 取消弹框
     */
    public void dismiss() {
        abortWindow.dismiss();
    }


    /**
     * 返回适配器
     */
    public RelieveDeviceAdapter getAdapter() {
        return mRelieveDeviceAdapter;
    }

}
