/*
 * Per-position cache entry for a singer head image, holding the bitmap and a pending-download
 * flag.
 */
package com.lanvitia.geba.phone;

import android.graphics.Bitmap;

class SingerImageHolder {
    final ActivitySinger singer;

    boolean loading;
    Bitmap bitmap;

    SingerImageHolder(ActivitySinger activitySinger) {
        singer = activitySinger;
        bitmap = null;
        loading = false;
    }
}
