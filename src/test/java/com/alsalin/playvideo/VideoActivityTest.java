/*
 * Robolectric tests that start VideoActivity with a "videoPath" extra and check what the screen
 * does. An absolute path should be set on the CustomVideoView and started full screen with the
 * screen kept on, while a relative path is never set. Skipping, completion, and a resume that
 * follows a pause should each finish the activity. VideoActivity's private static "play" flag
 * outlives each activity instance, so it is reset by reflection before each test and between
 * scenarios.
 */
package com.alsalin.playvideo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.WindowManager.LayoutParams;

import com.tank.shoot.alertwar.red.hqfy.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
	@Before
	public void resetPlayFlag() throws Exception {
		// The field is static, so set(null, false) writes it without an instance.
		Field play = VideoActivity.class.getDeclaredField("play");
		play.setAccessible(true);
		play.set(null, false);
	}

	private ActivityController<VideoActivity> play(String videoPath) {
		Intent intent = new Intent().putExtra("videoPath", videoPath);
		// setup() drives create, start, post-create, resume and visible, so the video has been set
		// and started by the time the controller returns.
		return Robolectric.buildActivity(VideoActivity.class, intent).setup();
	}

	@Test
	public void absolutePathPlaysFullScreen() {
		VideoActivity activity = play("/sdcard/intro.mp4").get();
		CustomVideoView view = activity.findViewById(R.id.CustomVideoView);
		assertEquals("/sdcard/intro.mp4", shadowOf(view).getVideoPath());
		assertEquals(ShadowVideoView.START, shadowOf(view).getCurrentVideoState());
		assertTrue((activity.getWindow().getAttributes().flags & LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The measured size equals the display's pixels because CustomVideoView measures to its
		// static WIDTH and HEIGHT, not to the layout's specs.
		assertEquals(dm.widthPixels, view.getMeasuredWidth());
		assertEquals(dm.heightPixels, view.getMeasuredHeight());
	}

	@Test
	public void relativePathIsNotSet() {
		CustomVideoView view = play("videos/intro.mp4").get().findViewById(R.id.CustomVideoView);
		assertNull(shadowOf(view).getVideoPath());
	}

	@Test
	public void skipCompletionAndResumeAfterPauseFinish() throws Exception {
		VideoActivity skipped = play("/sdcard/intro.mp4").get();
		skipped.findViewById(R.id.PassBtn).performClick();
		assertTrue(skipped.isFinishing());

		// Without this reset, the flag left by the skipped activity would carry into the next one
		// started in the same test.
		resetPlayFlag();
		VideoActivity completed = play("/sdcard/intro.mp4").get();
		completed.onCompletion(null);
		assertTrue(completed.isFinishing());

		resetPlayFlag();
		ActivityController<VideoActivity> paused = play("/sdcard/intro.mp4");
		// The first resume, part of setup(), must not finish the activity; only a resume that
		// comes after a pause does.
		assertFalse(paused.get().isFinishing());
		assertTrue(paused.pause().resume().get().isFinishing());
	}
}
