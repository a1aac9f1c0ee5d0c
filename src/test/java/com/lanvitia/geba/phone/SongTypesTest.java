package com.lanvitia.geba.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import standin.StandIns;

/** Song types, then the songs of a type to demand; a failed first page says so. */
public class SongTypesTest extends AppTest {

	@Test
	public void songsOfATypeAndTheirDemand() throws Exception {
		ActivityGeBa home = connectedHome();
		clickRow((ListView) home.findViewById(R.id.listView_geba), 2);
		ActivitySongsClassify types = follow(home);
		waitFor("the song types", () -> types.classifyAdapter != null);
		assertEquals(3, types.classifyAdapter.getCount());
		assertEquals("经典老歌", types.classifyItems.get(1).getName());

		clickRow(types.classifyListView, 1);
		ActivityHeadSongs songs = follow(types);
		waitFor("the songs of the type", () -> songs.headAdapter != null && songs.songListView.getChildCount() > 0);
		assertEquals("经典老歌", ((TextView) songs.findViewById(R.id.textView_titleHeadSongs)).getText().toString());
		assertEquals(9, songs.headAdapter.getCount());
		HeadSongsViewHolder row = (HeadSongsViewHolder) songs.songListView.getChildAt(1).getTag();
		assertEquals("回家的路", row.songName.getText().toString());
		row.demandButton.performClick();
		waitFor("the selected label", () -> row.demandButton.getText().toString().equals(songs.selectedText));
		assertEquals("[回家的路]", StandIns.tvBox.songNames().toString());
		assertEquals("1006", ActivityGeBa.historySongs.get(0).getSongId());

		clickRow(types.classifyListView, 2);
		ActivityHeadSongs films = follow(types);
		waitFor("the first page of the type", () -> films.headAdapter != null && films.songListView.getChildCount() > 0);
		pageToTheEnd(films.songListView, films, films.footText, () -> films.headAdapter.getCount() == 26, "musicTypeId=3");
		destroy(films);
		assertFalse(tvListeners().contains(films));

		StandIns.musicService.stop();
		clickRow(types.classifyListView, 2);
		ActivityHeadSongs failed = follow(types);
		waitFor("the load-failed footer", () -> failed.listLayout.getChildCount() == 3);
		TextView footer = (TextView) failed.listLayout.getChildAt(2).findViewById(R.id.txtvew_footView);
		assertEquals(failed.getString(R.string.get_list_failed), footer.getText().toString());

		// the song types screen closes after its types never came
		clickRow((ListView) home.findViewById(R.id.listView_geba), 2);
		ActivitySongsClassify offline = follow(home);
		waitFor("the types' load-failed footer", () -> offline.listLayout.getChildCount() == 3);
		destroy(offline);
	}
}
