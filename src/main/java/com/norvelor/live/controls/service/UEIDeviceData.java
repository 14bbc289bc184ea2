/*
 * Adapts the UEI QuickSet service to the app's device-data interface. It lists device types and
 * brands, drives the codeset or setup-map test session, sends test IR keys, and saves a chosen
 * device as a local RemoteControl with key rows. App type ids are translated to QuickSet type
 * positions through getDeviceIndex and getIndexByDeviceName, which cache the mapping once
 * deviceTypes is loaded. The available flag is shared state: getDeviceBrands and getDeviceResults
 * set it, and sendTestIRData, insertOrUpdateDevice and isOSMMode read it, so a brand should go
 * through getDeviceResults before testing or saving. brandIndex and brandName carry the last brand
 * choice into getCurrDeviceName.
 */
package com.norvelor.live.controls.service;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;

import com.norvelor.live.Contants;
import com.norvelor.live.dal.SQLiteDALKeyMapValue;
import com.zalsatec.ykds.ctrl.model.Brandname;
import com.norvelor.live.entities.BrandnameRemoteControl;
import com.zalsatec.ykds.ctrl.model.KeyMapValue;
import com.norvelor.live.entities.RemoteControl;
import com.norvelor.live.entities.RemoteControlData;
import com.zalsatec.ykds.ctrl.model.Results;
import com.zalsatec.ykds.ctrl.model.emuns.key.AirConditionRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.BoxRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.DVDRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.FannerRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.ProjectorRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.RepeatTime;
import com.zalsatec.ykds.ctrl.model.emuns.key.STBRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.TVRemoteControlDataKey;
import com.norvelor.live.quickset.UEIQuicksetAppManager;
import com.zalsatec.ykds.ctrl.driver.quickset.UEIQuicksetAppServer;
import com.norvelor.live.services.bluetooth.RemoteControlUtil;
import com.norvelor.live.services.business.BusinessRemoteControl;
import com.norvelor.live.services.business.BusinessRemoteControlData;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.YKanDataUtils;
import com.norvelor.live.utils.PhoneUtil;
import com.norvelor.live.utils.Utility;
import com.uei.control.AirConDevice;
import com.uei.control.AirConFunction;
import com.uei.control.Device;
import com.uei.control.IDevice;
import com.uei.control.IRFunction;
import com.uei.control.ResultCode;
import com.uei.control.SetupMapResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UEIDeviceData extends AbstractDeviceData {
    /**
     * Each entry holds four semicolon-separated fields. initDevice finds an entry by wrapping the
     * provider in semicolons, so only a whole inner field such as the second can match, and it
     * parses the fourth field as an integer. The entry's position is also passed to
     * getCodesetResult as the brand index.
     */
    public static String[] uei_arr = new String[]{
            "BesTV;暂无(百事通);C2327,C4196,C4360,C4046;0",
            "BGCTV;暂无(北京);;0",
            "China Telecom;深圳电信(IPTV);C4196,C4065,C4011,C3937,C2913,C2917,C3995,C4063,C4270,C4360;2",
            "Dongguan Radio and TV;东莞广电;S7234,S7107;0",
            "Gehua;歌华有线;C3278,C0476;0",
            "I-Cable;I-Cable;C1374;0",
            "Now TV;Now TV;C2014,C2013,C2009;0",
            "OCN;东方有线;C3865,C3952;0",
            "Topway;天威视讯;C1991,C2983,C2581;1",
    };
    /**
     * QuickSet type names. After a non-empty getDeviceTypes call this list is backed by the
     * returned array, so its entries carry the "position;" prefix added there, e.g. "2;TV".
     */
    private List<String> deviceTypes = new ArrayList<String>();
    private BusinessRemoteControl mBusinessRemoteControl = null;
    /**
     * Used when key rows are written for a saved device; mBusinessRemoteControlData below serves
     * testSaveData.
     */
    private BusinessRemoteControlData remoteControlData = null;
    private BusinessRemoteControlData mBusinessRemoteControlData = null;

    /**
     * Id of the chosen brand, which is its position in the QuickSet brand list, not its position
     * in the sorted display list.
     */
    private int brandIndex = 0;
    /**
     * Limits handed to createSetupMap when the brand supports a setup map: at most 4 match tests
     * and 12 tests in total.
     */
    private int _maxMatchTests = 4;
    private int _maxTotalTests = 12;
    private String TAG = UEIDeviceData.class.getSimpleName();
    /**
     * True when the current brand is tested through a setup map with key-id tests rather than by
     * stepping through codesets. getDeviceBrands sets it to false for the last QuickSet type, and
     * getDeviceResults overwrites it from isSetupMapAvailable.
     */
    private boolean available = true;
    /**
     * Parallel caches built once by getDeviceIndex: LocalIndex[i] is an app type id and
     * remoteIndex[i] the matching QuickSet type position.
     */
    private String[] LocalIndex = null;
    private String[] remoteIndex = null;
    /**
     * Search texts matched case-insensitively as substrings of QuickSet type names, and also the
     * keys of keyValue. Their order matches typeLocalIndex in getDeviceIndex.
     */
    private String[] type = {"STB", "Cable, IPTV","TV","Aircon", "DVD","Audio","Projector"};

    /**
     * Brand strings pinned to the top of the brand list. A QuickSet brand is pinned only if it
     * equals one of these exactly, and pinned brands appear in the array's order.
     */
    private String[] topten_stb = {"同洲(Coship)", "创维(Skyworth)", "长虹(Changhong)", "佳彩(Cosmic)", "天柏(DVN)", "华为(Huawei)", "九洲(Jiuzhou)", "九联(Jiulian)", "金亚科技(Geeya)", "康佳(Konka)"};
    private String[] topten_tv = {"海信(Hisense)", "创维(Skyworth)", "TCL(TCL)", "康佳(Konka)", "长虹(Changhong)", "三星(Samsung)", "夏普(Sharp)", "海尔(Haier)", "LG(LG)", "索尼(Sony)", "飞利浦(Philips)", "松下(Panasonic)", "夏新(Amoi)", "日立(Hitachi)", "联想(Lenovo)", "厦华(Prima)"};
    private String[] topten_dvd = {"先科(SAST)", "飞利浦(Philips)", "索尼(Sony)", "杰科(Giec)", "新科(Shinco)", "先锋(Pioneer)", "金正(Nintaus)", "三星(Samsung)", "奇声(Qisheng)", "步步高(BBK)", "JVC(JVC)", "松下(Panasonic)", "山水(Sansui)", "创维(Skyworth)", "万利达(Malata)"};
    private String[] topten_audio = {"博士(Bose)", "雅马哈(Yamaha)", "飞利浦(Philips)", "山水(Sansui)", "天龙(Denon)", "建伍(Kenwood)", "日本健伍(TaeKwang)", "马兰士(Marantz)", "先锋(Pioneer)", "索尼(Sony)", "英国雅俊(Arcam)", "LG(LG)", "东芝(Toshiba)", "JVC(JVC)", "胜利(Victor)", "松下(Panasonic)", "三星(Samsung)", "三洋(Sanyo)", "夏普(Sharp)", "三菱(Mitsubishi)", "新科(Shinco)", "高士达(GoldStar)", "杰科(Giec)", "长虹(Changhong)", "爱华(Aiwa)"};
    private String[] topten_projector = {"爱普生(Epson)", "明基(BenQ)", "宏基(Acer)", "索尼(Sony)", "三洋(Sanyo)", "奥图码(Optoma)", "松下(Panasonic)", "飞利浦(Philips)"};
    private String[] topten_aircon = {"格力(Gree)", "奥克斯(AUX)", "海信(Hisense)", "海尔(Haier)", "美的(Midea)", "格兰仕(Galanz)", "科龙(Kelon)", "TCL(TCL)", "志高(Chigo)", "长虹(Changhong)", "大金(Daikin)", "三菱(Mitsubishi)", "三菱重工(Mitsubishi Heavy Industries)", "日立(Hitachi)"};
    /**
     * Maps a type search text, i.e. a QuickSet type name without its position prefix, to its
     * pinned-brand list.
     */
    private HashMap<String, String[]> keyValue = new HashMap<String, String[]>();

    private UEIQuicksetAppServer ueiQuickSet;

    private SQLiteDALKeyMapValue sqliteDALKeyMapValue;

    public UEIDeviceData(Context ctx) {
        super(ctx);
        ueiQuickSet = UEIQuicksetAppServer.getInstance(ctx);
        sqliteDALKeyMapValue = new SQLiteDALKeyMapValue(ctx);
        mBusinessRemoteControl = new BusinessRemoteControl(ctx);
        remoteControlData = new BusinessRemoteControlData(ctx);
        mBusinessRemoteControlData = new BusinessRemoteControlData(ctx);

        // STB and "Cable, IPTV" share the set-top-box list.
        keyValue.put(type[0], topten_stb);
        keyValue.put(type[1], topten_stb);
        keyValue.put(type[2], topten_tv);
        keyValue.put(type[3], topten_aircon);
        keyValue.put(type[4], topten_dvd);
        keyValue.put(type[5], topten_audio);
        keyValue.put(type[6], topten_projector);
    }

    /**
     * Returns the QuickSet types as "position;name" strings, or the previously cached list when
     * QuickSet returns none. Example: ["STB","TV"] becomes ["0;STB","1;TV"].
     */
    @Override
    public List<String> getDeviceTypes() {
        String[] _deviceTypes = ueiQuickSet.getDeviceTypes();
        List<String> temp = null;
        if (Utility.isEmpty(_deviceTypes)) {
            temp = deviceTypes;
        } else {
            // Arrays.asList returns a view over the same array, so the prefixing loop below also
            // changes deviceTypes. getDeviceBrands relies on that prefix when it splits on ";".
            deviceTypes = Arrays.asList(_deviceTypes);
            String[] _tempDevice = _deviceTypes;
            for (int i = 0; i < _tempDevice.length; i++) {
                _tempDevice[i] = i + ";" + _tempDevice[i];
            }
            if (!Utility.isEmpty(_tempDevice)) {
                temp = Arrays.asList(_tempDevice);
            } else {
                temp = deviceTypes;
            }
        }
        return temp;
    }

    /**
     * Builds the brand list for an app type id: pinned brands first with an "@" prefix, then the
     * rest in pinyin order. Each Results id is the brand's position in the QuickSet list, which
     * later becomes brandIndex. Also stores the list in brandName and resets available.
     */
    @Override
    public Brandname getDeviceBrands(int typeIndex) {
        // tempResults must hold only the pinned entries of this call.
        tempResults.clear();
        int indexByDeviceName = getIndexByDeviceName(typeIndex);
        if(Utility.isEmpty(deviceTypes)){
            getDeviceTypes();
        }
        // The last QuickSet type starts as not setup-map capable; getDeviceResults re-decides this
        // per brand.
        if (indexByDeviceName == deviceTypes.size() - 1) {
            available = false;
        } else {
            available = true;
        }
        List<String> _result = ueiQuickSet.getBrands(deviceTypes, indexByDeviceName);
        Brandname _brandname = new Brandname();
        if (!Utility.isEmpty(_result)) {
            List<Results> results = new ArrayList<Results>();
            _brandname.setTotal(_result.size());
            Log.i(TAG, " deviceName: " + deviceTypes.get(indexByDeviceName));
            // Takes the text after the position prefix, e.g. "2;TV" gives "TV". A type with no
            // entry in keyValue yields null, and then no brand is pinned.
            String[] tempTop = keyValue.get(deviceTypes.get(indexByDeviceName).split(";")[1]);
            HashMap<String, Results> topTen = new HashMap<String, Results>();
            for (int i = 0; i < _result.size(); i++) {
                Results result = new Results();
                result.setId(i);
                result.setName(_result.get(i));
                result.setShowName(_result.get(i));
                results.add(result);
                if (!Utility.isEmpty(tempTop)) {
                    for (int j = 0; j < tempTop.length; j++) {
                        if (_result.get(i).equals(tempTop[j])) {
                            topTen.put(tempTop[j], result);
                        }
                    }
                }
            }
            // Walks the pinned list rather than the QuickSet list so pinned brands keep the pinned
            // order. Example for TV: QuickSet brands ["TCL(TCL)", "X", "海信(Hisense)"] give
            // "@海信(Hisense)" with id 2, then "@TCL(TCL)" with id 0, ahead of the sorted rest.
            for (int j = 0; tempTop != null && j < tempTop.length; j++) {
                Results temp = topTen.get(tempTop[j]);
                if (!Utility.isEmpty(temp)) {
                    temp.setShowName("@"+temp.getShowName());
                    temp.setSortLetters("@");
                    tempResults.add(temp);
                    results.remove(temp);
                }
            }
            // filledData and the sort touch only unpinned brands; the pinned ones are inserted at
            // the front afterwards.
            results = filledData(results);
            Collections.sort(results, pinyinComparator);
            results.addAll(0, tempResults);
            _brandname.setResults(results);
        }
        // Assigned even when QuickSet returned no brands, leaving a Brandname without results.
        brandName = _brandname;
        Log.e(TAG," results: "+brandName.getResults());
        return _brandname;
    }

    /**
     * Pinned brands of the latest getDeviceBrands call, in pinned order.
     */
    private List<Results> tempResults = new ArrayList<Results>();


    /**
     * Produces the candidate remotes for the chosen brand. With a setup map there is one candidate
     * holding the first test key, a label mapped to a function id. Otherwise there is one
     * candidate per codeset, each holding up to three function names mapped to their positions "0"
     * to "2", which sendTestIRData later sends. Any exception, including a brandItem that is not a
     * Results, is only logged, and brc is returned as far as it was filled.
     */
    @Override
    public BrandnameRemoteControl getDeviceResults(int deviceType, Object brandItem) {
        // Rerun so that available, deviceTypes and the index caches reflect this type before the
        // brand is examined.
        getDeviceBrands(deviceType);
        int indexByDeviceName = getIndexByDeviceName(deviceType);
        brc = new BrandnameRemoteControl();
        try {
            Results result = (Results) brandItem;
            brandIndex = result.getId();
            Log.i("wave", "getDeviceResults: brandIndex:" + brandIndex + " available " + available);
            List<RemoteControl> listControls = new ArrayList<RemoteControl>();
            // Overrides the value set by getDeviceBrands. From here on it selects the test mode
            // for sendTestIRData and the add mode for insertOrUpdateDevice.
            available = ueiQuickSet.isSetupMapAvailable(brandIndex);
            Log.i("wave", " ueiQuickSet is available" + available);

            if (available) {
                RemoteControl _rc = new RemoteControl();
                Map<String, String> hashMap = new HashMap<String, String>();
                // Starts a setup-map session for the brand; the returned label and function id
                // form the single test key.
                SetupMapResult keyToTest = UEIQuicksetAppManager.getSetup().createSetupMap(
                        UEIQuicksetAppManager.getSession(), ueiQuickSet.getAuthKey(), brandIndex, _maxMatchTests,
                        _maxTotalTests);
                brc.setTotal(1);
                Log.i("wave", " init label:" + keyToTest.FunctionLabel+" test Id:" + keyToTest.FunctionId);
                hashMap.put(keyToTest.FunctionLabel, keyToTest.FunctionId + "");
                _rc.setRcDatas(hashMap);
                _rc.setRcName(result.getName());
                listControls.add(_rc);
            } else {
                Log.i("wave", " ueiQuickSet is not available");
                // Selects the brand in the QuickSet session and returns its codeset count, which
                // becomes the total.
                int codeSize = ueiQuickSet.getCodesetResult(deviceTypes, indexByDeviceName, brandIndex);
                brc.setTotal(codeSize);
                for (int i = 0; i < codeSize; i++) {
                    RemoteControl _rc = new RemoteControl();
                    Map<String, String> hashMap = new HashMap<String, String>();
                    // testCodeset is called with each codeset position i, and the function names
                    // it returns fill that candidate.
                    String[] functions = UEIQuicksetAppManager.getSetup().testCodeset(UEIQuicksetAppManager.getSession(), ueiQuickSet.getAuthKey(), i);
                    int length ;
                    // Caps each candidate at three keys; a codeset with two functions yields
                    // entries for positions 0 and 1 only.
                    if(functions.length > 3){
                        length = 3;
                    }else{
                        length = functions.length;
                    }
                    for (int j =0;  j< length; j++) {
                        hashMap.put(functions[j], "" + j);
                        Log.i("wave", " functions:" + functions[j]);
                    }
                    _rc.setRcDatas(hashMap);
                    _rc.setRcName(result.getName());
                    listControls.add(_rc);
                }
            }
            groupIndex = 0;
            brc.setResults(listControls);
        } catch (Exception e) {
            Log.e("wave", "error:" + e.getLocalizedMessage());
        }
        return brc;
    }

    /**
     * Makes the codeset at position current in the QuickSet session so later position-based tests
     * use its functions. A RemoteException is only printed.
     */
    @Override
    public void changeCodeIndex(int position) {
        try {
            UEIQuicksetAppManager.getSetup().testCodeset(UEIQuicksetAppManager.getSession(), ueiQuickSet.getAuthKey(), position);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one short test press. In setup-map mode position is a function id from the setup map
     * result; otherwise it is a function position within the current codeset, as stored by
     * getDeviceResults. The press is started, the phone vibrates, and after about 10 ms the IR is
     * stopped.
     */
    @Override
    public void sendTestIRData(int deviceType, Object rc, final int position) {
        // Called only so the type index caches are built; its return value is not used.
        getIndexByDeviceName(deviceType);
        try {
            int result = -1;
            // In setup-map mode result stays -1, so the first log line shows -1.
            if (available) {
                UEIQuicksetAppManager.getSetup().testFunctionByKeyIdStartIR(
                        UEIQuicksetAppManager.getSession(),
                        ueiQuickSet.getAuthKey(), position);
            } else {
                result = UEIQuicksetAppManager.getSetup().testFunctionStartIR(UEIQuicksetAppManager.getSession(),
                        ueiQuickSet.getAuthKey(), position);
            }
            PhoneUtil.playVibrate(ctx);
            Log.i(TAG, "test result:" + result + "position:" + position);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Stop is sent after the sleep whether or not the sleep was interrupted.
            result = UEIQuicksetAppManager.getSetup().testFunctionStopIR(UEIQuicksetAppManager.getSession(),
                    ueiQuickSet.getAuthKey());
            Log.i(TAG, "test result:" + result);
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException result:" + e.getMessage());
        }
    }

    /**
     * Returns the key id of a POWER key for an app type id, looked up in the key map table. Types
     * 1, 2, 3, 5, 6, 7 and 10 each pick an enum's POWER key, and a key with no table row gives 0.
     */
    public int  getKeyOfType(int type){
        String key = "";
        switch (type){
            case 1:
                key = STBRemoteControlDataKey.POWER.getKey();
                break;
            case 2:
                key = TVRemoteControlDataKey.POWER.getKey();
                break;
            case 3:
            case 6:
            case 7:
                key = DVDRemoteControlDataKey.POWER.getKey();
                break;
            case 5:
            case 10:
                key = TVRemoteControlDataKey.POWER.getKey();
                break;
        }
        KeyMapValue mapValue = sqliteDALKeyMapValue.getKeyMapValueByValue(key);
        return !Utility.isEmpty(mapValue)?mapValue.getKeyId():0;
    }

    /**
     * Sends a key by name, turning the key value into its key id through the key map table. If no
     * row matches, key itself must be a numeric id; a non-numeric key throws NumberFormatException
     * out of this method.
     */
    @Override
    public void sendTestIRData(int deviceType, Object rc, String key) {
        KeyMapValue keyMapValue = sqliteDALKeyMapValue.getKeyMapValueByValue(key);
        if(!Utility.isEmpty(keyMapValue)){
            ueiQuickSet.sendTestIRCmd(keyMapValue.getKeyId());
        }else{
            ueiQuickSet.sendTestIRCmd(Integer.parseInt(key));
        }
    }

    @Override
    public int getCurrentType() {
        return TYPE_UEI;
    }

    /**
     * Registers the chosen brand and codeset with QuickSet and saves the result as a local
     * RemoteControl. A new record is made when localId is empty; otherwise the stored one is
     * rewritten only when QuickSet returned a different device id. It then stores the record id
     * and writes one key row of type "5" for each QuickSet function whose id matches a key id of
     * this type. A non-numeric typeId or a RemoteException is printed and stops the remaining
     * work.
     */
    @Override
    public void insertOrUpdateDevice(String typeId, int codesetIndex, String brandName, String localId,
                                     String serverId, Handler handler) {
        try {
            RemoteControl _rc;
            if (Utility.isEmpty(localId)) {
                _rc = new RemoteControl();
            } else {
                _rc = mBusinessRemoteControl.getRemoteControl(localId);
            }
            // typeId is an app type id, but QuickSet needs its type position; e.g. "2" maps to the
            // position of the TV entry.
            int deviceTypeId = getIndexByDeviceName(Integer.parseInt(typeId));
            // available must still hold the mode chosen in getDeviceResults for this brand. A null
            // device skips all saving.
            IDevice iDevice = ueiQuickSet.addDevice(deviceTypes, deviceTypeId, codesetIndex, brandName, available);
            if (!Utility.isEmpty(iDevice)) {
                String connType = "uei";
                // A stored device name, when present, replaces the brand name in the saved record.
                String name = DataUtils.getKeyStrValue(ctx, DataUtils.DEVICE_NAME);
                if (!Utility.isEmpty(name)) {
                    brandName = name;
                }
                if (Utility.isEmpty(localId)) {
                    _rc.setRcName(brandName);
                    _rc.setRcNameCH(brandName);
                    _rc.setRcSBType(typeId);
                    _rc.setConnType(connType);
                    _rc.setSource("U");
                    _rc.setIntervalTime(RepeatTime.ARM.getTime());
                    _rc.setServerId(iDevice.getId() + "");
                    _rc = mBusinessRemoteControl.insertRemoteControl(_rc, "", true);
                } else {
                    // The server id links the local record to the QuickSet device; when it is
                    // unchanged the record is left as it is.
                    if (!(iDevice.getId() + "").equals(_rc.getServerId())) {
                        _rc.setServerId(iDevice.getId() + "");
                        _rc.setRcName(brandName);
                        _rc.setConnType(connType);
                        _rc.setRcNameCH(brandName);
                        _rc.setSource("U");
                        mBusinessRemoteControl.updateRemoteControlByID(_rc);
                    }
                }
                // Both stores run whether the record was created or reused, and both take the
                // local record id.
                YKanDataUtils.stroedeviceId(_rc.getRcId(), ctx);
                RemoteControlUtil.stroedUsedSTBDeviceID(ctx, typeId, _rc.getRcId());
                // Air-conditioner functions are filtered to WidgetType 1 before matching, while
                // every IR device function is matched.
                if (Device.DeviceTypes.AirConDevice == iDevice.getType()) {
                    List<AirConFunction> keyfun = ((AirConDevice) iDevice).AirConFunctions;
                    String log = "";
                    for (int i = 0; i < keyfun.size(); i++) {
                        log += " keyfun id:" + keyfun.get(i).Id + " name:" + keyfun.get(i).Name + " WidgetType:" + keyfun.get(i).WidgetType + "\n";
                    }
                    Log.i("wave", "AirCon :" + log);
                    // Key map rows limited to the keys of this type group, as built by
                    // getListKeyValue.
                    List<KeyMapValue> listKeyValue = getListKeyValue(Integer.parseInt(typeId));
                    for (AirConFunction irFunction : keyfun) { // UEILibrary - RemoteControlKeyId
                        if (irFunction.WidgetType == 1) {
                            for (KeyMapValue keyMapValue : listKeyValue) { // BLL Library - RCKeyId
                                // Matching is by numeric id: the QuickSet function id must equal
                                // the local key id. The row stores the key value as its key and
                                // that id as its value.
                                if (irFunction.Id == keyMapValue.getKeyId()) {
                                    RemoteControlData controlData = new RemoteControlData();
                                    controlData.setRcDeviceId(_rc.getRcId());
                                    controlData.setRcdType("5");
                                    controlData.setRcdKey(keyMapValue.getKeyValue());
                                    controlData.setRcdValue(irFunction.Id + "");
                                    remoteControlData.insertRemoteControlData(controlData);
                                }
                            }
                        }
                    }
                } else {
                    if (Device.DeviceTypes.IRDevice == iDevice.getType()) {
                        List<IRFunction> keyfun = ((Device) iDevice).KeyFunctions;
                        Log.i("wave", "keyfun: :" + keyfun);
                        List<KeyMapValue> listKeyValue = getListKeyValue(Integer.parseInt(typeId));
                        for (IRFunction irFunction : keyfun) { // UEILibrary - RemoteControlKeyId
                            for (KeyMapValue keyMapValue : listKeyValue) { // BLL Library - RCKeyId
                                if (irFunction.Id == keyMapValue.getKeyId()) {
                                    RemoteControlData controlData = new RemoteControlData();
                                    controlData.setRcDeviceId(_rc.getRcId());
                                    controlData.setRcdType("5");
                                    controlData.setRcdKey(keyMapValue.getKeyValue());
                                    controlData.setRcdValue(irFunction.Id + "");
                                    remoteControlData.insertRemoteControlData(controlData);
                                }
                            }
                        }
                    }
                }
            }
        } catch (NumberFormatException e) {
            // Thrown by Integer.parseInt on a non-numeric typeId.
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a clause of the form " where key_value in('k1','k2');" from the key enum of the type
     * group and returns the key map rows it selects. Types 1, 4 and 11 use the STB keys, 3 and 13
     * the DVD keys, and 2, 5, 6, 7 and 10 one enum each; any other id leaves the list empty.
     * Example: keys power and mute give " where key_value in('power','mute');".
     */
    private List<KeyMapValue> getListKeyValue(int typeId) {
        StringBuffer sql = new StringBuffer();
        sql.append(" where key_value in(");
        switch (typeId) {
            case 1:
            case 4:
            case 11:
                STBRemoteControlDataKey[] tempSTB = STBRemoteControlDataKey.values();
                for (int i = 0; i < tempSTB.length; i++) {
                    STBRemoteControlDataKey tempDataKey = tempSTB[i];
                    // STB keys whose text contains "tvpower" are left out of the set-top-box list.
                    if(!tempDataKey.getKey().contains("tvpower")){
                        // Every key except the enum's last gets a trailing comma.
                        if (i != tempSTB.length - 1) {
                            sql.append("'").append(tempDataKey.getKey()).append("',");
                        } else {
                            sql.append("'").append(tempDataKey.getKey()).append("'");
                        }
                    }
                }
                break;
            case 2:
                TVRemoteControlDataKey[] tempTV = TVRemoteControlDataKey.values();
                for (int i = 0; i < tempTV.length; i++) {
                    TVRemoteControlDataKey tempDataKey = tempTV[i];
                    if (i != tempTV.length - 1) {
                        sql.append("'").append(tempDataKey.getKey()).append("',");
                    } else {
                        sql.append("'").append(tempDataKey.getKey()).append("'");
                    }
                }
                break;
            case 3:
            case 13:
                DVDRemoteControlDataKey[] tempDVD = DVDRemoteControlDataKey.values();
                for (int i = 0; i < tempDVD.length; i++) {
                    DVDRemoteControlDataKey tempDataKey = tempDVD[i];
                    if (i != tempDVD.length - 1) {
                        sql.append("'").append(tempDataKey.getKey()).append("',");
                    } else {
                        sql.append("'").append(tempDataKey.getKey()).append("'");
                    }
                }
                break;
            case 5:
                ProjectorRemoteControlDataKey[] tempProjector = ProjectorRemoteControlDataKey.values();
                for (int i = 0; i < tempProjector.length; i++) {
                    ProjectorRemoteControlDataKey tempDataKey = tempProjector[i];
                    if (i != tempProjector.length - 1) {
                        sql.append("'").append(tempDataKey.getKey()).append("',");
                    } else {
                        sql.append("'").append(tempDataKey.getKey()).append("'");
                    }
                }
                break;
            case 6:
                FannerRemoteControlDataKey[] tempFanner = FannerRemoteControlDataKey.values();
                for (int i = 0; i < tempFanner.length; i++) {
                    FannerRemoteControlDataKey tempDataKey = tempFanner[i];
                    if (i != tempFanner.length - 1) {
                        sql.append("'").append(tempDataKey.getKey()).append("',");
                    } else {
                        sql.append("'").append(tempDataKey.getKey()).append("'");
                    }
                }
                break;
            case 7:
                AirConditionRemoteControlDataKey[] tempAir = AirConditionRemoteControlDataKey.values();
                for (int i = 0; i < tempAir.length; i++) {
                    AirConditionRemoteControlDataKey tempDataKey = tempAir[i];
                    if (i != tempAir.length - 1) {
                        sql.append("'").append(tempDataKey.getKey()).append("',");
                    } else {
                        sql.append("'").append(tempDataKey.getKey()).append("'");
                    }
                }
                break;
            case 10:
                BoxRemoteControlDataKey[] tempBox = BoxRemoteControlDataKey.values();
                for (int i = 0; i < tempBox.length; i++) {
                    BoxRemoteControlDataKey tempDataKey = tempBox[i];
                    if (i != tempBox.length - 1) {
                        sql.append("'").append(tempDataKey.getKey()).append("',");
                    } else {
                        sql.append("'").append(tempDataKey.getKey()).append("'");
                    }
                }
                break;
        }
        sql.append(");");
        return sqliteDALKeyMapValue.getKeyMapValue(sql.toString());
    }


    /**
     * Finishes a learn test for key on the saved device deviceId and stores the outcome. An
     * existing row's value is passed to QuickSet, with values starting "bind;" sent as "1"; with
     * no row, an empty value is sent with addFunction true. A result of at least 0x100 (256)
     * becomes the value and is also kept in Contants.dataByte. Example: a "bind;" row with result
     * 300 is rewritten to "300", and with result 5 to "1".
     */
    @Override
    public void testSaveData(String key, String deviceId) {
        RemoteControl remoteControl = mBusinessRemoteControl.getRemoteControl(deviceId);
        RemoteControlData tempremoteControlData = mBusinessRemoteControlData.getRemoteControlDataByDeviceIdAndKey(
                deviceId, key);
        String value = "";
        int result = -1;
        boolean addFunction = false;
        if (!Utility.isEmpty(tempremoteControlData)) {
            value = tempremoteControlData.getRcdValue();
        } else {
            addFunction = true;
        }
        if (value.startsWith("bind;")) {
            value = "1";
        }
        Log.i(TAG, "ServerId:" + remoteControl.getServerId() + " value:" + value + " key:" + key);
        try {
            // The record's server id must be numeric, or Integer.parseInt throws out of this
            // method. On RemoteException result stays -1.
            result = ueiQuickSet.testLearnFinished(Integer.parseInt(remoteControl.getServerId()), value, key,
                    addFunction);
            Log.i(TAG, "ServerId:" + remoteControl.getServerId() + " value:" + value + " key:" + key + "result:"
                    + result);
        } catch (RemoteException e) {
            Log.e(TAG, " error:" + e.getMessage());
        }
        if (result >= 0x100) {
            value = result + "";
            Contants.dataByte = value;
        }

        // In this branch addFunction is always true, so the new row stores the raw result, e.g. -1
        // if the remote call failed.
        if (Utility.isEmpty(tempremoteControlData)) {
            tempremoteControlData = new RemoteControlData();
            tempremoteControlData.setRcdType(Utility.getDeviceType(ctx));
            if (addFunction) {
                value = result + "";
            }
            tempremoteControlData.setRcdValue(value);
            tempremoteControlData.setRcdKey(key);
            tempremoteControlData.setRcDeviceId(deviceId);
            mBusinessRemoteControlData.insertRemoteControlData(tempremoteControlData);
        } else {
            // Only rows still carrying the "bind;" prefix are updated; others keep their value.
            if (tempremoteControlData.getRcdValue().startsWith("bind;")) {
                tempremoteControlData.setRcdValue(value);
                mBusinessRemoteControlData.updateRemoteControlDataByID(tempremoteControlData);
            }
        }
    }

    @Override
    public void testLearnedCMD() {
        try {
            ueiQuickSet.testLearnedCMD();
        } catch (RemoteException e) {
            Log.i(TAG, "error:" + e.getMessage());
        }
    }

    /**
     * Prepares a set-top box for a provider in an area. It finds the provider in uei_arr; when a
     * record described as areaId + provider exists, its id is only stored. Otherwise QuickSet is
     * set up for app type 1 and the entry, the device is added, a record under a fixed name is
     * created or rewritten with that description, and its key rows are written. Errors are only
     * logged, and the method always returns null.
     */
    @Override
    public RemoteControl initDevice(String areaId,String provider) {
        for (int i = 0; i < uei_arr.length; i++) {
            String tempStr = uei_arr[i];
            if(tempStr.contains(";"+provider+";")){
                String ueiProvider = tempStr;
                // The fourth field is used as the codeset position for testCodeset and addDevice;
                // e.g. an entry ending in ";2" gives 2.
                int deviceTypeId = Integer.parseInt(ueiProvider.split(";")[3]);
                try {
                    int devceTypeIndex = 1;
                    Log.i("wave","initDevice areaId"+areaId+"provider:"+provider+" deviceid:"+ YKanDataUtils.getdeviceId(ctx));
                    RemoteControl remoteControl = mBusinessRemoteControl.getRemoteByDesc(areaId + provider);
                    if (!Utility.isEmpty(remoteControl)) {
                        YKanDataUtils.stroedeviceId(remoteControl.getRcId(), ctx);
                    } else {
                        RemoteControl remoteControl1 = mBusinessRemoteControl.getRemoteByName("客厅电视机顶盒");
                        // Loads the brand list for app type 1, which also sets available before
                        // addDevice reads it.
                        getDeviceBrands(devceTypeIndex);
                        // Selects QuickSet type position 0 and uses the entry's position in
                        // uei_arr as the brand index.
                        ueiQuickSet.getCodesetResult(deviceTypes, 0, i);
                        UEIQuicksetAppManager.getSetup().testCodeset(
                                UEIQuicksetAppManager.getSession(),
                                ueiQuickSet.getAuthKey(), deviceTypeId);
                        IDevice iDevice = ueiQuickSet.addDevice(deviceTypes, devceTypeIndex,deviceTypeId,provider,available);
                        // An existing record with the fixed name is reused and rewritten for this
                        // provider. The description areaId + provider set here is what the lookup
                        // at the top matches on later calls.
                        if (Utility.isEmpty(remoteControl1)) {
                            remoteControl1 = new RemoteControl();
                            remoteControl1.setRcName(provider);
                            remoteControl1.setRcNameCH(iDevice.getBrand());
                            remoteControl1.setRcSBType(devceTypeIndex + "");
                            remoteControl1.setSource("U");
                            remoteControl1.setServerId(iDevice.getId()+"");
                            remoteControl1.setRcDescription(areaId + provider);
                            remoteControl1 = mBusinessRemoteControl.insertRemoteControl(remoteControl1, "", true);
                        } else {
                            remoteControl1.setRcName(provider);
                            remoteControl1.setRcNameCH(iDevice.getBrand());
                            remoteControl1.setRcSBType(devceTypeIndex + "");
                            remoteControl1.setSource("U");
                            remoteControl1.setServerId(iDevice.getId()+"");
                            remoteControl1.setRcDescription(areaId + provider);
                            mBusinessRemoteControl.updateRemoteControlByID(remoteControl1);
                        }
                        if (iDevice instanceof Device) {
                            List<IRFunction> keyfun = ((Device) iDevice).KeyFunctions;
                            List<KeyMapValue> listKeyValue = getListKeyValue(devceTypeIndex);
                            for (IRFunction irFunction : keyfun) { // UEILibrary - RemoteControlKeyId
                                for (KeyMapValue keyMapValue : listKeyValue) { // BLL Library - RCKeyId
                                    if (irFunction.Id == keyMapValue.getKeyId()) {
                                        RemoteControlData controlData = new RemoteControlData();
                                        controlData.setRcDeviceId(remoteControl1.getRcId());
                                        controlData.setRcdType("5");
                                        controlData.setRcdKey(keyMapValue.getKeyValue());
                                        controlData.setRcdValue(irFunction.Id + "");
                                        remoteControlData.insertRemoteControlData(controlData);
                                    }
                                }
                                Log.i("wave","function id:"+irFunction.Id +" name:"+irFunction.Name);
                            }
                        }
                        YKanDataUtils.stroedeviceId(remoteControl1.getRcId(),ctx);
                    }
                } catch (Exception e) {
                    Log.i(TAG, "exception:" + e.getMessage());
                }
                // Only the first matching entry is processed.
                break;
            }
        }
        return null;
    }

    /**
     * Reports whether the last setup-map test worked and returns the next setup-map state from
     * QuickSet, or null on RemoteException. rc is not used.
     */
    @Override
    public SetupMapResult getDataByYes(boolean yes, RemoteControl rc) {
        SetupMapResult mapState = null;
        try {
            mapState = UEIQuicksetAppManager.getSetup().reportTestResult(UEIQuicksetAppManager.getSession(),
                    ueiQuickSet.getAuthKey(), yes);
        } catch (RemoteException e) {
            Log.i(TAG, "exception:" + e.getMessage());
        }
        return mapState;
    }

    /**
     * Asks QuickSet for the next setup-map test key, returning null on RemoteException.
     */
    @Override
    public SetupMapResult moveToNextTest() {
        SetupMapResult nextKey = null;
        try {
            nextKey = UEIQuicksetAppManager.getSetup().moveToNextTest(UEIQuicksetAppManager.getSession(),
                    ueiQuickSet.getAuthKey());
        } catch (RemoteException e) {
            Log.i(TAG, "exception:" + e.getMessage());
        }
        return nextKey;
    }

    /**
     * Logs the session's last result code with its text. On RemoteException the logged code is 1,
     * and nothing is logged when there is no setup.
     */
    public void getLastResultCode(String text) {
        if (UEIQuicksetAppManager.getSetup() != null) {
            int resultCode = 1;
            try {
                resultCode = UEIQuicksetAppManager.getSetup().getLastResultcode();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            Log.d(TAG, text + " Last result code = " + resultCode + " - " + ResultCode.getString(resultCode));
        }
    }

    /**
     * Returns the mode left by the last getDeviceBrands or getDeviceResults call, whatever
     * typeIndex is.
     */
    @Override
    public boolean isOSMMode(int typeIndex) {
        return available;
    }

    /**
     * Finds a QuickSet device by id among getDevices. Returns null when none matches, the array is
     * empty or the remote call fails.
     */
    public IDevice getListDevice(int deviceId) {
        Device device = null;
        Device[] devices;
        try {
            devices = UEIQuicksetAppManager.getControl().getDevices();
        } catch (RemoteException e) {
            return device;
        }
        // The Device array is used as an IDevice array through Java array covariance.
        IDevice[] iDevice = devices;
        if (!Utility.isEmpty(iDevice)) {
            for (int i = 0; i < iDevice.length; i++) {
                if (iDevice[i].getId() == deviceId) {
                    return iDevice[i];
                }
            }
            return device;
        } else {
            return device;
        }
    }

    /**
     * The same search over the air-conditioner devices.
     */
    public IDevice getListAirConDevice(int deviceId) {
        AirConDevice device = null;
        AirConDevice[] airConDevices;
        try {
            airConDevices = UEIQuicksetAppManager.getControl().getAirConDevices();
        } catch (RemoteException e) {
            return device;
        }
        IDevice[] iDevice = airConDevices;
        if (!Utility.isEmpty(iDevice)) {
            for (int i = 0; i < iDevice.length; i++) {
                if (iDevice[i].getId() == deviceId) {
                    return iDevice[i];
                }
            }
            return device;
        } else {
            return device;
        }
    }

    /**
     * Looks up the chosen brand by id, because pinning and sorting mean an entry's list position
     * differs from its QuickSet position. If no id matches, it falls back to the entry at position
     * brandIndex of the display list.
     */
    @Override
    public String getCurrDeviceName() {
        for (Results r : brandName.getResults()) {
            if (r.getId() == brandIndex) {
                return r.getName();
            }
        }
        return brandName.getResults().get(brandIndex).getName();
    }

    /**
     * Returns the app type ids that QuickSet supports. LocalIndex and remoteIndex are computed
     * once and then reused, and null is returned while QuickSet reports no types.
     */
    @Override
    public String[] getDeviceIndex() {
        // App type id for each entry of type, by position: STB 1, Cable/IPTV 1, TV 2, Aircon 7,
        // DVD 3, Audio 13, Projector 5.
        String[] typeLocalIndex = {"1", "1", "2", "7", "3", "13","5"};
        String result = "";
        String remote = "";
        if(Utility.isEmpty(deviceTypes)){
            getDeviceTypes();
        }
        if(!Utility.isEmpty(deviceTypes)){
            if(Utility.isEmpty(LocalIndex)){
                for(int i = 0;i < type.length;i++){
                    String local = type[i];
                    for(int j =0;j < deviceTypes.size();j++){
                        String name = deviceTypes.get(j);
                        // The first QuickSet name containing the search text wins, so the order of
                        // deviceTypes matters, and "tv" also matches a name such as "IPTV".
                        // Example: ["0;TV","1;STB","2;Aircon"] gives LocalIndex [1, 2, 7] and
                        // remoteIndex [1, 0, 2].
                        if(name.toLowerCase().contains(local.toLowerCase())){
                            result = result+typeLocalIndex[i]+",";
                            remote = remote+j+",";
                            break;
                        }
                    }
                }
                // Strips the trailing comma. If no type matched, the strings are empty and
                // substring(0, -1) throws StringIndexOutOfBoundsException.
                LocalIndex = result.substring(0, result.length() - 1).split(",");
                remoteIndex = remote.substring(0, remote.length() - 1).split(",");
            }else{
                return LocalIndex;
            }
        } else {
            return null;
        }
        return LocalIndex;
    }

    /**
     * Maps an app type id to its QuickSet type position through the cached arrays, or returns -1
     * if the type is not supported. STB and Cable/IPTV both carry id 1, so id 1 resolves to the
     * STB position when one was found, and otherwise to the Cable/IPTV position.
     */
    @Override
    public int getIndexByDeviceName(int typeLocalId) {
        getDeviceIndex();
        int parseInt = -1;
        for(int i = 0 ;LocalIndex != null && i < LocalIndex.length;i++){
            if(LocalIndex[i].equals(typeLocalId+"")){
                parseInt = Integer.parseInt(remoteIndex[i]);
                return parseInt;
            }
        }
        return parseInt;
    }
}
