/*
 * Shows three on/off pairs of RF switch buttons plus open-all and close-all controls, inflated
 * into the base class's linear layout once the activity exists. onActivityCreated inflates the
 * layout, wires the listeners and labels the buttons, and it must run before any handler fires
 * because every handler reads the inflated view. A short click maps the tapped row to a
 * SwitchRFDataKey and sends it. A long click also captures that row's label text and label view
 * and hands them to LongClik. Open-all and close-all send all three keys as one sequence and then
 * report the new state through setSwitch.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.common.Contants;
import com.common.Utility;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.emuns.CodeType;
import com.zalsatec.ykds.ctrl.model.emuns.key.SwitchRFDataKey;
import com.zalsatec.ykds.ctrl.utils.OnMultiClickListener;

import java.util.ArrayList;

public class SwitchRF3Fragment extends ControlFragment {

    private static final String TAG = SwitchRF3Fragment.class.getSimpleName();

    private View view;

    public SwitchRF3Fragment(RemoteControl mRemoteControl) {
        super(mRemoteControl);
    }

    public SwitchRF3Fragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With mLinearLayout passed as root, the layout is attached to it and the root itself is
        // returned, so later findViewById calls on view search the whole container.
        view = mActivity.getLayoutInflater().inflate(R.layout.yk_ctrl_switch_rf_3_view, mLinearLayout);
        // binderEvent and setKeyName both look up ids inside view, so they can only run after the
        // inflate above.
        initView();
        binderEvent();
        setKeyName();
    }

    protected void initView() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The code type is set on every resume rather than once at creation, so it is restored
        // each time the screen comes back to the front.
        mControlUtil.setCodeType(CodeType.CODE_433);
        Contants.isNeedRefresh = true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void initOSMViews() {
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each branch writes to the inherited key field, not to a local.
            int id = v.getId();

            if (id == R.id.rl_open1) {
                key = SwitchRFDataKey.ON1.getKey();
            } else if (id == R.id.rl_close1) {
                key = SwitchRFDataKey.OFF1.getKey();
            } else if (id == R.id.rl_open2) {
                key = SwitchRFDataKey.ON2.getKey();
            } else if (id == R.id.rl_close2) {
                key = SwitchRFDataKey.OFF2.getKey();
            } else if (id == R.id.rl_open3) {
                key = SwitchRFDataKey.ON3.getKey();
            } else if (id == R.id.rl_close3) {
                key = SwitchRFDataKey.OFF3.getKey();
            }
            // A command is sent only when key is non-empty.
            if (!Utility.isEmpty(key)) {
                sendNormalCommand(v, key);
            }
        }
    };

    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {

            int id = v.getId();

            // This is a local here, so a view id not listed below passes an empty label to
            // LongClik.
            String resText = "";

            if (id == R.id.rl_open1) {
                key = SwitchRFDataKey.ON1.getKey();
                // Each branch reads the label currently shown on the row and keeps that TextView
                // in the inherited tempBtn field, so LongClik's caller state holds both the text
                // and the view it came from.
                resText = ((TextView) view.findViewById(R.id.item_tv_open1)).getText().toString();
                tempBtn = view.findViewById(R.id.item_tv_open1);
            } else if (id == R.id.rl_close1) {
                key = SwitchRFDataKey.OFF1.getKey();
                resText = ((TextView) view.findViewById(R.id.item_tv_close1)).getText().toString();
                tempBtn = view.findViewById(R.id.item_tv_close1);
            } else if (id == R.id.rl_open2) {
                key = SwitchRFDataKey.ON2.getKey();
                resText = ((TextView) view.findViewById(R.id.item_tv_open2)).getText().toString();
                tempBtn = view.findViewById(R.id.item_tv_open2);
            } else if (id == R.id.rl_close2) {
                key = SwitchRFDataKey.OFF2.getKey();
                resText = ((TextView) view.findViewById(R.id.item_tv_close2)).getText().toString();
                tempBtn = view.findViewById(R.id.item_tv_close2);
            } else if (id == R.id.rl_open3) {
                key = SwitchRFDataKey.ON3.getKey();
                resText = ((TextView) view.findViewById(R.id.item_tv_open3)).getText().toString();
                tempBtn = view.findViewById(R.id.item_tv_open3);
            } else if (id == R.id.rl_close3) {
                key = SwitchRFDataKey.OFF3.getKey();
                resText = ((TextView) view.findViewById(R.id.item_tv_close3)).getText().toString();
                tempBtn = view.findViewById(R.id.item_tv_close3);
            }
            if (!Utility.isEmpty(key)) {
                LongClik(v, key, resText);
            }
            // Returning true consumes the long press, so Android does not also deliver a short
            // click to onClickListener for the same gesture.
            return true;
        }
    };

    @Override
    public void onStudyKey(String keyName) {

    }

    /**
     * All six rows get both listeners, and the id-to-key mapping is the same in both: open1/close1
     * go to ON1/OFF1, and so on up to row three.
     */
    private void binderEvent() {
        view.findViewById(R.id.rl_open1).setOnClickListener(onClickListener);
        view.findViewById(R.id.rl_close1).setOnClickListener(onClickListener);
        view.findViewById(R.id.rl_open2).setOnClickListener(onClickListener);
        view.findViewById(R.id.rl_close2).setOnClickListener(onClickListener);
        view.findViewById(R.id.rl_open3).setOnClickListener(onClickListener);
        view.findViewById(R.id.rl_close3).setOnClickListener(onClickListener);


        view.findViewById(R.id.rl_open1).setOnLongClickListener(onLongClickListener);
        view.findViewById(R.id.rl_close1).setOnLongClickListener(onLongClickListener);
        view.findViewById(R.id.rl_open2).setOnLongClickListener(onLongClickListener);
        view.findViewById(R.id.rl_close2).setOnLongClickListener(onLongClickListener);
        view.findViewById(R.id.rl_open3).setOnLongClickListener(onLongClickListener);
        view.findViewById(R.id.rl_close3).setOnLongClickListener(onLongClickListener);

        // The all-on handler builds ON1, ON2 and ON3 in that order and passes the whole list to
        // sequentCmd instead of sending three separate commands.
        view.findViewById(R.id.rl_open_all).setOnClickListener(new OnMultiClickListener(1500) {

            @Override
            public void onMultiClick(View v) {
                ArrayList<String> keys = new ArrayList<>();
                keys.add(SwitchRFDataKey.ON1.getKey());
                keys.add(SwitchRFDataKey.ON2.getKey());
                keys.add(SwitchRFDataKey.ON3.getKey());
                sequentCmd(keys);
                // setSwitch runs right after the sequence is handed off and does not wait for it
                // to finish.
                setSwitch(true);
            }
        });

        // Mirrors the all-on handler with OFF1, OFF2 and OFF3, followed by setSwitch(false).
        view.findViewById(R.id.rl_close_all).setOnClickListener(new OnMultiClickListener(1500) {

            @Override
            public void onMultiClick(View v) {
                ArrayList<String> keys = new ArrayList<>();
                keys.add(SwitchRFDataKey.OFF1.getKey());
                keys.add(SwitchRFDataKey.OFF2.getKey());
                keys.add(SwitchRFDataKey.OFF3.getKey());
                sequentCmd(keys);
                setSwitch(false);
            }
        });
    }

    @Override
    public void setEnable(boolean enable) {

    }

    /**
     * 设置名称
     */
    private void setKeyName() {
        // initKeyName fills each of the six labels from its own key and mControlUtil. One pair of
        // locals is reused for every row.
        TextView item_tv_open = view.findViewById(R.id.item_tv_open1);
        initKeyName(item_tv_open, SwitchRFDataKey.ON1.getKey(), mControlUtil);
        TextView item_tv_close = view.findViewById(R.id.item_tv_close1);
        initKeyName(item_tv_close, SwitchRFDataKey.OFF1.getKey(), mControlUtil);

        item_tv_open = view.findViewById(R.id.item_tv_open2);
        initKeyName(item_tv_open, SwitchRFDataKey.ON2.getKey(), mControlUtil);
        item_tv_close = view.findViewById(R.id.item_tv_close2);
        initKeyName(item_tv_close, SwitchRFDataKey.OFF2.getKey(), mControlUtil);

        item_tv_open = view.findViewById(R.id.item_tv_open3);
        initKeyName(item_tv_open, SwitchRFDataKey.ON3.getKey(), mControlUtil);
        item_tv_close = view.findViewById(R.id.item_tv_close3);
        initKeyName(item_tv_close, SwitchRFDataKey.OFF3.getKey(), mControlUtil);
    }


}
