/*
 * Connects the app's remote channel and program endpoints to its local channel and
 * column-recommendation stores. Each network method fills the placeholders of a RequestUrl
 * template, fetches an HttpBaseData through HttpUtil, and turns it into entities with Gson. The
 * shared rule is: no response gives null (a few methods give an empty list instead), a code other
 * than 200 throws YkanException, and a JsonSyntaxException is rethrown as YkanException with a
 * localized message. Channel lists from category and keyword searches are then checked against the
 * local channel table to flag channels already stored. Local methods mostly delegate to
 * ChannelInfoBusiness, build where-clause fragments for SQLiteDALColumnRecommend, or sync
 * recommendation rows by position. All helpers are built once in the constructor from one Context,
 * and every method uses them.
 */
package com.norvelor.live.http.impl;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.DatabaseUtils;

import com.common.Contants;
import com.common.RequestUrl;
import com.common.Utility;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.norvelor.live.R;
import com.norvelor.live.dal.SQLiteDALColumnRecommend;
import com.norvelor.live.entities.Area;
import com.norvelor.live.entities.ChannelCategory;
import com.norvelor.live.entities.ChannelInfo;
import com.norvelor.live.entities.Guessing;
import com.norvelor.live.entities.RecommendPlayProgramInfo;
import com.norvelor.live.entities.SystemInit;
import com.norvelor.live.entities.TagInfo;
import com.norvelor.live.entities.TvOption;
import com.norvelor.live.http.ChannelInfoBusinessManage;
import com.norvelor.live.services.business.BusinessArea;
import com.norvelor.live.services.business.ChannelInfoBusiness;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.HttpUtil;
import com.norvelor.live.utils.YKanDataUtils;
import com.norvelor.live.utils.impl.SdcWithReadWrite;
import com.zalsatec.ykds.ctrl.model.Operators;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.model.HttpBaseData;
import com.zalsatec.ykds.sys.model.Shop;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 频道操作相关业务逻辑管理类
 *
 */
public class ChannelInfoBusinessManageImpl implements ChannelInfoBusinessManage {

    /**
     * Used as the log tag and as the first argument of every YkanException raised for a non-200
     * response.
     */
    private static final String TAG = ChannelInfoBusinessManageImpl.class.getSimpleName();

    /**
     * Column-recommendation table; its query, update and delete calls take raw where-clause
     * fragments built in this class.
     */
    private SQLiteDALColumnRecommend columnRecommend;
    /**
     * Local channel store; most local methods delegate to it, and it answers the "already stored"
     * lookups used to flag remote channel lists.
     */
    private ChannelInfoBusiness mChannelInfoBusiness;

    /**
     * Kept for the object's lifetime to read string resources and assets, reach stored settings
     * through DataUtils, and send broadcasts.
     */
    private Context mContext;

    /**
     * Does the GET and POST requests; a null result means no usable response and is handled by
     * each caller.
     */
    private HttpUtil httpUtil;

    /**
     * Builds every collaborator at once from the same context, so the object is ready for any call
     * order after construction.
     */
    public ChannelInfoBusinessManageImpl(Context context) {
        mContext = context;
        mChannelInfoBusiness = new ChannelInfoBusiness(mContext);
        columnRecommend = new SQLiteDALColumnRecommend(mContext);
        httpUtil = new HttpUtil(mContext);
    }

    /**
     * 将json数据转换为频道集合
     */
    private List<ChannelInfo> getChannelInfoList(HttpBaseData httpBaseData) throws YkanException {
        // Null means no response. It is passed back as null, and only the category and keyword
        // searches replace it with an empty list.
        if (httpBaseData == null) {
            return null;
        }

        // Any code other than 200 counts as failure; the whole HttpBaseData goes into the
        // exception so the caller can read the code.
        if (httpBaseData.getCode() != 200) {
            throw new YkanException(TAG, "register", httpBaseData);
        }

        try {
            // The anonymous TypeToken subclass keeps the List<ChannelInfo> element type at
            // runtime; Gson needs it to build ChannelInfo objects rather than generic maps.
            Type type = new TypeToken<List<ChannelInfo>>() {
            }.getType();

            return JsonUtil.parseObjecta(
                    httpBaseData.getData(), type);

        } catch (JsonSyntaxException jsin) {
            // Callers only have to handle YkanException, whether the server failed or the body was
            // malformed.
            throw new YkanException(mContext.getResources().getString(
                    R.string.error_json_resolving), jsin);
        }
    }

