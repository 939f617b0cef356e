/*
 * Robolectric tests for the crash screen. A native crash reported to STGame should start
 * CrashHandler, whose text names the app. Report writes one "android-" log into STGame.folderWrite
 * and finishes, and Close just finishes. AsyncTask work is held in a paused executor, so a report
 * can be left unfinished: after three seconds a dialog naming the author email should appear, an
 * alarm should target STGame, and the process should be killed.
 */
package com.alsalin.superwar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.tank.shoot.alertwar.red.hqfy.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
	/**
	 * Captured when the test object is built and restored after each test, so a default handler
	 * set while the game runs does not leak into later tests.
	 */
	private final Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();
	/**
	 * Queues AsyncTask work until runAll is called, letting one test finish the report and another
	 * leave it pending.
	 */
	private final PausedExecutorService executor = new PausedExecutorService();
	private STGame game;

	@Before
	public void start() {
		// Mounted external storage lets the game pick its write folder as it would on a device.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowPausedAsyncTask.overrideExecutor(executor);
		game = Robolectric.buildActivity(STGame.class).setup().get();
	}

	@After
	public void restoreHandler() {
		Thread.setDefaultUncaughtExceptionHandler(saved);
	}

	/** The crash screen as a native crash starts it. */
	private CrashHandler crashScreen() {
		STGame.onNativeCrash();
		Intent started = shadowOf(game).getNextStartedActivity();
		// The crash must start CrashHandler itself, and its intent is reused to build the screen.
		assertEquals(CrashHandler.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(CrashHandler.class, started).setup().get();
	}

	@Test
	public void nativeCrashReportWritesLogAndFinishes() {
		CrashHandler screen = crashScreen();
		assertTrue(((TextView) screen.findViewById(R.id.crashText)).getText().toString()
				.contains(screen.getString(R.string.app_name)));
		screen.findViewById(R.id.report).performClick();
		// The report's background work runs first, then the main looper is drained so its result
		// is delivered on the UI thread.
		executor.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		// Exactly one log file is expected, named with the "android-" prefix.
		assertEquals(1, new File(STGame.folderWrite).list((dir, name) -> name.startsWith("android-")).length);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void closeFinishes() {
		CrashHandler screen = crashScreen();
		screen.findViewById(R.id.close).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void unfinishedReportTimesOutAndRestarts() {
		CrashHandler screen = crashScreen();
		screen.findViewById(R.id.report).performClick();
		// The executor is never run here, so the report stays unfinished while the main looper
		// clock moves three seconds ahead.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.contains(screen.getString(R.string.author_email)));
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(game.getSystemService(android.app.AlarmManager.class)).getNextScheduledAlarm();
		// The pending intent in the alarm must point at the game activity, as a relaunch would.
		assertEquals(STGame.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
