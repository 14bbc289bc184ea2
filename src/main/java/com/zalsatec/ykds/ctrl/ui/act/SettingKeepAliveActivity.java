/*
 * Shows a slider for the key keep-alive value of the device whose did comes from the intent. Each
 * slider change sends setKeepAlive and shows a progress dialog, which the SDK listener dismisses
 * when a SetKeepAliveResult message arrives. The listener is registered in onCreate and removed in
 * onDestroy. On back, a changed value is returned to the caller with result code 203.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.common.RotationActivity;
import com.norvelor.live.R;
import com.dorlavex.yaokansdk.callback.CalvirioSDKListener;
import com.dorlavex.yaokansdk.manager.Calvirio;
import com.dorlavex.yaokansdk.model.YkMessage;
import com.dorlavex.yaokansdk.model.e.MsgType;
import com.zalsatec.ykds.ctrl.ui.widget.RangeSeekBar;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;

public class SettingKeepAliveActivity extends RotationActivity implements CalvirioSDKListener {
    RangeSeekBar<Integer> seekBar;
    int vol;
    String did = "";
    /**
     * Initial value from the intent, kept so onBackPressed can tell whether the slider changed.
     */
    int fVol = 0;

    ProgressDialogUtils dialogUtils;

    boolean keepAliveFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_keep_alive);
        Calvirio.instance().addSdkListener(this);
        setSTitle(getString(R.string.setting_keep_alive));// 设置按键保活
        rightDismiss();
        did = getIntent().getStringExtra("did");

        dialogUtils = new ProgressDialogUtils(this);
        seekBar = (RangeSeekBar) findViewById(R.id.sb_vol);
        seekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                vol = maxValue;
                Logger.e("onRangeSeekBarValuesChanged :" + vol);
                dialogUtils.showDlg();
                // Values below 10 are zero-padded to two digits: 7 becomes "07", while 12 stays
                // "12".
                String volStr = vol < 10 ? "0"+vol : String.valueOf(vol);
                Calvirio.instance().setKeepAlive(did,volStr);// 设置按键保活
            }
        });

        String vol = getIntent().getStringExtra("vol");
        if (!TextUtils.isEmpty(vol)) {
            // Both fields start from the intent value; when the extra is missing they stay 0 and
            // the slider keeps its default position.
            fVol = this.vol = Integer.valueOf(vol);
            seekBar.setSelectedMaxValue(this.vol);
        }

        findViewById(R.id.top_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A result intent is set only when the value differs from the initial one, so an unchanged
        // slider returns no data.
        if (fVol != vol) {
            Intent toMainIntent = new Intent();
            toMainIntent.putExtra("vol", vol);
            setResult(203, toMainIntent);

        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Calvirio.instance().removeSdkListener(this);//remove listener
    }

    @Override
    public void onReceiveMsg(MsgType msgType, YkMessage ykMessage) {
        // Only the keep-alive result closes the dialog, and this is posted to the UI thread
        // because it touches the dialog.
        if (msgType == MsgType.SetKeepAliveResult){// 设置按键保活
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialogUtils.dismissDlg();
                }
            });
        }
    }
}
