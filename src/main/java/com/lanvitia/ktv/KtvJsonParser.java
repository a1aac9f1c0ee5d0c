/*
 * Turns server JSON text into the item classes of this package by appending to caller-supplied
 * lists, and serializes song lists to JSON. Most parsers catch their own exceptions, so a failure
 * part-way leaves the items appended before it in the list. loadMusicList differs: it appends into
 * the shared ActivityGeBa.historySongs rather than a parameter. toMusicListJson writes under the
 * same "musicList" key that loadMusicList reads.
 */
package com.lanvitia.ktv;

import android.util.Base64;

import com.lanvitia.geba.phone.ActivityGeBa;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KtvJsonParser {

	/**
	 * Builds the string with the platform default charset. Returns null when decoding throws,
	 * after printing the trace.
	 */
	public static String decodeBase64(String str) {
		String res = null;
		try {
			byte[] buf = Base64.decode(str, Base64.DEFAULT);
			res = new String(buf);
		} catch (Exception e) {

			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Expects an object whose "data" value is read as text and parsed again as an array, plus a
	 * "version" string. Returns null for null or empty input, for text that is not a JSON object,
	 * or when "version" is missing.
	 */
	public static String parseVersionAndSingerTypes(String jsonStr, List<SingerType> list) {
		String result = null;
		if (jsonStr != null && jsonStr.length() > 0) {
			try {
				JSONObject obj = new JSONObject(jsonStr);
				// Errors in the data section are swallowed here, so the version can still be
				// returned. Entries parsed before the bad one stay in the list.
				try {
					String jsonArrayStr = obj.getString("data");
					JSONArray jsonArray = new JSONArray(jsonArrayStr);
					for (int nIdx = 0; nIdx < jsonArray.length(); nIdx++) {
						SingerType info = new SingerType();
						JSONObject objData = jsonArray.getJSONObject(nIdx);
						info.setValue("id", objData.getString("id"));
						info.setValue("singertype_image", objData.getString("singertype_image"));
						info.setValue("singertype_name", objData.getString("singertype_name"));
						list.add(info);
					}
				} catch (Exception e) {
				}
				// Read after the data loop, so a broken data section does not lose the version.
				result = obj.getString("version");
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * The size check passes for any list, so only null yields "". An empty list gives
	 * {"musicList":[]}. If any toJson call throws, "musicList" is never put and the result is
	 * "{}".
	 */
	public static String toMusicListJson(List<SongCategory> list) {
		if (list != null && list.size() >= 0) {

			JSONObject root = new JSONObject();
			JSONArray array = new JSONArray();
			try {
				for (SongCategory item : list) {
					array.put(item.toJson());
				}
				root.put("musicList", array);

			} catch (Exception e) {

			}

			return root.toString();
		} else {
			return "";
		}
	}

	/**
	 * Reads "version" first, then the "data" object with arrays keyed by letter. Returns the
	 * version, or null when the text, "version" or "data" cannot be read. A bad array element also
	 * reaches the outer catch and gives null, but singers already added stay in the list.
	 */
	public static String parseSingerGroups(String jsonStr, List<KtvBaseItem> list) {
		String result = null;
		try {
			JSONObject obj = new JSONObject(jsonStr);
			result = obj.getString("version");
			JSONObject objData = obj.getJSONObject("data");
			JSONArray jsonArray = null;
			String letter;
			KtvBaseItem singer;
			JSONObject temp;
			// singers are grouped under their initial letter, "A" to "Z"
			for (char ch = 'A'; ch <= 'Z'; ch++) {
				letter = Character.toString(ch);
				jsonArray = null;
				// A letter with no array is simply skipped.
				try {
					jsonArray = objData.getJSONArray(letter);
				} catch (Exception e) {
				}
				if (jsonArray != null) {
					for (int idx = 0; idx < jsonArray.length(); idx++) {
						singer = new KtvBaseItem();
						temp = jsonArray.getJSONObject(idx);
						// Takes the id from ktv_singer_id, falling back to "id". If both are
						// absent, the id keeps its seeded value.
						try {
							singer.setValue(KtvBaseItem.SINGER_ID, temp.getString(KtvBaseItem.SINGER_ID));
						} catch (Exception e) {
							try {
								singer.setValue(KtvBaseItem.SINGER_ID, temp.getString("id"));
							} catch (Exception e1) {
							}
						}
						// The three fields share one try. For example, a missing singer_letter
						// also leaves head and name unset, yet the singer is still added.
						try {
							singer.setValue(KtvBaseItem.SINGER_LETTER, temp.getString(KtvBaseItem.SINGER_LETTER));
							singer.setValue(KtvBaseItem.SINGER_HEAD, temp.getString(KtvBaseItem.SINGER_HEAD));
							singer.setValue(KtvBaseItem.SINGER_NAME, temp.getString(KtvBaseItem.SINGER_NAME));
						} catch (Exception e) {
							e.printStackTrace();
						}

						list.add(singer);
					}
				}
			}

		} catch (JSONException e) {

			e.printStackTrace();
			result = null;
		}
		return result;
	}

	
	/**
	 * Each entry must have all six music keys and a "singerList" array. One missing key aborts the
	 * whole loop, keeping the songs already added. historySongs is not cleared first, so results
	 * accumulate across calls.
	 */
	public static void loadMusicList(String jsonStr) {
		if (jsonStr != null && !jsonStr.equals("")) {
			try {
				JSONObject root = new JSONObject(jsonStr);
				JSONArray list = root.getJSONArray("musicList");
				for (int idx = 0, len = list.length(); idx < len; idx++) {
					JSONObject objMusic = list.getJSONObject(idx);

					SongCategory song = new SongCategory();
					song.setValue(KtvBaseItem.MUSIC_ID, objMusic.getString(KtvBaseItem.MUSIC_ID));
					song.setValue(KtvBaseItem.MUSIC_LOC_ACCOMENT, objMusic.getString(KtvBaseItem.MUSIC_LOC_ACCOMENT));
					song.setValue(KtvBaseItem.MUSIC_LOC_LRC, objMusic.getString(KtvBaseItem.MUSIC_LOC_LRC));
					song.setValue(KtvBaseItem.MUSIC_NAME, objMusic.getString(KtvBaseItem.MUSIC_NAME));
					song.setValue(KtvBaseItem.MUSIC_SIZE, objMusic.getString(KtvBaseItem.MUSIC_SIZE));
					song.setValue(KtvBaseItem.MUSIC_URL, objMusic.getString(KtvBaseItem.MUSIC_URL));
					// The MV url is the only optional field and defaults to "".
					String mvUrl = "";
					try {
						mvUrl = objMusic.getString(KtvBaseItem.MUSIC_MV_URL);
					} catch (Exception e) {
					}
					song.setValue(KtvBaseItem.MUSIC_MV_URL, mvUrl);

					JSONArray objSingerList = objMusic.getJSONArray("singerList");
					for (int sidx = 0, slen = objSingerList.length(); sidx < slen; sidx++) {
						JSONObject objSinger = objSingerList.getJSONObject(sidx);
						KtvBaseItem singer = new KtvBaseItem();
						singer.setValue(KtvBaseItem.SINGER_HEAD, objSinger.getString(KtvBaseItem.SINGER_HEAD));
						singer.setValue(KtvBaseItem.SINGER_ID, objSinger.getString(KtvBaseItem.SINGER_ID));
						singer.setValue(KtvBaseItem.SINGER_NAME, objSinger.getString(KtvBaseItem.SINGER_NAME));
						song.singers.add(singer);
					}
					ActivityGeBa.historySongs.add(song);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	
	/**
	 * Expects a top-level array, not an object. The first entry missing "id" or "singertype_name"
	 * ends parsing, and earlier entries are kept.
	 */
	public static void parseSingerTypes(String jsonStr, List<SingerCategory> list) {
		if (jsonStr != null && jsonStr.length() > 0) {
			try {
				JSONArray jsonArray = new JSONArray(jsonStr);
				for (int nIdx = 0; nIdx < jsonArray.length(); nIdx++) {
					SingerCategory info = new SingerCategory();
					JSONObject objData = jsonArray.getJSONObject(nIdx);
					info.setValue("id", objData.getString("id"));
					info.setValue("singertype_name", objData.getString("singertype_name"));
					list.add(info);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	
	/**
	 * Returns the server's "totalSize", which need not equal the number of songs appended. Input
	 * without it still parses, with 0 returned.
	 */
	public static int parseMusicSearchResult(String jsonStr, java.util.List<SongCategory> songs) {
		int count = 0;
		if (jsonStr != null && songs != null) {
			JSONObject root = null;
			try {
				root = new JSONObject(jsonStr);
				count = root.getInt("totalSize");
			} catch (JSONException e) {

				e.printStackTrace();
			}
			// root is null only when the text is not a JSON object.
			if (root == null) {
				return count;
			}
			try {
				// each key is a music id mapping to one entry per singer of that song
				JSONObject musicList = root.getJSONObject("musicList");
				for (Iterator<String> iter = musicList.keys(); iter.hasNext();) {
					SongCategory song = new SongCategory();
					java.util.List<KtvBaseItem> singers = song.singers;

					String musicId = iter.next();
					JSONArray list = musicList.getJSONArray(musicId);
					for (int idx = 0, len = list.length(); idx < len; idx++) {
						JSONObject objMusic = list.getJSONObject(idx);
						String musicName = objMusic.getString(KtvBaseItem.MUSIC_NAME);
						String musicAccomentUrl = objMusic.getString(KtvBaseItem.MUSIC_LOC_ACCOMENT);
						String musicUrl = objMusic.getString(KtvBaseItem.MUSIC_URL);
						String musicLrcUrl = objMusic.getString(KtvBaseItem.MUSIC_LOC_LRC);
						String musicMVUrl = objMusic.getString(KtvBaseItem.MUSIC_MV_URL);
						String singerName = objMusic.getString(KtvBaseItem.SINGER_NAME);
						String singerHead = objMusic.getString(KtvBaseItem.SINGER_HEAD);
						// Song-level fields come from the first entry only, and later entries add
						// just a singer. Every entry must still carry all seven keys, including
						// the MV url. One missing key throws and ends the whole parse, including
						// remaining music ids.
						if (idx == 0) {
							song.setValue(KtvBaseItem.MUSIC_ID, musicId);
							song.setValue(KtvBaseItem.MUSIC_NAME, musicName);
							song.setValue(KtvBaseItem.MUSIC_LOC_ACCOMENT, musicAccomentUrl);
							song.setValue(KtvBaseItem.MUSIC_URL, musicUrl);
							song.setValue(KtvBaseItem.MUSIC_LOC_LRC, musicLrcUrl);
							song.setValue(KtvBaseItem.MUSIC_MV_URL, musicMVUrl);
						}
						// No singer id is set here, so it keeps its seeded value.
						KtvBaseItem singer = new KtvBaseItem();
						singer.setValue(KtvBaseItem.SINGER_NAME, singerName);
						singer.setValue(KtvBaseItem.SINGER_HEAD, singerHead);
						singers.add(singer);
					}
					// A song is appended only after all of its entries parsed.
					songs.add(song);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return count;
	}

	
	/**
	 * Results go into the list. Both return paths give "", whatever is parsed.
	 */
	public static String parseMusicItems(String jsonStr, List<KtvMusic> list) {
		if (jsonStr != null && list != null) {
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(jsonStr);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsonObject == null) {
				return "";
			}
			try {
				JSONArray jsonArray = jsonObject.getJSONArray("musicList");
				for (int idx = 0; idx < jsonArray.length(); idx++) {
					JSONObject tempMusic = jsonArray.getJSONObject(idx);
					KtvMusic music = new KtvMusic();
					// These literal keys equal the KtvMusic and KtvBaseItem constants used just
					// below.
					String musicId = tempMusic.getString("ktv_music_id");
					String singerId = tempMusic.getString("ktv_singer_id");
					String musicName = tempMusic.getString("music_name");
					String singerName = tempMusic.getString("singer_name");
					music.setValue(KtvMusic.MUSIC_ID, musicId);
					music.setValue(KtvMusic.SINGER_ID, singerId);
					music.setValue(KtvMusic.MUSIC_NAME, musicName);
					music.setValue(KtvMusic.SINGER_NAME, singerName);
					list.add(music);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	
	// flattens the categories: "c:" + category name, followed by "m:" + each of its entries
	public static void parseCategoryNames(String jsonStr, List<String> categories) {
		try {

			JSONArray arr = new JSONArray(jsonStr);
			for (int idx = 0; idx < arr.length(); idx++) {
				// A malformed category is skipped and the loop continues. For example,
				// [{"n":"Pop","m":["a","b"]}] yields ["c:Pop","m:a","m:b"].
				try {
					JSONObject category = arr.getJSONObject(idx);
					String cateName = category.getString("n");
					JSONArray subArr = category.getJSONArray("m");

					// Added only after both "n" and "m" were read. An element of "m" that fails to
					// read still leaves the lines added before it.
					categories.add("c:" + cateName);
					for (int i = 0; i < subArr.length(); i++) {
						categories.add("m:" + subArr.getString(i));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
