// Stand-in server: endpoints of the community (square / following feeds, posts, replies, likes, topics) and shop comments.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Posts ("moments") are kept in memory, newest first, as the maps the app reads: msgId, userId, name,
 * icon, publisherType "0", content, pubTime, likedNumer, likedList[{likedUserId,likedUserName}],
 * isLike "1"/"0" for the viewer, replyCount, replyList[ReplyItem], isConcernedFriend "1"/"0".
 */
public class CommunityHandler {

	/** All posts, newest first. */
	static final List<Map<String, Object>> MOMENTS = new ArrayList<Map<String, Object>>();
	/** follower userId -> followed userIds */
	static final Map<String, List<String>> FOLLOWS = new LinkedHashMap<String, List<String>>();
	public static final List<Map<String, Object>> TOPICS = new ArrayList<Map<String, Object>>();
	/** userId -> followed topicIds */
	static final Map<String, List<String>> TOPIC_FOLLOWS = new LinkedHashMap<String, List<String>>();
	/** rewards sent: "userId>msgId:num" */
	static final List<String> REWARDS = new ArrayList<String>();
	private static int nextId = 1000;

	static void register(KzServer s) {
		s.route("apihttp/getSquareList", c -> feed(s, c, false));
		s.route("apihttp/getFollowList", c -> "1.1".equals(c.param("v")) ? FriendsHandler.following(s, c) : feed(s, c, true));
		s.route("apihttp/getMomentBanner", c -> Reply.ok().put("list", s.store().momentBanners()));
		s.route("apihttp/like", c -> like(s, c, true));
		s.route("apihttp/cancelLike", c -> like(s, c, false));
		s.route("apihttp/reply", c -> reply(s, c));
		s.route("apihttp/delReply", CommunityHandler::deleteReply);
		s.route("apihttp/delMsg", CommunityHandler::deleteMoment);
		s.route("apihttp/attention", c -> follow(s, c));
		s.route("apihttp/deleteFriend", CommunityHandler::unfollow);
		s.route("apihttp/addViewTimes", c -> Reply.ok());
		s.route("apihttp/publish", c -> publish(s, c));
		s.route("apihttp/getMsg", c -> detail(s, c));
		s.route("apihttp/getUserMsgList", c -> userMoments(s, c));
		s.route("apihttp/reward", c -> reward(s, c));
		// temporary upload credentials for the composer's media; the upload stand-in takes any
		s.route("image/token", c -> Reply.ok().put("AccessKeyId", "local").put("AccessKeySecret", "local").put("SecurityToken", "local"));
		s.route("app/kznew/index.php/Beg/RiceRoll/stage", c -> stages(s, c));
		s.route("apihttp/getAllTopicList", c -> topics(c, null));
		s.route("apihttp/searchTopic", c -> topics(c, c.param("searchCondition")));
		s.route("apihttp/getUserTopicList", c -> userTopics(c));
		s.route("apihttp/topicDetails", c -> topicDetail(s, c));
		s.route("apihttp/getTopicMoment", c -> topicMoments(s, c));
		s.route("apihttp/attentionTopic", c -> followTopic(c, true));
		s.route("apihttp/unfollowTopic", c -> followTopic(c, false));
		s.route("apihttp/atedMeList", c -> atedMe(s, c));
		s.route("apihttp/replyMeList", c -> replyMe(s, c));
		s.route("apihttp/likeMeList", c -> likeMe(s, c));
		// shops
		s.route("apihttp/providerDetail", CommunityHandler::shopDetail);
		s.route("apihttp/collectProvider", c -> followShop(c, true));
		s.route("apihttp/cancelProvider", c -> followShop(c, false));
		s.route("table/tablePost.php", c -> "postProviderAdd".equals(c.param("method")) ? addShopComment(s, c) : shopComments(c));
		s.route("apihttp/consumedPeople", c -> diners(s, c, CONSUMED));
		s.route("apihttp/raisingPeople", c -> diners(s, c, RAISING));
		s.route("apihttp/search", CommunityHandler::searchShops);
	}

	/** providerId -> shop (the fields of providerDetail) */
	static final Map<String, Map<String, Object>> SHOPS = new LinkedHashMap<String, Map<String, Object>>();
	/** providerId -> followers */
	static final Map<String, List<String>> SHOP_FOLLOWS = new LinkedHashMap<String, List<String>>();
	/** providerId -> comments, newest first */
	static final Map<String, List<Map<String, Object>>> SHOP_COMMENTS = new LinkedHashMap<String, List<Map<String, Object>>>();

