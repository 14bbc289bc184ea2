/*
 * Shows a small pop-up remote pad of direction, OK, menu, back and volume buttons that send key
 * events to a saved Wi-Fi device. The constructor inflates the layout, looks up the buttons,
 * fetches the device's control once, and routes every button to onClick. onClick maps the view id
 * to one EventKey and hands it to send, which drops the key unless a connected control is held.
 */
package com.zalsatec.ykds.ctrl.wifi.smarttv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.norvelor.live.R;
import com.zalsatec.wifi.conn.Control;
import com.zalsatec.wifi.model.EventKey;
import com.zalsatec.wifi.model.WifiDevice;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;
import com.zalsatec.ykds.ctrl.ui.widget.CustomButton;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

/**
 * 智能遥控
 */
@SuppressLint("InflateParams")
public class WifiCtrlPopWindow extends PopupWindow implements View.OnClickListener {

    private CustomButton downBtn;// 下
    private CustomButton upBtn;// 上
    private Button leftBtn;// 左
    private Button rightBtn;// 右

    private CustomButton okBtn;

    private Button volumeAddBtn;
    private Button volumeReduceBtn;

    private CustomButton menuBtn;
    private CustomButton backtrackBtn;

    private LayoutInflater inflater;
    private View convertView;
    private Context context;

    private WifiDevice mWifiDevice;
    /**
     * Stays null when getData finds no saved device; send then drops every key for the life of
     * this window.
     */
    private Control control;

    /**
     * Order matters: init must fill the button fields before binderEvent attaches listeners, or
     * those calls would hit null fields, and getData runs before listeners are bound so control is
     * settled before any click.
     */
    public WifiCtrlPopWindow(Context mContext) {
        this.context = mContext;
        this.inflater = LayoutInflater.from(this.context);
        this.convertView = inflater.inflate(R.layout.yk_ctrl_small_ctr, null);
        this.setContentView(convertView);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setWidth(LayoutParams.WRAP_CONTENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // A transparent background is set together with outside-touchable so a tap outside the pad
        // can close the window while nothing is drawn behind the layout.
        this.setBackgroundDrawable(context.getResources().getDrawable(
                android.R.color.transparent));
        init(convertView);
        getData();
        binderEvent();
    }

    /**
     * Reads the stored device once with no retry, so a device saved after this window opens is
     * only picked up by a newly created window.
     */
    protected void getData() {
        mWifiDevice = CtrlDataUtils.getWifiDevice(context);
        if (!Utility.isEmpty(mWifiDevice)) {
            control = WifiDeviceUtils.getControl(mWifiDevice);
        } else {
            Toast.makeText(context, "尚未连接", Toast.LENGTH_LONG).show();
        }
    }


    private void send(EventKey mEventKey) {
        // Needs both a held control and a live connection; otherwise the key is dropped silently,
        // so the vibration only follows keys actually passed to sendKey.
        if (!Utility.isEmpty(control) && control.isConnStatus()) {
            control.sendKey(mEventKey);
            UiUtility.playVibrate(context);
        }
    }

    private void init(View view) {
        this.upBtn = (CustomButton) view.findViewById(R.id.up_btn);
        this.leftBtn = (Button) view.findViewById(R.id.left_btn);
        this.downBtn = (CustomButton) view.findViewById(R.id.down_btn);
        this.rightBtn = (Button) view.findViewById(R.id.right_btn);

        this.okBtn = (CustomButton) view.findViewById(R.id.ok_btn);

        this.menuBtn = (CustomButton)view.findViewById(R.id.menu_btn);
        this.backtrackBtn = (CustomButton) view.findViewById(R.id.backtrack_btn);

        this.volumeAddBtn = (Button) view.findViewById(R.id.volume_add_btn);
        this.volumeReduceBtn = (Button) view.findViewById(R.id.volume_reduce_btn);
    }

    private void binderEvent() {
        this.backtrackBtn.setOnClickListener(this);

        this.okBtn.setOnClickListener(this);

        this.upBtn.setOnClickListener(this);
        this.leftBtn.setOnClickListener(this);
        this.downBtn.setOnClickListener(this);
        this.rightBtn.setOnClickListener(this);

        this.menuBtn.setOnClickListener(this);

        this.volumeAddBtn.setOnClickListener(this);
        this.volumeReduceBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each listed id maps to exactly one key; for example tapping ok_btn sends PAD_CENTER and
        // menu_btn sends MENU, while any other id matches no branch and sends nothing.
        int id = v.getId();
        if (id == R.id.backtrack_btn) {
            send(EventKey.BACK);
        } else if (id == R.id.up_btn) {
            send(EventKey.PAD_UP);
        } else if (id == R.id.left_btn) {
            send(EventKey.PAD_LEFT);
        } else if (id == R.id.down_btn) {
            send(EventKey.PAD_DOWN);
        } else if (id == R.id.right_btn) {
            send(EventKey.PAD_RIGHT);
        } else if (id == R.id.ok_btn) {
            send(EventKey.PAD_CENTER);
        } else if (id == R.id.menu_btn) {
            send(EventKey.MENU);
        } else if (id == R.id.volume_add_btn) {
            send(EventKey.VOLUME_UP);
        } else if (id == R.id.volume_reduce_btn) {
            send(EventKey.VOLUME_DOWN);
        }
    }

}
