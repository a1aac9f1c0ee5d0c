package com.lanvitia.geba.phone;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvitia.ktv.KtvBaseItem;
import com.lanvitia.ktv.SongCategory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
 * the adapter of Head Singer.
 */
class HeadSongsAdapter extends BaseAdapter {

	/**
	 * Click listeners reach the activity through this field to start activities and to read the
	 * button texts.
	 */
	final ActivityHeadSongs activity;

	/*
	 * cache view holders, in order to find view holders via list item
	 * positions.
	 */
	private List<HeadSongsViewHolder> holders = new ArrayList<HeadSongsViewHolder>();

	private LayoutInflater inflater;

	/*
	 * Constructor
	 */
	public HeadSongsAdapter(ActivityHeadSongs activity,
			Context context) {
		super();
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
	}

	/*
	 * add one song to the list.
	 */
	final void addSong(SongCategory song) {
		// Writes straight into the activity's pageList, which getCount and getView also read. The
		// list view only shows the new song after notifyDataSetChanged.
		activity.pageList.add(song);
	}

	/*
	 * set the picture to list item, this method will be called after the
	 * singer's picture is downloaded.
	 * 
	 * position: the list item position which will contains this picture.
	 * picture : the bitmap of the singer
	 */
	public boolean setPicture(int position, Bitmap picture) {
		if (picture != null) {
			// Holders are never removed, so this scans every row view ever inflated. A holder
			// matches only while it still shows this position. If the row was recycled, nothing
			// matches, false is returned and the bitmap is not shown. A null bitmap also returns
			// false.
			Iterator<HeadSongsViewHolder> it = holders.iterator();
			while (it.hasNext()) {
				HeadSongsViewHolder vh = it.next();
				if (vh.position == position) {

					vh.image.setImageBitmap(picture);
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public int getCount() {
		return activity.pageList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.pageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so an id no longer refers to the same song once the list
		// changes.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		HeadSongsViewHolder vh;

		if (convertView == null) {
			// Inflated without a parent, so the list lays out the row itself.
			v = inflater.inflate(R.layout.list_head_songs, null);

			vh = new HeadSongsViewHolder(activity);

			vh.image = (ImageView) v
					.findViewById(R.id.imgView_listHeadSongs);
			vh.songName = (TextView) v
					.findViewById(R.id.textView_listSongName);
			vh.singerName = (TextView) v
					.findViewById(R.id.textView_listSingerName);
			vh.demandButton = (Button) v
					.findViewById(R.id.button_listHeadSongs);
			// MV icon
			vh.mvIcon = (ImageView) v.findViewById(R.id.imageView_mv);

			v.setTag(vh);
			// Only newly inflated holders are registered. Recycled views keep their holder, so
			// each holder is in the list once.
			holders.add(vh);
		} else {
			v = convertView;
			vh = (HeadSongsViewHolder) v.getTag();
		}

		// save the current list item position to view holder.
		vh.position = position;

		// display contents.
		SongCategory song = activity.pageList
				.get(position);

		// The song must have at least one singer, because get(0) throws on an empty list. The
		// first singer's name and picture stand for the row.
		List<KtvBaseItem> singers = song.singers;

		// get one singer name to search for the specified singer picture
		// and songs list.
		String name = singers.get(0).getSingerName();

		// picture
		String link = singers.get(0).getSingerHead();
		// The default photo is set before any download, so a recycled row never keeps the previous
		// song's singer picture.
		vh.image.setImageResource(R.drawable.default_photo);
		// No download starts while scrolling. The songName tag is null when loading was requested
		// and the adapter itself when it was skipped.
		if (!activity.isScrolling) {
			// download singer picture
			activity.loadImage(vh, link, position);

			// The cast requires a ListView parent. For example, first 10 with 8 children spans
			// positions 10 to 17. Header and footer views count as children too.
			int first = ((ListView) parent).getFirstVisiblePosition();
			int count = ((ListView) parent).getChildCount();
			activity.scheduleImageRecycle(first, count);

			vh.songName.setTag(null);
		} else {
			vh.songName.setTag(this);
		}

		// mv icon
		String mvUrl = song.getMvUrl();

		// Both a null and an empty MV URL hide the icon. GONE also removes the icon's space.
		if (mvUrl != null && mvUrl.length() > 0) {
			// MV URL exists
			vh.mvIcon.setVisibility(View.VISIBLE);
		} else {
			vh.mvIcon.setVisibility(View.GONE);
		}

		// song name
		String songName = song.getSongName();
		vh.songName.setText(songName);

		// singer name
		String singerName = singers.get(0).getSingerName();
		// combine more than one singer names.
		for (int i = 1; i < singers.size(); i++) {
			// Singers are joined with "&&", e.g. A, B, C gives "A&&B&&C". The demand listener
			// builds the same string.
			singerName = singerName + "&&" + singers.get(i).getSingerName();
		}
		vh.singerName.setText(singerName);

		/*
		 * demand button.
		 */
		if (activity.containsSong(song.getSongId())) {
			/*
			 * the song id is in the selected songs list, so the demand
			 * button shows the selected text and the selected background.
			 */
			vh.demandButton.setText(activity.selectedText);
			vh.demandButton
					.setBackgroundResource(R.drawable.demand_selector2);
		} else {
			// The demand listener compares the button text with onDemandText. So this text is what
			// allows a new demand; the selected text blocks it.
			vh.demandButton.setText(activity.onDemandText);
			vh.demandButton
					.setBackgroundResource(R.drawable.demand_selector);
		}

		// The image click listener reads this tag to find the singer whose songs it opens.
		vh.image.setTag(name);
		// Fresh listeners are bound on every call. A reused row therefore acts on its current
		// song, not the one it showed before.
		vh.image.setOnClickListener(new HeadSongsImageClickListener(
				this));

		// user clicks on "DEMAND" button,the song will be added to the
		// ordered list.
		vh.demandButton
				.setOnClickListener(new HeadSongsDemandClickListener(this,
						vh, song, singers));

		return v;
	}
}
