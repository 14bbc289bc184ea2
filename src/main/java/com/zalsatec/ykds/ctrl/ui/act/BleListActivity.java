/*
 * Empty activity that only inherits RotationActivity's behavior.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import com.common.RotationActivity;

public class BleListActivity extends RotationActivity {
}
