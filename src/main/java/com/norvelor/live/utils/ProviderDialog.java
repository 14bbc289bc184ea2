/*
 * Lists Operators in a dialog. Tapping a row checks its toggle, saves the operator through
 * YKanDataUtils.provider, and dismisses the list. With no area id, it then shows a loading dialog
 * and starts ChannelInfoThread with the operator's name. With an area id above 0, it instead sends
 * messages 12 and 104 to the caller's handler. The loading dialog is returned by getDialog, and
 * the back key is ignored.
 */
package com.norvelor.live.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.norvelor.live.R;
import com.norvelor.live.adapter.ProviderAdapter;
import com.zalsatec.ykds.ctrl.model.Operators;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.HashMap;
import java.util.List;

public class ProviderDialog extends Dialog {
	private static final String TAG = "ProviderDialog";
	private Context mContext;
	private ListView mListView;
	private List<Operators> mOperators;
	private Dialog mDialog;
	private ToggleButton mToggleBtn;
	private TextView mCityName;
	/**
	 * Stays 0 with the first constructor. A value above 0 selects the area-aware adapter and the
	 * message path on tap.
	 */
	private int mAreaId = 0;
	private Handler handler;

	public ProviderDialog(Context context, List<Operators> providers,
			Handler handler) {

		super(context, R.style.rcdialog);
		this.mContext = context;
		this.mOperators = providers;
		this.handler = handler;
	}

	public ProviderDialog(Context context, List<Operators> providers,
			int areaId, Handler handler) {

		super(context, R.style.provider_dialog);
		this.mContext = context;
		this.mOperators = providers;
		this.mAreaId = areaId;
		this.handler = handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.provider);
		super.onCreate(savedInstanceState);
		initLayout();
		bindWidgetListener();
	}

	public void initLayout() {
		mListView = (ListView) findViewById(R.id.provider_listview);
		HashMap<String, String> map = YKanDataUtils.getServiceGPS(mContext);
		StringBuffer buffer = new StringBuffer();
		buffer.append(map.get("province") + "    " + map.get("gps"));

		ProviderAdapter mAdapter;
		if (mAreaId <= 0) {
			mAdapter = new ProviderAdapter(mContext, mOperators);
		} else {
			mAdapter = new ProviderAdapter(mContext, mOperators, mAreaId);
		}
		mListView.setAdapter(mAdapter);
		// Created only here, so getDialog returns null until onCreate has run.
		mDialog = UiUtility.createLoadingDialogForDevice(mContext, "正在加载...");
		mDialog.setCanceledOnTouchOutside(false);
	}

	private void bindWidgetListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				// Clears the previously checked row, so only the newly tapped toggle ends up
				// checked.
				if (null != mToggleBtn) {
					mToggleBtn.setChecked(false);
				}
				ToggleButton b = (ToggleButton) view
						.findViewById(R.id.provider_item_toggleButton);

				// Tapping the same row again still passes, because its toggle was just cleared
				// above.
				if (!b.isChecked()) {
					b.setChecked(true);
					mToggleBtn = b;

					// This local hides the list field; it holds only the tapped operator.
					Operators mOperators = (Operators) adapter
							.getItemAtPosition(position);
					String pid = mOperators.getName();
					YKanDataUtils.provider(mContext, mOperators);
					// The list is dismissed before the loading dialog is shown.
					dismiss();
					if (mAreaId <= 0) {
						mDialog.show();
						new ChannelInfoThread(mContext, pid, handler).start();
					} else {
						// 12 has the same value as ProviderThread.ADD_CLASS_PROVIDER_SUCESS_MUCH.
						handler.sendEmptyMessage(12);
						handler.sendEmptyMessage(104);
					}
				}
			}
		});
	}

	public Dialog getDialog() {
		return mDialog;
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

}
