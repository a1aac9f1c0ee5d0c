/*
 * Checks the strings MusicApiUrls builds from majorKey and the index switch, and the URL helpers
 * in AppUtils. Both settings are static, so backToTheIndex restores them after each test.
 */
package com.lanvitia.geba.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvitia.common.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The request URLs: the index or legacy path, the parameters in order, and encoded names. */
@RunWith(RobolectricTestRunner.class)
public class MusicApiUrlsTest {

	@After
	public void backToTheIndex() {
		MusicApiUrls.setUseMusicIndex(true);
		MusicApiUrls.setMajorKey("");
	}

	@Test
	public void urlsFollowTheIndexSwitchAndEncodeNames() {
		MusicApiUrls.setMajorKey("k1");
		// The parameters come in the order types, majorKey, the query value, then isToken, and the
		// space in the name is encoded as +.
		assertEquals("http://api.example/music/index?types=queryMusicByTypeName&majorKey=k1&singerName=%E5%AE%89+A&isToken=true",
				MusicApiUrls.getSingerSongsUrl("安 A"));
		// A null singer type leaves its parameter out.
		assertEquals("http://api.example/music/index?types=querySingers&majorKey=k1&isToken=true",
				MusicApiUrls.getSingerListUrl(null));
		assertEquals("mp3", MusicApiUrls.getMediaType());

		MusicApiUrls.setUseMusicIndex(false);
		// With the index switch off the type query uses its own path, puts isToken before
		// musicTypeId, and the media type becomes mtv.
		assertEquals("http://api.example/mv-music-type?types=queryMusicByType&majorKey=k1&isToken=true&musicTypeId=2",
				MusicApiUrls.getMusicByTypeUrl("2"));
		// Feedback keeps the index path and has no isToken, even with the switch off.
		assertEquals("http://api.example/music/index?types=feedback&majorKey=k1", MusicApiUrls.getFeedbackUrl());
		assertEquals("mtv", MusicApiUrls.getMediaType());
	}

	@Test
	public void appendQueryStartsTheQueryOnceAndUrlsAreCheckedAndTrimmed() {
		// The first call starts the query with ? and the second adds &.
		assertEquals("http://a/b?x=1&y=2", AppUtils.appendQuery(AppUtils.appendQuery("http://a/b", "x", "1"), "y", "2"));
		assertTrue(AppUtils.isValidUrl("https://a/b"));
		assertFalse(AppUtils.isValidUrl("ftp://a/b"));
		assertFalse(AppUtils.isValidUrl(null));
		// formatUrl trims both ends and encodes the inner space as %20.
		assertEquals("http://a/b%20c", AppUtils.formatUrl(" http://a/b c "));
	}
}
