/*
 * Demands two hot songs, restarts the home screen with an empty in-memory history and opens the
 * history screen to show both rows came back, newest first. It then cuts the playing song, demands
 * the older row again, and checks the clear button keeps the list when the dialog's negative
 * button is pressed and empties it on the positive one. Row labels follow the TV queue: the
 * selected text while the song is queued, the on-demand text once it is not.
 */
package com.lanvitia.geba.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.widget.ListView;

import org.junit.Test;

import standin.StandIns;

/** Demanded songs are kept in the history across restarts, demanded again, and cleared when confirmed. */
public class HistoryTest extends AppTest {

	@Test
	public void historySurvivesARestartDemandsAgainAndClears() throws Exception {
		ActivityGeBa home = connectedHome();
		demandHotSongs(home, 0, 2);

		destroy(home);
		ActivityGeBa.historySongs.clear(); // a new process starts with none
		home = connectedHome();
		clickRow((ListView) home.findViewById(R.id.listView_geba), 4);
		ActivityHistory history = follow(home);
		ListView rows = (ListView) history.findViewById(R.id.listView_history);
		waitFor("the history rows", () -> rows.getChildCount() == 2);
		// Row 0 is the song demanded last, so the list is newest first.
		HistoryViewHolder latest = (HistoryViewHolder) rows.getChildAt(0).getTag();
		assertEquals("秋日私语", latest.songName.getText().toString());
		assertEquals("安小东&&程小雨", latest.singerName.getText().toString());
		waitFor("the demanded label", () -> latest.demandButton.getText().toString().equals(history.selectedText));

		StandIns.tvBox.commands().clear();
		// Cutting starts the next song and leaves one queued name, so the first demanded song is
		// no longer queued and its row shows the demand label again.
		home.findViewById(R.id.btn_cut).performClick();
		waitFor("the song skipped", () -> StandIns.tvBox.songNames().size() == 1);
		HistoryViewHolder first = (HistoryViewHolder) rows.getChildAt(1).getTag();
		waitFor("the demand label back", () -> first.demandButton.getText().toString().equals(history.onDemandText));
		first.demandButton.performClick();
		waitFor("the song demanded again", () -> StandIns.tvBox.songNames().toString().equals("[秋日私语, 春天的风]"));
		waitFor("the queue update", () -> first.demandButton.getText().toString().equals(history.selectedText));
		// letRun lets any queue update still in flight arrive before the clear is tested.
		letRun(500);

		history.findViewById(R.id.btn_clearHistort).performClick();
		alertDialog(history.getString(R.string.confirmation_clear_history)).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		letRun(500);
		// The negative button keeps both rows and both saved songs.
		assertEquals(2, rows.getChildCount());
		assertEquals(2, ActivityGeBa.historySongs.size());

		// No queue change is on its way, so only the clear itself can empty the list.
		history.findViewById(R.id.btn_clearHistort).performClick();
		alertDialog(history.getString(R.string.confirmation_clear_history)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		letRun(1000);
		assertEquals(0, rows.getChildCount());
		assertEquals(0, ActivityGeBa.historySongs.size());
		destroy(history);
		// Destroying the screen must also take it off the TV listeners.
		assertFalse(tvListeners().contains(history));
	}
}
