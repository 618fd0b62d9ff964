// Stand-in server: "me" endpoints (consumption records, privacy switches, about text, rice wallet).
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Consumption records are the paid orders PayHandler keeps (newest first). Privacy switches and the
 * rice wallet are kept per user id.
 */
public class MeHandler {

	/** userId -> {"isForbidFindedMobileNumber": 0/1, "isForbidInvited": 0/1} */
	static final Map<String, Map<String, Object>> PRIVACY = new LinkedHashMap<String, Map<String, Object>>();
	/** userId -> rice wallet (the RiceInfo fields the app reads) */
	static final Map<String, Map<String, Object>> RICE = new LinkedHashMap<String, Map<String, Object>>();

	static void register(KzServer s) {
		Store st = s.store();
		s.route("apihttp/transactionRecord", c -> transactionRecord(st, c));
		s.route("apihttp/privacySettings", c -> {
			User u = st.session(c.p("userId"));
			return u == null ? Reply.notLoggedIn() : Reply.ok().put("data", privacy(u.userId));
		});
		s.route("apihttp/findMeByMobile", c -> setPrivacy(st, c, "isForbidFindedMobileNumber"));
		s.route("apihttp/invitationMe", c -> setPrivacy(st, c, "isForbidInvited"));
		s.route("apihttp/attentionProvider", c -> attentionProvider(st, c));
		s.route("apihttp/aboutUs", c -> Reply.ok().put("aboutContent", "开桌：吃饭、优惠、交友。"));
		s.route("app/kznew/index.php/Beg/RiceRoll/info", c -> {
			User u = st.session(c.p("userId"));
			if (u == null) {
				return Reply.notLoggedIn();
			}
			Map<String, Object> rice = RICE.get(u.userId);
			return Reply.ok().put("data", rice != null ? rice : Reply.obj("cashStatus", 0, "leftRice", "0",
					"begPeople", "0", "todayRice", "0", "totalRice", "0", "useLog", new ArrayList<Object>()));
		});
	}

	/** For tests: a paid order of u at the shop, amount in fen; returns its transaction id. */
	public static synchronized String addPaidOrder(User u, PayHandler.Shop shop, int amount, String payTime) {
		PayHandler.Order o = new PayHandler.Order();
		o.orderId = PayHandler.newId("O");
		o.userId = u.userId;
		o.providerId = shop.providerId;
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
		User u = st.session(c.p("userId"));
		if (u == null) {
			return Reply.notLoggedIn();
		}
		privacy(u.userId).put(key, "1".equals(c.p("isForbid")) ? 1 : 0);
		return Reply.ok("设置成功");
	}

	/** The shops the user follows (collectProvider), one page ("pageNo" from 1, "pageSize"). */
	static Reply attentionProvider(Store st, Call c) {
		User u = st.session(c.p("userId"));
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
		int size = c.has("pageSize") ? Integer.parseInt(c.p("pageSize")) : 10;
		int page = c.has("pageNo") ? Integer.parseInt(c.p("pageNo")) : 1;
		List<Object> list = new ArrayList<Object>();
		for (int i = (page - 1) * size; i < mine.size() && i < page * size; i++) {
			Map<String, Object> shop = mine.get(i);
			list.add(Reply.obj("providerId", shop.get("providerId"), "providerName", shop.get("providerName"),
					"providerIcon", shop.get("providerUrl"), "providerAddr", shop.get("providerAddress"),
					"campaignId", shop.get("campaignId"), "distance", "", "newDistance", "", "disDesc", "",
					"bonusText", shop.get("bonusText"), "couponText", "", "isProviderBlack", 0));
		}
		return Reply.ok().put("list", list);
	}

	/** The user's paid orders, newest first, one page ("pageNo" from 1, "pageSize"). */
	static Reply transactionRecord(Store st, Call c) {
		User u = st.session(c.p("userId"));
		if (u == null) {
			return Reply.notLoggedIn();
		}
		List<PayHandler.Order> mine = new ArrayList<PayHandler.Order>();
		for (PayHandler.Order o : PayHandler.orders()) {
			if (o.paid && o.userId.equals(u.userId)) {
				mine.add(0, o);
			}
		}
		int size = c.has("pageSize") ? Integer.parseInt(c.p("pageSize")) : 10;
		int page = c.has("pageNo") ? Integer.parseInt(c.p("pageNo")) : 1;
		List<Object> list = new ArrayList<Object>();
		for (int i = (page - 1) * size; i < mine.size() && i < page * size; i++) {
			PayHandler.Order o = mine.get(i);
			PayHandler.Shop shop = PayHandler.SHOPS.get(o.providerId);
			list.add(Reply.obj("consumeType", "00", "providerName", shop == null ? "" : shop.name,
					"consumeStatus", "1", "consumeAmt", String.valueOf(o.amount - o.bonusAmt - o.paperAmt),
					"consumeTime", o.payTime, "transactionId", o.reserveId, "retailPrice", String.valueOf(o.amount)));
		}
		return Reply.ok().put("recordList", list);
	}
}
