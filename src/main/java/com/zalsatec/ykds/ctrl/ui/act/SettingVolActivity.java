/*
 * Lets the user pick a volume on a range seek bar for the device named by the "did" extra, and
 * sends each change through the Calvirio SDK singleton. A progress dialog stays up from each
 * change until the SDK reports setVoiceResult. The activity registers as an SDK listener in
 * onCreate and removes itself in onDestroy. On back, it returns the new volume with result code
 * 201, but only if it differs from the value it was started with.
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

public class SettingVolActivity extends RotationActivity implements CalvirioSDKListener {

	String did = "";
	int vol;
	RangeSeekBar<Integer> seekBar;
	ProgressDialogUtils dialogUtils;

	/**
	 * Starting volume from the "vol" extra. onBackPressed compares vol against it to decide
	 * whether to report a result. Both stay 0 when the extra is missing or empty.
	 */
	int fVol = 0;

	boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_vol);
		Calvirio.instance().addSdkListener(this);

		setSTitle(getString(R.string.apple_vol));
		this.rightDismiss();
		did = getIntent().getStringExtra("did");
		dialogUtils = new ProgressDialogUtils(this);
		seekBar = (RangeSeekBar) findViewById(R.id.sb_vol);
		seekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
				// Only the upper thumb of the range bar is used as the volume value.
				vol = maxValue;
				Logger.e("onRangeSeekBarValuesChanged :" + vol);
				// The dialog stays up until onReceiveMsg sees setVoiceResult.
				dialogUtils.showDlg();
				// Pads to at least two digits for setVoice: 7 becomes "07", 42 stays "42", 100
				// stays "100".
				String v = vol < 10 ? "0" + vol : String.valueOf(vol);
				Calvirio.instance().setVoice(did, v);
			}
		});

		String vols = getIntent().getStringExtra("vol");
		if (!TextUtils.isEmpty(vols)) {
			vol = Integer.valueOf(vols);
			fVol = vol;
			seekBar.setSelectedMaxValue(vol);
		}

		findViewById(R.id.top_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// For example, launched with "30" and moved to 45, the result is 201 with vol 45. If it is
		// moved back to 30, no result is set.
		if (fVol != vol) {
			Intent it = new Intent();
			it.putExtra("vol", vol);
			setResult(201, it);
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering keeps the SDK singleton from holding and calling into a destroyed
		// activity.
		Calvirio.instance().removeSdkListener(this);
	}

	@Override
	public void onReceiveMsg(MsgType msgType, YkMessage message) {
		if (msgType == MsgType.setVoiceResult) {
			// The SDK callback thread is not controlled here, so dismissal is posted to the UI
			// thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dialogUtils.dismissDlg();
				}
			});
		}
	}
}
