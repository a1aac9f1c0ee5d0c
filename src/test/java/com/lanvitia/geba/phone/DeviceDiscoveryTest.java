/*
 * Drives DeviceDiscoveryThread with UDP packets from a loopback socket and records each listener
 * call in events as "+name host" or "-name". The main looper's clock is then advanced so a box
 * that keeps announcing stays while a silent one is dropped after its timeout.
 */
package com.lanvitia.geba.phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Boxes found on UDP 18101: each new one is told once, a repeat refreshes it, and 30 s of silence drop it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDiscoveryTest {

	private final List<String> events = new ArrayList<String>();

	private static void announce(DatagramSocket socket, String text) {
		byte[] data = text.getBytes(StandardCharsets.UTF_8);
		try {
			// A send failure fails the test rather than being ignored.
			socket.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), 18101));
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void boxesAreAddedOnceRefreshedAndExpired() throws Exception {
		DeviceDiscoveryThread discovery = new DeviceDiscoveryThread();
		discovery.setListener(new CommandCallback() {
			@Override
			public void onDeviceFound(String name, String host) {
				events.add("+" + name + " " + host);
			}

			@Override
			public void onDeviceLost(String name, String host) {
				events.add("-" + name);
			}
		});
		discovery.startDiscovery();
		try (DatagramSocket box = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
			// Packets that arrive before the listener is ready are lost, so the announcements
			// repeat on every poll; repeats of a known box add no events.
			AppTest.waitFor("both boxes", () -> {
				// The first name ends in a space, which the found event shows trimmed.
				announce(box, "geba_discovery: 客厅 ");
				// A packet without the geba_discovery: prefix adds no box, so two found events are
				// all that are expected.
				announce(box, "hello");
				announce(box, "geba_discovery: 卧室");
				return events.size() >= 2;
			});
			// letRun gives the receiving thread real time to handle packets before the looper
			// clock jumps 20 s.
			AppTest.letRun(300);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
			announce(box, "geba_discovery: 客厅");
			AppTest.letRun(300);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
			// 35 s after the first round, the second box has been silent past 30 s and is dropped,
			// while the first was refreshed at 20 s and has been silent only 15 s.
			assertEquals("[+客厅 127.0.0.1, +卧室 127.0.0.1, -卧室]", events.toString());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
			// Another 20 s leaves the first box silent for 35 s, so its loss is the fourth event.
			assertEquals("-客厅", events.get(3));
		} finally {
			discovery.stopDiscovery();
		}
	}
}
