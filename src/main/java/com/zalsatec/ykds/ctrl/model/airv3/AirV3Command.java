/*
 * Drives an air-conditioner remote from a table of codes whose keys join six segments, and tracks
 * the remote's current selection as one index per setting. On first use, initKeySet scans every
 * key to collect the values each setting can take, both overall and per mode, along with the
 * distinct segment-presence shapes; initKey then copies those values into ordered lists. Each next
 * or previous call moves one index through getNextIndex, and getTempTemplate joins the selected
 * values back into a key and looks up its code, trying each known shape when the full key is
 * missing. getCurrStatus, setCurrStatus and parseValue convert between these indices and an Air
 * object.
 */
package com.zalsatec.ykds.ctrl.model.airv3;

import android.text.TextUtils;

import com.common.Utility;
import com.zalsatec.ykds.ctrl.iclass.OnAirClickListener;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.model.air.Air;
import com.zalsatec.ykds.ctrl.model.air.AirConCatogery;
import com.zalsatec.ykds.ctrl.model.air.AirEvent;
import com.zalsatec.ykds.ctrl.model.air.AirKey;
import com.zalsatec.ykds.ctrl.model.air.AirStatus;
import com.zalsatec.ykds.sys.utils.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 码表 key 格式：模式_风速_温度_上下扫风_左右扫风_睡眠
 * 含 * 的 key 为单独的扫风码
 */

