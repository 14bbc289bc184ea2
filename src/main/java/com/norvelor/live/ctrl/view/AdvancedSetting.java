/*
 * Wires a settings panel inside a given view group. A checkbox stores a shake-prompt flag, a range
 * seek bar's upper value is saved as the repeat time, a reset button restores that time to
 * DEFAULT_VALUE, and a test button sends a fixed number through RemoteControlUtil. The constructor
 * looks up the views and loads the saved values before it attaches any listeners.
 */
package com.norvelor.live.ctrl.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.ui.widget.RangeSeekBar;
import com.norvelor.live.services.bluetooth.RemoteControlUtil;
import com.norvelor.live.utils.DataUtils;

public class AdvancedSetting implements View.OnClickListener {
    /**
     * Public, static and not final, so it is shared by all instances. It serves both as the
     * fallback and as the reset value.
     */
    public static int DEFAULT_VALUE = 900;
    private ViewGroup mainView;
    private CheckBox shapt;
    private Button reset;
    private Button test;
    private RemoteControlUtil rcu;
    private Context ctx;
    /**
     * The number that the test button sends.
     */
    private int test_value = 325;
    private RangeSeekBar rangeSeekBar;
    private RelativeLayout delete;

    public AdvancedSetting(Context ctx, ViewGroup view) {
        this.ctx = ctx;
        mainView = view;
        rcu = new RemoteControlUtil();
        initView();
        initListener();
    }

    private void initView() {
        delete = (RelativeLayout) mainView.findViewById(R.id.delete);
        shapt = (CheckBox) mainView.findViewById(R.id.shake_prompt);
        reset = (Button) mainView.findViewById(R.id.reset);
        test = (Button) mainView.findViewById(R.id.test);
        rangeSeekBar = (RangeSeekBar) mainView.findViewById(R.id.adjust_repeat);
        // Set before the listener is attached, so restoring the saved flag does not write it back.
        shapt.setChecked(DataUtils.shake_prompt(ctx));
        int key_t = DataUtils.getKeyIntValue(ctx, DataUtils.SENDCMD_REPEAT_TIME);
        // A saved value of zero or less falls back to 900. A saved 500 is shown as 500.
        rangeSeekBar.setSelectedMaxValue(key_t <= 0 ? DEFAULT_VALUE : key_t);
    }

    private <T> void initListener() {
        shapt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                DataUtils.storeShake_prompt(ctx, isChecked);
            }
        });
        rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {

            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
            	// Only the upper thumb's value is saved, and the lower value is ignored.
            	DataUtils.setKeyValue(ctx, DataUtils.SENDCMD_REPEAT_TIME, maxValue.intValue());
            }
        });
        reset.setOnClickListener(this);
        test.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
    	
        switch (v.getId()) {
            case R.id.reset:
                // Saves the default first, then moves the thumb to match it.
                DataUtils.setKeyValue(ctx, DataUtils.SENDCMD_REPEAT_TIME, DEFAULT_VALUE);
                rangeSeekBar.setSelectedMaxValue(DEFAULT_VALUE);
                break;
            case R.id.test:
                // Passes null as the third argument.
                rcu.sendNumber(ctx, test_value, null);
                break;
            default:
                break;
        }
    }

}
