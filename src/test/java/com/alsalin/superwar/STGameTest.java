/*
 * Robolectric tests for the game activity and its helpers. Starting STGame should show a cocos2d-x
 * GL view, create a write folder ending in "/", publish the activity and the VideoActivity intent
 * in Global, and hold a wake lock only while resumed. Other tests cover the storage choice in
 * MemoryInfo, the crash report written before exit, the single quit dialog shown for the back key,
 * and cancelling Global.pd on onReplaceApp. The default uncaught exception handler is restored
 * after each test, and a SecurityManager stands between the exit call and the JVM.
 */
package com.alsalin.superwar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;

import com.alsalin.common.Global;
import com.alsalin.playvideo.VideoActivity;
import com.tank.shoot.alertwar.red.hqfy.R;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class STGameTest {
	private final Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();
	private ActivityController<STGame> controller;
	private STGame game;

	@Before
	public void start() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The controller is kept so a test can drive pause later.
		controller = Robolectric.buildActivity(STGame.class).create().start().resume();
		game = controller.get();
	}

	@After
	public void restoreHandler() {
		Thread.setDefaultUncaughtExceptionHandler(saved);
	}

	@Test
	public void startShowsGlViewAndHoldsWakeLockWhileResumed() {
		assertTrue(((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertTrue(STGame.folderWrite.endsWith("/"));
		assertTrue(new File(STGame.folderWrite).isDirectory());
		assertSame(game, Global.superwar);
		assertEquals(VideoActivity.class.getName(), Global.intent.getComponent().getClassName());
		// The wake lock must be held after resume and released by pause.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		controller.pause();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void writeablePathIsExternalOnlyWhenItHasAsMuchSpace() {
		String internal = game.getFilesDir().getParent();
		String external = Environment.getExternalStorageDirectory().getPath();
		// registerStats takes total, free and available blocks. With 50 available blocks on each
		// side, the available space is equal and external wins, because the comparison is
		// greater-or-equal.
		ShadowStatFs.registerStats(internal, 100, 50, 50);
		ShadowStatFs.registerStats(external, 100, 50, 50);
		assertEquals(external + "/pkg", MemoryInfo.getWriteablePath(internal, "pkg"));
		// With 49 blocks against 50, external now has less available space, so the internal folder
		// is returned.
		ShadowStatFs.registerStats(external, 100, 49, 49);
		assertEquals(internal, MemoryInfo.getWriteablePath(internal, "pkg"));
	}

	@Test
	public void uncaughtExceptionWritesReportAndExits() throws Exception {
		final int[] status = {-1};
		// Intercepts System.exit: every other permission check passes, while checkExit records the
		// status and throws so the test JVM keeps running.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {}

			@Override
			public void checkExit(int code) {
				status[0] = code;
				throw new SecurityException("exit");
			}
		});
		try {
			game.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
			// Reached only if uncaughtException returned without trying to exit.
			fail("no exit");
		} catch (SecurityException expected) {
		} finally {
			// Cleared in finally so later tests run without the custom manager.
			System.setSecurityManager(null);
		}
		// The handler is expected to exit with status 1 after writing its report.
		assertEquals(1, status[0]);
		File[] reports = new File(STGame.folderWrite).listFiles((dir, name) -> name.startsWith("android-") && name.endsWith(".txt"));
		assertEquals(1, reports.length);
		String text = new String(java.nio.file.Files.readAllBytes(reports[0].toPath()));
		assertTrue(text.contains("boom"));
		// The report must hold both the exception message and device details.
		assertTrue(text.contains("Android.MODEL"));
	}

	@Test
	public void backKeyShowsOneQuitDialogUntilNo() throws Exception {
		// The dialog is not polled for as if it shows at once, so awaitDialog waits for it.
		STGame.onBackKeyClick();
		AlertDialog dialog = awaitDialog(null);
		assertEquals(game.getString(R.string.sure), shadowOf(dialog).getTitle().toString());
		assertEquals(game.getString(R.string.quitContext), shadowOf(dialog).getMessage().toString());
		// A second press while the dialog is up must not open another; the short sleep gives a
		// wrongly created dialog time to appear.
		STGame.onBackKeyClick();
		Thread.sleep(200);
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		while (STGame.bBackDialog) Thread.sleep(10);
		STGame.onBackKeyClick();
		// After No, a new press must show a fresh dialog, distinct from the dismissed one.
		awaitDialog(dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		while (STGame.bBackDialog) Thread.sleep(10);
	}

	private static AlertDialog awaitDialog(AlertDialog previous) throws InterruptedException {
		// Polls up to 1000 times at 10 ms, about ten seconds, for a showing dialog that differs
		// from the previous one.
		for (int i = 0; i < 1000; i++) {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog != null && dialog != previous && dialog.isShowing()) return dialog;
			Thread.sleep(10);
		}
		throw new AssertionError("no quit dialog");
	}

	@Test
	public void replaceAppCancelsProgressDialog() {
		Global.pd = ProgressDialog.show(game, null, "wait");
		game.onReplaceApp();
		// Idling the main looper runs any work onReplaceApp posted there before the dialog is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(Global.pd.isShowing());
	}
}
