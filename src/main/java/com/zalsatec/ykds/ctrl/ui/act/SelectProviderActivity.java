/*
 * Shows the operators passed in the "list" extra and reacts when one is tapped. In the create flow
 * the tap opens either NewMatchActivity or SelectFnameActivity. Otherwise it updates the remote
 * control, broadcasts a channel init, and either starts a ChannelEditThread or closes at once.
 * mHandler and mDialog are the shared state between updateChannel and the thread. Messages posted
 * to mHandler close the loading dialog and the activity. Only message 2 also refreshes the home
 * tab and area.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.common.Contants;
import com.common.RotationActivity;
import com.google.gson.Gson;
import com.norvelor.live.R;
import com.norvelor.live.adapter.CommonAdapter;
import com.norvelor.live.adapter.ViewHolder;
import com.norvelor.live.fragment.TabFragment;
import com.norvelor.live.utils.ChannelEditThread;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.model.Operators;
import com.zalsatec.ykds.ctrl.model.Results;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.ArrayList;
import java.util.List;

public class SelectProviderActivity extends RotationActivity {
	ListView lv;
	List<Operators> list = new ArrayList<Operators>();
	CommonAdapter<Operators> adapter;
	private Dialog mDialog;
	/**
	 * Uses the main looper implicitly, so the UI work below runs on the main thread even when a
	 * ChannelEditThread posts the message.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				mDialog.dismiss();
				finish();
				break;
			// Before closing, marks the edit mode as run, broadcasts a tab update and a channel
			// init, and restarts the area with false.
			case 2:
				DataUtils.editToHome(Contants.EDIT_TO_HOME_RUN, SelectProviderActivity.this);
				Intent intent = new Intent(TabFragment.UPDATE_TABTAG);
				sendBroadcast(intent);
				intent = new Intent("com.pelvilix.live.channel.init");
				sendBroadcast(intent);
				DataUtils.areaStart(false, SelectProviderActivity.this);
				mDialog.dismiss();
				finish();
				break;
			default:
				break;
			}
			// Runs after every message, the default case included. It reads "isCreate" from this
			// activity's launch intent, not from the YKanDataUtils value the click listener
			// checks.
			if (getIntent().getBooleanExtra("isCreate",false)) {
				Intent intent = new Intent(SelectProviderActivity.this, SetRoomNameActivity.class);
				intent.putExtra(Contants.SHOW_NAME,
						getIntent().getSerializableExtra(Contants.SHOW_NAME));
				intent.putExtra("RE_NAME_TYPE",SetRoomNameActivity.RE_NAME_TYPE_CREATE);
				startActivity(intent);
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_provider);
		if (Contants.IS_MR) {
			hideNavigationBar(this, findViewById(R.id.yk_content));
		}
		initView();
	}

	private void initView() {
		findViewById(R.id.top_right).setVisibility(View.GONE);
		findViewById(R.id.iv_indicatorLight).setVisibility(View.GONE);
		setSTitle(R.string.select_provider_);
		lv = (ListView) findViewById(R.id.fname_list);
		mDialog = UiUtility.createLoadingDialog(this, getString(R.string.loading));
		mDialog.setCanceledOnTouchOutside(false);
		// Operators are copied into the adapter's backing list once. A missing extra leaves the
		// list empty and shows no rows.
		if (getIntent() != null) {
			ArrayList<Operators> operList = getIntent().getParcelableArrayListExtra(
					"list");
			if (operList != null) {
				list.addAll(operList);
			}
		}
		adapter = new CommonAdapter<Operators>(this, list,
				R.layout.yk_ctrl_fname_listitem) {

			@Override
			public void convert(ViewHolder helper, final Operators item,
					int positon) {
				// Rows reuse the fname layout, so its divider and catalog header are hidden and
				// only the operator name is shown.
				helper.setVisibility(R.id.v_cc, View.GONE);
				helper.setVisibility(R.id.catalog, View.GONE);
				helper.setText(R.id.tv_showname, item.getName());
			}
		};
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String info = YKanDataUtils.getProvider(SelectProviderActivity.this);
				Operators opera = list.get(position);
				// Re-picking the operator whose name matches the stored provider selects
				// EDIT_TO_ADD_RUN; any other pick selects EDIT_TO_ADD_AREA. updateChannel reads
				// this mode back later.
				if (opera.getName().equals(info)){
					DataUtils.editToHome(Contants.EDIT_TO_ADD_RUN, SelectProviderActivity.this);
				}else {
					DataUtils.editToHome(Contants.EDIT_TO_ADD_AREA, SelectProviderActivity.this);
				}
				YKanDataUtils.provider(SelectProviderActivity.this, opera);
				if (YKanDataUtils.getKeyBoolValue(SelectProviderActivity.this,"isCreate")){
					// Reads the provider back as JSON only after YKanDataUtils.provider has been
					// given the tapped operator, so this order matters.
					String jsonSt = YKanDataUtils.getProviderObj(SelectProviderActivity.this);
					Gson gson = new Gson();
					Operators operators = gson.fromJson(jsonSt,Operators.class);
					// A bid of zero, or a JSON that parses to null, sends the user to
					// SelectFnameActivity with device_type "1". A non-zero bid such as 42 goes
					// straight to NewMatchActivity with that bid. Both routes end by finishing
					// this screen.
					if (operators!=null && operators.getBid()!=0) {
						Intent intent = new Intent(SelectProviderActivity.this, NewMatchActivity.class);
						Results brandResult = new Results();
						brandResult.setBid(operators.getBid());
						brandResult.setName(operators.getName());
						intent.putExtra("brandResult", brandResult);
						intent.putExtra("driverType", getIntent().getIntExtra("driverType", -1));
						intent.putExtra("btfour", getIntent().getBooleanExtra("btfour", false));
						intent.putExtra("bid",operators.getBid());
						startActivity(intent);
					}else {
						Intent intent = new Intent();
						intent.setClass(SelectProviderActivity.this, SelectFnameActivity.class);
						intent.putExtra("btfour", getIntent().getBooleanExtra("btfour", false));
						intent.putExtra("driverType", getIntent().getIntExtra("driverType", -1));
						intent.putExtra("device_type", "1");
						startActivity(intent);
					}
					finish();
					return;
				}
				updateRemoteControl(""+YKanDataUtils.getProviderObj(SelectProviderActivity.this));
				Intent intent = new Intent("com.pelvilix.live.channel.init");
				sendBroadcast(intent);
				updateChannel();
			}
		});
	}

	/**
	 * Only the two add modes start a ChannelEditThread, which receives the mode and mHandler,
	 * behind the loading dialog. Any other mode sends message 1, which dismisses the dialog and
	 * finishes the screen.
	 */
	private void updateChannel(){
		int val = DataUtils.getEditToHome(this);
		if (val == Contants.EDIT_TO_ADD_AREA || val == Contants.EDIT_TO_ADD_RUN) {
			mDialog.show();
			new ChannelEditThread(SelectProviderActivity.this, val, mHandler).start();
		}else {
			mHandler.sendEmptyMessage(1);
		}
	}

	public void clickLeft(View view) {
		onBackPressed();
	}

}
