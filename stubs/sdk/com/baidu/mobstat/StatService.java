/*
 * Stand-in for Baidu's mobile statistics SDK (not served by any registry). It takes the calls the
 * app makes and sends nothing anywhere.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

	public static void setAppChannel(Context context, String channel, boolean saveChannel) {
	}

	public static void setDebugOn(boolean debugOn) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
