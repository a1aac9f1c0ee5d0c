/*
 * Shows the names in activity.classifyItems as list_songs_classify rows and reuses row views
 * through a SongsClassifyViewHolder tag. getItem returns only the position, so click handlers look
 * the category up in classifyItems themselves.
 */
package com.lanvitia.geba.phone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class SongsClassifyAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	final ActivitySongsClassify activity;

	/**
	 * constructor
	 * 
	 * @param context
	 */
	public SongsClassifyAdapter(ActivitySongsClassify activity, Context context) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Reads activity.classifyItems on each call, so the list must be set before this adapter
		// is attached.
		return activity.classifyItems.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SongsClassifyViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_songs_classify, null);
			holder = new SongsClassifyViewHolder(this);
			holder.nameView = (TextView) convertView.findViewById(R.id.textView_listClassify);
			convertView.setTag(holder);
		} else {
			holder = (SongsClassifyViewHolder) convertView.getTag();
		}
		String songsName = activity.classifyItems.get(position).getName();
		holder.nameView.setText(songsName);
		// Selected state and a null tag are set on every bind, so a recycled row never keeps
		// values from its earlier use.
		holder.nameView.setSelected(true);
		holder.nameView.setTag(null);
		return convertView;
	}

}
