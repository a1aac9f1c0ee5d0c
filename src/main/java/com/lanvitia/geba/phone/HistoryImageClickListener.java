/*
 * Opens ActivitySongs for the singer whose name HistoryAdapter.getView stored in the tag of the
 * clicked picture.
 */
package com.lanvitia.geba.phone;

import android.content.Intent;
import android.view.View;

class HistoryImageClickListener implements View.OnClickListener
{

	final HistoryAdapter adapter;

	/*
	 * Constructor
	 */
	HistoryImageClickListener(HistoryAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v)
	{
		String name = v.getTag().toString();

		Intent showSingerSongs = new Intent(adapter.activity,
				ActivitySongs.class);
		showSingerSongs.putExtra("SongTitle", name);
		// The name is both the screen title and the input for the singer-songs URL.
		showSingerSongs.putExtra("Link", MusicApiUrls.getSingerSongsUrl(name));
		adapter.activity.startActivity(showSingerSongs);
		// Called right after startActivity so that the left-push animation applies to this
		// transition.
		adapter.activity.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}
}
