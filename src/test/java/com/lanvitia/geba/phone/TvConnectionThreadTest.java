package com.lanvitia.geba.phone;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The power port's answers: ret 1 starts and ret 0 stops; the other answers report failure. */
public class TvConnectionThreadTest extends AppTest {

	@Test
	public void failedAnswersAreToldAndOthersIgnored() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		TvConnectionThread power = TvConnectionThread.getInstance(app);
		waitFor("the power thread's looper", () -> power.handler != null);
		power.handleResponse("{\"action\":20,\"ret\":0}");
		waitFor("the start failure", () -> ShadowToast.showedToast(app.getString(R.string.tv_started_failed)));
		power.handleResponse("{\"action\":21,\"ret\":1}");
		waitFor("the stop failure", () -> ShadowToast.showedToast(app.getString(R.string.tv_stoped_failed)));
		power.handleResponse("{\"action\":20,\"ret\":2}");
		power.handleResponse("{\"action\":21}");
		power.handleResponse("garbage");
		letRun(200);
		assertEquals(2, ShadowToast.shownToastCount());
	}
}
