package com.lanvitia.geba.phone;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lanvitia.ktv.KtvJsonParser;

import java.util.ArrayList;

/**
 * Each of MSG_TIMER and MSG_LOAD_DONE sets its own flag before calling openGeBaIfReady, so the
 * two may arrive in either order.
 */
class LogoHandler extends Handler {
    final ActivityLogo activity;

    LogoHandler(ActivityLogo logo) {
        activity = logo;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case ActivityLogo.MSG_TIMER:
                activity.timerDone = true;
                activity.openGeBaIfReady();
                break;
            case ActivityLogo.MSG_LOAD_DONE:
                activity.dataReady = true;
                activity.openGeBaIfReady();
                break;
            case 1:
                switch (msg.arg1) {
                    case 36865:
                        String data = (String) msg.obj;
                        if (data != null) {
                            // Newlines are removed and the text trimmed before the category names
                            // are parsed.
                            data = data.replace("\n", "");
                            data = data.trim();
                            ArrayList<String> list = new ArrayList<String>();
                            KtvJsonParser.parseCategoryNames(data, list);
                            MusicApiUrls.setSupportedTypes(list);
                        }
                        // MSG_LOAD_DONE is sent on the 36865 and 36866 paths, and also when data is
                        // null, so the data flag is set once any reply arrives.
                        activity.mainHandler.sendEmptyMessage(ActivityLogo.MSG_LOAD_DONE);
                        break;
                    case 36866:
                        Toast toast = Toast.makeText(activity,
                                R.string.cannot_connect_to_server,
                                Toast.LENGTH_LONG);
                        toast.show();
                        activity.mainHandler.sendEmptyMessage(ActivityLogo.MSG_LOAD_DONE);
                        break;
                }
                break;
        }
    }
}
