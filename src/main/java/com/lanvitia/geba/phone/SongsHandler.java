package com.lanvitia.geba.phone;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lanvitia.ktv.KtvJsonParser;
import com.lanvitia.ktv.SongCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Network results for the song list: arg2 MSG_FIRST_PAGE builds the first page, MSG_NEXT_PAGE
 * appends more. What MSG_REFRESH reloads the selected songs from the TV client.
 */
class SongsHandler extends Handler {

	final ActivitySongs activity;
	
	SongsHandler(ActivitySongs activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			switch (msg.arg1) {
			case 36865:
				switch (msg.arg2) {
				case ActivitySongs.MSG_FIRST_PAGE:
					String responseText = msg.obj.toString();
					List<SongCategory> songCategories = new ArrayList<SongCategory>();
					// Only when the parser's return exceeds pageSize is the footer added. Its
					// footProgress and footText are what the MSG_NEXT_PAGE failure branch updates.
					activity.totalCount = KtvJsonParser
							.parseMusicSearchResult(responseText, songCategories);
					if (activity.totalCount > activity.pageSize) {
						activity.songListView.addFooterView(activity.footView);
					}
					activity.progressBar.setVisibility(View.GONE);
					// A fresh adapter replaces any earlier one. The scroll listener is attached
					// only once the adapter exists.
					activity.songAdapter = new SongsAdapter(activity, activity, songCategories);
					activity.songListView.setAdapter(activity.songAdapter);
					activity.songListView.setOnScrollListener(activity);
					break;

				// Requires that a MSG_FIRST_PAGE response has already set activity.songAdapter.
				case ActivitySongs.MSG_NEXT_PAGE:
					String dataText = msg.obj.toString();
					List<SongCategory> moreSongsList = new ArrayList<SongCategory>();
					KtvJsonParser.parseMusicSearchResult(dataText, moreSongsList);
					for (int i = 0; i < moreSongsList.size(); i++) {
						activity.songAdapter.addSong(moreSongsList.get(i));
					}
					activity.songAdapter.notifyDataSetChanged();
					break;
				}
				break;

			case 36866:
				switch (msg.arg2) {
				case ActivitySongs.MSG_FIRST_PAGE:
					activity.progressBar.setVisibility(View.GONE);
					activity.listLayout.addView(UiHelper.createLoadFailedFootView(activity));
					break;

				case ActivitySongs.MSG_NEXT_PAGE:
					activity.footProgress.setVisibility(View.GONE);
					activity.footText.setText(R.string.get_list_failed);
					break;
				}
				break;
			}
			break;

		case ActivitySongs.MSG_REFRESH:
			// Refilled in place, not replaced. songAdapter may still be null if this arrives
			// before the first page, hence the check.
			activity.songs.clear();
			activity.songs.addAll(TvCommandClient.getInstance(activity)
					.getMusicList());
			if (activity.songAdapter != null) {
				activity.songAdapter.notifyDataSetChanged();
			}
			break;
		}
	}
}
