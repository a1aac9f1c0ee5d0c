/*
 * Dialog button listener bound to an ActivityAbout; onClick ignores the dialog and the pressed
 * button and takes no action.
 */
package com.lanvitia.geba.phone;

import android.content.DialogInterface;

class AboutDialogClickListener implements DialogInterface.OnClickListener {

	final ActivityAbout activity;

	AboutDialogClickListener(ActivityAbout activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
