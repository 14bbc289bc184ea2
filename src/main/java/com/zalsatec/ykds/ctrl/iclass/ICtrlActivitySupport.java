/*
 * Services an activity exposes to its control screens: a fragment status, compared against the
 * status constants 1 to 4 declared here, a ControlUtil setter, a prompt TextView, an
 * air-device-changed flag, view lookup by id and a Handler.
 */
package com.zalsatec.ykds.ctrl.iclass;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.zalsatec.ykds.ctrl.driver.service.ControlUtil;

public interface ICtrlActivitySupport {

    public static final int NORMAL_STATUS = 0x0001;
    public static final int STUDY_STATUS = 0x0002;
    public static final int OSM_STATUS = 0x0003;
    public static final int ALL_KEY_STATUS = 0x0004;


    public int getFragmentStatus();

    public void setControlUtil(ControlUtil controlUtil);

    public TextView getpromptTv();

    public boolean getAirDeviceChange();

    public void setAirDeviceChange(boolean isChange);

    public View getView(int id);

    public Handler getHandler();

}
