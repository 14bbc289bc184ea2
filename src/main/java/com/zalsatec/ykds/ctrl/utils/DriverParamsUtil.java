/*
 * Builds the ordered list of driver configurations for the current device. The JSON list comes
 * from the private file driverconfig.txt, or from the raw resource when that file is empty or does
 * not parse. It is then filtered against Build.MODEL. When StandardSource reports it can be used,
 * the config is ignored and a single standard entry is returned. The class also writes a new
 * config to the same private file, and the next initDriverParams call reads it from there.
 */
package com.zalsatec.ykds.ctrl.utils;

import android.content.Context;
import android.os.Build;

import com.common.Utility;
import com.google.gson.reflect.TypeToken;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.driver.DriverAudio;
import com.zalsatec.ykds.ctrl.driver.embed.StandardSource;
import com.zalsatec.ykds.ctrl.model.DriverParams;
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
import java.util.Locale;

public class DriverParamsUtil {
    /**
     * File name inside the app's private files directory, shared by the read and write methods so
     * they stay paired.
     */
    private static final String DRIVERFIL="driverconfig.txt";
    private Context ctx;
    private String TAG = DriverParamsUtil.class.getSimpleName();

    public DriverParamsUtil(Context ctx){
        this.ctx=ctx;
    }

    /**
     * Needs the Context given to the constructor, because StandardSource, the private file and the
     * raw resource all go through it. The returned list is non-empty only when the config parsed
     * to at least one entry or the standard source is usable.
     */
    public List<DriverParams> initDriverParams(){
        String driverConfig=getDriverConfig();
        // The model is uppercased, but config tokens are compared as written. A lowercase token in
        // modelEquals or modelContain therefore never matches.
        String obj = Build.MODEL.toUpperCase(Locale.getDefault());
        // Parsed before the standard-source check, so the config is read even when its result is
        // then thrown away.
        List<DriverParams> param= JsonUtil.parseObjecta(driverConfig,new TypeToken<List<DriverParams>>(){}.getType());
        boolean bCanUse = StandardSource.instanceStandardSource(ctx).bCanUse();
        List<DriverParams> resultParams=new ArrayList<>();
        // Short-circuit path: one "osstandard" entry whose model fields are set to the raw
        // Build.MODEL. No filtering, no DriverAudio flag and no audiotwo entry are added.
        if(bCanUse){
            DriverParams driverParams = new DriverParams();
            driverParams.setDriverType("osstandard");
            driverParams.setStudy(false);
            driverParams.setModelContain(Build.MODEL);
            driverParams.setModelEquals(Build.MODEL);
            driverParams.setDriverCode("3");
            resultParams.add(driverParams);
            return resultParams;
        }

        boolean isAdd;
        String equals;
        if (!Utility.isEmpty(param)){
            // The first config entry is always kept, whatever its model fields say. This keeps
            // resultParams non-empty, and the later get(0) depends on that.
            resultParams.add(param.get(0));
            for (int i = 1; i < param.size(); i++) {
                equals = param.get(i).getModelEquals();
                String contain = param.get(i).getModelContain();
                // An entry with no model restriction applies to every device and is kept in config
                // order.
                if(Utility.isEmpty(equals) && Utility.isEmpty(contain)){
                    resultParams.add(param.get(i));
                }
                else{
                    // The equals and contains checks run one after the other. An entry that
                    // matches both, for example equals "X1" and contains "X" on model X1, is added
                    // twice.
                    if(!Utility.isEmpty(equals)) {
                        String[] sequal = equals.split(",");
                        for (String str : sequal) {
                            if (obj.equals(str)) {
                                // Each matching audio entry sets the static
                                // DriverAudio.CONN_STATUS flag. Nothing here ever sets it back to
                                // false.
                                if("audio".equals(param.get(i).getDriverType())){
                                    DriverAudio.CONN_STATUS = true;
                                }
                                resultParams.add(param.get(i));
                                break;
                            }
                        }
                    }
                    if(!Utility.isEmpty(contain)) {
                        String[] scontain = contain.split(",");
                        for (String str : scontain) {
                            if (obj.contains(str)) {
                                if("audio".equals(param.get(i).getDriverType())){
                                    DriverAudio.CONN_STATUS = true;
                                }
                                resultParams.add(param.get(i));
                                break;
                            }
                        }
                    }
                }

            }
            // Forces the third-from-last config entry into the result, just before the last two
            // result entries. It is skipped when the config has fewer than three entries. The
            // contains check relies on DriverParams equality.
            if(param.size() >= 3 && !resultParams.contains(param.get(param.size() - 3))){
                // Worked example: with 5 config entries and 4 results so far, entry 2 is inserted
                // at index 2. With only 1 result, Math.max clamps the index to 0, so it goes
                // first.
                resultParams.add(Math.max(0, resultParams.size() - 2),param.get(param.size() - 3));
            }
            // 第二项的驱动类型不在第一项的机型列表中时，移除第一项
            if(resultParams.size() > 1){
                DriverParams driverParams = resultParams.get(0);
                DriverParams driverParams2  = resultParams.get(1);
                equals = driverParams.getModelEquals();
                String contain = driverParams.getModelContain();
                isAdd = false;
                String driverType = driverParams2.getDriverType();
                if(!Utility.isEmpty(equals)) {
                    String[] sequal = equals.split(",");
                    for (String str : sequal) {
                        // Each token is matched as a substring of the second entry's driver type.
                        // For example, a model list "A,audio" lets a driver type "audiotwo" keep
                        // the first entry. An empty token such as the one in "A,,B" matches any
                        // type.
                        if (driverType.contains(str)) {
                            isAdd = true;
                        }
                    }
                }
                if (!Utility.isEmpty(contain)) {
                    String[] scontain = contain.split(",");
                    for (String str : scontain) {
                        if (driverType.contains(str)) {
                            isAdd = true;
                        }
                    }
                }
                if(!isAdd){
                    resultParams.remove(0);
                }
            }
            // 第一项限定了机型且不是audio时，移除最后一项
            DriverParams param1 = resultParams.get(0);
            if(!Utility.isEmpty(param1.getModelContain()) || !Utility.isEmpty(param1.getModelEquals())){
                int index = resultParams.size();
                // Removes whatever is last at this point, which may be an unrestricted entry or
                // the entry inserted above, not necessarily a model match.
                if(!param1.getDriverType().equals("audio")) {
                    resultParams.remove(index - 1);
                }
            }
            // Always appended last when the config had entries, after every removal, so the
            // filtering above cannot drop it.
            resultParams.add(getAiduoTwoDriverParams());
        }
        Logger.e(TAG,"resultParams:"+resultParams);
        return resultParams;
    }

