/*
 * Lists the remote controls held in the shared Contants.result. Each row shows a name, a selection
 * icon and test buttons, and the buttons send a matching key through a wifi or ykwifi device
 * driver. initView wires the confirm button before getData loads the data, and the adapter is set
 * only when data exists. Only one row can be checked at a time. Confirm hands the checked row's
 * rid back to the caller with RESULT_CODE and closes.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.Contants;
import com.common.RotationActivity;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.CtrlContants;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.driver.Devices;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.model.emuns.MatchRemoteControlResult;
import com.zalsatec.ykds.ctrl.model.emuns.key.KeyCode;
import com.zalsatec.ykds.ctrl.model.emuns.key.MatchRemoteControl;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.HashMap;
import java.util.Set;

public class ControlListActivity  extends RotationActivity{

    /**
     * The caller must compare the returned result code against this value to read the "rid" extra.
     */
    public static final int RESULT_CODE = 121;
    /**
     * This is the same object as Contants.result, so check marks set here change the shared
     * entries.
     */
    MatchRemoteControlResult result;
    /**
     * 设备对象
     */
    Devices device;
    private ListView listView;
    private Button btnConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_control_list);

        initView();
        getData();
    }

    /**
     * Closes without calling setResult, so the caller receives Android's default RESULT_CANCELED.
     */
    public void clickLeft(View view){
        finish();
    }

    private void initView() {

        listView = (ListView) findViewById(R.id.lv_ctrl);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        findViewById(R.id.top_right).setVisibility(View.GONE);
        findViewById(R.id.iv_indicatorLight).setVisibility(View.GONE);
        TextView title = (TextView) findViewById(R.id.top_center);
        title.setText(R.string.ctrl_list);
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before getData finds a match result, confirm does nothing.
                if (result == null) {
                    return;
                }
                // The first checked entry wins; when no row is checked, the tap has no effect.
                // NewMatchActivity.canLearn is cleared just before the result is returned.
                for (MatchRemoteControl r : result.getRs()) {
                    if (r.isCheck()) {
                        NewMatchActivity.canLearn = false;
                        // This intent only carries the result data back; naming NewMatchActivity
                        // does not start it.
                        Intent i = new Intent(ControlListActivity.this,
                                NewMatchActivity.class);
                        i.putExtra("rid", r.getRid());
                        setResult(RESULT_CODE, i);
                        finish();
                        break;
                    }
                }
            }
        });
    }

    private void getData() {
        // Contants.result must be filled before this screen starts; otherwise the list stays
        // empty.
        result = Contants.result;
        if (result != null) {
            // The "ykwifi" driver is used only on an exact match. Any other value, including null,
            // selects "wifi", because equals is called on the literal.
            if ("ykwifi".equals(Contants.DRIVER_TYPE)) {
                device = DeviceDriverManager.instanceDriverManager(this)
                        .getDevices("ykwifi");
            } else {
                device = DeviceDriverManager.instanceDriverManager(this).getDevices(
                        "wifi");
            }
            // The driver's custom object is set to CtrlContants.C_MAC before any command can be
            // sent from the list.
            device.setCustObj(CtrlContants.C_MAC);
            CtrlAdapter adapter = new CtrlAdapter();
            listView.setAdapter(adapter);
        }
    }

    /**
     * Picks the command whose key contains the given fragment and sends it for that row. If
     * several keys match, the last one in HashMap iteration order is chosen, and that order is not
     * defined. For example, "off" matches the key "off" but not "on".
     */
    private void sendCMD(String key, int position) {
        if (device != null) {
            MatchRemoteControl r = result.getRs().get(position);
            HashMap<String, KeyCode> rcCommand = r.getRcCommand();
            Set<String> keySet = rcCommand.keySet();
            String onKey = null;
            for (String k : keySet) {
                if (k.contains(key)) {
                    onKey = k;
                }
            }
            RemoteControlData rcd = new RemoteControlData();
            rcd.setRcdValue(rcCommand.get(onKey).getSrcCode());
            rcd.setRcdKey(onKey);
            // The algorithm type comes from the row's zip value, so the command is encoded the way
            // the match result describes.
            rcd.setDefaultAlgorithmType(r.getZip());

            /*** 有 rid 时要把对应的遥控器对象传进去 */
            if (!TextUtils.isEmpty(r.getRid())) {
                RemoteControl remote = new RemoteControl();
                remote.setServerId(r.getRid());
                remote.setRcSBType("7");
                remote.setRcType(7);
                rcd.setRid(remote);
            }

            device.sendCMD(rcd);
            // The vibration gives tactile feedback only after the command has been handed to the
            // driver.
            UiUtility.playVibrate(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private class CtrlAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Safe to dereference because the adapter is only created when result is non-null.
            return result.getRs().size();
        }

        @Override
        public Object getItem(int i) {
            return result.getRs().get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View currentView, ViewGroup parent) {

            // Views are inflated once and their child lookups cached in the tag; a recycled row
            // reuses the holder.
            ViewHolder viewHolder = null;

            if (null == currentView) {
                currentView = LayoutInflater.from(getApplicationContext()).
                        inflate(R.layout.item_ctrl_list, parent, false);

                viewHolder = new ViewHolder();

                viewHolder.name = (TextView)
                        currentView.findViewById(R.id.tv_rc_name);
                viewHolder.btnOn = (Button)
                        currentView.findViewById(R.id.btn_on);
                viewHolder.btnOff = (Button)
                        currentView.findViewById(R.id.btn_off);
                viewHolder.btnSOff = (Button)
                        currentView.findViewById(R.id.btn_s_off);
                viewHolder.btnSOn = (Button)
                        currentView.findViewById(R.id.btn_s_on);
                viewHolder.ivSelect = (ImageView)
                        currentView.findViewById(R.id.iv_select);

                currentView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) currentView.getTag();
            }

            viewHolder.name.setText(result.getRs().get(position).getName() + "-" +
                                        result.getRs().get(position).getRmodel());
            // The icon is set on every bind, because a recycled view may still show another row's
            // state.
            if (result.getRs().get(position).isCheck()) {
                viewHolder.ivSelect.setImageResource(R.drawable.toggle_add);
            } else {
                viewHolder.ivSelect.setImageResource(R.drawable.control_none);
            }

            // The listener is recreated on each bind so it captures this row's current position.
            viewHolder.ivSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Clearing every entry before checking this one keeps the selection to a
                    // single row; notifyDataSetChanged redraws all the icons.
                    for (MatchRemoteControl r : result.getRs()) {
                        r.setCheck(false);
                    }

                    result.getRs().get(position).setCheck(true);
                    notifyDataSetChanged();
                }
            });

            // All four buttons are made visible again first, because a recycled row may have had
            // the extra pair hidden.
            viewHolder.btnOff.setVisibility(View.VISIBLE);
            viewHolder.btnOn.setVisibility(View.VISIBLE);
            viewHolder.btnSOff.setVisibility(View.VISIBLE);
            viewHolder.btnSOn.setVisibility(View.VISIBLE);

            // Rows with two or fewer commands show only the first pair of buttons; with 2
            // commands, the "u0"/"u1" buttons are hidden.
            if (result.getRs().get(position).getRcCommand().size() <= 2) {
                viewHolder.btnSOff.setVisibility(View.GONE);
                viewHolder.btnSOn.setVisibility(View.GONE);
            }

            viewHolder.btnOff.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendCMD("on", position);
                }
            });

            viewHolder.btnOn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendCMD("off", position);
                }
            });

            viewHolder.btnSOff.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // "u0" and "u1" are matched as key fragments by sendCMD, in the same way as
                    // "on" and "off".
                    sendCMD("u0", position);
                }
            });

            viewHolder.btnSOn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendCMD("u1", position);
                }
            });

            return currentView;
        }

        private class ViewHolder {
            TextView name = null;
            Button btnOn = null;
            Button btnOff = null;
            Button btnSOff = null;
            Button btnSOn = null;
            ImageView ivSelect = null;
        }
    }
}
