/*
 * Singleton client for the TV command channel. The constructor starts this thread, whose run loop
 * hosts a Looper and a TvCommandHandler, and it also starts a SocketReader thread. Public send
 * methods build a JSON command and post it as MSG_SEND, so connecting and writing both happen on
 * the looper thread in posting order. Replies passed to handleResponse either replace the song
 * list and notify ReadyCheck listeners, or record the UDP port.
 */
package com.lanvitia.geba.phone;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.widget.Toast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lanvitia.ktv.MusicDetail;
import com.lanvitia.ktv.SingerInfo;

public class TvCommandClient extends Thread {

	/**
	 * Codes handled by TvCommandHandler; they are separate from TvConnectionThread's codes because
	 * each goes to its own handler.
	 */
	static final int MSG_CONNECT = 0x100;
	static final int MSG_SEND = 0x101;

	private Socket socket = null;
	/**
	 * Package-visible so the reader thread can read from it; it is null while disconnected.
	 */
	InputStream input = null;
	private OutputStream output = null;

	boolean running = false;
	Context context;

	/**
	 * Null until run() builds it on this thread; senders poll for it through waitForHandler.
	 */
	TvCommandHandler handler = null;
	private SocketReader readerThread = null; // 执行读线程

	private final int bufferSize = 1024 * 64;
	/**
	 * 65,536-byte (1024 * 64) buffer shared with the reader thread.
	 */
	byte[] buffer = new byte[bufferSize];
	private String host = null;
	private int port = -1;
	/**
	 * Stays -1 until an action 3 reply supplies a port.
	 */
	private int udpPort = -1;
	/**
	 * Volatile and swapped whole, never edited in place, so other threads see either the old list
	 * or the new one.
	 */
	private volatile List<MusicDetail> musicList = new ArrayList<MusicDetail>(); // 点歌列表
	/**
	 * Copy-on-write lets listeners be added or removed while handleResponse iterates over them.
	 */
	private List<ReadyCheck> listeners = new CopyOnWriteArrayList<ReadyCheck>();
	private static TvCommandClient instance = null;
	/**
	 * Starts true so the first failed connect shows the error toast.
	 */
	private boolean connected = true;
	
	/**
	 * Creates the client and starts both threads on the first call; later calls return the same
	 * client and ignore their context.
	 */
	public static TvCommandClient getInstance(Context context) {
		if (instance == null) {
			instance = new TvCommandClient(context);
		}
		return instance;
	}
	
	private TvCommandClient(Context context) {
		this.context = context;
		// running must be true before start(), or run() skips its loop.
		running = true;
		start();
		readerThread = new SocketReader(this); // 执行读线程，将得到TV返回的消息
		readerThread.start();
	}
	
	/**
	 * Returns null if JSONObject.put throws, and the send methods treat null as nothing to send.
	 */
	private String buildAddSongCommand(String id, String singer, String songName, String songUrl, String accompanimentUrl, String lyricsUrl, String mvUrl) {
		String ret = null;
		try {
			JSONObject object = new JSONObject();

			object.put("action", 4);
			object.put("id", id);
			object.put("singer", singer);
			object.put("song", songName);
			object.put("originalUrl", songUrl);
			object.put("accompaniment", accompanimentUrl);
			object.put("lyricsUrl", lyricsUrl);
			object.put("mvUrl", mvUrl);

			ret = object.toString();
		} catch (Exception e) {
			
		}
		
		return ret;
	}
	
	private String buildRemoveSongCommand(String id, String singer, String songName) {
		String ret = null;
		try {
			JSONObject object = new JSONObject();

			object.put("action", 5);
			object.put("id", id);
			object.put("singer", singer);
			object.put("song", songName);

			ret = object.toString();
		} catch (Exception e) {
			
		}
		return ret;
	}
	
