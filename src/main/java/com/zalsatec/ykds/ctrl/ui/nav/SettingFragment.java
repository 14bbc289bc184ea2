package com.zalsatec.ykds.ctrl.ui.nav;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.common.Contants;
import com.norvelor.live.R;
import com.norvelor.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.api.YkanSDKManager;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.ui.act.RemoteCtlNameActivity;
import com.zalsatec.ykds.ctrl.ui.act.SetRoomNameActivity;

/**
 * The remote-control settings. For the current remote (the one whose control screen is open) it
 * opens its room and name (SetRoomNameActivity in update mode, which closes this screen and hands
 * the name back) and its photos and code (RemoteCtlNameActivity). Then the switches: vibrate when
 * a key is sent, shake to send, upside-down screen and skipping the start-up ads. Each switch shows
 * the stored value and stores every change through YkanSDKManager.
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
        RemoteControl rc = new BusinessRemoteControl(getActivity()).getRemoteControl(YKanDataUtils.getdeviceId(getActivity()));
        if (rc != null) {
            addRow(list, R.string.setting_room_name, new Intent(getActivity(), SetRoomNameActivity.class)
                    .putExtra(Contants.SHOW_NAME, rc)
                    .putExtra(SetRoomNameActivity.RE_NAME_TYPE, SetRoomNameActivity.RE_NAME_TYPE_UPDATE));
            addRow(list, R.string.remote_optimize, new Intent(getActivity(), RemoteCtlNameActivity.class)
                    .putExtra("mRemoteControl", rc)
                    .putExtra("title", getString(R.string.remote_optimize)));
        }
        shakeSendCode = addSwitch(list, R.string.setting_key_vibrate, YkanSDKManager.isShakeSendCode());
        shakeEnable = addSwitch(list, R.string.setting_shake, YkanSDKManager.isShakeEnable());
        screenReverse = addSwitch(list, R.string.setting_screen_reverse, YkanSDKManager.isScreenReverse());
        skipAds = addSwitch(list, R.string.setting_skip_ads, YkanSDKManager.isSkipAds(getActivity()));
        ScrollView scrollView = new ScrollView(getActivity());
        scrollView.addView(list);
        return scrollView;
    }

    private void addRow(LinearLayout parent, int text, final Intent intent) {
        TextView row = new TextView(getActivity());
        row.setText(text);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intent);
            }
        });
        addPadded(parent, row);
    }

    private Switch addSwitch(LinearLayout parent, int text, boolean checked) {
        Switch s = new Switch(getActivity());
        s.setText(text);
        // Seeded before the listener is attached, so the initial value is not written back.
        s.setChecked(checked);
        s.setOnCheckedChangeListener(this);
        addPadded(parent, s);
        return s;
    }

    private void addPadded(LinearLayout parent, View v) {
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        v.setPadding(0, padding, 0, padding);
        parent.addView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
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
