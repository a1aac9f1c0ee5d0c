package com.lanvitia.geba.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.lanvitia.common.MyLetterListView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.StandIns;

/** Singer types, then the singers of a type by letter, then a singer's songs to demand. */
public class SingersTest extends AppTest {

	@Test
	public void singerTypesSingersAndTheirSongs() throws Exception {
		ActivityGeBa home = connectedHome();
		ListView homeList = (ListView) home.findViewById(R.id.listView_geba);
		clickRow(homeList, 1);
		ActivitySingerClassify types = follow(home);
		waitFor("the singer types", () -> types.adapter != null && types.adapter.getCount() == 3);
		assertEquals("女歌手", types.singerTypes.get(1).getName());
		waitFor("the type pictures", () -> types.bitmapCache.get(2) != null && types.bitmapCache.get(2).bitmap != null);
		assertEquals("3", ActivitySingerClassify.classifyPrefs.getString("singer_classify_version", ""));

		clickRow((ListView) types.findViewById(R.id.listView_singerClassify), 1);
		ActivitySinger singers = follow(types);
		waitFor("the singers", () -> singers.singerAdapter != null && singers.singerList.getChildCount() == 3);
		assertEquals("程小雨", singers.singers.get(0).getSingerName());
		assertEquals("韩小雪", singers.singers.get(2).getSingerName());
		assertEquals("3", ActivitySingerClassify.classifyPrefs.getString("version_2", ""));
		assertTrue(new File(singers.typePath).exists());
		waitFor("the singer pictures", () -> singers.imageCache.get(1) != null && singers.imageCache.get(1).bitmap != null);
		MyLetterListView letters = (MyLetterListView) singers.findViewById(R.id.MyLetterListView);
		float y = letters.getHeight() * 7.5f / 27;
		letters.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
		waitFor("the jump to H", () -> singers.singerList.getSelectedItemPosition() == 2
				|| singers.singerList.getFirstVisiblePosition() == 2);

		clickRow(singers.singerList, 0);
		ActivitySongs songs = follow(singers);
		waitFor("the singer's songs", () -> songs.songAdapter != null && songs.songListView.getChildCount() > 0);
		assertEquals(5, songs.songAdapter.getCount());
		SongViewHolder duet = (SongViewHolder) songs.songListView.getChildAt(0).getTag();
		assertEquals("秋日私语", duet.nameView.getText().toString());
		assertEquals("安小东&&程小雨", duet.singerView.getText().toString());
		assertEquals(View.VISIBLE, duet.mvIcon.getVisibility());
		duet.demandButton.performClick();
		waitFor("the selected label", () -> duet.demandButton.getText().toString().equals(songs.selectedLabel));
		assertEquals("[秋日私语]", StandIns.tvBox.songNames().toString());

		clickRow(homeList, 1);
		ActivitySingerClassify again = follow(home);
		waitFor("the singer types from the saved list", () -> again.adapter != null && again.adapter.getCount() == 3);
		clickRow((ListView) again.findViewById(R.id.listView_singerClassify), 2);
		ActivitySinger bands = follow(again);
		waitFor("the bands", () -> bands.singerAdapter != null && bands.singerList.getChildCount() == 2);
		clickRow(bands.singerList, 1);
		ActivitySongs band = follow(bands);
		waitFor("the band's first page", () -> band.songAdapter != null && band.songListView.getChildCount() > 0);
		pageToTheEnd(band.songListView, band, band.footText, () -> band.songAdapter.getCount() == 21, "singerName=星光组合");
		destroy(band);
		assertFalse(tvListeners().contains(band));

		// a new process that restores the singer screen by itself
		ActivitySingerClassify.classifyPrefs = null;
		ActivitySinger restored = Robolectric.buildActivity(ActivitySinger.class, singers.getIntent()).setup().get();
		waitFor("the restored singers", () -> restored.singerAdapter != null && restored.singerList.getChildCount() == 3);
	}
}
