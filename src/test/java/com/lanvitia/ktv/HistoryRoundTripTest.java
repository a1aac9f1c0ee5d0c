package com.lanvitia.ktv;

import static org.junit.Assert.assertEquals;

import com.lanvitia.geba.phone.ActivityGeBa;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The history file's JSON: written by toMusicListJson and read back whole by loadMusicList. */
@RunWith(RobolectricTestRunner.class)
public class HistoryRoundTripTest {

	@After
	public void forgetHistory() {
		ActivityGeBa.historySongs.clear();
	}

	private static SongCategory song(String id, String mvUrl, String... singerNames) {
		SongCategory song = new SongCategory();
		song.setValue(KtvBaseItem.MUSIC_ID, id);
		song.setValue(KtvBaseItem.MUSIC_NAME, "歌" + id);
		song.setValue(KtvBaseItem.MUSIC_URL, "http://cdn.example/music/" + id + ".mp3");
		song.setValue(KtvBaseItem.MUSIC_MV_URL, mvUrl);
		for (String name : singerNames) {
			KtvBaseItem singer = new KtvBaseItem();
			singer.setValue(KtvBaseItem.SINGER_NAME, name);
			singer.setValue(KtvBaseItem.SINGER_HEAD, "h-" + name);
			song.singers.add(singer);
		}
		return song;
	}

	@Test
	public void songsComeBackWithTheirSingersAndMvUrl() {
		List<SongCategory> history = Arrays.asList(song("1", "http://cdn.example/mv/1.mp4", "甲", "乙"), song("2", "", "丙"));
		KtvJsonParser.loadMusicList(KtvJsonParser.toMusicListJson(history));
		assertEquals(2, ActivityGeBa.historySongs.size());
		SongCategory first = ActivityGeBa.historySongs.get(0);
		assertEquals("歌1", first.getSongName());
		assertEquals("http://cdn.example/music/1.mp3", first.getSongUrl());
		assertEquals("http://cdn.example/mv/1.mp4", first.getMvUrl());
		assertEquals("h-乙", first.singers.get(1).getSingerHead());
		assertEquals("丙", ActivityGeBa.historySongs.get(1).singers.get(0).getSingerName());
	}

	@Test
	public void aSongMissingAFieldEndsTheLoadButKeepsTheOnesBefore() {
		KtvJsonParser.loadMusicList("{\"musicList\":[{\"ktv_music_id\":\"1\",\"music_banzou_loc_url\":\"\",\"music_loc_lrc\":\"\","
				+ "\"music_name\":\"a\",\"music_size\":\"\",\"music_line_url\":\"u\",\"singerList\":[]},{\"ktv_music_id\":\"2\"},"
				+ "{\"ktv_music_id\":\"3\",\"music_banzou_loc_url\":\"\",\"music_loc_lrc\":\"\",\"music_name\":\"c\","
				+ "\"music_size\":\"\",\"music_line_url\":\"w\",\"singerList\":[]}]}");
		assertEquals(1, ActivityGeBa.historySongs.size());
		assertEquals("", ActivityGeBa.historySongs.get(0).getMvUrl());
	}
}
