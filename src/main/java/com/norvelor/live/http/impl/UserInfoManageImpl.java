/*
 * Wraps the account-related HTTP calls: fetching and updating a user's entry profile, checking a
 * username, requesting and checking a verification code, resetting a password, and verifying a
 * business authorization. Each method fills the placeholders of a URL template, sends it through
 * the one shared HttpUtil, and inspects the returned HttpBaseData. The two profile methods turn a
 * code-200 body into an entity and throw YkanException for any other code. The int-returning
 * methods instead read one numeric field from the body, parsed as a HashMap, and fall back to -1
 * or 0 when there is no usable response.
 */
package com.norvelor.live.http.impl;

import android.content.Context;

import com.common.HelpRequestUrl;
import com.common.RequestUrl;
import com.common.Utility;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.norvelor.live.R;
import com.norvelor.live.entities.BusinessAuth;
import com.norvelor.live.entities.UserEntryBackCode;
import com.norvelor.live.entities.UserEntryInfo;
import com.norvelor.live.http.UserInfoManage;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.HttpUtil;
import com.zalsatec.ykds.sys.utils.MD5Encrypt;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.model.HttpBaseData;
import com.zalsatec.ykds.sys.model.Shop;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Keeps the Context for the app id, string resources and preference writes. The constructor builds
 * the module base URL and a single HttpUtil that every call reuses.
 */
public class UserInfoManageImpl implements UserInfoManage {
    private final String TAG = UserInfoManageImpl.class.getSimpleName();
    private Context mContext;
    private String baseUrl = "";
    private HttpUtil httpUtil;

    public UserInfoManageImpl(Context context) {
        this.mContext = context;
        // Only the username, code and password calls append their c= action and parameters to this
        // base. The profile and business calls use full templates from RequestUrl and
        // HelpRequestUrl instead.
        baseUrl = RequestUrl.BASE_URL + "?m=live";
        httpUtil = new HttpUtil(mContext);
    }

    @Override
    public UserEntryInfo requestUserInfo(String user_id) throws YkanException {
        String app_id = Utility.getAPPId(mContext);
        String url = RequestUrl.USER_ENTRY_INFO_URL.replace("{uid}", user_id).replace("{appid}", app_id);
        HttpBaseData httpBaseData = httpUtil.getMethod(url);
        Logger.e("个人资料", "" + RequestUrl.USER_ENTRY_INFO_URL.replace("{uid}", user_id));
        if (httpBaseData == null) {
            return null;
        }
        if (httpBaseData.getCode() == 200) {
            GsonBuilder gsonbBuilder = new GsonBuilder();
            // Only fields marked @Expose in the target class are read from the JSON; unannotated
            // fields keep their defaults.
            gsonbBuilder.excludeFieldsWithoutExposeAnnotation();
            Gson gson = gsonbBuilder.create();
            try {
                return gson.fromJson(httpBaseData.getData(),
                        UserEntryInfo.class);
            } catch (JsonSyntaxException exp) {
                throw new YkanException(
                        mContext.getResources().getString(R.string.error_json_resolving), exp);
            }
        }
        throw new YkanException(TAG, "register", httpBaseData);
    }

    @SuppressWarnings("unchecked")
    @Override
    public UserEntryBackCode requestSubit(String cookid,
                                          UserEntryInfo entryInfo) throws YkanException {
        // Sends twelve profile fields as form pairs. Gender is appended to an empty string, so
        // whatever type getGender returns is sent as its string form.
        List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
        paramsList.add(new BasicNameValuePair("nickname", entryInfo.getNickname()));
        paramsList.add(new BasicNameValuePair("gender", "" + entryInfo.getGender()));
        paramsList.add(new BasicNameValuePair("birthday", entryInfo.getBirthday()));
        paramsList.add(new BasicNameValuePair("province", entryInfo.getProvince()));
        paramsList.add(new BasicNameValuePair("city", entryInfo.getCity()));
        paramsList.add(new BasicNameValuePair("phone", entryInfo.getPhone()));
        paramsList.add(new BasicNameValuePair("email", entryInfo.getEmail()));
        paramsList.add(new BasicNameValuePair("truename", entryInfo.getTruename()));
        paramsList.add(new BasicNameValuePair("card_type", entryInfo.getCard_type()));
        paramsList.add(new BasicNameValuePair("card_id", entryInfo.getCard_id()));
        paramsList.add(new BasicNameValuePair("address", entryInfo.getAddress()));
        paramsList.add(new BasicNameValuePair("postcode", entryInfo.getPostcode()));
        String app_id = Utility.getAPPId(mContext);
        // The cookid and the app id travel in the URL, not in the form body.
        String url = RequestUrl.USER_ENTRY_INFO_UPDATE_URL.replace("{cookid}", cookid).replace("{appid}", app_id);
        HttpBaseData httpBaseData = httpUtil.postMethod(url, paramsList);
        if (httpBaseData == null) {
            return null;
        }
        if (httpBaseData.getCode() == 200) {
            GsonBuilder gsonbBuilder = new GsonBuilder();
            gsonbBuilder.excludeFieldsWithoutExposeAnnotation();
            Gson gson = gsonbBuilder.create();
            try {
                return gson.fromJson(httpBaseData.getData(),
                        UserEntryBackCode.class);
            } catch (JsonSyntaxException exp) {
                throw new YkanException(
                        mContext.getResources().getString(R.string.error_json_resolving), exp);
            }
        }
        throw new YkanException(TAG, "register", httpBaseData);
    }

