/*
 * Runs on a fresh thread for each back press and shows a quit dialog that cannot be cancelled;
 * STGame.bBackDialog serves as the shared flag that a dialog is up. The thread prepares its own
 * Looper so it can show the dialog, then blocks in Looper.loop until "No" quits that Looper. "Yes"
 * finishes STGame.instance and exits the process.
 */
package com.alsalin.superwar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;

import com.tank.shoot.alertwar.red.hqfy.R;

class QuitDialogRunnable implements Runnable {
	@Override
	public void run() {
		// The body runs at most once per thread, and the break after Looper.loop matters: a thread
		// may call Looper.prepare only once, and a second call throws.
		while (STGame.bBackDialog)
		{
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			Looper.prepare();
			AlertDialog.Builder builder = new AlertDialog.Builder(STGame.getContext());
			builder.setMessage(R.string.quitContext);
			builder.setTitle(R.string.sure);

			builder.setPositiveButton(R.string.yes,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						STGame.instance.finish();
						System.exit(0);
						STGame.bBackDialog = true;
					}
				});

			builder.setNegativeButton(R.string.no,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						STGame.bBackDialog = false;
						// Clearing the flag lets onBackKeyClick start a new thread. Quitting this
						// thread's Looper makes Looper.loop return, which ends the thread.
						Looper.myLooper().quit();
					}
				});

			AlertDialog alertDialog = builder.create();
			alertDialog.setCancelable(false);
			alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
									 KeyEvent event) {
					// The search key is consumed and every other key is passed on; back does not
					// close the dialog, because it is not cancelable.
					if (keyCode == KeyEvent.KEYCODE_SEARCH)
						return true;
					else
						return false;
				}
			});

			alertDialog.show();
			Looper.loop();
			// A back press right after "No" may have set the flag again for a new thread.
			break;
		}
	}
}
