/*
 * Builds the set-top-box remote keypad screen. Once the host activity exists, it inflates the
 * layout into mLinearLayout, looks up every key view, and names and styles the keys from
 * mControlUtil. It then fills an extra-keys grid and attaches one shared tap listener and one
 * shared long-click listener to all fixed keys. Both listeners map the pressed view's id to a key
 * code and store it in the inherited key field, along with resText and tempBtn for long presses,
 * before handing off to ControlFragment helpers, so those fields always reflect the most recent
 * press. A tap goes to sendNormalCommand, except TV power and signal, which go through
 * checkIsBind; a long press goes to LongClik. onStudyKey restyles one key when its code is
 * reported, while changeData and onResume reapply styling from current data.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.Utility;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.adapter.ExpandAdapter;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.model.emuns.key.DVDRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.STBRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.ui.widget.CustomButton;
import com.zalsatec.ykds.ctrl.ui.widget.NoScrollGridView;
import com.zalsatec.ykds.sys.utils.Logger;

/**
 * Every view field stays null until onActivityCreated has run initView, so setEnable, onStudyKey,
 * initOSMViews and changeData dereference them only after that point; calling them earlier throws
 * NullPointerException.
 */
public class STBControlFrament extends ControlFragment {

    /**
     * Simple class name used as the log tag in onAttach, onStart and the extra-keys grid tap; the
     * long-click listener logs under its own literal tags instead.
     */
    private static final String TAG = STBControlFrament.class.getSimpleName();

    /**
     * Arrow, menu, back, mute, boot and the volume and channel keys are ImageButtons, so
     * onStudyKey recolors them with setImageTintList rather than setTextColor, and the long-click
     * listener reports "flag" for them instead of a label.
     */
    private ImageButton menuBtn;
    private ImageButton backBtn;
    private ImageButton upBtn;
    private ImageButton leftBtn;
    private ImageButton rightBtn;
    private ImageButton downBtn;
    /**
     * OK, the twelve keypad keys, exit, set and the three transport keys are CustomButtons with
     * text; for OK and the keypad keys the long-click listener copies getText() into resText.
     */
    private CustomButton okBtn;
    private CustomButton oneBtn;
    private CustomButton twoBtn;
    private CustomButton threeBtn;
    private CustomButton fourBtn;
    private CustomButton fiveBtn;
    private CustomButton sixBtn;
    private CustomButton sevenBtn;
    private CustomButton eightBtn;
    private CustomButton nineBtn;
    private CustomButton zeroBtn;
    private CustomButton starBtn;
    private CustomButton poundBtn;
    private CustomButton exitBtn;
    private CustomButton setBtn;
    private ImageButton muteBtn;
    private ImageButton bootBtn;
    /**
     * Grid of extra keys beyond the fixed layout; its items come from mExpandAdapter, and both
     * grid listeners index into getExpandKeys() by the tapped position.
     */
    private NoScrollGridView expandGridView;
    /**
     * Recreated by initClass and by changeData, each time from mControlUtil, and set on the grid
     * right after creation, so the listeners always read the list the grid is showing.
     */
    private ExpandAdapter mExpandAdapter;
    /**
     * Plain TextViews rather than buttons; initView also publishes tvPower and sigal to the
     * inherited tvpowerTextView and signalTextView fields.
     */
    private TextView stbPower,tvPower,sigal;
    private ImageButton volumeAddBtn,volumeReduceBtn,channelAddBtn,channelReduceBtn;
    /**
     * Transport keys whose labels are the strings set in initBtnTypeface; both listeners take
     * their key codes from DVDRemoteControlDataKey.
     */
    private CustomButton playBtn,previousBtn,fastForwardBtn;