	/**
	 * Runs on the looper thread for MSG_SEND. When disconnected, output is null, so the call
	 * throws inside and returns false. TvCommandHandler does not check the result.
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

	private String buildToTopCommand(String id, String singer,
			String songName) {
		String ret = null;
		try {
			JSONObject object = new JSONObject();

			object.put("action", 6);
			object.put("id", id);
			object.put("singer", singer);
			object.put("song", songName);

			ret = object.toString();
		} catch (Exception e) {
			
		}
		return ret;
	}
	
	// 处理TCP获取的消息
	final void handleResponse(String response) {
		// The whole string must parse as one JSON object with an int "action"; anything else is
		// dropped silently. Only action 9 reaches the listener notification, while action 3 and
		// all other actions return early.
		try {
			JSONObject object = new JSONObject(response);
			int action = object.getInt("action");
			switch (action) {
				case 9: {
					// Parsed into a new list that then replaces the shown one whole. If an entry
					// lacks a field, the entries parsed so far are kept and listeners are not notified.
					List<MusicDetail> parsed = new ArrayList<MusicDetail>();
					try {
						JSONArray jsonArray = object.getJSONArray("musicList");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject musicObject = jsonArray.getJSONObject(i);
							MusicDetail music = new MusicDetail();
							music.setValue("id", musicObject.getString("id"));
							music.setValue("localLrcUrl", musicObject.getString("localLrcUrl"));
							music.setValue("accomentUrl", musicObject.getString("accomentUrl"));
							music.setValue("musicFormat", musicObject.getString("musicFormat"));
							music.setValue("musicId", musicObject.getString("musicId"));
							music.setValue("musicName", musicObject.getString("musicName"));
							music.setValue("musicSize", musicObject.getString("musicSize"));
							music.setValue("musicUrl", musicObject.getString("musicUrl"));
							JSONArray singersArray = musicObject.getJSONArray("singerList");
							for (int j = 0; j < singersArray.length(); j++) {
								JSONObject singerObject = singersArray.getJSONObject(j);
								SingerInfo singer = new SingerInfo();
								singer.setValue("singerHead", singerObject.getString("singerHead"));
								singer.setValue("singerId", singerObject.getString("singerId"));
								singer.setValue("singerName", singerObject.getString("singerName"));
								music.singers.add(singer);
							}
							parsed.add(music);	// 将点歌列表放入集合
						}
						musicList = parsed;
					} catch (Exception e) {
						e.printStackTrace();
						musicList = parsed;
						return;
					}
					break;
				}
				
				case 3: {
					// Records the port without notifying listeners.
					udpPort = object.getInt("udpPort");
					return;
				}
				default: {
					return;
				}
			}
		} catch (Exception e) {
			return;
		}
		
		// 当获取完点歌列表，通知调用的组件出来点歌列表信息
		try {
			// If one listener throws, the loop ends and any later listeners miss this update.
			for (ReadyCheck listener : listeners) {
				if (listener != null) {
					listener.isReady();
				}
			}
		} catch (Exception e) {
			
		}
	}

	private String buildResourceCommand(String resource) {
		String ret = null;
		try {
			JSONObject object = new JSONObject();
			// Command for action 24, carrying the resource string under "res".
			object.put("action", 24);
			object.put("res", resource);
			ret = object.toString();
		} catch (Exception e) {
			
		}
		return ret;
	}

	// 保证Handler不为null
	private boolean waitForHandler() {
		// ++counter < 1000 allows at most 999 sleeps of 20 ms, so callers give up after about 20 s
		// if run() has not created the handler.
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
	 * Runs on the looper thread. Any previous socket is closed first. On failure the song list is
	 * emptied and tvConnected is cleared.
	 */
	final boolean connect() {
		try {
			close();
			Socket newSocket = new Socket();
			// A null host throws here and takes the failure path below.
			newSocket.connect(new InetSocketAddress(host.trim(), port));
			socket = newSocket;
			input = socket.getInputStream();
			output = socket.getOutputStream();
			// tvConnected is true only while connected; close() and a failed connect reset it.
			ActivityGeBa.tvConnected = true;
			connected = true;
			return true;
		} catch (Exception e) {
			// Because connected starts true, the first failure shows the toast and then sets
			// connected false. Retries every 3 s then stay silent until a connect succeeds and
			// sets it true again.
			if (connected) {
				Toast.makeText(context, context.getString(R.string.connect_TV_error), Toast.LENGTH_SHORT).show();
			}
			close();
			ActivityGeBa.tvConnected = false;
			connected = false;
			// A fresh empty list means getMusicList shows nothing while disconnected.
			musicList = new ArrayList<MusicDetail>();
			return false;
		}
	}

