package com.lanvitia.geba.phone;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/*
 * helper class.
 * view holder of each list item.
 */
class HotViewHolder {

	final ActivityHot activity;

	int position;

	ImageView image;

	TextView songName;

	TextView singerName;

	Button demandButton;

	ImageView mvIcon;

	/*
	 * Constructor
	 */
	HotViewHolder(ActivityHot activity) {
		this.activity = activity;
		// -1 matches no list position, so setPicture skips this holder until getView gives it a
		// row.
		this.position = -1;
	}
}
