package com.lanvitia.geba.phone;

import android.os.Handler;
import android.os.Message;

/**
 * This class is used to handle timer messages
 * 
 */
class HotTimerHandler extends Handler {

	final ActivityHot activity;

	/**
	 * Constructor
	 * 
	 * @param activity
	 *            the hot songs activity
	 */
	HotTimerHandler(ActivityHot activity) {
		super();

		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		// The delayed re-post of this same code makes the connection icon refresh every 1000 ms.
		case 17826065: // refresh the connection icon

			UiHelper.setConnectionIcon(activity.settingButton);

			// Each refresh schedules the next one, so the cycle continues as long as the message
			// keeps being posted.
			activity.mainHandler.sendEmptyMessageDelayed(
					17826065,
					1000L);

			break;

		default:
			break;
		}
	}
}
