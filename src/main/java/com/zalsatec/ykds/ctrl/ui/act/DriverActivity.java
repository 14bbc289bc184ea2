/*
 * A subclass of RotationActivity that declares no members of its own.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import com.common.RotationActivity;

public class DriverActivity extends RotationActivity {
}
