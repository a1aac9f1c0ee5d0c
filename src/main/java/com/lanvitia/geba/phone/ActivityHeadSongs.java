package com.lanvitia.geba.phone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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

import com.lanvitia.common.DownloadThread;
import com.lanvitia.ktv.MusicDetail;
import com.lanvitia.ktv.SongCategory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Paged list of the song categories behind the "Link" extra. Pages of pageSize rows are fetched by
 * listLoader and singer images by imageLoader; both report to loadHandler. The activity registers
 * itself as a TvCommandClient listener in onCreate.
 */
public class ActivityHeadSongs extends Activity implements OnClickListener, OnScrollListener, ReadyCheck
{
	private final String TAG = ActivityHeadSongs.class.getSimpleName();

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
	ProgressBar progressBar;
	
	HeadSongsAdapter headAdapter;
	
	List<SongCategory> pageList = new ArrayList<SongCategory>();
	/**
	 * all selected songs
	 */
	List<MusicDetail> selectedSongs = new ArrayList<MusicDetail>();
	String selectedText = "";
	String onDemandText = "";

	final int pageSize = 20;

	private String baseUrl;

	private Button exitButton;

	private TextView titleView;

	private Button homeButton;

	private Button cutButton;

	private Button hasSongsButton;

	/**
	 * 设置
	 */
	Button settingButton;

	/**
	 * Set once by onScroll, so the foot view is switched to the last-page text only once.
	 */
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
	 * Adapter position of the bottom visible row, refreshed on every onScroll.
	 * onScrollStateChanged compares it with the adapter count to detect that the foot view is the
	 * bottom row.
	 */
	private int lastVisiblePosition = 0;
	/**
	 * Page 1 is requested by loadFirstPage. loadNextPage increments before building its URL, so
	 * its first call asks for page 2.
	 */
	private int currentPage = 1;

	DownloadThread listLoader = null;
	private DownloadThread imageLoader = null;
	Map<Integer, HeadSongsPictureSlot> imageSlots = new HashMap<Integer, HeadSongsPictureSlot>();

	/**
	 * true while the ListView is scrolling
	 */
	boolean isScrolling = false;

	ProgressBar footProgress;

	TextView footText;

	ListView songListView;

	/**
	 * Recycles the bitmaps of every slot at or before position, and of every slot from lastVisible
	 * up to the largest slot position. Both bounds are inclusive. Example: position 15, lastVisible
	 * 40, largest slot 59: slots 0..15 and 40..59 are cleared. Slots stay in the map with a null
	 * bitmap, so loadImage can fetch them again.
	 */
	final void recycleImagesOutside(final int position, final int lastVisible)
	{
		try
		{
			int pre = position;
			int after = lastVisible;
			int end = imageSlots.isEmpty() ? 0 : Collections.max(imageSlots.keySet()) + 1;

			// Counts down to 0 inclusive. Positions without a slot are skipped.
			while (pre >= 0)
			{
				HeadSongsPictureSlot slot = imageSlots.get(pre--);
				if (slot == null)
				{
					continue;
				}

				if (slot.bitmap != null)
				{
					slot.bitmap.recycle();
					slot.bitmap = null;
				}
			}

			while (after < end)
			{
				HeadSongsPictureSlot slot = imageSlots.get(after++);
				if (slot == null)
				{
					continue;
				}

				if (slot.bitmap != null)
				{
					slot.bitmap.recycle();
					slot.bitmap = null;
				}
			}
		}
		catch (final Exception e)
		{
		}
	}

	/**
	 * One slot per list position. A download starts only when the slot has no bitmap and none is
	 * already loading, so repeated calls for the same row do not queue duplicates. The row
	 * position is passed as the download id, so the result can be matched back to its slot.
	 */
	final void loadImage(final HeadSongsViewHolder holder, final String url, final int position)
	{
		HeadSongsPictureSlot slot = imageSlots.get(position);

		//create the slot on first use
		if (slot == null)
		{
			slot = new HeadSongsPictureSlot(this);
			imageSlots.put(position, slot);
		}

		if (slot.bitmap == null)
		{
			if (!slot.loading)
			{
				slot.loading = true;
				slot.url = url;

				imageLoader.startDownload(loadHandler, url, position, 2);
			}
		}
		else
		{
			holder.image.setImageBitmap(slot.bitmap);
		}
	}

