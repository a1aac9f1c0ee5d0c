/*
 * Sends a remove-song command to the TV for the tapped row, naming it by song id, joined singer
 * names and song name. It does not change selectedSongs itself, and it finds the row through the
 * position tag set in getView.
 */
package com.lanvitia.geba.phone;

import android.view.View;
import com.lanvitia.ktv.MusicDetail;

/** 删除该项. */
class EditSongsDeleteListener implements View.OnClickListener {
	final EditSongsAdapter adapter;

	EditSongsDeleteListener(EditSongsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int position=(Integer)v.getTag();
		MusicDetail song = adapter.activity.selectedSongs.get(position).song;
		String songId = song.getMusicId();
		String songName = song.getMusicName();
		// 归并所有歌手
		String singerName = song.singers.get(0).getSingerName();
		int singerCount = song.singers.size();

		for (int i = 1; i < singerCount; ++i) {
			singerName = singerName + "&&" + song.singers.get(i).getSingerName();
		}

		TvCommandClient.getInstance(adapter.activity).sendRemoveSong(songId, singerName, songName);
	}
}
