/*
 * Updates the setting button's connection icon on each 17826065 message, then posts the same
 * message through activity.uiHandler after 1000 ms.
 */
package com.lanvitia.geba.phone;

import android.os.Handler;
import android.os.Message;

class SongsClassifyRefreshHandler extends Handler {

	final ActivitySongsClassify activity;
	SongsClassifyRefreshHandler(ActivitySongsClassify activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 17826065:
			UiHelper.setConnectionIcon(activity.settingButton);
			activity.uiHandler.sendEmptyMessageDelayed(17826065, 1000);
			break;
		}
	}
}
