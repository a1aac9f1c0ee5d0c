/*
 * Opens the hot screen from home row 0, checks the first page of 20 rows and its pictures, pages
 * to all 25 songs, then demands the top song and follows its picture to the singer's songs. A
 * demand is checked in three places: the TV queue, the play count kept by StandIns.musicService
 * and the front of ActivityGeBa.historySongs.
 */
package com.lanvitia.geba.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import standin.StandIns;

/** The hot songs page by page with pictures; demanding one queues it on the TV. */
public class HotSongsTest extends AppTest {

	@Test
	public void hotSongsPageShowPicturesAndDemand() throws Exception {
		ActivityGeBa home = connectedHome();
		clickRow((ListView) home.findViewById(R.id.listView_geba), 0);
		ActivityHot hot = follow(home);
		// More than three children means rows 0 and 2 exist for the holders read below.
		waitFor("the first page", () -> hot.hotAdapter != null && hot.hotListView.getChildCount() > 3);
		assertEquals(20, hot.hotAdapter.getCount());
		HotViewHolder first = (HotViewHolder) hot.hotListView.getChildAt(0).getTag();
		HotViewHolder duet = (HotViewHolder) hot.hotListView.getChildAt(2).getTag();
		assertEquals("春天的风", first.songName.getText().toString());
		assertEquals(View.VISIBLE, first.mvIcon.getVisibility());
		assertEquals("安小东&&程小雨", duet.singerName.getText().toString());
		waitFor("the singer pictures", () -> hot.imageSlots.get(0) != null && hot.imageSlots.get(0).picture != null);

		// Paging stops once the adapter holds 25 songs, the first 20 plus 5 more, with requests
		// carrying types=tuijian.
		pageToTheEnd(hot.hotListView, hot, hot.footText, () -> hot.hotAdapter.getCount() == 25, "types=tuijian");
		assertEquals("花开", hot.pageList.get(24).getSongName());

		hot.hotListView.setSelection(0);
		// setSelection takes effect after layout, so the wait makes sure row 0 is on screen before
		// its holder is read.
		waitFor("the first row", () -> hot.hotListView.getFirstVisiblePosition() == 0);
		HotViewHolder top = (HotViewHolder) hot.hotListView.getChildAt(0).getTag();
		// Position 0 shows the reused row view now holds the first song.
		assertEquals(0, top.position);
		top.demandButton.performClick();
		waitFor("the selected label", () -> top.demandButton.getText().toString().equals(hot.selectedText));
		assertEquals("[春天的风]", StandIns.tvBox.songNames().toString());
		assertEquals(1, StandIns.musicService.plays("1001"));
		assertEquals("1001", ActivityGeBa.historySongs.get(0).getSongId());

		top.image.performClick();
		ActivitySongs songs = follow(hot);
		assertEquals("安小东", songs.getIntent().getStringExtra("SongTitle"));
		// The title extra holds the singer name as text, while Link carries it percent-encoded
		// under singerName.
		assertTrue(songs.getIntent().getStringExtra("Link").contains("singerName=%E5%AE%89%E5%B0%8F%E4%B8%9C"));
		destroy(hot);
		assertFalse(tvListeners().contains(hot));
	}
}
