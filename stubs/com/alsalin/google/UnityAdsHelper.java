// Stand-in for the Unity Ads helper: the calls STGame makes, doing nothing.
package com.alsalin.google;

public class UnityAdsHelper {
	private static final UnityAdsHelper instance = new UnityAdsHelper();
	public static UnityAdsHelper getInstance() { return instance; }
	public void init() {}
	public void onResume() {}
}
