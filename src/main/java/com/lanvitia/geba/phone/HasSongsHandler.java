package com.lanvitia.geba.phone;

import android.os.Handler;
import android.os.Message;

/** 已点列表界面的消息处理器. */
class HasSongsHandler extends Handler {
	final ActivityHasLittleSongs activity;
	HasSongsHandler(ActivityHasLittleSongs activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// There is no break here: the code falls through into refreshMsg, so each one-second tick
		// also reloads the song list.
		case 17826065: {
			// 每秒刷新连接图标, 然后继续刷新播放列表
			UiHelper.setConnectionIcon(activity.settingButton);
			Message tMsg = Message.obtain(activity.handler, 17826065);
			activity.handler.sendMessageDelayed(tMsg, 1000);
		}
		case ActivityHasLittleSongs.refreshMsg: {
			// 播放列表更新
			activity.songs.clear();
			TvCommandClient client = TvCommandClient.getInstance(activity);
			activity.songs.addAll(client.getMusicList());
			activity.updateEmptyView();
			activity.songAdapter.notifyDataSetChanged();
		}break;
		default: {

		}break;
		}
		super.handleMessage(msg);
	}
}
