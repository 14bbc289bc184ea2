/*
 * Abstract base for a device-data source. Subclasses list device types, brands and code results,
 * send test infrared data, and insert or update RemoteControl records. This class holds the shared
 * Context, the current group and key indexes, and the selected BrandnameRemoteControl. Its only
 * concrete routine, filledData, tags each Results item with an index letter and returns the items
 * in a new list ordered by their converted names.
 */
package com.zalsatec.ykds.ctrl.driver.transfer;

import android.content.Context;
import android.os.Handler;

import com.zalsatec.ykds.ctrl.model.Brandname;
import com.zalsatec.ykds.ctrl.model.BrandnameRemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.Results;
import com.zalsatec.ykds.ctrl.osm.OSMResult;
import com.zalsatec.ykds.ctrl.ui.widget.sort.CharacterParser;
import com.zalsatec.ykds.ctrl.ui.widget.sort.PinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class AbstractDeviceData {
    public int TYPE_UEI = 1;
    public int TYPE_CALVIRIO = 0;

    protected Context ctx;
    public int groupIndex = 0;
    public int keyIndex = -1;
    public BrandnameRemoteControl brc;
    protected Brandname brandName;
    protected PinyinComparator pinyinComparator;
    private CharacterParser characterParser;
    public boolean radixMinus = false;

    public AbstractDeviceData(Context ctx) {
        this.ctx = ctx;
        pinyinComparator = new PinyinComparator();
        characterParser = new CharacterParser();
    }

    public abstract void testSaveData(String sendBuff, String controlTag);

    /**
     * The two sendTestIRData overloads differ in their third parameter, String versus int, so the
     * static type of the third argument decides which one runs.
     */
    public abstract void sendTestIRData(int radix, Object obj, String data);

    public abstract void testLearnedCMD();

    public abstract void sendTestIRData(int key, Object carrierFreq, int language);

    public abstract List<String> getDeviceTypes();

    public abstract Brandname getDeviceBrands(int index);

    public abstract BrandnameRemoteControl getDeviceResults(int index, Object params);

    public abstract BrandnameRemoteControl getOSMDeviceResults(int index, Object params);

    public abstract String getCurrDeviceName();

    public abstract boolean isOSMMode(int mode);

    public abstract int getCurrentType();

    public abstract RemoteControl initDevice(String deviceName, String electricalType);

    public abstract RemoteControl insertOrUpdateDevice(Context context, String ip, int port, String remoteControlId,
                                                       Handler handler);

    public abstract RemoteControl insertOrUpdateDevice(Context context, String ip, OSMResult result,
                                                       String remoteControlId, Handler handler);

    /**
     * These defaults do nothing, return -1 and return null; callers working through the base type
     * must handle -1 and null unless a subclass overrides them.
     */
    public void changeCodeIndex(int index) {
    }

    public int getIndexByDeviceName(int position) {
        return -1;
    }

    public String[] getDeviceIndex() {
        return null;
    }

    /**
     * Changes the passed Results objects in place by setting their sort letters, then returns a
     * new list holding those same objects. A null list throws NullPointerException, and an empty
     * list gives an empty list.
     */
    public List<Results> filledData(List<Results> list) {
        List<Results> mSortLists = new  ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // 汉字转换成拼音
            Results results = list.get(i);
            String name = results.getName();
            String pinyin = characterParser.getSelling(name);
            // Takes only the first character of the converted name, so an empty converted string
            // makes substring throw StringIndexOutOfBoundsException; a converted string "zhang"
            // gives "Z".
            String sortStr = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortStr.matches("[A-Z]")) {
                results.setSortLetters(sortStr.toUpperCase());
            }else if(sortStr.equals("@")){
                results.setSortLetters("@");
            } else{
                results.setSortLetters("#");
            }

            mSortLists.add(results);
        }

        // Sorts by the full converted strings, recomputed on every comparison, not by the sort
        // letters, so "#" items are not moved to the end. Collections.sort is stable, so items
        // with equal strings keep their input order.
        Collections.sort(mSortLists, new Comparator<Results>() {
            // 按名称排序
            @Override
            public int compare(Results lhs, Results rhs) {

                return characterParser.getSelling(lhs.getName())
                        .compareTo(characterParser.getSelling(rhs.getName()));
            }
        });

        return mSortLists;
    }

}
