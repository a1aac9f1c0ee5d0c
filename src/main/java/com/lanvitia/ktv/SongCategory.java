/*
 * A KtvBaseItem over a fixed key list, with named getters for the song's values and a list of
 * singers. The key list passed to the base class also decides which keys toJson writes, so a new
 * song field has to be added to SONG_KEYS.
 */
package com.lanvitia.ktv;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One song of a music list with its singers. toJson writes the keys that
 * KtvJsonParser.loadMusicList reads back.
 */
public class SongCategory extends KtvBaseItem {
	/**
	 * Also the order in which toJson writes the keys. MUSIC_SIZE has no getter here but is still
	 * written.
	 */
	private static final String[] SONG_KEYS = { MUSIC_ID, MUSIC_NAME, MUSIC_URL, MUSIC_LOC_ACCOMENT, MUSIC_LOC_LRC,
			MUSIC_MV_URL, MUSIC_SIZE };

	/**
	 * Starts empty; an empty list is written as an empty "singerList" array.
	 */
	public List<KtvBaseItem> singers = new ArrayList<KtvBaseItem>();

	public SongCategory() {
		super(SONG_KEYS);
	}

	public String getSongId() {
		return getValue(MUSIC_ID);
	}

	public String getSongName() {
		return getValue(MUSIC_NAME);
	}

	/** the original song URL */
	public String getSongUrl() {
		return getValue(MUSIC_URL);
	}

	public String getAccompanimentUrl() {
		return getValue(MUSIC_LOC_ACCOMENT);
	}

	public String getLyricsUrl() {
		return getValue(MUSIC_LOC_LRC);
	}

	public String getMvUrl() {
		return getValue(MUSIC_MV_URL);
	}

	public JSONObject toJson() throws JSONException {
		JSONObject song = new JSONObject();
		for (String key : SONG_KEYS) {
			// With org.json, putting a null value removes the key, so a value that getValue
			// returns as null is left out of the object.
			song.put(key, getValue(key));
		}
		JSONArray singerList = new JSONArray();
		for (KtvBaseItem singer : singers) {
			JSONObject item = new JSONObject();
			// Each singer is written with only its head, id and name.
			item.put(SINGER_HEAD, singer.getSingerHead());
			item.put(SINGER_ID, singer.getSingerId());
			item.put(SINGER_NAME, singer.getSingerName());
			singerList.put(item);
		}
		// "singerList" is a literal key, not one of the base-class key constants.
		song.put("singerList", singerList);
		return song;
	}
}