    @Override
    public List<ChannelInfo> requestByAreaIdChannelInfo(String areaId)
            throws YkanException {

        String providerId;

        // A positive MENULIMIT switches to the provider id fixed in resources; otherwise the
        // provider id stored on the device is sent.
        if (Contants.MENULIMIT > 0) {
            providerId = mContext.getResources().getString(
                    R.string.sub_customize_provider);
        } else {
            providerId = YKanDataUtils.getProviderID(mContext);
        }

        Logger.e(TAG, " " + RequestUrl.CHANNEL_AREA_INFO.replace("{pdate}", areaId)
                .replace("{prov_id}", providerId));

        // areaId fills the "{pdate}" placeholder and the provider fills "{prov_id}";
        // String.replace swaps every occurrence. The list comes back without the local-existence
        // flags that the category and keyword searches set.
        HttpBaseData httpBaseData = httpUtil.getMethod(RequestUrl.CHANNEL_AREA_INFO.replace("{pdate}", areaId).replace("{prov_id}", providerId));

        return getChannelInfoList(httpBaseData);
    }

    @Override
    public List<ChannelCategory> requestChannelCategory() throws YkanException {

        // Unlike the channel lists, a missing response or a null parse result gives an empty list,
        // so this method returns either a list or an exception.
        HttpBaseData httpBaseData = httpUtil.getMethod(RequestUrl.CHANNEL_CATEGORY);
        if (httpBaseData == null) {
            return new ArrayList<ChannelCategory>();
        }
        if (httpBaseData.getCode() != 200) {
            throw new YkanException(TAG, "register", httpBaseData);
        }

        List<ChannelCategory> listCategorys = null;
        try {
            Type type = new TypeToken<List<ChannelCategory>>() {
            }.getType();

            listCategorys = JsonUtil.parseObjecta(
                    httpBaseData.getData(), type);
        } catch (JsonSyntaxException jsin) {
            throw new YkanException(mContext.getResources().getString(
                    R.string.error_json_resolving), jsin);
        }
        if (listCategorys == null) {
            listCategorys = new ArrayList<ChannelCategory>();
        }
        return listCategorys;
    }

    @Override
    public List<ChannelInfo> requestByCategoryIdFindChannel(int categoryId, int areaId) throws YkanException {

        // The int ids become decimal strings, e.g. categoryId 3 and areaId 10 put "3" into
        // "{category}" and "10" into "{areaId}".
        HttpBaseData httpBaseData = httpUtil.getMethod(RequestUrl.CATEGORY_CHANNEL_INFO
                .replace("{category}", categoryId + "").replace(
                        "{areaId}", areaId + ""));
        // Null becomes an empty list. Otherwise the same ChannelInfo objects are flagged in place,
        // which is why the helper's return value is not needed.
        List<ChannelInfo> listChannelInfos = getChannelInfoList(httpBaseData);
        if (listChannelInfos == null) {
            listChannelInfos = new ArrayList<ChannelInfo>();
        } else {
            getListChannelInfos(listChannelInfos);
        }

        return listChannelInfos;
    }

    @Override
    public List<ChannelInfo> requestByKeywordFindChannel(String keyword) throws YkanException {

        // With no stored area the search still runs with area_id 0.
        Area area = DataUtils.findArea(mContext);
        int areaId = 0;
        if (area != null) {
            areaId = area.getId();
        }

        List<NameValuePair> listNameValuePairs = new ArrayList<NameValuePair>();

        listNameValuePairs.add(new BasicNameValuePair("keyword", keyword));
        listNameValuePairs.add(new BasicNameValuePair("area_id", areaId + ""));

        // Keyword and area go in the POST body as form pairs instead of URL placeholders.
        HttpBaseData httpBaseData = httpUtil.postMethod(RequestUrl.SEARCH_CHANNEL_INFO, listNameValuePairs);
        List<ChannelInfo> listChannelInfos = getChannelInfoList(httpBaseData);
        if (listChannelInfos == null) {
            listChannelInfos = new ArrayList<ChannelInfo>();
        } else {
            getListChannelInfos(listChannelInfos);
        }
        return listChannelInfos;
    }

    @Override
    public List<ChannelInfo> requestChannelInfoById(String cids) throws YkanException {
        return new ArrayList<ChannelInfo>();
    }

