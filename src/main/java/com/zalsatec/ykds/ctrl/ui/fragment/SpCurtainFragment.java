/*
 * Shows a curtain device screen: the curtain layout is inflated into the base container, and its
 * power area sends one fixed command. The click vibrates, then sends the status string "02"
 * through WifiDeviceUtils.changeStatus. That send uses the did-based call when did is non-empty
 * and the spHandler/gizWifiDevice call otherwise. The other base hooks are empty.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.utils.WifiDeviceUtils;
import com.zalsatec.ykds.sys.utils.UiUtility;

public class SpCurtainFragment extends SpDeviceNormalFragment {

    public SpCurtainFragment() {
    }

    public SpCurtainFragment(RemoteControl mRemoteControl) {
        super(mRemoteControl);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = mActivity.getLayoutInflater().inflate(R.layout.fragment_sp_curtain, mLinearLayout);
        init(view);
        view.findViewById(R.id.rl_power).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtility.playVibrate(getActivity());
                // The same "02" value is sent on every press, with no local state tracked, so the
                // device's own handling of that command decides the result.
                if(!TextUtils.isEmpty(did)){
                    WifiDeviceUtils.changeStatus(did,spDevice,"02");
                }else {
                    WifiDeviceUtils.changeStatus(spHandler, gizWifiDevice, spDevice, "02");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onStudyKey(String Key) {

    }

    @Override
    public void setEnable(boolean enable) {

    }

    @Override
    public void initOSMViews() {

    }
}
