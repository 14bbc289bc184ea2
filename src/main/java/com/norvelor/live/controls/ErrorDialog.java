/*
 * Shows a dialog after a failed learning attempt, naming the device kind and listing likely
 * causes, with one button to quit and one to retry. The constructor reads the device id, key and
 * device type once from the ControlUtil. Each show() then sets the layout, looks up the views,
 * fills the texts and attaches the listeners, in that order. The dialog works with a PromptDialog
 * set through setPromptDialog: quitting dismisses both, while retrying hides this one, shows the
 * prompt again and sends a new pick command.
 */
package com.norvelor.live.controls;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.model.emuns.key.DVDRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.STBRemoteControlDataKey;
import com.norvelor.live.services.bluetooth.ControlUtil;
import com.norvelor.live.services.bluetooth.RemoteControlUtil;
import com.norvelor.live.services.bluetooth.ServeForRemoteControl;
import com.norvelor.live.services.business.BusinessRemoteControl;
import com.norvelor.live.utils.Utility;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/**
 * 学习错误弹出提示对话框
 */
public class ErrorDialog extends Dialog {
    private Button dropOut, studyAgain;
    private TextView failReasonOne, failReasonTwo, failReasonThree;
    private ImageView studyImg;
    private String deviceId, key, type;
    private BusinessRemoteControl mBusinessRemoteControl;
    private Context mContext;
    private PromptDialog mPromptDialog;
    private int typeOfInt;
    private String deviceType;// 获取对应的语言下的型号


    /**
     * The context from controlUtil must be an Activity, since it is cast for setOwnerActivity;
     * typeOfInt is the integer form of the device type that initVariable compares against 1 and 3.
     */
    public ErrorDialog(ControlUtil controlUtil) {
        super(controlUtil.getContext(), R.style.rcdialog);
        setOwnerActivity((Activity) controlUtil.getContext());
        this.deviceId = controlUtil.getDeviceId();
        this.mContext = controlUtil.getContext();
        this.key = controlUtil.getKeysData().getKey();
        mBusinessRemoteControl = new BusinessRemoteControl(mContext);
        type = mBusinessRemoteControl.getDeviceType(deviceId);
        typeOfInt = Utility.CInt(type, 0);

    }

    /**
     * 设置类型，使获取不同语言tag 下的数据
     */
    private String getENType(String type) {
        String typeEN = "";
        List<String> arrayDeviceType;
        arrayDeviceType = Arrays.asList(mContext.getResources()
                .getStringArray(R.array.type));

        // Returns the text after the first comma of the first type-array entry that begins with
        // type, for example type "5" with entry "5,abc" gives "abc"; only the prefix is compared,
        // so "5" would also match an entry starting "50" if that came first.
        for (int i = 0; i < arrayDeviceType.size(); i++) {
            if (arrayDeviceType.get(i).startsWith(type)) {
                typeEN = arrayDeviceType.get(i).split(",")[1];
                break;
            }
        }
        return typeEN;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void show() {
        // The layout is set here rather than in onCreate, so the views are looked up afresh on
        // each show and exist before initVariable writes to them.
        setContentView(R.layout.errorblert);

        initLayout();
        initVariable();
        setListener();
        super.show();
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 设置提示框对象
     */
    public void setPromptDialog(PromptDialog promptDialog) {
        this.mPromptDialog = promptDialog;
    }


    /**
     * 得到提示框对象
     */
    public PromptDialog getPromptDialog() {
        return mPromptDialog;
    }

    private void initLayout() {
        dropOut = (Button) findViewById(R.id.drop_out);
        studyAgain = (Button) findViewById(R.id.study_again);
        failReasonTwo = (TextView) findViewById(R.id.fail_reason_two);
        failReasonOne = (TextView) findViewById(R.id.fail_reason_one);
        studyImg = (ImageView) findViewById(R.id.study_img);
        failReasonThree = (TextView) findViewById(R.id.fail_reason_three);
    }

    private void initVariable() {

        try {
            Class<R.string> str = R.string.class;
            // Resolves the R.string field whose name getENType returns, so the device name follows
            // the current language; if the field or resource lookup throws, the trace is printed
            // and deviceType keeps its previous value.
            Field field = str.getField(getENType(type));
            deviceType = mContext.getResources()
                    .getString(field.getInt(null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For type 1 with the TVPOWER or SIGNAL key, and for type 3 with TITLE or POWER, the
        // reasons name a fixed literal label instead of the looked-up device name.
        if (typeOfInt == 1
                && (key.equals(STBRemoteControlDataKey.TVPOWER.getKey())
                || key.equals(STBRemoteControlDataKey.SIGNAL.getKey()))) {
            deviceType = "电视机";
        }
        if (typeOfInt == 3
                && (key.equals(DVDRemoteControlDataKey.TITLE.getKey())
                || key.equals(DVDRemoteControlDataKey.POWER.getKey()))) {
            deviceType = "电视机";
        }
        Utility.setColorAndTextForTextView(mContext, failReasonTwo,
                R.string.fail_reason_two, deviceType);
        //安卓设备红外类型
        int PhoneType = RemoteControlUtil.isIRIndevice(mContext);
        // A result of 1 switches to the IR image and IR wording; every other value keeps the
        // layout's image and uses the default texts.
        if (PhoneType == 1) {
            //通用红外设备
            studyImg.setImageResource(R.drawable.study_img_ir);
            failReasonThree.setText(R.string.fail_reason_three_ir);
            Utility.setColorAndTextForTextView(mContext, failReasonOne,
                    R.string.fail_reason_one_ir, deviceType);
        } else if (PhoneType == 2) {
            failReasonThree.setText(R.string.fail_reason_three);
            Utility.setColorAndTextForTextView(mContext, failReasonOne,
                    R.string.fail_reason_one, deviceType);
        } else {
            failReasonThree.setText(R.string.fail_reason_three);
            Utility.setColorAndTextForTextView(mContext, failReasonOne,
                    R.string.fail_reason_one, deviceType);
        }
    }

    public void setListener() {
        dropOut.setOnClickListener(new ButtonOnClickListener());
        studyAgain.setOnClickListener(new ButtonOnClickListener());
    }

    class ButtonOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // On quit the prompt dialog is dismissed before this one; on retry this dialog closes,
            // the prompt is shown again and only then is the pick command sent, so the prompt is
            // visible while learning restarts. Any other id is ignored.
            switch (v.getId()) {
                case R.id.drop_out:
                    if (!Utility.isEmpty(mPromptDialog)) {
                        mPromptDialog.dismiss();
                    }
                    dismiss();
                    break;
                case R.id.study_again:
                    dismiss();
                    if (!Utility.isEmpty(mPromptDialog)) {
                        mPromptDialog.show();
                    }
                    ServeForRemoteControl.sendPickCommand(mContext);
                    break;
                default:
                    break;
            }
        }
    }
}
