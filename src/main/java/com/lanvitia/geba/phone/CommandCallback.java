package com.lanvitia.geba.phone;

/**
 * Called from ConnectionEventHandler on its thread, with the device's name and host.
 */
public interface CommandCallback {
	
	void onDeviceFound(String name, String host);
	
	void onDeviceLost(String name, String host);
	
}
