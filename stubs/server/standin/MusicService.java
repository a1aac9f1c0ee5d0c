/*
 * Stand-in for the music service, a server that can't be had here. It answers the app's requests
 * from the catalogue in stubs/catalogue.txt: song lists filtered by recommendation, song type,
 * singer name or music id and paged by number/currentPage with the right totalSize, keyword
 * search, singer types and singers with the catalogue's version (a client that already holds that
 * version gets no data and uses its copy), song types, the MTV model list, the upgrade check and
 * the file it points to, and pictures from stubs/pictures. Requests, play counts and feedback
 * texts are recorded and printed. It listens on ports 80 and 8080 of the address that stubs/hosts gives
 * api.example, for GET and POST alike.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public class MusicService {

	private final File dir;
	private final Map<String, List<String[]>> records = new HashMap<String, List<String[]>>();
	private final Map<String, String[]> singers = new LinkedHashMap<String, String[]>();
	private final List<HttpServer> servers = new ArrayList<HttpServer>();
	private final List<String> feedback = new CopyOnWriteArrayList<String>();
	private final List<String> requests = new CopyOnWriteArrayList<String>();
	private final Map<String, Integer> plays = new ConcurrentHashMap<String, Integer>();

	public MusicService(File dir) throws IOException {
		this.dir = dir;
		for (String line : Files.readAllLines(new File(dir, "catalogue.txt").toPath(), StandardCharsets.UTF_8)) {
			if (line.length() > 0 && !line.startsWith("#")) {
				String[] fields = line.split("\\|");
				records.computeIfAbsent(fields[0], kind -> new ArrayList<String[]>()).add(fields);
			}
		}
		for (String[] singer : records.get("singer")) {
			singers.put(singer[1], singer);
		}
	}

	public void start() throws IOException {
		InetAddress address = InetAddress.getByName("api.example");
		for (int port : new int[] { 80, 8080 }) {
			HttpServer server = HttpServer.create(new InetSocketAddress(address, port), 0);
			server.createContext("/", this::handle);
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
			servers.add(server);
		}
		System.out.println("[music service] on " + address.getHostAddress() + " ports 80 and 8080");
	}

	public void stop() {
		for (HttpServer server : servers) {
			server.stop(0);
		}
	}

	/** The feedback texts received. */
	public List<String> feedback() {
		return feedback;
	}

	/** How many requests had the given text in their path or decoded query. */
	public long requests(String part) {
		return requests.stream().filter(request -> request.contains(part)).count();
	}

	/** How often a song was demanded. */
	public int plays(String musicId) {
		return plays.getOrDefault(musicId, 0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = params(exchange.getRequestURI().getRawQuery());
		query.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		System.out.println("[music service] " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
		requests.add(path + "?" + exchange.getRequestURI().getQuery());
		String type = "application/json; charset=utf-8";
		byte[] body = null;
		if (path.startsWith("/pic/") || path.startsWith("/files/")) {
			File file = new File(new File(dir, path.startsWith("/pic/") ? "pictures" : "files"), new File(path).getName());
			body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
			type = path.startsWith("/pic/") ? "image/png" : "application/vnd.android.package-archive";
		} else {
			String text = null;
			if (path.equals("/apps/music/mtv_sup.json")) {
				text = models();
			} else if (path.equals("/uvs/software/upgrade_check")) {
				text = upgrade(query.get("pkg"), exchange.getRequestHeaders().getFirst("Host"));
				type = "text/xml; charset=utf-8";
			} else if (path.equals("/music/index") || path.startsWith("/mv-music-")) {
				text = answer(query);
			}
			body = text == null ? null : text.getBytes(StandardCharsets.UTF_8);
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
		}
		exchange.close();
	}

	private static Map<String, String> params(String raw) {
		Map<String, String> params = new HashMap<String, String>();
		if (raw != null && raw.length() > 0) {
			for (String pair : raw.split("&")) {
				int at = pair.indexOf('=');
				if (at > 0) {
					params.put(pair.substring(0, at), URLDecoder.decode(pair.substring(at + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return params;
	}

	private String answer(Map<String, String> query) {
		String version = records.get("version").get(0)[1];
		switch (query.getOrDefault("types", "")) {
		case "tuijian":
			return songPage(song -> song[6].equals("1"), query);
		case "queryMusicByType":
			return songPage(song -> song[4].equals(query.get("musicTypeId")), query);
		case "queryMusicByTypeName":
			if (query.containsKey("musicId")) {
				return songPage(song -> song[1].equals(query.get("musicId")), query);
			}
			return songPage(song -> singerNames(song).contains(query.get("singerName")), query);
		case "queryByKeyWord":
			return keywordPage(query.getOrDefault("keyWord", ""), query);
		case "queryAllMusicType":
			StringJoiner types = new StringJoiner(",", "[", "]");
			for (String[] songType : records.get("songtype")) {
				types.add(Json.object("id", songType[1], "singertype_name", songType[2]));
			}
			return types.toString();
		case "querySingerType":
			StringJoiner singerTypes = new StringJoiner(",");
			for (String[] singerType : version.equals(query.get("version")) ? new ArrayList<String[]>() : records.get("singertype")) {
				singerTypes.add(Json.object("id", singerType[1],
						"singertype_image", picture(singerType[3]), "singertype_name", singerType[2]));
			}
			return "{\"version\":" + Json.quote(version) + ",\"data\":[" + singerTypes + "]}";
		case "querySingers":
			return singerGroups(query.get("singerType"), !version.equals(query.get("version")), version);
		case "musicPlayOrPoint":
			int count = plays.merge(query.getOrDefault("musicId", ""), 1, Integer::sum);
			System.out.println("[music service] song " + query.get("musicId") + " demanded " + count + " times");
			return "{\"ret\":1}";
		case "feedback":
			feedback.add(query.getOrDefault("content", ""));
			System.out.println("[music service] feedback: " + query.get("content"));
			return "{\"ret\":1}";
		default:
			return null;
		}
	}

	/** The songs that pass, paged, as {"totalSize":N,"musicList":{"<id>":[one entry a singer]}}. */
	private String songPage(Predicate<String[]> filter, Map<String, String> query) {
		List<String[]> found = page(filter, query);
		StringJoiner list = new StringJoiner(",");
		for (String[] song : found.subList(1, found.size())) {
			StringJoiner entries = new StringJoiner(",", "[", "]");
			for (String singerId : song[3].split(",")) {
				String[] singer = singers.get(singerId);
				String cdn = "http://cdn.example/music/" + song[1];
				entries.add(Json.object("music_name", song[2],
						"music_banzou_loc_url", cdn + "_bz.mp3", "music_line_url", cdn + ".mp3", "music_loc_lrc",
						"http://cdn.example/lrc/" + song[1] + ".lrc", "music_mv_url",
						song[5].equals("1") ? "http://cdn.example/mv/" + song[1] + ".mp4" : "", "singer_name", singer[2],
						"singer_loc_middle_head", picture(singer[5])));
			}
			list.add(Json.quote(song[1]) + ":" + entries);
		}
		return "{\"totalSize\":" + found.get(0)[0] + ",\"musicList\":{" + list + "}}";
	}

	private String keywordPage(String keyword, Map<String, String> query) {
		List<String[]> found = page(song -> song[2].contains(keyword) || singerNames(song).toString().contains(keyword), query);
		StringJoiner list = new StringJoiner(",");
		for (String[] song : found.subList(1, found.size())) {
			list.add(Json.object("ktv_music_id", song[1], "ktv_singer_id",
					song[3].split(",")[0], "music_name", song[2], "singer_name", String.join("&&", singerNames(song))));
		}
		return "{\"musicList\":[" + list + "]}";
	}

	/** The total count of the songs that pass, then the songs of the asked page. */
	private List<String[]> page(Predicate<String[]> filter, Map<String, String> query) {
		List<String[]> all = new ArrayList<String[]>();
		for (String[] song : records.get("song")) {
			if (filter.test(song)) {
				all.add(song);
			}
		}
		int number = Integer.parseInt(query.getOrDefault("number", Integer.toString(Math.max(all.size(), 1))));
		int first = (Integer.parseInt(query.getOrDefault("currentPage", "1")) - 1) * number;
		List<String[]> page = new ArrayList<String[]>();
		page.add(new String[] { Integer.toString(all.size()) });
		page.addAll(all.subList(Math.min(first, all.size()), Math.min(first + number, all.size())));
		return page;
	}

	private List<String> singerNames(String[] song) {
		List<String> names = new ArrayList<String>();
		for (String singerId : song[3].split(",")) {
			names.add(singers.get(singerId)[2]);
		}
		return names;
	}

	/** The singers of one singer type (all without one), grouped by letter; withData false gives none. */
	private String singerGroups(String typeName, boolean withData, String version) {
		Map<String, StringJoiner> groups = new TreeMap<String, StringJoiner>();
		for (String[] type : records.get("singertype")) {
			for (String[] singer : singers.values()) {
				if (withData && singer[4].equals(type[1]) && (typeName == null || typeName.equals(type[2]))) {
					groups.computeIfAbsent(singer[3], letter -> new StringJoiner(",", "[", "]")).add(Json.object("ktv_singer_id", singer[1],
							"singer_letter", singer[3], "singer_loc_middle_head", picture(singer[5]), "singer_name", singer[2]));
				}
			}
		}
		StringJoiner data = new StringJoiner(",");
		for (Map.Entry<String, StringJoiner> group : groups.entrySet()) {
			data.add(Json.quote(group.getKey()) + ":" + group.getValue());
		}
		return "{\"version\":" + Json.quote(version) + ",\"data\":{" + data + "}}";
	}

	private String models() {
		StringJoiner brands = new StringJoiner(",", "[", "]");
		for (String[] model : records.get("model")) {
			StringJoiner names = new StringJoiner(",", "[", "]");
			for (String name : model[2].split(",")) {
				names.add(Json.quote(name));
			}
			brands.add("{\"n\":" + Json.quote(model[1]) + ",\"m\":" + names + "}");
		}
		return brands.toString();
	}

	/** The upgrade entry of the package as XML, with its file served from this host. */
	private String upgrade(String pkg, String host) {
		StringBuilder info = new StringBuilder();
		for (String[] entry : records.get("upgrade")) {
			if (entry[4].equals(pkg)) {
				String[] names = { "name", "verison_name", "version_code", "package_name", "download_url", "enforce", "desc" };
				String[] values = { entry[1], entry[2], entry[3], entry[4], "http://" + host + "/files/" + entry[5], entry[6], entry[7] };
				info.append("<upgrade_info>");
				for (int i = 0; i < names.length; i++) {
					info.append('<').append(names[i]).append('>').append(values[i].replace("&", "&amp;").replace("<", "&lt;"))
							.append("</").append(names[i]).append('>');
				}
				info.append("</upgrade_info>");
			}
		}
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><upgrade>" + info + "</upgrade>";
	}

	private static String picture(String file) {
		return "http://cdn.example/pic/" + file;
	}
}
