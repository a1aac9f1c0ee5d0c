/*
 * One row of the editable queue, pairing a song with its tap-to-select flag, which starts cleared.
 */
package com.lanvitia.geba.phone;

import com.lanvitia.ktv.MusicDetail;

class EditSongItem {
	MusicDetail song;
	/** 只有一条被选中. */
	boolean selected;
	final ActivityEditLittleSongs activity;
	EditSongItem(ActivityEditLittleSongs activity) {
		this.activity = activity;
		selected = false;
	}
}
