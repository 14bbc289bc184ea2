/*
 * Shows a light remote with six fixed buttons and a color grid filled from records stored for the
 * device. onActivityCreated inflates the layout and calls initView, initClass and binderEvent in
 * order. initClass loads the RemoteControlData list through BusinessRemoteControlData, gives it to
 * LightColorAdapter, then sets button names and backgrounds from mControlUtil. onResume reapplies
 * the backgrounds, and onStudyKey restyles the button whose key was just learned. Clicks send a
 * LightRemoteControlDataKey or grid key; long clicks record the shared key, resText and tempBtn
 * and start the inherited learning flow.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.common.Utility;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.adapter.LightColorAdapter;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControlData;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.model.emuns.key.LightRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.ui.widget.CustomButton;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.List;

/**
 * 灯光Fragment
 *
 */
public class LightControlFrament extends ControlFragment {

    private final static String TAG = LightControlFrament.class.getSimpleName();
    /**
     * Created in initClass with the activity and used there to read the device's stored key
     * records.
     */
    private BusinessRemoteControlData mBusinessRemoteControlData;

    public LightControlFrament(RemoteControl remoteControl) {
        super(remoteControl);
    }

    /**
     * Public no-arg constructor so the framework can re-create the fragment.
     */
    public LightControlFrament() {
    }

    private CustomButton onBtn;
    private CustomButton offBtn;
    private CustomButton fourhBtn;
    private CustomButton eightBtn;
    private CustomButton modeBtn;
    private CustomButton multiColorBtn;
    private GridView ligthGridView;
    /**
     * The same list is handed to LightColorAdapter; the grid handlers read it back by position
     * through getmRemoteControlDatas().
     */
    private List<RemoteControlData> mRemoteControlDatas;
    private LightColorAdapter mLightColorAdapter;

    @Override
    public void initOSMViews() {

        // Clears the inherited list first, then registers only the on and off buttons, each tagged
        // "tv_figure". It dereferences onBtn and offBtn, so initView must have run first.
        osmViews.clear();
        onBtn.setTag("tv_figure");
        osmViews.add(onBtn);
        offBtn.setTag("tv_figure");
        osmViews.add(offBtn);
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        Logger.e(TAG, "onAttach");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Inflates into the inherited mLinearLayout and passes the root on to initView.
        View view = mActivity.getLayoutInflater().inflate(
                R.layout.yk_ctrl_light_bluetooth_control_view, mLinearLayout);
        // The order matters: initClass sets the grid adapter and styles the buttons, so it needs
        // the views from initView, and binderEvent attaches listeners to those same views.
        initView(view);
        initClass();
        binderEvent();
    }

    protected void initView(View view) {

        onBtn = (CustomButton) view.findViewById(R.id.on_btn);
        offBtn = (CustomButton) view.findViewById(R.id.off_btn);
        fourhBtn = (CustomButton) view.findViewById(R.id.fourh_btn);
        eightBtn = (CustomButton) view.findViewById(R.id.eighth_btn);
        modeBtn = (CustomButton) view.findViewById(R.id.mode_btn);
        multiColorBtn = (CustomButton) view.findViewById(R.id.multi_color_btn);

        ligthGridView = (GridView) view.findViewById(R.id.ligth_color_gv);
    }

    protected void initClass() {

        mBusinessRemoteControlData = new BusinessRemoteControlData(mActivity);

        // Loads the stored key records for this remote; they fill the color grid.
        mRemoteControlDatas = mBusinessRemoteControlData
                .getListRemoteControlDataByDeviceId(mRemoteControl);

        mLightColorAdapter = new LightColorAdapter(mActivity,
                mRemoteControlDatas);
        ligthGridView.setAdapter(mLightColorAdapter);

        // Names are applied before backgrounds; both read their data from mControlUtil.
        setKeyName();

        setKeyBackground();
    }

    private void setKeyName() {

        // Names are applied only when the control data has a non-empty key name; otherwise the
        // layout's default labels stay.
        if (!Utility.isEmpty(mControlUtil.getControlData().getKeyName())) {
            initKeyName(onBtn, LightRemoteControlDataKey.POWER.getKey(), mControlUtil);
            initKeyName(offBtn, LightRemoteControlDataKey.POWEROFF.getKey(), mControlUtil);
            initKeyName(fourhBtn, LightRemoteControlDataKey.H4.getKey(), mControlUtil);
            initKeyName(eightBtn, LightRemoteControlDataKey.H8.getKey(), mControlUtil);
            initKeyName(modeBtn, LightRemoteControlDataKey.MODE.getKey(), mControlUtil);
            initKeyName(multiColorBtn, LightRemoteControlDataKey.MULTICOLOR.getKey(), mControlUtil);
        }
    }

