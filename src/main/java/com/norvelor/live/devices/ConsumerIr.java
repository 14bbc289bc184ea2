package com.norvelor.live.devices;

import android.content.Context;
import android.hardware.ConsumerIrManager;

/**
 * Sends codes through the phone's own IR emitter. A code is "repeat,frequency,frame1,frame2,..."
 * as the learned keys are written (frames in microseconds).
 */
abstract class ConsumerIr extends SendOnlyDevice {
	private final Context mContext;

	ConsumerIr(Context context) {
		mContext = context;
		bCanUse();
	}

	@Override
	public boolean sendCMD(String code) {
		ConsumerIrManager ir = manager();
		if (ir == null || !ir.hasIrEmitter() || code == null) {
			return false;
		}
		String[] parts = code.split(",");
		if (parts.length < 3) {
			return false;
		}
		try {
			int repeat = Integer.parseInt(parts[0].trim());
			int frequency = Integer.parseInt(parts[1].trim());
			int[] pattern = new int[parts.length - 2];
			for (int i = 0; i < pattern.length; i++) {
				pattern[i] = Integer.parseInt(parts[i + 2].trim());
			}
			for (int i = 0; i <= Math.max(0, repeat); i++) {
				ir.transmit(frequency, pattern);
			}
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}

	@Override
	public boolean bCanUse() {
		ConsumerIrManager ir = manager();
		return setCanUse(ir != null && ir.hasIrEmitter());
	}

	private ConsumerIrManager manager() {
		return mContext == null ? null
				: (ConsumerIrManager) mContext.getSystemService(Context.CONSUMER_IR_SERVICE);
	}
}
