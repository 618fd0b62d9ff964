// Stand-in server: home tab (modules, banners, recommended shops and ads), rice games, slot game, task centre, ad clicks.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Home data is kept in lists tests fill. Rice games (beg games) are kept by game id; the slot game
 * costs SPIN_COST power a spin and answers 811 when the user has less; power is kept in the user's purse
 * (GrabHandler.purse), which grabs spend too; rice won goes to the rice wallet (MeHandler.addRice).
 * Tasks are kept per task id; a task's callBack is a URL of this server that marks it done.
 */
public class HomeHandler {

	/** Power a slot-game spin costs. */
	public static final int SPIN_COST = 5;
	/** Power a new purse holds. */
	public static final int START_POWER = 10;

	static final List<Map<String, Object>> MODULES = new ArrayList<Map<String, Object>>();
	static final List<Map<String, Object>> BANNERS = new ArrayList<Map<String, Object>>();
	static final List<Map<String, Object>> ADS = new ArrayList<Map<String, Object>>();
	/** Ad clicks reported, "id@appLoc", oldest first. */
	static final List<String> AD_CLICKS = new ArrayList<String>();
	/** gameId -> game (RiceBegRecord fields) */
	static final Map<String, Map<String, Object>> GAMES = new LinkedHashMap<String, Map<String, Object>>();
	/** gameId -> comments (RiceComment fields), oldest first */
	static final Map<String, List<Map<String, Object>>> COMMENTS = new LinkedHashMap<String, List<Map<String, Object>>>();
	/** userId@yyyy-MM-dd -> that day's slot-game wins by bonus type ("1" power, "2" amount, "4" coupon) */
	static final Map<String, Map<String, Object>> TODAY = new LinkedHashMap<String, Map<String, Object>>();
	/** Slot-game wins of everyone, newest first, as the lines the game scrolls. */
	static final List<String> WINS = new ArrayList<String>();
	/** Set by tests: the next spin's {bonusType, amount}; else chosen at random. */
	static int[] nextSpin;
	/** gameId -> users who gave to the game (RiceItem fields), oldest first */
	static final Map<String, List<Map<String, Object>>> GIVERS = new LinkedHashMap<String, List<Map<String, Object>>>();
	/** taskId -> task (TaskData fields) */
	static final Map<String, Map<String, Object>> TASKS = new LinkedHashMap<String, Map<String, Object>>();
	/** Beg requests sent, "begUserId>giveUserId", oldest first. */
	static final List<String> BEGS = new ArrayList<String>();
	static final Random RANDOM = new Random();
	static int lastId = 1000;

	static void register(KzServer s) {
		Store st = s.store();
		s.route("apihttp/getDynamicModules", c -> Reply.ok().put("list", copy(MODULES)));
		s.route("app/kznew/index.php/Activities/Campaign/listing", c -> Reply.ok().put("data", copy(BANNERS)));
		s.route("app/kznew/index.php/Providers/Recommend/providerList", HomeHandler::providerList);
		s.route("ad/ad/click", c -> {
			synchronized (HomeHandler.class) {
				AD_CLICKS.add(c.param("id") + "@" + c.param("appLoc"));
			}
			return Reply.ok();
		});
		s.route("app/campaign/beg.php", c -> beg(st, c));
		s.route("app/tablePost.php", c -> "add".equals(c.param("method")) ? addComment(st, c) : comments(c));
		s.route("app/kznew/index.php/Beg/Discount/info", c -> {
			User u = st.session(c.param("userId"));
			return u == null ? Reply.notLoggedIn() : Reply.ok().put("data", discountInfo(u, null));
		});
		s.route("app/kznew/index.php/Beg/Discount/index", c -> spin(st, c));
		s.route("app/kznew/index.php/Beg/Discount/result", c -> {
			synchronized (HomeHandler.class) {
				return Reply.ok().put("data", new ArrayList<Object>(WINS));
			}
		});
		s.route("app/campaign/task.php", c -> task(st, c));
		s.route("apihttp/raiseAround", c -> {
			synchronized (HomeHandler.class) {
				List<Map<String, Object>> givers = GIVERS.get(c.param("gameId"));
				return Reply.ok().put("list", givers == null ? new ArrayList<Object>() : new ArrayList<Object>(givers));
			}
		});
		// a shop's campaign is named after the shop
		s.route("apihttp/providerCampaignId", c -> Reply.ok().put("campaignId", "C" + c.param("providerId")));
		s.route("apihttp/shareContent", HomeHandler::shareContent);
	}

