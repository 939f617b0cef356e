package com.alsalin.superwar;

import android.os.Environment;
import android.os.StatFs;

/**
 * Picks the folder the game writes into.
 */
public class MemoryInfo {
	/**
	 * The package's folder on external storage when that has at least as much space available
	 * as internalDir, else internalDir.
	 */
	public static String getWriteablePath(String internalDir, String packageName) {
		String externalDir = Environment.getExternalStorageDirectory().getPath();
		// A tie goes to external storage: 50 available on each picks external, while 49 external
		// against 50 internal picks internal.
		if (new StatFs(externalDir).getAvailableBytes() >= new StatFs(internalDir).getAvailableBytes()) {
			return externalDir + "/" + packageName;
		}
		return internalDir;
	}
}