	/**
	 * Each resource is closed in its own try, so one failing close does not leave the others open.
	 * The fields are nulled so writeRaw fails until the next connect.
	 */
	final boolean close() {
		boolean ret = false;
		try {
			if (input != null) {
				try {
					input.close();
				} catch (Exception e) {
					
				}
				input = null;
			}
			if (output != null) {
				try {
					output.close();
				} catch (Exception e) {
					
				}
				output = null;
			}
			if (socket != null) {
				try {
					socket.close();
				} catch (Exception e) {
					
				}
				socket = null;
			}
			// Cleared here, so every connect() attempt passes through a false state first.
			ActivityGeBa.tvConnected = false;
			ret = true;
		} catch (Exception e) {
			
		}
		return ret;
	}

	/**
	 * These fixed commands end in a newline; the JSONObject-built ones do not.
	 */
	final String buildPlatformCommand() {
		return "{\"action\":1,\"platform\":\"android\"}\n";
	}

	final String buildMusicListCommand() {
		return "{\"action\":11}\n";
	}

	/**
	 * 构造命令 {"action":7}
	 */
	private String buildSkipCommand() {
		return "{\"action\":7}\n";
	}

	private String buildVolumeDownCommand() {
		String ret = null;
		try {
			JSONObject object = new JSONObject();
			object.put("action", 12);
			// Volume changes are relative steps: -1 here and +1 in buildVolumeUpCommand, both
			// under action 12.
			object.put("volume", -1);
			ret = object.toString();
		} catch (Exception e) {
			
		}
		return ret;
	}

	private String buildVolumeUpCommand() {
		String ret = null;
		try {
			JSONObject object = new JSONObject();
			object.put("action", 12);
			object.put("volume", 1);
			ret = object.toString();
		} catch (Exception e) {
			
		}
		return ret;
	}

	private String buildPauseCommand() {
		String ret = null;
		try {
			JSONObject object = new JSONObject();
			object.put("action", 13);
			// Pause and resume share action 13: ctrl 1 here and ctrl 0 in buildResumeCommand.
			object.put("ctrl", 1);
			ret = object.toString();
		} catch (Exception e) {
			
		}
		return ret;
	}

	private String buildStopPlayCommand() {
		String ret = null;
		try {
			JSONObject object = new JSONObject();
			object.put("action", 23);
			ret = object.toString();
		} catch (Exception e) {
			
		}
		return ret;
	}

	private String buildNextCommand() {
		String ret = null;
		try {
			JSONObject object = new JSONObject();
			object.put("action", 22);
			ret = object.toString();
		} catch (Exception e) {
			
		}
		return ret;
	}

	private String buildResumeCommand() {
		String ret = null;
		try {
			JSONObject object = new JSONObject();
			object.put("action", 13);
			object.put("ctrl", 0);
			ret = object.toString();
		} catch (Exception e) {
			
		}
		return ret;
	}

	public void disconnect() {
		// Closes on the caller's thread rather than through the handler, and leaves any pending
		// MSG_CONNECT retry queued.
		close();
	}

	public void addListener(ReadyCheck listener) {
		try {
			listeners.add(listener);
		} catch (Exception e) {
			
		}
	}

	public boolean sendResource(String resource) {
		String command = buildResourceCommand(resource);
		if (command == null || command.length() == 0) {
			return false;
		}
		return sendCommand(command);
	}