	/** For tests: forgets everything this handler keeps. */
	public static synchronized void clear() {
		MODULES.clear();
		BANNERS.clear();
		ADS.clear();
		AD_CLICKS.clear();
		GAMES.clear();
		COMMENTS.clear();
		GIVERS.clear();
		TODAY.clear();
		WINS.clear();
		TASKS.clear();
		BEGS.clear();
		nextSpin = null;
	}

	/** For tests: a home module (moduleId like "maidan", "chongzhi", "wap"). */
	public static synchronized void addModule(String moduleId, String name, String wapUrl, boolean needLogin) {
		MODULES.add(Reply.obj("moduleId", moduleId, "moduleName", name, "wapUrl", wapUrl, "icon", "",
				"isNeedLogin", needLogin ? 1 : 0));
	}

	/** For tests: a home banner opening url. */
	public static synchronized void addBanner(String id, String title, String url) {
		BANNERS.add(Reply.obj("id", id, "title", title, "bannerContent", url, "isNeedLogin", "0", "imageBig", "",
				"imageMiddle", "", "imageSamll", "", "order", String.valueOf(BANNERS.size() + 1)));
	}

	/** For tests: an ad of the shop list (adType picture, textPicture or webview) at a list position. */
	public static synchronized void addAd(String id, String adType, int position, String title, int jumpType,
			String wapUrl, String providerId) {
		List<Object> icons = new ArrayList<Object>();
		icons.add("");
		ADS.add(Reply.obj("id", id, "adType", adType, "position", position, "title", title, "text", title,
				"bText", "", "icons", icons, "jumpType", jumpType, "wapUrl", wapUrl, "providerId", providerId));
	}

	public static synchronized List<String> adClicks() {
		return new ArrayList<String>(AD_CLICKS);
	}

	/** For tests: u's current rice game at a shop; returns its game id. */
	public static synchronized String addGame(User u, String providerId, String providerName, int currentAmt) {
		String gameId = String.valueOf(++lastId);
		GAMES.put(gameId, Reply.obj("game_id", gameId, "user_id", u.userId, "hx_user_id", u.hxUserId, "name", u.name,
				"gender", "1", "birthday", "", "icon", "", "popurl", "", "min_amt", 1, "max_amt", 100,
				"current_amt", currentAmt, "beg_explain", "", "beg_msg", "", "provider_id", providerId,
				"provider_name", providerName, "provider_icon_url", "", "expire_time", "2030-01-01", "status", 1));
		return gameId;
	}

	/** For tests (and a gift): u appears among the game's givers, having given amount fen. */
	public static synchronized void addGiver(String gameId, User u, int amount) {
		List<Map<String, Object>> givers = GIVERS.get(gameId);
		if (givers == null) {
			givers = new ArrayList<Map<String, Object>>();
			GIVERS.put(gameId, givers);
		}
		givers.add(Reply.obj("userId", u.userId, "name", u.name, "icon", u.icon, "gender", u.gender,
				"status", 0, "userType", 1, "providerId", "", "distance", "", "showText", "", "addr", "",
				"age", u.age(), "constellation", u.constellation(), "give_amt", amount));
	}

