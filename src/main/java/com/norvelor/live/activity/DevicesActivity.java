/*
 * Declares an activity with no behavior beyond its RotationFragmentActivity base.
 */
package com.norvelor.live.activity;

import com.common.RotationFragmentActivity;

public class DevicesActivity extends RotationFragmentActivity {
}
