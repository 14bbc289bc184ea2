package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Replacement for the time picker: the caller's layout (setLayoutRes) is shown at the bottom of the
 * decor view over an "outside" area. The WheelViews with the ids year, month, day, hour, min and
 * second in that layout become the date/time columns (hidden per setType). The time stays within
 * the range given to setRangDate; returnData() hands it to the OnTimeSelectListener.
 */
public class TimePickerView {
    private static final String[] IDS = {"year", "month", "day", "hour", "min", "second"};
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final PickerOptions options;
    private final FrameLayout root;
    private final WheelView[] wheels = new WheelView[6];
    private final Calendar start;
    private final Calendar end;
    private Calendar selected;
    private boolean keyBackCancelable = true;

    public TimePickerView(PickerOptions options) {
        this.options = options;
        Context context = options.context;
        start = options.startDate != null ? (Calendar) options.startDate.clone() : year(1900, false);
        end = options.endDate != null ? (Calendar) options.endDate.clone() : year(2100, true);
        selected = clamp(options.date != null ? (Calendar) options.date.clone() : Calendar.getInstance());

        root = new FrameLayout(context);
        root.setBackgroundColor(options.outSideColor);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TimePickerView.this.options.outSideCancelable) {
                    dismiss();
                }
            }
        });
        root.setFocusableInTouchMode(true);
        root.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && keyBackCancelable
                        && isShowing()) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        View content = LayoutInflater.from(context).inflate(options.layoutRes, root, false);
        content.setBackgroundColor(options.bgColor);
        content.setClickable(true);
        root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (options.customListener != null) {
            options.customListener.customLayout(content);
        }
        for (int i = 0; i < 6; i++) {
            int id = context.getResources().getIdentifier(IDS[i], "id", context.getPackageName());
            View v = id == 0 ? null : content.findViewById(id);
            if (!(v instanceof WheelView)) {
                continue;
            }
            WheelView w = (WheelView) v;
            wheels[i] = w;
            w.setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
            w.setCyclic(false);
            w.setTextSize(options.textSizeContent);
            w.setLineSpacingMultiplier(options.lineSpacingMultiplier);
            w.setDividerColor(options.dividerColor);
            w.setTextColorCenter(options.textColorCenter);
            w.setTextColorOut(options.textColorOut);
            w.isCenterLabel(options.isCenterLabel);
            w.setTextXOffset(options.xOffsets[i]);
            if (options.labels != null) {
                w.setLabel(options.labels[i]);
            }
            w.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    selected = clamp(read());
                    showTime();
                    if (TimePickerView.this.options.timeSelectChangeListener != null) {
                        TimePickerView.this.options.timeSelectChangeListener.onTimeSelectChanged(selected.getTime());
                    }
                }
            });
        }
        showTime();
    }

    private static Calendar year(int year, boolean last) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, last ? 11 : 0, last ? 31 : 1, last ? 23 : 0, last ? 59 : 0, last ? 59 : 0);
        return c;
    }

    private Calendar clamp(Calendar c) {
        if (c.before(start)) {
            return (Calendar) start.clone();
        }
        if (c.after(end)) {
            return (Calendar) end.clone();
        }
        return c;
    }

    /** First value shown in column i (months counted from 1). */
    private int first(int i) {
        return i == 0 ? start.get(Calendar.YEAR) : (i == 1 || i == 2) ? 1 : 0;
    }

    private int last(int i) {
        switch (i) {
            case 0:
                return end.get(Calendar.YEAR);
            case 1:
                return 12;
            case 2:
                return selected.getActualMaximum(Calendar.DAY_OF_MONTH);
            case 3:
                return 23;
            default:
                return 59;
        }
    }

    private int value(int i) {
        return selected.get(FIELDS[i]) + (i == 1 ? 1 : 0);
    }

    /** Puts the selected time on the wheels. */
    private void showTime() {
        for (int i = 0; i < 6; i++) {
            if (wheels[i] == null) {
                continue;
            }
            List<Integer> items = new ArrayList<>();
            for (int v = first(i); v <= last(i); v++) {
                items.add(v);
            }
            wheels[i].setAdapter(new ArrayWheelAdapter<>(items));
            wheels[i].setCurrentItem(value(i) - first(i));
        }
    }

    /** The time the wheels show (columns without a wheel keep the selected value). */
    private Calendar read() {
        int[] v = new int[6];
        for (int i = 0; i < 6; i++) {
            v[i] = wheels[i] == null ? value(i) : first(i) + wheels[i].getCurrentItem();
        }
        Calendar c = (Calendar) selected.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.YEAR, v[0]);
        c.set(Calendar.MONTH, v[1] - 1);
        c.set(Calendar.DAY_OF_MONTH, Math.min(v[2], c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        c.set(Calendar.HOUR_OF_DAY, v[3]);
        c.set(Calendar.MINUTE, v[4]);
        c.set(Calendar.SECOND, v[5]);
        return c;
    }

    private ViewGroup decorView() {
        if (options.decorView != null) {
            return options.decorView;
        }
        return (ViewGroup) ((Activity) options.context).getWindow().getDecorView().findViewById(android.R.id.content);
    }

    public void show() {
        show(true);
    }

    /** There is no show animation, so both forms show the picker at once. */
    public void show(boolean withAnim) {
        if (!isShowing()) {
            decorView().addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            root.requestFocus();
        }
    }

    private boolean isShowing() {
        return root.getParent() != null;
    }

    public void dismiss() {
        if (isShowing()) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
    }

    public void setKeyBackCancelable(boolean cancelable) {
        this.keyBackCancelable = cancelable;
    }

    /** Hands the time on the wheels (kept within the range) to the OnTimeSelectListener. */
    public void returnData() {
        selected = clamp(read());
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(selected.getTime(), null);
        }
    }
}
