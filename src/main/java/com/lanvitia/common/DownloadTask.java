/*
 * Carries one request and runs it. The owning DownloadThread fills the package-private fields and
 * then calls execute. execute picks the work by toHwnd, calls back into the owner for the network
 * and file steps, and posts exactly one result message to handler. state keeps the final outcome
 * code afterward.
 */
package com.lanvitia.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.io.File;

/**
 * One request, run by DownloadMessageHandler on its DownloadThread. toHwnd picks the kind: 1 the
 * reply text, 2 a picture as a Bitmap (kept in AppUtils' cache folder), 5 a file saved as
 * saveName. The result goes to handler with what toHwnd, arg1 36865 (done) or 36866 (failed),
 * arg2 toWhat and obj the text, the Bitmap or saveName. A file download first reports 36864.
 */
public class DownloadTask {

	private final int timeout = 20000;

	final DownloadThread owner;
	Handler handler;
	String url;
	int toWhat;
	int toHwnd;
	int state;
	int progress;
	String saveName;

	DownloadTask(DownloadThread owner) {
		this.owner = owner;
	}

	final void execute() {
		Object result = null;
		// An unlisted toHwnd leaves result null, so it is reported as failed.
		switch (toHwnd) {
		case 1:
			result = owner.requestPost(url, timeout, null);
			break;
		case 2:
			result = loadPicture();
			break;
		case 5:
			owner.sendOutputMessageWithObj(handler, toHwnd, 36864, toWhat, null);
			if (owner.downloadFile(this, url, saveName, timeout)) {
				result = saveName;
			}
			break;
		}
		// Any non-null result counts as done, even an empty reply text.
		state = (result != null) ? 36865 : 36866;
		owner.sendOutputMessageWithObj(handler, toHwnd, state, toWhat, result);
	}

	/**
	 * A picture already in the cache is read from there; any other is downloaded into it first.
	 */
	private Bitmap loadPicture() {
		File file = new File(AppUtils.cacheDir, url.replaceAll("\\W", "_"));
		// The file is removed so that a later request does not find it through exists() and skip
		// the download.
		if (!file.exists() && !owner.downloadFile(this, url, file.getPath(), timeout)) {
			file.delete();
			return null;
		}
		// Touching the file marks it as recently used. TaskHandler deletes the oldest modification
		// times first, so this picture is kept longest.
		file.setLastModified(System.currentTimeMillis());
		// decodeFile gives null for a file it cannot decode, and execute then reports the request
		// as failed.
		Bitmap picture = BitmapFactory.decodeFile(file.getPath());
		// The trim runs later on the handler's looper, so the picture is already decoded into
		// memory even if its file is deleted.
		owner.getTaskHandler().sendEmptyMessage(TaskHandler.TRIM_CACHE);
		return picture;
	}
}
