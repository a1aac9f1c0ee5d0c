package com.lanvitia.geba.phone;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Runs on TvConnectionThread's looper. Cases 257 to 263 equal its MSG_ constants 0x101 to 0x107.
 */
class TvConnectionHandler extends Handler {

	final TvConnectionThread owner;

	TvConnectionHandler(TvConnectionThread tv) {
		this.owner = tv;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 257: // 连接TV
			owner.openSocket();
			break;
		case 258: // 发送命令
			owner.writeRaw((String) msg.obj);
			break;
		case 259: // 连接失败
			Toast.makeText(owner.context,
					owner.context.getString(R.string.Internet_error),
					Toast.LENGTH_SHORT).show();
			break;
		// 处理启动Tv消息的TV返回值{"action":20}
		// 启动Tv成功，连接TV的命令端口
		case 260: 
			Toast.makeText(owner.context,
					owner.context.getString(R.string.tv_started_success),
					Toast.LENGTH_SHORT).show();
			// A successful start opens the command channel to the same host on port 18899.
			TvCommandClient.getInstance(owner.context).connectTo(owner.host,
					18899);
			break;
		case 261:
			Toast.makeText(owner.context,
					owner.context.getString(R.string.tv_started_failed),
					Toast.LENGTH_SHORT).show();
			break;
		// 处理关闭Tv消息的TV返回值{"action":21}
		case 262:
			Toast.makeText(owner.context,
					owner.context.getString(R.string.tv_stoped_success),
					Toast.LENGTH_SHORT).show();
			break;
		case 263:
			Toast.makeText(owner.context,
					owner.context.getString(R.string.tv_stoped_failed),
					Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
