/*
 * Dialog button handler whose click does nothing itself. Any effect of the click comes from the
 * dialog, not from this code.
 */
package com.lanvitia.geba.phone;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final ActivitySetting activity;

    CancelDialogListener(ActivitySetting setting) {
        activity = setting;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
