/*
 * Builds, styles and shows the app's dialogs. Static helpers create list, shake, key-selection,
 * remote-list, type-list and OK dialogs, show them at once and return them so callers can dismiss
 * them later. Most custom dialogs go through settingDlg, which makes them cancel on an outside
 * touch, centers them and shows them. Instance methods use the stored context for yes/no and alert
 * dialogs that report the choice through BinderDialog, and for a network check. Every AlertDialog
 * is passed to setTextSize after show.
 */
package com.norvelor.live.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.norvelor.live.R;
import com.norvelor.live.weiget.ShakeDlg;
import com.dorlavex.yaokansdk.model.Alias;
import com.dorlavex.yaokansdk.model.RcCmd;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.ui.view.OkDialog;
import com.zalsatec.ykds.ctrl.ui.widget.RemoteDialog;
import com.zalsatec.ykds.ctrl.ui.widget.SelectKeyDialog;
import com.zalsatec.ykds.ctrl.ui.widget.TypeListDialog;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.List;

public class DialogUtil {

    static final   String        TAG = DialogUtil.class.getName();
    private Context mContext;

    public DialogUtil(Context ctx) {
        this.mContext = ctx;
    }

    /**
     * 设置消息和按钮的文字大小
     *
     * @param dialog
     */
    public static void setTextSize(AlertDialog dialog) {
        // Its callers run it after show(), because before the dialog is created the message view
        // and buttons are not there to resize.
        if (dialog == null) {
            return;
        }
        @SuppressWarnings("unused")
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        if (null != message) {
            message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }
        // The negative and positive buttons and the message all get 14dip text, and each is
        // skipped if it is absent.
        Button posBut = dialog
                .getButton(DialogInterface.BUTTON_NEGATIVE);
        if (null != posBut) {
            posBut.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }
        Button negBut = dialog
                .getButton(DialogInterface.BUTTON_POSITIVE);
        if (null != negBut) {
            negBut.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }
    }

    /**
     * Items come from a string array resource, and the title comes from a string resource id.
     */
    public static Dialog showListDialog(Context context, int recID, int arrayID,
                                        DialogInterface.OnClickListener listener) {
        String[] items = context.getResources().getStringArray(arrayID);

        AlertDialog.Builder b = new AlertDialog.Builder(context);
        b.setTitle(recID);
        b.setItems(items, listener);
        AlertDialog dlg = b.create();
        dlg.show();
        setTextSize(dlg);
        return dlg;
    }


    /**
     * 显示摇一摇对话框
     *
     * @param context
     * @param handler
     * @param cmd
     * @return
     */
    public static Dialog showShakeDlg(Context context, RemoteControl handler, String cmd) {
        // ShakeDlg is shown inside settingDlg, so the returned dialog is already visible.
        ShakeDlg shakeDlg = new ShakeDlg(context, handler, cmd);
        settingDlg(shakeDlg);
        return shakeDlg;
    }

    /**
     * 选择按键二级对话框
     *
     * @param context
     * @param listener
     * @return
     */
    public static Dialog showKeySelectDlg(Context context, SelectKeyDialog.OnListSelectedListener listener) {
        // Each showKeySelectDlg overload differs only in the extra argument passed to the
        // SelectKeyDialog constructor. All of them show the dialog centered through settingDlg.
        SelectKeyDialog selectDlg = new SelectKeyDialog(context, listener);
        settingDlg(selectDlg);
        return selectDlg;
    }

    public static Dialog showKeySelectDlg(Context context, SelectKeyDialog.OnListSelectedListener listener, boolean check) {
        SelectKeyDialog selectDlg = new SelectKeyDialog(context, listener, check);
        settingDlg(selectDlg);
        return selectDlg;
    }

    public static Dialog showKeySelectDlg(Context context, SelectKeyDialog.OnListSelectedListener listener, int channel) {
        SelectKeyDialog selectDlg = new SelectKeyDialog(context, listener, channel);
        settingDlg(selectDlg);
        return selectDlg;
    }


