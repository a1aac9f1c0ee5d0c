package com.lanvitia.geba.phone;

import android.content.Context;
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
	/**
	 * A new listener is made per getView and is tied to the song bound then.
	 */
	final HistoryAdapter adapter;

	private final HistoryViewHolder holder;

	private final SongCategory song;

	private final List singers;

	/*
	 * Constructor
	 */
	HistoryDemandClickListener(HistoryAdapter adapter,
			HistoryViewHolder holder, SongCategory song, List singers)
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
		// Without a server connection only the failure dialog appears.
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
				String id = song.getSongId();

				// Joins the names with "&&" and throws if the song has no singers. This path sends
				// only the TV command; there is no demand request and no history entry.
				String singer = ((KtvBaseItem) singers.get(0)).getSingerName();

				for (int i = 1; i < singers.size(); i++)
				{
					singer = singer + "&&"
							+ ((KtvBaseItem) singers.get(i)).getSingerName();
				}

				// song name
				String name = song.getSongName();

				// song download URL
				String link = song.getLink();

				// song type
				String type = song.getSongType();

				// song format
				String format = song.getFormat();

				// MV URL
				String mvUrl = song.getMvUrl();

				// send this song to the TV client
				TvCommandClient.getInstance((Context) adapter.activity).sendAddSong(id,
						singer, name, link, type, format, mvUrl);
			} else if (text.equals(adapter.activity.selectedText))
			{

			}
		}
	}

}
