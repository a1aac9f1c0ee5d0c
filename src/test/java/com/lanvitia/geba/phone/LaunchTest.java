/*
 * Launches the app through the logo screen and checks the home list and the model list kept in
 * MusicApiUrls, both when StandIns.musicService answers and when it has been stopped.
 */
package com.lanvitia.geba.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

/** The launcher loads the supported MTV models, then opens the home screen. */
public class LaunchTest extends AppTest {

	@Test
	public void logoLoadsModelsAndOpensHomeWithItsSevenRows() throws Exception {
		ActivityGeBa home = launch();
		assertEquals(7, ((ListView) home.findViewById(R.id.listView_geba)).getAdapter().getCount());
		// The models keep their c: or m: prefixes and the order the service gives.
		assertEquals("c:海信", MusicApiUrls.getSupportedTypes().get(0));
		assertEquals("m:LED32K30", MusicApiUrls.getSupportedTypes().get(1));
		// No toast means the service was reached.
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void withoutTheServiceItToastsAndStillOpensHome() throws Exception {
		StandIns.musicService.stop();
		// Clearing the list first shows the failed launch leaves it unset rather than keeping an
		// earlier one.
		MusicApiUrls.setSupportedTypes(null);
		launch();
		assertTrue(ShadowToast.showedToast(
				org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.cannot_connect_to_server)));
		assertNull(MusicApiUrls.getSupportedTypes());
	}
}
