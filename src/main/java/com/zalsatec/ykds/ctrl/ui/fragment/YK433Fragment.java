/*
 * Remote-control screen for a numbered set of keys whose count is read from the control's
 * getRcNameEN value. Keys fill a grid, except that with an odd count the last key sits alone in a
 * separate view; each key maps to the data name "key" plus its number. onActivityCreated inflates
 * the layout into the inherited container, builds the list and adapter, then attaches listeners.
 * onResume picks mControlUtil's code type from the connection type and restyles every key by
 * whether its stored data has a value.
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

public class YK433Fragment extends ControlFragment {


    private final static String TAG = YK433Fragment.class.getSimpleName();
    private RelativeLayout rlRemain;
    private TextView tvRemain;
    /**
     * Key numbers shown in the grid, starting at 1; filled once in initView.
     */
    private List<Integer> list = new ArrayList<>();
    private CommonAdapter<Integer> adapter;
    private GridView gv;
    /**
     * Number of the key shown in rlRemain; stays 1 unless the key count is odd.
     */
    private int remain = 1;

    public YK433Fragment() {
        super();
    }

    public YK433Fragment(RemoteControl mRemoteControl) {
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
        // "ykwifi" with bid 3168 gives CODE_HW; otherwise "ykwifi" with a non-empty rf body gives
        // CODE_OTHER and passes the body on; "ykwifi" with neither keeps the current type; any
        // other connection type, null included, gives CODE_433.
        if("ykwifi".equals(mRemoteControl.getConnType())){
            if(mRemoteControl.getBid() == 3168){
                mControlUtil.setCodeType(CodeType.CODE_HW);
            }else if (!TextUtils.isEmpty(mRemoteControl.getRf_body())){
                mControlUtil.setCodeType(CodeType.CODE_OTHER);
                mControlUtil.setRfBody(mRemoteControl.getRf_body());
            }
        }else {
            mControlUtil.setCodeType(CodeType.CODE_433);
        }
        // adapter is null only before initView has run; after that, the grid and the single key
        // are restyled on each resume.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            setTvClickable();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    protected void initClass() {
        setKeyName();
    }

    protected void initView(View view) {
        gv = view.findViewById(R.id.gv_433);
        rlRemain = view.findViewById(R.id.rl_433_remain);
        tvRemain = view.findViewById(R.id.tv_433);
        if (mControlUtil.getControl() != null) {
            int i = 0;
            int keyCount = 0;
            // A non-numeric or null name makes parsing throw; keyCount then stays 0 and no keys
            // are listed.
            try {
                keyCount = Integer.valueOf(mControlUtil.getControl().getRcNameEN());
            }catch (Exception e){

            }
            if (keyCount != 0) {
                // 奇数个键时，最后一个键单独显示
                if (keyCount % 2 == 1) {
                    // Example: keyCount 5 lists 1 to 4 in the grid, shows 5 in rlRemain and sets
                    // remain to 5, while keyCount 4 lists 1 to 4 and leaves remain at 1.
                    rlRemain.setVisibility(View.VISIBLE);
                    tvRemain.setText(keyCount + "");
                    rlRemain.setTag("camera_power");
                    setTvClickable();
                    for (i = 0; i < keyCount - 1; i++) {
                        list.add(i + 1);
                    }
                    remain = keyCount;
                } else {
                    for (i = 0; i < keyCount; i++) {
                        list.add(i + 1);
                    }
                }
            }
        }
        // convert styles each cell by looking up key number position+1 in the control data map:
        // the camera-power background only when that entry exists with a non-empty value,
        // otherwise the unselected one, which also applies when the map is empty.
        adapter = new CommonAdapter<Integer>(mActivity, list, R.layout.item_gv_433) {
            @Override
            public void convert(ViewHolder viewHolder, Integer item, int position) {
                viewHolder.setText(R.id.item_tv_433, item + "");
                if(!Utility.isEmpty(mControlUtil.getControlData().getData())){
                    RemoteControlData key = mControlUtil.getControlData().getData().get("key"+(position+1));
                    if(Utility.isEmpty(key) || Utility.isEmpty(key.getRcdValue())){
                        viewHolder.getView(R.id.rl).setBackgroundResource(R.drawable.yk_ctrl_unselected_camera_power);
                    }else if(key != null && !Utility.isEmpty(key.getRcdValue())){
                        viewHolder.getView(R.id.rl).setBackgroundResource(R.drawable.yk_ctrl_camera_power);
                    }
                }else {
                    viewHolder.getView(R.id.rl).setBackgroundResource(R.drawable.yk_ctrl_unselected_camera_power);
                }
            }
        };
        gv.setAdapter(adapter);
    }

    private void binderEvent() {
        // The single view sends "key" plus remain, read at click time.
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
                return true;
            }
        });
        gv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Tags the item's rl view rather than the whole cell and passes that view to
                // LongClik with an empty label; returning true keeps the click from firing too.
                view.findViewById(R.id.rl).setTag("camera_power");
                key = "key" + (position + 1);
                LongClik(view.findViewById(R.id.rl), key, "");
                return true;
            }
        });
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid position 0 is key1, matching the list values that start at 1.
                key = "key" + (position + 1);
                sendNormalCommand(view, key);
            }

        });
    }

    private void setTvClickable() {
        // Same rule as the grid cells, applied to the key numbered remain.
        RemoteControlData key = mControlUtil.getControlData().getData().get("key"+remain);
        if(Utility.isEmpty(key) || Utility.isEmpty(key.getRcdValue())){
            rlRemain.setBackgroundResource(R.drawable.yk_ctrl_unselected_camera_power);
        }else{
            rlRemain.setBackgroundResource(R.drawable.yk_ctrl_camera_power);
        }
    }

    @Override
    public void onStudyKey(String btnName) {
        // The key name is not used; all cells and the single view are restyled from current data.
        adapter.notifyDataSetChanged();
        setTvClickable();
    }

    private void setKeyName() {

    }

    @Override
    public void initOSMViews() {

    }

    @Override
    public void setEnable(boolean isEnable) {

    }
}
