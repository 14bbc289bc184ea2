/*
 * Builds a short-lived information dialog listing the app version and version code, current time,
 * network status, device model, SDK level and remote-control connection. onCreate fills the fields
 * once and picks which connection row to show by whether a RemoteControl was passed. It then posts
 * a delayed message, and the handler turns that message into dismiss. onCreate reads the context
 * field, which only the three-argument constructor sets.
 */
package com.norvelor.live.weiget;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.Contants;
import com.common.Utility;
import com.gizwits.opensource.appkit.utils.NetUtils;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.driver.DriverAudio;
import com.zalsatec.ykds.ctrl.driver.DriverAudioTwo;
import com.zalsatec.ykds.ctrl.driver.DriverWifi;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.ui.view.BaseDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ShakeDlg extends BaseDialog {

    static final String TAG = ShakeDlg.class.getName();

    TextView tvAppVersion, tvSDK, tvModel, tvTime, tvNet, tvCenter, tvLinkType;
    RemoteControl remoteControl;
    DeviceDriverManager driverManager;

    LinearLayout llIsLink, llLinkType;

    Context context;
    private String mac;


    /**
     * Delegates to the themed constructor with R.style.t_dialog, then keeps the context, mac and
     * remote control for onCreate.
     */
    public ShakeDlg(Context context, RemoteControl remoteControl, String mac) {
        this(context, R.style.t_dialog);
        this.context = context;
        this.mac = mac;
        this.remoteControl = remoteControl;
    }

    public ShakeDlg(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dlg_shake);
        // When Contants.IS_MR is set, the navigation bar is hidden over the dialog's root content
        // view.
        if (Contants.IS_MR) {
            hideNavigationBar(findViewById(R.id.yk_content));
        }
        driverManager = DeviceDriverManager.instanceDriverManager();
        tvTime = (TextView) findViewById(R.id.shake_time);
        tvSDK = (TextView) findViewById(R.id.shake_phone_version);
        tvLinkType = (TextView) findViewById(R.id.link_type);
        tvCenter = (TextView) findViewById(R.id.shake_is_link);
        tvModel = (TextView) findViewById(R.id.shake_phone_type);
        tvNet = (TextView) findViewById(R.id.shake_net_status);
        tvAppVersion = (TextView) findViewById(R.id.shake_app_version);
        llIsLink = (LinearLayout) findViewById(R.id.ll_is_link);
        llLinkType = (LinearLayout) findViewById(R.id.ll_link_type);

        String version = Utility.getContantsName(context);
        int cc = Utility.getVersionCode(context);
        // Shown as the version name, four spaces, then "code:" and the numeric version code.
        String app = version + "    code:" + Integer.toString(cc);
        tvAppVersion.setText(app);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String data = sdf.format(new Date());
        tvTime.setText(data);
        String net = NetUtils.getConnectedStatus(context);
        tvNet.setText(net);
        tvModel.setText(Build.MODEL);
        tvSDK.setText("" + Build.VERSION.SDK_INT);
        // Without a remote control, only the centre row is shown. It reads "has" when the network
        // is available and the driver manager is on the Wi-Fi driver. With a remote control, only
        // the connection-type row is shown.
        if (remoteControl == null) {
            llLinkType.setVisibility(View.GONE);
            if (Utility.isNetworkAvailable(context) && driverManager.isWifiDriver()) {
                tvCenter.setText(R.string.has);
            } else {
                tvCenter.setText(R.string.has_no);
            }
        } else {
            llIsLink.setVisibility(View.GONE);
        }
        if (!Utility.isEmpty(remoteControl)) {
            if(!Utility.isEmpty(remoteControl.getConnType())){
                // For a Wi-Fi connection, the label is the remote-centre string with the device
                // address in brackets. When the Wi-Fi soft version is not empty, "-" and that
                // version follow the address.
                if ("wifi".equals(remoteControl.getConnType())){
                    String softVersion = DriverWifi.instanceDriverWifi().getWifiSoftVersion();
                    String wifiMsg = getContext().getResources().getString(R.string.remote_center)+"("+remoteControl.getDeviceAddr()+(Utility.isEmpty(softVersion)?"":"-"+softVersion)+")";
                    tvLinkType.setText(wifiMsg);
                }else{
                    // Takes the first match: the second audio driver connected, then the first
                    // audio driver, then an IR emitter on a device that is not a UEI device,
                    // otherwise the "has no" string.
                    String msg = DriverAudioTwo.CONN_STATUS ? context.getResources().getString(R.string.ykk2) :
                            (DriverAudio.CONN_STATUS ? context.getResources().getString(R.string.ykk1) :
                                    (driverManager.isHaveIR() && !driverManager.isUEIDevice() ? getContext().getResources().getString(R.string.ir) : getContext().getResources().getString(R.string.has_no)));
                    tvLinkType.setText(msg);
                }

            }
        }
        // close the dialog automatically after two seconds
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that constructs
     * the dialog. Any message dismisses the dialog, and any exception from dismiss is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                dismiss();
            } catch (Exception e) {
            }
        }
    };

}
