/*
 * Base class for the Robolectric tests. @Before starts the StandIns services, and @After stops the
 * app's TV client threads, clears static state and stops the services. Between them, the static
 * helpers drive the screens. follow turns each started intent into a set-up activity and keeps its
 * controller for destroy. waitFor and letRun advance the main looper along with real time, so
 * background threads and main-thread messages both progress. The dialog, list and scanner helpers
 * wait for, and act on, what the app shows.
 */
package com.lanvitia.geba.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;

/**
 * The host's part that the tests share: the stand-ins of stubs/ run for each test, the app runs in
 * Robolectric from its launcher, and its threads and singletons are stopped after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	private static final Map<Activity, ActivityController<?>> controllers = new HashMap<Activity, ActivityController<?>>();

	@Before
	public void startStandIns() throws Exception {
		StandIns.start();
	}

	@After
	public void stopAppAndStandIns() throws Exception {
		// Taking the singleton out makes the next test's getInstance start from nothing. A client
		// is stopped only if one exists, so none is created here.
		TvCommandClient client = (TvCommandClient) takeInstance(TvCommandClient.class);
		if (client != null) {
			// The flag goes false first, then the socket and the handler's looper are stopped, so
			// the client's threads do not carry into the next test.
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
		// historySongs is static and would otherwise carry one test's songs into the next.
		ActivityGeBa.historySongs.clear();
		controllers.clear();
		StandIns.stop();
	}

	/**
	 * Reads the private static "instance" field by reflection and sets it to null. The field name
	 * must match the class, or getDeclaredField throws NoSuchFieldException.
	 */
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
		// Up to 300 rounds of 50 ms, about 15 seconds, before failing. done is checked before each
		// round, so a condition that already holds costs no wait.
		for (int i = 0; !done.getAsBoolean(); i++) {
			if (i == 300) {
				fail("timed out waiting for " + what);
			}
			letRun(50);
		}
	}

	/**
	 * Lets the app run for a while, its clock and main looper going with real time.
	 */
	static void letRun(long millis) {
		// idleFor advances the main looper's clock and runs the messages due by then, so delayed
		// posts such as a 20 ms refresh fire. The sleep gives the app's own threads real time
		// meanwhile.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** Waits until from starts an activity, and returns its intent. */
	static Intent started(Activity from) {
		Intent[] next = new Intent[1];
		// getNextStartedActivity consumes the intent, so it is kept in the array as it is read;
		// each started intent is returned only once.
		waitFor("an activity started by " + from, () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	/**
	 * Waits until from starts an activity, then creates, starts and shows that one.
	 */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T follow(Activity from) throws Exception {
		Intent next = started(from);
		// The intent's component decides the class. The cast is unchecked, so a caller expecting a
		// different type fails at its assignment.
		Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
		// setup takes the activity through create, start, postCreate, resume and visible.
		ActivityController<T> controller = Robolectric.buildActivity(type, next).setup();
		controllers.put(controller.get(), controller);
		return controller.get();
	}

	/** Ends an activity that follow showed, as Android does when it goes away. */
	static void destroy(Activity activity) {
		// Only activities built by follow are in the map; any other activity gets null here and a
		// NullPointerException.
		controllers.remove(activity).pause().stop().destroy();
	}

	/** The screens that the TV client tells of queue changes. */
	static List<?> tvListeners() throws Exception {
		Field field = TvCommandClient.class.getDeclaredField("listeners");
		field.setAccessible(true);
		// The private field is read by reflection, so its name must match the one in
		// TvCommandClient.
		return (List<?>) field.get(TvCommandClient.getInstance(RuntimeEnvironment.getApplication()));
	}

	/** Waits for the resource dialog, the last one shown. */
	static ResourceSelectDialog resourceDialog() {
		ResourceSelectDialog[] found = new ResourceSelectDialog[1];
		waitFor("the resource dialog", () -> {
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				// The loop keeps the last ResourceSelectDialog in the shown list, so a newer one
				// wins over an earlier one.
				found[0] = dialog instanceof ResourceSelectDialog ? (ResourceSelectDialog) dialog : found[0];
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Waits for a shown alert dialog whose message starts with the given text. */
	static AlertDialog alertDialog(String message) {
		// Only the latest alert dialog is examined. It must be showing, and its message must start
		// with the text; an older matching dialog is never found.
		waitFor("a dialog saying " + message, () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith(message));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Clicks a row of the list, as a tap on it does. */
	static void clickRow(ListView list, int position) {
		// getChildAt counts only visible rows, so the position is made relative to the first
		// visible one. Row 12 with row 10 first on screen is child 2.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
				list.getItemIdAtPosition(position));
	}

	/**
	 * Shows the list's last row, its foot view, and reports a scroll there as the list does: a touch,
	 * a fling, and rest.
	 */
	private static void scrollAtEnd(ListView list, OnScrollListener listener) {
		list.setSelection(list.getCount() - 1);
		// setSelection takes effect on a later layout, so this waits until the last row is on
		// screen before any scroll is reported.
		waitFor("the list's end", () -> list.getLastVisiblePosition() == list.getCount() - 1);
		listener.onScrollStateChanged(list, OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		listener.onScrollStateChanged(list, OnScrollListener.SCROLL_STATE_FLING);
		// The listener is called directly with the states of a real fling, ending at rest.
		listener.onScrollStateChanged(list, OnScrollListener.SCROLL_STATE_IDLE);
	}

	/**
	 * Scrolls to the end of a list of two pages: the second page comes once, the foot view says it
	 * was the last, and a further scroll there asks the music service for no third page.
	 */
	static void pageToTheEnd(ListView list, OnScrollListener screen, TextView footText, BooleanSupplier secondPage,
			String request) {
		// The first scroll at the end should bring the second page. The second scroll, after the
		// last-page footer shows, must not send another request.
		scrollAtEnd(list, screen);
		waitFor("the second page", secondPage);
		waitFor("the last-page footer", () -> footText.getText().toString().equals(list.getContext().getString(R.string.last_page)));
		scrollAtEnd(list, screen);
		// Gives any request that would go out time to reach the music service before the count is
		// read.
		letRun(300);
		// Two requests: one for the first page and one for the second.
		assertEquals(2, StandIns.musicService.requests(request));
	}

	/** Opens the hot songs and demands the songs of the given rows, as the queue tests need. */
	static void demandHotSongs(ActivityGeBa home, int... rows) throws Exception {
		clickRow((ListView) home.findViewById(R.id.listView_geba), 0);
		ActivityHot hot = follow(home);
		// getChildAt holds only laid-out rows, so the rows passed in must be among the visible
		// children.
		waitFor("the hot songs", () -> hot.hotListView.getChildCount() > 3);
		for (int row : rows) {
			((HotViewHolder) hot.hotListView.getChildAt(row).getTag()).demandButton.performClick();
		}
		// Counts all songs on the TV box, so it assumes the queue held none before these demands.
		waitFor("the songs on the TV", () -> StandIns.tvBox.songNames().size() == rows.length);
	}

	/** Hands the result that child finished with to the activity that started it for one. */
	static void returnResult(Activity parent, Activity child) {
		// The child's own start intent identifies which request the result answers; its result
		// code and data go to parent as if the child had finished.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** Types host:port into the scanner stand-in and confirms it. */
	static void scan(CaptureActivity scanner, String code) {
		// Depends on the scanner form's layout: the first child is the text field and the second
		// is the confirm button.
		ViewGroup form = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(0)).setText(code);
		form.getChildAt(1).performClick();
	}

	/** Whether the connection icon of the button shows "connected". */
	static boolean showsConnected(Button button) {
		// Index 0 is the left compound drawable, whose resource id is compared with the connected
		// icon.
		return shadowOf(button.getCompoundDrawables()[0]).getCreatedFromResId() == R.drawable.btn_tv_connected_bg;
	}

	/** Starts the app at its launcher and follows it to the home screen. */
	static ActivityGeBa launch() throws Exception {
		// setupActivity creates the launcher screen, and follow then waits for it to start the
		// home screen.
		return follow(Robolectric.setupActivity(ActivityLogo.class));
	}

	/** Launches with the TV's address saved, closes the resource dialog and waits for the TV. */
	static ActivityGeBa connectedHome() throws Exception {
		// Saving the TV's address in the "Infos" preferences before launch lets the app connect on
		// start without the scanner.
		RuntimeEnvironment.getApplication().getSharedPreferences("Infos", 0).edit()
				.putString("ip_address", "127.0.0.1").putInt("tcp_port", 18899).commit();
		ActivityGeBa home = launch();
		resourceDialog().dismiss();
		// Waits until home is marked connected and the client reports a UDP port above zero.
		waitFor("the TV's replies", () -> ActivityGeBa.tvConnected && TvCommandClient.getInstance(home).getUdpPort() > 0);
		return home;
	}
}