    public static Dialog showKeySelectDlg(Context context, SelectKeyDialog.OnListSelectedListener listener, List<RcCmd> selectedCmd) {
        SelectKeyDialog selectDlg = new SelectKeyDialog(context, listener, selectedCmd);
        settingDlg(selectDlg);
        return selectDlg;
    }

    public static Dialog showKeySelectDlg(Context context, SelectKeyDialog.OnListSelectedListener listener, boolean check, boolean showA) {
        SelectKeyDialog selectDlg = new SelectKeyDialog(context, listener, check, showA);
        settingDlg(selectDlg);
        return selectDlg;
    }


    public static Dialog showRemoteListDlg(Context context, List<RemoteControlData> list, RemoteDialog.OnRemoteSelectedListener listener) {
        RemoteDialog dlg = new RemoteDialog(context, list, listener);
        settingDlg(dlg);
        return dlg;
    }


    /**
     * Shows the type list pinned near the top, placed relative to the anchor view parant instead
     * of centered.
     */
    public static Dialog showTypeList(View parant, Context context, List<Alias> alias, TypeListDialog.OnStringSelectedListener listener, String selStr) {

        TypeListDialog listDialog = new TypeListDialog(context, alias, listener, selStr);

        listDialog.setCanceledOnTouchOutside(true);

        //相对当前浮层定位
        Window win = listDialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        win.setGravity(Gravity.TOP | Gravity.CENTER);

        int[] location = new int[2];
        parant.getLocationOnScreen(location);

        // The y offset from the top is the anchor's screen top minus 1.3 anchor heights. For an
        // anchor at y=800 with height 100, y = 800 - 130 = 670.
        params.y = (int) (location[1] - parant.getHeight() * 1.3);

        win.setAttributes(params);
        // A failure while showing is only logged, and the unshown dialog is still returned.
        try {
            listDialog.show();
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }
        return listDialog;
    }

    /**
     * The gravity is set before show so the window opens centered. A show failure is logged, not
     * thrown, so callers always get the dialog back.
     */
    private static void settingDlg(Dialog shakeDlg) {
        shakeDlg.setCanceledOnTouchOutside(true);
        //相对当前浮层定位
        Window win = shakeDlg.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        win.setGravity(Gravity.CENTER);
        win.setAttributes(params);
        try {
            shakeDlg.show();
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }
    }


    /**
     * Shows an OkDialog with both listeners and a final argument of true. The overload below lets
     * the caller choose that last flag.
     */
    public static Dialog createDefDlg(Context context, String title, String msg, DialogInterface.OnClickListener cancelListener, DialogInterface.OnClickListener okListener) {
        OkDialog d = new OkDialog(context, title, msg, cancelListener, okListener, true);
        d.show();
        return d;
    }

    public static Dialog createDefDlg(Context context, String title, String msg, DialogInterface.OnClickListener cancelListener, DialogInterface.OnClickListener okListener, boolean cancel) {
        OkDialog d = new OkDialog(context, title, msg, cancelListener, okListener, cancel);
        d.show();
        return d;
    }