    @Override
    public void onStudyKey(String key) {

        if (LightRemoteControlDataKey.POWER.getKey().equals(key)) {
            onBtn.setBackgroundResource(R.drawable.yk_ctrl_tv_figure);
            onBtn.setTextColor(getResources().getColor(R.color.ctrl_text_color));
        } else if (LightRemoteControlDataKey.POWEROFF.getKey().equals(key)) {
            offBtn.setBackgroundResource(R.drawable.yk_ctrl_tv_figure);
            offBtn.setTextColor(getResources().getColor(R.color.ctrl_text_color));
        } else if (LightRemoteControlDataKey.H4.getKey().equals(key)) {
            fourhBtn.setBackgroundResource(R.drawable.yk_ctrl_tv_figure);
            fourhBtn.setTextColor(getResources().getColor(R.color.ctrl_text_color));
        } else if (LightRemoteControlDataKey.H8.getKey().equals(key)) {
            eightBtn.setBackgroundResource(R.drawable.yk_ctrl_tv_figure);
            eightBtn.setTextColor(getResources().getColor(R.color.ctrl_text_color));
        } else if (LightRemoteControlDataKey.MODE.getKey().equals(key)) {
            modeBtn.setBackgroundResource(R.drawable.yk_ctrl_tv_figure);
            modeBtn.setTextColor(getResources().getColor(R.color.ctrl_text_color));
        } else if (LightRemoteControlDataKey.MULTICOLOR.getKey().equals(key)) {
            multiColorBtn.setBackgroundResource(R.drawable.yk_ctrl_tv_figure);
            multiColorBtn.setTextColor(getResources().getColor(R.color.ctrl_text_color));
        }
    }

    private void setKeyBackground() {

        /* 设置按键背景色 */
        KeyBackground(onBtn, R.drawable.yk_ctrl_non_ok, LightRemoteControlDataKey.POWER.getKey(),
                mControlUtil);
        KeyBackground(offBtn, R.drawable.yk_ctrl_non_ok, LightRemoteControlDataKey.POWEROFF.getKey(),
                mControlUtil);
        KeyBackground(fourhBtn, R.drawable.yk_ctrl_non_ok, LightRemoteControlDataKey.H4.getKey(),
                mControlUtil);
        KeyBackground(eightBtn, R.drawable.yk_ctrl_non_ok, LightRemoteControlDataKey.H8.getKey(),
                mControlUtil);
        KeyBackground(modeBtn, R.drawable.yk_ctrl_non_ok, LightRemoteControlDataKey.MODE.getKey(),
                mControlUtil);
        KeyBackground(multiColorBtn, R.drawable.yk_ctrl_non_ok,
                LightRemoteControlDataKey.MULTICOLOR.getKey(), mControlUtil);
    }

    private void binderEvent() {

        onBtn.setOnClickListener(mOnClickListener);
        offBtn.setOnClickListener(mOnClickListener);
        fourhBtn.setOnClickListener(mOnClickListener);
        eightBtn.setOnClickListener(mOnClickListener);
        modeBtn.setOnClickListener(mOnClickListener);
        multiColorBtn.setOnClickListener(mOnClickListener);
        ligthGridView.setOnItemClickListener(mLightColorClickListener);

        onBtn.setOnLongClickListener(onLongClickListener);
        offBtn.setOnLongClickListener(onLongClickListener);
        fourhBtn.setOnLongClickListener(onLongClickListener);
        eightBtn.setOnLongClickListener(onLongClickListener);
        modeBtn.setOnLongClickListener(onLongClickListener);
        multiColorBtn.setOnLongClickListener(onLongClickListener);
        ligthGridView.setOnItemLongClickListener(mLightColorLongClickListener);
    }

    @Override
    public void onStart() {

        super.onStart();

    }

    @Override
    public void onResume() {

        super.onResume();

        // Runs after onActivityCreated in the fragment lifecycle, so the buttons exist here, and
        // backgrounds are refreshed each time the screen returns to the foreground.
        Logger.i("wave" + TAG, "deviceId:" + deviceId);

        setKeyBackground();
    }

    @Override
    public void onPause() {

        super.onPause();

    }

