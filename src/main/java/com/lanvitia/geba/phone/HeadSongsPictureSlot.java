/*
 * Holds the state of one downloadable picture for ActivityHeadSongs: its bitmap, a loading flag, a
 * retry count and its URL, all starting empty.
 */
package com.lanvitia.geba.phone;

import android.graphics.Bitmap;

class HeadSongsPictureSlot {

    final ActivityHeadSongs owner;

    HeadSongsPictureSlot(ActivityHeadSongs songs) {
        owner = songs;
        bitmap = null;
        loading = false;
        retryCount = 0;
        url = null;
    }

    Bitmap bitmap;
    boolean loading;
    int retryCount;
    String url;
}
