/*
 * Runs as an AsyncTask: onPreExecute shows a progress dialog on the UI thread, doInBackground does
 * the sync on a worker thread, and onPostExecute clears the list-update flag through YKanDataUtils
 * and dismisses the dialog. doInBackground runs three passes in order over lists they share: an
 * upload pass over a first local read, a merge pass of the cloud list against a second local read,
 * and a deletion pass over that second read. Uploaded devices are appended to the cloud list, so
 * the later passes treat them as cloud devices. Between passes the work stops once the activity is
 * finishing.
 */
package com.zalsatec.ykds.ctrl.t;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.common.Utility;
import com.norvelor.live.entities.UserInfo;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControlData;
import com.zalsatec.ykds.ctrl.db.LitePalUtils;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.driver.transfer.CalvirioDeviceData;
import com.zalsatec.ykds.ctrl.model.BaseTResult;
import com.zalsatec.ykds.ctrl.model.Key;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.model.SpDevice;
import com.zalsatec.ykds.ctrl.utils.SpDeviceParseUtils;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Syncs the user's remote controls between server and local stores. A failed request changes
 * nothing. Otherwise it uploads local devices that have never been uploaded, merges cloud devices
 * into local rows, and deletes local devices missing from the cloud list.
 */
public class UpdateListTask extends AsyncTask<Object, Integer, Object> {

    /**
     * Serves as the Context for every helper and database call, and its finishing state decides
     * whether later passes run.
     */
    Activity activity;
    /**
     * Created in onPreExecute and dismissed in onPostExecute.
     */
    ProgressDialogUtils dialogUtil;
    /**
     * Reads, updates and deletes remote control rows.
     */
    BusinessRemoteControl mBRC;
    /**
     * Deletes and initializes the key data rows kept per device id.
     */
    BusinessRemoteControlData mBRCD;

