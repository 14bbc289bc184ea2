/*
 * Shows a radio-frequency fan-and-light remote with thirteen fixed buttons (stop, three speeds,
 * four timers and five light keys) plus a grid of extra keys. onActivityCreated inflates the
 * layout, picks the code type for the inherited mControlUtil, then finds the views and binds
 * listeners. A tap maps the view id to a JackRFDataKey code in the inherited key field and sends
 * it. A long press does the same mapping, tags the view with a drawable and passes the code to
 * onLongClickEvent and LongClik.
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
import com.zalsatec.ykds.ctrl.model.emuns.key.JackRFDataKey;
import com.zalsatec.ykds.sys.utils.Logger;

public class FanLightFragment extends ControlFragment {

    /**
     * Log tag for the grid click listener.
     */
    private static final String TAG = FanLightFragment.class.getSimpleName();
    /**
     * Result of inflate with mLinearLayout as root, which attaches the layout and returns that
     * root, so every findViewById in initView searches the whole container.
     */
    private View view;

    private View stop;
    private View speed1;
    private View speed2;
    private View speed3;

    private View light;

    private View h1;
    private View h2;
    private View h4;
    private View h8;

    private View lighten;
    private View dimming;
    private View coollight;
    private View warmlight;

    /**
     * Built in initView; the grid listeners read its getExpandKeys() list by position.
     */
    ExpandAdapter mExpandAdapter;
    GridView expandGridView;

    /**
     * Shared by all thirteen fixed buttons: the view id picks the code written to the inherited
     * key field.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.stop) {
                key = JackRFDataKey.STOP.getKey();

            } else if (id == R.id.speed1) {
                key = JackRFDataKey.LOW.getKey();

            } else if (id == R.id.speed2) {
                key = JackRFDataKey.MID.getKey();

            } else if (id == R.id.speed3) {
                key = JackRFDataKey.HIGH.getKey();

            } else if (id == R.id.h1_btn) {
                key = JackRFDataKey.H1.getKey();

            } else if (id == R.id.h2_btn) {
                key = JackRFDataKey.H2.getKey();

            } else if (id == R.id.h4_btn) {
                key = JackRFDataKey.H4.getKey();

            } else if (id == R.id.h8_btn) {
                key = JackRFDataKey.H8.getKey();

            } else if (id == R.id.light) {
                key = JackRFDataKey.LIGHT.getKey();

            } else if (id == R.id.warmlight) {
                key = JackRFDataKey.WARMLGIHT.getKey();

            } else if (id == R.id.coollight) {
                key = JackRFDataKey.COOLLIGHT.getKey();

            } else if (id == R.id.lighten) {
                key = JackRFDataKey.LIGHTEN.getKey();

            } else if (id == R.id.dimming) {
                key = JackRFDataKey.DIMMING.getKey();

            }
            // Sends only when Utility.isEmpty reports a code, passing the tapped view along with
            // it.
            if (!Utility.isEmpty(key)) {
                sendNormalCommand(v, key);
            }
        }
    };

    /**
     * Long press on a fixed button goes into the learning flow rather than sending.
     */
    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            int id = v.getId();
            // The fixed buttons have no editable name, so a label left by a grid item must not
            // carry over to them.
            resText = "flag";
            if (id == R.id.stop) {
                key = JackRFDataKey.STOP.getKey();
                // Each fixed button is tagged with the "ok" entry of the inherited drawabeSet map,
                // while grid keys get "square2".
                v.setTag(drawabeSet.get("ok"));

            } else if (id == R.id.speed1) {
                key = JackRFDataKey.LOW.getKey();
                v.setTag(drawabeSet.get("ok"));

            } else if (id == R.id.speed2) {
                key = JackRFDataKey.MID.getKey();
                v.setTag(drawabeSet.get("ok"));

            } else if (id == R.id.speed3) {
                key = JackRFDataKey.HIGH.getKey();
                v.setTag(drawabeSet.get("ok"));

            } else if (id == R.id.h1_btn) {
                key = JackRFDataKey.H1.getKey();
                v.setTag(drawabeSet.get("ok"));

            } else if (id == R.id.h2_btn) {
                key = JackRFDataKey.H2.getKey();
                v.setTag(drawabeSet.get("ok"));

            } else if (id == R.id.h4_btn) {
                key = JackRFDataKey.H4.getKey();
                v.setTag(drawabeSet.get("ok"));

            } else if (id == R.id.h8_btn) {
                key = JackRFDataKey.H8.getKey();
                v.setTag(drawabeSet.get("ok"));

            } else if (id == R.id.light) {
                key = JackRFDataKey.LIGHT.getKey();
                v.setTag(drawabeSet.get("ok"));

            } else if (id == R.id.warmlight) {
                key = JackRFDataKey.WARMLGIHT.getKey();
                v.setTag(drawabeSet.get("ok"));

            } else if (id == R.id.coollight) {
                key = JackRFDataKey.COOLLIGHT.getKey();
                v.setTag(drawabeSet.get("ok"));

            } else if (id == R.id.lighten) {
                key = JackRFDataKey.LIGHTEN.getKey();
                v.setTag(drawabeSet.get("ok"));

            } else if (id == R.id.dimming) {
                key = JackRFDataKey.DIMMING.getKey();
                v.setTag(drawabeSet.get("ok"));

            }
            if (!Utility.isEmpty(key)) {
                // Stores the code in the static Contants.nameKey before onLongClickEvent and
                // LongClik run, so anything reading that field sees this key.
                Contants.nameKey = key;
                onLongClickEvent(key);
                LongClik(v, key, resText);

            }
            // Returning true consumes the long press, so Android does not also deliver onClick and
            // send the code.
            return true;
        }

    };

    /**
     * Keeps the given RemoteControl through the ControlFragment constructor; later steps read its
     * bid and rf body.
     */
    public FanLightFragment(RemoteControl remoteControl) {
        super(remoteControl);
    }

    /**
     * Android needs a public no-argument constructor to recreate a fragment.
     */
    public FanLightFragment() {
        super();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        view = mActivity.getLayoutInflater().
                inflate(R.layout.yk_ctrl_fan_light_rf_view, mLinearLayout);

        // Marks the remote as RF before the code type is chosen.
        mRemoteControl.setRf("1");
        // When getBid() is 3168 the code type is CODE_HW; any other value gives CODE_433.
        if (mRemoteControl.getBid() != 3168) {
            mControlUtil.setCodeType(CodeType.CODE_433);
        } else {
            mControlUtil.setCodeType(CodeType.CODE_HW);
        }

        // Checked after the bid branch, so a non-empty rf body overrides either choice. For
        // example, bid 3168 with an rf body ends as CODE_OTHER, and the body is handed to
        // mControlUtil.
        if(!TextUtils.isEmpty(mRemoteControl.getRf_body())){
            mControlUtil.setCodeType(CodeType.CODE_OTHER);
            mControlUtil.setRfBody(mRemoteControl.getRf_body());
        }

        // initView must run before binderEvent, because the listeners are attached to the views it
        // finds.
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

    /**
     * Looks up every fixed button from the inflated root and attaches the grid adapter. A missing
     * id would leave a null field and break binderEvent.
     */
    protected void initView() {

        stop = view.findViewById(R.id.stop);

        speed1 = view.findViewById(R.id.speed1);
        speed2 = view.findViewById(R.id.speed2);
        speed3 = view.findViewById(R.id.speed3);

        light = view.findViewById(R.id.light);

        h1 = view.findViewById(R.id.h1_btn);
        h2 = view.findViewById(R.id.h2_btn);
        h4 = view.findViewById(R.id.h4_btn);
        h8 = view.findViewById(R.id.h8_btn);

        lighten = view.findViewById(R.id.lighten);
        dimming = view.findViewById(R.id.dimming);

        coollight = view.findViewById(R.id.coollight);
        warmlight = view.findViewById(R.id.warmlight);

        expandGridView = (GridView) this.view.findViewById(R.id.gv);

        // The adapter gets the same mControlUtil whose code type was set just before.
        mExpandAdapter = new ExpandAdapter(mActivity, mControlUtil);
        expandGridView.setAdapter(mExpandAdapter);

    }

    /**
     * Leaves osmViews untouched on this screen.
     */
    @Override
    public void initOSMViews() {

    }

    /**
     * Every fixed button shares one click listener and one long-click listener; the grid gets its
     * own pair.
     */
    private void binderEvent() {

        stop.setOnClickListener(onClickListener);
        speed1.setOnClickListener(onClickListener);
        speed2.setOnClickListener(onClickListener);
        speed3.setOnClickListener(onClickListener);
        light.setOnClickListener(onClickListener);
        h1.setOnClickListener(onClickListener);
        h2.setOnClickListener(onClickListener);
        h4.setOnClickListener(onClickListener);
        h8.setOnClickListener(onClickListener);
        warmlight.setOnClickListener(onClickListener);
        coollight.setOnClickListener(onClickListener);
        lighten.setOnClickListener(onClickListener);
        dimming.setOnClickListener(onClickListener);

        stop.setOnLongClickListener(onLongClickListener);
        speed1.setOnLongClickListener(onLongClickListener);
        speed2.setOnLongClickListener(onLongClickListener);
        speed3.setOnLongClickListener(onLongClickListener);
        light.setOnLongClickListener(onLongClickListener);
        h1.setOnLongClickListener(onLongClickListener);
        h2.setOnLongClickListener(onLongClickListener);
        h4.setOnLongClickListener(onLongClickListener);
        h8.setOnLongClickListener(onLongClickListener);
        warmlight.setOnLongClickListener(onLongClickListener);
        coollight.setOnLongClickListener(onLongClickListener);
        lighten.setOnLongClickListener(onLongClickListener);
        dimming.setOnLongClickListener(onLongClickListener);

        expandGridView.setOnItemClickListener(mExpandClickListener);
        expandGridView.setOnItemLongClickListener(mExpandLongClickListener);

    }

    private void setKeyName() {

    }

    @Override
    public void onStudyKey(String keyName) {

    }

    @Override
    public void setEnable(boolean enable) {

    }

    /**
     * The position indexes getExpandKeys(). For example, tapping the third cell (position 2) sends
     * getExpandKeys().get(2).getRcdKey().
     */
    private AdapterView.OnItemClickListener mExpandClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            key = mExpandAdapter.getExpandKeys().get(position).getRcdKey();
            Logger.e(TAG, "key:" + key);
            sendNormalCommand(view, key);
        }
    };

    /**
     * A long press on a grid cell takes its code from getExpandKeys() by position, like a tap.
     */
    private AdapterView.OnItemLongClickListener mExpandLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

            key = mExpandAdapter.getExpandKeys().get(position).getRcdKey();

            // The cell's key_btn label becomes resText, so LongClik gets the name shown on the
            // cell, not "flag". The TextView is also kept in tempBtn.
            TextView tv = (TextView) view.findViewById(R.id.key_btn);
            tv.setTag(drawabeSet.get("square2"));
            resText = tv.getText().toString();
            tempBtn = tv;
            LongClik(tv, key, resText);

            return true;
        }
    };
}
