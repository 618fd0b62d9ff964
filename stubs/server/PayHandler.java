// Stand-in server: payment endpoints (bonus table, orders, KPay balance payment, pay result, wallet init, pay password, top-up, card gateway and bound cards).
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Orders live here until paid. Only the KPay balance pays one: channel 0 of payParams with the right pay
 * password (md5(md5(pwd) + sig), as the app sends it) and enough balance. Every other channel (Alipay 2,
 * UnionPay 4, WeChat 5, bank 6, bank card through the pay gateway) answers "700 processing" and the order
 * stays unpaid. Balance changes only by a paid order, or by a test's own call to {@link #topUp}.
 */
public class PayHandler {

	public static class Order {
		public String orderId;
		public String userId;
		public String providerId;
		public String tableId;
		/** Amount entered, fen. */
		public int amount;
		public int bonusAmt;
		public int paperAmt;
		public String purchaseId = "";
		public boolean paid;
		public String channel = "";
		public String tradeId = "";
		public String reserveId = "";
		public String payTime = "";
	}

	/** A bank card bound to a user at the card gateway. */
	public static class Card {
		public String bankName = "";
		public String bankCode = "";
		/** "01" debit, "02" credit. */
		public String cardType = "";
		public String bankCardSuffix = "";
		public String bankCardEnc = "";
		public String contractMobileNumber = "";
	}

	/** An order at the card gateway: binding a card (no amount) or paying by card (never completed here). */
	public static class CardOrder {
		public String orderId;
		public String userId;
		public int payAmount;
		/** The card being bound or paid with, and the phone its SMS codes go to. */
		public Card card;
	}

	/** Banks the gateway knows: card number prefix, name, code, card type. */
	static final String[][] BANKS = { { "622588", "招商银行", "CMB", "01" }, { "621700", "建设银行", "CCB", "01" },
			{ "436742", "建设银行", "CCB", "02" } };

	static final Map<String, Order> ORDERS = new LinkedHashMap<String, Order>();
	/** userId -> {purchaseId -> amount fen} of unused vouchers. */
	static final Map<String, Map<String, Integer>> VOUCHERS = new LinkedHashMap<String, Map<String, Integer>>();
	/** userId -> wrong pay passwords in a row; 3 lock the account (701). */
	static final Map<String, Integer> WRONG_PWD = new LinkedHashMap<String, Integer>();
	/** Top-up orders: orderId -> "userId:fen", never paid here. */
	static final Map<String, String> CHARGES = new LinkedHashMap<String, String>();
	static final Map<String, CardOrder> CARD_ORDERS = new LinkedHashMap<String, CardOrder>();
	/** userId -> bound cards. */
	static final Map<String, List<Card>> CARDS = new LinkedHashMap<String, List<Card>>();
	private static int nextId = 50001;

