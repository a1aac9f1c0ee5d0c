/*
 * Dialog button handler that passes the update URL given at construction to the about screen's
 * openDownloadPage when the button is clicked.
 */
package com.lanvitia.geba.phone;

import android.content.DialogInterface;

class AboutClickListener implements DialogInterface.OnClickListener {
    final ActivityAbout activity;
    private final String text;

    AboutClickListener(ActivityAbout about, String updateUrl) {
        activity = about;
        text = updateUrl;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.openDownloadPage(text);
    }
}
