/*
 * Shows a dialog while a remote key is being learned, naming the device kind and the key and
 * styling a test button from a resource id passed in. The constructor gathers the device id, key,
 * button resource and text from the ControlUtil and resolves the key's display name. Each show()
 * rebuilds the resource list, layout, texts and listener, in that order. When the phone type is 3,
 * initVariable posts a runnable that sends message 255 to the activity's handler after 6000 ms,
 * and onStop removes it again.
 */
package com.norvelor.live.controls;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvelor.live.R;
import com.norvelor.live.activity.ControlActivity;
import com.zalsatec.ykds.ctrl.model.emuns.key.DVDRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.STBRemoteControlDataKey;
import com.norvelor.live.services.bluetooth.ControlUtil;
import com.norvelor.live.services.bluetooth.I2cControlService;
import com.norvelor.live.services.bluetooth.RemoteControlUtil;
import com.norvelor.live.services.bluetooth.ServeForRemoteControl;
import com.norvelor.live.services.business.BusinessRemoteControl;
import com.norvelor.live.utils.BluetoothControlHandler;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.Utility;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 学习时弹出的提示对话框
 */
public class PromptDialog extends Dialog {

    private Button testBtn, exitStudy;
    private TextView promptIntoStudy, nowStudyKey;
    private String deviceId, key;
    private BusinessRemoteControl mBusinessRemoteControl;
    private String type, keyCH;
    private ImageView studyImg;
    private int typeOfInt;// type 的整数值
    private int PhoneType;

    private Handler mBluetoothControlHandler;
    private Context mContext;
    private int resid;
    private String resText;
    private LinearLayout testLinearLayout;
    private List<Integer> list;

    /**
     * Delay in milliseconds before mRunnable runs; it is used only when PhoneType is 3.
     */
    private long mTime = 6000;
    private String deviceType;// 获取对应的语言下的型号

