package com.lanvitia.geba.phone;

import android.content.DialogInterface;

/** 打开下载界面. */
class ConnectDialogListener implements DialogInterface.OnClickListener {
	final ActivityGeBa activity;
	/**
	 * The given filePath is kept and opened in the download screen on click.
	 */
	ConnectDialogListener(ActivityGeBa activity, String filePath){
		this.activity = activity;
		this.address = filePath;
	}
	
	private final String address;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.openDownloadActivity(address);
	}
}
