// Stand-in server: grab allowance endpoints (cards near a place, grab, tip, barrage, my power, records, power packages).
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A card is a share at a place: its owner, a table, an amount (fen) split into allowCount grabs. Each grab
 * costs one power and moves the card's next part into the grabber's grab balance; a card is grabbed once
 * per user. A tip (RiceRoll/beg, method "grab") of num rice rolls moves their amount (stageAmount) of that
 * balance to the card's owner. A barrage costs one power. Amounts are in fen, as the app shows them divided by 100.
 */
public class GrabHandler {

	/** One share that can be grabbed. */
	public static class Card {
		public String tableId;
		public User owner;
		public String providerId = "";
		public String providerName = "";
		public double xpos;
		public double ypos;
		/** Total amount, fen. */
		public int bonusAmt;
		public int allowCount = 1;
		/** Amount not grabbed yet, fen. */
		public int left;
	}

	/** Power and grab balance of a user. */
	public static class Purse {
		public int power = 10;
		/** Grab balance, fen. */
		public int balance;
	}

	/** One grab or one tip: who gave, who took, which table, how much (fen). */
	public static class Move {
		public String fromUserId;
		public String toUserId;
		public String tableId;
		public int amount;
		public String date;
		public String msg = "";
	}

	/** The tip and reward options: numbers of rice rolls, each worth FEN_PER_ROLL. */
	static final int[] STAGES = { 1, 3, 5 };
	static final int FEN_PER_ROLL = 100;

	/** Cards within this many degrees of the place asked for are near. */
	static final double NEAR = 0.05;

	static final Map<String, Card> CARDS = new LinkedHashMap<String, Card>();
	static final Map<String, Purse> PURSES = new LinkedHashMap<String, Purse>();
	/** Grabs: fromUserId is the card owner, toUserId the grabber. */
	static final List<Move> GRABS = new ArrayList<Move>();
	/** Tips: fromUserId tipped toUserId. */
	static final List<Move> TIPS = new ArrayList<Move>();
	/** Barrages sent: userId, content. */
	static final List<String[]> BARRAGES = new ArrayList<String[]>();

	static void register(KzServer s) {
		Store st = s.store();
		s.route("apihttp/grabAllowance", c -> cards(st, c));
		s.route("app/kznew/index.php/Beg/GrabBonus/grab", c -> grab(st, c));
		s.route("app/kznew/index.php/Beg/RiceRoll/beg", c -> tip(st, c));
		s.route("app/kznew/index.php/Beg/RiceRoll/details", c -> details(st, c));
		s.route("apihttp/sendBarrageNew", c -> barrage(st, c));
		s.route("apihttp/whoRobbedMe", c -> whoRobbedMe(st, c));
		s.route("apihttp/whoIRobbed", c -> whoIRobbed(st, c));
		s.route("base/powerPackage", c -> Reply.ok().put("providerId", "KZPOWER").put("campaignId", "1")
				.put("showMsg", "体力值用完了可以买").put("list", POWER_PACKAGES));
	}

	/** The power packages: bought ones (type buy, price in fen, paid as orders of shop KZPOWER) and earned ones. */
	static final List<Object> POWER_PACKAGES = list(
			Reply.obj("id", "1", "price", "100", "power", 5, "title", "5点体力", "text", "1元", "type", "buy"),
			Reply.obj("id", "2", "price", "500", "power", 30, "title", "30点体力", "text", "5元", "type", "buy"),
			Reply.obj("id", "3", "price", "0", "power", 2, "title", "分享得体力", "text", "分享", "type", "share",
					"scene", "power"),
			Reply.obj("id", "4", "price", "0", "power", 2, "title", "做任务得体力", "text", "任务", "type", "task"));

	/** For tests: a card of owner at the place, amount in fen split into count grabs. */
	public static synchronized Card addCard(User owner, String tableId, double xpos, double ypos, int bonusAmt, int count) {
		Card card = new Card();
		card.tableId = tableId;
		card.owner = owner;
		card.xpos = xpos;
		card.ypos = ypos;
		card.bonusAmt = bonusAmt;
		card.left = bonusAmt;
		card.allowCount = count;
		CARDS.put(tableId, card);
		return card;
	}

	/** The user's power and grab balance. */
	public static synchronized Purse purse(User u) {
		Purse p = PURSES.get(u.userId);
		if (p == null) {
			p = new Purse();
			PURSES.put(u.userId, p);
		}
		return p;
	}

	public static synchronized List<Move> grabs() {
		return new ArrayList<Move>(GRABS);
	}

	public static synchronized List<Move> tips() {
		return new ArrayList<Move>(TIPS);
	}

