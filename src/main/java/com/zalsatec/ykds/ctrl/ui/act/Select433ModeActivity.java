/*
 * Declares an empty screen that inherits all behaviour from RotationActivity.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import com.common.RotationActivity;

public class Select433ModeActivity extends RotationActivity {

}
