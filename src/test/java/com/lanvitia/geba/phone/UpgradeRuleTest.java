package com.lanvitia.geba.phone;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lanvitia.ktv.UpgradeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** When an upgrade is offered: this package only; newer normally, any other version when forced. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeRuleTest {

	private final Context app = RuntimeEnvironment.getApplication();

	private static UpgradeInfo info(String packageName, String versionCode, String enforce) {
		UpgradeInfo info = new UpgradeInfo();
		info.packageName = packageName;
		info.versionCode = versionCode;
		info.forceUpdate = enforce;
		return info;
	}

	@Test
	public void normalUpgradesNeedANewerVersion() {
		assertTrue(ActivityGeBa.isUpgradeRequired(app, info("com.lanvitia.geba.phone", "2", "false")));
		assertFalse(ActivityGeBa.isUpgradeRequired(app, info("com.lanvitia.geba.phone", "1", "false")));
		assertFalse(ActivityGeBa.isUpgradeRequired(app, info("com.lanvitia.geba.phone", "0", null)));
		assertFalse(ActivityGeBa.isUpgradeRequired(app, info("com.other.app", "9", "false")));
		assertFalse(ActivityGeBa.isUpgradeRequired(app, info(null, "9", "false")));
	}

	@Test
	public void forcedUpgradesTakeAnyOtherVersion() {
		assertTrue(ActivityGeBa.isUpgradeRequired(app, info("com.lanvitia.geba.phone", "0", "true")));
		assertFalse(ActivityGeBa.isUpgradeRequired(app, info("com.lanvitia.geba.phone", "1", "true")));
	}
}
