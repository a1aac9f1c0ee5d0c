package com.lanvitia.geba.phone;

import android.content.Intent;
import android.view.View;

/** 主界面的按钮触发. */
class MainClickListener implements View.OnClickListener {
	final ActivityGeBa activity;
	MainClickListener(ActivityGeBa activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Settings opens with the slide-left animation, btn_cut sends a skip, and other
		// ids are ignored.
		switch (v.getId()) {
		case R.id.btn_setting:
		{
			Intent intent = new Intent(activity,ActivitySetting.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
		}break;
		case R.id.btn_cut:
		{
			TvCommandClient.getInstance(activity).sendSkip();
		}break;
			default:
				break;
		}
	}
}
