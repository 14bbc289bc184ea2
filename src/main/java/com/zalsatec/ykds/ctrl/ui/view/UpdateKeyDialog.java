/*
 * A centred PopupWindow with an EditText and OK/Cancel buttons for renaming a key. Construction
 * inflates the layout, sizes the window from the screen width, finds the widgets, then wires the
 * buttons. Wiring must come after the widgets are found. Callers prefill the text with
 * setEditTextValue and register an UpDateKeyNameDialog. When oKOnClick fires, they read the
 * entered text through getmEditText. Either button closes the window.
 */
package com.zalsatec.ykds.ctrl.ui.view;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.common.Utility;
import com.norvelor.live.R;
import com.zalsatec.ykds.sys.utils.Logger;

public class UpdateKeyDialog implements View.OnClickListener{

    private Activity mActivity;
    private LayoutInflater inflater;
    private PopupWindow abortWindow;
    private EditText mEditText;

    private Button okBtn, cancelBtn;
    private UpDateKeyNameDialog upDateKeyNameDialog;

    public UpdateKeyDialog(Activity mActivity) {
        this.mActivity = mActivity;
        inflater = LayoutInflater.from(mActivity);
        init();
    }

    private void init() {
        if (abortWindow == null) {
            View view = inflater.inflate(R.layout.yk_ctrl_update_key, null);
            //得到屏幕的分辨率
            DisplayMetrics dm = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Both sides come from the screen width, using integer division. On a 1080-pixel-wide
            // screen the window is 810 by 540 pixels.
            abortWindow = new PopupWindow(view, dm.widthPixels * 3 / 4, dm.widthPixels * 1 / 2);
            initView(view);
            abortWindow.setFocusable(true);
            abortWindow.setOutsideTouchable(true);
            // With setOutsideTouchable(true), setting a background drawable lets a touch outside
            // the popup close it.
            abortWindow.setBackgroundDrawable(mActivity.getResources().getDrawable(android.R.color.transparent));
            bindWidgetListener();
        }
    }

    public EditText getmEditText() {
        return mEditText;
    }

    /**
     * An empty value is ignored and the previous text stays. A non-empty value replaces the text
     * and moves the cursor to its end; for example, "Power" puts it at 5.
     */
    public void setEditTextValue(String value) {
        if (!Utility.isEmpty(value)) {
            Logger.e("UpdateKeyDialog","length:" + value.length());
            Logger.i("wave","value:" + value);
            mEditText.setText(value);
            try {
                mEditText.setSelection(value.length());
            } catch (Exception e) {

            }
        }
    }

    public void setUpDateKeyNameDialog(UpDateKeyNameDialog upDateKeyNameDialog) {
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
        int id = v.getId();
        if (id == R.id.ok) {
            // The callback runs before dismiss, so it can still read the EditText. It must be set
            // with setUpDateKeyNameDialog before OK is pressed.
            upDateKeyNameDialog.oKOnClick();
            dismiss();
        } else if (id == R.id.cancel) {
            dismiss();
        }
    }

    public void show(View view) {
        // Centres the window in the anchor view's window, whatever the view's own position.
        abortWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    public PopupWindow getAbortWindow() {
        return abortWindow;
    }

    public void dismiss() {
        abortWindow.dismiss();
    }

    public interface UpDateKeyNameDialog {
        public void oKOnClick();
    }

}
