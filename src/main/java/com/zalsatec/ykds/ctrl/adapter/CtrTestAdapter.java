/*
 * Builds the rows of a remote-control key test list. Each FunctionCode in listCode becomes one row
 * with a key button, a key name label and a prompt, and the last row swaps its complete button for
 * yes/no buttons. Tapping a key button runs testKeyDown, which hands the code's OSMResult to the
 * Callback and switches the row prompt from its default text to the reaction question. Prompt text
 * comes from getTextByType, which reads keyDMap (filled once by initKeyDetail from per-type string
 * resources) and falls back to a built sentence that uses the ueiMatchKey labels. setCallback has
 * to be called before any button is tapped, since every handler calls mCallback directly.
 */
package com.zalsatec.ykds.ctrl.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvelor.live.Contants;
import com.norvelor.live.R;
import com.norvelor.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.CtrlContants;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.driver.Devices;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.driver.transfer.AbstractDeviceData;
import com.zalsatec.ykds.ctrl.driver.transfer.CalvirioDeviceData;
import com.zalsatec.ykds.ctrl.model.FunctionCode;
import com.zalsatec.ykds.ctrl.model.emuns.key.LightRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.osm.OSMResult;
import com.zalsatec.ykds.ctrl.utils.RemoteControlKeyMapUtil;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One adapter instance serves every row, so startDown, isfirst and both maps are shared by all
 * rows rather than held per row.
 */
@SuppressLint({ "ViewHolder", "ClickableViewAccessibility" }) public class CtrTestAdapter extends BaseAdapter {
	private String TAG = CtrTestAdapter.class.getName();
	private List<FunctionCode> listCode;
	private Context ctx;
	private String type;
	// Time in milliseconds of the last ACTION_DOWN seen by longMatch; later events measure the
	// press length against it.
	long startDown = 0;
	// Makes the long-press start (downTouch plus the long prompt) fire once per press: it is set
	// on ACTION_DOWN and cleared on the first qualifying ACTION_MOVE.
	boolean isfirst = true;
	// Prompt texts keyed "<type>_<key>", such as "2_power", "12_pause" or "7_on". Only keys whose
	// default text is non-empty are stored.
	private Map<String, KeyDetail> keyDMap = new HashMap<String, KeyDetail>();
	// Maps the key names that the fallback prompts recognise (such as "Volume +") to a label. It
	// is filled only for the type passed to the constructor.
	public Map<String, UEIMatchKeyDetail> ueiMatchKey = new HashMap<String, UEIMatchKeyDetail>();
	private AbstractDeviceData deviceData;
	private RemoteControlKeyMapUtil keyMap;
	// Read from the stored value "device_connect_type". "audiotwo" and "audio" choose their own
	// not-connected toasts, and any other value gets the generic one; it is also the lookup key in
	// Connstatus.
	private String connType;

	public CtrTestAdapter(Context ctx, List<FunctionCode> listCode, AbstractDeviceData deviceData, String type) {
		this.listCode = listCode;
		this.ctx = ctx;
		this.deviceData = deviceData;
		this.type = type;
		// ctx and type are assigned above because both init methods read them: initKeyDetail
		// resolves string resources through ctx, and initUEIKEYTOYK calls type.equals.
		initKeyDetail();
		initUEIKEYTOYK(type);
		// getView reads drawables from keyMap, so it has to exist before the list first asks for a
		// row.
		keyMap = new RemoteControlKeyMapUtil(ctx);
		connType = YKanDataUtils.getKeyStrValue(ctx, "device_connect_type");
		Logger.e(TAG, "connType:" + connType);
	}

	private Callback mCallback;

	public void setCallback(Callback mCallback) {
		this.mCallback = mCallback;
	}

