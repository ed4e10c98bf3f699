// Stand-in for every http server the app names (the /App/AppHandler hosts of the older screens, the ajax.php host of the
// newer ones, image addresses): a small server on com.sun.net.httpserver with in-memory state seeded from a JSON file,
// reached through the JVM's http proxy settings; written for this project.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Usage: java -cp CLASSPATH stubserver.StubServer PORT SEEDFILE */
public class StubServer implements HttpHandler {

	final Random random = new SecureRandom();
	/** The seed file as read; lists that are served unchanged (regions, worktypes, updatelist, ...) are read from it. */
	final JSONObject seed;
	/** State: users (tele, pwd, banned and the user fields), third-party accounts, verify codes by phone. */
	final JSONArray users = new JSONArray();
	final JSONArray accounts = new JSONArray();
	final Map<String, String> verifyCodes = new HashMap<String, String>();
	/** Worker and company resumes by username. */
	final Map<String, JSONObject> workerResumes = new HashMap<String, JSONObject>();
	final Map<String, JSONObject> companyResumes = new HashMap<String, JSONObject>();
	private int lastUserId;
	/** State of the "my" screens: resumes (by username). */
	final JSONArray resumes = new JSONArray();
	/** State of the newer API: posted jobs, workers, and the applications to jobs and invitations of workers. */
	final JSONArray jobs = new JSONArray();
	final JSONArray workers = new JSONArray();
	final JSONArray applications = new JSONArray();
	final JSONArray invitations = new JSONArray();
	/** State of the publish and message screens: team resumes (by username) and messages (to a username). */
	final JSONArray teams = new JSONArray();
	final JSONArray messages = new JSONArray();
	/** Uploaded pictures by the path of the address that the reply named; other picture addresses get a plain one. */
	final Map<String, byte[]> uploads = new HashMap<String, byte[]>();

