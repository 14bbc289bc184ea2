/*
 * Builds command frames for a switch or remote-control device and sends them by one of two routes.
 * One route publishes to the topic "down/" plus a device id through WANManager; the other writes a
 * "cmd_key" map to a GizWifiDevice. Status-change and scene methods first store the new status on
 * the SpDevice, then build an ASCII action string from its fields and pass it to a sendTrunk
 * overload, which wraps it in a length-prefixed frame. Code-storage and delete methods build their
 * own frames, with room and key bytes from getRoom and getNum.
 */
package com.zalsatec.ykds.ctrl.utils;

import android.content.Context;
import android.os.Handler;

import com.common.GosDeploy;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.calvirio.crypt.CryptUtils;
import com.dorlavex.yaokansdk.manager.WANManager;
import com.zalsatec.ykds.ctrl.model.SpDevice;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;

public class WifiDeviceUtils {
    public static final String TAG = WifiDeviceUtils.class.getName();

    public static final byte DATA_TYPE_IR      = 0x11;
    public static final byte DATA_TYPE_LP      = 0x22;
	public static final byte DATA_TYPE_TRUNK = 0x1f;
    public static final byte DATA_TYPE_315 = 0x18;
    public static final byte DATA_TYPE_433 = 0x19;
    public static final byte DATA_TYPE_315_HW = 0x34;
    public static final byte DATA_TYPE_433_HW = 0x35;

    public static final byte ROOM_1 = 0x00;
    public static final byte ROOM_2 = 0x01;
    public static final byte ROOM_3 = 0x02;
	
	/**
	 * sendQuery sends the ASCII bytes of these ten characters, not five decoded bytes.
	 */
	public static final String CODE_QUERY    = "0700320100";

    /**
     * The status is saved to storage before the command is sent, so the stored state changes even
     * if sending is skipped. The action is control code, "01", command number, road, then "01" or
     * "00", and getBytes sends those characters rather than hex-decoded values.
     */
    public static void changeStatus(String mac, SpDevice device,boolean iSon){
        String type = "01";
        String status = iSon?"01":"00";

        device.setStatus(status);
        device.update(device.getId());

        String action = device.getCtrl_code()+type+device.getCmd_no()+device.getRoad()+status;

        sendTrunk(mac,action.getBytes());

    }

    public static void changeStatus(Handler handler, GizWifiDevice mGizWifiDevice,SpDevice device,boolean iSon){
        String type = "01";
        String status = iSon?"01":"00";

        device.setStatus(status);
        device.update(device.getId());

        String action = device.getCtrl_code()+type+device.getCmd_no()+device.getRoad()+status;

        sendTrunk(handler, mGizWifiDevice,action.getBytes());
    }

	/**
	 * Works like the boolean variant, but the caller supplies the status text, which is stored and
	 * appended as given.
	 */
	public static void changeStatus(Handler handler, GizWifiDevice mGizWifiDevice,SpDevice device,String on){
		String type = "01";

		device.setStatus(on);
		device.update(device.getId());

		String action = device.getCtrl_code()+type+device.getCmd_no()+device.getRoad()+on;

		sendTrunk(handler, mGizWifiDevice,action.getBytes());
	}

	public static void changeStatus(String mac, SpDevice device,String on){
		String type = "01";

		device.setStatus(on);
		device.update(device.getId());

		String action = device.getCtrl_code()+type+device.getCmd_no()+device.getRoad()+on;

		sendTrunk(mac,action.getBytes());
	}

	/**
	 * A scene command has no status field, so the stored status is cleared to an empty string and
	 * the action ends with the road.
	 */
	public static void scene(Handler handler, GizWifiDevice mGizWifiDevice,SpDevice device){
		String type = "01";

		device.setStatus("");
		device.update(device.getId());

		String action = device.getCtrl_code()+type+device.getCmd_no()+device.getRoad();

		sendTrunk(handler, mGizWifiDevice,action.getBytes());
	}

	public static void scene(String mac, SpDevice device){
		String type = "01";

		device.setStatus("");
		device.update(device.getId());

		String action = device.getCtrl_code()+type+device.getCmd_no()+device.getRoad();

		sendTrunk(mac,action.getBytes());
	}

    /**
     * Toggles the status: a stored "00" becomes "01" and any other value becomes "00", so
     * getStatus must not return null. Returns true for every result except "00".
     */
    public static boolean changeStatus(Handler handler, GizWifiDevice mGizWifiDevice,SpDevice device){

        String status = device.getStatus().equals("00") ? "01" : "00";

        // 判断是否为 窗帘  50%开
		if (device != null && "0001001001".equals(device.getDevice_type()) && "01".equals(status)) {
			// For this device type an on request is replaced by the hex text of 0x32, so isOpen
			// below is still true.
			status = SpDeviceParseUtils.toHexString(0x32);
		}

        boolean isOpen = !status.equals("00");

        device.setStatus(status);
        device.update(device.getId());

        String action = device.getCtrl_code()+"01"+device.getCmd_no()+device.getRoad()+status;

        sendTrunk(handler, mGizWifiDevice,action.getBytes());
        return isOpen;
    }

