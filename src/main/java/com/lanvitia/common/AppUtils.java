/*
 * Helpers shared by the common package: request URL building, one lazily started background
 * looper, and two static cache settings. DownloadTask builds its picture file paths from cacheDir,
 * and TaskHandler trims that folder down to cacheSize. Until setCacheDir runs, cacheDir stays null
 * and TaskHandler skips every trim.
 */
package com.lanvitia.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.HandlerThread;
import android.os.Looper;

import java.io.File;

/**
 * URL building, the picture cache settings, the shared task looper and the network check.
 */
public class AppUtils {

	/**
	 * Folder and byte limit of the picture cache that DownloadTask fills and TaskHandler trims.
	 */
	static String cacheDir = null;
	/**
	 * Bytes. With zero, each trim deletes pictures until the folder holds no bytes at all.
	 */
	static long cacheSize = 0;

	/**
	 * Set once, under the class lock, in getTaskLooper and never reset here, so every caller gets
	 * the same thread.
	 */
	private static Looper taskLooper = null;

	/**
	 * Adds key=value to the query: "?" before the first parameter, "&" before the others. The value
	 * goes in as given, so callers encode it first.
	 */
	public static String appendQuery(String url, String key, String value) {
		// Example: appendQuery("a/b", "k", "v") gives "a/b?k=v", and appendQuery("a/b?k=v", "n",
		// "1") then gives "a/b?k=v&n=1".
		return url + (url.indexOf('?') < 0 ? "?" : "&") + key + "=" + value;
	}

	public static boolean isValidUrl(String url) {
		return url != null && (url.startsWith("http://") || url.startsWith("https://"));
	}

	/**
	 * Trims the URL and escapes the spaces left in it.
	 */
	public static String formatUrl(String url) {
		// Only the plain space is escaped; every other character passes through unchanged.
		return url.trim().replace(" ", "%20");
	}

	/**
	 * The looper of one background thread, started on first use and shared afterwards.
	 */
	public static synchronized Looper getTaskLooper() {
		// The class lock keeps two first callers from each starting a thread.
		if (taskLooper == null) {
			HandlerThread thread = new HandlerThread("AppTask");
			thread.start();
			taskLooper = thread.getLooper();
		}
		return taskLooper;
	}

	public static void setCacheDir(String dir) {
		cacheDir = dir;
		// Missing parent folders are created too. The boolean result is ignored, and mkdirs also
		// returns false when the folder already exists.
		new File(dir).mkdirs();
	}

	public static void setCacheSize(long size) {
		cacheSize = size;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives null, which counts as offline.
		return info != null && info.isConnected();
	}
}