    /**
     * Shared by every fixed key view; each view bound to it in binderEvent has a matching branch,
     * so key is assigned on every long press this listener receives. Each branch writes the view
     * tag before LongClik runs. The tag is either a literal string or an entry of the inherited
     * drawabeSet. Each branch also sets resText to the label text or to "flag".
     */
    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener()
    {

        @Override
        public boolean onLongClick(View v) {
            Logger.i("wave","onLongClick:v.getId():"+v.getId());
            int id = v.getId();
            // Arrow keys report "flag" instead of a label and leave tempBtn untouched, so it keeps
            // the view stored by an earlier long press.
            if (id == R.id.up_btn) {
                key = STBRemoteControlDataKey.UP.getKey();
                v.setTag("ok");
                resText = "flag";
            } else if (id == R.id.left_btn) {
                key = STBRemoteControlDataKey.LEFT.getKey();
                v.setTag("ok");
                resText = "flag";
            } else if (id == R.id.down_btn) {
                key = STBRemoteControlDataKey.DOWN.getKey();
                v.setTag("ok");
                resText = "flag";
            } else if (id == R.id.right_btn) {
                key = STBRemoteControlDataKey.RIGHT.getKey();
                v.setTag("ok");
                resText = "flag";
            } else if (id == R.id.ok_btn) {
                key = STBRemoteControlDataKey.OK.getKey();
                v.setTag("ok2");
                resText = okBtn.getText().toString();
                tempBtn = okBtn;
            } else if (id == R.id.stb_power) {
                key = STBRemoteControlDataKey.POWER.getKey();
                v.setTag(drawabeSet.get("app_square"));
                resText = stbPower.getText().toString();
                tempBtn = stbPower;
            } else if (id == R.id.one_btn) {
                Logger.e("one","one");
                key = STBRemoteControlDataKey.ONE.getKey();
                v.setTag(drawabeSet.get("square2"));
                resText = oneBtn.getText().toString();
                tempBtn = oneBtn;
            } else if (id == R.id.two_btn) {
                key = STBRemoteControlDataKey.TWO.getKey();
                v.setTag(drawabeSet.get("square2"));
                resText = twoBtn.getText().toString();
                tempBtn = twoBtn;
            } else if (id == R.id.three_btn) {
                key = STBRemoteControlDataKey.THREE.getKey();
                v.setTag(drawabeSet.get("square2"));
                resText = threeBtn.getText().toString();
                tempBtn = threeBtn;
            } else if (id == R.id.four_btn) {
                key = STBRemoteControlDataKey.FOUR.getKey();
                v.setTag(drawabeSet.get("square2"));
                resText = fourBtn.getText().toString();
                tempBtn = fourBtn;
            } else if (id == R.id.five_btn) {
                key = STBRemoteControlDataKey.FIVE.getKey();
                v.setTag(drawabeSet.get("square2"));
                resText = fiveBtn.getText().toString();
                tempBtn = fiveBtn;
            } else if (id == R.id.six_btn) {
                key = STBRemoteControlDataKey.SIX.getKey();
                v.setTag(drawabeSet.get("square2"));
                resText = sixBtn.getText().toString();
                tempBtn = sixBtn;
            } else if (id == R.id.seven_btn) {
                key = STBRemoteControlDataKey.SEVEN.getKey();
                v.setTag(drawabeSet.get("square2"));
                resText = sevenBtn.getText().toString();
                tempBtn = sevenBtn;
            } else if (id == R.id.eight_btn) {
                key = STBRemoteControlDataKey.EIGHT.getKey();
                v.setTag(drawabeSet.get("square2"));
                resText = eightBtn.getText().toString();
                tempBtn = eightBtn;
            } else if (id == R.id.nine_btn) {
                key = STBRemoteControlDataKey.NINE.getKey();
                v.setTag(drawabeSet.get("square2"));
                resText = nineBtn.getText().toString();
                tempBtn = nineBtn;
            } else if (id == R.id.zero_btn) {
                key = STBRemoteControlDataKey.ZERO.getKey();
                v.setTag(drawabeSet.get("square2"));
                resText = zeroBtn.getText().toString();
                tempBtn = zeroBtn;
            } else if (id == R.id.star_btn) {
                key = STBRemoteControlDataKey.STAR.getKey();
                v.setTag(drawabeSet.get("square2"));
                resText = starBtn.getText().toString();
                tempBtn = starBtn;
            } else if (id == R.id.pound_btn) {
                key = STBRemoteControlDataKey.POUND.getKey();
                v.setTag(drawabeSet.get("square2"));
                resText = poundBtn.getText().toString();
                tempBtn = poundBtn;
            } else if (id == R.id.menu_btn) {
                key = STBRemoteControlDataKey.MENU.getKey();
                v.setTag("ok2");
                resText = "flag";
            } else if (id == R.id.mute_btn) {
                key = STBRemoteControlDataKey.MUTE.getKey();
                v.setTag("ok2");
                resText = "flag";
                tempBtn = muteBtn;
            } else if (id == R.id.boot_btn) {
                key = STBRemoteControlDataKey.BOOT.getKey();
                v.setTag("ok2");
                resText = "flag";
            } else if (id == R.id.set_btn) {
                key = STBRemoteControlDataKey.SET.getKey();
                v.setTag("ok2");
                resText = "flag";
                tempBtn = setBtn;
            } else if (id == R.id.exit_btn) {
                key = STBRemoteControlDataKey.EXIT.getKey();
                v.setTag("ok2");
                resText = "flag";
                tempBtn = exitBtn;
            } else if (id == R.id.back_btn) {
                key = STBRemoteControlDataKey.BACK.getKey();
                v.setTag("ok2");
                resText = "flag";
                tempBtn = backBtn;
            } else if (id == R.id.tv_power) {
                key = STBRemoteControlDataKey.TVPOWER.getKey();
                v.setTag(drawabeSet.get("app_square"));
                resText = tvPower.getText().toString();
                tempBtn = tvPower;
            } else if (id == R.id.sigal) {
                key = STBRemoteControlDataKey.SIGNAL.getKey();
                v.setTag(drawabeSet.get("app_square"));
                resText = sigal.getText().toString();
                tempBtn = sigal;

            } else if (id == R.id.volume_add_btn) {
                key = STBRemoteControlDataKey.VOLUME_ADD.getKey();
                v.setTag("ok");
                resText = "flag";
            } else if (id == R.id.volume_reduce_btn) {
                key = STBRemoteControlDataKey.VOLUME_SUB.getKey();
                v.setTag("ok");
                resText = "flag";

            } else if (id == R.id.channel_add_btn) {
                key = STBRemoteControlDataKey.CHANNEL_ADD.getKey();
                v.setTag("ok");
                resText = "flag";
            } else if (id == R.id.channel_reduce_btn) {
                key = STBRemoteControlDataKey.CHANNEL_SUB.getKey();
                v.setTag("ok");
                resText = "flag";
            } else if (id == R.id.play_btn) {
                key = DVDRemoteControlDataKey.PLAY.getKey();
                v.setTag("square30");
                resText = "flag";
            } else if (id == R.id.fast_forward_btn) {
                key = DVDRemoteControlDataKey.FF.getKey();
                v.setTag("ok2");
                resText = "flag";
            } else if (id == R.id.previous_btn) {
                key = DVDRemoteControlDataKey.REW.getKey();
                v.setTag("ok2");
                resText = "flag";
            }
            // key is a field shared with the tap and grid listeners. onLongClickEvent runs before
            // LongClik, and both are skipped when Utility.isEmpty rejects the code.
            if (!Utility.isEmpty(key)) {
                onLongClickEvent(key);
                LongClik(v, key, resText);
            }


            // Returning true consumes the long press, so Android does not deliver onClick when the
            // finger lifts. A long press on any of these buttons therefore does not also run
            // mOnClickListener for the same view.
            return true;
        }
    };

