package com.lanvitia.geba.phone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvitia.common.AppUtils;
import com.lanvitia.common.DownloadThread;
import com.lanvitia.ktv.MusicDetail;
import com.lanvitia.ktv.SongCategory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Paged list from the recommend URL. listLoader fetches pages of pageSize rows and imageLoader
 * fetches singer images; both report to loadHandler.
 */
public class ActivityHot extends Activity implements OnClickListener, OnScrollListener, ReadyCheck
{
	private final String TAG = ActivityHot.class.getSimpleName();

	/**
	 * download ids of the first and the following pages
	 */
	static final int MSG_INIT_LIST = 0x101;
	static final int MSG_MORE_LIST = 0x102;

	/**
	 * refresh request, sent on resume and from isReady
	 */
	static final int MSG_REFRESH = 0x103;

	/**
	 * delayed recycling of the images away from the visible rows
	 */
	static final int MSG_RECYCLE_IMAGES = 0x104;

	/**
	 * download id of the play count request, whose reply is not used
	 */
	static final int MSG_PLAY_COUNT = 0x105;

	RelativeLayout listLayout;
	/**
	 * The progress bar of the list layout. progressBar below belongs to the foot view.
	 */
	ProgressBar loadingBar;

	HotAdapter hotAdapter;

	List<SongCategory> pageList = new ArrayList<SongCategory>();
	/**
	 * all selected songs
	 */
	List<MusicDetail> selectedSongs = new ArrayList<MusicDetail>();
	String selectedText = "";
	String onDemandText = "";

	final int pageSize = 20;

	private Button exitButton;

	private Button cutButton;

	private Button hasSongsButton;

	/**
	 * 设置
	 */
	Button settingButton;

	private boolean reachedLastPage;
	/**
	 * the list is complete when it holds this many rows plus the foot view
	 */
	int totalCount;
	/**
	 * the ListView bottom realize "loading" display
	 */
	View footView = null;

	/**
	 * Adapter position of the bottom visible row, set by onScroll and checked against the adapter
	 * count in onScrollStateChanged.
	 */
	private int lastVisiblePosition = 0;
	/**
	 * Page 1 comes from loadFirstPage. loadNextPage increments first, so its first call requests
	 * page 2.
	 */
	private int currentPage = 1;

	DownloadThread listLoader = null;
	private DownloadThread imageLoader = null;
	Map<Integer, HotPicture> imageSlots = new HashMap<Integer, HotPicture>();

	/**
	 * true while the ListView is scrolling
	 */
	boolean isScrolling = false;

	/**
	 * Lives inside footView. It is hidden when the last page is reached.
	 */
	ProgressBar progressBar;
	TextView footText;
	ListView hotListView;

	/**
	 * Recycles bitmaps at or before position and from lastVisible up to the largest slot position,
	 * both bounds inclusive; the slots after the visible block are removed. Example: position 15,
	 * lastVisible 40, largest slot 59 clears 0..15 and 40..59.
	 */
	final void recycleImagesOutside(final int position, final int lastVisible)
	{
		try
		{
			int pre = position;
			int after = lastVisible;
			int end = imageSlots.isEmpty() ? 0 : Collections.max(imageSlots.keySet()) + 1;

			while (pre >= 0)
			{
				HotPicture slot = imageSlots.get(pre--);
				if (slot == null)
				{
					continue;
				}

				if (slot.picture != null)
				{
					slot.picture.recycle();
					slot.picture = null;
				}
			}

			while (after < end)
			{
				HotPicture slot = imageSlots.get(after++);
				if (slot == null)
				{
					continue;
				}

				if (slot.picture != null)
				{
					slot.picture.recycle();
					slot.picture = null;
					imageSlots.remove(after - 1);
				}
			}
		}
		catch (final Exception e)
		{
		}
	}