    @Override
    public ArrayList<Operators> requestChannelInfoByIdOperators(int areaId)
            throws YkanException {
        // The city name is taken from the stored area when its id matches, and otherwise looked up
        // by id. An unknown area leaves the name empty, and the request is still sent.
        BusinessArea businessArea = new BusinessArea(mContext);
        String cityName = "";

        Area findArea = DataUtils.findArea(mContext);

        if (findArea != null && areaId == findArea.getId()) {
            cityName = findArea.getAreaName();

        } else {
            findArea = businessArea.getAreaByID(areaId + "");
            if (findArea != null) {
                cityName = findArea.getAreaName();
            }
        }

        // The app_version resource fills "{vtype}" and also decides below whether shop settings
        // are written.
        String vtype = mContext.getString(R.string.app_version);

        HttpBaseData httpBaseData = httpUtil.getMethod(RequestUrl.CHANNEL_INFO_BYID_OPERATORS.replace(
                "{area_name}", cityName).replace("{vtype}", vtype));
        if (httpBaseData == null) {
            return null;
        }
        if (httpBaseData.getCode() != 200) {
            throw new YkanException(TAG, "register", httpBaseData);
        }

        try {
            Type type = new TypeToken<List<Operators>>() {
            }.getType();
            ArrayList<Operators> listOperators = JsonUtil.parseObjecta(
                    httpBaseData.getData(), type);
            // Only the first operator causes side effects: its area id is parsed and stored as the
            // city id, and its cooperate value is stored under TV_COOPERATE. A non-numeric area id
            // raises NumberFormatException, which the catch below does not handle.
            if (!Utility.isEmpty(listOperators)) {
                YKanDataUtils.storeCityID(mContext,
                        Integer.parseInt(listOperators.get(0).getAreaId()));
                DataUtils.setKeyValue(mContext, DataUtils.TV_COOPERATE, listOperators.get(0)
                        .getCooperate());
                Shop mShop = listOperators.get(0).getShop();
                // For any vtype other than "business", shop fields are written, or reset to ""
                // when the first operator has no shop, so values saved for an earlier area are
                // replaced. A "business" build leaves the saved shop settings unchanged.
                if (!"business".equals(vtype)) {
                    if (!Utility.isEmpty(mShop)) {
                        DataUtils.setKeyValue(mContext, Shop.BAPP, mShop.getAppId());
                        DataUtils.setKeyValue(mContext, Shop.BAPP_URL, mShop.getShopUrl());
                        DataUtils.setKeyValue(mContext, Shop.BAPP_LOGO, mShop.getShopLogo());
                        DataUtils.setKeyValue(mContext, Shop.BAPP_NAME, mShop.getAppName());
                    } else {
                        DataUtils.setKeyValue(mContext, Shop.BAPP, "");
                        DataUtils.setKeyValue(mContext, Shop.BAPP_URL, "");
                        DataUtils.setKeyValue(mContext, Shop.BAPP_LOGO, "");
                        DataUtils.setKeyValue(mContext, Shop.BAPP_NAME, "");
                    }
                }
            }
            // The parsed list is returned as it is, including an empty list for which no settings
            // were written.
            return listOperators;
        } catch (JsonSyntaxException jsin) {
            throw new YkanException(mContext.getResources().getString(
                    R.string.error_json_resolving), jsin);
        }
    }

    @Override
    public SystemInit requestSystemInit() throws YkanException {
        String getAPPId = Utility.getAPPId(mContext);
        // The app id from Utility fills "{appid}" in the init URL.
        String url = RequestUrl.SYS_TIME.replace("{appid}", getAPPId);
        Logger.e(TAG, "url:" + url);
        HttpBaseData httpBaseData = httpUtil.getMethod(url);
        Logger.e(TAG, "mHttpBaseData:" + httpBaseData);
        if (httpBaseData == null) {
            return null;
        }

        if (httpBaseData.getCode() != 200) {
            throw new YkanException(TAG, "register", httpBaseData);
        }

        try {
            // With excludeFieldsWithoutExposeAnnotation, only SystemInit fields marked @Expose are
            // read from the JSON; all others keep their defaults. A new Gson is built on every
            // call.
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.excludeFieldsWithoutExposeAnnotation();
            Gson gson = gsonBuilder.create();
            return gson.fromJson(httpBaseData.getData(),
                    SystemInit.class);
        } catch (JsonSyntaxException jsin) {
            throw new YkanException(mContext.getResources().getString(
                    R.string.error_json_resolving), jsin);
        }
    }

    @Override
    public SystemInit requestSystemAbort(String currnetVersion)
            throws YkanException {
        // The currnetVersion argument fills the "{appid}" placeholder, and the response is parsed
        // as SystemInit with the same @Expose-only Gson as requestSystemInit.
        HttpBaseData httpBaseData = httpUtil.getMethod(RequestUrl.APP_ABORT.replace("{appid}", currnetVersion));
        if (httpBaseData == null) {
            return null;
        }

        if (httpBaseData.getCode() != 200) {
            throw new YkanException(TAG, "register", httpBaseData);
        }

        try {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.excludeFieldsWithoutExposeAnnotation();
            Gson gson = gsonBuilder.create();
            return gson.fromJson(httpBaseData.getData(),
                    SystemInit.class);
        } catch (JsonSyntaxException jsin) {
            throw new YkanException(mContext.getResources().getString(
                    R.string.error_json_resolving), jsin);
        }
    }

    // 获取正在播放的频道类型
    @Override
    public List<TagInfo> requestNowPlayClass() throws YkanException {

        // A list of TagInfo, or null when no response came back.
        HttpBaseData httpBaseData = httpUtil.getMethod(RequestUrl.CHANNLE_NOW_PLAY_CLASS);
        if (httpBaseData == null) {
            return null;
        }

        if (httpBaseData.getCode() != 200) {
            throw new YkanException(TAG, "register", httpBaseData);
        }

        try {
            Type type = new TypeToken<List<TagInfo>>() {
            }.getType();

            return JsonUtil.parseObjecta(
                    httpBaseData.getData(), type);

        } catch (JsonSyntaxException jsin) {
            throw new YkanException(mContext.getResources().getString(
                    R.string.error_json_resolving), jsin);
        }
    }