	/**
	 * Linear scan of the selected songs by id. Returns false when nothing is selected. musicId
	 * must not be null.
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
	 * Leaves imageSlots null, so nothing may load or recycle images after this call. It runs from
	 * onDestroy only.
	 */
	private void recycleAllImages()
	{
		for (HeadSongsPictureSlot slot : imageSlots.values())
		{
			if (slot != null && slot.bitmap != null)
			{
				slot.bitmap.recycle();
				slot.bitmap = null;
			}
		}

		imageSlots.clear();
		imageSlots = null;
	}

	/**
	 * Keeps the pictures of rows 10 above to 10 below the visible block and recycles the others.
	 * Example: position 30 with 8 visible rows gives 20..48. arg1 is negative near the top, e.g.
	 * position 3 gives -7. Earlier pending requests are dropped, and the 200 ms delay lets only a
	 * settled scroll position trigger a recycling.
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
		// baseUrl already ends in "&currentPage=", so only the page number is appended here.
		String requestUrl = baseUrl + currentPage;
		Log.i("test", "initUrl-->" + requestUrl);
		listLoader.startDownload(loadHandler, requestUrl, MSG_INIT_LIST, 1);
	}

	private void loadNextPage()
	{
		// Increments before the request, so the counter always holds the last page asked for.
		currentPage++;
		String requestUrl = baseUrl + currentPage;
		listLoader.startDownload(loadHandler, requestUrl, MSG_MORE_LIST, 1);
	}

	//**************************************ReadyCheck
	public boolean isReady()
	{
		// Repeated calls within 20 ms collapse into one refresh, because the pending message is
		// removed before a new one is queued.
		loadHandler.removeMessages(MSG_REFRESH);
		loadHandler.sendEmptyMessageDelayed(MSG_REFRESH, 20);
		return true;
	}

	//************************OnClickListener
	public void onClick(final View v)
	{
		switch (v.getId())
		{
		case R.id.btn_exitHeadSongs:
			UiHelper.finishWithAnimation(ActivityHeadSongs.this);
			break;
		case R.id.btn_home:
			Intent homePage = new Intent(this, ActivityGeBa.class);
			this.startActivity(homePage);
			ActivityHeadSongs.this.overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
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
		setContentView(R.layout.head_songs);
		
		listLayout = (RelativeLayout) findViewById(R.id.layout_listViewHeadSongs);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		footView = UiHelper.createFootView(this);
		footProgress = (ProgressBar) footView.findViewById(R.id.progress_footView);
		footText = (TextView) footView.findViewById(R.id.txtvew_footView);
		
		Intent headIntent = getIntent();

		String title = headIntent.getStringExtra("SongTitle");
		baseUrl = headIntent.getStringExtra("Link");
		// Each request appends its page number to this, e.g. Link + "&number=20&currentPage=3".
		baseUrl = baseUrl + "&number=" + pageSize + "&currentPage=";

		// on demand
		onDemandText = getString(R.string.on_demand);

		// selected
		selectedText = getString(R.string.on_selected);

		songListView = (ListView) findViewById(R.id.listView_headSongs);
		songListView.setDividerHeight(0);
		
		exitButton = (Button) findViewById(R.id.btn_exitHeadSongs);
		exitButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.textView_titleHeadSongs);
		titleView.setText(title);
		//make textView available for marquee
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
		
		// The selection is copied once from TvCommandClient before this activity registers as its
		// listener.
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
			UiHelper.finishWithAnimation(ActivityHeadSongs.this);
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

		// totalItemCount includes the foot view, hence the +1. Example: totalCount 45 matches a
		// total of 46.
		if (totalItemCount == totalCount + 1 && !reachedLastPage)
		{
			//the last item is loaded
			footProgress.setVisibility(View.GONE);
			footText.setText(R.string.last_page);
			reachedLastPage = true;
		}
	}

	public void onScrollStateChanged(final AbsListView view, final int scrollState)
	{
		//scrolled to bottom position and come to rest,load a new page unless the last one is in
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && !reachedLastPage
				&& lastVisiblePosition == headAdapter.getCount())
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
				HeadSongsViewHolder holder = (HeadSongsViewHolder) view.getChildAt(n).getTag();
				if (holder == null)
				{
					continue;
				}

				TextView songName = holder.songName;

				//a tag on the name marks a row whose image is still to load
				if (songName.getTag() != null)
				{
					// The tag is cleared first so the next idle pass does not request this row
					// again.
					songName.setTag(null);

					// Indexes pageList by list position, so row n of the ListView must be category
					// n. Each category needs at least one singer, because singers.get(0) is read.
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
	Handler mainHandler = new HeadSongsTimerHandler(this);

	/**********************************************************
	 handles the download results, refresh and recycle messages
	 **********************************************************/
	Handler loadHandler = new HeadSongsHandler(this);
}
