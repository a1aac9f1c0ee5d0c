package com.lanvitia.geba.phone;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part that the tests share: the app runs in Robolectric from its launcher, and its
 * threads and singletons are stopped after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@After
	public void stopApp() throws Exception {
		TvCommandClient client = (TvCommandClient) takeInstance(TvCommandClient.class);
		if (client != null) {
			client.running = false;
			client.disconnect();
			client.handler.getLooper().quit();
		}
		TvConnectionThread power = (TvConnectionThread) takeInstance(TvConnectionThread.class);
		if (power != null) {
			power.running = false;
			power.closeSocket();
			power.handler.getLooper().quit();
		}
		ActivityGeBa.historySongs.clear();
	}

	private static Object takeInstance(Class<?> type) throws Exception {
		Field field = type.getDeclaredField("instance");
		field.setAccessible(true);
		Object instance = field.get(null);
		field.set(null, null);
		return instance;
	}

	/**
	 * Lets the app run, its clock and main looper going with real time, until done holds.
	 */
	static void waitFor(String what, BooleanSupplier done) {
		for (int i = 0; !done.getAsBoolean(); i++) {
			if (i == 300) {
				fail("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Waits until from starts an activity, then creates, starts and shows that one.
	 */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T follow(Activity from) throws Exception {
		Intent[] next = new Intent[1];
		waitFor("an activity started by " + from, () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		Class<T> type = (Class<T>) Class.forName(next[0].getComponent().getClassName());
		return Robolectric.buildActivity(type, next[0]).setup().get();
	}

	/** Starts the app at its launcher and follows it to the home screen. */
	static ActivityGeBa launch() throws Exception {
		return follow(Robolectric.setupActivity(ActivityLogo.class));
	}

}
