/*
 * Shows a single switch with on, off and power buttons under the CODE_433 code type, and keeps an
 * on/off status image in step with the remote's stored is_switch flag. A tap picks a JackRFDataKey
 * code and updates the flag through saveBtnStatus, which redraws the image and persists the remote
 * on a background thread; the code is sent afterwards. A long press gathers the SwitchRFDataKey
 * code, label and TextView for the inherited long-click handling. setKeyName labels the buttons
 * and draws the first status image once onActivityCreated has inflated the view.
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
import com.zalsatec.ykds.ctrl.model.emuns.key.JackRFDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.SwitchRFDataKey;

public class SwitchRF1Fragment extends ControlFragment
{

    private static final String TAG = SwitchRF1Fragment.class.getSimpleName();

    public SwitchRF1Fragment(RemoteControl mRemoteControl)
    {
        super(mRemoteControl);
    }


    public SwitchRF1Fragment() {

    }

    /***********************UI*********************/
    private View view;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // inflate with root mLinearLayout returns that container, so view covers the whole page
        // that binderEvent and setKeyName search.
        view = mActivity.getLayoutInflater().inflate(R.layout.yk_ctrl_switch_rf_1_view, mLinearLayout);

        initView();

        binderEvent();

        setKeyName();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Always switches the control utility to CODE_433 on resume, replacing whatever code type
        // it held before.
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

    private void setKeyName()
    {
        initKeyName((TextView) view.findViewById(R.id.item_tv_open), SwitchRFDataKey.ON.getKey(), mControlUtil);
        initKeyName((TextView) view.findViewById(R.id.item_tv_close), SwitchRFDataKey.OFF.getKey(), mControlUtil);
        initKeyName((TextView) view.findViewById(R.id.item_tv_power), SwitchRFDataKey.POWER.getKey(), mControlUtil);

        // Only the exact string "1" shows the open image; "0", null or any other value falls to
        // the closed image. With no remote, the image keeps its layout default.
        if (mRemoteControl != null)
        {
            if ("1".equals(mRemoteControl.getIs_switch()))
            {
                view.findViewById(R.id.iv_status).setBackgroundResource(R.drawable.yk_ctrl_bg_switch_open);
            }
            else
            {
                view.findViewById(R.id.iv_status).setBackgroundResource(R.drawable.yk_ctrl_bg_switch_close);
            }
        }
    }

    /**
     * Records the new state in memory first so the image below can be chosen at once, then sets it
     * again inside the thread before updateRemoteControlByID persists the remote off the UI
     * thread. The image is drawn right after start(), without waiting for the save.
     */
    private void saveBtnStatus(final boolean isClick)
    {
        if (mRemoteControl != null)
        {
            mRemoteControl.setIs_switch(isClick ? "1" : "0");

            new Thread(new Runnable() {
                @Override
                public void run() {

                    mRemoteControl.setIs_switch(isClick ? "1" : "0");

                    brc.updateRemoteControlByID(mRemoteControl);
                }
            }).start();


            // Reads back the value just set above, so isClick true gives the open image and false
            // the closed one.
            if (mRemoteControl.getIs_switch().equals("1"))
            {
                view.findViewById(R.id.iv_status).setBackgroundResource(R.drawable.yk_ctrl_bg_switch_open);
            }
            else
            {
                view.findViewById(R.id.iv_status).setBackgroundResource(R.drawable.yk_ctrl_bg_switch_close);
            }

        }
    }

    private void binderEvent()
    {
        view.findViewById(R.id.rl_open).setOnClickListener(onClickListener);

        view.findViewById(R.id.rl_close).setOnClickListener(onClickListener);

        view.findViewById(R.id.rl_power).setOnClickListener(onClickListener);


        view.findViewById(R.id.rl_open).setOnLongClickListener(onLongClickListener);
        view.findViewById(R.id.rl_close).setOnLongClickListener(onLongClickListener);
        view.findViewById(R.id.rl_power).setOnLongClickListener(onLongClickListener);

    }

    /**
     * Each branch sets key and the stored state before sending; the power button flips whatever is
     * stored.
     */
    private View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.rl_open)
            {
                key = JackRFDataKey.ON.getKey();
                saveBtnStatus(true);
            }
            else if (id == R.id.rl_close)
            {
                key = JackRFDataKey.OFF.getKey();
                saveBtnStatus(false);
            }
            else if (id == R.id.rl_power)
            {
                key = JackRFDataKey.POWER.getKey();
                // Example: stored "1" gives saveBtnStatus(false), the flag becomes "0", the closed
                // image shows and the POWER code is sent; any other stored value turns it on.
                if ("1".equals(mRemoteControl.getIs_switch()))
                {
                    saveBtnStatus(false);
                }
                else
                {
                    saveBtnStatus(true);
                }
            }
            if (!Utility.isEmpty(key))
            {
                sendNormalCommand(view, key);
            }
        }
    };
    /**
     * Uses SwitchRF1Fragment.this.view because the parameter view is the pressed row. Long presses
     * record key and label but leave the stored on/off state untouched; returning true keeps
     * Android from also running the tap listener.
     */
    private View.OnLongClickListener onLongClickListener=new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            int id = view.getId();
            if (id == R.id.rl_open)
            {
                key = SwitchRFDataKey.ON.getKey();
                resText=((TextView) SwitchRF1Fragment.this.view.findViewById(R.id.item_tv_open)).getText().toString();
                tempBtn= SwitchRF1Fragment.this.view.findViewById(R.id.item_tv_open);
            }
            else if (id == R.id.rl_close)
            {
                key = SwitchRFDataKey.OFF.getKey();
                resText=((TextView) SwitchRF1Fragment.this.view.findViewById(R.id.item_tv_close)).getText().toString();
                tempBtn= SwitchRF1Fragment.this.view.findViewById(R.id.item_tv_close);
            }
            else if (id == R.id.rl_power)
            {
                key = SwitchRFDataKey.POWER.getKey();
                resText=((TextView) SwitchRF1Fragment.this.view.findViewById(R.id.item_tv_power)).getText().toString();
                tempBtn= SwitchRF1Fragment.this.view.findViewById(R.id.item_tv_power);
            }
            if (!Utility.isEmpty(key))
            {
                // nameKey in Contants and the row tag are set before LongClik receives the row,
                // key and current label text.
                Contants.nameKey=key;
                onLongClickEvent(key);
                view.setTag("camera_power");
                LongClik(view,key,resText);
            }

            return true;
        }
    };

}
