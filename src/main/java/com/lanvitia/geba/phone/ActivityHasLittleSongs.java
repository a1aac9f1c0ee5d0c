/*
 * Shows the songs queued on the TV, copied from TvCommandClient's music list, with buttons to
 * edit, skip, open settings or leave. The first entry of the copy is removed before display, and
 * an empty view appears when nothing remains. The screen registers as a ReadyCheck listener on
 * TvCommandClient, and each notification schedules refreshMsg on its handler.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lanvitia.ktv.MusicDetail;

import java.util.ArrayList;
import java.util.List;

public class ActivityHasLittleSongs extends Activity implements View.OnClickListener,
		ReadyCheck {
	private final String tag = "ActivityHasLittleSongs";
	private ListView songListView;
	private ProgressBar progressBar;
	Handler handler = new HasSongsHandler(this);
	private Button exitButton;
	private Button editButton;
	Button settingButton;
	private Button cutButton;
	static final int refreshMsg = 1;
	List<MusicDetail> songs = new ArrayList<MusicDetail>();
	HasSongsAdapter songAdapter;
	private RelativeLayout layoutContainer;
	private View emptyView;

	/**
	 * Drops the first entry of songs and shows the empty view when none remain: 3 songs leave 2
	 * and no empty view, 1 leaves 0 with the empty view. The view is removed first so it is never
	 * added twice. Each call removes another entry, so call it only once per fresh copy of the
	 * list.
	 */
	final void updateEmptyView() {
		layoutContainer.removeView(emptyView);
		if (songs.size() <= 0) {
			layoutContainer.addView(emptyView);
		} else if (songs.size() == 1) {
			songs.remove(0);
			layoutContainer.addView(emptyView);
		} else if (songs.size() > 1) {
			songs.remove(0);
		}
	}
	/**
	 * With no songs only a message dialog appears; the edit screen opens only when at least one
	 * remains.
	 */
	private void openEditOrPrompt() {

		int songsCount = songs.size();
		if (songsCount == 0) {		
			UiHelper.showMessageDialog(ActivityHasLittleSongs.this);
		} else if (songsCount > 0) {
			startActivity(new Intent(this, ActivityEditLittleSongs.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}
	/**
	 * Debounces notifications: each call cancels any pending refreshMsg and posts it again 20 ms
	 * later, so a burst yields a single refresh. Always returns true.
	 */
	@Override
	public boolean isReady(){
		handler.removeMessages(refreshMsg);
		handler.sendEmptyMessageDelayed(refreshMsg, 20);
		return true;
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_edit:
			openEditOrPrompt();
			break;
		case R.id.btn_cut:
			TvCommandClient.getInstance(this).sendSkip();
			break;
		case R.id.btn_setting:
			startActivity(new Intent(this, ActivitySetting.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.btn_exitHasSongs:
			UiHelper.finishWithAnimation(this);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.littler_songs);
		layoutContainer = (RelativeLayout) findViewById(R.id.layout_listViewHasSongs);
		this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
		this.songListView = (ListView) findViewById(R.id.listView_hasSongs);
		songListView.setDividerHeight(0);
		exitButton = (Button) findViewById(R.id.btn_exitHasSongs);
		exitButton.setOnClickListener(this);
		editButton = (Button) findViewById(R.id.btn_edit);
		editButton.setOnClickListener(this);
		cutButton = (Button) findViewById(R.id.btn_cut);
		cutButton.setOnClickListener(this);
		settingButton = (Button) findViewById(R.id.btn_setting);
		handler.sendEmptyMessage(17826065);
		settingButton.setOnClickListener(this);		
		// The copy is trimmed by updateEmptyView before the adapter is built on it.
		songs.addAll(TvCommandClient.getInstance(this).getMusicList());
		emptyView = UiHelper.createEmptyFootView(this);
		updateEmptyView();
		progressBar.setVisibility(View.GONE);		
		songAdapter = new HasSongsAdapter(this,this);
		songListView.setAdapter(songAdapter);
		// Registered last, once the adapter exists, and removed again in onDestroy.
		TvCommandClient.getInstance(this).addListener(this);
	}

	@Override
	protected void onDestroy() {
		TvCommandClient.getInstance(this).removeListener(this);
		// Drops pending refreshes so none run after destruction.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Back is consumed and closes the screen with the same animation as the exit button.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 boolean result = true;
			switch (keyCode) {
			
			case KeyEvent.KEYCODE_BACK:
				UiHelper.finishWithAnimation(this);
				break;
			default:
				result = super.onKeyDown(keyCode, event);
			}
			return result;
	 }
}
