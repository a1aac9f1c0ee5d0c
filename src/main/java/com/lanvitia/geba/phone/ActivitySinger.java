/*
 * Singer list screen for one singer category, passed in as the TypeName, TypeKey and TypePath
 * extras. onCreate reads the cached category version, forcing "0" when the category file is
 * missing, and queues a singer-list request with that version on a background DownloadThread,
 * tagged MSG_LOAD_SINGERS for SingerResultHandler. Singer pictures are requested per list position
 * by loadImage and cached by position in imageCache. scheduleImageRecycle and recycleImagesOutside
 * recycle them outside a window around the visible rows. onDestroy shuts the loader down before
 * releaseResources frees the lists and the cache.
 */
package com.lanvitia.geba.phone;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvitia.common.MyLetterListView;
import com.lanvitia.ktv.KtvBaseItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 歌手页面的界面
public class ActivitySinger extends Activity implements OnClickListener {
	private final String TAG = "ActivitySinger";

	// 页面标题
	private TextView titleText;

	// “歌手”区域
	RelativeLayout listLayout;
	ListView singerList;

	// 字母索引区域
	private MyLetterListView letterList;

	// 字母索引哈希表
	HashMap<String, Integer> letterIndex;

	// 歌手的列表适配器
	SingerListAdapter singerAdapter;

	// 返回按钮
	private Button exitButton;
	// “切歌”按钮
	private Button cutButton;
	// “有效歌曲”按钮
	private Button hasSongsButton;
	Button settingButton;

	// 分类的版本、键和路径
	String typeVersion;
	private String typeKey;
	String typePath;

	boolean isScrolling = false;
	/**
	 * Set to null by releaseResources, so nothing may use it after onDestroy.
	 */
	List<KtvBaseItem> singers = new ArrayList<KtvBaseItem>();
	private com.lanvitia.common.DownloadThread dataLoader = null;

	/**
	 * Keyed by list position. An entry marks a position whose picture was requested, and it stays
	 * after its bitmap is recycled.
	 */
	Map<Integer, SingerImageHolder> imageCache = new HashMap<Integer, SingerImageHolder>();
	ProgressBar loadingBar;

	// 歌手列表的下载标记、图片回收的消息标记
	static final int MSG_LOAD_SINGERS = 0x1;
	/**
	 * Also the what of the delayed recycle message, whose arg1 and arg2 carry the window bounds.
	 */
	static final int MSG_RECYCLE_IMAGES = 0x100;


	/**
	 * Clears and then nulls the lists and the cache. loadImage would fail on the null cache if it
	 * were called afterwards.
	 */
	private void releaseResources() {
		singers.clear();
		singers = null;

		// Cache keys are list positions, which a letter-index jump leaves with gaps, so every
		// cached entry is visited.
		for (SingerImageHolder holder : imageCache.values()) {
			if (holder != null && holder.bitmap != null) {
				holder.bitmap.recycle();
				holder.bitmap = null;
			}
		}

		imageCache.clear();
		imageCache = null;

		if (letterIndex != null) {
			letterIndex.clear();
			letterIndex = null;
		}
	}

	final void recycleImagesOutside(int firstVisible, int endVisible) {
		try {

		// Both bounds are inclusive. For example, with (5, 40) and 59 the largest cached position,
		// positions 0–5 and 40–59 are recycled. A negative firstVisible skips the first loop, and
		// any exception is dropped.
		for (int i = firstVisible; i >= 0; i --) {
			SingerImageHolder holder = imageCache.get(i);

			if (holder != null && holder.bitmap != null) {
				holder.bitmap.recycle();
				holder.bitmap = null;
			}
		}

		// An empty cache gives 0, so the second loop does nothing.
		int size = imageCache.isEmpty() ? 0 : Collections.max(imageCache.keySet()) + 1;

		for (int i = endVisible; i < size; i ++) {
			SingerImageHolder holder = imageCache.get(i);

			if (holder != null && holder.bitmap != null) {
				holder.bitmap.recycle();
				holder.bitmap = null;
			}
		}

		} catch (Exception e) {
			// empty
		}
	}

	/**
	 * Shows a cached bitmap at once. Otherwise it starts at most one download per position,
	 * because the loading flag stops repeated calls from queuing duplicates. The request's code is
	 * the position, which ties the reply to its cache entry.
	 */
	final void loadImage(SingerViewHolder holder, String url, int position) {
		SingerImageHolder imgHolder = imageCache.get(position);

		if (imgHolder == null) {
			imgHolder = new SingerImageHolder(this);
			imageCache.put(position, imgHolder);
		}

		if (imgHolder.bitmap == null) {
			if (!imgHolder.loading) {
				imgHolder.loading = true;
				dataLoader.startDownload(imageHandler, url, position, 2);
			}
		} else {
			holder.headView.setImageBitmap(imgHolder.bitmap);
		}
	}