    /**
     * Both business helpers are built here, on the creating thread, and are reused by the
     * background work.
     */
    public UpdateListTask(Activity activity) {
        this.activity = activity;
        mBRC = new BusinessRemoteControl(activity);
        mBRCD = new BusinessRemoteControlData(activity);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // 显示进度条
        dialogUtil = new ProgressDialogUtils(activity);
        // The message is shown before doInBackground starts, so it stays visible for the whole
        // sync.
        dialogUtil.setMessage("更新数据中...");
        dialogUtil.showDlg();
        dialogUtil.setCancelListener(new ProgressDialogUtils.DialogCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
    }

    /**
     * 后台任务
     */
    @Override
    protected Object doInBackground(Object... params) {
        // The user id from the stored oauth map is used for the cloud fetch, the ownership check
        // and each upload.
        Map oauthInfo = DataUtils.getPelvilixOauth(activity);
        String userId = (String) oauthInfo.get(UserInfo.UID);
        if (TextUtils.isEmpty(userId) && activity != null && !activity.isFinishing()) {
            return null;
        }

        YkanCtrlImpl ykanCtrl = new YkanCtrlImpl(activity);

        // Passing true to getUserRemoteDeviceList is part of the fetch request. The returned list
        // is later extended with newly uploaded devices.
        List<RemoteControl> listCloud = ykanCtrl.getUserRemoteDeviceList(userId, true);

        //没有网络数据
        if (listCloud == null) {
            // Returning here skips all three passes. onPostExecute still runs and closes the
            // dialog.
            return null;
        } else {
            // First local read. It feeds only the cleanup of other accounts' devices and the
            // upload pass.
            List<RemoteControl> listLocal = mBRC.getRemoteControlList(null);
            //上传本地数据
            if (listLocal != null && listLocal.size() > 0) {

                // 删除以前账号的设备
                Iterator<RemoteControl> localIterator = listLocal.iterator();
                // A row that has a cloud id and a uid different from the current user is removed
                // from the row store, the key data store and LitePal. It is also dropped from
                // listLocal, so the upload loop below skips it.
                while (localIterator.hasNext()) {
                    RemoteControl control = localIterator.next();

                    // 如果不是本账号
                    // 说明是之前的账号同步过来的设备
                    if (!TextUtils.isEmpty(control.getCloud_id()) && !TextUtils.isEmpty(control.getUid()) &&
                            !control.getUid().equals(userId)) {
                        mBRC.deleteRemoteControlByRcID(control, control.getRcId());
                        mBRCD.deleteRemoteControlDataByDeviceId(control.getRcId());
                        LitePalUtils.deleteData(control.getRcId());
                        localIterator.remove();
                    }
                }

                // Only rows with an rcId and a serverId but no cloud id are uploaded, meaning
                // devices that were never synced before.
                for (RemoteControl control : listLocal) {

                    // 主要是同步线上
                    if ((!TextUtils.isEmpty(control.getRcId()) && !TextUtils.isEmpty(control.getServerId()) && TextUtils.isEmpty(control.getCloud_id()))) {
                        String rcName = control.getRcName();
                        String deviceId = control.getDeviceAddr();
                        String deviceTypeId = control.getServerId();

                        // Code type "1" sends serverId as the device type id. A learned device has
                        // a study_id, which replaces it with code type "2".
                        String codeType = "1";
                        if ((control != null) && !TextUtils.isEmpty(control.getStudy_id())) {
                            deviceTypeId = control.getStudy_id();
                            codeType = "2";
                        }

                        // The wifi type comes from the connection type unless wifi_version is set.
                        // For example, wifi_version 0 keeps the derived value, while 3 sends 3.
                        int wifiType = Utility.getIrDeviceType(control.getConnType());
                        if (control.getWifi_version() != 0) {
                            wifiType = control.getWifi_version();
                        }
                        // Room 1000 is sent as 0 and any other room id is sent unchanged. For
                        // example, room_id 1000 sends 0 and room_id 5 sends 5.
                        int roomId = 0;
                        if (control != null && control.getRoom_id() != 1000) {
                            roomId = control.getRoom_id();
                        }
                        BaseTResult baseTResult = ykanCtrl.synUserRemoteDevice("d", "0", userId, deviceTypeId, rcName, deviceId,
                                codeType, wifiType, roomId,
                                control.getProvider(), control.getSub_type());
                        if (baseTResult != null) {
                            Logger.e("TAG_Upload", baseTResult.toString() + "--------" + control.toString());
                            // On ret_code 1, ret_msg becomes the row's cloud id and the name
                            // fields take rcName before the row is saved. Any other result leaves
                            // the row unsynced, so it is retried on a later run.
                            if (baseTResult.getRet_code() == 1 && (control != null)) {
                                control.setCloud_id(baseTResult.getRet_msg());
                                control.setRoomName(rcName);
                                control.setRoom_name(rcName);
                                control.setIr_device_id(deviceId);
                                mBRC.updateRemoteControlByID(control);
                                // Appending the uploaded control lets the merge and deletion
                                // passes below treat it as a cloud device.
                                listCloud.add(control);
                            }
                        }
                    }
                }

            }

            // If the activity is gone or finishing, the merge and deletion passes are skipped.
            // Uploads already made stay in place.
            if (activity == null || activity.isFinishing()) {
                return null;
            }

            // 重新获取本地数据
            List<RemoteControl> listLocal2 = mBRC.getRemoteControlList(null);

            // The second local read (listLocal2) reflects the cleanup and the cloud ids set during
            // upload. Each cloud device is then matched against it, first by cloud id and then,
            // for SP devices, by bid and ui.
            for (RemoteControl cloud : listCloud) {

                // This flag ends true once some local row handled this cloud device. If it stays
                // false, the device is inserted as new at the end of the scan.
                boolean add = false;
                // 遍历本地数据，查找与服务器数据对应的设备
                for (RemoteControl local : listLocal2) {
                    // 按云端ID匹配
                    if (!TextUtils.isEmpty(cloud.getCloud_id()) && cloud.getCloud_id().equals(local.getCloud_id())) {
                        // Each changed field sets this flag, so an unchanged row is never written.
                        // For example, cloud room_name "TV2" against local rcName "TV" sets
                        // rcName, room_name and roomName to "TV2".
                        boolean needUpdate = false;

                        if (!TextUtils.isEmpty(cloud.getRoom_name()) && !cloud.getRoom_name().equals(local.getRcName())) {
                            local.setRcName(cloud.getRoom_name());
                            needUpdate = true;
                            local.setRoom_name(cloud.getRoom_name());
                            local.setRoomName(cloud.getRoom_name());
                        }

                        if (!TextUtils.isEmpty(cloud.getProvider()) && !cloud.getProvider().equals(local.getProvider())) {
                            local.setProvider(cloud.getProvider());
                            needUpdate = true;
                        }

                        // zip and order_no are numbers and are copied whenever they differ, even
                        // to zero. order_no also sets the list position.
                        if ((cloud.getZip() != local.getZip())) {
                            local.setZip(cloud.getZip());
                            needUpdate = true;
                        }

                        if (!TextUtils.isEmpty(cloud.getSharedLink()) && !cloud.getSharedLink().equals(local.getSharedLink())) {
                            local.setSharedLink(cloud.getSharedLink());
                            needUpdate = true;
                        }

                        if (cloud.getOrder_no() != local.getOrder_no()) {
                            local.setOrder_no(cloud.getOrder_no());
                            needUpdate = true;
                            local.setPosition(cloud.getOrder_no());
                        }

                        // SP设备的配置迁移到本地遥控器ID下
                        if (SpDeviceParseUtils.isSpDevice(local.getRcSBType(), local.getUi()) && !TextUtils.isEmpty(local.getRcName())) {

                            // When the cloud rcId has SP config but the local rcId has none, that
                            // config is moved under the local rcId. It is never moved when the
                            // local rcId already has its own.
                            SpDevice deviceUpdate = LitePalUtils.getSpDevice(cloud.getRcId());
                            SpDevice deviceSave = LitePalUtils.getSpDevice(local.getRcId());

                            if (deviceUpdate != null && deviceSave == null) {
                                deviceUpdate.setDevice_id(local.getRcId());
                                deviceUpdate.update(deviceUpdate.getId());
                            }
                        }

                        // Set only when the update failed and the row was deleted and re-inserted
                        // from the cloud copy. The key sync below is then skipped, because the
                        // re-insert already carries the cloud data.
                        boolean updateFailed = false;
                        // 更新列表
                        if (needUpdate) {
                            boolean updateSuc = mBRC.updateRemoteControlByID(local);
                            // 如果不行就删除重新插入
                            if (!updateSuc) {
                                // The fallback removes the local row from all three stores before
                                // saving the cloud copy, so a row that cannot be updated is
                                // replaced as a whole.
                                mBRC.deleteRemoteControlByRcID(local, local.getRcId());
                                mBRCD.deleteRemoteControlDataByDeviceId(local.getRcId());
                                LitePalUtils.deleteData(local.getRcId());
                                RemoteControlUtil.saveCtrlDataToDB(activity, cloud);
                                updateFailed = true;
                            }
                        }

                        if (!updateFailed) {
                            // 这些情况下继续匹配后面的本地设备
                            if (cloud.getVersion() == 3 || "1".equals(cloud.getRc_command_type())) {
                                // For cloud version 3 or command type "1", no keys are copied. The
                                // scan goes on to later local rows, so another local row with the
                                // same cloud id is handled as well.
                                add = true;
                                continue;
                            } else {
                                // Only a HashMap of keys is copied. Any other keys value is
                                // treated as handled without key data and the scan continues, as
                                // in the case above.
                                if (cloud.getKeys() instanceof HashMap) {
                                    Iterator<Map.Entry<String, Key>> entries = ((HashMap) cloud.getKeys()).entrySet().iterator();
                                    boolean isStudy = SpDeviceParseUtils.isSpDevice(local.getRcSBType(), local.getUi());
                                    while (entries.hasNext()) {
                                        Map.Entry<String, Key> entry = entries.next();
                                        String key = entry.getKey();
                                        Key keyEntity = entry.getValue();
                                        // Each key's source is written under the local rcId with
                                        // the cloud zip as its algorithm. A learned (SP) local row
                                        // with a sub_type also has the key parsed into its own
                                        // form.
                                        CalvirioDeviceData.updateData(activity, key, keyEntity.getSrc(), local.getRcId(), cloud.getZip());
                                        if (isStudy && !TextUtils.isEmpty(local.getSub_type())) {
                                            RemoteControlUtil.parseSpKey(entry, local);
                                        }
                                    }
                                } else {
                                    add = true;
                                    continue;
                                }
                            }
                        }


                        // 如果是SP设备
                    } else if (local.getBid() == cloud.getBid() && local.getBid() != 0
                            && local.getUi() == cloud.getUi()
                            && SpDeviceParseUtils.isSpDevice(cloud.getRcSBType(), cloud.getUi()) && cloud.isSP()) {

                        // 更新数据
                        cloud.setRcName(cloud.getRoom_name());
                        // The SP branch runs only for a local row whose cloud id did not match. It
                        // needs the same nonzero bid and the same ui, and the cloud device must be
                        // an SP device. The row name takes the cloud room name.
                        List<SpDevice> spLocalList = LitePalUtils.getSpDeviceList(local.getRcId());
                        // Key data is rebuilt only when the local rcId has no SP device rows yet.
                        // Local rows that already have SP config keep their key data.
                        if (spLocalList.size() == 0) {
                            // 先删除
                            LitePalUtils.deleteSP(cloud.getRcId());
                            // The cloud rcId's SP config and key data are cleared before the cloud
                            // copy takes the local rcId, so no rows are left under the old id.
                            mBRCD.deleteRemoteControlDataByDeviceId(cloud.getRcId());
                            // 服务器的RC_ID修改成本地RC_ID
                            cloud.setRcId(local.getRcId());
                            // 更新数据
                            List<RemoteControlData> listRCData = new ArrayList<>();

                            HashMap<String, Key> map = (HashMap<String, Key>) cloud.getKeys();
                            Iterator<Map.Entry<String, Key>> entries = null;
                            // A null keys map skips the rebuild, and the local rcId then keeps no
                            // key data rows.
                            if (map != null) {
                                entries = map.entrySet().iterator();
                            }
                            if (entries != null) {
                                while (entries.hasNext()) {
                                    Map.Entry<String, Key> entry = entries.next();
                                    String key = entry.getKey();
                                    Key keyEntity = entry.getValue();
                                    RemoteControlData remoteControlData = new RemoteControlData();
                                    remoteControlData.setRcDeviceId(cloud.getRcId());
                                    remoteControlData.setRcdKey(key);
                                    remoteControlData.setAlgorithmType(cloud.getZip());
                                    // Every rebuilt key row is stored with type "3", and the cloud
                                    // zip is its algorithm.
                                    remoteControlData.setRcdType("3");
                                    remoteControlData.setRcdValue(keyEntity.getSrc());
                                    remoteControlData.setRcdKeyName(keyEntity.getKn());
                                    listRCData.add(remoteControlData);

                                    if (!TextUtils.isEmpty(cloud.getSub_type())) {
                                        RemoteControlUtil.parseSpKey(entry, cloud);
                                    }

                                    Logger.e("key:value", "key:" + key + "value:" + keyEntity);
                                }
                                // The collected rows are written in one call for the adopted rcId.
                                // It runs only after all entries have been read.
                                mBRCD.initRemoteControlDataByDeviceId(cloud.getRcId(), listRCData);
                            }
                        }

                        // The cloud object is written over the local row. When the block above
                        // ran, it carries the local rcId.
                        boolean updateSuc = mBRC.updateRemoteControlByID(cloud);
                        Logger.e("abcd db", updateSuc + cloud.getRcModel() + " ." + cloud.getRcId() + "!!");
                    } else {
                        // No match with this local row, so the scan moves on and the add flag
                        // keeps its value.
                        continue;
                    }
                    // A handled match ends the scan for this cloud device, so at most one SP or
                    // keyed match writes its data.
                    add = true;
                    break;
                }

                // A cloud device with no local counterpart is stored as a new local control.
                if (add == false) {
                    RemoteControlUtil.saveCtrlDataToDB(activity, cloud);
                }
            }

            // The deletion pass is skipped when the activity is finishing, so no local row is
            // removed after the UI has gone.
            if (activity == null || activity.isFinishing()) {
                return null;
            }

            // Deletion pass: a local row from the second read is removed when the cloud list does
            // not contain it, which includes uploads appended earlier.
            Iterator<RemoteControl> lit = listLocal2.iterator();

            if (listCloud != null && listCloud.size() >= 0) {
                while (lit.hasNext()) {
                    RemoteControl lc = lit.next();

                    //本地SP设备不删除
                    if (SpDeviceParseUtils.isLocalSpDevice(Integer.valueOf(lc.getRcSBType()))) {
                        // Local-only SP device types are never deleted by the sync.
                        continue;
                    }

                    // A row is kept when listCloud.contains finds it, which depends on how
                    // RemoteControl defines equality. The rest go on to deletion.
                    if (listCloud.contains(lc) || ("18".equals(lc.getRcSBType()) && "1".equals(lc.getRcSBType()))) {
                    } else {
                        // The row and its key data are deleted by rcId, while LitePal data is
                        // deleted by cloud id.
                        mBRC.deleteRemoteControlByRcID(lc, lc.getRcId());
                        mBRCD.deleteRemoteControlDataByDeviceId(lc.getRcId());
                        LitePalUtils.deleteData(lc.getCloud_id());
                        // Removing through the iterator keeps the ongoing iteration over
                        // listLocal2 valid.
                        lit.remove();//再从控制链表中删除
                    }
                }
            }
        }

        // The result is always null. It reaches onPostExecute unused.
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        // This runs after doInBackground returns, including the early returns, so the flag is
        // reset and the dialog is closed in each of those cases.
        YKanDataUtils.saveCtrlListUpdate(activity, false);
        if (dialogUtil != null) {
            dialogUtil.dismissDlg();
        }
    }
}
