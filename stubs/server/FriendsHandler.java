// Stand-in server: endpoints of friends and groups (group search, page, create, join requests, mute, join permission, invites, blacklist, friend search, fans, address book).
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups are kept in memory as the maps the app reads (keys of GroupSummary: icon, name, description,
 * groupid, grouphxid, ownerid, tags, type, public, currentmember, maxmember, xpos, ypos); each
 * group's members map userId to a role 0-3 (3 owner, 2 manager, 1 member). Join requests wait in
 * the group assistant of the group's owner and managers until one of them answers.
 */
public class FriendsHandler {

	private static final String GROUP = "app/kznew/index.php/ChatRoom/ChatGroup/";
	private static final String ASSISTANT = "app/kznew/index.php/ChatRoom/GroupAssistant/";
	private static final String MEMBERS_PATH = "app/kznew/index.php/ChatRoom/ChatMembers/";

	static final List<Map<String, Object>> GROUPS = new ArrayList<Map<String, Object>>();
	/** grouphxid -> (userId -> role) */
	static final Map<String, Map<String, Integer>> MEMBERS = new LinkedHashMap<String, Map<String, Integer>>();
	/** join requests: eventId, groupHxId, userId, words, status (0 waiting, 1 agreed, 2 refused, 3 blacklisted) */
	static final List<Map<String, Object>> REQUESTS = new ArrayList<Map<String, Object>>();
	/** grouphxid -> userIds whose join requests the group no longer receives */
	static final Map<String, List<String>> BLACKLIST = new LinkedHashMap<String, List<String>>();
	/** grouphxid -> (userId -> shield: 1 the member receives the group's messages, 2 not) */
	static final Map<String, Map<String, Integer>> SHIELD = new LinkedHashMap<String, Map<String, Integer>>();
	/** grouphxid -> userIds invited to the group */
	static final Map<String, List<String>> INVITED = new LinkedHashMap<String, List<String>>();
	/** userId -> the fans the user has seen in a fans list */
	static final Map<String, List<String>> SEEN_FANS = new LinkedHashMap<String, List<String>>();
	/** userId -> how many of the oldest REQUESTS the user has cleared from the group assistant */
	static final Map<String, Integer> CLEARED = new LinkedHashMap<String, Integer>();
	private static int nextId = 500;

