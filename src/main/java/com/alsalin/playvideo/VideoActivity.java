/*
 * Plays one video full screen with the screen kept on, and closes itself when playback completes,
 * when the skip button is pressed, or when the activity resumes a second time. onCreate stores the
 * display size in CustomVideoView's static WIDTH and HEIGHT, and loads the "videoPath" extra only
 * if it starts with '/'. onResume then starts playback. The static play flag is set by the first
 * onResume and by every onPause, and it decides whether a resume plays or finishes.
 */
package com.alsalin.playvideo;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;

import com.tank.shoot.alertwar.red.hqfy.R;

public class VideoActivity extends Activity implements
		OnCompletionListener {
	private Button passBtn = null;
	private CustomVideoView videoView = null;
	private DisplayMetrics dm;
	/**
	 * Static, so the value outlives this instance; once true, every later onResume of any
	 * VideoActivity finishes at once.
	 */
	private static Boolean play = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(
				LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.customvideoview);

		passBtn = (Button) findViewById(R.id.PassBtn);
		passBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		videoView = (CustomVideoView) findViewById(R.id.CustomVideoView);
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Kept in static fields, so every CustomVideoView sees the size of the latest display
		// read.
		CustomVideoView.WIDTH = dm.widthPixels;
		CustomVideoView.HEIGHT = dm.heightPixels;

		videoView.setOnCompletionListener(this);
		Bundle bd = getIntent().getExtras();
		String videoPath = bd.getString("videoPath");
		// A relative path such as "movie.mp4" fails this check, so no video is set.
		if (isAbsolutePath(videoPath)) {
			// 只播放绝对路径的视频文件
			videoView.setVideoPath(videoPath);
		}

	}
	
	protected void onResume() {
		super.onResume();
		
		// The first resume starts playback; any resume after a pause finishes instead, because
		// onPause has already set play.
		if ( play == false )
		{
			videoView.start();
			play = true;
		}
		else
		{
			finish();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		play = true;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	public void onCompletion(MediaPlayer mp) {
		this.finish();
	}

	/**
	 * Only a leading '/' counts: "/sdcard/a.mp4" gives true, while "a.mp4" and "" give false.
	 */
	private boolean isAbsolutePath(String path) {
		if (path.length() == 0)
			return false;
		if (path.charAt(0) == '/')
			return true;
		return false;
	}
}
