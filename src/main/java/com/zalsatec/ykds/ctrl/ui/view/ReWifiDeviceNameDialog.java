/*
 * A modal dialog for editing a device name. It opens with the current name filled in and the
 * cursor at its end. When the user confirms a changed, non-empty name, the dialog passes it to the
 * registered CallBackDialog and then closes. The caller must register the callback with
 * setBackDialog before the user confirms. Neither the back key nor a tap outside closes the
 * dialog, so only its two buttons can close it.
 */
package com.zalsatec.ykds.ctrl.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.common.Utility;
import com.norvelor.live.R;

public class ReWifiDeviceNameDialog extends Dialog implements View.OnClickListener {


    private EditText name;
    private Button confirm, cancel;
    private CallBackDialog backDialog;
    private String defaultName;
    private Context context;

    public ReWifiDeviceNameDialog(Context context, String defaultName) {
        super(context, R.style.dialog);
        this.defaultName = defaultName;
        this.context = context;
    }

    public void setBackDialog(CallBackDialog backDialog) {
        this.backDialog = backDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yk_ctrl_alert_wifi_device_dialog);

        name = (EditText) findViewById(R.id.device_nname);
        confirm = (Button) findViewById(R.id.confirm);
        cancel = (Button) findViewById(R.id.cancel);

        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);

        // The default name is filled in only when one was given; otherwise the field keeps
        // whatever text the layout provides.
        if (!Utility.isEmpty(defaultName)) {
            name.setText(defaultName);
        }
        // Moves the cursor to the end so typing adds to the existing name; for example, "Cam1"
        // puts it at index 4. Selection works only on a Spannable, hence the instanceof check.
        CharSequence text = name.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    @Override
    public void show() {
        setCanceledOnTouchOutside(false);
        super.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.confirm) {
            String nameString = name.getText().toString();
            if (!Utility.isEmpty(nameString)) {
                // If the name is unchanged, the dialog closes without calling back, so callers
                // never see a rename that changes nothing.
                if (nameString.equals(defaultName)) {
                    dismiss();
                    return;
                }
                // With no callback registered, a changed name leaves the dialog open.
                if (!Utility.isEmpty(backDialog)) {
                    backDialog.callBack(nameString);
                    dismiss();
                }
            }
        } else if (id == R.id.cancel) {
            dismiss();
        }
    }

    /**
     * Left empty so the back key does not close the dialog.
     */
    @Override
    public void onBackPressed() {
    }

    public interface CallBackDialog {
        public void callBack(String name);
    }

}
