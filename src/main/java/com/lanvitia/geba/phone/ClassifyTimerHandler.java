/*
 * Repeating timer handler for the category screen: on its timer code it refreshes the connection
 * icon on the settings button.
 */
package com.lanvitia.geba.phone;

import android.os.Handler;
import android.os.Message;

class ClassifyTimerHandler extends Handler {
    final ActivitySingerClassify activity;

    ClassifyTimerHandler(ActivitySingerClassify classify) {
        activity = classify;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0x1100111:// timer
                UiHelper.setConnectionIcon(activity.settingButton);
                // The same code is queued on fetchHandler again 1000 ms later.
                activity.fetchHandler.sendEmptyMessageDelayed(0x1100111, 1000);
                break;
        }
    }
}