	static void register(KzServer s) {
		s.route(GROUP + "recommendGroup", c -> groups(c, null));
		s.route(GROUP + "searchGroup", c -> groups(c, c.param("keyWord")));
		s.route(GROUP + "myJoin", FriendsHandler::myGroups);
		s.route(GROUP + "buildGroup", c -> build(s, c));
		s.route(GROUP + "updateGroupInfo", FriendsHandler::update);
		s.route(GROUP + "applyJoin", FriendsHandler::applyJoin);
		s.route(ASSISTANT + "lists", c -> requests(s, c));
		s.route(ASSISTANT + "handle", FriendsHandler::answer);
		s.route(ASSISTANT + "clearMsg", FriendsHandler::clearRequests);
		s.route("apihttp/groupDetail", c -> detail(s, c));
		s.route("apihttp/searchFriend", c -> searchFriend(s, c));
		s.route("apihttp/nearPeople", c -> nearPeople(s, c));
		s.route("apihttp/attentionAndFunsCount", FriendsHandler::counts);
		s.route("apihttp/fans", c -> Reply.ok().put("list", people(s, seeFans(c, false), c.param("userId"))));
		s.route("apihttp/newFans", c -> Reply.ok().put("list", people(s, seeFans(c, true), c.param("userId"))));
		s.route("apihttp/getAllChatGroupTags", c -> Reply.ok().put("list", java.util.Arrays.asList(
				Reply.obj("tagName", "美食", "status", "0"), Reply.obj("tagName", "电影", "status", "0"),
				Reply.obj("tagName", "运动", "status", "0"))));
		s.route("image/saveOtherImg", c -> {
			String url = s.store().putFile("jpg", java.util.Base64.getMimeDecoder().decode(c.param("imageData")));
			// category 3 is the sender's home page background
			User u = s.store().session(c.param("userId"));
			if (u != null && "3".equals(c.param("category"))) {
				u.backgroundImgUrl = url;
			}
			return Reply.ok().put("imageId", url.substring(url.lastIndexOf('/') + 1)).put("imageOrgUrl", url)
					.put("imageThbUrl", url);
		});
		s.route(GROUP + "groupInfo", c -> group(c.param("groupHxId")) == null ? Reply.error("202", "群组不存在")
				: Reply.ok().put("data", view(group(c.param("groupHxId")), c.param("userId"))));
		s.route(MEMBERS_PATH + "memberList", c -> members(s, c));
		s.route(MEMBERS_PATH + "exitGroup", FriendsHandler::exit);
		s.route(GROUP + "transferGroup", FriendsHandler::transfer);
		s.route(MEMBERS_PATH + "managerList", c -> managers(s, c));
		s.route(MEMBERS_PATH + "updateRole", FriendsHandler::updateRole);
		s.route(MEMBERS_PATH + "blackList", c -> blackList(s, c));
		s.route(MEMBERS_PATH + "removeBlack", c -> role(c.param("groupHxId"), c.param("userId")) < 2 ? Reply.error("203", "没有权限")
				: Reply.ok(blacklisted(c.param("groupHxId")).remove(c.param("aimId")) ? "已移出黑名单" : "不在黑名单中"));
		s.route(MEMBERS_PATH + "addBlack", FriendsHandler::addBlack);
		s.route(MEMBERS_PATH + "inviteFriend", FriendsHandler::invite);
		s.route(GROUP + "shieldGroup", FriendsHandler::shield);
		s.route(GROUP + "checkAway", FriendsHandler::checkAway);
		s.route("api/contactList", c -> contactList(s, c));
	}

	/** Empties groups, members and requests (tests). */
	public static synchronized void clear() {
		GROUPS.clear();
		MEMBERS.clear();
		REQUESTS.clear();
		BLACKLIST.clear();
		SHIELD.clear();
		INVITED.clear();
		SEEN_FANS.clear();
		CLEARED.clear();
	}

	/** Adds a group owned by the user (tests seed with it); returns its grouphxid. */
	public static synchronized String addGroup(User owner, String name, String description, String tags) {
		String id = "" + (nextId++);
		Map<String, Object> g = Reply.obj("icon", "", "name", name, "description", description, "groupid", id,
				"grouphxid", "hx" + id, "ownerid", owner.userId, "tags", tags, "labelcolor", "", "labelname", "",
				"xpos", owner.xpos, "ypos", owner.ypos, "public", 1, "type", 1, "currentmember", 1, "maxmember", 200,
				"maxManager", 5);
		GROUPS.add(g);
		Map<String, Integer> m = new LinkedHashMap<String, Integer>();
		m.put(owner.userId, 3);
		MEMBERS.put("hx" + id, m);
		return "hx" + id;
	}

	public static synchronized Map<String, Object> group(String groupHxId) {
		for (Map<String, Object> g : GROUPS) {
			if (g.get("grouphxid").equals(groupHxId)) {
				return g;
			}
		}
		return null;
	}

	/** The user's role in the group, 0 when not a member. */
	public static synchronized int role(String groupHxId, String userId) {
		Map<String, Integer> m = MEMBERS.get(groupHxId);
		Integer r = m == null ? null : m.get(userId);
		return r == null ? 0 : r;
	}

	public static synchronized List<Map<String, Object>> requests() {
		return new ArrayList<Map<String, Object>>(REQUESTS);
	}

