/*
 * Keeps the widgets of one row, found once in HeadSongsAdapter.getView, plus the position that row
 * shows now.
 */
package com.lanvitia.geba.phone;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/*
 * helper class.
 * view holder for each list item.
 */
class HeadSongsViewHolder {

	final ActivityHeadSongs activity;

	int position;

	ImageView image;

	TextView songName;

	TextView singerName;

	Button demandButton;

	ImageView mvIcon;

	/*
	 * Constructor
	 */
	HeadSongsViewHolder(ActivityHeadSongs activity) {
		this.activity = activity;
		// -1 matches no list position until getView assigns the real one.
		position = -1;

	}
}
