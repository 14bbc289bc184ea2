package com.zalsatec.ykds.ctrl.ui.nav;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

import com.zalsatec.ykds.ctrl.api.YkanSDKManager;

/**
 * The remote-control settings: vibrate when a key is sent, shake to send, upside-down screen and
 * skipping the start-up ads. Each switch shows the stored value and stores every change through
 * YkanSDKManager.
 */
public class SettingFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {

    private Switch shakeSendCode;
    private Switch shakeEnable;
    private Switch screenReverse;
    private Switch skipAds;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The static settings need the SDK context, which init sets.
        YkanSDKManager.init(getActivity().getApplicationContext());
        LinearLayout list = new LinearLayout(getActivity());
        list.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        list.setPadding(padding, padding, padding, padding);
        shakeSendCode = addSwitch(list, "按键震动", YkanSDKManager.isShakeSendCode());
        shakeEnable = addSwitch(list, "摇一摇", YkanSDKManager.isShakeEnable());
        screenReverse = addSwitch(list, "屏幕翻转", YkanSDKManager.isScreenReverse());
        skipAds = addSwitch(list, "跳过广告", YkanSDKManager.isSkipAds(getActivity()));
        ScrollView scrollView = new ScrollView(getActivity());
        scrollView.addView(list);
        return scrollView;
    }

    private Switch addSwitch(LinearLayout parent, String text, boolean checked) {
        Switch s = new Switch(getActivity());
        s.setText(text);
        // Seeded before the listener is attached, so the initial value is not written back.
        s.setChecked(checked);
        s.setOnCheckedChangeListener(this);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        s.setPadding(0, padding, 0, padding);
        parent.addView(s, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return s;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == shakeSendCode) {
            YkanSDKManager.setShakeSendCode(isChecked);
        } else if (buttonView == shakeEnable) {
            YkanSDKManager.setShakeEnable(isChecked);
        } else if (buttonView == screenReverse) {
            YkanSDKManager.setScreenReverse(isChecked);
        } else if (buttonView == skipAds) {
            YkanSDKManager.setSkipAds(isChecked);
        }
    }
}
