package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.codehaus.jackson.map.ObjectMapper;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the app's backend, which can't be had: the JDK's HTTP server on this machine.
 * Routes are named by the app's own URL string resources (base + path), read from src/main/res/values,
 * so that the server answers exactly where the app sends. Seed data: the JSON files in stubs/server/data.
 * Start: {@code main} (README), or {@link #start(int)} from the tests.
 */
public class StandInServer {

	public interface Route {
		Object handle(Request request) throws Exception;
	}

	/** One request: its path, its form, query or multipart fields, its raw body and its files. */
	public static class Request {
		public String method;
		public String path;
		public String body = "";
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

		public String get(String name) {
			String value = params.get(name);
			return value == null ? "" : value;
		}
	}

	static final ObjectMapper JSON = new ObjectMapper();

	private final HttpServer http;
	private final Map<String, Route> routes = new HashMap<String, Route>();
	private final Map<String, String> strings = new HashMap<String, String>();
	/** Everything the server keeps: seed tables and what the app submits. */
	public final Data data;
	/** Every request received, newest last, for the tests. */
	public final List<Request> received = new ArrayList<Request>();
	/** SMS codes "sent", by phone number: where a test reads them. */
	public final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();

	public StandInServer(int port, File root) throws IOException {
		data = new Data(new File(root, "stubs/server/data"));
		readStrings(new File(root, "src/main/res/values"));
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		Routes.register(this);
	}

	public static StandInServer start(int port) throws IOException {
		StandInServer server = new StandInServer(port, new File(System.getProperty("user.dir")));
		server.http.start();
		return server;
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(System.getProperty("server.port", "18080"));
		start(port);
		System.out.println("stand-in server on http://127.0.0.1:" + port);
	}

	/** Registers a route at the URL that the app's strings of these names make, one after the other; returns the one it replaces. */
	public Route on(String first, String next, Route route) {
		return routes.put(pathOf(string(first) + (next == null ? "" : string(next))), route);
	}

	/** Registers a route at a path of this server's own. */
	public void onPath(String path, Route route) {
		routes.put(path, route);
	}

	/** The path part of the URL that the app's string of this name holds. */
	public String pathOfString(String name) {
		return pathOf(string(name));
	}

	public String string(String name) {
		String value = strings.get(name);
		if (value == null) {
			throw new IllegalArgumentException("no string resource " + name);
		}
		return value;
	}

	private static String pathOf(String url) {
		Matcher m = Pattern.compile("^[a-z]+://[^/]+").matcher(url);
		return m.find() ? url.substring(m.end()) : url;
	}

	private void readStrings(File values) throws IOException {
		File[] files = values.listFiles((dir, name) -> name.endsWith(".xml"));
		if (files == null) {
			return;
		}
		try {
			for (File file : files) {
				NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
						.getElementsByTagName("string");
				for (int i = 0; i < list.getLength(); i++) {
					Element e = (Element) list.item(i);
					strings.put(e.getAttribute("name"), e.getTextContent());
				}
			}
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	private void serve(HttpExchange exchange) throws IOException {
		Request request = new Request();
		request.method = exchange.getRequestMethod();
		request.path = exchange.getRequestURI().getPath();
		parseForm(exchange.getRequestURI().getRawQuery(), request.params);
		byte[] body = readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/")) {
			parseMultipart(body, type, request);
		} else {
			request.body = new String(body, StandardCharsets.UTF_8);
			if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
				parseForm(request.body, request.params);
			}
		}
		synchronized (received) {
			received.add(request);
		}
		Route route = routes.get(request.path);
		int status = 200;
		byte[] reply;
		String replyType = "application/json; charset=UTF-8";
		try {
			if (route == null) {
				status = 404;
				reply = ("no route " + request.path).getBytes(StandardCharsets.UTF_8);
			} else {
				Object result;
				synchronized (this) {
					result = route.handle(request);
				}
				if (result instanceof byte[]) {
					reply = (byte[]) result;
					replyType = "application/octet-stream";
				} else {
					reply = (result instanceof String ? (String) result : JSON.writeValueAsString(result))
							.getBytes(StandardCharsets.UTF_8);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", replyType);
		exchange.sendResponseHeaders(status, reply.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void parseForm(String form, Map<String, String> into) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	private static void parseMultipart(byte[] body, String type, Request request) {
		String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split(Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			String head = part.substring(0, split);
			String content = part.substring(split + 4);
			if (content.endsWith("\r\n")) {
				content = content.substring(0, content.length() - 2);
			}
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
			if (!name.find()) {
				continue;
			}
			if (head.contains("filename=")) {
				request.files.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
			} else {
				request.params.put(name.group(1),
						new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	/** Lower-case hex MD5, as the app hashes passwords. */
	public static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Page {@code page} (from 1; empty or bad means 1) of the rows, {@code size} rows a page. */
	public static <T> List<T> page(List<T> rows, String page, int size) {
		int number;
		try {
			number = Math.max(1, Integer.parseInt(page.trim()));
		} catch (NumberFormatException e) {
			number = 1;
		}
		int from = Math.min(rows.size(), (number - 1) * size);
		return new ArrayList<T>(rows.subList(from, Math.min(rows.size(), from + size)));
	}

	/** How many pages of {@code size} rows the count makes (at least 1). */
	public static int pages(int count, int size) {
		return Math.max(1, (count + size - 1) / size);
	}

	/**
	 * Whether a date lies in the range, each given in any of the app's forms (2026-12-01, 20261201,
	 * 2026-12, 202612 ...), compared by their digits; an empty bound is open.
	 */
	public static boolean between(String date, String start, String end) {
		String d = digits(date);
		String s = digits(start);
		String e = digits(end);
		return (s.isEmpty() || d.compareTo(s.substring(0, Math.min(s.length(), d.length()))) >= 0)
				&& (e.isEmpty() || d.substring(0, Math.min(d.length(), e.length())).compareTo(e) <= 0);
	}

	private static String digits(String text) {
		return text == null ? "" : text.replaceAll("[^0-9]", "");
	}

	/** A new six-digit SMS code for the phone, kept where a test reads it. */
	public String sendSms(String phone) {
		String code = String.format("%06d", new java.util.Random().nextInt(1000000));
		smsCodes.put(phone, code);
		return code;
	}

	/** The named fields of a row, as a bean reads them. */
	public static Map<String, Object> pick(Map<String, Object> row, String... names) {
		Map<String, Object> picked = new LinkedHashMap<String, Object>();
		for (String name : names) {
			picked.put(name, row.get(name));
		}
		return picked;
	}

	/** A row's field as text, "" when it has none. */
	public static String text(Map<String, Object> row, String name) {
		Object value = row.get(name);
		return value == null ? "" : String.valueOf(value);
	}

	/** A reply with {@code state} "1", an empty message and the given fields. */
	public static Map<String, Object> ok(Object... fields) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("state", "1");
		reply.put("message", "");
		for (int i = 0; i + 1 < fields.length; i += 2) {
			reply.put((String) fields[i], fields[i + 1]);
		}
		return reply;
	}

	/** A reply with {@code state} "0" and the message. */
	public static Map<String, Object> fail(String message) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("state", "0");
		reply.put("message", message);
		return reply;
	}
}