	/**
	 * A download starts only for a slot without a picture that is not already loading, so a
	 * pending row is never requested twice. The row position is the download id.
	 */
	final void loadImage(final HotViewHolder holder, final String url, final int position)
	{
		HotPicture slot = imageSlots.get(position);

		//create the slot on first use
		if (slot == null)
		{
			slot = new HotPicture(this);
			imageSlots.put(position, slot);
		}

		if (slot.picture == null)
		{
			if (!slot.loading)
			{
				slot.loading = true;
				imageLoader.startDownload(loadHandler, url, position, 2);
			}
		}
		else
		{
			holder.image.setImageBitmap(slot.picture);
		}
	}

	/**
	 * Linear scan by music id. An empty selection gives false. musicId must not be null.
	 */
	final boolean containsSong(final String musicId)
	{
		boolean result = false;
		for (int n = 0; n < selectedSongs.size(); n++)
		{
			MusicDetail info = selectedSongs.get(n);
			if (musicId.equals(info.getMusicId()))
			{
				result = true;
				break;
			}
		}

		return result;
	}

	/**
	 * Leaves imageSlots null. Only onDestroy calls this, and no image work may follow.
	 */
	private void recycleAllImages()
	{
		for (HotPicture slot : imageSlots.values())
		{
			if (slot != null && slot.picture != null)
			{
				slot.picture.recycle();
				slot.picture = null;
			}
		}

		imageSlots.clear();
		imageSlots = null;
	}

	/**
	 * Keeps the pictures of rows from 10 above to 10 below the visible block and recycles the
	 * others. Example: position 30, 8 visible gives 20..48; near the top arg1 goes negative. The
	 * 200 ms delay and the removal of the pending message mean only the last settled position
	 * counts.
	 */
	final void scheduleImageRecycle(final int position, final int visible)
	{
		Message msg = new Message();
		msg.what = MSG_RECYCLE_IMAGES;
		msg.arg1 = position - 10;
		msg.arg2 = position + visible + 10;
		loadHandler.removeMessages(MSG_RECYCLE_IMAGES);
		loadHandler.sendMessageDelayed(msg, 200);
	}

	private void loadFirstPage()
	{
		// Built from the recommend URL on every call, adding number first and then currentPage.
		String requestUrl = AppUtils.appendQuery(AppUtils.appendQuery(MusicApiUrls.getRecommendUrl(),
				"number", Integer.toString(pageSize)), "currentPage", Integer.toString(currentPage));
		listLoader.startDownload(loadHandler, requestUrl, MSG_INIT_LIST, 1);
	}

	private void loadNextPage()
	{
		// Increments before the request, so currentPage holds the last page asked for.
		currentPage++;
		String requestUrl = AppUtils.appendQuery(AppUtils.appendQuery(MusicApiUrls.getRecommendUrl(),
				"number", Integer.toString(pageSize)), "currentPage", Integer.toString(currentPage));

		listLoader.startDownload(loadHandler, requestUrl, MSG_MORE_LIST, 1);
	}

	//**************************************ReadyCheck
	public boolean isReady()
	{
		// Calls within 20 ms collapse into one refresh. Always returns true.
		loadHandler.removeMessages(MSG_REFRESH);
		loadHandler.sendEmptyMessageDelayed(MSG_REFRESH, 20);
		return true;
	}

	//************************OnClickListener
	public void onClick(final View v)
	{
		switch (v.getId())
		{
		case R.id.btn_exitHot:
			UiHelper.finishWithAnimation(ActivityHot.this);
			break;
		case R.id.btn_cut:
			TvCommandClient.getInstance(this).sendSkip();
			break;
		case R.id.btn_hasSongs:
			startActivity(new Intent(this,ActivityHasLittleSongs.class));
			this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
			case R.id.btn_setting:
				startActivity(new Intent(this,ActivitySetting.class));
				this.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				break;
		default:
			break;
		}
	}

