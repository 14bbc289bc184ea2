/*
 * Builds a two-tab screen whose radio buttons switch between two fragments stacked in one frame,
 * plus a control button that opens the pop-up remote pad. At creation the activity registers
 * itself with the activity manager, then creates both tab buttons and fragments, adds the
 * fragments hidden and checks the first tab. Later tab changes show the fragment mapped to the
 * checked button's id and hide the other. The control button is hidden while the first tab is
 * checked and visible otherwise.
 */
package com.zalsatec.ykds.ctrl.wifi.smarttv;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norvelor.live.R;
import com.zalsatec.ykds.sys.SysActivityManager;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.HashMap;

/**
 * 智能电视
 */
public class WifiSmartMainActivity extends FragmentActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {
    private FragmentManager manager;
    private FragmentTransaction transaction;

    private RadioGroup rg;
    private Button ctrlBtn;

    /**
     * Keys each tab button's view id, which comes from its layout, to its fragment, so the two tab
     * layouts need distinct ids or the second put would replace the first.
     */
    private HashMap<Integer, Fragment> fragments;
    /**
     * Id of the tab checked when the screen is built; it is set only in addTab.
     */
    private int currRbId;
    protected Fragment mFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysActivityManager.getScreenManager().pushActivity(this);
        super.setContentView(R.layout.yk_ctrl_main_frame);
        init();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void init() {
        manager = getSupportFragmentManager();

        rg = (RadioGroup) findViewById(R.id.radiogroup);
        ctrlBtn = (Button) findViewById(R.id.ctrl_btn);

        fragments = new HashMap<>();
        addTab();
        // The listener is attached after addTab, so the setChecked call inside addTab does not run
        // onCheckedChanged and addTab sets the first tab's state itself.
        rg.setOnCheckedChangeListener(this);

        ctrlBtn.setOnClickListener(this);
    }

    private void addTab() {
        this.transaction = manager.beginTransaction();

        try {
            // Width 0 with weight 1 makes the tab buttons split the group's width evenly; both
            // buttons share this one params object.
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(0,
                    RadioGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1.0f;
            RadioButton rb_ctr = (RadioButton) View.inflate(getApplicationContext(),
                    R.layout.yk_ctrl_rb_module_control, null);
            Fragment mSmartTVFrament = new WifiSmartTVFrament();
            if (mSmartTVFrament != null) {
                fragments.put(rb_ctr.getId(), mSmartTVFrament);
                transaction.add(R.id.framelayout, mSmartTVFrament);
                // Each fragment is added hidden so that only the tab chosen afterwards becomes
                // visible.
                transaction.hide(mSmartTVFrament);
            }
            rb_ctr.setLayoutParams(params);
            rg.addView(rb_ctr);

            RadioButton rb_tab = (RadioButton) View.inflate(getApplicationContext(),
                    R.layout.yk_ctrl_rb_module_content, null);
            rb_tab.setText("节目点播");
            Fragment mWifiTabFragment = new WifiTabFragment();
            if (mWifiTabFragment != null) {
                fragments.put(rb_tab.getId(), mWifiTabFragment);
                transaction.add(R.id.framelayout, mWifiTabFragment);
                transaction.hide(mWifiTabFragment);
            }
            rb_tab.setLayoutParams(params);
            rg.addView(rb_tab);

        } catch (Exception e) {
            e.printStackTrace();
        }
        this.transaction.commit();
        // Child 0 is the first tab added, so it starts checked and the pop-up control button
        // starts hidden.
        RadioButton rb = (RadioButton) rg.getChildAt(0);
        rb.setChecked(true);
        ctrlBtn.setVisibility(View.GONE);
        currRbId = rb.getId();
        transaction.show(fragments.get(currRbId));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        System.gc();
        super.onResume();
        Utility.onResume(this);
    }

    @Override
    protected void onPause() {
        Utility.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Uses a fresh transaction per change and visits every tab, so one fragment ends up shown;
        // for example checking the second tab shows its fragment and hides the first tab's
        // fragment.
        this.transaction = manager.beginTransaction();
        int count = rg.getChildCount();
        for (int i = 0; i < count; i++) {
            RadioButton rb = (RadioButton) rg.getChildAt(i);
            if (rb.getId() == checkedId) {
                transaction.show(fragments.get(rb.getId()));
            } else {
                transaction.hide(fragments.get(rb.getId()));
            }
        }

        // A new first-tab button is inflated only to read the id its layout assigns, which equals
        // the id of the button added in addTab; a match hides the control button, anything else
        // shows it.
        RadioButton rb1 = (RadioButton) View.inflate(getApplicationContext(),
                R.layout.yk_ctrl_rb_module_control, null);
        if (checkedId == rb1.getId()) {
            ctrlBtn.setVisibility(View.GONE);
        } else {
            ctrlBtn.setVisibility(View.VISIBLE);
        }
        this.transaction.commit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ctrl_btn) {
           // Each tap builds a new pop-up, which rereads the saved device, and centres it in the
           // window of the tapped view.
           new WifiCtrlPopWindow(this).showAtLocation(v, Gravity.CENTER, 0, 0);
        }
    }


}