    @Override
    public void setEnable(boolean isEnable) {

        onBtn.setEnabled(isEnable);
        offBtn.setEnabled(isEnable);
        fourhBtn.setEnabled(isEnable);
        eightBtn.setEnabled(isEnable);
        modeBtn.setEnabled(isEnable);
        multiColorBtn.setEnabled(isEnable);
    }

    /*****************************************************************************************/
    /**
     * 长按事件,穿透
     */
    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {

            Logger.i("wave", "onLongClick:v.getId():" + v.getId());

            // Each branch sets the key, tags the button with the "tv_figure" drawable, and records
            // the button's label in resText and the button in tempBtn for the learning call.
            int id = v.getId();
            if (id == R.id.on_btn) {
                key = LightRemoteControlDataKey.POWER.getKey();
                v.setTag(drawabeSet.get("tv_figure"));
                resText = onBtn.getText().toString();
                tempBtn = onBtn;
            } else if (id == R.id.off_btn) {
                key = LightRemoteControlDataKey.POWEROFF.getKey();
                v.setTag(drawabeSet.get("tv_figure"));
                resText = offBtn.getText().toString();
                tempBtn = offBtn;
            } else if (id == R.id.fourh_btn) {
                key = LightRemoteControlDataKey.H4.getKey();
                resText = fourhBtn.getText().toString();
                v.setTag(drawabeSet.get("tv_figure"));
                tempBtn = fourhBtn;
            } else if (id == R.id.eighth_btn) {
                key = LightRemoteControlDataKey.H8.getKey();
                v.setTag(drawabeSet.get("tv_figure"));
                resText = eightBtn.getText().toString();
                tempBtn = eightBtn;
            } else if (id == R.id.mode_btn) {
                key = LightRemoteControlDataKey.MODE.getKey();
                v.setTag(drawabeSet.get("tv_figure"));
                resText = modeBtn.getText().toString();
                tempBtn = modeBtn;
            } else if (id == R.id.multi_color_btn) {
                key = LightRemoteControlDataKey.MULTICOLOR.getKey();
                v.setTag(drawabeSet.get("tv_figure"));
                resText = multiColorBtn.getText().toString();
                tempBtn = multiColorBtn;
            }

            // Starts learning only when the key is non-empty.
            if (!Utility.isEmpty(key)) {
                onLongClickEvent(key);
                LongClik(v, key, resText);
            }

            return true;
        }

    };

    /*****************************************************************************************/
    /**
     * 点击事件
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Maps the button id to its key in the shared key field.
            int id = v.getId();
            if (id == R.id.on_btn) {
                key = LightRemoteControlDataKey.POWER.getKey();
            } else if (id == R.id.off_btn) {
                key = LightRemoteControlDataKey.POWEROFF.getKey();
            } else if (id == R.id.fourh_btn) {
                key = LightRemoteControlDataKey.H4.getKey();
            } else if (id == R.id.eighth_btn) {
                key = LightRemoteControlDataKey.H8.getKey();
            } else if (id == R.id.mode_btn) {
                key = LightRemoteControlDataKey.MODE.getKey();
            } else if (id == R.id.multi_color_btn) {
                key = LightRemoteControlDataKey.MULTICOLOR.getKey();
            }

            if (!Utility.isEmpty(key)) {
                // onClickEvent is called with the key before the command is sent.
                onClickEvent(key);
                sendNormalCommand(v, key);
            }

        }
    };

    /**
     * Grid点击事件
     */
    private AdapterView.OnItemClickListener mLightColorClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            // Uses a local keyCode rather than the shared key field, so a grid tap leaves key as
            // it was.
            String keyCode = mLightColorAdapter.getmRemoteControlDatas()
                    .get(position).getRcdKey();

            sendNormalCommand(view, keyCode);
        }

    };

    /**
     * Grid长按事件
     */
    private AdapterView.OnItemLongClickListener mLightColorLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                                       int position, long id) {

            // Unlike a grid tap, a long press does write the shared key field, because the
            // learning call that follows takes the key.
            key = mLightColorAdapter.getmRemoteControlDatas().get(position)
                    .getRcdKey();

            // The swatch is an ImageView with no text, so it is tagged with the "light_color_key"
            // drawable and stored as tempBtn.
            ImageView img = (ImageView) view.findViewById(R.id.color_img);
            img.setTag(drawabeSet.get("light_color_key"));
            tempBtn = img;

            // A fixed "flag" is passed as resText because the swatch has no label to pass.
            resText = "flag";
            LongClik(img, key, resText);

            return true;
        }

    };

}