public class AirV3Command implements AirEvent, Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Ordered power values. After initKey sorts them lexicographically they read "off", "on", so
     * index 0 is off and index 1 is on, which getRcData and getTempTemplate rely on.
     */
    private List<String> keyPower = new ArrayList<String>();

    /**
     * Ordered value lists walked by the index fields. The speed, temperature and both swing lists
     * are replaced with the current mode's values whenever the mode changes.
     */
    private List<String> keySpeed = new ArrayList<String>();
    private List<String> keyTemp = new ArrayList<String>();

    private List<String> keyMode = new ArrayList<String>();
    private List<String> keyWindUp = new ArrayList<String>();
    private List<String> keyWindLeft = new ArrayList<String>();

    /**
     * Sleep values have no sort case in initKey, so their order is whatever the set yields.
     */
    private List<String> keySleep = new ArrayList<String>();

    // 当前支持的key值
    private Set<String> keyRealPower = new HashSet<String>();

    /**
     * Distinct non-empty values found in the table for each setting across all modes. They seed
     * the lists once and give getCatogerySize its counts.
     */
    private Set<String> keyRealMode = new HashSet<String>();
    private Set<String> keyRealSpeed = new HashSet<String>();
    private Set<String> keyRealTemp = new HashSet<String>();
    private Set<String> keyRealWindUp = new HashSet<String>();
    private Set<String> keyRealWindLeft = new HashSet<String>();

    private Set<String> keyRealSleep = new HashSet<String>();

    //模式下的风速
    private Set<String> aSpeed = new HashSet<String>();
    private Set<String> hSpeed = new HashSet<String>();
    private Set<String> rSpeed = new HashSet<String>();
    private Set<String> wSpeed = new HashSet<String>();
    private Set<String> dSpeed = new HashSet<String>();

    // key值当前index
    private int indexPower = 0;

    /**
     * Cursor into the matching list. getTempTemplate treats an index at or past the list end as an
     * empty segment rather than failing.
     */
    private int indexSpeed = 0;
    private int indexTemp = 0;

    private int indexMode = 0;
    private int indexWindup = 0;
    private int indexWindLeft = 0;

    private int indexSleep = 0;
    /**
     * Last code found by getTempTemplate, returned to the caller and kept between calls.
     */
    private RemoteControlData template = null;

    /**
     * Code table supplied by the caller and only read here; every code lookup in this class goes
     * through it.
     */
    private HashMap<String, RemoteControlData> srcCode;
    /**
     * Becomes true once any table key contains "*"; it then routes swing presses to the standalone
     * swing codes and widens the per-mode shapes.
     */
    private boolean specMode = false;
    /**
     * Distinct segment-presence shapes in the table, in the order their keys were met, tried one
     * by one when an exact key is missing.
     */
    private ArrayList<AirV3KeyMode> v3KeyModes = new ArrayList<AirV3KeyMode>();
    /**
     * Last key string looked up, reported by getCurrStatus even when no code matched it.
     */
    private String keyValue = "";


    public AirV3Command(HashMap<String, RemoteControlData> srcCode) {
        this.srcCode = srcCode;
    }

    public void printKey() {
        if (srcCode != null && srcCode.size() > 0) {
            Iterator<String> iterator = srcCode.keySet().iterator();
            StringBuffer sb = new StringBuffer();
            List<String> subKeyList = new ArrayList<String>();
            while (iterator.hasNext()) {
                String str = iterator.next();
                subKeyList.add(str);
            }
            Collections.sort(subKeyList, new Comparator<String>() {
                public int compare(String o1, String o2) {
                    return o1.compareTo(o2);
                }
            });

            sb.append("");
        }

    }

    /**
     * Builds the lists only while keyPower is empty, so a table that yields values is scanned
     * once; an empty table leaves keyPower empty and the empty scan reruns on each call.
     * initKeySet must fill the sets before initKey copies them.
     */
    private void initKeys() {
        if (Utility.isEmpty(keyPower)) {
            initKeySet();

            initKey(keyPower, "POWER", keyRealPower);

            initKey(keyMode, "MODE", keyRealMode);
            initKey(keySpeed, "SPEED", keyRealSpeed);
            initKey(keyTemp, "TEMP", keyRealTemp);
            initKey(keyWindUp, "WINDU", keyRealWindUp);
            initKey(keyWindLeft, "WINDL", keyRealWindLeft);
            initKey(keySleep, "SLEEP", keyRealSleep);
        }
    }

    /**
     * Appends each set member to the list, then sorts by type: temperatures numerically, modes by
     * AirV3Constants.getModeIndex, and the other types lexicographically; SLEEP has no case and
     * stays in set order.
     */
    private void initKey(List<String> listKey, String type, Set<String> sets) {
        for (String sr : sets) {
            listKey.add(sr);
        }
        if (listKey != null && listKey.size() > 0) {

            switch (type) {
                case "POWER":
                    Collections.sort(listKey, new Comparator<String>() {
                        public int compare(String o1, String o2) {
                            return o1.compareTo(o2);
                        }
                    });
                    break;
                case "TEMP":
                    // Parses both values as integers so "9" sorts before "16"; a pair where either
                    // fails to parse, such as an empty segment, compares as equal.
                    Collections.sort(listKey, new Comparator<String>() {
                        public int compare(String o1, String o2) {
                            int v1 = 0;
                            int v2 = 0;
                            try {
                                v1 = Integer.valueOf(o1);
                                v2 = Integer.valueOf(o2);
                            } catch (Exception e) {
                                return 0;
                            }
                            return v1 - v2;
                        }
                    });
                    break;
                case "MODE":
                    // Orders modes by their position in AirV3Constants rather than alphabetically.
                    Collections.sort(listKey, new Comparator<String>() {
                        public int compare(String o1, String o2) {
                            return AirV3Constants.getModeIndex(o1) - AirV3Constants.getModeIndex(o2);
                        }
                    });
                    break;
                case "SPEED":
                    Collections.sort(listKey, new Comparator<String>() {
                        public int compare(String o1, String o2) {
                            return o1.compareTo(o2);
                        }
                    });
                    break;
                case "WINDU":
                    Collections.sort(listKey, new Comparator<String>() {
                        public int compare(String o1, String o2) {
                            return o1.compareTo(o2);
                        }
                    });
                    break;
                case "WINDL":
                    Collections.sort(listKey, new Comparator<String>() {
                        public int compare(String o1, String o2) {
                            return o1.compareTo(o2);
                        }
                    });
                    break;
            }
        }

    }

    /**
     * 获取下一个值
     *
     * @return RemoteControlData
     */
    @Override
    public RemoteControlData getNextValueByCatogery(AirConCatogery airConCatogery) {
        // Steps the category forward one place, wrapping except for temperature, which stops at
        // its end, and returns the code for the resulting state.
        return getKeyCode(airConCatogery, true);
    }


    /**
     * 获取上一个值
     *
     * @return RemoteControlData
     */
    @Override
    public RemoteControlData getForwardValueByCatogery(AirConCatogery airConCatogery) {
        // Same as the forward step but one place back.
        return getKeyCode(airConCatogery, false);
    }

    /**
     * Runs initKeys first so the lists exist, moves the chosen index, then lets getTempTemplate
     * build and look up the key for the whole state; flag true means forward.
     */
    private RemoteControlData getKeyCode(AirConCatogery airConCatogery, boolean flag) {
        initKeys();
        switch (airConCatogery) {
            case Power:
                // The returned index is not needed here; getTempTemplate checks the power index
                // range itself.
                getNextIndex(airConCatogery, indexPower, keyPower, flag);
                break;
            case Mode:
                // A negative result means the mode list is empty, so no mode-specific lists are
                // swapped in.
                if (getNextIndex(airConCatogery, indexMode, keyMode, flag) < 0) {
                    break;
                }
                String modeKey = keyMode.get(indexMode);
                // Replaces the speed, temperature and both swing lists with the values seen for
                // this mode and zeroes their indices, so each setting restarts at its first value
                // under the new mode; a mode letter outside these five keeps the old lists and
                // indices.
                if (modeKey.equals("a")) {
                    resetList(aSpeedSet, keySpeed);
                    resetList(aTempSet, keyTemp);
                    resetList(aUSet, keyWindUp);
                    resetList(aLSet, keyWindLeft);
                } else if (modeKey.equals("d")) {
                    resetList(dSpeedSet, keySpeed);
                    resetList(dTempSet, keyTemp);
                    resetList(dUSet, keyWindUp);
                    resetList(dLSet, keyWindLeft);
                } else if (modeKey.equals("h")) {
                    resetList(hSpeedSet, keySpeed);
                    resetList(hTempSet, keyTemp);
                    resetList(hUSet, keyWindUp);
                    resetList(hLSet, keyWindLeft);
                } else if (modeKey.equals("r")) {
                    resetList(rSpeedSet, keySpeed);
                    resetList(rTempSet, keyTemp);
                    resetList(rUSet, keyWindUp);
                    resetList(rLSet, keyWindLeft);
                } else if (modeKey.equals("w")) {
                    resetList(wSpeedSet, keySpeed);
                    resetList(wTempSet, keyTemp);
                    resetList(wUSet, keyWindUp);
                    resetList(wLSet, keyWindLeft);
                }
                // For a temperature list longer than ten entries the cursor is placed on "26" when
                // present; a list "16" to "30" has 15 entries and puts it at index 10. Otherwise
                // it stays where resetList left it.
                if (keyTemp.size() > 10) {
                    int index = 0;
                    for (String str : keyTemp) {
                        if ("26".equals(str)) {
                            indexTemp = index;
                            break;
                        }
                        index++;
                    }
                }
                break;
            case Speed:
                getNextIndex(airConCatogery, indexSpeed, keySpeed, flag);
                break;
            case Temp:
                getNextIndex(airConCatogery, indexTemp, keyTemp, flag);
                break;
            case WindUp:
                getNextIndex(airConCatogery, indexWindup, keyWindUp, flag);
                break;
            case WindLeft:
                getNextIndex(airConCatogery, indexWindLeft, keyWindLeft, flag);
                break;
            case Sleep:
                getNextIndex(airConCatogery, indexSleep, keySleep, flag);
                break;
        }
        return getTempTemplate(airConCatogery);
    }

    /**
     * Copies and sorts the set into the list only when the set has values, so an empty per-mode
     * set keeps the previous list; the four indices are zeroed in either case.
     */
    private void resetList(Set<String> set, List<String> list) {
        if (set.size() > 0) {
            list.clear();
            for (String word : set) {
                list.add(word);
            }
            Collections.sort(list, new Comparator<String>() {
                public int compare(String o1, String o2) {
                    return o1.compareTo(o2);
                }
            });
        }
        indexSpeed = 0;
        indexTemp = 0;
        indexWindup = 0;
        indexWindLeft = 0;
    }

    /**
     * 按开关状态 on / off 取对应的码
     */
    @Override
    public RemoteControlData getRcData(String status) {
        // Maps "on" to index 1 and "off" to index 0 within keyPower, which sorts to "off", "on".
        // When keyPower is empty a fresh RemoteControlData is returned, and a table without that
        // key yields null from the map.
        initKeys();

        RemoteControlData rcData = new RemoteControlData();
        int rcIndex = 0;
        if (status.equals("on")) {
            rcIndex = 1;
        } else if (status.equals("off")) {
            rcIndex = 0;
        } else {
            rcIndex = -1;
        }
        if (!Utility.isEmpty(keyPower)) {
            rcData = srcCode.get(keyPower.get(rcIndex));
        }

        return rcData;
    }

    /**
     * Receives the split key each time getTempTemplate finds a code through a composed key; the
     * power-off and standalone swing paths do not notify it.
     */
    private OnAirClickListener onAirClickListener;

    /**
     * @param onAirClickListener the onAirClickListener to set
     */
    public void setOnAirClickListener(OnAirClickListener onAirClickListener) {
        this.onAirClickListener = onAirClickListener;
    }


    /**
     * Looks up the code for the current state of all settings, remembering the key it tried in
     * keyValue and the code in template.
     */
    private RemoteControlData getTempTemplate(AirConCatogery airConCatogery) {
        switch (airConCatogery) {
            case Power:
                // An out-of-range power index returns null before keyValue or template change.
                if (keyPower.size() - 1 < indexPower) {
                    return null;
                }
                keyValue = keyPower.get(indexPower);
                template = srcCode.get(keyPower.get(indexPower));
                // Index 0 is "off", whose code stands alone. Any other power index falls through
                // to rebuild the full state key, so turning on resends the current mode, speed,
                // temperature and swings.
                if (indexPower == 0) {
                    return template;
                }
                // 开机时继续按当前各项状态组合出完整的 key
            case Mode:
            case Speed:
            case Temp:
            case WindUp:
            case WindLeft:
            case Sleep:
                String modeKey = "";
                String speedKey = "";
                String tempKey = "";
                String uKey = "";
                String lKey = "";
                String sleepKey = "";

                // Each segment is empty when its index is outside its list, and sleep falls back
                // to "p0".
                if (indexMode < keyMode.size()) {
                    modeKey = keyMode.get(indexMode);
                }
                if (indexSpeed < keySpeed.size()) {
                    speedKey = keySpeed.get(indexSpeed);
                }
                if (indexWindLeft < keyWindLeft.size()) {
                    lKey = keyWindLeft.get(indexWindLeft);
                }
                if (indexWindup < keyWindUp.size()) {
                    uKey = keyWindUp.get(indexWindup);
                }
                if (indexSleep < keySleep.size()) {
                    sleepKey = keySleep.get(indexSleep);
                } else {
                    sleepKey = "p0";
                }
                if (indexTemp < keyTemp.size()) {
                    tempKey = keyTemp.get(indexTemp);
                }
                // A setting for which isSpecMode finds a standalone wildcard code is left blank in
                // the composed key.
                String keyObject = (isSpecMode(AirConCatogery.Mode) ? "" : modeKey) + "_" +
                        (isSpecMode(AirConCatogery.Speed) ? "" : speedKey) + "_" +
                        (isSpecMode(AirConCatogery.Temp) ? "" : tempKey) + "_" +
                        (isSpecMode(AirConCatogery.WindUp) ? "" : uKey) + "_" +
                        (isSpecMode(AirConCatogery.WindLeft) ? "" : lKey) + "_" +
                        (isSpecMode(AirConCatogery.Sleep) ? "" : sleepKey);

                // With wildcard codes present, swing presses send the standalone swing code
                // instead of the full state. The left-right value is tried in the fifth segment
                // first, then in the fourth, for tables that keep both swings there; the result
                // may be null and the listener is not called.
                if (specMode) {
                    if (airConCatogery == AirConCatogery.WindUp || airConCatogery == AirConCatogery.WindLeft) {
                        if (airConCatogery == AirConCatogery.WindUp) {
                            String result = "*_*_*_" + uKey + "_*_*";
                            keyValue = result;
                            template = srcCode.get(result);
                            return template;
                        } else if (airConCatogery == AirConCatogery.WindLeft) {
                            String result = "*_*_*_*_" + lKey + "_*";
                            keyValue = result;
                            template = srcCode.get(result);
                            if (template == null) {
                                result = "*_*_*_" + lKey + "_*_*";
                                keyValue = result;
                                template = srcCode.get(result);
                            }
                            return template;
                        }
                    }
                }
                keyValue = keyObject;
                template = srcCode.get(keyObject);

                // When the exact key is absent, each shape blanks the segments it lacks; a shape
                // with only mode and temperature turns state h, 26 into "h__26___". The first hit
                // wins, and if none hits the template stays null.
                if (template == null) {
                    // 按码表中出现过的各种 key 组成方式依次尝试
                    for (AirV3KeyMode mode : v3KeyModes) {
                        keyObject = new StringBuffer()
                                .append(mode.isMode() ? modeKey : "")
                                .append("_")
                                .append(mode.isSpeed() ? speedKey : "")
                                .append("_")
                                .append(mode.isTemp() ? tempKey : "")
                                .append("_")
                                .append(mode.isU() ? uKey : "")
                                .append("_")
                                .append(mode.isL() ? lKey : "")
                                .append("_")
                                .append(mode.isSleep() ? sleepKey : "")
                                .toString();
                        template = srcCode.get(keyObject);

                        if (template != null) {
                            Logger.e("BlueTooth", keyObject);
                            if (onAirClickListener != null) {
                                // String.split drops trailing empty strings, so for "h__26___" the
                                // listener gets three items: "h", "", "26".
                                onAirClickListener.onAirClick(keyObject.split("_"));
                            }
                            break;
                        }
                    }
                } else {
                    Logger.e("BlueTooth", keyObject);
                    if (onAirClickListener != null) {
                        onAirClickListener.onAirClick(keyObject.split("_"));
                    }
                }
                break;
        }
        // When Utility.isEmpty reports no code for a power press, the plain power code is taken,
        // so an on press with no matching state key still sends the table's "on" code; other
        // categories return the empty result as is.
        if (Utility.isEmpty(template)) {
            switch (airConCatogery) {
                case Power:
                    template = srcCode.get(keyPower.get(indexPower));
                    break;
            }
        }
        return template;
    }

    /**
     * 获取下一个或上一个index
     *
     * @return int 新的index，列表为空时返回 -1
     */
    private int getNextIndex(AirConCatogery airConCatogery, int indexKey, List<String> listKey, boolean flag) {
        // Computes the neighbour index and writes it to the field named by the category, since
        // indexKey is only a copy. Past either end temperature stops and the rest wrap: with 3
        // entries, forward from 2 gives 0 for speed but 2 for temperature, and back from 0 gives 2
        // for speed but 0 for temperature. An empty list returns -1 and leaves the field alone.
        int result = indexKey;
        if (flag) {
            result = result + 1;
        } else {
            result = result - 1;
        }

        int maxSize = listKey.size();
        if (maxSize == 0)
            return -1;

        if (result > (maxSize - 1)) {
            if (AirConCatogery.Temp == airConCatogery) {
                result = (maxSize - 1);
            } else {
                result = 0;
            }
        }

        if (result < 0) {
            if (AirConCatogery.Temp == airConCatogery) {
                result = 0;
            } else {
                result = (maxSize - 1);
            }
        }

        switch (airConCatogery) {
            case Power:
                indexPower = result;
                break;
            case Mode:
                indexMode = result;
                break;
            case Speed:
                indexSpeed = result;
                break;
            case Temp:
                indexTemp = result;
                break;
            case WindUp:
                indexWindup = result;
                break;
            case WindLeft:
                indexWindLeft = result;
                break;
            case Sleep:
                indexSleep = result;
                break;
        }
        return result;
    }


    /**
     * 获取当前值
     *
     * @return String
     */
    @Override
    public String getCurrValue(AirConCatogery airConCatogery) {
        // Reads the selected value of a category without moving it, building the lists first if
        // needed.
        initKeys();
        String modeValue = null;
        switch (airConCatogery) {
            case Power:
                modeValue = getCurrIndexKey(indexPower, keyPower);
                break;
            case Mode:
                modeValue = getCurrIndexKey(indexMode, keyMode);
                break;
            case Speed:
                modeValue = getCurrIndexKey(indexSpeed, keySpeed);
                break;
            case Temp:
                modeValue = getCurrIndexKey(indexTemp, keyTemp);
                break;
            case Sleep:
                modeValue = getCurrIndexKey(indexSleep, keySleep);
                break;
            case WindUp:
                modeValue = getCurrIndexKey(indexWindup, keyWindUp);
                break;
            case WindLeft:
                modeValue = getCurrIndexKey(indexWindLeft, keyWindLeft);
                break;
        }
        return modeValue;
    }

    private String getCurrIndexKey(int indexKey, List<String> listKey) {
        // Returns "无" when the list is empty or the index runs past its end.
        if (!Utility.isEmpty(listKey) && indexKey < listKey.size()) {
            return listKey.get(indexKey);
        } else {
            return "无";
        }
    }


    /**
     * 获取当前模式下每项的个数
     */
    public int getCatogerySize(AirConCatogery airConCatogery) {
        // Mode, speed and both swings count distinct table values across all modes, not the
        // current mode's lists; power, temperature and sleep report the length of the matching
        // AirV3Constants array.
        int size = 0;
        switch (airConCatogery) {
            case Power:
                size = getCatogerySize(keyRealPower, AirV3Constants.POWER);
                break;
            case Mode:
                size = keyRealMode.size();
                break;
            case Speed:
                size = keyRealSpeed.size();
                break;
            case Temp:
                size = getCatogerySize(keyRealTemp, AirV3Constants.TEMP);
                break;
            case Sleep:
                size = getCatogerySize(keyRealSleep, AirV3Constants.SLEEP);
                break;
            case WindUp:
                size = keyRealWindUp.size();
                break;
            case WindLeft:
                size = keyRealWindLeft.size();
                break;
        }
        return size;
    }

    /**
     * 温度、睡眠、电源 的特殊处理：返回常量表的个数
     */
    private int getCatogerySize(Set<String> keyRealTemp2, String[] temp) {
        keyRealTemp2.size();
        keyRealTemp2.contains("*");
        // Only the constant array's length decides the result.
        return temp.length;
    }


    @Override
    public AirStatus getCurrStatus() {
        // Pairs each index with its value string, so a setting whose list is empty shows "无", and
        // attaches the last key tried.
        AirStatus status = new AirStatus();
        status.setPower(new AirKey(indexPower, getCurrValue(AirConCatogery.Power)));
        status.setMode(new AirKey(indexMode, getCurrValue(AirConCatogery.Mode)));
        status.setSpeed(new AirKey(indexSpeed, getCurrValue(AirConCatogery.Speed)));
        status.setTemp(new AirKey(indexTemp, getCurrValue(AirConCatogery.Temp)));
        status.setWindUp(new AirKey(indexWindup, getCurrValue(AirConCatogery.WindUp)));
        status.setWindLeft(new AirKey(indexWindLeft, getCurrValue(AirConCatogery.WindLeft)));

        status.setSleep(new AirKey(indexSleep, getCurrValue(AirConCatogery.Sleep)));
        status.setKeyValue(keyValue);
        return status;
    }

    @Override
    public void setCurrStatus(Air air) {
        // Indices are copied from the Air object with no range check; getTempTemplate and
        // getCurrIndexKey treat an index past a list's end as an empty segment.
        indexPower = air.getAirSwitch();
        indexMode = air.getCurrMode();
        indexSpeed = air.getSpeed();
        indexWindLeft = air.getWindl();
        indexWindup = air.getWindu();
        indexTemp = air.getTemp();
        indexSleep = air.getSleep();
    }

    /**
     * First shape met for each mode letter during initKeySet, widened to include both swings when
     * wildcard codes exist.
     */
    AirV3KeyMode rMode;
    AirV3KeyMode hMode;

    /**
     * @return the rMode
     */
    public AirV3KeyMode getrMode() {
        return rMode;
    }

    /**
     * @return the hMode
     */
    public AirV3KeyMode gethMode() {
        return hMode;
    }

    /**
     * @return the aMode
     */
    public AirV3KeyMode getaMode() {
        return aMode;
    }

    /**
     * @return the wMode
     */
    public AirV3KeyMode getwMode() {
        return wMode;
    }

    /**
     * @return the dMode
     */
    public AirV3KeyMode getdMode() {
        return dMode;
    }

    AirV3KeyMode aMode;
    AirV3KeyMode wMode;
    AirV3KeyMode dMode;

    /**
     * Values seen in each segment for one mode letter, empty segments included, which resetList
     * loads when that mode is selected; in wildcard tables the empty value is later removed from
     * the swing sets.
     */
    Set<String> rSpeedSet = new HashSet<String>();
    Set<String> rTempSet = new HashSet<String>();
    Set<String> rUSet = new HashSet<String>();
    Set<String> rLSet = new HashSet<String>();

    Set<String> hSpeedSet = new HashSet<String>();
    Set<String> hTempSet = new HashSet<String>();
    Set<String> hUSet = new HashSet<String>();
    Set<String> hLSet = new HashSet<String>();

    Set<String> aSpeedSet = new HashSet<String>();
    Set<String> aTempSet = new HashSet<String>();
    Set<String> aUSet = new HashSet<String>();
    Set<String> aLSet = new HashSet<String>();

    Set<String> wSpeedSet = new HashSet<String>();
    Set<String> wTempSet = new HashSet<String>();
    Set<String> wUSet = new HashSet<String>();
    Set<String> wLSet = new HashSet<String>();

    Set<String> dSpeedSet = new HashSet<String>();
    Set<String> dTempSet = new HashSet<String>();
    Set<String> dUSet = new HashSet<String>();
    Set<String> dLSet = new HashSet<String>();

    public Air parseValue(String keyValue2, Air air, boolean powerOn) {
        // Keys whose trailing segments are empty split into fewer than six parts, because
        // String.split drops trailing empties, and then only the switch is set.
        String[] arr = keyValue2.split("_");
        air.setAirSwitch(powerOn ? 1 : 0);
        int mode;
        try {
            if (arr.length == 6) {
                if (air.getAirMode() != null && air.getAirMode().length > 0) {
                    if (!TextUtils.isEmpty(arr[0])) {
                        // Letters map to h=1, a=2, d=3, w=4; "*" keeps the current mode and any
                        // other letter, "r" included, becomes 0.
                        switch (arr[0]) {
                            case "h":
                                mode = 1;
                                break;
                            case "a":
                                mode = 2;
                                break;
                            case "d":
                                mode = 3;
                                break;
                            case "w":
                                mode = 4;
                                break;
                            case "*":
                                mode = air.getCurrMode();
                                break;
                            default:
                                mode = 0;
                                break;
                        }
                        // The mode is applied only when it does not exceed the length of the Air's
                        // mode array; otherwise the key is only logged.
                        if (mode <= air.getAirMode().length) {
                            air.setCurrMode(mode);

                            // Wildcard keys carry no speed or temperature, so these are read only
                            // from full keys. Speed becomes the value's position in keySpeed, -1
                            // when absent, and temperature is offset from 16, so "26" gives 10.
                            if (!keyValue2.contains("*")) {
                                if (!TextUtils.isEmpty(arr[1])) {
                                    Logger.e("if (!TextUtils.isEmpty(arr[1])) {  " + arr[1]);
                                    air.setSpeed(keySpeed.indexOf(arr[1]));
                                }
                                if (!TextUtils.isEmpty(arr[2])) {
                                    air.setTemp(Integer.valueOf(arr[2]) - 16);
                                }
                            }
                            // Swing segments drop their letter and parse the digit, so "u1" sets
                            // 1; a "*" segment leaves the field unchanged.
                            if (!TextUtils.isEmpty(arr[3]) && !arr[3].equals("*")) {
                                air.setWindu(Integer.valueOf(arr[3].replaceAll("u", "")));
                            }

                            if (!TextUtils.isEmpty(arr[4]) && !arr[4].equals("*")) {
                                air.setWindl(Integer.valueOf(arr[4].replaceAll("l", "")));
                            }
                            air.setSleep(0);
                            Logger.e("parseValue:" + air.toString());
                        } else {
                            Logger.e("air.getAirMode().length:" + air.getAirMode().length + air.toString());
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A segment that fails to parse stops the method here; fields set before it keep their
            // new values and the rest stay as they were.
            Logger.e("parseValueException:" + e.getMessage());
        }
        return air;
    }

    private void initKeySet() {
        // An empty table leaves every set empty, power included, so initKeys calls in again next
        // time.
        if (Utility.isEmpty(srcCode)) {
            return;
        }

        // Power has no segment in the key, so its two values are fixed here.
        keyRealPower.add("off");
        keyRealPower.add("on");
        v3KeyModes.clear();
        Iterator<String> keys = srcCode.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();

            // 0.模式 1.风速 2.温度 3.上下扫风 4.左右扫风 5.睡眠
            String[] arr = key.split("_");
            // Wildcard keys only feed swing values: a "u0" or "u1" segment, or an "l0" or "l1"
            // segment, goes into the overall set and into every mode's set, since such a code
            // applies in any mode.
            if (key.contains("*")) {
                if (!Utility.isEmpty(arr[3]) && ("u0".equals(arr[3]) || "u1".equals(arr[3]))) {
                    keyRealWindUp.add(arr[3]);
                    aUSet.add(arr[3]);
                    dUSet.add(arr[3]);
                    wUSet.add(arr[3]);
                    hUSet.add(arr[3]);
                    rUSet.add(arr[3]);
                }

                if (!Utility.isEmpty(arr[4]) && ("l0".equals(arr[4]) || "l1".equals(arr[4]))) {
                    keyRealWindLeft.add(arr[4]);
                    aLSet.add(arr[4]);
                    dLSet.add(arr[4]);
                    wLSet.add(arr[4]);
                    hLSet.add(arr[4]);
                    rLSet.add(arr[4]);
                }

                if (!specMode) {
                    specMode = true;
                }
            } else if (arr.length == 6) {
                // Records which of the six segments are non-empty in this key.
                AirV3KeyMode mode = new AirV3KeyMode(!TextUtils.isEmpty(arr[0]), !TextUtils.isEmpty(arr[1]), !TextUtils.isEmpty(arr[2]), !TextUtils.isEmpty(arr[3]),
                        !TextUtils.isEmpty(arr[4]), !TextUtils.isEmpty(arr[5]));
                // The first key met for each letter decides that mode's shape; later keys with the
                // same letter do not replace it, and key order follows the HashMap's iteration.
                if (rMode == null || hMode == null || aMode == null || wMode == null || dMode == null) {
                    if (!TextUtils.isEmpty(arr[0])) {
                        switch (arr[0]) {
                            case "r":
                                if (rMode == null)
                                    rMode = mode;
                                break;
                            case "h":
                                if (hMode == null)
                                    hMode = mode;
                                break;
                            case "a":
                                if (aMode == null)
                                    aMode = mode;
                                break;
                            case "w":
                                if (wMode == null)
                                    wMode = mode;
                                break;
                            case "d":
                                if (dMode == null)
                                    dMode = mode;
                                break;
                        }
                    }
                }
                // Each distinct shape is kept once, in order of discovery, as judged by
                // AirV3KeyMode's equals.
                if (!v3KeyModes.contains(mode)) {
                    v3KeyModes.add(mode);
                }
                // Per-mode sets take empty segments too, so a mode whose keys omit a setting still
                // has an empty option for it.
                if (arr[0].equals("a")) {
                    aSpeedSet.add(arr[1]);
                    aTempSet.add(arr[2]);
                    aUSet.add(arr[3]);
                    aLSet.add(arr[4]);

                    if (!TextUtils.isEmpty(arr[1])) {
                        aSpeed.add(arr[1]);
                    }
                } else if (arr[0].equals("d")) {
                    dSpeedSet.add(arr[1]);
                    dTempSet.add(arr[2]);
                    dUSet.add(arr[3]);
                    dLSet.add(arr[4]);
                    if (!TextUtils.isEmpty(arr[1])) {
                        dSpeed.add(arr[1]);
                    }
                } else if (arr[0].equals("w")) {
                    wSpeedSet.add(arr[1]);
                    wTempSet.add(arr[2]);
                    wUSet.add(arr[3]);
                    wLSet.add(arr[4]);
                    if (!TextUtils.isEmpty(arr[1])) {
                        wSpeed.add(arr[1]);
                    }
                } else if (arr[0].equals("r")) {
                    rSpeedSet.add(arr[1]);
                    rTempSet.add(arr[2]);
                    rUSet.add(arr[3]);
                    rLSet.add(arr[4]);
                    if (!TextUtils.isEmpty(arr[1])) {
                        rSpeed.add(arr[1]);
                    }
                } else if (arr[0].equals("h")) {
                    hSpeedSet.add(arr[1]);
                    hTempSet.add(arr[2]);
                    hUSet.add(arr[3]);
                    hLSet.add(arr[4]);
                    if (!TextUtils.isEmpty(arr[1])) {
                        hSpeed.add(arr[1]);
                    }
                }
                // The overall sets take only non-empty values.
                if (!Utility.isEmpty(arr[0])) {
                    keyRealMode.add(arr[0]);
                }
                if (!Utility.isEmpty(arr[1])) {
                    keyRealSpeed.add(arr[1]);
                }
                if (!Utility.isEmpty(arr[2])) {
                    keyRealTemp.add(arr[2]);
                }
                if (!Utility.isEmpty(arr[3])) {
                    keyRealWindUp.add(arr[3]);
                }
                if (!Utility.isEmpty(arr[4])) {
                    keyRealWindLeft.add(arr[4]);
                }
                if (!Utility.isEmpty(arr[5])) {
                    keyRealSleep.add(arr[5]);
                }

            }
        }
        // With wildcard codes, every mode shape is marked as carrying both swings, and the empty
        // swing value is removed so resetList leaves only real swing codes to cycle through.
        if (specMode) {
            if (rMode != null) {
                rMode.setU(true);
                rMode.setL(true);
            }

            if (hMode != null) {
                hMode.setU(true);
                hMode.setL(true);
            }

            if (aMode != null) {
                aMode.setU(true);
                aMode.setL(true);
            }

            if (wMode != null) {
                wMode.setU(true);
                wMode.setL(true);
            }

            if (dMode != null) {
                dMode.setU(true);
                dMode.setL(true);
            }

            aUSet.remove("");
            dUSet.remove("");
            wUSet.remove("");
            hUSet.remove("");
            rUSet.remove("");

            aLSet.remove("");
            dLSet.remove("");
            wLSet.remove("");
            hLSet.remove("");
            rLSet.remove("");
        }
    }

    /**
     * Builds a key with a constant at the category's position and "*" everywhere else, for WindUp
     * "*_*_*_" plus WINDU[0] plus "_*_*". A non-empty code for it means the table sends that
     * setting on its own, and getTempTemplate then blanks the segment.
     */
    private boolean isSpecMode(AirConCatogery catogery) {
        String key = "*_*_*_*_*_*";
        switch (catogery) {
            case Mode:
                key = AirV3Constants.MODE[0] + "_*_*_*_*_*";
                break;
            case Speed:
                key = "*_" + AirV3Constants.MODE[0] + "_*_*_*_*";
                break;
            case Temp:
                key = "*_*_" + AirV3Constants.MODE[0] + "_*_*_*";
                break;
            case WindUp:
                key = "*_*_*_" + AirV3Constants.WINDU[0] + "_*_*";
                break;
            case WindLeft:
                key = "*_*_*_*_" + AirV3Constants.WINDL[0] + "_*";
                break;
            case Sleep:
                key = "*_*_*_*_*_" + AirV3Constants.SLEEP[0];
                break;
        }
        return !Utility.isEmpty(srcCode.get(key));
    }

    private String getSpecTemplate(AirConCatogery catogery, String[] arr) {
        String mKey = "*_*_*_*_*_*";
        switch (catogery) {
            case Mode:
                mKey = arr[0] + "_*_*_*_*_*";
                break;
            case Speed:
                mKey = "*_" + arr[1] + "_*_*_*_*";
                break;
            case Temp:
                mKey = "*_*_" + arr[2] + "_*_*_*";
                break;
            case WindUp:
                mKey = "*_*_*_" + arr[3] + "_*_*";
                break;
            case WindLeft:
                mKey = "*_*_*_*_" + arr[4] + "_*";
                break;
            case Sleep:
                mKey = "*_*_*_*_*_" + arr[5];
                break;
        }
        return mKey;
    }

}
