// Stand-in server: what goes back, a JSON object {"code":"000","msg":...} built with gson, text or bytes.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Reply {

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	int status = 200;
	String type;
	byte[] body;
	/** Fields of a JSON reply, in order; null for text and bytes. */
	private final Map<String, Object> json;

	private Reply(String type, byte[] body, Map<String, Object> json) {
		this.type = type;
		this.body = body;
		this.json = json;
	}

	/** code "000". */
	public static Reply ok() {
		return error("000", "");
	}

	public static Reply ok(String msg) {
		return error("000", msg);
	}

	public static Reply error(String code, String msg) {
		Reply r = new Reply("application/json; charset=utf-8", null, new LinkedHashMap<String, Object>());
		r.json.put("code", code);
		r.json.put("msg", msg);
		r.render();
		return r;
	}

	/** A plain-text body, e.g. "302" for a session that is not logged in. */
	public static Reply text(String text) {
		return new Reply("text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8), null);
	}

	public static Reply bytes(String type, byte[] data) {
		return new Reply(type, data, null);
	}

	/** The app reads the bare body "302" as "session expired". */
	public static Reply notLoggedIn() {
		return text("302");
	}

	/** Adds a field to a JSON reply (nulls are sent as ""). */
	public Reply put(String key, Object value) {
		json.put(key, value == null ? "" : value);
		render();
		return this;
	}

	Reply status(int status) {
		this.status = status;
		return this;
	}

	private void render() {
		body = GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
	}

	/** An ordered JSON object for nested fields. */
	public static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
		}
		return m;
	}
}
