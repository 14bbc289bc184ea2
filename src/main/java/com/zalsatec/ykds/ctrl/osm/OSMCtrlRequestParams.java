/*
 * Holds the inputs for one OSMDownloadThread request. downType picks which download branch runs,
 * and the other fields feed that branch: typeId and brandResult for brand lists, enterId for model
 * parameters, osmResult for saving a matched device. The positive constants double as Handler
 * message codes for each kind of request, and the negative ones mark empty or failed results.
 */
package com.zalsatec.ykds.ctrl.osm;

import com.zalsatec.ykds.ctrl.model.Results;

/**
 * 向OSM服务器请求参数
 */
public class OSMCtrlRequestParams {
    /******************  检测参数状态 **************************/
    public static final int DOWNLOAD_START = 0 ;
    public static final int DOWNLOAD_NULL = -1;//参数为空！
    public static final int DOWNLOAD_EXCEPTION = -2;//参数出错！

    /******************  获取品牌遥控器列表 **************************/
    public static final int DOWNLOAD_FNAME = 1 ;//事件通知定义

    /******************  添加本地设备 **************************/
    public static final int DOWNLOAD_DETAILS = 2 ;//事件通知定义

    /******************  获取型号参数 **************************/
    public static final int DOWNLOAD_MODELPARAMS = 3 ;//事件通知定义

    /******************  获取遥控器 **************************/
    public static final int DOWNLOAD_CTRL = 4 ;//事件通知定义
    //获取遥控器结果为空
    public static final int DOWNLOAD_CTRL_NULL = -4 ;//事件通知定义

    public Results brandResult ;//品牌信息
    public OSMResult osmResult ;//osm检测信息
    public String enterId ;// 分类ID
    public int typeId ;// 设备类型
    public int downType ;// 下载参数（默认检测用）

    public OSMCtrlRequestParams(int downType, int typeId, Results brandResult, OSMResult osmResult, String enterId) {
        this.downType = downType;
        this.typeId = typeId;
        this.brandResult = brandResult;
        this.osmResult = osmResult;
        this.enterId = enterId;
    }

    /**
     * downType keeps the Java default 0, which equals DOWNLOAD_START, until the caller sets it.
     */
    public OSMCtrlRequestParams() {
    }
}
