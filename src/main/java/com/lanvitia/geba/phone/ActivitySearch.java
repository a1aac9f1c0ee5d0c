/*
 * Search screen that pages song results into a list as the user types and scrolls. loadFirstPage
 * and loadNextPage append the page number to searchUrl and queue the request on a background
 * DownloadThread. Each request is tagged msgFirstPage or msgNextPage so that SearchHandler, built
 * with this activity, can tell a fresh search from an appended page. A footer row shows the
 * loading, no-data or last-page state. A scroll that settles on the footer fetches the next page
 * of 20 unless the last page has already come. Tapping a song opens its detail screen with the
 * title and a detail link.
 */
package com.lanvitia.geba.phone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvitia.ktv.KtvMusic;

import java.util.ArrayList;
import java.util.List;

// 搜索页的界面
public class ActivitySearch extends Activity implements OnClickListener, OnScrollListener, OnItemClickListener {
	private final String TAG = "ActivitySearch";

	/**
	 * Adapter position of the last visible row, footer included, recomputed on every onScroll.
	 */
	private int lastVisibleIndex = 0;
	View footView = null;
	String searchUrl;
	private int currentPage = 1;
	/**
	 * A count that is not a multiple of this is read as the last page.
	 */
	final int pageSize = 20;
	/**
	 * While this is non-empty, no further page is requested.
	 */
	String filterText = "";
	RelativeLayout listLayout;
	EditText searchEdit;
	ProgressBar footProgress;
	TextView footText;

	private ListView listView;
	SearchResultAdapter adapter;

	// 取消按钮
	private Button cancelButton;

	private com.lanvitia.common.DownloadThread dataLoader = null;
	/**
	 * These request codes let the handler tell a first page from an appended one.
	 */
	static final int msgFirstPage = 0x201;
	static final int msgNextPage = 0x202;

	/**
	 * onItemClick indexes this by list position, so its order must match the adapter's rows.
	 */
	List<KtvMusic> songs = new ArrayList<KtvMusic>();


	/**
	 * The three footer states share one footer view. Each makes the footer visible and sets its
	 * text, and only showLoading also shows the spinner.
	 */
	final void showLastPage() {
		footView.setVisibility(View.VISIBLE);
		footProgress.setVisibility(View.GONE);
		footText.setText(R.string.last_page);
	}

	final void showNoData() {
		footView.setVisibility(View.VISIBLE);
		footProgress.setVisibility(View.GONE);
		footText.setText(R.string.no_data);
	}

	final void showLoading() {
		footView.setVisibility(View.VISIBLE);
		footProgress.setVisibility(View.VISIBLE);
		footText.setText(R.string.loading);
	}

	final void loadFirstPage() {
		// A new keyword starts again at page 1, set as the "currentPage" parameter on searchUrl.
		currentPage = 1;
		String url = com.lanvitia.common.AppUtils.appendQuery(searchUrl, "currentPage", Integer.toString(currentPage));

		// Results come back on handler under msgFirstPage.
		dataLoader.startDownload(handler, url, msgFirstPage, 1);
	}

	private void loadNextPage() {
		// The page number advances before the request, so after the first page this fetches page
		// 2.
		currentPage ++;

		String url = com.lanvitia.common.AppUtils.appendQuery(searchUrl, "currentPage", Integer.toString(currentPage));

		dataLoader.startDownload(handler, url, msgNextPage, 1);
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// Uses the window token of whichever view currently holds focus.
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.search);

		footView = UiHelper.createFootView(this);
		footProgress = (ProgressBar) footView.findViewById(R.id.progress_footView);
		footText = (TextView) footView.findViewById(R.id.txtvew_footView);

		searchEdit = (EditText) findViewById(R.id.editText_search);
		searchEdit.requestFocus();
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		listLayout = (RelativeLayout) findViewById(R.id.relativeLayout_listViewSearch);
		listLayout.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listView_search);
		listView.setDividerHeight(0);
		// The footer starts hidden and is added before setAdapter, so it sits after the adapter
		// rows and counts toward totalItemCount in onScroll.
		footView.setVisibility(View.GONE);
		listView.addFooterView(footView);
		adapter = new SearchResultAdapter(this, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(this);

		dataLoader = new com.lanvitia.common.DownloadThread();
		// The loader is resumed here so searches can be queued, and it is shut down in onDestroy.
		dataLoader.resume();
	}

	@Override
	protected void onDestroy() {
		dataLoader.shutdown();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel: {
			hideKeyboard();
			UiHelper.finishWithAnimation(this);

			break;
		}
		case R.id.relativeLayout_listViewSearch: {
			hideKeyboard();

			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		hideKeyboard();

		// Taps on the footer row, or on any position past the loaded songs, are ignored.
		if (position >= 0 && position < songs.size()) {
			Intent intent = new Intent(ActivitySearch.this, ActivityHeadSongs.class);

			intent.putExtra("SongTitle", songs.get(position).getMusicName());
			intent.putExtra("Link", MusicApiUrls.getMusicDetailUrl(songs.get(position).getMusicId()));
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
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

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// For example, a first visible row of 10 with 8 rows visible gives a last index of 17.
		lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;

		// totalItemCount includes the footer.
		if (isLastPage(totalItemCount - 1)) {
			showLastPage();
		}
	}

	/**
	 * For example, 35 songs is not a multiple of 20, so the last page came. A non-empty filter
	 * always means the last page.
	 */
	private boolean isLastPage(int songCount) {
		return songCount % pageSize != 0 || filterText.length() > 0;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The keyboard is hidden on every scroll state change, including the change to idle.
		hideKeyboard();

		// The footer sits just after the adapter's rows, so this is true only when the footer is
		// in view. Only a scroll that comes to rest there loads, and none once the last page came.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && lastVisibleIndex == adapter.getCount()
				&& adapter.getCount() > 0 && !isLastPage(adapter.getCount())) {
			loadNextPage();
		}
	}

	
	/**
	 * Built with this activity when the activity is constructed; every dataLoader request in this
	 * class names it as the receiver.
	 */
	private Handler handler = new SearchHandler(this);
}
