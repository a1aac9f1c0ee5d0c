package com.lanvitia.geba.phone;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/** ActivityFeedBack的Handler. */
class FeedbackHandler extends Handler {
	final ActivityFeedBack activity;

	FeedbackHandler(ActivityFeedBack activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only what 1 is handled. Success (36865) always dismisses the progress dialog, and closes
		// the screen only when arg2 is MSG_FEEDBACK.
		switch (msg.what) {
		case 1: {
			switch (msg.arg1) {
			case 36865: {
				activity.progressDialog.dismiss();
				if (msg.arg2 == ActivityFeedBack.MSG_FEEDBACK) {
					Toast.makeText(activity, R.string.commit_success, Toast.LENGTH_SHORT)
						.show();
					UiHelper.finishWithAnimation(activity);
				}
				return;
			}
			// On failure the screen stays open so the user can submit again.
			case 36866: {
				activity.progressDialog.dismiss();
				Toast.makeText(activity, R.string.commit_fail, Toast.LENGTH_SHORT)
				.show();
			}return;
			default:
				return;
			}
		}
		default:
			break;
		}
	}
}
