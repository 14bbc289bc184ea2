/*
 * Light control panel: it inflates fragment_sp_light_ctrl into mLinearLayout and hands it to the
 * inherited init. Commands and status display come from SpDeviceNormalFragment.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.model.RemoteControl;

public class SpLightCtrlFragment extends SpDeviceNormalFragment {

    public SpLightCtrlFragment(RemoteControl remoteControl) {
        super(remoteControl);
    }

    public SpLightCtrlFragment() {
    }

    /**
     * The layout is inflated before init runs, so init can find the status image and the buttons.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = mActivity.getLayoutInflater().inflate(R.layout.fragment_sp_light_ctrl, mLinearLayout);
        init(view);
    }

    @Override
    public void onStudyKey(String key) {

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void initOSMViews() {
    }

    @Override
    public void setEnable(boolean enable) {

    }
}
