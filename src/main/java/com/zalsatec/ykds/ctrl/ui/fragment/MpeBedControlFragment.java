package com.zalsatec.ykds.ctrl.ui.fragment;

import com.zalsatec.ykds.ctrl.model.RemoteControl;

/**
 * Panel of an MPE bed remote (device type 45). The bed takes the same MPE commands and reports the
 * same status as the MPE chair (type 46), so it uses the chair's panel.
 */
public class MpeBedControlFragment extends MpeChairControlFragment {

    public MpeBedControlFragment() {
    }

    public MpeBedControlFragment(RemoteControl rc) {
        super(rc);
    }
}