	//************************Activity lifecycle
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.hot);

		listLayout = (RelativeLayout) findViewById(R.id.layout_listViewHot);
		loadingBar = (ProgressBar) findViewById(R.id.progressBar);

		footView = UiHelper.createFootView(this);
		progressBar = (ProgressBar) footView.findViewById(R.id.progress_footView);
		footText = (TextView) footView.findViewById(R.id.txtvew_footView);

		// on demand
		onDemandText = getString(R.string.on_demand);

		// selected
		selectedText = getString(R.string.on_selected);

		hotListView = (ListView) findViewById(R.id.listView_hot);
		hotListView.setDividerHeight(0);

		exitButton = (Button) findViewById(R.id.btn_exitHot);
		exitButton.setOnClickListener(this);

		cutButton = (Button) findViewById(R.id.btn_cut);
		cutButton.setOnClickListener(this);

		hasSongsButton = (Button) findViewById(R.id.btn_hasSongs);
		hasSongsButton.setOnClickListener(this);
		settingButton = (Button) findViewById(R.id.btn_setting);
		mainHandler.sendEmptyMessage(17826065);
		settingButton.setOnClickListener(this);
		
		// The selection is copied before this activity registers as a TvCommandClient listener.
		selectedSongs.addAll(TvCommandClient.getInstance(this).getMusicList());
		TvCommandClient.getInstance(this).addListener(this);

		//load category System songs list thread
		listLoader = new DownloadThread();
		listLoader.resume();

		//load image thread
		imageLoader = new DownloadThread();
		imageLoader.resume();
		loadFirstPage();
	}

	@Override
	protected void onDestroy()
	{
		TvCommandClient.getInstance(this).removeListener(this);
		listLoader.shutdown();
		imageLoader.shutdown();

		recycleAllImages();

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = false;
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			result = true;
			UiHelper.finishWithAnimation(ActivityHot.this);
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	@Override
	protected void onResume()
	{
		//request a refresh
		loadHandler.removeMessages(MSG_REFRESH);
		loadHandler.sendEmptyMessageDelayed(MSG_REFRESH, 20);

		super.onResume();
	}

	//*******************OnScrollListener
	public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
			final int totalItemCount)
	{
		//remember current bottom row position
		lastVisiblePosition = firstVisibleItem + visibleItemCount - 1;

		// totalItemCount counts the foot view too. Example: totalCount 45 matches 46.
		// reachedLastPage keeps the switch to a single time.
		if (totalItemCount == totalCount + 1 && !reachedLastPage)
		{
			//the last item is loaded
			progressBar.setVisibility(View.GONE);
			footText.setText(R.string.last_page);
			reachedLastPage = true;
		}
	}

	public void onScrollStateChanged(final AbsListView view, final int scrollState)
	{
		//scrolled to bottom position and come to rest,load a new page unless the last one is in
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && !reachedLastPage
				&& lastVisiblePosition == hotAdapter.getCount())
		{
			loadNextPage();
		}

		switch (scrollState)
		{
		case OnScrollListener.SCROLL_STATE_IDLE:
			isScrolling = false;
			int position = view.getFirstVisiblePosition();
			int visible = view.getChildCount();
			for (int n = 0; n < visible; n++)
			{
				HotViewHolder holder = (HotViewHolder) view.getChildAt(n).getTag();
				if (holder == null)
				{
					continue;
				}

				TextView songName = holder.songName;

				//a tag on the name marks a row whose image is still to load
				if (songName.getTag() != null)
				{
					// Cleared first so the next idle pass skips this row.
					songName.setTag(null);

					// Row n must be category n, and each category needs at least one singer for singers.get(0).
					final SongCategory cellCategory = pageList.get(position + n);
					final String singerHead = cellCategory.singers.get(0).getSingerHead();

					loadImage(holder, singerHead, position + n);
				}
			}

			//schedule the recycling of the pictures away from the visible rows
			scheduleImageRecycle(position, visible);
			break;

		case OnScrollListener.SCROLL_STATE_FLING:
			isScrolling = true;
			break;

		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			isScrolling = true;
			break;

		default:
			break;
		}
	}

	//************************************Handler
	Handler mainHandler = new HotTimerHandler(this);

	/**********************************************************
	 handles the download results, refresh and recycle messages
	 **********************************************************/
	Handler loadHandler = new HotMessageHandler(this);
}
