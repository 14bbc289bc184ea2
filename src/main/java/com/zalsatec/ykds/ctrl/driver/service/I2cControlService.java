/*
 * Runs a single background reader that polls Contants.mTg for learned code and reports the result
 * to the Handler set through setmHandler, normally a ControlHandler. The handler must be set
 * before startLister, stop or close, since the thread posts to it and both stop paths call
 * removeCallbacks on it. startLister cancels any running reader before starting a fresh one. stop
 * cancels the reader but keeps the reference, while close also clears it.
 */
package com.zalsatec.ykds.ctrl.driver.service;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.common.Contants;
import com.common.Utility;
import com.zalsatec.ykds.sys.utils.Logger;

public class I2cControlService {
    private com.zalsatec.ykds.ctrl.driver.service.I2cControlService.KeyLearnThread mKeyLearnThread;
    private Handler mHandler;
    private static final String TAG = "I2cControlService";
    private static com.zalsatec.ykds.ctrl.driver.service.I2cControlService i2cControlService = null;

    private I2cControlService() {
    }

    public static com.zalsatec.ykds.ctrl.driver.service.I2cControlService getInstance() {
        // The single instance is created on the first call.
        if (i2cControlService == null) {
            synchronized (I2cControlService.class) {
                i2cControlService = new I2cControlService();
            }
        }
        return i2cControlService;
    }

    /**
     * Each call stops the reader thread of the previous call and starts a new one.
     */
    public void startLister() {
        stop();
        mKeyLearnThread = new com.zalsatec.ykds.ctrl.driver.service.I2cControlService.KeyLearnThread();
        mKeyLearnThread.start();
    }

    public Handler getmHandler() {
        return mHandler;
    }

    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    /**
     * Cancelling only sets a flag, so a reader blocked in read finishes that call before it exits,
     * and it posts nothing afterwards.
     */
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

    /**
     * Polls the reader until it returns more than one byte or 15 seconds of elapsedRealtime pass.
     * Each run sends one message, either ANGDA_GETED_MESSAGE or ANGDA_TIME_OUT, unless it is
     * cancelled or an exception other than an interrupt occurs, which is only logged.
     */
    private class KeyLearnThread extends Thread {
        private volatile boolean mCancelled;

        private void cancel() {
            mCancelled = true;
        }

        @Override
        public void run() {
            try {
                Thread.sleep(1);
                // 15 seconds in milliseconds, measured with elapsedRealtime, which keeps counting
                // through device sleep and is not moved by wall-clock changes.
                final int maxWaitTime = 1000 * 15;
                long curtime = SystemClock.elapsedRealtime();
                while (!mCancelled) {
                    // A new array is zero-filled, and the whole 110 bytes go out as msg.obj, so
                    // bytes past len stay zero.
                    byte mLearndata[] = new byte[110];
                    int len = Contants.mTg.read(mLearndata, 110);
                    // Checked again after read returns, so a cancelled reader sends nothing even
                    // if data arrived.
                    if (mCancelled) {
                        break;
                    }

                    // A length of 0 or 1, or a negative one, counts as no data, and the loop reads
                    // again.
                    if (len > 1) {
                        Message msgWave = new Message();
                        msgWave.what = ControlHandler.ANGDA_GETED_MESSAGE;
                        msgWave.obj = mLearndata;
                        mHandler.sendMessage(msgWave);
                        break;
                    }
                    // The timeout is tested only after read returns, so a long blocking read can
                    // push the report past 15 seconds.
                    if (SystemClock.elapsedRealtime() - curtime >= maxWaitTime) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = ControlHandler.ANGDA_TIME_OUT;
                        mHandler.sendMessage(msg);
                        Logger.i(TAG, "I2cControlService start");
                        break;
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                Message msg = mHandler.obtainMessage();
                msg.what = ControlHandler.ANGDA_TIME_OUT;
                mHandler.sendMessage(msg);
            } catch (Exception e) {
                Logger.e(TAG, e.getMessage());
            }
        }
    }


}
