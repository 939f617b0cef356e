package com.alsalin.common;

import android.app.ProgressDialog;
import android.content.Intent;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * State shared between the game activity and the screens it starts.
 */
public class Global {
	/** The running game activity, set in STGame.onCreate. */
	public static Cocos2dxActivity superwar;
	/** The intent that starts VideoActivity. */
	public static Intent intent;
	/** A progress dialog that STGame.onReplaceApp cancels. */
	public static ProgressDialog pd;
}
