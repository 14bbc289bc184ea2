/*
 * Joins remote fetches with JSON parsing: each getter asks NewsRemoteServices for a raw response
 * string and hands it to JsonUtil.parseObjecta with a Gson TypeToken that describes the expected
 * result type. It also builds and exposes the local collect store, so callers reach both through
 * one object made from a Context.
 */
package com.norvelor.live.news.services;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.norvelor.live.news.entities.Live;
import com.norvelor.live.news.entities.News;
import com.norvelor.live.news.entities.NewsResult;
import com.norvelor.live.news.entities.NewsSubjectResult;
import com.norvelor.live.news.entities.Page;
import com.norvelor.live.utils.JsonUtil;

import java.lang.reflect.Type;
import java.util.List;

/**
 *
 * 新闻业务类
 * @file NewsBusinnessServices.java
 */
public class NewsBusinnessServices{
    private Context ctx = null;
    private NewsRemoteServices remoteServices = null;
    private NewsLocalService localService;

    public NewsBusinnessServices(Context ctx){
        this.ctx = ctx;
        remoteServices = new NewsRemoteServices(ctx);
        localService = new NewsLocalService(ctx);
    }

    public NewsResult getListNewsResults(Page page){
        // The request size comes from getDefaultSize, not getPageSize, so only the default size
        // set on the Page affects how many items are asked for.
        String jsonStr = remoteServices.getListResults(page.getSign(), page.getPageNo(), page.getDefaultSize());
        Type type = new TypeToken<NewsResult>() {
        }.getType();
        return (NewsResult) JsonUtil.parseObjecta(jsonStr, type);
    }
    public NewsSubjectResult getListNewsSubjectResults(int subId, Page page){
        String jsonStr = remoteServices.getListSubjectResults(subId, page.getPageNo(), page.getDefaultSize());
        Type type = new TypeToken<NewsSubjectResult>() {
        }.getType();
        return (NewsSubjectResult) JsonUtil.parseObjecta(jsonStr, type);
    }
    public News getNewsDatail(int id){
        String jsonStr = remoteServices.getResult(id);
        Type type = new TypeToken<News>() {
        }.getType();
        return (News) JsonUtil.parseObjecta(jsonStr, type);
    }

    public NewsRemoteServices getRemoteServices(){
        return this.remoteServices;
    }

    public NewsLocalService getLocalService(){
        return this.localService;
    }

    public List<Live> getListLive() {
        String jsonStr = remoteServices.getLiveResult();
        // The anonymous TypeToken subclass keeps the generic element type Live, which a plain
        // List.class would lose, so Gson can build Live objects.
        Type type = new TypeToken<List<Live>>() {
        }.getType();
        return (List<Live>) JsonUtil.parseObjecta(jsonStr, type);
    }

}
