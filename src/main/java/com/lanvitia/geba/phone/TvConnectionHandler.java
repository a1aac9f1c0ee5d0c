/*
 * Handles TvConnectionThread's messages. MSG_CONNECT opens the socket and MSG_SEND writes a
 * command. The failure code and the start/stop result codes posted by openSocket and
 * handleResponse each show a short Toast. Only MSG_START_OK does more: it passes the same host to
 * TvCommandClient on tvPort, so the command channel opens only after the TV reports a successful
 * start.
 */
package com.lanvitia.geba.phone;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Runs on TvConnectionThread's looper.
 */
class TvConnectionHandler extends Handler {

	final TvConnectionThread owner;

	TvConnectionHandler(TvConnectionThread tv) {
		this.owner = tv;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case TvConnectionThread.MSG_CONNECT: // 连接TV
			owner.openSocket();
			break;
		case TvConnectionThread.MSG_SEND: // 发送命令
			// writeRaw's result is ignored, so a write with no open socket fails silently.
			owner.writeRaw((String) msg.obj);
			break;
		case TvConnectionThread.MSG_CONNECT_FAILED: // 连接失败
			Toast.makeText(owner.context,
					owner.context.getString(R.string.Internet_error),
					Toast.LENGTH_SHORT).show();
			break;
		// 处理启动Tv消息的TV返回值{"action":20}
		// 启动Tv成功，连接TV的命令端口
		case TvConnectionThread.MSG_START_OK:
			Toast.makeText(owner.context,
					owner.context.getString(R.string.tv_started_success),
					Toast.LENGTH_SHORT).show();
			// A successful start opens the command channel to the same host on tvPort.
			TvCommandClient.getInstance(owner.context).connectTo(owner.host,
					TvConnectionThread.tvPort);
			break;
		case TvConnectionThread.MSG_START_FAILED:
			Toast.makeText(owner.context,
					owner.context.getString(R.string.tv_started_failed),
					Toast.LENGTH_SHORT).show();
			break;
		// 处理关闭Tv消息的TV返回值{"action":21}
		case TvConnectionThread.MSG_STOP_OK:
			Toast.makeText(owner.context,
					owner.context.getString(R.string.tv_stoped_success),
					Toast.LENGTH_SHORT).show();
			break;
		case TvConnectionThread.MSG_STOP_FAILED:
			Toast.makeText(owner.context,
					owner.context.getString(R.string.tv_stoped_failed),
					Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
