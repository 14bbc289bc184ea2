/*
 * Downloads a remote-control code to the WAN device matching Contants.MAC, then saves the
 * resulting control and moves on to the next screen. A subclass calls bigAppleDownloadCode, which
 * starts a two-minute timeout, shows mDialog and publishes the request. The SDK listener added in
 * onCreate then receives DownloadCode replies in onReceiveMsg. A success reply either calls the
 * subclass's onCtrlDownloadSuc or, if the control is already stored for that MAC, closes the
 * screen. The subclass then calls exit or saveRc. These persist the control and pick the follow-up
 * screen, sometimes waiting on Contants.uploadSet through the handler. mDialog is not assigned
 * here, so a subclass must set it before starting a download.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.common.BaseFragment;
import com.common.Contants;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.activity.AddChannelTabActivity;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.DialogUtil;
import com.norvelor.live.utils.YKanDataUtils;
import com.dorlavex.yaokansdk.callback.CalvirioSDKListener;
import com.dorlavex.yaokansdk.manager.WANManager;
import com.dorlavex.yaokansdk.manager.Calvirio;
import com.dorlavex.yaokansdk.model.YkDevice;
import com.dorlavex.yaokansdk.model.YkMessage;
import com.dorlavex.yaokansdk.model.e.MsgType;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.db.LitePalUtils;
import com.zalsatec.ykds.ctrl.driver.transfer.CalvirioDeviceData;
import com.zalsatec.ykds.ctrl.model.BigAppleTreaty;
import com.zalsatec.ykds.ctrl.model.DeviceResult;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.UpLoadModel;
import com.zalsatec.ykds.ctrl.ui.act.SetRoomNameActivity;
import com.zalsatec.ykds.sys.SysActivityManager;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;

import java.util.List;

public abstract class BaseMatchingFragment extends BaseFragment implements CalvirioSDKListener {
    /**
     * Times a single download request; it is started in bigAppleDownloadCode and cancelled by a
     * success reply or by onDestroyView.
     */
    protected CountDownTimer downTimer;
    protected ProgressDialogUtils mDialog;
    protected YkanCtrlImpl ykanCtrl;
    /**
     * Server id of the control being downloaded; while it stays empty, findCtrl returns false, so
     * a success reply always goes to onCtrlDownloadSuc.
     */
    protected String mRid = "";
    /**
     * Brand id that saveRc writes into the upload record.
     */
    protected int mBid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Calvirio.instance().addSdkListener(this);

        // 2 * 60000 = 120000 ms total with a tick every 1000 ms; ticks only log, so only onFinish
        // changes anything.
        downTimer = new CountDownTimer(2 * 60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Logger.d("par", "onTick:" + millisUntilFinished);
            }

            @Override
            public void onFinish() {
                Logger.d("par", "onFinish:");
                // The timer can finish after the activity is gone, so no dialog is built then.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // On timeout, confirming the dialog hides the progress dialog and closes the whole
                // activity, which ends the matching flow.
                DialogUtil.createDefDlg(getActivity(), "", getString(R.string
                        .download_code_timeout), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mDialog != null) {
                            mDialog.dismissDlg();
                        }
                        getActivity().finish();
                    }
                }, false);
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Created once on the first resume and reused on later resumes.
        if (ykanCtrl == null) {
            ykanCtrl = new YkanCtrlImpl(getActivity());
        }
    }


    protected void exit(RemoteControl mRemoteControl) {

        Logger.e("BBBCCC:" + mRemoteControl.toString());
        // The "isBig" extra comes from the launching activity's intent; without it, only saveRc
        // runs.
        boolean isBig = getActivity().getIntent().getBooleanExtra("isBig", false);
        if (isBig) {
            BusinessRemoteControl mBusRemoteControl = new BusinessRemoteControl(getActivity());
            // appendBig changes the object before the update, so the stored row and the object
            // passed on to saveRc both carry the change.
            mRemoteControl.appendBig();
            mBusRemoteControl.updateRemoteControlByID(mRemoteControl);
        }
        saveRc(mRemoteControl);
    }


    protected void bigAppleDownloadCode(String rid, String remoteControlType) {
        // If no WAN device matches Contants.MAC, nothing happens: no timer, no dialog and no
        // message.
        YkDevice device = WANManager.instanceWANManager().getWanDevicesByMac(Contants.MAC);
        if (device != null) {
            // The timer starts before publishing, so the two-minute timeout also covers a reply
            // that never arrives.
            downTimer.start();
            mDialog.setMessage(R.string.download_to_big);
            mDialog.showDlg();
            BigAppleTreaty mBigAppleTreaty = new BigAppleTreaty();
            mBigAppleTreaty.setRid(rid);
            mBigAppleTreaty.setType(remoteControlType);
            // The topic is "down/" plus the device id; for example, a device id of "abc" gives
            // "down/abc".
            String topic = "down" + "/" + device.getDid();
            WANManager.instanceWANManager().publishMessage(topic,
                    mBigAppleTreaty.getDownloadCode());
        }
    }

    protected void bigAppleDownloadCode(RemoteControl mRemoteControl) {
        bigAppleDownloadCode(mRemoteControl.getServerId(),
                mRemoteControl.getRcSBType());
    }

    /**
     * Control held for toSetName while the handler waits on Contants.uploadSet.
     */
    RemoteControl control;
    /**
     * Retry counter for the upload wait; it is never reset, so the 15 retries are shared across
     * every saveRc call in this fragment.
     */
    int count = 0;
    Handler handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 1 ends the wait and opens the naming screen.
                case 1:
                    toSetName();
                    break;
                case 0:
                    Logger.e("down handler " + count);
                    String serverId = (String) msg.obj;
                    // count++ is evaluated only while the id is still in uploadSet. Starting from
                    // count 0, replies at 1 s through 15 s repost, and at 16 s count is 15, so
                    // toSetName runs about 16 seconds after saveRc at most.
                    if (Contants.uploadSet.contains(serverId) && count++ <
                            15) {
                        Message message = handler.obtainMessage();
                        message.obj = serverId;
                        message.what = 0;
                        handler.sendMessageDelayed(message, 1000);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Runs from the handler, possibly after the activity has gone, hence the null check; it opens
     * the naming screen in create mode and closes this activity.
     */
    private void toSetName() {
        if (getActivity() == null) return;
        Intent intent = new Intent(getActivity(), SetRoomNameActivity.class);
        intent.putExtra(Contants.SHOW_NAME, control);
        intent.putExtra("RE_NAME_TYPE", SetRoomNameActivity.RE_NAME_TYPE_CREATE);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * 保存控制器文件
     */

    protected void saveRc(final RemoteControl mRemoteControl) {
        // Without an activity, nothing is saved.
        if (getActivity() == null) return;

        // The upload record takes its rc id from the control's server id and the brand from mBid,
        // and is saved before any navigation.
        UpLoadModel uploadModel = LitePalUtils.getUploadModel(mRemoteControl);
        uploadModel.setRc_id(mRemoteControl.getServerId());
        uploadModel.setBid(mBid);
        uploadModel.save();
        YKanDataUtils.stroedeviceId(mRemoteControl.getRcId(), getContext());

        // For type "1" with IS_PROVIDER_2 set, the stored provider object is sent through
        // updateRemoteControl.
        if ("1".equals(mRemoteControl.getRcSBType()) && Contants
                .IS_PROVIDER_2) {
            updateRemoteControl(YKanDataUtils.getProviderObj(getActivity()));
        }

        // Other control screens are popped before the next screen starts, so back navigation skips
        // them.
        SysActivityManager.getScreenManager().popAllCtrActivity();
        // With a Chinese locale, the next screen opens locally; otherwise the control is synced to
        // the server first.
        if (Contants.isZh(getActivity())) {
            mDialog.sendMessage(-1);
            // Type "1" without IS_PROVIDER_2 goes to the channel setup tab instead of naming.
            if ("1".equals(mRemoteControl.getRcSBType()) && !Contants
                    .IS_PROVIDER_2) {
                Intent intent = new Intent(getActivity(), AddChannelTabActivity.class);
                intent.putExtra("TOPTAB", "gps");
                intent.putExtra("isCreate", true);
                intent.putExtra(Contants.SHOW_NAME, mRemoteControl);
                DataUtils.editToHome(Contants.EDIT_TO_ADD_RUN, getActivity());
                getActivity().startActivity(intent);
            } else if (mRemoteControl != null && Contants.uploadSet.contains(mRemoteControl
                    .getServerId
                            ())) {
                // While the server id is still in uploadSet, naming waits on the handler; this
                // branch returns early because toSetName finishes the activity itself.
                control = mRemoteControl;
                Message message = handler.obtainMessage();
                message.obj = mRemoteControl.getServerId();
                message.what = 0;
                handler.sendMessageDelayed(message, 1000);
                return;
            } else {
                Intent intent = new Intent(getActivity(), SetRoomNameActivity.class);
                intent.putExtra(Contants.SHOW_NAME, mRemoteControl);
                intent.putExtra("RE_NAME_TYPE", SetRoomNameActivity.RE_NAME_TYPE_CREATE);
                startActivity(intent);
            }
            // Reached by the channel-tab and naming branches only.
            getActivity().finish();
        } else {
            // The server sync runs only when a user id is stored; without one, the activity simply
            // closes.
            if (!TextUtils.isEmpty(Utility.getUid(getContext())))
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The sync runs off the main thread; its result is handed back through
                        // runOnUiThread because dialogs and finish need the UI thread.
                        final boolean isSuccess = CalvirioDeviceData.sycCtrlDevice(getActivity(),
                                mRemoteControl);
                        // The activity may close during the sync, so the result is dropped then.
                        if (getActivity() == null || getActivity().isFinishing()) return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On success the activity closes; on failure the progress dialog
                                // gets -1 and a "create failed" dialog closes the activity on
                                // confirm.
                                if (isSuccess) {
                                    getActivity().finish();
                                } else {
                                    mDialog.sendMessage(-1);
                                    DialogUtil.createDefDlg(getActivity(), "", getString(R
                                                    .string
                                                    .create_failed)
                                            , new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int
                                                        which) {
                                                    getActivity().finish();
                                                }
                                            }, false);
                                }
                            }
                        });
                    }
                }).start();
            else {
                getActivity().finish();
            }

        }

    }

    /**
     * Called on the UI thread when the device reports "03" and findCtrl finds no matching stored
     * control.
     */
    protected abstract void onCtrlDownloadSuc();

    @Override
    public void onReceiveMsg(MsgType msgType, final YkMessage ykMessage) {
        // Other message types are ignored.
        if (msgType == MsgType.DownloadCode) {
            Logger.e("BBA");
            if (getActivity() == null || getActivity().isFinishing()) return;
            Logger.e("BBG");
            // The SDK callback may arrive off the main thread, so dialog and activity work is
            // posted to the UI thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DeviceResult mResult = (DeviceResult) ykMessage
                            .getData();
                    // Replies without data, or from a device other than Contants.MAC, are dropped,
                    // so the timer keeps running for them.
                    if (mResult == null) {
                        return;
                    }
                    if (TextUtils.isEmpty(Contants.MAC) || !Contants.MAC.equals(mResult.getMac())) {
                        return;
                    }
                    String code = mResult.getCode();
                    String error = "";
                    switch (code) {
                        // "03" is the only code handled as success: it stops the timeout, hides
                        // the progress dialog and then branches on findCtrl.
                        case "03":
                            downTimer.cancel();
                            if (mDialog != null) {
                                mDialog.dismissDlg();
                            }
                            // If a control with this rid is already stored for the MAC, the
                            // screens close instead of creating a duplicate.
                            if (!findCtrl(Contants.MAC, mRid)) {
                                Logger.e("BBC");
                                onCtrlDownloadSuc();
                            } else {
                                Logger.e("BBD");
                                SysActivityManager.getScreenManager().popAllCtrActivity();
                                getActivity().finish();
                            }
                            break;
                        // Codes "00" and "04" to "07" map to error strings; any other code leaves
                        // error empty, and nothing further happens.
                        case "00":
                            error = getActivity().getString(R.string.dl_code_fail00);
                            break;
                        case "04":
                            error = getActivity().getString(R.string.dl_code_fail04);
                            break;
                        case "05":
                            error = getActivity().getString(R.string.dl_code_fail05);
                            break;
                        case "06":
                            error = getActivity().getString(R.string.dl_code_fail06);
                            break;
                        case "07":
                            error = getActivity().getString(R.string.dl_code_fail07);
                            break;
                    }

                    // Any error clears mRid and shows a dialog whose confirm closes the activity.
                    if (!TextUtils.isEmpty(error)) {
                        mRid = "";
                        DialogUtil.createDefDlg(getActivity(), "", error, new DialogInterface
                                .OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (mDialog != null) {
                                    mDialog.dismissDlg();
                                }
                                getActivity().finish();
                            }
                        }, false);
                    }
                }
            });

        }
    }

    private boolean findCtrl(String mMac, String rid) {
        // An empty rid means nothing to match, so this returns false.
        if (TextUtils.isEmpty(rid)) return false;
        // 判断该遥控是否已下载到该设备
        List<RemoteControl> list = new BusinessRemoteControl(getActivity()).getListByServerIdAndMac
                (rid, mMac);
        // A null or empty result both count as not found.
        return list != null && list.size() != 0;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer, so no timeout reaches a fragment without a view.
        if (downTimer != null) downTimer.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the listener added in onCreate.
        Calvirio.instance().removeSdkListener(this);
    }

}
