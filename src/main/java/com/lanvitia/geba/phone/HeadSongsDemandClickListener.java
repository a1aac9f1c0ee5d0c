package com.lanvitia.geba.phone;

import android.view.View;

import com.lanvitia.ktv.KtvBaseItem;
import com.lanvitia.ktv.SongCategory;

import java.util.List;

/*
 * the listener of buttons that add song to the DEMAND list
 */
class HeadSongsDemandClickListener implements View.OnClickListener {
	/**
	 * A new listener is made on each getView. Song and holder are the ones bound at that moment.
	 */
	final HeadSongsAdapter adapter;

	private final HeadSongsViewHolder holder;

	private final SongCategory song;

	private final List<KtvBaseItem> singers;

	/*
	 * Constructor
	 */
	HeadSongsDemandClickListener(HeadSongsAdapter adapter,
			HeadSongsViewHolder holder, SongCategory song, List<KtvBaseItem> singers) {
		this.adapter = adapter;
		this.holder = holder;
		this.song = song;
		this.singers = singers;
	}

	@Override
	public void onClick(View v) {
		// Without a server connection only the failure dialog is shown, and nothing is sent or
		// recorded.
		if (!ActivityGeBa.tvConnected) {
			// show failed dialog
			UiHelper.showBookFailedDialog(adapter.activity);
			return;
		}

		// The button text is the state. Only onDemandText leads to a request; the selected text or
		// any other text does nothing.
		String text = holder.demandButton.getText().toString();

		if (text.equals(adapter.activity.onDemandText)) {

			String id = song.getSongId();

			// Joins the singer names with "&&" as the adapter does. This throws if the song has no
			// singers.
			String singer = singers.get(0).getSingerName();

			for (int i = 1; i < singers.size(); i++) {
				singer = singer + "&&"
						+ singers.get(i).getSingerName();
			}

			// song name
			String name = song.getSongName();

			// original song URL
			String songUrl = song.getSongUrl();

			// accompaniment URL
			String accompanimentUrl = song.getAccompanimentUrl();

			// lyrics URL
			String lyricsUrl = song.getLyricsUrl();

			// MV URL
			String mvUrl = song.getMvUrl();

			// send this song to the TV client
			TvCommandClient.getInstance(adapter.activity).sendAddSong(id,
					singer, name, songUrl, accompanimentUrl, lyricsUrl, mvUrl);

			// prepare loadUrl (do demand)
			String doDemand = MusicApiUrls.getPlayOrPointUrl(id);

			// request the demand URL
			adapter.activity.listLoader.startDownload(
					adapter.activity.loadHandler, doDemand,
					ActivityHeadSongs.MSG_PLAY_COUNT,
					1);
			
			// The song enters history only on the demand path, after the TV command and the demand
			// request are issued.
			ActivityGeBa.addHistorySong(song);
		} else if (text.equals(adapter.activity.selectedText)) {

		}
	}
}
