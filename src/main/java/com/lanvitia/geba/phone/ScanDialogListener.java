/*
 * Dialog button listener that starts ActivityGeBa's capture scan whichever button it is attached
 * to.
 */
package com.lanvitia.geba.phone;

import android.content.DialogInterface;

class ScanDialogListener implements DialogInterface.OnClickListener {
	final ActivityGeBa activity;
	ScanDialogListener(ActivityGeBa activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A button click starts a capture scan on the activity.
		activity.startCaptureScan();
	}
}
