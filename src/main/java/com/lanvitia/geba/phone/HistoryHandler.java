/*
 * Applies results to ActivityHistory on the thread that created it. Downloaded singer pictures go
 * into the activity's image slots and into the matching row. A refresh reloads the selected songs
 * from the TV client and redraws the list. The connection icon is refreshed again and again.
 */
package com.lanvitia.geba.phone;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

class HistoryHandler extends Handler
{
	final ActivityHistory activity;

	HistoryHandler(ActivityHistory activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 2: // update picture
			switch (msg.arg1)
			{

			case 36865: // picture downloaded
				int position = msg.arg2;
				final Bitmap btIcon = (Bitmap) msg.obj;
				if (btIcon != null)
				{
					final HistoryPicture slot = activity.imageSlots
							.get(position);
					// With no slot for this position nothing waits for the picture, so the bitmap
					// is recycled to free its memory.
					if (slot != null)
					{
						slot.picture = btIcon;
						activity.historyAdapter.setPicture(position,
								btIcon);
						slot.loading = false;
					} else
					// recycle image if the slot is null
					{
						btIcon.recycle();
					}
				}
				break;

			case 36866: // picture download failed

				Log.e("ActivityHistory", "[DwonLoad] download picture failed");

				break;
			}
			break;

		case ActivityHistory.MSG_REFRESH:
			activity.selectedSongs.clear();
			activity.selectedSongs.addAll(TvCommandClient.getInstance(activity)
					.getMusicList());

			if (null != activity.historyAdapter)
			{
				activity.historyAdapter.notifyDataSetChanged();
			} else
			{
				Log.e("ActivityHistory", "mAdapter is null!");
			}
			break;

		case 17826065: // refresh the connection icon
			UiHelper.setConnectionIcon(activity.settingButton);
			// Posting the same code again after 1000 ms repeats the refresh each second while
			// mainHandler delivers it here.
			activity.mainHandler.sendEmptyMessageDelayed(
					17826065, 1000L);
			break;

		default:
			break;
		}
	}
}
