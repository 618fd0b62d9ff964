// Stand-in server: endpoints of the chats (who is online in a group chat, group members by chat id, message history, chat notices and menus).
package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps who is in each group chat now (entered by browseGroup, kept by refreshOnline, left by leaveGroup)
 * and the chat history the server holds, as the history calls send it: msgId, from, to, chat_type,
 * hxReceiveTime, bodies {type, msg}, ext.
 */
public class ChatHandler {

	private static final String MEMBERS = "app/kznew/index.php/ChatRoom/ChatMembers/";
	/** The heartbeat interval (ms) the server asks of a client in a group chat. */
	static final int HEARTBEAT = 30000;

	/** grouphxid -> userIds in the group chat now */
	static final Map<String, Set<String>> ONLINE = new LinkedHashMap<String, Set<String>>();
	/** the history, oldest first */
	static final List<Map<String, Object>> MESSAGES = new ArrayList<Map<String, Object>>();
	private static int nextId = 900;

	static void register(KzServer s) {
		s.route(MEMBERS + "browseGroup", c -> inOut(s, c, true));
		s.route(MEMBERS + "leaveGroup", c -> inOut(s, c, false));
		s.route(MEMBERS + "refreshOnline", c -> inOut(s, c, true).put("duration", HEARTBEAT));
		s.route(MEMBERS + "chatList", c -> online(s, c));
		s.route(MEMBERS + "searchMember", c -> searchMember(s, c));
		s.route("apihttp/chatMessages", c -> history(c.param("msgId"), m -> "chat".equals(m.get("chat_type"))
				&& (c.param("from").equals(m.get("from")) && c.param("to").equals(m.get("to"))
						|| c.param("to").equals(m.get("from")) && c.param("from").equals(m.get("to")))));
		s.route("apihttp/groupChatMessages", c -> history(c.param("msgId"),
				m -> "groupchat".equals(m.get("chat_type")) && c.param("groupId").equals(m.get("to"))));
		s.route("app/kznew/index.php/ChatRoom/Message/index", c -> notice(s, c));
		s.route("apihttp/getModuleInfoOfDynamicMenu", c -> menuModule(s.store(), c));
	}

	/** A card of the chat menu (getAllDynamicMenu) by its moduleId: its type ("send" sends it into the chat, another opens its wapUrl), title, content and ext. */
	static Reply menuModule(Store st, Call c) {
		for (Map<String, Object> m : st.chatMenu(c.param("chatType"))) {
			if (m.get("moduleId").equals(c.param("moduleId"))) {
				return Reply.ok().put("data", Reply.obj("type", m.get("type"), "title", m.get("title"), "content",
						m.get("content"), "imageUrl", m.get("icon"), "url", m.get("wapUrl"), "ext", m.get("ext")));
			}
		}
		return Reply.error("202", "模块不存在");
	}

	/** Empties who is online and the history (tests). */
	public static synchronized void clear() {
		ONLINE.clear();
		MESSAGES.clear();
	}

	/** The user is in the group chat now (tests seed with it). */
	public static synchronized void goOnline(String groupHxId, User u) {
		online(groupHxId).add(u.userId);
	}

	public static synchronized Set<String> online(String groupHxId) {
		Set<String> o = ONLINE.get(groupHxId);
		if (o == null) {
			ONLINE.put(groupHxId, o = new LinkedHashSet<String>());
		}
		return o;
	}

	/** A text message the server keeps in its history (tests seed with it): to a user's chat id, or to a group's. */
	public static synchronized String addMessage(User from, String to, boolean group, String text, long time) {
		String id = "" + (nextId++);
		MESSAGES.add(Reply.obj("msgId", id, "from", from.hxUserId, "to", to, "chat_type", group ? "groupchat" : "chat",
				"hxReceiveTime", time, "bodies", Reply.obj("type", "txt", "msg", text), "ext", ""));
		return id;
	}

	/** A group member as the member lists send it. */
	static Map<String, Object> member(User u, int role) {
		return Reply.obj("userid", u.userId, "name", u.name, "icon", u.icon, "role", role, "userhxid", u.hxUserId,
				"gender", u.gender, "birthday", u.birthday);
	}

