/*
 * Singleton control channel that sends start and stop commands to the TV. The constructor starts
 * this thread, which hosts a Looper and a TvConnectionHandler, and also starts a ReadLoopThread
 * for the replies. startTv and stopTv post MSG_CONNECT when no socket is open, then post the
 * command as MSG_SEND, so the looper connects before it writes. Replies with action 20 or 21
 * become result messages. Because ReadLoopThread closes the socket after each reply, the next
 * command reconnects.
 */
package com.lanvitia.geba.phone;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import org.json.JSONObject;

public class TvConnectionThread extends Thread {

	private final String threadName = "NextServerConnection";

	static final int MSG_CONNECT = 0x101;
	static final int MSG_SEND = 0x102;
	static final int MSG_CONNECT_FAILED = 0x103;

	static final int MSG_START_OK = 0x104;
	static final int MSG_START_FAILED = 0x105;
	static final int MSG_STOP_OK = 0x106;
	static final int MSG_STOP_FAILED = 0x107;

	String host = null;
	/**
	 * Port passed to TvCommandClient.connectTo when a start succeeds.
	 */
	static final int tvPort = 18899;
	/**
	 * Port that this control socket connects to.
	 */
	private final int socketPort = 51708;

	private Socket socket = null;
	InputStream input = null;
	private OutputStream output = null;

	boolean running = false;
	Context context;

	TvConnectionHandler handler = null;
	private ReadLoopThread readerThread = null;

	/**
	 * Each read by ReadLoopThread takes at most 500 bytes.
	 */
	private final int bufferSize = 500;
	byte[] buffer = new byte[bufferSize];

	private static TvConnectionThread instance = null;

	private TvConnectionThread(Context context) {
		this.context = context;

		// running must be set before start(), or run() and the reader loop exit at once.
		running = true;
		start();
		readerThread = new ReadLoopThread(this); // 专门读取命令返回消息
		readerThread.start();
	}

	public static TvConnectionThread getInstance(Context context) {
		if (instance == null) {
			instance = new TvConnectionThread(context);
		}
		return instance;
	}

	/**
	 * Same limit as the command client: at most 999 sleeps of 20 ms, about 20 s.
	 */
	private boolean waitForHandler() {
		int counter = 0;
		while (handler == null && ++counter < 1000) {
			SystemClock.sleep(20);
		}
		if (handler == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * A null output, meaning no open socket, throws inside the try and yields false.
	 */
	final boolean writeRaw(String str) {
		boolean ret = false;
		try {
			output.write(str.getBytes());
			output.flush();
			ret = true;
		} catch (Exception e) {
			ret = false;
		}
		return ret;
	}

	/**
	 * 处理TV返回的消息(包括【启动Tv】和【关闭Tv】)
	 */
	final void handleResponse(String response) {
		// The two actions read ret in opposite ways. For action 21, ret 0 means success, but for
		// action 20, ret 1 means success: {"action":20,"ret":1} posts MSG_START_OK. Any other ret
		// value, or any other action, posts nothing.
		try {
			JSONObject object = new JSONObject(response);
			int action = object.getInt("action");

			switch (action) {
			case 21:
				switch (object.getInt("ret")) {
				case 0:
					handler.sendEmptyMessage(MSG_STOP_OK);
					break;
				case 1:
					handler.sendEmptyMessage(MSG_STOP_FAILED);
					break;
				}
				break;
			case 20:
				switch (object.getInt("ret")) {
				case 0:
					handler.sendEmptyMessage(MSG_START_FAILED);
					break;
				case 1:
					handler.sendEmptyMessage(MSG_START_OK);
					break;
				}
				break;

			}
		} catch (Exception e) {

		}
	}

	/**
	 * Runs on the looper thread. Any previous socket is closed first. On failure it posts
	 * MSG_CONNECT_FAILED and clears any partial streams.
	 */
	final boolean openSocket() {
		try {
			closeSocket();
			Socket newSocket = new Socket();
			newSocket.connect(new InetSocketAddress(host.trim(), socketPort));
			socket = newSocket;
			input = socket.getInputStream();
			output = socket.getOutputStream();
			return true;
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		handler.sendEmptyMessage(MSG_CONNECT_FAILED);
		closeSocket();
		return false;
	}

	/**
	 * All three closes share one try, so if closing input throws, output and socket stay set and
	 * the method returns false.
	 */
	final boolean closeSocket() {
		boolean ret = false;
		try {
			if (input != null) {
				input.close();
				input = null;
			}
			if (output != null) {
				output.close();
				output = null;
			}
			if (socket != null) {
				socket.close();
				socket = null;
			}
			ret = true;
		} catch (Exception e) {

		}
		return ret;
	}

	/**
	 * 构造命令 {"action":20}
	 */
	private String buildStartCommand() {
		// The command is newline-terminated.
		String ret = "{\"action\":20}" + "\n";
		return ret;
	}

	/**
	 * 构造命令 {"action":21}
	 */
	private String buildStopCommand() {
		String ret = "{\"action\":21}" + "\n";
		return ret;
	}

	/**
	 * 启动TV
	 */
	public boolean startTv() {
		// socket is read on the caller's thread. When it is null, MSG_CONNECT is queued ahead of
		// the command below, so the looper opens the socket first. If that open fails, the send
		// still runs and writeRaw returns false.
		if (socket == null) {
			connectTo(host);
		}
		String command = buildStartCommand();
		if (command == null || command.length() == 0) {
			return false;
		}
		return sendCommand(command);
	}

	/**
	 * 连接host指定的ip
	 */
	public boolean connectTo(String host) {
		this.host = host;
		if (!waitForHandler()) {
			return false;
		} else {
			// Only one connect stays pending, however often this is called.
			handler.removeMessages(MSG_CONNECT);
			handler.sendEmptyMessage(MSG_CONNECT);
			return true;
		}
	}

	/**
	 * 停止TV
	 */
	public boolean stopTv() {
		if (socket == null) {
			// Same ordering as startTv: the queued connect runs before the stop command is
			// written.
			connectTo(host);
		}
		String command = buildStopCommand();
		if (command == null || command.length() == 0) {
			return false;
		}
		return sendCommand(command);
	}

	public boolean sendCommand(String command) {
		if (!waitForHandler()) {
			return false;
		} else {
			// true means only that the message was queued; the write happens later on the looper
			// thread.
			Message msg = new Message();
			msg.what = MSG_SEND;
			msg.obj = command;
			handler.sendMessage(msg);
			return true;
		}
	}

	@Override
	public void run() { // 在本线程上运行Looper，处理连接和发送消息
		while (running) {
			Looper.prepare();
			// The handler is built inside run() so that it binds to this thread's Looper, and
			// callers wait for it in waitForHandler.
			handler = new TvConnectionHandler(this);
			Looper.loop();
		}
		closeSocket();
	}
}
