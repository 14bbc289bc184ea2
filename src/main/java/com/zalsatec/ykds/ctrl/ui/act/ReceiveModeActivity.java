/*
 * Lets the user pick a receive mode for a device and pushes it over the WAN link. The mode list
 * comes from DataUtils, the row whose code matches the "name" extra starts highlighted, and a tap
 * only moves the highlight. Pressing next publishes the chosen mode to a topic built from the
 * "did" extra and remembers it per device MAC. The answer arrives later as a BindRFResult through
 * the SDK listener, which either returns result code 55 with the mode code or shows a dialog.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.Contants;
import com.common.RotationActivity;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.norvelor.live.R;
import com.norvelor.live.adapter.CommonAdapter;
import com.norvelor.live.adapter.ViewHolder;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.DialogUtil;
import com.dorlavex.yaokansdk.callback.CalvirioSDKListener;
import com.dorlavex.yaokansdk.manager.WANManager;
import com.dorlavex.yaokansdk.manager.Calvirio;
import com.dorlavex.yaokansdk.model.ReceiveModeResult;
import com.dorlavex.yaokansdk.model.YkMessage;
import com.dorlavex.yaokansdk.model.e.MsgType;
import com.zalsatec.ykds.ctrl.model.BindRFResult;
import com.zalsatec.ykds.ctrl.model.ReceiveMode;

import java.util.ArrayList;
import java.util.List;

public class ReceiveModeActivity extends RotationActivity implements
		View.OnClickListener, CalvirioSDKListener {

	ListView lv;
	List<ReceiveModeResult.ResultBean> list = new ArrayList<>();
	/**
	 * Index of the row matched in initView, or -1 when none matched.
	 */
	int cur = -1;
	/**
	 * did is the device id used for the topic and the MAC lookup; name starts as the preselected
	 * mode code and is overwritten with the sent code in sendMsg, which is the value handed back
	 * in the result intent.
	 */
	String did, name;
	CommonAdapter<ReceiveModeResult.ResultBean> adapter;
	/**
	 * Highlighted row, -1 until a row is matched or tapped; both the adapter and the next button
	 * read it.
	 */
	int mPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receive_mode);
		if (Contants.IS_MR) {
			hideNavigationBar(this, findViewById(R.id.yk_content));
		}
		// Registered here and removed in onDestroy, so SDK messages reach this screen only while
		// it exists.
		Calvirio.instance().addSdkListener(this);
		did = getIntent().getStringExtra("did");
		name = getIntent().getStringExtra("name");
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Calvirio.instance().removeSdkListener(this);
	}

	private void initView() {
		((TextView) findViewById(R.id.top_center))
				.setText(R.string.receive_mode_setting);
		lv = (ListView) findViewById(R.id.lv);
		list.addAll(DataUtils.getReceiveMode().getResult());
		// Matching is by code; if several beans share it, all of them are checked but the
		// highlight lands on the last one. With no name, the check flags stay as loaded.
		if (!TextUtils.isEmpty(name)) {
			int i = 0;
			for (ReceiveModeResult.ResultBean bean : list) {
				bean.setCheck(false);
				if (bean.getCode().equals(name)) {
					bean.setCheck(true);
					cur = i;
					mPosition = i;
				}
				i++;
			}
		}
		adapter = new CommonAdapter<ReceiveModeResult.ResultBean>(this, list,
				R.layout.yk_ctrl_fname_listitem) {
			@Override
			public void convert(ViewHolder mHolder,
					ReceiveModeResult.ResultBean brand, int position) {
				mHolder.setVisibility(R.id.v_cc, View.GONE);
				mHolder.setVisibility(R.id.catalog, View.GONE);
				mHolder.setText(R.id.tv_showname, brand.getShow_name());
				ImageView iv = (ImageView) mHolder.getView(R.id.iv);
				// Only the row at mPosition gets the selection background; every other row is
				// reset to transparent because recycled row views may still carry it.
				if (ReceiveModeActivity.this.mPosition == position) {
					iv.setBackgroundResource(R.drawable.item_t_select);
				} else {
					iv.setBackgroundColor(ReceiveModeActivity.this.getResources().getColor(
							R.color.transparent));
				}

			}
		};
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				mPosition = position;
				// Redraws all rows so the old highlight is cleared and the new one drawn.
				adapter.notifyDataSetChanged();
			}
		});
	}


	/**
	 * The payload is "61" followed by the JSON of ReceiveMode, published on "down/" plus the
	 * device id. The chosen code is saved under "receiveMode" plus the upper-cased MAC only when a
	 * MAC is known for the device.
	 */
	private void sendMsg(int cur) {
		name = list.get(cur).getCode();
		ReceiveMode mode = new ReceiveMode(list.get(cur).getData(), name);
		WANManager.instanceWANManager().publishMessage("down/" + did,
				"61" + new Gson().toJson(mode));
		String mac = WANManager.instanceWANManager().getMac(did);
		if (!TextUtils.isEmpty(mac)){
			Hawk.put("receiveMode" + mac.toUpperCase(), name);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.next:
			// With no row chosen, next closes the screen without sending anything.
			if (mPosition == -1) {
				finish();
			} else {
				sendMsg(mPosition);
			}
			break;
		}

	}


	@Override
	public void onReceiveMsg(MsgType type, final YkMessage ykMessage) {
		if (type == MsgType.BindRFResult) {
			// runOnUiThread moves the handling to the main thread, where finish and the dialog
			// must run.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Code "01" counts as success; any other code leads to the failure dialog.
					final boolean isSuccess = "01"
							.equals(((BindRFResult) (ykMessage.getData()))
									.getCode());
					// When opened with a "from" extra, success returns straight to the caller with
					// code 55 and the sent mode code, with no dialog.
					if (isSuccess && !TextUtils.isEmpty(getIntent().getStringExtra(
							"from"))) {
						Intent intent = new Intent(ReceiveModeActivity.this,
								BindRfActivity.class);
						intent.putExtra("name", name);
						setResult(55, intent);
						finish();
					} else if (!isFinishing()) {
						DialogUtil.createDefDlg(
								ReceiveModeActivity.this,
								"",
								getString(isSuccess ? R.string.setting_suc
										: R.string.setting_fail),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Dismissing the failure dialog leaves the screen open so
										// another mode can be tried.
										if (isSuccess) {
											Intent intent = new Intent(
													ReceiveModeActivity.this,
													DeviceInfoActivity.class);
											intent.putExtra("name", name);
											setResult(55, intent);
											finish();
										}
									}
								});
					}

				}
			});
		}
	}
}
