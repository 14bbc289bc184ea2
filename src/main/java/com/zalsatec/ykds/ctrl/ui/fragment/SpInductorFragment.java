/*
 * Inductor panel: it inflates fragment_sp_indutor into mLinearLayout and then runs the inherited
 * init. Buttons, status images and status updates all come from SpDeviceNormalFragment.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.model.RemoteControl;

public class SpInductorFragment extends SpDeviceNormalFragment {

    public SpInductorFragment(RemoteControl remoteControl) {
        super(remoteControl);
    }

    public SpInductorFragment() {
    }

    /**
     * Inflation must come before init, because init finds the status image and the buttons in the
     * inflated view.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = mActivity.getLayoutInflater().inflate(R.layout.fragment_sp_indutor, mLinearLayout);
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