    /**
     * 创建断开对话框
     *
     * @param context
     * @return
     */
    public static Dialog showNoNetDlg(Context context) {
        // The first listener does nothing and the second is null, so the dialog shows the
        // disconnect message with no action attached.
        OkDialog d = new OkDialog(context, "", context.getString(R.string.net_connect_fail_remote_disconnect)
                , new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }, null, true);
        d.show();
        return d;
    }

    /**
     * 创建提醒输入完整信息的对话框
     *
     * @param context
     * @return
     */
    public static Dialog showNotInputMsgDlg(Context context) {
        // Same form as showNoNetDlg, but shows the message asking for complete input.
        OkDialog d = new OkDialog(context, "", context.getString(R.string.please_input_whole_msg)
                , new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }, null, true);
        d.show();
        return d;
    }


    /**
     * Uses an empty title and a null listener.
     */
    public static Dialog createDefDlg(Context context, String msg) {
        return createDefDlg(context, "", msg, null);
    }

    public static Dialog createDefDlg(Context context, String title, String msg) {
        return createDefDlg(context, title, msg, null);
    }

    /**
     * The one listener goes in OkDialog's first listener slot, and the second slot is null.
     */
    public static Dialog createDefDlg(Context context, String title, String msg, DialogInterface.OnClickListener okListener) {
        OkDialog d = new OkDialog(context, title, msg, okListener, null, true);
        d.show();
        return d;
    }

    public static Dialog createDefDlg(Context context, String title, String msg, DialogInterface.OnClickListener okListener, boolean isCancel) {
        OkDialog d = new OkDialog(context, title, msg, okListener, null, isCancel);
        d.show();
        return d;
    }


    /**
     * Yes calls binderOK and No calls binderCannel, and each then dismisses the dialog. No cancel
     * listener is set, so closing it by Back calls neither one.
     */
    public void dialog(String msg, final BinderDialog mBinderDialog) {
        AlertDialog d = new AlertDialog.Builder(mContext)
                .setMessage(msg)
                .setPositiveButton(
                        mContext.getString(R.string.app_yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                mBinderDialog.binderOK();
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(
                        mContext.getString(R.string.app_no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                mBinderDialog.binderCannel();
                                dialog.dismiss();
                            }
                        }).show();
        setTextSize(d);
    }

    /**
     * type is passed to setIcon, so it must be a drawable resource id. Only an OK button is added,
     * and it calls binderOK.
     */
    public void dialogAlert(String title, String msg, int type, final BinderDialog mBinderDialog) {
        AlertDialog d = new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setIcon(type)
                .setMessage(msg)
                .setPositiveButton(
                        mContext.getString(R.string.diglog_ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                mBinderDialog.binderOK();
                                dialog.dismiss();
                            }
                        })
                .show();
        setTextSize(d);
    }

    /**
     * Returns true as soon as any reported network is connected. It returns false when the
     * ConnectivityManager is unavailable or no network is connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] ni = cm.getAllNetworkInfo();
            for (NetworkInfo anI : ni) {
                if (anI != null && anI.isConnected()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Extends BinderDialog with a back callback.
     */
    public interface providerBinderDialog extends BinderDialog {
        void binderBack();
    }

    public interface BinderDialog {
        void binderOK();

        void binderCannel();
    }

    /**
     * An AlertDialog that calls binderCannel after its default Back handling. It is an inner
     * class, so it needs a DialogUtil instance.
     */
    class ProvidateAlertDialog extends AlertDialog {
        BinderDialog mBinderDialog;

        public ProvidateAlertDialog(Context context) {
            super(context);
        }

        @Override
        public void onBackPressed() {
            super.onBackPressed();
            if (mBinderDialog != null) mBinderDialog.binderCannel();
        }

        /**
         * Inner class of the dialog: its constructor stores the BinderDialog in the enclosing
         * dialog's field, which Back handling also reads.
         */
        public class ProvidateBuilder extends Builder {

            public ProvidateBuilder(Context context, BinderDialog binderDialog) {
                super(context);
                mBinderDialog = binderDialog;
            }

            @Override
            public Builder setPositiveButton(CharSequence text, final OnClickListener listener) {

                // The wrapper calls binderOK first and then the caller's listener, if one was
                // given.
                return super.setPositiveButton(text, new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mBinderDialog.binderOK();
                        if (listener != null) listener.onClick(dialog, which);
                    }
                });
            }

            @Override
            public Builder setNegativeButton(CharSequence text, final OnClickListener listener) {
                // Mirrors the positive button, calling binderCannel before the caller's listener.
                return super.setNegativeButton(text, new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mBinderDialog.binderCannel();
                        if (listener != null) listener.onClick(dialog, which);
                    }
                });
            }
        }
    }

}
