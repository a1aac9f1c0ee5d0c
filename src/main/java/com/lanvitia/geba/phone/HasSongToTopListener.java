/*
 * Per-row click listener made by HasSongsAdapter. On a click it reads the song from the adapter's
 * activity and joins the singer names. It then passes id, singers and name to
 * TvCommandClient.sendToTop.
 */
package com.lanvitia.geba.phone;

import android.view.View;
import com.lanvitia.ktv.MusicDetail;

/**
 * Sends the to-top request for the row's song, with id, the "&&"-joined singers and the name.
 */
class HasSongToTopListener implements View.OnClickListener {
	final HasSongsAdapter adapter;
	private final int position;
	
	HasSongToTopListener(HasSongsAdapter adapter, int position){
		this.adapter = adapter;
		// The position refers to activity.songs as it was when the row was bound.
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// 获取歌曲id、歌名和所有歌手
		MusicDetail song = adapter.activity.songs.get(position);
        String songId = song.getMusicId();
		String songName = song.getMusicName();
		// The song must have at least one singer; the first name starts the text with no
		// separator.
		String singerName =song.singers.get(0).getSingerName();

		int singerCount = song.singers.size();
		// Example: singers A, B and C give "A&&B&&C", and a single singer gives just that name.
		for (int i = 1; i < singerCount; ++i) {
			singerName = singerName + "&&" + adapter.activity.songs.get(position).singers.get(i).getSingerName();
		}
		// 发送置顶消息
		TvCommandClient.getInstance(adapter.activity).sendToTop(songId, singerName, songName);
	}
}
