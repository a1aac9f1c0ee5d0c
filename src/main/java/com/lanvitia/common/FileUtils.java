/*
 * Reads and writes whole text files as UTF-8. Every IOException becomes a printed stack trace plus
 * a false or empty result, and the private close helper always closes the stream without throwing.
 */
package com.lanvitia.common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Whole-file text reading and writing in UTF-8.
 */
public class FileUtils {

	/**
	 * Replaces the file's content. Returns false when it cannot be written.
	 */
	public static boolean writeFile(String path, String text) {
		OutputStream out = null;
		try {
			out = new FileOutputStream(path);
			// Opening the stream truncates the file, so the old content is gone before the new
			// bytes are written.
			out.write(text.getBytes("UTF-8"));
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			close(out);
		}
	}

	/**
	 * Returns "" when the file cannot be read.
	 */
	public static String readFile(String path) {
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			// Reads until read returns -1 at end of file. All bytes are collected before decoding,
			// so a multi-byte character split across two buffers still decodes correctly.
			for (int read = in.read(buf); read > 0; read = in.read(buf)) {
				text.write(buf, 0, read);
			}
			return text.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			// An empty file also gives "", so callers cannot tell it apart from a read failure.
			return "";
		} finally {
			close(in);
		}
	}

	public static boolean fileExists(String path) {
		return path != null && new File(path).exists();
	}

	/**
	 * Errors from close are dropped, so they never replace the result the caller already chose.
	 */
	private static void close(java.io.Closeable stream) {
		try {
			if (stream != null) {
				stream.close();
			}
		} catch (IOException e) {
		}
	}
}
