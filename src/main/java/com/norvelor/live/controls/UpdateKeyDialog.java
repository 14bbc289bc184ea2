/*
 * Popup for editing a key name. The constructor inflates the layout once into a focusable
 * PopupWindow that show centers on the parent. Callers fill the text with setEditTextValue, read
 * it through getmEditText, and are notified through UpDateKeyNameDialog when OK is pressed. Both
 * buttons close the popup, and OK calls the listener first.
 */
package com.norvelor.live.controls;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.norvelor.live.R;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.Utility;

public class UpdateKeyDialog implements View.OnClickListener {
    private UpDateKeyNameDialog upDateKeyNameDialog;
    private Activity mActivity;
    private LayoutInflater inflater;
    private EditText mEditText;
    private Button okBtn;
    private Button cancelBtn;
    private PopupWindow abortWindow;

    public UpdateKeyDialog(Activity mActivity) {
        this.mActivity = mActivity;
        inflater = LayoutInflater.from(mActivity);
        init();
    }

    private void init() {
        // The null check keeps the popup to a single instance; the constructor is the only caller.
        if (abortWindow == null) {
            View view = inflater.inflate(R.layout.update_key, null);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay()
                    .getMetrics(displayMetrics);
            // Both sizes come from the screen width using integer math: a screen 1080 pixels wide
            // gives an 810 by 540 window.
            abortWindow = new PopupWindow(view, displayMetrics.widthPixels * 3/4,
                    displayMetrics.widthPixels * 1/2);
            initView(view);
            abortWindow.setFocusable(true);
            abortWindow.setOutsideTouchable(true);
            abortWindow.setBackgroundDrawable(mActivity.getResources().getDrawable(R.color.transparent));
            bindWidgetListener();
        }

    }

    public EditText getmEditText() {
        return mEditText;
    }

    public void setEditTextValue(String editTextValue) {

        // Null or empty values leave the field as it is; otherwise the text is set and the cursor
        // moves to its end.
        if (!Utility.isEmpty(editTextValue)) {
            Log.e("UpdateKeyDialog","length:"+editTextValue.length());
            Log.i("wave", "value:"+editTextValue);
            mEditText.setText(editTextValue);
            mEditText.setSelection(editTextValue.length());
        }
    }

    public void setUpDateKeyNameDialog(
            UpDateKeyNameDialog upDateKeyNameDialog) {
        this.upDateKeyNameDialog = upDateKeyNameDialog;
    }

    private void initView(View view) {
        mEditText = (EditText) view.findViewById(R.id.key_name);
        okBtn = (Button) view.findViewById(R.id.ok);
        cancelBtn = (Button) view.findViewById(R.id.cancel);
    }

    private void bindWidgetListener() {
        okBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                // The listener must be set with setUpDateKeyNameDialog before OK is pressed, since
                // it is called without a null check. It runs before the popup closes, so it can
                // still read the edit text.
                upDateKeyNameDialog.oKOnClick();
                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    public void show(View parent) {
        abortWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public PopupWindow getAbortWindow() {
        return abortWindow;
    }

    public void dismiss() {
        abortWindow.dismiss();
    }

    /**
     * Callback fired when the user confirms the new name with OK.
     */
    public interface UpDateKeyNameDialog {
        public void oKOnClick();
    }

}