    @Override
    public List<Guessing> requestGuessing() throws YkanException {

        Area area = DataUtils.findArea(mContext);
        // Called before any Contants field is read below, so the version and sub-provider checks
        // see whatever it loads.
        Utility.LoadConfigPars(mContext);

        // form stays 1 unless APP_VERSION is the SZTV version and differs from both excluded
        // versions. In that case, e.g. an SZTV build, the request sends form=0.
        int form = 1;

        if (Contants.APP_VERSION != Contants.APP_CALVIRIO_VERSION && Contants.APP_VERSION != Contants.APP_CTR_VERSION) {
            if (Contants.APP_VERSION == Contants.APP_SZTV_VERSION) {
                form = 0;
            }

        }

        String provider = "";
        int cid = 0;
        int aid = 0;

        // The SZTV build sends a fixed channel id from resources (0 is the fallback given to
        // CInt), SUB_PROVIDE and SUB_AREAID. Other builds send cid 0, the stored provider id, and
        // the stored area id or 0.
        if (Contants.APP_SZTV_VERSION == Contants.APP_VERSION) {
            cid = Utility.CInt(
                    mContext.getResources().getString(R.string.sub_channel_id),
                    0);
            provider = Contants.SUB_PROVIDE;
            aid = Contants.SUB_AREAID;

        } else {
            provider = YKanDataUtils.getProviderID(mContext);
            if (area != null) {
                aid = area.getId();
            }
        }

        Logger.i("wave", " requestGuessing: areaId:" + aid + " provider:"
                + provider + " dataProvider" + YKanDataUtils.getProvider(mContext));

        Logger.e("互动竞猜", ""
                + RequestUrl.GUESSING.replace(
                "{cid}", cid + "").replace("{form}",
                form + "").replace("{aid}", aid + "")
                .replace("{prov_id}", provider));
        // The four placeholders are filled in the same order as in the log line above, so the
        // logged URL matches the one requested.
        HttpBaseData httpBaseData = httpUtil.getMethod(RequestUrl.GUESSING.replace(
                "{cid}", cid + "").replace("{form}", form + "").replace(
                "{aid}", aid + "").replace("{prov_id}", provider));
        if (httpBaseData == null) {
            return null;
        }

        if (httpBaseData.getCode() != 200) {
            throw new YkanException(TAG, "register", httpBaseData);
        }

        try {
            Type type = new TypeToken<List<Guessing>>() {
            }.getType();

            return JsonUtil.parseObjecta(
                    httpBaseData.getData(), type);

        } catch (JsonSyntaxException jsin) {
            throw new YkanException(mContext.getResources().getString(
                    R.string.error_json_resolving), jsin);
        }

    }

    // tag 分类
    @Override
    public List<TagInfo> requestTVOptionTag() throws YkanException {

        // Same null, non-200 and parse rules as the other list endpoints, for the tag categories.
        HttpBaseData httpBaseData = httpUtil.getMethod(RequestUrl.TV_OPTION_TAG);
        if (httpBaseData == null) {
            return null;
        }

        if (httpBaseData.getCode() != 200) {
            throw new YkanException(TAG, "register", httpBaseData);
        }

        try {
            Type type = new TypeToken<List<TagInfo>>() {
            }.getType();

            return JsonUtil.parseObjecta(
                    httpBaseData.getData(), type);

        } catch (JsonSyntaxException jsin) {
            throw new YkanException(mContext.getResources().getString(
                    R.string.error_json_resolving), jsin);
        }
    }

    // 根据 tag 分类列出具体节目
    @Override
    public List<TvOption> requestTVOption(int hot, int catId, int tagId,
                                          int imgType, int page, int pageSize) throws YkanException {

        HttpBaseData httpBaseData;
        // The fully filled URL is also the cache key, so each combination of the six arguments is
        // cached separately.
        String nUrl = RequestUrl.TV_OPTION_PROGRAM
                .replace("{hot}", hot + "")
                .replace("{catId}", catId + "")
                .replace("{imgType}", imgType + "")
                .replace("{tagId}", tagId + "").replace("{page}", page + "")
                .replace("{pagesize}", pageSize + "");
        String json = "";
        // On external storage the JSON is cached in a file keyed by the URL; without it, DataUtils
        // keeps it under the same key. Nothing here expires the cache, so later calls with the
        // same arguments return the first stored response.
        SdcWithReadWrite sdcWithReadWrite = new SdcWithReadWrite();
        if (sdcWithReadWrite.isSdcExite()) {
            // The json path has to be set before the exists, read and write calls so that they use
            // the JSON cache location.
            sdcWithReadWrite.setPath(SdcWithReadWrite.EnumImageType.json);
            if (!sdcWithReadWrite.isImagesExists(nUrl)) {
                httpBaseData = httpUtil.getMethod(nUrl);

                if (httpBaseData == null) {
                    return null;
                }

                if (httpBaseData.getCode() != 200) {
                    throw new YkanException(TAG, "register", httpBaseData);
                }

                json = httpBaseData.getData();

                // The data is written only after the 200 check, so failed or missing responses are
                // never cached.
                sdcWithReadWrite.writerData(nUrl, json);

                return jsonData(json);
            } else {
                json = sdcWithReadWrite.readerData(nUrl);
                return jsonData(json);
            }
        } else {
            // A null or empty stored value counts as a cache miss and triggers the network fetch.
            json = DataUtils.getTVOptionFiles(mContext, nUrl);

            if (Utility.isEmpty(json)) {
                httpBaseData = httpUtil.getMethod(nUrl);
                if (httpBaseData == null) {
                    return null;
                }
                if (httpBaseData.getCode() != 200) {
                    throw new YkanException(TAG, "register", httpBaseData);
                }

                json = httpBaseData.getData();
                DataUtils.setTVOptionFiles(mContext, nUrl, json);
                return jsonData(json);

            } else {
                return jsonData(json);
            }
        }
    }

