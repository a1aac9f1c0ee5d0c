/*
 * Main menu screen of a phone app that drives a TV karaoke player: it builds a seven-row menu,
 * checks for upgrades, keeps a shared play history and turns phone shakes into skip commands. Work
 * started in onCreate reports back through the handler under the upgradeCheckMsg, connectMsg,
 * initMsg and shakeResumeMsg codes. The history sits in the static historySongs list. At creation
 * the history file in the app's files directory is read and handed to KtvJsonParser, and onDestroy
 * serializes the list back to that file. Resource options are persisted through ParamStore and
 * applied to MusicApiUrls both when the dialog opens and when its listener callbacks fire.
 */
package com.lanvitia.geba.phone;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.baidu.kirin.CheckUpdateListener;
import com.baidu.kirin.StatUpdateAgent;
import com.baidu.kirin.objects.KirinCheckState;
import com.baidu.mobstat.StatService;
import com.google.zxing.client.android.CaptureActivity;
import com.lanvitia.common.DownloadThread;
import com.lanvitia.common.ParamStore;
import com.lanvitia.jiang.util.JIANandroid;
import com.lanvitia.ktv.KtvJsonParser;
import com.lanvitia.ktv.SongCategory;
import com.lanvitia.ktv.UpgradeInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityGeBa extends Activity implements CheckUpdateListener, com.lanvitia.common.OnShakeListener,
		ResourceSelectListener {
	private EditText searchEditText;
	private ListView geBaListView;
	private SimpleAdapter listAdapter;
	private List<Map<String, Object>> listItems;
	String tvAddress;
	int tvPort;
	Button settingButton;
	private String hotSongsText;
	private String singerSongsText;
	private String classifyText;
	private String selectedText;
	private String historyText;
	private String mikeText;
	private String resourceText;
	private Button cutButton;
	/**
	 * Message codes share one handler, so each value must stay distinct.
	 */
	static final int upgradeCheckMsg = 0x101;
	static final int connectMsg = 0x102;
	static final int initMsg = 0x103;
	static final int shakeResumeMsg = 0x104;
	/**
	 * Request code for the QR capture activity, matched again in onActivityResult.
	 */
	private final int captureRequestCode = 0x201;

	/**
	 * Static so other screens can reach them; historyFilePath is only assigned in onCreate, so
	 * history reads and writes need that to have run first.
	 */
	public static SharedPreferences infoPreferences;
	public static String historyFilePath = "";
	public static boolean tvConnected;
	/**
	 * Kept most-recent-first and capped at 50 entries by addHistorySong.
	 */
	public static List<SongCategory> historySongs = new ArrayList<SongCategory>();

	static final String UPGRADE_CHECK_URL = "http://service.example:8080/uvs/software/upgrade_check?pkg=com.lanvitia.geba.phone";
	UpgradeInfo upgradeInfo = null;// 升级信息

	private DownloadThread updateChecker = null;// 检查升级线程

	com.lanvitia.common.ShakeListener shakeListener = null;
	private boolean updateRequested = false;
	Handler handler = new GeBaHandler(this);
	/**
	 * Returns true only when the server info names this same package, ignoring case, and the
	 * version codes call for it. With forceUpdate "true" any difference counts, so local 12
	 * against remote 11 still triggers; otherwise only a higher remote does, so 12 against 11
	 * gives false and 12 against 13 gives true. info.versionCode must parse as an int, since a
	 * NumberFormatException from parseInt is not caught here.
	 */
	static boolean isUpgradeRequired(Context context, UpgradeInfo info) {
		String localPackageName = context.getPackageName();
		if (info.packageName == null
				|| !info.packageName.equalsIgnoreCase(localPackageName)) {
			return false;
		}
		boolean flag = false;
		try {
			PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(localPackageName,
					0);
			int localVersionCode = pkgInfo.versionCode;
			int remoteVersionCode = Integer.parseInt(info.versionCode);
			if ("true".equals(info.forceUpdate)) {
				if (localVersionCode != remoteVersionCode) {
					flag = true;
				}
			} else if (localVersionCode < remoteVersionCode) {
				flag = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return flag;
	}
	boolean shakeSoundPlaying;
	/**
	 * Deduplicates by song URL. A known song keeps its position and only takes the new MV URL if
	 * it had none. A new song goes to the front, and at 50 entries index 49 is dropped first, so
	 * adding to a full list of 50 keeps it at 50. The argument's song URL must be non-null because
	 * equals is called on it.
	 */
	public static void addHistorySong(SongCategory song) {
		boolean newSong = true;
		int historyCount = historySongs.size();
		String songUrl = song.getSongUrl();
		for (int i = 0; i < historyCount; i++) {
			if (songUrl.equals(historySongs.get(i).getSongUrl())) {
				newSong = false;
				String mvUrl = historySongs.get(i).getMvUrl();
				if (mvUrl == null || mvUrl.length() == 0){
					historySongs.get(i).setValue("music_mv_url", song.getMvUrl());
				}
				break;
			}
		}
		if (newSong) {
			if (historyCount < 50 && historyCount >= 0) {
				historySongs.add(0, song);
			} else if (historyCount >= 50) {
				historySongs.remove(49);
				historySongs.add(0, song);
			} else {
				Log.e("ActivityGeBa", "countHistorySongs error!");
			}
		}
	}

	public static void clearHistory() {
		if (historySongs.size() > 0) {
			historySongs.clear();
		}
	}

	/**
	 * Replaces the whole file with the string encoded in the platform default charset; errors are
	 * only printed.
	 */
	public static void writeHistoryFile(String strHistory) {
		FileOutputStream fos = null;
		try{
			fos = new FileOutputStream(historyFilePath);
			fos.write(strHistory.getBytes());
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try{
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Joins all lines with no separator, so the stored text must not rely on line breaks; on any
	 * failure it returns whatever was read before it, possibly an empty string.
	 */
	public static String readHistoryFile() {
		File historyFile = new File(historyFilePath);
		StringBuffer historyString = new StringBuffer();
		BufferedReader reader = null;
		try{
			reader = new BufferedReader(new FileReader(historyFile));
			for(String lineString = reader.readLine();lineString != null;lineString = reader.readLine()){
				historyString.append(lineString);
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			try{
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return historyString.toString();
	}

	void openDownloadActivity(String downloadUrl) {
		Intent intent = new Intent();
		intent.putExtra("LINK", downloadUrl);
		intent.setClass(ActivityGeBa.this, ActivityDownload.class);
		startActivity(intent);
	}

	/**
	 * Persists the choice, switches MusicApiUrls to match, empties the in-memory history and tells
	 * the TV which media type is now in use.
	 */
	private void saveResourceOption(boolean mp3Only) {
		ParamStore store = new ParamStore(this);
		try {
			store.setParam("RESOURCE_MP3", Boolean.toString(mp3Only));
		} catch (Exception ex) {

		}
		MusicApiUrls.setUseMusicIndex(mp3Only);
		clearHistory();
		TvCommandClient.getInstance(this).sendResource(MusicApiUrls.getMediaType());
	}

	/**
	 * Stores the inverse: a checked box saves NO_RESOURCE_CHECK as "false", which
	 * showResourceDialogIfNeeded reads back as "show the dialog and enable details". Save failures
	 * are ignored, so the live setting can differ from the stored one.
	 */
	private void saveNoResourceCheck(boolean checkNoResource) {
		ParamStore store = new ParamStore(this);
		try {
			store.setParam("NO_RESOURCE_CHECK", Boolean.toString(!checkNoResource));
		} catch (Exception ex) {

		}
		MusicApiUrls.setDetailEnabled(checkNoResource);
	}

	/**
	 * Restores both options into MusicApiUrls before deciding. Missing keys default to MP3 on and
	 * the check enabled, so the dialog appears until the user opts out. Returns true when the
	 * dialog was shown, and alwaysShow forces it even after an opt-out.
	 */
	final boolean showResourceDialogIfNeeded(boolean alwaysShow) {
		ParamStore store = new ParamStore(this);
		boolean noResourceCheck = false;
		try {
			noResourceCheck = "true".equalsIgnoreCase(store.getParam("NO_RESOURCE_CHECK"));
		} catch (Exception ex) {
		}
		boolean usesMp3 = true;
		try {
			usesMp3 = !"false".equalsIgnoreCase(store.getParam("RESOURCE_MP3"));
		} catch (Exception ex) {
		}
		MusicApiUrls.setUseMusicIndex(usesMp3);
		MusicApiUrls.setDetailEnabled(!noResourceCheck);
		if (alwaysShow || !noResourceCheck) {
			ResourceSelectDialog dialog = new ResourceSelectDialog(this, R.style.simpleDialogTheme);
			dialog.show();
			dialog.refreshState();
			dialog.setListener(this);
			return true;
		}
		return false;
	}

	final void showConnectDialog() {
		String msg = getString(R.string.connect_prompt);
		String scanString = getString(R.string.search_code);
		String cancelString = getString(R.string.button_cancel);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);
		builder.setPositiveButton(scanString, new ScanDialogListener(this));
		builder.setNegativeButton(cancelString, new ConnectDialogCancelListener(this));
		builder.show();
	}

	/**
	 * The outcome arrives in onActivityResult under captureRequestCode.
	 */
	final void startCaptureScan() {
		startActivityForResult(new Intent(this, CaptureActivity.class), captureRequestCode);
	}

	/**
	 * Builds seven rows in fixed order: hot, singers, categories, selected, history, microphone,
	 * resource. The "pic" and "text" keys map onto the row layout's image and text views. The
	 * label fields must be filled first, as onCreate does.
	 */
	private void setupListView() {
		listItems = new ArrayList<Map<String, Object>>();
		Map<String, Object> listItem = new HashMap<String, Object>();
		listItem.put("pic", R.drawable.hot);
		listItem.put("text", hotSongsText);
		listItems.add(listItem);

		listItem = new HashMap<String, Object>();
		listItem.put("pic", R.drawable.star);
		listItem.put("text", singerSongsText);
		listItems.add(listItem);

		listItem = new HashMap<String, Object>();
		listItem.put("pic", R.drawable.classification);
		listItem.put("text", classifyText);
		listItems.add(listItem);

		listItem = new HashMap<String, Object>();
		listItem.put("pic", R.drawable.has_points);
		listItem.put("text", selectedText);
		listItems.add(listItem);

		listItem = new HashMap<String, Object>();
		listItem.put("pic", R.drawable.history);
		listItem.put("text", historyText);
		listItems.add(listItem);

		listItem = new HashMap<String, Object>();
		listItem.put("pic", R.drawable.mike);
		listItem.put("text", mikeText);
		listItems.add(listItem);

		listItem = new HashMap<String, Object>();
		listItem.put("pic", R.drawable.resource);
		listItem.put("text", resourceText);
		listItems.add(listItem);

		listAdapter = new SimpleAdapter(this, listItems,
				R.layout.list_geba, new String[] { "pic", "text" },
				new int[] { R.id.imageView_listGeBa, R.id.textView_listGeBa });
		geBaListView.setAdapter(listAdapter);
	}

	/**
	 * Asks updateChecker to fetch the upgrade URL, with the reply posted to handler as
	 * upgradeCheckMsg. updateChecker must already be created and resumed. Always returns true.
	 */
	private boolean checkUpgrade() {
		updateChecker.startDownload(handler, UPGRADE_CHECK_URL, upgradeCheckMsg, 1);
		return true;
	}

	SoundPool soundPool;
	HashMap<Integer, Integer> soundIds;
	@Override
	public void onShake() {
		playShakeSound(0);
		TvCommandClient.getInstance(ActivityGeBa.this).sendSkip();
		shakeListener.unregisterSensor();
		handler.sendEmptyMessageDelayed(shakeResumeMsg, 5000);
	}

	/**
	 * While shakeSoundPlaying is true, calls return without starting another sound thread, so
	 * playbacks never overlap.
	 */
	public void playShakeSound(int loop) {
		if (!this.shakeSoundPlaying) {
			this.shakeSoundPlaying = true;
			try {
				new PlaySoundThread(this,loop).start();
			} catch (Exception ex) {

			}
		}
	}

	/**
	 * Tapping outside cannot dismiss the dialog, so the user must pick download or cancel.
	 */
	public void showUpdateDialog(Context context, String name, String version,
			String notes, final String url) {
		AlertDialog.Builder builder = updateDialogBuilder(context, name, version, notes);
		builder.setPositiveButton(R.string.button_ok,
				new DownloadDialogListener(this, url));
		builder.setNegativeButton(context.getResources().getString(
				R.string.button_cancel), new NoticeDialogListener(this));
		AlertDialog alert = builder.show();
		alert.setCanceledOnTouchOutside(false);
	}
	/** The update dialog without its buttons, shared with ActivityAbout. */
	static AlertDialog.Builder updateDialogBuilder(Context context, String name, String version, String notes) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle("版本更新");
		// Name, version and notes go on three lines; a null argument is printed as "null".
		String updateInfo = "名称:" + name + "\n版本:" + version + "\n备注:" + notes;
		builder.setMessage(updateInfo);
		return builder;
	}

	/**
	 * ResourceSelectDialog callbacks; each change is persisted and applied at once.
	 */
	@Override
	public void onSourceChanged(boolean mp3Resource) {
		saveResourceOption(mp3Resource);

	}


	@Override
	public void onCheckChanged(boolean checked) {
		saveNoResourceCheck(checked);
	}

	/**
	 * Only logs the outcome; every other state is ignored.
	 */
	@Override
	public void checkUpdateResponse(KirinCheckState stat,
			HashMap<String, String> result) {
		if (stat == KirinCheckState.ALREADY_UP_TO_DATE) {
			Log.d("test", "stat == KirinCheckState.ALREADY_UP_TO_DATE");
		} else if (stat == KirinCheckState.ERROR_CHECK_VERSION) {
			Log.d("test", "KirinCheckState.ERROR_CHECK_VERSION");

		}
	}

	/**
	 * Sends connectMsg at most once per activity instance, because updateRequested is never
	 * cleared and later dismissals do nothing.
	 */
	@Override
	public void onDismissed() {
		if (!this.updateRequested) {
			this.handler.sendEmptyMessage(connectMsg);
			this.updateRequested = true;
		}
	}

	/**
	 * Plays one stream at a time, and the shake sound's load id is kept under key 1. Exceptions
	 * are swallowed, which can leave soundPool or soundIds null, and releaseSoundPool tolerates
	 * that.
	 */
	public void initSoundPool() {
		try {
			this.soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);
			this.soundIds = new HashMap<Integer, Integer>();
			this.soundPool
					.setOnLoadCompleteListener(new SoundLoadListener(this));
			this.soundIds.put(1, this.soundPool.load(this,
					R.raw.shake_sound, 1));
		} catch (Exception ex) {

		}
	}

	public void releaseSoundPool() {
		try {
			if (this.soundIds != null) {
				this.soundIds.clear();
				this.soundIds = null;
			}
			if (this.soundPool != null) {
				this.soundPool.release();
				this.soundPool = null;
			}
		} catch (Exception ex) {

		}
	}

	/**
	 * A connection starts only for the scanner's request code paired with that one result code;
	 * any other outcome is just passed on.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == captureRequestCode && resultCode == 170) {
			handler.sendEmptyMessage(connectMsg);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registered with the app-wide activity list before anything else and removed at the end
		// of onDestroy.
		com.lanvitia.common.ActivityManager.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		// requestWindowFeature must precede setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.geba);
		// Must be created and resumed before checkUpgrade posts through it.
		this.updateChecker = new DownloadThread();
		this.updateChecker.resume();
		checkUpgrade();
		shakeListener = new com.lanvitia.common.ShakeListener(this);
		shakeListener.setOnShakeListener(this);
		String appPath = getApplicationContext().getFilesDir().getAbsolutePath();
		infoPreferences = getSharedPreferences("Infos", 0);
		try {
			// A missing history file is created empty; an existing one is read in full and handed
			// to KtvJsonParser.
			historyFilePath = appPath + "/historysongs.txt";
			File file = new File(historyFilePath);
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				String strHistory = readHistoryFile();
				KtvJsonParser.loadMusicList(strHistory);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		com.lanvitia.common.AppUtils.setCacheDir(appPath + "/cache");
		// 10*1024*1024 = 10,485,760 bytes.
		com.lanvitia.common.AppUtils.setCacheSize(10*1024*1024L);		
		handler.sendEmptyMessage(initMsg);
		hotSongsText = getResources().getString(R.string.hot_songs);
		singerSongsText = getResources().getString(R.string.singer_songs);
		classifyText = getResources().getString(R.string.classify);
		selectedText = getResources().getString(R.string.selected);
		historyText = getResources().getString(R.string.songs_history);
		mikeText = getResources().getString(R.string.mike);
		resourceText = getResources().getString(R.string.song_resource);
		// Labels are loaded before setupListView, which puts them into the rows.
		searchEditText = (EditText) findViewById(R.id.editText_search);
		searchEditText.setOnClickListener(new SearchClickListener(this));
		geBaListView = (ListView) findViewById(R.id.listView_geba);
		geBaListView.setDividerHeight(0);
		setupListView();
		geBaListView.setOnItemClickListener(new MainItemClickListener(this));
		cutButton = (Button) findViewById(R.id.btn_cut);
		settingButton = (Button) findViewById(R.id.btn_setting);
		handler.sendEmptyMessage(17826065);
		cutButton.setOnClickListener(new MainClickListener(this));
		settingButton.setOnClickListener(new MainClickListener(this));
		TelephonyManager tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
		// The device ID becomes MusicApiUrls' major key; reading it requires Android's phone-state
		// permission.
		MusicApiUrls.setMajorKey(tm.getDeviceId());
		initSoundPool();
		// The extra service and statistics calls are optional; their failures are ignored so the
		// screen still opens.
		try{
			JIANandroid service = new JIANandroid();

			service.startService(this, 1);	
		}catch(Exception ex){
			
		}
		try {
			StatService.setAppChannel(this, "MainChannel", true);
			StatService.setDebugOn(false);
			// Passing this as listener routes the result to checkUpdateResponse.
			StatUpdateAgent.checkUpdate(this,true, this);			
		} catch (Exception ex) {

		}	


	}

	/**
	 * Teardown order: stop audio, disconnect from the TV, save a non-empty history, cancel any
	 * pending shakeResumeMsg, then unregister and drop the shake listener.
	 */
	@Override
	protected void onDestroy() {
		releaseSoundPool();
		TvCommandClient.getInstance(this).disconnect();
		String strHistory = KtvJsonParser.toMusicListJson(historySongs);
		if (strHistory != null && strHistory.length() > 0)
			writeHistoryFile(strHistory);
		handler.removeMessages(shakeResumeMsg);
		shakeListener.unregisterSensor();
		shakeListener = null;
		super.onDestroy();
		com.lanvitia.common.ActivityManager.getInstance().finishActivity(this);
	}

	/**
	 * Statistics tracking needs each onPause paired with an onResume.
	 */
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
