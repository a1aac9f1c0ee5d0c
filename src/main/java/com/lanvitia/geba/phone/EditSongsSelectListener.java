/*
 * Toggles selection on the tapped row. Selecting a row also clears the row recorded in
 * selectedIndex. For example, with row 2 selected, tapping row 4 selects 4, clears 2 and sets
 * selectedIndex to 4.
 */
package com.lanvitia.geba.phone;

import android.view.View;

/** 点击左侧按钮触发的事件. */
class EditSongsSelectListener implements View.OnClickListener {
	final EditSongsAdapter adapter;

	EditSongsSelectListener(EditSongsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer)v.getTag();
		EditSongItem songItem = adapter.activity.selectedSongs.get(position);
		if (!songItem.selected) {
			songItem.selected = true;
			// The bounds check skips the clearing when selectedIndex is negative or past the end
			// of a list that has shrunk.
			if (adapter.activity.selectedIndex >= 0
					&& adapter.activity.selectedIndex < adapter.activity.selectedSongs.size()) {
				adapter.activity.selectedSongs.get(adapter.activity.selectedIndex).selected = false;
			}
			adapter.activity.selectedIndex = position;
		} else {
			songItem.selected = false;
		}
		adapter.activity.adapter.notifyDataSetChanged();
	}
}
