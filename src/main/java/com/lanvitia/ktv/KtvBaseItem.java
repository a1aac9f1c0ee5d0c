/*
 * Holds one record as string values keyed by the constant names below, with getters that read that
 * map. The varargs constructor lets each subclass choose which keys exist from the start.
 * KtvJsonParser fills records through setValue.
 */
package com.lanvitia.ktv;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class KtvBaseItem {
	/**
	 * Insertion-ordered, so seeded keys keep constructor order. setValue may still add keys that
	 * were never seeded.
	 */
	private HashMap<String, String> values = new LinkedHashMap<String, String>();

	public KtvBaseItem() {
		// Seeds only the four singer keys, so the singer getters work before any value is set.
		this(SINGER_ID, SINGER_LETTER, SINGER_HEAD, SINGER_NAME);
	}

	// every given key starts with an empty value
	public KtvBaseItem(String... keys) {
		for (String key : keys) {
			values.put(key, "");
		}
	}

	/**
	 * Returns null for a key that was neither seeded nor set. For example, MUSIC_ID on a
	 * default-constructed item gives null.
	 */
	protected String getValue(String field) {
		return values.get(field);
	}

	public void setValue(String key, String value) {
		values.put(key, value);
	}


	public final static String MUSIC_NAME = "music_name";
	public final static String MUSIC_URL = "music_line_url";
	public final static String MUSIC_LOC_LRC = "music_loc_lrc";
	public final static String MUSIC_MV_URL = "music_mv_url";
	public final static String SINGER_ID = "ktv_singer_id";
	public final static String SINGER_HEAD = "singer_loc_middle_head";
	public final static String SINGER_NAME = "singer_name";
	public final static String SINGER_LETTER = "singer_letter";
	public final static String MUSIC_ID = "ktv_music_id";
	public final static String MUSIC_LOC_ACCOMENT = "music_banzou_loc_url";
	public final static String MUSIC_SIZE = "music_size";
	
	public String getSingerId() {
		return getValue(SINGER_ID);
	}

	public String getSingerName() {
		return getValue(SINGER_NAME);
	}
	
	public String getSingerLetter() {
		return getValue(SINGER_LETTER);
	}
	
	public String getSingerHead() {
		return getValue(SINGER_HEAD);
	}

}
