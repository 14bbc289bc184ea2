/*
 * A popup that shows the offline notice layout, sized to the screen width minus 20dp and 320dp
 * high, and closed by touching outside it. showAtLocation and dismiss record whether it is open
 * through CtrlDataUtils.setIsOpen. The buy button only dismisses the popup, and it is hidden when
 * Utility.isGoogle is true.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.Utility;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;

public class AppleOfflinePopWindow extends PopupWindow implements View.OnClickListener {
    private Activity mActivity;
    private LayoutInflater inflater;
    private TextView topCenter;
    private Button buyBtn;
    private int w;

    public AppleOfflinePopWindow(Activity context) {
        super(context);
        this.mActivity = context;
        inflater = LayoutInflater.from(mActivity);
        View view = inflater.inflate(R.layout.yk_ctrl_pop_apple_offline, null);
        // The screen width in pixels is kept for init as well as the popup width below.
        w = context.getResources().getDisplayMetrics().widthPixels;
        this.setContentView(view);
        this.setWidth(w - Utility.dip2px(mActivity, 20f));
        this.setHeight(Utility.dip2px(mActivity, 320f));
        this.setFocusable(true);// 监听物理按键
        this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.trans));
        this.setOutsideTouchable(true);// 点击外围消失
        init(view);
    }

    public void init(View view) {
        topCenter = (TextView) view.findViewById(R.id.driver_top);
        topCenter.setTextColor(mActivity.getResources().getColor(R.color.black));
        int imgHegith = w * 320 / 480;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, imgHegith);
        lp.addRule(RelativeLayout.BELOW, topCenter.getId());
        buyBtn = (Button) view.findViewById(R.id.buy);
        // Hiding the buy button leaves no control of its own to close the popup; it can still be
        // closed by touching outside it.
        if (Utility.isGoogle(mActivity)){
            buyBtn.setVisibility(View.GONE);
        }
        this.setListener();
    }

    /**
     * The open flag is set only after the popup has been shown; any exception from showing is
     * swallowed, and the flag stays unchanged.
     */
    public void showAtLocation(View view, int gravity, int x, int y) {
        try {
            super.showAtLocation(view, gravity, x, y);
            CtrlDataUtils.setIsOpen(mActivity, true);
        } catch (Exception e) {
        }
    }

    @Override
    public void dismiss() {
        // The flag is cleared before the window closes, whether dismiss comes from the buy button
        // or from an outside touch.
        CtrlDataUtils.setIsOpen(mActivity, false);
        super.dismiss();
    }

    public void setListener() {
        buyBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.buy){
            dismiss();
        }
    }

}
