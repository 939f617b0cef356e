// Stand-in for the mobile app tracking helper: the calls STGame makes, doing nothing.
package com.alsalin.google;

public class MobileAppHelper {
	public static void init() {}
	public static void onResume() {}
}