	static void register(KzServer s) {
		Store st = s.store();
		s.route("apihttp/getPreferentialTxt", c -> {
			Map<String, Object> shop = CommunityHandler.SHOPS.get(c.param("providerId"));
			return shop == null ? Reply.error("913", "").put("balanceTxt", "").put("voucherTxt", "0")
					: Reply.ok().put("balanceTxt", shop.get("balanceTxt")).put("voucherTxt", shop.get("voucherTxt"));
		});
		s.route("app/getBonusTable.php", c -> bonusTable(st, c));
		s.route("apihttp/availableVouchers", c -> vouchers(st, c));
		s.route("account/payment", c -> payment(st, c));
		s.route("api/payResult", c -> payResult(st, c));
		s.route("apihttp/transactionDetail", c -> transactionDetail(st, c));
		s.route("api/initKZPay", c -> initKPay(st, c));
		s.route("apihttp/checkPayPwd", c -> checkPayPwd(st, c));
		s.route("api/openPayAccount", c -> openPayAccount(st, c));
		s.route("api/modifyConsumePwd", c -> modifyPayPwd(st, c));
		s.route("apihttp/api/setPayPwd", c -> {
			User u = st.session(c.param("userId"));
			if (u == null) {
				return Reply.notLoggedIn();
			}
			// a pay password already set changes here only with the protection answer, checked as api/checkProtectPwd does
			String[] set = MeHandler.protect(u.userId);
			if (u.payPassword != null && set == null) {
				return Reply.error("316", "你还未设置密保");
			}
			if (u.payPassword != null && !(set[0].equals(c.param("protectQuestionId")) && set[1].equalsIgnoreCase(c.param("protectPwdAnswer")))) {
				return Reply.error("312", "密保答案错误");
			}
			u.payPassword = c.param("consumePwd");
			return Reply.ok("支付密码设置成功");
		});
		s.route("api/purchase", c -> purchase(st, c));
		s.route("api/order4KZPay", c -> kpayOrder(st, c));
		s.route("api/order4BindingPay", c -> bindingOrder(st, c));
		// the card gateway: orders show and confirm, a card binds by SMS code, but no bank pays here
		s.route("pay/quick/showOrder", c -> {
			CardOrder o = cardOrder(c);
			return o == null ? Reply.error("300004", "订单不存在") : gateway("000000", "", c).put("data",
					Reply.obj("payAmount", String.valueOf(o.payAmount), "partnerName", "开卓", "mobileNumber", c.param("mobileNumber"), "expireTime", ""));
		});
		s.route("pay/quick/confirmOrder", c -> cardOrder(c) == null ? Reply.error("300004", "订单不存在") : gateway("000000", "", c));
		s.route("pay/quick/queryBankInfo", c -> queryBankInfo(c));
		s.route("pay/quick/contract", c -> contract(st, c));
		s.route("pay/quick/pay", c -> quickPay(st, c));
		s.route("pay/quick/payCode", c -> payCode(st, c));
		s.route("pay/quick/sendCode", c -> {
			CardOrder o = cardOrder(c);
			if (o == null || o.card == null) {
				return Reply.error("300004", "订单不存在");
			}
			st.newSmsCode(o.card.contractMobileNumber);
			return Reply.error("000000", "短信验证码已发送");
		});
	}

	/** For tests: a shop (CommunityHandler.addShop) with its bonus rule: bonusPercent of the amount, at most maxBonus fen; returns its providerId. */
	public static synchronized String shop(String providerId, String name, int bonusPercent, int maxBonus) {
		CommunityHandler.addShop(providerId, name, "", "", "", "");
		CommunityHandler.SHOPS.get(providerId).put("bonusPercent", bonusPercent);
		CommunityHandler.SHOPS.get(providerId).put("maxBonus", maxBonus);
		return providerId;
	}

	/** For tests: money put into the user's wallet (fen), as a paid top-up would. */
	public static synchronized void topUp(User u, long fen) {
		u.balance += fen;
	}

	/** For tests: an unused voucher of the user. */
	public static synchronized void addVoucher(User u, String purchaseId, int fen) {
		Map<String, Integer> m = VOUCHERS.get(u.userId);
		if (m == null) {
			m = new LinkedHashMap<String, Integer>();
			VOUCHERS.put(u.userId, m);
		}
		m.put(purchaseId, fen);
	}

	/** For tests: a card the user has bound (its number and the phone the bank knows). */
	public static synchronized Card bindCard(User u, String cardNo, String phone) {
		Card card = newCard(bank(cardNo), cardNo, phone);
		cards(u.userId).add(card);
		return card;
	}

	/** The user's bound cards. */
	public static synchronized List<Card> cards(String userId) {
		List<Card> l = CARDS.get(userId);
		if (l == null) {
			l = new ArrayList<Card>();
			CARDS.put(userId, l);
		}
		return l;
	}

	/** For tests: forgets shops, orders, vouchers, top-ups, cards and password tries. */
	public static synchronized void clear() {
		CARD_ORDERS.clear();
		CARDS.clear();
		ORDERS.clear();
		VOUCHERS.clear();
		WRONG_PWD.clear();
		CHARGES.clear();
	}

	public static synchronized Order order(String orderId) {
		return ORDERS.get(orderId);
	}

