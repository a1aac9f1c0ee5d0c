package com.lanvitia.geba.phone;

import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Map;

import org.junit.Test;

/**
 * The README's start example, not a test: it launches the app at ActivityLogo, follows it to the
 * home screen and prints what that shows.
 */
public class AppStart extends AppTest {

	@Test
	public void start() throws Exception {
		ActivityGeBa home = launch();
		System.out.println("== home screen, search box: " + ((EditText) home.findViewById(R.id.editText_search)).getHint());
		ListAdapter rows = ((ListView) home.findViewById(R.id.listView_geba)).getAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			System.out.println("== row " + (i + 1) + ": " + ((Map<?, ?>) rows.getItem(i)).get("text"));
		}
	}
}
