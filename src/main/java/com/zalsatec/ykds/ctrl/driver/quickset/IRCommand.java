/*
 * Plain holder for one queued IR request; the constructor never sets IsKeyId, so it stays false
 * unless changed afterwards.
 */
package com.zalsatec.ykds.ctrl.driver.quickset;

public class IRCommand {
	public int DeviceId =0;
	public int KeyId =0;
	public boolean IsStopIR = false;
	public boolean IsKeyId = false;
		
	public IRCommand(int did, int kid, boolean stopIr)
	{
		DeviceId = did;
		KeyId = kid;
		IsStopIR = stopIr;
	}		
	
}
