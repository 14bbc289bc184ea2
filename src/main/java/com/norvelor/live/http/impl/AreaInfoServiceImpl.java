/*
 * Supplies area data from two sources. getListAreaById asks the server through HttpUtil and parses
 * the JSON body into Area records, while the other lookups go to a BusinessArea built on the same
 * Context. A non-200 response and malformed JSON both surface as YkanException, and the JSON case
 * uses a message from the app resources.
 */
package com.norvelor.live.http.impl;

import android.content.Context;

import com.common.RequestUrl;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.norvelor.live.R;
import com.norvelor.live.entities.Area;
import com.norvelor.live.http.AreaInfoService;
import com.norvelor.live.services.business.BusinessArea;
import com.norvelor.live.utils.HttpUtil;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.model.HttpBaseData;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Logger;

import java.lang.reflect.Type;
import java.util.List;

public class AreaInfoServiceImpl implements AreaInfoService {

    private final static String TAG = "AreaInfoServiceImpl";

    private BusinessArea mBusinessArea;

    private HttpUtil httpUtil;

    private Context mContext;

    public AreaInfoServiceImpl(Context context) {
        this.mContext = context;
        this.mBusinessArea = new BusinessArea(context);
        this.httpUtil = new HttpUtil(this.mContext);
    }

    /**
     * Example: areaId 12 fills {area_id} in RequestUrl.AREA_LIST_INFO with "12" before the GET is
     * sent.
     */
    public List<Area> getListAreaById(int areaId) throws YkanException {

        HttpBaseData mHttpBaseData = httpUtil.getMethod(RequestUrl.AREA_LIST_INFO.replace("{area_id}", areaId + ""));
        Logger.i(TAG, "" + mHttpBaseData.getCode());

        // Any code but 200 is an error, and the whole response travels in the exception.
        if (mHttpBaseData.getCode() != 200) {
            throw new YkanException((TAG), "register", mHttpBaseData);
        }

        try {

            // The anonymous TypeToken subclass keeps the List<Area> element type, which a class
            // literal would lose to erasure.
            Type type = new TypeToken<List<Area>>() {
            }.getType();

            return JsonUtil.parseObjecta(mHttpBaseData.getData(), type);
        } catch (JsonSyntaxException e) {
            throw new YkanException(mContext.getResources().getString(R.string.error_json_resolving), e);
        }
    }

    /**
     * 获取省份数据
     *
     * @return
     */
    public List<Area> getAreaList() {
        // Reads from BusinessArea, not from the server, so no YkanException arises here.
        return mBusinessArea.getListAllProvinceArea();
    }

    /**
     * 根据省份ID获取地区数据
     *
     * @param areaId
     * @return
     */
    public List<Area> getListAreaByProvinceId(Integer areaId) {
        return mBusinessArea.getListAreaByProvinceId(areaId);
    }

    /**
     * 根据name拿到区域
     *
     * @param name
     * @return
     */
    public Area getAreaByAreaName(String name) {
        return mBusinessArea.getAreaByAreaName(name);
    }

    /**
     * 根据id拿到区域
     *
     * @param id
     * @return
     */
    public Area getAreaByID(int id) {
        // The int id is turned into a string because BusinessArea takes its id as a string.
        return mBusinessArea.getAreaByID(id + "");
    }
}
