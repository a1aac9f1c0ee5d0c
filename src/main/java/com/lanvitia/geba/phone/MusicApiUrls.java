package com.lanvitia.geba.phone;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import com.lanvitia.common.AppUtils;

/**
 * Static URL builders with global state. setMajorKey and setUseMusicIndex affect every URL built
 * afterwards, from any caller.
 */
public class MusicApiUrls {

	/**
	 * Appended as is by every builder, so set it before building URLs.
	 */
	private static String majorKey = "";
	private static boolean useMusicIndex = true;
	private static boolean detailEnabled = true;

	private static List<String> supportedTypes = null;

	/**
	 * get current majorKey
	 * 
	 * @return current major key
	 */
	public static String getMajorKey() {
		return majorKey;
	}

	/**
	 * With the index flag on, every operation shares the index endpoint and "types" picks the
	 * operation. Without it, the legacy path is used and still carries the same "types" value.
	 * E.g. ("mv-music-type", "queryAllMusicType") gives either the index URL or
	 * ".../mv-music-type", both with types=queryAllMusicType.
	 */
	private static String buildTypeUrl(String subPathForLegacy,
			String subPathUnderIndex) {
		String url;
		if (useMusicIndex) {
			url = "http://api.example/music/index";
			url = AppUtils.appendQuery(url, "types", subPathUnderIndex);

		} else {
			
			url = "http://api.example/" + subPathForLegacy;
			url = AppUtils.appendQuery(url, "types", subPathUnderIndex);
		} 
		return url;
	}

	/**
	 * set major key
	 * 
	 * @param key
	 *            new major key
	 */
	public static void setMajorKey(String key) {
		majorKey = key;
	}

	/**
	 * set the supported type list
	 * 
	 * @param list
	 *            supported types
	 */
	public static void setSupportedTypes(List<String> list) {
		supportedTypes = list;
	}

	/**
	 * set whether using music index service
	 * 
	 * @param use
	 *            used or not
	 */
	public static void setUseMusicIndex(boolean use) {
		useMusicIndex = use;
	}

	/**
	 * get the url to notify the server that I selected a song
	 * 
	 * @param musicId
	 *            selected song ID
	 * @return url
	 */
	public static String getPlayOrPointUrl(String musicId) {
		// playOrPoint is fixed at "1"; musicId is appended without URL encoding.
		String urlStr = buildTypeUrl("mv-music-play-count", "musicPlayOrPoint");
		urlStr = AppUtils.appendQuery(urlStr, "majorKey", getMajorKey());
		urlStr = AppUtils.appendQuery(urlStr, "playOrPoint", "1");
		urlStr = AppUtils.appendQuery(urlStr, "musicId", musicId);
		return urlStr;
	}

	/**
	 * set the detail flag
	 * 
	 * @param enabled
	 *            new flag value
	 */
	public static void setDetailEnabled(boolean enabled) {
		detailEnabled = enabled;
	}

	/**
	 * specify to use music index or not
	 * 
	 * @return whether to use music index
	 */
	public static boolean isUseMusicIndex() {
		return useMusicIndex;
	}

	/**
	 * get the server recognized media type string
	 * 
	 * @return the server recognized media type string, such as "mp3" or "mtv"
	 */
	public static String getMediaType() {
		// Follows the index flag: "mp3" with it on, "mtv" with it off.
		if (useMusicIndex) {
			return "mp3";
		} else {
			return "mtv";
		}
	}