	/** The user (userHxId) enters or leaves the group chat. */
	private static Reply inOut(KzServer s, Call c, boolean in) {
		User u = s.store().userByHxId(c.param("userHxId"));
		if (u == null) {
			return Reply.notLoggedIn();
		}
		if (FriendsHandler.group(c.param("groupHxId")) == null) {
			return Reply.error("202", "群组不存在");
		}
		// the group lets no one on its blacklist in (601: the app shows the message and closes the chat)
		if (in && FriendsHandler.blacklisted(c.param("groupHxId")).contains(u.userId)) {
			return Reply.error("601", "你已被该群拉黑，无法进入群聊");
		}
		if (in) {
			online(c.param("groupHxId")).add(u.userId);
		} else {
			online(c.param("groupHxId")).remove(u.userId);
		}
		// entering is greeted with the store's greeting
		return Reply.ok().put("data", Reply.obj("talk", in ? s.store().greeting() : ""));
	}

	/** Who is in the group chat now; pageNo/pageSize page them when pageSize is above 0. */
	private static Reply online(KzServer s, Call c) {
		String hx = c.param("groupHxId");
		if (FriendsHandler.group(hx) == null) {
			return Reply.error("202", "群组不存在");
		}
		List<Object> out = new ArrayList<Object>();
		for (String id : online(hx)) {
			User u = s.store().user(id);
			if (u != null) {
				out.add(member(u, FriendsHandler.role(hx, id)));
			}
		}
		int size = c.has("pageSize") ? Integer.parseInt(c.param("pageSize")) : 0;
		int from = size > 0 && c.has("pageNo") ? (Integer.parseInt(c.param("pageNo")) - 1) * size : 0;
		List<Object> page = size > 0 ? out.subList(Math.min(from, out.size()), Math.min(from + size, out.size())) : out;
		return Reply.ok().put("onlineNum", out.size()).put("data", new ArrayList<Object>(page));
	}

	/** The group's members named by chat id (userHxIdList) or user id (userIdList), "-" or "," between them. */
	private static Reply searchMember(KzServer s, Call c) {
		String hx = c.param("groupHxId");
		List<String> hxIds = Arrays.asList(c.param("userHxIdList").split("[-,]"));
		List<String> ids = Arrays.asList(c.param("userIdList").split("[-,]"));
		List<Object> out = new ArrayList<Object>();
		for (User u : s.store().users()) {
			int role = FriendsHandler.role(hx, u.userId);
			if (role > 0 && (hxIds.contains(u.hxUserId) || ids.contains(u.userId))) {
				out.add(member(u, role));
			}
		}
		return Reply.ok().put("data", out);
	}

	/** The kept messages that match, older than msgId when it names one, newest first, 30 at most. */
	private static synchronized Reply history(String msgId, java.util.function.Predicate<Map<String, Object>> match) {
		int end = MESSAGES.size();
		for (int i = 0; i < MESSAGES.size(); i++) {
			if (MESSAGES.get(i).get("msgId").equals(msgId)) {
				end = i;
			}
		}
		List<Object> out = new ArrayList<Object>();
		for (int i = end - 1; i >= 0 && out.size() < 30; i--) {
			if (match.test(MESSAGES.get(i))) {
				out.add(MESSAGES.get(i));
			}
		}
		return Reply.ok().put("list", out);
	}

	/** The notice of a group event (eventId of a join request): who asked to join which group. */
	private static Reply notice(KzServer s, Call c) {
		for (Map<String, Object> r : FriendsHandler.requests()) {
			String hx = (String) r.get("groupHxId");
			if (r.get("eventId").equals(c.param("eventId")) && FriendsHandler.group(hx) != null) {
				User from = s.store().user((String) r.get("userId"));
				String name = from == null ? "" : from.name;
				return Reply.ok().put("data", Reply.obj("msg_type", 0, "groupHxId", hx, "icon", from == null ? "" : from.icon,
						"words", name + "申请加入" + FriendsHandler.group(hx).get("name"), "wordsObj", new ArrayList<Object>(), "color", "", "bgColor", ""));
			}
		}
		return Reply.error("207", "事件不存在");
	}
}
