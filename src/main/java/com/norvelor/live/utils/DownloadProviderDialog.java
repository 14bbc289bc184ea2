/*
 * Shows the download-channel prompt from its layout and reports the user's choice through
 * ProviderBinderDialog. OK hands the dialog itself to the listener and leaves it open. Cancel and
 * Back both call binderCannel, and the dialog closes.
 */
package com.norvelor.live.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.norvelor.live.R;

public class DownloadProviderDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "DownloadProviderDialog";
    private Context                 mContext;
    private Button                  mButtonUnOk;
    private Button                  mButtonOk;
    ProviderBinderDialog mProviderBinderDialog;

    public DownloadProviderDialog(Context context, ProviderBinderDialog providerBinderDialog) {
        super(context, R.style.provider_dialog);
        mContext = context;
        mProviderBinderDialog = providerBinderDialog;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate, and the buttons are looked up only after
        // that, so initLayout depends on this order.
        setContentView(R.layout.download_channel_prompt);
        super.onCreate(savedInstanceState);
        initLayout();
        bindWidgetListener();
    }

    public void initLayout() {
        mButtonOk = (Button) findViewById(R.id.ok);
        mButtonUnOk = (Button) findViewById(R.id.unok);
    }

    private void bindWidgetListener() {
        mButtonOk.setOnClickListener(this);
        mButtonUnOk.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        // The default handling closes the dialog before the listener is told of the cancel.
        super.onBackPressed();
        if (mProviderBinderDialog != null)
            mProviderBinderDialog.binderCannel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The dialog stays open here, and the receiver must dismiss it using the dialog it
            // receives.
            case R.id.ok:
                if (mProviderBinderDialog != null)
                    mProviderBinderDialog.binderOK(this);
                break;
            case R.id.unok:
                // Unlike OK, cancel always dismisses, even when no listener is set.
                if (mProviderBinderDialog != null)
                    mProviderBinderDialog.binderCannel();
                dismiss();
                break;
        }
    }


    /**
     * binderOK receives the dialog so the receiver can control when it closes.
     */
    public interface ProviderBinderDialog {
        void binderOK(DownloadProviderDialog dialog);

        void binderCannel();
    }
}
