/*
 * On message 17826065, updates the connection icon on the activity's setting button and has the
 * activity's mainHandler send 17826065 again after 1000 ms. Other messages are ignored, and
 * exceptions are printed.
 */
package com.lanvitia.geba.phone;

import android.os.Handler;
import android.os.Message;

class HeadSongsTimerHandler extends Handler {

    final ActivityHeadSongs songsActivity;

    HeadSongsTimerHandler(ActivityHeadSongs songs) {
        songsActivity = songs;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 17826065: {
                    UiHelper.setConnectionIcon(songsActivity.settingButton);
                    songsActivity.mainHandler.sendEmptyMessageDelayed(
                            17826065, 1000L);
                }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
