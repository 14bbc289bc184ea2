/*
 * Shows a hint overlay in the side menu, but only when no set-top box device id is stored and the
 * user has not opted out. The overlay's two buttons either dismiss it, storing the opt-out flag if
 * the checkbox is ticked, or open LeadActivity and hide it. setView must run before show or any
 * click, because both read the fields it fills.
 */
package com.norvelor.live.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.norvelor.live.R;
import com.norvelor.live.activity.LeadActivity;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.Utility;

/**
 * 侧滑菜单提示语控制类
 */
public class NavlayoutPrompt implements View.OnClickListener {

    private Context ctx;
    private RelativeLayout layoutPrompt; // 导航的提示布局
    private Button delete; // 删除按钮
    private Button newDevice; // 弹出新设备按钮
    private CheckBox checked;
    /**
     * Preference key for the opt-out flag: dismissal with the box ticked writes 1, and show treats
     * any value of 1 or more as opted out.
     */
    public static String CHECK_NOPROMPT = "check_noprompt";

    public NavlayoutPrompt(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * 设置提示语的VIEW
     * @param view 传递过来的View
     */
    public void setView(View view) {
        // Precondition: the passed view must be a RelativeLayout holding the delete, button and
        // hide ids, or the cast or the listener calls below fail.
        layoutPrompt = (RelativeLayout) view;
        delete = (Button) layoutPrompt.findViewById(R.id.layout_delete);
        newDevice = (Button) layoutPrompt.findViewById(R.id.layout_button);
        checked = (CheckBox) layoutPrompt.findViewById(R.id.layout_hide);

        delete.setOnClickListener(this);
        newDevice.setOnClickListener(this);
    }

    /**
     * 控制显示提示语层
     */
    public void show() {
        String stbDevice = DataUtils.getKeyStrValue(ctx, DataUtils.STB_USED_DEVICEID);
        // A non-empty stored device id or an opt-out value of 1 or more returns early and leaves
        // the visibility as it was, so show never hides the overlay itself.
        int checknoPrompt = DataUtils.getKeyIntValue(ctx, CHECK_NOPROMPT);

        // 控制隐藏提示层
        if (!Utility.isEmpty(stbDevice) || checknoPrompt >= 1) return;

        // 原来的设备id为空时显示提示层
        layoutPrompt.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.layout_delete: // 删除按钮
                // 是否选中了，如果选中了后右侧滑动布局就不显示
                if (checked.isChecked()) {
                    // The opt-out is persisted only when the box is ticked; an unticked dismissal
                    // hides the overlay for now, and a later show can display it again.
                    DataUtils.setKeyValue(ctx, CHECK_NOPROMPT, 1);
                }

                layoutPrompt.setVisibility(View.GONE);
                break;

            case R.id.layout_button: // 弹出新设备按钮
                Intent intent = new Intent(ctx, LeadActivity.class);
                // Tags the launch with this class name under COME_FROM before the overlay is
                // hidden.
                intent.putExtra(DataUtils.COME_FROM, "NavlayoutPrompt");
                ctx.startActivity(intent);
                layoutPrompt.setVisibility(View.GONE);
                break;
        }
    }
}
