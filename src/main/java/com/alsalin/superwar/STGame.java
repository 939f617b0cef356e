/*
 * Main cocos2d-x game activity. It loads the native library, gives native code the APK path and a
 * writable folder, starts the helper classes, and passes lifecycle calls and activity results on
 * to them. It is also the default handler for uncaught exceptions. A Java crash writes a log file
 * into folderWrite and hands its name to the native sendToDumpServer before the process exits,
 * while onNativeCrash opens CrashHandler. The static fields instance, bBackDialog and folderWrite
 * are read by QuitDialogRunnable and LogTask, so onCreate must run before either of them.
 */
package com.alsalin.superwar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;

import com.ltstat.core.Ltstat;
import com.alsalin.common.Global;
import com.alsalin.google.FacebookHelper;
import com.alsalin.google.GoogleHelper;
import com.alsalin.google.MobileAppHelper;
import com.alsalin.google.TapJoyHelper;
import com.alsalin.google.UnityAdsHelper;
import com.alsalin.playvideo.VideoActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Handler;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class STGame extends Cocos2dxActivity implements
	Thread.UncaughtExceptionHandler {
	private static final boolean DEBUG = false;
	private PowerManager.WakeLock mWakeLock;
	private Handler mHandler;
	private static Looper mLooper;
	/**
	 * Set only in onCreate and only when external storage is mounted; it ends with '/'.
	 */
	public static String folderWrite;
	static STGame instance;
	/**
	 * True while a quit dialog thread may be showing; onDestroy sets it so that no new dialog is
	 * started.
	 */
	static boolean bBackDialog;
	private static boolean bInBackScene = false;
	private static String TAG = STGame.class.getSimpleName();

	public static native boolean isXmlConfigEnable(String str);

	public static native String getXmlConfig(String str);

	private static native void setApkPath(String str);

	private static native void setWritePath(String str);

	private static native void sendToDumpServer(String fileName, String userData);

	public static native void cleanDiskFiles();
	
	static {
		// Runs once, when the class loads, so the library is in place before any of the native
		// methods above are called.
		try {
			Log.i("cocos2dx", "load com.alsalin.superwar bg");
			System.loadLibrary("com.alsalin.superwar");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void onNativeCrash() {
		Log.e("onNativeCrash", "handle");
		// Only prints the current call stack to the log; nothing is thrown.
		new RuntimeException("crashed here").printStackTrace();
		Cocos2dxActivity theActivity = Global.superwar;
		// Global.superwar is the activity stored by onCreate, so a crash can be reported only
		// after onCreate has run.
		theActivity.startActivity(new Intent(theActivity, CrashHandler.class));
	}

	public static void setAlias(String strAlias){
		Log.i("setalias = ",strAlias);
	}

	@Override
	protected void onDestroy() {
		bBackDialog = true;
		FacebookHelper.onDestroy();
		GoogleHelper.onDestroy();
		super.onDestroy();
	}

	public static void onBackKeyClick(){
		// The flag allows only one quit thread at a time; QuitDialogRunnable clears it when "No"
		// is chosen.
		if (!bBackDialog) {
			bBackDialog = true;
			new Thread(mRunnable).start();
		}
	}

	public void onReplaceApp() {
		if ( Global.pd != null )
			Global.pd.cancel();
	}

	/**
	 * Every quit thread shares this one Runnable, which keeps no state of its own.
	 */
	private static Runnable mRunnable = new QuitDialogRunnable();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// From here on, an uncaught exception in any thread of the process goes to
		// uncaughtException below.
		Thread.setDefaultUncaughtExceptionHandler(this);

		bInBackScene = false;
		bBackDialog = false;
		instance = this;
		mLooper = Looper.myLooper();

		/*
		 * 将APK路径和可写目录传给底层
		 */
		String sdcardState = Environment.getExternalStorageState();
		// Without mounted external storage, native code gets neither path, and folderWrite keeps
		// whatever value it had before.
		if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
			String packageName = getPackageName();
			String ppt_install_path = "";
			ApplicationInfo applicationInfo;
			try {
				// If the lookup throws, the empty string set above goes to setApkPath.
				applicationInfo = getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
				ppt_install_path = applicationInfo.sourceDir;
			} catch (Exception e) {
				e.printStackTrace();
			}

			setApkPath(ppt_install_path);
			// 初始化默认写目录
			String dir = MemoryInfo.getWriteablePath(getFilesDir().getParent(),
					packageName);
			File mkFolder = new File(dir);
			mkFolder.mkdirs();

			String strExcute = "chmod " + dir + " 777 && " + "busybox chmod " + dir + " 777";
			try {
				Runtime.getRuntime().exec(strExcute);
			} catch (IOException e) {
				Log.d("cocos2dx", e.getLocalizedMessage());
			}

			String keyDir = dir + "/";
			try {
				byte[] srtbyte = keyDir.getBytes("UTF-8");
				String res = new String(srtbyte, "UTF-8");
				Log.i("cocos2dx", res);
				// The same path is logged, kept in folderWrite for crash files, and passed to
				// native code through setWritePath.
				folderWrite = res;
				setWritePath(res);
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		}

		Global.superwar = this;
		FacebookHelper.init();
		GoogleHelper.init();
        UnityAdsHelper.getInstance().init();
        TapJoyHelper.init();
		MobileAppHelper.init();
		// VideoActivity reads a "videoPath" extra from this intent and plays only absolute paths,
		// so a caller must add one starting with '/'.
		Global.intent = new Intent(this, VideoActivity.class);
		
		Ltstat.initOnCreate(this);
	}

	@SuppressLint("Wakelock")
	@Override
	protected void onResume() {
		super.onResume();
		FacebookHelper.onResume();
        UnityAdsHelper.getInstance().onResume();
		MobileAppHelper.onResume();

	    PowerManager pManager  = (PowerManager) getSystemService(Context.POWER_SERVICE);  
	    // A new wake lock is taken on each resume and released in onPause, which pairs every
	    // acquire with one release. SCREEN_BRIGHT keeps the screen bright, and ON_AFTER_RELEASE
	    // resets the screen timeout when the lock is released.
	    mWakeLock = pManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE , TAG);  
	    mWakeLock.acquire();
	}

	@Override
	protected void onPause() {
		super.onPause();
		FacebookHelper.onPause();
	    if (mWakeLock != null) {
	    	mWakeLock.release();  
	    }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RC_REQUEST results go only to GoogleHelper and skip the superclass. Code 64206 goes to
		// the superclass and then to FacebookHelper. Every other code goes only to the superclass.
		if (requestCode == GoogleHelper.RC_REQUEST) {
			GoogleHelper.onActivityResult(requestCode, resultCode, data);
		} else if (requestCode == 64206) {
			super.onActivityResult(requestCode, resultCode, data);
			FacebookHelper.onActivityResult(requestCode, resultCode, data);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public Cocos2dxGLSurfaceView onCreateGLSurfaceView() {
		return new LuaGLSurfaceView(this);
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// STGame should create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// The file gets the last logcat lines, the plain stack trace, and then the trace again
		// with three device frames added. The finally block always logs and calls System.exit(1),
		// so the process ends even when saving fails.
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HH_mm_ss_SSS");
			String fileName = "android-" + sdf.format(new Date()) + ".txt";
			File file = new File(folderWrite, fileName);
			FileOutputStream fos = new FileOutputStream(file);
			PrintWriter ps = new PrintWriter(fos);
			logcat(ps);
			ex.printStackTrace(ps);

			Writer result = new StringWriter();
			final PrintWriter printWriter = new PrintWriter(result);
			StackTraceElement[] trace = ex.getStackTrace();
			// For example, a 12-frame trace becomes 15 frames, and frames 12 to 14 hold MODEL,
			// VERSION and FINGERPRINT with line number -1.
			StackTraceElement[] trace2 = new StackTraceElement[trace.length + 3];
			System.arraycopy(trace, 0, trace2, 0, trace.length);
			trace2[trace.length + 0] = new StackTraceElement("Android", "MODEL", Build.MODEL, -1);
			trace2[trace.length + 1] = new StackTraceElement("Android", "VERSION", Build.VERSION.RELEASE, -1);
			trace2[trace.length + 2] = new StackTraceElement("Android", "FINGERPRINT", Build.FINGERPRINT, -1);
			// This changes ex itself, so the Log.e in the finally block also prints the three
			// added frames.
			ex.setStackTrace(trace2);
			ex.printStackTrace(printWriter);
			String stacktrace = result.toString();
			printWriter.close();

			//Send to Server
			Log.e(TAG, stacktrace);
			ps.append(stacktrace);
			// Closing flushes the file before its name goes to sendToServer.
			ps.close();

			sendToServer(fileName);
		} catch (Exception e) {
			Log.e("STGame", "Can not save exception.", e);
		} finally {
			Log.e(getPackageName(), "Thread " + thread.getName()
					+ " exit with uncaught exception.", ex);
			System.exit(1);
		}
	}

	public static void sendToServer(String filename) {
		// Every Java-side report passes this same userData string to native code.
		sendToDumpServer(filename, "androidDump-Java");
	}

	public static void logcat(PrintWriter ps) {
		try {
			// -d dumps the buffer and exits, so the read loop ends. -t 20 keeps only the newest 20
			// lines, and -v threadtime prefixes each line with time, pid and tid.
			Process process = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-t", "20", "-v", "threadtime"});
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			String newLine = System.getProperty("line.separator");

			while((line = bufferedReader.readLine()) != null) {
				ps.append(line);
				ps.append(newLine);
			}
			bufferedReader.close();
		} catch (IOException e) {
			// On failure nothing more is appended, and the caller goes on with its own output.
			Log.e(TAG, "Dump log failed", e);
		}
	}
}
