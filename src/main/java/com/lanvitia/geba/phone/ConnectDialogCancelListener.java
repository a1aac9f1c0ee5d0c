/*
 * Dialog button listener that keeps an ActivityGeBa reference but acts on nothing, so its button
 * only closes the dialog.
 */
package com.lanvitia.geba.phone;

import android.content.DialogInterface;

/** 对话框的取消按钮. */
class ConnectDialogCancelListener implements DialogInterface.OnClickListener {
	final ActivityGeBa activity;
	ConnectDialogCancelListener(ActivityGeBa activity) {
		this.activity = activity;
	}

	/**
	 * Nothing to do here; the dialog closes itself.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 空事件
	}
}
