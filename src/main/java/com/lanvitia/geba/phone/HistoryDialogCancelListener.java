/*
 * Handles the cancel button of a dialog by doing nothing, so the history stays as it is.
 */
package com.lanvitia.geba.phone;

import android.content.DialogInterface;

/**
 * cancel the selected dialog.
 * 
 */
class HistoryDialogCancelListener implements DialogInterface.OnClickListener
{
	final ActivityHistory activity;

	HistoryDialogCancelListener(ActivityHistory activity)
	{
		super();

		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// do nothing
	}
}
