// Stand-in server: the one in-memory store of every endpoint (accounts, codes sent, files).
package server;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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
	/** Modules of the wallet grid (myWalletDynamicModules): moduleId, moduleName, icon, wapUrl. */
	private final List<Map<String, Object>> walletModules = new ArrayList<Map<String, Object>>();
	/** Cards of the chat menu (getAllDynamicMenu), each with the chatType it shows in. */
	private final List<Map<String, Object>> chatMenus = new ArrayList<Map<String, Object>>();
	/** Banners of the community tab (getMomentBanner): icon, bannerContent (the action a click runs), isNeedLogin. */
	private final List<Map<String, Object>> momentBanners = new ArrayList<Map<String, Object>>();
	/** Pay modes served by ad.php?method=payMode: the ones the app names in its own default list. */
	private final List<Map<String, Object>> payModes = new ArrayList<Map<String, Object>>();
	/** What 小开助手 says to a user entering a group chat (browseGroup's talk); "" for nothing. */
	private String greeting = "";
	/** The newest version of the app (appUpdate): version ("" for none), filePath, description, updateType. */
	private Map<String, Object> newestVersion;
	/** The campaign the start shows (appUpdate): campaignShowType (1000 for none), campaignTitle, campaignShowContent, campaignUrl. */
	private Map<String, Object> campaign;
	private int nextId = 10001;

	public Store() {
		payModes.add(Reply.obj("payModeId", 2, "name", "支付宝", "icon", "", "description", "支付宝客户端支付", "show", true, "usable", true));
		payModes.add(Reply.obj("payModeId", 4, "name", "银联支付", "icon", "", "description", "银联卡支付", "show", true, "usable", true));
		payModes.add(Reply.obj("payModeId", 5, "name", "微信支付", "icon", "", "description", "微信客户端支付", "show", true, "usable", true));
		clear();
	}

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

	/** A module of the wallet grid (moduleId like "fantuan", "fanbu", "wap"; the card module is named 开桌卡). */
	public synchronized void addWalletModule(String moduleId, String name, String wapUrl) {
		walletModules.add(Reply.obj("moduleId", moduleId, "moduleName", name, "icon", "", "wapUrl", wapUrl));
	}

	public synchronized List<Map<String, Object>> walletModules() {
		return new ArrayList<Map<String, Object>>(walletModules);
	}

	/**
	 * A card of the chat menu shown in chats of chatType ("privateChat" or "groupChat"): type "send"
	 * sends it into the chat (title, content, ext: a JSON object's text), another type opens wapUrl.
	 */
	public synchronized void addChatMenu(String chatType, String moduleId, String name, String wapUrl, String type,
			String title, String content, String ext) {
		chatMenus.add(Reply.obj("chatType", chatType, "moduleId", moduleId, "moduleName", name, "icon", "",
				"wapUrl", wapUrl, "isNeedLogin", 0, "type", type, "title", title, "content", content, "ext",
				Reply.GSON.fromJson(ext, Map.class)));
	}

	/** The chat menu's cards for chats of chatType. */
	public synchronized List<Map<String, Object>> chatMenu(String chatType) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : chatMenus) {
			if (m.get("chatType").equals(chatType)) {
				out.add(m);
			}
		}
		return out;
	}

	/** A banner of the community tab; a click runs bannerContent. */
	public synchronized void addMomentBanner(String icon, String bannerContent, boolean needLogin) {
		momentBanners.add(Reply.obj("icon", icon, "bannerContent", bannerContent, "isNeedLogin", needLogin ? "1" : "0"));
	}

	public synchronized List<Map<String, Object>> momentBanners() {
		return new ArrayList<Map<String, Object>>(momentBanners);
	}

	public synchronized void setGreeting(String talk) {
		greeting = talk;
	}

	public synchronized String greeting() {
		return greeting;
	}

	/** The newest version of the app: an older client is offered its file (updateType 1, or 2 for an update it must take). */
	public synchronized void setNewestVersion(String version, String filePath, String description, int updateType) {
		newestVersion = Reply.obj("version", version, "filePath", filePath, "description", description, "updateType", updateType);
	}

	public synchronized Map<String, Object> newestVersion() {
		return newestVersion;
	}

	/** The campaign the start shows: showType 0 opens url in a web dialog, 1 shows title and content as text. */
	public synchronized void setCampaign(int showType, String title, String content, String url) {
		campaign = Reply.obj("campaignShowType", showType, "campaignTitle", title, "campaignShowContent", content, "campaignUrl", url);
	}

	public synchronized Map<String, Object> campaign() {
		return campaign;
	}

	public synchronized List<Map<String, Object>> payModes() {
		return new ArrayList<Map<String, Object>>(payModes);
	}

	/**
	 * Fills the shops (CommunityHandler.addShop), the home tab (modules, banners), the community banners, the wallet grid,
	 * the chat menu, the group chat greeting, the newest version and the campaign from a JSON file of lists of string
	 * fields, as StartApp's start data.
	 */
	public void load(File file) throws IOException {
		Map<String, List<Map<String, String>>> data = Reply.GSON.fromJson(
				new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8),
				new TypeToken<Map<String, List<Map<String, String>>>>() {
				}.getType());
		for (Map<String, String> m : data.get("shops")) {
			CommunityHandler.addShop(m.get("providerId"), m.get("name"), m.get("phone"), m.get("address"), m.get("xpos"), m.get("ypos"));
		}
		for (Map<String, String> m : data.get("modules")) {
			HomeHandler.addModule(m.get("moduleId"), m.get("moduleName"), m.get("wapUrl"), "1".equals(m.get("needLogin")));
		}
		for (Map<String, String> m : data.get("banners")) {
			HomeHandler.addBanner(m.get("id"), m.get("title"), m.get("url"));
		}
		for (Map<String, String> m : data.get("momentBanners")) {
			addMomentBanner(m.get("icon"), m.get("bannerContent"), "1".equals(m.get("isNeedLogin")));
		}
		for (Map<String, String> m : data.get("walletModules")) {
			addWalletModule(m.get("moduleId"), m.get("moduleName"), m.get("wapUrl"));
		}
		for (Map<String, String> m : data.get("chatMenus")) {
			addChatMenu(m.get("chatType"), m.get("moduleId"), m.get("moduleName"), m.get("wapUrl"), m.get("type"),
					m.get("title"), m.get("content"), m.get("ext"));
		}
		for (Map<String, String> m : data.get("greetings")) {
			setGreeting(m.get("talk"));
		}
		for (Map<String, String> m : data.get("versions")) {
			setNewestVersion(m.get("version"), m.get("filePath"), m.get("description"), Integer.parseInt(m.get("updateType")));
		}
		for (Map<String, String> m : data.get("campaigns")) {
			setCampaign(Integer.parseInt(m.get("campaignShowType")), m.get("campaignTitle"), m.get("campaignShowContent"), m.get("campaignUrl"));
		}
	}

	public synchronized void clear() {
		users.clear();
		smsCodes.clear();
		smsSent.clear();
		captchas.clear();
		captchaPassed.clear();
		files.clear();
		walletModules.clear();
		chatMenus.clear();
		momentBanners.clear();
		greeting = "";
		setNewestVersion("", "", "", 0);
		setCampaign(1000, "", "", "");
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
