/*
 * Stand-in server routes for the wallet, candy, recharge and red envelopes (WalletAction) and the
 * card game (CardGameAction). Each user's money (fen), candy (prize) and income (incomeFen) live in
 * the "wallets" table; spending takes from them and too little answers 403. A recharge order is
 * kept with paid 0: only a payment stand-in could settle it, and they all answer unpaid. A red
 * envelope takes its amount from the sender and gives each taker one share, once.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;
import stubserver.StubServer.Table;

public final class CardWalletRoutes implements StubServer.Module {
	static final String WALLETS = "wallets";
	static final String WEIXINS = "weixins";
	static final String PAY_ORDERS = "payOrders";
	static final String WITHDRAW_ORDERS = "withdrawOrders";
	static final String LUCKY_MONEY = "luckyMoney";

	static final String CARDS = "cards";
	static final String CARD_DRAWS = "cardDraws";
	/** Candy a draw costs, as BuyGameCardActivity tells the user: one 200, ten 1880. */
	static final int DRAW_ONE = 200;
	static final int DRAW_TEN = 1880;
	/** Draws from one guaranteed gold piece to the next. */
	static final int GOLD_CYCLE = 10;
	static final long DAY = 24L * 3600 * 1000;

	/** Too little candy or money (the app opens its buy-candy or recharge dialog). */
	static final int TOO_LITTLE = 403;

	/** Input for a test or the start: the user's money in fen, candy, and income in fen. */
	public static void giveWallet(StubServer s, int userId, long fen, long prize, long incomeFen) {
		JsonObject w = wallet(s, userId);
		synchronized (w) {
			w.addProperty("fen", fen);
			w.addProperty("prize", prize);
			w.addProperty("incomeFen", incomeFen);
			// income can be withdrawn once there is any
			w.addProperty("bigcow", incomeFen > 0 ? 1 : 0);
		}
	}

	/** Input for a test or the start: a card of the game that draws can give. Returns its id. */
	public static String addCard(StubServer s, String name, int level) {
		Table cards = s.table(CARDS);
		synchronized (cards) {
			int id = cards.nextId();
			JsonObject card = new JsonObject();
			card.addProperty("id", String.valueOf(id));
			card.addProperty("name", name);
			card.addProperty("level", level);
			cards.put(id, card);
			return String.valueOf(id);
		}
	}

	@Override
	public void register(final StubServer s) {
		registerCards(s);
		// WalletRequestUtil.getMyWallet
		s.route("GET", "/v3/studymate/wallets/me", true, req -> Reply.ok(wallet(s, req.userId())));
		// WalletRequestUtil.getMyWalletByUserId: the money as AmountTotal
		s.route("GET", "/v3/studymate/students/{userId}/money", true, req -> {
			JsonObject w = wallet(s, req.pathInt("userId"));
			JsonObject total = new JsonObject();
			synchronized (w) {
				long fen = w.get("fen").getAsLong();
				total.addProperty("fen", fen);
				total.addProperty("amount", fen / 100.0);
			}
			return Reply.ok(total);
		});
		// WalletRequestUtil.getCandyByUserId: the candy as AmountTotal
		s.route("GET", "/v3/studymate/students/{userId}/prize", true, req -> {
			JsonObject w = wallet(s, req.pathInt("userId"));
			JsonObject total = new JsonObject();
			synchronized (w) {
				total.addProperty("amount", w.get("prize").getAsLong());
			}
			return Reply.ok(total);
		});
		// WalletRequestUtil.getBindWeiXin: the bound account, "" when none
		s.route("GET", "/v3/studymate/bind-weixins/me", true, req -> {
			JsonObject bound = s.table(WEIXINS).get(req.userId());
			JsonObject wx = new JsonObject();
			wx.addProperty("wx", bound == null ? "" : bound.get("wx").getAsString());
			return Reply.ok(wx);
		});
		// WalletRequestUtil.postWithDraw: {sfz: password, wx, amount (fen)}. A new account is bound
		// only with the user's password; the amount comes out of the income.
		s.route("POST", "/v3/studymate/tixian-orders", true, req -> {
			JsonObject body = req.json().getAsJsonObject();
			String wx = str(body, "wx");
			JsonObject bound = s.table(WEIXINS).get(req.userId());
			if (wx.isEmpty()) {
				if (bound == null) {
					return Reply.error(1, "请设置提现微信号");
				}
				wx = bound.get("wx").getAsString();
			} else {
				JsonObject pw = s.table(UserRoutes.PASSWORDS).get(req.userId());
				if (pw == null || !pw.get("password").getAsString().equals(str(body, "sfz"))) {
					return Reply.error(UserRoutes.ERR_WRONG_PASSWORD, "密码错误");
				}
			}
			long amount = Math.round(body.get("amount").getAsDouble());
			JsonObject w = wallet(s, req.userId());
			synchronized (w) {
				long income = w.get("incomeFen").getAsLong();
				if (amount <= 0 || amount > income) {
					return Reply.status(TOO_LITTLE);
				}
				w.addProperty("incomeFen", income - amount);
			}
			JsonObject account = new JsonObject();
			account.addProperty("wx", wx);
			s.table(WEIXINS).put(req.userId(), account);
			JsonObject order = new JsonObject();
			order.addProperty("wx", wx);
			order.addProperty("amount", amount);
			order.addProperty("userId", req.userId());
			Table orders = s.table(WITHDRAW_ORDERS);
			int id = orders.nextId();
			order.addProperty("id", id);
			orders.put(id, order);
			return Reply.ok(order);
		});
		// WalletRequestUtil.postRechargePayOrders / postLuckMoneyPayOrders: a new order, unpaid
		s.route("POST", "/v3/studymate/pay-orders/zfb", true, req -> newPayOrder(s, req));
		s.route("POST", "/v3/studymate/pay-orders/luckMoney", true, req -> newPayOrder(s, req));
		// WalletRequestUtil.getPayOrdersStatus
		s.route("GET", "/v3/studymate/pay-orders/{ordersId}", true, req -> {
			JsonObject order = s.table(PAY_ORDERS).find("id", req.path("ordersId"));
			return order == null || order.get("userId").getAsInt() != req.userId() ? Reply.status(404) : Reply.ok(order);
		});
		// WalletRequestUtil.createLuckyMoneyOrder: LuckyMoney {amount, amountType money|prize, count, title, type}
		s.route("POST", "/v3/studymate/lucky-money", true, req -> {
			JsonObject body = req.json().getAsJsonObject();
			boolean money = "money".equals(str(body, "amountType"));
			int count = body.has("count") ? body.get("count").getAsInt() : 0;
			// kept in the unit taken from the wallet: fen for money, candies for prize
			long total = money ? Math.round(body.get("amount").getAsDouble() * 100) : Math.round(body.get("amount").getAsDouble());
			if (count < 1 || total < count) {
				return Reply.error(1, "红包金额或个数不对");
			}
			String field = money ? "fen" : "prize";
			JsonObject w = wallet(s, req.userId());
			synchronized (w) {
				long have = w.get(field).getAsLong();
				if (have < total) {
					return Reply.status(TOO_LITTLE);
				}
				w.addProperty(field, have - total);
			}
			JsonObject lucky = body.deepCopy();
			Table table = s.table(LUCKY_MONEY);
			int id = table.nextId();
			lucky.addProperty("id", String.valueOf(id));
			lucky.addProperty("amountType", money ? "money" : "prize");
			lucky.addProperty("gotTimes", 0);
			lucky.addProperty("expired", 0);
			lucky.addProperty("left", total);
			lucky.add("student", student(s, req.userId()));
			lucky.add("orders", new JsonArray());
			table.put(id, lucky);
			return Reply.ok(view(lucky, req.userId()));
		});
		// WalletRequestUtil.getLuckyMoneyDetail (with=orders)
		s.route("GET", "/v3/studymate/lucky-money/{orderId}", true, req -> {
			JsonObject lucky = s.table(LUCKY_MONEY).find("id", req.path("orderId"));
			if (lucky == null) {
				return Reply.status(404);
			}
			synchronized (lucky) {
				return Reply.ok(view(lucky, req.userId()));
			}
		});
		// WalletRequestUtil.takeLuckyMoney: {luckyMoneyId, comment[, answer]}; one share per user
		s.route("POST", "/v3/studymate/lucky-money-order", true, req -> {
			JsonObject body = req.json().getAsJsonObject();
			JsonObject lucky = s.table(LUCKY_MONEY).find("id", str(body, "luckyMoneyId"));
			if (lucky == null) {
				return Reply.status(404);
			}
			synchronized (lucky) {
				int count = lucky.get("count").getAsInt();
				int got = lucky.get("gotTimes").getAsInt();
				if (got >= count || takeOf(lucky, req.userId()) != null) {
					return Reply.status(TOO_LITTLE);
				}
				if (lucky.has("answer") && !lucky.get("answer").isJsonNull() && !str(lucky, "answer").isEmpty()
						&& !str(lucky, "answer").equals(str(body, "answer"))) {
					return Reply.error(1, "答案不对");
				}
				// the rule of shares: an even part of what is left, the last taker gets the rest
				long left = lucky.get("left").getAsLong();
				long share = got == count - 1 ? left : left / (count - got);
				lucky.addProperty("left", left - share);
				lucky.addProperty("gotTimes", got + 1);
				boolean money = "money".equals(str(lucky, "amountType"));
				String field = money ? "fen" : "prize";
				JsonObject w = wallet(s, req.userId());
				synchronized (w) {
					w.addProperty(field, w.get(field).getAsLong() + share);
				}
				JsonObject take = new JsonObject();
				take.addProperty("id", String.valueOf(got + 1));
				take.addProperty("amount", money ? String.valueOf(share / 100.0) : String.valueOf(share));
				take.add("student", student(s, req.userId()));
				take.addProperty("timestamp", System.currentTimeMillis());
				lucky.getAsJsonArray("orders").add(take);
				return Reply.ok(view(lucky, req.userId()));
			}
		});
	}

	private static void registerCards(final StubServer s) {
		// CardGameRequestUtil.getCardDownTime: one free single draw a day, draws left to a gold piece
		s.route("GET", "/v3/studymate/me/card", true, req -> {
			JsonObject draws = draws(s, req.userId());
			synchronized (draws) {
				JsonObject t = new JsonObject();
				boolean free = System.currentTimeMillis() - draws.get("lastFree").getAsLong() >= DAY;
				t.addProperty("todayMaxTimes", 1);
				t.addProperty("todayLeftTimes", free ? 1 : 0);
				t.addProperty("leftMills", 0);
				t.addProperty("leftTimes", GOLD_CYCLE - draws.get("count").getAsInt() % GOLD_CYCLE);
				return Reply.ok(t);
			}
		});
		// CardGameRequestUtil.getCardLotteries: {times}; the day's free single draw, else candy.
		// The cards come in turn from the game's cards; each tenth draw gives the highest level.
		s.route("POST", "/v3/studymate/card-lotteries", true, req -> {
			JsonObject body = req.json().isJsonObject() ? req.json().getAsJsonObject() : new JsonObject();
			int times = "10".equals(str(body, "times")) || "10".equals(req.param("times")) ? 10 : 1;
			java.util.List<JsonObject> pool = s.table(CARDS).all();
			if (pool.isEmpty()) {
				return Reply.error(1, "没有卡片");
			}
			JsonObject draws = draws(s, req.userId());
			synchronized (draws) {
				long now = System.currentTimeMillis();
				boolean free = times == 1 && now - draws.get("lastFree").getAsLong() >= DAY;
				if (free) {
					draws.addProperty("lastFree", now);
				} else {
					long price = times == 1 ? DRAW_ONE : DRAW_TEN;
					JsonObject w = wallet(s, req.userId());
					synchronized (w) {
						long have = w.get("prize").getAsLong();
						if (have < price) {
							return Reply.status(TOO_LITTLE);
						}
						w.addProperty("prize", have - price);
					}
				}
				JsonArray cards = new JsonArray();
				for (int i = 0; i < times; i++) {
					int n = draws.get("count").getAsInt() + 1;
					draws.addProperty("count", n);
					JsonObject card = pool.get((n - 1) % pool.size());
					if (n % GOLD_CYCLE == 0) {
						for (JsonObject c : pool) {
							if (c.get("level").getAsInt() > card.get("level").getAsInt()) {
								card = c;
							}
						}
					}
					JsonObject piece = card.deepCopy();
					piece.addProperty("spAmount", 1);
					cards.add(piece);
					JsonObject pieces = draws.getAsJsonObject("pieces");
					String id = card.get("id").getAsString();
					pieces.addProperty(id, (pieces.has(id) ? pieces.get(id).getAsInt() : 0) + 1);
				}
				JsonObject chou = new JsonObject();
				chou.add("cards", cards);
				return Reply.ok(chou);
			}
		});
	}

	/** The user's draws: how many, the last free one, pieces per card id. */
	private static JsonObject draws(StubServer s, int userId) {
		Table table = s.table(CARD_DRAWS);
		synchronized (table) {
			JsonObject d = table.get(userId);
			if (d == null) {
				d = new JsonObject();
				d.addProperty("count", 0);
				d.addProperty("lastFree", 0L);
				d.add("pieces", new JsonObject());
				table.put(userId, d);
			}
			return d;
		}
	}

	private static Reply newPayOrder(StubServer s, Request req) {
		JsonObject order = req.json().isJsonObject() ? req.json().getAsJsonObject().deepCopy() : new JsonObject();
		if (!order.has("rechargeamount") || order.get("rechargeamount").getAsDouble() <= 0) {
			return Reply.error(1, "充值金额不对");
		}
		Table orders = s.table(PAY_ORDERS);
		int id = orders.nextId();
		order.addProperty("id", String.valueOf(id));
		order.addProperty("rechargeNo", "R" + req.userId() + "-" + id);
		order.addProperty("tn", "TN" + req.userId() + "-" + id);
		order.addProperty("paid", 0);
		order.addProperty("timestamp", System.currentTimeMillis());
		order.addProperty("userId", req.userId());
		orders.put(id, order);
		return Reply.ok(order);
	}

	/** The user's wallet row, made empty the first time. */
	static JsonObject wallet(StubServer s, int userId) {
		Table wallets = s.table(WALLETS);
		synchronized (wallets) {
			JsonObject w = wallets.get(userId);
			if (w == null) {
				w = new JsonObject();
				w.addProperty("fen", 0L);
				w.addProperty("prize", 0L);
				w.addProperty("djAmount", 0L);
				w.addProperty("incomeFen", 0L);
				w.addProperty("bigcow", 0);
				wallets.put(userId, w);
			}
			return w;
		}
	}

	/** The user as the envelope screens show them (name, avatar). */
	private static JsonObject student(StubServer s, int userId) {
		JsonObject user = s.table(UserRoutes.USERS).get(userId);
		JsonObject copy = user == null ? new JsonObject() : user.deepCopy();
		copy.addProperty("userId", userId);
		if (!copy.has("avatar")) {
			copy.addProperty("avatar", "");
		}
		return copy;
	}

	private static JsonObject takeOf(JsonObject lucky, int userId) {
		for (JsonElement e : lucky.getAsJsonArray("orders")) {
			JsonObject take = e.getAsJsonObject();
			if (take.getAsJsonObject("student").get("userId").getAsInt() == userId) {
				return take;
			}
		}
		return null;
	}

	/** The envelope as the asking user sees it: amount in yuan or candies, their own take, no answer. */
	private static JsonObject view(JsonObject lucky, int userId) {
		JsonObject v = lucky.deepCopy();
		v.remove("left");
		v.remove("answer");
		JsonObject mine = takeOf(lucky, userId);
		if (mine != null) {
			v.add("myOrder", mine);
		}
		return v;
	}

	private static String str(JsonObject o, String name) {
		JsonElement e = o.get(name);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}
}