    /**
     * Every view bound to this listener in binderEvent has a branch, so key is set before the
     * check at the end. Because the long-click listener consumes its event, this listener handles
     * only short taps.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.stb_power) {
                key = STBRemoteControlDataKey.POWER.getKey();
            } else if (id == R.id.tv_power) {
                key = STBRemoteControlDataKey.TVPOWER.getKey();
            } else if (id == R.id.one_btn) {
                key = STBRemoteControlDataKey.ONE.getKey();
            } else if (id == R.id.two_btn) {
                key = STBRemoteControlDataKey.TWO.getKey();
            } else if (id == R.id.three_btn) {
                key = STBRemoteControlDataKey.THREE.getKey();
            } else if (id == R.id.four_btn) {
                key = STBRemoteControlDataKey.FOUR.getKey();
            } else if (id == R.id.five_btn) {
                key = STBRemoteControlDataKey.FIVE.getKey();
            } else if (id == R.id.six_btn) {
                key = STBRemoteControlDataKey.SIX.getKey();
            } else if (id == R.id.seven_btn) {
                key = STBRemoteControlDataKey.SEVEN.getKey();
            } else if (id == R.id.eight_btn) {
                key = STBRemoteControlDataKey.EIGHT.getKey();
            } else if (id == R.id.nine_btn) {
                key = STBRemoteControlDataKey.NINE.getKey();
            } else if (id == R.id.zero_btn) {
                key = STBRemoteControlDataKey.ZERO.getKey();
            } else if (id == R.id.star_btn) {
                key = STBRemoteControlDataKey.STAR.getKey();
            } else if (id == R.id.pound_btn) {
                key = STBRemoteControlDataKey.POUND.getKey();
            } else if (id == R.id.menu_btn) {
                key = STBRemoteControlDataKey.MENU.getKey();
            } else if (id == R.id.mute_btn) {
                key = STBRemoteControlDataKey.MUTE.getKey();
            } else if (id == R.id.boot_btn) {
                key = STBRemoteControlDataKey.BOOT.getKey();
            } else if (id == R.id.set_btn) {
                key = STBRemoteControlDataKey.SET.getKey();
            } else if (id == R.id.exit_btn) {
                key = STBRemoteControlDataKey.EXIT.getKey();
            } else if (id == R.id.back_btn) {
                key = STBRemoteControlDataKey.BACK.getKey();
            } else if (id == R.id.up_btn) {
                key = STBRemoteControlDataKey.UP.getKey();
            } else if (id == R.id.left_btn) {
                key = STBRemoteControlDataKey.LEFT.getKey();
            } else if (id == R.id.down_btn) {
                key = STBRemoteControlDataKey.DOWN.getKey();
            } else if (id == R.id.right_btn) {
                key = STBRemoteControlDataKey.RIGHT.getKey();
            } else if (id == R.id.ok_btn) {
                key = STBRemoteControlDataKey.OK.getKey();
            } else if (id == R.id.tv_power) {
                key = STBRemoteControlDataKey.TVPOWER.getKey();
            } else if (id == R.id.sigal) {
                key = STBRemoteControlDataKey.SIGNAL.getKey();
            } else if (id == R.id.power) {
                key = STBRemoteControlDataKey.POWER.getKey();
            } else if (id == R.id.volume_add_btn) {
                key = STBRemoteControlDataKey.VOLUME_ADD.getKey();
            } else if (id == R.id.volume_reduce_btn) {
                key = STBRemoteControlDataKey.VOLUME_SUB.getKey();
            } else if (id == R.id.channel_add_btn) {
                key = STBRemoteControlDataKey.CHANNEL_ADD.getKey();
            } else if (id == R.id.channel_reduce_btn) {
                key = STBRemoteControlDataKey.CHANNEL_SUB.getKey();
            } else if (id == R.id.play_btn) {
                key = DVDRemoteControlDataKey.PLAY.getKey();
            } else if (id == R.id.fast_forward_btn) {
                key = DVDRemoteControlDataKey.FF.getKey();
            } else if (id == R.id.previous_btn) {
                key = DVDRemoteControlDataKey.REW.getKey();
            }
            // TV power and signal are the only keys that take the binding path; every other key
            // goes to onClickEvent and then to sendNormalCommand with the tapped view.
            if (!Utility.isEmpty(key)) {
                if (key.equals(STBRemoteControlDataKey.TVPOWER.getKey()) || key.equals(STBRemoteControlDataKey.SIGNAL.getKey())) {
                    // When the inherited fragmentStatus equals 3, these two keys do nothing on
                    // tap; the other keys ignore that status.
                    if(fragmentStatus == 3)
                        return;
                    // A new BindPopupWindow is built on every tap of these two keys and handed to
                    // checkIsBind together with the view, mSendCommand, mControlUtil and key; this
                    // method never displays it itself.
                    BindPopupWindow pop = new BindPopupWindow(mActivity, mRemoteControl, mControlUtil);
                    checkIsBind(pop,v,mSendCommand,mControlUtil,key);
                } else {
                    // onClickEvent receives only the key code, and sendNormalCommand then gets the
                    // tapped view as well.
                    onClickEvent(key);
                    sendNormalCommand(v,key);
                }
            }
        }
    };

    /**
     * Taps on the extra-keys grid read the code from the RemoteControlData at the tapped position
     * and pass it straight to sendNormalCommand. Unlike the fixed keys, no onClickEvent call and
     * no binding check happen for grid items.
     */
    private AdapterView.OnItemClickListener mExpandClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            RemoteControlData remoteControlData = mExpandAdapter.getExpandKeys().get(position);
            key = remoteControlData.getRcdKey();
            Logger.e(TAG, "key:" + key);
            sendNormalCommand(view, key);
        }
    };

    /**
     * Long presses on grid items reuse the fixed keys' LongClik path but skip onLongClickEvent.
     * The tag and tempBtn go to the item's inner label rather than to the whole item view.
     */
    private AdapterView.OnItemLongClickListener mExpandLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                       long id) {
            RemoteControlData remoteControlData = mExpandAdapter.getExpandKeys().get(position);
            key = remoteControlData.getRcdKey();
            // The grid item layout must contain a TextView with id key_btn; its text becomes
            // resText, and it is tagged with the "small_square" entry, stored in tempBtn and
            // passed to LongClik.
            TextView temp = (TextView) view.findViewById(R.id.key_btn);
            resText = temp.getText().toString();
            temp.setTag(drawabeSet.get("small_square"));
            tempBtn = temp;
            LongClik(temp, key, resText);

            // Consuming the long press here keeps the grid from also firing its item-click
            // listener for the same gesture.
            return true;
        }


    };

    /**
     * Passes the RemoteControl to ControlFragment's constructor.
     */
    public STBControlFrament(RemoteControl remoteControl) {
        super(remoteControl);
    }

    /**
     * Public no-argument constructor, which Android uses when it re-creates a fragment; on that
     * path no RemoteControl is passed to ControlFragment through this class.
     */
    public STBControlFrament() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.e(TAG, "onAttach");
    }

    /**
     * Builds the screen once the activity exists. inflate with a non-null root attaches the layout
     * to mLinearLayout and returns that root, so v is mLinearLayout and every lookup below
     * searches inside it. The order matters: initView fills the fields that setCustomizeView's
     * caller chain, initClass, binderEvent and initBtnTypeface dereference, so moving those calls
     * earlier would throw NullPointerException.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View v = mActivity.getLayoutInflater().inflate(R.layout.yk_ctrl_stb_bluetooth_control_view, mLinearLayout);
        initView(v);
        setCustomizeView(v);
        initClass();
        binderEvent();
        // smoothScrollTo takes pixel coordinates, so the view animates to 20 pixels below the top
        // of its content.
        ScrollView scrollView = (ScrollView) v.findViewById(R.id.scrollview);
        scrollView.smoothScrollTo(0,20);
        initBtnTypeface();
    }

    /**
     * Repeats initClass's work after ControlFragment.changeData: it reapplies labels and
     * backgrounds and gives the grid a new ExpandAdapter built from mControlUtil, replacing the
     * old adapter's list.
     */
    @Override
    public void changeData(){
        super.changeData();
        setKeyName();
        setKeyBackground();
        mExpandAdapter = new ExpandAdapter(mActivity, mControlUtil);
        expandGridView.setAdapter(mExpandAdapter);
    }

    /**
     * Sets the play, rewind and fast-forward labels through setBtnTypeface; setKeyName never
     * touches these three views, so the labels stay as set here.
     */
    private void initBtnTypeface() {
        setBtnTypeface(playBtn,"\ue610");
        setBtnTypeface(previousBtn,"\ue617");
        setBtnTypeface(fastForwardBtn,"\ue614");
    }


    @Override
    public void onStart() {
        super.onStart();
        Logger.e(TAG, "onStart");
    }

    /**
     * Recomputes the key backgrounds from mControlUtil each time the fragment returns to the
     * foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        setKeyBackground();
    }

    /**
     * Ends the Utility event named "rc_learing_stbpanelout" on every pause.
     */
    @Override
    public void onPause() {
        super.onPause();
        Utility.onEventEnd(mActivity, "rc_learing_stbpanelout");
    }

    /**
     * Called once from onActivityCreated after initView; it reads mControlUtil, so that must
     * already be set, and expandGridView must exist before setAdapter.
     */
    protected void initClass() {
        setKeyName();
        setKeyBackground();
        // A fresh adapter on each call, so running this again drops the previous adapter and its
        // list.
        mExpandAdapter = new ExpandAdapter(mActivity, mControlUtil);
        expandGridView.setAdapter(mExpandAdapter);
    }

    /**
     * Hands each key view, its default drawable, its key code and mControlUtil to the inherited
     * KeyBackground. Keypad digits, star, pound and play share one drawable, and the volume and
     * channel keys share another. The menu-style keys, OK and the rewind/fast-forward keys share a
     * third drawable, and the arrows share a fourth.
     */
    private void setKeyBackground() {
        KeyBackground(zeroBtn, R.drawable.yk_ctrl_non_small_square, STBRemoteControlDataKey.ZERO.getKey(), mControlUtil);
        KeyBackground(oneBtn, R.drawable.yk_ctrl_non_small_square, STBRemoteControlDataKey.ONE.getKey(), mControlUtil);
        KeyBackground(twoBtn, R.drawable.yk_ctrl_non_small_square, STBRemoteControlDataKey.TWO.getKey(), mControlUtil);
        KeyBackground(threeBtn, R.drawable.yk_ctrl_non_small_square, STBRemoteControlDataKey.THREE.getKey(), mControlUtil);
        KeyBackground(fourBtn, R.drawable.yk_ctrl_non_small_square, STBRemoteControlDataKey.FOUR.getKey(), mControlUtil);
        KeyBackground(fiveBtn, R.drawable.yk_ctrl_non_small_square, STBRemoteControlDataKey.FIVE.getKey(), mControlUtil);
        KeyBackground(sixBtn, R.drawable.yk_ctrl_non_small_square, STBRemoteControlDataKey.SIX.getKey(), mControlUtil);
        KeyBackground(sevenBtn, R.drawable.yk_ctrl_non_small_square, STBRemoteControlDataKey.SEVEN.getKey(), mControlUtil);
        KeyBackground(eightBtn, R.drawable.yk_ctrl_non_small_square, STBRemoteControlDataKey.EIGHT.getKey(), mControlUtil);
        KeyBackground(nineBtn, R.drawable.yk_ctrl_non_small_square, STBRemoteControlDataKey.NINE.getKey(), mControlUtil);
        KeyBackground(starBtn, R.drawable.yk_ctrl_non_small_square, STBRemoteControlDataKey.STAR.getKey(), mControlUtil);
        KeyBackground(poundBtn, R.drawable.yk_ctrl_non_small_square, STBRemoteControlDataKey.POUND.getKey(), mControlUtil);

        KeyBackground(channelAddBtn, R.drawable.yk_ctrl_unselected_ok3, STBRemoteControlDataKey.CHANNEL_ADD.getKey(), mControlUtil);
        KeyBackground(channelReduceBtn, R.drawable.yk_ctrl_unselected_ok3, STBRemoteControlDataKey.CHANNEL_SUB.getKey(), mControlUtil);
        KeyBackground(volumeAddBtn, R.drawable.yk_ctrl_unselected_ok3, STBRemoteControlDataKey.VOLUME_ADD.getKey(), mControlUtil);
        KeyBackground(volumeReduceBtn, R.drawable.yk_ctrl_unselected_ok3, STBRemoteControlDataKey.VOLUME_SUB.getKey(), mControlUtil);

        KeyBackground(menuBtn, R.drawable.yk_ctrl_non_ok, STBRemoteControlDataKey.MENU.getKey(), mControlUtil);
        KeyBackground(muteBtn, R.drawable.yk_ctrl_non_ok, STBRemoteControlDataKey.MUTE.getKey(), mControlUtil);
        KeyBackground(backBtn, R.drawable.yk_ctrl_non_ok, STBRemoteControlDataKey.BACK.getKey(), mControlUtil);
        KeyBackground(bootBtn, R.drawable.yk_ctrl_non_ok, STBRemoteControlDataKey.BOOT.getKey(), mControlUtil);
        KeyBackground(setBtn, R.drawable.yk_ctrl_non_ok, STBRemoteControlDataKey.SET.getKey(), mControlUtil);
        KeyBackground(exitBtn, R.drawable.yk_ctrl_non_ok, STBRemoteControlDataKey.EXIT.getKey(), mControlUtil);
        // Power, TV power and signal are TextViews and use the KeyBackground overload that takes
        // two drawables, unlike every other key, which gets one.
        KeyBackground(stbPower, R.drawable.tv_power_non, R.drawable.tv_power, STBRemoteControlDataKey.POWER.getKey(), mControlUtil);
        KeyBackground(tvPower, R.drawable.tv_power_non, R.drawable.tv_power, STBRemoteControlDataKey.TVPOWER.getKey(), mControlUtil);
        KeyBackground(sigal, R.drawable.input_selection_non, R.drawable.input_selection, STBRemoteControlDataKey.SIGNAL.getKey(), mControlUtil);

        KeyBackground(upBtn, R.drawable.yk_ctrl_okstyle2, STBRemoteControlDataKey.UP.getKey(), mControlUtil);
        KeyBackground(leftBtn, R.drawable.yk_ctrl_okstyle2, STBRemoteControlDataKey.LEFT.getKey(), mControlUtil);
        KeyBackground(downBtn, R.drawable.yk_ctrl_okstyle2, STBRemoteControlDataKey.DOWN.getKey(), mControlUtil);
        KeyBackground(rightBtn, R.drawable.yk_ctrl_okstyle2, STBRemoteControlDataKey.RIGHT.getKey(), mControlUtil);
        KeyBackground(okBtn, R.drawable.yk_ctrl_non_ok, STBRemoteControlDataKey.OK.getKey(), mControlUtil);

        KeyBackground(previousBtn, R.drawable.yk_ctrl_non_ok, STBRemoteControlDataKey.REW.getKey(), mControlUtil);
        KeyBackground(fastForwardBtn, R.drawable.yk_ctrl_non_ok, STBRemoteControlDataKey.FF.getKey(), mControlUtil);
        KeyBackground(playBtn, R.drawable.yk_ctrl_non_small_square, STBRemoteControlDataKey.PLAY.getKey(), mControlUtil);

    }

    /**
     * Restyles only the key view whose code equals studyKey. Each test is written as
     * constant.equals(studyKey), so a null or unknown code matches no branch and changes nothing.
     * Text keys get a new background and setTextColor, and ImageButtons get a new background and
     * setImageTintList. The power, TV-power and signal views only change text color.
     */
    @Override
    public void onStudyKey(String studyKey) {

        // For example, a studyKey equal to ZERO's code sets zeroBtn's background to yk_ctrl_square
        // and its text colors to yk_ctrl_btn_color; only that first matching branch runs.
        if (STBRemoteControlDataKey.ZERO.getKey().equals(studyKey)) {
            zeroBtn.setBackgroundResource(R.drawable.yk_ctrl_square);
            zeroBtn.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        } else if (STBRemoteControlDataKey.ONE.getKey().equals(studyKey)) {
            oneBtn.setBackgroundResource(R.drawable.yk_ctrl_square);
            oneBtn.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        } else if (STBRemoteControlDataKey.TWO.getKey().equals(studyKey)) {
            twoBtn.setBackgroundResource(R.drawable.yk_ctrl_square);
            twoBtn.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        } else if (STBRemoteControlDataKey.THREE.getKey().equals(studyKey)) {
            threeBtn.setBackgroundResource(R.drawable.yk_ctrl_square);
            threeBtn.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        } else if (STBRemoteControlDataKey.FOUR.getKey().equals(studyKey)) {
            fourBtn.setBackgroundResource(R.drawable.yk_ctrl_square);
            fourBtn.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        } else if (STBRemoteControlDataKey.FIVE.getKey().equals(studyKey)) {
            fiveBtn.setBackgroundResource(R.drawable.yk_ctrl_square);
            fiveBtn.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        } else if (STBRemoteControlDataKey.SIX.getKey().equals(studyKey)) {
            sixBtn.setBackgroundResource(R.drawable.yk_ctrl_square);
            sixBtn.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        } else if (STBRemoteControlDataKey.SEVEN.getKey().equals(studyKey)) {
            sevenBtn.setBackgroundResource(R.drawable.yk_ctrl_square);
            sevenBtn.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        } else if (STBRemoteControlDataKey.EIGHT.getKey().equals(studyKey)) {
            eightBtn.setBackgroundResource(R.drawable.yk_ctrl_square);
            eightBtn.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        } else if (STBRemoteControlDataKey.NINE.getKey().equals(studyKey)) {
            nineBtn.setBackgroundResource(R.drawable.yk_ctrl_square);
            nineBtn.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        } else if (STBRemoteControlDataKey.STAR.getKey().equals(studyKey)) {
            starBtn.setBackgroundResource(R.drawable.yk_ctrl_square);
            starBtn.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        } else if (STBRemoteControlDataKey.POUND.getKey().equals(studyKey)) {
            poundBtn.setBackgroundResource(R.drawable.yk_ctrl_square);
            poundBtn.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        }  else if (STBRemoteControlDataKey.CHANNEL_ADD.getKey().equals(studyKey)) {
            // setImageTintList exists on ImageView only from API level 21, so these ImageButton
            // branches need that level at runtime.
            channelAddBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle4);
            channelAddBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (STBRemoteControlDataKey.CHANNEL_SUB.getKey().equals(studyKey)) {
            channelReduceBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle4);
            channelReduceBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (STBRemoteControlDataKey.VOLUME_ADD.getKey().equals(studyKey)) {
            volumeAddBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle4);
            volumeAddBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (STBRemoteControlDataKey.VOLUME_SUB.getKey().equals(studyKey)) {
            volumeReduceBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle4);
            volumeReduceBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (STBRemoteControlDataKey.MENU.getKey().equals(studyKey)) {
            menuBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            menuBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (STBRemoteControlDataKey.MUTE.getKey().equals(studyKey)) {
            muteBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            muteBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (STBRemoteControlDataKey.BACK.getKey().equals(studyKey)) {
            backBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            backBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (STBRemoteControlDataKey.BOOT.getKey().equals(studyKey)) {
            bootBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            bootBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (STBRemoteControlDataKey.EXIT.getKey().equals(studyKey)) {
            // Exit and set are CustomButtons, so unlike menu, mute, back and boot they are
            // recolored through setTextColor while sharing the yk_ctrl_okstyle background.
            exitBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            exitBtn.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        } else if (STBRemoteControlDataKey.SET.getKey().equals(studyKey)) {
            setBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            setBtn.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        } else if (STBRemoteControlDataKey.POWER.getKey().equals(studyKey)) {
            // These three views keep their background and only switch text color.
            stbPower.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        } else if (STBRemoteControlDataKey.TVPOWER.getKey().equals(studyKey)) {
            tvPower.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        } else if (STBRemoteControlDataKey.SIGNAL.getKey().equals(studyKey)) {
            sigal.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        } else if (STBRemoteControlDataKey.UP.getKey().equals(studyKey)) {
            upBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle4);
            upBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (STBRemoteControlDataKey.DOWN.getKey().equals(studyKey)) {
            downBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle4);
            downBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (STBRemoteControlDataKey.LEFT.getKey().equals(studyKey)) {
            leftBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle4);
            leftBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (STBRemoteControlDataKey.RIGHT.getKey().equals(studyKey)) {
            rightBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle4);
            rightBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (STBRemoteControlDataKey.OK.getKey().equals(studyKey)) {
            // OK is the only key that switches to yk_ctrl_okstyle3.
            okBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle3);
            okBtn.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        } else if(STBRemoteControlDataKey.REW.getKey().equals(studyKey)) {
            previousBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            previousBtn.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        } else if(DVDRemoteControlDataKey.FF.getKey().equals(studyKey)) {
            fastForwardBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            fastForwardBtn.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        }else if(DVDRemoteControlDataKey.PLAY.getKey().equals(studyKey)) {
            playBtn.setBackgroundResource(R.drawable.yk_ctrl_square);
            playBtn.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        }
    }

    /**
     * Looks up every key view and casts it to the type the listeners and stylers use. An id
     * missing from the layout leaves its field null, and a view of another type throws
     * ClassCastException here.
     */
    protected void initView(View v) {
        oneBtn = (CustomButton) v.findViewById(R.id.one_btn);
        twoBtn = (CustomButton) v.findViewById(R.id.two_btn);
        threeBtn = (CustomButton) v.findViewById(R.id.three_btn);
        fourBtn = (CustomButton) v.findViewById(R.id.four_btn);
        fiveBtn = (CustomButton) v.findViewById(R.id.five_btn);
        sixBtn = (CustomButton) v.findViewById(R.id.six_btn);
        sevenBtn = (CustomButton) v.findViewById(R.id.seven_btn);
        eightBtn = (CustomButton) v.findViewById(R.id.eight_btn);
        nineBtn = (CustomButton) v.findViewById(R.id.nine_btn);
        menuBtn = (ImageButton) v.findViewById(R.id.menu_btn);
        zeroBtn = (CustomButton) v.findViewById(R.id.zero_btn);
        starBtn = (CustomButton) v.findViewById(R.id.star_btn);
        poundBtn = (CustomButton) v.findViewById(R.id.pound_btn);
        backBtn = (ImageButton) v.findViewById(R.id.back_btn);
        upBtn = (ImageButton) v.findViewById(R.id.up_btn);
        leftBtn = (ImageButton) v.findViewById(R.id.left_btn);
        downBtn = (ImageButton) v.findViewById(R.id.down_btn);
        rightBtn = (ImageButton) v.findViewById(R.id.right_btn);
        okBtn = (CustomButton) v.findViewById(R.id.ok_btn);
        muteBtn = (ImageButton) v.findViewById(R.id.mute_btn);
        bootBtn = (ImageButton) v.findViewById(R.id.boot_btn);
        exitBtn = (CustomButton) v.findViewById(R.id.exit_btn);
        setBtn = (CustomButton) v.findViewById(R.id.set_btn);
        expandGridView = (NoScrollGridView) v.findViewById(R.id.gv);
        stbPower = (TextView)v.findViewById(R.id.stb_power);
        tvPower = (TextView)v.findViewById(R.id.tv_power);
        sigal = (TextView)v.findViewById(R.id.sigal);
        volumeAddBtn = (ImageButton) v.findViewById(R.id.volume_add_btn);
        volumeReduceBtn = (ImageButton) v.findViewById(R.id.volume_reduce_btn);
        channelAddBtn = (ImageButton) v.findViewById(R.id.channel_add_btn);
        channelReduceBtn = (ImageButton) v.findViewById(R.id.channel_reduce_btn);
        playBtn = (CustomButton) v.findViewById(R.id.play_btn);
        previousBtn = (CustomButton) v.findViewById(R.id.previous_btn);
        fastForwardBtn = (CustomButton) v.findViewById(R.id.fast_forward_btn);
        // Publishes the TV-power and signal views to the inherited fields, which gives
        // ControlFragment code access to them.
        tvpowerTextView = tvPower;
        signalTextView = sigal;
    }

    /**
     * Only when the control data's key name is non-empty does this call initKeyName, for 16 text
     * views: the twelve keypad keys, the three power/signal views and OK. The image keys, exit,
     * set and the transport keys are never renamed here.
     */
    private void setKeyName() {

        if(!Utility.isEmpty(mControlUtil.getControlData().getKeyName())) {

            initKeyName(zeroBtn, STBRemoteControlDataKey.ZERO.getKey(), mControlUtil);
            initKeyName(oneBtn, STBRemoteControlDataKey.ONE.getKey(), mControlUtil);
            initKeyName(twoBtn, STBRemoteControlDataKey.TWO.getKey(), mControlUtil);
            initKeyName(threeBtn, STBRemoteControlDataKey.THREE.getKey(), mControlUtil);
            initKeyName(fourBtn, STBRemoteControlDataKey.FOUR.getKey(), mControlUtil);
            initKeyName(fiveBtn, STBRemoteControlDataKey.FIVE.getKey(), mControlUtil);
            initKeyName(sixBtn, STBRemoteControlDataKey.SIX.getKey(), mControlUtil);
            initKeyName(sevenBtn, STBRemoteControlDataKey.SEVEN.getKey(), mControlUtil);
            initKeyName(eightBtn, STBRemoteControlDataKey.EIGHT.getKey(), mControlUtil);
            initKeyName(nineBtn, STBRemoteControlDataKey.NINE.getKey(), mControlUtil);
            initKeyName(starBtn, STBRemoteControlDataKey.STAR.getKey(), mControlUtil);
            initKeyName(poundBtn, STBRemoteControlDataKey.POUND.getKey(), mControlUtil);
            initKeyName(stbPower,STBRemoteControlDataKey.POWER.getKey(), mControlUtil);
            initKeyName(tvPower,STBRemoteControlDataKey.TVPOWER.getKey(), mControlUtil);
            initKeyName(sigal,STBRemoteControlDataKey.SIGNAL.getKey(), mControlUtil);
            initKeyName(okBtn,STBRemoteControlDataKey.OK.getKey(), mControlUtil);
        }

    }

    /**
     * Every fixed key view receives both the shared tap listener and the shared long-click
     * listener. previousBtn is assigned its long-click listener twice, and the second call
     * replaces the first with the same listener. The grid gets its own two item listeners.
     */
    private void binderEvent() {
        stbPower.setOnClickListener(mOnClickListener);
        tvPower.setOnClickListener(mOnClickListener);
        sigal.setOnClickListener(mOnClickListener);
        oneBtn.setOnClickListener(mOnClickListener);
        twoBtn.setOnClickListener(mOnClickListener);
        threeBtn.setOnClickListener(mOnClickListener);
        fourBtn.setOnClickListener(mOnClickListener);
        fiveBtn.setOnClickListener(mOnClickListener);
        sixBtn.setOnClickListener(mOnClickListener);
        sevenBtn.setOnClickListener(mOnClickListener);
        eightBtn.setOnClickListener(mOnClickListener);
        nineBtn.setOnClickListener(mOnClickListener);
        zeroBtn.setOnClickListener(mOnClickListener);
        starBtn.setOnClickListener(mOnClickListener);
        poundBtn.setOnClickListener(mOnClickListener);
        menuBtn.setOnClickListener(mOnClickListener);
        backBtn.setOnClickListener(mOnClickListener);
        okBtn.setOnClickListener(mOnClickListener);
        upBtn.setOnClickListener(mOnClickListener);
        leftBtn.setOnClickListener(mOnClickListener);
        downBtn.setOnClickListener(mOnClickListener);
        rightBtn.setOnClickListener(mOnClickListener);
        muteBtn.setOnClickListener(mOnClickListener);
        bootBtn.setOnClickListener(mOnClickListener);
        setBtn.setOnClickListener(mOnClickListener);
        exitBtn.setOnClickListener(mOnClickListener);
        playBtn.setOnClickListener(mOnClickListener);
        previousBtn.setOnClickListener(mOnClickListener);
        fastForwardBtn.setOnClickListener(mOnClickListener);

        zeroBtn.setOnLongClickListener(onLongClickListener);
        oneBtn.setOnLongClickListener(onLongClickListener);
        twoBtn.setOnLongClickListener(onLongClickListener);
        threeBtn.setOnLongClickListener(onLongClickListener);
        starBtn.setOnLongClickListener(onLongClickListener);
        poundBtn.setOnLongClickListener(onLongClickListener);
        fourBtn.setOnLongClickListener(onLongClickListener);
        fiveBtn.setOnLongClickListener(onLongClickListener);
        sixBtn.setOnLongClickListener(onLongClickListener);
        sevenBtn.setOnLongClickListener(onLongClickListener);
        eightBtn.setOnLongClickListener(onLongClickListener);
        nineBtn.setOnLongClickListener(onLongClickListener);
        muteBtn.setOnLongClickListener(onLongClickListener);
        backBtn.setOnLongClickListener(onLongClickListener);
        menuBtn.setOnLongClickListener(onLongClickListener);
        bootBtn.setOnLongClickListener(onLongClickListener);
        setBtn.setOnLongClickListener(onLongClickListener);
        exitBtn.setOnLongClickListener(onLongClickListener);
        upBtn.setOnLongClickListener(onLongClickListener);
        leftBtn.setOnLongClickListener(onLongClickListener);
        downBtn.setOnLongClickListener(onLongClickListener);
        rightBtn.setOnLongClickListener(onLongClickListener);
        okBtn.setOnLongClickListener(onLongClickListener);

        previousBtn.setOnLongClickListener(onLongClickListener);
        playBtn.setOnLongClickListener(onLongClickListener);
        previousBtn.setOnLongClickListener(onLongClickListener);
        fastForwardBtn.setOnLongClickListener(onLongClickListener);

        // Item listeners sit on the GridView itself, not on item views, so they keep working after
        // changeData swaps in a new adapter.
        expandGridView.setOnItemClickListener(mExpandClickListener);
        expandGridView.setOnItemLongClickListener(mExpandLongClickListener);

        stbPower.setOnLongClickListener(onLongClickListener);
        tvPower.setOnLongClickListener(onLongClickListener);
        sigal.setOnLongClickListener(onLongClickListener);
        volumeAddBtn.setOnClickListener(mOnClickListener);
        volumeReduceBtn.setOnClickListener(mOnClickListener);
        channelAddBtn.setOnClickListener(mOnClickListener);
        channelReduceBtn.setOnClickListener(mOnClickListener);
        volumeAddBtn.setOnLongClickListener(onLongClickListener);
        volumeReduceBtn.setOnLongClickListener(onLongClickListener);
        channelAddBtn.setOnLongClickListener(onLongClickListener);
        channelReduceBtn.setOnLongClickListener(onLongClickListener);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Enables or disables every fixed key view at once; the extra-keys grid is not included, so
     * its items still respond. Disabled views deliver neither taps nor long presses, so both
     * shared listeners stop firing for these keys.
     */
    @Override
    public void setEnable(boolean isEnable){
        oneBtn.setEnabled(isEnable);
        twoBtn.setEnabled(isEnable);
        threeBtn.setEnabled(isEnable);
        fourBtn.setEnabled(isEnable);
        fiveBtn.setEnabled(isEnable);
        sixBtn.setEnabled(isEnable);
        sevenBtn.setEnabled(isEnable);
        eightBtn.setEnabled(isEnable);
        nineBtn.setEnabled(isEnable);
        menuBtn.setEnabled(isEnable);
        exitBtn.setEnabled(isEnable);
        setBtn.setEnabled(isEnable);
        zeroBtn.setEnabled(isEnable);
        backBtn.setEnabled(isEnable);
        leftBtn.setEnabled(isEnable);
        rightBtn.setEnabled(isEnable);
        upBtn.setEnabled(isEnable);
        downBtn.setEnabled(isEnable);
        okBtn.setEnabled(isEnable);
        bootBtn.setEnabled(isEnable);
        muteBtn.setEnabled(isEnable);
        stbPower.setEnabled(isEnable);
        tvPower.setEnabled(isEnable);
        sigal.setEnabled(isEnable);
        volumeAddBtn.setEnabled(isEnable);
        volumeReduceBtn.setEnabled(isEnable);
        channelAddBtn.setEnabled(isEnable);
        channelReduceBtn.setEnabled(isEnable);
        starBtn.setEnabled(isEnable);
        poundBtn.setEnabled(isEnable);
        playBtn.setEnabled(isEnable);
        previousBtn.setEnabled(isEnable);
        fastForwardBtn.setEnabled(isEnable);
    }

    /**
     * Rebuilds the inherited osmViews list with the volume-up and channel-up keys, each tagged
     * "ship_type_up". Clearing first keeps repeated calls from adding duplicates. The long-click
     * listener writes "ok" into these same two tags, so after a long press on either key the tag
     * no longer holds "ship_type_up" until this method runs again.
     */
    @Override
    public void initOSMViews(){
        osmViews.clear();
        volumeAddBtn.setTag("ship_type_up");
        osmViews.add(volumeAddBtn);

        channelAddBtn.setTag("ship_type_up");
        osmViews.add(channelAddBtn);
    }
}
