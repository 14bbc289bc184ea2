/*
 * Keeps an Android Dialog together with a TextView so both can be passed around as one value; it
 * only holds the two references and does nothing with them.
 */
package com.zalsatec.ykds.ctrl.model;

import android.app.Dialog;
import android.widget.TextView;

public class DlgObj {
    private Dialog dialog;
    private TextView tv;

    public DlgObj(Dialog dialog, TextView tv) {
        this.dialog = dialog;
        this.tv = tv;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public TextView getTv() {
        return tv;
    }

    public void setTv(TextView tv) {
        this.tv = tv;
    }
}
