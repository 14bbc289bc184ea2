/*
 * Shows a remote-control panel for one device: nine fixed buttons plus a grid of extra keys backed
 * by ExpandAdapter. onActivityCreated inflates the layout, sets the code type on the inherited
 * mControlUtil, then runs initView, binderEvent, setKeyName and setBg in that order. A click maps
 * the button id to a LiangbaRFDataKey value and sends it. A long click tags the view with a
 * background and hands the key to the inherited learning calls. Every handler writes the inherited
 * shared fields key, resText and tempBtn, so the last gesture decides what they hold.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.common.Contants;
import com.common.Utility;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.adapter.ExpandAdapter;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.emuns.CodeType;
import com.zalsatec.ykds.ctrl.model.emuns.key.LiangbaRFDataKey;
import com.zalsatec.ykds.sys.utils.Logger;

/**
 * 凉霸Fragment
 *
 */
public class LiangBaFragment extends ControlFragment {

    private final static String TAG = LiangBaFragment.class.getSimpleName();

    /**
     * Root of the inflated layout; initView looks up every button inside it, so it must be set
     * before initView runs.
     */
    private View view;
    private View ptwind;
    private View speed1;
    private View speed2;
    private View speed3;
    private View timeDn;
    private View timeUp;
    private View light;
    private View power;
    private View swing;
    // 扩展
    GridView expandGridView;
    /**
     * Grid handlers read keys by position from getExpandKeys(), so grid positions must match this
     * adapter's list.
     */
    ExpandAdapter mExpandAdapter;

    public LiangBaFragment(RemoteControl remoteControl) {
        super(remoteControl);
    }

    /**
     * Public no-arg constructor so the framework can re-create the fragment; mRemoteControl then
     * comes only from the base class.
     */
    public LiangBaFragment() {
    }

    /**
     * Left empty, so this screen adds no views to the inherited osmViews list.
     */
    @Override
    public void initOSMViews() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Inflating into the inherited mLinearLayout attaches the layout, so the returned root is
        // kept for the lookups in initView.
        view = mActivity.getLayoutInflater().inflate(
                R.layout.yk_ctrl_liangba_rf_view, mLinearLayout);

        // 转化
        mRemoteControl.setRf("1");

        // 品牌 3168 使用红外码，其余使用 433 射频码
        if (mRemoteControl.getBid() != 3168) {
            mControlUtil.setCodeType(CodeType.CODE_433);
        } else {
            mControlUtil.setCodeType(CodeType.CODE_HW);
        }

        // Runs after the brand check, so a non-empty rf_body overrides either code type with
        // CODE_OTHER and passes the body to mControlUtil.
        if (!TextUtils.isEmpty(mRemoteControl.getRf_body())) {
            mControlUtil.setCodeType(CodeType.CODE_OTHER);
            mControlUtil.setRfBody(mRemoteControl.getRf_body());
        }

        // initView must come before binderEvent, because binderEvent dereferences the views that
        // initView looks up.
        initView();
        binderEvent();
        setKeyName();
        setBg(view);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {

        super.onPause();
    }

    protected void initView() {

        ptwind = view.findViewById(R.id.ptwind);
        speed1 = view.findViewById(R.id.speed1);
        speed2 = view.findViewById(R.id.speed2);
        speed3 = view.findViewById(R.id.speed3);
        timeDn = view.findViewById(R.id.time_dn);
        timeUp = view.findViewById(R.id.time_up);
        light = view.findViewById(R.id.light);
        power = view.findViewById(R.id.power);
        swing = view.findViewById(R.id.swing);

        // The timer buttons are cast to TextView to show font glyphs; the layout must declare
        // TextViews for these ids or the cast throws.
        setBtnTypeface((TextView) timeUp, "\ue625");
        setBtnTypeface((TextView) timeDn, "\ue642");
        // 扩展
        expandGridView = (GridView) view.findViewById(R.id.gv);
        // Built after the code type is set, so the adapter receives the already configured
        // mControlUtil.
        mExpandAdapter = new ExpandAdapter(mActivity, mControlUtil);
        expandGridView.setAdapter(mExpandAdapter);
    }

    private void binderEvent() {

        ptwind.setOnClickListener(onClickListener);
        speed1.setOnClickListener(onClickListener);
        speed2.setOnClickListener(onClickListener);
        speed3.setOnClickListener(onClickListener);
        timeDn.setOnClickListener(onClickListener);
        timeUp.setOnClickListener(onClickListener);
        light.setOnClickListener(onClickListener);
        power.setOnClickListener(onClickListener);
        swing.setOnClickListener(onClickListener);

        // Every fixed button shares one long-click listener that branches on the view id.
        ptwind.setOnLongClickListener(onLongClickListener);
        speed1.setOnLongClickListener(onLongClickListener);
        speed2.setOnLongClickListener(onLongClickListener);
        speed3.setOnLongClickListener(onLongClickListener);
        timeDn.setOnLongClickListener(onLongClickListener);
        timeUp.setOnLongClickListener(onLongClickListener);
        light.setOnLongClickListener(onLongClickListener);
        power.setOnLongClickListener(onLongClickListener);
        swing.setOnLongClickListener(onLongClickListener);
        // 扩展
        expandGridView.setOnItemClickListener(mExpandClickListener);
        expandGridView
                .setOnItemLongClickListener(mExpandLongClickListener);
    }

