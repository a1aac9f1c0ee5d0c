/*
 * Main-thread handler for the category screen's network replies. Messages with what 2 carry a
 * downloaded image for the list position in arg2, and what 1 carries the category index. Within
 * each, arg1 36865 is a result and 36866 a failure. The index result is parsed into singerTypes
 * and either saved as the new local copy or replaced by the stored file, then the list is built.
 */
package com.lanvitia.geba.phone;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.lanvitia.common.FileUtils;
import com.lanvitia.ktv.KtvJsonParser;

    class ClassifyResultHandler extends Handler {
        final ActivitySingerClassify activity;

        ClassifyResultHandler(ActivitySingerClassify classify) {
            activity = classify;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    switch (msg.arg1) {
                        case 36865:
                            int position = msg.arg2;
                            Bitmap bitmap = (Bitmap) msg.obj;
                            if (bitmap != null) {
                                // The holder is looked up by the position sent with the bitmap, so
                                // a late download still lands on the right row.
                                ClassifyImageHolder imageHolder = activity.bitmapCache.get(position);
                                //图片下载了但是imageCache已经为null了，导致不能返回
                                if (imageHolder != null) {
                                    imageHolder.bitmap = bitmap;
                                    activity.adapter.setBitmapForPosition(position, bitmap);
                                    // loading is cleared only after the bitmap is stored and
                                    // handed to the adapter.
                                    imageHolder.loading = false;
                                }
                                else {
                                    // No holder keeps this bitmap, so it is recycled here to
                                    // release its memory.
                                    bitmap.recycle();
                                }
                            }
                            break;
                        case 36866:
                            Log.e("ActivitySingerClassify", "[DwonLoad] download picture failed");
                            break;
                    }
                    break;
                case 1:
                    switch (msg.arg1) {
                        case 36865:
                            // save version and data to local file
                            switch (msg.arg2) {
                                case 1:
                                    String index = msg.obj.toString();
                                    // The parse fills singerTypes and returns the version found in
                                    // the reply.
                                    String ver = KtvJsonParser.parseVersionAndSingerTypes(
                                            index,
                                            activity.singerTypes);

                                    // The reply is saved only if its version differs from
                                    // localVersion and it yielded at least one type. An equal
                                    // version or an empty parse falls back to the stored file.
                                    if (!activity.localVersion.equals(ver)
                                                && activity.singerTypes.size() != 0) {
                                        FileUtils.writeFile(activity.listFilePath, index);
                                        activity.saveVersion(ver);
                                        activity.initList();
                                    }
                                    else {
                                        // The stored file is read back and parsed into the same
                                        // singerTypes list before initList builds the view.
                                        index = FileUtils.readFile(activity.listFilePath);
                                        KtvJsonParser.parseVersionAndSingerTypes(index,
                                                                                 activity.singerTypes);
                                        activity.initList();
                                    }
                                    break;
                            }
                            break;
                        case 36866:
                            // On failure the spinner is hidden and a load-failed footer is added
                            // in its place.
                            activity.progressBar.setVisibility(View.GONE);
                            activity.listLayout.addView(UiHelper.createLoadFailedFootView(
                                    activity));
                            break;
                    }
                    break;
            }
        }
    }
