/*
 * Opens the queue screen from home row 3 while the TV queue is empty, then demands three hot songs
 * from home and checks the screen lists all but the playing one. Moving the second row to the top
 * and deleting the last row on the edit screen are checked first on the TV box's song list, then
 * on the screens' adapters, which update from the TV.
 */
package com.lanvitia.geba.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandIns;

/** The queue screen follows the TV's queue; to-top and the edit screen's delete change it. */
public class QueueTest extends AppTest {

	@Test
	public void queueFollowsTheTvAndItsEditsChangeIt() throws Exception {
		ActivityGeBa home = connectedHome();
		clickRow((ListView) home.findViewById(R.id.listView_geba), 3);
		ActivityHasLittleSongs queue = follow(home);
		// The empty queue shows a foot text inside the list layout.
		View empty = ((View) queue.findViewById(R.id.layout_listViewHasSongs)).findViewById(R.id.txtvew_footView);
		assertEquals(queue.getString(R.string.no_little_songs), ((TextView) empty).getText().toString());
		queue.findViewById(R.id.btn_edit).performClick();
		// With nothing queued the edit button opens a dialog with the version string instead of
		// the edit screen.
		assertEquals(queue.getString(R.string.version), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		demandHotSongs(home, 0, 1, 2);
		// Of three songs demanded the first is playing, so the screen lists two.
		waitFor("the queue without the playing song", () -> queue.songAdapter.getCount() == 2);
		// Once rows exist the foot text is gone.
		assertEquals(null, queue.findViewById(R.id.txtvew_footView));
		ListView rows = (ListView) queue.findViewById(R.id.listView_hasSongs);
		waitFor("the queue rows", () -> rows.getChildCount() == 2);
		HasSongHolder second = (HasSongHolder) rows.getChildAt(1).getTag();
		assertEquals("秋日私语", second.songNameView.getText().toString());
		assertEquals("安小东&&程小雨", second.singerNameView.getText().toString());
		// To-top on the last queued song puts it right after the playing one on the TV.
		second.toTopButton.performClick();
		waitFor("the song moved up on the TV", () -> StandIns.tvBox.songNames().toString().equals("[春天的风, 秋日私语, 夏夜星空]"));
		waitFor("the song moved up here", () -> queue.songs.get(0).getMusicName().equals("秋日私语"));

		queue.findViewById(R.id.btn_edit).performClick();
		ActivityEditLittleSongs edit = follow(queue);
		ListView editRows = (ListView) edit.findViewById(R.id.listView_editSongs);
		waitFor("the rows to edit", () -> editRows.getChildCount() == 2);
		EditSongsHolder last = (EditSongsHolder) editRows.getChildAt(1).getTag();
		// Delete stays hidden until the row's red button is pressed.
		assertEquals(View.INVISIBLE, last.deleteButton.getVisibility());
		last.redButton.performClick();
		waitFor("the delete button", () -> last.deleteButton.getVisibility() == View.VISIBLE);
		last.deleteButton.performClick();
		waitFor("the song deleted on the TV", () -> StandIns.tvBox.songNames().toString().equals("[春天的风, 秋日私语]"));
		// Both the edit screen and the queue screen drop to one row.
		waitFor("the song deleted here", () -> edit.adapter.getCount() == 1 && queue.songAdapter.getCount() == 1);
		edit.findViewById(R.id.btn_exitEditSongs).performClick();
		assertTrue(edit.isFinishing());
	}
}
