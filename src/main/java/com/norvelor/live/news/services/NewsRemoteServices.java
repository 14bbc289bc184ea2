/*
 * Builds request URLs from templates on RequestUrl.BASE_URL and fetches them over HTTP, returning
 * each response body as a string for the caller to parse. Placeholders in braces are filled with
 * String.replace at call time. The templates and the app id for the station list are fixed when
 * the object is built from a Context.
 */
package com.norvelor.live.news.services;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.norvelor.live.R;
import com.norvelor.live.RequestUrl;
import com.norvelor.live.cache.ContextData;
import com.zalsatec.ykds.sys.model.HttpBaseData;
import com.norvelor.live.utils.HttpUtil;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.Utility;

/**
 *
 * 新闻远程调用
 */
public class NewsRemoteServices {
    private Context ctx;
    private String NEWS_LIST;
    private String NEWS_DETAILS;
    private String NEWS_SUBJECT_LIST;
    private String LIVE_LIST;
    public String imgPrefix = "http://news.example:8080";
    private String appId;
    public NewsRemoteServices(Context ctx){
        this.ctx = ctx;
        NEWS_LIST = RequestUrl.BASE_URL + "?m=live&c=news_list&appid={appid}&pid={pid}&sign={sign}&pn={page}&ps={size}";
        NEWS_DETAILS = RequestUrl.BASE_URL + "?m=live&c=news_details&id={id}";
        LIVE_LIST = RequestUrl.BASE_URL + "?m=live&c=tvstation&appid={app_id}";
        NEWS_SUBJECT_LIST =  RequestUrl.BASE_URL + "?m=live&c=news_topics&id={id}&pn={page}&ps={size}";
        // This resource app id feeds only the station list; getListResults reads its own id from
        // Utility.getAPPId instead.
        appId = ctx.getString(R.string.app_uid);
    }

    public String getListResults(String sign, int pageNo, int pageSize) {
        String appId = Utility.getAPPId(ctx);
        Integer cId = (Integer) ContextData.instanceContextData(ctx).getBusinessData(
                "programLanmuId");
        Integer epgId = (Integer) ContextData.instanceContextData(ctx)
                .getBusinessData("channelProgramId");
        String columnId = "";
        // programLanmuId wins when it is positive; otherwise channelProgramId is used, so null and
        // 42 give pid=42, and if both are missing pid stays empty.
        if (cId == null || cId <= 0) {
            cId = epgId;
        }
        if (!Utility.isEmpty(cId)) {
            columnId = Integer.toString(cId);
        }
        // String.replace throws on a null replacement, so sign must not be null; Page supplies an
        // empty string by default.
        String reqUrl = NEWS_LIST.replace("{appid}", appId).replace("{pid}", columnId)
                .replace("{sign}", sign).replace("{page}", "" + pageNo)
                .replace("{size}", "" + pageSize);
        Log.e("NewsRemoteServices", "reqUrl:" + reqUrl);
        HttpBaseData httpBaseData = new HttpUtil(ctx).getMethod(reqUrl);
        // Only the data string of the HttpBaseData result reaches the caller.
        return httpBaseData.getData();
    }
    public String getListSubjectResults( int subId, int pageNo, int pageSize) {
        String reqUrl = NEWS_SUBJECT_LIST.replace("{id}",""+subId)
                .replace("{page}", "" + pageNo)
                .replace("{size}", "" + pageSize);
        HttpBaseData httpBaseData = new HttpUtil(ctx).getMethod(reqUrl);
        return httpBaseData.getData();
    }

    public String getResult(int detailsId) {
        String reqUrl = NEWS_DETAILS.replace("{id}", "" + detailsId);
        Log.e("reqUrl","reqUrl:"+reqUrl);
        HttpBaseData httpBaseData = new HttpUtil(ctx).getMethod(reqUrl);
        return httpBaseData.getData();
    }

    public Drawable downloadImage(String imgUrl) {
        return HttpUtil.loadImageFromUrl(imgUrl);
    }

    public String getLiveResult() {
        String reqUrl = LIVE_LIST.replace("{app_id}", appId);
        HttpBaseData httpBaseData = new HttpUtil(ctx).getMethod(reqUrl);
        return httpBaseData.getData();
    }
}
