/*
 * Shows the song categories fetched from the all-types URL, along with the shared bottom buttons.
 * onCreate starts a DownloadThread and requests the list with id typesRequest and mode 1. The
 * reply goes to netHandler, a SongsClassifyHandler bound to this activity. classifyItems and
 * classifyAdapter are package-visible and stay null until something assigns them. uiHandler, a
 * SongsClassifyRefreshHandler, is sent 17826065 once during onCreate. onDestroy stops the thread
 * and drops the category list.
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

import com.lanvitia.common.DownloadThread;
import com.lanvitia.ktv.SingerCategory;

import java.util.List;

public class ActivitySongsClassify extends Activity implements View.OnClickListener {

    private DownloadThread netRequest = null;
    /**
     * Download id of the song type list, passed as the third argument of startDownload.
     */
    static final int typesRequest = 20000;

    /**
     * Null until assigned outside onCreate; onDestroy checks for null before clearing it.
     */
    List<SingerCategory> classifyItems;
    SongsClassifyAdapter classifyAdapter;

    ProgressBar progressBar;
    ListView classifyListView;
    RelativeLayout listLayout;

    private Button exitButton;
    private Button cutButton;
    private Button hasSongsButton;
    Button settingButton;

    Handler uiHandler;
    private Handler netHandler;

    /**
     * Both handlers are built at construction, bound to this activity, so they exist before
     * onCreate uses them.
     */
    public ActivitySongsClassify() {
        uiHandler = new SongsClassifyRefreshHandler(this);
        netHandler = new SongsClassifyHandler(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_exitClassify:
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

        setContentView(R.layout.songs_classify);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        listLayout = (RelativeLayout) findViewById(R.id.layout_listViewSongsClassify);

        classifyListView = (ListView) findViewById(R.id.listView_classify);
        classifyListView.setDividerHeight(0);

        exitButton = (Button) findViewById(R.id.btn_exitClassify);
        exitButton.setOnClickListener(this);

        cutButton = (Button) findViewById(R.id.btn_cut);
        cutButton.setOnClickListener(this);
        hasSongsButton = (Button) findViewById(R.id.btn_hasSongs);
        hasSongsButton.setOnClickListener(this);

        settingButton = (Button) findViewById(R.id.btn_setting);
        // Sends 17826065 to uiHandler before the setting button gets its listener.
        uiHandler.sendEmptyMessage(17826065);
        settingButton.setOnClickListener(this);

        netRequest = new DownloadThread();
        // The thread is resumed before the types request is queued on it.
        netRequest.resume();
        netRequest.startDownload(netHandler, MusicApiUrls.getAllTypesUrl(),
                typesRequest, 1);

    }

    @Override
    protected void onDestroy() {
        // Stops the request thread before the category list, if one came, is emptied and dropped.
        netRequest.shutdown();

        if (classifyItems != null) {
            classifyItems.clear();
        }
        classifyItems = null;

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back uses the same animated finish as the exit button.
            case KeyEvent.KEYCODE_BACK:
                UiHelper.finishWithAnimation(this);
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