	public static synchronized List<Order> orders() {
		return new ArrayList<Order>(ORDERS.values());
	}

	static synchronized String newId(String prefix) {
		return prefix + (nextId++);
	}

	static Reply bonusTable(Store st, Call c) {
		User u = st.session(c.param("userId"));
		if (u == null) {
			return Reply.notLoggedIn();
		}
		int amount;
		try {
			amount = Integer.parseInt(c.param("amount"));
		} catch (NumberFormatException e) {
			return Reply.error("717", "消费金额格式错误");
		}
		if (amount <= 0) {
			return Reply.error("717", "消费金额格式错误");
		}
		Map<String, Object> shop = CommunityHandler.SHOPS.get(c.param("providerId"));
		Order o = new Order();
		o.orderId = newId("KZ");
		o.userId = u.userId;
		o.providerId = c.param("providerId");
		o.tableId = newId("T");
		o.amount = amount;
		o.bonusAmt = shop == null ? 0 : Math.min(amount * (Integer) shop.get("bonusPercent") / 100, (Integer) shop.get("maxBonus"));
		Map<String, Integer> mine = VOUCHERS.get(u.userId);
		int vouchers = mine == null ? 0 : mine.size();
		if (c.has("purchase_id") && mine != null && mine.containsKey(c.param("purchase_id"))) {
			o.purchaseId = c.param("purchase_id");
			o.paperAmt = Math.min(mine.get(o.purchaseId), amount - o.bonusAmt);
		}
		synchronized (PayHandler.class) {
			ORDERS.put(o.orderId, o);
		}
		// the vouchers usable for this payment: the voucher list lets the user pick only these
		List<Object> purchaseList = new ArrayList<Object>();
		if (mine != null) {
			purchaseList.addAll(mine.keySet());
		}
		// the app takes balance - paperAmt as the usable wallet balance
		return Reply.ok().put("success", true).put("bonusInfo", Reply.obj("amount", o.amount, "bonusAmt", o.bonusAmt,
				"paperAmt", o.paperAmt, "balance", u.balance + o.paperAmt, "havePayAccount", u.payPassword != null,
				"orderId", o.orderId, "tableId", o.tableId, "consumeAmt", o.amount, "maxBonusAmt",
				shop == null ? 0 : shop.get("maxBonus"), "bonusBalance", 0, "purchaseNum", vouchers, "totalPurchaseNum", vouchers,
				"purchaseList", purchaseList, "expireTime", ""));
	}

