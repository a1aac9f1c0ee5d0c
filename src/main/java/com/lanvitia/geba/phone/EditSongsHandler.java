/*
 * Handles the edit screen's messages. A refresh reloads the list from TvCommandClient, drops its
 * first entry and redraws. A timer message updates the connection icon and then reposts itself.
 */
package com.lanvitia.geba.phone;

import android.os.Handler;
import android.os.Message;

/** ActivityEditLittleSongs的Handler. */
class EditSongsHandler extends Handler {
	final ActivityEditLittleSongs activity;

	EditSongsHandler(ActivityEditLittleSongs activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case ActivityEditLittleSongs.refreshMsg: {
			// 播放列表更新, 显示服务器的列表
			TvCommandClient client = TvCommandClient.getInstance(activity);
			activity.loadSelectedMusicList(client.getMusicList());
			// 把正在播放的项删除
			if (activity.selectedSongs.size() > 0) {
				activity.selectedSongs.remove(0);
			}
			activity.adapter.notifyDataSetChanged();
		}break;
		case 17826065: {
			// 每秒刷新连接图标
			UiHelper.setConnectionIcon(activity.settingButton);
			// Reposting from inside the handler keeps the one-second icon loop running.
			activity.handler.sendEmptyMessageDelayed(17826065, 1000);
		}break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