    /**
     * 加载爱多二代组音频
     */
    public DriverParams getAiduoTwoDriverParams() {
        DriverParams driverParams = new DriverParams();
        driverParams.setDriverCode("3");
        driverParams.setDriverType("audiotwo");
        driverParams.setStudy(false);
        return driverParams;
    }

    /**
     * 获取驱动配置
     * 先读取新的文件driverconfig.txt，没有或读取出错，再读取老文件
     */
    private String getDriverConfig(){
        // An empty string means either that the file is missing or that reading failed;
        // readFromDriverconfig maps both to "".
        String content=readFromDriverconfig();
        if (Utility.isEmpty(content)) {
            return readDriverConfig();
        }

        // 优化取新的driverconfig.txt
        List<DriverParams> param=null;
        try {
            param= JsonUtil.parseObjecta(content,new TypeToken<List<DriverParams>>(){}.getType());
        }catch (Exception e){
            Logger.e(TAG,"e:"+e.getMessage());
        }
        // Falls back when the file text does not parse or parses to an empty list. A corrupt
        // private file therefore never hides the bundled default.
        if(Utility.isEmpty(content) || Utility.isEmpty(param)){
            return readDriverConfig();
        }

        return content;
    }

    /**
     * 读取私有文件driverconfig.txt
     */
    private String readFromDriverconfig(){

        FileInputStream fis=null;

        ByteArrayOutputStream bos = null;
        try {
            // openFileInput throws if the file does not exist yet. The catch below turns that into
            // a logged error and an empty result.
            fis = ctx.openFileInput(DRIVERFIL);
            bos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int length;
            while ((length = fis.read(buf)) != -1) {
                bos.write(buf, 0, length);
            }
            byte[] content = bos.toByteArray();
            // Decoded with the platform default charset, which writeToDriverconfig also uses when
            // encoding, so the two match on the same device.
            return new String(content);
        } catch (Exception e) {
            Logger.e(TAG,ctx.getResources().getString(R.string.error_reading_file));
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
                Logger.e(TAG,ctx.getResources().getString(R.string.error_reading_file));
            }
        }
        return "";
    }

    /**
     * 读取老的资源文件
     */
    public String readDriverConfig()
    {
        ByteArrayOutputStream bos = null;
        InputStream is = null;
        StringBuffer sb = new StringBuffer();
        byte[] buf = new byte[8 * 1024];
        int len;
        try
        {
            is = ctx.getResources().openRawResource(R.raw.driver_config);
            bos = new ByteArrayOutputStream();
            while ((len = is.read(buf)) != -1)
            {
                bos.write(buf, 0, len);
            }
            // Appending the stream calls its toString(), which decodes the collected bytes with
            // the default charset.
            sb.append(bos);
            is.close();
            bos.close();
        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        } finally
        {
            try
            {
                if (is != null)
                {
                    is.close();
                }
                if (bos != null)
                {
                    bos.close();
                }
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        // On an IO failure the buffer is still empty, so "" is returned and initDriverParams gets
        // no entries.
        Logger.e("driverParams","s:"+sb.toString());
        return sb.toString();
    }

    /**
     * 写入到私有文件driverconfig.txt
     */
    public void writeToDriverconfig(String resultJson){
        ByteArrayInputStream bais = null;
        FileOutputStream fos=null;
        try {
            // MODE_PRIVATE replaces any earlier file content instead of appending, so each call
            // leaves only resultJson. The JSON is not checked here; getDriverConfig falls back to
            // the resource if it does not parse.
            fos = ctx.openFileOutput(DRIVERFIL, Context.MODE_PRIVATE);
            // A null resultJson throws inside the try. It is logged like any write error, and the
            // file has already been opened and emptied.
            bais = new ByteArrayInputStream(resultJson.getBytes());
            byte[] buf = new byte[1024];
            int len2;
            while ((len2 = bais.read(buf)) != -1) {
                fos.write(buf, 0, len2);

            }
        }catch (Exception e){
            Logger.e(TAG,ctx.getResources().getString(R.string.error_writing_file));
        }finally {
            try {
                if (bais!=null){
                    bais.close();
                }
                if (fos!=null){
                    fos.close();
                }
            }catch (Exception e){
                Logger.e(TAG,"exp:"+e.getMessage());
            }
        }
    }
}
