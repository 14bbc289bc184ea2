/*
 * Builds an audio signal from a list of on and off durations and plays it. The constructor renders
 * each even-indexed duration as cycles of a carrier tone, and each odd-indexed one as silence,
 * into buf. play then puts a fixed header in front, patches two size fields in it, and writes
 * everything to a static AudioTrack that stops itself at a marker.
 */
package com.norvelor.live.devices;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.norvelor.live.utils.Utility;

public class Wave {
	private byte[] buf;

	/**
	 * Highest byte first: 0x01020304 gives {0x01,0x02,0x03,0x04}.
	 */
	public byte[] int2Byte(int bbb) {
		byte[] b = new byte[4];
		
		for (int i = 0; i < 4; i++) {  
		    b[i] = (byte) ((bbb >> ((3 - i) * 8)) & 0xff);//int占4个字节共32位，一个字节8位所以向右移  
		}  
		return b;
		
	}
	
	public void play() {
		int sampleRateInHz = 44100;
		int channelConfig = AudioFormat.CHANNEL_OUT_STEREO;

		int audioFormat = AudioFormat.ENCODING_PCM_8BIT;
		
		byte hx[]={0x52, 0x49, 0x46, 0x46, (byte)0x8A, 0x2B, 0x00, 0x00, 0x57,
	            0x41, 0x56, 0x45, 0x66, 0x6D, 0x74, 0x20, (byte)0x10, 0x00, 0x00, 0x00, 0x01, 0x00, 0x02, 0x00, 0x44, (byte)0xAC, 0x00, 0x00, (byte)0x88, 0x58,
	            0x01, 0x00, 0x02, 0x00, 0x08, 0x00, 0x64, 0x61, 0x74, 0x61, 0x66, 0x2B, 0x00, 0x00};
		
		// hx holds 44 bytes, so allSize is buf.length + 44.
		int  allSize=hx.length+buf.length;
		
		byte []temp=new byte[allSize];
		byte []samples=buf.clone();
	
		
		 // Shifts a copy of the signed 8-bit samples to the unsigned range, so -127..127 becomes
		 // 1..255, and buf stays as built for the next play.
		 for (int i=0;i<buf.length;i++){
		 
		        	samples[i]+=128;
		            
		        }
		 
		
		// Reading bb backwards stores allSize-8 lowest byte first; for allSize 100, hx[4] is 92
		// and hx[5..7] are 0.
		byte []bb=	int2Byte(allSize-8);
		hx[4]=bb[3];
		hx[5]=bb[2];
		hx[6]=bb[1];
		hx[7]=bb[0];
		// allSize-8-36 equals allSize-44, which is buf.length.
		int tempFile=allSize-8-36;

		// data chunk size lives in the header, bytes 40..43
		hx[40]=(byte)((tempFile>>0) & 0xFF);
		hx[41]=(byte)((tempFile>>8) & 0xFF);
		hx[42]=(byte)((tempFile>>16) & 0xFF);
		hx[43]=(byte)((tempFile>>24) & 0xFF);
		
		System.arraycopy(hx, 0, temp, 0, hx.length);
		
		System.arraycopy(samples, 0, temp, hx.length, samples.length);
		
		// In MODE_STATIC the buffer is sized to temp.length, so the whole array fits in the single
		// write that comes before play.
		AudioTrack at = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRateInHz,
				channelConfig, audioFormat, temp.length,
				AudioTrack.MODE_STATIC);
		String content=Utility.byte2Str(temp);
		Log.i("wave", "xxx: "+" length:"+temp.length+" content:"+content);
		
		at.write(temp, 0, temp.length);
		at.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
			@Override
			public void onMarkerReached(AudioTrack track) {
				track.stop();
			}

			@Override
			public void onPeriodicNotification(AudioTrack track) {
			}
		});
		// With 8-bit stereo each frame is two bytes, so temp.length/2 is the frame count and the
		// marker sits at the last frame, where onMarkerReached stops the track.
		at.setNotificationMarkerPosition(temp.length / 2);
		at.play();
		
		
		
		
	}

	public Wave(int freq, int[] data, int sampleFrequency, int sampleSize,
			int channels, boolean bigEndian, boolean omitTail, boolean square,
			boolean divide) {
		// Samples per microsecond, so data values are scaled as microseconds; at 44100 Hz, 560
		// becomes round(24.696) = 25 samples.
		final double sf = ((double) sampleFrequency) / 1000000;
		// omitTail drops the last entry from the conversion, so it never reaches buf.
		final int[] durationsInSamplePeriods = new int[omitTail ? data.length - 1
				: data.length];

		int length = 0;
		for (int i = 0; i < durationsInSamplePeriods.length; i++) {
			// abs makes a negative duration count by its magnitude.
			durationsInSamplePeriods[i] = (int) Math.round(Math
					.abs(((double) data[i]) * sf));
			length += durationsInSamplePeriods[i];
			Log.i("wave", "duration:"+i+" "+durationsInSamplePeriods[i]);
		}
		Log.i("wave", "duration: length:"+length);
		

		// Samples per carrier cycle; 44100 / 38000 gives about 1.16.
		final double c = ((double) sampleFrequency) / ((double) freq);
		this.buf = new byte[length * sampleSize / 8 * channels];
		Log.i("wave", "duration: buf:"+this.buf.length);
		int index = 0;
		// Even index i is a carrier burst, and i+1 is the silent gap that follows it.
		for (int i = 0; i < data.length - 1; i += 2) {
			for (int j = 0; j < durationsInSamplePeriods[i]; j++) {
				// divide uses 2c, which halves the tone frequency; fraq is the position inside the
				// current cycle, from 0 up to below 1.
				double t = j / (divide ? 2 * c : c);
				double fraq = t - ((int) t);

				double s;
				if (square) {
					s = (fraq < 0.5) ? -1 : 1;
				} else {
					s = Math.sin(2 * Math.PI * fraq);
				}

				if (sampleSize == 8) {
					int val = (int) Math.round(127 * s);

					this.buf[index++] = (byte) val;
					if (channels == 2) {
						// The second channel takes the inverted sample, so the two channels are in
						// opposite phase.
						this.buf[index++] = (byte) -val;
					}
				} else {
					int val = (int) Math.round(32767 * s);
					// The 16-bit value is split into two bytes, and bigEndian decides which one is
					// written first.
					byte lo = (byte) (val & 0xff);
					byte hi = (byte) (val >> 8);

					this.buf[index++] = bigEndian ? hi : lo;
					this.buf[index++] = bigEndian ? lo : hi;
					if (channels == 2) {
						val = -val;

						lo = (byte) (val & 0xff);
						hi = (byte) (val >> 8);

						this.buf[index++] = bigEndian ? hi : lo;
						this.buf[index++] = bigEndian ? lo : hi;
					}
				}
			}
			// With omitTail, durationsInSamplePeriods has one fewer entry, so the gap after the
			// final burst at i == data.length-2 is skipped to stay inside that array.
			if (!omitTail || i < data.length - 2) {
				for (int j = 0; j < durationsInSamplePeriods[i + 1]; j++) {
					for (int channel = 0; channel < channels; channel++) {
						this.buf[index++] = 0;
						if (sampleSize == 16) {
							this.buf[index++] = 0;
						}
					}
				}
			}
		}
	}
}
