/*
 * Binds the activity's selectedSongs list to rows of list_edit_songs, reading the live list on
 * every call so notifyDataSetChanged shows changes made elsewhere. Each row shows the song name
 * and the joined singer names. The item's selected flag picks the red button's image and whether
 * the delete button is visible. Both buttons carry the row position as their tag, and the select
 * and delete listeners read that tag back to find the item.
 */
package com.lanvitia.geba.phone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import com.lanvitia.ktv.MusicDetail;

/** 已点歌曲列表的适配器. */
class EditSongsAdapter extends BaseAdapter {
	final ActivityEditLittleSongs activity;
	private LayoutInflater inflater;

	public EditSongsAdapter(ActivityEditLittleSongs activity, Context context) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return activity.selectedSongs.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.selectedSongs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EditSongsHolder holder;
		EditSongItem songItem;
		// Rows are recycled: a new row is inflated and its views are looked up once, then the
		// holder rides on the view's tag for reuse.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_edit_songs, null);
			holder = new EditSongsHolder(this);
			holder.redButton = (Button)convertView.findViewById(R.id.button_red);
			holder.songNameView = (TextView) convertView.findViewById(R.id.textView_listSongNameSelected);
			holder.singerNameView = (TextView) convertView.findViewById(R.id.textView_listSingerNameSelected);
			holder.deleteButton = (Button)convertView.findViewById(R.id.button_delete);
			convertView.setTag(holder);
		} else {
			holder = (EditSongsHolder) convertView.getTag();
		}

		songItem = activity.selectedSongs.get(position);
		boolean selected = songItem.selected;
		MusicDetail song = songItem.song;
		// 显示歌名
		holder.songNameView.setText(song.getMusicName());
		holder.songNameView.setSelected(true);
		// 显示所有歌手
		String singerName = song.singers.get(0).getSingerName();

		// Singers are joined with "&&", so A, B and C give "A&&B&&C", and a single singer is shown
		// alone.
		int singerCount = song.singers.size();
		if (singerCount > 1) {
			for (int i = 1; i < singerCount; ++i) {
				singerName =  singerName + "&&" +
					activity.selectedSongs.get(position).song.singers.get(i).getSingerName();
			}
		}
		holder.singerNameView.setText(singerName);
		// 设置删除按钮的状态
		if (selected) {
			holder.redButton.setBackgroundResource(R.drawable.red2);
			holder.deleteButton.setVisibility(View.VISIBLE);
		}else{
			holder.redButton.setBackgroundResource(R.drawable.red1);
			holder.deleteButton.setVisibility(View.INVISIBLE);
		}

		// Tags and listeners are set again on every bind because a recycled view may now show a
		// different position.
		holder.redButton.setTag(position);
		holder.deleteButton.setTag(position);
		holder.redButton.setOnClickListener(new EditSongsSelectListener(this));
		holder.deleteButton.setOnClickListener(new EditSongsDeleteListener(this));
		return convertView;
	}
}