	/** providerId -> userIds of those who ate there / who are raising a meal there */
	static final Map<String, List<String>> CONSUMED = new LinkedHashMap<String, List<String>>();
	static final Map<String, List<String>> RAISING = new LinkedHashMap<String, List<String>>();

	/** Records that the user ate at the shop (consumed) or raises a meal there (tests). */
	public static synchronized void addDiner(String providerId, User u, boolean consumed) {
		Map<String, List<String>> all = consumed ? CONSUMED : RAISING;
		if (!all.containsKey(providerId)) {
			all.put(providerId, new ArrayList<String>());
		}
		all.get(providerId).add(u.userId);
	}

	static Reply diners(KzServer s, Call c, Map<String, List<String>> all) {
		if (!SHOPS.containsKey(c.param("providerId"))) {
			return Reply.error("111", "商家不存在");
		}
		List<String> ids = all.containsKey(c.param("providerId")) ? all.get(c.param("providerId")) : new ArrayList<String>();
		int pageNo = Math.max(1, Integer.parseInt(c.has("pageNo") ? c.param("pageNo") : "1"));
		int pageSize = Integer.parseInt(c.has("pageSize") ? c.param("pageSize") : "10");
		List<Object> page = new ArrayList<Object>();
		for (int i = (pageNo - 1) * pageSize; i < ids.size() && i < pageNo * pageSize; i++) {
			User u = s.store().user(ids.get(i));
			// the list is asked for without a user: no noteName, so the app shows the note it keeps
			page.add(Reply.obj("userId", u.userId, "icon", u.icon, "name", u.name, "gender", u.gender, "birthday", u.birthday));
		}
		return Reply.ok().put("count", ids.size()).put("list", page);
	}

	/** Adds a shop with no known place (tests); returns its providerId. */
	public static synchronized String addShop(String name, String phone, String address) {
		return addShop(String.valueOf(nextId++), name, phone, address, "", "");
	}

	/**
	 * Adds the shop that the home list, shop list, search, shop page and pay all show, at its place (xpos longitude,
	 * ypos latitude; "" unknown), with no pay bonus (PayHandler.shop sets one); returns its providerId.
	 */
	public static synchronized String addShop(String id, String name, String phone, String address, String xpos, String ypos) {
		SHOPS.put(id, Reply.obj("providerId", id, "providerName", name, "providerPhone", phone, "providerAddress", address,
				"providerUrl", "", "announcement", "", "introduction", "", "consumeNotice", "", "bonusDesc", "", "bonusText", "",
				"campaignId", "", "xpos", xpos, "ypos", ypos, "providerUserId", "", "hxUserId", "shop" + id,
				"bonusPercent", 0, "maxBonus", 0, "balanceTxt", "", "voucherTxt", ""));
		SHOP_COMMENTS.put(id, new ArrayList<Map<String, Object>>());
		return id;
	}

	/** The shop as a row of the shop lists (TableInfo), its distance from the caller's place (xpos, ypos) as user rows give it. */
	static Map<String, Object> shopRow(Map<String, Object> shop, Call c) {
		String distance = User.distance(c.param("xpos"), c.param("ypos"), (String) shop.get("xpos"), (String) shop.get("ypos"));
		return Reply.obj("providerId", shop.get("providerId"), "providerName", shop.get("providerName"),
				"addr", shop.get("providerAddress"), "telephone", shop.get("providerPhone"), "icon", shop.get("providerUrl"),
				"xpos", shop.get("xpos"), "ypos", shop.get("ypos"), "distance", distance, "newDistance", User.wholeKm(distance),
				"campaignId", shop.get("campaignId"), "bonusText", shop.get("bonusText"), "collectBonusMsg", "");
	}

	public static List<String> shopFollowers(String providerId) {
		List<String> f = SHOP_FOLLOWS.get(providerId);
		return f == null ? new ArrayList<String>() : f;
	}

	public static List<Map<String, Object>> shopComments(String providerId) {
		return SHOP_COMMENTS.get(providerId);
	}

