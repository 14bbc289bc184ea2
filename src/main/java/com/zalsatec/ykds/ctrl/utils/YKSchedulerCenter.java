/*
 * Wraps the Gizwits scheduler center to list, create, edit and delete a device's cloud schedules,
 * with setListener passing the listener straight to GizDeviceSchedulerCenter. Create and edit
 * first turn the RemoteControlData into command bytes with DriverWifi.getSrcCodeData. They then
 * Base64-encode those bytes and attach them to the scheduler as its "cmd_key" attribute before
 * calling the SDK.
 */
package com.zalsatec.ykds.ctrl.utils;

import android.util.Base64;

import com.gizwits.gizwifisdk.api.GizDeviceScheduler;
import com.gizwits.gizwifisdk.api.GizDeviceSchedulerCenter;
import com.gizwits.gizwifisdk.api.GizDeviceSchedulerSuper;
import com.gizwits.gizwifisdk.api.GizDeviceSchedulerTask;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizSchedulerType;
import com.zalsatec.ykds.ctrl.driver.DriverWifi;
import com.zalsatec.ykds.ctrl.imp.YKDeviceSchedulerCenterListener;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class YKSchedulerCenter {

    public static List<GizDeviceScheduler> getSchedulerList(GizWifiDevice device){
        return GizDeviceSchedulerCenter.getSchedulerListCloud(device);
    }

    public static void setListener(YKDeviceSchedulerCenterListener listener){
        GizDeviceSchedulerCenter.setListener(listener);

    }
    public static void createScheduler(String schedulerName, String note, GizWifiDevice device,GizDeviceScheduler scheduler,List<GizDeviceSchedulerTask> tasks, RemoteControlData datas){
        byte[] cmd_key = DriverWifi.getSrcCodeData(datas);

        // When getSrcCodeData returns null, the scheduler is left untouched and no SDK call is
        // made.
        if (cmd_key != null) {
            // Base64.DEFAULT wraps its output with line breaks, so the stored text contains
            // newlines for longer commands.
            String base64encrypt = Base64.encodeToString(cmd_key, Base64.DEFAULT);


            ConcurrentHashMap<String, Object> hashMap = new ConcurrentHashMap<>();
            hashMap.put("cmd_key", base64encrypt);
            scheduler.setAttrs(hashMap);

            GizDeviceSchedulerCenter.createScheduler(schedulerName,note,device,scheduler,tasks);
        }
    }
    /* 编辑定时器*/
    public static void editScheduler(String newSchedulerName,String newNote,GizDeviceScheduler scheduler, RemoteControlData datas){

        byte[] cmd_key = DriverWifi.getSrcCodeData(datas);

        // As with create, a null command skips both the attribute update and the edit call.
        if (cmd_key != null ) {
            String base64encrypt = Base64.encodeToString(cmd_key, Base64.DEFAULT);

            ConcurrentHashMap<String, Object> hashMap = new ConcurrentHashMap<>();
            hashMap.put("cmd_key", base64encrypt);
            scheduler.setAttrs(hashMap);

            // The schedule type is always set to day-repeat here, whatever type the scheduler had
            // before.
            scheduler.editSchedulerInfo(newSchedulerName,newNote, GizSchedulerType.GizSchedulerDayRepeat);

        }
    }

    public static void deleteScheduler(String schedulerName, String schedulerId, GizWifiDevice device,GizDeviceSchedulerSuper scheduler){
        GizDeviceSchedulerCenter.deleteScheduler(schedulerName,schedulerId,device,scheduler);
    }
}
