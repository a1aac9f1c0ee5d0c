/*
 * Caches a song row's views so SongsAdapter can rebind a recycled row without looking them up.
 */
package com.lanvitia.geba.phone;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class SongViewHolder {
	TextView nameView;
	TextView singerView;
	Button demandButton;
	ImageView mvIcon;
	final ActivitySongs activity;

	SongViewHolder(ActivitySongs activity) {
		this.activity = activity;
	}
}
