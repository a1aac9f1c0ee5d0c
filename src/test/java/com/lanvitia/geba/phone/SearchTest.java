/*
 * Opens search from home, types three queries and checks the result list, its foot view and
 * paging, then opens a result. loaders counts live DownloadThread instances before and after, so
 * the test ends only when the search and song screens have stopped the threads they started.
 */
package com.lanvitia.geba.phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.lanvitia.common.DownloadThread;

import org.junit.Test;

/** The search box searches as one types, pages on scrolling, and a row opens that song. */
public class SearchTest extends AppTest {

	/** The download threads still running. */
	private static long loaders() {
		// Counts every live thread that is a DownloadThread, whichever screen made it.
		return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof DownloadThread).count();
	}

	@Test
	public void typingSearchesPagesAndOpensTheSong() throws Exception {
		ActivityGeBa home = connectedHome();
		// This count, taken before search opens, is the baseline the end waits to return to.
		long loaders = loaders();
		home.findViewById(R.id.editText_search).performClick();
		ActivitySearch search = follow(home);
		ListView results = (ListView) search.findViewById(R.id.listView_search);
		shadowOf(search).setCurrentFocus(search.searchEdit); // Robolectric leaves the window's focus to the test

		search.searchEdit.setText("小");
		// A page holds 20 songs; the foot view is also a child, so more than one child means rows
		// are there.
		waitFor("the first page", () -> search.songs.size() == 20 && results.getChildCount() > 1);
		SearchViewHolder first = (SearchViewHolder) results.getChildAt(0).getTag();
		assertEquals("春天的风", first.songNameView.getText().toString());
		assertEquals("安小东", first.singerNameView.getText().toString());
		assertEquals(search.getString(R.string.loading), search.footText.getText().toString());
		// Paging stops at 24 songs, the first 20 plus 4 more.
		pageToTheEnd(results, search, search.footText, () -> search.songs.size() == 24, "keyWord=小");

		search.searchEdit.setText("");
		// An empty box clears the results, leaving only the hidden foot view as a child.
		waitFor("the emptied list", () -> results.getChildCount() == 1);
		assertEquals(0, search.adapter.getCount());
		assertEquals(View.GONE, search.footView.getVisibility());

		search.searchEdit.setText("光年");
		// One match gives one row plus the foot view.
		waitFor("the song found", () -> search.songs.size() == 1 && results.getChildCount() == 2);
		assertEquals("韩小雪", search.songs.get(0).getSingerName());
		clickRow(results, 0);
		// The row opens a songs screen that lists only that song.
		ActivityHeadSongs song = follow(search);
		waitFor("the song", () -> song.headAdapter != null);
		assertEquals("光年", song.pageList.get(0).getSongName());
		assertEquals(1, song.headAdapter.getCount());
		destroy(song);
		destroy(search);
		waitFor("the screens' loaders stopped", () -> loaders() == loaders);
	}
}
