/*
 * Stand-in for Baidu's Kirin update SDK (not served by any registry). There is no update service
 * behind it, so every check answers that the version could not be checked.
 */
package com.baidu.kirin;

import android.content.Context;

import com.baidu.kirin.objects.KirinCheckState;

import java.util.HashMap;

public class StatUpdateAgent {

	public static void checkUpdate(Context context, boolean silent, CheckUpdateListener listener) {
		listener.checkUpdateResponse(KirinCheckState.ERROR_CHECK_VERSION, new HashMap<String, String>());
	}
}
