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
			case 256: { // 连接TV
				// After connecting, the resource type, platform and song-list request are queued,
				// in that order.
				if (owner.connect()) {
					owner.sendResource(MusicApiUrls.getMediaType());
					owner.sendCommand(owner.buildPlatformCommand());
					owner.sendCommand(owner.buildMusicListCommand());
				} else {
					// 当连接失败，无有效网络或Tv未连上，3秒之后重连
					owner.handler.removeMessages(256);
					owner.handler.sendEmptyMessageDelayed(256, 3000);
				}
	
				break;
			}
			case 257: { // 发送命令
				owner.writeRaw((String) msg.obj);
				break;
			}
		}
	}
}
