/*
 * Updates the song screen's connection icon on each 17826065 message, then reposts it through
 * activity.uiHandler after 1000 ms.
 */
package com.lanvitia.geba.phone;

import android.os.Handler;
import android.os.Message;

class SongsRefreshHandler extends Handler {

	final ActivitySongs activity;
	SongsRefreshHandler(ActivitySongs activity) {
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
