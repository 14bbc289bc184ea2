/*
 * Base for the device data sources that drive remote-control setup. Subclasses list device types
 * and brands, build results and controls, step through setup tests, and send or save IR test data.
 * The class holds the context and public cursor state that callers and subclasses share:
 * groupIndex, keyIndex starting at -1, and radixMinus. It gives no-op or sentinel defaults for the
 * optional index methods. filledData is the one shared routine, tagging results and sorting them
 * by spelled-out name.
 */
package com.norvelor.live.controls.service;

import android.content.Context;
import android.os.Handler;

import com.zalsatec.ykds.ctrl.ui.widget.sort.CharacterParser;
import com.zalsatec.ykds.ctrl.ui.widget.sort.PinyinComparator;
import com.zalsatec.ykds.ctrl.model.Brandname;
import com.norvelor.live.entities.BrandnameRemoteControl;
import com.norvelor.live.entities.RemoteControl;
import com.zalsatec.ykds.ctrl.model.Results;
import com.uei.control.SetupMapResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class AbstractDeviceData {

	public BrandnameRemoteControl brc;

	public int TYPE_UEI = 1;
	public int TYPE_CALVIRIO = 0;

    public int groupIndex = 0;
    public int keyIndex = -1;
    public boolean radixMinus = false;
    protected Context ctx = null;
    protected Brandname brandName = null;
    protected PinyinComparator pinyinComparator;
    //汉字转换成拼音的类
    private CharacterParser characterParser;

    public AbstractDeviceData(Context ctx) {
        this.ctx = ctx;
        this.pinyinComparator = new PinyinComparator();
        this.characterParser = new CharacterParser();
    }

	public abstract int getCurrentType();

    public abstract List<String> getDeviceTypes();

    public abstract Brandname getDeviceBrands(int position);

    public void changeCodeIndex(int position) {
    }

    public abstract BrandnameRemoteControl getDeviceResults(int position, Object keyValue);

    /**
     * Subclasses without an index return null here, so callers must handle a null array.
     */
    public String[] getDeviceIndex() {
        return null;
    }

    /**
     * -1 means no index was found, the default for subclasses that do not override this.
     */
    public int getIndexByDeviceName(int position) {
        return -1;
    }

    public abstract RemoteControl initDevice(String remoteControlName,
                                             String contactId);

    public abstract void insertOrUpdateDevice(String remoteControlName, int typeid, String areaCode
            , String switchCode, String contactId, Handler insertOrUpdateHandler);

    public abstract String getCurrDeviceName();

    public abstract SetupMapResult moveToNextTest();

    public abstract SetupMapResult getDataByYes(boolean moved,
                                                RemoteControl control);

    public abstract void testSaveData(String key, String value);

    public abstract void sendTestIRData(int position, Object obj, int keyValue);

    public abstract void sendTestIRData(int position, Object obj, String keyValue);

    public abstract void testLearnedCMD();

    public abstract boolean isOSMMode(int key);

    /**
     * Sets a sort letter on each given Results, changing the input objects, and returns a new list
     * sorted by the spelling of the show name.
     */
    public List<Results> filledData(List<Results> listnumber) {
        List<Results> mSortList = new ArrayList<Results>();
        for (int i = 0; i < listnumber.size(); i++) {
            Results sortModel = listnumber.get(i);
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(sortModel.getShowName());
            // The spelling must be non-empty, since substring(0, 1) throws on an empty string.
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else if (sortString.equals("@")) {
                sortModel.setSortLetters("@");
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }

           // 根据a-z进行排序源数据
            Collections.sort(mSortList, new Comparator<Results>() {
            @Override
            public int compare(Results lhs, Results rhs) {
                return characterParser.getSelling(lhs.getShowName())
                        .compareTo(characterParser.getSelling(rhs.getShowName()));
            }
        });
        return mSortList;
    }

}
