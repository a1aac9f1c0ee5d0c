/*
 * Lists the singer categories and their images, fetched through one AsyncLoader whose results go
 * to imageHandler. onCreate opens the preference store in the static prefs field, then starts the
 * loader and requests the category URL. initViews hides the progress bar and attaches the adapter
 * and item-click listener. Images are cached per position in imageEntries. onDestroy stops the
 * loader and then recycles those bitmaps.
 */
package com.lanvitia.geba.phone;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.lanvitia.common.AsyncLoader;
import com.lanvitia.model.SingerClassify;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 歌手分类界面
 */
public class ActivityLocalSingerClassify extends Activity implements
		View.OnClickListener {
	private final String TAG = "ActivitySingerClassify";
	/*** 歌手分类 */
	List<SingerClassify> classifies = new ArrayList<SingerClassify>();
	RelativeLayout listLayout;
	ProgressBar progressBar;
	private ListView listView;
	private Button exitButton;
	private Button cutButton;
	private Button hasSongsButton;
	Button settingButton;
	ClassifyListAdapter classifyAdapter;
	private String filesDir;
	/** 获取歌手分类类型 */
	private final int classifyType = 1;

	AsyncLoader loader = null;

	Map<Integer, ClassifyImageEntry> imageEntries = new HashMap<Integer, ClassifyImageEntry>();
	/**
	 * Static, so every instance shares it; each onCreate reassigns it to the same named store
	 * opened in private mode (0).
	 */
	public static SharedPreferences prefs = null;

	Handler mainHandler = new ClassifyMainHandler(this);

	Handler imageHandler = new ClassifyImageHandler(this);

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
		case R.id.btn_exitSingerClassify:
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
		setContentView(R.layout.singer_classify);
		// Opened before anything else in onCreate, so code that reads prefs after this point finds
		// it set.
		prefs = getSharedPreferences("singer_classify_list_info", 0);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		listLayout = (RelativeLayout) findViewById(R.id.layout_listViewSingerClassify);
		listView = (ListView) findViewById(R.id.listView_singerClassify);
		listView.setDividerHeight(0);
		exitButton = (Button) findViewById(R.id.btn_exitSingerClassify);
		exitButton.setOnClickListener(this);

		cutButton = (Button) findViewById(R.id.btn_cut);
		hasSongsButton = (Button) findViewById(R.id.btn_hasSongs);
		settingButton = (Button) findViewById(R.id.btn_setting);
		mainHandler.sendEmptyMessage(17826065);
		cutButton.setOnClickListener(this);
		hasSongsButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		// The absolute path of the app's private files directory, read once when the activity is
		// created.
		filesDir = this.getApplicationContext().getFilesDir().getAbsolutePath();
		loader = new AsyncLoader();
		loader.start();
		String classifyUrl = UrlProvider.getInstance().getSingerClassifyUrl();
		// The loader must be started before load is called. The result goes to imageHandler,
		// tagged with classifyType.
		loader.load(imageHandler, classifyUrl, classifyType, 1);
	}

	@Override
	protected void onDestroy() {
		// The loader is stopped before imageEntries is set to null, since later use of the map
		// would dereference null.
		loader.stop();
		releaseResources();
		super.onDestroy();
	}

	private void releaseResources() {

		// Looks up the integer keys 0 through size()-1 in turn. With three entries keyed 0, 1 and
		// 2, all three bitmaps are recycled.
		for (int i = 0; i < imageEntries.size(); i++) {
			ClassifyImageEntry entry = imageEntries.get(i);
			if (entry != null) {
				if (entry.bitmap != null) {
					entry.bitmap.recycle();
					entry.bitmap = null;
				}
			}
		}
		imageEntries.clear();
		imageEntries = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and exits through UiUtils.exitActivity; any other key falls through to
		// Activity.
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
	 * Hides the progress bar and binds the adapter, which reads the activity's classifies list.
	 */
	final void initViews() {
		progressBar.setVisibility(View.GONE);
		classifyAdapter = new ClassifyListAdapter(this, this);
		listView.setAdapter(classifyAdapter);
		listView.setOnItemClickListener(new ClassifyItemClickListener(this));
	}
}
