/*
 * Shows a grid of ten on/off buttons for a power strip, ordered as the pair for channel 5 followed
 * by the pairs for channels 1 to 4. Key codes come from JackRFDataKey and labels from
 * JackRFDataKeyCH, kept in two lists aligned by position. Tapping a cell sends that cell's key
 * code. Each background shows whether the key has a recorded value, and it is redrawn on resume
 * and after a key is learned. The code type is set to CODE_433 on every resume.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.adapter.CommonAdapter;
import com.norvelor.live.adapter.ViewHolder;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.model.emuns.CodeType;
import com.zalsatec.ykds.ctrl.model.emuns.key.JackRFDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.JackRFDataKeyCH;

import java.util.ArrayList;
import java.util.List;

/**
 * Remark:YK插座
 */
public class YkPowerStripFragment extends ControlFragment {

    /**
     * The log tag is taken from YK433Fragment's name.
     */
    private static final String TAG = YK433Fragment.class.getSimpleName();

    private GridView gv;
    private RelativeLayout rlRemain;
    /**
     * list holds key codes and nameList holds their labels; both lists are filled in the same
     * order, so one position indexes both.
     */
    private List<String> list = new ArrayList<>();
    private List<String> nameList = new ArrayList<>();
    private CommonAdapter<String> adapter;

    public YkPowerStripFragment() {
    }

    public YkPowerStripFragment(RemoteControl mRemoteControl) {
        super(mRemoteControl);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View view = inflater.inflate(R.layout.yk_ctrl_433_control_view, mLinearLayout);
        initView(view);
        initClass();
        binderEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied on each resume, not only at creation, so the code type is restored whenever the
        // panel returns to the foreground.
        mControlUtil.setCodeType(CodeType.CODE_433);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void initOSMViews() {

    }

    protected void initClass() {
        setKeyName();
    }

    protected void initView(View view) {
        gv = (GridView) view.findViewById(R.id.gv_433);
        rlRemain = (RelativeLayout) view.findViewById(R.id.rl_433_remain);
        // Without a control, both lists stay empty and the grid shows no cells.
        if (mControlUtil.getControl() != null) {
            // Example: position 0 is ON5, position 1 is OFF5 and position 2 is ON1; the label
            // array below must follow the same order.
            JackRFDataKey[] keys = new JackRFDataKey[]{
                    JackRFDataKey.ON5, JackRFDataKey.OFF5,
                    JackRFDataKey.ON1, JackRFDataKey.OFF1,
                    JackRFDataKey.ON2, JackRFDataKey.OFF2,
                    JackRFDataKey.ON3, JackRFDataKey.OFF3,
                    JackRFDataKey.ON4, JackRFDataKey.OFF4
            };
            for (int i = 0; i < keys.length; i++) {
                list.add(keys[i].getKey());
            }
            JackRFDataKeyCH[] keysName = new JackRFDataKeyCH[]{
                    JackRFDataKeyCH.ON5, JackRFDataKeyCH.OFF5,
                    JackRFDataKeyCH.ON1, JackRFDataKeyCH.OFF1,
                    JackRFDataKeyCH.ON2, JackRFDataKeyCH.OFF2,
                    JackRFDataKeyCH.ON3, JackRFDataKeyCH.OFF3,
                    JackRFDataKeyCH.ON4, JackRFDataKeyCH.OFF4
            };
            for (int i = 0; i < keysName.length; i++) {
                nameList.add(keysName[i].getKey());
            }
        }

        // The label comes from nameList at the same position. The data lookup uses the key code
        // itself rather than a "keyN" string, and a missing entry, an empty value or an empty map
        // shows the unselected drawable.
        adapter = new CommonAdapter<String>(mActivity, list, R.layout.item_gv_433) {

            @Override
            public void convert(ViewHolder holder, final String item, final int position) {
                holder.setText(R.id.item_tv_433, nameList.get(position));
                if (!Utility.isEmpty(mControlUtil.getControlData().getData())) {
                    RemoteControlData data = mControlUtil.getControlData().getData().get(item);
                    if (Utility.isEmpty(data) || Utility.isEmpty(data.getRcdValue())) {
                        holder.getView(R.id.rl).setBackgroundResource(R.drawable.yk_ctrl_unselected_camera_power);
                    } else if (data != null && !Utility.isEmpty(data.getRcdValue())) {
                        holder.getView(R.id.rl).setBackgroundResource(R.drawable.yk_ctrl_camera_power);
                    }
                } else {
                    holder.getView(R.id.rl).setBackgroundResource(R.drawable.yk_ctrl_unselected_camera_power);
                }

            }
        };
        gv.setAdapter(adapter);
    }

    /**
     * Only a plain tap is bound here; long presses are not handled.
     */
    private void binderEvent() {
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The key code is taken from list at the tapped position and stored in the
                // inherited key field before it is sent.
                key = list.get(position);
                sendNormalCommand(view, key);
            }
        });
    }

    @Override
    public void onStudyKey(String key) {
        // Redraws all backgrounds after learning; the key argument is not used.
        adapter.notifyDataSetChanged();
    }

    private void setKeyName() {
    }

    @Override
    public void setEnable(boolean isEnable) {
    }
}