	final void saveTypeVersion(String version) {
		SharedPreferences preferences = ActivitySingerClassify.classifyPrefs;

		// The version is stored under this category's key, so the next visit sends it as the
		// version query.
		preferences.edit().putString(typeKey, version).commit();
	}

	 /**
	  * Hides the progress bar and attaches the adapter plus the scroll, letter-index and
	  * item-click listeners, each given this activity.
	  */
	 final void initViews() {
		loadingBar.setVisibility(View.GONE);

		singerAdapter = new SingerListAdapter(this, this);
		singerList.setAdapter(singerAdapter);
		SingerScrollListener singerListener = new SingerScrollListener(this);
		singerList.setOnScrollListener(singerListener);
		letterList.setOnLetterChangedListener(new IndexJumpListener(this));
		singerList.setOnItemClickListener(new SingerItemClickListener(this));
	}

	final void scheduleImageRecycle(int firstVisible, int visibleCount) {
		// Pictures outside the visible rows widened by 10 rows on each side are recycled. For
		// example, first 30 with 8 visible gives 20..48; near the top arg1 can be negative.
		int offset = 10;
		Message msg = new Message();

		msg.what = MSG_RECYCLE_IMAGES;
		msg.arg1 = firstVisible - offset;
		// The window's upper bound is one past the last visible row plus 10 rows.
		msg.arg2 = firstVisible + visibleCount + offset;

		// Only the latest request survives, so a burst of scrolling recycles once, 200 ms after it
		// stops.
		imageHandler.removeMessages(MSG_RECYCLE_IMAGES);
		imageHandler.sendMessageDelayed(msg, 200);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_exitSinger: {
			UiHelper.finishWithAnimation(this);

			break;
		}
		case R.id.btn_cut: {
			// Sends a skip command to the TV.
			TvCommandClient.getInstance(this).sendSkip();
			break;
		}
		case R.id.btn_hasSongs: {
			Intent intent = new Intent(this, ActivityHasLittleSongs.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

			break;
		}
			case R.id.btn_setting: {
				Intent intent = new Intent(this, ActivitySetting.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.singer);
        loadingBar = (ProgressBar) findViewById(R.id.progressBar);

		Intent intent = getIntent();
		String typeName = intent.getStringExtra("TypeName");

		typeKey = intent.getStringExtra("TypeKey");
		typePath = intent.getStringExtra("TypePath");
		// Set here too, for a process that restores this screen without the classify screen.
		ActivitySingerClassify.classifyPrefs = getSharedPreferences("singer_classify_list_info",
				Activity.MODE_PRIVATE);
		// Empty when this category has no saved version.
		typeVersion = ActivitySingerClassify.classifyPrefs.getString(typeKey, "");

		// 检查类型路径是否存在
		if (!com.lanvitia.common.FileUtils.fileExists(typePath)) {
			// 不存在时，将版本置为 "0"
			typeVersion = "0";
		}

		String url = MusicApiUrls.getSingerListUrl(typeName);

		dataLoader = new com.lanvitia.common.DownloadThread();
		// The loader is resumed before the first request is queued on it.
		dataLoader.resume();

		// 检测版本信息
		url = com.lanvitia.common.AppUtils.appendQuery(url, "version", typeVersion);
		// For example, a category whose file is missing always asks with version 0.
		dataLoader.startDownload(imageHandler, url, MSG_LOAD_SINGERS, 1);

		titleText = (TextView) findViewById(R.id.txtvew_title);
		titleText.setText(typeName);
		listLayout = (RelativeLayout) findViewById(R.id.layout_listViewSinger);
		singerList = (ListView) findViewById(R.id.listView_singers);
		singerList.setDividerHeight(0);
		letterList = (MyLetterListView) findViewById(R.id.MyLetterListView);
		exitButton = (Button) findViewById(R.id.btn_exitSinger);
		exitButton.setOnClickListener(this);
		cutButton = (Button) findViewById(R.id.btn_cut);
		cutButton.setOnClickListener(this);
		hasSongsButton = (Button) findViewById(R.id.btn_hasSongs);
		hasSongsButton.setOnClickListener(this);
		settingButton = (Button)findViewById(R.id.btn_setting);
		handler.sendEmptyMessage(17826065);
		settingButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// The loader is shut down before the lists and the picture cache are released.
		dataLoader.shutdown();
		releaseResources();

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			UiHelper.finishWithAnimation(this);

			result = true;
			break;
		}
		default: {
			result = super.onKeyDown(keyCode, event);
			break;
		}
		}

		return result;
	}


	
	
	/**
	 * onCreate posts this handler's first message.
	 */
	Handler handler = new SingerTimerHandler(this);
	/**
	 * Receives the singer-list request, each per-position picture request, and the delayed recycle
	 * messages.
	 */
	private Handler imageHandler = new SingerResultHandler(this);
}
