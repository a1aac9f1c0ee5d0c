/*
 * Turns the reply to an upgrade check into UI on the ActivityAbout screen it was built with. Only
 * messages with what 1 are acted on. Within them, arg1 36865 carries the reply text in msg.obj and
 * arg1 36866 carries none. A reply that parses either opens the update dialog or shows a short
 * toast. Both the parse branch and the 36866 branch close the activity's progress dialog, which
 * must already exist by then.
 */
package com.lanvitia.geba.phone;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.lanvitia.ktv.UpgradeInfo;

/**
 * Handles the reply to the upgrade check for ActivityAbout. Any arg2 other than MSG_UPGRADE_CHECK
 * is ignored.
 */
class AboutUpgradeHandler extends Handler {

    final ActivityAbout aboutActivity;

    AboutUpgradeHandler(ActivityAbout about) {
        aboutActivity = about;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                switch (msg.arg1) {
                    case 36865: {
                        switch (msg.arg2) {
                            case ActivityAbout.MSG_UPGRADE_CHECK: {
                                // A new UpgradeInfo replaces the activity's previous one before
                                // parsing, so fields from an earlier check are never reused.
                                aboutActivity.updateInfo = new UpgradeInfo();
                                // msg.obj is cast to String, so a reply of any other type throws
                                // out of handleMessage before the dialog is dismissed.
                                boolean result = UpgradeInfo.parseUpgradeInfo(
                                        aboutActivity.updateInfo,
                                        (String) msg.obj);
                                // The progress dialog is dismissed whether or not the reply parses;
                                // a parse failure is only logged.
                                aboutActivity.progressDialog.dismiss();
                                if (result) {
                                    // The activity's isUpdateAvailable decides from the parsed
                                    // info whether to offer an update. The dialog then takes the
                                    // app name, version name, description and download URL from
                                    // that same info.
                                    if (aboutActivity
                                            .isUpdateAvailable(aboutActivity.updateInfo)) {
                                        aboutActivity
                                                .showUpdateDialog(
                                                        aboutActivity,
                                                        aboutActivity.updateInfo.appName,
                                                        aboutActivity.updateInfo.versionName,
                                                        aboutActivity.updateInfo.description,
                                                        aboutActivity.updateInfo.downloadUrl);
                                    } else {
                                        Toast.makeText(aboutActivity,
                                                R.string.prompt_latest_version,
                                                Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Log.e("ActivityAbout", "upgrade failed");
                                }
                            }
                                break;
                        }
                    }
                        break;
                    // Failure is only logged, after the progress dialog is dismissed.
                    case 36866: {
                        aboutActivity.progressDialog.dismiss();
                        Log.e("ActivityAbout", "upgrade failed");
                    }
                        break;
                }
            }
                break;

            default:
                break;
        }
    }
}
