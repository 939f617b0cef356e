package com.alsalin.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Helpers for the game process.
 */
public class SuperwarHelper {
	/**
	 * Restarts the game: an alarm starts the launch activity delayMillis from now, then this
	 * process is killed.
	 */
	public static void restart(int delayMillis) {
		// Global.superwar must already be set by STGame.onCreate, or this line throws a
		// NullPointerException.
		Context context = Global.superwar;
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		PendingIntent pending = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarm.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delayMillis, pending);
		// The alarm is set first because nothing in this process runs after killProcess.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