	/** The group as its viewer sees it: with the viewer's role and shield, the member and manager counts. */
	private static Map<String, Object> view(Map<String, Object> g, String viewer) {
		Map<String, Object> viewed = new LinkedHashMap<String, Object>(g);
		String hx = (String) g.get("grouphxid");
		viewed.put("role", role(hx, viewer));
		viewed.put("currentmember", MEMBERS.get(hx).size());
		// GroupSummary read with Gson takes the join permission from isPublic
		viewed.put("isPublic", g.get("public"));
		viewed.put("shield", shield(hx, viewer));
		viewed.put("managerCount", "" + java.util.Collections.frequency(MEMBERS.get(hx).values(), 2));
		viewed.put("maxManager", "" + g.get("maxManager"));
		return viewed;
	}

	private static Reply groups(Call c, String keyword) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> g : GROUPS) {
			if (keyword == null || contains(g, keyword)) {
				out.add(view(g, c.param("userId")));
			}
		}
		return Reply.ok().put("data", page(c, out));
	}

	/** Page pageNo (from 1) of pageSize rows, or all the rows when pageSize is not above 0. */
	private static <T> List<T> page(Call c, List<T> rows, int pageNo) {
		int size = c.has("pageSize") ? Integer.parseInt(c.param("pageSize")) : 0;
		int from = (pageNo - 1) * size;
		return size > 0 ? new ArrayList<T>(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()))) : rows;
	}

	/** The page of the rows that pageNo (the first when not sent) and pageSize ask for. */
	private static <T> List<T> page(Call c, List<T> rows) {
		return page(c, rows, c.has("pageNo") ? Integer.parseInt(c.param("pageNo")) : 1);
	}

	private static boolean contains(Map<String, Object> g, String keyword) {
		return String.valueOf(g.get("name")).contains(keyword) || String.valueOf(g.get("description")).contains(keyword)
				|| String.valueOf(g.get("tags")).contains(keyword);
	}

	private static Reply myGroups(Call c) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> g : GROUPS) {
			if (role((String) g.get("grouphxid"), c.param("userId")) > 0) {
				out.add(view(g, c.param("userId")));
			}
		}
		return Reply.ok().put("data", out);
	}

	private static Reply build(KzServer s, Call c) {
		User u = s.store().user(c.param("userId"));
		if (u == null) {
			return Reply.notLoggedIn();
		}
		if (!c.has("name")) {
			return Reply.error("201", "请输入群名");
		}
		String hx = addGroup(u, c.param("name"), c.param("description"), c.param("tags"));
		Map<String, Object> g = group(hx);
		g.put("icon", c.param("icon"));
		g.put("type", c.has("type") ? c.param("type") : "1");
		g.put("public", c.has("public") ? c.param("public") : "1");
		g.put("xpos", c.param("xpos"));
		g.put("ypos", c.param("ypos"));
		return Reply.ok("创建成功").put("data", view(g, u.userId));
	}

	private static Reply update(Call c) {
		Map<String, Object> g = group(c.param("groupHxId"));
		if (g == null) {
			return Reply.error("202", "群组不存在");
		}
		if (role(c.param("groupHxId"), c.param("userId")) < 2) {
			return Reply.error("203", "没有权限");
		}
		for (String k : new String[] { "name", "description", "tags", "icon" }) {
			if (c.has(k)) {
				g.put(k, c.param(k));
			}
		}
		return Reply.ok("修改成功").put("data", view(g, c.param("userId")));
	}

	private static Reply applyJoin(Call c) {
		String hx = c.param("groupHxId");
		if (group(hx) == null) {
			return Reply.error("202", "群组不存在");
		}
		if (role(hx, c.param("userId")) > 0) {
			return Reply.error("204", "你已是群成员");
		}
		// the group receives no join requests from its blacklist
		if (blacklisted(hx).contains(c.param("userId"))) {
			return Reply.error("209", "你已被该群拉黑，无法加入");
		}
		// public: 1 anyone joins at once, 2 on request, 3 no one
		String open = String.valueOf(group(hx).get("public"));
		if ("3".equals(open)) {
			return Reply.error("208", "该群不允许任何人加入");
		}
		if ("1".equals(open)) {
			MEMBERS.get(hx).put(c.param("userId"), 1);
			return Reply.ok("已加入该群").put("data", Reply.obj("roleValue", 1));
		}
		REQUESTS.add(Reply.obj("eventId", "" + (nextId++), "groupHxId", hx, "userId", c.param("userId"), "words",
				c.param("words"), "status", 0));
		return Reply.ok("申请已发送，等待群主审核").put("data", Reply.obj("roleValue", 0));
	}

	private static final String[] ANSWERS = { "处理", "已同意", "已拒绝", "已拉黑" };

	/** The requests of the groups the viewer owns or manages, newest first. */
	private static Reply requests(KzServer s, Call c) {
		List<Object> out = new ArrayList<Object>();
		String last = "";
		Integer cleared = CLEARED.get(c.param("userId"));
		for (int i = REQUESTS.size() - 1; i >= (cleared == null ? 0 : cleared); i--) {
			Map<String, Object> r = REQUESTS.get(i);
			String hx = (String) r.get("groupHxId");
			if (role(hx, c.param("userId")) < 2) {
				continue;
			}
			User from = s.store().user((String) r.get("userId"));
			int status = (Integer) r.get("status");
			out.add(Reply.obj("title", (from == null ? "" : from.name) + "申请加入" + group(hx).get("name"),
					"desc", r.get("words"), "ext", group(hx).get("name"), "icon", from == null ? "" : from.icon,
					"userId", r.get("userId"), "grouphxid", hx, "functionType", "1", "isBackShow", true,
					"showBtn", status == 0, "btnText", ANSWERS[status], "callBack", c.root + ASSISTANT + "handle",
					"eventId", r.get("eventId")));
			last = (String) r.get("eventId");
		}
		return Reply.ok().put("lastId", last).put("data", page(c, out));
	}

	/** Clears the assistant of the user: the requests received so far are no longer listed to them. */
	private static synchronized Reply clearRequests(Call c) {
		CLEARED.put(c.param("userId"), REQUESTS.size());
		return Reply.ok("已清空");
	}

	/** reponsed 1 adds the user as a member, 2 refuses, 3 refuses and blacklists. */
	private static Reply answer(Call c) {
		for (Map<String, Object> r : REQUESTS) {
			if (r.get("eventId").equals(c.param("eventId"))) {
				String hx = (String) r.get("groupHxId");
				if (role(hx, c.param("userId")) < 2) {
					return Reply.error("203", "没有权限");
				}
				if ((Integer) r.get("status") != 0) {
					return Reply.error("205", "该申请已处理");
				}
				int answer = Integer.parseInt("0" + c.param("reponsed").replaceAll("\\D", ""));
				if (answer < 1 || answer > 3) {
					return Reply.error("206", "参数错误");
				}
				r.put("status", answer);
				if (answer == 1) {
					MEMBERS.get(hx).put((String) r.get("userId"), 1);
				} else if (answer == 3) {
					blacklisted(hx).add((String) r.get("userId"));
				}
				return Reply.ok(ANSWERS[answer]);
			}
		}
		return Reply.error("207", "申请不存在");
	}

	private static Reply detail(KzServer s, Call c) {
		Map<String, Object> g = group(c.param("groupHxId"));
		if (g == null) {
			return Reply.error("202", "群组不存在");
		}
		Reply r = Reply.ok();
		for (Map.Entry<String, Object> e : view(g, c.param("userId")).entrySet()) {
			r.put(e.getKey(), e.getValue());
		}
		List<Object> members = new ArrayList<Object>();
		for (Map.Entry<String, Integer> m : MEMBERS.get(c.param("groupHxId")).entrySet()) {
			User u = s.store().user(m.getKey());
			if (u != null) {
				members.add(Reply.obj("userid", u.userId, "name", u.name, "icon", u.icon, "role", m.getValue(),
						"userhxid", u.hxUserId, "gender", u.gender, "birthday", u.birthday));
			}
		}
		return r.put("groupMemberList", members).put("groupMomentList", CommunityHandler.groupMoments(c.param("groupHxId"), c.param("userId"), c.param("msgId"),
				Integer.parseInt(c.has("pageSize") ? c.param("pageSize") : "20")));
	}

	/** Users whose name, mobile number or kzhuo id holds the condition, the searcher left out. */
	private static Reply searchFriend(KzServer s, Call c) {
		String key = c.param("searchCondition");
		List<Object> out = new ArrayList<Object>();
		if (key.length() > 0) {
			for (User u : s.store().users()) {
				if (!u.userId.equals(c.param("userId")) && (u.name.contains(key) || key.equals(u.mobileNumber)
						|| key.equals(u.kubangId))) {
					out.add(friend(s, u, c.param("userId")));
				}
			}
		}
		return Reply.ok().put("list", out);
	}

	/** Users whose last place is within GrabHandler.NEAR of xpos/ypos, the asker left out; pageNo/pageSize page them. */
	private static Reply nearPeople(KzServer s, Call c) {
		double x = Double.parseDouble(c.param("xpos")), y = Double.parseDouble(c.param("ypos"));
		List<Object> out = new ArrayList<Object>();
		for (User u : s.store().users()) {
			if (!u.userId.equals(c.param("userId")) && u.xpos.length() > 0 && u.ypos.length() > 0
					&& Math.abs(Double.parseDouble(u.xpos) - x) <= GrabHandler.NEAR
					&& Math.abs(Double.parseDouble(u.ypos) - y) <= GrabHandler.NEAR) {
				out.add(Reply.obj("userId", u.userId, "name", u.name, "icon", u.icon, "gender", u.gender,
						"signature", u.signature, "hxId", u.hxUserId, "age", u.age(), "constellation", u.constellation(),
						"distance", User.distance(c.param("xpos"), c.param("ypos"), u.xpos, u.ypos),
						"scanTime", u.appearTime == 0 ? "" : CommunityHandler.time(String.valueOf(u.appearTime))));
			}
		}
		int size = Integer.parseInt(c.param("pageSize")), from = (Integer.parseInt(c.param("pageNo")) - 1) * size;
		return Reply.ok().put("list", new ArrayList<Object>(out.subList(Math.min(from, out.size()),
				Math.min(from + size, out.size()))));
	}

	private static Map<String, Object> friend(KzServer s, User u, String viewer) {
		User viewerUser = s.store().user(viewer);
		return Reply.obj("userId", u.userId, "name", u.name, "icon", u.icon, "gender", u.gender, "signature",
				u.signature, "constellation", u.constellation(), "noteName", viewerUser == null ? "" : viewerUser.notes.get(u.userId),
				"attentionTime", "", "userType", 0, "age", u.age(),
				"hxUserId", u.hxUserId, "attentionType", CommunityHandler.follows(viewer, u.userId)
						? CommunityHandler.follows(u.userId, viewer) ? 2 : 1 : 0,
				"isAttention", CommunityHandler.follows(viewer, u.userId) ? 1 : 0, "status",
				CommunityHandler.follows(viewer, u.userId) ? 1 : 0);
	}

	/** The friends list download (getFollowList, v=1.1): the users the caller follows. */
	static synchronized Reply following(KzServer s, Call c) {
		List<Object> out = new ArrayList<Object>();
		List<String> ids = CommunityHandler.FOLLOWS.get(c.param("userId"));
		for (String id : ids == null ? new ArrayList<String>() : ids) {
			User u = s.store().user(id);
			if (u != null) {
				out.add(friend(s, u, c.param("userId")));
			}
		}
		return Reply.ok().put("list", page(c, out));
	}

	/** Who follows the user. */
	public static synchronized List<String> followers(String userId) {
		List<String> out = new ArrayList<String>();
		for (Map.Entry<String, List<String>> e : CommunityHandler.FOLLOWS.entrySet()) {
			if (e.getValue().contains(userId)) {
				out.add(e.getKey());
			}
		}
		return out;
	}

	/** The users as rows seen by the viewer (userId): with the viewer's note names and follow state. */
	private static List<Object> people(KzServer s, List<String> ids, String viewer) {
		List<Object> out = new ArrayList<Object>();
		for (String id : ids) {
			User u = s.store().user(id);
			if (u != null) {
				out.add(friend(s, u, viewer));
			}
		}
		return out;
	}

	/** A page of the user's fans, or (onlyNew) of those not seen in a fans list before; a fan is seen once a page shows it. */
	private static synchronized List<String> seeFans(Call c, boolean onlyNew) {
		List<String> out = followers(c.param("userId"));
		List<String> seen = SEEN_FANS.get(c.param("userId"));
		if (seen == null) {
			SEEN_FANS.put(c.param("userId"), seen = new ArrayList<String>());
		}
		// one who stopped following is new again on following again
		seen.retainAll(out);
		if (onlyNew) {
			out.removeAll(seen);
		}
		// the new fans that earlier pages showed are seen now, so each later page starts at the first of those left
		out = onlyNew ? page(c, out, 1) : page(c, out);
		for (String id : out) {
			if (!seen.contains(id)) {
				seen.add(id);
			}
		}
		return out;
	}

	private static Reply counts(Call c) {
		List<String> mine = CommunityHandler.FOLLOWS.get(c.param("userId"));
		List<String> fans = followers(c.param("userId"));
		List<String> fresh = new ArrayList<String>(fans);
		if (SEEN_FANS.containsKey(c.param("userId"))) {
			fresh.removeAll(SEEN_FANS.get(c.param("userId")));
		}
		return Reply.ok().put("list", java.util.Arrays.asList(Reply.obj("type", "attention", "count", mine == null ? 0 : mine.size()),
				Reply.obj("type", "funs", "count", fans.size()), Reply.obj("type", "newFuns", "count", fresh.size())));
	}

	private static Reply members(KzServer s, Call c) {
		Map<String, Integer> m = MEMBERS.get(c.param("groupHxId"));
		if (m == null) {
			return Reply.error("202", "群组不存在");
		}
		// the other members: the asking user is left out (the members page adds itself to them)
		List<Object> out = new ArrayList<Object>();
		for (Map.Entry<String, Integer> e : m.entrySet()) {
			User u = s.store().user(e.getKey());
			if (u != null && !u.userId.equals(c.param("userId"))) {
				out.add(Reply.obj("userid", u.userId, "name", u.name, "icon", u.icon, "role", e.getValue(),
						"userhxid", u.hxUserId, "gender", u.gender, "birthday", u.birthday));
			}
		}
		return Reply.ok().put("currentMember", m.size()).put("data", page(c, out));
	}

	/** The group's managers. */
	private static Reply managers(KzServer s, Call c) {
		Map<String, Integer> m = MEMBERS.get(c.param("groupHxId"));
		if (m == null) {
			return Reply.error("202", "群组不存在");
		}
		List<Object> out = new ArrayList<Object>();
		for (Map.Entry<String, Integer> e : m.entrySet()) {
			User u = s.store().user(e.getKey());
			if (u != null && e.getValue() == 2) {
				out.add(Reply.obj("userid", u.userId, "name", u.name, "icon", u.icon, "role", 2,
						"userhxid", u.hxUserId, "gender", u.gender, "birthday", u.birthday));
			}
		}
		return Reply.ok().put("data", page(c, out));
	}

	/** The group's blacklist, made when first asked for. */
	public static synchronized List<String> blacklisted(String groupHxId) {
		List<String> b = BLACKLIST.get(groupHxId);
		if (b == null) {
			BLACKLIST.put(groupHxId, b = new ArrayList<String>());
		}
		return b;
	}

	/** The users on the group's blacklist (owner and managers only). */
	private static synchronized Reply blackList(KzServer s, Call c) {
		if (role(c.param("groupHxId"), c.param("userId")) < 2) {
			return Reply.error("203", "没有权限");
		}
		List<Object> out = new ArrayList<Object>();
		for (String id : blacklisted(c.param("groupHxId"))) {
			User u = s.store().user(id);
			if (u != null) {
				out.add(Reply.obj("userid", u.userId, "name", u.name, "icon", u.icon, "role", 0,
						"userhxid", u.hxUserId, "gender", u.gender, "birthday", u.birthday));
			}
		}
		return Reply.ok().put("data", page(c, out));
	}

	/** The owner makes a member a manager (role 2) or a manager a member again (role 1). */
	private static synchronized Reply updateRole(Call c) {
		String hx = c.param("groupHxId");
		int aim = role(hx, c.param("aimId"));
		if (aim == 0 || aim == 3) {
			return Reply.error("202", "不是群成员");
		}
		if (role(hx, c.param("userId")) != 3) {
			return Reply.error("203", "没有权限");
		}
		if (!"1".equals(c.param("role")) && !"2".equals(c.param("role"))) {
			return Reply.error("206", "参数错误");
		}
		MEMBERS.get(hx).put(c.param("aimId"), Integer.parseInt(c.param("role")));
		return Reply.ok("设置成功");
	}

	/** A member leaves (aimId is the caller), or is put out by someone of a higher role; an owner with members left can't leave. */
	private static synchronized Reply exit(Call c) {
		String hx = c.param("groupHxId");
		Map<String, Integer> m = MEMBERS.get(hx);
		int me = role(hx, c.param("userId"));
		int aim = role(hx, c.param("aimId"));
		if (m == null || aim == 0) {
			return Reply.error("202", "不是群成员");
		}
		if (c.param("aimId").equals(c.param("userId")) ? me == 3 && m.size() > 1 : me <= aim) {
			return Reply.error("203", "没有权限");
		}
		m.remove(c.param("aimId"));
		if (m.isEmpty()) {
			GROUPS.remove(group(hx));
			MEMBERS.remove(hx);
		}
		return Reply.ok(c.param("aimId").equals(c.param("userId")) ? "已退出该群" : "已移出该群");
	}

	/** The owner hands the group to a member (who becomes owner, the caller a member); transferMode 4 also leaves. */
	private static synchronized Reply transfer(Call c) {
		String hx = c.param("groupHxId");
		String aim = c.param("aimId");
		if (role(hx, c.param("userId")) != 3) {
			return Reply.error("203", "没有权限");
		}
		if (aim == null || aim.equals(c.param("userId")) || role(hx, aim) == 0) {
			return Reply.error("202", "不是群成员");
		}
		Map<String, Integer> m = MEMBERS.get(hx);
		m.put(aim, 3);
		if ("4".equals(c.param("transferMode"))) {
			m.remove(c.param("userId"));
		} else {
			m.put(c.param("userId"), 1);
		}
		group(hx).put("ownerid", aim);
		return Reply.ok("转让成功");
	}

	/** A manager or the owner puts a member of a lower role, or a visitor online in the group chat, out of the group and on its blacklist. */
	private static synchronized Reply addBlack(Call c) {
		String hx = c.param("groupHxId");
		int aim = role(hx, c.param("aimId"));
		if (aim == 0 && !ChatHandler.online(hx).contains(c.param("aimId"))) {
			return Reply.error("202", "不是群成员");
		}
		if (role(hx, c.param("userId")) < 2 || role(hx, c.param("userId")) <= aim) {
			return Reply.error("203", "没有权限");
		}
		MEMBERS.get(hx).remove(c.param("aimId"));
		ChatHandler.online(hx).remove(c.param("aimId"));
		blacklisted(hx).add(c.param("aimId"));
		return Reply.ok("已拉黑");
	}

	/** A member invites users (aimId, "," between them) who are not members yet. */
	private static synchronized Reply invite(Call c) {
		String hx = c.param("groupHxId");
		if (role(hx, c.param("userId")) == 0) {
			return Reply.error("202", "不是群成员");
		}
		List<String> invited = INVITED.get(hx);
		if (invited == null) {
			INVITED.put(hx, invited = new ArrayList<String>());
		}
		for (String aim : c.param("aimId").split(",")) {
			if (aim.length() > 0 && role(hx, aim) == 0 && !invited.contains(aim)) {
				invited.add(aim);
			}
		}
		return Reply.ok("邀请已发送");
	}

	/** The users invited to the group. */
	public static synchronized List<String> invited(String groupHxId) {
		List<String> invited = INVITED.get(groupHxId);
		return invited == null ? new ArrayList<String>() : new ArrayList<String>(invited);
	}

	/** A member turns the group's messages on (shield 1) or off (2) for themself. */
	private static synchronized Reply shield(Call c) {
		String hx = c.param("groupHxId");
		if (role(hx, c.param("userId")) == 0) {
			return Reply.error("202", "不是群成员");
		}
		if (!"1".equals(c.param("shield")) && !"2".equals(c.param("shield"))) {
			return Reply.error("206", "参数错误");
		}
		if (!SHIELD.containsKey(hx)) {
			SHIELD.put(hx, new LinkedHashMap<String, Integer>());
		}
		SHIELD.get(hx).put(c.param("userId"), Integer.parseInt(c.param("shield")));
		return Reply.ok("设置成功");
	}

	/** The member's shield in the group: 1 receives the group's messages, 2 not. */
	public static synchronized int shield(String groupHxId, String userId) {
		Integer shield = SHIELD.containsKey(groupHxId) ? SHIELD.get(groupHxId).get(userId) : null;
		return shield == null ? 1 : shield;
	}

	/** The owner sets who may join: public 1 anyone, 2 on request, 3 no one. */
	private static synchronized Reply checkAway(Call c) {
		Map<String, Object> g = group(c.param("groupHxId"));
		if (g == null) {
			return Reply.error("202", "群组不存在");
		}
		if (role(c.param("groupHxId"), c.param("userId")) != 3) {
			return Reply.error("203", "没有权限");
		}
		if (!c.param("public").matches("[123]")) {
			return Reply.error("206", "参数错误");
		}
		g.put("public", Integer.parseInt(c.param("public")));
		return Reply.ok("设置成功");
	}

	/** The address book's numbers (mobilesNumbers, "," between them) that are users: those the caller follows, and the others. */
	private static Reply contactList(KzServer s, Call c) {
		List<Object> attended = new ArrayList<Object>(), others = new ArrayList<Object>();
		for (String phone : c.param("mobilesNumbers").split(",")) {
			User u = s.store().userByPhone(phone.trim());
			if (u != null) {
				(CommunityHandler.follows(c.param("userId"), u.userId) ? attended : others).add(Reply.obj("mobilePhone",
						u.mobileNumber, "name", u.name, "icon", u.icon, "userId", u.userId, "hxUserId", u.hxUserId));
			}
		}
		return Reply.ok().put("attended", attended).put("kzhuoUsers", others);
	}

	/** The groups the user is a member of. */
	public static synchronized List<Map<String, Object>> groupsOf(String userId) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> g : GROUPS) {
			if (role((String) g.get("grouphxid"), userId) > 0) {
				out.add(g);
			}
		}
		return out;
	}

	/** The fan follows the user (tests seed with it). */
	public static synchronized void addFollow(User fan, User user) {
		List<String> f = CommunityHandler.FOLLOWS.get(fan.userId);
		if (f == null) {
			CommunityHandler.FOLLOWS.put(fan.userId, f = new ArrayList<String>());
		}
		f.add(user.userId);
	}

	/** Adds the user to the group with the role (tests seed with it). */
	public static synchronized void addMember(String groupHxId, User user, int role) {
		MEMBERS.get(groupHxId).put(user.userId, role);
	}
}