	private void initUEIKEYTOYK(String type) {
		// Only the Power label depends on type: type 5 and type 7 each get their own wording, and
		// all other types share one. The map keys are UEI key names, and the values pair a calvirio
		// key with the Chinese label used in fallback prompts.
		if(type.equals("5")){
			ueiMatchKey.put("Power", new UEIMatchKeyDetail("power", "开机"));
		}
		else if(type.equals("7")){
			ueiMatchKey.put("Power", new UEIMatchKeyDetail("power", "开关"));
		}else {
			ueiMatchKey.put("Power", new UEIMatchKeyDetail("power", "电源"));
		}
		
		ueiMatchKey.put("Channel +", new UEIMatchKeyDetail("ch+", "频道+"));
		ueiMatchKey.put("Digit 1", new UEIMatchKeyDetail("1", "1"));
		ueiMatchKey.put("Mute", new UEIMatchKeyDetail("mute", "静音"));
		ueiMatchKey.put("Menu", new UEIMatchKeyDetail("menu", "菜单"));
		ueiMatchKey.put("Volume +", new UEIMatchKeyDetail("vol+", "音量+"));

	}

	@Override public int getCount() {
		return listCode.size();
	}

	@Override public Object getItem(int position) {
		return listCode.get(position);
	}

	@Override public long getItemId(int position) {
		return position;
	}

