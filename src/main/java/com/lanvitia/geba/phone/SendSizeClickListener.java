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
        // started so the writer thread reallocates its buffer. The dialog closes only on success.
        if (activity.sendByteSize <= 512 && activity.sendByteSize >= 64) {
            if (activity.savedByteSize <= 512 && activity.savedByteSize >= 64) {
                if (activity.savedByteSize != activity.sendByteSize) {
                    activity.started = true;
                }
                activity.preferences.edit()
                                    .putInt("send_byte_size", activity.sendByteSize)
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
