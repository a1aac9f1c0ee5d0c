/*
 * Handles the messages for ActivityHeadSongs. They cover refreshing the selected songs from the TV
 * client, recycling images outside a range it is given, and download replies. For what 1, arg1
 * 36865 carries JSON in msg.obj, and arg2 separates the first page (MSG_INIT_LIST) from later
 * pages (MSG_MORE_LIST). arg1 36866 shows a load failure in the matching place. For what 2, arg2
 * indexes imageSlots and msg.obj holds a Bitmap, and 36866 may retry that picture. Any exception
 * is printed and that message is dropped.
 */
package com.lanvitia.geba.phone;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.lanvitia.ktv.KtvJsonParser;
import com.lanvitia.ktv.SongCategory;

import java.util.ArrayList;
import java.util.List;

class HeadSongsHandler extends Handler {

    final ActivityHeadSongs songsActivity;

    HeadSongsHandler(ActivityHeadSongs songs) {
        songsActivity = songs;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case ActivityHeadSongs.MSG_REFRESH: {
                    // Replaces selectedSongs wholesale. headAdapter is created by the
                    // MSG_INIT_LIST reply, so before that the notify throws and the catch below
                    // prints it.
                    songsActivity.selectedSongs.clear();
                    songsActivity.selectedSongs.addAll(TvCommandClient.getInstance(
                    		songsActivity).getMusicList());
                    songsActivity.headAdapter.notifyDataSetChanged();
                }
                    break;
                case ActivityHeadSongs.MSG_RECYCLE_IMAGES:
                    // Passes arg1 and arg2 unchanged to the activity's recycleImagesOutside.
                    songsActivity.recycleImagesOutside(msg.arg1, msg.arg2);
                    break;
                case 1: {
                    switch (msg.arg1) {
                        case 36865:
                            switch (msg.arg2) {
                                case ActivityHeadSongs.MSG_INIT_LIST: {

                                    String json = msg.obj.toString();

                                    // The parser fills pageList and returns the total count. That
                                    // count decides below whether the footer is attached.
                                    songsActivity.totalCount = KtvJsonParser
                                            .parseMusicSearchResult(json,
                                                    songsActivity.pageList);

                                    // On older Android versions a footer must be added before
                                    // setAdapter, so this step comes first. It is added only when
                                    // totalCount is over pageSize, so a result of one page or less
                                    // has no footer.
                                    if (songsActivity.totalCount > songsActivity.pageSize) {
                                        songsActivity.songListView
                                                .addFooterView(songsActivity.footView);
                                    }

                                    songsActivity.progressBar
                                            .setVisibility(View.GONE);

                                    // The adapter is built only after pageList is filled. The
                                    // scroll listener is set last, so scrolling never reaches a
                                    // missing adapter.
                                    songsActivity.headAdapter = new HeadSongsAdapter(
                                            songsActivity, songsActivity);
                                    songsActivity.songListView
                                            .setAdapter(songsActivity.headAdapter);

                                    songsActivity.songListView
                                            .setOnScrollListener(songsActivity);
                                }
                                    break;
                                case ActivityHeadSongs.MSG_MORE_LIST: {
                                    // Later pages are parsed into a new list and appended one at a
                                    // time with addSong. The count the parser returns is not kept,
                                    // and one notify follows all the additions.
                                    String json = msg.obj.toString();
                                    List<SongCategory> songs = new ArrayList<SongCategory>();
                                    KtvJsonParser.parseMusicSearchResult(json,
                                            songs);
                                    for (int i = 0; i < songs.size(); i++) {
                                        songsActivity.headAdapter
                                                .addSong(songs.get(i));
                                    }

                                    songsActivity.headAdapter
                                            .notifyDataSetChanged();
                                }
                                    break;
                            }
                            break;
                        case 36866:
                            switch (msg.arg2) {
                                case ActivityHeadSongs.MSG_INIT_LIST:
                                    // A failed first page hides the spinner and adds a failure
                                    // view to listLayout in place of the list.
                                    songsActivity.progressBar
                                            .setVisibility(View.GONE);
                                    songsActivity.listLayout
                                            .addView(UiHelper
                                                    .createLoadFailedFootView(songsActivity));
                                    break;
                                case ActivityHeadSongs.MSG_MORE_LIST: {
                                    // A failed later page only changes the footer, so rows already
                                    // shown stay.
                                    songsActivity.footProgress
                                            .setVisibility(View.GONE);
                                    songsActivity.footText
                                            .setText(R.string.get_list_failed);
                                    break;
                                }
                            }
                            break;
                    }
                }
                    break;
                case 2: {
                    switch (msg.arg1) {
                        case 36865: {
                            int i = msg.arg2;
                            Bitmap bitmap = (Bitmap) msg.obj;
                            // A null bitmap changes nothing, so the slot keeps whatever loading
                            // state it had.
                            if (bitmap != null) {
                                HeadSongsPictureSlot slot = songsActivity.imageSlots
                                        .get(i);
                                if (slot != null) {

                                    // The slot keeps the bitmap, the adapter shows it at the same
                                    // index, and loading is cleared.
                                    slot.bitmap = bitmap;
                                    songsActivity.headAdapter.setPicture(i,
                                            bitmap);
                                    slot.loading = false;
                                } else {
                                    // With no slot at that index, the bitmap is recycled at once
                                    // rather than kept.
                                    bitmap.recycle();
                                }
                            }
                            break;
                        }
                        case 36866: {
                            int i = msg.arg2;
                            // retry the picture download up to three times
                            if (songsActivity.imageSlots.get(i).retryCount < 3) {
                                songsActivity.imageSlots.get(i).retryCount++;
                                songsActivity.listLoader
                                        .startDownload(
                                                songsActivity.loadHandler,
                                                songsActivity.imageSlots
                                                        .get(i).url,
                                                i, 2);
                            }
                            // Logged on every failed picture download, including those that are
                            // retried.
                            Log.e("ActivityHeadSongs",
                                    "[DwonLoad] download picture failed");
                            break;
                        }
                    }
                }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
