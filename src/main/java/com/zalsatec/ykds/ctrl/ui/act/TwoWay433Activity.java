/*
 * Lets the user collect devices from scanned codes, pick some of them, and find the relay path to
 * each one, then create remote controls for the devices that answer. Scanned JSON is saved in
 * onResume and shown in a grid backed by the list field; tapping an item toggles its selection or,
 * in delete mode, removes the record. Confirming queues level-1 query commands through the
 * handler, then negative messages walk deeper levels using stored roads until every pending MAC
 * has answered or no roads remain. Replies arrive through onReceive, which removes the MAC from
 * searchMap, stores its path and builds controls from the asset table that initJ reads.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.common.Contants;
import com.common.PermissionUtils;
import com.common.RotationActivity;
import com.common.Utility;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.norvelor.live.R;
import com.norvelor.live.activity.CaptureActivity;
import com.norvelor.live.adapter.CommonAdapter;
import com.norvelor.live.adapter.ViewHolder;
import com.norvelor.live.utils.DialogUtil;
import com.dorlavex.yaokansdk.manager.WANManager;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControlData;
import com.zalsatec.ykds.ctrl.db.LitePalUtils;
import com.zalsatec.ykds.ctrl.driver.DriverYK;
import com.zalsatec.ykds.ctrl.driver.service.ControlUtil;
import com.zalsatec.ykds.ctrl.iclass.ReceiveTwoWayListener;
import com.zalsatec.ykds.ctrl.model.LocalNetJ;
import com.zalsatec.ykds.ctrl.model.LocalNetJList;
import com.zalsatec.ykds.ctrl.model.LocalNetJListR;
import com.zalsatec.ykds.ctrl.model.NetRfCode;
import com.zalsatec.ykds.ctrl.model.ReceiveData;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.model.Road;
import com.zalsatec.ykds.sys.SysActivityManager;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class TwoWay433Activity extends RotationActivity implements View.OnClickListener, ReceiveTwoWayListener {

    TextView tvEdit;
    GridView gridView;
    CommonAdapter<NetRfCode> adapter;
    /**
     * Shared with the adapter by reference, so refreshList refills it in place rather than
     * reassigning it; getDevice also searches it for reply MACs.
     */
    List<NetRfCode> list = new ArrayList<>();
    DriverYK driverYK;
    ProgressDialogUtils dialogUtils;
    BusinessRemoteControlData controlData;
    ControlUtil util;


    /**
     * Request code 4 matches the one passed to PermissionUtils.requestPermission in onClick, so a
     * granted camera request goes straight on to scanning.
     */
    PermissionUtils.PermissionGrant permissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
            switch (requestCode) {
                case 4:
                    toCamera();
                    break;
            }
        }
    };


    /**
     * A what of 0 carries a ready query string in obj to send. A negative what means search level
     * abs(what); each such message schedules the queries for that level plus the next, more
     * negative, level message.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                driverYK.sendCMD((String) msg.obj);
            } else if (msg.what < 0) {
                // Every pending MAC has answered, since onReceive removes each one, so the search
                // ends.
                if (searchMap == null || searchMap.size() == 0) {
                    finishSearching();
                    return;
                }
                int next = Math.abs(msg.what);
                // Roads stored for this level prefix the pending MACs; with none there is nowhere
                // deeper to search.
                List<Road> roadList = LitePalUtils.getRoad(next);
                if (roadList.size() != 0) {
                    // index counts delay slots: each road adds the level number and each MAC adds
                    // one more. Example: level 1, two pending MACs and one road send queries at 0
                    // ms and 3000 ms, index ends at 4, becomes 7, and level 2 is scheduled at 7000
                    // ms.
                    int index = 0;
                    Iterator<Map.Entry<String, NetRfCode>> iterator = searchMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, NetRfCode> entry = iterator.next();
                        for (Road road : roadList) {
                            Message m = handler.obtainMessage();
                            m.what = 0;
                            // The query asks one level deeper than this message, addressed by the
                            // stored road path followed by the MAC.
                            m.obj = DriverYK.getQueryCode(Math.abs(msg.what) + 1, road.getPath() + entry.getKey(), entry.getValue().getType());
                            handler.sendMessageDelayed(m, index * 1500);
                            index += Math.abs(msg.what);
                        }
                        ++index;
                    }
                    index += 3;
                    // msg.what - 1 goes from -1 to -2 and so on, so the next pass reads the roads
                    // for the next level.
                    handler.sendEmptyMessageDelayed(msg.what - 1, index * 1000);
                } else {
                    finishSearching();
                }
            }
        }
    };
    /**
     * MACs still being searched, keyed by MAC; the confirm click fills it, onReceive empties it
     * entry by entry, and finishSearching clears it.
     */
    private HashMap<String, NetRfCode> searchMap = new HashMap<>();
    /**
     * Toggled by the right title button; while true, tapping a grid item asks to delete it instead
     * of toggling its selection.
     */
    private boolean isDeleteMode = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_way433);
        driverYK = DriverYK.instanceDriverYK(this);
        driverYK.setCustObj(Contants.MAC);
        driverYK.setDid(WANManager.instanceWANManager().getDid(Contants.MAC));
        WANManager.instanceWANManager().setTwoWayListener(this);
        controlData = new BusinessRemoteControlData(this);
        util = new ControlUtil(this);
        dialogUtils = new ProgressDialogUtils(this);
        initJ();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check runs on every resume; a value lacking any of the three keys is left in place,
        // not cleared.
        String result = Contants.CAPTURE_RESULT;
        if (TextUtils.isEmpty(result)) {
            return;
        }
        if (!result.contains("mac")
                || !result.contains("protocol")
                || !result.contains("type")
                ) {
            return;
        }
        // Cleared before parsing so the same result is not saved again on a later resume, even
        // when parsing fails below.
        Contants.CAPTURE_RESULT = "";
        Gson gson = new Gson();
        NetRfCode netRfCode;
        try {
            netRfCode = gson.fromJson(result, NetRfCode.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return;
        }
        netRfCode.setUi();
        // The list is reloaded only when the save reports success.
        if (LitePalUtils.saveNetRfCode(netRfCode)) {
            refreshList();
        }
    }

    private void refreshList() {
        list.clear();
        list.addAll(LitePalUtils.getNetRfCodeList());
        adapter.notifyDataSetChanged();
    }

    private void initView() {
        tvEdit = (TextView) findViewById(R.id.btn_right);
        tvEdit.setText(R.string.app_edit);
        tvEdit.setOnClickListener(this);
        findViewById(R.id.ll_scan).setOnClickListener(this);
        findViewById(R.id.match).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        gridView = (GridView) findViewById(R.id.gv);
        // Each cell starts with the default device image; type "21" switches to another image when
        // the connect value is 4, and type "23" with brand 1618 uses a third image.
        adapter = new CommonAdapter<NetRfCode>(this, list, R.layout.item_tdq) {
            @Override
            public void convert(ViewHolder holder, NetRfCode code, int position) {
                holder.setText(R.id.tv_mac, code.getMac());
                holder.setBgResource(R.id.iv_select, code.getSelect() == 0 ? R.drawable.item_t_unselected : R.drawable.item_t_select);
                holder.setText(R.id.tv_device, code.getBrandName());
                holder.setImageResource(R.id.iv_device, R.drawable.yk_device_tdq);
                switch (code.getType()) {
                    case "21":
                        if (code.getBrand() == 1618)
                            holder.setImageResource(R.id.iv_device, R.drawable.yk_device_tdq);
                        if (code.getConnect() == 4)
                            holder.setImageResource(R.id.iv_device, R.drawable.yk_device_cjkg);
                        break;
                    case "23":
                        if (code.getBrand() == 1618)
                            holder.setImageResource(R.id.iv_device, R.drawable.yk_device_cl);
                        break;
                }

            }
        };
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final NetRfCode netRfCode = list.get(position);
                // In delete mode the record is removed by id only after the user confirms; the
                // negative button does nothing.
                if (isDeleteMode) {
                    DialogUtil.createDefDlg(TwoWay433Activity.this, "", getString(R.string.is_unbind_device), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            DataSupport.delete(NetRfCode.class, netRfCode.getId());
                            refreshList();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });


                } else {
                    // Selection is stored as 0 or 1 and saved at once, so it survives a reload and
                    // is what the confirm button reads.
                    netRfCode.setSelect(netRfCode.getSelect() == 1 ? 0 : 1);
                    netRfCode.save();
                    refreshList();
                }
            }
        });
        refreshList();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, permissionGrant);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing is read from the returned Intent; onResume picks up Contants.CAPTURE_RESULT
        // instead.
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void toCamera() {
        Intent intent = new Intent(this, CaptureActivity.class);
        intent.putExtra("fromMain", true);
        startActivityForResult(intent, 8);
    }

    /**
     * Ends a search whether it succeeded or ran out of roads: it resets the global matching flag,
     * drops pending MACs and all stored roads, then closes this screen and the control activities
     * tracked by SysActivityManager.
     */
    private void finishSearching() {
        Contants.IS_MATCHING = false;
        dialogUtils.dismissDlg();
        searchMap.clear();
        DataSupport.deleteAll(Road.class);
        finish();
        SysActivityManager.getScreenManager().popAllCtrActivity();
    }

    @Override
    public void onReceive(RemoteControl remoteControl, boolean isChange, Object obj) {
        // Only ReceiveData payloads are handled; the data is a comma-separated path whose last
        // element is the device MAC.
        if (obj == null || !(obj instanceof ReceiveData))
            return;
        ReceiveData resData = (ReceiveData) obj;
        Logger.e(TAG, resData.getData());
        String[] pathArrary = resData.getData().split(",");
        String mac = pathArrary[pathArrary.length - 1];
        if (TextUtils.isEmpty(mac))
            return;
        // Replies for MACs that are not pending, including repeats after a first answer, are
        // ignored.
        NetRfCode mNetRfCode = searchMap.get(mac);
        if (mNetRfCode == null) {
            Logger.e("getQueryCode", " mNetRfCode == null:" + mac);
            return;
        }

        Logger.e("getQueryCode", " remove:" + mac);
        // Removing the MAC stops deeper levels from querying it and lets the handler finish once
        // all have answered.
        searchMap.remove(mac);
        String path = "";
        for (String temp : pathArrary) {
            path += temp;
        }
        // The segment count and the segments joined without commas are stored as a road; a reply
        // "A1,B2" saves 2 and "A1B2".
        LitePalUtils.saveRoadPath(pathArrary.length, path);
        NetRfCode device = getDevice(mac);
        if (null != device) {
            LocalNetJListR[] riArrary = getRiList(device);
            if (riArrary == null)
                return;
            // The head is a prefix chosen by whether the type is "23", then the segment count as
            // decimal text, "00" and the joined path; for type "21" and reply "A1,B2" it is
            // "FFFE010200A1B2". A count of 10 or more adds two digits.
            String head = "23".equals(device.getType()) ? "FFAA010" : "FFFE010";
            head += pathArrary.length + "";
            head += "00";
            head += path;
            // If controls already exist for this MAC, none are created, so a repeated match adds
            // no duplicates.
            List<RemoteControlData> list = controlData.getRemoteControlDataByCode(device.getMac());
            if (list != null && list.size() > 0)
                return;
            int count = riArrary.length;
            // x stays 0 when the table gives one entry and numbers the entries 1 to n when it
            // gives several; createRemoteCtrl receives it as its last argument.
            int x = 0;
            for (LocalNetJListR ri : riArrary) {
                if (count > 1)
                    x += 1;
                util.createRemoteCtrl(device, ri, "070066EC1D70801408910202D0AEE0350000F410E2422000814271CE1C425B1C1C1FF8211062120F0A9F6C2929C00802531800B40000010000220400AA060000000091D391D3051F010000000003FFFF60FF00001F1050C00F000230008A183F7F", head, device.getMac(), x);
            }


        }
    }

    /**
     * Linear search of the displayed list; returns the first record with this MAC, or null.
     */
    private NetRfCode getDevice(String mac) {
        for (NetRfCode netRfCode : list) {
            if (mac.equals(netRfCode.getMac())) {
                return netRfCode;
            }

        }
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            // The label reads app_delete while delete mode is on and app_edit while it is off.
            case R.id.btn_right:
                if (isDeleteMode)
                    tvEdit.setText(R.string.app_edit);
                else
                    tvEdit.setText(R.string.app_delete);
                isDeleteMode = !isDeleteMode;
                break;
            case R.id.ll_scan:
                // Scanning needs a network connection and camera permission; without permission,
                // request code 4 resumes through permissionGrant once granted.
                if (!Utility.isNetworkAvailable(this)) {
                    DialogUtil.showNoNetDlg(this);
                    return;
                }
                if (ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    toCamera();
                } else {
                    PermissionUtils.requestPermission(this, 4, permissionGrant);
                }
                break;
            case R.id.btn_confirm:
                // A search already running, an empty list or no selection leaves the click with no
                // effect.
                if (Contants.IS_MATCHING) {
                    return;
                }
                if (list.size() == 0) {
                    return;
                }
                List<NetRfCode> selectedList = new ArrayList<>();
                for (NetRfCode netRfCode : list) {
                    if (netRfCode.getSelect() == 1) {
                        selectedList.add(netRfCode);
                    }
                }
                if (selectedList.size() <= 0) {
                    return;
                }
                Contants.IS_MATCHING = true;
                dialogUtils.showDlg();
                // Queries go one second apart; with three selected MACs they are sent at 0, 1000
                // and 2000 ms and the level -1 pass starts at 4000 ms. A MAC selected twice is
                // queried twice but kept once in searchMap.
                int index = 0;
                for (NetRfCode netRfCode : selectedList) {
                    Message message = handler.obtainMessage();
                    message.what = 0;
                    searchMap.put(netRfCode.getMac(), netRfCode);
                    message.obj = DriverYK.getQueryCode(1, netRfCode.getMac(), netRfCode.getType());
                    handler.sendMessageDelayed(message, index * 1000);
                    ++index;
                }
                handler.sendEmptyMessageDelayed(-1, (index + 1) * 1000);
                break;
            default:
                break;
        }
    }


    /**
     * The parsed two_way.json table, loaded once per instance; getRiList reads it to find the
     * entries for a device.
     */
    private LocalNetJ pros;

    /**
     * Lines are joined without separators, which JSON parsing tolerates; if any exception is
     * thrown, pros stays null.
     */
    void initJ() {
        if (pros != null) {
            return;
        }
        InputStreamReader inputReader = null;
        BufferedReader bufReader = null;
        try {
            inputReader = new InputStreamReader(getAssets().open("two_way.json"));
            bufReader = new BufferedReader(inputReader);
            String line = "";
            StringBuffer buffer = new StringBuffer();
            //分行读取
            while ((line = bufReader.readLine()) != null) {
                buffer.append(line);
            }
            inputReader.close();
            bufReader.close();
            Gson gson = new Gson();
            pros = gson.fromJson(buffer.toString(), LocalNetJ.class);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares the device's connect value, protocol and brand with c, p and b of each table entry;
     * on the first match it also copies that entry's x onto the device and returns its r array,
     * otherwise null.
     */
    private LocalNetJListR[] getRiList(NetRfCode code) {
        for (LocalNetJList localNetJList : pros.getList()) {
            if (code.getConnect() == localNetJList.getC() && code.getProtocol().equals(localNetJList.getP()) && code.getBrand() == localNetJList.getB()) {
                code.setX(localNetJList.getX());
                return localNetJList.getR();
            }
        }
        return null;
    }


}
