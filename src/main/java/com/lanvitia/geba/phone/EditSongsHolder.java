/*
 * Caches a row's views so that recycled rows in EditSongsAdapter skip findViewById; the adapter
 * fills these fields right after construction.
 */
package com.lanvitia.geba.phone;

import android.widget.Button;
import android.widget.TextView;

/** ViewHolder for 已点列表. */
class EditSongsHolder {
	final EditSongsAdapter adapter;
	/** 已选择的歌曲信息前的红色按钮. */
	Button redButton;
	/** 已点歌曲的歌名TextView. */
	TextView songNameView;
	/** 已点歌曲的歌手TextView. */
	TextView singerNameView;
	/** 删除该项按钮. */
	Button deleteButton;

	EditSongsHolder(EditSongsAdapter adapter) {
		this.adapter = adapter;
	}
}
