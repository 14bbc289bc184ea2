/*
 * Builds fixed tables for air conditioner control: byte arrays of control values and
 * Integer-to-code maps for mode, fan speed and wind direction. All maps are filled in the
 * constructor, and one of them reads string resources through the Context. The getters hand back
 * the internal arrays and maps themselves, so writes through them change the tables for every user
 * of this instance.
 */
package com.zalsatec.ykds.ctrl.model.airv1;

import android.content.Context;

import com.zalsatec.ykds.sys.utils.ResourceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 空调控制字节及模式标准码
 *
 */
public class AirConditionControlByte {

	/**
	 * Kept after construction, but read only while building modehtcChinaMap.
	 */
	private Context context;

	/**
	 * air
	 */
	private final String AIRCON = "aircon";

	/**
	 * 空调模式风量
	 */
	private final byte[] airQuantity = new byte[]{1, 2, 3, 4};

	/**
	 * 空调模式风向 非自动
	 */
	private final byte[] notautoWindDirection = new byte[]{2, 3, 1};
	
	/**
	 * 空调模式风向 （auto）
	 */
	private final byte[] autoWindDirection = new byte[]{1, 0};

	/**
	 * 空调风量 正负
	 */
	private final byte[] OPenOrClose = new byte[]{0, 1};

	/**
	 * 空调模式
	 */
	private final byte[] changeKey = new byte[]{1, 2, 3, 4, 5, 6, 7};

	/**
	 * 风模式(制冷，制热，送风)
	 */
	private final byte[] mode = new byte[]{1, 2, 3, 4, 5};

	/**
	 * 风模式标准码
	 */
	private Map<Integer, String> modeMap;

	/**
	 * 风量标准码
	 */
	private Map<Integer, String> airQuantityMap;

	/**
	 * 风向（非自动）标准码
	 */
	private Map<Integer, String> notautoWindDirectionMap;
	/**
	 * 风向（自动）标准码
	 */
	private Map<Integer, String> autoWindDirectionMap;
	/**
	 * htc 模式标准码
	 */
	private Map<Integer, String> modehtcMap;
	/**
	 * htc 模式名称(中文)
	 */
	private Map<Integer, String> modehtcChinaMap;
	/**
	 * 初始化各标准码映射
	 * 
	 * @param context
	 */
	public AirConditionControlByte(Context context) {
		// The context is assigned before the init calls because inithtcChinamodeMap reads it.
		this.context = context;
		initmodeMap();
		initairQuantityMap();
		initnotautoWindDirectionMap();
		initautoWindDirectionMapMap();
		inithtcmodeMap();
		inithtcChinamodeMap();
	}
	/**
	 * Only keys 0 and 1 exist here, so a HashMap lookup with any other key returns null.
	 */
	private void initautoWindDirectionMapMap() {
		autoWindDirectionMap = new HashMap<>();
		autoWindDirectionMap.put(0,"l0"); 
		autoWindDirectionMap.put(1,"l1"); 
		
	}
	private void initnotautoWindDirectionMap() {
		notautoWindDirectionMap= new HashMap<>();
		notautoWindDirectionMap.put(0,"u0"); 
		notautoWindDirectionMap.put(1,"u1"); 
		notautoWindDirectionMap.put(2,"u2"); 
		
		
	}
	private void initairQuantityMap() {
		airQuantityMap= new HashMap<>();
		 airQuantityMap.put(0,"s0"); 
		 airQuantityMap.put(1,"s1"); 
		 airQuantityMap.put(2,"s2"); 
		 airQuantityMap.put(3,"s3"); 
		
	}
	/**
	 * modeMap and modehtcMap use the same five letters in different orders. For example, index 0
	 * is "a" here but "r" in modehtcMap, so an index is only valid with the map it was computed
	 * for.
	 */
	private void initmodeMap() {
		modeMap= new HashMap<>();
		modeMap.put(0,"a"); 
		modeMap.put(1,"r"); 
		modeMap.put(2,"w"); 
		modeMap.put(3,"d"); 
		modeMap.put(4,"h"); 
		
	}
	private void inithtcmodeMap() {
		modehtcMap= new HashMap<>();
		modehtcMap.put(0,"r"); 
		modehtcMap.put(1,"h"); 
		modehtcMap.put(2,"a"); 
		modehtcMap.put(3,"d"); 
		modehtcMap.put(4,"w"); 
		
	}
	/**
	 * The keys line up with modehtcMap, 0 to 4. The first three labels come from string resources
	 * looked up by name through ResourceManager, and the last two are fixed literals.
	 */
	private void inithtcChinamodeMap() {
		modehtcChinaMap= new HashMap<>();
		modehtcChinaMap.put(0,context.getString(ResourceManager.getIdByName(context, ResourceManager.string, "refrigeration"))); 
		modehtcChinaMap.put(1,context.getString(ResourceManager.getIdByName(context, ResourceManager.string, "hot_temp"))); 
		modehtcChinaMap.put(2,context.getString(ResourceManager.getIdByName(context, ResourceManager.string, "automatic"))); 
		modehtcChinaMap.put(3,"抽湿"); 
		modehtcChinaMap.put(4,"送风"); 

	}

	/**
	 * final only fixes the array reference, so the contents of these returned arrays can still be
	 * changed by callers.
	 */
	public byte[] getAutoWindDirection() {
		return autoWindDirection;
	}

	public byte[] getAirQuantity() {
		return airQuantity;
	}

	public byte[] getNotautoWindDirection() {
		return notautoWindDirection;
	}

	public byte[] getOPenOrClose() {
		return OPenOrClose;
	}

	public byte[] getChangeKey() {
		return changeKey;
	}

	public byte[] getMode() {
		return mode;
	}

	public Map<Integer, String> getModeMap() {
		return modeMap;
	}

	public Map<Integer, String> getAirQuantityMap() {
		return airQuantityMap;
	}

	public Map<Integer, String> getNotautoWindDirectionMap() {
		return notautoWindDirectionMap;
	}

	public Map<Integer, String> getAutoWindDirectionMap() {
		return autoWindDirectionMap;
	}

	public Map<Integer, String> getModehtcMap() {
		return modehtcMap;
	}

	public Map<Integer, String> getModehtcChinaMap() {
		return modehtcChinaMap;
	}
	public String getAIRCON() {
		return AIRCON;
	}

}
