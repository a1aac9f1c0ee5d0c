/*
 * Sends a history song to the TV when the demand button of its row is clicked.
 * HistoryAdapter.getView builds one listener per bind, holding that row's holder, song and singer
 * list. On click it checks the shared TV connection flag and sends only while the button shows the
 * on-demand text.
 */
package com.lanvitia.geba.phone;

import android.util.Log;
import android.view.View;

import com.lanvitia.ktv.KtvBaseItem;
import com.lanvitia.ktv.SongCategory;

import java.util.List;

/*
 * the listener of buttons that add song to the DEMAND list
 */
class HistoryDemandClickListener implements View.OnClickListener
{
	final HistoryAdapter adapter;

	private final HistoryViewHolder holder;

	private final SongCategory song;

	private final List<KtvBaseItem> singers;

	/*
	 * Constructor
	 */
	HistoryDemandClickListener(HistoryAdapter adapter,
			HistoryViewHolder holder, SongCategory song, List<KtvBaseItem> singers)
	{
		this.adapter = adapter;
		this.holder = holder;
		this.song = song;
		this.singers = singers;
	}

	@Override
	public void onClick(View v)
	{
		Log.e("ActivityHistory", "ActivityGeBa.tvConnected:"
				+ ActivityGeBa.tvConnected);
		// With no TV connection, only the failure dialog appears and nothing is sent.
		if (!ActivityGeBa.tvConnected)
		{
			UiHelper.showBookFailedDialog(adapter.activity);
		} else
		{

			String text = holder.demandButton.getText().toString();

			// getView sets the button text from whether the song is already selected, so that text
			// picks the action here.
			if (text.equals(adapter.activity.onDemandText))
			{
				String id = song.getSongId();

				String singer = singers.get(0).getSingerName();

				// Several singers are joined with "&&", so "A" and "B" give "A&&B", the same label
				// getView shows.
				for (int i = 1; i < singers.size(); i++)
				{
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
			} else if (text.equals(adapter.activity.selectedText))
			{

			}
		}
	}

}
