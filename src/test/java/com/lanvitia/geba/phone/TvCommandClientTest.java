package com.lanvitia.geba.phone;

import static org.junit.Assert.assertEquals;

import com.lanvitia.ktv.MusicDetail;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The command channel's frames ("<length>#<json>") and what actions 9 and 3 leave behind. */
public class TvCommandClientTest extends AppTest {

	private int notified;

	private static String song(String id, String name, String singers) {
		return "{\"id\":\"" + id + "\",\"localLrcUrl\":\"l\",\"accomentUrl\":\"a\",\"musicFormat\":\"mp3\",\"musicId\":\"" + id
				+ "\",\"musicName\":\"" + name + "\",\"musicSize\":\"0\",\"musicUrl\":\"u\",\"singerList\":[" + singers + "]}";
	}

	private static String singer(String name) {
		return "{\"singerHead\":\"\",\"singerId\":\"\",\"singerName\":\"" + name + "\"}";
	}

	private static void send(OutputStream out, String text) throws Exception {
		out.write(text.getBytes(StandardCharsets.UTF_8));
		out.flush();
	}

	private static String frame(String json) {
		return json.getBytes(StandardCharsets.UTF_8).length + "#" + json;
	}

	@Test
	public void framesFillTheQueueAndThePortAndBrokenOnesAreDropped() throws Exception {
		TvCommandClient client = TvCommandClient.getInstance(RuntimeEnvironment.getApplication());
		client.addListener(() -> ++notified > 0);
		try (ServerSocket box = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			client.connectTo("127.0.0.1", box.getLocalPort());
			Socket phone = box.accept();
			OutputStream out = phone.getOutputStream();

			send(out, "x1y" + frame("{\"action\":3,\"udpPort\":4321}") + "0#");
			String list = frame("{\"action\":9,\"musicList\":[" + song("7", "歌一", singer("甲") + "," + singer("乙")) + ","
					+ song("8", "歌二", singer("丙")) + "]}");
			send(out, list.substring(0, 30));
			letRun(100);
			send(out, list.substring(30));
			waitFor("the queue", () -> client.getMusicList().size() == 2);
			List<MusicDetail> queue = client.getMusicList();
			assertEquals(4321, client.getUdpPort());
			assertEquals("歌一", queue.get(0).getMusicName());
			assertEquals("乙", queue.get(0).singers.get(1).getSingerName());
			assertEquals("8", queue.get(1).getMusicId());
			waitFor("the listener", () -> notified == 1);

			send(out, frame("{\"action\":5}") + frame("not json") + frame("{\"action\":9,\"musicList\":["
					+ song("9", "歌三", singer("丁")) + ",{\"id\":\"10\"}]}"));
			waitFor("the broken list", () -> client.getMusicList().size() == 1);
			assertEquals("歌三", client.getMusicList().get(0).getMusicName());
			letRun(200);
			assertEquals(1, notified);
			phone.close();
		}
	}
}
