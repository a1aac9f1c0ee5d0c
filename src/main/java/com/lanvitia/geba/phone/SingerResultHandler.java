/*
 * Main-thread handler for the singer screen. It dispatches recycle requests, the singer list reply
 * for a category, and head image downloads. The list reply is parsed into singers and then either
 * saved with its version or replaced by the stored category file before initViews runs.
 */
package com.lanvitia.geba.phone;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.lanvitia.common.FileUtils;
import com.lanvitia.ktv.KtvJsonParser;

    class SingerResultHandler extends Handler {
        final ActivitySinger activity;

        SingerResultHandler(ActivitySinger singer) {
            activity = singer;
        }

        @Override
        public void handleMessage(Message msg) {
            // MSG_RECYCLE_IMAGES recycles images outside the range given in arg1 and arg2. What 1
            // carries the singer index. What 2 carries a downloaded head image for position arg2.
            switch (msg.what) {
                case ActivitySinger.MSG_RECYCLE_IMAGES:
                    // arg1 and arg2 are passed on unchanged as the bounds of the range to keep.
                    activity.recycleImagesOutside(msg.arg1, msg.arg2);
                    break;
                case 1:
                    switch (msg.arg1) {
                        case 36865:
                            // save version and data to local file
                            switch (msg.arg2) {
                                case ActivitySinger.MSG_LOAD_SINGERS:
                                    String index = msg.obj.toString();
                                    // The parse fills singers and returns the version found in the
                                    // reply.
                                    String ver = KtvJsonParser.parseSingerGroups(index,
                                                                                 activity.singers);
                                    // && binds tighter than ||, so the reply is used when its
                                    // version is new and non-empty, or whenever no local file
                                    // exists.
                                    if (!activity.typeVersion.equals(ver)
                                                && activity.singers.size() != 0
                                                || !FileUtils.fileExists(
                                            activity.typePath)) {
                                        // With no local file and an empty parse, nothing is
                                        // written and the version is set to "0".
                                        if (activity.singers.size() > 0) {
                                            FileUtils.writeFile(activity.typePath, index);
                                            activity.saveTypeVersion(ver);
                                        }
                                        else {
                                            activity.saveTypeVersion("0");
                                        }
                                        activity.initViews();
                                    }
                                    else {
                                        // The stored file is read back and parsed into the same
                                        // singers list before the views are built.
                                        index = FileUtils.readFile(activity.typePath);
                                        KtvJsonParser.parseSingerGroups(index,
                                                                        activity.singers);
                                        activity.initViews();
                                    }
                                    break;
                            }
                            break;
                        case 36866:
                            // On failure the loading bar is hidden and a load-failed footer is
                            // added.
                            activity.loadingBar.setVisibility(View.GONE);
                            activity.listLayout.addView(
                                    UiHelper.createLoadFailedFootView(activity));
                            break;
                    }
                    break;
                case 2:
                    switch (msg.arg1) {
                        case 36865:
                            int position = msg.arg2;
                            Bitmap bitmap = (Bitmap) msg.obj;
                            // Unlike the category handler, this also checks that imageCache is
                            // non-null before using it.
                            if (bitmap != null && activity.imageCache != null) {
                                SingerImageHolder imageHolder = activity.imageCache.get(position);
                                if (imageHolder != null) {
                                    imageHolder.bitmap = bitmap;
                                    activity.singerAdapter.setHeadImage(position, bitmap);
                                    imageHolder.loading = false;
                                }
                                else {
                                    // No holder keeps this bitmap, so it is recycled to free its
                                    // memory.
                                    bitmap.recycle();
                                }
                            }
                            break;
                        case 36866:
                            Log.e("ActivitySinger", "[DwonLoad] download picture failed");
                            break;
                    }
                    break;
            }
        }
    }
