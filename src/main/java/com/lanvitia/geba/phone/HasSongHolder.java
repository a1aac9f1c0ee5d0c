/*
 * Holds a queue row's views for reuse by HasSongsAdapter, which sets each field once when the row
 * is inflated.
 */
package com.lanvitia.geba.phone;

import android.widget.Button;
import android.widget.TextView;

/** ViewHolder for 已点列表. */
class HasSongHolder {
	final HasSongsAdapter adapter;
	/**  已点歌曲的歌名TextView. */
	TextView songNameView;
	/**  已点歌曲的歌手TextView. */
	TextView singerNameView;
	/** 置顶按钮. */
	Button toTopButton;
	
	HasSongHolder(HasSongsAdapter adapter) {
		this.adapter = adapter;
	}
}
