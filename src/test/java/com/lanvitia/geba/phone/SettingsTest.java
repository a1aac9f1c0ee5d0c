/*
 * Starts without a TV by declining the connect prompt, then drives the settings screen: picking
 * the box found on the network, scanning a bad and a good address, switching the TV on and off,
 * and sending the volume and playback commands. Each TV action is checked by waiting for its
 * command in the log of StandIns.tvBox or for its success toast. Last, the network is removed and
 * settings opened again, which offers the system wireless settings.
 */
package com.lanvitia.geba.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

/** Settings pick the TV found on the network, scan, switch it on and off, and control it. */
public class SettingsTest extends AppTest {

	private static String text(ActivitySetting setting, int id) {
		return ((TextView) setting.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks a button and waits until that exact JSON command reaches the TV box; the command text
	 * also labels the wait.
	 */
	private static void sent(ActivitySetting setting, int button, String command) {
		setting.findViewById(button).performClick();
		waitFor(command, () -> StandIns.tvBox.commands().contains(command));
	}

	@Test
	public void settingsConnectSwitchAndControlTheTv() throws Exception {
		ActivityGeBa home = launch();
		resourceDialog().dismiss();
		// The negative button leaves the app unconnected, so settings shows the address
		// placeholder below.
		alertDialog(home.getString(R.string.connect_prompt)).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		home.findViewById(R.id.btn_setting).performClick();
		ActivitySetting setting = follow(home);
		assertEquals(setting.getString(R.string.tv_address), text(setting, R.id.txtvew_addressSetting));
		// About shows the version in brackets after its label.
		assertEquals(setting.getString(R.string.about_us) + " (v1.0)", text(setting, R.id.text_aboutUs));

		setting.findViewById(R.id.rlayout_targetAddress).performClick();
		ActivityTarget target = follow(setting);
		// The list fills once discovery hears the box.
		waitFor("the TV box found", () -> target.getListAdapter().getCount() == 1);
		// The row text pads the name and the bracketed address with four spaces each.
		assertEquals("    客厅KTV    [127.0.0.1]", target.getListAdapter().getItem(0).toString());
		shadowOf(target.getListView()).performItemClick(0);
		// Choosing the row returns its result to settings, which connects and shows the name and
		// address.
		returnResult(setting, target);
		destroy(target);
		waitFor("the connection", () -> ActivityGeBa.tvConnected && text(setting, R.id.txtvew_nameSetting).equals("客厅KTV"));
		assertEquals("127.0.0.1", text(setting, R.id.txtvew_addressSetting));

		setting.findViewById(R.id.rlayout_searchAddress).performClick();
		CaptureActivity scanner = follow(setting);
		scan(scanner, "tv-box");
		// Text without host:port is refused: the scanner stays open and a toast names the expected
		// form.
		assertFalse(scanner.isFinishing());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("host:port"));
		// A valid address closes the scanner and returns its result to settings.
		scan(scanner, "127.0.0.1:18899");
		returnResult(setting, scanner);

		setting.findViewById(R.id.btn_startTV).performClick();
		waitFor("the TV switched on", () -> ShadowToast.showedToast(setting.getString(R.string.tv_started_success)));
		setting.findViewById(R.id.btn_stopTV).performClick();
		waitFor("the TV switched off", () -> ShadowToast.showedToast(setting.getString(R.string.tv_stoped_success)));
		// Each pair of buttons differs only in its value: volume 1 and -1, ctrl 1 and 0.
		sent(setting, R.id.btn_addSound, "{\"action\":12,\"volume\":1}");
		sent(setting, R.id.btn_reduceSound, "{\"action\":12,\"volume\":-1}");
		sent(setting, R.id.btn_broadcast, "{\"action\":13,\"ctrl\":1}");
		sent(setting, R.id.btn_suspend, "{\"action\":13,\"ctrl\":0}");
		sent(setting, R.id.btn_audio, "{\"action\":23}");
		sent(setting, R.id.btn_original, "{\"action\":22}");

		setting.findViewById(R.id.rlayout_aboutUs).performClick();
		// The about and microphone rows are checked only by the intents they start.
		assertEquals(ActivityAbout.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
		setting.findViewById(R.id.rlayout_mike).performClick();
		assertEquals(ActivityMike.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());

		ConnectivityManager network = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes settings find no connection when it opens.
		shadowOf(network).setActiveNetworkInfo(null);
		home.findViewById(R.id.btn_setting).performClick();
		ActivitySetting offline = follow(home);
		alertDialog(offline.getString(R.string.nonet_message)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The positive button starts the system wireless settings.
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, started(offline).getAction());
	}
}
