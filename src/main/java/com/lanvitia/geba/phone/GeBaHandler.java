/*
 * Drives the home screen from messages. At startup it either shows the resource dialog or goes on
 * to connect. Connecting uses the saved TV address and port, or asks for them in a dialog.
 * Upgrade-check replies are parsed and may lead to an update prompt, and a self-reposting message
 * refreshes the connection icon every second.
 */
package com.lanvitia.geba.phone;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import com.lanvitia.ktv.UpgradeInfo;

/** GeBa Home上的消息Handler. */
class GeBaHandler extends Handler {
	final ActivityGeBa activity;
	GeBaHandler(ActivityGeBa activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// When no resource dialog is shown, processing moves on to connectMsg to connect.
		case ActivityGeBa.initMsg: {
			// 显示连接工具
			if (!activity.showResourceDialogIfNeeded(false)) {
				activity.handler.sendEmptyMessage(ActivityGeBa.connectMsg);
			}
		}break;
		case ActivityGeBa.shakeResumeMsg:{
			activity.shakeListener.registerSensor();
			// shakeSoundPlaying is cleared only after registerSensor() returns.
			activity.shakeSoundPlaying=false;
		}
			break;
		case 1: {
			switch (msg.arg1) {
				case 36865: {
					// Only success replies tagged upgradeCheckMsg in arg2 are acted on; success
					// replies with other tags are ignored.
					switch (msg.arg2) {
					case ActivityGeBa.upgradeCheckMsg: {
						// A fresh UpgradeInfo is filled from the reply text. The update dialog is
						// shown only when parsing succeeds and isUpgradeRequired agrees.
						activity.upgradeInfo = new UpgradeInfo();
						if (UpgradeInfo.parseUpgradeInfo(activity.upgradeInfo, (String)msg.obj)) {
							if (ActivityGeBa.isUpgradeRequired(activity, activity.upgradeInfo)) {
								// 通知更新
								activity.showUpdateDialog(activity, activity.upgradeInfo.appName,
								activity.upgradeInfo.versionName, activity.upgradeInfo.description, activity.upgradeInfo.downloadUrl);
							}
						} else {
							Log.e("ActivityGeBa", "upgrade failed");
						}
					}break;
					default: {

					}break;
					}
				}break;
				case 36866: {
					Log.e("ActivityGeBa", "upgrade failed");
				}break;
			}
		}break;
		case ActivityGeBa.connectMsg: {
			// 读取上次连接的地址和端口
			activity.tvAddress=ActivityGeBa.infoPreferences.getString(
						"ip_address", "");
			activity.tvPort=ActivityGeBa.infoPreferences.getInt(
						"tcp_port", 0);
					
			// The connect dialog appears only when both stored values are still the getString and
			// getInt defaults; a saved address or a saved port leads to connectTo instead.
			if (activity.tvAddress.equals("") && activity.tvPort == 0) {
				activity.showConnectDialog();
			} else {
				TvCommandClient client = TvCommandClient.getInstance(activity);
				client.connectTo(activity.tvAddress,activity.tvPort);
			}
		}break;
		case 17826065: {
			// 每秒刷新连接图标
			UiHelper.setConnectionIcon(activity.settingButton);
			Message tMsg = Message.obtain(activity.handler, 17826065);
			activity.handler.sendMessageDelayed(tMsg, 1000);
		}break;
		}
	}
}
