package com.lanvitia.geba.phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ProgressBar;

import java.io.File;

import org.junit.Test;

/** J2: a newer version at start offers the update, which downloads and goes to the installer. */
public class UpgradeTest extends AppTest {

	@Test
	public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
		ActivityGeBa home = launch();
		alertDialog("名称:歌吧手机点歌\n版本:2.0").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ActivityDownload download = follow(home);

		Intent[] install = new Intent[1];
		waitFor("the installer", () -> (install[0] = shadowOf(download).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertEquals(65536, new File(install[0].getData().getPath()).length());
		assertEquals(100, ((ProgressBar) download.findViewById(R.id.progressBar_download)).getProgress());
	}
}
