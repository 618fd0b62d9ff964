// Stand-in server: the one in-memory store of every endpoint (accounts, codes sent, files).
package server;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Store {

	static final SecureRandom RANDOM = new SecureRandom();

	/** Root URL of the server, set when it starts. */
	volatile String root = "";
	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final Map<String, Integer> smsSent = new HashMap<String, Integer>();
	private final Map<String, String> captchas = new HashMap<String, String>();
	private final Set<String> captchaPassed = new HashSet<String>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private int nextId = 10001;

	public synchronized User user(String userIdOrPhone) {
		if (userIdOrPhone == null || userIdOrPhone.isEmpty()) {
			return null;
		}
		User u = users.get(userIdOrPhone);
		return u != null ? u : userByPhone(userIdOrPhone);
	}

	public synchronized User userByPhone(String phone) {
		for (User u : users.values()) {
			if (u.mobileNumber.equals(phone)) {
				return u;
			}
		}
		return null;
	}

	public synchronized User userByHxId(String hxId) {
		for (User u : users.values()) {
			if (u.hxUserId.equals(hxId)) {
				return u;
			}
		}
		return null;
	}

	/** The user when userId (or phone) names a logged-in account, else null. */
	public synchronized User session(String userId) {
		User u = user(userId);
		return u != null && u.loggedIn ? u : null;
	}

	public synchronized List<User> users() {
		return new ArrayList<User>(users.values());
	}

	/** A new account for the phone; password is the plain one or null. */
	public synchronized User addUser(String phone, String password) {
		User u = new User();
		u.userId = String.valueOf(nextId++);
		u.mobileNumber = phone;
		u.password = password == null || password.isEmpty() ? null : md5(password);
		u.kubangId = "kz" + u.userId;
		u.hxUserId = "hx" + u.userId;
		u.hxPassword = hex(8);
		u.name = phone.length() > 4 ? "用户" + phone.substring(phone.length() - 4) : phone;
		users.put(u.userId, u);
		return u;
	}

	/** Opens a session: new token; the sig is the chat id, which the app reads under the same key. */
	public synchronized void logIn(User u) {
		u.loggedIn = true;
		u.failedLogins = 0;
		u.sig = u.hxUserId;
		u.token = hex(16);
	}

	/** Keeps and returns a new 6-digit SMS code for the phone. */
	public synchronized String newSmsCode(String phone) {
		String code = String.valueOf(100000 + RANDOM.nextInt(900000));
		smsCodes.put(phone, code);
		smsSent.put(phone, smsSent(phone) + 1);
		return code;
	}

	/** How many SMS codes were sent to the phone. */
	public synchronized int smsSent(String phone) {
		Integer n = smsSent.get(phone);
		return n == null ? 0 : n;
	}

	/** The last SMS code sent to the phone, or null. */
	public synchronized String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	/** True when code is the one sent to phone; a right code is used up. */
	public synchronized boolean useSmsCode(String phone, String code) {
		String sent = smsCodes.get(phone);
		if (sent != null && sent.equals(code)) {
			smsCodes.remove(phone);
			return true;
		}
		return false;
	}

	/** Keeps and returns a new 4-digit image captcha for the device. */
	public synchronized String newCaptcha(String uuid) {
		String text = String.valueOf(1000 + RANDOM.nextInt(9000));
		captchas.put(uuid, text);
		captchaPassed.remove(uuid);
		return text;
	}

	public synchronized String captcha(String uuid) {
		return captchas.get(uuid);
	}

	/** Checks the typed captcha of the device; a right one marks the device as passed. */
	public synchronized boolean checkCaptcha(String uuid, String typed) {
		String text = captchas.remove(uuid);
		boolean ok = text != null && text.equalsIgnoreCase(typed);
		if (ok) {
			captchaPassed.add(uuid);
		}
		return ok;
	}

	/** True once, after the device passed a captcha. */
	public synchronized boolean takeCaptchaPass(String uuid) {
		return captchaPassed.remove(uuid);
	}

	/** Keeps bytes and returns the URL they are served at. */
	public synchronized String putFile(String ext, byte[] data) {
		String id = hex(8) + "." + ext;
		files.put(id, data);
		return root + "image/f/" + id;
	}

	public synchronized byte[] file(String id) {
		return files.get(id);
	}

	public synchronized void clear() {
		users.clear();
		smsCodes.clear();
		smsSent.clear();
		captchas.clear();
		captchaPassed.clear();
		files.clear();
	}

	static String hex(int bytes) {
		byte[] b = new byte[bytes];
		RANDOM.nextBytes(b);
		return toHex(b);
	}

	public static String md5(String s) {
		try {
			return toHex(MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String toHex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x & 0xff));
		}
		return sb.toString();
	}
}
