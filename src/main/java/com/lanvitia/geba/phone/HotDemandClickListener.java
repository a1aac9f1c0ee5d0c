package com.lanvitia.geba.phone;

import android.util.Log;
import android.view.View;

import com.lanvitia.ktv.KtvBaseItem;
import com.lanvitia.ktv.SongCategory;

import java.util.List;

/*
 * the listener of buttons that add song to the DEMAND list
 */
class HotDemandClickListener implements View.OnClickListener
{
	/**
	 * A new listener is made per getView and is tied to the song bound then.
	 */
	final HotAdapter adapter;

	private final HotViewHolder holder;

	private final List<KtvBaseItem> singers;

	private final SongCategory song;

	/*
	 * Constructor
	 */
	HotDemandClickListener(HotAdapter adapter, HotViewHolder holder,
			List<KtvBaseItem> singers, SongCategory song)
	{
		// Parameter order is singers then song. Swapping the arguments at the call site fails to
		// compile, since the types differ.
		this.adapter = adapter;
		this.holder = holder;
		this.singers = singers;
		this.song = song;
	}

	@Override
	public void onClick(View v)
	{
		Log.e("ActivityHot",
				"ActivityGeBa.tvConnected:"
						+ ActivityGeBa.tvConnected);
		// Without a server connection only the failure dialog appears, and nothing is sent or
		// recorded.
		if (!ActivityGeBa.tvConnected)
		{
			UiHelper.showBookFailedDialog(adapter.activity);
		} else
		{

			// The button text is the state. Only onDemandText sends; the selected text does
			// nothing.
			String text = holder.demandButton.getText().toString();

			if (text.equals(adapter.activity.onDemandText))
			{

				// singer name
				String singer = singers.get(0).getSingerName();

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

				// song ID
				String id = song.getSongId();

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
						ActivityHot.MSG_PLAY_COUNT,
						1);

				// The song enters history only after the TV command and the demand request are
				// issued.
				ActivityGeBa.addHistorySong(song);
			} else if (text.equals(adapter.activity.selectedText))
			{

			}
		}
	}

}
