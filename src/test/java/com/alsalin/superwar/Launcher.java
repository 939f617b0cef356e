package com.alsalin.superwar;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts STGame as the launcher intent does, with Robolectric as the host, and prints what came up.
 * Run with: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	/**
	 * This only prints, so it passes whenever STGame gets through create, start and resume without
	 * throwing.
	 */
	@Test
	public void start() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// It stops at resume; pause, stop and destroy never run.
		STGame game = Robolectric.buildActivity(STGame.class, intent).create().start().resume().get();
		System.out.println("resumed: " + game);
		System.out.println("content view: " + ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0));
		System.out.println("write folder: " + STGame.folderWrite);
	}
}
