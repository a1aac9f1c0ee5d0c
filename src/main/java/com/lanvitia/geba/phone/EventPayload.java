package com.lanvitia.geba.phone;

/**
 * Carries the key and value passed to CommandCallback, plus its owning thread.
 */
class EventPayload {
	
	String key;
	String value;
	long timestamp;
	
	final DeviceDiscoveryThread connection;
	
	EventPayload(DeviceDiscoveryThread connection) {
		this.connection = connection;
	}
	
}
