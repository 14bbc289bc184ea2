/*
 * Holds the fixed byte codes and the index-to-label tables for air conditioner settings: mode, fan
 * amount, fixed and swinging wind direction, power and key codes. The constructor fills six
 * HashMaps once, and the getters then hand the same arrays and maps to every caller. Each label
 * table uses keys starting at 0, and where a same-named byte array exists it has as many entries
 * as the table.
 */
package com.norvelor.live.entities;

import java.util.HashMap;
import java.util.Map;

/**
 * 空调控制字节
 *
 */
public class AirConditionControlByte {
    private final String AIRCON = "aircon";

    private final byte[] airQuantity = new byte[]{1, 2, 3, 4};
    private final byte[] notautoWindDirection = new byte[]{2, 3, 1};
    private final byte[] autoWindDirection = new byte[]{1, 0};
    private final byte[] OPenOrClose = new byte[]{0x00, 0x01};
    private final byte[] changeKey = new byte[]{0x01, 0x02, 0x03, 0x04, 0x05, 0x06, (byte) 0x07};
    private final byte[] mode = new byte[]{0x01, 0x02, 0x03, 0x04, 0x05};

    //模式
    private Map<Integer, String> modeMap;
    //风量
    private Map<Integer, String> airQuantityMap;
    //风向(非风量扫描值)
    private Map<Integer, String> notautoWindDirectionMap;
    //风向(扫描值)
    private Map<Integer, String> autoWindDirectionMap;


    //htc模式
    private Map<Integer, String> modehtcMap;

    //htc中国模式
    private Map<Integer, String> modehtcChinaMap;


    /**
     * Every map field stays null until its init method runs, so a new table needs a matching call
     * here; the calls assign separate fields and read none of the others, so their order does not
     * matter.
     */
    public AirConditionControlByte() {
        initmodeMap();
        initairQuantityMap();
        initnotautoWindDirectionMap();
        initautoWindDirectionMapMap();
        inithtcmodeMap();
        inithtcChinamodeMap();
    }

    /**
     * Two entries, keys 0 and 1, the same count as the autoWindDirection array.
     */
    private void initautoWindDirectionMapMap() {
        autoWindDirectionMap = new HashMap<>();
        autoWindDirectionMap.put(0, "自动扫风");
        autoWindDirectionMap.put(1, "扫风停止");
    }

    private void initnotautoWindDirectionMap() {
        notautoWindDirectionMap = new HashMap<>();
        notautoWindDirectionMap.put(0, "中");
        notautoWindDirectionMap.put(1, "向下");
        notautoWindDirectionMap.put(2, "向上");
    }

    private void initairQuantityMap() {
        airQuantityMap = new HashMap<>();
        airQuantityMap.put(0, "自动");
        airQuantityMap.put(1, "低");
        airQuantityMap.put(2, "中");
        airQuantityMap.put(3, "高");
    }

    private void initmodeMap() {
        modeMap = new HashMap<>();
        modeMap.put(0, "自动");
        modeMap.put(1, "制冷");
        modeMap.put(2, "抽湿");
        modeMap.put(3, "送风");
        modeMap.put(4, "制热");
    }


    /**
     * Htc模式
     */
    private void inithtcmodeMap() {
        modehtcMap = new HashMap<>();
        // Values are single-letter codes rather than display labels, under the same keys 0 and 1
        // that modehtcChinaMap uses.
        modehtcMap.put(0, "r");
        modehtcMap.put(1, "h");
    }

    private void inithtcChinamodeMap() {
        modehtcChinaMap = new HashMap<>();
        modehtcChinaMap.put(0, "制冷");
        modehtcChinaMap.put(1, "制热");
    }

    public String getAIRCON() {
        return AIRCON;
    }

    /**
     * Returns the field itself, not a copy, so writing into the returned array changes what every
     * later call sees on this instance.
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

    /**
     * Returns the live HashMap: a caller that puts or removes entries changes it for all other
     * users of this instance, and a lookup with a key outside 0 to 4 returns null.
     */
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
}
