/*
 * Per-position cache entry for a category image: the downloaded bitmap, plus a flag for whether a
 * download is pending.
 */
package com.lanvitia.geba.phone;

import android.graphics.Bitmap;

class ClassifyImageHolder {
    final ActivitySingerClassify activity;

    boolean loading;
    Bitmap bitmap;

    ClassifyImageHolder(ActivitySingerClassify classify) {
        activity = classify;
        bitmap = null;
        loading = false;
    }
}
