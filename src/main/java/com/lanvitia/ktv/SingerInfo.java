/*
 * Singer record with camelCase keys. Only the name getter is remapped.
 */
package com.lanvitia.ktv;

public class SingerInfo extends KtvBaseItem {

	public SingerInfo() {
		super("singerId", "singerHead", "singerName");
	}

	@Override
	public String getSingerName() {
		return getValue("singerName");
	}
}
