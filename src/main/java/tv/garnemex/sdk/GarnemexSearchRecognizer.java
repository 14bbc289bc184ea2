/*
 * Runs one recognition session on its own thread. After a successful start, it loops: it feeds
 * queued audio buffers into the session and posts a resume request once enough audio has built up.
 * The loop ends when a result arrives or cancel is requested. A stop request feeds every queued
 * buffer and posts the final stop. Other threads reach this object only through its volatile flags
 * and the blocking queue. When the loop ends or start fails, onRecognizeEnd fires and the session
 * is released.
 */
package tv.garnemex.sdk;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import tv.garnemex.sdk.utils.GarnemexSdk;
import tv.garnemex.sdk.utils.GarnemexUtils;

public class GarnemexSearchRecognizer extends Thread {

	private final String TAG = "GarnemexSearchRecognizer";

	private GarnemexRecognizer mGarnemexRecognizer;

	private GarnemexListener listener;
	
	final int ONESEC = 16;


	/**
	 * resume starts true and turns false after RESULT_NORESUME; from then on, only stop or cancel
	 * ends the loop.
	 */
	private volatile boolean cancel, stop, resume = true, isHasResult;

	private BlockingQueue<byte[]> cmdQueue = new LinkedBlockingQueue<byte[]>();

	public GarnemexSearchRecognizer(GarnemexConfig config, GarnemexListener listener) {

		this.listener = listener;
		mGarnemexRecognizer = new GarnemexRecognizer(config);
		mGarnemexRecognizer.setUrl(GarnemexUtils.getRecordHttp(GarnemexSdk.IP_DEFAULT, GarnemexSdk.URL_PORT,
				GarnemexSdk.IP_FUNCTION2) + config.appkey);
	}

	public void reqCancel() {
		cancel = true;
	}

	public void reqStop() {
		stop = true;
	}

	public boolean addBuffer(byte[] data) {
		// The buffer is queued even when a result already exists, but the return value then
		// reports false.
		return cmdQueue.add(data) && !isHasResult;
	}

	public void stop_recognize() {
		// The queue size is read once, so buffers added during this flush are not fed before stop.
		for (int i = 0, size = cmdQueue.size(); i < size; i++) {
			byte data[] = cmdQueue.poll();
			mGarnemexRecognizer.getmSClient().resume(data, data.length);
		}
		mGarnemexRecognizer.stop();
		mGarnemexRecognizer.processResult(listener, cancel);
		isHasResult = true;
	}

	private void resume_recognize() {
		if (!resume) {
			return;
		}
		if (cmdQueue.size() > 0) {
			// At most one buffer is fed per loop pass.
			byte data[] = cmdQueue.poll();
			
			mGarnemexRecognizer.getmSClient().resume(data, data.length);
		}

		// A resume is posted only when the total audio length exceeds retry times ONESEC; for
		// example, a retry of 2 needs more than 32. Otherwise the thread sleeps 50 ms before
		// checking again.
		if (mGarnemexRecognizer.getmSClient().getAllWavDataLen() - mGarnemexRecognizer.getParam().retry
				* ONESEC > 0) {
			int isError = mGarnemexRecognizer.resume(null);

			switch (isError) {
			case GarnemexRecognizer.RESULT_SUCCESS:
				mGarnemexRecognizer.processResult(listener, cancel);
				isHasResult = true;
				break;
			case GarnemexRecognizer.RESULT_NORESUME:
				resume = false;
				break;
			default:
				break;
			}

		} else {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void run() {
		super.run();

		if (mGarnemexRecognizer.start()) {

			// The config parsed from the start reply is applied before any audio is fed.
			mGarnemexRecognizer.getmSClient().setSessionConfig(
					mGarnemexRecognizer.getParam().config);
			while (!cancel && !isHasResult) {

				if (stop) {
					stop_recognize();
				} else {
					resume_recognize();

				}

			}

		} else {
			// A failed start still reports through processResult, which reads either the stored
			// reply or the transport error message.
			mGarnemexRecognizer.processResult(listener, cancel);
		}

		if (listener != null) {
			listener.onRecognizeEnd();
		}
		mGarnemexRecognizer.release(false);

	}
}
