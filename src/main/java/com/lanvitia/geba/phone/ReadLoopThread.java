/*
 * Reads replies from TvConnectionThread's socket for as long as owner.running is set. It polls
 * every 100 ms while no stream is open or after a read throws. Each successful read, up to the
 * owner's buffer length, is decoded with the default charset and passed to handleResponse. The
 * socket is then closed, so each reply ends its connection.
 */
package com.lanvitia.geba.phone;

import android.os.SystemClock;

// 读操作线程
class ReadLoopThread extends Thread {
	final TvConnectionThread owner;

	ReadLoopThread(TvConnectionThread connection) {
		this.owner = connection;
	}

	@Override
	public void run() {
		while (owner.running) {
			try {
				if (owner.input == null) {
					SystemClock.sleep(100);
				} else {
					int len = owner.input.read(owner.buffer);
					// End of stream closes the socket and queues a single reconnect (MSG_CONNECT).
					if (len < 0) { // 如果读操作有错误，则重新连接TV
						owner.closeSocket();
						owner.handler.removeMessages(TvConnectionThread.MSG_CONNECT);
						owner.handler.sendEmptyMessage(TvConnectionThread.MSG_CONNECT);
					} else {
						String str = new String(owner.buffer, 0, len);
						owner.handleResponse(str);
						owner.closeSocket();
					}
				}
			} catch (Exception e) {
				SystemClock.sleep(100);
			}
		}
	}
}
