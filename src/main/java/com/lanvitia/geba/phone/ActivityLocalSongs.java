/*
 * Lists one singer's songs, fetched through an AsyncLoader into queryHandler using a key built
 * from the category and singer ids. It also shows the controller's selected songs and reacts to
 * changes. onCreate copies the SongController's selected songs into songs, registers this activity
 * as a PlaybackListener, starts the loader and queries. Both list changes and onResume post the
 * same 20 ms debounced resume message. onScroll switches the footer to the last-page text once,
 * and onDestroy unregisters the listener before stopping the loader.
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
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvitia.common.AsyncLoader;
import com.lanvitia.model.Song;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌手歌曲列表界面
 */
public class ActivityLocalSongs extends Activity implements View.OnClickListener,
		AbsListView.OnScrollListener, PlaybackListener {
	private final String TAG = "ActivitySongs";
	private String queryKey;
	/**
	 * Compared in onScroll against the list's total item count to detect that the last page is
	 * showing.
	 */
	int totalCount;
	RelativeLayout listLayout;
	ProgressBar progressBar;
	TextView footText;
	ProgressBar footProgress;
	ListView songListView;
	private Button exitButton;
	private Button homeButton;
	private Button cutButton;
	private Button hasSongsButton;
	Button settingButton;
	/**
	 * Label strings loaded in onCreate from resources; they start as empty strings until then.
	 */
	String selectedText = "";
	String onDemandText = "";
	private TextView titleView;
	/**
	 * 已点歌曲列表
	 */
	List<Song> songs = new ArrayList<Song>();
	SongListAdapter songAdapter;
	private View footView = null;
	/**
	 * Despite the name, onScroll stores the index of the last visible row here.
	 */
	private int lastFirstVisible = 0;
	private String typeId = null;
	private String singerId = null;
	private int pageNo = 1;
	private final int queryMessage = 0x101;
	private final int refreshMessage = 0x102;
	private final int resumeMessage = 0x103;
	private final int pageMessage = 0x104;
	AsyncLoader loader = null;
	/**
	 * Set once the footer shows the last-page text, so the footer is only changed once.
	 */
	private boolean lastPageShown;

	Handler mainHandler = new SongsMainHandler(this);
	Handler queryHandler = new SongsQueryHandler(this);

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.btn_cut:
			SongController.getInstance(this).cutSong();
			break;
		case R.id.btn_hasSongs:
			intent = new Intent(this, ActivityHasLittleSongs.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.btn_setting:
			intent = new Intent(this,ActivitySetting.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.btn_exitHeadSongs:
			UiUtils.exitActivity(this);
			break;
		case R.id.btn_home:
			intent = new Intent(this, ActivityGeBa.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.head_songs);

		listLayout = (RelativeLayout) findViewById(R.id.layout_listViewHeadSongs);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		footView = UiUtils.createFootView(this);
		footProgress = (ProgressBar) footView
				.findViewById(R.id.progress_footView);
		footText = (TextView) footView.findViewById(R.id.txtvew_footView);

		Intent intent = getIntent();
		String songTitle = intent.getStringExtra("SongTitle");
		typeId = intent.getStringExtra("TypeId");
		singerId = intent.getStringExtra("SingerId");

		queryKey = UrlProvider.getInstance().getSongListUrl(typeId, singerId);
		onDemandText = getString(R.string.on_demand);
		selectedText = getString(R.string.on_selected);
		songListView = (ListView) findViewById(R.id.listView_headSongs);
		songListView.setDividerHeight(0);
		exitButton = (Button) findViewById(R.id.btn_exitHeadSongs);
		exitButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.textView_titleHeadSongs);
		titleView.setText(songTitle);
		titleView.setSelected(true);
		homeButton = (Button) findViewById(R.id.btn_home);
		homeButton.setOnClickListener(this);
		cutButton = (Button) findViewById(R.id.btn_cut);
		cutButton.setOnClickListener(this);
		hasSongsButton = (Button) findViewById(R.id.btn_hasSongs);
		hasSongsButton.setOnClickListener(this);
		settingButton = (Button) findViewById(R.id.btn_setting);
		mainHandler.sendEmptyMessage(17826065);
		settingButton.setOnClickListener(this);
		// Seeds songs with the controller's current selection, which containsSong then searches.
		songs.addAll(SongController.getInstance(this).getSelectedSongs());

		// Registered after songs is seeded and removed in onDestroy, so the controller stops
		// calling this activity after it is destroyed.
		SongController.getInstance(this).addListener(this);
		loader = new AsyncLoader();
		loader.start();
		loadSongs();
	}

	@Override
	protected void onDestroy() {
		SongController.getInstance(this).removeListener(this);
		loader.stop();
		super.onDestroy();
	}

	/**
	 * 查询歌手歌曲
	 */
	private void loadSongs() {
		String query = queryKey;
		loader.load(queryHandler, query, queryMessage, 1);
	}

	/**
	 * Linear search comparing the argument with each song's id. For example, with ids [a, b], "b"
	 * returns true and "c" returns false. The argument must be non-null, because equals is called
	 * on it.
	 */
	final boolean containsSong(String path) {
		boolean contains = false;
		for (int i = 0; i < songs.size(); i++) {
			Song song = songs.get(i);
			if (path.equals(song.getSongId())) {
				contains = true;
				break;
			}
		}
		return contains;
	}

	@Override
	public boolean onSongListChanged() {
		// Removing pending messages first turns a burst of changes into one resume message 20 ms
		// after the last one; onResume uses the same message.
		queryHandler.removeMessages(resumeMessage);
		queryHandler.sendEmptyMessageDelayed(resumeMessage, 20);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			UiUtils.exitActivity(this);
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	@Override
	protected void onResume() {
		queryHandler.removeMessages(resumeMessage);
		queryHandler.sendEmptyMessageDelayed(resumeMessage, 20);
		super.onResume();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// For firstVisibleItem 5 and 10 visible rows this stores 14.
		lastFirstVisible = firstVisibleItem + visibleItemCount - 1;
		// The count must be exactly one more than totalCount. With totalCount 50, the footer
		// switches when the list reports 51 items.
		if (totalItemCount == totalCount + 1) {
			if (!lastPageShown) {
				footProgress.setVisibility(View.GONE);
				footText.setText(R.string.last_page);
				lastPageShown = true;
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
}
