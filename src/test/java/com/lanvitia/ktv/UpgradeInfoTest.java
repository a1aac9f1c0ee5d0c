package com.lanvitia.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The upgrade check's XML: the fields under upgrade_info, and the replies that hold none. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeInfoTest {

	@Test
	public void fieldsComeFromTheUpgradeInfoBelowTheRoot() {
		UpgradeInfo info = new UpgradeInfo();
		assertTrue(UpgradeInfo.parseUpgradeInfo(info, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><r><upgrade_info>"
				+ "<name> 歌吧 </name><verison_name>2.0</verison_name><version_code>2</version_code>"
				+ "<package_name>com.lanvitia.geba.phone</package_name><download_url>http://x/a.apk</download_url>"
				+ "<enforce>true</enforce><desc/></upgrade_info></r>"));
		assertEquals("歌吧", info.appName);
		assertEquals("2.0", info.versionName);
		assertEquals("2", info.versionCode);
		assertEquals("http://x/a.apk", info.downloadUrl);
		assertEquals("true", info.forceUpdate);
		assertNull(info.description);

		assertFalse(UpgradeInfo.parseUpgradeInfo(new UpgradeInfo(), "<upgrade_info><name>a</name></upgrade_info>"));
		assertFalse(UpgradeInfo.parseUpgradeInfo(new UpgradeInfo(), "<upgrade></upgrade>"));
		assertFalse(UpgradeInfo.parseUpgradeInfo(new UpgradeInfo(), "not xml"));
		assertFalse(UpgradeInfo.parseUpgradeInfo(new UpgradeInfo(), null));
	}
}
