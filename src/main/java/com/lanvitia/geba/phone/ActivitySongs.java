/*
 * Shows a paged list of songs for the "Link" and "SongTitle" intent extras, fetching 20 songs per
 * request. A DownloadThread sends page replies to netHandler, a SongsHandler, with MSG_FIRST_PAGE
 * or MSG_NEXT_PAGE as the request id. onScroll tracks the last visible row and switches the footer
 * to its last-page state. onScrollStateChanged requests the next page when scrolling stops on the
 * footer row. songs starts as the TV client's music list, and the activity registers itself with
 * that client. isReady and onResume both schedule MSG_REFRESH on netHandler 20 ms later. onDestroy
 * unregisters and shuts the thread down.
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

import com.lanvitia.common.DownloadThread;
import com.lanvitia.ktv.MusicDetail;

import java.util.ArrayList;
import java.util.List;

public class ActivitySongs extends Activity implements View.OnClickListener,
        AbsListView.OnScrollListener, ReadyCheck {

    private final String logTag = "ActivitySongs";

    /**
     * Filled from the TV client's music list; containsSong checks music ids against it.
     */
    List<MusicDetail> songs = new ArrayList<MusicDetail>();
    SongsAdapter songAdapter;
    String selectedLabel = "";
    String onDemandLabel = "";

    DownloadThread netRequest = null;

    /**
     * Sent as "number" in every request URL.
     */
    final int pageSize = 20;

    View footView = null;
    TextView footText;
    ProgressBar footProgress;
    /**
     * Adapter position of the last visible row. It is updated on each onScroll and read when
     * scrolling stops.
     */
    private int lastVisibleItem = 0;

    /**
     * 1-based page number that only ever grows.
     */
    private int pageIndex = 1;
    /**
     * Total song count. onScroll treats the list as complete when the view holds totalCount plus
     * one rows.
     */
    int totalCount;
    /**
     * Once set, it is never cleared, so no more pages load for this activity.
     */
    private boolean lastPageShown;

    /**
     * MSG_FIRST_PAGE and MSG_NEXT_PAGE go to startDownload as the third argument. MSG_REFRESH is
     * sent directly to netHandler as a message's what.
     */
    static final int MSG_FIRST_PAGE = 0x0101;
    static final int MSG_NEXT_PAGE = 0x0102;
    static final int MSG_REFRESH = 0x0103;
    static final int MSG_PLAY_COUNT = 0x0104;

    Handler uiHandler;
    Handler netHandler;

    ProgressBar progressBar;
    ListView songListView;

    private String baseUrl;

    private Button exitButton;
    private Button homeButton;
    private Button cutButton;
    private Button hasSongsButton;
    Button settingButton;

    RelativeLayout listLayout;

    private TextView titleView;

    public ActivitySongs() {
        uiHandler = new SongsRefreshHandler(this);
        netHandler = new SongsHandler(this);
    }

    /**
     * Linear scan by music id that returns false for an empty list. musicId must not be null.
     */
    final boolean containsSong(String musicId) {
        // Compares musicId against each entry's id, so an entry with a null id never matches.
        for (int i = 0; i < songs.size(); i++) {
            if (musicId.equals(songs.get(i).getMusicId())) {
                return true;
            }
        }

        return false;
    }

    /**
     * pageIndex starts at 1, so the first request ends in "&currentPage=1".
     */
    private void loadFirstPage() {
        String url = baseUrl + pageIndex;

        netRequest.startDownload(netHandler, url, MSG_FIRST_PAGE, 1);
    }

    /**
     * Increments before building the URL. After the first page, pageIndex goes from 1 to 2 and the
     * URL ends in "&currentPage=2".
     */
    private void loadNextPage() {
        pageIndex++;
        String url = baseUrl + pageIndex;
        netRequest.startDownload(netHandler, url, MSG_NEXT_PAGE, 1);
    }

    /**
     * Removing first means a burst of calls within 20 ms yields a single MSG_REFRESH.
     */
    @Override
    public boolean isReady() {
        netHandler.removeMessages(MSG_REFRESH);
        netHandler.sendEmptyMessageDelayed(MSG_REFRESH, 20);

        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_exitHeadSongs:
                UiHelper.finishWithAnimation(this);
                break;
            case R.id.btn_home:
                startActivity(new Intent(this, ActivityGeBa.class));
                overridePendingTransition(R.anim.push_right_out,
                        R.anim.push_right_in);
                break;
            case R.id.btn_hasSongs:
                startActivity(new Intent(this, ActivityHasLittleSongs.class));
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
                break;
            case R.id.btn_cut:
                TvCommandClient.getInstance(this).sendSkip();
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

        Intent intent;

        String title;

        setContentView(R.layout.head_songs);

        listLayout = (RelativeLayout) findViewById(R.id.layout_listViewHeadSongs);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // The footer view and its progress and text children are created here. onScroll later
        // switches them to the last-page text.
        footView = UiHelper.createFootView(this);
        footProgress = (ProgressBar) footView.findViewById(R.id.progress_footView);
        footText = (TextView) footView.findViewById(R.id.txtvew_footView);

        intent = getIntent();

        title = intent.getStringExtra("SongTitle");
        baseUrl = intent.getStringExtra("Link");

        // With pageSize 20, page 3 is requested as Link + "&number=20&currentPage=3". Link must
        // already carry a query string, and a missing extra becomes the text "null".
        baseUrl += "&number=" + pageSize + "&currentPage=";

        onDemandLabel = getString(R.string.on_demand);
        selectedLabel = getString(R.string.on_selected);

        songListView = (ListView) findViewById(R.id.listView_headSongs);
        songListView.setDividerHeight(0);

        exitButton = (Button) findViewById(R.id.btn_exitHeadSongs);
        exitButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.textView_titleHeadSongs);
        titleView.setText(title);
        titleView.setSelected(true);

        homeButton = (Button) findViewById(R.id.btn_home);
        homeButton.setOnClickListener(this);

        cutButton = (Button) findViewById(R.id.btn_cut);
        cutButton.setOnClickListener(this);

        hasSongsButton = (Button) findViewById(R.id.btn_hasSongs);
        hasSongsButton.setOnClickListener(this);

        settingButton = (Button) findViewById(R.id.btn_setting);

        // Sends 17826065 to uiHandler, a SongsRefreshHandler.
        uiHandler.sendEmptyMessage(17826065);
        settingButton.setOnClickListener(this);

        // songs is filled before the activity registers as a listener, so it holds the client's
        // list when the first page arrives.
        songs.addAll(TvCommandClient.getInstance(this).getMusicList());
        TvCommandClient.getInstance(this).addListener(this);

        netRequest = new DownloadThread();
        // The thread is resumed before loadFirstPage queues the first request.
        netRequest.resume();
        loadFirstPage();
    }

    @Override
    protected void onDestroy() {
        TvCommandClient.getInstance(this).removeListener(this);
        netRequest.shutdown();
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

    @Override
    protected void onResume() {
        // Same debounce as isReady, so coming back to the screen refreshes the list once.
        netHandler.removeMessages(MSG_REFRESH);
        netHandler.sendEmptyMessageDelayed(MSG_REFRESH, 20);

        super.onResume();
    }

    /**
     * For firstVisibleItem 5 and visibleItemCount 8, lastVisibleItem is 12. totalItemCount counts
     * a footer row when one is attached. With totalCount 45, the last-page state is set when the
     * view holds 46 rows.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
        if (totalItemCount == totalCount + 1 && !lastPageShown) {
            // 兄弟，已经是最后一页了！
            footProgress.setVisibility(View.GONE);
            footText.setText(R.string.last_page);

            lastPageShown = true;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Position getCount() is one past the last adapter row. With 20 songs the rows are 0 to
        // 19, so lastVisibleItem 20 means the row after them is on screen. songAdapter must be set
        // before scroll events arrive. Only a scroll that comes to rest there loads, and none after
        // the last page.
        if (scrollState == SCROLL_STATE_IDLE && !lastPageShown
                && lastVisibleItem == songAdapter.getCount()) {
            loadNextPage();
        }
    }
}
