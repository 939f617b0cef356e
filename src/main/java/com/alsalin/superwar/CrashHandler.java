/*
 * Shows a crash notice with the app name, a close button and a report button. Report shows a
 * progress dialog that cannot be cancelled and starts a LogTask; that task dismisses the dialog
 * and finishes this activity when it is done. A check posted on the report button runs three
 * seconds later. If the task has not finished by then, the check dismisses the dialog, cancels the
 * task and shows a failure message containing the contact address.
 */
package com.alsalin.superwar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tank.shoot.alertwar.red.hqfy.R;

import java.text.MessageFormat;

public class CrashHandler extends Activity {
	public static final String TAG = "CrashHandler";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.crash_title);
		setContentView(R.layout.crashhandler);
		final TextView v = (TextView) findViewById(R.id.crashText);
		// R.string.crashed is used as a MessageFormat pattern, with the app name as its first
		// argument.
		v.setText(MessageFormat.format(getString(R.string.crashed), getString(R.string.app_name)));
		final Button b = (Button) findViewById(R.id.report);
		final Button c = (Button) findViewById(R.id.close);

		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final ProgressDialog progress = new ProgressDialog(CrashHandler.this);
				progress.setMessage(getString(R.string.getting_log));
				progress.setIndeterminate(true);
				progress.setCancelable(false);
				progress.show();

				final AsyncTask<Void, Void, Void> task = new LogTask(CrashHandler.this, progress).execute();

				// Posting through the button runs the check on the UI thread 3000 ms after the
				// click, where it can dismiss the dialog and show a new one.
				b.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (task.getStatus() != AsyncTask.Status.FINISHED) {
							progress.dismiss();
							// After cancel, AsyncTask calls LogTask.onCancelled instead of
							// onPostExecute, so no log file is written on this path.
							task.cancel(true);

							new AlertDialog.Builder(CrashHandler.this)
								.setMessage(MessageFormat.format(getString(R.string.get_log_failed), 
										getString(R.string.author_email)))
								.setCancelable(true)
								.setIcon(android.R.drawable.ic_dialog_alert).show();
							
						}
					}
				}, 3000);
			}
		});

		c.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
