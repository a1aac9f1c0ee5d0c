/*
 * Runs on the download thread's looper and routes its messages. Message 32772 executes the
 * DownloadTask in msg.obj on that thread, so tasks run one after another. Message 32770 drops
 * pending messages, sets the owner's quit flag and stops the looper so run() ends.
 */
package com.lanvitia.common;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class DownloadMessageHandler extends Handler {

	final DownloadThread owner;
	
	//构造方法
	public DownloadMessageHandler(DownloadThread thread) {
		this.owner = thread;
	}   
	
	//消息处理路由
	@Override
	public void handleMessage(Message msg) { 
		DownloadTask req;

		switch (msg.what) {
		case 32772:
			req = (DownloadTask) msg.obj;
			if (req != null) {
				req.execute();
			} else {
				Log.e("XDnldThread", " serious error, XDnldTask is empty.");
			}
			break;

		case 32770:
			removeCallbacksAndMessages(null);
			owner.quit = true;
			owner.handler.getLooper().quit();
			break;

		}
		super.handleMessage(msg); 
	}
}
