/*
 * Stand-in for the maker's JIAN service SDK, whose code is not part of this source. It takes the
 * start call and runs nothing.
 */
package com.lanvitia.jiang.util;

import android.content.Context;

public class JIANandroid {

	public void startService(Context context, int mode) {
	}
}
