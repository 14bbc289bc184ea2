/*
 * Screen for arranging the channel list of the current area. Rows can be dragged into a new order,
 * given a new remote-control number through a wheel dialog, hidden with a toggle, or tested by
 * sending their number. The list is queried on a background thread at start and on each
 * com.pelvilix.mChannelUpdate broadcast, then handed to mHandler as message 3, which builds the
 * adapter on the UI thread. Drops go to moveData and wheel results to onDataChange; moveData and
 * processOffset pass slices of the adapter's list to BusinessAreaChannel with mAreaId and record
 * EDIT_TO_HOME_RUN through DataUtils. On leaving, updateChannel may start a ChannelEditThread, and
 * the screen then stays open until mHandler handles message 2 with updating set.
 */
package com.norvelor.live.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.common.Contants;
import com.common.HelpRequestUrl;
import com.common.RotationFragmentActivity;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.controls.DialogWheel;
import com.norvelor.live.entities.Area;
import com.norvelor.live.entities.ChannelInfo;
import com.norvelor.live.http.ChannelInfoBusinessManage;
import com.norvelor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.norvelor.live.services.DownloadChannelData;
import com.norvelor.live.services.business.BusinessAreaChannel;
import com.norvelor.live.utils.ChannelEditThread;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.DownloadProviderDialog;
import com.norvelor.live.weiget.DragSortController;
import com.norvelor.live.weiget.DragSortListView;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.ui.act.WebViewActivity;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.Iterator;
import java.util.List;

/**
 * 数据说明：如果编辑过频道，在退出时启动 ChannelEditThread
 * 
 * @see ChannelEditThread
 * 
 */
public class EditChannelActivity extends RotationFragmentActivity implements DialogWheel.OnWhellDataChangeListener {
	// ~ Static fields/initializers
	// =============================================
	private static final String TAG = "EditChannelActivity";

	// ~ Instance fields
	// ========================================================

	private DragSortListView mDslv;

	private Button download_btn;

	private ImageView back, add;

	/**
	 * Loading dialog shared by updateChannel and message 2; messages 2 (while updating), 4, 5 and
	 * 6 dismiss whichever instance is current.
	 */
	private Dialog mDialog;

	/** Set once back has started an update, whose message 2 then finishes the activity. */
	private boolean updating;

	private EditArrayAdapter adapter;

	/**
	 * Reads channels (the full edit list, or one channel by id) and writes the favourite and hide
	 * states.
	 */
	private ChannelInfoBusinessManage mChannelInfoBusinessManage;

	/**
	 * Receives the renumbering calls from moveData and processOffset, each time with mAreaId and a
	 * slice of the adapter's list.
	 */
	private BusinessAreaChannel mBusinessAreaChannel;

	private LinearLayout buttonPrompt;

	/**
	 * Registered in init and unregistered in onDestroy; each broadcast reloads the list.
	 */
	private ChannelUpdateBroadcastReceiver mChannelUpdateBroadcastReceiver = new ChannelUpdateBroadcastReceiver();

	/**
	 * 当前使用的区域ID
	 */
	private int mAreaId;

	/**
	 * Assigned only after init and setListener return; used by click handlers, which run later.
	 */
	private Activity mContext;

