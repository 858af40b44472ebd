/*
 * Stand-in for the article server that the news view's list URL names, which can't be had here.
 * It serves the channels of a data file (articles.json beside this file) on 127.0.0.1:
 *   GET /list?id=<channel>             the first page of the channel's articles, with its banners
 *   GET /list?id=<channel>&num=<n>     the page after the first n articles
 *   GET /list?id=<channel>&nowtime=<t> the first page, isNews telling whether an article is newer
 *   GET /img/<name>                    an image file of the img folder beside the data file
 * "num" of a reply counts the articles served so far; an unknown channel gets a failed reply.
 */
package articleserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleServer {

	static final int PAGE_SIZE = 10;

	private final HttpServer mServer;
	private final JSONObject mChannels;
	private final File mImageDir;
	/** The path and query of each list request, in order. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	/** Serves dataFile on 127.0.0.1 at port, or at a free port when port is 0. */
	public ArticleServer(File dataFile, int port) throws IOException, JSONException {
		mChannels = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
		mImageDir = new File(dataFile.getParentFile(), "img");
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mServer.createContext("/list", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				requests.add(exchange.getRequestURI().toString());
				try {
					send(exchange, 200, "application/json", list(query(exchange.getRequestURI().getRawQuery())).toString());
				} catch (JSONException e) {
					send(exchange, 500, "text/plain", e.toString());
				}
			}
		});
		mServer.createContext("/img/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				File image = new File(mImageDir, new File(exchange.getRequestURI().getPath()).getName());
				if (image.isFile()) {
					send(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
				} else {
					send(exchange, 404, "text/plain", "no image");
				}
			}
		});
		mServer.start();
	}

	public String listUrl() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/list?id=";
	}

	public String imageUrl() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/img/";
	}

	public void stop() {
		mServer.stop(0);
	}

	private JSONObject list(Map<String, String> query) throws JSONException {
		JSONObject channel = mChannels.optJSONObject(String.valueOf(query.get("id")));
		if (channel == null) {
			return new JSONObject().put("status", "fail").put("failReason", "no channel " + query.get("id"));
		}
		JSONArray articles = channel.getJSONArray("list");
		int from = query.containsKey("num") ? Math.min(Integer.parseInt(query.get("num")), articles.length()) : 0;
		int to = Math.min(from + PAGE_SIZE, articles.length());
		JSONArray page = new JSONArray();
		for (int i = from; i < to; i++) {
			page.put(articles.get(i));
		}
		long since = query.containsKey("nowtime") ? Long.parseLong(query.get("nowtime")) : 0;
		boolean isNews = false;
		for (int i = 0; i < articles.length(); i++) {
			isNews |= articles.getJSONObject(i).getLong("PubTime") > since;
		}
		JSONObject list = new JSONObject().put("num", String.valueOf(to)).put("list", page)
				.put("banner", channel.has("banner") ? channel.getJSONArray("banner") : new JSONArray());
		JSONObject content = new JSONObject().put("isNews", isNews ? "1" : "0")
				.put("nowtime", String.valueOf(System.currentTimeMillis() / 1000)).put("list", list);
		return new JSONObject().put("status", "ok").put("content", content);
	}

	private static Map<String, String> query(String rawQuery) {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return query;
	}

	private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
		send(exchange, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
