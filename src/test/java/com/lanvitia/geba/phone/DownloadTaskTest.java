/*
 * Starts downloads through DownloadThread.startDownload and collects the Message each sends to a
 * main-looper Handler, then checks the fields of text, picture and failure replies. reply clears
 * the list, starts one download and waits for the first kept message, so calls must run one after
 * another. A picture is written to the cache folder set through AppUtils, and after the music
 * service stops, that picture still loads while an unfetched picture and the text request fail.
 */
package com.lanvitia.geba.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanvitia.common.AppUtils;
import com.lanvitia.common.DownloadThread;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.StandIns;

/** What a download replies for text, a picture (kept in the cache folder) and a failure. */
public class DownloadTaskTest extends AppTest {

	private final List<Message> replies = new ArrayList<Message>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Messages with arg1 36867 are left out, so replies holds only the replies asserted
			// below.
			if (msg.arg1 != 36867) {
				// Message.obtain copies the message, since Android recycles the original after
				// handleMessage returns.
				replies.add(Message.obtain(msg));
			}
		}
	};

	private Message reply(DownloadThread thread, String url, int toWhat, int toHwnd) {
		replies.clear();
		thread.startDownload(handler, url, toWhat, toHwnd);
		waitFor("the reply", () -> !replies.isEmpty());
		return replies.get(0);
	}

	@Test
	public void textPictureAndFailureReplies() throws Exception {
		File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pictures");
		AppUtils.setCacheDir(cache.getPath());
		AppUtils.setCacheSize(10000);
		DownloadThread thread = new DownloadThread();

		// The reply carries the third argument (77) in arg2 and the last one (1) in what.
		Message text = reply(thread, MusicApiUrls.getAllTypesUrl(), 77, 1);
		assertEquals(1, text.what);
		assertEquals(36865, text.arg1);
		assertEquals(77, text.arg2);
		assertTrue(((String) text.obj).startsWith("[{\"id\":\"1\",\"singertype_name\":\"流行金曲\"}"));

		Message picture = reply(thread, "http://cdn.example/pic/head1.png", 5, 2);
		assertEquals(2, picture.what);
		assertEquals(36865, picture.arg1);
		assertEquals(40, ((Bitmap) picture.obj).getWidth());
		// Exactly one file in the cache folder shows the picture was kept.
		assertEquals(1, cache.list().length);
		StandIns.musicService.stop();
		// With the service stopped the same URL still gives 36865, which here must come from the
		// cached file.
		assertEquals(36865, reply(thread, "http://cdn.example/pic/head1.png", 5, 2).arg1);

		// A picture never fetched has no cached copy, so the reply is 36866 with the caller's 6 in
		// arg2 and no object.
		Message failed = reply(thread, "http://cdn.example/pic/head2.png", 6, 2);
		assertEquals(36866, failed.arg1);
		assertEquals(6, failed.arg2);
		assertNull(failed.obj);
		assertEquals(36866, reply(thread, MusicApiUrls.getAllTypesUrl(), 8, 1).arg1);
		thread.shutdown();
	}
}