	/** Barrages sent so far: {userId, content}. */
	public static synchronized List<String[]> barrages() {
		return new ArrayList<String[]>(BARRAGES);
	}

	/** For tests: a grab done earlier (grabber took amount from the owner's card). */
	public static synchronized void addGrab(User owner, User grabber, String tableId, int amount, String date) {
		Move m = new Move();
		m.fromUserId = owner.userId;
		m.toUserId = grabber.userId;
		m.tableId = tableId;
		m.amount = amount;
		m.date = date;
		GRABS.add(m);
	}

	/** For tests: forgets cards, purses, grabs, tips and barrages. */
	public static synchronized void clear() {
		CARDS.clear();
		PURSES.clear();
		GRABS.clear();
		TIPS.clear();
		BARRAGES.clear();
	}

	static List<Object> list(Object... items) {
		List<Object> l = new ArrayList<Object>();
		for (Object o : items) {
			l.add(o);
		}
		return l;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	static int num(String s, int fallback) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/** The amount (fen) num rice rolls cost, or 0 when num is not one of the STAGES. */
	static int stageAmount(int num) {
		for (int n : STAGES) {
			if (n == num) {
				return num * FEN_PER_ROLL;
			}
		}
		return 0;
	}

	/** The rows of page pageNo (from 1) of pageSize rows. */
	static List<Object> page(List<Object> all, Call c) {
		int size = num(c.param("pageSize"), 10);
		int from = Math.min((Math.max(num(c.param("pageNo"), 1), 1) - 1) * size, all.size());
		return new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + size)));
	}

	static boolean grabbed(String userId, String tableId) {
		for (Move m : GRABS) {
			if (m.toUserId.equals(userId) && m.tableId.equals(tableId)) {
				return true;
			}
		}
		return false;
	}

	/** Cards near xpos/ypos not yet emptied, one page of them; power and balance of a logged-in user. */
	static synchronized Reply cards(Store st, Call c) {
		User u = st.session(c.param("userId"));
		List<Object> page = new ArrayList<Object>();
		int size = num(c.param("pageSize"), 10);
		int from = (Math.max(num(c.param("pageNo"), 1), 1) - 1) * size;
		double x;
		double y;
		try {
			x = Double.parseDouble(c.param("xpos"));
			y = Double.parseDouble(c.param("ypos"));
		} catch (NumberFormatException e) {
			return Reply.error("101", "无法获取你的位置");
		}
		int i = 0;
		for (Card card : CARDS.values()) {
			if (card.left <= 0 || Math.abs(card.xpos - x) > NEAR || Math.abs(card.ypos - y) > NEAR
					|| (u != null && grabbed(u.userId, card.tableId))) {
				continue;
			}
			if (i++ >= from && page.size() < size) {
				User o = card.owner;
				page.add(Reply.obj("tableId", card.tableId, "shareUserId", o.userId, "userName", o.name,
						"userIcon", o.icon, "userGender", o.gender, "age", o.age(), "constellation", o.constellation(),
						"userHxId", o.hxUserId, "bonusAmt", card.bonusAmt, "allowCount", card.allowCount,
						"providerId", card.providerId, "providerName", card.providerName, "xpos", card.xpos, "ypos", card.ypos,
						"distance", User.distance(c.param("xpos"), c.param("ypos"), "" + card.xpos, "" + card.ypos), "isAd", 0));
			}
		}
		Purse p = u == null ? new Purse() : purse(u);
		return Reply.ok().put("remainCount", u == null ? 0 : p.power).put("bonusBalance", u == null ? 0 : p.balance)
				.put("list", page);
	}

	static synchronized Reply grab(Store st, Call c) {
		User u = st.session(c.param("userId"));
		if (u == null) {
			return Reply.notLoggedIn();
		}
		Card card = CARDS.get(c.param("tableId"));
		if (card == null || !card.owner.userId.equals(c.param("robbedId"))) {
			return Reply.error("801", "饭补不存在");
		}
		if (grabbed(u.userId, card.tableId)) {
			return Reply.error("802", "你已经抢过这份饭补了");
		}
		if (card.left <= 0) {
			return Reply.error("801", "来晚了，饭补已被抢光");
		}
		Purse p = purse(u);
		if (p.power <= 0) {
			return Reply.error("803", "体力已用完");
		}
		int taken = 0;
		for (Move m : GRABS) {
			if (m.tableId.equals(card.tableId)) {
				taken++;
			}
		}
		// each grab takes an equal part, the last one what is left
		int amount = taken + 1 >= card.allowCount ? card.left : card.bonusAmt / card.allowCount;
		card.left -= amount;
		p.power--;
		p.balance += amount;
		addGrab(card.owner, u, card.tableId, amount, now());
		return Reply.ok().put("showType", "").put("data", Reply.obj("grabAmount", amount, "strength", p.power,
				"dailyAmt", 0, "shareBonus", false, "sayWord", "", "wapUrl", "", "wapType", 0));
	}

	/** Tip (method grab): the amount of num rice rolls of the tipper's grab balance goes to begUserId. */
	static synchronized Reply tip(Store st, Call c) {
		User u = st.session(c.param("userId"));
		if (u == null) {
			return Reply.notLoggedIn();
		}
		User to = st.user(c.param("begUserId"));
		int n = stageAmount(num(c.param("num"), 0));
		if (to == null || n <= 0) {
			return Reply.error("101", "打赏失败");
		}
		Purse p = purse(u);
		if (p.balance < n) {
			return Reply.error("804", "饭补余额不足");
		}
		p.balance -= n;
		purse(to).balance += n;
		Move m = new Move();
		m.fromUserId = u.userId;
		m.toUserId = to.userId;
		m.tableId = c.param("relateId");
		m.amount = n;
		m.date = now();
		m.msg = "赏你了";
		TIPS.add(m);
		return Reply.ok("打赏成功").put("data", Reply.obj("leftAmt", String.valueOf(p.balance), "begMsg", m.msg));
	}

	/** A barrage line costs one power; empty text is refused. */
	static synchronized Reply barrage(Store st, Call c) {
		User u = st.session(c.param("userId"));
		if (u == null) {
			return Reply.notLoggedIn();
		}
		if (!c.has("content")) {
			return Reply.error("101", "弹幕内容不能为空");
		}
		Purse p = purse(u);
		if (p.power <= 0) {
			return Reply.error("823", "体力已用完");
		}
		p.power--;
		BARRAGES.add(new String[]{u.userId, c.param("content")});
		return Reply.ok("发送成功").put("reduceCount", 1).put("reduceAmount", 0);
	}

	static Map<String, Object> person(User o, Move m) {
		return Reply.obj("userId", o.userId, "name", o.name, "icon", o.icon, "gender", o.gender, "age", o.age(),
				"constellation", o.constellation(), "birthday", o.birthday, "grabMsg", m.msg, "date", m.date,
				"num", String.valueOf(m.amount));
	}

	/** Method grab: whom I grabbed from (relateId empty) or who tipped me for a table. */
	static synchronized Reply details(Store st, Call c) {
		User u = st.session(c.param("userId"));
		if (u == null) {
			return Reply.notLoggedIn();
		}
		List<Object> detail = new ArrayList<Object>();
		int total = 0;
		for (Move m : c.has("relateId") ? TIPS : GRABS) {
			boolean mine = c.has("relateId") ? m.toUserId.equals(u.userId) && m.tableId.equals(c.param("relateId"))
					: m.toUserId.equals(u.userId);
			if (mine) {
				User o = st.user(m.fromUserId);
				if (o != null) {
					detail.add(person(o, m));
					total += m.amount;
				}
			}
		}
		return Reply.ok().put("data", Reply.obj("detail", page(detail, c), "total", String.valueOf(total),
				"people", String.valueOf(detail.size())));
	}

	/** Who grabbed my cards. */
	static synchronized Reply whoRobbedMe(Store st, Call c) {
		User u = st.session(c.param("userId"));
		if (u == null) {
			return Reply.notLoggedIn();
		}
		List<Object> l = new ArrayList<Object>();
		int amount = 0;
		for (Move m : GRABS) {
			User o = st.user(m.toUserId);
			if (m.fromUserId.equals(u.userId) && o != null) {
				l.add(Reply.obj("userId", o.userId, "name", o.name, "noteName", u.notes.get(o.userId), "icon", o.icon,
						"gender", o.gender, "birthday", o.birthday, "amount", String.valueOf(m.amount), "grabMsg", m.msg));
				amount += m.amount;
			}
		}
		return Reply.ok().put("count", l.size()).put("amount", amount).put("list", page(l, c));
	}

	/** Whose cards I grabbed. */
	static synchronized Reply whoIRobbed(Store st, Call c) {
		User u = st.session(c.param("userId"));
		if (u == null) {
			return Reply.notLoggedIn();
		}
		List<Object> l = new ArrayList<Object>();
		for (Move m : GRABS) {
			User o = st.user(m.fromUserId);
			if (m.toUserId.equals(u.userId) && o != null) {
				l.add(person(o, m));
			}
		}
		return Reply.ok().put("list", page(l, c));
	}
}
