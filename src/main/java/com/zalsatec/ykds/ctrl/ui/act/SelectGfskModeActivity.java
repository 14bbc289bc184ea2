package com.zalsatec.ykds.ctrl.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.common.Contants;
import com.common.RotationActivity;
import com.dorlavex.yaokansdk.model.BaseR;
import com.dorlavex.yaokansdk.model.GfskMacResult;
import com.norvelor.live.R;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;

/**
 * Prepares pairing a GFSK switch through the current YK hub: asks the IR cloud for the switch's
 * mac and pairing codes (for the hub's mac, the device type and the number of channels) and opens
 * the pairing screen with them. Extras: "road", "tid", "bid", passed on with the result as "p".
 */
public class SelectGfskModeActivity extends RotationActivity {

    private ProgressDialogUtils dialogUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tips = new TextView(this);
        tips.setText(R.string.loading);
        setContentView(tips);
        final int road = getIntent().getIntExtra("road", 1);
        final int tid = getIntent().getIntExtra("tid", 0);
        final int bid = getIntent().getIntExtra("bid", 0);
        if (TextUtils.isEmpty(Contants.MAC)) {
            toast(R.string.get_mac_fail);
            finish();
            return;
        }
        dialogUtils = new ProgressDialogUtils(this);
        dialogUtils.setMessage(R.string.loading);
        dialogUtils.showDlg();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BaseR<GfskMacResult> r = ykanIRInterface.getProduceMac(Contants.MAC, tid, road);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialogUtils.dismissDlg();
                        if (isFinishing()) {
                            return;
                        }
                        if (r == null || r.getErrorCode() != 0 || r.getData() == null
                                || TextUtils.isEmpty(r.getData().getMac())) {
                            toast(r != null && !TextUtils.isEmpty(r.getMessage()) ? r.getMessage()
                                    : getString(R.string.get_mac_fail));
                            finish();
                            return;
                        }
                        Intent intent = new Intent(SelectGfskModeActivity.this, GfskMatchActivity.class);
                        intent.putExtra("road", road);
                        intent.putExtra("tid", tid);
                        intent.putExtra("bid", bid);
                        intent.putExtra("p", r.getData());
                        startActivity(intent);
                        finish();
                    }
                });
            }
        }).start();
    }
}
