/*
 * Robolectric shadow for SystemClock that replaces sleep with Thread.sleep and keeps the rest of
 * ShadowPausedSystemClock.
 */
package com.lanvitia.geba.phone;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Host setting: SystemClock.sleep waits for real, as on a device, instead of only moving
 * Robolectric's clock, so the app's polling threads wait for their sockets and handlers.
 */
@Implements(SystemClock.class)
public class RealTimeSleep extends ShadowPausedSystemClock {

	@Implementation
	protected static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Restoring the interrupt flag lets the sleeping thread still see the interrupt and
			// stop.
			Thread.currentThread().interrupt();
		}
	}
}