    private void setKeyName() {

    }

    @Override
    public void onStudyKey(String key) {

    }

    @Override
    public void setEnable(boolean isEnable) {

    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Resolves the view id to the matching LiangbaRFDataKey value and stores it in the
            // shared key field.
            int id = v.getId();
            if (id == R.id.ptwind) {
                key = LiangbaRFDataKey.PTWIND.getKey();
            } else if (id == R.id.speed1) {
                key = LiangbaRFDataKey.LOW.getKey();
            } else if (id == R.id.speed2) {
                key = LiangbaRFDataKey.MID.getKey();
            } else if (id == R.id.speed3) {
                key = LiangbaRFDataKey.HIGH.getKey();
            } else if (id == R.id.time_dn) {
                key = LiangbaRFDataKey.TIME_DN.getKey();
            } else if (id == R.id.time_up) {
                key = LiangbaRFDataKey.TIME_UP.getKey();
            } else if (id == R.id.light) {
                key = LiangbaRFDataKey.LIGHT.getKey();
            } else if (id == R.id.power) {
                key = LiangbaRFDataKey.POWER.getKey();
            } else if (id == R.id.swing) {
                key = LiangbaRFDataKey.SWING.getKey();
            }

            // Sends only when key is non-empty, so a view with no matching id and an empty key
            // sends nothing.
            if (!Utility.isEmpty(key)) {
                sendNormalCommand(v, key);
            }

        }
    };

    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {

            // 穿透
            int id = v.getId();
            // The fixed buttons have no editable name, so a label left by a grid item must not
            // carry over to them.
            resText = "flag";
            // Each branch picks the key and tags the view with the background that fits its shape:
            // the "ok" entry for the wind and speed buttons, the "bg_circle" entry for the two
            // timer buttons.
            if (id == R.id.ptwind) {
                key = LiangbaRFDataKey.PTWIND.getKey();
                v.setTag(drawabeSet.get("ok"));
            } else if (id == R.id.speed1) {
                key = LiangbaRFDataKey.LOW.getKey();
                v.setTag(drawabeSet.get("ok"));
            } else if (id == R.id.speed2) {
                key = LiangbaRFDataKey.MID.getKey();
                v.setTag(drawabeSet.get("ok"));
            } else if (id == R.id.speed3) {
                key = LiangbaRFDataKey.HIGH.getKey();
                v.setTag(drawabeSet.get("ok"));
            } else if (id == R.id.time_dn) {
                key = LiangbaRFDataKey.TIME_DN.getKey();
                v.setTag(drawabeSet.get("bg_circle"));
            } else if (id == R.id.time_up) {
                key = LiangbaRFDataKey.TIME_UP.getKey();
                v.setTag(drawabeSet.get("bg_circle"));
            } else if (id == R.id.light) {
                key = LiangbaRFDataKey.LIGHT.getKey();
                v.setTag("new_square");
            } else if (id == R.id.power) {
                key = LiangbaRFDataKey.POWER.getKey();
                v.setTag("new_square");
            } else if (id == R.id.swing) {
                key = LiangbaRFDataKey.SWING.getKey();
                v.setTag("new_square");
            }

            if (!Utility.isEmpty(key)) {
                // The key is also stored in the static Contants.nameKey before the learning calls,
                // so code outside this fragment can read which key is being learned.
                Contants.nameKey = key;
                onLongClickEvent(key);
                LongClik(v, key, resText);
            }

            return true;
        }

    };

    /**
     * 扩展点击事件
     */
    private AdapterView.OnItemClickListener mExpandClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            // Reads the key by grid position and sends it without the empty check that the fixed
            // buttons use.
            key = mExpandAdapter.getExpandKeys().get(position).getRcdKey();
            Logger.e(TAG, "key:" + key);

            sendNormalCommand(view, key);
        }

    };

    /**
     * 扩展长按事件
     */
    private AdapterView.OnItemLongClickListener mExpandLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                                       int position, long id) {

            key = mExpandAdapter.getExpandKeys().get(position).getRcdKey();
            TextView tv = (TextView) view.findViewById(R.id.key_btn);
            // Tags the item's label with the "square2" background before learning begins.
            tv.setTag(drawabeSet.get("square2"));

            resText = tv.getText().toString();
            // Unlike the fixed buttons, the grid item passes its visible label as resText and
            // records itself as tempBtn.
            tempBtn = tv;
            LongClik(tv, key, resText);

            return true;
        }

    };

}
