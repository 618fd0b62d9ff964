// Stand-in server: "me" endpoints (consumption records, balance flow, privacy switches, about text, rice wallet, pay password protection).
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Consumption records are the paid orders PayHandler keeps (newest first). Privacy switches and the
 * rice wallet are kept per user id.
 */
public class MeHandler {

	/** userId -> {"isForbidFindedMobileNumber": 0/1, "isForbidInvited": 0/1} */
	static final Map<String, Map<String, Object>> PRIVACY = new LinkedHashMap<String, Map<String, Object>>();
	/** userId -> rice wallet (the RiceInfo fields the app reads) */
	static final Map<String, Map<String, Object>> RICE = new LinkedHashMap<String, Map<String, Object>>();
	/** The questions a pay password protection may use: id, question. */
	static final String[][] QUESTIONS = { { "1", "您母亲的生日是？" }, { "2", "您父亲的生日是？" }, { "3", "您的结婚纪念日是？" } };
	/** userId -> {question id, md5 of the answer} */
	static final Map<String, String[]> PROTECT = new LinkedHashMap<String, String[]>();
	/** The reports sent: reporter's userId, reportedUserId, content, msgId, reportCategory. */
	static final List<String[]> REPORTS = new ArrayList<String[]>();
	/** Rice to cash: CASH_RATIO rice make one yuan, at most DAY_MAX_CASH fen a day. */
	static final int CASH_RATIO = 100;
	static final int DAY_MAX_CASH = 5000;
	/** "userId@yyyy-MM-dd" -> fen cashed that day */
	static final Map<String, Integer> CASHED = new LinkedHashMap<String, Integer>();
	/** "userId@yyyy-MM-dd" -> rice won that day */
	static final Map<String, Integer> WON = new LinkedHashMap<String, Integer>();

	static void register(KzServer s) {
		Store st = s.store();
		s.route("apihttp/transactionRecord", c -> transactionRecord(st, c));
		s.route("apihttp/transactionFlowing", c -> transactionFlowing(st, c));
		s.route("apihttp/bonusChart", c -> bonusChart(st, c));
		s.route("app/kznew/index.php/Beg/RiceRoll/cashInfo", c -> cashInfo(st, c));
		s.route("app/kznew/index.php/Beg/RiceRoll/cash", c -> cash(st, c));
		s.route("apihttp/api/protectQuestion", c -> {
			List<Object> list = new ArrayList<Object>();
			for (String[] q : QUESTIONS) {
				list.add(Reply.obj("protectPwdId", q[0], "protectPwdQuestion", q[1]));
			}
			return Reply.ok().put("list", list);
		});
		s.route("apihttp/getUserQuestion", c -> {
			User u = st.session(c.param("userId"));
			if (u == null) {
				return Reply.notLoggedIn();
			}
			String[] set = protect(u.userId);
			List<Object> list = new ArrayList<Object>();
			for (String[] q : QUESTIONS) {
				if (set != null && q[0].equals(set[0])) {
					list.add(Reply.obj("protectPwdId", q[0], "protectPwdQuestion", q[1]));
				}
			}
			return list.isEmpty() ? Reply.error("316", "你还未设置密保") : Reply.ok().put("list", list);
		});
		s.route("apihttp/api/setQuestion", c -> setQuestion(st, c));
		s.route("api/checkProtectPwd", c -> {
			User u = st.session(c.param("userId"));
			if (u == null) {
				return Reply.notLoggedIn();
			}
			String[] set = protect(u.userId);
			if (set == null) {
				return Reply.error("316", "你还未设置密保");
			}
			return set[0].equals(c.param("protectQuestionId")) && set[1].equalsIgnoreCase(c.param("protectPwdAnswer"))
					? Reply.ok() : Reply.error("317", "密保答案错误");
		});
		s.route("apihttp/reportAndComplaint", c -> {
			User u = st.session(c.param("userId"));
			if (u == null) {
				return Reply.notLoggedIn();
			}
			synchronized (MeHandler.class) {
				REPORTS.add(new String[] { u.userId, c.param("reportedUserId"), c.param("content"), c.param("msgId"), c.param("reportCategory") });
			}
			return Reply.ok("举报成功");
		});
		s.route("app/feedback.php", MeHandler::feedback);
		s.route("apihttp/privacySettings", c -> {
			User u = st.session(c.param("userId"));
			return u == null ? Reply.notLoggedIn() : Reply.ok().put("data", privacy(u.userId));
		});
		s.route("apihttp/findMeByMobile", c -> setPrivacy(st, c, "isForbidFindedMobileNumber"));
		s.route("apihttp/invitationMe", c -> setPrivacy(st, c, "isForbidInvited"));
		s.route("apihttp/attentionProvider", c -> attentionProvider(st, c));
		s.route("apihttp/aboutUs", c -> Reply.ok().put("aboutContent", "开桌：吃饭、优惠、交友。"));
		s.route("app/kznew/index.php/Beg/RiceRoll/info", c -> {
			User u = st.session(c.param("userId"));
			if (u == null) {
				return Reply.notLoggedIn();
			}
			Map<String, Object> rice = RICE.get(u.userId);
			if (rice != null) {
				rice.put("todayRice", String.valueOf(wonToday(u)));
			}
			return Reply.ok().put("data", rice != null ? rice : Reply.obj("cashStatus", 0, "leftRice", "0",
					"begPeople", "0", "todayRice", "0", "totalRice", "0", "useLog", new ArrayList<Object>()));
		});
	}

