/*
 * Dialog button handler that opens the system wireless settings screen.
 */
package com.lanvitia.geba.phone;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class WirelessSettingsListener implements DialogInterface.OnClickListener {
    final ActivitySetting activity;

    WirelessSettingsListener(ActivitySetting setting) {
        activity = setting;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent i = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        // The settings screen is started from the setting activity as a new screen on top of it.
        activity.startActivity(i);
    }
}
