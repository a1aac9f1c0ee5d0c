/*
 * On the dialog's confirm button, clears the history held by ActivityGeBa, then tells the history
 * adapter to redraw its rows.
 */
package com.lanvitia.geba.phone;

import android.content.DialogInterface;

/**
 * clears the history when the dialog is confirmed.
 * 
 */
class HistoryDialogConfirmListener implements DialogInterface.OnClickListener
{
	final ActivityHistory activity;

	HistoryDialogConfirmListener(ActivityHistory activity)
	{
		super();

		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		ActivityGeBa.clearHistory();
		activity.historyAdapter.notifyDataSetChanged();
	}
}
