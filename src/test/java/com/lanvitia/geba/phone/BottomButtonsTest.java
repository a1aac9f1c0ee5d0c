/*
 * Walks from the connected home screen into each list screen reached from home rows 0 to 4 and
 * runs check on it, which presses cut, queue, settings and then the back or home button, in that
 * order. Screens reached through two levels are checked deepest first, so every screen is opened
 * before any is backed out of. check reads the command log of StandIns.tvBox and the next intent
 * Robolectric recorded, so each click's effect is asserted before the next click.
 */
package com.lanvitia.geba.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import java.util.Collections;

import org.junit.Test;

import standin.StandIns;

/** On every list screen, cut skips the song, and the buttons open the queue, settings, or go back. */
public class BottomButtonsTest extends AppTest {

	@Test
	public void everyListScreenCutsOpensQueueAndSettingsAndGoesBack() throws Exception {
		ActivityGeBa home = connectedHome();
		ListView homeList = (ListView) home.findViewById(R.id.listView_geba);

		// Row 0 opens the hot screen; rows 1 and 2 open the singer and song type lists, checked
		// through their children below.
		clickRow(homeList, 0);
		check(follow(home), R.id.btn_exitHot, true);

		clickRow(homeList, 1);
		ActivitySingerClassify singerTypes = follow(home);
		// The adapters are built after a download on another thread, so rows can be clicked only
		// once they exist.
		waitFor("the singer types", () -> singerTypes.adapter != null);
		clickRow((ListView) singerTypes.findViewById(R.id.listView_singerClassify), 0);
		ActivitySinger singers = follow(singerTypes);
		waitFor("the singers", () -> singers.singerAdapter != null);
		clickRow(singers.singerList, 0);
		ActivitySongs songs = follow(singers);
		// The songs screen is checked with its home button, which starts the home screen instead
		// of finishing.
		check(songs, R.id.btn_home, false);
		check(songs, R.id.btn_exitHeadSongs, true);
		check(singers, R.id.btn_exitSinger, true);
		check(singerTypes, R.id.btn_exitSingerClassify, true);

		clickRow(homeList, 2);
		ActivitySongsClassify songTypes = follow(home);
		waitFor("the song types", () -> songTypes.classifyAdapter != null);
		clickRow(songTypes.classifyListView, 0);
		ActivityHeadSongs typeSongs = follow(songTypes);
		check(typeSongs, R.id.btn_home, false);
		check(typeSongs, R.id.btn_exitHeadSongs, true);
		check(songTypes, R.id.btn_exitClassify, true);

		clickRow(homeList, 4);
		check(follow(home), R.id.btn_exitHistory, true);
		clickRow(homeList, 3);
		check(follow(home), R.id.btn_exitHasSongs, true);
	}

	/** Cut, queue (where the screen has it) and settings, then the back or home button. */
	private void check(Activity screen, int backId, boolean back) {
		// The count is taken before the click so the wait looks for exactly one more; if 2 were
		// already sent, the wait ends at 3.
		int skips = Collections.frequency(StandIns.tvBox.commands(), "{\"action\":7}");
		screen.findViewById(R.id.btn_cut).performClick();
		waitFor("the skip", () -> Collections.frequency(StandIns.tvBox.commands(), "{\"action\":7}") == skips + 1);
		View queue = screen.findViewById(R.id.btn_hasSongs);
		// Only some screens carry the queue button; findViewById gives null on the others and the
		// queue step is skipped.
		if (queue != null) {
			queue.performClick();
			// getNextStartedActivity removes the intent it returns, so the settings check below
			// reads the settings intent, not this one.
			assertEquals(ActivityHasLittleSongs.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		}
		screen.findViewById(R.id.btn_setting).performClick();
		assertEquals(ActivitySetting.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		screen.findViewById(backId).performClick();
		// back true expects the screen to finish itself; false expects it to start the home
		// screen.
		if (back) {
			assertTrue(screen.isFinishing());
		} else {
			assertEquals(ActivityGeBa.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
