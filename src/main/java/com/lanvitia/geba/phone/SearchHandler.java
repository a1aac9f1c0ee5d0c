package com.lanvitia.geba.phone;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.lanvitia.ktv.KtvJsonParser;
import com.lanvitia.ktv.KtvMusic;

import java.util.ArrayList;

class SearchHandler extends Handler {
    final ActivitySearch activity;

    SearchHandler(ActivitySearch searchActivity) {
        activity = searchActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // For what 1, arg1 36865 carries a payload and 36866 a failure. Within each, arg2
        // msgFirstPage fills songs and msgNextPage appends to the adapter.
        switch (msg.what) {
            case 1:
                switch (msg.arg1) {
                    case 36865:
                        switch (msg.arg2) {
                            case ActivitySearch.msgFirstPage:
                                String json = msg.obj.toString();
                                Log.i("ActivitySearch", "json------->" + json);
                                KtvJsonParser.parseMusicItems(json, activity.songs);
                                // pageSize is the count SearchTextWatcher sets as the number
                                // parameter. Fewer than pageSize items shows the last page.
                                if (activity.songs.size() == 0) {
                                    activity.showNoData();
                                }
                                else if (activity.songs.size() < activity.pageSize) {
                                    activity.showLastPage();
                                }
                                else {
                                    activity.showLoading();
                                }
                                break;
                            case ActivitySearch.msgNextPage:
                                json = msg.obj.toString();
                                ArrayList<KtvMusic> newSongs = new ArrayList<KtvMusic>();
                                // Only the msgNextPage branch keeps the parse result, in filterText.
                                activity.filterText = KtvJsonParser.parseMusicItems(json, newSongs);
                                for (int i = 0; i < newSongs.size(); ++i) {
                                    activity.adapter.addItem(newSongs.get(i));
                                }
                                // addItem does not notify, so the adapter is notified once after
                                // the loop.
                                activity.adapter.notifyDataSetChanged();
                                break;
                        }
                        break;
                    case 36866:
                        switch (msg.arg2) {
                            case ActivitySearch.msgFirstPage:
                                // A first-page failure adds a footer view. A next-page failure
                                // instead hides the footer progress and shows the failure text.
                                activity.listLayout.addView(
                                        UiHelper.createLoadFailedFootView(activity));
                                break;
                            case ActivitySearch.msgNextPage:
                                activity.footProgress.setVisibility(View.GONE);
                                activity.footText.setText(R.string.get_list_failed);
                                break;
                        }
                        break;
                }
                break;
        }
    }
}
