/*
 * Shows a modal dialog for entering a name, filled with the given default and with the cursor
 * after it. Pressing confirm hands the text to the registered callback and closes the dialog, but
 * only when the text is not empty and a callback is set. The back key and touches outside the
 * dialog do not close it.
 */
package com.norvelor.live.ctrl.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norvelor.live.R;
import com.norvelor.live.utils.Utility;

public class ReNameDialog extends Dialog implements View.OnClickListener {
	private EditText name;
	private Button confirm;
	private String defaultName;
	private CallBackDialog backDialog;
	public ReNameDialog(Context context,String defaultName) {
		super(context, R.style.dialog);
		this.defaultName = defaultName;
	}

	public void setBackDialog(CallBackDialog backDialog) {
		this.backDialog = backDialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog);
		name = (EditText) findViewById(R.id.device_nname);
		confirm = (Button) findViewById(R.id.confirm);
		confirm.setOnClickListener(this);
		// With an empty default, the field keeps whatever the layout provides.
		if (!Utility.isEmpty(defaultName)) {
			name.setText(defaultName);
		}
		Editable editText = name.getText();
		// Setting the selection at the text length puts the cursor after the prefilled text.
		if (editText instanceof Spannable) {
			Spannable spanText = (Spannable) editText;
			Selection.setSelection(spanText, editText.length());
		}
	}

	@Override
	public void show() {
		// Applied on every show, so touches outside never close the dialog.
		this.setCanceledOnTouchOutside(false);
		super.show();
	}

	@Override
	public void onBackPressed() {
		// the back key does not close this dialog
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm:
			String result = name.getText().toString();
			 // If the text is empty or no callback is set, the click does nothing and the dialog
			 // stays open.
			 if(!Utility.isEmpty(result)&&!Utility.isEmpty(backDialog)) {
	            	backDialog.callBack(result);
	            	// The callback runs before the dialog is dismissed.
	            	ReNameDialog.this.dismiss();
	            }
			break;

		default:
			break;
		}
	}

	public interface CallBackDialog {
		public void callBack(String result);
	}

}