    /**
     * Same toggle as the Giz overload, but sent by device id over WANManager.
     */
    public static boolean changeStatus(String mac, SpDevice device){

		String status = device.getStatus().equals("00") ? "01" : "00";

		// 判断是否为 窗帘  50%开
		if (device != null && "0001001001".equals(device.getDevice_type()) && "01".equals(status)) {
			status = SpDeviceParseUtils.toHexString(0x32);
		}

		boolean isOpen = !status.equals("00");

		device.setStatus(status);
		device.update(device.getId());

		String action = device.getCtrl_code()+"01"+device.getCmd_no()+device.getRoad()+status;

		sendTrunk(mac,action.getBytes());
		return isOpen;
	}

    public static void sendQuery(Handler handler, GizWifiDevice mGizWifiDevice){
        sendTrunk(handler, mGizWifiDevice,CODE_QUERY.getBytes());

    }
	/**
	 * Frame layout is 0x59, 0x4b, DATA_TYPE_TRUNK, the payload length as high and low bytes, then
	 * the payload. Payloads over the cap are logged and dropped without sending.
	 */
	public static void sendTrunk(String did, byte[] code){
		try{
				Logger.e("abcd send",  "mac:"+did + "   " + new String(code));
		}catch (Exception e){}
        Logger.e(TAG,"透传长度为："+code.length);

        if(code.length > 6752) {
            Logger.e(TAG,"数组长度不能大于844");
            return ;
        }

        /*         协议头-分包序号      包数                                     数据                                                                       */
        byte[] mByteData = new byte[4+1+code.length];
        System.arraycopy(code,0,mByteData,5,code.length);
        mByteData[0]=0x59;
        mByteData[1]=0x4b;
        mByteData[2]=DATA_TYPE_TRUNK;
        // Example length split: 300 bytes gives 300/256 = 1 and 300%256 = 44. The 6752 cap keeps
        // the high byte at most 26, so the casts lose nothing.
        mByteData[3]=(byte)( code.length/256);
        mByteData[4]=(byte) (code.length%256);

		// The topic is "down/" followed by the did argument, which the log above labels as the
		// mac.
		WANManager.instanceWANManager().publishMessage("down/" + did, mByteData);
	}
	
    /**
     * Builds the same frame as the id-based overload but delivers it through sendCMD. On a null
     * device, getMacAddress in the log throws, and the empty catch swallows it.
     */
    public static void sendTrunk(Handler handler, GizWifiDevice mGizWifiDevice,byte[] code){
		try{
				Logger.e("abcd send",  "mac:"+mGizWifiDevice.getMacAddress() + "   " + new String(code));
		}catch (Exception e){}
        Logger.e(TAG,"透传长度为："+code.length);

        if(code.length > 6752) {
            Logger.e(TAG,"数组长度不能大于844");
            return ;
        }

        /*         协议头-分包序号      包数                                     数据                                                                       */
        byte[] mByteData = new byte[4+1+code.length];
        System.arraycopy(code,0,mByteData,5,code.length);
        mByteData[0]=0x59;
        mByteData[1]=0x4b;
        mByteData[2]=DATA_TYPE_TRUNK;
        mByteData[3]=(byte)( code.length/256);
        mByteData[4]=(byte) (code.length%256);

        sendCMD(mGizWifiDevice,mByteData);
    }

