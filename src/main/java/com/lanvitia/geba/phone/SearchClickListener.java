/*
 * Opens ActivitySearch on any click, replacing the default transition with the push_left pair used
 * by the other home buttons.
 */
package com.lanvitia.geba.phone;

import android.content.Intent;
import android.view.View;

/** 搜索按钮的点击事件, 打开搜索界面. */
class SearchClickListener implements View.OnClickListener {
	final ActivityGeBa activity;
	SearchClickListener(ActivityGeBa activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ActivitySearch.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
