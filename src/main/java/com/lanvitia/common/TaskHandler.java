/*
 * Handles cache trimming on whatever looper its creator passes in; every message other than
 * TRIM_CACHE is ignored. DownloadTask refreshes a picture's modification time on every use, so
 * deleting the oldest times first drops the least recently used pictures.
 */
package com.lanvitia.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Background work off the download thread: message TRIM_CACHE deletes the oldest pictures of
 * AppUtils' cache folder until it fits in the cache size.
 */
public class TaskHandler extends Handler {

	static final int TRIM_CACHE = 1;

	TaskHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != TRIM_CACHE || AppUtils.cacheDir == null) {
			return;
		}
		File[] files = new File(AppUtils.cacheDir).listFiles();
		if (files == null) {
			return;
		}
		// Sorted ascending by modification time, so the least recently touched files come first.
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		long total = 0;
		for (File file : files) {
			total += file.length();
		}
		// Example: files of 40, 30 and 50 bytes, oldest first, with a 60-byte limit. The total
		// starts at 120; deleting 40 leaves 80, deleting 30 leaves 50, and the loop stops.
		for (int i = 0; i < files.length && total > AppUtils.cacheSize; i++) {
			total -= files[i].length();
			files[i].delete();
		}
	}
}
