/*
 * Contract for a control screen: set up and animate OSM views with a click callback, stop
 * animation for a key, save a RemoteControl's status, refresh data and toggle enablement.
 */
package com.zalsatec.ykds.ctrl.iclass;

import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.osm.OSMResult;

public interface IControlFragment {

    void initOSMViews();

    void startOSMAnim(OSMResult osmResult, OSMClickCallBack osmCallBack);

    void stopAnim(int clickKey, boolean isStandard);

    void saveStatus(RemoteControl remoteControl);

    void changeData();

    void setEnable(boolean isEnable);
}
