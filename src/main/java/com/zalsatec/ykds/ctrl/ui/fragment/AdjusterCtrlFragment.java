package com.zalsatec.ykds.ctrl.ui.fragment;

import com.zalsatec.ykds.ctrl.model.RemoteControl;

/**
 * Panel of a dimmer (device type 49): the same dial, power and preset levels as the super-device
 * dimmer panel, which it reuses.
 */
public class AdjusterCtrlFragment extends SpAdjusterCtrlFragment {

    public AdjusterCtrlFragment() {
    }

    public AdjusterCtrlFragment(RemoteControl remoteControl) {
        super(remoteControl);
    }
}