	static Reply shopDetail(Call c) {
		Map<String, Object> shop = SHOPS.get(c.param("providerId"));
		if (shop == null) {
			return Reply.error("111", "商家不存在");
		}
		Reply r = Reply.ok();
		for (Map.Entry<String, Object> e : shop.entrySet()) {
			r.put(e.getKey(), e.getValue());
		}
		int good = 0;
		int poor = 0;
		for (Map<String, Object> m : SHOP_COMMENTS.get(c.param("providerId"))) {
			if (Integer.valueOf(1).equals(m.get("is_like"))) {
				good++;
			} else if (Integer.valueOf(-1).equals(m.get("is_like"))) {
				poor++;
			}
		}
		return r.put("praise", good).put("badReview", poor).put("isAttend", shopFollowers(c.param("providerId")).contains(c.param("userId")) ? 1 : 0);
	}

	/** Shops near the caller, or those whose name or address holds searchContent, each with its distance; pageNo/pageSize pages them. */
	static Reply searchShops(Call c) {
		String key = c.param("searchContent");
		List<Object> all = new ArrayList<Object>();
		for (Map<String, Object> shop : SHOPS.values()) {
			if (!c.has("searchContent") || String.valueOf(shop.get("providerName")).contains(key)
					|| String.valueOf(shop.get("providerAddress")).contains(key)) {
				all.add(shopRow(shop, c));
			}
		}
		int pageNo = Math.max(1, Integer.parseInt(c.has("pageNo") ? c.param("pageNo") : "1"));
		int pageSize = Integer.parseInt(c.has("pageSize") ? c.param("pageSize") : "20");
		List<Object> page = new ArrayList<Object>();
		for (int i = (pageNo - 1) * pageSize; i < all.size() && i < pageNo * pageSize; i++) {
			page.add(all.get(i));
		}
		return Reply.ok().put("matchCount", all.size()).put("list", page);
	}

	static Reply followShop(Call c, boolean follow) {
		if (!SHOPS.containsKey(c.param("providerId"))) {
			return Reply.error("111", "商家不存在");
		}
		List<String> f = SHOP_FOLLOWS.get(c.param("providerId"));
		if (f == null) {
			SHOP_FOLLOWS.put(c.param("providerId"), f = new ArrayList<String>());
		}
		f.remove(c.param("userId"));
		if (follow) {
			f.add(c.param("userId"));
		}
		return Reply.ok();
	}

	static Reply shopComments(Call c) {
		List<Map<String, Object>> all = SHOP_COMMENTS.get(c.param("providerId"));
		if (all == null) {
			return Reply.error("111", "商家不存在");
		}
		int pageNo = Math.max(1, Integer.parseInt(c.has("pageNo") ? c.param("pageNo") : "1"));
		int pageSize = Integer.parseInt(c.has("pageSize") ? c.param("pageSize") : "10");
		List<Object> page = new ArrayList<Object>();
		for (int i = (pageNo - 1) * pageSize; i < all.size() && i < pageNo * pageSize; i++) {
			// kept in milliseconds, served as the text the app writes for a comment's time
			Map<String, Object> m = new LinkedHashMap<String, Object>(all.get(i));
			m.put("post_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(Long.parseLong((String) m.get("post_time")))));
			page.add(m);
		}
		return Reply.ok().put("providerPost", Reply.obj("count", all.size(), "post", page));
	}

	/** isLike 1 = good, -1 = poor, 0 = no rating; the text may be empty. */
	static Reply addShopComment(KzServer s, Call c) {
		List<Map<String, Object>> all = SHOP_COMMENTS.get(c.param("providerId"));
		if (all == null) {
			return Reply.error("111", "商家不存在").put("success", false);
		}
		User u = s.store().user(c.param("userId"));
		if (u == null) {
			return Reply.notLoggedIn();
		}
		all.add(0, Reply.obj("provider_id", c.param("providerId"), "post_id", String.valueOf(nextId++), "user_id", u.userId,
				"content", c.param("content"), "post_time", String.valueOf(System.currentTimeMillis()), "name", u.name,
				"is_like", c.has("isLike") ? Integer.parseInt(c.param("isLike")) : 0, "icon", u.icon, "gender", u.gender, "replyPost", new ArrayList<Object>()));
		return Reply.ok().put("success", true);
	}

	/** Empties the community data (tests). */
	public static synchronized void clear() {
		MOMENTS.clear();
		FOLLOWS.clear();
		TOPICS.clear();
		TOPIC_FOLLOWS.clear();
		REWARDS.clear();
		SHOPS.clear();
		SHOP_FOLLOWS.clear();
		SHOP_COMMENTS.clear();
		CONSUMED.clear();
		RAISING.clear();
	}

	/** The posts as the server keeps them, newest first (tests read them). */
	public static List<Map<String, Object>> moments() {
		return MOMENTS;
	}

	public static List<String> rewards() {
		return REWARDS;
	}

	/** Adds a post by userId (tests seed the feed with it); returns its msgId. */
	public static synchronized String addMoment(User author, String content) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("msgId", String.valueOf(nextId++));
		m.put("userId", author.userId);
		m.put("hxUserId", author.hxUserId);
		m.put("name", author.name);
		m.put("icon", author.icon);
		m.put("gender", author.gender);
		m.put("publisherType", "0");
		m.put("content", content);
		m.put("pubTime", String.valueOf(System.currentTimeMillis()));
		m.put("likedList", new ArrayList<Object>());
		m.put("replyList", new ArrayList<Object>());
		m.put("atedList", new ArrayList<Object>());
		m.put("topicList", new ArrayList<Object>());
		m.put("picList", new ArrayList<Object>());
		m.put("rewardList", new ArrayList<Object>());
		MOMENTS.add(0, m);
		return (String) m.get("msgId");
	}

