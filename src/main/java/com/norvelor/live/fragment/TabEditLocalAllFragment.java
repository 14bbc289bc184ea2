/*
 * Lists every channel for editing, with love and hide toggles on each row. onAttach creates the
 * channel manager and reads the area. onActivityCreated either reuses the kept adapter or loads
 * channels on a worker thread, and the handler installs an EditArrayAdapter. Each toggle change
 * calls the manager at once; on a negative result the toggle is flipped back without firing its
 * listener again. isWhell, set by the wheel dialog's callback, forces a reload the next time the
 * view is created.
 */
package com.norvelor.live.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.norvelor.live.Contants;
import com.norvelor.live.R;
import com.norvelor.live.controls.DialogWheel;
import com.norvelor.live.entities.Area;
import com.norvelor.live.entities.ChannelInfo;
import com.norvelor.live.http.ChannelInfoBusinessManage;
import com.norvelor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.norvelor.live.services.business.BusinessAreaChannel;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.weiget.FragmentTabHostView;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.List;

/**
 * 频道编辑
 */
public class TabEditLocalAllFragment extends Fragment implements DialogWheel.OnWhellDataChangeListener {
	/**
	 * Taken from the area found at attach time; it stays 0 when no area is found.
	 */
	private int mAreaId;
	private static final String KEY_CONTENT = "EditFragment:Content";
	private static final String TAG = "TabEditLocalAllFragment";
	private ChannelInfoBusinessManage mChannelInfoBusinessManage;
	private ListView mListView;
	BusinessAreaChannel mBusinessAreaChannel;


	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Drops a late result once the fragment is detached, since the adapter needs the
			// activity as its context.
			if (getActivity() == null) {
				return;
			}
			List<ChannelInfo> cInfos = (List<ChannelInfo>) msg.obj;
			// Each load replaces the adapter; onActivityCreated reuses this field when the view is
			// rebuilt.
			adapter = new EditArrayAdapter(getActivity(), cInfos);
			mListView.setAdapter(adapter);
		};
	};

	/**
	 * Both arguments are ignored; each call returns a new fragment with no arguments.
	 */
	public static TabEditLocalAllFragment newInstance(int headers, int footers) {
		return new TabEditLocalAllFragment();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		FragmentTabHostView view = (FragmentTabHostView) activity
				.findViewById(android.R.id.tabhost);
		mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(
				activity);
		// After super.onAttach, getActivity already returns the activity being attached.
		mBusinessAreaChannel = new BusinessAreaChannel(getActivity());
		Area mArea = DataUtils.findArea(activity);
		if (mArea != null)
			mAreaId = mArea.getId();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(KEY_CONTENT))
			;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.e("@@@", "onCreateView-->");
		View view = inflater.inflate(R.layout.add_class_channel, container, false);
		mListView = (ListView) view.findViewById(R.id.category_listview);
		view.findViewById(R.id.loading_layout).setVisibility(View.GONE);
		return view;
	}



	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Three cases: with no adapter, channels are loaded; with an adapter and isWhell set, they
		// are reloaded so a wheel-dialog change shows, and the flag is cleared; otherwise the kept
		// adapter goes onto the new list view without a reload.
		if (adapter != null) {
			if (isWhell) {
				new ThreadData().start();
				isWhell = false;
			} else {
				mListView.setAdapter(adapter);
			}
		} else {
			new ThreadData().start();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * The tapped channel is read again by id. Only if it is found is the edit marker set and the
	 * wheel dialog opened, reporting back through onDataChange.
	 */
	void click(final Button btn, final int id, final int position) {
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChannelInfo mInfo = mChannelInfoBusinessManage.getByIdChannelInfo(id);
				if (mInfo != null) {
					DataUtils.editToHome(Contants.EDIT_TO_HOME_RUN, getActivity());
					DialogWheel mDialogWheel = new DialogWheel(getActivity(), btn, mInfo, position,0,"");
					mDialogWheel.show();
					mDialogWheel.setOnWhellDataChangeListener(TabEditLocalAllFragment.this);
				}

			}
		});
	}

	@Override
	public void onDataChange(int control, int position) {
		if (adapter != null) {
			try {
				ChannelInfo cInfo = adapter.getItem(position);
				cInfo.setControl(control);
				isWhell = true;
			} catch (Exception e) {

			}
		}

	}

	private class HolderView {
		TextView mTextView;
		ToggleButton mToggleButtonLove, mToggleButtonHide;
	}

	boolean isWhell = false;
	EditArrayAdapter adapter;

	class EditArrayAdapter extends ArrayAdapter<ChannelInfo> {
		LayoutInflater inflater;

		public EditArrayAdapter(Context context, List<ChannelInfo> objects) {
			super(context, R.layout.adapter_edit_item, objects);
			inflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ChannelInfo cInfo = getItem(position);
			// Every call inflates a new row and ignores convertView, so each row gets fresh
			// toggles and listeners.
			HolderView mHolderView = new HolderView();
			View view = inflater.inflate(R.layout.adapter_edit_item, null);
			mHolderView.mTextView = (TextView) view.findViewById(R.id.program_delegate_title_edit_item);
			
			mHolderView.mToggleButtonLove = (ToggleButton) view
					.findViewById(R.id.control_edit_item);
			mHolderView.mToggleButtonHide = (ToggleButton) view
					.findViewById(R.id.control_option_item);
			mHolderView.mTextView.setText(cInfo.getName());
			cInfo.getControl();
			int type = cInfo.getChannelUserDelete();
			// Maps the channel status to toggles: 1 checks love, 3 checks hide, 4 checks both, and
			// any other value leaves both unchecked.
			switch (type) {
			case 1:// love
				mHolderView.mToggleButtonLove.setChecked(true);
				break;
			case 3:// delete
				mHolderView.mToggleButtonHide.setChecked(true);
				break;
			case 4:// delete--》love
				mHolderView.mToggleButtonHide.setChecked(true);
				mHolderView.mToggleButtonLove.setChecked(true);
				break;

			}
			// Listeners are attached after the initial setChecked calls, so showing the stored
			// state does not call the manager.
			onCheckedChanged(cInfo, mHolderView.mToggleButtonHide,
					mHolderView.mToggleButtonLove);

			return view;

		}

	}

	/**
	 * Attaches the same per-channel listener to each given toggle.
	 */
	void onCheckedChanged(final ChannelInfo channelInfo,
			CompoundButton... btns) {

		for (CompoundButton compoundButton : btns) {

			onCheckedChanged(compoundButton, channelInfo);

		}

	}

	void onCheckedChanged(final CompoundButton mCompoundButton,
			final ChannelInfo channelInfo) {
		mCompoundButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						
						
						// The toggle's id picks the action: love calls changeLove with the new
						// checked state, and hide calls hideChannel whatever the state.
						switch (mCompoundButton.getId()) {
						case R.id.control_edit_item:
							Logger.e("@@@", "love-----");
							DataUtils.editToHome(Contants.EDIT_TO_HOME_RUN, getActivity());
							int isLove = mChannelInfoBusinessManage.changeLove(
									channelInfo, isChecked);

							// A non-negative result is the channel's new status and is stored so a
							// rebuilt row shows it; for example, a result of 4 shows both toggles
							// checked.
							if (isLove >= 0) {
								channelInfo.setChannelUserDelete(isLove);

							} else {// 发送失败
								// The listener is removed while the toggle is reverted, so the
								// revert does not call the manager again, and is then put back.
								buttonView.setOnCheckedChangeListener(null);
								buttonView.setChecked(isChecked ? false: true);
								buttonView.setOnCheckedChangeListener(this);
							}

							break;
						case R.id.control_option_item:
							Logger.e("@@@", "hide-----");
							DataUtils.editToHome(Contants.EDIT_TO_HOME_RUN,getActivity());
							int NOShow = mChannelInfoBusinessManage.hideChannel(channelInfo);
							if (NOShow >= 0) {
								channelInfo.setChannelUserDelete(NOShow);
								
							} else {// 发送失败
								// Same revert as for the love toggle, used when hideChannel
								// returns a negative result.
								buttonView.setOnCheckedChangeListener(null);
								buttonView.setChecked(isChecked ? false: true);
								buttonView.setOnCheckedChangeListener(this);
							}
							break;
						}
						
						
					}
				});

	}

	private class ThreadData extends Thread {
		@Override
		public void run() {
			// The list goes back as the message object with what left at 0; the handler does not
			// check what.
			Message msg = mHandler.obtainMessage();
			msg.obj = mChannelInfoBusinessManage.findEditChannleAll();
			mHandler.sendMessage(msg);
		}
	}

}
