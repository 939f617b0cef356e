/*
 * Gathers recent logcat lines and native crash tombstones on a worker thread, writes them to a
 * timestamped file in STGame.folderWrite, and passes the file name to STGame.sendToServer.
 * doInBackground builds the text. onPostExecute, on the UI thread, writes and sends it, then
 * dismisses the caller's progress dialog and finishes the caller's activity. If the task is
 * cancelled, onCancelled calls SuperwarHelper.restart instead, and nothing is written.
 */
package com.alsalin.superwar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.alsalin.common.SuperwarHelper;
import com.tank.shoot.alertwar.red.hqfy.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

class LogTask extends AsyncTask<Void, Void, Void> {
	Activity activity;
	ProgressDialog progress;
	/**
	 * Set on the worker thread in doInBackground and read in onPostExecute; AsyncTask makes sure
	 * the first finishes before the second runs.
	 */
	String logText;

	LogTask(Activity activity, ProgressDialog progress) {
		this.activity = activity;
		this.progress = progress;
	}

	@Override
	protected Void doInBackground(Void... v) {
		Log.e("crash", "doInBackground begin");
		logText = readFromLogcat();
		Log.e("crash", "doInBackground end");
		return null;
	}

	@Override
	protected void onCancelled() {
		Log.e("crash", "onCancelled");
		SuperwarHelper.restart(200);
	}

	@Override
	protected void onPostExecute(Void v) {
		Log.e("crash", "onPostExecute");
		// Only the dialog text changes here; the activity finishes after sendLog, which sends the
		// log only once it has been written.
		progress.setMessage(activity.getString(R.string.starting_email));
		sendLog(logText);
		progress.dismiss();
		activity.finish();
		Log.e("crash", "onPostExecute over");
	}

	private void sendLog(String log) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HH-mm-ss-SSS");
		// Milliseconds are part of the name, so a time of 14:05:09.042 adds "-14-05-09-042" after
		// the date. Two logs written in different milliseconds therefore get different files.
		String fileName = "android-" + sdf.format(new Date()) + ".txt";

		File file = new File(STGame.folderWrite, fileName);
		// Only opening the file can stop the send, because PrintWriter does not throw on write
		// errors. A missing or unwritable folder returns before sendToServer is called.
		try {
			FileOutputStream fos = new FileOutputStream(file);
			PrintWriter ps = new PrintWriter(fos);
			ps.append(log);
			ps.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}

		STGame.sendToServer(fileName);
	}
	
	private String readFromLogcat() {
		StringWriter sb = new StringWriter();
		PrintWriter ps = new PrintWriter(sb);
		STGame.logcat(ps);
		int i;
		// Counts i from 0 to 9, giving the names tombstone_00 through tombstone_09; a failed exec
		// is logged and the loop goes on.
		for (i = 0; i < 10; i++) {
			String strExcute = "chmod 664 /data/tombstones/tombstone_0" + i + " && busybox chmod 664 /data/tombstones/tombstone_0" + i;
			try {
				Runtime.getRuntime().exec(strExcute);
			} catch (IOException e) {
				Log.d("cocos2dx", e.getLocalizedMessage());
			}
		}

		String newLine = System.getProperty("line.separator");

		// A tombstone that cannot be read adds nothing, and an exec failure is logged, so the text
		// may hold only the logcat part.
		for (i = 0; i < 10; i++) {
			try {
				Process process = Runtime.getRuntime().exec("cat /data/tombstones/tombstone_0" + i);
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
				String line;
				while((line = bufferedReader.readLine()) != null) {
					ps.append(line);
					ps.append(newLine);
				}
				bufferedReader.close();
			} catch (IOException e) {
				Log.d("cocos2dx", e.getLocalizedMessage());
			}
		}
		// Closing flushes the PrintWriter into the StringWriter before its text is read.
		ps.close();

		return sb.toString();
	}
}