	/** For tests: a comment on a game. */
	public static synchronized void addComment(String gameId, User u, String content) {
		List<Map<String, Object>> list = COMMENTS.get(gameId);
		if (list == null) {
			list = new ArrayList<Map<String, Object>>();
			COMMENTS.put(gameId, list);
		}
		list.add(Reply.obj("post_id", String.valueOf(++lastId), "content", content, "reply_post_id", "",
				"post_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()), "table_id", gameId, "user_id", u.userId, "name", u.name, "icon", "",
				"gender", "1", "is_reply", 0, "type", 0, "reply_user_name", ""));
	}

	public static synchronized List<Map<String, Object>> comments(String gameId) {
		List<Map<String, Object>> list = COMMENTS.get(gameId);
		return list == null ? new ArrayList<Map<String, Object>>() : new ArrayList<Map<String, Object>>(list);
	}

	public static synchronized List<String> begs() {
		return new ArrayList<String>(BEGS);
	}

	public static synchronized Map<String, Object> game(String gameId) {
		return GAMES.get(gameId);
	}

	public static synchronized void setPower(User u, int power) {
		GrabHandler.purse(u).power = power;
	}

	public static synchronized int power(User u) {
		return GrabHandler.purse(u).power;
	}

	/** For tests: the outcome of the next spin. */
	public static synchronized void setNextSpin(int bonusType, int amount) {
		nextSpin = new int[] { bonusType, amount };
	}

	/** For tests: a task of the centre; functionType and its params say where its row leads. */
	public static synchronized String addTask(String name, String comment, String buttonText, int functionType,
			String wapUrl) {
		String taskId = String.valueOf(++lastId);
		TASKS.put(taskId, Reply.obj("taskId", taskId, "taskName", name, "comment", comment, "text", buttonText,
				"showButton", 1, "showtype", 0, "icon", "", "functionType", functionType, "wapUrl", wapUrl,
				"functionParams", Reply.obj("userId", "", "hxId", "", "providerId", "", "gameId", "",
						"topicId", "", "momentId", "", "groupHxId", "")));
		return taskId;
	}

	public static synchronized Map<String, Object> task(String taskId) {
		return TASKS.get(taskId);
	}

	static synchronized List<Object> copy(List<Map<String, Object>> list) {
		return new ArrayList<Object>(list);
	}

	/** The kept shops (CommunityHandler.SHOPS) as shop-list rows, with ads, a page at a time. */
	static synchronized Reply providerList(Call c) {
		List<Map<String, Object>> shops = new ArrayList<Map<String, Object>>(CommunityHandler.SHOPS.values());
		int pageNo = parse(c.param("pageNo"), 1);
		int pageSize = parse(c.param("pageSize"), 10);
		// ads go with the first page only, in the place of shops: a page holds pageSize rows in all
		int ads = pageNo == 1 ? ADS.size() : 0;
		List<Object> page = new ArrayList<Object>();
		for (int i = pageNo == 1 ? 0 : (pageNo - 1) * pageSize - ADS.size(); i >= 0 && i < shops.size()
				&& page.size() + ads < pageSize; i++) {
			page.add(CommunityHandler.shopRow(shops.get(i), c));
		}
		return Reply.ok().put("matchCount", shops.size()).put("list", page)
				.put("adList", pageNo == 1 ? new ArrayList<Object>(ADS) : new ArrayList<Object>());
	}

