/*
 * Loads the list of connection types (AllConType) from JSON text and filters it for the current
 * device. It prefers a copy saved in app-private storage, then the bundled raw resource, and falls
 * back to an asset file only when both yield empty text. initAllConType drives the path:
 * getAllConType picks the text, JsonUtil parses it, getCanAllConType keeps entries whose drive
 * value is listed in CtrlContants.ArrDriver.arrDriver, and a drive-0 entry may then be dropped
 * based on what DeviceDriverManager reports. writeToAllConTypefig saves JSON under the same file
 * name that readFromAllConTypeconfig reads, so a later initAllConType picks it up.
 */
package com.zalsatec.ykds.ctrl.utils;

import android.content.Context;
import android.text.TextUtils;

import com.common.Utility;
import com.google.gson.reflect.TypeToken;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.CtrlContants;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.model.AllConType;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AllConTypeUtil {
    /**
     * File name in app-private storage, shared by the reader and the writer so that saved JSON is
     * found on the next load.
     */
    private static final String ALLCONFILE = "allcontype.txt";
    private String TAG = AllConTypeUtil.class.getSimpleName();
    private Context ctx;
    protected DeviceDriverManager mManager;
    public AllConTypeUtil(Context ctx) {
        this.ctx = ctx;
        // The manager is obtained once per instance; initAllConType later asks it about IR and UEI
        // support.
        mManager = DeviceDriverManager.instanceDriverManager(ctx);
    }

    public AllConType initAllConType() {
        String allConData = getAllConType();
        TypeToken typeToken = new TypeToken<AllConType>() {
        };
        // Reached only when both the private file and the raw resource gave empty text. An
        // IOException leaves allConData empty, and parsing still runs on that value.
        if (TextUtils.isEmpty(allConData)) {
            try {
                InputStream inStream = ctx.getAssets().open("allcontype.txt");
                ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = -1;
                while ((len = inStream.read(buffer)) != -1) {
                    outStream.write(buffer, 0, len);
                }

                // Decodes with the platform default charset, as the other readers here do.
                String json = new String(outStream.toByteArray());

                allConData = (json);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The parse result may be null or may hold an empty list; the checks below and the final
        // fallback allow for both.
        AllConType tempAllConType = (AllConType) JsonUtil.parseObjecta(allConData, typeToken.getType());

        tempAllConType = getCanAllConType(tempAllConType);

        //没有红外或是UEI设备时，移除驱动类型为0的项
        if(!Utility.isEmpty(tempAllConType) && !Utility.isEmpty(tempAllConType.getResult())){
            int len = tempAllConType.getResult().size();
            AllConType.Contype bleContype = null;
            // Every drive-0 entry is examined, but bleContype keeps only the last match, so at
            // most one entry is removed. An entry is taken when the manager reports no IR, or
            // reports IR and a UEI device. Example: drives [0,4] with isHaveIR false means the
            // drive-0 entry is removed, leaving [4].
            for (int i = 0; i < len; i++) {
                if (tempAllConType.getResult().get(i).getDrive() == 0) {
                    if(!mManager.isHaveIR()){
                        bleContype = tempAllConType.getResult().get(i);
                    }else if(mManager.isUEIDevice()){
                        bleContype = tempAllConType.getResult().get(i);
                    }
                }
            }
            if(!Utility.isEmpty(bleContype)){
                // remove(Object) matches by equals and removes only the first equal element.
                tempAllConType.getResult().remove(bleContype);
            }

            if(!Utility.isEmpty((Object) null)){
                tempAllConType.getResult().remove(null);
            }

        }


        // Gives callers a non-null AllConType with a non-null, possibly empty list; version, total
        // and shopUrl stay unset in this case.
        if (Utility.isEmpty(tempAllConType) || Utility.isEmpty(tempAllConType.getResult())) {
            tempAllConType = new AllConType();
            tempAllConType.setResult(new ArrayList<AllConType.Contype>());
        }
        return tempAllConType;

    }

    /**
     * Builds a fixed Contype with id and drive both 4, study enabled, and help text with an image,
     * without reading any loaded JSON.
     */
    public static AllConType.Contype getBleContype() {
        AllConType.Contype bleContype = new AllConType.Contype();
        bleContype.setId(4);
        bleContype.setDrive(4);
        bleContype.setName("遥看控键3.0");
        bleContype.setPicUrl("https://www.vendor.example/templates/default/images/connects/4.png");
        bleContype.setDesc("遥看控键3.0”是遥控大师官方提供的手机lighting接口转红外的遥控配件");
        bleContype.setStudy(true);
        bleContype.setKJShopUrl("https://shop.example/item");
        bleContype.setAcitveNum(0);
        bleContype.setActiveSrc("");
        bleContype.setHelp(new AllConType.Help("请将 “遥看控键3.0” 插入手机充电口，部分手机需要打开OTG功能","https://www.vendor.example/templates/default/images/connects/4_1.png"));
        return bleContype;
    }

    /**
     * Keeps entries whose drive equals any arrDriver value and preserves input order. The inner
     * loop does not break, so a value listed twice in arrDriver adds its entry twice. When nothing
     * matches, the original object is returned unchanged. Example: drives [0,2,9] with arrDriver
     * {0,2} give [0,2] in a new object that copies version, total and shopUrl.
     */
    public AllConType getCanAllConType(AllConType allConType) {

        if(Utility.isEmpty(allConType) || Utility.isEmpty(allConType.getResult())){
            return allConType;
        }
        List<AllConType.Contype> newList = new ArrayList<>();
        int lenType = allConType.getResult().size();
        int lenDrivert = CtrlContants.ArrDriver.arrDriver.length;
        for (int i = 0; i < lenType; i++) {
            for (int j = 0; j < lenDrivert; j++) {
                if(allConType.getResult().get(i).getDrive() == CtrlContants.ArrDriver.arrDriver[j]){
                    newList.add(allConType.getResult().get(i));
                }
            }
        }
        if(!Utility.isEmpty(newList)){
            AllConType data = new AllConType();
            data.setVersion(allConType.getVersion());
            data.setTotal(allConType.getTotal());
            data.setShopUrl(allConType.getShopUrl());
            data.setResult(newList);
            allConType = data;
        }
        return allConType;
    }

    /**
     * The saved file is used only if it is non-empty and parses to a non-null object; a parse
     * exception or null result falls back to the raw resource. Raw JSON text is returned, and the
     * caller parses it again.
     */
    private String getAllConType() {
        String driverConfig = readFromAllConTypeconfig();
        Logger.e(TAG,"文件 driverConfig "+ driverConfig);
        AllConType tempAllConType = null;
        if (!Utility.isEmpty(driverConfig)) {
            try {
                tempAllConType = (AllConType) JsonUtil.parseObjecta(driverConfig, (new TypeToken<AllConType>() {
                }).getType());
            } catch (Exception e) {
                Logger.e(TAG, "e:" + e.getMessage());
                tempAllConType = null;
            }
        }

        if (Utility.isEmpty(driverConfig) || Utility.isEmpty(tempAllConType)) {
            driverConfig = readAllConTypeConfig();
        }
        return driverConfig;
    }

    /**
     * Returns "" when the file does not exist or cannot be read; errors are logged, not thrown,
     * and both streams are closed in finally.
     */
    private String readFromAllConTypeconfig() {
        String result = "";
        FileInputStream fin = null;
        ByteArrayOutputStream stream = null;
        try {
            fin = ctx.openFileInput(ALLCONFILE);
            stream = new ByteArrayOutputStream();
            int len = 0;
            byte[] buffer = new byte[1024];
            while ((len = fin.read(buffer)) != -1) {
                stream.write(buffer, 0, len);
            }
            byte[] bytes = stream.toByteArray();
            result = new String(bytes);
        } catch (Exception e) {
            Logger.e(TAG, "red e:" + e);
            Logger.e(TAG, ctx.getResources().getString(R.string.error_reading_file));
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }

                if (fin != null) {
                    fin.close();
                }
            } catch (Exception e) {
                Logger.e(TAG, ctx.getResources().getString(R.string.error_reading_file));
            }
        }
        return result;
    }

    /**
     * Reads any raw resource into a string through an 8 KB buffer. On an IO error it returns
     * whatever was appended so far, usually empty. The finally block repeats the closes so the
     * streams are also closed when an exception skips the ones in the try body.
     */
    public static String getRawString(Context ctx, int resId) {
        StringBuffer sb = new StringBuffer();
        InputStream is = null;
        byte[] buffer = new byte[8192];
        int hasRead = 0;
        ByteArrayOutputStream byteout = null;

        try {
            is = ctx.getResources().openRawResource(resId);
            byteout = new ByteArrayOutputStream();
            while ((hasRead = is.read(buffer)) != -1) {
                byteout.write(buffer, 0, hasRead);
            }
            // Appending the byte stream calls its toString, which decodes the bytes with the
            // default charset.
            sb.append(byteout);
            is.close();
            byteout.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (byteout != null) {
                    byteout.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Logger.e("driverParams", "s:" + sb.toString());
        return sb.toString();
    }

    /**
     * Same read as getRawString but fixed to R.raw.allcontype; getAllConType uses it as the
     * fallback source.
     */
    public String readAllConTypeConfig() {

        StringBuffer sb = new StringBuffer();
        InputStream is = null;
        byte[] buffer = new byte[8192];
        ByteArrayOutputStream byteout = null;
        int hasRead = 0;
        try {
            is = ctx.getResources().openRawResource(R.raw.allcontype);
            byteout = new ByteArrayOutputStream();
            while ((hasRead = is.read(buffer)) != -1) {
                byteout.write(buffer, 0, hasRead);
            }
            sb.append(byteout);
            is.close();
            byteout.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (byteout != null) {
                    byteout.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Logger.e("driverParams", "s:" + sb.toString());

        return sb.toString();
    }

    /**
     * MODE_PRIVATE replaces the whole file rather than appending, and the text is encoded with the
     * default charset. Failures, including a null str, are caught and logged, so the caller cannot
     * tell whether the write succeeded.
     */
    public void writeToAllConTypefig(String str) {
        FileOutputStream fout = null;
        ByteArrayInputStream stream = null;
        try {
            fout = ctx.openFileOutput(ALLCONFILE, Context.MODE_PRIVATE);
            stream = new ByteArrayInputStream(str.getBytes());
            int len = 0;
            byte[] buffer = new byte[1024];
            while ((len = stream.read(buffer)) != -1) {
                fout.write(buffer, 0, len);;
            }
        } catch (Exception e) {
            Logger.e(TAG, "write  e:" + e);
            Logger.e(TAG, ctx.getResources().getString(R.string.error_writing_file));
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
                if (fout != null) {
                    fout.close();
                }
            } catch (Exception e) {
                Logger.e(TAG, "exp:" + e.getMessage());
            }
        }

    }

}
