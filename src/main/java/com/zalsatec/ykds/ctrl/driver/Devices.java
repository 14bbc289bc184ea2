/*
 * Base driver that turns stored remote-control data into a comma-separated code string and hands
 * it to the subclass's transport. Subclasses implement the abstract connection, status, learning
 * and raw send methods; DeviceDriverManager creates them by reflection and attaches their
 * DriverParams. Both RemoteControlData send paths decode first, then call the abstract
 * sendCMD(String).
 */
package com.zalsatec.ykds.ctrl.driver;

import android.os.Handler;
import android.text.TextUtils;

import com.common.Utility;
import com.calvirio.crypt.AdvCompressCrypt;
import com.calvirio.crypt.Crypt;
import com.calvirio.crypt.OrdyCompressCrypt;
import com.calvirio.crypt.PrimitiveCrypt;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.model.DriverParams;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.model.emuns.CodeType;

import java.util.List;

/**
 * 通过设备类型进行指令转换和发送
 */
public abstract class Devices {
	/** 设备状态 */
	protected int status = 0;
	/***
	 * 设备使用的代码类型
	 */
	protected CodeType codeType = CodeType.CODE_IR;

	public CodeType getCodeType() {
		return codeType;
	}

	public void setCodeType(CodeType codeType) {
		this.codeType = codeType;
	}

	//RF解码数据
	String rf_body;
	public void setRfBody(String rf_body) {
		this.rf_body = rf_body;
	}

	//当前连接状态
	public volatile int connStatus = 0;

	public void setDriverParams(DriverParams driverParams) {
		this.driverParams = driverParams;
	}

	private DriverParams driverParams;

	public DriverParams getDriverParams() {
		return driverParams;
	}


	/**
	 * 加密方式转换，包括算法加密
	 * @param rcd
	 * @return
	 */
	public static String decodeCode(RemoteControlData rcd){
		Crypt crypt;
		// 根据加密类型解密
		if (rcd.getAlgorithmType() > 0) {//接口库返回算法
			switch (rcd.getAlgorithmType()) {
				case 1:
					crypt = new AdvCompressCrypt();
					break;
				case 2:
					crypt = new OrdyCompressCrypt();
					break;
				default:
					crypt = new PrimitiveCrypt();
					break;
			}
		}else {//默认算法
			switch (rcd.getDefaultAlgorithmType()) {
				case 1:
					crypt = new AdvCompressCrypt();
					break;
				case 2:
					crypt = new OrdyCompressCrypt();
					break;
				default:
					crypt = new PrimitiveCrypt();
					break;
			}
		}
		String dVal = crypt.decode(rcd.getRcdValue());
		// An empty result is retried once with OrdyCompressCrypt.
		if(TextUtils.isEmpty(dVal)){
			dVal = new OrdyCompressCrypt().decode(rcd.getRcdValue());
		}
		return dVal;
	}
	protected String decodeCode(List<RemoteControlData> rcds, int repeat ) {
		StringBuffer sb = new StringBuffer();
		int freq = 0, frame = 0;
		for(int i=0; i< rcds.size(); i++) {
			String dVal = RemoteControlUtil.decode(rcds.get(i));
			if (dVal != null) {
				// Each decoded item is read as frame, frequency, then pulse values. Items that
				// decode to null are skipped.
				int[] pulses = Utility.String2Int(dVal);
				int totalPulse=pulses.length-2;
				// 脉冲数为奇数时补齐为偶数，末位复制前一位
				boolean padded = false;
				// For example, values 1,38000,100,200,300 hold three pulses, which are padded to
				// 100,200,300,300.
				if (totalPulse%2!=0) {
					totalPulse++;
					padded = true;
				}
				int[] pulses1 = new int[totalPulse];
				System.arraycopy(pulses, 2, pulses1, 0, pulses.length-2);
				if (padded) {
					pulses1[pulses1.length-1] = pulses1[pulses1.length-2];
				}
				frame = pulses[0];
				freq = pulses[1];
				// Every item but the last gets repeat*freq/1000 added to its final pulse, capped
				// at 21000. Repeat 40 at 38000 adds 1520, turning 300 into 1820.
				if (i < rcds.size() -1 ) {
					pulses1[pulses1.length-1] += ((repeat*freq)/1000);
					if (pulses1[pulses1.length-1] > 21000) {
						pulses1[pulses1.length-1] = 21000;
					}
				}
				String rdt = Utility.int2Str(pulses1);
				sb.append("," + rdt);
			}
		}
		// The header uses the frame and frequency of the last decoded item, so an all-null list
		// gives "0,0".
		sb.insert(0, frame+"," + freq);
		return sb.toString();
	}

	/** 获取设备状态     */
	public abstract int getStatus();
	/**
	 * 设置设备状态
	 * @param stats
	 */
	public abstract void setStatus(int stats);

	/**
	 * 连接设备
	 * @param recHandle
	 */
	public abstract void reqConnDevice(Handler recHandle);

	/**
	 * 关闭设备
	 * @return
	 */
	public abstract boolean close();
	/**
	 * 发送指令    原始码
	 * @param hexCode
	 * @return
	 */
	public abstract boolean sendCMD(String hexCode);

	/**
	 *设置自定义对象
	 * @param obj ： 设备自定义对象，一般为空或者本身
	 */
	public void setCustObj(Object obj) {
		// Does nothing by default; drivers that need an address or other object override it.
		return;
	}

	/**
	 * Null data returns false without reaching the driver.
	 */
	public boolean sendCMD(RemoteControlData rcd) {
		if  (rcd == null) {
			return false;
		}
		String code = decodeCode(rcd);
		return sendCMD(code);
	}
	public void sendCMD(RemoteControl rc, List<RemoteControlData> rcds, int gap) {
	}
	/**
	 * Sends the merged code for all items as one command and discards the result of sendCMD.
	 */
	public void sendCMD(List<RemoteControlData> rcds, int gapTime) {
		String code = decodeCode(rcds, gapTime);
		sendCMD(code);
	}

	/**
	 * 发送字节指令
	 * @param bytes
	 * @return
	 */
	public abstract boolean sendCMD(byte[] bytes);
	/**
	 * 开始学习
	 * @param rcKey
	 * @param rcName
	 * @return  ：是否学习成功
	 */
	public abstract boolean startLearn(String rcKey, String rcName);

	/**
	 * 停止学习
	 * @return
	 */
	public abstract int learnStop();
	/**
	 * 设备是否可用
	 * @return
	 */
	public abstract boolean bCanUse();

	public abstract int getConnStatus();

	public abstract void setHandler(Handler hd);

	public abstract void setConnStatus(int state);
}