    /**
     * Returns the server's ret_code as an int, or -1 when there is no response or the code is not
     * 200.
     */
    public int valicateUserName(String user_name) throws YkanException {
        String url = baseUrl + "&c=verify_user&username={username}";
        url = url.replace("{username}", user_name);
        HttpBaseData httpBaseData = httpUtil.getMethod(url);
        if (httpBaseData == null)
            return -1;
        if (httpBaseData.getCode() == 200) {
            HashMap map = JsonUtil.parseObjecta(httpBaseData.getData(), HashMap.class);
            // The cast expects JSON numbers in the raw map to come back as Double. intValue then
            // truncates, so 2.0 becomes 2.
            Double code = (Double) map.get("ret_code");
            return code.intValue();
        }
        return -1;
    }

    public int getValicateCode(String user_name, String phone) throws YkanException {
        String url = baseUrl + "&c=verify_code&username={username}&phone={phone}";
        // When Utility.isEmpty reports the phone empty, the phone parameter is sent empty instead
        // of keeping the literal placeholder.
        url = url.replace("{username}", user_name).replace("{phone}", Utility.isEmpty(phone) ? "" : phone);
        HttpBaseData httpBaseData = httpUtil.getMethod(url);
        if (httpBaseData == null)
            return -1;
        if (httpBaseData.getCode() == 200) {
            HashMap map = JsonUtil.parseObjecta(httpBaseData.getData(), HashMap.class);
            Double code = (Double) map.get("ret_code");
            return code.intValue();
        }
        return -1;
    }

    public int valicateCode(String user_name, String phone, String code) throws YkanException {
        String url = baseUrl + "&c=check_code&username={username}&phone={phone}&code={code}";
        url = url.replace("{username}", user_name)
                .replace("{phone}", Utility.isEmpty(phone) ? "" : phone)
                .replace("{code}", code);
        HttpBaseData httpBaseData = httpUtil.getMethod(url);
        if (httpBaseData == null)
            return -1;
        if (httpBaseData.getCode() == 200) {
            HashMap map = JsonUtil.parseObjecta(httpBaseData.getData(), HashMap.class);
            // Named code_n because the parameter code already holds the verification code being
            // checked.
            Double code_n = (Double) map.get("ret_code");
            return code_n.intValue();
        }
        return -1;
    }

    /**
     * This overload calls the update_pwd action instead of check_code. The password passes through
     * MD5Encrypt.encryptStr first, so only the encrypted form is placed in the URL.
     */
    public int valicateCode(String user_name, String phone, String code, String pwd) throws YkanException {
        String tmpPwd = MD5Encrypt.encryptStr(pwd);
        String url = baseUrl + "&c=update_pwd&username={username}&phone={phone}&code={code}&pwd={pwd}";
        url = url.replace("{username}", user_name)
                .replace("{phone}", Utility.isEmpty(phone) ? "" : phone)
                .replace("{code}", code)
                .replace("{pwd}", tmpPwd);
        HttpBaseData httpBaseData = httpUtil.getMethod(url);
        if (httpBaseData == null)
            return -1;
        if (httpBaseData.getCode() == 200) {
            HashMap map = JsonUtil.parseObjecta(httpBaseData.getData(), HashMap.class);
            Double resultCode = (Double) map.get("ret_code");
            return resultCode.intValue();
        }
        return -1;
    }

    /**
     * 验证商家信息
     */
    public int valicateBusinessInfo(BusinessAuth mBusiness) throws YkanException {
        // The auth code fills {authcode} and the auth name fills {authappid}.
        String url = HelpRequestUrl.BUSINESS_AUTH.replace("{authcode}", mBusiness.getAuthCode()).
                replace("{authappid}", mBusiness.getAuthName());
        HttpBaseData httpBaseData = httpUtil.getMethod(url);
        if (httpBaseData == null)
            return -1;
        if (httpBaseData.getCode() == 200) {
            HashMap map = JsonUtil.parseObjecta(httpBaseData.getData(), HashMap.class);
            // This endpoint reports through status, not ret_code. A status of 1 also stores the
            // returned appid in DataUtils under Shop.BAPP.
            Double resultCode = (Double) map.get("status");
            if (resultCode.intValue() == 1) {
                DataUtils.setKeyValue(mContext, Shop.BAPP, (String) map.get("appid"));
            }
            return resultCode.intValue();
        }
        // A non-200 code returns 0 here, while a missing response still returns -1.
        return 0;
    }

}