	// A fresh row is inflated on every call and convertView is ignored. Row state set later, such
	// as a visible yes/no pair or the click prompt, lives only in that view and goes back to the
	// default prompt whenever the row is rebuilt.
	@Override public View getView(final int position, View convertView, ViewGroup parent) {

		View view = View.inflate(ctx, ResourceManager.getIdByName(ctx, ResourceManager.layout, "yk_ctrl_label_item"), null);
		final Button labelbtn = (Button) view.findViewById(ResourceManager.getIdByName(ctx, ResourceManager.id, "btn_label"));
		final TextView tvKeyName = (TextView) view
				.findViewById(ResourceManager.getIdByName(ctx, ResourceManager.id, "tv_key_name"));
		final TextView prompt = (TextView) view.findViewById(ResourceManager.getIdByName(ctx, ResourceManager.id, "prompt"));
		final Button yes = (Button) view.findViewById(ResourceManager.getIdByName(ctx, ResourceManager.id, "btn_yes"));
		final Button no = (Button) view.findViewById(ResourceManager.getIdByName(ctx, ResourceManager.id, "btn_no"));
		final Button completebtn = (Button) view
				.findViewById(ResourceManager.getIdByName(ctx, ResourceManager.id, "btn_complete"));
		final FrameLayout btnll = (FrameLayout) view.findViewById(ResourceManager.getIdByName(ctx, ResourceManager.id, "fl"));
		final FunctionCode functionCode = listCode.get(position);
		// codeKey drives both the prompt lookup and the button label, so every FunctionCode in the
		// list needs a non-null OSMResult.
		final String codeKey = functionCode.getOsmResult().getKey();
		
		//设置提示语句
		if (position < listCode.size() - 1) {
			completebtn.setVisibility(View.VISIBLE);
			yes.setVisibility(View.INVISIBLE);
			no.setVisibility(View.INVISIBLE);
			prompt.setText(getTextByType(type, codeKey, 0));
			prompt.setVisibility(View.VISIBLE);	
		} else {
			completebtn.setVisibility(View.GONE);
			yes.setVisibility(View.INVISIBLE);
			no.setVisibility(View.INVISIBLE);
			prompt.setText(getTextByType(type, codeKey, 0));
			prompt.setVisibility(View.VISIBLE);	
		}
		// The FunctionCode travels on the button tag so the click listener reads it back from the
		// clicked view instead of relying on the captured row data.
		labelbtn.setTag(functionCode);
		tvKeyName.setVisibility(View.VISIBLE);
		// For example, type "2" with codeKey "power" gives "2_power", which is looked up in the
		// match-test drawable map below.
		String key = type+"_"+ codeKey;
		// type is parsed as an int, so a non-numeric type throws here. Type 7 always shows the
		// black power drawable and a fixed label, whatever codeKey is.
		if((Integer.parseInt(type)==7)){//开关键
			labelbtn.setBackgroundResource(ResourceManager.getIdByName(this.ctx, ResourceManager.drawable, "yk_ctrl_match_black_power"));
			String keyNmae = "开关";
			if(!Contants.APP_LANGUAGE.contains("zh")){
				keyNmae = "Power";
			}
			tvKeyName.setText(keyNmae);
		}else{
			// Without a drawable entry for the key, the button keeps its layout background and
			// shows no text.
			if(!Utility.isEmpty(keyMap.getmMatchTestKeyMap().get(key))){
				labelbtn.setBackgroundResource(keyMap.getmMatchTestKeyMap().get(key));
				// Only the generic click-test drawable gets text drawn on it. Type 8 shows ON or
				// OFF for its power and power-off keys and leaves any other key blank, while other
				// types show the raw codeKey.
				if(keyMap.getmMatchTestKeyMap().get(key).intValue()==ResourceManager.getIdByName(ctx, ResourceManager.drawable, "yk_ctrl_clickteststyle")){
					if (Integer.parseInt(type) == 8) {
						if(codeKey.equals(LightRemoteControlDataKey.POWER.getKey())){
							labelbtn.setText("ON");
						}else if(codeKey.equals(LightRemoteControlDataKey.POWEROFF.getKey())){
							labelbtn.setText("OFF");
						}
					}else{
						labelbtn.setText(codeKey);
					}
				}
			}
			// Non-Chinese builds only capitalise the first letter, so "vol+" becomes "Vol+".
			// Chinese builds ask RemoteControlUtil for the type-specific name.
			String keyCH = codeKey;
			if(Contants.APP_LANGUAGE.contains("zh")){
				keyCH = RemoteControlUtil.getKeyCH(Integer.parseInt(type), codeKey);
			}else{
				keyCH = captureName(keyCH);
			}
			tvKeyName.setText(keyCH);
		}
		
		btnll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.e(TAG, "onTouch:btnll.setOnClickListener");
            }
        });
		labelbtn.setOnClickListener(new View.OnClickListener(){
			@Override public void onClick(View v) {
				FunctionCode functionCode = (FunctionCode)v.getTag();
				// The toast does not stop the click: testKeyDown still runs whether or not the
				// device reports a connection.
				if(!Connstatus()){
					if(connType.equals("audiotwo")){
						Toast.makeText(ctx, ctx.getString(R.string.insert_ykk2), Toast.LENGTH_SHORT).show();
					}else if(connType.equals("audio")){
						Toast.makeText(ctx, ctx.getString(R.string.insert_ykk1), Toast.LENGTH_SHORT).show();
					}else{
					    Toast
				                .makeText(
				                        ctx,
				                        ResourceManager.getIdByName(ctx,
				                                ResourceManager.string,
				                                "bt_not_enabled"),
				                        Toast.LENGTH_SHORT)
				                .show();
					}
				}
	             testKeyDown(position,prompt,yes,no,completebtn,functionCode);
			} });

		//匹配中 确认
		yes.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				// yes and no pass the user's answer to the Callback. They only become visible on
				// the last row, once a test code has been sent.
				mCallback.click(true);
			}
		});

		//匹配中 取消
		no.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				mCallback.click(false);
			}
		});
		
		return view;
	}
	
	
	/**
     * 将字符串的首字母大写
     * 
     * @param name 需要转换的字符串
     */
    public static String captureName(String name) {
        // name needs at least one character, because substring(0, 1) throws on an empty string.
        // Only the first character changes, so "ch+" becomes "Ch+".
        return name.substring(0, 1).toUpperCase() + name.substring(1);  
    }


	/**
	 * 长按匹配
	 * @param event
	 * @param position
	 * @param prompt
	 * @param yes
	 * @param no
	 * @param completebtn
	 * @param functionCode
	 */
	protected void longMatch(MotionEvent event, int position,TextView prompt,Button yes,Button no,Button completebtn,FunctionCode functionCode) {
		// A tap and a long press are told apart by the time since ACTION_DOWN, with a 200 ms
		// threshold. Example: down at 1000, up at 1150 gives 150 < 200, so it is a tap and sends
		// the code. Down at 1000 and a move at 1250 gives 250, so the first such move calls
		// downTouch and shows the long prompt. An up at 1600 then calls upTouch and shows the
		// click prompt.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startDown = System.currentTimeMillis();
			isfirst = true;
			Logger.e(TAG, "onTouch:MotionEvent.ACTION_DOWN");
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_MOVE:
			Logger.e(TAG, "onTouch:MotionEvent.ACTION_UP");
			// This check runs for MOVE and CANCEL as well as UP, so a disconnected device can
			// raise a toast on each move event of one press.
			if(!Connstatus()){
				if(connType.equals("audiotwo")){
					Toast.makeText(ctx, ctx.getString(R.string.insert_ykk2), Toast.LENGTH_SHORT).show();
				}else if(connType.equals("audio")){
					Toast.makeText(ctx, ctx.getString(R.string.insert_ykk1), Toast.LENGTH_SHORT).show();
				}else{
				    Toast
			                .makeText(
			                        ctx,
			                        ResourceManager.getIdByName(ctx,
			                                ResourceManager.string,
			                                "bt_not_enabled"),
			                        Toast.LENGTH_SHORT)
			                .show();
				}
			}
			long endTime = System.currentTimeMillis();
			// A MOVE or CANCEL under 200 ms matches neither branch and does nothing. Only an UP
			// counts as a tap.
			if ((endTime - startDown) < 200 && MotionEvent.ACTION_UP == event.getAction()) {
				testKeyDown(position,prompt,yes,no,completebtn,functionCode);
				break;
			}
			if ((endTime - startDown) >= 200) {
				if (MotionEvent.ACTION_MOVE == event.getAction()) {
					if (isfirst) {
						isfirst = false;
						mCallback.downTouch();
						prompt.setText(getTextByType(type, functionCode.getOsmResult().getKey(), 2));
					}
					break;
				} else {
					mCallback.upTouch();
					if (position == listCode.size() - 1) {
						completebtn.setVisibility(View.GONE);
						yes.setVisibility(View.VISIBLE);
						no.setVisibility(View.VISIBLE);
						prompt.setText(getTextByType(type, functionCode.getOsmResult().getKey(), 1));
						prompt.setVisibility(View.VISIBLE);	
					} else {
						completebtn.setVisibility(View.VISIBLE);
						yes.setVisibility(View.INVISIBLE);
						no.setVisibility(View.INVISIBLE);
						prompt.setText(getTextByType(type, functionCode.getOsmResult().getKey(), 1));
						prompt.setVisibility(View.VISIBLE);	
					}
				}
			}
			break;
		default:
			break;
		}
		Logger.e(TAG, "onTouch:MotionEvent.event"+event.getAction());
	}
	
	/**
	 * 判断设备的连接状态
	 */
	private boolean Connstatus() {
		// The connection counts as up only when getConnStatus() is positive; zero or a negative
		// value is treated as not connected.
		Devices devices = DeviceDriverManager.instanceDriverManager().getDevices(connType);
		Logger.e(TAG, "devices:"+devices);
		if(devices.getConnStatus()>0){
			return true;
		}else{
			return false;
		}
	}


	/**
	 * 点击发码
	 * @param position
	 * @param prompt
	 * @param yes
	 * @param no
	 * @param completebtn
	 * @param functionCode
	 */
	protected void testKeyDown(int position,TextView prompt,Button yes,Button no,Button completebtn,FunctionCode functionCode) {	
		// The code is handed to the Callback before the row changes, so the prompt turns to the
		// reaction question (kinds 1) even if sending has no effect. On the last row the yes/no
		// pair replaces the complete button.
		mCallback.testOnClick(functionCode.getOsmResult());
		Logger.e(TAG, "listCode.size():"+listCode.size());
		if (position == listCode.size() - 1) {
			completebtn.setVisibility(View.GONE);
			yes.setVisibility(View.VISIBLE);
			no.setVisibility(View.VISIBLE);
			prompt.setText(getTextByType(type, functionCode.getOsmResult().getKey(), 1));
			prompt.setVisibility(View.VISIBLE);	
		} else {
			completebtn.setVisibility(View.VISIBLE);
			yes.setVisibility(View.INVISIBLE);
			no.setVisibility(View.INVISIBLE);
			prompt.setText(getTextByType(type, functionCode.getOsmResult().getKey(), 1));
			prompt.setVisibility(View.VISIBLE);	
		}
	}

	// Implemented by the host screen. This class calls testOnClick(OSMResult), click, downTouch
	// and upTouch.
	public interface Callback {
		//测试发码回调
		void testOnClick(OSMResult result);

		void click(boolean isYes);

		void downTouch();

		void upTouch();

		void labelbtnClick();

		void testOnClick(String result);

	}

	private void initKeyDetail() {
		// Builds the prompts for every valid device type in one pass, so later lookups only read
		// keyDMap.
		int[] deviceType = CtrlContants.RemoteControlType.allValicatType;
		String powerKey = "";
		String volAddKey = "";
		String pauseKey = "";
		KeyDetail powerDetail = null;
		KeyDetail volAddDetail = null;
		KeyDetail pauseDetail = null;
		for (int type : deviceType) {
			// 开关类用 _on 作为电源键
			powerKey = type + "_power";		
			// The switch-type power prompt is stored under "_on"; getTextByType lowercases that
			// type's key so that "ON" finds it.
			if (type == 7) {
				powerKey = type + "_on";			
			}
			// New detail objects each pass keep one type's texts from leaking into the next type.
			powerDetail = new KeyDetail();
			volAddKey = type + "_vol+";
			volAddDetail = new KeyDetail();
			pauseKey = type + "_pause";
			pauseDetail = new KeyDetail();
			// Volume-up prompts exist only for types 1, 2, 4 and 11, and the pause prompt only for
			// type 12. Every other listed type gets a power prompt alone.
			switch (type) {
			case 1:// 机顶盒-1
				powerDetail.defaultDetail = getString(
						ResourceManager.getIdByName(ctx,ResourceManager.string, "stb_power_default"));
				powerDetail.clickDetail = getString(
						ResourceManager.getIdByName(ctx,ResourceManager.string, "stb_power_click"));
				powerDetail.longDetail = getString(
						ResourceManager.getIdByName(ctx,ResourceManager.string, "stb_power_long"));

				volAddDetail.defaultDetail = getString(
						ResourceManager.getIdByName(ctx,ResourceManager.string, "stb_voladd_default"));
				volAddDetail.clickDetail = getString(
						ResourceManager.getIdByName(ctx,ResourceManager.string, "stb_voladd_click"));
				volAddDetail.longDetail = getString(
						ResourceManager.getIdByName(ctx,ResourceManager.string, "stb_voladd_long"));
				break;
			case 2:// 电视-2
				powerDetail.defaultDetail = getString(
						ResourceManager.getIdByName(ctx,ResourceManager.string, "tv_power_default"));
				powerDetail.clickDetail = getString(
						ResourceManager.getIdByName(ctx,ResourceManager.string, "tv_power_click"));
				powerDetail.longDetail = getString(
						ResourceManager.getIdByName(ctx,ResourceManager.string, "tv_power_long"));

				volAddDetail.defaultDetail = getString(
						ResourceManager.getIdByName(ctx,ResourceManager.string, "tv_voladd_default"));
				volAddDetail.clickDetail = getString(
						ResourceManager.getIdByName(ctx,ResourceManager.string, "tv_voladd_click"));
				volAddDetail.longDetail = getString(
						ResourceManager.getIdByName(ctx,ResourceManager.string, "tv_voladd_long"));
				break;
			case 3:// dvd-3
				powerDetail.defaultDetail = getString(ResourceManager.getIdByName(ctx,ResourceManager.string, "dvd_default"));
				powerDetail.clickDetail = getString(ResourceManager.getIdByName(ctx,ResourceManager.string, "dvd_click"));
				powerDetail.longDetail = getString(ResourceManager.getIdByName(ctx,ResourceManager.string, "dvd_long"));
				break;
			case 4:// IPTV-4
				powerDetail.defaultDetail = getString(ResourceManager.getIdByName(ctx,ResourceManager.string, "iptv_power_default"));
				powerDetail.clickDetail = getString(ResourceManager.getIdByName(ctx,ResourceManager.string, "iptv_power_click"));
				powerDetail.longDetail = getString(ResourceManager.getIdByName(ctx,ResourceManager.string, "iptv_power_long"));

				volAddDetail.defaultDetail = getString(
						ResourceManager.getIdByName(ctx,ResourceManager.string, "iptv_voladd_default"));
				volAddDetail.clickDetail = getString(
						ResourceManager.getIdByName(ctx,ResourceManager.string, "iptv_voladd_click"));
				volAddDetail.longDetail = getString(
						ResourceManager.getIdByName(ctx,ResourceManager.string, "iptv_voladd_long"));
				break;
			case 5:// 投影仪-5
				powerDetail.defaultDetail = getString(
						ResourceManager.getIdByName(ctx,ResourceManager.string, "projector_default"));
				powerDetail.clickDetail = getString(
						ResourceManager.getIdByName(ctx,ResourceManager.string, "projector_click"));
				powerDetail.longDetail = getString(
						ResourceManager.getIdByName(ctx,ResourceManager.string, "projector_long"));
				break;
			case 6:// 风扇-6
				powerDetail.defaultDetail = getString(ResourceManager.getIdByName(ctx,ResourceManager.string, "fan_default"));
				powerDetail.clickDetail = getString(ResourceManager.getIdByName(ctx,ResourceManager.string, "fan_click"));
				powerDetail.longDetail = getString(ResourceManager.getIdByName(ctx,ResourceManager.string, "fan_long"));
				break;
			case 7:// 开关-7
				powerDetail.defaultDetail = getString(ResourceManager.getIdByName(ctx,ResourceManager.string, "air_default"));
				powerDetail.clickDetail = getString(ResourceManager.getIdByName(ctx,ResourceManager.string, "air_click"));
				powerDetail.longDetail = getString(ResourceManager.getIdByName(ctx,ResourceManager.string, "air_long"));
				break;
			case 8:// 灯光-8
				powerDetail.defaultDetail = getString(
						ResourceManager.getIdByName(ctx,ResourceManager.string, "light_default"));
				powerDetail.clickDetail = getString(
						ResourceManager.getIdByName(ctx,ResourceManager.string, "light_click"));
				powerDetail.longDetail = getString(
						ResourceManager.getIdByName(ctx,ResourceManager.string, "light_long"));
				break;
			case 10:// 盒子-10
				powerDetail.defaultDetail = getString(ResourceManager.getIdByName(ctx,ResourceManager.string, "box_default"));
				powerDetail.clickDetail = getString(ResourceManager.getIdByName(ctx,ResourceManager.string, "box_click"));
				powerDetail.longDetail = getString(ResourceManager.getIdByName(ctx,ResourceManager.string, "box_long"));
				break;
			case 11:// 卫视-11
				powerDetail.defaultDetail = getString(
						ResourceManager.getIdByName(ctx,ResourceManager.string, "satv_power_default"));
				powerDetail.clickDetail = getString(
						ResourceManager.getIdByName(ctx,ResourceManager.string, "satv_power_click"));
				powerDetail.longDetail = getString(
						ResourceManager.getIdByName(ctx,ResourceManager.string, "satv_power_long"));
				volAddDetail.defaultDetail = getString(
						ResourceManager.getIdByName(ctx,ResourceManager.string, "satv_voladd_default"));
				volAddDetail.clickDetail = getString(
						ResourceManager.getIdByName(ctx,ResourceManager.string, "satv_voladd_click"));
				volAddDetail.longDetail = getString(
						ResourceManager.getIdByName(ctx,ResourceManager.string, "satv_voladd_long"));
				break;
			case 12:// 扫地机器人-12
				powerDetail.defaultDetail = getString(
						ResourceManager.getIdByName(ctx,ResourceManager.string, "sweeper_power_default"));
				powerDetail.clickDetail = getString(
						ResourceManager.getIdByName(ctx,ResourceManager.string, "sweeper_power_click"));
				powerDetail.longDetail = getString(
						ResourceManager.getIdByName(ctx,ResourceManager.string, "sweeper_power_long"));
				pauseDetail.defaultDetail = getString(
						ResourceManager.getIdByName(ctx,ResourceManager.string, "sweeper_pause_default"));
				pauseDetail.clickDetail = getString(
						ResourceManager.getIdByName(ctx,ResourceManager.string, "sweeper_pause_click"));
				pauseDetail.longDetail = getString(
						ResourceManager.getIdByName(ctx,ResourceManager.string, "sweeper_pause_long"));
				break;
			case 13:
				powerDetail.defaultDetail = getString(ResourceManager.getIdByName(ctx,ResourceManager.string, "audio_default"));
				powerDetail.clickDetail = getString(ResourceManager.getIdByName(ctx,ResourceManager.string, "audio_click"));
				powerDetail.longDetail = getString(ResourceManager.getIdByName(ctx,ResourceManager.string, "audio_long"));
				break;
			case 14:// 摄像机-14
				powerDetail.defaultDetail = getString(ResourceManager.getIdByName(ctx,ResourceManager.string, "camera_default"));
				powerDetail.clickDetail = getString(ResourceManager.getIdByName(ctx,ResourceManager.string, "camera_click"));
				powerDetail.longDetail = getString(ResourceManager.getIdByName(ctx,ResourceManager.string, "camera_long"));
				break;
			case 15:// 空气净化器-15
				powerDetail.defaultDetail = getString(
						ResourceManager.getIdByName(ctx,ResourceManager.string, "air_purifier_default"));
				powerDetail.clickDetail = getString(
						ResourceManager.getIdByName(ctx,ResourceManager.string, "air_purifier_click"));
				powerDetail.longDetail = getString(
						ResourceManager.getIdByName(ctx,ResourceManager.string, "air_purifier_long"));
				break;
			default:
				break;
			}
		
			// Entries are stored only when the default text is non-empty, so a type with no case
			// here gets no entries and getTextByType falls back to its built sentence.
			if (!Utility.isEmpty(powerDetail.defaultDetail)) {
				keyDMap.put(powerKey, powerDetail);
			}
			if (!Utility.isEmpty(volAddDetail.defaultDetail)) {
				keyDMap.put(volAddKey, volAddDetail);
			}
			if (!Utility.isEmpty(pauseDetail.defaultDetail)) {
				keyDMap.put(pauseKey, pauseDetail);
			}
		}
	}

	/**
	 * 0 默认提示语，1点击提示语，2 长按提示语
	 * 
	 * @param type
	 * @param initkey
	 * @param kinds
	 */
	private String getTextByType(String type, String initkey, int kinds) {
		String btnKey = initkey;
		// The key is lowercased only for CalvirioDeviceData with type "7", because initKeyDetail
		// registers the switch power prompt as "7_on". For example, initkey "ON" becomes key
		// "7_on", while the same key for type "2" stays "2_ON" and misses the map.
		if (deviceData instanceof CalvirioDeviceData && (type.equals("7"))) {
			btnKey = btnKey.toLowerCase(Locale.getDefault());
		}

		// For example, type "2" with initkey "vol+" gives "2_vol+", which initKeyDetail filled for
		// TV.
		String key = type + "_" + btnKey;
		String text = "";

		Logger.i(TAG, "key: " + key);

		KeyDetail keyDetail = keyDMap.get(key);
		if (!Utility.isEmpty(keyDetail)) {
			// kinds picks the text: 0 is the default, 1 is after a click and 2 is during a long
			// press. Any other value returns "".
			switch (kinds) {
			case 0:
				text = keyDetail.defaultDetail;
				break;
			case 1:
				text = keyDetail.clickDetail;
				break;
			case 2:
				text = keyDetail.longDetail;
				break;
			default:
				break;
			}
		} else {
			// Fallback when no KeyDetail is registered. The device name comes from the string
			// resource named after the type (e.g. "tv" for type 2). If that lookup throws, the
			// exception is swallowed and text stays "". A long-press prompt (kinds 2) is always
			// empty here.
			switch (kinds) {
			case 0:
				try {
					String deviceType = ctx.getResources().getString(ResourceManager.getIdByName(ctx, ResourceManager.string, com.common.Utility.getTypeENName(ctx, type)));
					// The quoted key name is the ueiMatchKey label when initkey matches one of its
					// keys exactly, and otherwise the raw btnKey. For example, "Mute" uses its
					// mapped label, while "mute" prints as "mute".
					text = "请将手机对准" + deviceType + "，点击下方的" 
							+ "\"" + (Utility.isEmpty(getBtnKey(initkey)) ? btnKey : getBtnKey(initkey).china) +"\"";
				} catch (Exception e) {
					e.printStackTrace();
				}
                break;
			case 1:
				try {
					String deviceType = ctx.getResources().getString(ResourceManager.getIdByName(ctx, ResourceManager.string, com.common.Utility.getTypeENName(ctx, type)));
					text = deviceType + "的" + "\"" + (Utility.isEmpty(getBtnKey(initkey)) ? btnKey : getBtnKey(initkey).china) 
							+ "\"" + "键是否有反应?";
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				text = "";
				break;
			default:
				break;

			}
		}
		return text;
	}

	// Resolves a resource id through the adapter's context; the ids come from ResourceManager name
	// lookups.
	private String getString(int strId) {
		return ctx.getString(strId);
	}

	/** 按键的默认、点击、长按提示语 */
	class KeyDetail {
		/**
		 * The three texts are chosen in getTextByType by kinds 0, 1 and 2 in that order.
		 */
		public String defaultDetail;
		public String clickDetail;
		public String longDetail;
	}

	/** UEI测试键值 遥看键值 */
	class UEIMatchKeyDetail {
		private String calvirioKey;
		/**
		 * The label that getTextByType puts between quotes in its fallback prompts.
		 */
		private String china;

		public UEIMatchKeyDetail(String calvirioKey, String china) {
			this.calvirioKey = calvirioKey;
			this.china = china;
		}
	}

	// Returns null when ueiKey is null or empty or has no entry. The match is exact and
	// case-sensitive, so "volume +" does not find "Volume +". Callers test the result with
	// Utility.isEmpty before reading china.
	public UEIMatchKeyDetail getBtnKey(String ueiKey) {
		UEIMatchKeyDetail keyDetail = null;
		if (!Utility.isEmpty(ueiKey)) {
			keyDetail = ueiMatchKey.get(ueiKey);	
			if (!Utility.isEmpty(keyDetail)) {
				return keyDetail;
			} 
		} 
		return null;	
	}

}
