package com.norvelor.live.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the video or audio at the extra "url" (a stream address or a file path) full screen with
 * playback controls, titled with "PROGRAM_NAME"; it closes when playback ends or fails.
 */
public class MediaPlayerActivity extends Activity {
	private VideoView mVideoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = getIntent().getStringExtra("url");
		String name = getIntent().getStringExtra("PROGRAM_NAME");
		if (!TextUtils.isEmpty(name)) {
			setTitle(name);
		}
		mVideoView = new VideoView(this);
		setContentView(mVideoView);
		if (TextUtils.isEmpty(url)) {
			finish();
			return;
		}
		mVideoView.setMediaController(new MediaController(this));
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				finish();
			}
		});
		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				finish();
				return true;
			}
		});
		mVideoView.setVideoURI(Uri.parse(url));
		mVideoView.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mVideoView.pause();
	}
}