    /**
     * result is never reassigned, so true is returned in every case; a JSONException from sendJson
     * is only printed.
     */
    private static boolean sendCMD(GizWifiDevice mGizWifiDevice,byte[] mByteData) {
        boolean result = true;

        try {
            sendJson(mGizWifiDevice, mByteData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * The map holds the frame under "cmd_key". A null device is logged and nothing is written. A
     * device that is not subscribed is subscribed before the write, which uses serial number 0.
     */
    private static void sendJson(GizWifiDevice mGizWifiDevice, Object obj) throws JSONException {

        ConcurrentHashMap<String, Object> hashMap = new ConcurrentHashMap<String, Object>();
        hashMap.put("cmd_key", obj);

        if (mGizWifiDevice == null) {
            Logger.e(TAG, "GizWifiDevice is null");
            return ;
        }

        if (!mGizWifiDevice.isSubscribed()) {
            mGizWifiDevice.setSubscribe(true);
        }

        int sn = 0;
        mGizWifiDevice.write(hashMap, sn);
    }

	/**
	 * The payload is "02" when code_len is 2, otherwise "01", followed by AES.aesEncrypt3 of the
	 * code with line breaks removed. The frame is 0x59, 0x4b, 0x27, pack count, room, 0x00, key,
	 * data type, payload, then 0x4e.
	 */
	public static void saveCodeInDevice(String did, int roomID, int keyID,byte dataType, int code_len,String code, int packCount){
		String head = code_len == 2?"02":"01";

		String encode = AES.aesEncrypt3(code);
		byte[] codeStr = (head+encode).replaceAll("\n","").replaceAll("\r\n","").getBytes();

		// The extra byte holds the trailing 0x4e: a 10-byte payload gives 19 bytes, with the
		// payload at indexes 8 to 17 and 0x4e at 18.
		byte[] mByteData = new byte[8+1+codeStr.length];
		mByteData[0]=0x59;
		mByteData[1]=0x4b;
		mByteData[2]=0x27;
		mByteData[3]=getNum(packCount);
		mByteData[4]=getRoom(roomID);
		mByteData[5]=0x00;
		mByteData[6]=getNum(keyID);
		mByteData[7]=dataType;
		System.arraycopy(codeStr,0,mByteData,8,codeStr.length);
		mByteData[mByteData.length-1]=0x4e;

		Logger.e("abcd", CryptUtils.bytesToHexString(mByteData));

		WANManager.instanceWANManager().publishMessage("down/" + did, mByteData);
	}

    /**
     * Same frame as the id-based version, but the code goes through AES.aesEncrypt2 and is
     * delivered by sendCMD.
     */
    public static void saveCodeInDevice(GizWifiDevice mGizWifiDevice, int roomID, int keyID,byte dataType, int code_len,String code, int packCount){
        String head = code_len == 2?"02":"01";

		String encode = AES.aesEncrypt2(code);
        byte[] codeStr = (head+encode).replaceAll("\n","").replaceAll("\r\n","").getBytes();

        byte[] mByteData = new byte[8+1+codeStr.length];
        mByteData[0]=0x59;
        mByteData[1]=0x4b;
        mByteData[2]=0x27;
        mByteData[3]=getNum(packCount);
        mByteData[4]=getRoom(roomID);
        mByteData[5]=0x00;
        mByteData[6]=getNum(keyID);
        mByteData[7]=dataType;
        System.arraycopy(codeStr,0,mByteData,8,codeStr.length);
        mByteData[mByteData.length-1]=0x4e;

        Logger.e("abcd", CryptUtils.bytesToHexString(mByteData));

        sendCMD(mGizWifiDevice,mByteData);
    }

	/**
	 * Five-byte frame of 0x59, 0x4b, 0x28, the room byte and 0x4e, published to "down/" plus did.
	 */
	public static void deleteDeviceCode(String did, int roomID){
		byte[] mByteData = new byte[5];
		mByteData[0]=0x59;
		mByteData[1]=0x4b;
		mByteData[2]=0x28;
		mByteData[3]=getRoom(roomID);
		mByteData[4]=0x4e;

		WANManager.instanceWANManager().publishMessage("down/" + did, mByteData);
	}

    /** 删除房间的所有数据
     * @param mGizWifiDevice
     */
    public static void deleteDeviceCode(GizWifiDevice mGizWifiDevice,int roomID){
        byte[] mByteData = new byte[5];
        mByteData[0]=0x59;
        mByteData[1]=0x4b;
        mByteData[2]=0x28;
        mByteData[3]=getRoom(roomID);
        mByteData[4]=0x4e;

        sendCMD(mGizWifiDevice,mByteData);
    }

    /**
     *  订阅设备
     * @param context
     * @param mGizWifiDevice
     * @param subscribed true 订阅  false 解除订阅
     */
    public static void setSubscribe(Context context, GizWifiDevice mGizWifiDevice,boolean subscribed){
        // The secret passed to the SDK is looked up in GosDeploy by the device's product key.
        mGizWifiDevice.setSubscribe(GosDeploy.instanceGosDeploy(context).getSecretByKey(mGizWifiDevice.getProductKey()), subscribed);

	}
    /**
     * Values 1 to 10 pass through as the same byte value; anything else, such as 0 or 12, becomes
     * 0x00 without error.
     */
    public static byte getNum(int num){
        switch (num){
            case 1:
                return 0x01;
            case 2:
                return 0x02;
            case 3:
                return 0x03;
            case 4:
                return 0x04;
            case 5:
                return 0x05;
            case 6:
                return 0x06;
            case 7:
                return 0x07;
            case 8:
                return 0x08;
            case 9:
                return 0x09;
            case 10:
                return 0x0A;
            default:
                return 0x00;
        }
    }


    /**
     * Only 1 and 2 map to themselves; 0, negative or larger values all give 0x00, which equals
     * ROOM_1.
     */
    public static byte getRoom(int num){
        switch (num){
            case 1:
                return 0x01;
            case 2:
                return 0x02;
            default:
                return 0x00;
        }
    }
}
