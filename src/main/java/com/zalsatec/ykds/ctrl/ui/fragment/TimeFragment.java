/*
 * Hosts an hour-and-minute wheel picker from the Android-PickerView library inside this fragment's
 * own layout and relays its events to listeners set by the caller. onActivityCreated finds the
 * frame, builds the picker into it and shows it. The frame must exist before the build because it
 * becomes the picker's decor view. The fragment itself is the picker's select and change listener,
 * and it forwards each callback only when the matching outer listener has been set.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.norvelor.live.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeFragment extends Fragment implements OnTimeSelectListener, OnTimeSelectChangeListener {

    private TimePickerView pvTime;
    private FrameLayout mFrameLayout;
    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters are not applied; the
        // fragment manager attaches the returned view.
        mView = inflater.inflate(R.layout.frg_timer_layout, null);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This lookup must come before initTimePicker, which embeds the picker into this frame.
        mFrameLayout = (FrameLayout) mView.findViewById(R.id.fragmen_fragment);
        initTimePicker();
        pvTime.show(false);
    }

    /**
     * Asks the picker to report its current selection, which then arrives through onTimeSelect.
     * This works only after onActivityCreated, because pvTime is null until initTimePicker runs.
     */
    public void returnData() {
        pvTime.returnData();
    }

    private void initTimePicker() {

        // Calendar months are zero-based in the set calls below.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(2014, 1, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2057, 2, 28, 3, 0);
        Calendar go = Calendar.getInstance();
        go.set(2027, 2, 28, 3, 0);

        // The six setType flags follow the library's order of year, month, day, hour, minute,
        // second, so only the hour and minute wheels appear. Both the initial value and the upper
        // bound of the range are the current moment. Taps outside the picker cannot dismiss it,
        // which keeps it embedded in the frame.
        pvTime = new TimePickerBuilder(getActivity(), this)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {

                    }
                })
                .setType(new boolean[]{false, false, false, true, true, false})
                .setLabel(getActivity().getString(R.string.years), getActivity().getString(R.string.month), getActivity().getString(R.string.day), "", "", getActivity().getString(R.string.second))
                .setDividerColor(getContext().getResources().getColor(R.color.divider_color))
                .setTextColorCenter(getResources().getColor(R.color.ctrl_text_color))
                .setTextColorOut(0xffa9a9a9)
                .setContentTextSize(18)
                .setBgColor(0x00000000)
                .setLineSpacingMultiplier(1.5f)
                .setDate(selectedDate)
                .setRangDate(startDate, selectedDate)
                .setDecorView(mFrameLayout)
                .setOutSideColor(0x00000000)
                .setOutSideCancelable(false)
                .setTimeSelectChangeListener(this)
                .build();
        // The back key cannot close the picker either, so it stays until the fragment itself goes
        // away.
        pvTime.setKeyBackCancelable(false);
    }

    /**
     * 格式化日期
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        // For example, a Date at seven seconds past five past nine in the morning has the time
        // part 09:05:07. SimpleDateFormat uses the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    /**
     * Both outer listeners start null, and each callback below is dropped until the matching
     * setter has been called.
     */
    OnTimeSelectListener onTimeSelectListener;

    OnTimeSelectChangeListener onTimeSelectChangeListener;

    public void setOnTimeSelectListener(OnTimeSelectListener onTimeSelectListener) {
        this.onTimeSelectListener = onTimeSelectListener;
    }

    public void setOnTimeSelectChangeListener(OnTimeSelectChangeListener onTimeSelectChangeListener) {
        this.onTimeSelectChangeListener = onTimeSelectChangeListener;
    }

    @Override
    public void onTimeSelect(Date date, View v) {
        // The picker's Date and view are passed through unchanged.
        if (onTimeSelectListener != null) {
            onTimeSelectListener.onTimeSelect(date, v);
        }
    }

    @Override
    public void onTimeSelectChanged(Date date) {
        if (onTimeSelectChangeListener != null) {
            onTimeSelectChangeListener.onTimeSelectChanged(date);
        }
    }
}
