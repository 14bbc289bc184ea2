/*
 * Prompts for a name in an edit field prefilled with defaultName and passes the entered text to
 * the CallBackDialog set through setBackDialog. The back key and touches outside are ignored, so
 * the dialog closes only through its buttons.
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

public class ReNameDialog extends Dialog implements View.OnClickListener {
    private EditText name;
    private Button confirm;
    private Button cancel;
    private CallBackDialog backDialog;
    private String defaultName;
    private Context context;

    public ReNameDialog(Context context, String defaultName) {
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
        setContentView(R.layout.yk_ctrl_alert_dialog);
        name = (EditText) findViewById(R.id.device_nname);
        confirm = (Button) findViewById(R.id.confirm);
        cancel = (Button) findViewById(R.id.cancel);
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);

        if(!Utility.isEmpty(defaultName)) {
            name.setText(defaultName);
        }
        // Setting the selection at the text length leaves the cursor after the prefilled name.
        CharSequence text = name.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable)text;
            Selection.setSelection(spanText, text.length());
        }

    }
    public void show() {
        setCanceledOnTouchOutside(false);
        super.show();
    }
    /**
     * On confirm, empty text is ignored, and any other text, even one equal to defaultName, goes
     * to the callback before the dialog closes. If Utility.isEmpty reports no callback, confirm
     * leaves the dialog open. Cancel always dismisses.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.confirm:
                String nameT = name.getText().toString();
                if(Utility.isEmpty(nameT)) {
                    return;
                }
                if(!Utility.isEmpty(backDialog)) {
                    backDialog.callBack(nameT);
                    dismiss();
                }

                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }
    /**
     * Left empty, so the back key does not dismiss the dialog.
     */
    @Override
    public void onBackPressed() {
    }
    public interface CallBackDialog {
        void callBack(String name);
    }
}
