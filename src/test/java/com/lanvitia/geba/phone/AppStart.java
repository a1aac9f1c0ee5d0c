/*
 * Runs as a JUnit test only to drive the app and print each step. It asserts nothing directly and
 * relies on the AppTest waits to fail when a screen or dialog does not appear.
 */
package com.lanvitia.geba.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.zxing.client.android.CaptureActivity;

import java.util.Map;

import org.junit.Test;

/**
 * The README's start example, not a test: with the stand-ins running, it launches the app at
 * ActivityLogo, follows it to the home screen and prints what that shows, opens the resource
 * dialog's list of MTV models, and gives the scanner the TV box's address.
 */
public class AppStart extends AppTest {

	@Test
	public void start() throws Exception {
		ActivityGeBa home = launch();
		System.out.println("== home screen, search box: " + ((EditText) home.findViewById(R.id.editText_search)).getHint());
		ListAdapter rows = ((ListView) home.findViewById(R.id.listView_geba)).getAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			// Each home row is a Map, and its "text" entry is the label the row shows.
			System.out.println("== row " + (i + 1) + ": " + ((Map<?, ?>) rows.getItem(i)).get("text"));
		}

		// Matched by the prefix that the update dialog's message starts with; declining it keeps
		// it from being mistaken for the connect prompt below.
		AlertDialog update = alertDialog("名称:");
		System.out.println("== update offered: " + shadowOf(update).getMessage().toString().replace('\n', ' '));
		update.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

		ResourceSelectDialog dialog = resourceDialog();
		Button models = (Button) dialog.findViewById(R.id.deviceList);
		System.out.println("== resource dialog, " + models.getText() + ":");
		// The click fills the model list, which is then read back row by row.
		models.performClick();
		ListView modelList = (ListView) dialog.findViewById(R.id.mtvSupDevList);
		for (int i = 0; i < modelList.getAdapter().getCount(); i++) {
			// getView with no recycled view inflates every row, so rows off screen are printed
			// too.
			System.out.println("==   " + ((android.widget.TextView) modelList.getAdapter().getView(i, null, modelList)
					.findViewById(R.id.modelName)).getText());
		}
		dialog.dismiss();

		System.out.println("== " + home.getString(R.string.connect_prompt));
		// The prompt's positive button starts the scanner activity, which follow then creates.
		alertDialog(home.getString(R.string.connect_prompt)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		CaptureActivity scanner = follow(home);
		System.out.println("== scanner: 127.0.0.1:18899");
		scan(scanner, "127.0.0.1:18899");
		// The scanner's result reaches home as it would on return from a started-for-result
		// activity.
		returnResult(home, scanner);
		// The icon changes only after the TV box answers, so this polls instead of checking once.
		waitFor("the connection icon", () -> showsConnected(home.settingButton));
		System.out.println("== connection icon: connected to the TV box");
	}
}
