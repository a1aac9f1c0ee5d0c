package com.lanvitia.geba.phone;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;

public class LaunchTest extends AppTest {

	@Test
	public void logoOpensHomeWithItsSevenRows() throws Exception {
		ActivityGeBa home = launch();
		assertEquals(7, ((ListView) home.findViewById(R.id.listView_geba)).getAdapter().getCount());
	}
}
