/*
 * Lets the user name a custom channel and pick its type, then inserts it as a new channel or
 * updates an existing one through ChannelInfoBusiness. getdata reads the intent to choose between
 * add and edit mode and fills the form. Tapping the type field opens a list dialog, and a tap on
 * one of its rows sets both the shown type text and the numeric channelType. On confirm the entry
 * is saved and a broadcast carrying the saved values is sent so the list screen can refresh, then
 * the activity finishes.
 */
package com.norvelor.live.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.common.RotationActivity;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.adapter.CustomChannelTypeAdapter;
import com.norvelor.live.entities.ChannelInfo;
import com.norvelor.live.services.business.ChannelInfoBusiness;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.Arrays;
import java.util.List;

public class CreateCustomChannelActivity extends RotationActivity {

	private TextView customChannelType;
	private EditText etCustomChannelName;
	private List<String> arrayChannelType;
	private Dialog typeDialog;
	private ChannelInfoBusiness mChannelInfoBusiness;
	/**
	 * Type code is 1-based; it starts at 1 so a new channel matches the first entry that add mode
	 * displays.
	 */
	private int channelType = 1;
	private String customChannelName;
	private CustomChannelTypeAdapter mCustomChannelTypeAdapter;
	private TextView title;
	/**
	 * In edit mode this comes from the intent; in add mode it is replaced by a newly allocated
	 * negative id on save.
	 */
	private int channelId = 0;
	/**
	 * True when creating a channel and false when editing; it defaults to true when the extra is
	 * absent.
	 */
	boolean isadd = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_custom_channel);
		// Widgets must be found before getdata, which writes into them.
		initwidget();
		getdata();
		setListener();
	}

	private void initwidget() {
		customChannelType = (TextView) findViewById(R.id.custom_channel_type);
		etCustomChannelName = (EditText) findViewById(R.id.custom_channel_name);
		title = (TextView) findViewById(R.id.device_list_title);
	}

	private void getdata() {
		mChannelInfoBusiness = new ChannelInfoBusiness(this);
		arrayChannelType = Arrays.asList(CreateCustomChannelActivity.this
				.getResources().getStringArray(R.array.channel_type));
		Intent intent = getIntent();
		isadd = intent.getBooleanExtra("isadd", true);
		channelId = intent.getIntExtra("channelId", 0);
		if (isadd) {
			// Each channel_type entry is split on commas and its second field is shown, so every
			// entry needs at least one comma.
			customChannelType.setText(arrayChannelType.get(0).split(",")[1]);
			title.setText(R.string.add_custom_channel);
		} else {
			customChannelName = intent.getStringExtra("customChannelName");
			if (!Utility.isEmpty(customChannelName)) {
				etCustomChannelName.setText(customChannelName);
				etCustomChannelName.setSelection(customChannelName.length());
			}
			// Edit mode needs a numeric channelType extra, and it is 1-based: "3" displays the
			// entry at index 2.
			channelType = Integer.parseInt(intent.getStringExtra("channelType"));
			customChannelType.setText(arrayChannelType.get(channelType - 1)
					.split(",")[1]);
			title.setText(R.string.modify_custom_channel);
		}
		customChannelType.setClickable(true);
		customChannelType.setFocusable(true);
	}

	private void setListener() {
		customChannelType.setOnClickListener(new ChhanelTypeOnClickListener());
	}

	class ChhanelTypeOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			createChannelTypelDialog(CreateCustomChannelActivity.this).show();
		}

	}

	public Dialog createChannelTypelDialog(Context context) {
		// A new dialog is built on every tap, and the field keeps the latest one so the row click
		// listener can dismiss it.
		typeDialog = new Dialog(context, R.style.rcdialog);
		View view = LayoutInflater.from(context).inflate(R.layout.rcdmodel_list, null);
        typeDialog.setContentView(view);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(this.getResources().getString(R.string.select_the_type_of_custom_channel));
        ListView rcdmodelListView = (ListView) view.findViewById(R.id.rcdmodel_list);
		mCustomChannelTypeAdapter = new CustomChannelTypeAdapter(this, arrayChannelType);
		rcdmodelListView.setAdapter(mCustomChannelTypeAdapter);
		rcdmodelListView.setOnItemClickListener(new TypeListOnItemClickListener());
		typeDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// 4 = KEYCODE_BACK
				if (keyCode == 4) {
					typeDialog.dismiss();
				}
				// Returning false leaves the key unconsumed, so the dialog's own key handling
				// still runs after the dismiss.
				return false;
			}
		});
		return typeDialog;
	}

	class TypeListOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Logger.e("position", id + "");
			// Each row supplies both a label and an id text; the id text is parsed into the saved
			// type code, so it must be an integer string.
			TextView tvRcdmodle = (TextView) view.findViewById(R.id.tv_rcdmodel);
			TextView tvId = (TextView) view.findViewById(R.id.tv_rcdmodel_id);
			String rcdModle = tvRcdmodle.getText().toString();
			customChannelType.setText(rcdModle);
			channelType = Integer.parseInt(tvId.getText().toString());
			if (typeDialog != null) {
				typeDialog.dismiss();
			}
		}

	}

	/**
	 * Handles the back view and the confirm view; clicks from any other id fall through and do
	 * nothing.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_left:
			onBackPressed();
			break;
		case R.id.ok:
			// The name is trimmed first, so input made only of spaces counts as empty and is
			// rejected before anything is saved.
			customChannelName = etCustomChannelName.getText().toString().trim();
			if (Utility.isEmpty(customChannelName)) {
				UiUtility.showToast(this, getResources().getString(R.string.the_channel_name_can_not_be_empty));
				return;
			}
			ChannelInfo channelInfo = new ChannelInfo();
			if (isadd) {
				// custom channels use negative ids below the current minimum
				channelId = mChannelInfoBusiness.getMinChannelId();
				// A minimum of 5 or 0 yields -1, and a minimum of -3 yields -4.
				if (channelId >= 0) {
					channelId = -1;
				} else {
					channelId--;
				}
			}
			channelInfo.setId(channelId);
			channelInfo.setName(customChannelName);
			// The type code is stored as its decimal string in the tag.
			channelInfo.setTagId("" + channelType);
			boolean bool = false;
			if (isadd) {
				bool = mChannelInfoBusiness.insertChannelInfo(channelInfo);
			} else {
				bool = mChannelInfoBusiness
						.updateLocalChannel(channelInfo);
			}
			if (bool) {
				if (isadd) {
					UiUtility.showToast(this, getResources().getString(R.string.custom_channel_added_successfully));
				} else {
					UiUtility.showToast(this, getResources().getString(R.string.custom_channel_updated_successfully));
				}
				// This action must equal CustomChannelActivity.UPDATE_CUSTOMCHANNEL for the list
				// screen to receive it; the extras mirror the saved ChannelInfo fields, with the
				// type sent as a string.
				Intent intent = new Intent("com.pelvilix.live.activity.updatecustomchannel");
				intent.putExtra("isadd", isadd);
				intent.putExtra("channelType", ""+channelType);
				intent.putExtra("customChannelName", customChannelName);
				intent.putExtra("channelId", channelId);
				sendBroadcast(intent);
				// The screen closes only on success; on failure it stays open so the user can try
				// again.
				finish();
			} else {
				// The same failure message is shown for both add and edit.
				UiUtility.showToast(this, getResources().getString(R.string.custom_channel_added_fail));
			}

			break;
		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		Utility.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Utility.onPause(this);
	}
}
