// Stand-in server: one account as the store keeps it.
package server;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class User {
	public String userId;
	public String mobileNumber;
	/** md5 hex of the login password; null when the account was made by SMS only. */
	public String password;
	/** Signing key handed out at login (the app keeps it as user_sig): the chat id, sent under the same key. */
	public String sig;
	public String token;
	public String hxUserId;
	public String hxPassword;
	public String kubangId;
	public String name = "";
	public String gender = "";
	public String birthday = "";
	public String signature = "";
	public String icon = "";
	/** URLs of the photo wall, the avatar first. */
	public final List<String> imageWall = new ArrayList<String>();
	/** URL of the home page's background picture. */
	public String backgroundImgUrl = "";
	public String job = "";
	public String homeland = "";
	public String favoriteFood = "";
	public String userType = "0";
	public String registerChannel = "";
	public String baiduUuid = "";
	public String xpos = "";
	public String ypos = "";
	public String appear = "";
	public String city = "";
	/** When the last place was reported (ms), 0 before. */
	public long appearTime;
	public boolean loggedIn;
	public int failedLogins;
	/** md5 hex of the pay password; null while no pay account is open. */
	public String payPassword;
	/** Balance in fen. */
	public long balance;
	/** Note names this user gave others: userId -> note. */
	public final Map<String, String> notes = new LinkedHashMap<String, String>();

	/** The userInfo object of the register and login replies. */
	Map<String, Object> loginJson() {
		Map<String, Object> m = Reply.obj("name", name, "mobileNumber", mobileNumber, "userId", userId,
				"kubangId", kubangId, "kzhuoId", kubangId, "gender", gender, "national", "", "cityCode", "", "birthday", birthday,
				"signature", signature, "postcode", "", "icon", icon, "openStatus", "1", "approveType", "0",
				"isValidPhoneNum", "1", "inviterUserCode", "", "havePayAccount", payPassword != null,
				"isSetPwdProtect", false, "haveNewCampaign", false, "userType", userType,
				"favoritefood", favoriteFood, "job", job, "homeland", homeland,
				"hxUserId", hxUserId, "hxPassword", hxPassword, "isSetPassword", password != null ? "1" : "0",
				// the app reads its chat id and its user key (kept as user_sig) under one blank key: the chat id
				"", hxUserId);
		return m;
	}

	/** The userInfo object of the profile reply (userInfo endpoint), as seen by viewer: with the photo wall, posts and groups. */
	Map<String, Object> profileJson(User viewer) {
		String note = viewer == null ? "" : viewer.notes.get(userId);
		List<Map<String, Object>> posts = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : CommunityHandler.moments()) {
			if (userId.equals(m.get("userId"))) {
				posts.add(m);
			}
		}
		List<Object> groups = new ArrayList<Object>();
		for (Map<String, Object> g : FriendsHandler.groupsOf(userId)) {
			groups.add(Reply.obj("groupHxId", g.get("grouphxid"), "icon", g.get("icon"), "name", g.get("name")));
		}
		Map<String, Object> m = Reply.obj("userId", userId, "name", name, "icon", icon, "bigIcon", icon, "gender", gender,
				"birthday", birthday, "signature", signature, "hxUserId", hxUserId, "userType", userType,
				"job", job, "homeland", homeland, "favoritefood", favoriteFood, "kzhuoId", kubangId,
				"noteName", note, "oftenAppear", appear, "distance", viewer == null ? "" : distance(viewer.xpos, viewer.ypos, xpos, ypos),
				"praisedCount", "0",
				"momentNumber", String.valueOf(posts.size()), "backgroundImgUrl", backgroundImgUrl,
				"isConcernedFriend", viewer != null && CommunityHandler.follows(viewer.userId, userId) ? "1" : "0",
				"imageWallList", wallJson(), "groupInfoList", groups);
		if (!posts.isEmpty()) {
			Map<String, Object> latest = posts.get(0);
			m.put("latestMoment", Reply.obj("momentId", latest.get("msgId"), "content", latest.get("content"),
					"pubTimes", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong((String) latest.get("pubTime"))))));
			m.put("atedList", latest.get("atedList"));
			m.put("topicList", latest.get("topicList"));
		}
		return m;
	}

	/** The photo wall as the app reads it (ImageWallItem). */
	List<Object> wallJson() {
		List<Object> wall = new ArrayList<Object>();
		for (String url : imageWall) {
			wall.add(Reply.obj("imageId", url.substring(url.lastIndexOf('/') + 1), "imageOrgUrl", url, "imageThbUrl", url));
		}
		return wall;
	}

	/** One row of the usersInfo list. */
	Map<String, Object> rowJson(User viewer) {
		String note = viewer == null ? "" : viewer.notes.get(userId);
		return Reply.obj("userId", userId, "providerId", "", "name", name, "icon", icon, "hxUserId", hxUserId,
				"userType", userType, "noteName", note);
	}

	/** Signs by month as the app names them (BirthdayUtils): the month's own before its start day, the next one from it. */
	private static final String[] CONSTELLATIONS = { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
			"狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座" };
	private static final int[] SIGN_START_DAY = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };

	/** The birthday (yyyy-MM-dd, as the profile edit sends it), null when there is none. */
	private LocalDate born() {
		try {
			return LocalDate.parse(birthday);
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** Whole years since the birthday, 0 without one. */
	int age() {
		LocalDate b = born();
		return b == null ? 0 : Math.max(Period.between(b, LocalDate.now()).getYears(), 0);
	}

	/** The constellation (星座) of the birthday, "" without one. */
	String constellation() {
		LocalDate b = born();
		return b == null ? "" : CONSTELLATIONS[b.getDayOfMonth() < SIGN_START_DAY[b.getMonthValue() - 1] ? b.getMonthValue() - 1 : b.getMonthValue()];
	}

	/** How far apart two places (xpos longitude, ypos latitude) are, as the rows show it ("0.85km"); "" when one is unknown. */
	static String distance(String x1, String y1, String x2, String y2) {
		if (x1.isEmpty() || y1.isEmpty() || x2.isEmpty() || y2.isEmpty()) {
			return "";
		}
		double a1 = Math.toRadians(Double.parseDouble(y1)), a2 = Math.toRadians(Double.parseDouble(y2));
		double cos = Math.sin(a1) * Math.sin(a2)
				+ Math.cos(a1) * Math.cos(a2) * Math.cos(Math.toRadians(Double.parseDouble(x2) - Double.parseDouble(x1)));
		return new DecimalFormat("###0.00").format(6371 * Math.acos(Math.min(cos, 1))) + "km";
	}

	/** The distance in whole km, as the shop rows read it (newDistance); "" unknown. */
	static String wholeKm(String distance) {
		return distance.isEmpty() ? "" : String.valueOf(Math.round(Double.parseDouble(distance.replace("km", ""))));
	}
}
