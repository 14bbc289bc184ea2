/*
 * Sends user account and app bookkeeping requests: login, two registration variants, launch
 * images, the usage agreement, install and upgrade counting, a file upload and device unbinding.
 * Each method fills a URL template from RequestUrl or HelpRequestUrl and sends it through the
 * HttpUtil built in the constructor. Login and the three-argument register pass the password
 * through MD5Encrypt.encryptStr unless the app id equals "nctv", ignoring case. Most methods throw
 * YkanException on a non-200 code. downloadCount instead swallows failures, uploadCount maps them
 * to 400, and unbindIMEI returns the raw code.
 */
package com.norvelor.live.http.impl;

import android.content.Context;

import com.common.HelpRequestUrl;
import com.common.RequestUrl;
import com.common.Utility;
import com.google.gson.reflect.TypeToken;
import com.norvelor.live.R;
import com.norvelor.live.entities.Image;
import com.norvelor.live.entities.UserInfo;
import com.norvelor.live.http.UserService;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.HttpUtil;
import com.zalsatec.ykds.sys.utils.MD5Encrypt;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.model.HttpBaseData;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Logger;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;

public class UserServiceImpl
        implements UserService {
    public final String tag = "UserServiceImpl";
    public Context mContext;
    private HttpUtil httpUtil;

    public UserServiceImpl(Context context) {
        this.mContext = context;
        httpUtil = new HttpUtil(mContext);
    }

    @Override
    public UserInfo login(String username, String password)
            throws YkanException {
        // For the app id "nctv", compared without case, the password is sent as given; for every
        // other app id it is encrypted first.
        String appId = Utility.getAPPId(mContext);
        if (!"nctv".equalsIgnoreCase(appId)) {
            password = MD5Encrypt.encryptStr(password);
        }
        String url = RequestUrl.USER_LOGIN
                .replace("{username}", username)
                .replace("{password}", password)
                .replace("{appid}", appId);
        // the filled-in url carries the password, so only the template is logged
        Logger.e("url", "" + RequestUrl.USER_LOGIN);
        HttpBaseData httpBaseData = httpUtil.getMethod(url);
        // A non-200 code throws with the response attached, while code 200 parses the body
        // straight into UserInfo.
        if (httpBaseData.getCode() != 200)
            throw new YkanException("UserServiceImpl", "login", httpBaseData);
        return JsonUtil.parseObjecta(httpBaseData.getData(), UserInfo.class);
    }

    /**
     * This overload fills username, password and email but not {appid}. The two-argument overload
     * below fills {appid} instead and sends the password without encrypting it.
     */
    public UserInfo register(String username, String password, String email) throws YkanException {
        String pwdStr = password;
        String appId = Utility.getAPPId(mContext);
        if (!"nctv".equalsIgnoreCase(appId)) {
            pwdStr = MD5Encrypt.encryptStr(password);
        }
        HttpBaseData httpBaseData = httpUtil
                .getMethod(
                        RequestUrl.USER_REGISTER.replace("{username}", username)
                                .replace("{password}", pwdStr)
                                .replace("{email}", email));
        if (httpBaseData.getCode() != 200)
            throw new YkanException("UserServiceImpl", "register", httpBaseData);
        return JsonUtil.parseObjecta(
                httpBaseData.getData(), UserInfo.class);
    }

    /**
     * 根据终端的物理尺寸，获取启动图片资源
     */
    public List<Image> getStartingImages(String terminalSize, String terminalType) throws YkanException {
        String appId = Utility.getAPPId(mContext);

        // When Utility.isEmpty reports the stored area empty, area_id is sent as an empty string;
        // otherwise the area's id is turned into text.
        String area_id = Utility.isEmpty(DataUtils.findArea(mContext)) ? "" : "" + DataUtils.findArea(mContext).getId();
        HttpBaseData httpBaseData = httpUtil.getMethod(RequestUrl.APPLICATION_HOME_IMAGES
                .replace("{terminal_type}", terminalType)
                .replace("{size}", terminalSize)
                .replace("{appid}", appId)
                .replace("{area_id}", area_id));
        List<Image> images = new ArrayList<Image>();
        if (httpBaseData.getCode() == 200) {
            // The anonymous TypeToken subclass keeps the List<Image> generic type, so the parser
            // can build Image elements instead of raw maps.
            Type type = new TypeToken<List<Image>>() {
            }.getType();
            images = JsonUtil.parseObjecta(
                    httpBaseData.getData(), type);
            // When Utility.isEmpty reports the parsed list empty, a new empty list is returned in
            // its place.
            if(Utility.isEmpty(images)) return new ArrayList<Image>();
            return images;

        }
        throw new YkanException("UserServiceImpl", "get starting image fails",
                httpBaseData);
    }

    public UserInfo register(String username, String password)
            throws YkanException {
        String appId = Utility.getAPPId(mContext);
        HttpBaseData httpBaseData = httpUtil
                .getMethod(
                        RequestUrl.USER_REGISTER.replace("{username}", username)
                                .replace("{password}", password)
                                .replace("{appid}", appId));
        if (httpBaseData.getCode() != 200)
            throw new YkanException("UserServiceImpl", "register", httpBaseData);
        return JsonUtil.parseObjecta(
                httpBaseData.getData(), UserInfo.class);
    }

    @Override
    public String getUseProtrol() throws YkanException {
        HttpBaseData httpBaseData = httpUtil
                .getMethod(RequestUrl.USER_USE_PROTROL);
        Logger.e("UserServiceImpl", "url:" + RequestUrl.USER_USE_PROTROL);
        if (httpBaseData.getCode() == 200) {
            HashMap map = JsonUtil.parseObjecta(
                    httpBaseData.getData(), HashMap.class);
            // Returns the content field of the parsed body, or null when the body has no such key.
            return (String) map.get("content");
        }
        throw new YkanException("UserServiceImpl", "register", httpBaseData);
    }

    /**
     * Reports the current version together with the version stored on the previous call, then
     * stores the current one. The next call therefore reports this version as the old one.
     */
    public void downloadCount() throws YkanException {
        String version = Utility.getAppVersion(mContext);
        String oldVersion = DataUtils.getKeyStrValue(mContext, DataUtils.VERSION_CODE);
        String channelBundle = mContext.getString(R.string.app_channel);
        String appName = mContext.getString(R.string.app_name);
        String tips = "";
        if (!Utility.isEmpty(oldVersion)) tips = "从  " + oldVersion + " 升级版本 ";
        String url = RequestUrl.APP_DOWNLOAD_COUNT
                .replace("{version}", version)
                .replace("{old_version}", oldVersion)
                .replace("{channel}", channelBundle)
                .replace("{app}", appName);
        // The version is saved before the request is sent, so a failed report still advances the
        // stored version.
        DataUtils.setKeyValue(mContext, DataUtils.VERSION_CODE, version);
        try {
            // Any exception from the request is logged and dropped, and the response itself is
            // ignored.
            httpUtil.getMethod(url);
        } catch (Exception e) {
            Logger.e("error", "downloadCount exp:" + e.getMessage());
        }
    }

    /**
     * Posts the file at filename as a multipart part named action and returns the response code.
     * Any exception thrown while building the part or posting yields 400 instead of propagating.
     */
    public int uploadCount(String filename) throws YkanException {
        String appId = Utility.getAPPId(mContext);
        String url = RequestUrl.APP_UPLOAD_DATA
                .replace("{appid}", appId);
        try {
            MultipartEntity param = new MultipartEntity(
                    HttpMultipartMode.BROWSER_COMPATIBLE);
            param.addPart("action", new FileBody(new File(filename)));
            HttpBaseData httpBaseData = httpUtil.postMethod(url, param);
            return httpBaseData.getCode();
        } catch (Exception e) {
            Logger.e("UserServiceImpl", "error: exp :" + e.getMessage());
            return 400;
        }
    }

    /**
     * Returns the server's code as is, with no success check and no throw.
     */
    public int unbindIMEI() throws YkanException {
        String url = HelpRequestUrl.IMEI_UNBIND;
        HttpBaseData httpBaseData = httpUtil.getMethod(url);
        return httpBaseData.getCode();
    }
}
