/*
 * Shows the song history in a ListView and loads one picture per row only after scrolling comes to
 * rest. historyList is the same list object as ActivityGeBa.historySongs, so the ListView rows map
 * directly onto its entries by position. Pictures are cached per row position in imageSlots and
 * fetched on historyLoader, with each download reported to mainHandler. The selected songs are
 * copied from TvCommandClient once in onCreate, and containsSong checks against that copy.
 * onResume and isReady both post a single MSG_REFRESH to mainHandler, and onDestroy unregisters
 * the listener, stops the loader and frees every picture.
 */
package com.lanvitia.geba.phone;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvitia.common.DownloadThread;
import com.lanvitia.ktv.MusicDetail;
import com.lanvitia.ktv.SongCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityHistory extends Activity implements OnClickListener, OnScrollListener, ReadyCheck
{
	private final String TAG = ActivityHistory.class.getSimpleName();

	static final int MSG_REFRESH = 0x103;

	/**
	 * Assigned in onCreate before the adapter and scroll listener are attached, because
	 * onScrollStateChanged indexes it by row position.
	 */
	List<SongCategory> historyList;
	HistoryAdapter historyAdapter;

	/**
	 * 历史列表
	 */
	private ListView historyListView;

	/**
	 * all selected songs
	 */
	List<MusicDetail> selectedSongs = new ArrayList<MusicDetail>();
	String selectedText = "";
	String onDemandText = "";

	private Button exitButton;
	private Button clearButton;
	private Button cutButton;
	private Button hasSongsButton;
	/**
	 * 设置
	 */
	Button settingButton;

	private DownloadThread historyLoader = null;
	/**
	 * Keyed by ListView position, not by song; set to null by recycleAllImages, so it must not be
	 * used after onDestroy.
	 */
	Map<Integer, HistoryPicture> imageSlots = new HashMap<Integer, HistoryPicture>();

	/**
	 * true while the ListView is scrolling
	 */
	boolean isScrolling = false;

	/**
	 * Shows a cached picture at once; otherwise starts one download per position, passing the
	 * position as the request id. The loading flag stops a second request while the first is
	 * pending, and while it is pending the row is left unchanged here.
	 */
	final void loadImage(final HistoryViewHolder holder, final String url, final int position)
	{
		HistoryPicture slot = imageSlots.get(position);

		//create the slot on first use
		if (slot == null)
		{
			slot = new HistoryPicture(this);
			imageSlots.put(position, slot);
		}

		if (slot.picture == null)
		{
			if (!slot.loading)
			{
				slot.loading = true;

				historyLoader.startDownload(mainHandler, url, position, 2);
			}
		}
		else
		{
			holder.image.setImageBitmap(slot.picture);
		}
	}

	/**
	 * Linear scan of the copied selection. It returns false for an empty list, and musicId must be
	 * non-null because equals is called on it.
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
	 * Frees every cached bitmap and then drops the map itself. It runs only from onDestroy, after
	 * historyLoader.shutdown().
	 */
	private void recycleAllImages()
	{
		for (HistoryPicture slot : imageSlots.values())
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

	//**************************************ReadyCheck
	public boolean isReady()
	{
		// Removing first keeps at most one refresh pending, so repeated calls within 20 ms
		// collapse into one.
		mainHandler.removeMessages(MSG_REFRESH);
		mainHandler.sendEmptyMessageDelayed(MSG_REFRESH, 20);
		return true;
	}

	//************************OnClickListener
	public void onClick(final View v)
	{
		switch (v.getId())
		{
		case R.id.btn_exitHistory:
			UiHelper.finishWithAnimation(ActivityHistory.this);
			break;

		case R.id.btn_clearHistort:
			// Clearing is left to the confirm listener; both listeners receive this activity.
			AlertDialog.Builder	ab = new AlertDialog.Builder(this);
			ab.setTitle(R.string.clear_history)
			.setMessage(R.string.confirmation_clear_history)
			.setPositiveButton(R.string.button_ok, new HistoryDialogConfirmListener(this))
			.setNegativeButton(R.string.button_cancel, new HistoryDialogCancelListener(this))
			.show();
			break;

		case R.id.btn_cut:
			TvCommandClient.getInstance(this).sendSkip();
			break;
		case R.id.btn_hasSongs:
			startActivity(new Intent(this, ActivityHasLittleSongs.class));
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
		setContentView(R.layout.history);

		// on demand
		onDemandText = getString(R.string.on_demand);

		// selected
		selectedText = getString(R.string.on_selected);
		historyListView = (ListView) findViewById(R.id.listView_history);
		historyListView.setDividerHeight(0);

		exitButton = (Button) findViewById(R.id.btn_exitHistory);
		exitButton.setOnClickListener(this);
		clearButton = (Button) findViewById(R.id.btn_clearHistort);
		clearButton.setOnClickListener(this);
		cutButton = (Button) findViewById(R.id.btn_cut);
		cutButton.setOnClickListener(this);
		hasSongsButton = (Button) findViewById(R.id.btn_hasSongs);
		hasSongsButton.setOnClickListener(this);
		settingButton = (Button) findViewById(R.id.btn_setting);
		mainHandler.sendEmptyMessage(17826065);
		settingButton.setOnClickListener(this);
		
		// Copied once here, so later selection changes only arrive through the listener that
		// addListener registers; onDestroy removes it again.
		selectedSongs.addAll(TvCommandClient.getInstance(this).getMusicList());
		TvCommandClient.getInstance(this).addListener(this);

		//load image thread
		historyLoader = new DownloadThread();
		historyLoader.resume();
		historyList = ActivityGeBa.historySongs;
		historyAdapter = new HistoryAdapter(this, this);
		historyListView.setAdapter(historyAdapter);
		historyListView.setOnScrollListener(this);

	}

	@Override
	protected void onDestroy()
	{
		TvCommandClient.getInstance(this).removeListener(this);
		// The loader is stopped before the pictures are recycled.
		historyLoader.shutdown();
		recycleAllImages();

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = false;
		switch (keyCode)
		{
		// Consumes the back key by returning true and finishes with the helper's animation instead
		// of the default finish.
		case KeyEvent.KEYCODE_BACK:
			result = true;
			UiHelper.finishWithAnimation(ActivityHistory.this);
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
		mainHandler.removeMessages(MSG_REFRESH);
		mainHandler.sendEmptyMessageDelayed(MSG_REFRESH, 20);

		super.onResume();
	}

	//*******************OnScrollListener
	public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
			final int totalItemCount)
	{

	}

	/**
	 * Pictures are requested only in the idle state; fling and touch scrolling only set
	 * isScrolling.
	 */
	public void onScrollStateChanged(final AbsListView view, final int scrollState)
	{
		switch (scrollState)
		{
		case OnScrollListener.SCROLL_STATE_IDLE:
			isScrolling = false;
			int position = view.getFirstVisiblePosition();
			int visible = view.getChildCount();
			for (int n = 0; n < visible; n++)
			{
				// Children without a holder tag are skipped.
				HistoryViewHolder holder = (HistoryViewHolder) view.getChildAt(n).getTag();
				if (holder == null)
				{
					continue;
				}

				TextView songName = holder.songName;

				//a tag on the name marks a row whose image is still to load
				if (songName.getTag() != null)
				{
					// Clearing the tag first stops the row from being requested again on a later
					// idle state. Example: first visible position 12 with 6 children checks
					// history entries 12 to 17.
					songName.setTag(null);

					// Row n must be history entry n, and each entry needs at least one singer for
					// singers.get(0).
					final SongCategory cellCategory = historyList.get(position + n);

					final String singerHead = cellCategory.singers.get(0).getSingerHead();

					loadImage(holder, singerHead, position + n);
				}
			}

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
	Handler mainHandler = new HistoryHandler(this);

}