	/** For tests: a paid order of u at the shop (providerId), amount in fen; returns its transaction id. */
	public static synchronized String addPaidOrder(User u, String providerId, int amount, String payTime) {
		PayHandler.Order o = new PayHandler.Order();
		o.orderId = PayHandler.newId("O");
		o.userId = u.userId;
		o.providerId = providerId;
		o.amount = amount;
		o.paid = true;
		o.channel = "余额";
		o.reserveId = PayHandler.newId("T");
		o.tradeId = PayHandler.newId("D");
		o.payTime = payTime;
		synchronized (PayHandler.class) {
			PayHandler.ORDERS.put(o.orderId, o);
		}
		return o.reserveId;
	}

	/** For tests: u's rice wallet, with one use-log line. */
	public static synchronized void setRice(User u, String left, String people, String today, String total,
			boolean canCash, String logContent, String logTime, String logAmount) {
		List<Object> log = new ArrayList<Object>();
		log.add(Reply.obj("content", logContent, "time", logTime, "amount", logAmount));
		RICE.put(u.userId, Reply.obj("cashStatus", canCash ? 1 : 0, "leftRice", left, "begPeople", people,
				"todayRice", today, "totalRice", total, "useLog", log));
		WON.put(u.userId + "@" + new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime()), Integer.parseInt(today));
	}

	/**
	 * The meal allowance (返不): grab balance, grabs today, in all and the highest, the grabs of the
	 * last seven days, what it saved in paid orders and how many people were tipped from it.
	 */
	static Reply bonusChart(Store st, Call c) {
		User u = st.session(c.param("userId"));
		if (u == null) {
			return Reply.notLoggedIn();
		}
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		String today = day.format(Calendar.getInstance().getTime());
		int todayAmt = 0;
		int all = 0;
		int highest = 0;
		List<GrabHandler.Move> mine = new ArrayList<GrabHandler.Move>();
		for (GrabHandler.Move m : GrabHandler.grabs()) {
			if (m.toUserId.equals(u.userId)) {
				mine.add(m);
				all += m.amount;
				highest = Math.max(highest, m.amount);
				todayAmt += m.date.startsWith(today) ? m.amount : 0;
			}
		}
		List<Object> items = new ArrayList<Object>();
		Calendar cal = Calendar.getInstance();
		for (int i = 0; i < 7; i++, cal.add(Calendar.DAY_OF_MONTH, -1)) {
			int amount = 0;
			for (GrabHandler.Move m : mine) {
				amount += m.date.startsWith(day.format(cal.getTime())) ? m.amount : 0;
			}
			items.add(Reply.obj("date", cal.get(Calendar.DAY_OF_MONTH), "dateGrabAmt", amount));
		}
		Set<String> tipped = new HashSet<String>();
		for (GrabHandler.Move m : GrabHandler.tips()) {
			if (m.fromUserId.equals(u.userId)) {
				tipped.add(m.toUserId);
			}
		}
		int saved = 0;
		for (PayHandler.Order o : PayHandler.orders()) {
			saved += o.paid && o.userId.equals(u.userId) ? o.bonusAmt : 0;
		}
		return Reply.ok().put("saveAmt", String.valueOf(saved)).put("rewardPeopleCount", String.valueOf(tipped.size()))
				.put("allowance", Reply.obj("todayAmt", String.valueOf(todayAmt),
						"bonusBalance", String.valueOf(GrabHandler.purse(u).balance), "allAmount", String.valueOf(all),
						"highest", String.valueOf(highest)))
				.put("itemList", items);
	}

	/** Fen the user cashed from rice today. */
	static synchronized int cashedToday(User u) {
		Integer fen = CASHED.get(u.userId + "@" + new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime()));
		return fen == null ? 0 : fen;
	}

	/** Rice the user won today (a new day starts at 0). */
	static synchronized int wonToday(User u) {
		Integer n = WON.get(u.userId + "@" + new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime()));
		return n == null ? 0 : n;
	}

	/** Puts a use-log line (content, time, amount) at the head of the wallet's log. */
	@SuppressWarnings("unchecked")
	static void log(Map<String, Object> rice, String content, String amount) {
		((List<Object>) rice.get("useLog")).add(0, Reply.obj("content", content,
				"time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(Calendar.getInstance().getTime()), "amount", amount));
	}

	/** Rice left in the user's rice wallet. */
	static synchronized int riceLeft(User u) {
		Map<String, Object> rice = RICE.get(u.userId);
		return rice == null ? 0 : Integer.parseInt(String.valueOf(rice.get("leftRice")));
	}

	/** Adds rice (a slot-game win) to the user's rice wallet, today's count and its log; a new wallet may be cashed. */
	static synchronized void addRice(User u, int n) {
		Map<String, Object> rice = RICE.get(u.userId);
		if (rice == null) {
			rice = Reply.obj("cashStatus", 1, "leftRice", "0", "begPeople", "0", "todayRice", "0", "totalRice", "0", "useLog", new ArrayList<Object>());
			RICE.put(u.userId, rice);
		}
		rice.put("leftRice", String.valueOf(riceLeft(u) + n));
		rice.put("totalRice", String.valueOf(Integer.parseInt(String.valueOf(rice.get("totalRice"))) + n));
		WON.put(u.userId + "@" + new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime()), wonToday(u) + n);
		log(rice, "摇奖赢得饭团", "+" + n);
	}

	/** What the rice wallet may be cashed for (amounts in fen). */
	static Reply cashInfo(Store st, Call c) {
		User u = st.session(c.param("userId"));
		if (u == null) {
			return Reply.notLoggedIn();
		}
		int left = riceLeft(u);
		return Reply.ok().put("data", Reply.obj("cashRatio", CASH_RATIO, "todayLeftCash", DAY_MAX_CASH - cashedToday(u),
				"leftRice", String.valueOf(left), "maxCash", left * 100 / CASH_RATIO, "todayMaxCash", DAY_MAX_CASH));
	}

	/** Cashes cashNum rice when the wallet allows it, holds as much and today's limit is not passed. */
	static synchronized Reply cash(Store st, Call c) {
		User u = st.session(c.param("userId"));
		if (u == null) {
			return Reply.notLoggedIn();
		}
		Map<String, Object> rice = RICE.get(u.userId);
		int num;
		try {
			num = Integer.parseInt(c.param("cashNum"));
		} catch (NumberFormatException e) {
			num = 0;
		}
		if (rice == null || !Integer.valueOf(1).equals(rice.get("cashStatus"))) {
			return Reply.error("831", "暂不能提现");
		}
		if (num <= 0 || num > riceLeft(u)) {
			return Reply.error("832", "饭团余额不足");
		}
		int fen = num * 100 / CASH_RATIO;
		if (fen > DAY_MAX_CASH - cashedToday(u)) {
			return Reply.error("833", "超出今日可提现额度");
		}
		rice.put("leftRice", String.valueOf(riceLeft(u) - num));
		CASHED.put(u.userId + "@" + new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime()), cashedToday(u) + fen);
		log(rice, "饭团提现", "-" + num);
		return Reply.ok("提现成功");
	}

	/** The user's pay password protection {question id, md5 of the answer}, or null. */
	public static synchronized List<String[]> reports() {
		return new ArrayList<String[]>(REPORTS);
	}

	public static synchronized String[] protect(String userId) {
		return PROTECT.get(userId);
	}

	/** Sets the protection once: the pay password (md5) must be right. */
	static Reply setQuestion(Store st, Call c) {
		User u = st.session(c.param("userId"));
		if (u == null) {
			return Reply.notLoggedIn();
		}
		if (u.payPassword == null || !u.payPassword.equalsIgnoreCase(c.param("consumePwd"))) {
			return Reply.error("704", "支付密码错误");
		}
		boolean known = false;
		for (String[] q : QUESTIONS) {
			known |= q[0].equals(c.param("protectQuestionId"));
		}
		if (!known || c.param("protectPwdAnswer").isEmpty()) {
			return Reply.error("318", "密保问题或答案有误");
		}
		synchronized (MeHandler.class) {
			if (PROTECT.containsKey(u.userId)) {
				return Reply.error("319", "账户已经设置过密保");
			}
			PROTECT.put(u.userId, new String[] { c.param("protectQuestionId"), c.param("protectPwdAnswer") });
		}
		return Reply.ok("密保设置成功");
	}

	/** The KPay balance (fen) and its outgoings: orders paid from the balance, newest first, one page. */
	static Reply transactionFlowing(Store st, Call c) {
		User u = st.session(c.param("userId"));
		if (u == null) {
			return Reply.notLoggedIn();
		}
		List<PayHandler.Order> mine = new ArrayList<PayHandler.Order>();
		for (PayHandler.Order o : PayHandler.orders()) {
			if (o.paid && o.userId.equals(u.userId) && o.channel.endsWith("余额")) {
				mine.add(0, o);
			}
		}
		int size = c.has("pageSize") ? Integer.parseInt(c.param("pageSize")) : 20;
		int page = c.has("pageNo") ? Integer.parseInt(c.param("pageNo")) : 1;
		List<Object> list = new ArrayList<Object>();
		for (int i = (page - 1) * size; i < mine.size() && i < page * size; i++) {
			PayHandler.Order o = mine.get(i);
			Map<String, Object> shop = CommunityHandler.SHOPS.get(o.providerId);
			list.add(Reply.obj("type", "0", "price", String.valueOf(o.amount - o.bonusAmt - o.paperAmt),
					"memo", shop == null ? "消费" : shop.get("providerName"), "purchaseTime", o.payTime));
		}
		return Reply.ok().put("balance", String.valueOf(u.balance)).put("list", list);
	}

	/** The feedback sent with the guestbook method, oldest first: userId, content. */
	public static final List<String[]> FEEDBACK = Collections.synchronizedList(new ArrayList<String[]>());

	/** Keeps the feedback text; the app reads the code (and "success"). */
	static Reply feedback(Call c) {
		FEEDBACK.add(new String[] { c.param("userId"), c.param("content") });
		return Reply.ok().put("success", "1");
	}

	public static synchronized Map<String, Object> privacy(String userId) {
		Map<String, Object> p = PRIVACY.get(userId);
		if (p == null) {
			p = Reply.obj("isForbidFindedMobileNumber", 0, "isForbidInvited", 0);
			PRIVACY.put(userId, p);
		}
		return p;
	}

	static Reply setPrivacy(Store st, Call c, String key) {
		User u = st.session(c.param("userId"));
		if (u == null) {
			return Reply.notLoggedIn();
		}
		privacy(u.userId).put(key, "1".equals(c.param("isForbid")) ? 1 : 0);
		return Reply.ok("设置成功");
	}

	/** The shops the user follows (collectProvider), one page ("pageNo" from 1, "pageSize"). */
	static Reply attentionProvider(Store st, Call c) {
		User u = st.session(c.param("userId"));
		if (u == null) {
			return Reply.notLoggedIn();
		}
		List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
		synchronized (CommunityHandler.class) {
			for (Map.Entry<String, List<String>> e : CommunityHandler.SHOP_FOLLOWS.entrySet()) {
				Map<String, Object> shop = CommunityHandler.SHOPS.get(e.getKey());
				if (shop != null && e.getValue().contains(u.userId)) {
					mine.add(shop);
				}
			}
		}
		int size = c.has("pageSize") ? Integer.parseInt(c.param("pageSize")) : 10;
		int page = c.has("pageNo") ? Integer.parseInt(c.param("pageNo")) : 1;
		List<Object> list = new ArrayList<Object>();
		for (int i = (page - 1) * size; i < mine.size() && i < page * size; i++) {
			Map<String, Object> shop = mine.get(i);
			String distance = User.distance(c.param("xpos"), c.param("ypos"), (String) shop.get("xpos"), (String) shop.get("ypos"));
			list.add(Reply.obj("providerId", shop.get("providerId"), "providerName", shop.get("providerName"),
					"providerIcon", shop.get("providerUrl"), "providerAddr", shop.get("providerAddress"),
					"campaignId", shop.get("campaignId"), "distance", distance, "newDistance", User.wholeKm(distance), "disDesc", "",
					"bonusText", shop.get("bonusText"), "couponText", "", "isProviderBlack", 0));
		}
		return Reply.ok().put("list", list);
	}

	/** The user's paid orders, newest first, one page ("pageNo" from 1, "pageSize"). */
	static Reply transactionRecord(Store st, Call c) {
		User u = st.session(c.param("userId"));
		if (u == null) {
			return Reply.notLoggedIn();
		}
		List<PayHandler.Order> mine = new ArrayList<PayHandler.Order>();
		for (PayHandler.Order o : PayHandler.orders()) {
			if (o.paid && o.userId.equals(u.userId)) {
				mine.add(0, o);
			}
		}
		int size = c.has("pageSize") ? Integer.parseInt(c.param("pageSize")) : 10;
		int page = c.has("pageNo") ? Integer.parseInt(c.param("pageNo")) : 1;
		List<Object> list = new ArrayList<Object>();
		for (int i = (page - 1) * size; i < mine.size() && i < page * size; i++) {
			PayHandler.Order o = mine.get(i);
			Map<String, Object> shop = CommunityHandler.SHOPS.get(o.providerId);
			list.add(Reply.obj("consumeType", "00", "providerName", shop == null ? "" : shop.get("providerName"),
					"consumeStatus", "1", "consumeAmt", String.valueOf(o.amount - o.bonusAmt - o.paperAmt),
					"consumeTime", o.payTime, "transactionId", o.reserveId, "retailPrice", String.valueOf(o.amount)));
		}
		return Reply.ok().put("recordList", list);
	}
}
