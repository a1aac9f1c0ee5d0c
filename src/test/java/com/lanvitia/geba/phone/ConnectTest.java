/*
 * Starts the app with no saved TV, accepts the connect prompt, scans an address, and checks that
 * it is stored in the Infos preferences and that the first command reaches StandIns.tvBox. It then
 * stops the TV box and waits until the setting buttons on both the home and hot screens stop
 * showing connected.
 */
package com.lanvitia.geba.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.widget.ListView;

import com.google.zxing.client.android.CaptureActivity;

import org.junit.Test;

import standin.StandIns;

/** With no saved TV, the connect dialog offers the scanner; the icons follow the connection. */
public class ConnectTest extends AppTest {

	@Test
	public void scannedAddressConnectsAndIconsFollowTheConnection() throws Exception {
		ActivityGeBa home = launch();
		// The resource dialog opened at launch is dismissed before the connect prompt is answered.
		resourceDialog().dismiss();
		alertDialog(home.getString(R.string.connect_prompt)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		CaptureActivity scanner = follow(home);
		scan(scanner, "127.0.0.1:18899");
		returnResult(home, scanner);

		SharedPreferences infos = home.getSharedPreferences("Infos", 0);
		assertEquals("127.0.0.1", infos.getString("ip_address", ""));
		assertEquals(18899, infos.getInt("tcp_port", 0));
		waitFor("the connection icon", () -> showsConnected(home.settingButton));
		assertTrue(StandIns.tvBox.commands().contains("{\"action\":1,\"platform\":\"android\"}"));

		clickRow((ListView) home.findViewById(R.id.listView_geba), 0);
		ActivityHot hot = follow(home);
		waitFor("the hot screen's icon", () -> showsConnected(hot.settingButton));
		StandIns.tvBox.stop();
		// Losing the box must clear the icon on both screens, not only the one in front.
		waitFor("the lost connection", () -> !showsConnected(hot.settingButton) && !showsConnected(home.settingButton));
		assertFalse(ActivityGeBa.tvConnected);
	}
}
