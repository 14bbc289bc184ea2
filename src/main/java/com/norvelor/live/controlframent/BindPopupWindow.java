/*
 * Shows a popup that lets the user bind one TV remote to the current remote's TV power key. The
 * constructor picks that key, and its display name, from the current remote's device type. Each
 * call to openBindWindow rebuilds the list of TV remotes that share the current remote's
 * connection type, and marks the one whose id is already stored in the binding record. The window,
 * its confirm listener and its adapter are created only on the first call. The row toggles and the
 * confirm button share the control field. On confirm, the value "bind;<tv id>;<TV power key>" is
 * saved to the database as a new or updated record and is also put into ControlUtil's in-memory
 * key map.
 */
package com.norvelor.live.controlframent;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.norvelor.live.R;
import com.norvelor.live.activity.ControlActivity;
import com.norvelor.live.devices.DeviceCtrl;
import com.norvelor.live.entities.RemoteControl;
import com.norvelor.live.entities.RemoteControlData;
import com.zalsatec.ykds.ctrl.model.emuns.key.BoxRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.BoxRemoteControlDataKeyCH;
import com.zalsatec.ykds.ctrl.model.emuns.key.DVDRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.DVDRemoteControlDataKeyCH;
import com.zalsatec.ykds.ctrl.model.emuns.key.STBRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.STBRemoteControlDataKeyCH;
import com.zalsatec.ykds.ctrl.model.emuns.key.TVRemoteControlDataKey;
import com.norvelor.live.services.bluetooth.ControlUtil;
import com.norvelor.live.services.business.BusinessRemoteControlData;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.UiUtility;
import com.norvelor.live.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class BindPopupWindow
{
    
    private String TAG = BindPopupWindow.class.getSimpleName();
    private ControlActivity mActivity;
    
    private PopupWindow window;
    private View viewChannelAction;
    private TextView tvNobind;
    private RelativeLayout tvRbind;
    private ListView tvList;
    private Button confirm;
    
    private TVAdapter tvAdapter;
    /**
     * The adapter receives this same list instance. Each later open clears and refills it in place
     * rather than replacing it, so the adapter shows the new rows.
     */
    private List<TVControl> mTVControl;
    
    private RemoteControl mRemoteControl;
    /**
     * The row chosen for binding, or null. openBindWindow sets it when a stored binding matches,
     * the row toggles change it, and the confirm button reads it.
     */
    private TVControl control;
    private boolean isUEIType = false;
    private String keyName;
    private BusinessRemoteControlData businessControlData;
    /**
     * Stays null when the device type matches none of the cases in the constructor's switch.
     */
    private String key;
    private ControlUtil mControlUtil;
    
    public BindPopupWindow(Activity act, RemoteControl mRemoteControl, ControlUtil mControlUtil)
    {
        mActivity = (ControlActivity) act;
        this.mRemoteControl = mRemoteControl;
        this.mControlUtil = mControlUtil;
        businessControlData = new BusinessRemoteControlData(mActivity);
        // 按设备类型选取电视电源键
        int type=Integer.parseInt(mRemoteControl.getRcSBType());
        switch (type) {
			case 1:
			case 4:
			case 11:
				key = STBRemoteControlDataKey.TVPOWER.getKey();
				keyName = STBRemoteControlDataKeyCH.TVPOWER.getKey();
				break;
			case 3:
			case 13:
				key = DVDRemoteControlDataKey.POWER.getKey();
				keyName = DVDRemoteControlDataKeyCH.POWER.getKey();
				break;
			case 10:
				key = BoxRemoteControlDataKey.TVPOWER.getKey();
				keyName = BoxRemoteControlDataKeyCH.TVPOWER.getKey();
				break;
			default:
				break;
		}
    }
    
    public void openBindWindow(View view)
    {
        
        List<RemoteControl> mRc = mActivity.getListRemoteControls();
        // Cleared so that a choice from an earlier opening does not carry over unless the stored
        // binding matches again below.
        control = null;
        if (mTVControl == null)
        {
            mTVControl = new ArrayList<TVControl>();
        }
        else
        {
            mTVControl.clear();
        }
        // 遍历列表所有遥控器
        for (RemoteControl remoteControl : mRc)
        {
            // 遥控类型相同
            if (remoteControl.getConnType().equals(mRemoteControl.getConnType()))
            {
                // Only remotes whose rcSBType parses to 2 become rows; parseInt throws if a
                // same-type remote has a non-numeric type.
                int type = Integer.parseInt(remoteControl.getRcSBType());
                // TV
                if (2 == type)
                {
                    TVControl tvControl =
                            new TVControl(remoteControl.getRcId(), remoteControl.getRcName(), false);
                    
                    // The record is read for the current remote and the bound key, not for the
                    // candidate. Each TV candidate loads the same record, and only the candidate
                    // whose id equals the record's second field gets marked.
                    RemoteControlData rcData =
                            businessControlData.getRemoteControlDataByDeviceIdAndKey(mRemoteControl, key);
                    if (!Utility.isEmpty(rcData))
                    {
                        // 提取绑定标志
                        String value = rcData.getRcdValue();
                        if (!Utility.isEmpty(value) && value.startsWith("bind"))
                        {
                            // For example, a stored value "bind;17;P" splits into ["bind", "17",
                            // "P"], so only the candidate with rcId "17" is checked and
                            // preselected.
                            if (value.split(";")[1].equals(remoteControl.getRcId()))
                            {
                                tvControl.isBinding = true;
                                control = tvControl;
                            }
                        }
                    }
                    mTVControl.add(tvControl);
                }
            }
        }
        
        // Built once per BindPopupWindow. The confirm listener reads control and the bound key
        // when it is clicked, so reusing it on later opens still uses the current selection.
        if (null == window)
        {
            viewChannelAction =
                    View.inflate(mActivity.getApplicationContext(), R.layout.tv_bind, null);
            
            int width = mActivity.getResources().getDisplayMetrics().widthPixels;
            // Size is based on screen width. For a 1080-pixel-wide screen the popup is 1080*2/3 =
            // 720 wide and 1080/2+40 = 580 high.
            int height = (width / 2 + 40);
            window = new PopupWindow(viewChannelAction, width * 2 / 3, height);
            
            window.setFocusable(true);
            window.setOutsideTouchable(false);
            
            tvNobind = (TextView) viewChannelAction.findViewById(R.id.tv_nobind);
            tvRbind = (RelativeLayout) viewChannelAction.findViewById(R.id.tv_rbind);
            tvList = (ListView) viewChannelAction.findViewById(R.id.tv_list);
            confirm = (Button) viewChannelAction.findViewById(R.id.tv_confirm);
            
            confirm.setOnClickListener(new View.OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {
                    Log.i(TAG, "confirm.setOnClickListener");
                    // If no row is chosen, a toast is shown and the window stays open.
                    if (Utility.isEmpty(control))
                    {
                        UiUtility.showToast(mActivity,R.string. tv_device);
                    }
                    else
                    {
                        // For example, a chosen TV with id "17" gives "bind;17;" followed by the
                        // TV remote's power key. openBindWindow later parses this format by
                        // splitting on ";".
                        String value =
                                "bind;"
                                        + control.id
                                        + ";"
                                        + TVRemoteControlDataKey.POWER.getKey();
                        // This looks the record up by the current remote's id and the same key
                        // chosen in the constructor, so it finds the record that openBindWindow
                        // read.
                        RemoteControlData rcd =
                                businessControlData.getRemoteControlDataByDeviceIdAndKey(mRemoteControl.getRcId(), key);
                        //如果为空，插入一条新的数据
                        if (Utility.isEmpty(rcd))
                        {
                            RemoteControlData rcd1 = new RemoteControlData();
                            // Each ctrl_driver entry is split on commas, and its fourth field
                            // gives the record type. The first entry whose text contains the
                            // connection type as a substring wins; if none matches, the type stays
                            // TYPE_BLUETOOTH. For example, an entry "x,y,z,5" gives 5.
                            String[] ctrlDriver =
                                    mActivity.getResources().getStringArray(R.array.ctrl_driver);
                            int rcdType = DeviceCtrl.TYPE_BLUETOOTH;
                            for (int i = 0; i < ctrlDriver.length; i++)
                            {
                                if (ctrlDriver[i].contains(mRemoteControl.getConnType()))
                                {
                                    rcdType = Integer.parseInt(ctrlDriver[i].split(",")[3]);
                                    break;
                                }
                            }
                            
                            Log.i(TAG, "rcdType:" + rcdType);
                            rcd1.setRcdType(rcdType + "");
                            rcd1.setRcdKeyName(keyName);
                            rcd1.setRcdValue(value);
                            rcd1.setRcdKey(key);
                            rcd1.setRcDeviceId(mRemoteControl.getRcId());
                            //插入数据库
                            businessControlData.insertRemoteControlData(rcd1);
                            //加载到集合
                            mControlUtil.getControlData().getData().put(key, value);
                        }else{
                            rcd.setRcdValue(value);
                            rcd.setRcdKeyName(keyName);
                            businessControlData.updateRemoteControlDataByID(rcd);
                            mControlUtil.getControlData().getData().put(key, value);
                        }
                        // The window closes only after the value is stored in both the database
                        // and the in-memory map.
                        window.dismiss();
                    }
                }
            });
            
            tvAdapter = new TVAdapter(mTVControl);
            tvList.setAdapter(tvAdapter);
        }
        
        // With no candidate TV remotes, the popup shows only the no-bind text, and the background
        // drawable is set in this branch only.
        if (Utility.isEmpty(mTVControl))
        {
            tvNobind.setVisibility(View.VISIBLE);
            tvRbind.setVisibility(View.GONE);
            window.setBackgroundDrawable(mActivity.getResources().getDrawable(
                    R.drawable.bg_popup_window));
        }
        else
        {
            tvNobind.setVisibility(View.GONE);
            tvRbind.setVisibility(View.VISIBLE);
            // Needed because the list was refilled in place, and the adapter does not know its
            // contents changed.
            tvAdapter.notifyDataSetChanged();
        }
        
        // Shows the popup under the anchor view, shifted 30 pixels left and 6 pixels down.
        window.showAsDropDown(view, -30, 6);
    }
    
    /**
     * Draws one row per TV candidate, each with a name and a toggle; the toggle listeners keep at
     * most one row checked at a time.
     */
    class TVAdapter extends BaseAdapter
    {
        
        private List<TVControl> mTVControl;
        
        public TVAdapter(List<TVControl> _TVControl)
        {
            mTVControl = _TVControl;
        }
        
        @Override
        public int getCount()
        {
            return mTVControl.size();
        }
        
        @Override
        public Object getItem(int position)
        {
            return mTVControl.get(position);
        }
        
        @Override
        public long getItemId(int position)
        {
            // Row ids are not used; every row reports 0.
            return 0;
        }
        
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            if (convertView == null)
            {
                // A view is inflated only when there is none to recycle; recycled views are
                // rebound below.
                convertView = View.inflate(mActivity, R.layout.tv_item, null);
            }
            final TVControl rc = mTVControl.get(position);
            TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
            ToggleButton tbSelected = (ToggleButton) convertView.findViewById(R.id.tv_selected);
            tvName.setText(rc.name);
            // The old listener is removed before setChecked. Otherwise, restoring the checked
            // state on a recycled view would fire the previous row's listener and reset the
            // selection.
            tbSelected.setOnCheckedChangeListener(null);
            tbSelected.setChecked(rc.isBinding);
            
            tbSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    // Every row is cleared and control is set to null; the row is then marked
                    // again only if it was checked. Unchecking the selected row therefore leaves
                    // no selection, and confirm then shows the toast.
                    for (int i = 0; i < mTVControl.size(); i++)
                    {
                        mTVControl.get(i).isBinding = false;
                    }
                    control = null;// 先自动变为未选中
                    if (isChecked)
                    {
                        mTVControl.get(position).isBinding = true;
                        control = rc;
                    }
                    
                    // Redraws the list so that rows cleared in the loop show as unchecked.
                    notifyDataSetChanged();
                }
            });
            
            return convertView;
        }
    }
    
    /**
     * Row model: the remote's id, which is written into the bind value; its name, which is shown
     * in the list; and whether the row is currently checked.
     */
    class TVControl
    {
        
        public String id;
        public String name;
        public boolean isBinding;
        
        public TVControl(String id, String name, boolean isBinding)
        {
            this.id = id;
            this.name = name;
            this.isBinding = isBinding;
        }
        
    }
}
