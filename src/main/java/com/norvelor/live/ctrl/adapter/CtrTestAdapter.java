/*
 * Builds one list row per FunctionCode for a remote-control key matching test, each row holding a
 * key button, a prompt line and finish or yes/no buttons. Touches on the key button go through
 * longMatch, which times each press against a 200 ms threshold. A short tap goes to testKeyDown,
 * which sends the code through Callback.testOnClick. A held press brackets itself with downTouch
 * and upTouch, and the prompt moves from its default text to the hold text and then to the
 * question text. Prompt text comes from getTextByType, which reads keyDMap and ueiMatchKey; the
 * constructor fills both before any row is drawn. startDown and isfirst are shared by every row,
 * and the callback must be set before any row is touched because the listeners call it without a
 * check.
 */
package com.norvelor.live.ctrl.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norvelor.live.R;
import com.norvelor.live.controls.service.AbstractDeviceData;
import com.norvelor.live.controls.service.UEIDeviceData;
import com.norvelor.live.controls.service.CalvirioDeviceData;
import com.zalsatec.ykds.ctrl.model.FunctionCode;
import com.norvelor.live.ctrl.entities.ResHashMap;
import com.norvelor.live.enums.ALLRemotecontrolType;
import com.zalsatec.ykds.ctrl.model.emuns.key.LightRemoteControlDataKey;
import com.norvelor.live.services.bluetooth.RemoteControlUtil;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.Utility;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CtrTestAdapter extends BaseAdapter {
	
	private String TAG = CtrTestAdapter.class.getName();
	private List<FunctionCode> listCode;
	private Context ctx;
	private AbstractDeviceData deviceData;
	/**
	 * Time in milliseconds of the latest ACTION_DOWN on any row's key button; longMatch measures
	 * each press duration against it.
	 */
	long startDown = 0L;
	private String type;
	/**
	 * Makes a long press call downTouch and switch to the hold prompt only once, on its first
	 * qualifying MOVE; each ACTION_DOWN resets it to true.
	 */
	boolean isfirst = true;
	private Callback mCallback;
	/**
	 * Prompt sets keyed as "<type>_<key>", for example "2_power" or "11_vol+". initKeyDetail fills
	 * it once, adding only entries whose default prompt is set.
	 */
	private Map<String, KeyDetail> keyDMap = new HashMap<String, KeyDetail>();
	/**
	 * Its getmResMap() is keyed the same "<type>_<label>" way as keyDMap and gives drawable ids
	 * for key button backgrounds.
	 */
	private ResHashMap map;
	/**
	 * Maps a UEI label such as "Volume +" to the matching Calvirio key and a Chinese display name;
	 * only the "Power" entry depends on the device type.
	 */
	public Map<String, UEIMatchKeyDetail> ueiMatchKey = new HashMap<String, UEIMatchKeyDetail>();
	
	public void setCallback(Callback callback) {
		this.mCallback = callback;
	}
	
	/**
	 * The power name for types "5" and "7" matches the button name used in those types' default
	 * prompts. type must be non-null, because equals is called on it.
	 */
	private void initUEIKEYTOYK(String type) {
		if (type.equals("5")) {
			ueiMatchKey.put("Power", new UEIMatchKeyDetail("power", "开机"));
		} else if (type.equals("7")) {
			ueiMatchKey.put("Power", new UEIMatchKeyDetail("power", "开关"));
		} else {
			ueiMatchKey.put("Power", new UEIMatchKeyDetail("power", "电源"));
		}
		
		ueiMatchKey.put("Channel +", new UEIMatchKeyDetail("ch+", "频道+"));
		ueiMatchKey.put("Digit 1", new UEIMatchKeyDetail("1", "1"));
		ueiMatchKey.put("Mute", new UEIMatchKeyDetail("mute", "静音"));
		ueiMatchKey.put("Menu", new UEIMatchKeyDetail("menu", "菜单"));
		ueiMatchKey.put("Volume +", new UEIMatchKeyDetail("vol+", "音量+"));
	}

	/**
	 * calvirioKey is used to build keyDMap lookups for UEI labels; china is shown on the key
	 * button and used in fallback prompts.
	 */
	class UEIMatchKeyDetail {
		private String calvirioKey;
		private String china;

		public UEIMatchKeyDetail(String calvirioKey, String china) {
			this.calvirioKey = calvirioKey;
			this.china = china;
		}
	}

	/**
	 * upTouch and downTouch bracket a long press; testOnClick receives the code of a short tap;
	 * click receives the yes (true) or no (false) answer on the last row.
	 */
	public interface Callback {
		public void upTouch();

		public void downTouch();

		public void testOnClick(String code);

		public void click(boolean isClick);
	}

	/**
	 * Both maps are filled here before getView can call getTextByType. For non-UEI data, type must
	 * be a numeric string, because getView parses it with Integer.parseInt.
	 */
	public CtrTestAdapter(Context ctx, List<FunctionCode> listCode,
			AbstractDeviceData deviceData, String type) {
		this.listCode = listCode;
		this.ctx = ctx;
		this.deviceData = deviceData;
		this.type = type;
		initKeyDetail();
		initUEIKEYTOYK(this.type);
		map = new ResHashMap();
	}

	@Override
	public int getCount() {
		return listCode.size();
	}

	@Override
	public Object getItem(int position) {
		return listCode.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A new row is inflated on every call and convertView is never reused, so each row starts in
	 * its default state, and a redraw undoes any prompt or button changes made by touches.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = View.inflate(ctx, R.layout.label_item, null);
		final Button labelbtn = (Button) view.findViewById(R.id.btn_label);
		final TextView tvKeyName = (TextView) view.findViewById(R.id.tv_key_name);
		final TextView prompt = (TextView) view.findViewById(R.id.prompt);
		final Button yes = (Button) view.findViewById(R.id.btn_yes);
		final Button no = (Button) view.findViewById(R.id.btn_no);
		final Button completebtn = (Button) view.findViewById(R.id.btn_complete);
		FrameLayout btnll = (FrameLayout) view.findViewById(R.id.fl);
		final FunctionCode functionCode = listCode.get(position);
		final TextView tvLongMatch = (TextView) view.findViewById(R.id.tv_long_match);
		// Every row starts with the default prompt (kinds 0). Only rows before the last show the
		// finish button; yes/no stay hidden until the key has been tested.
		if (position < listCode.size() - 1) {
			completebtn.setVisibility(View.VISIBLE);
			yes.setVisibility(View.GONE);
			no.setVisibility(View.GONE);
			prompt.setText(getTextByType(type, functionCode.getLabel(), 0));
			prompt.setVisibility(View.VISIBLE);
		} else {

			completebtn.setVisibility(View.GONE);
			yes.setVisibility(View.GONE);
			no.setVisibility(View.GONE);
			prompt.setText(getTextByType(type, functionCode.getLabel(), 0));
			prompt.setVisibility(View.VISIBLE);
		}

		// For UEI data the button shows the Chinese name when the label is in ueiMatchKey,
		// otherwise the raw label. The key name and long-match hint are hidden because longMatch
		// ignores long presses for UEI data.
		if (deviceData instanceof UEIDeviceData) {
			UEIMatchKeyDetail ueiDetail = ueiMatchKey.get(functionCode
					.getLabel());
			if (Utility.isEmpty(ueiDetail)) {
			    labelbtn.setText(functionCode.getLabel());
			} else {
				labelbtn.setText(ueiDetail.china);
			}
			labelbtn.setTag(functionCode);
			tvKeyName.setVisibility(View.GONE);
			tvLongMatch.setVisibility(View.GONE);
		} else {
			labelbtn.setTag(functionCode);
			tvKeyName.setVisibility(View.VISIBLE);
			tvLongMatch.setVisibility(View.VISIBLE);
			
			// Same format as keyDMap keys; for example, type "2" with label "power" gives
			// "2_power", which selects the background drawable.
			String key = type + "_" + functionCode.getLabel();
			// Type 7 always gets the power drawable and the "开关" name, whatever the row's label
			// is.
			if (Integer.parseInt(type) == 7) {
				labelbtn.setBackgroundResource(R.drawable.match_black_power);
				tvKeyName.setText("开关");
			} else {
				if (!Utility.isEmpty(map.getmResMap().get(key))) {
					labelbtn.setBackgroundResource(map.getmResMap().get(key));
					// Only the clickteststyle background carries text. For type 8 the POWER key
					// shows "ON" and POWEROFF shows "OFF"; other type-8 labels get no text.
					if (map.getmResMap().get(key) == R.drawable.clickteststyle) {
						if (Integer.parseInt(type) == 8) {
							if (functionCode.getLabel().equals(LightRemoteControlDataKey.POWER.getKey())) {
								labelbtn.setText("ON");
							} else if (functionCode.getLabel().equals(LightRemoteControlDataKey.POWEROFF.getKey())) {
								labelbtn.setText("OFF");
							}
						} else {
							labelbtn.setText(functionCode.getLabel());
						}
					}
				} 
				String keyCH = RemoteControlUtil.getKeyCH(Integer.parseInt(type), functionCode.getLabel());
				tvKeyName.setText(keyCH);
			}
		}

		// Clicks on the row frame are only logged.
		btnll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e(TAG, "onTouch:btnll.setOnClickListener");
			}
		});

		// The FunctionCode is read back from the tag set above. Returning false leaves the event
		// unconsumed, so the button's normal touch handling still runs.
		labelbtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(final View v, MotionEvent event) {
					FunctionCode functionCode = (FunctionCode) v.getTag();
					longMatch(event, position, prompt, yes, no, completebtn,
							functionCode);

				return false;
			}
		});

		// Yes and no only become visible on the last row once its key has been tested, and they
		// pass the user's answer to the callback.
		yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mCallback.click(true);
			}
		});

		no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mCallback.click(false);
			}
		});

		return view;
	}

	/**
	 * Example: DOWN at 1000 and UP at 1150 gives 150 ms, so the press counts as a tap and goes to
	 * testKeyDown. DOWN at 1000 and MOVE at 1250 calls downTouch and shows the hold prompt once. A
	 * later UP or CANCEL calls upTouch and shows the question prompt. A MOVE within 200 ms does
	 * nothing.
	 */
	protected void longMatch(MotionEvent event, int position, TextView prompt,
			Button yes, Button no, Button completebtn, FunctionCode functionCode) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startDown = System.currentTimeMillis();
			isfirst = true;
			Log.e(TAG, "onTouch:MotionEvent.ACTION_DOWN");
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			Log.e(TAG, "onTouch:MotionEvent.ACTION_UP");
			// 如果是ACTION_DOWN的时候持续的时间
			long endTime = System.currentTimeMillis();
			// The tap path needs ACTION_UP, so a MOVE or CANCEL under 200 ms matches neither
			// branch and changes nothing.
			if (endTime - startDown < 200
					&& MotionEvent.ACTION_UP == event.getAction()) {
				testKeyDown(position,prompt,yes,no,completebtn,functionCode);
			} else if (endTime - startDown >= 200) {
				if (deviceData instanceof UEIDeviceData) {
					// Returns without the trailing log; UEI keys can only be tested by a short
					// tap.
					return;
				} else {
					if (MotionEvent.ACTION_MOVE == event.getAction()) {
						if (isfirst) {
							isfirst = false;
							mCallback.downTouch();
							prompt.setText(getTextByType(type,
									functionCode.getLabel(), 2));
						}
					} else {
						mCallback.upTouch();
						if (position == (listCode.size() - 1)) {
							completebtn.setVisibility(View.GONE);
							yes.setVisibility(View.VISIBLE);
							no.setVisibility(View.VISIBLE);
							prompt.setText(getTextByType(type,
									functionCode.getLabel(), 1));
							prompt.setVisibility(View.VISIBLE);
							// Leaves the switch so the finish-button layout below is skipped,
							// leaving the last row on yes/no, as testKeyDown does with its return.
							break;
						}
						completebtn.setVisibility(View.VISIBLE);
						yes.setVisibility(View.GONE);
						no.setVisibility(View.GONE);
						prompt.setText(getTextByType(type,
								functionCode.getLabel(), 1));
						prompt.setVisibility(View.VISIBLE);
					}
				}

			}
			break;
		default:
			break;
		}
		Log.e(TAG, "onTouch:MotionEvent.event" + event.getAction());
	}

	/**
	 * UEI data reports the FunctionCode id and other data reports the label, both as strings,
	 * through testOnClick. The row then switches to the question prompt (kinds 1).
	 */
	protected void testKeyDown(int position, TextView prompt, Button yes,
			Button no, Button completebtn, FunctionCode functionCode) {
		if (deviceData instanceof UEIDeviceData) {
			mCallback.testOnClick(functionCode.getId() + "");
		} else {
			mCallback.testOnClick(functionCode.getLabel() + "");
		}
		Log.e(TAG, "listCode.size():" + listCode.size());
		if (position == (listCode.size() - 1)) {
			completebtn.setVisibility(View.GONE);
			yes.setVisibility(View.VISIBLE);
			no.setVisibility(View.VISIBLE);
			prompt.setText(getTextByType(type, functionCode.getLabel(), 1));
			prompt.setVisibility(View.VISIBLE);
			return;
		}
		completebtn.setVisibility(View.VISIBLE);
		yes.setVisibility(View.GONE);
		no.setVisibility(View.GONE);
		prompt.setText(getTextByType(type, functionCode.getLabel(), 1));
		prompt.setVisibility(View.VISIBLE);
	}

	/**
	 * Three prompts for one key: defaultDetail for kinds 0, clickDetail for kinds 1 and longDetail
	 * for kinds 2 in getTextByType.
	 */
	class KeyDetail {
		public String defaultDetail;
		public String clickDetail;
		public String longDetail;
	}

	/**
	 * Loops over every type in ALLRemotecontrolType.allValicatType. Listed types get a power
	 * prompt set, and only types 1, 2, 4 and 11 also get a "vol+" set. Other types get no entries
	 * and fall back to the templated prompts in getTextByType.
	 */
	private void initKeyDetail() {

		int[] deviceType = ALLRemotecontrolType.allValicatType;
		for (int i = 0; i < deviceType.length; i++) {
			int type = deviceType[i];
			String powerKey = type + "_power";
			KeyDetail powerDetail = new KeyDetail();
			String volAddKey = type + "_vol+";
			KeyDetail volAddDetail = new KeyDetail();

			switch (type) {
			case 1:// 机顶盒
				powerDetail.defaultDetail = "请将手机对准电视机顶盒，点击下方的“电源”";
				powerDetail.clickDetail = "机顶盒是否打开或关闭?";
				powerDetail.longDetail = "如果机顶盒电源打开或关闭，表示匹配\n成功，请立即松开手指";
				volAddDetail.defaultDetail = "请将手机对准电视机顶盒，点击下方的“音量+”";
				volAddDetail.clickDetail = "电视音量是否增加?";
				volAddDetail.longDetail = "如果电视机上出现了音量调节图\n标，表示匹配成功，请立即松开手指";
				break;
			case 2:// 电视
				powerDetail.defaultDetail = "请将手机对准电视机，点击下方的“电源”";
				powerDetail.clickDetail = "电视机是否打开或关闭?";
				powerDetail.longDetail = "如果电视打开或关闭，表示\n匹配成功，请立即松开手指";
				volAddDetail.defaultDetail = "请将手机对准电视机，点击下方的“音量+”";
				volAddDetail.clickDetail = "电视机的音量是否增加?";
				volAddDetail.longDetail = "如果电视机上出现了音量调节图\n标，表示匹配成功，请立即松开手指";
				break;
			case 3:// DVD
				powerDetail.defaultDetail = "请将手机对准DVD，点击下方的“电源”";
				powerDetail.clickDetail = "DVD是否打开或关闭?";
				powerDetail.longDetail = "如果DVD打开或关闭，表示\n匹配成功，请立即松开手指";
				break;
			case 4:// IPTV
				powerDetail.defaultDetail = "请将手机对准IPTV机顶盒，点击下方的“电源”";
				powerDetail.clickDetail = "IPTV机顶盒是否打开或关闭?";
				powerDetail.longDetail = "如果IPTV机顶盒打开或关闭，表示匹配\n成功，请立即松开手指";
				volAddDetail.defaultDetail = "请将手机对准IPTV机顶盒，点击下方的“音量+”";
				volAddDetail.clickDetail = "电视音量是否增加?";
				volAddDetail.longDetail = "如果电视机上出现了音量调节图\n标，表示匹配成功，请立即松开手指";
				break;
			case 5:// 投影仪
				powerDetail.defaultDetail = "请将手机对准投影仪，点击下方的“开机”";
				powerDetail.clickDetail = "投影仪是否打开?";
				powerDetail.longDetail = "如果投影仪打开，表示匹\n配成功，请立即松开手指";
				break;
			case 6:// 风扇
				powerDetail.defaultDetail = "请将手机对准电风扇，点击下方的“电源开”";
				powerDetail.clickDetail = "风扇是否打开?";
				powerDetail.longDetail = "如果风扇打开，表示匹\n配成功，请立即松开手指";
				break;
			case 7:// 空调
				powerDetail.defaultDetail = "请将手机对准空调，点击下方的“开关”";
				powerDetail.clickDetail = "空调是否打开或关闭?";
				powerDetail.longDetail = "如果空调打开或关闭，表示\n匹配成功，请立即松开手指";
				break;
			case 8:
				powerDetail.defaultDetail = "请将手机对准智能灯泡，点击下方的“开”";
				powerDetail.clickDetail = "智能灯是否泡亮了?";
				powerDetail.longDetail = "如果智能灯泡亮了，表示\n匹配成功，请立即松开手指";
				break;
			case 10:// 网络机顶盒
				powerDetail.defaultDetail = "请将手机对准网络机顶盒，点击下方的“待机”";
				powerDetail.clickDetail = "网络机顶盒是否打开或关闭?";
				powerDetail.longDetail = "如果网络机顶盒打开或关闭，\n表示匹配成功，请立即松开手指";
				break;
			case 11:// 卫星电视
				powerDetail.defaultDetail = "请将手机对准卫星电视，点击下方的“电源”";
				powerDetail.clickDetail = "卫星电视是否打开或关闭?";
				powerDetail.longDetail = "如果卫星电视打开或关闭，表示匹配\n成功，请立即松开手指";
				volAddDetail.defaultDetail = "请将手机对准卫星电视，点击下方的“音量+”";
				volAddDetail.clickDetail = "电视音量是否增加?";
				volAddDetail.longDetail = "如果电视机上出现了音量调节图\n标，表示匹配成功，请立即松开手指";
				break;
			case 13:// 音响
				powerDetail.defaultDetail = "请将手机对准音响，点击下方的“电源”";
				powerDetail.clickDetail = "音响是否打开或关闭?";
				powerDetail.longDetail = "如果音响打开或关闭，表示\n匹配成功，请立即松开手指";
				break;
			default:
				break;
			}

			// Unset sets are skipped, so a missing key in keyDMap means "use the fallback text".
			if (!Utility.isEmpty(powerDetail.defaultDetail)) {
				keyDMap.put(powerKey, powerDetail);
			}
			if (!Utility.isEmpty(volAddDetail.defaultDetail)) {
				keyDMap.put(volAddKey, volAddDetail);
			}
		}
	}

	/**
	 * kinds 0 is the default prompt, 1 the question after a tap and 2 the hold prompt. Any other
	 * kinds value, or a failed fallback, returns "".
	 */
	private String getTextByType(String type, String initkey, int kinds) {
		String textResult = "";
		String btnKey = initkey;
		// UEI labels are mapped to their Calvirio key so they hit the same keyDMap entries. For
		// example, type "2" with label "Power" becomes "power", giving the key "2_power".
		if (deviceData instanceof UEIDeviceData) {
			if (Utility.isEmpty(getBtnKey(initkey))) {
				btnKey = initkey;
			} else {
				btnKey = getBtnKey(initkey).calvirioKey;
			}
		}
		// keyDMap keys are lowercase, so Calvirio air-conditioner labels are lowercased before the
		// lookup.
		if (deviceData instanceof CalvirioDeviceData && type.equals("7")) {
			btnKey = btnKey.toLowerCase(Locale.getDefault());
		}
		String key = type + "_" + btnKey;
		Log.i(TAG, "key: " + key);
		KeyDetail keyDetail = keyDMap.get(key);
		if (!Utility.isEmpty(keyDetail)) {
			switch (kinds) {
			case 0:
				textResult = keyDetail.defaultDetail;
				break;
			case 1:
				textResult = keyDetail.clickDetail;
				break;
			case 2:
				textResult = keyDetail.longDetail;
				break;
			default:
				break;
			}
		} else {
			// Fallback when keyDMap has no entry: getTypeName gives the name of a static R.string
			// field, its resource id is read by reflection, and the device name is loaded from it.
			// If any step throws, the trace is printed and the prompt stays empty.
			switch (kinds) {
			case 0:
				try {
					Class rString = R.string.class;
					Field strField = rString.getField(getTypeName(type));
					String deviceType = ctx.getResources().getString(
							strField.getInt(null));
					// Example: a UEI "Mute" key with no keyDMap entry shows the device name
					// followed by the Chinese name "静音" in quotes. A label not in ueiMatchKey
					// shows btnKey instead.
					textResult = "请将手机对准" + deviceType + "，点击下方的"
							+ "\""
							+ (Utility.isEmpty(getBtnKey(initkey)) ? btnKey
									: getBtnKey(initkey).china) + "\"";
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case 1:
				try {
					Class rString = R.string.class;
					Field strField = rString.getField(getTypeName(type));
					String deviceType = ctx.getResources().getString(
							strField.getInt(null));
					textResult = deviceType
							+ "的"
							+ "\""
							+ (Utility.isEmpty(getBtnKey(initkey)) ? btnKey
									: getBtnKey(initkey).china) + "\"" + "键是否有反应?";
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				// Templated keys have no hold prompt.
				textResult = "";
				break;
			default:
				break;
			}
		}

		return textResult;
	}

	/**
	 * Each R.array.type entry is a comma-separated pair whose second part is the name used here.
	 * The first entry whose text starts with type wins; for example, type "2" matches an entry
	 * "2,name" and returns "name". If nothing matches it returns "", and an entry with no comma
	 * throws, which the callers' catch turns into an empty prompt.
	 */
	private String getTypeName(String type) {
		String typeName = "";
		List<String> arrayDeviceType = Arrays.asList(this.ctx.getResources()
				.getStringArray(R.array.type));
		for (int i = 0; i < arrayDeviceType.size(); i++) {
			if (arrayDeviceType.get(i).startsWith(type)) {
				typeName = arrayDeviceType.get(i).split(",")[1];
				break;
			}
		}
		return typeName;
	}
	
	/**
	 * Returns null for a null or empty label and for a label not in ueiMatchKey, so callers check
	 * the result before reading calvirioKey or china.
	 */
	public UEIMatchKeyDetail getBtnKey(String ueiKey) {
		if (!Utility.isEmpty(ueiKey)) {
			UEIMatchKeyDetail ueiMatchKeyDetail = ueiMatchKey.get(ueiKey);
			if (!Utility.isEmpty(ueiMatchKeyDetail)) {
				return ueiMatchKeyDetail;
			}
		}
        return null;
	}
}
