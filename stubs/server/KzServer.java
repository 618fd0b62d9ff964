// Stand-in for the app's own HTTP server: a small in-memory server on the loopback, run in-process.
package server;

import com.alibaba.sdk.android.oss.LocalOSS;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Routes "segment/path" (e.g. "apihttp/userInfo", "account/login") to a handler. The root URL is
 * what the app reads from the system property kzhuo.server.url.
 */
public class KzServer {

	public static final String URL_PROPERTY = "kzhuo.server.url";

	/** One endpoint: does the work for a call and says what to send back. */
	public interface Route {
		Reply handle(Call call) throws Exception;
	}

	private final Map<String, Route> routes = new LinkedHashMap<String, Route>();
	private final Store store = new Store();
	private HttpServer http;

	public KzServer() {
		AccountApi.register(this);
		UserApi.register(this);
		StartApi.register(this);
		CommunityHandler.register(this);
		PayHandler.register(this);
		FriendsHandler.register(this);
		ChatHandler.register(this);
		MeHandler.register(this);
		HomeHandler.register(this);
		GrabHandler.register(this);
		// uploaded files (LocalOSS) at their address <server>/oss/<bucket>/<key>, and at img/... where the app asks for pictures
		Route upload = c -> {
			String[] part = c.path.split("/", 3);
			File f = LocalOSS.objectFile(part[1], part[2]);
			String type = URLConnection.guessContentTypeFromName(f.getName());
			return !f.isFile() ? Reply.error("404", "no such file").status(404)
					: Reply.bytes(type == null ? "application/octet-stream" : type, Files.readAllBytes(f.toPath()));
		};
		route("oss/", upload);
		route("img/", upload);
	}

	public void route(String path, Route route) {
		routes.put(path, route);
	}

	public Store store() {
		return store;
	}

	/** Starts on 127.0.0.1 (port 0 picks a free one) and sets kzhuo.server.url. */
	public KzServer start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "kz-server");
			t.setDaemon(true);
			return t;
		}));
		http.start();
		System.setProperty(URL_PROPERTY, url());
		return this;
	}

	public void stop() {
		if (http != null) {
			http.stop(0);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String url() {
		return "http://127.0.0.1:" + port() + "/";
	}

	/** The route of the path, else of the longest "prefix/" it starts with. */
	private Route find(String path) {
		Route route = routes.get(path);
		String best = "";
		for (String key : routes.keySet()) {
			if (route == null && key.endsWith("/") && path.startsWith(key) && key.length() > best.length()) {
				best = key;
			}
		}
		return route != null ? route : routes.get(best);
	}

	private void serve(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			Call call = new Call(ex, store.root = url());
			Route route = find(call.path);
			if (route == null) {
				System.err.println("kz-server: no endpoint " + call.path);
				reply = Reply.error("404", "no such endpoint: " + call.path).status(404);
			} else {
				// one call at a time, so a handler sees and leaves the store whole
				synchronized (store) {
					reply = route.handle(call);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = Reply.error("999", String.valueOf(e));
		}
		ex.getResponseHeaders().set("Content-Type", reply.type);
		ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(reply.body);
		}
	}
}