    /**
     * Shared by both cache paths and by the search, so cached and fresh data are parsed the same
     * way. This method declares no throws clause yet throws YkanException, so that exception must
     * be unchecked.
     */
    private List<TvOption> jsonData(String json) {
        List<TvOption> listTvOptions;
        try {
            Type type = new TypeToken<List<TvOption>>() {
            }.getType();

            listTvOptions = JsonUtil.parseObjecta(json, type);

        } catch (JsonSyntaxException jsin) {
            throw new YkanException(mContext.getResources().getString(
                    R.string.error_json_resolving), jsin);
        }
        return listTvOptions;
    }

    // 搜索节目
    @Override
    public List<TvOption> requestTVOptionSearch(String keyword, int imgType,
                                                int page, int pageSize) throws YkanException {

        // The keyword and paging values are substituted into the search URL, and the body is
        // parsed by jsonData like the option list.
        HttpBaseData httpBaseData = httpUtil.getMethod(RequestUrl.TV_OPTION_SEARCH
                .replace("{keyword}", keyword)
                .replace("{imgType}", imgType + "").replace("{page}", page + "")
                .replace("{pageSize}", pageSize + ""));
        if (httpBaseData == null) {
            return null;
        }

        if (httpBaseData.getCode() != 200) {
            throw new YkanException(TAG, "register", httpBaseData);
        }

        return jsonData(httpBaseData.getData());
    }

    // 获取推荐某日的节目
    @Override
    public List<RecommendPlayProgramInfo> requestHotProgram(int cid, int dateid,
                                                            int cityId) throws YkanException {

        // Chooses provider and area the same way as requestGuessing: fixed sub values for the SZTV
        // build, stored values otherwise.
        Area area = DataUtils.findArea(mContext);
        Utility.LoadConfigPars(mContext);

        String prov_id = "";
        int aid = 0;

        if (Contants.APP_SZTV_VERSION == Contants.APP_VERSION) {
            prov_id = Contants.SUB_PROVIDE;
            aid = Contants.SUB_AREAID;

        } else {
            prov_id = YKanDataUtils.getProviderID(mContext);
            if (area != null) {
                aid = area.getId();
            }
            // An area id of Integer.MAX_VALUE is sent as 0, so that value never reaches the
            // server.
            if (aid == Integer.MAX_VALUE) {
                aid = 0;
            }
        }

        // The app_uid resource fills "{appid}". dateid fills "{catid}" and cityId fills "{form}".
        String appid = mContext.getString(R.string.app_uid);
        Logger.e(
                "url",
                ""
                        + RequestUrl.HOT_PROGRAM.replace("{cid}", cid + "")
                        .replace("{catid}", dateid + "")
                        .replace("{form}", cityId + "").replace("{appid}", appid)
                        .replace("{aid}", aid + "")
                        .replace("{prov_id}", URLEncoder.encode(prov_id)));
        HttpBaseData httpBaseData = httpUtil.getMethod(RequestUrl.HOT_PROGRAM
                .replace("{cid}", cid + "").replace("{catid}", dateid + "")
                .replace("{form}", cityId + "").replace("{appid}", appid)
                .replace("{aid}", aid + "").replace("{prov_id}", prov_id));
        if (httpBaseData == null) {
            return null;
        }

        if (httpBaseData.getCode() != 200) {
            throw new YkanException(TAG, "register", httpBaseData);
        }

        try {
            Type type = new TypeToken<List<RecommendPlayProgramInfo>>() {
            }.getType();

            return JsonUtil
                    .parseObjecta(httpBaseData.getData(), type);

        } catch (JsonSyntaxException jsin) {
            throw new YkanException(mContext.getResources().getString(
                    R.string.error_json_resolving), jsin);
        }
    }

