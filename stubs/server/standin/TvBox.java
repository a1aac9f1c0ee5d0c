/*
 * Stand-in for the karaoke TV box, a device that can't be had here. It listens on the loopback
 * address only and keeps a real song queue whose first song is the one playing:
 * - TCP 18899 takes the phone's commands (JSON objects back to back) and prints each one. 4 adds a
 *   song, 5 removes one, 6 moves one next after the playing song, 7 and 22 skip the playing song;
 *   after each change every connected phone gets the queue as an action 9 frame
 *   ("<byte length>#<json>"), and 11 sends it to the asking phone. 1 is answered with action 3 and
 *   the UDP port where the microphone audio is counted. 24 sets the resource that later added songs
 *   carry as their format; 12 volume, 13 pause and 23 stop are printed only.
 * - TCP 51708 answers {"action":20} (start) with {"action":20,"ret":1} and {"action":21} (stop)
 *   with {"action":21,"ret":0}.
 * - UDP: "geba_discovery: <name>" goes to port 18101 every two seconds.
 */
package standin;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.concurrent.CopyOnWriteArrayList;

public class TvBox {

	public static final String NAME = "客厅KTV";

	private final InetAddress loopback = InetAddress.getLoopbackAddress();
	private final List<Map<String, String>> queue = new ArrayList<Map<String, String>>();
	private final List<OutputStream> phones = new CopyOnWriteArrayList<OutputStream>();
	private final List<String> commands = new CopyOnWriteArrayList<String>();
	private final List<Socket> connections = new CopyOnWriteArrayList<Socket>();
	private ServerSocket commandPort;
	private ServerSocket powerPort;
	private DatagramSocket audioPort;
	private DatagramSocket announcer;
	private volatile boolean running;
	private volatile long audioBytes;
	private String resource = "mp3";

	public void start() throws IOException {
		commandPort = new ServerSocket(18899, 50, loopback);
		powerPort = new ServerSocket(51708, 50, loopback);
		audioPort = new DatagramSocket(0, loopback);
		announcer = new DatagramSocket(0, loopback);
		running = true;
		thread("commands", () -> accept(commandPort, true));
		thread("power", () -> accept(powerPort, false));
		thread("audio", this::countAudio);
		thread("announce", this::announce);
		System.out.println("[TV box] " + NAME + " on TCP 18899 and 51708, audio on UDP " + audioPort.getLocalPort());
	}

	public void stop() throws IOException {
		running = false;
		commandPort.close();
		powerPort.close();
		audioPort.close();
		announcer.close();
		for (Socket phone : connections) {
			phone.close();
		}
	}

	/** Every command the phones sent, as received. */
	public List<String> commands() {
		return commands;
	}

	public long audioBytes() {
		return audioBytes;
	}

	/** The names of the queued songs, the playing one first. */
	public synchronized List<String> songNames() {
		List<String> names = new ArrayList<String>();
		for (Map<String, String> song : queue) {
			names.add(song.get("song"));
		}
		return names;
	}

	private void thread(String name, Runnable body) {
		Thread thread = new Thread(body, "TV box " + name);
		thread.setDaemon(true);
		thread.start();
	}

	private void accept(ServerSocket server, boolean commandChannel) {
		while (running) {
			try {
				Socket phone = server.accept();
				if (!running) {
					phone.close(); // came in while stop() closed the port
					continue;
				}
				connections.add(phone);
				thread("phone", () -> serve(phone, commandChannel));
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	private void serve(Socket phone, boolean commandChannel) {
		try (Socket socket = phone) {
			InputStreamReader in = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8);
			OutputStream out = socket.getOutputStream();
			if (commandChannel) {
				phones.add(out);
			}
			for (String text = Json.nextObject(in); text != null; text = Json.nextObject(in)) {
				System.out.println("[TV box] " + (commandChannel ? "" : "power ") + "command " + text);
				commands.add(text);
				String reply = commandChannel ? execute(Json.parse(text), out) : power(Json.parse(text));
				if (reply != null) {
					send(out, reply, commandChannel);
				}
			}
			phones.remove(out);
		} catch (IOException e) {
			System.out.println("[TV box] phone gone: " + e.getMessage());
		}
		connections.remove(phone);
	}

	private String power(Map<String, String> command) {
		if ("20".equals(command.get("action"))) {
			System.out.println("[TV box] switched on");
			return "{\"action\":20,\"ret\":1}\n";
		} else if ("21".equals(command.get("action"))) {
			System.out.println("[TV box] switched off");
			return "{\"action\":21,\"ret\":0}\n";
		}
		return null;
	}

	/** Carries out one command; returns the reply for the sending phone alone, if any. */
	private synchronized String execute(Map<String, String> command, OutputStream phone) {
		switch (command.get("action")) {
		case "1":
			return "{\"action\":3,\"udpPort\":" + audioPort.getLocalPort() + "}";
		case "4":
			command.put("format", resource);
			queue.add(command);
			break;
		case "5":
			int removed = find(command.get("id"));
			if (removed >= 0) {
				queue.remove(removed);
			}
			break;
		case "6":
			int index = find(command.get("id"));
			if (index > 1) {
				queue.add(1, queue.remove(index));
			}
			break;
		case "7":
		case "22":
			if (!queue.isEmpty()) {
				queue.remove(0);
			}
			break;
		case "11":
			return queueFrame();
		case "24":
			resource = command.get("res");
			return null;
		default:
			return null;
		}
		String frame = queueFrame();
		for (OutputStream other : phones) {
			if (other != phone) {
				send(other, frame, true);
			}
		}
		return frame;
	}

	private int find(String id) {
		for (int i = 0; i < queue.size(); i++) {
			if (queue.get(i).get("id").equals(id)) {
				return i;
			}
		}
		return -1;
	}

	private String queueFrame() {
		StringJoiner list = new StringJoiner(",");
		for (Map<String, String> song : queue) {
			StringJoiner singers = new StringJoiner(",");
			for (String singer : song.get("singer").split("&&")) {
				singers.add(Json.object("singerHead", "", "singerId", "", "singerName", singer));
			}
			String fields = Json.object("id", song.get("id"), "localLrcUrl", song.get("lyricsUrl"), "accomentUrl",
					song.get("accompaniment"), "musicFormat", song.get("format"), "musicId", song.get("id"),
					"musicName", song.get("song"), "musicSize", "0", "musicUrl", song.get("originalUrl"));
			list.add(fields.substring(0, fields.length() - 1) + ",\"singerList\":[" + singers + "]}");
		}
		return "{\"action\":9,\"musicList\":[" + list + "]}";
	}

	private void send(OutputStream out, String json, boolean framed) {
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		try {
			synchronized (out) {
				if (framed) {
					out.write((body.length + "#").getBytes(StandardCharsets.US_ASCII));
				}
				out.write(body);
				out.flush();
			}
		} catch (IOException e) {
			phones.remove(out);
		}
	}

	private void countAudio() {
		byte[] buffer = new byte[65536];
		long printed = 0;
		while (running) {
			try {
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				audioPort.receive(packet);
				audioBytes += packet.getLength();
				if (audioBytes - printed >= 88200) {
					printed = audioBytes;
					System.out.println("[TV box] microphone audio received: " + audioBytes + " bytes");
				}
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	private void announce() {
		byte[] text = ("geba_discovery: " + NAME).getBytes(StandardCharsets.UTF_8);
		while (running) {
			try {
				announcer.send(new DatagramPacket(text, text.length, loopback, 18101));
				Thread.sleep(2000);
			} catch (IOException | InterruptedException e) {
				// closed by stop()
			}
		}
	}
}
