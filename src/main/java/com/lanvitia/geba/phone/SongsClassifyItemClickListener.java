/*
 * Opens ActivityHeadSongs for the tapped category. It passes the category name as "SongTitle" and
 * the by-type song URL built from its id as "Link", then sets a push-left transition.
 */
package com.lanvitia.geba.phone;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SongsClassifyItemClickListener implements AdapterView.OnItemClickListener {

	final ActivitySongsClassify activity; 
	
	SongsClassifyItemClickListener(ActivitySongsClassify activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(activity, ActivityHeadSongs.class);
		intent.putExtra("SongTitle", activity.classifyItems
				.get(position).getName());
		intent.putExtra(
				"Link",
				MusicApiUrls.getMusicByTypeUrl(activity.classifyItems
								.get(position).getId()));
		activity.startActivity(intent);
		// Called after startActivity so the animation applies to that transition.
		activity.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}

}
