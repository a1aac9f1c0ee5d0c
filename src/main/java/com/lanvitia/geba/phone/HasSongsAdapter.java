/*
 * Shows the activity's songs list as rows with the song name, the singers joined by "&&" and a
 * to-top button. The count and items come from the live list, so calling notifyDataSetChanged
 * after the list is refilled redraws it.
 */
package com.lanvitia.geba.phone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

/** 已点列表的适配器. */
class HasSongsAdapter extends BaseAdapter {
	final ActivityHasLittleSongs activity;
	private LayoutInflater inflater;

	public HasSongsAdapter(ActivityHasLittleSongs activity, Context context) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return activity.songs.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.songs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HasSongHolder holder;
		// A recycled row keeps its holder in the view tag, so the lookups run only when a row is
		// first inflated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_littled_songs, null);
			holder = new HasSongHolder(this);
			holder.songNameView = (TextView) convertView.findViewById(R.id.textView_listSongNameSelected);
			holder.singerNameView = (TextView) convertView.findViewById(R.id.textView_listSingerNameSelected);
			holder.toTopButton=(Button)convertView.findViewById(R.id.button_toTopSelected);
			convertView.setTag(holder);
		} else {
			holder = (HasSongHolder) convertView.getTag();
		}

		holder.songNameView.setText(activity.songs.get(position).getMusicName());
		holder.songNameView.setSelected(true);
		String singerName=activity.songs.get(position).singers.get(0).getSingerName();

		int singerCount = activity.songs.get(position).singers.size();
		// With singers A and B the loop gives "A&&B"; a single singer is shown alone.
		for (int i = 1; i < singerCount; ++i) {
			singerName =  singerName + "&&" + activity.songs.get(position).singers.get(i).getSingerName();
		}
		holder.singerNameView.setText(singerName);
		
		// A new listener is bound on every call with the current position, since a reused row may
		// now show a different song.
		holder.toTopButton.setOnClickListener(new HasSongToTopListener(this, position));
		
		return convertView;
	}
}
