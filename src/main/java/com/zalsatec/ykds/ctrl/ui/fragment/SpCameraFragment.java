/*
 * Shows a device screen made only of the camera layout, inflated into the base fragment's
 * container and passed to init. Beyond that it adds no behaviour: clicks go to the base class, and
 * the key-study, enable and OSM hooks are empty.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.model.RemoteControl;

public class SpCameraFragment extends SpDeviceNormalFragment {

    public SpCameraFragment() {
    }

    public SpCameraFragment(RemoteControl mRemoteControl) {
        super(mRemoteControl);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = mActivity.getLayoutInflater().inflate(R.layout.fragment_sp_camera, mLinearLayout);
        init(view);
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
