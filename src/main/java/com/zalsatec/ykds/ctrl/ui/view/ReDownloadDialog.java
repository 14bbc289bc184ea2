package com.zalsatec.ykds.ctrl.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.norvelor.live.R;

/**
 * Shown when a download of remote data failed: "retry" asks the screen to download again, "cancel"
 * just closes the dialog.
 */
public class ReDownloadDialog extends AlertDialog {

    public interface ReDownloadDialogCallBack {
        void recallBack();
    }

    private ReDownloadDialogCallBack callBack;

    public ReDownloadDialog(Context context) {
        super(context);
        setMessage(context.getString(R.string.down_fail));
        setButton(BUTTON_POSITIVE, context.getString(R.string.app_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
                if (callBack != null) {
                    callBack.recallBack();
                }
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        });
    }

    public void setBackDialog(ReDownloadDialogCallBack callBack) {
        this.callBack = callBack;
    }
}
