/*
 * Shows the test layout and opens a time loading dialog from UiUtility, with an empty message, as
 * soon as the activity is created.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.os.Bundle;

import com.common.RotationActivity;
import com.norvelor.live.R;
import com.zalsatec.ykds.sys.utils.UiUtility;

public class TestActivity extends RotationActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        UiUtility.createTimeLoadingDialog(TestActivity.this, "", true, false).show();

    }
}
