// Stand-in server: one request, its route path and its GET query / POST form parameters.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Call {

	/** Path after the root, e.g. "apihttp/userInfo" or "captcha/". */
	public final String path;
	public final String method;
	public final Map<String, String> params = new LinkedHashMap<String, String>();
	public final byte[] body;
	/** Root URL of the server, ending in "/". */
	public final String root;

	Call(HttpExchange ex, String root) throws IOException {
		this.root = root;
		this.method = ex.getRequestMethod();
		String p = ex.getRequestURI().getRawPath();
		while (p.contains("//")) {
			p = p.replace("//", "/");
		}
		this.path = decode(p.startsWith("/") ? p.substring(1) : p);
		parse(ex.getRequestURI().getRawQuery());
		this.body = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
			parse(new String(body, StandardCharsets.UTF_8));
		}
	}

	/** The parameter's value, "" when it was not sent. */
	public String param(String name) {
		String v = params.get(name);
		return v == null ? "" : v.trim();
	}

	public boolean has(String name) {
		return param(name).length() > 0;
	}

	private void parse(String query) {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(decode(k), decode(v));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			// some queries are sent unencoded
			return s;
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
