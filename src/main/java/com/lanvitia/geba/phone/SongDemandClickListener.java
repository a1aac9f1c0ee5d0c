/*
 * Handles a song row's demand button. It refuses the booking when no TV is connected. When the
 * button shows onDemandLabel, it sends the song to the TV client, requests the play-count URL and
 * adds the song to history.
 */
package com.lanvitia.geba.phone;

import android.view.View;

import com.lanvitia.ktv.KtvBaseItem;
import com.lanvitia.ktv.SongCategory;

import java.util.List;

class SongDemandClickListener implements View.OnClickListener {

	private final SongViewHolder holder;
	private final SongCategory song;
	private final List<KtvBaseItem> singers;
	final SongsAdapter adapter;

	SongDemandClickListener(SongsAdapter adapter, SongViewHolder holder, SongCategory song,
			List<KtvBaseItem> singers) {
		this.adapter = adapter;
		this.holder = holder;
		this.song = song;
		this.singers = singers;
	}

	@Override
	public void onClick(View v) {
		// Without a TV connection, booking is refused with a dialog.
		if (!ActivityGeBa.tvConnected) {
			UiHelper.showBookFailedDialog(adapter.activity);
			return;
		}
		// The action depends on the label SongsAdapter set for this row; the selectedLabel branch
		// does nothing.
		String buttonText = holder.demandButton.getText().toString();
		if (buttonText.equals(adapter.activity.onDemandLabel)) {
			String songId = song.getSongId();
			// Needs at least one singer; names join with "&&", e.g. singers A and B give "A&&B".
			String singerName = singers.get(0).getSingerName();
			for (int i = 1; i < singers.size(); i++) {
				singerName += "&&"
						+ singers.get(i).getSingerName();
			}
			String songName = song.getSongName();
			String songUrl = song.getSongUrl();
			String accompanimentUrl = song.getAccompanimentUrl();
			String lyricsUrl = song.getLyricsUrl();
			String mvUrl = song.getMvUrl();
			TvCommandClient.getInstance(adapter.activity).sendAddSong(songId, singerName,
					songName, songUrl, accompanimentUrl, lyricsUrl, mvUrl);
			// 计算点歌次数
			String playCountUrl = MusicApiUrls.getPlayOrPointUrl(songId);
			// The reply is delivered to netHandler tagged ActivitySongs.MSG_PLAY_COUNT.
			adapter.activity.netRequest.startDownload(adapter.activity.netHandler, playCountUrl,
					ActivitySongs.MSG_PLAY_COUNT, 1);
			// 添加到已点
			ActivityGeBa.addHistorySong(song);
		} else if (buttonText.equals(adapter.activity.selectedLabel)) {

		}
	}

}