	// ~ Methods
	// ==================================================================

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_channel);
		if (Contants.IS_MR) {
			hideNavigationBar(this, findViewById(R.id.main_frame));
		}
		// init must run before setListener, because setListener attaches to views that init looks
		// up.
		init();
		setListener();
		mContext = this;
	}

	/**
	 * 初始化
	 * 
	 */
	private void init() {
		back = (ImageView) findViewById(R.id.back);
		add = (ImageView) findViewById(R.id.add_btn);
		download_btn = (Button) findViewById(R.id.dowload_btn);
		mDslv = (DragSortListView) findViewById(android.R.id.list);
		buttonPrompt = (LinearLayout) findViewById(R.id.button_prompt);
		buttonPrompt.findViewById(R.id.delete).setOnClickListener(mOnClickListener);
		// The controller reads the public drag and remove settings declared below at this point,
		// so they must hold their values before init runs.
		mController = buildController(mDslv);
		mDslv.setFloatViewManager(mController);
		mDslv.setOnTouchListener(mController);
		mDslv.setDragEnabled(dragEnabled);
		mDslv.setDropListener(onDrop);
		mDslv.setRemoveListener(onRemove);
		mBusinessAreaChannel = new BusinessAreaChannel(this);
		registerReceiver(mChannelUpdateBroadcastReceiver, new IntentFilter("com.pelvilix.mChannelUpdate"));
		mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(this);

		// mAreaId stays 0 when no area is found, and that 0 is then passed on every renumbering
		// call.
		Area findArea = DataUtils.findArea(this);
		if (findArea != null) {
			this.mAreaId = findArea.getId();
		}
		// adapter 已存在时直接复用，改过遥控号（isWhell）或没有 adapter 时重新查数据
		if (adapter != null) {
			if (isWhell) {
				new ThreadData().start();
				isWhell = false;
			} else
				mDslv.setAdapter(adapter);
		} else {
			new ThreadData().start();
		}
	}

	/**
	 * Read once by buildController and init; changing them afterwards does not reconfigure the
	 * existing controller.
	 */
	public int dragStartMode = 2;
	public boolean removeEnabled = false;
	public int removeMode = 1;
	public boolean sortEnabled = true;
	public boolean dragEnabled = true;
	private DragSortController mController;

	/**
	 * Drags start from the R.id.drag_handle view and click-removal is tied to R.id.click_remove;
	 * removal stays off while removeEnabled is false.
	 */
	public DragSortController buildController(DragSortListView dslv) {
		DragSortController controller = new DragSortController(dslv);
		controller.setDragHandleId(R.id.drag_handle);
		controller.setClickRemoveId(R.id.click_remove);
		controller.setRemoveEnabled(removeEnabled);
		controller.setSortEnabled(sortEnabled);
		controller.setDragInitMode(dragStartMode);
		controller.setRemoveMode(removeMode);
		return controller;
	}

	/**
	 * 事件监听
	 * 
	 */
	private void setListener() {
		back.setOnClickListener(mOnClickListener);
		add.setOnClickListener(mOnClickListener);
		download_btn.setOnClickListener(mOnClickListener);
	}

	/**
	 * 编辑状态为 1109 或 1108 时启动 ChannelEditThread 更新频道
	 * 
	 * @return 是否启动了更新
	 */
	private boolean updateChannel() {
		boolean result = false;
		// The edit state is kept by DataUtils across screens; only the two add states start a sync
		// here.
		int editIsChanged = DataUtils.getEditToHome(EditChannelActivity.this);
		if (editIsChanged == Contants.EDIT_TO_ADD_AREA || editIsChanged == Contants.EDIT_TO_ADD_RUN) {
			// Created on the first sync and reused on later ones.
			if (mDialog == null)
				mDialog = UiUtility.createLoadingDialogForDevice(EditChannelActivity.this, "正在更新..");
			mDialog.show();
			// The thread gets mHandler so its result arrives as a message on the UI thread.
			ChannelEditThread channelEditThread = new ChannelEditThread(EditChannelActivity.this, editIsChanged, mHandler);
			channelEditThread.start();
			DataUtils.editToHome(Contants.EDIT_TO_HOME_RUN, EditChannelActivity.this);
			result = true;
		}
		return result;
	}

	@Override
	public void onBackPressed() {
		// When a sync starts, the activity is not finished here; message 2 with updating set
		// finishes it after dismissing the dialog. Otherwise message 1 is queued and
		// super.onBackPressed also runs.
		if (updateChannel())
			updating = true;
		else
			mHandler.sendEmptyMessage(1);
		DataUtils.areaStart(false, this);
		if (!updating)
			super.onBackPressed();
	}

	/* ListView 适配器 */
	class EditArrayAdapter extends ArrayAdapter<ChannelInfo> {

		LayoutInflater inflater;

		List<ChannelInfo> mChannelInfo;

		/**
		 * Keeps the list passed to the constructor for getChannelInfo and subList.
		 */
		public EditArrayAdapter(Context context, List<ChannelInfo> channel) {
			super(context, R.layout.adapter_edit_channel_item, channel);
			inflater = LayoutInflater.from(context);
			mChannelInfo = channel;
		}

		public List<ChannelInfo> getChannelInfo() {
			return mChannelInfo;
		}

		/**
		 * Clamps toIndex to the list size, e.g. subList(3, 50) on 10 items returns items 3 to 9.
		 * Returns null when Utility.isEmpty reports the list empty.
		 */
		public List<ChannelInfo> subList(final int fromIndex, int toIndex) {
			if (!Utility.isEmpty(mChannelInfo)) {
				int size = mChannelInfo.size();
				if (toIndex >= size) {
					toIndex = size;
				}
				return mChannelInfo.subList(fromIndex, toIndex);
			}
			return null;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// Each call inflates a fresh row and ignores convertView, so the holder is only a
			// local bundle of this row's views.
			final ChannelInfo item = getItem(position);
			HolderView holderView = new HolderView();
			convertView = inflater.inflate(R.layout.adapter_edit_channel_item, null);
			holderView.mChannelName = (TextView) convertView.findViewById(R.id.program_delegate_title_edit_item);
			holderView.mControlButton = (Button) convertView.findViewById(R.id.program_delegate_num_edit_item);
			holderView.mToggleButtonHide = (ToggleButton) convertView.findViewById(R.id.control_option_item);
			holderView.remoteControlTest = (Button) convertView.findViewById(R.id.remote_control_test_item);
			holderView.mChannelName.setText(item.getName());
			int control = item.getControl();
			// A number of 0 or below leaves the button with the layout's text.
			if (control > 0) {
				holderView.mControlButton.setText(control + "");
			}
			int type = item.getChannelUserDelete();
			// Only 0 and 1 are mapped; any other value keeps the toggle's layout default.
			switch (type) {
			case 1:
				holderView.mToggleButtonHide.setChecked(true);
				break;
			case 0:
				holderView.mToggleButtonHide.setChecked(false);
				break;
			}
			// The listener is attached after setChecked, so applying the stored state does not
			// call hideChannel.
			onCheckedChanged(item, holderView.mToggleButtonHide);
			click(holderView.mControlButton, item.getId(), position);
			// The test button captures the number text at bind time, so a later wheel change
			// reaches it only once the row is rebound.
			ButoonClik(holderView.remoteControlTest, holderView.mControlButton.getText().toString());

			return convertView;
		}
	}

	private class HolderView {
		TextView mChannelName;
		Button mControlButton;
		ToggleButton mToggleButtonHide;
		Button remoteControlTest;
	}

	class ChannelUpdateBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.e(TAG, "接收到广播 yes");
			new ThreadData().start();
		}

	}

	private class ThreadData extends Thread {
		public void run() {
			// Runs the query off the UI thread; message 3 then replaces the adapter on the UI
			// thread.
			Message msg = mHandler.obtainMessage();
			msg.what = 3;
			msg.obj = mChannelInfoBusinessManage.findEditChannleAll();
			mHandler.sendMessage(msg);
		}
	}

	void ButoonClik(Button but, final String control) {
		but.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Ignores taps that Utility.isFastDoubleClick reports as too close to the previous
				// one.
				if (Utility.isFastDoubleClick()) {
					return;
				}
				if (control != null) {
					// The text is parsed with 0 as the fallback argument; an empty text comes from
					// a row whose number is 0 or below.
					int xx = Utility.CInt(control, 0);
					RemoteControlUtil.isSendNumber(mContext, xx, null);
				} else {
					UiUtility.showToast(mContext, R.string.no_data);
				}
			}
		});
	}

	// 设置频道编号
	void click(final Button but, final int id, final int position) {
		but.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Rereads the channel by id so the dialog starts from the stored number rather
				// than the bound row object.
				ChannelInfo channelInfo = mChannelInfoBusinessManage.getByIdChannelInfo(id);
				if (!Utility.isEmpty(channelInfo)) {
					controlSort = channelInfo.getControl();
					// Lowest allowed number: 1 for the first row, otherwise the previous row's
					// number plus one, e.g. a previous row numbered 12 gives a minimum of 13 and
					// the matching hint.
					int a = 1;
					if (position > 0) {
						ChannelInfo channelInfoA = adapter.getItem(position - 1);
						int controlA = channelInfoA.getControl();
						a = controlA + 1;
					}
					String ht = "本调整不得小于" + a;
					// The edit state is recorded as soon as the dialog opens, whether or not a
					// number is then chosen.
					DataUtils.editToHome(Contants.EDIT_TO_HOME_RUN, EditChannelActivity.this);
					DialogWheel dialogWheel = new DialogWheel(EditChannelActivity.this, but, channelInfo, position, a, ht);
					dialogWheel.show();
					// The chosen value comes back through onDataChange.
					dialogWheel.setOnWhellDataChangeListener(EditChannelActivity.this);
				}
			}
		});
	}

	/* Handler更新UI */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 2:
				// updating is set only by onBackPressed after updateChannel started a sync, so
				// this branch closes the screen.
				if (updating) {
					mDialog.dismiss();
					finish();
					break;
				}
				// Messages 4, 5 and 6 assume this message has already run.
				mDialog = UiUtility.createLoadingDialogForDevice(EditChannelActivity.this, "正在更新..");
				mDialog.show();
				break;
			case 1:
				finish();
				break;
			case 3:
				// Replaces the adapter, so the shown order and numbers are reloaded from the
				// query.
				List<ChannelInfo> channelInfo = (List<ChannelInfo>) msg.obj;
				Logger.e(TAG, "" + channelInfo);
				adapter = new EditArrayAdapter(EditChannelActivity.this, channelInfo);
				mDslv.setAdapter(adapter);
				break;
			case 6:
				mDialog.dismiss();
				// 没有数据
				Toast.makeText(getApplicationContext(), EditChannelActivity.this.getString(R.string.download_data_is_empty), Toast.LENGTH_SHORT).show();
				break;
			case 4:
				mDialog.dismiss();
				Toast.makeText(getApplicationContext(), EditChannelActivity.this.getString(R.string.update_success), Toast.LENGTH_SHORT).show();
				break;
			case 5:
				mDialog.dismiss();
				Toast.makeText(getApplicationContext(), R.string.update_failed, Toast.LENGTH_SHORT).show();
				break;
			// Only redraws; the row objects were already changed off the UI thread.
			case UPDATE_CHANEL:
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};
	/**
	 * Must stay a compile-time constant to serve as a case label above.
	 */
	private final int UPDATE_CHANEL = 7;

	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			moveData(from, to);
		}
	};

	private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
		@Override
		public void remove(int which) {
			// Removes the row from the adapter only; nothing here writes to BusinessAreaChannel.
			adapter.remove(adapter.getItem(which));
		}
	};

	/**
	 * 查找 a 与 b 之间遥控号的断层，返回断层所在的步数，无断层返回 0
	 */
	public int getBreak(int a, int b) {
		int col = 0;

		Iterator<ChannelInfo> iter;
		int j = 0;
		if (a > b) {
			j = b;
		} else {
			j = a;
		}
		int h = 0;
		if (a > b) {
			h = a;
		} else {
			h = b;
		}
		// Scans the inclusive range between the two rows in either order; the step is 1-based
		// within the range. Example: rows 2 to 5 numbered 3, 4, 7, 8 return 3, the step of the row
		// numbered 7.
		iter = adapter.subList(j, h + 1).iterator();
		int control = 0;
		int preControl = 0;
		int steup = 0;
		while (iter.hasNext()) {
			ChannelInfo ChannelInfo = iter.next();
			control = ChannelInfo.getControl();
			++steup;
			// A preceding number of 0 never counts as a gap, so the first row of the range and any
			// row after a 0 are never reported.
			if (0 != preControl && 1 < control - preControl) {
				col = steup;
				Logger.e(TAG, "有断层 src:" + ChannelInfo.getName() + " 遥控号:" + control);
				break;
			} else {
				Logger.e(TAG, "src:" + ChannelInfo.getName() + " 遥控号:" + control);
				preControl = control;
			}
		}

		if (0 == col) {
			Logger.e(TAG, "无断层");
		}
		return col;
	}

	/**
	 * 从位置 a 开始查找遥控号的断层位置，没有断层并到达末尾时返回总数
	 * 
	 * @param srcControl
	 *            : 前一频道的遥控号
	 * 
	 * @param a
	 *            : 开始查找的位置
	 */
	public int getBreakPos(int srcControl, int a) {
		int col = 0;
		int count = adapter.getCount();
		int control = 0;
		ChannelInfo src = null;
		int pos = a;
		// Example: srcControl 5 and rows from a numbered 6, 7, 10 return the index of the row
		// numbered 10; rows 6, 7, 8 up to the end return count.
		while (pos < count) {
			src = adapter.getItem(pos);
			control = src.getControl();
			if (0 != srcControl && 1 < control - srcControl) {
				col = pos;
				Logger.e(TAG, "新断层:" + src.getName() + " 遥控号：" + src.getControl() + " pre:" + srcControl);
				break;
			} else {
				// 游到空位
				Logger.e(TAG, "getBreakPos:" + src.getName() + " 遥控号:" + control);
				pos++;
				srcControl = control;
			}
		}

		// When a is past count the loop never runs and 0 is returned; when a equals count, count
		// is returned.
		if (0 == col && pos == count) {
			Logger.e(TAG, "到最后:" + pos);
			return count;
		}
		return col;
	}

	/**
	 * Passes the rows from channelPos to the end, with the signed offset, to updateControlSubOne,
	 * then asks the UI thread to redraw with code 7 and records EDIT_TO_HOME_RUN. Called from
	 * onDataChange's thread; an exception is logged and the remaining steps are skipped.
	 */
	public void processOffset(int channelPos, int offset) {
		if (channelPos < 0)
			return;
		Logger.e(TAG, "from:" + channelPos + " 偏移量:" + offset);
		try {
			int count = adapter.getCount();
			List<ChannelInfo> list = null;
			list = adapter.subList(channelPos, count);
			mBusinessAreaChannel.updateControlSubOne(offset, mAreaId, list);
			mHandler.sendEmptyMessage(UPDATE_CHANEL);
			DataUtils.editToHome(Contants.EDIT_TO_HOME_RUN, EditChannelActivity.this);
		} catch (Exception e) {
			Logger.e(TAG, e.getMessage());
		}
	}

	/**
	 * Runs after DragSortListView drops a row: moves the item in the adapter, then hands the
	 * affected slice to BusinessAreaChannel depending on the direction and on whether getBreak
	 * found a gap between the two rows.
	 */
	public void moveData(int from, int to) {
		if (from < 0 || to < 0)
			return;
		Logger.e(TAG, "| 84 from:" + from + ";to:" + to);
		if (from == to)
			return;

		// Measured before the move so the gap refers to the original order.
		int fromBreak = getBreak(from, to);

		ChannelInfo select_channelInfo = adapter.getItem(from);
		ChannelInfo dst_channelInfo = adapter.getItem(to);
		// src_control and dst_control both hold the target row's number from before the move.
		int src_control = dst_channelInfo.getControl();
		int select_old_control = select_channelInfo.getControl();
		int dst_control = dst_channelInfo.getControl();
		adapter.remove(select_channelInfo);
		adapter.insert(select_channelInfo, to);
		try {
			Logger.d(TAG, "oldIndex:" + from + "--newIndex:" + to);
			if (to > from) {
				if (fromBreak > 0) {
					// Example: rows numbered 1, 2, 5, 6 with row 0 dropped at 3 give fromBreak 3
					// and order 2, 5, 6, 1; row 0 (numbered 2) gets -1, then getBreakPos returns
					// count 4 and row 3 is passed with 7.
					if (fromBreak > 2) {
						List<ChannelInfo> list = adapter.subList(from, from + fromBreak - 2);
						mBusinessAreaChannel.updateControlSubOne(-1, mAreaId, list);
					}
					// Scans from below the new position starting at the target's old number;
					// reaching the end returns count, so the slice then runs to the end.
					int col_pos = getBreakPos(dst_control, to + 1);
					if (col_pos > 0) {
						// 有新的破层
						List<ChannelInfo> new_list = adapter.subList(to, col_pos);
						int first_control = dst_control;

						mBusinessAreaChannel.updateControlAddOne(first_control + 1, mAreaId, new_list);
					}

				} else {
					// Downward without a gap: rows from the old to the new position are passed
					// with the moved row's old number, e.g. 1, 2, 3 with row 0 dropped at 2 pass
					// B, C, A starting from 1.
					List<ChannelInfo> list = adapter.subList(from, to + 1);
					mBusinessAreaChannel.updateControlAddOne(select_old_control, mAreaId, list);
				}
			} else if (to < from) {
				if (fromBreak > 0) {
					// Upward with a gap: rows after the old position up to the next gap, scanned
					// from the moved row's old number, get -1.
					int col_pos = getBreakPos(select_old_control, from + 1);
					if (col_pos > 0) {
						// 有新的破层
						List<ChannelInfo> new_list = adapter.subList(from + 1, col_pos);
						mBusinessAreaChannel.updateControlSubOne(-1, mAreaId, new_list);
					}

					// Then fromBreak rows from the new position are passed with the number the
					// target row held.
					List<ChannelInfo> list_1 = adapter.subList(to, to + fromBreak);
					mBusinessAreaChannel.updateControlAddOne(src_control, mAreaId, list_1);
				} else {
					// Upward without a gap: rows from the new to the old position are passed with
					// the target's number, e.g. 1, 2, 3, 4 with row 3 dropped at 1 pass D, B, C
					// starting from 2.
					List<ChannelInfo> list = adapter.subList(to, from + 1);
					mBusinessAreaChannel.updateControlAddOne(src_control, mAreaId, list);
				}
			}

			DataUtils.editToHome(Contants.EDIT_TO_HOME_RUN, EditChannelActivity.this);
		} catch (Exception e) {
			Logger.e(TAG, e.getMessage());
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mChannelUpdateBroadcastReceiver);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				// Hides the soft keyboard before leaving, when a view has focus.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (getCurrentFocus() != null) {
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					Logger.e(TAG, "getCurrentFocus 不空");
				} else {
					Logger.e(TAG, "getCurrentFocus 空");
				}
				onBackPressed();

				break;
			case R.id.add_btn:
				Intent intent = new Intent(EditChannelActivity.this, AddChannelTabActivity.class);
				intent.putExtra("TOPTAB", "channel");
				startActivity(intent);
				break;
			case R.id.dowload_btn:
				// Downloading starts only after the dialog's OK; cancel only logs.
				DownloadProviderDialog binderDialog = new DownloadProviderDialog(mContext, new DownloadProviderDialog.ProviderBinderDialog() {

					@Override
					public void binderOK(DownloadProviderDialog dialog) {
						Logger.e(TAG, "click ok");
						// DownloadChannelData receives mHandler, so its results arrive as handler
						// messages.
						downLoadChannel();
						dialog.dismiss();
					}

					@Override
					public void binderCannel() {
						Logger.e(TAG, "click cancel");

					}
				});
				binderDialog.setCanceledOnTouchOutside(false);
				binderDialog.show();
				break;
			case R.id.delete:
				buttonPrompt.setVisibility(View.GONE);
				break;
			}
		}
	};
	/**
	 * Set after a wheel change is handled; init then re-queries the list instead of reusing an
	 * existing adapter.
	 */
	boolean isWhell = false;
	/**
	 * Number of the channel whose wheel was last opened; onDataChange only logs it.
	 */
	int controlSort = -1;

	/**
	 * 遥控号改变后，在后台线程中按偏移量更新频道
	 * 
	 */
	@Override
	public void onDataChange(final int thisControl, final int position) {
		// Message 2 shows the loading dialog first; the finally block sends 4 to dismiss it on
		// every path inside the try, including the early returns.
		mHandler.sendEmptyMessage(2);
		new Thread() {
			@Override
			public void run() {
				// With no adapter yet the thread returns before the try, so message 4 is not sent.
				if (adapter == null)
					return;
				try {
					ChannelInfo channelInfo = adapter.getItem(position);
					int oldControl = channelInfo.getControl();
					// Example: old 5, new 8 gives offset 3, applied to this row and every row
					// below it through processOffset.
					int offset = thisControl - oldControl;
					Logger.e(TAG, " controlSort： " + controlSort + " 原值:" + oldControl + " 新值: " + thisControl + " 偏移:" + offset + " pos:" + position);
					// 0 is rejected: the row keeps its old number and a toast asks for at least 1.
					if (thisControl == 0) {
						channelInfo.setControl(oldControl);
						adapter.notifyDataSetChanged();
						isWhell = true;
						Toast.makeText(getApplicationContext(), R.string.not_less_than_one, Toast.LENGTH_SHORT).show();
						return;
					}
					if (thisControl == oldControl) {
						Logger.e(TAG, " it is same, do not need to process it.");
					} else if (offset > 0) {
						Logger.e(TAG, "处理从小变大");
						processOffset(position, offset);
					} else {
						Logger.e(TAG, "处理从大变小");
						// 如果小于前一频道的遥控号，提示信息，不得小于前一频道
						if (position > 0) {
							ChannelInfo preno = adapter.getItem(position - 1);
							int preco = preno.getControl();
							if (preco >= thisControl) {
								channelInfo.setControl(oldControl);
								mHandler.sendEmptyMessage(UPDATE_CHANEL);
								Toast.makeText(getApplicationContext(), getResources().getString(R.string.not_less_than) + (preco + 1), Toast.LENGTH_SHORT)
										.show();
							} else {
								processOffset(position, offset);
							}
						} else {
							processOffset(position, offset);
						}
						// 大于前一频道的直接处理
					}
					// Also reached for unchanged values and for the rejection below the previous
					// row.
					isWhell = true;
				} catch (Exception e) {
				} finally {
					mHandler.sendEmptyMessage(4);
				}

			}
		}.start();
	}

	private void downLoadChannel() {
		new DownloadChannelData(this, mHandler).start();
	}

	/**
	 * Returns the index of the first item with the given number, or -1 when none matches or the
	 * list is empty.
	 */
	public int getPosition(int control, List<ChannelInfo> list) {
		if (!Utility.isEmpty(list)) {
			int isize = list.size();
			for (int i = 0; i < isize; i++) {
				ChannelInfo channelInfo = list.get(i);
				int value = channelInfo.getControl();
				if (value == control)
					return i;
			}
		}
		return -1;

	}

	/**
	 * 监听收藏和隐藏状态
	 * 
	 * @param channelInfo
	 * @param v
	 */
	void onCheckedChanged(final ChannelInfo channelInfo, CompoundButton... v) {
		// Attaches the same listener logic to each button passed; getView passes only the hide
		// toggle.
		for (CompoundButton compoundButton : v) {
			onCheckedChanged(compoundButton, channelInfo);
		}
	}

	/** 监听收藏和隐藏状态 */
	void onCheckedChanged(CompoundButton tb, final ChannelInfo channelInfo) {
		tb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isOpen) {
				switch (buttonView.getId()) {
				// 收藏
				case R.id.control_edit_item:
					DataUtils.editToHome(Contants.EDIT_TO_HOME_RUN, EditChannelActivity.this);
					// changeLove returns the new state, stored in channelUserDelete; a negative
					// result reverts the button.
					int result = mChannelInfoBusinessManage.changeLove(channelInfo, isOpen);
					if (result >= 0)
						channelInfo.setChannelUserDelete(result);
					else {
						// The listener is detached while reverting so the revert does not call
						// changeLove again.
						buttonView.setOnCheckedChangeListener(null);
						buttonView.setChecked(!isOpen);
						buttonView.setOnCheckedChangeListener(this);
					}
					break;
				// 屏蔽
				case R.id.control_option_item:
					DataUtils.editToHome(Contants.EDIT_TO_HOME_RUN, EditChannelActivity.this);
					// On success stores 1 for on and 0 for off, the same values getView maps back
					// to the toggle.
					if (mChannelInfoBusinessManage.hideChannel(channelInfo) >= 0)
						channelInfo.setChannelUserDelete(isOpen ? 1 : 0);
					else
						buttonView.setChecked(!isOpen);
					break;
				}
			}
		});
	}

	/**
	 * Opens the edit-channel help page in WebViewActivity with the help title.
	 */
	public void onClick(View v) {
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra(WebViewActivity.HIDE_HEADER, getResources().getString(R.string.help));
		intent.putExtra(WebViewActivity.URL_PARAM, HelpRequestUrl.HELP_EDIT_CHANNEL);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Forwards the lifecycle events to Utility's resume and pause hooks.
		Utility.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Utility.onPause(this);
	}

}
