/*
 * Caches a category row's name view, kept as the row view's tag.
 */
package com.lanvitia.geba.phone;

import android.widget.TextView;

class SongsClassifyViewHolder {
	final SongsClassifyAdapter adapter;
	TextView nameView;
	SongsClassifyViewHolder(SongsClassifyAdapter adapter) {
		this.adapter = adapter;
	}
}
