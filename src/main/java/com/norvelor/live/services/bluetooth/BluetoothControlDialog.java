/*
 * Creates and shows the prompt, error and study-test dialogs for one ControlUtil and keeps the
 * latest of each for the getters. The error and test dialogs take the stored prompt dialog when
 * they lack one, so createPromptDialog should run first, or they receive null.
 */
package com.norvelor.live.services.bluetooth;

import com.norvelor.live.controls.ErrorDialog;
import com.norvelor.live.controls.PromptDialog;
import com.norvelor.live.controls.StudyTestDialog;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.Utility;

public class BluetoothControlDialog {

	private PromptDialog promptDialog;
	private StudyTestDialog testDialog;
	private ErrorDialog errorDialog;
	private ControlUtil mControlUtil;

	public PromptDialog getPromptDialog() {
		return promptDialog;
	}

	public StudyTestDialog getTestDialog() {
		return testDialog;
	}

	public ErrorDialog getErrorDialog() {
		return errorDialog;
	}

	/**
	 * Leaves the ControlUtil unset, and the create methods pass it on as null.
	 */
	public BluetoothControlDialog() {
		
	}

	public BluetoothControlDialog(ControlUtil controlUtil) {
		this.mControlUtil = controlUtil;
	}

	public void createPromptDialog() {
		promptDialog = new PromptDialog(mControlUtil);
		promptDialog.show();
	}
	
	public void createErrorDialog() {
		errorDialog = new ErrorDialog(mControlUtil);
		if (Utility.isEmpty(errorDialog.getPromptDialog())) {
			errorDialog.setPromptDialog(promptDialog);
		}
		errorDialog.show();
	}

	public void createTestDialog() {
		Log.i("wave","current deviceID"+mControlUtil.getDeviceId());
		testDialog = new StudyTestDialog(mControlUtil);
		if (Utility.isEmpty(testDialog.getPromptDialog())) {
			Log.e("BluetoothControlDialog", "testDialog:" + testDialog);
			testDialog.setPromptDialog(promptDialog);
		}
		testDialog.show();
	}

}
