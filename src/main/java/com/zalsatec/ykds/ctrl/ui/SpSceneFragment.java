/*
 * Reuses SpDeviceNormalFragment for a scene layout, overriding setEnable, initOSMViews and
 * onStudyKey with empty bodies so the base behaviour does nothing here.
 */
package com.zalsatec.ykds.ctrl.ui;

import android.os.Bundle;
import android.view.View;

import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.ui.fragment.SpDeviceNormalFragment;

public class SpSceneFragment extends SpDeviceNormalFragment {

    public SpSceneFragment(RemoteControl remoteControl) {
        super(remoteControl);
    }

    /**
     * Android needs a no-argument constructor to recreate a fragment after its state is restored.
     */
    public SpSceneFragment() {
        super();
    }

    @Override
    public void setEnable(boolean flag) {

    }

    @Override
    public void initOSMViews() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Given a non-null root, inflate attaches the layout and returns that root, so init
        // receives mLinearLayout.
        View sp_view = mActivity.getLayoutInflater().inflate(R.layout.fragment_sp_scene, mLinearLayout);
        init(sp_view);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onStudyKey(String c) {

    }
}