	/**
	 * get the url of songs of a particular singer
	 * 
	 * @param singerName
	 *            singer name
	 * @return url
	 */
	public static String getSingerSongsUrl(String singerName) {
		// UTF-8 is required on every Java platform, so the empty fallback is not expected.
		String singer = "";
		try {
			singer = URLEncoder.encode(singerName, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String urlStr = buildTypeUrl("mv-music-query", "queryMusicByTypeName");
		urlStr = AppUtils.appendQuery(urlStr, "majorKey", getMajorKey());
		urlStr = AppUtils.appendQuery(urlStr, "singerName", singer);
		urlStr = AppUtils.appendQuery(urlStr, "isToken", "true");
		return urlStr;
	}

	/**
	 * get the url of a particular song
	 * 
	 * @param musicId
	 *            song ID
	 * @return url
	 */
	public static String getMusicDetailUrl(String musicId) {
		// Same operation as getSingerSongsUrl, selected by musicId instead of singerName.
		String urlStr = buildTypeUrl("mv-music-query", "queryMusicByTypeName");
		urlStr = AppUtils.appendQuery(urlStr, "majorKey", getMajorKey());
		urlStr = AppUtils.appendQuery(urlStr, "musicId", musicId);
		urlStr = AppUtils.appendQuery(urlStr, "isToken", "true");
		return urlStr;
	}

	/**
	 * get the detail flag
	 * 
	 * @return the detail flag
	 */
	public static boolean isDetailEnabled() {
		return detailEnabled;
	}

	/**
	 * get feedback url, always under the music index service
	 * 
	 * @return url
	 */
	public static String getFeedbackUrl() {
		// Always the index endpoint, whatever useMusicIndex says.
		String urlStr = "http://api.example/music/index";
		urlStr = AppUtils.appendQuery(urlStr, "types", "feedback");
		urlStr = AppUtils.appendQuery(urlStr, "majorKey", getMajorKey());
		return urlStr;
	}

	/**
	 * get the url for singers belonging to a particular singer category
	 * 
	 * @param singerCategory
	 *            singer category
	 * @return url
	 */
	public static String getSingerListUrl(String singerCategory) {
		// A null category leaves out the singerType parameter altogether.
		String singerType = null;
		if (singerCategory != null) {
			try {
				singerType = URLEncoder.encode(singerCategory, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		String urlStr = buildTypeUrl("mv-music-singer", "querySingers");
		urlStr = AppUtils.appendQuery(urlStr, "majorKey", getMajorKey());
		urlStr = AppUtils.appendQuery(urlStr, "isToken", "true");
		if (singerType != null) {
			urlStr = AppUtils.appendQuery(urlStr, "singerType", singerType);
		}
		return urlStr;
	}

	/**
	 * get recommend song list url
	 * 
	 * @return url
	 */
	public static String getRecommendUrl() {
		String urlStr = buildTypeUrl("mv-music-recommend", "tuijian");
		urlStr = AppUtils.appendQuery(urlStr, "majorKey", getMajorKey());
		urlStr = AppUtils.appendQuery(urlStr, "isToken", "true");
		return urlStr;
	}

	/**
	 * get all songs of top level type list url
	 * 
	 * @param musicTypeId
	 *            song type
	 * @return url
	 */
	public static String getMusicByTypeUrl(String musicTypeId) {
		String urlStr = buildTypeUrl("mv-music-type", "queryMusicByType");
		urlStr = AppUtils.appendQuery(urlStr, "majorKey", getMajorKey());
		urlStr = AppUtils.appendQuery(urlStr, "isToken", "true");
		urlStr = AppUtils.appendQuery(urlStr, "musicTypeId", musicTypeId);
		return urlStr;
	}

	/**
	 * get singer category list
	 * 
	 * @return url
	 */
	public static String getSingerTypeUrl() {
		String urlStr = buildTypeUrl("mv-music-singer", "querySingerType");
		urlStr = AppUtils.appendQuery(urlStr, "majorKey", getMajorKey());
		urlStr = AppUtils.appendQuery(urlStr, "isToken", "true");
		return urlStr;
	}

	/**
	 * get the url for keyword search of songs
	 * @param keyword search keyword
	 * @return url
	 */
	public static String getKeywordSearchUrl(String keyword) {
		// Unlike the other encoders, any exception, not only the encoding one, falls back to an
		// empty keyWord.
		String encodedKeyword = "";
		try {
			encodedKeyword = URLEncoder.encode(keyword, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		String urlStr = buildTypeUrl("mv-music-keyword", "queryByKeyWord");
		urlStr = AppUtils.appendQuery(urlStr, "majorKey", getMajorKey());
		urlStr = AppUtils.appendQuery(urlStr, "isToken", "true");
		urlStr = AppUtils.appendQuery(urlStr, "keyWord", encodedKeyword);
		return urlStr;
	}

	/**
	 * get all music types url
	 * @return url
	 */
	public static String getAllTypesUrl() {
		String urlStr = buildTypeUrl("mv-music-type", "queryAllMusicType");
		urlStr = AppUtils.appendQuery(urlStr, "majorKey", getMajorKey());
		urlStr = AppUtils.appendQuery(urlStr, "isToken", "true");
		return urlStr;
	}
	
	/**
	 * get mtv supporting jason url
	 * @return url
	 */
	public static String getMtvSupportUrl() {
		// Fixed URL, independent of majorKey and useMusicIndex.
		return "http://cdn.example/apps/music/mtv_sup.json";
	}
	
	/**
	 * get supported type list
	 * @return supported types
	 */
	public static List<String> getSupportedTypes() {
		// The same list reference given to setSupportedTypes, or null before it is called.
		return supportedTypes;
	}

}
