/*
 * Plays integer data as FSK audio through an Android AudioTrack. The constructor builds the config
 * and an encoder whose callback receives each encoded buffer. For 8-bit PCM the callback creates a
 * static track sized to that buffer, plays it, blocks until playback should be done, and then
 * releases it. transmit sets the encoder's correct flag from the smallest input value and feeds
 * the data in chunks of up to 2000 values. stop stops the encoder and releases whichever track is
 * current.
 */
package com.zalsatec.ykds.ctrl.driver.fsk;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.IOException;
import java.nio.IntBuffer;

import com.zalsatec.ykds.sys.utils.Logger;

public class FSKPlayer {
	
	private String TAG = FSKPlayer.class.getSimpleName();
	
    public int pwMinBufferSize = 0;
    
    protected FSKConfig mConfig;
    protected FSKEncoder mEncoder;
    protected AudioTrack mAudioTrack ;

    public FSKPlayer() {
        try {
        	// This minimum size is used only for the track created here; the 8-bit callback builds
        	// its own track sized to each buffer.
        	pwMinBufferSize = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_8BIT);
        	mConfig = new FSKConfig(44100, 3, 2, 6, 20);
        	mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,mConfig.sampleRate, AudioFormat.CHANNEL_OUT_STEREO,AudioFormat.ENCODING_PCM_8BIT, pwMinBufferSize, AudioTrack.MODE_STATIC);
        } catch (IOException e) {
        	Logger.e(TAG, "error:" + e.getMessage());
        }
        mEncoder = new FSKEncoder(mConfig, new FSKEncoder.FSKEncoderCallback() {

            @Override
            public void encoded(byte[] bytes, short[] shorts) {
                if(mConfig.pcmFormat == AudioFormat.ENCODING_PCM_8BIT) {
                	try {
                    	// A static track must hold the whole sample, so a new track is created
                    	// with exactly bytes.length, replacing the previous reference.
                    	mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,mConfig.sampleRate, AudioFormat.CHANNEL_OUT_STEREO,AudioFormat.ENCODING_PCM_8BIT, bytes.length, AudioTrack.MODE_STATIC);
                    	mAudioTrack.write(bytes, 0, bytes.length);
                    	mAudioTrack.play();
						// wait for the whole buffer to be played before releasing the track
						int fskTime = (int) ((float)bytes.length*(1000f/(float)mConfig.sampleRate))+300;
						// This blocks whichever thread the encoder calls back on until the wait
						// ends.
						Thread.sleep(fskTime);
						mAudioTrack.release();
					} catch (InterruptedException e) {
					}
                } else if(mConfig.pcmFormat == AudioFormat.ENCODING_PCM_16BIT) {
                	// The 16-bit path writes into the existing track and does not call play or
                	// release it.
                	mAudioTrack.write(shorts, 0, shorts.length);
                }
            }
        });
    }

    public void transmit(int[] byteData) {
    	mEncoder.clearData();
    	// Finds the smallest value, capped at 15: {12,14,13} gives 12 so correct is true, {15,3}
    	// gives 3 so it is false, and an empty array keeps 15 so it is true.
    	int value = 15;
    	boolean correct = false;
    	for(int i =0;i<byteData.length;i++){
    		if(value >= byteData[i]){
    			value = byteData[i];
    		}
    	}
		if(value >= 12){
			correct = true;
		}
    	mEncoder.setCorrect(correct);
    	// Large inputs go in 2000-value chunks with a 100 ms pause after each; 4500 values are
    	// sent as 2000, 2000 and 500.
    	if(byteData.length > 2000) {
    		int[] tmp = new int[2000];
    		IntBuffer intBuffer = IntBuffer.wrap(byteData);
    		while (intBuffer.remaining() > 0) {
                if(intBuffer.remaining() < tmp.length) {
                    // The last chunk is resized to the remainder so get(tmp) never asks for more
                    // than is left.
                    tmp = new int[intBuffer.remaining()];
                }
                intBuffer.get(tmp);
                mEncoder.appendData(tmp);
    			try {
    				Thread.sleep(100l);
    			} catch (InterruptedException e) {
    			}
            }
    	} else {
        	mEncoder.appendData(byteData);
    	}
    }

    public void stop() {
        mEncoder.stop();
        // The track is stopped only if it initialized, but it is released in every case.
        if (mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            mAudioTrack.stop();
        }
        mAudioTrack.release();
    }
}
