package com.lanvitia.geba.phone;

import android.util.Log;
import android.view.View;

class SendSizeClickListener implements View.OnClickListener {
    final ActivityMike activity;

    SendSizeClickListener(ActivityMike mike) {
        activity = mike;
    }

    @Override
    public void onClick(View v) {
        // Saves only when sendByteSize and savedByteSize both lie in 64..512. A changed size sets
        // sendSizeChanged so the writer thread reallocates its buffer. The dialog closes only on
        // success.
        if (activity.sendByteSize <= activity.MAX_BYTE_SIZE && activity.sendByteSize >= activity.MIN_BYTE_SIZE) {
            if (activity.savedByteSize <= activity.MAX_BYTE_SIZE && activity.savedByteSize >= activity.MIN_BYTE_SIZE) {
                if (activity.savedByteSize != activity.sendByteSize) {
                    activity.sendSizeChanged = true;
                }
                activity.preferences.edit()
                                    .putInt(activity.KEY_SEND_BYTE_SIZE, activity.sendByteSize)
                                    .commit();
                activity.settingDialog.dismiss();
            }
            else {
                Log.e("ActivityMike", "temp_send_byte_size   error!");
            }
        }
        else {
            Log.e("ActivityMike", "send_byte_size   error!");
        }
    }
}
