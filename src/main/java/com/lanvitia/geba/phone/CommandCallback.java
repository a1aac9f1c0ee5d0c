package com.lanvitia.geba.phone;

/**
 * Called from ConnectionEventHandler on its thread, with the payload key and value.
 */
public interface CommandCallback {
	
	void onEvent(String key, String value);
	
	void onAlert(String key, String value);
	
}
