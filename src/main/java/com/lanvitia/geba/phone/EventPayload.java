package com.lanvitia.geba.phone;

/**
 * Carries the name and host passed to CommandCallback, plus its owning thread.
 */
class EventPayload {
	
	String name;
	String host;
	long timestamp;
	
	final DeviceDiscoveryThread connection;
	
	EventPayload(DeviceDiscoveryThread connection) {
		this.connection = connection;
	}
	
}
