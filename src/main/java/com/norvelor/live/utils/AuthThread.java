/*
 * Validates a BusinessAuth on a worker thread and reports to the caller's Handler with message
 * codes: 2 at start, 1 with a string resource id in obj for a failure, 3 to close the loading
 * dialog and 4 for success. On success it reloads application data before signalling.
 */
package com.norvelor.live.utils;

import android.app.Activity;
import android.os.Handler;

import com.PelvilixApplication;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.entities.BusinessAuth;
import com.norvelor.live.http.UserInfoManage;
import com.norvelor.live.http.impl.UserInfoManageImpl;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.Logger;

public class AuthThread extends Thread {

    private String TAG = AuthThread.class.getSimpleName();
    private Activity ctx;
    private Handler handler;
    private BusinessAuth auth;

    public AuthThread(Activity ctx, Handler handler, BusinessAuth auth) {
        this.ctx = ctx;
        this.handler = handler;
        this.auth = auth;

    }

    @Override
    public void run() {
        UserInfoManage userInfoManage = new UserInfoManageImpl(ctx);
        try {
            handler.sendEmptyMessage(2);  //获取数据 开始
            // Result 0 means rejected, 1 accepted and -1 a failed grant; other values send nothing
            // beyond the final 3.
            int resultCode = userInfoManage.valicateBusinessInfo(auth);
            switch (resultCode) {
                case 0:
                    // The failure text depends on whether an invitation code was typed or a QR
                    // code was scanned.
                    if (!Utility.isEmpty(auth.getAuthCode())) {
                        handler.sendMessage(handler.obtainMessage(1, R.string.invitation_code_input_error_and_input_again));

                    } else {
                        handler.sendMessage(handler.obtainMessage(1, R.string.qr_author_fail_and_scan_again_or_input_invite_code));
                    }
                    break;
                case 1:
                    ((PelvilixApplication) ctx.getApplication()).sysnInitData();//加载数据
                    // Code 3 is sent here and again in finally, so on success the handler receives
                    // it twice.
                    handler.sendEmptyMessage(3);//数据同步成功
                    handler.sendEmptyMessage(4); //接口直接调用返回 数据成功 提示
                    break;
                case -1:
                    handler.sendMessage(handler.obtainMessage(1, R.string.privilege_grant_failed));
                    break;
                default:
                    break;
            }
        } catch (YkanException e) {

            // The exception is only logged; the caller sees nothing but the 3 from finally.
            Logger.e(TAG, e.getMessage());
        } finally {
            handler.sendEmptyMessage(3);    //关闭加载提示框
        }
    }
}
