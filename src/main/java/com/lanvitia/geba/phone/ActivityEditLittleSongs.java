/*
 * Holds the queue rows for EditSongsAdapter and refreshes them through EditSongsHandler. onCreate
 * queues two messages for the handler and then registers with TvCommandClient. The client's calls
 * to isReady collapse into one delayed refresh. selectedSongs and selectedIndex are shared with
 * the adapter and the handler, and loadSelectedMusicList rebuilds both. onDestroy unregisters and
 * drops pending messages, so no refresh reaches a destroyed screen.
 */
package com.lanvitia.geba.phone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import com.lanvitia.ktv.MusicDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits the TV's queue: one row is selected and deleted. The rows follow TvCommandClient, which
 * notifies this screen as a ReadyCheck; the refresh is message refreshMsg.
 */
public class ActivityEditLittleSongs extends Activity implements View.OnClickListener, ReadyCheck {

	static final int refreshMsg = 1118481;

	/**
	 * One EditSongItem per song, in the order of the list last passed to loadSelectedMusicList.
	 */
	List<EditSongItem> selectedSongs = new ArrayList<EditSongItem>();
	/**
	 * -1 means no row is selected.
	 */
	int selectedIndex = -1;
	EditSongsAdapter adapter;
	Button settingButton;
	Handler handler = new EditSongsHandler(this);

	/**
	 * Rebuilds the rows from the queue, with nothing selected.
	 */
	final void loadSelectedMusicList(List<MusicDetail> songs) {
		selectedSongs.clear();
		for (MusicDetail song : songs) {
			EditSongItem item = new EditSongItem(this);
			item.song = song;
			selectedSongs.add(item);
		}
		// Reset on every rebuild, since an old index could point at a different song in the new
		// list.
		selectedIndex = -1;
	}

	@Override
	public boolean isReady() {
		// Removing before sending collapses a burst of calls into one refresh, which runs 20 ms
		// after the last call. The method always returns true.
		handler.removeMessages(refreshMsg);
		handler.sendEmptyMessageDelayed(refreshMsg, 20);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_exitEditSongs:
			UiHelper.finishWithAnimation(this);
			break;
		case R.id.btn_cut:
			// The list is not changed here; it follows the queue when the client next calls
			// isReady.
			TvCommandClient.getInstance(this).sendSkip();
			break;
		case R.id.btn_setting:
			startActivity(new Intent(this, ActivitySetting.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.edit_little_songs);

		ListView songListView = (ListView) findViewById(R.id.listView_editSongs);
		songListView.setDividerHeight(0);
		adapter = new EditSongsAdapter(this, this);
		songListView.setAdapter(adapter);
		findViewById(R.id.btn_exitEditSongs).setOnClickListener(this);
		findViewById(R.id.btn_cut).setOnClickListener(this);
		settingButton = (Button) findViewById(R.id.btn_setting);
		settingButton.setOnClickListener(this);
		// Both messages go to the same handler without delay, so they are handled in this order.
		handler.sendEmptyMessage(17826065);
		handler.sendEmptyMessage(refreshMsg);
		// Paired with removeListener in onDestroy.
		TvCommandClient.getInstance(this).addListener(this);
	}

	@Override
	protected void onDestroy() {
		TvCommandClient.getInstance(this).removeListener(this);
		// A null token removes every pending message and callback, including a delayed refresh
		// queued by isReady.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			UiHelper.finishWithAnimation(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
