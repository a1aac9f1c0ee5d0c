/*
 * Dialog button listener that hands a fixed link to ActivityGeBa.openDownloadActivity, so the
 * dialog needs no code of its own to open the download screen.
 */
package com.lanvitia.geba.phone;

import android.content.DialogInterface;

/** 打开下载界面. */
class DownloadDialogListener implements DialogInterface.OnClickListener {
	final ActivityGeBa activity;
	/**
	 * The given downloadUrl is kept and opened in the download screen on click.
	 */
	DownloadDialogListener(ActivityGeBa activity, String downloadUrl){
		this.activity = activity;
		this.downloadUrl = downloadUrl;
	}
	
	/**
	 * Final and set only in the constructor, so every click opens the same link.
	 */
	private final String downloadUrl;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.openDownloadActivity(downloadUrl);
	}
}
