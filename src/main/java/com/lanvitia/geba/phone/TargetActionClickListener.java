/*
 * Click listener that calls ActivityTarget.stopScanning on any click, whatever view was clicked.
 */
package com.lanvitia.geba.phone;

import android.view.View;

class TargetActionClickListener implements View.OnClickListener {

	final ActivityTarget activity;
	
	TargetActionClickListener(ActivityTarget activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.stopScanning();
	}
}
