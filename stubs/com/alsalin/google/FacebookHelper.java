// Stand-in for the Facebook SDK helper: the calls STGame makes, doing nothing.
package com.alsalin.google;

import android.content.Intent;

public class FacebookHelper {
	public static void init() {}
	public static void onResume() {}
	public static void onPause() {}
	public static void onDestroy() {}
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {}
}
