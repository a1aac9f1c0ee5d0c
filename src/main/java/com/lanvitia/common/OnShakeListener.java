/*
 * Callback ShakeListener invokes when a reading reaches its shake threshold.
 */
package com.lanvitia.common;

public interface OnShakeListener {
	public void onShake();
}
