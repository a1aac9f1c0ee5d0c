/*
 * Lists the singers of one category passed in the intent, loading the list and each singer's
 * avatar through one AsyncLoader whose results go to imageHandler. onCreate starts the loader and
 * requests the list; initViews then wires the adapter and the scroll, letter and item listeners.
 * Avatars are cached per list position in imageEntries: loadSingerImage starts one fetch per
 * position, scheduleImageLoad posts a debounced range message, and recycleOutOfRange frees bitmaps
 * outside the visible window. onDestroy stops the loader before releaseResources clears and nulls
 * the shared collections.
 */
package com.lanvitia.geba.phone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvitia.common.AsyncLoader;
import com.lanvitia.common.MyLetterListView;
import com.lanvitia.model.Singer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 歌手列表界面
 */
public class ActivityLocalSinger extends Activity implements View.OnClickListener {
	private final String TAG = "ActivitySinger";
	/**
	 * 歌手列表
	 */
	List<Singer> singers = new ArrayList<Singer>();

	/**
	 * 歌手名称首字母缓存表
	 */
	HashMap<String, Integer> singerIndexMap;

	/**
	 * 歌手列表适配器
	 */
	SingerListAdapter singerAdapter;

	/**
	 * 是否正在读取歌手列表
	 */
	boolean loading = false;

	RelativeLayout listLayout;
	ProgressBar progressBar;
	private MyLetterListView letterListView;
	ListView singerListView;
	private TextView titleView;
	private Button exitButton;
	private Button cutButton;
	private Button hasSongsButton;
	Button settingButton;
	/**
	 * Owned by this activity: started in onCreate and stopped in onDestroy.
	 */
	private AsyncLoader loader = null;
	private String typeId = null;
	/**
	 * Keyed by adapter position, not by singer id, so a position's cached bitmap belongs to
	 * whichever singer is at that index.
	 */
	Map<Integer, SingerImageEntry> imageEntries = new HashMap<Integer, SingerImageEntry>();
	/**
	 * Sent as the third load argument of the list request, so the list result can be told apart
	 * from avatar results, which carry a position there.
	 */
	private final int songType = 1;// 歌手类型

	/**
	 * The what-code for the debounced visible-range message; scheduleImageLoad removes pending
	 * copies by this value.
	 */
	private final int imageMessage = 0x100;

	Handler mainHandler = new SingerMainHandler(this);

	private Handler imageHandler = new SingerImageHandler(this);

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.btn_cut:
			SongController.getInstance(this).cutSong();
			break;
		case R.id.btn_hasSongs:
			intent = new Intent(this,ActivityHasLittleSongs.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.btn_setting:
			intent = new Intent(this,ActivitySetting.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.btn_exitSinger:
			UiUtils.exitActivity(this);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.singer);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		Intent intent = getIntent();
		String typeName = intent.getStringExtra("TypeName");
		typeId = intent.getStringExtra("TypeId");

		// The request key is the singer-list URL built from the category id; the result arrives on
		// imageHandler.
		String key = UrlProvider.getInstance().getSingerListUrl(typeId);
		loader = new AsyncLoader();
		loader.start();
		loader.load(imageHandler, key, songType, 1);

		titleView = (TextView) findViewById(R.id.txtvew_title);
		titleView.setText(typeName);

		listLayout = (RelativeLayout) findViewById(R.id.layout_listViewSinger);
		singerListView = (ListView) findViewById(R.id.listView_singers);
		singerListView.setDividerHeight(0);
		letterListView = (MyLetterListView) findViewById(R.id.MyLetterListView);

		exitButton = (Button) findViewById(R.id.btn_exitSinger);
		exitButton.setOnClickListener(this);

		cutButton = (Button) findViewById(R.id.btn_cut);
		cutButton.setOnClickListener(this);

		hasSongsButton = (Button) findViewById(R.id.btn_hasSongs);
		hasSongsButton.setOnClickListener(this);

		settingButton = (Button) findViewById(R.id.btn_setting);
		mainHandler.sendEmptyMessage(17826065);
		settingButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// The loader is stopped before the collections are nulled; a later loadSingerImage call
		// would dereference the nulled imageEntries.
		loader.stop();
		releaseResources();
		super.onDestroy();
	}

