package com.lanvitia.geba.phone;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ProgressBar;

import java.io.File;

import org.junit.Test;

/** A newer version at start offers the update, which downloads and goes to the installer. */
public class UpgradeTest extends AppTest {

	@Test
	public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
		ActivityGeBa home = launch();
		alertDialog("名称:歌吧手机点歌\n版本:2.0").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ActivityDownload download = follow(home);

		Intent install = started(download);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(65536, new File(install.getData().getPath()).length());
		assertEquals(100, ((ProgressBar) download.findViewById(R.id.progressBar_download)).getProgress());
	}
}