    /**
     * 标记本地已存在的频道
     */
    private List<ChannelInfo> getListChannelInfos(List<ChannelInfo> listChannelInfos) {
        // Empty input gives a new empty list instead of the same object.
        if (Utility.isEmpty(listChannelInfos)) {
            return new ArrayList<ChannelInfo>();
        }

        // One local lookup per channel. A match marks the channel as stored locally and copies the
        // local user-delete flag, so the remote list shows the user's local choices.
        for (ChannelInfo channelInfo : listChannelInfos) {
            ChannelInfo existChannelInfo = getExistChnnelInfoById(channelInfo
                    .getId());
            if (!Utility.isEmpty(existChannelInfo)) {
                channelInfo.setExistLocal(true);
                channelInfo.setChannelUserDelete(existChannelInfo
                        .getChannelUserDelete());
            }
        }

        return listChannelInfos;
    }

    @Override
    public void requestHotRecommend() {

    }

    /**
     * Any lookup exception is logged and treated as "not stored", so one failing lookup does not
     * stop the flagging loop.
     */
    private ChannelInfo getExistChnnelInfoById(int id) {
        try {
            return mChannelInfoBusiness.findByChannelIdOrAreaId(id);
        } catch (Exception e) {
            Logger.i(TAG, "function : getExistChnnelInfoById" + e.getMessage());
        }

        return null;
    }

    @Override
    public void updateOrSvae(List<ChannelInfo> ChannelInfoList) {
        mChannelInfoBusiness.updateOrSvae(ChannelInfoList);
    }

    @Override
    public boolean restoreChannelData(List<ChannelInfo> listChannelInfos) {
        return mChannelInfoBusiness.restoreChannelData(listChannelInfos);
    }

    @Override
    public void updateOrSavaProgress(int areaId, ChannelInfo channelInfo) {
        mChannelInfoBusiness.updateOrSavaProgress(areaId, channelInfo);
    }

    @Override
    public void delete(int areaId) {
        // The argument is matched against the channel_id column as a bound selection argument, not
        // against an area column.
        mChannelInfoBusiness.delete("channel_id = ?",
                new String[]{areaId + ""});
    }

    @Override
    public void deleteHotRecommend() {
        columnRecommend.deleteColumnRecommend("");
    }

    public void deleteByProvider(String provider) {
        mChannelInfoBusiness.deleteByProvider(provider);
    }

    @Override
    public List<ChannelInfo> getChannelInfosByAreaId(int areaId, int custom_type) {
        return mChannelInfoBusiness
                .findChannelInfosByAreaId(areaId, custom_type);
    }

    @Override
    public boolean isChannelInfosByAreaId(int areaId) {
        // Checks with custom type 0 and is true when at least one channel comes back.
        List<ChannelInfo> channelInfos = getChannelInfosByAreaId(areaId, 0);
        return !Utility.isEmpty(channelInfos);
    }

    @Override
    public Set<ChannelInfo> getAreaChannelByAreaId(int areaId) {
        return mChannelInfoBusiness.findAreaChannelByAreaId(areaId);
    }

    @Override
    public boolean isAreaChannelByAreaId(int areaId) {
        Set<ChannelInfo> channelInfos = getAreaChannelByAreaId(areaId);
        return !Utility.isEmpty(channelInfos);
    }


    @Override
    public void remoteControlChannelSave(Set<ChannelInfo> listTmp) {
        if (!Utility.isEmpty(listTmp)) {
            for (ChannelInfo channelInfo : listTmp) {
            }
        }
    }

    @Override
    public ChannelInfo getByIdChannelInfo(int id) {
        return mChannelInfoBusiness.findByid(id);
    }

    @Override
    public void updateAreaSort(int areaId, int pINYIN) {
        mChannelInfoBusiness.updateAreaSort(areaId, pINYIN);

    }

    @Override
    public int hideChannel(ChannelInfo cinfo) {
        return mChannelInfoBusiness.updateHideChannel(cinfo);

    }

    @Override
    public List<ChannelInfo> getChannelInfosByAreaIdAndCustomType(int areaId, int customType, int editAreaId) {
        // areaId is not used; the query runs on customType and editAreaId.
        List<ChannelInfo> findHomeChannleByAreaIdAndType = mChannelInfoBusiness.findHomeChannleByAreaIdAndType(customType, editAreaId);

        if (findHomeChannleByAreaIdAndType != null
                && findHomeChannleByAreaIdAndType.size() > 0) {

            List<ChannelInfo> hdList = new ArrayList<ChannelInfo>();
            List<ChannelInfo> cList = new ArrayList<ChannelInfo>();
            // A stable split that keeps the original order within each group, e.g. [A sd, B hd, C
            // sd, D hd] becomes [B, D, A, C].
            for (ChannelInfo channelInfo : findHomeChannleByAreaIdAndType) {

                if (channelInfo.isHd()) {
                    hdList.add(channelInfo);
                } else {
                    cList.add(channelInfo);
                }
            }
            // The same list object is refilled, so the list returned by the store has to be
            // mutable. A null or empty result is returned untouched.
            findHomeChannleByAreaIdAndType.clear();
            findHomeChannleByAreaIdAndType.addAll(hdList);
            findHomeChannleByAreaIdAndType.addAll(cList);
        }
        return findHomeChannleByAreaIdAndType;
    }

