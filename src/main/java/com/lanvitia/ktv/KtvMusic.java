/*
 * Song-list entry seeded with music id, singer id, music name and singer name. Its MUSIC_ID and
 * MUSIC_NAME hold the same strings as the base constants, so both name the same field.
 */
package com.lanvitia.ktv;

public class KtvMusic extends KtvBaseItem {
	public static final String MUSIC_ID = "ktv_music_id";
	public static final String MUSIC_NAME = "music_name";

	public KtvMusic() {
		super(MUSIC_ID, SINGER_ID, MUSIC_NAME, SINGER_NAME);
	}

	public String getMusicId() {
		return getValue(MUSIC_ID);
	}
	
	@Override
	public String getSingerId() {
		return getValue(SINGER_ID);
	}

	@Override
	public String getSingerName() {
		return getValue(SINGER_NAME);
	}
	
	public String getMusicName() {
		return getValue(MUSIC_NAME);
	}
}
