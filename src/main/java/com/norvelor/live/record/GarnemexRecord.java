package com.norvelor.live.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Records from the microphone (16 kHz, 16-bit mono PCM) on its own thread for the recognizer:
 * the listener gets the start, each chunk of sound, and the end once the duration has passed or
 * reqStop was called; reqCancel ends the recording without reporting an end.
 */
public class GarnemexRecord {
	private static final int SAMPLE_RATE = 16000;
	private static final int ERROR_INIT = -1;
	private static final int ERROR_READ = -2;

	private final GarnemexRecordListener mListener;
	private int mDuration = 10000;
	private volatile boolean mStop = false;
	private volatile boolean mCancel = false;

	public GarnemexRecord(GarnemexRecordListener listener) {
		mListener = listener;
	}

	/** The longest recording, in milliseconds. */
	public void setDuration(int duration) {
		mDuration = duration;
	}

	public void start() {
		mStop = false;
		mCancel = false;
		new Thread("GarnemexRecord") {
			@Override
			public void run() {
				record();
			}
		}.start();
	}

	public void reqStop() {
		mStop = true;
	}

	public void reqCancel() {
		mCancel = true;
	}

	private void record() {
		int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		AudioRecord recorder = null;
		try {
			recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, Math.max(bufferSize, SAMPLE_RATE / 5));
			if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
				mListener.onRecordError(ERROR_INIT, "microphone not available");
				return;
			}
			recorder.startRecording();
			mListener.onRecordStart();
			long end = System.currentTimeMillis() + mDuration;
			byte[] buffer = new byte[Math.max(bufferSize, 1024)];
			while (!mStop && !mCancel && System.currentTimeMillis() < end) {
				int read = recorder.read(buffer, 0, buffer.length);
				if (read < 0) {
					mListener.onRecordError(ERROR_READ, "read failed: " + read);
					return;
				}
				if (read > 0) {
					byte[] chunk = new byte[read];
					System.arraycopy(buffer, 0, chunk, 0, read);
					mListener.onRecording(chunk);
				}
			}
			if (!mCancel) {
				mListener.onRecordEnd();
			}
		} catch (RuntimeException e) {
			mListener.onRecordError(ERROR_INIT, "" + e.getMessage());
		} finally {
			if (recorder != null) {
				if (recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
					recorder.stop();
				}
				recorder.release();
			}
		}
	}
}
