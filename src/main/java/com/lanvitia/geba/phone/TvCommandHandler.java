/*
 * Handler on TvCommandClient's looper thread. On MSG_CONNECT it connects, and on success it queues
 * the resource, platform and song-list commands in that order. On failure it schedules one retry
 * after 3000 ms. MSG_SEND writes the string it carries.
 */
package com.lanvitia.geba.phone;

import android.os.Handler;
import android.os.Message;

class TvCommandHandler extends Handler {
	
	final TvCommandClient owner;

	TvCommandHandler(TvCommandClient client) {
		this.owner = client;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case TvCommandClient.MSG_CONNECT: { // 连接TV
				if (owner.connect()) {
					// These sends are posted behind the current message, so they run only after
					// this connect handling finishes.
					owner.sendResource(MusicApiUrls.getMediaType());
					owner.sendCommand(owner.buildPlatformCommand());
					owner.sendCommand(owner.buildMusicListCommand());
				} else {
					// 当连接失败，无有效网络或Tv未连上，3秒之后重连
					owner.handler.removeMessages(TvCommandClient.MSG_CONNECT);
					owner.handler.sendEmptyMessageDelayed(TvCommandClient.MSG_CONNECT, 3000);
				}
	
				break;
			}
			case TvCommandClient.MSG_SEND: { // 发送命令
				owner.writeRaw((String) msg.obj);
				break;
			}
		}
	}
}
