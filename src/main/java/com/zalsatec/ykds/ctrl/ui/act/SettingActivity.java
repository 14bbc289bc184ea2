/*
 * Hosts a SettingFragment, added to R.id.framelayout in a single transaction during onCreate, and
 * hides the navigation bar when Contants.IS_MR is set. clickLeft takes a View so it can serve as a
 * click handler, and it simply performs back navigation.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.common.Contants;
import com.common.RotationFragmentActivity;
import com.common.Utility;
import com.jaeger.library.StatusBarUtil;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.ui.nav.SettingFragment;

public class SettingActivity extends RotationFragmentActivity {
    private FragmentTransaction transaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yk_ctrl_setting);
        if (Contants.IS_MR)
            hideNavigationBar(this,findViewById(R.id.rl_setting));
        transaction = getSupportFragmentManager().beginTransaction();
        SettingFragment f = new SettingFragment();
        transaction.add(R.id.framelayout, f);
        transaction.commit();
    }
    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The first grant result is read only for the GPS request code and only when grants are
        // present, which avoids indexing an empty array.
        if (requestCode == Utility.GPSCode && grantResults.length > 0) {
            int result = grantResults[0];
        }
    }
    public void clickLeft(View view) {
        onBackPressed();
    }

}
