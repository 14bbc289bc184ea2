/*
 * Shows the channels of the current tab as a drag-sortable list in which each row has two toggles,
 * one marking a channel as a favourite and one hiding it. The host activity's tab host supplies
 * the tab tag in onAttach, and a background thread then loads that tab's channels and hands them
 * to a Handler, which builds the adapter. Drops reorder the adapter and write new sort values
 * through BusinessAreaChannel, while toggle changes go through ChannelInfoBusinessManage. Every
 * edit also calls DataUtils.editToHome so the home screen picks up the change.
 */
package com.norvelor.live.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.ListFragment;

import com.common.Utility;
import com.norvelor.live.Contants;
import com.norvelor.live.R;
import com.norvelor.live.controls.DialogWheel;
import com.norvelor.live.entities.Area;
import com.norvelor.live.entities.AreaChannel;
import com.norvelor.live.entities.ChannelInfo;
import com.norvelor.live.http.ChannelInfoBusinessManage;
import com.norvelor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.norvelor.live.services.business.BusinessAreaChannel;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.weiget.DragSortController;
import com.norvelor.live.weiget.DragSortListView;
import com.norvelor.live.weiget.FragmentTabHostView;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.List;

public class TabEditFragment extends ListFragment implements
		DialogWheel.OnWhellDataChangeListener {

	/**
	 * Bundle key under which infoTag survives recreation, written in onSaveInstanceState and read
	 * back in onCreate.
	 */
	private static final String KEY_CONTENT = "EditFragment:Content";
	private static final String TAG = "TabEditFragment";
	EditArrayAdapter adapter;
	/**
	 * Tag of the tab that was current when attached, parsed to an int with Utility.CInt for every
	 * business-layer call.
	 */
	String infoTag;
	private DragSortListView mDslv;
	private DragSortController mController;

	/**
	 * buildController reads these flags only when it runs in onCreateView, so they must be set
	 * before the view is created to take effect.
	 */
	public int dragStartMode = 0;
	public boolean removeEnabled = false;
	public int removeMode = 1;
	public boolean sortEnabled = true;
	public boolean dragEnabled = true;

	public static TabEditFragment newInstance(int Id, int type) {
		return new TabEditFragment();
	}

	public DragSortController getController() {
		return mController;
	}

	/**
	 * Ties row handles and remove targets to the view ids in each row layout, then copies the
	 * public flags onto the new controller.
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

	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
		// from and to are adapter positions.
		public void drop(int from, int to) {
			Logger.e("@@@", "from:"+from+";to:"+to);
			if (from != to) {
				// 选中的项
				ChannelInfo selectedItem = adapter.getItem(from);
				// Removing first shifts the later items up, so inserting at `to` leaves the item
				// at exactly that position; for example, moving from 1 to 3 leaves the old items 2
				// and 3 at 1 and 2.
				adapter.remove(selectedItem);
				
				adapter.insert(selectedItem, to);
				// 排序
				try {
					
					int areaChannelId = selectedItem.getId();
					int areaId = Utility.CInt(infoTag, 0);
					// The list is read before any update, so oldAreaChannel keeps the sort value
					// that position `to` held before the move, and the moved channel takes that
					// value below.
					List<AreaChannel> areaChannel = mBusinessAreaChannel.getAreaChannelByIdAndSort(mAreaId,areaId);
					AreaChannel oldAreaChannel = areaChannel.get(to);
					
					Logger.d("###", "oldIndex:" + from + "--newIndex:"
							+ to );
					// Each direction first asks the business layer to renumber the rows between
					// from and to, then gives the moved channel its new sort value.
					if (to > from) {
						mBusinessAreaChannel.updateSortSubtractOne(mAreaId,
								areaId, from, to, areaChannel);
						mBusinessAreaChannel.updateSortAddOne(mAreaId,
								areaChannelId, oldAreaChannel.getChannel_sort());
					} else if (to < from) {
						mBusinessAreaChannel.updateSortAddOne(mAreaId,
								areaId, from, to, areaChannel);
						mBusinessAreaChannel.updateSortAddOne(mAreaId,
								areaChannelId, oldAreaChannel.getChannel_sort());
					}
					// 更改首页
					DataUtils.editToHome(Contants.EDIT_TO_HOME_RUN, getActivity());

				} catch (Exception e) {
					Logger.e(TAG, e.getMessage());
				}
			}
		}
	};


	DragSortListView.DragListener mDragListener = new DragSortListView.DragListener() {

		@Override
		public void drag(int from, int to) {
			Logger.e("@@@", "drag from:"+from+";to:"+to);
		}

	};

	
	private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
		public void remove(int which) {
			adapter.remove(adapter.getItem(which));
		}
	};

	/**
	 * Requires the host layout to hold a FragmentTabHostView with id android.R.id.tabhost. If no
	 * area is found, mAreaId keeps its default of 0.
	 */
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		FragmentTabHostView tabHost = (FragmentTabHostView) activity.findViewById(android.R.id.tabhost);
		Logger.e("@@@", "onAttach-->"+tabHost.getCurrentTabTag());
		infoTag = tabHost.getCurrentTabTag();
		mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(activity);
		mBusinessAreaChannel = new BusinessAreaChannel(getActivity());
		initWidget(activity);
		Area area = DataUtils.findArea(activity);
		if (area != null) {
			mAreaId = area.getId();
		}
	}

	private void initWidget(Activity activity) {
		Resources r = activity.getResources();
		int icoWidth = (int) r
				.getDimension(R.dimen.channel_icon_size);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
	}
	private BusinessAreaChannel mBusinessAreaChannel;

	/**
	 * onAttach runs before onCreate, so a saved tag replaces the tag read from the tab host.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(KEY_CONTENT)) {
			infoTag = (String) savedInstanceState.getSerializable(KEY_CONTENT);
		}
		Logger.e("@@@", "onCreate-->");
	}
	private int mAreaId;
	private ChannelInfoBusinessManage mChannelInfoBusinessManage;

	/**
	 * The drag controller serves both as the float-view manager and as the touch listener, so
	 * drags start from the handles it was configured with.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		Logger.e("@@@", "onCreateView-->");
		mDslv = (DragSortListView) inflater.inflate(
				R.layout.dslv_fragment_main, container, false);
		mController = buildController(mDslv);
		mDslv.setFloatViewManager(mController);
		mDslv.setOnTouchListener(mController);
		mDslv.setDragEnabled(dragEnabled);
		return mDslv;
	}

	/**
	 * An adapter survives when only the view is recreated and is reused here; otherwise the
	 * channels are loaded again off the calling thread.
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mDslv = (DragSortListView) getListView();
		mDslv.setDropListener(onDrop);
		mDslv.setRemoveListener(onRemove);
		if (adapter != null) {
			mDslv.setAdapter(adapter);
		}else{
			new ThreadData().start();
		}
	}

	/**
	 * Performs the channel query away from the thread that created mHandler and passes the result
	 * list through msg.obj.
	 */
	private class ThreadData extends Thread{

		@Override
		public void run() {
			Message msg = mHandler.obtainMessage();
			msg.obj = mChannelInfoBusinessManage.getEditChannleByAreaIdAndType(Utility.CInt(infoTag, 0));
			mHandler.sendMessage(msg);
		}
		
	}
	
	/**
	 * Created without a Looper, so it runs on the thread that constructed the fragment. That is
	 * where the adapter is built and attached to the list.
	 */
	private Handler mHandler = new Handler(){

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			List<ChannelInfo> ls = (List<ChannelInfo>)msg.obj;
			adapter = new EditArrayAdapter(
					TabEditFragment.this.getActivity(), ls);
			mDslv.setAdapter(adapter);
		}
		
	};
	

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(KEY_CONTENT, infoTag);
	}

	/**
	 * On click, loads the channel by id and opens a DialogWheel on it, with this fragment
	 * registered as its listener. If no channel is found, nothing happens.
	 */
	void click(Button btn, final int liveVideoId, final int index) {
		btn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				ChannelInfo livevideo = mChannelInfoBusinessManage
						.getByIdChannelInfo(liveVideoId);
				if (livevideo != null) {
					DataUtils.editToHome(Contants.EDIT_TO_HOME_RUN,
							getActivity());
					DialogWheel dialogWheel = new DialogWheel(
							getActivity(), btn, livevideo, index, 0, "");
					dialogWheel.show();
					dialogWheel.setOnWhellDataChangeListener(TabEditFragment.this);
				}
			}
		});
	}

	@Override
	public void onDataChange(int control, int id) {
		if (adapter != null) {
			try {
				adapter.getItem(id).setControl(control);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Gives each button the same listener; the listener tells the buttons apart by view id.
	 */
	void onCheckedChanged(ChannelInfo channelInfo,
			CompoundButton... toggleButtons) {
		for (CompoundButton toggleButton : toggleButtons) {
			onCheckedChanged(toggleButton, channelInfo);
		}
	}

	void onCheckedChanged(CompoundButton toggleButton,
			final ChannelInfo channelInfo) {
		toggleButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					public void onCheckedChanged(
							CompoundButton buttonView, boolean isChecked) {
						int id = buttonView.getId();
						switch (id) {
						case R.id.control_edit_item:
							int ctrl = 0;
							Logger.e("@@@", "love-----");
							// 选择喜爱频道，取消不选择喜爱频道
							DataUtils.editToHome(Contants.EDIT_TO_HOME_RUN,
									getActivity());
							// A negative result counts as failure; otherwise the returned value
							// becomes the channel's new ChannelUserDelete state.
							ctrl = mChannelInfoBusinessManage
									.changeLove(channelInfo,
											isChecked);
							if (ctrl >= 0) {
								channelInfo.setChannelUserDelete(ctrl);
							} else {
								// Detaching the listener before the toggle is reverted stops the
								// revert from firing this handler and calling the business layer a
								// second time.
								buttonView.setOnCheckedChangeListener(null);
								buttonView.setChecked(!isChecked);
								buttonView.setOnCheckedChangeListener(this);
							}
							break;
						case R.id.control_option_item:
							Logger.e("@@@", "hide-----");
							// 设置不显示，取消设置显示
							DataUtils.editToHome(Contants.EDIT_TO_HOME_RUN,
									getActivity());
							ctrl = mChannelInfoBusinessManage
									.hideChannel(channelInfo);
							if (ctrl >= 0) {
								channelInfo.setChannelUserDelete(ctrl);
							} else {
								buttonView.setOnCheckedChangeListener(null);
								buttonView.setChecked(!isChecked);
								buttonView.setOnCheckedChangeListener(this);
							}
							break;
						}
					}
				});
	}

	class EditArrayAdapter extends ArrayAdapter<ChannelInfo> {
		LayoutInflater inflater;

		public EditArrayAdapter(Context context, List<ChannelInfo> objects) {
			super(context, R.layout.adapter_edit_item, objects);
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Ignores convertView and inflates a new row on each call, so every row starts from the
		 * layout's toggle states.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ChannelInfo livevideo = getItem(position);
			HolderView view = new HolderView();
			convertView = inflater.inflate(R.layout.adapter_edit_item,
					null);
			view.mTextView = (TextView) convertView
					.findViewById(R.id.program_delegate_title_edit_item);
			view.mToggleButtonLove = (ToggleButton) convertView
					.findViewById(R.id.control_edit_item);
			view.mToggleButtonHide = (ToggleButton) convertView
					.findViewById(R.id.control_option_item);
			view.mTextView.setText(livevideo.getName());
			livevideo.getControl();
			
			// 1: loved, 3: hidden, 4: loved and hidden
			switch (livevideo.getChannelUserDelete()) {
			case 1:
				view.mToggleButtonLove.setChecked(true);
				break;
			case 3:
				view.mToggleButtonHide.setChecked(true);
				break;
			case 4:
				view.mToggleButtonHide.setChecked(true);
				view.mToggleButtonLove.setChecked(true);
				break;
			}
			// Listeners are attached only after the initial setChecked calls, so showing a row
			// never triggers a change in the business layer.
			onCheckedChanged(livevideo, view.mToggleButtonHide,
					view.mToggleButtonLove);
			return convertView;
		}
	}

	/**
	 * Groups the row's views while getView fills them in; the holder is not stored on the row.
	 */
	private class HolderView {
		TextView mTextView;
		ToggleButton mToggleButtonLove;
		ToggleButton mToggleButtonHide;
	}
}