	/**
	 * 释放资源
	 */
	private void releaseResources() {
		singers.clear();
		singers = null;
		// Entries are keyed by list position, which a letter-index jump leaves with gaps, so every
		// entry is visited. Bitmaps are recycled before the map is dropped.
		for (SingerImageEntry entry : imageEntries.values()) {
			if (entry != null) {
				if (entry.bitmap != null) {
					entry.bitmap.recycle();
					entry.bitmap = null;
				}
			}
		}
		imageEntries.clear();
		imageEntries = null;
		if (singerIndexMap != null) {
			singerIndexMap.clear();
			singerIndexMap = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed (returns true) and leaves through UiUtils.exitActivity; other keys keep
		// their default handling.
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

	/**
	 * Recycles bitmaps from first down to 0 and from last up to the largest position held. Both
	 * bounds are inclusive, so the entries at first and last are freed too. Any exception is swallowed, so a
	 * scroll callback never fails here.
	 */
	final void recycleOutOfRange(int first, int last) {
		// 回收不可见歌手头像的空间
		try {
			for (int i = first; i >= 0; i--) {
				SingerImageEntry entry = imageEntries.get(i);
				if (entry != null) {
					if (entry.bitmap != null) {
						entry.bitmap.recycle();
						entry.bitmap = null;
					}
				}
			}
			// The scan goes up to the largest key rather than size(), so keys with gaps are
			// reached. For keys 0..40 and last = 30, positions 30 to 40 are freed. An empty map
			// gives end 0, so this loop is skipped.
			int end = imageEntries.isEmpty() ? 0 : Collections.max(imageEntries.keySet()) + 1;
			for (int i = last; i < end; i++) {
				SingerImageEntry entry = imageEntries.get(i);
				if (entry != null) {
					if (entry.bitmap != null) {
						entry.bitmap.recycle();
						entry.bitmap = null;
					}
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Shows the cached avatar if there is one. Otherwise it requests the image once for this
	 * position and leaves the holder unchanged until the result arrives on imageHandler with the
	 * position as its key.
	 */
	final void loadSingerImage(SingerViewHolder holder, String imagePath,
			int position) {
		SingerImageEntry entry = imageEntries.get(position);
		if (entry == null) {
			entry = new SingerImageEntry(this);
			imageEntries.put(position, entry);
		}
		if (entry.bitmap == null) {
			// The loading flag stops a second request while the list rebinds the same row, for
			// example during fast scrolling.
			if (!entry.loading) {
				entry.loading = true;
				loader.load(imageHandler, imagePath, position, 2);
			}
		} else {
			holder.imageView.setImageBitmap(entry.bitmap);
		}
	}

	final void initViews() {
		progressBar.setVisibility(View.GONE);
		singerAdapter = new SingerListAdapter(this, this);
		singerListView.setAdapter(singerAdapter);
		SingerScrollListener singerScrollListener = new SingerScrollListener(
				this);
		singerListView.setOnScrollListener(singerScrollListener);

		LetterSelectListener letterSelectListener = new LetterSelectListener(
				this);
		letterListView.setOnLetterChangedListener(letterSelectListener);

		singerListView.setOnItemClickListener(new SingerItemClickListener(this));
	}
	
	/**
	 * Widens the visible range by 10 rows on each side and waits 200 ms. For first = 25 and count
	 * = 8 the message carries 15 and 43; for first = 3, arg1 is -7. Removing pending messages
	 * first means only the last call in a burst of scroll events is handled.
	 */
	final void scheduleImageLoad(int first, int count) {
		Message msg = new Message();
		msg.what = imageMessage;
		msg.arg1 = first - 10;
		msg.arg2 = first + count + 10;
		imageHandler.removeMessages(imageMessage);
		imageHandler.sendMessageDelayed(msg, 200);
	}
}