	/** The user's unused vouchers, one page ("pageNo" from 1, "pageSize"), each usable (use 0) at the shop asked for; count is all of them. */
	static synchronized Reply vouchers(Store st, Call c) {
		User u = st.session(c.param("userId"));
		if (u == null) {
			return Reply.notLoggedIn();
		}
		List<Object> l = new ArrayList<Object>();
		Map<String, Integer> mine = VOUCHERS.get(u.userId);
		List<Map.Entry<String, Integer>> all = new ArrayList<Map.Entry<String, Integer>>();
		if (mine != null) {
			all.addAll(mine.entrySet());
		}
		int size = c.has("pageSize") ? Integer.parseInt(c.param("pageSize")) : 20;
		int page = c.has("pageNo") ? Integer.parseInt(c.param("pageNo")) : 1;
		Map<String, Object> shop = CommunityHandler.SHOPS.get(c.param("providerId"));
		for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) {
			Map.Entry<String, Integer> e = all.get(i);
			l.add(Reply.obj("purchaseId", e.getKey(), "payment", String.valueOf(e.getValue()), "amt",
					String.valueOf(e.getValue()), "balance", String.valueOf(e.getValue()), "userId", u.userId,
					"providerId", c.param("providerId"), "providerName", shop == null ? "" : shop.get("providerName"), "memo",
					"优惠券" + e.getKey(), "expireTime", "2027-12-31", "status", "未使用", "use", 0));
		}
		return Reply.ok().put("count", all.size()).put("list", l);
	}

	/** True when sent is md5(md5(pwd) + sig) of the user's pay password. */
	static boolean payPasswordMatches(User u, String sent) {
		return u.payPassword != null && u.sig != null && Store.md5(u.payPassword + u.sig).equalsIgnoreCase(sent);
	}

	/** Counts a wrong pay password: 704 with the tries left, 701 once locked. */
	static Reply wrongPassword(User u) {
		int n = (WRONG_PWD.containsKey(u.userId) ? WRONG_PWD.get(u.userId) : 0) + 1;
		WRONG_PWD.put(u.userId, n);
		if (n >= 3) {
			return Reply.error("701", "支付密码输入错误次数过多，账户已锁定");
		}
		return Reply.error("704", "支付密码错误，还可以输入" + (3 - n) + "次");
	}

	static Reply payment(Store st, Call c) {
		User u = st.session(c.param("userId"));
		if (u == null) {
			return Reply.notLoggedIn();
		}
		Order o = ORDERS.get(c.param("orderId"));
		if (o == null || !o.userId.equals(u.userId)) {
			return Reply.error("712", "订单不存在");
		}
		if (o.paid) {
			return Reply.error("703", "该消费已经结算，不能重复结算");
		}
		int due = o.amount - o.bonusAmt - o.paperAmt;
		// free 1 is 免单 only where the voucher alone covers the amount; else (饭补 too, or the power purchase's outside channel) it is checked as a payment
		if ("1".equals(c.param("free")) && o.amount - o.paperAmt <= 0) {
			return paid(u, o, "免单");
		}
		// payParams: "channel|amount|...|pwd" segments joined by ";"
		int balancePart = 0;
		int otherPart = 0;
		String otherChannel = null;
		String pwd = "";
		for (String seg : c.param("payParams").split(";")) {
			if (seg.isEmpty()) {
				continue;
			}
			String[] f = seg.split("\\|", -1);
			int amt;
			try {
				amt = Integer.parseInt(f[1]);
			} catch (Exception e) {
				return Reply.error("717", "消费金额格式错误");
			}
			if ("0".equals(f[0])) {
				balancePart += amt;
				pwd = f.length > 3 ? f[3] : "";
			} else if (amt > 0) {
				otherPart += amt;
				otherChannel = f[0];
			}
		}
		if (balancePart < 0 || otherPart < 0 || balancePart + otherPart != due) {
			return Reply.error("717", "消费金额格式错误");
		}
		// paid through the account (no outside channel), even for ￥0: the pay password is asked
		if (balancePart > 0 || otherChannel == null) {
			if (u.payPassword == null) {
				return Reply.error("716", "尚未开通支付账号");
			}
			if (WRONG_PWD.containsKey(u.userId) && WRONG_PWD.get(u.userId) >= 3) {
				return Reply.error("701", "支付密码输入错误次数过多，账户已锁定");
			}
			if (otherChannel == null || !pwd.isEmpty()) {
				if (!payPasswordMatches(u, pwd)) {
					return wrongPassword(u);
				}
				WRONG_PWD.remove(u.userId);
			}
			if (u.balance < balancePart) {
				return Reply.error("705", "余额不足");
			}
		}
		if (otherChannel != null) {
			// an outside channel: hand out what its SDK needs; nothing is paid until it confirms, which never happens here
			o.channel = otherChannel;
			return Reply.error("700", "交易处理中").put("alipayClient", "out_trade_no=" + o.orderId)
					.put("upmpOrderId", o.orderId).put("chinaBankInfo", o.orderId).put("appid", "wx-stand-in")
					.put("partnerid", "stand-in").put("prepayid", o.orderId).put("noncestr", Store.hex(8))
					.put("packageValue", "Sign=WXPay").put("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
					.put("sign", Store.hex(16));
		}
		u.balance -= balancePart;
		for (Object p : GrabHandler.POWER_PACKAGES) {
			Map<?, ?> m = (Map<?, ?>) p;
			if ("KZPOWER".equals(o.providerId) && "buy".equals(m.get("type")) && m.get("id").equals(c.param("manalId"))
					&& m.get("price").equals(String.valueOf(o.amount))) {
				GrabHandler.purse(u).power += (Integer) m.get("power");
			}
		}
		return paid(u, o, "开卓余额");
	}

	static Reply paid(User u, Order o, String channel) {
		o.paid = true;
		o.channel = channel;
		o.tradeId = newId("TR");
		o.reserveId = String.valueOf(10000000 + Store.RANDOM.nextInt(90000000));
		o.payTime = new SimpleDateFormat("yyyy.MM.dd HH:mm").format(new Date());
		Map<String, Integer> mine = VOUCHERS.get(u.userId);
		if (mine != null && !o.purchaseId.isEmpty()) {
			mine.remove(o.purchaseId);
		}
		return result(o);
	}

	static Reply result(Order o) {
		return Reply.ok("支付成功").put("tradeId", o.tradeId).put("reserveId", o.reserveId).put("codeString", o.reserveId)
				.put("consumeAmt", o.amount - o.bonusAmt - o.paperAmt).put("consume", o.amount - o.bonusAmt - o.paperAmt)
				.put("retailAmt", o.amount).put("savedAmt", o.bonusAmt).put("paperAmt", o.paperAmt)
				.put("bonusAmt", o.bonusAmt).put("description", "支付成功").put("payTime", o.payTime);
	}

	static Reply payResult(Store st, Call c) {
		User u = st.session(c.param("userId"));
		if (u == null) {
			return Reply.notLoggedIn();
		}
		Order o = ORDERS.get(c.param("orderId"));
		if (o == null || !o.userId.equals(u.userId)) {
			return Reply.error("712", "订单不存在");
		}
		return o.paid ? result(o) : Reply.error("719", "订单尚未支付");
	}

	static Reply transactionDetail(Store st, Call c) {
		User u = st.session(c.param("userId"));
		if (u == null) {
			return Reply.notLoggedIn();
		}
		for (Order o : orders()) {
			if (o.paid && o.userId.equals(u.userId)
					&& (o.reserveId.equals(c.param("transactionId")) || o.orderId.equals(c.param("orderId")))) {
				Map<String, Object> shop = CommunityHandler.SHOPS.get(o.providerId);
				String time = o.payTime.replaceAll("[^0-9]", "") + "00";
				return Reply.ok().put("data", Reply.obj("providerId", o.providerId, "providerName",
						shop == null ? "" : shop.get("providerName"), "consumeTime", time, "fakeConsumeAmt", o.amount,
						"consumeAmt", o.amount - o.bonusAmt - o.paperAmt, "savedAmt", o.bonusAmt, "paperAmt", o.paperAmt,
						"payChannelName", o.channel, "reserveId", o.reserveId, "tradeId", o.tradeId, "tableId", o.tableId,
						"codeString", o.reserveId, "score", 0));
			}
		}
		return Reply.error("712", "订单不存在");
	}

	static Reply initKPay(Store st, Call c) {
		User u = st.session(c.param("userId"));
		if (u == null) {
			return Reply.notLoggedIn();
		}
		List<Object> cards = new ArrayList<Object>();
		for (Card k : cards(u.userId)) {
			cards.add(Reply.obj("bankCardSuffix", k.bankCardSuffix, "bankCode", k.bankCode, "cardType", k.cardType,
					"bankName", k.bankName, "logo", "", "logoIcon", "", "bankCardEnc", k.bankCardEnc,
					"contractMobileNumber", k.contractMobileNumber, "status", 1));
		}
		return Reply.ok().put("isSetPayPwd", u.payPassword != null ? 0 : 1).put("balance", u.balance)
				.put("key", u.sig).put("userName", u.name).put("bankEnable", 1).put("balanceEanble", 1)
				.put("payStatusMsg", "").put("cardInfoList", cards);
	}

	static Reply checkPayPwd(Store st, Call c) {
		User u = st.session(c.param("userId"));
		if (u == null) {
			return Reply.notLoggedIn();
		}
		if (WRONG_PWD.containsKey(u.userId) && WRONG_PWD.get(u.userId) >= 3) {
			return Reply.error("701", "支付密码输入错误次数过多，账户已锁定");
		}
		if (!payPasswordMatches(u, c.param("pwd"))) {
			return wrongPassword(u);
		}
		WRONG_PWD.remove(u.userId);
		return Reply.ok();
	}

	/** Opens the pay account: consumePwd is md5 of the pay password. */
	static Reply openPayAccount(Store st, Call c) {
		User u = st.session(c.param("userId"));
		if (u == null) {
			return Reply.notLoggedIn();
		}
		if (!c.param("consumePwd").matches("[0-9a-fA-F]{32}")) {
			return Reply.error("707", "支付密码格式错误");
		}
		u.payPassword = c.param("consumePwd").toLowerCase();
		return Reply.ok("支付密码设置成功");
	}

	static Reply modifyPayPwd(Store st, Call c) {
		User u = st.session(c.param("userId"));
		if (u == null) {
			return Reply.notLoggedIn();
		}
		if (u.payPassword == null || !u.payPassword.equalsIgnoreCase(c.param("originalPwd"))) {
			return Reply.error("704", "原支付密码错误");
		}
		if (!c.param("pwd").matches("[0-9a-fA-F]{32}")) {
			return Reply.error("707", "支付密码格式错误");
		}
		u.payPassword = c.param("pwd").toLowerCase();
		return Reply.ok("支付密码修改成功");
	}

	/** A top-up order: what the channel SDK needs; the wallet grows only when a channel confirms, never here. */
	static Reply purchase(Store st, Call c) {
		User u = st.session(c.param("userId"));
		if (u == null) {
			return Reply.notLoggedIn();
		}
		double yuan;
		try {
			yuan = Double.parseDouble(c.param("productPrice"));
		} catch (NumberFormatException e) {
			return Reply.error("715", "充值金额格式错误");
		}
		if (yuan < 1 || yuan > 1000) {
			return Reply.error("715", "充值金额不正确");
		}
		String orderId = newId("CZ");
		synchronized (PayHandler.class) {
			CHARGES.put(orderId, u.userId + ":" + Math.round(yuan * 100));
		}
		return Reply.ok().put("success", true).put("orderId", orderId).put("cardId", u.kubangId)
				.put("totalPay", String.valueOf(yuan)).put("purchaseTime", "").put("outTradeNo", orderId)
				.put("alipayClient", "out_trade_no=" + orderId).put("alipayWapUrl", "").put("appid", "wx-stand-in")
				.put("partnerid", "stand-in").put("prepayid", orderId).put("noncestr", Store.hex(8))
				.put("packageValue", "Sign=WXPay").put("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
				.put("sign", Store.hex(16));
	}

	/** KPay card order: the pay password must be right; the card gateway then never completes it. */
	static Reply kpayOrder(Store st, Call c) {
		User u = st.session(c.param("userId"));
		if (u == null) {
			return Reply.notLoggedIn();
		}
		if (!payPasswordMatches(u, c.param("pwd"))) {
			return wrongPassword(u);
		}
		WRONG_PWD.remove(u.userId);
		return Reply.ok().put("orderId", newCardOrder(u, c.param("payAmount")).orderId).put("kzOrderId", c.param("kzOrderId"));
	}

	/** A binding order; with an amount the card is to pay right after binding. */
	static Reply bindingOrder(Store st, Call c) {
		User u = st.session(c.param("userId"));
		if (u == null) {
			return Reply.notLoggedIn();
		}
		return Reply.ok().put("orderId", newCardOrder(u, c.param("payAmount")).orderId).put("kzOrderId", c.param("kzOrderId"));
	}

	static synchronized CardOrder newCardOrder(User u, String payAmount) {
		CardOrder o = new CardOrder();
		o.orderId = newId("BP");
		o.userId = u.userId;
		try {
			o.payAmount = Integer.parseInt(payAmount);
		} catch (NumberFormatException e) {
			o.payAmount = 0;
		}
		CARD_ORDERS.put(o.orderId, o);
		return o;
	}

	static synchronized CardOrder cardOrder(Call c) {
		return CARD_ORDERS.get(c.param("orderId"));
	}

	/** A gateway reply carrying the order's ids back. */
	static Reply gateway(String code, String msg, Call c) {
		return Reply.error(code, msg).put("transactionId", c.param("transactionId")).put("orderId", c.param("orderId"))
				.put("partnerId", c.param("partnerId"));
	}

	/** The known bank of a card number, or null. */
	static String[] bank(String cardNo) {
		for (String[] b : BANKS) {
			if (cardNo.startsWith(b[0])) {
				return b;
			}
		}
		return null;
	}

	static Card newCard(String[] bank, String cardNo, String phone) {
		Card k = new Card();
		k.bankName = bank[1];
		k.bankCode = bank[2];
		k.cardType = bank[3];
		k.bankCardSuffix = cardNo.substring(cardNo.length() - 4);
		k.bankCardEnc = Store.hex(16);
		k.contractMobileNumber = phone;
		return k;
	}

	static Reply queryBankInfo(Call c) {
		List<Object> banks = new ArrayList<Object>();
		for (String[] b : BANKS) {
			banks.add(Reply.obj("bankName", b[1], "bankCode", b[2], "cardType", b[3]));
		}
		String[] bank = bank(c.param("bankCard"));
		return bank == null ? Reply.error("300002", "暂不支持该银行卡").put("bankList", banks)
				: Reply.error("000000", "").put("bankList", banks).put("data", Reply.obj("bankName", bank[1], "cardType", bank[3]));
	}

	/** Signs the card to the order and texts a code to the card's phone; the card binds once the code comes back. */
	static Reply contract(Store st, Call c) {
		CardOrder o = cardOrder(c);
		String[] bank = bank(c.param("bankCard"));
		if (o == null) {
			return Reply.error("300004", "订单不存在");
		}
		if (bank == null || !bank[2].equals(c.param("bankCode")) || !bank[3].equals(c.param("cardType"))) {
			return Reply.error("300002", "暂不支持该银行卡");
		}
		Card k = newCard(bank, c.param("bankCard"), c.param("contractMobileNumber"));
		synchronized (PayHandler.class) {
			for (Card bound : cards(o.userId)) {
				if (bound.bankCode.equals(k.bankCode) && bound.bankCardSuffix.equals(k.bankCardSuffix) && bound.cardType.equals(k.cardType)) {
					return Reply.error("300008", "该银行卡已绑定");
				}
			}
			o.card = k;
		}
		st.newSmsCode(k.contractMobileNumber);
		return gateway("300001", "请输入银行发送的短信验证码", c).put("contractMobileNumber", k.contractMobileNumber)
				.put("bankCardEnc", k.bankCardEnc);
	}

	/** Card payment: a code goes to the card's phone; the payment itself never completes here. */
	static Reply quickPay(Store st, Call c) {
		CardOrder o = cardOrder(c);
		if (o == null) {
			return Reply.error("300004", "订单不存在");
		}
		synchronized (PayHandler.class) {
			for (Card k : cards(o.userId)) {
				if (k.bankCardEnc.equals(c.param("bankCardEnc"))) {
					o.card = k;
				}
			}
		}
		if (o.card == null) {
			return Reply.error("300006", "银行卡未绑定");
		}
		st.newSmsCode(o.card.contractMobileNumber);
		return gateway("300001", "请输入银行发送的短信验证码", c);
	}

	/** The SMS code: binds the card of a binding order (with an amount too); a card payment stays unpaid. */
	static Reply payCode(Store st, Call c) {
		CardOrder o = cardOrder(c);
		if (o == null || o.card == null) {
			return Reply.error("300004", "订单不存在");
		}
		if (!st.useSmsCode(o.card.contractMobileNumber, c.param("smsCode"))) {
			return Reply.error("300003", "短信验证码错误");
		}
		synchronized (PayHandler.class) {
			if (!cards(o.userId).contains(o.card)) {
				cards(o.userId).add(o.card);
			}
		}
		if (o.payAmount > 0) {
			return Reply.error("300009", "银行卡支付未完成，订单未支付");
		}
		return gateway("000000", "绑卡成功", c);
	}
}
