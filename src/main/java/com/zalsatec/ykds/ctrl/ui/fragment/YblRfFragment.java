/*
 * Shows a numbered grid of buttons whose count comes from the control's ui string; tapping a
 * button sends "keyN" and a long press passes the same key to LongClik. When the count is odd, the
 * last number moves to a separate button below the grid, tracked by remain. Each button's
 * background shows whether its key has a recorded value in the control data, and onResume and
 * onStudyKey redraw them. On resume, a non-empty rf_body switches mControlUtil to CODE_OTHER and
 * hands it that body.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.adapter.CommonAdapter;
import com.norvelor.live.adapter.ViewHolder;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.model.emuns.CodeType;

import java.util.ArrayList;
import java.util.List;

public class YblRfFragment extends ControlFragment {

    /**
     * The log tag is taken from YK433Fragment's name.
     */
    private static final String TAG = YK433Fragment.class.getSimpleName();

    private GridView gv;
    private RelativeLayout rlRemain;
    private TextView tvRemain;
    /**
     * Holds the button numbers 1..n in order, so position p always carries the number p+1 and maps
     * to "key" + (p+1).
     */
    private List<Integer> list = new ArrayList<>();
    private CommonAdapter<Integer> adapter;
    /**
     * The number of the standalone button. It becomes btnCount only for an odd count; otherwise it
     * stays 1, so setTvClickable then reads "key1".
     */
    private int remain = 1;

    public YblRfFragment() {
    }

    public YblRfFragment(RemoteControl mRemoteControl) {
        super(mRemoteControl);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initView builds the list and adapter before binderEvent attaches listeners to gv and
        // rlRemain.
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
        // With no rf_body, the code type left by earlier setup is kept.
        if (!TextUtils.isEmpty(mRemoteControl.getRf_body())) {
            mControlUtil.setCodeType(CodeType.CODE_OTHER);
            mControlUtil.setRfBody(mRemoteControl.getRf_body());
        }

        // The adapter is refreshed so that key values recorded since the last visit change the
        // button backgrounds.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            setTvClickable();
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
        tvRemain = (TextView) view.findViewById(R.id.tv_433);
        if (mControlUtil.getControl() != null) {
            int btnCount = 0;
            // A null or non-numeric ui string makes valueOf throw, which leaves btnCount at 0 and
            // the grid empty.
            try {
                btnCount = Integer.valueOf(mControlUtil.getControl().getUi());
            } catch (Exception e) {
            }

            if (btnCount != 0) {
                // With an odd count the last button is shown on its own below the grid
                if (btnCount % 2 == 1) {
                    // Example: with a count of 5, the grid gets 1 to 4, this button shows "5", and
                    // remain becomes 5, so a click sends "key5". With a count of 4, the grid gets
                    // 1 to 4 and remain stays 1.
                    rlRemain.setVisibility(View.VISIBLE);
                    tvRemain.setText("" + btnCount);
                    // This is the same tag that the grid's long press puts on its cell before
                    // calling LongClik.
                    rlRemain.setTag("camera_power");
                    setTvClickable();
                    for (int i = 0; i < btnCount - 1; i++) {
                        list.add(i + 1);
                    }
                    remain = btnCount;

                } else {
                    for (int i = 0; i < btnCount; i++) {
                        list.add(i + 1);
                    }
                }
            }
        }

        // Each cell shows its number. Its background is the selected drawable only when the data
        // map is non-empty and holds a non-empty rcdValue for "key" + (position + 1). A missing
        // map entry, an empty value or an empty map shows the unselected drawable.
        adapter = new CommonAdapter<Integer>(mActivity, list, R.layout.item_gv_433) {

            @Override
            public void convert(ViewHolder holder, final Integer item, int position) {
                holder.setText(R.id.item_tv_433, "" + item);
                if (!Utility.isEmpty(mControlUtil.getControlData().getData())) {
                    RemoteControlData data = mControlUtil.getControlData().getData().get("key" + (position + 1));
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

    private void binderEvent() {
        // Tapping the standalone button sends "key" + remain.
        rlRemain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendNormalCommand(v, "key" + remain);
            }
        });

        rlRemain.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                LongClik(v, "key" + remain, "");
                // Returning true consumes the long press, so the plain click listener does not
                // also fire.
                return true;
            }
        });

        gv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The cell's rl view is tagged and passed to LongClik, matching how rlRemain is
                // tagged.
                view.findViewById(R.id.rl).setTag("camera_power");
                key = "key" + (position + 1);
                LongClik(view.findViewById(R.id.rl), key, "");
                return true;
            }
        });

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // key is the inherited field, overwritten on each tap; position 0 gives "key1".
                key = "key" + (position + 1);
                sendNormalCommand(view, key);
            }
        });
    }

    /**
     * Colors the standalone button by whether "key" + remain has a non-empty rcdValue. Unlike
     * convert, it does not check the map for emptiness first, so getData() must return a map here.
     */
    private void setTvClickable() {
        RemoteControlData data = mControlUtil.getControlData().getData().get("key" + remain);
        if (Utility.isEmpty(data) || Utility.isEmpty(data.getRcdValue())) {
            rlRemain.setBackgroundResource(R.drawable.yk_ctrl_unselected_camera_power);
        } else {
            rlRemain.setBackgroundResource(R.drawable.yk_ctrl_camera_power);
        }
    }

    /**
     * After learning, the grid and the standalone button are both redrawn from the data; the key
     * argument itself is not used.
     */
    @Override
    public void onStudyKey(String key) {
        adapter.notifyDataSetChanged();
        setTvClickable();
    }

    private void setKeyName() {
    }

    @Override
    public void setEnable(boolean isEnable) {
    }
}
