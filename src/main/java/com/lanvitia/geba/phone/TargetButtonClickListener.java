/*
 * Click listener that closes ActivityTarget through UiHelper.finishWithAnimation, whatever view
 * was clicked.
 */
package com.lanvitia.geba.phone;

import android.view.View;

class TargetButtonClickListener implements View.OnClickListener {

	final ActivityTarget activity;
	
	TargetButtonClickListener(ActivityTarget activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		UiHelper.finishWithAnimation(activity);
	}
}
