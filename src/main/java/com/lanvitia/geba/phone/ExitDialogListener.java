package com.lanvitia.geba.phone;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
	final ActivityGeBa activity;
	ExitDialogListener(ActivityGeBa activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A button click starts a capture scan on the activity.
		activity.startCaptureScan();
	}
}
