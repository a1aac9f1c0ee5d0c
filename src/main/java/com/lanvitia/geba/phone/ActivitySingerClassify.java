/*
 * Shows the list of singer categories along with the shared bottom buttons for exit, skip, queued
 * songs and settings. onCreate starts a DownloadThread and requests the category list, with the
 * locally stored version as the "version" query value. The reply goes to downloadHandler, a
 * ClassifyResultHandler bound to this activity. initList turns singerTypes into download items
 * whose files live in the app's files directory, then sets up the adapter. saveVersion records a
 * new version under the same preference key that onCreate reads. onDestroy stops the download
 * thread and frees the cached bitmaps.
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

import com.lanvitia.common.DownloadThread;
import com.lanvitia.ktv.SingerType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivitySingerClassify extends Activity implements
        View.OnClickListener {

    private final String logTag = "ActivitySingerClassify";
    /**
     * Source for buildDownloadItems, which makes one download item from each entry.
     */
    List<SingerType> singerTypes = new ArrayList<SingerType>();
    /**
     * Each item holds a per-type preference key and the path of a local file.
     */
    public List<SingerTypeInfo> downloadItems = new ArrayList<SingerTypeInfo>();

    SingerClassifyAdapter adapter;
    DownloadThread netRequest = null;
    /**
     * Passed as the fourth argument of startDownload for the category list request.
     */
    private final int requestMode = 1;
    String listFilePath;

    /**
     * Set to null in recycleBitmaps, so after onDestroy any use of it throws.
     */
    Map<Integer, ClassifyImageHolder> bitmapCache = new HashMap<Integer, ClassifyImageHolder>();

    String localVersion;
    private String dataDir;
    Handler fetchHandler = null;
    Handler downloadHandler = null;
    /**
     * Static, so every instance shares it. It is reassigned in each onCreate, and saveVersion
     * throws NullPointerException if it runs before any onCreate.
     */
    public static SharedPreferences classifyPrefs = null;

    ProgressBar progressBar;
    private ListView singerListView;
    RelativeLayout listLayout;

    private Button exitButton;
    private Button cutButton;
    private Button hasSongsButton;
    Button settingButton;

    /**
     * Both handlers are created at construction and bound to this activity, so they exist before
     * onCreate sends to or through them.
     */
    public ActivitySingerClassify() {
        fetchHandler = new ClassifyTimerHandler(this);
        downloadHandler = new ClassifyResultHandler(this);
    }

    /**
     * Looks up integer keys 0 through size-1. For three entries keyed 0, 1 and 2, each bitmap is
     * recycled and its holder's reference nulled. The map ends as null, so this can run only once.
     */
    private void recycleBitmaps() {
        for (int i = 0; i < bitmapCache.size(); i++) {
            ClassifyImageHolder holder = bitmapCache.get(i);
            if (holder != null && holder.bitmap != null) {
                holder.bitmap.recycle();
                holder.bitmap = null;
            }
        }
        bitmapCache.clear();
        bitmapCache = null;
    }

    /**
     * commit writes synchronously, under the same "singer_classify_version" key that onCreate
     * reads into localVersion.
     */
    final void saveVersion(String version) {
        classifyPrefs.edit().putString("singer_classify_version", version)
                .commit();
    }

    /**
     * Adds one item per entry in singerTypes and never clears the list first, so each call
     * appends a full set. For id "12" the key is "version_12" and the path is dataDir +
     * "/file_12.txt". dataDir must already be set.
     */
    private void buildDownloadItems() {
        for (int i = 0; i < singerTypes.size(); i++) {
            final String typeId = singerTypes.get(i).getId();
            SingerTypeInfo item = new SingerTypeInfo(this);
            item.key = "version_" + typeId;
            item.path = dataDir + "/file_" + typeId + ".txt";

            downloadItems.add(item);
        }
    }

    /**
     * The items are built before the adapter is created, so the adapter sees them. progressBar,
     * singerListView and dataDir must already be set by onCreate.
     */
    final void initList() {
        buildDownloadItems();

        progressBar.setVisibility(View.GONE);
        adapter = new SingerClassifyAdapter(this, this);
        singerListView.setAdapter(adapter);
        singerListView.setOnItemClickListener(new ClassifyItemClickListener(
                this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_exitSingerClassify:
                UiHelper.finishWithAnimation(this);
                break;
            case R.id.btn_cut:
                TvCommandClient.getInstance(this).sendSkip();
                break;
            case R.id.btn_hasSongs:
                startActivity(new Intent(this, ActivityHasLittleSongs.class));
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
                break;
            case R.id.btn_setting:
                startActivity(new Intent(this, ActivitySetting.class));
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.singer_classify);

        classifyPrefs = getSharedPreferences("singer_classify_list_info",
                Activity.MODE_PRIVATE);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        listLayout = (RelativeLayout) findViewById(R.id.layout_listViewSingerClassify);

        singerListView = (ListView) findViewById(R.id.listView_singerClassify);
        singerListView.setDividerHeight(0);

        exitButton = (Button) findViewById(R.id.btn_exitSingerClassify);
        exitButton.setOnClickListener(this);
        cutButton = (Button) findViewById(R.id.btn_cut);
        hasSongsButton = (Button) findViewById(R.id.btn_hasSongs);
        settingButton = (Button) findViewById(R.id.btn_setting);

        // Sends 17826065 to fetchHandler, which ClassifyTimerHandler handles.
        fetchHandler.sendEmptyMessage(17826065);

        cutButton.setOnClickListener(this);
        hasSongsButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);

        // dataDir must be set before initList, because buildDownloadItems builds every item path
        // from it.
        dataDir = getApplicationContext().getFilesDir().getAbsolutePath();
        listFilePath = dataDir + "/singerclassify.txt";

        netRequest = new DownloadThread();
        // The thread is resumed before startDownload hands it the request.
        netRequest.resume();

        // The default is an empty string when no version has been saved yet, and it is sent as is.
        localVersion = classifyPrefs.getString("singer_classify_version", "");
        String typeUrl = MusicApiUrls.getSingerTypeUrl();
        // With stored version v, appendQuery adds version=v to the singer type URL. The request
        // uses id 1 and requestMode.
        String typeRequestUrl = com.lanvitia.common.AppUtils.appendQuery(typeUrl,
                "version", localVersion);
        netRequest.startDownload(downloadHandler, typeRequestUrl, 1, requestMode);
    }

    @Override
    protected void onDestroy() {
        // The download thread is shut down before the bitmaps are recycled and the cache is
        // dropped.
        netRequest.shutdown();

        recycleBitmaps();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                UiHelper.finishWithAnimation(this);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