	/** Adds a topic its host runs; returns its id. */
	public static synchronized String addTopic(User host, String title) {
		String id = String.valueOf(nextId++);
		TOPICS.add(Reply.obj("topicId", id, "topicTitle", title, "topicIcon", "", "topicContent", "", "sponsorName", host.name,
				"viewer", "0"));
		return id;
	}

	static Map<String, Object> find(String msgId) {
		for (Map<String, Object> m : MOMENTS) {
			if (m.get("msgId").equals(msgId)) {
				return m;
			}
		}
		return null;
	}

	static String name(KzServer s, String userId) {
		User u = s.store().user(userId);
		return u == null ? "" : u.name;
	}

	static boolean follows(String viewer, String userId) {
		List<String> f = FOLLOWS.get(viewer);
		return f != null && f.contains(userId);
	}

	/** A stored time (milliseconds) as the text the app shows. */
	static String time(Object millis) {
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(Long.parseLong((String) millis)));
	}

	/** The post as the viewer sees it: like, follow and reward flags, counts, its time as text. */
	@SuppressWarnings("unchecked")
	static Map<String, Object> view(Map<String, Object> m, String viewer) {
		Map<String, Object> viewed = new LinkedHashMap<String, Object>(m);
		List<Map<String, Object>> likes = (List<Map<String, Object>>) m.get("likedList");
		boolean liked = false;
		for (Map<String, Object> l : likes) {
			liked |= viewer.equals(l.get("likedUserId"));
		}
		viewed.put("isLike", liked ? "1" : "0");
		viewed.put("likedNumer", String.valueOf(likes.size()));
		viewed.put("likedList", new ArrayList<Object>(likes));
		List<Object> replies = (List<Object>) m.get("replyList");
		viewed.put("replyCount", String.valueOf(replies.size()));
		List<Object> shown = new ArrayList<Object>();
		for (Object r : replies) {
			Map<String, Object> t = new LinkedHashMap<String, Object>((Map<String, Object>) r);
			t.put("replyTime", time(t.get("replyTime")));
			shown.add(t);
		}
		viewed.put("replyList", shown);
		viewed.put("isConcernedFriend", follows(viewer, (String) m.get("userId")) ? "1" : "0");
		viewed.put("pubTime", time(m.get("pubTime")));
		// rewards newest first: every reward counts, each rewarder shows once
		List<Map<String, Object>> rewards = (List<Map<String, Object>>) m.get("rewardList");
		List<Object> rewarders = new ArrayList<Object>();
		java.util.Set<Object> seen = new java.util.HashSet<Object>();
		int rolls = 0;
		for (Map<String, Object> r : rewards) {
			rolls += (Integer) r.get("num");
			if (seen.add(r.get("rewarderUserId"))) {
				rewarders.add(Reply.obj("rewarderUserId", r.get("rewarderUserId"), "rewarderIcon", r.get("rewarderIcon")));
			}
		}
		viewed.put("rewardedCount", String.valueOf(rewards.size()));
		viewed.put("beggedRewardCount", String.valueOf(rewards.size()));
		viewed.put("isReward", seen.contains(viewer) ? "1" : "0");
		viewed.put("rewardRiceRollNumer", String.valueOf(rolls));
		viewed.put("rewardList", rewarders);
		return viewed;
	}

	static List<Object> page(List<Map<String, Object>> all, String viewer) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> m : all) {
			out.add(view(m, viewer));
		}
		return out;
	}

	/** Square: every post; following: posts of the users the viewer follows. Only the first page is served ("p" = older pages: none). */
	static Reply feed(KzServer s, Call c, boolean following) {
		String viewer = c.param("userId");
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		if (!"p".equals(c.param("orientation"))) {
			for (Map<String, Object> m : MOMENTS) {
				if (!following || follows(viewer, (String) m.get("userId"))) {
					all.add(m);
				}
			}
		}
		// new: the posts newer than the newest the app holds, which it sends as msgId (ids grow; none held: all are new)
		int fresh = 0;
		for (Map<String, Object> m : all) {
			fresh += Long.parseLong((String) m.get("msgId")) > Long.parseLong(c.has("msgId") ? c.param("msgId") : "0") ? 1 : 0;
		}
		return Reply.ok().put("newMomentCount", String.valueOf(fresh)).put("data", page(all, viewer));
	}

	static Reply userMoments(KzServer s, Call c) {
		String owner = c.has("viewUserId") ? c.param("viewUserId") : c.param("userId");
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : MOMENTS) {
			if (owner.equals(m.get("userId"))) {
				all.add(m);
			}
		}
		return Reply.ok().put("data", page(all, c.param("userId")));
	}

	@SuppressWarnings("unchecked")
	static Reply like(KzServer s, Call c, boolean like) {
		Map<String, Object> m = find(c.param("msgId"));
		if (m == null) {
			return Reply.error("101", "动态不存在");
		}
		String viewer = c.param("userId");
		List<Map<String, Object>> likes = (List<Map<String, Object>>) m.get("likedList");
		for (int i = likes.size() - 1; i >= 0; i--) {
			if (viewer.equals(likes.get(i).get("likedUserId"))) {
				if (like) {
					return Reply.error("102", "已经赞过了");
				}
				likes.remove(i);
				return Reply.ok();
			}
		}
		if (!like) {
			return Reply.error("103", "还没有赞过");
		}
		likes.add(0, Reply.obj("likedUserId", viewer, "likedUserName", name(s, viewer), "likedTime", String.valueOf(System.currentTimeMillis())));
		return Reply.ok();
	}

	@SuppressWarnings("unchecked")
	static Reply reply(KzServer s, Call c) {
		Map<String, Object> m = find(c.param("msgId"));
		if (m == null) {
			return Reply.error("101", "动态不存在");
		}
		if (!c.has("content")) {
			return Reply.error("104", "评论内容不能为空");
		}
		String viewer = c.param("userId");
		Map<String, Object> r = Reply.obj("replyId", String.valueOf(nextId++), "replyUserId", viewer,
				"replyUserName", name(s, viewer), "replyContent", c.param("content"),
				"replyTime", String.valueOf(System.currentTimeMillis()), "replyType", c.has("repliedId") ? "12" : "11",
				"sourceUserId", c.param("repliedId"), "sourceUserName", name(s, c.param("repliedId")), "publisherType", "0");
		((List<Object>) m.get("replyList")).add(0, r);
		Map<String, Object> shown = new LinkedHashMap<String, Object>(r);
		shown.put("replyTime", time(r.get("replyTime")));
		return Reply.ok().put("data", shown);
	}

	@SuppressWarnings("unchecked")
	static Reply deleteReply(Call c) {
		for (Map<String, Object> m : MOMENTS) {
			List<Map<String, Object>> replies = (List<Map<String, Object>>) m.get("replyList");
			for (int i = 0; i < replies.size(); i++) {
				if (c.param("replyId").equals(replies.get(i).get("replyId"))) {
					replies.remove(i);
					return Reply.ok();
				}
			}
		}
		return Reply.error("105", "评论不存在");
	}

	static Reply deleteMoment(Call c) {
		Map<String, Object> m = find(c.param("msgId"));
		if (m == null) {
			return Reply.error("101", "动态不存在");
		}
		if (!c.param("userId").equals(m.get("userId"))) {
			return Reply.error("106", "只能删除自己的动态");
		}
		MOMENTS.remove(m);
		return Reply.ok();
	}

	static Reply follow(KzServer s, Call c) {
		String viewer = c.param("userId");
		// the address book follows by number alone
		User u = s.store().user(c.has("attendUserId") ? c.param("attendUserId") : c.param("mobileNumber"));
		if (u == null) {
			return Reply.error("107", "用户不存在");
		}
		String target = u.userId;
		List<String> f = FOLLOWS.get(viewer);
		if (f == null) {
			FOLLOWS.put(viewer, f = new ArrayList<String>());
		}
		if (!f.contains(target)) {
			f.add(target);
		}
		return Reply.ok().put("userId", u.userId).put("name", u.name).put("gender", u.gender).put("age", u.age())
				.put("signature", u.signature).put("constellation", u.constellation()).put("icon", u.icon).put("hxUserId", u.hxUserId)
				.put("status", 1);
	}

	static Reply unfollow(Call c) {
		List<String> f = FOLLOWS.get(c.param("userId"));
		if (f != null) {
			f.remove(c.param("deleteUserId"));
		}
		return Reply.ok();
	}

	/** Text, pictures (picList) or a video (videoData) are needed; the text is at most 140 characters. */
	@SuppressWarnings("unchecked")
	static Reply publish(KzServer s, Call c) {
		User u = s.store().user(c.param("userId"));
		if (u == null) {
			return Reply.notLoggedIn();
		}
		boolean media = c.has("picList") && !"[]".equals(c.param("picList")) || c.has("videoData") && !"{}".equals(c.param("videoData"));
		if (!c.has("content") && !media) {
			return Reply.error("108", "内容不能为空");
		}
		if (c.param("content").length() > 140) {
			return Reply.error("109", "内容超过140字");
		}
		String msgId = addMoment(u, c.param("content"));
		Map<String, Object> m = find(msgId);
		m.put("publisherType", c.has("publisherType") ? c.param("publisherType") : "0");
		m.put("groupHxId", c.param("groupHxId"));
		m.put("topicList", jsonList(c.param("topicIdList")));
		m.put("atedList", jsonList(c.param("atedUserList")));
		List<Map<String, Object>> pics = jsonList(c.param("picList"));
		for (Map<String, Object> pic : pics) {
			// the uploaded image is served as the original and as the thumbnail
			pic.put("imageOrgUrl", pic.get("imageUrl"));
			pic.put("imageThbUrl", pic.get("imageUrl"));
		}
		m.put("picList", pics);
		if (c.has("videoData")) {
			m.put("videoData", Reply.GSON.fromJson(c.param("videoData"), Map.class));
		}
		return Reply.ok().put("data", msgId);
	}

	/** Replies others made to the viewer's posts, newest first; "p" with a replyId pages on after that reply. */
	@SuppressWarnings("unchecked")
	static Reply replyMe(KzServer s, Call c) {
		String viewer = c.param("userId");
		List<Object> all = new ArrayList<Object>();
		for (Map<String, Object> m : MOMENTS) {
			if (!viewer.equals(m.get("userId"))) {
				continue;
			}
			for (Map<String, Object> r : (List<Map<String, Object>>) m.get("replyList")) {
				if (!viewer.equals(r.get("replyUserId"))) {
					all.add(notice(s, m, (String) r.get("replyUserId"), r.get("replyId"), r.get("replyTime"), r.get("replyContent")));
				}
			}
		}
		return pageAfter(all, c);
	}

	/** Posts that @ the viewer, newest first; the cursor is the post's msgId. */
	@SuppressWarnings("unchecked")
	static Reply atedMe(KzServer s, Call c) {
		List<Object> all = new ArrayList<Object>();
		for (Map<String, Object> m : MOMENTS) {
			for (Map<String, Object> a : (List<Map<String, Object>>) m.get("atedList")) {
				if (c.param("userId").equals(a.get("atedUserId"))) {
					all.add(notice(s, m, (String) m.get("userId"), m.get("msgId"), m.get("pubTime"), ""));
					break;
				}
			}
		}
		return pageAfter(all, c);
	}

	/** Likes others gave the viewer's posts, newest first; the cursor is "msgId:likedUserId". */
	@SuppressWarnings("unchecked")
	static Reply likeMe(KzServer s, Call c) {
		String viewer = c.param("userId");
		List<Object> all = new ArrayList<Object>();
		for (Map<String, Object> m : MOMENTS) {
			for (Map<String, Object> l : viewer.equals(m.get("userId")) ? (List<Map<String, Object>>) m.get("likedList")
					: new ArrayList<Map<String, Object>>()) {
				if (!viewer.equals(l.get("likedUserId"))) {
					all.add(notice(s, m, (String) l.get("likedUserId"), m.get("msgId") + ":" + l.get("likedUserId"), l.get("likedTime"), ""));
				}
			}
		}
		return pageAfter(all, c);
	}

	/** One row of the @me, replies and likes lists: who did it, when, and the post it was on. */
	@SuppressWarnings("unchecked")
	static Map<String, Object> notice(KzServer s, Map<String, Object> m, String fromUserId, Object id, Object time, Object replyContent) {
		User u = s.store().user(fromUserId);
		List<Map<String, Object>> pics = (List<Map<String, Object>>) m.get("picList");
		Map<String, Object> video = (Map<String, Object>) m.get("videoData");
		return Reply.obj("msgId", m.get("msgId"), "replyId", id, "icon", u == null ? "" : u.icon, "name", u == null ? "" : u.name,
				"gender", u == null ? "" : u.gender, "publisherType", "0", "pubTime", time(time), "replyContent", replyContent,
				"content", m.get("content"), "atedList", m.get("atedList"), "topicList", m.get("topicList"),
				"mainPic", pics.isEmpty() ? "" : pics.get(0).get("imageThbUrl"), "videoThmUrl", video == null ? "" : video.get("videoThmUrl"));
	}

	/** One page of rows: "p" with a replyId pages on after the row of that id. */
	@SuppressWarnings("unchecked")
	static Reply pageAfter(List<Object> all, Call c) {
		int from = 0;
		if ("p".equals(c.param("orientation"))) {
			for (int i = 0; i < all.size(); i++) {
				from = c.param("replyId").equals(String.valueOf(((Map<String, Object>) all.get(i)).get("replyId"))) ? i + 1 : from;
			}
		}
		int pageSize = Integer.parseInt(c.has("pageSize") ? c.param("pageSize") : "20");
		return Reply.ok().put("data", new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + pageSize))));
	}

	/** A JSON list the app sent (pictures, topics, @ users) as maps; empty when none was sent. */
	static List<Map<String, Object>> jsonList(String json) {
		List<Map<String, Object>> l = json.isEmpty() ? null
				: Reply.GSON.<List<Map<String, Object>>>fromJson(json, new com.google.gson.reflect.TypeToken<List<Map<String, Object>>>() {
				}.getType());
		return l == null ? new ArrayList<Map<String, Object>>() : l;
	}

	/** The group's posts, newest first, pageSize of them after the post afterMsgId (none: from the newest). */
	public static synchronized List<Object> groupMoments(String groupHxId, String viewer, String afterMsgId, int pageSize) {
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : MOMENTS) {
			if (groupHxId.equals(m.get("groupHxId"))) {
				all.add(m);
			}
		}
		int from = 0;
		for (int i = 0; i < all.size(); i++) {
			from = all.get(i).get("msgId").equals(afterMsgId) ? i + 1 : from;
		}
		return page(all.subList(from, Math.min(all.size(), from + pageSize)), viewer);
	}

	static Reply detail(KzServer s, Call c) {
		Map<String, Object> m = find(c.param("msgId"));
		if (m == null) {
			return Reply.error("101", "动态不存在");
		}
		return Reply.ok().put("data", view(m, c.param("userId")));
	}

	/** Tip and reward options, num rice rolls each; leftAmt is the caller's grab balance (fen). */
	static Reply stages(KzServer s, Call c) {
		User u = s.store().session(c.param("userId"));
		if (u == null) {
			return Reply.notLoggedIn();
		}
		List<Object> stages = new ArrayList<Object>();
		for (int num : GrabHandler.STAGES) {
			stages.add(Reply.obj("num", num, "useAmt", String.valueOf(GrabHandler.stageAmount(num)), "icon", String.valueOf(num)));
		}
		return Reply.ok().put("leftAmt", String.valueOf(GrabHandler.purse(u).balance)).put("data", stages);
	}

	/** A reward of num rice rolls moves their amount from the rewarder's grab balance to the poster's, like a tip. */
	@SuppressWarnings("unchecked")
	static Reply reward(KzServer s, Call c) {
		User u = s.store().session(c.param("userId"));
		if (u == null) {
			return Reply.notLoggedIn();
		}
		Map<String, Object> m = find(c.param("relateId"));
		if (m == null) {
			return Reply.error("101", "动态不存在");
		}
		User to = s.store().user((String) m.get("userId"));
		int amount = GrabHandler.stageAmount(GrabHandler.num(c.param("num"), 0));
		if (to == null || amount <= 0) {
			return Reply.error("101", "打赏失败");
		}
		GrabHandler.Purse p = GrabHandler.purse(u);
		if (p.balance < amount) {
			return Reply.error("804", "饭补余额不足");
		}
		p.balance -= amount;
		GrabHandler.purse(to).balance += amount;
		REWARDS.add(c.param("userId") + ">" + c.param("relateId") + ":" + c.param("num"));
		((List<Object>) m.get("rewardList")).add(0, Reply.obj("rewarderUserId", u.userId, "rewarderIcon", u.icon, "num", GrabHandler.num(c.param("num"), 0)));
		return Reply.ok("打赏成功").put("data", Reply.obj("num", c.param("num"), "begMsg", "赏你了"));
	}

	static Reply topics(Call c, String condition) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> t : TOPICS) {
			if (condition == null || String.valueOf(t.get("topicTitle")).contains(condition)) {
				out.add(t);
			}
		}
		return Reply.ok().put("timestamp", "").put("data", out);
	}

	static Reply userTopics(Call c) {
		List<String> ids = TOPIC_FOLLOWS.get(c.param("userId"));
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> t : TOPICS) {
			if (ids != null && ids.contains(t.get("topicId"))) {
				out.add(t);
			}
		}
		return Reply.ok().put("timestamp", "").put("data", out);
	}

	static Map<String, Object> topic(String id) {
		for (Map<String, Object> t : TOPICS) {
			if (t.get("topicId").equals(id)) {
				return t;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	static List<Object> momentsOfTopic(String topicId, String viewer) {
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : MOMENTS) {
			for (Map<String, Object> t : (List<Map<String, Object>>) m.get("topicList")) {
				if (topicId.equals(t.get("topicId"))) {
					all.add(m);
					break;
				}
			}
		}
		return page(all, viewer);
	}

	static Reply topicDetail(KzServer s, Call c) {
		Map<String, Object> t = topic(c.param("topicId"));
		if (t == null) {
			return Reply.error("110", "话题不存在");
		}
		List<String> ids = TOPIC_FOLLOWS.get(c.param("userId"));
		// each load of the topic page is a read
		t.put("viewer", String.valueOf(Integer.parseInt((String) t.get("viewer")) + 1));
		List<Object> moments = momentsOfTopic(c.param("topicId"), c.param("userId"));
		java.util.Set<Object> discussants = new java.util.HashSet<Object>();
		for (Object m : moments) {
			discussants.add(((Map<?, ?>) m).get("userId"));
		}
		Reply r = Reply.ok();
		for (Map.Entry<String, Object> e : t.entrySet()) {
			r.put(e.getKey(), e.getValue());
		}
		int fans = 0;
		for (List<String> followed : TOPIC_FOLLOWS.values()) {
			fans += followed.contains(c.param("topicId")) ? 1 : 0;
		}
		return r.put("isAttention", ids != null && ids.contains(c.param("topicId")) ? "1" : "0").put("fans", String.valueOf(fans)).put("timestamp", "")
				.put("discussant", String.valueOf(discussants.size())).put("moments", moments);
	}

	static Reply topicMoments(KzServer s, Call c) {
		return Reply.ok().put("timestamp", "").put("data", momentsOfTopic(c.param("topicId"), c.param("userId")));
	}

	static Reply followTopic(Call c, boolean follow) {
		if (topic(c.param("topicId")) == null) {
			return Reply.error("110", "话题不存在");
		}
		List<String> ids = TOPIC_FOLLOWS.get(c.param("userId"));
		if (ids == null) {
			TOPIC_FOLLOWS.put(c.param("userId"), ids = new ArrayList<String>());
		}
		ids.remove(c.param("topicId"));
		if (follow) {
			ids.add(c.param("topicId"));
		}
		return Reply.ok();
	}
}
