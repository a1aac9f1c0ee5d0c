/*
 * Record with camelCase keys and its own SingerInfo list. The inherited singer getters read
 * unseeded base keys and return null.
 */
package com.lanvitia.ktv;

import java.util.ArrayList;
import java.util.List;

public class MusicDetail extends KtvBaseItem {
	public List<SingerInfo> singers = new ArrayList<SingerInfo>();

	public MusicDetail() {
		super("id", "localLrcUrl", "accomentUrl", "musicFormat", "musicId", "musicName", "musicSize", "musicUrl");
	}

	public String getMusicId() {
		return getValue("musicId");
	}

	public String getMusicName() {
		return getValue("musicName");
	}
}
