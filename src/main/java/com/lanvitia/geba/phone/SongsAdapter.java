/*
 * Binds a SongCategory list to list_songs rows and reuses row views through a SongViewHolder
 * stored as the view tag. Each bind shows the song name and the singers joined by "&&". It shows
 * the MV icon only for a non-empty MV URL. It sets the demand button's label and background from
 * activity.containsSong. A new SongDemandClickListener is attached on every bind, so a recycled
 * row's button acts on the song now shown in it.
 */
package com.lanvitia.geba.phone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitia.ktv.KtvBaseItem;
import com.lanvitia.ktv.SongCategory;

import java.util.List;

class SongsAdapter extends BaseAdapter {

	private List<SongCategory> songs;
	private LayoutInflater inflater;
	final ActivitySongs activity;

	/**
	 * constructor
	 * 
	 * @param context
	 */
	public SongsAdapter(ActivitySongs activity, Context context, List<SongCategory> songCategories) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
		// Keeps the caller's list itself, so addSong also changes that list.
		songs = songCategories;
	}

	/**
	 * Does not notify the view; callers such as SongsHandler call notifyDataSetChanged after
	 * adding.
	 */
	final void addSong(SongCategory song) {
		songs.add(song);
	}
	
	@Override
	public int getCount() {
		return songs.size();
	}

	@Override
	public Object getItem(int position) {
		return songs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SongViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_songs, null);
			holder = new SongViewHolder(activity);
			holder.nameView = (TextView) convertView.findViewById(R.id.textView_listSongName);
			holder.singerView = (TextView) convertView.findViewById(R.id.textView_listSingerName);
			holder.demandButton = (Button) convertView.findViewById(R.id.button_listLocal);
			holder.mvIcon = (ImageView) convertView.findViewById(R.id.imageView_mv);
			convertView.setTag(holder);
		} else {
			holder = (SongViewHolder) convertView.getTag();
		}

		SongCategory song = songs.get(position);
		final List<KtvBaseItem> singers = song.singers;
		// mv标记
		String mvUrl = song.getMvUrl();
		// A null or empty MV URL both hide the icon with GONE, so it takes no space.
		if (mvUrl != null && mvUrl.length() > 0) {
			holder.mvIcon.setVisibility(View.VISIBLE);
		} else {
			holder.mvIcon.setVisibility(View.GONE);
		}

		// song name
		final String songName = song.getSongName();
		holder.nameView.setText(songName);
		// singer name
		String singerName = singers.get(0).getSingerName();
		for (int i = 1; i < singers.size(); i++) {
			singerName += "&&" + singers.get(i).getSingerName();
		}
		holder.singerView.setText(singerName);

		// This label is what SongDemandClickListener later reads to choose its action.
		if (activity.containsSong(song.getSongId())) {
			holder.demandButton.setText(activity.selectedLabel);
			holder.demandButton.setBackgroundResource(R.drawable.demand_selector2);
		} else {
			holder.demandButton.setText(activity.onDemandLabel);
			holder.demandButton.setBackgroundResource(R.drawable.demand_selector);
		}
		holder.demandButton.setOnClickListener(new SongDemandClickListener(this, holder, song, singers));
		
		return convertView;
	}
}
