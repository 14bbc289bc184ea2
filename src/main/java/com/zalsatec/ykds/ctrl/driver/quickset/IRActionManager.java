/*
 * Queues IR start and stop requests and sends them from a background thread through the Quickset
 * services held by UEIQuicksetAppManager. addIRCommand accepts a command only under queue rules
 * that keep at most three entries. The worker thread polls every 10 ms, takes the head, and calls
 * either the setup test functions, when DeviceId is 0 or less, or the control's sendIR or stopIR.
 * A lock guards the queue between callers and the worker. _working and the thread reference are
 * volatile, so starting a new thread retires the old loop.
 */
package com.zalsatec.ykds.ctrl.driver.quickset;

import android.os.RemoteException;

import com.uei.control.IRAction;
import com.uei.control.ISetup;
import com.uei.control.ResultCode;
import com.uei.encryption.helpers.CallerHelper;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class IRActionManager {
	/**
	 * FIFO shared between addIRCommand callers and the worker; every access happens under
	 * _commandQueueLock.
	 */
	private ArrayList<IRCommand> _commandQueue = new ArrayList<IRCommand>();
	private final Lock _commandQueueLock = new ReentrantLock();
	private static IRActionManager _Singleton = null;
	private CallerHelper _authenticator = new CallerHelper();
	private byte[] _encryptionKey = null;
	private volatile boolean _working = false;
	private volatile CommandThread _commandThread = null;
	
	public IRActionManager(byte[] encriptionKey)
	{
		_encryptionKey = encriptionKey;
		// The most recently constructed instance becomes the one getSingleton returns.
		_Singleton = this;
	}
	
	public static IRActionManager getSingleton() {
		return _Singleton;
	}
	
	/***
	 * Receive next IRCommand
	 * @return IRCommand the next command from the queue
	 */
	private IRCommand getNextIRCommand() {

		_commandQueueLock.lock();    
		IRCommand irCmd=null;		
		try{
			if (_commandQueue.size()>0)
			{
				// Takes the head, so commands run in the order they were added; returns null when
				// the queue is empty.
				irCmd= _commandQueue.remove(0);
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		finally {
			_commandQueueLock.unlock();
		}
		
		return irCmd;
	}	
	
	/***
	 * Add a new IR command to the sending queue
	 * @param irCmd The command to send
	 */
	public boolean addIRCommand(IRCommand irCmd) {
		
		boolean result = false;
		
		// A null command returns false without taking the lock.
		if (irCmd != null)
		{
			_commandQueueLock.lock();    
			
			try{
				int count = _commandQueue.size();
				boolean canAdd=false;
				
				if (count == 0)
				{
					canAdd=true;
				}
				else if (count == 1)
				{
					// With one entry, only the opposite kind is accepted: a start followed by
					// another start is rejected, but a start followed by a stop is accepted.
					canAdd = irCmd.IsStopIR != _commandQueue.get(count-1).IsStopIR;
				}
				else if (count == 2)
				{
					// With two entries, only a stop after a trailing start is accepted, e.g.
					// [stop, start] plus stop; at three or more entries nothing is added.
					canAdd = irCmd.IsStopIR && !_commandQueue.get(count-1).IsStopIR;
				}
				
				if ( canAdd )
				{
					_commandQueue.add(irCmd);
					result = true;
				}
			} 
			catch (Exception ex) {
				ex.printStackTrace();
			}
			finally {
				_commandQueueLock.unlock();
			}
		}
		
		return result;		
	}
	
	
	public void startManager() {
		startThread();
	}
	
	public void stopManager() {
		stopThread();
	}
	
	private void startThread() {
		try {
			// Retires any running loop first, so at most one worker acts on the queue.
			stopThread();
			
			_working = true;
			_commandThread = new CommandThread();
			_commandThread.start();
			
		} catch (Exception ex) {
			Logger.e(UEIQuicksetAppManager.LOGTAG, "startThread: " + ex.toString());
		}
	}   
	
	/**
	 * Only clears the flag and the reference. The old thread ends when its loop next reads
	 * _working and _commandThread.
	 */
	private void stopThread() {
		try {
			if(_commandThread != null) {
				_working = false;
				_commandThread = null;
			}
		} catch (Exception ex) {
			Logger.e(UEIQuicksetAppManager.LOGTAG, "stopThread: " + ex.toString());
		}
	}
	
	private class CommandThread extends Thread
	{
		@Override  
		public void run() {
			
			super.run();
			
			// The loop exits when _working is cleared or when a newer thread has replaced the
			// reference.
			while(_working && _commandThread == this)
			{
				try {
					IRCommand irCmd = getNextIRCommand();
					int result = 0;
					// The command is removed before the setup check, so it is dropped if setup is
					// null at that moment.
					ISetup setup = UEIQuicksetAppManager.getSetup();
					
					if (irCmd != null && setup != null)
					{
						if (irCmd.IsStopIR)
						{
							try 
							{
								Logger.d(UEIQuicksetAppManager.LOGTAG, " -- testStopIrFunction");
								// A DeviceId of 0 or less selects the setup test functions with
								// session and authentication key; a positive id goes through the
								// control interface.
								if (irCmd.DeviceId <=0)
								{
									result = UEIQuicksetAppManager.getSetup().testFunctionStopIR(UEIQuicksetAppManager.getSession(), getAuthenticationKey());
								}
								else
								{
									result = UEIQuicksetAppManager.getControl().stopIR();
								}
							} 
							catch (RemoteException e) 
							{
								e.printStackTrace();
								Logger.d(UEIQuicksetAppManager.LOGTAG, "Stop IR failed: " + e.getMessage());
							}
						}
						else
						{
							try 
							{
								if (irCmd.DeviceId <=0)
								{
									Logger.d(UEIQuicksetAppManager.LOGTAG, " -- testStartIrFunction: Id = " + irCmd.KeyId +  " ByKeyId=" + irCmd.IsKeyId);
									
									if (irCmd.IsKeyId)
									{
										result = UEIQuicksetAppManager.getSetup().testFunctionByKeyIdStartIR(UEIQuicksetAppManager.getSession(), getAuthenticationKey(), irCmd.KeyId);
									}
									else
									{
										result = UEIQuicksetAppManager.getSetup().testFunctionStartIR(UEIQuicksetAppManager.getSession(), getAuthenticationKey(), irCmd.KeyId);
									}									
								}
								else
								{
									Logger.d(UEIQuicksetAppManager.LOGTAG, " -- Send IR: Id = " + irCmd.KeyId);
									
									IRAction irAction=new IRAction(irCmd.DeviceId, irCmd.KeyId, 0);

									result=UEIQuicksetAppManager.getControl().sendIR(irAction);
								}
							} 
							catch (RemoteException e) 
							{
								e.printStackTrace();
								Logger.d(UEIQuicksetAppManager.LOGTAG, "Send IR failed: " + e.getMessage());
							}
						}
						
						// A non-zero result is logged, and the code 6 additionally triggers a
						// session renewal before the next command.
						if( result != 0 ) 
						{
							Logger.e(UEIQuicksetAppManager.LOGTAG, "Result =  " + ResultCode.getString(result));
							if ( result == 6) {
								UEIQuicksetAppManager.renewSession();
							} 
						}
					}
				}				
				catch (Exception ex) {
					Logger.e(UEIQuicksetAppManager.LOGTAG, "IR execution: " + ex.toString());
				}   			
				
				try 
				{
					// This sleep sets the 10 ms polling interval and also applies when the queue
					// is empty.
					Thread.sleep(10);
				} 			
				catch (Exception ex)
				{
					Logger.e(UEIQuicksetAppManager.LOGTAG, ex.toString());
				}
			}
		} 
	}

	private String getAuthenticationKey()
	{
		// The key is encrypted again on each call, from the bytes passed to the constructor.
		return _authenticator.getEncryptedStringBase64(_encryptionKey);
	} 

}