    public PromptDialog(ControlUtil controlUtil) {
        super(controlUtil.getContext(), R.style.rcdialog);
        setOwnerActivity((Activity) controlUtil.getContext());
        this.deviceId = controlUtil.getDeviceId();
        this.mContext = controlUtil.getContext();
        this.key = controlUtil.getKeysData().getKey();
        this.resid = controlUtil.getResid();
        this.resText = controlUtil.getResText();
        // The context must be a ControlActivity whose handler is a BluetoothControlHandler;
        // otherwise one of the casts fails.
        mBluetoothControlHandler = (BluetoothControlHandler) ((ControlActivity) mContext)
                .getHandler();

        Log.e("deviceid", "提示页面的ID;" + deviceId);
        mBusinessRemoteControl = new BusinessRemoteControl(mContext);
        type = mBusinessRemoteControl.getDeviceType(deviceId);
        typeOfInt = Utility.CInt(type, 0);
        // Must run after typeOfInt is set, because the fallback key name depends on it.
        initKeyName(controlUtil, key);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private String getENType(String type) {
        String typeEN = "";
        List<String> arrayDeviceType;
        arrayDeviceType = Arrays.asList(mContext.getResources()
                .getStringArray(R.array.type));

        for (int i = 0; i < arrayDeviceType.size(); i++) {
            if (arrayDeviceType.get(i).startsWith(type)) {
                typeEN = arrayDeviceType.get(i).split(",")[1];
                break;
            }
        }
        return typeEN;
    }


    private void initKeyName(ControlUtil controlUtil, String key) {
        // The name comes first from the control data's key-name map, then from RemoteControlUtil
        // by type and key, and finally from the raw key itself; each step is used only when the
        // one before it is empty.
        keyCH = controlUtil.getControlData().getKeyName().get(key);
        if (Utility.isEmpty(keyCH)) {
            keyCH = RemoteControlUtil.getKeyCH(typeOfInt, key);
            if (Utility.isEmpty(keyCH)) {
                keyCH = key;
            }
        }
    }


    @Override
    public void show() {
        setContentView(R.layout.promptablert);
        // arrayResid must run before initVariable, since setImgForButton calls needFind, which
        // reads the list built there.
        arrayResid();
        initLayout();
        initVariable();
        setListener();
        Log.e("PromptDialog", "show");
        super.show();
    }

    @Override
    protected void onStop() {
        // Matches the condition under which initVariable posted the runnable, so a stopped dialog
        // does not send the delayed message.
        if (PhoneType == 3) {
            mBluetoothControlHandler.removeCallbacks(mRunnable);
        }
        Log.e("PromptDialog", "onStop");
        super.onStop();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void initLayout() {
        testLinearLayout = (LinearLayout) findViewById(R.id.test_ll);
        exitStudy = (Button) findViewById(R.id.exit_study);
        testBtn = (Button) findViewById(R.id.test_btn);
        nowStudyKey = (TextView) findViewById(R.id.key_of_now_study);
        promptIntoStudy = (TextView) findViewById(R.id.prompt_into_study);
        studyImg = (ImageView) findViewById(R.id.study_img);
    }

    private void initVariable() {
        try {
            Class<R.string> str = R.string.class;
            // Looks up the localized device name through the R.string field named by getENType; a
            // failing lookup is printed and leaves deviceType unchanged.
            Field field = str.getField(getENType(type));
            deviceType = mContext.getResources()
                    .getString(field.getInt(null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (typeOfInt != 1) {
            studyImg.setImageResource(R.drawable.other_study_img);
        }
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

        PhoneType = RemoteControlUtil.isIRIndevice(mContext);
        if (PhoneType == 1) {
            //通用红外设备
            studyImg.setImageResource(R.drawable.study_img_ir);
            Utility.setColorAndTextForTextView(mContext, promptIntoStudy,
                    R.string.prompt_study_content_ir, deviceType);
        } else if (PhoneType == 2) {
            Utility.setColorAndTextForTextView(mContext, promptIntoStudy,
                    R.string.prompt_study_content, deviceType);
        } else {
            Utility.setColorAndTextForTextView(mContext, promptIntoStudy,
                    R.string.prompt_study_content, deviceType);
        }
        Log.e("keyCH", "keyCH");
        Utility.setColorAndTextForTextView(mContext, nowStudyKey,
                R.string.now_study_key, keyCH);
        setImgForButton();
        // PhoneType is kept in a field so onStop can check it; here it decides whether mRunnable
        // is scheduled on the activity handler.
        if (PhoneType == 3) {
            mBluetoothControlHandler.postDelayed(mRunnable, mTime);
        }
    }

    private void setImgForButton() {
        // When resid is in the list, which holds only standstyle, the background moves to the
        // surrounding layout and resid becomes 0, which clears the button's own background; the
        // field keeps 0, so a later show no longer matches. The square style is swapped for the
        // click-test style, and any other id is used as given.
        if (needFind(resid)) {
            resid = 0;
            testLinearLayout.setBackgroundResource(R.drawable.okstyle);
        } else if (resid == R.drawable.squarebtnstyle) {
            resid = R.drawable.clickteststyle;
        }
        testBtn.setBackgroundResource(resid);
        // A resText of "flag" keeps the layout's own button text.
        if (!resText.equals("flag")) {
            testBtn.setText(resText);
        }
    }

    private void setListener() {
        exitStudy.setOnClickListener(new ButtonOnClickListener());
    }

    class ButtonOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.exit_study:
                    // The I2C control service singleton is stopped only when isBlueTooth returns
                    // false; the dialog is then dismissed and cancelled.
                    if (!ServeForRemoteControl.isBlueTooth(mContext)) {
                        I2cControlService.getInstance().stop();
                    }
                    dismiss();
                    cancel();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 向列表之中添加资源id
     */
    public void arrayResid() {
        list = new ArrayList<Integer>();
        list.add(R.drawable.standstyle);
    }

    /**
     * Returns true when resid is in the list that arrayResid built; calling it before arrayResid
     * fails on the null list.
     */
    public boolean needFind(int resid) {
        boolean flag = false;
        if (list.contains(resid)) {
            flag = true;
        }
        return flag;
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mBluetoothControlHandler
                    .sendEmptyMessage(255);
        }
    };
}
