/*
 * Stand-in for Baidu's Kirin update SDK (not served by any registry): the callback of
 * StatUpdateAgent.checkUpdate.
 */
package com.baidu.kirin;

import com.baidu.kirin.objects.KirinCheckState;

import java.util.HashMap;

public interface CheckUpdateListener {
	void checkUpdateResponse(KirinCheckState state, HashMap<String, String> result);
}
