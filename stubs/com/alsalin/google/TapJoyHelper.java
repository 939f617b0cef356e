// Stand-in for the Tapjoy ad helper: the call STGame makes, doing nothing.
package com.alsalin.google;

public class TapJoyHelper {
	public static void init() {}
}
