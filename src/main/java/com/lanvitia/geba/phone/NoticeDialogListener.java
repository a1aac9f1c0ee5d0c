/*
 * Empty dialog button callback tied to ActivityGeBa; AlertDialog closes itself after the click.
 */
package com.lanvitia.geba.phone;

import android.content.DialogInterface;

/** 提示对话框的按钮. */
class NoticeDialogListener implements DialogInterface.OnClickListener {
	final ActivityGeBa activity;
	NoticeDialogListener(ActivityGeBa activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 空事件
	}
}
