// Stand-in for the Ltstat analytics SDK: the call STGame makes, doing nothing.
package com.ltstat.core;

import android.content.Context;

public class Ltstat {
	public static void initOnCreate(Context context) {}
}