    @Override
    public List<ChannelInfo> getChannelInfosPlay(int areaId) {

        return mChannelInfoBusiness.findHomePlay(areaId);
    }

    @Override
    public List<ChannelInfo> getChannelInfosPlay() {

        return mChannelInfoBusiness.findHomePlay();
    }

    @Override
    public List<ChannelInfo> getChannelInfosByAreaIdAndCustomType(
            int customType, int areaId) {
        // Only areaId reaches the store; customType is not passed on.
        return mChannelInfoBusiness.findHomeChannelByAreaIdAndLoveOr(areaId);
    }

    @Override
    public List<ChannelInfo> getEditChannleByAreaIdAndType(int areaId) {
        return mChannelInfoBusiness.findEditChannleByAreaIdAndType(areaId);
    }

    @Override
    public List<ChannelInfo> findEditChannleAll() {
        return mChannelInfoBusiness.findEditChannleAll();
    }

    @Override
    public List<ChannelInfo> getAreaChaanle() {
        return mChannelInfoBusiness.findAreaChaanle();
    }

    @Override
    public List<ChannelInfo> getAreaChannelDiffTime(String curTime) {
        return mChannelInfoBusiness.findAreaChannelDiffTime(curTime);
    }

    @Override
    public int changeLove(ChannelInfo channelInfo, boolean love) {
        return mChannelInfoBusiness.changeLove(channelInfo, love);
    }

    @Override
    public void changeRecent(ChannelInfo channelInfo) {
        mChannelInfoBusiness.changeRecent(channelInfo);

        // After the recent-channel change is saved, a broadcast with this action is sent, but only
        // when a context is present.
        if (!Utility.isEmpty(mContext)) {
            Intent i = new Intent();
            i.setAction("com.pelvilix.live.channel.update_recent");
            mContext.sendBroadcast(i);
        }
    }

    @Override
    public List<ChannelInfo> getChannelIfoByids(int areaId, int ctype, int custom_type, String string) {
        // Ids are looked up in the order of the comma list, e.g. "5,7" makes two lookups with cid
        // 5 and then 7. A null or empty string gives an empty list.
        List<ChannelInfo> channelInfos = new ArrayList<ChannelInfo>();

        if (!Utility.isEmpty(string)) {
            String[] strings = string.split(",");
            for (String ids : strings) {
                try {
                    ChannelInfo cInfo = getfindChannelInfoByAreaIdAndCustomTypeByCid(areaId, ctype, custom_type, Utility.CInt(ids, 0));
                    channelInfos.add(cInfo);
                } catch (NumberFormatException e) {
                    // One NumberFormatException makes the whole call return null, discarding
                    // channels already collected.
                    return null;
                }


            }
        }

        return channelInfos;
    }

    @Override
    public ChannelInfo getfindChannelInfoByAreaIdAndCustomTypeByCid(
            int areaId, int ctype, int custom_type, int cId) {

        return mChannelInfoBusiness.findChannelInfoByAreaIdAndCustomTypeByCid(
                areaId, ctype, custom_type, cId);
    }

    @Override
    public List<ChannelInfo> getChannelInfosByAreaIdAndCustomType(int chnnelId, int customType,
                                                                  String areaId) {

        // None of the three arguments is passed to the store.
        return mChannelInfoBusiness.findHomeChannleByAreaIdAndType();
    }

    /**
     * 本地加载默认的频道数据
     */
    @Override
    public List<ChannelInfo> getLocalChannelData() throws IOException,
            JsonSyntaxException {
        // Reads the bundled values/def_channel.json asset with the platform default charset.
        // IOException and JsonSyntaxException propagate unwrapped, unlike the network methods.
        AssetManager am = mContext.getAssets();
        StringBuffer sbContent = new StringBuffer();
        InputStream is = am.open("values/def_channel.json");
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader br = new BufferedReader(isr);
        String line = "";
        // Lines are joined without separators; this leaves valid JSON unchanged, because JSON
        // strings cannot contain raw line breaks.
        while ((line = br.readLine()) != null) {
            sbContent.append(line);
        }
        br.close();
        isr.close();
        is.close();
        Type type = new com.google.gson.reflect.TypeToken<List<ChannelInfo>>() {
        }.getType();
        return JsonUtil.parseObjecta(sbContent.toString(), type);
    }

    @Override
    public List<RecommendPlayProgramInfo> getColumnRecommend(int catId, boolean isTag) {
        String whereClause;
        // A negative catId returns all rows. Otherwise isTag matches catId as a substring of
        // tag_id, so 12 also matches a tag_id containing 112, and the other branch requires cat_id
        // to equal catId and tag_id to be empty.
        if (catId < 0) {
            whereClause = "order by display desc";
        } else {
            if (isTag) {
                whereClause = "where tag_id like '%" + catId + "%'  order by display desc";

            } else {
                whereClause = "where cat_id like " + catId + " and tag_id='' order by display desc";
            }
        }
        List<RecommendPlayProgramInfo> cRecommends = this.columnRecommend.getColumnRecommend(whereClause);

        // The selected rows are logged and returned as the DAL gives them.
        Logger.e("rInfos", "rInfos:" + cRecommends);
        return cRecommends;
    }

