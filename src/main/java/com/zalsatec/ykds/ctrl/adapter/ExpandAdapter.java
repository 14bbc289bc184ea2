/*
 * Builds the list of extra keys for a remote control, meaning keys not in the device type's
 * standard key list, and shows each as a labelled button. The constructor reads the device type
 * from the remote, then getKey picks that type's standard key list and a key-to-label map. It then
 * collects the remaining keys from the control data and sorts them by a rank from getKeyIndex.
 * getView labels each button from the key name, the label map or the raw key, in that order.
 */
package com.zalsatec.ykds.ctrl.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.common.Utility;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.driver.service.ControlData;
import com.zalsatec.ykds.ctrl.driver.service.ControlUtil;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.utils.ExpandKeyListUtil;
import com.zalsatec.ykds.ctrl.utils.RemoteControlKeyMapUtil;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ExpandAdapter extends BaseAdapter {

	private ControlData mControlData;
	private RemoteControl mRemoteControl;
	private LayoutInflater inflater;
	private Context mContext;
	/**
	 * Replaced in getKey by the label map for the device type; it stays empty for types with no
	 * matching case.
	 */
	public HashMap<String, String> keysMap = new HashMap<String, String>();
	private List<RemoteControlData> expandKeyRDatas = new ArrayList<RemoteControlData>();


	private int deviceType;
	public ExpandAdapter(Context context, ControlUtil cuntrolUtil) {

		mContext = context;
		mControlData = cuntrolUtil.getControlData();
		mRemoteControl = cuntrolUtil.getControl();

		inflater = LayoutInflater.from(mContext);

		// An empty type falls back to 1, which getKey groups with 4 and 11. A non-numeric type
		// makes Integer.parseInt throw NumberFormatException out of the constructor.
		if (!TextUtils.isEmpty(mRemoteControl.getRcSBType())) {
			deviceType = Integer.parseInt(mRemoteControl.getRcSBType());
		} else {
			deviceType = 1;
		}

		getKey(deviceType);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.yk_ctrl_adapter_expand, null);
		}

		TextView textBtn = (TextView) view.findViewById(R.id.key_btn);

		// The label falls back in three steps: the stored key name if non-empty, else the mapped
		// label for the key, else the key string itself. For example, a key with no name and no
		// map entry shows the key as is.
		String keyname = expandKeyRDatas.get(position).getRcdKeyName();

		if (!com.common.Utility.isEmpty(keyname)) {
			textBtn.setText(keyname);
		} else {
			if (!com.common.Utility.isEmpty(keysMap.get(expandKeyRDatas.get(position).getRcdKey()))) {
				textBtn.setText(keysMap.get(expandKeyRDatas.get(position).getRcdKey()));
			} else {
				textBtn.setText(expandKeyRDatas.get(position).getRcdKey());
			}
		}

		return view;
	}

	/**
	 * Fills expandKeyRDatas. A type with no case leaves the filter list empty, so every key passes
	 * the filter check.
	 */
	private void getKey(int type) {
		List<String> mFilterKeys = new ArrayList<String>();
		RemoteControlKeyMapUtil remoteControlKeyMapUtil = new RemoteControlKeyMapUtil(type);
		ExpandKeyListUtil expandKeyListUtil = new ExpandKeyListUtil(type);
		switch (type) {
			case 8:
				mFilterKeys = expandKeyListUtil.getmLightList();
				keysMap = remoteControlKeyMapUtil.getLightRemoteControlDataKey();
				break;
			case 15:
				mFilterKeys = expandKeyListUtil.getmAirPurifierList();
				keysMap = remoteControlKeyMapUtil.getmAirPurifierRemoteControlDataKeyMap();
				break;
			case 1:
			case 4:
			case 11:
				mFilterKeys = expandKeyListUtil.getmSTBList();
				keysMap = remoteControlKeyMapUtil.getRemoteControlDataKeyEnumsMap();
				break;
			case 2:
				mFilterKeys = expandKeyListUtil.getmTVList();
				keysMap = remoteControlKeyMapUtil.getTVemoteControlDataKeyMap();
				break;
			case 3:
				mFilterKeys = expandKeyListUtil.getmDVDList();
				keysMap = remoteControlKeyMapUtil.getDVDRemoteControlDataKey();
				break;
			case 6:
			case 42:
				mFilterKeys = expandKeyListUtil.getmFanList();
				keysMap = remoteControlKeyMapUtil.getFannerRemoteControlDataKey();
				break;
			case 5:
				mFilterKeys = expandKeyListUtil.getmProList();
				keysMap = remoteControlKeyMapUtil.getProjectorRemoteControlDataKey();
				break;
			case 44:
				mFilterKeys = expandKeyListUtil.getAirMiniList();
				keysMap = remoteControlKeyMapUtil.getmAirMiniRemoteControlDataKeyMap();
				break;
			case 10:
				mFilterKeys = expandKeyListUtil.getmBoxList();
				keysMap = remoteControlKeyMapUtil.getBoxRemoteControlDataKey();
				break;
			case 12:
				mFilterKeys = expandKeyListUtil.getmSweperList();
				keysMap = remoteControlKeyMapUtil.getmSweeperRemoteControlDataKey();

				break;
			case 13:
				mFilterKeys = expandKeyListUtil.getmAudioList();
				keysMap = remoteControlKeyMapUtil.getAudioRemoteControlDataKey();
				break;

			case 40:
				mFilterKeys = expandKeyListUtil.getmWaterHeaterList();
				keysMap = remoteControlKeyMapUtil.getmWaterHeaterRemoteControlDataKeyMap();
				break;
			case 41:
				mFilterKeys = expandKeyListUtil.getmLiangbaList();
				keysMap = remoteControlKeyMapUtil.getmLbRemoteControlDataKeyMap();
				break;
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
			case 38:
				mFilterKeys = expandKeyListUtil.getmRfList();
				keysMap = remoteControlKeyMapUtil.getmRfRemoteControlDataKeyMap();
				break;
			default:
				break;
		}
		// Guards against a util returning null, so the contains check below does not throw.
		if (mFilterKeys == null) {
			mFilterKeys = new ArrayList<String>();
		}

		// When the device learns keys itself, a key is kept even with no stored code. Otherwise
		// the control data must hold a non-empty value for that key.
		boolean studyByDevice = DeviceDriverManager.instanceDriverManager().isStudyByDevice(mRemoteControl.getConnType());

		if (!com.common.Utility.isEmpty(mControlData.getRcDatas())) {
			int size = mControlData.getRcDatas().size();
			for (int i = 0; i < size; i++) {
				// Keys containing "_r" are skipped first, then keys already in the type's standard
				// list; only the rest can become expand keys.
				if (mControlData.getRcDatas().get(i).getRcdKey().contains("_r")) {
					continue;
				}

				if (!mFilterKeys.contains(mControlData.getRcDatas().get(i).getRcdKey())) {
					if (studyByDevice || !com.common.Utility.isEmpty(mControlData.getData().get(mControlData.getRcDatas().get(i).getRcdKey()))) {
						// An exception while computing the index drops that key silently, because
						// the add comes after setIndex.
						try {
							if (mRemoteControl != null) {

								mControlData.getRcDatas().get(i).setIndex(getKeyIndex(mRemoteControl.getRcSBType(), mControlData.getRcDatas().get(i).getRcdKey()));
								expandKeyRDatas.add(mControlData.getRcDatas().get(i));
							}
						} catch (Exception e) {

						}

					}
				}
			}

			// Sorts by rank, highest first, so for type "6" the order is fanspeed (2), oscillation
			// (1), unranked keys (0), then key1 (-1), key2 (-2) and so on. The subtraction cannot
			// overflow, since getKeyIndex only returns -9 to 9. Collections.sort is stable, so
			// equal ranks keep their control-data order.
			Collections.sort(expandKeyRDatas, new Comparator<RemoteControlData>() {

				@Override
				public int compare(RemoteControlData lhs, RemoteControlData rhs) {

					if (lhs == null || rhs == null)
						return 0;
					return rhs.getIndex() - lhs.getIndex();
				}
			});

			Logger.e("ExpandAdapter:", "expandKeyRDatas:" + expandKeyRDatas);

		}
	}

	/**
	 * Gives fan (type "6") and type "41" keys positive ranks, and key1 to key9 the ranks -1 to -9;
	 * any other key gets 0. The type-specific checks run first, but key1 to key9 are checked for
	 * every type.
	 */
	private int getKeyIndex(String type, String key) {

		if ("6".equals(type)) {

			if ("fanspeed".equals(key)) {
				return 2;
			}
			if ("oscillation".equals(key)) {
				return 1;
			}
		} else if ("41".equals(type)) {

			if ("fanstop".equals(key)) {
				return 9;
			}

			if ("sterilize".equals(key)) {
				return 8;
			}
			if ("energysave".equals(key)) {
				return 7;
			}
			if ("midtemp".equals(key)) {
				return 6;
			}
			if ("keeptemp".equals(key)) {
				return 5;
			}
			if ("1h".equals(key)) {
				return 4;
			}
			if ("2h".equals(key)) {
				return 3;
			}
			if ("4h".equals(key)) {
				return 2;
			}
			if ("8h".equals(key)) {
				return 1;
			}

		}

		if ("key1".equals(key)) {
			return -1;
		}
		if ("key2".equals(key)) {
			return -2;
		}
		if ("key3".equals(key)) {
			return -3;
		}
		if ("key4".equals(key)) {
			return -4;
		}
		if ("key5".equals(key)) {
			return -5;
		}
		if ("key6".equals(key)) {
			return -6;
		}
		if ("key7".equals(key)) {
			return -7;
		}
		if ("key8".equals(key)) {
			return -8;
		}
		if ("key9".equals(key)) {
			return -9;
		}


		return 0;

	}

	/**
	 * Returns the live list, not a copy, so changes made by the caller affect what the adapter
	 * shows.
	 */
	public List<RemoteControlData> getExpandKeys() {
		return expandKeyRDatas;
	}

	@Override
	public int getCount() {

		return expandKeyRDatas.size();
	}

	@Override
	public Object getItem(int position) {

		return expandKeyRDatas.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}
}
