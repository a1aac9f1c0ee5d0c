package com.lanvitia.geba.phone;

import android.os.Handler;
import android.os.Message;

class SettingHandler extends Handler {
    final ActivitySetting activity;

    SettingHandler(ActivitySetting setting) {
        activity = setting;
    }

    @Override
    public void handleMessage(Message msg) {
        // MSG_CONNECT copies ipAddress and ipName into the text views. Both fields must be set
        // before the message is sent.
        if (ActivitySetting.MSG_CONNECT == msg.what) {
            activity.addressText.setText(activity.ipAddress);
            activity.nameText.setText(activity.ipName);
        }
        super.handleMessage(msg);
    }
}
