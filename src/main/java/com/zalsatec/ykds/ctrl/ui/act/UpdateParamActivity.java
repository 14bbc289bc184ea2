/*
 * Edits the stored names and models of one remote control and saves them. initComponent resolves
 * the views by name through ResourceManager and loads the control for the device id from
 * YKanDataUtils; initdata copies its fields into the text boxes and updatedata copies them back,
 * stores the record and syncs it. Confirming also broadcasts an intent and returns to
 * IrControlMainActivity; going back returns there as well but saves nothing.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.common.IrControlMainActivity;
import com.common.RotationActivity;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.driver.transfer.CalvirioDeviceData;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.sys.utils.ResourceManager;

public class UpdateParamActivity extends RotationActivity implements View.OnClickListener {


    private String deviceId;
    private RemoteControl currRemoteCtrl;
    private BusinessRemoteControl mBusinessRemoteControl;
    private EditText etShowName;
    private EditText etcnName;
    private EditText etenName;
    private EditText etControlModel;
    private EditText etDeviceName;
    private EditText etDeviceModel;
    private Button okbtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout, like every view here, is looked up by resource name rather than by a
        // generated R id.
        setContentView(ResourceManager.getIdByName(getApplicationContext(), ResourceManager.layout, "yk_ctrl_update_device_param"));
        initComponent();
        initdata();
        okbtn.setOnClickListener(this);
    }

    private void initComponent() {
        deviceId = YKanDataUtils.getdeviceId(this);
        mBusinessRemoteControl = new BusinessRemoteControl(this);
        // initdata and updatedata both dereference this record, so the id must name a stored
        // control.
        currRemoteCtrl = mBusinessRemoteControl.getRemoteControl(deviceId);
        TextView topCenter = (TextView) findViewById(ResourceManager.getIdByName(getApplicationContext(),
                ResourceManager.id, "top_center"));
        Button topright = (Button) findViewById(ResourceManager.getIdByName(getApplicationContext(),
                ResourceManager.id, "top_right"));
        // The right title button is hidden and the title is set to fixed text.
        topright.setVisibility(View.GONE);
        topCenter.setText("修改参数");
        etShowName = (EditText) findViewById(ResourceManager.getIdByName(getApplicationContext(), ResourceManager.id,
                "show_name"));
        etcnName = (EditText) findViewById(ResourceManager.getIdByName(getApplicationContext(), ResourceManager.id,
                "cn_name"));
        etenName = (EditText) findViewById(ResourceManager.getIdByName(getApplicationContext(), ResourceManager.id,
                "en_name"));
        etControlModel = (EditText) findViewById(ResourceManager.getIdByName(getApplicationContext(),
                ResourceManager.id, "control_model"));
        etDeviceName = (EditText) findViewById(ResourceManager.getIdByName(getApplicationContext(),
                ResourceManager.id, "device_name"));
        etDeviceModel = (EditText) findViewById(ResourceManager.getIdByName(getApplicationContext(),
                ResourceManager.id, "device_model"));
        okbtn = (Button) findViewById(ResourceManager.getIdByName(getApplicationContext(), ResourceManager.id, "okbtn"));
    }

    private void initdata() {
        // The show name is filled only when non-empty, with the cursor placed at its end; the
        // other fields are set without a check.
        if (!Utility.isEmpty(currRemoteCtrl.getRcName())) {
            etShowName.setText(currRemoteCtrl.getRcName());
            etShowName.setSelection(currRemoteCtrl.getRcName().length());
        }
        etcnName.setText(currRemoteCtrl.getRcNameCH());
        etenName.setText(currRemoteCtrl.getRcNameEN());
        // The control model box holds RcSBModel, device name holds RcSBName and device model holds
        // RcModel; updatedata writes them back in the same pairs, so changing one mapping means
        // changing the other.
        etControlModel.setText(currRemoteCtrl.getRcSBModel());
        etDeviceName.setText(currRemoteCtrl.getRcSBName());
        etDeviceModel.setText(currRemoteCtrl.getRcModel());
    }

    private void updatedata() {
        currRemoteCtrl.setRcName(etShowName.getText().toString());
        currRemoteCtrl.setRcNameCH(etcnName.getText().toString());
        currRemoteCtrl.setRcNameEN(etenName.getText().toString());
        currRemoteCtrl.setRcModel(etDeviceModel.getText().toString());
        currRemoteCtrl.setRcSBName(etDeviceName.getText().toString());
        currRemoteCtrl.setRcSBModel(etControlModel.getText().toString());
        // Saved locally first, then passed with the edited values to CalvirioDeviceData.sycDevice.
        mBusinessRemoteControl.updateRemoteControlByID(currRemoteCtrl);
        CalvirioDeviceData.sycDevice(this, currRemoteCtrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utility.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utility.onPause(this);
    }

    /**
     * Back does not return to the previous screen: it starts IrControlMainActivity and finishes,
     * discarding unsaved edits.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.setClass(this, IrControlMainActivity.class);
        startActivity(intent);
        finish();
        return;
    }

    public void clickLeft(View v) {
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Saves, sends a broadcast carrying isAction true, then opens the main control screen and
        // closes this one.
        if (v.getId() == okbtn.getId()) {
            updatedata();
            Intent intent = new Intent("com.pelvilix.remoteControls");
            intent.putExtra("isAction", true);
            sendBroadcast(intent);
            Intent intent2 = new Intent();
            intent2.setClass(this, IrControlMainActivity.class);
            startActivity(intent2);
            finish();
        }

    }

}
