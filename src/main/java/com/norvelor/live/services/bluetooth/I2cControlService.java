/*
 * Polls the USB transmitter in Contants.mTg for captured IR code data on a worker thread and
 * reports to the Handler set through setmHandler, which must be set before startLister.
 * startLister cancels any running poll and starts a new one. Each poll reads 110-byte buffers for
 * up to 15 seconds. It sends ANGDA_GETED_MESSAGE with the buffer on the first read longer than one
 * byte, or ANGDA_TIME_OUT when time runs out. stop cancels the current poll, and close also drops
 * the thread.
 */
package com.norvelor.live.services.bluetooth;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.norvelor.live.Contants;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.Utility;

/**
 * 编码采集服务
 */

public class I2cControlService {

	private final static String TAG = "I2cControlService";
	private Handler mHandler;
	private KeyLearnThread mKeyLearnThread;
	private static I2cControlService i2cControlService;

	private I2cControlService() {
	};

	public static I2cControlService getInstance() {
		if (i2cControlService == null) {
			synchronized (I2cControlService.class) {
				i2cControlService = new I2cControlService();
			}
		}
		return i2cControlService;
	}

	public void startLister() {
		stop();
		mKeyLearnThread = new KeyLearnThread();
		mKeyLearnThread.start();
	}

	public Handler getmHandler() {
		return mHandler;
	}

	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

	private class KeyLearnThread extends Thread {

		/**
		 * Volatile so that stop or close on another thread is seen by the polling loop. The loop
		 * checks it before each read and again before sending.
		 */
		private volatile boolean mCancelled;

		private void cancel() {
			mCancelled = true;
		}

		@Override
		public void run() {
			try {
				sleep(1);
				long startTime = SystemClock.elapsedRealtime();
				// 最多轮询 15 秒等待采集数据
				do {
					if (mCancelled) {
						return;
					}
					byte[] buffer = new byte[110];

					// A read of more than one byte counts as captured data. The buffer is sent as
					// ANGDA_GETED_MESSAGE and polling stops.
					if (Contants.mTg.read(buffer, buffer.length) > 1 && !mCancelled) {
						Message message = new Message();
						message.what = ControlHandler.ANGDA_GETED_MESSAGE;
						message.obj = buffer;
						mHandler.sendMessage(message);
						return;
					}
				} while (SystemClock.elapsedRealtime() - startTime < 15000);
				// A cancel that lands during the last read suppresses the timeout message.
				if (mCancelled) {
					return;
				}
				Message message = mHandler.obtainMessage();
				message.what = ControlHandler.ANGDA_TIME_OUT;
				mHandler.sendMessage(message);
				Log.i(TAG, "I2cControlService start");

			} catch (InterruptedException e) {
				e.printStackTrace();
				// An interrupted start-up sleep is also reported as a timeout.
				Message message = mHandler.obtainMessage();
				message.what = ControlHandler.ANGDA_TIME_OUT;
				mHandler.sendMessage(message);
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			}
		}

	}

	public synchronized void stop() {
		if (!Utility.isEmpty(mKeyLearnThread)) {
			mHandler.removeCallbacks(mKeyLearnThread);
			mKeyLearnThread.cancel();
		}
	}

	public synchronized void close() {
		if (!Utility.isEmpty(mKeyLearnThread)) {
			mHandler.removeCallbacks(mKeyLearnThread);
			mKeyLearnThread.cancel();
			mKeyLearnThread = null;
		}
	}
}