    @Override
    public List<RecommendPlayProgramInfo> getDisplayColumnRecommend(String cateId, boolean isTag) {
        String whereClause;
        // "-4" selects every displayed entry, newest first, ignoring isTag.
        if ("-4".equals(cateId)) {
            whereClause = " where display=1 order by datetime desc";
        } else {
            if (isTag) {
                // sqlEscapeString quotes and escapes the value, e.g. cateId "5" gives tag_id like
                // '%5%' here and cat_id='5' in the other branch. Both branches keep only displayed
                // rows, ordered by id.
                whereClause = "where tag_id like " + DatabaseUtils.sqlEscapeString("%" + cateId + "%") + " and display=1 order by id asc ";
            } else {
                whereClause = "where cat_id=" + DatabaseUtils.sqlEscapeString(cateId) + " and display=1 and tag_id='' order by id asc ";
            }
        }
        return this.columnRecommend.getColumnRecommend(whereClause);
    }

    @Override
    public void updateColumnRecommend(List<RecommendPlayProgramInfo> rInfolList) {
        Logger.i(TAG, "跟新本地数据ColumnRecommend");
        // Syncs by position: local rows and incoming items are paired by index in the order the
        // DAL returns them.
        List<RecommendPlayProgramInfo> cList = getAllColRecommend();
        // With no local rows, every incoming item is inserted as new and the sync ends.
        if (Utility.isEmpty(cList)) {
            for (RecommendPlayProgramInfo cRecommend : rInfolList) {
                columnRecommend.insertColumnRecommend(cRecommend);
            }
            return;
        }
        int tIndex;
        // tIndex is the smaller size, e.g. 5 local rows and 3 incoming items give 3 paired
        // updates.
        if (cList.size() > rInfolList.size()) {
            tIndex = rInfolList.size();
        } else {
            tIndex = cList.size();
        }
        for (int i = 0; i < tIndex; i++) {
            RecommendPlayProgramInfo recommendPlayProgramInfoO = cList.get(i);
            RecommendPlayProgramInfo recommendPlayProgramInfo = rInfolList.get(i);
            // Each incoming item takes the local row's id and display flag, so it overwrites that
            // row while keeping its display setting. The caller's objects are changed in place.
            recommendPlayProgramInfo.setId(recommendPlayProgramInfoO.getId());
            recommendPlayProgramInfo.setDisplay(recommendPlayProgramInfoO.getDisplay());
            String whereClause = " id=" + recommendPlayProgramInfo.getId();
            columnRecommend.updateColumnRecommend(whereClause, recommendPlayProgramInfo);
        }
        int nIndex = rInfolList.size();
        // More incoming items than local rows, e.g. 2 local and 4 incoming: items 3 and 4 are
        // inserted.
        if (nIndex > tIndex) { // 新增
            for (int i = tIndex; i < nIndex; i++) {
                RecommendPlayProgramInfo recommendPlayProgramInfo = rInfolList.get(i);
                columnRecommend.insertColumnRecommend(recommendPlayProgramInfo);
            }

        } else if (cList.size() > tIndex) {// 删除
            int size = cList.size();
            for (int i = tIndex; i < size; i++) {
                RecommendPlayProgramInfo recommendPlayProgramInfo2 = cList.get(i);
                // Delete clauses start with " and" (deleteColRecommend does the same), while the
                // update clause above is a bare condition.
                String whereClause = " and id=" + recommendPlayProgramInfo2.getId();
                columnRecommend.deleteColumnRecommend(whereClause);
            }
        }
    }

    @Override
    public List<RecommendPlayProgramInfo> getAllColRecommend() {

        // Gives updateColumnRecommend the current local rows that it pairs with incoming items by
        // position.
        return columnRecommend.getColumnRecommend(null);
    }

    @Override
    public boolean deleteColRecommend(int id) {
        // The same " and id" fragment form as the deletion in updateColumnRecommend.
        String whereClause = " and id = " + id;
        return columnRecommend.deleteColumnRecommend(whereClause);
    }

    @Override
    public List<ChannelInfo> getChannelInfosPlayByAreaIdAndCustomType(int play, int areaId) {
        // Only areaId reaches the store; the play argument is not passed on.
        return mChannelInfoBusiness.findHomeChannelPlayByAreaIdAndLoveOr(areaId);
    }

    @Override
    public void updateNoEPGByIds(String[] chids) {
        mChannelInfoBusiness.updateNoEPGByIds(chids);
    }

    @Override
    public void updateChannelCompareMaxHour() {
        mChannelInfoBusiness.updateChannelCompareMaxHour();
    }

}
