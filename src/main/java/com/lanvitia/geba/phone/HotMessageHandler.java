package com.lanvitia.geba.phone;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.lanvitia.ktv.KtvJsonParser;
import com.lanvitia.ktv.SongCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to handle Hot class information
 * 
 */
class HotMessageHandler extends Handler
{

	final ActivityHot activity;

	/**
	 * Constructor
	 * 
	 * @param activity
	 *            the hot songs activity
	 */
	HotMessageHandler(ActivityHot activity)
	{
		super();

		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{

		switch (msg.what)
		{

		case 1: // list download

			// For list messages, arg1 holds the download result and arg2 the page kind.
			switch (msg.arg1)
			{

			case 36865: // list downloaded
				switch (msg.arg2)
				{

				case ActivityHot.MSG_INIT_LIST: // first page
					String json = msg.obj.toString();

					// parsing
					activity.totalCount = KtvJsonParser.parseMusicSearchResult(
							json, activity.pageList);

					// The footer is added only when there are more than pageSize songs. It
					// is added before setAdapter because older Android versions throw if a footer
					// is added after the adapter.
					if (activity.totalCount > activity.pageSize)
					{
						activity.hotListView
								.addFooterView(activity.footView);
					}

					// loading bar
					activity.loadingBar.setVisibility(View.GONE);

					// update UI
					activity.hotAdapter = new HotAdapter(activity,
							activity);
					// The adapter is created only on the first page. A more-pages message needs
					// hotAdapter to exist already.
					activity.hotListView.setAdapter(activity.hotAdapter);

					// set onScroll listener
					activity.hotListView.setOnScrollListener(activity);

					break;

				case ActivityHot.MSG_MORE_LIST: // more pages

					json = msg.obj.toString();

					// Later pages are parsed into a fresh list and appended one by one. The
					// parser's count is not used here.
					List<SongCategory> otherList = new ArrayList<SongCategory>();
					KtvJsonParser.parseMusicSearchResult(json, otherList);
					
					for (int i = 0; i < otherList.size(); i++)
					{
						SongCategory other = otherList.get(i);

						activity.hotAdapter.addSong(other);
					}

					// update the adapter.
					activity.hotAdapter.notifyDataSetChanged();

					break;

				default:
					break;
				}
				break;

			case 36866: // list download failed
				switch (msg.arg2)
				{
				case ActivityHot.MSG_INIT_LIST:

					// With no list shown yet, the failure view goes into the layout instead of a
					// list footer.
					activity.loadingBar.setVisibility(View.GONE);

					// add failed footer view
					activity.listLayout
							.addView(UiHelper.createLoadFailedFootView(activity));

					break;

				case ActivityHot.MSG_MORE_LIST:
					// A failed later page stops the footer's progress bar and shows the failure
					// text in the footer.
					activity.progressBar.setVisibility(View.GONE);
					activity.footText.setText(R.string.get_list_failed);

					break;

				default:
					break;
				}
				break;

			default:
				break;
			}
			break;

		case 2: // update picture
			switch (msg.arg1)
			{

			case 36865: // picture downloaded
				// In picture messages, arg2 is the list position of the bitmap.
				int position = msg.arg2;
				final Bitmap btIcon = (Bitmap) msg.obj;
				if (btIcon != null)
				{
					// Any exception while storing still recycles the bitmap, so it is not left
					// unreferenced.
					try
					{
						final HotPicture slot = activity.imageSlots
								.get(position);
						if (slot != null)
						{
							slot.picture = btIcon;
							activity.hotAdapter.setPicture(position, btIcon);
							slot.loading = false;
						} else
						// recycle image if the slot is null
						{
							// A position without a slot keeps no reference, so the bitmap is
							// recycled at once.
							btIcon.recycle();
						}
					} catch (Exception e)
					{
						e.printStackTrace();
						btIcon.recycle();
					}
				}
				break;

			case 36866: // picture download failed

				Log.e("ActivityHot", "[DwonLoad] download picture failed");

				break;

			default:
				break;
			}
			break;

		case ActivityHot.MSG_REFRESH:
			// The selected list is replaced by the TV client's list, and then the rows redraw.
			activity.selectedSongs.clear();
			activity.selectedSongs.addAll(TvCommandClient.getInstance(activity)
					.getMusicList());

			if (null != activity.hotAdapter)
			{
				activity.hotAdapter.notifyDataSetChanged();
			} else
			{
				Log.e("ActivityHot", "mAdapter is null!");
			}
			break;

		case ActivityHot.MSG_RECYCLE_IMAGES: // recycle images

			// Here arg1 and arg2 are range bounds, not a download result.
			int start = msg.arg1;
			int end = msg.arg2;

			activity.recycleImagesOutside(start, end);

			break;

		default:
			break;
		}
	}
}
