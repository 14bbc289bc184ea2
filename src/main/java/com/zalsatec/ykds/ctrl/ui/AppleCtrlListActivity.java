/*
 * Shows the remote controls stored on one device and lets the user delete them. onCreate registers
 * for SDK callbacks, reads the YkDevice from the intent and asks the SDK for its control list with
 * ctrlList while a progress dialog is shown. onReceiveMsg turns each AppleCtrlList entry into a
 * CtrlStatus row. The adapter names each row through getName and the shared map cache. A long
 * press on a row asks for confirmation, then publishes a delete command for that rid and removes
 * the row locally.
 */
package com.zalsatec.ykds.ctrl.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.common.Contants;
import com.common.RotationActivity;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.adapter.CommonAdapter;
import com.norvelor.live.adapter.ViewHolder;
import com.norvelor.live.utils.DialogUtil;
import com.dorlavex.yaokansdk.callback.CalvirioSDKListener;
import com.dorlavex.yaokansdk.manager.WANManager;
import com.dorlavex.yaokansdk.manager.Calvirio;
import com.dorlavex.yaokansdk.model.YkDevice;
import com.dorlavex.yaokansdk.model.YkMessage;
import com.dorlavex.yaokansdk.model.e.MsgType;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.model.BigAppleCtrlList;
import com.zalsatec.ykds.ctrl.model.BigAppleTreaty;
import com.zalsatec.ykds.ctrl.model.CtrlStatus;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppleCtrlListActivity extends RotationActivity implements CalvirioSDKListener {

    /**
     * Rows behind the adapter; only onReceiveMsg adds to it and only the delete confirmation
     * removes from it, both on the UI thread.
     */
    List<CtrlStatus> ctrlStatusList = new ArrayList<>();
    CommonAdapter<CtrlStatus> adapter;
    ListView lv;
    BusinessRemoteControl brc;
    ProgressDialogUtils dialogUtils;
    YkDevice ykDevice;

    /**
     * Display names cached by rid, written by getName and by the type-name fallback in convert, so
     * each rid is looked up once while the screen lives.
     */
    HashMap<String, String> map = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apple_ctrl_list);
        if (Contants.IS_MR){
            hideNavigationBar(this, findViewById(R.id.yk_content));
        }
        // Registered before the intent is checked, so onDestroy still removes the listener when
        // the screen finishes early.
        Calvirio.instance().addSdkListener(this);
        // Must run before showDlg below, because initView is where dialogUtils is created.
        initView();
        // The device comes from the "s" extra; its mac and did address the list request, and the
        // did also forms the delete topic.
        ykDevice = (YkDevice) getIntent().getExtras().getSerializable("s");
        if (ykDevice == null){
            finish();
            return;
        }
        // The dialog stays up until an AppleCtrlList message arrives.
        dialogUtils.showDlg();
        Calvirio.instance().ctrlList(ykDevice.getMac(), ykDevice.getDid(), "01", 15);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Calvirio.instance().removeSdkListener(this);
    }

    private void initView(){

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        dialogUtils = new ProgressDialogUtils(this);
        brc = new BusinessRemoteControl(this);
        lv = (ListView) findViewById(R.id.lv_device);
        adapter = new CommonAdapter<CtrlStatus>(this, ctrlStatusList, R.layout.yk_ctrl_fname_listitem) {
            @Override
            public void convert(ViewHolder holder, final CtrlStatus item, int position) {
                holder.setVisibility(R.id.v_cc, View.GONE);
                holder.setVisibility(R.id.catalog, View.GONE);
                // A locally stored remote name wins; when getName returns "", the name becomes the
                // type name in the app's language plus the rid, e.g. rid "abc" gives "<type name>
                // Rid:abc".
                String name = getName(item.getRid());
                if (TextUtils.isEmpty(name)) {
                    if (TextUtils.isEmpty(map.get(item.getRid()))) {
                        name = ((Contants.isZh(AppleCtrlListActivity.this)) ?
                                Utility.getTypeCHName(AppleCtrlListActivity.this, "" + item.getType()) :
                                Utility.getTypeENName(AppleCtrlListActivity.this, "" + item.getType()))
                                + "  Rid:" + item.getRid();
                        map.put(item.getRid(), name);
                    }else{
                        name = map.get(item.getRid());
                    }
                }
                holder.setText(R.id.tv_showname, name);
                holder.setOnLongClickListener(R.id.rl_ctrl_list_item, new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        DialogUtil.createDefDlg(AppleCtrlListActivity.this, "", getString(R.string.is_delete_ctrl), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                BigAppleTreaty treaty = new BigAppleTreaty();
                                treaty.setRid(item.getRid());
                                treaty.setCode("01");
                                // The delete code for this rid goes to the "down/<did>" topic, and
                                // the row is removed at once without waiting for any reply.
                                WANManager.instanceWANManager().publishMessage("down/" + ykDevice.getDid(), treaty.getDelCode());
                                ctrlStatusList.remove(item);
                                adapter.notifyDataSetChanged();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        // Returning false reports the long press as not consumed.
                        return false;
                    }
                });
            }
        };
        lv.setAdapter(adapter);
    }

    /**
     * Returns the cached name if the rid is in map; otherwise it takes the first locally stored
     * RemoteControl with this server id, builds room plus remote name, and caches it. It returns
     * "" when none exists, which makes convert use its fallback.
     */
    private String getName(String rid){
        if (map.containsKey(rid)){
            return map.get(rid);
        }
        List<RemoteControl> remoteControls = brc.getListByServerId(rid);
        if (remoteControls != null && remoteControls.size() > 0){
            RemoteControl remoteControl = remoteControls.get(0);
            String name = Utility.getRoom(this, remoteControl) + remoteControl.getRcName();
            map.put(rid, name);
            return name;
        }
        return "";
    }

    @Override
    public void onReceiveMsg(final MsgType msgType, final YkMessage ykMessage) {
        // The SDK callback is moved to the UI thread because it changes the list, the adapter and
        // the dialog.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (msgType == MsgType.AppleCtrlList && ykMessage.getData() instanceof BigAppleCtrlList) {
                    BigAppleCtrlList list = (BigAppleCtrlList) ykMessage.getData();
                    if (list.getData() != null && list.getData().length > 0) {
                        for (int i = 0; i < list.getData().length; i++) {
                            Object[] os = list.getData()[i];
                            // Each entry needs at least four elements; null or shorter entries are
                            // skipped without notice.
                            if (os == null || os.length < 4) {
                                continue;
                            }
                            // The first element is cast to the rid String and the third, a Double,
                            // is truncated to the type, e.g. 3.0 becomes 3.
                            CtrlStatus status = new CtrlStatus((String) os[0], ((Double) os[2]).intValue());
                            // Rows repeated in a later message are kept out through List.contains,
                            // which uses CtrlStatus equality.
                            if (!ctrlStatusList.contains(status)) {
                                ctrlStatusList.add(status);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        dialogUtils.dismissDlg();
                    } else {
                        // An empty or missing payload still closes the dialog; other message types
                        // leave it open.
                        dialogUtils.dismissDlg();
                    }
                }
            }
        });
    }
}
