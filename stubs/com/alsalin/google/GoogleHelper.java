// Stand-in for the Google Play sign-in and billing helper: the calls STGame makes, doing nothing.
package com.alsalin.google;

import android.content.Intent;

public class GoogleHelper {
	public static final int RC_REQUEST = 10001;
	public static void init() {}
	public static void onDestroy() {}
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {}
}
