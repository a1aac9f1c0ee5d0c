/*
 * Empty button callback for the failure dialog; AlertDialog closes itself on click.
 */
package com.lanvitia.geba.phone;

import android.content.DialogInterface;

/** 关闭失败对话框. */
class DismissFailDialogListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 空事件
	}
}