	/**
	 * 连接host和port指定的ip
	 */
	public boolean connectTo(String host, int port) {
		// host and port are stored before posting so that connect() on the looper reads the new
		// values. removeMessages drops a queued or delayed retry, leaving exactly one connect
		// pending.
		this.host = host;
		this.port = port;
		if (!waitForHandler()) {
			return false;
		} else {
			handler.removeMessages(MSG_CONNECT);
			handler.sendEmptyMessage(MSG_CONNECT);
			return true;
		}
	}

	/**
	 * 构造命令 {"action":5, "id":xx, "singer":xx, "song":yy}
	 */
	public boolean sendRemoveSong(String id, String singer, String songName) {
		String command = buildRemoveSongCommand(id, singer, songName);
		if (command == null || command.length() == 0) {
			return false;
		}
		return sendCommand(command);
	}

	/**
	 * 构造命令 {"action":4, "id":xx, "singer":xx, "song":xx, "originalUrl":xx,
	 * "accompaniment":xx, "lyricsUrl":xx, "mvUrl":xx}
	 */
	public boolean sendAddSong(String id, String singer, String songName,
			String songUrl, String accompanimentUrl, String lyricsUrl,
			String mvUrl) {
		String command = buildAddSongCommand(id, singer, songName,
				songUrl, accompanimentUrl, lyricsUrl, mvUrl);
		if (command == null || command.length() == 0) {
			return false;
		}
		return sendCommand(command);
	}

	/**
	 * 移除监听
	 */
	public void removeListener(ReadyCheck listener) {
		try {
			listeners.remove(listener);
		} catch (Exception e) {
			
		}
	}

	public boolean sendSkip() {
		String command = buildSkipCommand();
		if (command == null || command.length() == 0) {
			return false;
		}
		return sendCommand(command);
	}

	/**
	 * 发送指令，具体指令类型见上
	 */
	public boolean sendCommand(String command) {
		// true means the message was queued, not that it was written; write failures are not
		// reported back.
		if (!waitForHandler()) {
			return false;
		} else {
			Message msg = new Message();
			msg.what = MSG_SEND;
			msg.obj = command;
			handler.sendMessage(msg);
			return true;
		}
	}

	public boolean sendToTop(String id, String singer, String songName) {
		String command = buildToTopCommand(id, singer, songName);
		if (command == null || command.length() == 0) {
			return false;
		}
		return sendCommand(command);
	}

	public boolean sendVolumeDown() {
		String command = buildVolumeDownCommand();
		if (command == null || command.length() == 0) {
			return false;
		}
		return sendCommand(command);
	}

	public boolean sendVolumeUp() {
		String command = buildVolumeUpCommand();
		if (command == null || command.length() == 0) {
			return false;
		}
		return sendCommand(command);
	}

	public boolean sendPause() {
		String command = buildPauseCommand();
		if (command == null || command.length() == 0) {
			return false;
		}
		return sendCommand(command);
	}

	public boolean sendResume() {
		String command = buildResumeCommand();
		if (command == null || command.length() == 0) {
			return false;
		}
		return sendCommand(command);
	}

	public boolean sendNext() {
		String command = buildNextCommand();
		if (command == null || command.length() == 0) {
			return false;
		}
		return sendCommand(command);
	}

	public boolean sendStopPlay() {
		String command = buildStopPlayCommand();
		if (command == null || command.length() == 0) {
			return false;
		}
		return sendCommand(command);
	}

	public int getUdpPort() {
		return udpPort;
	}

	public String getHost() {
		return host;
	}

	/**
	 * Returns the current list; each new one from handleResponse replaces it whole.
	 */
	public List<MusicDetail> getMusicList() {
		return musicList;
	}

	@Override
	public void run() { // 在本线程上运行Looper，处理连接和发送消息
		while (running) {
			Looper.prepare();
			// The handler is built inside run() so that it binds to this thread's Looper.
			handler = new TvCommandHandler(this);
			Looper.loop();
		}
		close();
	}
}
