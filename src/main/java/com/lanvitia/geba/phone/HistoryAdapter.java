package com.lanvitia.geba.phone;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitia.ktv.KtvBaseItem;
import com.lanvitia.ktv.SongCategory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
 * the adapter of the history list
 */
class HistoryAdapter extends BaseAdapter
{

	/**
	 * Click listeners reach the activity through this field to start activities and to read the
	 * button texts.
	 */
	final ActivityHistory activity;

	/*
	 * cache view holders, in order to find view holders via list item
	 * positions.
	 */
	private List<HistoryViewHolder> holders = new ArrayList<HistoryViewHolder>();

	private LayoutInflater inflater;

	/*
	 * Constructor
	 */
	public HistoryAdapter(ActivityHistory activity, Context context)
	{
		super();
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
	}

	/*
	 * set the picture to list item, this method will be called after the
	 * singer's picture is downloaded.
	 * 
	 * position: the list item position which will contains this picture.
	 * picture : the bitmap of the singer
	 */
	public boolean setPicture(int position, Bitmap picture)
	{
		if (picture != null)
		{

			// Holders are never removed, so this scans every row view ever inflated. A recycled
			// row no longer matches, so false is returned and the bitmap is not shown. A null
			// bitmap also returns false.
			Iterator<HistoryViewHolder> it = holders.iterator();
			while (it.hasNext())
			{
				HistoryViewHolder vh = it.next();
				if (vh.position == position)
				{
					vh.image.setImageBitmap(picture);
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public int getCount()
	{
		return activity.historyList.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the position, not the song. The song itself is read from historyList.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are plain positions and do not follow a song when the list changes.
		return position;
	}

	/*
	 * get the view of the list item of the specified position.
	 * 
	 * position : the specified position of the list. convertView : a view that
	 * may be reused. parent : the parent that this view will be attached to.
	 * 
	 * Returns a View corresponding to the data at the specified position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v;
		HistoryViewHolder vh;

		if (convertView == null)
		{
			// Uses the same row layout as the other song lists, inflated without a parent.
			v = inflater.inflate(R.layout.list_head_songs, null);

			vh = new HistoryViewHolder(activity);

			vh.image = (ImageView) v.findViewById(R.id.imgView_listHeadSongs);
			vh.songName = (TextView) v.findViewById(R.id.textView_listSongName);
			vh.singerName = (TextView) v
					.findViewById(R.id.textView_listSingerName);
			vh.demandButton = (Button) v.findViewById(R.id.button_listHeadSongs);
			// MV icon
			vh.mvIcon = (ImageView) v.findViewById(R.id.imageView_mv);

			v.setTag(vh);
			// Only newly inflated holders are registered. Recycled views keep their holder, so
			// each holder is in the list once.
			holders.add(vh);
		} else
		{
			v = convertView;
			vh = (HistoryViewHolder) v.getTag();
		}

		// record the list item position.
		vh.position = position;

		// display name and description.
		SongCategory song = activity.historyList.get(position);

		// bind a picture for each list item.
		List<KtvBaseItem> singers = song.singers;

		// Every history song needs at least one singer, because get(0) throws on an empty list.
		String name = singers.get(0).getSingerName();

		// picture
		String link = singers.get(0).getSingerHead();
		// The default photo comes first, so a recycled row never shows the previous singer's
		// picture.
		vh.image.setImageResource(R.drawable.default_photo); // default photo
		// No download starts while scrolling. The songName tag is null when loading was requested
		// and the adapter when it was skipped. No prefetch is scheduled in this list.
		if (!activity.isScrolling)
		{
			// download singer picture
			activity.loadImage(vh, link, position);

			vh.songName.setTag(null);
		} else
		{
			vh.songName.setTag(this);
		}

		// mv icon
		String mvUrl = song.getMvUrl();

		// Both a null and an empty MV URL hide the icon, and GONE frees its space.
		if (mvUrl != null && mvUrl.length() > 0)
		{
			// MV URL exists
			vh.mvIcon.setVisibility(View.VISIBLE);
		} else
		{
			vh.mvIcon.setVisibility(View.GONE);
		}

		// song name
		String songName = song.getSongName();
		vh.songName.setText(songName);

		// singer name
		String singerName = singers.get(0).getSingerName();
		for (int i = 1; i < singers.size(); i++)
		{
			// Joins names with "&&", e.g. A, B gives "A&&B", matching the demand listener.
			singerName = singerName + "&&" + singers.get(i).getSingerName();
		}
		// singer name
		vh.singerName.setText(singerName);

		// demand button.
		if (activity.containsSong(song.getSongId()))
		{
			/*
			 * the song id is in the selected songs list, so the demand
			 * button shows the selected text and the selected background.
			 */
			vh.demandButton.setText(activity.selectedText);
			vh.demandButton.setBackgroundResource(R.drawable.demand_selector2);
		} else
		{
			// The demand listener acts only when the button shows exactly onDemandText.
			vh.demandButton.setText(activity.onDemandText);
			vh.demandButton.setBackgroundResource(R.drawable.demand_selector);
		}

		// The image click listener reads the first singer's name from this tag.
		vh.image.setTag(name);
		vh.image.setOnClickListener(new HistoryImageClickListener(this));

		// A fresh listener binds the song this row shows now.
		vh.demandButton.setOnClickListener(new HistoryDemandClickListener(
				this, vh, song, singers));

		return v;
	}
}
