/*
 * Routes download status messages to ActivityDownload on the thread that owns this Handler. Only
 * what 5 is handled: arg1 picks the begin, progress, success or failure callback, and arg2 is
 * passed to it unchanged. Any other what or arg1 goes to the base Handler.
 */
package com.lanvitia.geba.phone;

import android.os.Handler;
import android.os.Message;

/** 下载新版本的Handler. */
class DownloadHandler extends Handler {
	final ActivityDownload download;

	DownloadHandler(ActivityDownload download) {
		this.download = download;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 5:
			switch (msg.arg1) {
			case 36866: {
				download.onDownloadFailed(msg.arg2);
			}break;
			case 36867: {
				// Progress messages must carry a Long in obj, or this unboxing cast throws.
				long progress = (Long)msg.obj;
				download.onDownloadProgress(msg.arg2, progress);
			}break;
			case 36865: {
				download.onDownloadSuccess(msg.arg2);
			}break;
			case 36864: {
				download.onDownloadBegin(msg.arg2);
			}break;
			default: {
				super.handleMessage(msg);
			}break;
			}
			break;
		default: {
			super.handleMessage(msg);
		}break;
		}
	}
}
