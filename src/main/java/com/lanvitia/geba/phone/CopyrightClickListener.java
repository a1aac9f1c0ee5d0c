/*
 * Click handler that closes its ActivityCopyright through UiHelper.finishWithAnimation, whichever
 * view was clicked.
 */
package com.lanvitia.geba.phone;

import android.view.View;

class CopyrightClickListener implements View.OnClickListener {

	final ActivityCopyright activity;
	
	CopyrightClickListener(ActivityCopyright activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		UiHelper.finishWithAnimation(activity);
	}

}
