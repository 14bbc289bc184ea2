/*
 * Shows a do-it-yourself air conditioner panel with fifteen cooling and fifteen heating
 * temperature buttons for 16 to 30, power on and off buttons, and three mode buttons.
 * onActivityCreated inflates the layout, looks up the buttons, attaches two shared listeners and
 * then gives each button a key tag such as "ar25", "ah18", "on" or "aa". These tags are what every
 * later step works with. A click sends the tag to onClickEvent and sendNormalCommand. A long press
 * sends it to onLongClickEvent and LongClik. onStudyKey takes a tag and highlights the matching
 * button. setKeyBackground repaints every button through the inherited KeyBackground, so it needs
 * the arrays filled by setTag, which onActivityCreated does before the lifecycle reaches onResume.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.weiget.MyButton;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.ui.widget.CustomButton;
import com.zalsatec.ykds.sys.utils.Logger;

public class AirConditionDIYControlFrament extends ControlFragment{
    /**
     * Used as the log tag here and, with a "wave" prefix, in onResume.
     */
    private static final String TAG = AirConditionDIYControlFrament.class.getSimpleName();

    /**
     * Looked up from ids cool_16 to cool_30 in initView. The number in each name is the
     * temperature its key tag carries.
     */
    private MyButton btnCool16, btnCool17, btnCool18, btnCool19, btnCool20,
            btnCool21, btnCool22, btnCool23, btnCool24, btnCool25,
            btnCool26, btnCool27, btnCool28, btnCool29, btnCool30;

    private MyButton btnHot16, btnHot17, btnHot18, btnHot19, btnHot20,
            btnHot21, btnHot22, btnHot23, btnHot24, btnHot25,
            btnHot26, btnHot27, btnHot28, btnHot29, btnHot30;

    private CustomButton btnPowerOn, btnPowerOff;//开 关

    private MyButton btnWet, btnSupply, btnAuto;

    /**
     * Filled in setTag in ascending temperature order, so a button's index is its temperature
     * minus 16. For example, btnCools[9] is btnCool25. onStudyKey relies on this order.
     */
    private MyButton[] btnCools, btnHots;

    public AirConditionDIYControlFrament() {

    }

    /**
     * Hands the remote control to ControlFragment, which keeps whatever state the inherited
     * members such as mControlUtil and deviceId rely on.
     */
    public AirConditionDIYControlFrament(RemoteControl remoteControl) {
        super(remoteControl);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.e(TAG, "onAttach");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Because inflate is given a non-null root, the layout is attached to mLinearLayout and
        // that root is returned. initView therefore searches mLinearLayout's whole subtree for the
        // button ids.
        View contentView = mActivity.getLayoutInflater().inflate(R.layout.yk_ctrl_air_diy_control_view, mLinearLayout);
        // The order matters: initView fills the fields, binderEvent needs them to be non-null, and
        // setTag builds the arrays from them and assigns the tags.
        initView(contentView);
        binderEvent();
        setTag();

        // setTag has already checked for status 1 and repainted the keys, so the change to 3 comes
        // only after that first repaint.
        if (fragmentStatus == 1) {
            fragmentStatus = 3;
        }
    }

    @Override
    public void onStudyKey(String key) {

        //开 关
        if ("on".equals(key)) {
            btnPowerOn.setBackgroundResource(R.drawable.yk_ctrl_purifier_power_open);
            btnPowerOn.setTextColor(getResources().getColor(R.color.white));
        } else if ("off".equals(key)) {
            btnPowerOff.setBackgroundResource(R.drawable.yk_ctrl_purifier_power_close);
            btnPowerOff.setTextColor(getResources().getColor(R.color.white));
        }

        //除湿 送风 自动
        else if ("ad".equals(key)) {
            btnWet.setBackgroundResource(R.drawable.yk_ctrl_small_square);
            btnWet.setTextColor(getResources().getColor(R.color.white));
        } else if ("aw".equals(key)) {
            btnSupply.setBackgroundResource(R.drawable.yk_ctrl_small_square);
            btnSupply.setTextColor(getResources().getColor(R.color.white));
        } else if ("aa".equals(key)) {
            btnAuto.setBackgroundResource(R.drawable.yk_ctrl_small_square);
            btnAuto.setTextColor(getResources().getColor(R.color.white));

        } else if (key.startsWith("ar")) {
            // Reads the two characters after the prefix as the temperature. For example, "ar25"
            // gives substring "25", then 25, then index 9. The key must be at least four
            // characters long and those two characters must be digits, or substring or
            // Integer.valueOf throws.
            int i = Integer.valueOf(key.substring(2, 4));
            int temp = i - 16;
            Logger.e(TAG, "temp: " + temp);

            if (temp >= 0 && temp <= 15) {
                btnCools[temp].setBackgroundResource(R.drawable.yk_ctrl_small_square);
                btnCools[temp].setTextColor(getResources().getColor(R.color.white));
            }
        } else if (key.startsWith("ah")) {
            // Parses heating keys the same way. For example, "ah16" gives index 0, which is
            // btnHot16.
            int i = Integer.valueOf(key.substring(2, 4));
            int temp = i - 16;
            Logger.e(TAG, "temp: " + temp);

            if (temp >= 0 && temp <= 15) {
                btnHots[temp].setBackgroundResource(R.drawable.yk_ctrl_small_square);
                btnHots[temp].setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * Must run after initView, because it reads the button fields. It also has to come before
     * anything calls setKeyBackground or onStudyKey, since both use the arrays.
     */
    private void setTag() {

        btnCools = new MyButton[]{
                btnCool16, btnCool17, btnCool18, btnCool19, btnCool20,
                btnCool21, btnCool22, btnCool23, btnCool24, btnCool25,
                btnCool26, btnCool27, btnCool28, btnCool29, btnCool30,
        };
        btnHots = new MyButton[]{
                btnHot16, btnHot17, btnHot18, btnHot19, btnHot20,
                btnHot21, btnHot22, btnHot23, btnHot24, btnHot25,
                btnHot26, btnHot27, btnHot28, btnHot29, btnHot30,
        };
        //除湿 送风 自动
        btnWet.setKeyTag("ad");
        btnSupply.setKeyTag("aw");
        btnAuto.setKeyTag("aa");

        //开 关
        btnPowerOn.setKeyTag("on");
        btnPowerOff.setKeyTag("off");

        // Counts up from 16 in array order, so the cooling tags run from "ar16" to "ar30". Every
        // number is two digits, which keeps substring(2, 4) in onStudyKey correct.
        int index = 16;
        for (MyButton btn : btnCools) {
            btn.setKeyTag("ar" + (index++));
        }
        // Resets the counter so the heating tags also start at 16, giving "ah16" to "ah30".
        index = 16;
        for (MyButton btn : btnHots) {
            btn.setKeyTag("ah" + (index++));
        }

        if (fragmentStatus == 1) {
            setKeyBackground();
        }
    }

    /**
     * Passes each button, its default drawable, its key tag and mControlUtil to the inherited
     * KeyBackground. Every button is visited, including all thirty temperature buttons, so both
     * arrays must already exist.
     */
    private void setKeyBackground() {
        String tag = null;

        //除湿 送风 自动
        tag = btnWet.getKeyTag();
        KeyBackground(btnWet, R.drawable.yk_ctrl_non_small_square, tag, mControlUtil);

        tag = btnSupply.getKeyTag();
        KeyBackground(btnSupply, R.drawable.yk_ctrl_non_small_square, tag, mControlUtil);

        tag = btnAuto.getKeyTag();
        KeyBackground(btnAuto, R.drawable.yk_ctrl_non_small_square, tag, mControlUtil);

        tag = btnPowerOn.getKeyTag();
        KeyBackground(btnPowerOn, R.drawable.yk_ctrl_non_purifier_power_open, tag, mControlUtil);

        tag = btnPowerOff.getKeyTag();
        KeyBackground(btnPowerOff, R.drawable.yk_ctrl_non_purifier_power_close, tag, mControlUtil);

        for (MyButton myButton : btnCools) {
            KeyBackground(myButton, R.drawable.yk_ctrl_non_small_square, myButton.getKeyTag(), mControlUtil);
        }

        for (MyButton myButton : btnHots) {
            KeyBackground(myButton, R.drawable.yk_ctrl_non_small_square, myButton.getKeyTag(), mControlUtil);
        }
    }


    /**
     * The Fragment lifecycle calls onResume after onActivityCreated, so by now the tags and arrays
     * are set and the keys can be repainted each time the panel comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.i("wave" + TAG, "deviceId:" + deviceId);

        setKeyBackground();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the Utility event named "rc_learing_fanpanelout" against the host activity each
        // time the fragment pauses.
        Utility.onEventEnd(this.mActivity, "rc_learing_fanpanelout");
    }

    @Override
    public void setEnable(boolean bool) {
    }

    @Override
    public void initOSMViews() {

    }

    /**
     * Casts each view to MyButton or CustomButton. If the layout declares another widget type
     * under one of these ids, the cast throws ClassCastException.
     */
    protected void initView(View view) {
        btnCool16 = (MyButton) view.findViewById(R.id.cool_16);
        btnCool17 = (MyButton) view.findViewById(R.id.cool_17);
        btnCool18 = (MyButton) view.findViewById(R.id.cool_18);
        btnCool19 = (MyButton) view.findViewById(R.id.cool_19);
        btnCool20 = (MyButton) view.findViewById(R.id.cool_20);
        btnCool21 = (MyButton) view.findViewById(R.id.cool_21);
        btnCool22 = (MyButton) view.findViewById(R.id.cool_22);
        btnCool23 = (MyButton) view.findViewById(R.id.cool_23);
        btnCool24 = (MyButton) view.findViewById(R.id.cool_24);
        btnCool25 = (MyButton) view.findViewById(R.id.cool_25);
        btnCool26 = (MyButton) view.findViewById(R.id.cool_26);
        btnCool27 = (MyButton) view.findViewById(R.id.cool_27);
        btnCool28 = (MyButton) view.findViewById(R.id.cool_28);
        btnCool29 = (MyButton) view.findViewById(R.id.cool_29);
        btnCool30 = (MyButton) view.findViewById(R.id.cool_30);

        btnHot16 = (MyButton) view.findViewById(R.id.hot_16);
        btnHot17 = (MyButton) view.findViewById(R.id.hot_17);
        btnHot18 = (MyButton) view.findViewById(R.id.hot_18);
        btnHot19 = (MyButton) view.findViewById(R.id.hot_19);
        btnHot20 = (MyButton) view.findViewById(R.id.hot_20);
        btnHot21 = (MyButton) view.findViewById(R.id.hot_21);
        btnHot22 = (MyButton) view.findViewById(R.id.hot_22);
        btnHot23 = (MyButton) view.findViewById(R.id.hot_23);
        btnHot24 = (MyButton) view.findViewById(R.id.hot_24);
        btnHot25 = (MyButton) view.findViewById(R.id.hot_25);
        btnHot26 = (MyButton) view.findViewById(R.id.hot_26);
        btnHot27 = (MyButton) view.findViewById(R.id.hot_27);
        btnHot28 = (MyButton) view.findViewById(R.id.hot_28);
        btnHot29 = (MyButton) view.findViewById(R.id.hot_29);
        btnHot30 = (MyButton) view.findViewById(R.id.hot_30);

        btnPowerOn = (CustomButton) view.findViewById(R.id.power_on_btn);
        btnPowerOff = (CustomButton) view.findViewById(R.id.power_off_btn);

        btnWet = (MyButton) view.findViewById(R.id.wet);
        btnSupply = (MyButton) view.findViewById(R.id.supply_air);
        btnAuto = (MyButton) view.findViewById(R.id.automatic);
    }

    /**
     * Every button gets the same two listeners. They tell buttons apart only by key tag, which
     * they read when the event happens, so setTag running after this method is enough.
     */
    private void binderEvent() {
        btnCool16.setOnClickListener(mOnClickListener);
        btnCool17.setOnClickListener(mOnClickListener);
        btnCool18.setOnClickListener(mOnClickListener);
        btnCool19.setOnClickListener(mOnClickListener);
        btnCool20.setOnClickListener(mOnClickListener);
        btnCool21.setOnClickListener(mOnClickListener);
        btnCool22.setOnClickListener(mOnClickListener);
        btnCool23.setOnClickListener(mOnClickListener);
        btnCool24.setOnClickListener(mOnClickListener);
        btnCool25.setOnClickListener(mOnClickListener);
        btnCool26.setOnClickListener(mOnClickListener);
        btnCool27.setOnClickListener(mOnClickListener);
        btnCool28.setOnClickListener(mOnClickListener);
        btnCool29.setOnClickListener(mOnClickListener);
        btnCool30.setOnClickListener(mOnClickListener);

        btnHot16.setOnClickListener(mOnClickListener);
        btnHot17.setOnClickListener(mOnClickListener);
        btnHot18.setOnClickListener(mOnClickListener);
        btnHot19.setOnClickListener(mOnClickListener);
        btnHot20.setOnClickListener(mOnClickListener);
        btnHot21.setOnClickListener(mOnClickListener);
        btnHot22.setOnClickListener(mOnClickListener);
        btnHot23.setOnClickListener(mOnClickListener);
        btnHot24.setOnClickListener(mOnClickListener);
        btnHot25.setOnClickListener(mOnClickListener);
        btnHot26.setOnClickListener(mOnClickListener);
        btnHot27.setOnClickListener(mOnClickListener);
        btnHot28.setOnClickListener(mOnClickListener);
        btnHot29.setOnClickListener(mOnClickListener);
        btnHot30.setOnClickListener(mOnClickListener);

        btnCool16.setOnLongClickListener(longClickListener);
        btnCool17.setOnLongClickListener(longClickListener);
        btnCool18.setOnLongClickListener(longClickListener);
        btnCool19.setOnLongClickListener(longClickListener);
        btnCool20.setOnLongClickListener(longClickListener);
        btnCool21.setOnLongClickListener(longClickListener);
        btnCool22.setOnLongClickListener(longClickListener);
        btnCool23.setOnLongClickListener(longClickListener);
        btnCool24.setOnLongClickListener(longClickListener);
        btnCool25.setOnLongClickListener(longClickListener);
        btnCool26.setOnLongClickListener(longClickListener);
        btnCool27.setOnLongClickListener(longClickListener);
        btnCool28.setOnLongClickListener(longClickListener);
        btnCool29.setOnLongClickListener(longClickListener);
        btnCool30.setOnLongClickListener(longClickListener);

        btnHot16.setOnLongClickListener(longClickListener);
        btnHot17.setOnLongClickListener(longClickListener);
        btnHot18.setOnLongClickListener(longClickListener);
        btnHot19.setOnLongClickListener(longClickListener);
        btnHot20.setOnLongClickListener(longClickListener);
        btnHot21.setOnLongClickListener(longClickListener);
        btnHot22.setOnLongClickListener(longClickListener);
        btnHot23.setOnLongClickListener(longClickListener);
        btnHot24.setOnLongClickListener(longClickListener);
        btnHot25.setOnLongClickListener(longClickListener);
        btnHot26.setOnLongClickListener(longClickListener);
        btnHot27.setOnLongClickListener(longClickListener);
        btnHot28.setOnLongClickListener(longClickListener);
        btnHot29.setOnLongClickListener(longClickListener);
        btnHot30.setOnLongClickListener(longClickListener);

        btnPowerOn.setOnClickListener(mOnClickListener);
        btnPowerOff.setOnClickListener(mOnClickListener);

        btnWet.setOnClickListener(mOnClickListener);
        btnSupply.setOnClickListener(mOnClickListener);
        btnAuto.setOnClickListener(mOnClickListener);

        btnPowerOn.setOnLongClickListener(longClickListener);
        btnPowerOff.setOnLongClickListener(longClickListener);
        btnWet.setOnLongClickListener(longClickListener);
        btnSupply.setOnLongClickListener(longClickListener);
        btnAuto.setOnLongClickListener(longClickListener);
    }

    /**
     * Before the inherited LongClik is called, it sets the view's plain tag (separate from the key
     * tag). Temperature and mode buttons get drawabeSet.get("square2"). Power buttons get
     * "diy_open" or "diy_close", chosen by whether the id is power_on_btn.
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            String status = "";
            if (view instanceof MyButton) {
                status = ((MyButton) view).getKeyTag();
                view.setTag(drawabeSet.get("square2"));
            }
            if (view instanceof CustomButton) {
                if (view.getId() == R.id.power_on_btn) {
                    view.setTag("diy_open");
                } else {
                    view.setTag("diy_close");
                }
                status = ((CustomButton) view).getKeyTag();
            }

            // A button whose key tag is empty does nothing on a long press, but the press is still
            // reported as handled.
            if (!Utility.isEmpty(status)) {
                onLongClickEvent(status);
                LongClik(view, status, status);
            }
            // Returning true consumes the long press, so Android does not also send a click when
            // the finger lifts and no command is sent.
            return true;
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The key tag is read when the click happens. A button without a tag keeps the empty
            // string and the click is ignored.
            String status = "";

            if (view instanceof MyButton) {
                status = ((MyButton) view).getKeyTag();
            }
            if (view instanceof CustomButton) {
                status = ((CustomButton) view).getKeyTag();
            }
            if (!Utility.isEmpty(status)) {
                // onClickEvent receives the tag first, then sendNormalCommand receives both the
                // view and the tag.
                onClickEvent(status);
                sendNormalCommand(view, status);
            }
        }
    };

}