	private final OldApi oldApi = new OldApi(this);
	private final NewApi newApi = new NewApi(this);
	private final NewMyApi myApi = new NewMyApi(this);
	private final NewPublishApi publishApi = new NewPublishApi(this);
	private final byte[] png = solidPng(64, 0x3F88C5);

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		String text = new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8);
		StubServer stub = new StubServer(JSON.parseObject(text, Feature.OrderedField));
		// small replies go out at once instead of waiting on the delayed-ack of the connection
		System.setProperty("sun.net.httpserver.nodelay", "true");
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext("/", stub);
		server.start();
		System.out.println("stub server listening on 127.0.0.1:" + port);
	}

	StubServer(JSONObject seed) {
		this.seed = seed;
		for (Object u : seed.getJSONArray("users"))
			addUser((JSONObject) u);
		accounts.addAll(seed.getJSONArray("accounts"));
		resumes.addAll(seed.getJSONArray("resumes"));
		jobs.addAll(seed.getJSONArray("jobs"));
		workers.addAll(seed.getJSONArray("workers"));
		teams.addAll(seed.getJSONArray("teams"));
		messages.addAll(seed.getJSONArray("messages"));
	}

	public void handle(HttpExchange ex) throws IOException {
		try {
			String method = ex.getRequestMethod();
			String path = ex.getRequestURI().getPath();
			String host = ex.getRequestHeaders().getFirst("Host");
			if (path.equals("/App/AppHandler")) {
				Map<String, String> p = params(ex);
				System.out.println(method + " " + host + " " + path + " fun=" + p.get("fun"));
				sendJson(ex, oldApi.call(p.get("fun"), p));
			} else if (path.equals("/ajax.php")) {
				Map<String, String> p = params(ex);
				System.out.println(method + " " + host + " " + path + " m=" + p.get("m") + " job=" + p.get("job"));
				byte[] qr = "qrcode".equals(p.get("job")) ? myApi.qrcode(p) : null;
				if (qr != null)
					send(ex, 200, "image/png", qr);
				else
					sendJson(ex, newApi.call(p.get("m"), p.get("job"), p));
			} else if (path.equals("/j/mine/playlist")) {
				System.out.println(method + " " + host + " " + path);
				sendJson(ex, myApi.playlist(params(ex)));
			} else if (path.matches("/job/[jw]_map\\.php")) {
				System.out.println(method + " " + host + " " + path);
				send(ex, 200, "text/html;charset=utf-8", publishApi.mapPage(path.charAt(5) == 'j', params(ex)).getBytes(StandardCharsets.UTF_8));
			} else if (method.equals("GET") && path.matches("/(New|Topic|Orders|Project|news)/.*")) {
				System.out.println(method + " " + host + " " + path);
				send(ex, 200, "text/html;charset=utf-8", OldApi.page(host, path).getBytes(StandardCharsets.UTF_8));
			} else if (method.equals("GET") && path.endsWith(".apk")) {
				System.out.println(method + " " + host + " " + path);
				send(ex, 200, "application/vnd.android.package-archive", "update package".getBytes(StandardCharsets.UTF_8));
			} else if (method.equals("GET") && path.toLowerCase().matches(".*\\.(png|jpg)")) {
				System.out.println(method + " " + host + " " + path);
				send(ex, 200, "image/png", uploads.getOrDefault(path, png));
			} else {
				System.out.println(method + " " + host + " " + path + " -> 404");
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	// ---- users ----

	/** Adds a user, filling the fields it lacks (a new id, username "u"+id, a random token, the rest empty or "0"). */
	JSONObject addUser(JSONObject u) {
		int id = u.containsKey("userid") ? u.getIntValue("userid") : lastUserId + 1;
		lastUserId = Math.max(lastUserId, id);
		u.put("userid", String.valueOf(id));
		u.putIfAbsent("username", "u" + id);
		u.putIfAbsent("token", randomHex(16));
		for (String f : new String[] {"tele", "pwd", "realname", "headimg"})
			u.putIfAbsent(f, "");
		for (String f : new String[] {"person", "group", "company", "mysend", "mycontact", "mymsg", "haveresume", "banned"})
			u.putIfAbsent(f, "0");
		u.putIfAbsent("role", "1");
		users.add(u);
		return u;
	}

	JSONObject userByTele(String tele) {
		return find(users, "tele", tele);
	}

	JSONObject userByName(String username) {
		return find(users, "username", username);
	}

	/** The first row of the list whose field equals the (non-empty) value, or null. */
	static JSONObject find(JSONArray rows, String field, String value) {
		if (value == null || value.isEmpty())
			return null;
		for (int i = 0; i < rows.size(); i++)
			if (value.equals(rows.getJSONObject(i).getString(field)))
				return rows.getJSONObject(i);
		return null;
	}

	/** The name field of the seed list's row with the id (a region's regionname, a work type's wtname); "" when none. */
	String seedName(String list, String idField, String id, String nameField) {
		JSONObject row = find(seed.getJSONArray(list), idField, id);
		return row == null ? "" : row.getString(nameField);
	}

	static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
				sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	String randomHex(int bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes; i++)
			sb.append(String.format("%02x", random.nextInt(256)));
		return sb.toString();
	}

	// ---- http ----

	/** Query string and urlencoded, JSON or multipart body fields (a file's bytes as ISO-8859-1 text); the body wins. */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		parseForm(ex.getRequestURI().getRawQuery(), p);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		byte[] body = ex.getRequestBody().readAllBytes();
		String text = new String(body, StandardCharsets.UTF_8);
		if (text.startsWith("{"))
			for (Map.Entry<String, Object> e : JSON.parseObject(text).entrySet())
				p.put(e.getKey(), String.valueOf(e.getValue()));
		else if (type != null && type.startsWith("multipart/"))
			parseMultipart(new String(body, StandardCharsets.ISO_8859_1), type.substring(type.indexOf("boundary=") + 9), p);
		else
			parseForm(text, p);
		return p;
	}

	private static void parseMultipart(String body, String boundary, Map<String, String> p) {
		for (String part : body.split(Pattern.quote("--" + boundary))) {
			int end = part.indexOf("\r\n\r\n");
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
			if (end > 0 && name.find() && name.start() < end) {
				String value = part.substring(end + 4, part.length() - 2);
				p.put(name.group(1), part.substring(0, end).contains("filename=") ? value
						: new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	private static void parseForm(String text, Map<String, String> p) {
		if (text == null || text.isEmpty())
			return;
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	private static void sendJson(HttpExchange ex, JSONObject reply) throws IOException {
		send(ex, 200, "application/json;charset=utf-8", JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static byte[] solidPng(int size, int rgb) {
		BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < size; y++)
			for (int x = 0; x < size; x++)
				img.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return out.toByteArray();
	}
}
