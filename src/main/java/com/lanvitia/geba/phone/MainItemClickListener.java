/*
 * Maps home list positions to screens: 0 ActivityHot, 1 ActivitySingerClassify, 2
 * ActivitySongsClassify, 3 ActivityHasLittleSongs, 4 ActivityHistory and 5 ActivityMike, each
 * opened with the push_left transition. Position 6 calls showResourceDialogIfNeeded with true and
 * ignores its result. Other positions do nothing.
 */
package com.lanvitia.geba.phone;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/** 主界面列表项的响应函数. */
class MainItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final ActivityGeBa activity;
	MainItemClickListener(ActivityGeBa activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (0 == position) {
			Intent intent = new Intent(activity, ActivityHot.class);
			activity.startActivity(intent);
			// overridePendingTransition must come right after startActivity to replace the default
			// animation for that launch.
			activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else if (1 == position) {
			Intent intent = new Intent(activity, ActivitySingerClassify.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else if (2 == position) {
			Intent intent = new Intent(activity, ActivitySongsClassify.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else if (3 == position) {
			Intent intent = new Intent(activity, ActivityHasLittleSongs.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else if (4 == position) {
			Intent intent = new Intent(activity, ActivityHistory.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}else if (5 == position){
			Intent intent = new Intent(activity, ActivityMike.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);	
		} else if (6 == position) {
			activity.showResourceDialogIfNeeded(true);
		}
	}
}
