/*
 * Dialog shown after a remote key has been learned, letting the user test the learned command,
 * learn it again or accept it. The constructor pulls the control, key, button look and device type
 * from a ControlUtil. show then builds the layout in a fixed order and wires one shared click
 * handler to all three buttons. Accepting saves the key and copies the shared Contants.dataByte
 * value into the control's data under that key. For "uei" connections, the constructor may already
 * have set that value from the stored key mapping.
 */
package com.norvelor.live.controls;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.norvelor.live.Contants;
import com.norvelor.live.R;
import com.norvelor.live.dal.SQLiteDALKeyMapValue;
import com.zalsatec.ykds.ctrl.model.KeyMapValue;
import com.norvelor.live.entities.RemoteControl;
import com.norvelor.live.services.bluetooth.ControlUtil;
import com.norvelor.live.services.bluetooth.RemoteControlUtil;
import com.norvelor.live.services.bluetooth.SendCommandOfAirCondition;
import com.norvelor.live.services.bluetooth.ServeForRemoteControl;
import com.norvelor.live.utils.PhoneUtil;
import com.norvelor.live.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class StudyTestDialog extends Dialog {

    private Button testBtn;
    private Button studyAgain;
    private Button studySucess;
    private Context mContext;
    private ImageView studyImg;

    private int typeOfInt;

    private PromptDialog mPromptDialog;

    private RemoteControl control;
    private ControlUtil controlUtil;

    private SQLiteDALKeyMapValue keyMapValue;
    private boolean isUEI = false;
    private String key;
    private String resText;
    private int resid;
    private SendCommandOfAirCondition mSendCommandOfAirCondition;

    public StudyTestDialog(ControlUtil mControlUtil) {
        super(mControlUtil.getContext(), R.style.rcdialog);

        // The ControlUtil context must be an Activity, since it is cast here and used as the
        // dialog's owner.
        setOwnerActivity((Activity) mControlUtil.getContext());
        controlUtil = mControlUtil;
        control = controlUtil.getControl();
        mContext = mControlUtil.getContext();
        key = controlUtil.getKeysData().getKey();
        resid = controlUtil.getResid();
        resText = controlUtil.getResText();
        keyMapValue = new SQLiteDALKeyMapValue(mContext);
        String type = control.getRcSBType();
        // Numeric device type; a value of 7 makes initVariable create the air-conditioner command
        // sender.
        typeOfInt = Utility.CInt(type, 0);
        if ("uei".equals(control.getConnType())) {
            isUEI = true;
            // Looks up the stored mapping for this key and, when Utility.isEmpty does not flag it,
            // writes its key id as text into the shared Contants.dataByte, the value stored later
            // on acceptance.
            KeyMapValue mapValue = keyMapValue.getKeyMapValueByValue(key);
            if(!Utility.isEmpty(mapValue)){
                Contants.dataByte = mapValue.getKeyId()+"";
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        // Order matters here. The content view must be set before initLayout looks up the buttons,
        // and arrayResid must build list before initVariable reaches needFind through
        // setImgForButton.
        setContentView(R.layout.testablert);
        PhoneUtil.playAlert(mContext);
        arrayResid();
        initLayout();
        initVariable();
        setListener();
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void initLayout() {
        testBtn = (Button) findViewById(R.id.test_btn);
        studyAgain = (Button) findViewById(R.id.study_again);
        studySucess = (Button) findViewById(R.id.study_sucess);
        studyImg=(ImageView) findViewById(R.id.study_img);
    }

    private void initVariable() {
        // The IR illustration is swapped in only when isIRIndevice returns 1.
        if(RemoteControlUtil.isIRIndevice(mContext)==1){
            studyImg.setImageResource(R.drawable.study_img_ir);
        }
        if (typeOfInt == 7) {
            // Created only for type 7; for every other type the field stays null and testStudy
            // receives null.
            mSendCommandOfAirCondition = new SendCommandOfAirCondition(mContext,
                    controlUtil);
        }
        setImgForButton();
    }

    // 设置按钮
    private void setImgForButton() {
        // Backgrounds listed by arrayResid (standstyle) and squarebtnstyle are both replaced by
        // okstyle, so a key drawn with standstyle shows the okstyle background here.
        if (needFind(resid) || resid == R.drawable.squarebtnstyle) {
            resid = R.drawable.okstyle;
        }
        testBtn.setBackgroundResource(resid);
        // Empty text or the text "flag" leaves the button's layout text in place.
        if (!Utility.isEmpty(resText) && !resText.equals("flag")) {
            testBtn.setText(resText);
        }
    }

    public void setPromptDialog(PromptDialog promptDialog) {
        mPromptDialog = promptDialog;
    }

    public PromptDialog getPromptDialog() {
        return mPromptDialog;
    }

    private void setListener() {
        testBtn.setOnClickListener(new ButtonOnClickListener());
        studyAgain.setOnClickListener(new ButtonOnClickListener());
        studySucess.setOnClickListener(new ButtonOnClickListener());
    }

    class ButtonOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.test_btn:
                    PhoneUtil.playVibrate(mContext);
                    RemoteControlUtil.testStudy(mContext, typeOfInt, mSendCommandOfAirCondition, isUEI);
                    break;
                case R.id.study_again:
                    // Retrying closes this dialog, reopens the prompt dialog if one was set, and
                    // then sends the pick command through ServeForRemoteControl.
                    dismiss();
                    if (!Utility.isEmpty(mPromptDialog)) {
                        mPromptDialog.show();
                    }
                    ServeForRemoteControl.sendPickCommand(mContext);
                    break;
                case R.id.study_sucess:
                    // Without a key nothing is saved, but both dialogs are still closed.
                    if (key != null) {
                        RemoteControlUtil.saveData(mContext, key, control);
                        // Stores whatever Contants.dataByte holds at this moment under the key in
                        // the control's data map.
                        controlUtil.getControlData().getData().put(key, Contants.dataByte);
                    }
                    dismiss();
                    if (!Utility.isEmpty(mPromptDialog)) {
                        // Both dismiss and cancel are called, so the prompt dialog closes together
                        // with this one.
                        mPromptDialog.dismiss();
                        mPromptDialog.cancel();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    private List<Integer> list;

    public void arrayResid() {
        list = new ArrayList<Integer>();
        list.add(R.drawable.standstyle);
    }

    /**
     * Reports whether a background resource is in the list built by arrayResid; list stays null
     * until arrayResid has run.
     */
    public boolean needFind(int resid) {
        return (list.contains(resid));
    }

}
