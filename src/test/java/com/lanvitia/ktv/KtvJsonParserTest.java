package com.lanvitia.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reply shapes the lists rest on, and what each parser keeps when a reply is broken. */
@RunWith(RobolectricTestRunner.class)
public class KtvJsonParserTest {

	private static String entry(String name, String singer) {
		return "{\"music_name\":\"" + name + "\",\"music_banzou_loc_url\":\"b\",\"music_line_url\":\"u\","
				+ "\"music_loc_lrc\":\"l\",\"music_mv_url\":\"\",\"singer_name\":\"" + singer
				+ "\",\"singer_loc_middle_head\":\"h-" + singer + "\"}";
	}

	@Test
	public void songListsGroupSingersUnderTheirMusicId() {
		List<SongCategory> songs = new ArrayList<SongCategory>();
		int total = KtvJsonParser.parseMusicSearchResult("{\"totalSize\":25,\"musicList\":{\"12\":[" + entry("Duet", "A")
				+ "," + entry("ignored", "B") + "],\"13\":[" + entry("Solo", "C") + "]}}", songs);
		assertEquals(25, total);
		assertEquals(2, songs.size());
		assertEquals("12", songs.get(0).getSongId());
		assertEquals("Duet", songs.get(0).getSongName());
		assertEquals("u", songs.get(0).getSongUrl());
		assertEquals("h-B", songs.get(0).singers.get(1).getSingerHead());
		assertEquals("13", songs.get(1).getSongId());

		songs.clear();
		assertEquals(0, KtvJsonParser.parseMusicSearchResult("{\"musicList\":{\"14\":[" + entry("NoTotal", "D") + "]}}", songs));
		assertEquals("NoTotal", songs.get(0).getSongName());
		songs.clear();
		assertEquals(0, KtvJsonParser.parseMusicSearchResult("<html>not found</html>", songs));
		assertEquals(3, KtvJsonParser.parseMusicSearchResult("{\"totalSize\":3,\"musicList\":{\"15\":[{\"music_name\":\"x\"}]}}", songs));
		assertEquals(0, songs.size());
	}

	@Test
	public void singerTypesAndGroupsCarryTheirVersion() {
		List<SingerType> types = new ArrayList<SingerType>();
		assertEquals("3", KtvJsonParser.parseVersionAndSingerTypes("{\"version\":\"3\",\"data\":[{\"id\":\"1\","
				+ "\"singertype_image\":\"p\",\"singertype_name\":\"男\"}]}", types));
		assertEquals("男", types.get(0).getName());
		assertEquals("p", types.get(0).getImage());
		assertEquals("3", KtvJsonParser.parseVersionAndSingerTypes("{\"version\":\"3\",\"data\":[]}", types));
		assertEquals(1, types.size());
		assertNull(KtvJsonParser.parseVersionAndSingerTypes("", types));

		List<KtvBaseItem> singers = new ArrayList<KtvBaseItem>();
		assertEquals("4", KtvJsonParser.parseSingerGroups("{\"version\":\"4\",\"data\":{\"B\":[{\"id\":\"7\","
				+ "\"singer_letter\":\"B\",\"singer_loc_middle_head\":\"h\",\"singer_name\":\"Bo\"}],\"A\":[{\"ktv_singer_id\":\"6\","
				+ "\"singer_letter\":\"A\",\"singer_loc_middle_head\":\"h\",\"singer_name\":\"Al\"}],\"?\":[{}]}}", singers));
		assertEquals("Al", singers.get(0).getSingerName());
		assertEquals("6", singers.get(0).getSingerId());
		assertEquals("7", singers.get(1).getSingerId());
		assertEquals(2, singers.size());
		assertNull(KtvJsonParser.parseSingerGroups("{\"data\":{}}", singers));
	}

	@Test
	public void typeSearchAndModelListsKeepWhatParsedBeforeABadEntry() {
		List<SingerCategory> songTypes = new ArrayList<SingerCategory>();
		KtvJsonParser.parseSingerTypes("[{\"id\":\"1\",\"singertype_name\":\"流行\"},{\"id\":\"2\"}]", songTypes);
		assertEquals(1, songTypes.size());
		assertEquals("流行", songTypes.get(0).getName());

		List<KtvMusic> found = new ArrayList<KtvMusic>();
		KtvJsonParser.parseMusicItems("{\"musicList\":[{\"ktv_music_id\":\"1\",\"ktv_singer_id\":\"2\",\"music_name\":\"m\","
				+ "\"singer_name\":\"s\"},{\"ktv_music_id\":\"3\"}]}", found);
		assertEquals(1, found.size());
		assertEquals("1", found.get(0).getMusicId());
		assertEquals("s", found.get(0).getSingerName());

		List<String> models = new ArrayList<String>();
		KtvJsonParser.parseCategoryNames("[{\"n\":\"海信\",\"m\":[\"K1\",\"K2\"]},{\"m\":[\"lost\"]},{\"n\":\"TCL\",\"m\":[\"T1\"]}]", models);
		assertEquals(Arrays.asList("c:海信", "m:K1", "m:K2", "c:TCL", "m:T1"), models);
	}
}