	static int parse(String s, int dflt) {
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			return dflt;
		}
	}

	static synchronized Map<String, Object> currentGame(String userId) {
		for (Map<String, Object> g : GAMES.values()) {
			if (userId != null && userId.equals(g.get("user_id")) && Integer.valueOf(1).equals(g.get("status"))) {
				return g;
			}
		}
		return null;
	}

	static synchronized Reply beg(Store st, Call c) {
		String method = String.valueOf(c.param("method"));
		User u = st.session(c.param("userId"));
		String gameId = c.param("gameId");
		switch (method) {
		case "curGame": {
			// by game id (one game's page) or the user's own running game
			Map<String, Object> g = c.has("gameId") ? GAMES.get(gameId) : currentGame(c.param("userId"));
			return Reply.ok().put("data", g == null ? Reply.obj() : Reply.obj("myGame", g));
		}
		case "begList": {
			int pageSize = parse(c.param("pageSize"), 10);
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> g : GAMES.values()) {
				if (list.size() < pageSize && Integer.valueOf(1).equals(g.get("status"))) {
					User o = st.user((String) g.get("user_id"));
					list.add(Reply.obj("userId", g.get("user_id"), "name", g.get("name"), "gender", g.get("gender"),
							"age", o == null ? 0 : o.age(), "constellation", o == null ? "" : o.constellation(),
							"icon", g.get("icon"), "currentAmt", g.get("current_amt"),
							"minAmt", g.get("min_amt"), "maxAmt", g.get("max_amt"), "gameId", g.get("game_id"),
							"begMsg", g.get("beg_msg"), "providerId", g.get("provider_id"),
							"providerName", g.get("provider_name"), "expireTime", g.get("expire_time"),
							"begExplain", g.get("beg_explain"), "status", g.get("status"),
							"isMyself", u != null && u.userId.equals(g.get("user_id")) ? 1 : 0));
				}
			}
			return Reply.ok().put("count", list.size()).put("timeStamp", String.valueOf(System.currentTimeMillis()))
					.put("list", list);
		}
		case "gameType":
			return Reply.ok().put("data", Reply.obj("gameTypes", new ArrayList<Object>()));
		}
		if (u == null) {
			return Reply.notLoggedIn();
		}
		Map<String, Object> g = gameId != null ? GAMES.get(gameId) : null;
		switch (method) {
		case "myBegUser":
		case "begUser": {
			// myBegUser: who gave to my games (GiftRecord); begUser: whose games I gave to (BegRecord); one page
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> game : GAMES.values()) {
				for (Map<String, Object> giver : GIVERS.getOrDefault(game.get("game_id"), new ArrayList<Map<String, Object>>())) {
					boolean mine = u.userId.equals(game.get("user_id")), gave = u.userId.equals(giver.get("userId"));
					if ("myBegUser".equals(method) ? mine : gave) {
						// the age and sign the rows show come from the other's birthday: the giver's, or the game owner's
						User other = st.user((String) (mine ? giver.get("userId") : game.get("user_id")));
						String birthday = other == null ? "" : other.birthday;
						list.add(mine ? Reply.obj("give_user_id", giver.get("userId"), "name", giver.get("name"), "icon", giver.get("icon"),
								"gender", giver.get("gender"), "birthday", birthday, "game_id", game.get("game_id"), "status", 1, "give_amt", giver.get("give_amt"), "bg_status", game.get("status"))
								: Reply.obj("beg_user_id", game.get("user_id"), "name", game.get("name"), "icon", game.get("icon"),
								"gender", game.get("gender"), "birthday", birthday, "game_id", game.get("game_id"), "provider_id", game.get("provider_id"),
								"provider_name", game.get("provider_name"), "give_amt", String.valueOf(giver.get("give_amt")), "status", 1));
					}
				}
			}
			int pageNo = parse(c.param("pageNo"), 1);
			int pageSize = parse(c.param("pageSize"), 15);
			List<Object> page = list.subList(Math.min((pageNo - 1) * pageSize, list.size()), Math.min(pageNo * pageSize, list.size()));
			return Reply.ok().put("data", Reply.obj(method, new ArrayList<Object>(page)));
		}
		case "addBeg": {
			if (power(u) < SPIN_COST) {
				return Reply.error("811", "体力不足");
			}
			setPower(u, power(u) - SPIN_COST);
			String id = addGame(u, c.param("providerId"), "", 0);
			GAMES.get(id).put("beg_msg", c.param("begMsg") == null ? "" : c.param("begMsg"));
			return Reply.ok().put("data", Reply.obj("begInfo", Reply.obj("gameId", id, "game_id", id)));
		}
		case "cancel":
		case "exchange":
			if (g == null) {
				return Reply.error("404", "no such game");
			}
			if (!u.userId.equals(g.get("user_id"))) {
				return Reply.error("403", "not your game");
			}
			g.put("status", "cancel".equals(method) ? 3 : 2);
			return Reply.ok("cancel".equals(method) ? "已关闭" : "已兑换").put("data", Reply.obj("tips",
					"cancel".equals(method) ? "已关闭" : "已兑换", "exchangeAmt", g.get("current_amt")));
		case "virtualGame": {
			// a friend gives to a game, or with no game to the user begUserId, from the grab balance; the request
			// names no amount, so it is drawn (1 fen to 1 yuan, at most the balance)
			User to = c.has("gameId") ? null : st.user(c.param("begUserId"));
			if (g == null && to == null) {
				return Reply.ok();
			}
			GrabHandler.Purse p = GrabHandler.purse(u);
			if (p.balance <= 0) {
				return Reply.error("804", "饭补余额不足");
			}
			int amount = 1 + RANDOM.nextInt(Math.min(100, p.balance));
			p.balance -= amount;
			if (to != null) {
				GrabHandler.purse(to).balance += amount;
			} else {
				g.put("current_amt", ((Integer) g.get("current_amt")) + amount);
				addGiver(gameId, u, amount);
			}
			return Reply.ok("打赏成功").put("data", Reply.obj("giveAmt", amount, "begRes", Reply.obj("msg",
					(u.name.isEmpty() ? u.userId : u.name) + "赏了你" + String.format("%.2f", amount / 100.0) + "元")));
		}
		case "beg": {
			// the user asks giveUserId to give; the app sends msg to the giver's chat id
			User giver = st.user(c.param("giveUserId"));
			if (giver == null) {
				return Reply.error("404", "no such user");
			}
			BEGS.add(u.userId + ">" + giver.userId);
			return Reply.ok("求赏已发送").put("data", Reply.obj("begRes", Reply.obj("give_user_hxid", giver.hxUserId,
					"msg", (u.name.isEmpty() ? u.userId : u.name) + "求你打赏")));
		}
		}
		return Reply.error("404", "unknown method " + method);
	}

	/** A shared rice game (gameId) is told by its owner and amount; a share naming nothing kept gets the plain text. */
	static synchronized Reply shareContent(Call c) {
		Map<String, Object> g = GAMES.get(c.param("gameId"));
		String owner = g == null ? "" : "".equals(g.get("name")) ? (String) g.get("user_id") : (String) g.get("name");
		return Reply.ok().put("shareMode", "2").put("imageUrl", "")
				.put("shareTitle", g == null ? "开桌" : owner + "的饭局")
				.put("shareContent", g == null ? "来开桌一起吃饭"
						: owner + "已获赏" + String.format("%.2f", ((Integer) g.get("current_amt")) / 100.0) + "元，快来打赏")
				.put("targetUrl", c.root + "app/share.php?scene=" + c.param("scene") + "&channel=" + c.param("channel"));
	}

	/** A game's comments, newest first, one page ("pageNo" from 1, "pageSize"). */
	static synchronized Reply comments(Call c) {
		List<Map<String, Object>> list = COMMENTS.get(c.param("gameId"));
		List<Object> post = new ArrayList<Object>();
		int pageNo = parse(c.param("pageNo"), 1);
		int pageSize = parse(c.param("pageSize"), 10);
		if (list != null) {
			for (int i = list.size() - 1 - (pageNo - 1) * pageSize; i >= 0 && post.size() < pageSize; i--) {
				post.add(list.get(i));
			}
		}
		return Reply.ok().put("tablePost", Reply.obj("post", post));
	}

	static synchronized Reply addComment(Store st, Call c) {
		User u = st.session(c.param("userId"));
		if (u == null) {
			return Reply.notLoggedIn();
		}
		List<Map<String, Object>> list = COMMENTS.get(c.param("gameId"));
		if (list == null) {
			list = new ArrayList<Map<String, Object>>();
			COMMENTS.put(c.param("gameId"), list);
		}
		String postId = String.valueOf(++lastId);
		list.add(Reply.obj("post_id", postId, "content", c.param("content"), "reply_post_id", c.param("replyPostId"),
				"post_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()), "table_id", c.param("gameId"), "user_id", u.userId, "name", u.name, "icon", "",
				"gender", "1", "is_reply", "1".equals(c.param("isReply")) ? 1 : 0, "type", 0, "reply_user_name", ""));
		return Reply.ok().put("postId", postId);
	}

	static synchronized Map<String, Object> discountInfo(User u, Map<String, Object> begInfo) {
		String key = u.userId + "@" + new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		Map<String, Object> today = TODAY.get(key);
		if (today == null) {
			today = Reply.obj("1", "0", "2", "0", "4", "0");
			TODAY.put(key, today);
		}
		Map<String, Object> data = Reply.obj("leftRice", String.valueOf(MeHandler.riceLeft(u)),
				"power", String.valueOf(SPIN_COST), "todayTotal", today);
		if (begInfo != null) {
			data.put("begInfo", begInfo);
		}
		return data;
	}

	/** One spin: costs SPIN_COST power; the win (bonus type, amount in fen) adds to today's totals. */
	static synchronized Reply spin(Store st, Call c) {
		User u = st.session(c.param("userId"));
		if (u == null) {
			return Reply.notLoggedIn();
		}
		if (power(u) < SPIN_COST) {
			return Reply.error("811", "体力不足");
		}
		setPower(u, power(u) - SPIN_COST);
		int[] win = nextSpin;
		nextSpin = null;
		if (win == null) {
			int[] types = { 1, 2, 4 };
			win = new int[] { types[RANDOM.nextInt(types.length)], (1 + RANDOM.nextInt(999)) * 100 };
		}
		Map<String, Object> today = (Map<String, Object>) discountInfo(u, null).get("todayTotal");
		String key = String.valueOf(win[0]);
		today.put(key, String.valueOf(parse(String.valueOf(today.get(key)), 0) + win[1] / 100));
		if (win[0] == 1) {
			setPower(u, power(u) + win[1] / 100);
		} else if (win[0] == 2) {
			MeHandler.addRice(u, win[1] / 100);
		}
		WINS.add(0, (u.name.isEmpty() ? u.userId : u.name) + " 赢得 <font color=\"#FF5722\">" + (win[1] / 100) + "</font>");
		String gameId = String.valueOf(++lastId);
		return Reply.ok().put("data", discountInfo(u, Reply.obj("gameId", Long.parseLong(gameId),
				"bonusType", win[0], "amount", win[1])));
	}

	/** event taskquery lists the tasks; event taskdone (a task's callBack) marks one done. */
	static synchronized Reply task(Store st, Call c) {
		User u = st.session(c.param("userId"));
		if (u == null) {
			return Reply.notLoggedIn();
		}
		if ("taskquery".equals(c.param("event"))) {
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> t : TASKS.values()) {
				t.put("callBack", c.root + "app/campaign/task.php?method=proxy&event=taskdone&taskId=" + t.get("taskId"));
				list.add(t);
			}
			return Reply.ok().put("list", list);
		}
		if ("taskdone".equals(c.param("event"))) {
			Map<String, Object> t = TASKS.get(c.param("taskId"));
			if (t == null) {
				return Reply.error("404", "no such task");
			}
			t.put("showButton", 0);
			t.put("text", "已完成");
			List<Object> list = new ArrayList<Object>();
			list.add(t);
			// backType 1: the app shows msg and replaces the row
			return Reply.ok("任务已完成").put("backType", 1).put("list", list);
		}
		return Reply.error("404", "unknown event " + c.param("event"));
	}
}
