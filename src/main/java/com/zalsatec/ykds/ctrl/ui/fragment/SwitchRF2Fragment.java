/*
 * Shows a two-channel switch with on and off buttons per channel plus open-all and close-all
 * buttons, always under the CODE_433 code type. Single buttons send one SwitchRFDataKey code
 * through sendNormalCommand; the all buttons build a two-key list for sequentCmd and then call
 * setSwitch. A long press on a single button passes its key and label text to LongClik.
 * onActivityCreated inflates the page into the inherited container, binds listeners and then
 * labels the four single buttons, so the view field is set before either step reads it.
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

public class SwitchRF2Fragment extends ControlFragment
{

    private static final String TAG = SwitchRF2Fragment.class.getSimpleName();

    public SwitchRF2Fragment(RemoteControl mRemoteControl)
    {
        super(mRemoteControl);
    }

    public SwitchRF2Fragment() {

    }

    /***********************UI*********************/
    private View view;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // inflate with a root returns mLinearLayout, so view is the container holding the inflated
        // page.
        view = mActivity.getLayoutInflater().inflate(R.layout.yk_ctrl_switch_rf_2_view, mLinearLayout);

        initView();

        binderEvent();

        setKeyName();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Forced on every resume, regardless of what code type the control utility held before.
        mControlUtil.setCodeType(CodeType.CODE_433);

        Contants.isNeedRefresh = true;
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    protected void initView() {

    }

    @Override
    public void initOSMViews() {

    }

    @Override
    public void onStudyKey(String mComKey) {
    }

    @Override
    public void setEnable(boolean enable){

    }

    /***********************EVENT*********************/


    private void binderEvent()
    {
        view.findViewById(R.id.rl_open1).setOnClickListener(onClickListener);

        view.findViewById(R.id.rl_close1).setOnClickListener(onClickListener);

        view.findViewById(R.id.rl_open2).setOnClickListener(onClickListener);

        view.findViewById(R.id.rl_close2).setOnClickListener(onClickListener);


        // The all buttons get no long-press listener, so only the four single-channel buttons take
        // part in the long-press path.
        view.findViewById(R.id.rl_open1).setOnLongClickListener(onLongClickListener);
        view.findViewById(R.id.rl_close1).setOnLongClickListener(onLongClickListener);
        view.findViewById(R.id.rl_open2).setOnLongClickListener(onLongClickListener);
        view.findViewById(R.id.rl_close2).setOnLongClickListener(onLongClickListener);

        // Both all buttons use OnMultiClickListener built with 1000 and put their work in
        // onMultiClick instead of onClick.
        view.findViewById(R.id.rl_open_all).setOnClickListener(new OnMultiClickListener(1000) {
            @Override
            public void onMultiClick(View v) {
                ArrayList<String> list = new ArrayList<>();
                // Channel 1 is listed before channel 2, and sequentCmd receives them in that
                // order; close-all below follows the same order with the OFF keys.
                list.add(SwitchRFDataKey.ON1.getKey());
                list.add(SwitchRFDataKey.ON2.getKey());
                sequentCmd(list);
                // setSwitch runs right after sequentCmd returns, with true here and false for
                // close-all.
                setSwitch(true);
            }
        });

        view.findViewById(R.id.rl_close_all).setOnClickListener(new OnMultiClickListener(1000) {
            @Override
            public void onMultiClick(View v) {
                ArrayList<String> list = new ArrayList<>();
                list.add(SwitchRFDataKey.OFF1.getKey());
                list.add(SwitchRFDataKey.OFF2.getKey());
                sequentCmd(list);
                setSwitch(false);
            }
        });
    }

    /**
     * Every tap maps one row to one channel key; this page sends SwitchRFDataKey codes on tap as
     * well as on long press.
     */
    private View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.rl_open1)
            {
                key = SwitchRFDataKey.ON1.getKey();
            }
            else if (id == R.id.rl_close1)
            {
                key = SwitchRFDataKey.OFF1.getKey();
            }
            else if (id == R.id.rl_open2)
            {
                key = SwitchRFDataKey.ON2.getKey();
            }
            else if (id == R.id.rl_close2)
            {
                key = SwitchRFDataKey.OFF2.getKey();
            }
            if (!Utility.isEmpty(key))
            {
                sendNormalCommand(view, key);
            }
        }
    };
    private View.OnLongClickListener onLongClickListener=new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            // resText is a local here and shadows the inherited field, so LongClik gets this
            // page's label text while the field keeps its earlier value; an id outside the four
            // rows leaves it empty.
            String resText="";
            int id = view.getId();
            // SwitchRF2Fragment.this.view is needed because the parameter view is the pressed row;
            // each branch also keeps the label's TextView in tempBtn.
            if (id == R.id.rl_open1)
            {
                key = SwitchRFDataKey.ON1.getKey();
                resText=((TextView) SwitchRF2Fragment.this.view.findViewById(R.id.item_tv_open1)).getText().toString();
                tempBtn= SwitchRF2Fragment.this.view.findViewById(R.id.item_tv_open1);
            }
            else if (id == R.id.rl_close1)
            {
                key = SwitchRFDataKey.OFF1.getKey();
                resText=((TextView) SwitchRF2Fragment.this.view.findViewById(R.id.item_tv_close1)).getText().toString();
                tempBtn= SwitchRF2Fragment.this.view.findViewById(R.id.item_tv_close1);
            }
            else if (id == R.id.rl_open2)
            {
                key = SwitchRFDataKey.ON2.getKey();
                resText=((TextView) SwitchRF2Fragment.this.view.findViewById(R.id.item_tv_open2)).getText().toString();
                tempBtn= SwitchRF2Fragment.this.view.findViewById(R.id.item_tv_open2);
            }
            else if (id == R.id.rl_close2)
            {
                key = SwitchRFDataKey.OFF2.getKey();
                resText=((TextView) SwitchRF2Fragment.this.view.findViewById(R.id.item_tv_close2)).getText().toString();
                tempBtn= SwitchRF2Fragment.this.view.findViewById(R.id.item_tv_close2);
            }
            // Unlike the single-switch pages, this path does not set Contants.nameKey, call
            // onLongClickEvent or tag the row before LongClik. Returning true stops Android from
            // also firing the tap listener.
            if (!Utility.isEmpty(key))
            {
                LongClik(view,key,resText);
            }

            return true;
        }
    };

    /**
     * Labels come from the same four keys the tap and long-press handlers use, through initKeyName
     * and the shared control utility.
     */
    private void setKeyName()
    {
        initKeyName((TextView) view.findViewById(R.id.item_tv_open1), SwitchRFDataKey.ON1.getKey(), mControlUtil);
        initKeyName((TextView) view.findViewById(R.id.item_tv_close1), SwitchRFDataKey.OFF1.getKey(), mControlUtil);
        initKeyName((TextView) view.findViewById(R.id.item_tv_open2), SwitchRFDataKey.ON2.getKey(), mControlUtil);
        initKeyName((TextView) view.findViewById(R.id.item_tv_close2), SwitchRFDataKey.OFF2.getKey(), mControlUtil);
    }
}
