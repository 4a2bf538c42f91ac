/*
 * Stand-in server routes for the wallet, candy, recharge and red envelopes (WalletAction), paying
 * for small classes, decorations, games (with their players) and game tools, a red-packet mission's
 * red packet, and the card game (CardGameAction, with the periods of its cards). Each
 * user's money (fen), candy (prize), income (incomeFen) and card-game gold live in the "wallets"
 * table; spending takes from them and too little answers errcode 403 with what is short; each move
 * of money or income is kept as a money record, of candy as a candy record. A recharge order is kept with paid 0:
 * only a payment stand-in could settle it, and they all answer unpaid. A red envelope takes its
 * amount from the sender and gives each taker one share, once. The game's rules are kept in a small
 * working form, from what the app sends and shows: a PK (arena, time devil, star base) is fought by
 * one card a side (see fight), cards yield gold over time, and a star pet grows by feeding.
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

	/** Candy on sale for money (BuyCandyAmount), and each user's candy records (Prize). */
	static final String EXCHANGES = "exchanges";
	static final String PRIZES = "prizes";
	/** Each user's money records (MoneyRecorders): what came to or left the money and the income. */
	static final String MONEY_RECORDS = "moneyRecords";
	/** Things bought with money (fen) or candy (prize): small classes and decorations, games and tools (bought again and again). */
	static final String FOR_SALE = "forSale";
	static final String BOUGHT = "bought";
	/** The players of the games (GameStudent), one a game bought. */
	static final String GAME_STUDENTS = "gameStudents";
	private static final int PAGE_SIZE = 10;

	/** Each user's place in the arena (Arena), by userId, and the battle reports (ZhanBao). */
	static final String ARENAS = "arenas";
	static final String BATTLES = "cardBattles";
	/**
	 * A place's income (sy) each ARENA_MILLS, as the arena shows it ("擂台收益：sy/2小时"): 100 gold
	 * for the 1st, 10 less a place down, at least 10; taken early it costs ARENA_EARLY_PRIZE candy
	 * a minute still to run, as the arena's dialog tells.
	 */
	static final int ARENA_MILLS = 2 * 3600 * 1000;
	static final int ARENA_EARLY_PRIZE = 5;
	/** Challenges a day, as the arena shows them ("挑战次数:left/max"). */
	static final int ARENA_TIMES = 5;
	/** The time devil (one at a time, row 1). */
	static final String DEVILS = "devils";
	/** Star pets (StarPet) by id, and each user's pet (PetStudent) in the pet's "students" by userId. */
	static final String PETS = "starPets";
	/** Candy that opens a base (as the star list's button says), and occupations a day. */
	static final int UNLOCK_PRIZE = 5000;
	static final int OCCUPY_TIMES = 3;
	/** Growth a feeding gives, feedings a day, and what pet food costs in gold. */
	static final int FEED_EXP = 10;
	static final int FEEDS_A_DAY = 5;
	static final int FOOD_GOLD = 20000;
	static final int WATER_GOLD = 12000;
	static final int MEAT_GOLD = 12000;
	/** Each user's cards by level (0 to 4) that yield gold, and when each level last gave it. */
	static final String PROFIT_CARDS = "profitCards";
	/** A card yields (level + 1) * CARD_GOLD gold each PROFIT_MILLS; taking it all early costs EARLY_PRIZE candy. */
	static final int CARD_GOLD = 100;
	static final int PROFIT_MILLS = 2 * 3600 * 1000;
	static final int EARLY_PRIZE = 10;
	/** What came to or left each user's gold (Bag), by userId in "userId". */
	static final String GOLD_RECORDS = "goldRecords";
	/** Gold a won battle gives the winner, robbed from the loser (as much as the loser has). */
	static final int WIN_GOLD = 10;
	/** Opponents the arena offers: the places just above the user's. */
	static final int MATCHES = 5;

	static final String CARDS = "cards";
	/** A user's cards (CardStudent: level, team place) by "userId/cardId"; a card's pieces are the draws' pieces. */
	static final String CARD_STUDENTS = "cardStudents";
	/** A user's day of gold tasks by userId: type -> 1 done, 2 its gold taken. */
	static final String CARD_TASKS = "cardTasks";
	/** The gold tasks (GoldTask type and name, as CardUtils tells them) and the gold each gives. */
	static final int[] TASK_TYPES = { 1, 2, 4, 13 };
	static final String[] TASK_NAMES = { "领取新手礼包", "合成一张卡片", "抽一次卡", "擂台PK一次" };
	static final int TASK_GOLD = 50;
	/** Places of a card team, and the cards that make it active (as the lineup dialog tells). */
	static final int TEAM_MAX = 5;
	static final int TEAM_ACTIVE = 3;
	/** The game's gift packs (GiftVIPPacks with "tag": vip, qd for the day's sign-in, one for the one-yuan pack): input of a test or the start. */
	static final String GIFT_PACKS = "giftPacks";
	/** What a user took: "userId/packId" (a sign-in pack, "userId/qd/day"). */
	static final String GIFTS_TAKEN = "giftsTaken";
	/** The piece mall: a user's items on sale for gold, the gold a refresh costs, the time to the next. */
	static final String PIECE_MALLS = "pieceMalls";
	static final int MALL_ITEMS = 6;
	static final int MALL_FEE = 100;
	static final int MALL_MILLS = 3 * 3600 * 1000;
	/** Gold for candy (CardGold: prize candy buys gold). */
	static final int[][] GOLD_EXCHANGES = { { 10, 1000 }, { 100, 12000 } };
	/** The devil fight's prize tiers (places 1-3, 4-10, 11-50, 51-100): the best card's pieces and gold. */
	static final int[] DEVIL_TIER_MAX = { 3, 10, 50, 100 };
	static final int[] DEVIL_TIER_PIECES = { 3, 2, 1, 0 };
	static final int[] DEVIL_TIER_GOLD = { 1000, 500, 200, 100 };
	static final String CARD_DRAWS = "cardDraws";
	/** Candy a draw costs, as BuyGameCardActivity tells the user: one 200, ten 1880. */
	static final int DRAW_ONE = 200;
	static final int DRAW_TEN = 1880;
	/** Draws from one guaranteed gold piece to the next. */
	static final int GOLD_CYCLE = 10;
	static final long DAY = 24L * 3600 * 1000;

	/** Too little candy or money (the app opens its buy-candy or recharge dialog). */
	static final int TOO_LITTLE = 403;
	/** A month of VIP: 10 yuan, as XixinUtils.showOpenVipDialog offers it. */
	static final long VIP_MONTH_FEN = 1000;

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

	/** Input for a test or the start: candy on sale, amount candies for price yuan. Returns its id. */
	public static String addExchange(StubServer s, int amount, String price) {
		Table exchanges = s.table(EXCHANGES);
		int id = exchanges.nextId();
		JsonObject e = new JsonObject();
		e.addProperty("id", String.valueOf(id));
		e.addProperty("amount", String.valueOf(amount));
		e.addProperty("price", price);
		e.addProperty("icon", "");
		exchanges.put(id, e);
		return String.valueOf(id);
	}

	/**
	 * Input for a test or the start: a thing on sale of the kind ("decoration", "game",
	 * "daoju"), for fen (money) or else prize (candy). Returns its id. A decoration's row may be given
	 * its pictures (icon, titleImg, contentImg: urls in the /oss store) and type 2, a VIPs' one.
	 */
	public static String addForSale(StubServer s, String kind, String name, long fen, long prize) {
		Table sale = s.table(FOR_SALE);
		int id = sale.nextId();
		JsonObject thing = new JsonObject();
		thing.addProperty("id", String.valueOf(id));
		thing.addProperty("kind", kind);
		thing.addProperty("name", name);
		thing.addProperty("money", fen);
		thing.addProperty("prize", prize);
		sale.put(id, thing);
		return String.valueOf(id);
	}

	/**
	 * The user enters the arena (the arena screen asks for the user's place; a test or the start
	 * enters others): places are given in the order users enter (the first is 1st). A place's power
	 * is its user's card team's.
	 */
	public static void enterArena(StubServer s, int userId) {
		Table arenas = s.table(ARENAS);
		synchronized (arenas) {
			if (arenas.get(userId) != null) {
				return;
			}
			JsonObject a = new JsonObject();
			JsonObject user = s.table(UserRoutes.USERS).get(userId);
			a.addProperty("id", String.valueOf(userId));
			a.addProperty("studentId", userId);
			a.addProperty("studentName", user == null ? "" : str(user, "name").isEmpty() ? str(user, "userName") : str(user, "name"));
			a.addProperty("studentHeadImg", "");
			a.addProperty("pos", arenas.all().size() + 1);
			a.addProperty("leftTimes", ARENA_TIMES);
			a.addProperty("maxTimes", ARENA_TIMES);
			a.addProperty("leftMills", 0);
			a.addProperty("hasZb", 0);
			a.addProperty("jb", 0);
			a.addProperty("sy", 0);
			arenas.put(userId, a);
		}
	}

	/**
	 * Input for a test or the start: a new time devil with its blood, the strike it hits back with,
	 * and the challenges each user has today.
	 */
	public static void setDevil(StubServer s, int blood, int strike, int timesMax) {
		JsonObject devil = new JsonObject();
		devil.addProperty("bloodMax", blood);
		devil.addProperty("bloodLeft", blood);
		devil.addProperty("strike", strike);
		devil.addProperty("timesMax", timesMax);
		devil.addProperty("until", System.currentTimeMillis() + DAY);
		devil.add("fighters", new JsonObject());
		s.table(DEVILS).put(1, devil);
	}

	/**
	 * Input for a test or the start: a star pet of a discuss, with its names at levels 1 to 3 and the
	 * power of the base's guard a user must beat to occupy it. Returns its id.
	 */
	public static String addStarPet(StubServer s, String discussId, String name1, String name2, String name3, int guard) {
		Table pets = s.table(PETS);
		int id = pets.nextId();
		JsonObject pet = new JsonObject();
		pet.addProperty("id", String.valueOf(id));
		pet.addProperty("discussId", discussId);
		pet.addProperty("discussName", discussId);
		pet.addProperty("name1", name1);
		pet.addProperty("name2", name2);
		pet.addProperty("name3", name3);
		pet.addProperty("desc", "");
		pet.add("skills", new JsonArray());
		pet.addProperty("guard", guard);
		pet.add("students", new JsonObject());
		pets.put(id, pet);
		return String.valueOf(id);
	}

	/**
	 * Input for a test or the start: the user may adopt the pet (status 2: its discuss holds the
	 * user's column), with the given food.
	 */
	public static void mayAdoptPet(StubServer s, int userId, String petId, int water, int meat) {
		JsonObject pet = s.table(PETS).find("id", petId);
		synchronized (pet) {
			JsonObject ps = petStudentOf(pet, userId);
			occupied(ps);
			ps.addProperty("water", water);
			ps.addProperty("meat", meat);
			ps.addProperty("hasZk", 1);
		}
	}

	/** The user's PetStudent of the pet, locked (status 0) the first time. */
	private static JsonObject petStudentOf(JsonObject pet, int userId) {
		JsonObject students = pet.getAsJsonObject("students");
		String key = String.valueOf(userId);
		if (!students.has(key)) {
			JsonObject ps = new JsonObject();
			ps.addProperty("id", userId + "-" + str(pet, "id"));
			ps.addProperty("petId", str(pet, "id"));
			ps.addProperty("status", 0);
			ps.addProperty("level", 0);
			ps.addProperty("exp", 0);
			ps.addProperty("expMax", expMax(1));
			ps.addProperty("water", 0);
			ps.addProperty("meat", 0);
			ps.addProperty("wsTimes", 0);
			ps.addProperty("timesLeft", 0);
			ps.addProperty("timesMax", String.valueOf(OCCUPY_TIMES));
			ps.addProperty("unlock", 0);
			ps.addProperty("dialog", "");
			ps.addProperty("hasZk", 0);
			students.add(key, ps);
		}
		return students.getAsJsonObject(key);
	}

	/** The base is the user's: the pet may be adopted (status 2), at level 1. */
	private static void occupied(JsonObject ps) {
		ps.addProperty("status", 2);
		ps.addProperty("level", 1);
		ps.addProperty("exp", 0);
		ps.addProperty("expMax", expMax(1));
	}

	/** The pet as the user sees it: their PetStudent and their place in its discuss. */
	private static JsonObject petView(JsonObject pet, int userId) {
		JsonObject view = pet.deepCopy();
		view.remove("students");
		view.remove("guard");
		JsonObject mine = petStudentOf(pet, userId);
		view.add("petStudent", mine.deepCopy());
		JsonObject db = new JsonObject();
		db.addProperty("discussId", str(pet, "discussId"));
		db.addProperty("hasZk", mine.get("hasZk").getAsInt());
		view.add("dbStudent", db);
		return view;
	}

	/** Growth a pet needs to evolve from its level; -1 at the top level (3). */
	static int expMax(int level) {
		return level >= 3 ? -1 : level * 20;
	}

	/** Input for a test or the start: card-game gold for the user. */
	public static void giveGold(StubServer s, int userId, long gold) {
		addGold(s, userId, gold);
	}

	/** Input for a test or the start: the user holds amount cards of the level (0 to 4), ready to yield gold. */
	public static void giveProfitCards(StubServer s, int userId, int level, int amount) {
		JsonObject levels = profitLevels(s, userId);
		synchronized (levels) {
			JsonObject l = new JsonObject();
			l.addProperty("amount", amount);
			l.addProperty("last", 0L);
			levels.add(String.valueOf(level), l);
		}
	}

	/** Input for a test or the start: another pupil's card of the game at the level, in the team's place (0: none). */
	public static void giveCard(StubServer s, int userId, String cardId, int level, int pos) {
		JsonObject row = cardStudent(s, userId, cardId);
		row.addProperty("level", level);
		row.addProperty("pos", pos);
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

	/** The periods of the cards (a card's ctName names one): {name, medal, type 1 中国 / 0 世界}, input of a test or the start. */
	static final String CARD_TIMES = "cardTimes";

	/** Input for a test or the start: a period of the cards, of China (type 1) or the world (type 0), with the medal its cards give. */
	public static void addCardTime(StubServer s, String name, String medal, int type) {
		JsonObject time = new JsonObject();
		time.addProperty("name", name);
		time.addProperty("medal", medal);
		time.addProperty("type", type);
		s.table(CARD_TIMES).put(s.table(CARD_TIMES).nextId(), time);
	}

	@Override
	public void register(final StubServer s) {
		registerCards(s);
		registerCollection(s);
		registerMall(s);
		registerShop(s);
		registerArena(s);
		registerPets(s);
		registerProfit(s);
		registerGoldRecords(s);
		// WalletRequestUtil.getMyWallet
		s.route("GET", "/v3/studymate/wallets/me", true, req -> Reply.ok(wallet(s, req.userId())));
		// WalletRequestUtil.getMoneyRecorders: the student's money records, newest first, by page
		s.route("GET", "/v3/studymate/money-recorders", true, req -> Reply.ok(newestFirst(s.table(MONEY_RECORDS), req)));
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
					return Reply.error(TOO_LITTLE, "收入余额不足");
				}
				w.addProperty("incomeFen", income - amount);
			}
			addMoney(s, req.userId(), -amount, "提现到微信" + wx);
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
		// PayMainActivity.getAlipayMobileSignNew {content: the order string}: the string of the
		// user's unpaid order (out_trade_no, its rechargeNo; total_fee, its amount), signed
		s.route("POST", "/v3/studymate/pay-orders/alipay-sign-content", true, req -> {
			String content = str(req.json().getAsJsonObject(), "content");
			java.util.regex.Matcher no = java.util.regex.Pattern.compile("out_trade_no=\"([^\"]*)\".*total_fee=\"([^\"]*)\"").matcher(content);
			JsonObject order = no.find() ? s.table(PAY_ORDERS).find("rechargeNo", no.group(1)) : null;
			if (order == null || order.get("userId").getAsInt() != req.userId() || order.get("paid").getAsInt() != 0
					|| Math.abs(order.get("rechargeamount").getAsDouble() - Double.parseDouble(no.group(2))) > 0.005) {
				return Reply.error(1, "订单不对");
			}
			JsonObject signed = new JsonObject();
			signed.addProperty("content", content + "&sign=\"" + sign(content) + "\"&sign_type=\"RSA\"");
			return Reply.ok(signed);
		});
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
					return Reply.error(TOO_LITTLE, tooLittle(field));
				}
				w.addProperty(field, have - total);
			}
			if (money) {
				addMoney(s, req.userId(), -total, "发红包");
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
		// StudyRequestUtil.getLuckMoneyByTaskId (taskId): the red packet of a red-packet mission the user claimed
		s.route("GET", "/v3/studymate/task-lucky-money", true, req -> {
			JsonObject lucky = taskLuckyMoney(s, req.userId(), String.valueOf(req.param("taskId")));
			return lucky == null ? Reply.status(404) : Reply.ok(lucky);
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
				if (money) {
					addMoney(s, req.userId(), share, "领红包");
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

	/**
	 * The red packet of a red-packet mission (action 1) that the user claimed (GrowthMeRoutes'
	 * task-rewards): the mission's candy, one share, taken by the user; null for any other.
	 */
	static JsonObject taskLuckyMoney(StubServer s, int userId, String taskId) {
		JsonObject mission = s.table(GrowthMeRoutes.TASKS_DAILY).find("id", taskId);
		mission = mission != null ? mission : s.table(GrowthMeRoutes.TASKS_GIFTS).find("id", taskId);
		JsonObject claim = null;
		for (JsonObject c : s.table(GrowthMeRoutes.TASK_REWARDS).all()) {
			if (taskId.equals(str(c, "taskId")) && c.get("userId").getAsInt() == userId) {
				claim = c;
			}
		}
		if (mission == null || claim == null || !mission.has("action") || mission.get("action").getAsInt() != 1) {
			return null;
		}
		JsonObject take = new JsonObject();
		take.addProperty("id", "1");
		take.addProperty("amount", str(mission, "prize"));
		take.add("student", student(s, userId));
		JsonObject lucky = new JsonObject();
		lucky.addProperty("id", taskId);
		lucky.addProperty("amount", mission.get("prize").getAsLong());
		lucky.addProperty("amountType", "prize");
		lucky.addProperty("count", 1);
		lucky.addProperty("gotTimes", 1);
		lucky.addProperty("title", str(mission, "name"));
		lucky.add("student", student(s, userId));
		lucky.add("myOrder", take);
		JsonArray orders = new JsonArray();
		orders.add(take);
		lucky.add("orders", orders);
		return lucky;
	}

	private static void registerCards(final StubServer s) {
		// CardGameRequestUtil.getCardDownTime: one free single draw a day, draws left to a gold piece,
		// the user's gold
		s.route("GET", "/v3/studymate/me/card", true, req -> {
			JsonObject draws = draws(s, req.userId());
			JsonObject w = wallet(s, req.userId());
			synchronized (draws) {
				JsonObject t = new JsonObject();
				synchronized (w) {
					t.addProperty("gold", w.has("gold") ? w.get("gold").getAsLong() : 0);
				}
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
				taskDone(s, req.userId(), 4);
				JsonObject chou = new JsonObject();
				chou.add("cards", cards);
				return Reply.ok(chou);
			}
		});
	}

	private static void registerCollection(final StubServer s) {
		// CardGameRequestUtil.getMainCard: the user's cards owned of the game's, the best first
		s.route("GET", "/v3/studymate/card-main-pages/mine", true, req -> {
			java.util.List<JsonObject> cards = myCards(s, req.userId());
			cards.sort((a, b) -> Integer.compare(cs(b).get("value").getAsInt(), cs(a).get("value").getAsInt()));
			int owned = 0;
			JsonArray top = new JsonArray();
			for (JsonObject c : cards) {
				owned += cs(c).get("level").getAsInt() > 0 ? 1 : 0;
				if (top.size() < 7) {
					top.add(c);
				}
			}
			JsonObject main = new JsonObject();
			main.addProperty("cardAmount", owned);
			main.addProperty("cardMax", String.valueOf(cards.size()));
			main.add("cards", top);
			return Reply.ok(main);
		});
		// CardGameRequestUtil.getCards (studentId): the game's cards with the student's; getCardsRelationById
		// (cardId): the cards of the card's discuss
		s.route("GET", "/v3/studymate/cards", true, req -> {
			JsonObject of = req.param("cardId") == null ? null : s.table(CARDS).find("id", req.param("cardId"));
			JsonArray out = new JsonArray();
			for (JsonObject c : myCards(s, req.param("studentId") != null ? req.intParam("studentId", 0) : req.userId())) {
				if (of == null || str(c, "discussId").equals(str(of, "discussId"))) {
					out.add(c);
				}
			}
			return Reply.ok(out);
		});
		// CardGameRequestUtil.getCardById: the card with the student's
		s.route("GET", "/v3/studymate/cards/{id}", true, req -> {
			JsonObject card = s.table(CARDS).find("id", req.path("id"));
			return card == null ? Reply.status(404) : Reply.ok(myCard(s, req.intParam("studentId", req.userId()), card));
		});
		// CardGameRequestUtil.getCardsRelations: the relations of the card, the cards of its discuss
		s.route("GET", "/v3/studymate/card-relations", true, req -> {
			JsonObject card = s.table(CARDS).find("id", String.valueOf(req.param("cardId")));
			JsonArray out = new JsonArray();
			if (card != null) {
				JsonObject relation = new JsonObject();
				relation.addProperty("name", str(card, "discussName"));
				relation.addProperty("desc", "");
				JsonArray cards = new JsonArray();
				for (JsonObject c : myCards(s, req.userId())) {
					if (str(c, "discussId").equals(str(card, "discussId"))) {
						cards.add(c);
					}
				}
				relation.add("cards", cards);
				out.add(relation);
			}
			return Reply.ok(out);
		});
		// CardGameRequestUtil.updateCard: the pieces a level needs make the card (level 1) or raise it
		s.route("PUT", "/v3/studymate/card-students/{id}/level", true, req -> {
			JsonObject card = s.table(CARDS).find("id", req.path("id").substring(req.path("id").indexOf('-') + 1));
			if (card == null || !req.path("id").startsWith(req.userId() + "-")) {
				return Reply.status(404);
			}
			JsonObject draws = draws(s, req.userId());
			synchronized (draws) {
				JsonObject mine = cardStudent(s, req.userId(), str(card, "id"));
				JsonObject pieces = draws.getAsJsonObject("pieces");
				int need = mine.get("level").getAsInt() + 1;
				int have = pieces.has(str(card, "id")) ? pieces.get(str(card, "id")).getAsInt() : 0;
				if (have < need) {
					return Reply.error(1, "碎片不足");
				}
				pieces.addProperty(str(card, "id"), have - need);
				mine.addProperty("level", need);
				taskDone(s, req.userId(), 2);
				return Reply.ok(myCard(s, req.userId(), card));
			}
		});
		// CardGameRequestUtil.joinCardTeam {csId, pos}: an owned card takes the team's place (pos 0: the first
		// free one); delCardTeam: it leaves
		s.route("POST", "/v3/studymate/card-student-team-members", true, req -> {
			JsonObject body = req.json().getAsJsonObject();
			JsonObject card = s.table(CARDS).find("id", str(body, "csId").substring(str(body, "csId").indexOf('-') + 1));
			int pos = body.has("pos") ? body.get("pos").getAsInt() : 0;
			if (pos == 0) {
				// from the bag, not a place of the lineup: the first free place
				java.util.Set<Integer> taken = new java.util.HashSet<Integer>();
				for (JsonObject c : myCards(s, req.userId())) {
					taken.add(cs(c).get("pos").getAsInt());
				}
				for (pos = 1; taken.contains(pos); pos++) {
				}
			}
			if (card == null || !str(body, "csId").startsWith(req.userId() + "-") || pos > TEAM_MAX) {
				return Reply.error(1, card == null ? "没有这张卡片" : "阵容已满");
			}
			JsonObject mine = cardStudent(s, req.userId(), str(card, "id"));
			if (mine.get("level").getAsInt() == 0) {
				return Reply.error(1, "还没有这张卡片");
			}
			for (JsonObject c : myCards(s, req.userId())) {
				if (cs(c).get("pos").getAsInt() == pos) {
					cardStudent(s, req.userId(), str(c, "id")).addProperty("pos", 0);
				}
			}
			mine.addProperty("pos", pos);
			return Reply.ok(cs(myCard(s, req.userId(), card)));
		});
		s.route("DELETE", "/v3/studymate/card-student-team-members", true, req -> {
			String csId = String.valueOf(req.param("csId"));
			if (!csId.startsWith(req.userId() + "-")) {
				return Reply.status(404);
			}
			cardStudent(s, req.userId(), csId.substring(csId.indexOf('-') + 1)).addProperty("pos", 0);
			return Reply.ok(null);
		});
		// CardGameRequestUtil.getCardTasks (cardId): the open dream-column tasks (TopicMoreRoutes) that give the card's pieces
		s.route("GET", "/v3/studymate/zhuankan-tasks", true, req -> {
			JsonArray out = new JsonArray();
			for (JsonObject t : s.table(TopicMoreRoutes.TASKS).all()) {
				if (str(t, "cardId").equals(req.param("cardId"))) {
					out.add(t);
				}
			}
			return Reply.ok(out);
		});
		// TopicRequestUtil.getDiscussCardMall (hk card): the bases whose cards the game has, where their
		// pieces are found (other asks go on to the topic routes)
		s.route("GET", "/v3/topic/discusses", true, req -> {
			if (!"card".equals(req.param("hk"))) {
				return null;
			}
			JsonArray out = new JsonArray();
			java.util.Set<String> seen = new java.util.HashSet<String>();
			for (JsonObject c : s.table(CARDS).all()) {
				if (!str(c, "discussId").isEmpty() && seen.add(str(c, "discussId"))) {
					JsonObject d = new JsonObject();
					d.addProperty("id", str(c, "discussId"));
					d.addProperty("name", str(c, "discussName"));
					out.add(d);
				}
			}
			return Reply.ok(out);
		});
		// TopicRequestUtil.getTimeGroup: the periods of the cards, a TimeGroup {type, cardTimes} for each type that has any
		s.route("GET", "/v3/topic/discusses/card-time-groups", true, req -> {
			JsonArray out = new JsonArray();
			for (int type = 1; type >= 0; type--) {
				JsonArray times = new JsonArray();
				for (JsonObject t : s.table(CARD_TIMES).all()) {
					if (t.get("type").getAsInt() == type) {
						times.add(t);
					}
				}
				if (times.size() > 0) {
					JsonObject group = new JsonObject();
					group.addProperty("type", type);
					group.add("cardTimes", times);
					out.add(group);
				}
			}
			return Reply.ok(out);
		});
		// TopicRequestUtil.putCardViewTmp: the bag has been seen, its cards are no longer new
		s.route("PUT", "/v3/topic/discusses/card-view-tmp", true, req -> Reply.ok(null));
		// CardGameRequestUtil.getMyCardTeams: the user's team (CardTeams), active from TEAM_ACTIVE cards
		s.route("GET", "/v3/studymate/card-student-teams/mine", true, req -> Reply.ok(team(s, req.userId())));
		// CardGameRequestUtil.getCardDlb: the new player's gift, once: the game's lowest and highest card, made
		s.route("POST", "/v3/studymate/newbee-gifts", true, req -> {
			java.util.List<JsonObject> pool = s.table(CARDS).all();
			JsonObject gift = giftOf(s, req.userId());
			synchronized (gift) {
				if (gift.get("hasGift").getAsInt() == 1 || pool.isEmpty()) {
					return Reply.error(1, "礼包已领取");
				}
				pool.sort((a, b) -> Integer.compare(a.get("level").getAsInt(), b.get("level").getAsInt()));
				JsonObject dlb = new JsonObject();
				dlb.add("bronzeCard", gave(s, req.userId(), pool.get(0)));
				dlb.add("goldCard", gave(s, req.userId(), pool.get(pool.size() - 1)));
				gift.addProperty("hasGift", 1);
				taskDone(s, req.userId(), 1);
				return Reply.ok(dlb);
			}
		});
		// CardGameRequestUtil.getGoldTask: the day's gold tasks: status 0 to do, 1 done, 2 its gold taken
		s.route("GET", "/v3/studymate/card-tasks", true, req -> {
			JsonObject done = tasks(s, req.userId());
			JsonArray out = new JsonArray();
			for (int i = 0; i < TASK_TYPES.length; i++) {
				JsonObject t = new JsonObject();
				t.addProperty("type", TASK_TYPES[i]);
				t.addProperty("name", TASK_NAMES[i]);
				t.addProperty("gold", TASK_GOLD);
				t.addProperty("status", done.has("" + TASK_TYPES[i]) ? done.get("" + TASK_TYPES[i]).getAsInt() : 0);
				out.add(t);
			}
			return Reply.ok(out);
		});
		// CardGameRequestUtil.postEveryGoldTask {type}: a done task's gold, once -> CardGold
		s.route("POST", "/v3/studymate/card-task-orders", true, req -> {
			JsonObject done = tasks(s, req.userId());
			String type = str(req.json().getAsJsonObject(), "type");
			synchronized (done) {
				if (!done.has(type) || done.get(type).getAsInt() != 1) {
					return Reply.error(1, "任务还没完成");
				}
				done.addProperty(type, 2);
			}
			addGold(s, req.userId(), TASK_GOLD);
			goldRecord(s, req.userId(), TASK_GOLD, "金币任务", 0, 0);
			JsonObject got = new JsonObject();
			got.addProperty("gold", TASK_GOLD);
			return Reply.ok(got);
		});
	}

	/** The user's card gift as the user info carries it (CardGift: hasGift 1 once the new player's gift is taken). */
	static JsonObject giftOf(StubServer s, int userId) {
		JsonObject draws = draws(s, userId);
		synchronized (draws) {
			if (!draws.has("gift")) {
				JsonObject gift = new JsonObject();
				gift.addProperty("hasGift", 0);
				draws.add("gift", gift);
			}
			return draws.getAsJsonObject("gift");
		}
	}

	/** The user is given the card (made at level 1 if not owned); returns it with the user's, one given (spAmount). */
	private static JsonObject gave(StubServer s, int userId, JsonObject card) {
		JsonObject mine = cardStudent(s, userId, str(card, "id"));
		mine.addProperty("level", Math.max(1, mine.get("level").getAsInt()));
		JsonObject given = myCard(s, userId, card);
		given.addProperty("spAmount", 1);
		return given;
	}

	private static JsonObject tasks(StubServer s, int userId) {
		Table table = s.table(CARD_TASKS);
		synchronized (table) {
			if (table.get(userId) == null) {
				table.put(userId, new JsonObject());
			}
			return table.get(userId);
		}
	}

	/** A gold task of the type is done today (if its gold is not taken yet). */
	static void taskDone(StubServer s, int userId, int type) {
		JsonObject done = tasks(s, userId);
		synchronized (done) {
			if (!done.has("" + type)) {
				done.addProperty("" + type, 1);
			}
		}
	}

	/** The user's row of a card (level 0: not owned; pos 0: not in the team), made the first time. */
	private static JsonObject cardStudent(StubServer s, int userId, String cardId) {
		Table table = s.table(CARD_STUDENTS);
		synchronized (table) {
			JsonObject row = table.find("key", userId + "/" + cardId);
			if (row == null) {
				row = new JsonObject();
				row.addProperty("key", userId + "/" + cardId);
				row.addProperty("level", 0);
				row.addProperty("pos", 0);
				table.put(table.nextId(), row);
			}
			return row;
		}
	}

	/** The card with the user's CardStudent: pieces held, pieces the next level needs, the power it gives. */
	static JsonObject myCard(StubServer s, int userId, JsonObject card) {
		JsonObject row = cardStudent(s, userId, str(card, "id"));
		JsonObject pieces = draws(s, userId).getAsJsonObject("pieces");
		int level = row.get("level").getAsInt();
		JsonObject cs = new JsonObject();
		cs.addProperty("id", userId + "-" + str(card, "id"));
		cs.addProperty("level", level);
		cs.addProperty("spAmount", pieces.has(str(card, "id")) ? pieces.get(str(card, "id")).getAsInt() : 0);
		cs.addProperty("need", level + 1);
		cs.addProperty("value", cardPower(card, level));
		cs.addProperty("pos", row.get("pos").getAsInt());
		JsonObject out = card.deepCopy();
		out.add("cardStudent", cs);
		return out;
	}

	/** A card's power: 10 a level of the card's own level (at least 1) and of the user's. */
	static int cardPower(JsonObject card, int level) {
		return 10 * Math.max(1, card.get("level").getAsInt()) * level;
	}

	private static java.util.List<JsonObject> myCards(StubServer s, int userId) {
		java.util.List<JsonObject> out = new java.util.ArrayList<JsonObject>();
		for (JsonObject card : s.table(CARDS).all()) {
			out.add(myCard(s, userId, card));
		}
		return out;
	}

	private static JsonObject cs(JsonObject card) {
		return card.getAsJsonObject("cardStudent");
	}

	/** The user's team (CardTeams): the cards in its places, active from TEAM_ACTIVE. */
	static JsonObject team(StubServer s, int userId) {
		JsonArray cards = new JsonArray();
		for (JsonObject c : myCards(s, userId)) {
			if (cs(c).get("pos").getAsInt() > 0) {
				cards.add(c);
			}
		}
		JsonObject team = new JsonObject();
		team.add("cards", cards);
		team.addProperty("max", TEAM_MAX);
		team.addProperty("isActive", cards.size() >= TEAM_ACTIVE ? 1 : 0);
		return team;
	}

	/** The power of the user's team: its cards' power. */
	public static int teamPower(StubServer s, int userId) {
		int power = 0;
		for (JsonElement c : team(s, userId).getAsJsonArray("cards")) {
			power += cs(c.getAsJsonObject()).get("value").getAsInt();
		}
		return power;
	}

	private static void registerMall(final StubServer s) {
		// CardGameRequestUtil.getVIPGiftPacks (tag vip): the packs of the tag, with whether the user took them
		s.route("GET", "/v3/studymate/gift-packs", true, req -> Reply.ok(packs(s, req.userId(), String.valueOf(req.param("tag")))));
		// StudyRequestUtil.getHistoryMatchGift: a pack (a past season's gang prize, HistoryMatchGift) by id
		s.route("GET", "/v3/studymate/gift-packs/{id}", true, req -> {
			JsonObject pack = s.table(GIFT_PACKS).find("id", req.path("id"));
			return pack == null ? Reply.status(404) : Reply.ok(pack);
		});
		// CardGameRequestUtil.getTakeVIPGiftPack / StudyRequestUtil.postReceiveMatchGift {giftId}: a VIP pack (for
		// a VIP), the day's sign-in pack or a season's pack, once
		s.route("POST", "/v3/studymate/gift-pack-students", true, req -> {
			JsonObject pack = s.table(GIFT_PACKS).find("id", str(req.json().getAsJsonObject(), "giftId"));
			if (pack == null) {
				return Reply.status(404);
			}
			JsonObject user = s.table(UserRoutes.USERS).get(req.userId());
			if ("vip".equals(str(pack, "tag")) && (!user.has("vip") || user.get("vip").getAsInt() <= 0)) {
				return Reply.error(1, "开通VIP才能领取");
			}
			if ("qd".equals(str(pack, "tag")) && taken(s, req.userId() + "/qd/" + today()) ) {
				return Reply.error(1, "今天已经签到了");
			}
			if (taken(s, req.userId() + "/" + str(pack, "id"))) {
				return Reply.error(1, "已经领取过了");
			}
			take(s, req.userId() + ("qd".equals(str(pack, "tag")) ? "/qd/" + today() : "/" + str(pack, "id")));
			openPack(s, req.userId(), pack);
			return Reply.ok(new JsonObject());
		});
		// CardGameRequestUtil.getgiftPackGroupsQd: the sign-in packs and whether the user signed in today
		s.route("GET", "/v3/studymate/gift-pack-groups/qd", true, req -> {
			JsonObject qd = new JsonObject();
			qd.addProperty("desc", "每天签到领一个礼包");
			qd.add("giftpacks", packs(s, req.userId(), "qd"));
			qd.addProperty("hasGot", taken(s, req.userId() + "/qd/" + today()) ? 1 : 0);
			return Reply.ok(qd);
		});
		// CardGameRequestUtil.getCardGiftsOne: the one-yuan pack, with whether the user bought it
		s.route("GET", "/v3/studymate/card-gifts/one", true, req -> {
			JsonArray one = packs(s, req.userId(), "one");
			return one.size() == 0 ? Reply.status(404) : Reply.ok(one.get(0));
		});
		// CardGameRequestUtil.postCardGiftStudents {type}: the one-yuan pack bought with the user's money, once
		s.route("POST", "/v3/studymate/card-gift-students", true, req -> {
			JsonArray one = packs(s, req.userId(), "one");
			if (one.size() == 0) {
				return Reply.status(404);
			}
			JsonObject pack = s.table(GIFT_PACKS).find("id", str(one.get(0).getAsJsonObject(), "id"));
			if (taken(s, req.userId() + "/" + str(pack, "id"))) {
				return Reply.error(1, "已经领取过了");
			}
			JsonObject w = wallet(s, req.userId());
			synchronized (w) {
				if (!take(w, "fen", Math.round(Double.parseDouble(str(pack, "value").isEmpty() ? "0" : str(pack, "value")) * 100))) {
					return Reply.status(TOO_LITTLE);
				}
			}
			take(s, req.userId() + "/" + str(pack, "id"));
			openPack(s, req.userId(), pack);
			return Reply.ok(new JsonObject());
		});
		// CardGameRequestUtil.getCardSalesPieceMallList: the user's pieces on sale for gold (CardPieceMall)
		s.route("GET", "/v3/studymate/card-sales", true, req -> Reply.ok(mall(s, req.userId(), false)));
		// CardGameRequestUtil.refreshCardSaleOrdersTimes: other pieces now, for MALL_FEE gold
		s.route("PUT", "/v3/studymate/card-sales/mine/items", true, req -> {
			JsonObject w = wallet(s, req.userId());
			synchronized (w) {
				if (!w.has("gold") || !take(w, "gold", MALL_FEE)) {
					return Reply.status(TOO_LITTLE);
				}
			}
			goldRecord(s, req.userId(), MALL_FEE, "刷新碎片商城", 0, 0);
			mall(s, req.userId(), true);
			return Reply.ok("");
		});
		// CardGameRequestUtil.getTakeCardSaleOrders {itemId}: an item's pieces bought with gold, once
		s.route("POST", "/v3/studymate/card-sale-orders", true, req -> {
			JsonObject mall = mall(s, req.userId(), false);
			String itemId = str(req.json().getAsJsonObject(), "itemId");
			for (JsonElement e : mall.getAsJsonArray("items")) {
				JsonObject item = e.getAsJsonObject();
				if (str(item, "id").equals(itemId) && item.get("got").getAsInt() == 0) {
					JsonObject w = wallet(s, req.userId());
					synchronized (w) {
						if (!w.has("gold") || !take(w, "gold", item.get("gold").getAsInt())) {
							return Reply.error(TOO_LITTLE, "金币不足");
						}
					}
					goldRecord(s, req.userId(), item.get("gold").getAsInt(), "购买碎片", 0, 0);
					addPieces(s, req.userId(), str(item, "cardId"), Integer.parseInt(str(item, "amount")));
					item.addProperty("got", 1);
					return Reply.ok(new JsonObject());
				}
			}
			return Reply.error(1, "已经买过了");
		});
		// CardGameRequestUtil.getCardGoldExchanges: gold for candy (CardGold)
		s.route("GET", "/v3/studymate/gold-exchanges", true, req -> {
			JsonArray out = new JsonArray();
			for (int i = 0; i < GOLD_EXCHANGES.length; i++) {
				out.add(goldExchange(i));
			}
			return Reply.ok(out);
		});
		// CardGameRequestUtil.getCardGoldExchangeOrders {exchangeId}: candy paid, the gold comes in
		s.route("POST", "/v3/studymate/gold-exchange-orders", true, req -> {
			String id = str(req.json().getAsJsonObject(), "exchangeId");
			int i = id.matches("[0-9]+") ? Integer.parseInt(id) - 1 : -1;
			if (i < 0 || i >= GOLD_EXCHANGES.length) {
				return Reply.status(404);
			}
			JsonObject w = wallet(s, req.userId());
			synchronized (w) {
				if (!take(w, "prize", GOLD_EXCHANGES[i][0])) {
					return Reply.status(TOO_LITTLE);
				}
			}
			addPrize(s, req.userId(), -GOLD_EXCHANGES[i][0], "gold", "兑换金币");
			addGold(s, req.userId(), GOLD_EXCHANGES[i][1]);
			goldRecord(s, req.userId(), GOLD_EXCHANGES[i][1], "糖果兑换金币", 0, 0);
			return Reply.ok(goldExchange(i));
		});
		// CardGameRequestUtil.getCardVictoryPrize: the devil fight's prize tiers, the user's place and
		// status (0 nothing yet: the devil stands; 1 to take; 2 taken)
		s.route("GET", "/v3/studymate/card-devil-prize-pages", true, req -> {
			JsonObject page = new JsonObject();
			JsonObject best = null;
			for (JsonObject c : s.table(CARDS).all()) {
				best = best == null || c.get("level").getAsInt() > best.get("level").getAsInt() ? c : best;
			}
			JsonArray prizes = new JsonArray();
			for (int t = 0; t < DEVIL_TIER_MAX.length; t++) {
				JsonArray items = new JsonArray();
				if (DEVIL_TIER_PIECES[t] > 0 && best != null) {
					items.add(victoryItem(str(best, "name"), str(best, "pic"), best.get("level").getAsInt(), DEVIL_TIER_PIECES[t]));
				}
				items.add(victoryItem("金币", "", 0, DEVIL_TIER_GOLD[t]));
				JsonObject tier = new JsonObject();
				tier.add("items", items);
				tier.addProperty("max", DEVIL_TIER_MAX[t]);
				prizes.add(tier);
			}
			page.add("prizes", prizes);
			int pos = devilPlace(s, req.userId());
			page.addProperty("pos", pos);
			page.addProperty("status", devilPrizeStatus(s, req.userId(), pos));
			return Reply.ok(page);
		});
		// CardGameRequestUtil.postCardDevilPrize: the place's prize once the devil is beaten or its time over -> DevilPrizeGet
		s.route("POST", "/v3/studymate/card-devil-prizes", true, req -> {
			JsonObject devil = s.table(DEVILS).get(1);
			int pos = devilPlace(s, req.userId());
			if (devil == null || devilPrizeStatus(s, req.userId(), pos) != 1) {
				return Reply.error(1, "没有可领的奖励");
			}
			synchronized (devil) {
				devilFighter(s, devil, req.userId()).addProperty("got", 1);
			}
			int t = 0;
			while (pos > DEVIL_TIER_MAX[t]) {
				t++;
			}
			addGold(s, req.userId(), DEVIL_TIER_GOLD[t]);
			goldRecord(s, req.userId(), DEVIL_TIER_GOLD[t], "时间大恶魔奖励", 0, 0);
			JsonObject best = null;
			for (JsonObject c : s.table(CARDS).all()) {
				best = best == null || c.get("level").getAsInt() > best.get("level").getAsInt() ? c : best;
			}
			if (best != null && DEVIL_TIER_PIECES[t] > 0) {
				addPieces(s, req.userId(), str(best, "id"), DEVIL_TIER_PIECES[t]);
			}
			JsonObject got = new JsonObject();
			got.addProperty("pos", pos);
			return Reply.ok(got);
		});
	}

	/** The user's place among those who hurt the devil (1 the most), or 0. */
	private static int devilPlace(StubServer s, int userId) {
		JsonObject devil = s.table(DEVILS).get(1);
		if (devil == null) {
			return 0;
		}
		synchronized (devil) {
			java.util.List<JsonObject> ranking = devilRanking(s, devil);
			return ranking.indexOf(devilFighter(s, devil, userId)) + 1;
		}
	}

	private static int devilPrizeStatus(StubServer s, int userId, int pos) {
		JsonObject devil = s.table(DEVILS).get(1);
		if (devil == null || pos <= 0 || pos > DEVIL_TIER_MAX[DEVIL_TIER_MAX.length - 1]) {
			return 0;
		}
		synchronized (devil) {
			if (devilFighter(s, devil, userId).has("got")) {
				return 2;
			}
			return devil.get("bloodLeft").getAsInt() <= 0 || devil.get("until").getAsLong() <= System.currentTimeMillis() ? 1 : 0;
		}
	}

	private static JsonObject victoryItem(String name, String pic, int level, int amount) {
		JsonObject item = new JsonObject();
		item.addProperty("name", name);
		item.addProperty("pic", pic);
		item.addProperty("level", level);
		item.addProperty("amount", amount);
		return item;
	}

	private static JsonObject goldExchange(int i) {
		JsonObject e = new JsonObject();
		e.addProperty("id", String.valueOf(i + 1));
		e.addProperty("prize", GOLD_EXCHANGES[i][0]);
		e.addProperty("gold", GOLD_EXCHANGES[i][1]);
		return e;
	}

	/** The packs of the tag, each with whether the user took it. */
	private static JsonArray packs(StubServer s, int userId, String tag) {
		JsonArray out = new JsonArray();
		for (JsonObject pack : s.table(GIFT_PACKS).all()) {
			if (tag.equals(str(pack, "tag"))) {
				JsonObject p = pack.deepCopy();
				p.addProperty("got", taken(s, userId + "/" + str(pack, "id")) ? 1 : 0);
				out.add(p);
			}
		}
		return out;
	}

	private static boolean taken(StubServer s, String key) {
		return s.table(GIFTS_TAKEN).find("key", key) != null;
	}

	private static void take(StubServer s, String key) {
		Table t = s.table(GIFTS_TAKEN);
		JsonObject row = new JsonObject();
		row.addProperty("key", key);
		t.put(t.nextId(), row);
	}

	private static String today() {
		return String.valueOf(System.currentTimeMillis() / DAY);
	}

	/** A pack's gifts (Gift: type 2 gold, 3 candy, else the amount's pieces of the card of the gift's level). */
	private static void openPack(StubServer s, int userId, JsonObject pack) {
		if (!pack.has("gifts")) {
			return;
		}
		for (JsonElement e : pack.getAsJsonArray("gifts")) {
			JsonObject gift = e.getAsJsonObject();
			int amount = gift.has("amount") ? gift.get("amount").getAsInt() : 0;
			int type = gift.has("type") ? gift.get("type").getAsInt() : 0;
			if (type == 2) {
				addGold(s, userId, amount);
				goldRecord(s, userId, amount, str(pack, "name"), 0, 0);
			} else if (type == 3) {
				JsonObject w = wallet(s, userId);
				synchronized (w) {
					w.addProperty("prize", w.get("prize").getAsLong() + amount);
				}
				addPrize(s, userId, amount, "gift", str(pack, "name"));
			} else {
				for (JsonObject c : s.table(CARDS).all()) {
					if (gift.has("level") && c.get("level").getAsInt() == gift.get("level").getAsInt()) {
						addPieces(s, userId, str(c, "id"), amount);
						break;
					}
				}
			}
		}
	}

	private static void addPieces(StubServer s, int userId, String cardId, int amount) {
		JsonObject draws = draws(s, userId);
		synchronized (draws) {
			JsonObject pieces = draws.getAsJsonObject("pieces");
			pieces.addProperty(cardId, (pieces.has(cardId) ? pieces.get(cardId).getAsInt() : 0) + amount);
		}
	}

	/**
	 * The user's piece mall: MALL_ITEMS of the game's cards in turn, a piece each for 100 gold a card
	 * level; new ones every MALL_MILLS or on a paid refresh.
	 */
	private static JsonObject mall(StubServer s, int userId, boolean refresh) {
		Table malls = s.table(PIECE_MALLS);
		synchronized (malls) {
			JsonObject mall = malls.get(userId);
			long now = System.currentTimeMillis();
			if (mall == null || refresh || mall.get("until").getAsLong() <= now) {
				int from = mall == null ? 0 : mall.get("from").getAsInt() + MALL_ITEMS;
				java.util.List<JsonObject> pool = s.table(CARDS).all();
				JsonArray items = new JsonArray();
				for (int i = 0; i < Math.min(MALL_ITEMS, pool.size()); i++) {
					JsonObject card = pool.get((from + i) % pool.size());
					JsonObject item = new JsonObject();
					item.addProperty("id", userId + "-" + (from + i));
					item.addProperty("cardId", str(card, "id"));
					item.addProperty("name", str(card, "name"));
					item.addProperty("pic", str(card, "pic"));
					item.addProperty("level", card.get("level").getAsInt());
					item.addProperty("amount", "1");
					item.addProperty("gold", 100 * Math.max(1, card.get("level").getAsInt()));
					item.addProperty("got", 0);
					items.add(item);
				}
				mall = new JsonObject();
				mall.addProperty("from", from);
				mall.addProperty("until", now + MALL_MILLS);
				mall.add("items", items);
				malls.put(userId, mall);
			}
			JsonObject out = new JsonObject();
			out.addProperty("fee", MALL_FEE);
			out.addProperty("leftMills", mall.get("until").getAsLong() - now);
			out.add("items", mall.get("items"));
			return out;
		}
	}

	private static void registerArena(final StubServer s) {
		// CardGameRequestUtil.getMyLeiTaiData: the user's Arena
		s.route("GET", "/v3/studymate/card-leitais/mine", true, req -> {
			enterArena(s, req.userId());
			synchronized (s.table(ARENAS)) {
				return Reply.ok(withPower(s, arenaIncome(s.table(ARENAS).get(req.userId()))));
			}
		});
		// CardGameRequestUtil.getLeiTaiPrizes {ltId}: the place's income, free once ARENA_MILLS have
		// passed since the last, else for ARENA_EARLY_PRIZE candy a minute (started) still to run
		s.route("POST", "/v3/studymate/card-leitai-prizes", true, req -> {
			Table arenas = s.table(ARENAS);
			synchronized (arenas) {
				JsonObject mine = arenas.get(req.userId());
				if (mine == null || !str(mine, "id").equals(str(req.json().getAsJsonObject(), "ltId"))) {
					return Reply.status(404);
				}
				long left = arenaIncome(mine).get("leftMills").getAsLong();
				if (left > 0) {
					long candy = (left / 1000 / 60 + 1) * ARENA_EARLY_PRIZE;
					JsonObject w = wallet(s, req.userId());
					synchronized (w) {
						if (!take(w, "prize", candy)) {
							return Reply.error(TOO_LITTLE, tooLittle("prize"));
						}
					}
					addPrize(s, req.userId(), -candy, "arena", "提前收取擂台收益");
				}
				int gold = mine.get("sy").getAsInt();
				mine.addProperty("lastPrize", System.currentTimeMillis());
				addGold(s, req.userId(), gold);
				goldRecord(s, req.userId(), gold, "擂台收益", 0, 0);
				JsonObject got = new JsonObject();
				got.addProperty("gold", gold);
				got.addProperty("leftMills", ARENA_MILLS);
				got.addProperty("prize", 0);
				return Reply.ok(got);
			}
		});
		// CardGameRequestUtil.getMatchingData (no page): the places just above the user's;
		// getPersonRanking (page): everyone by place
		s.route("GET", "/v3/studymate/card-leitais", true, req -> {
			java.util.List<JsonObject> all = s.table(ARENAS).all();
			all.sort((a, b) -> Integer.compare(a.get("pos").getAsInt(), b.get("pos").getAsInt()));
			for (JsonObject a : all) {
				withPower(s, a);
			}
			if (req.param("page") != null) {
				int from = Math.min(all.size(), req.intParam("page", 0) * PAGE_SIZE);
				return Reply.ok(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
			}
			JsonObject mine = s.table(ARENAS).get(req.userId());
			int myPos = mine == null ? all.size() + 1 : mine.get("pos").getAsInt();
			java.util.List<JsonObject> above = new java.util.ArrayList<JsonObject>();
			for (JsonObject a : all) {
				if (a.get("pos").getAsInt() < myPos && a.get("pos").getAsInt() >= myPos - MATCHES) {
					above.add(a);
				}
			}
			return Reply.ok(above);
		});
		// CardGameRequestUtil.putLeiTaiZbView: the reports are read
		s.route("PUT", "/v3/studymate/card-leitais/{id}/viewTmp", true, req -> {
			JsonObject mine = s.table(ARENAS).get(req.userId());
			if (mine != null) {
				mine.addProperty("hasZb", 0);
			}
			return Reply.ok(null);
		});
		// CardGameRequestUtil.getZhanBao: the user's battle reports, newest first
		s.route("GET", "/v3/studymate/card-battles", true, req -> {
			java.util.List<JsonObject> mine = new java.util.ArrayList<JsonObject>();
			for (JsonObject b : s.table(BATTLES).all()) {
				if (b.getAsJsonArray("ids").contains(new com.google.gson.JsonPrimitive(req.userId()))) {
					mine.add(0, b);
				}
			}
			int from = Math.min(mine.size(), req.intParam("page", 0) * PAGE_SIZE);
			return Reply.ok(mine.subList(from, Math.min(mine.size(), from + PAGE_SIZE)));
		});
		// CardGameRequestUtil.cardStartPk: {defenderId} a challenge in the arena -> ZhanBao
		s.route("POST", "/v3/studymate/card-battles", true, req -> {
			JsonObject body = req.json().getAsJsonObject();
			if (body.has("defenderId")) {
				return arenaBattle(s, req.userId(), body.get("defenderId").getAsInt());
			}
			if ("devil".equals(str(body, "defenderType"))) {
				return devilBattle(s, req.userId());
			}
			if (body.has("petId")) {
				return occupyBattle(s, req.userId(), str(body, "petId"));
			}
			return Reply.status(404);
		});
		// CardGameRequestUtil.getBigDevilDetail: the devil, with the user's challenges left today
		s.route("GET", "/v3/studymate/card-devils", true, req -> {
			JsonObject devil = s.table(DEVILS).get(1);
			if (devil == null) {
				return Reply.status(404);
			}
			synchronized (devil) {
				JsonObject d = new JsonObject();
				d.addProperty("bloodMax", devil.get("bloodMax").getAsInt());
				d.addProperty("bloodLeft", devil.get("bloodLeft").getAsInt());
				d.addProperty("leftMills", devil.get("until").getAsLong() - System.currentTimeMillis());
				int max = devil.get("timesMax").getAsInt();
				d.addProperty("timesLeft", max - devilFighter(s, devil, req.userId()).get("times").getAsInt());
				d.addProperty("timesMax", String.valueOf(max));
				return Reply.ok(d);
			}
		});
		// CardGameRequestUtil.getBigDevilByMine: the user's harm and place (-1: none yet)
		s.route("GET", "/v3/studymate/card-devil-students/mine", true, req -> {
			JsonObject devil = s.table(DEVILS).get(1);
			if (devil == null) {
				return Reply.status(404);
			}
			synchronized (devil) {
				java.util.List<JsonObject> ranking = devilRanking(s, devil);
				JsonObject mine = devilFighter(s, devil, req.userId());
				int pos = ranking.indexOf(mine);
				JsonObject row = mine.deepCopy();
				row.addProperty("pos", pos < 0 ? -1 : pos + 1);
				return Reply.ok(row);
			}
		});
		// CardGameRequestUtil.getBigDevilList: the fighters by harm, most first
		s.route("GET", "/v3/studymate/card-devil-students", true, req -> {
			JsonObject devil = s.table(DEVILS).get(1);
			if (devil == null) {
				return Reply.ok(new JsonArray());
			}
			synchronized (devil) {
				java.util.List<JsonObject> ranking = devilRanking(s, devil);
				JsonArray page = new JsonArray();
				int from = req.intParam("page", 0) * PAGE_SIZE;
				for (int i = from; i < Math.min(ranking.size(), from + PAGE_SIZE); i++) {
					JsonObject row = ranking.get(i).deepCopy();
					row.addProperty("pos", i + 1);
					page.add(row);
				}
				return Reply.ok(page);
			}
		});
	}

	/**
	 * A challenge of the devil: the user's card team (its arena power) against the devil's blood left,
	 * the devil striking back with its strike. What the team takes off stays off the devil and counts
	 * as the user's harm. 403 when no challenges are left today, the devil is beaten or the user has
	 * no card power.
	 */
	private static Reply devilBattle(StubServer s, int userId) {
		JsonObject devil = s.table(DEVILS).get(1);
		enterArena(s, userId);
		JsonObject me = s.table(ARENAS).get(userId);
		if (devil == null) {
			return Reply.status(404);
		}
		synchronized (devil) {
			JsonObject fighter = devilFighter(s, devil, userId);
			int left = devil.get("bloodLeft").getAsInt();
			if (me == null || teamPower(s, userId) <= 0 || left <= 0
					|| fighter.get("times").getAsInt() >= devil.get("timesMax").getAsInt()) {
				return Reply.status(TOO_LITTLE);
			}
			int power = teamPower(s, userId);
			JsonObject report = fight(str(me, "studentName"), power, strike(power), "时间大恶魔", left, devil.get("strike").getAsInt());
			int harm = report.get("totalHarm").getAsInt();
			devil.addProperty("bloodLeft", left - harm);
			fighter.addProperty("times", fighter.get("times").getAsInt() + 1);
			fighter.addProperty("harm", String.valueOf(Integer.parseInt(str(fighter, "harm")) + harm));
			JsonArray ids = new JsonArray();
			ids.add(userId);
			report.add("ids", ids);
			return Reply.ok(report);
		}
	}

	/**
	 * Occupying a base: the user's card team against the base's guard, as an arena PK; a win makes the
	 * base the user's (its pet may be adopted). 403 when the base is locked or not open to occupying,
	 * no occupations are left today, or the user has no card power.
	 */
	private static Reply occupyBattle(StubServer s, int userId, String petId) {
		JsonObject pet = s.table(PETS).find("id", petId);
		enterArena(s, userId);
		JsonObject me = s.table(ARENAS).get(userId);
		if (pet == null) {
			return Reply.status(404);
		}
		synchronized (pet) {
			JsonObject ps = petStudentOf(pet, userId);
			if (me == null || teamPower(s, userId) <= 0 || ps.get("status").getAsInt() != 1
					|| ps.get("timesLeft").getAsInt() <= 0) {
				return Reply.status(TOO_LITTLE);
			}
			ps.addProperty("timesLeft", ps.get("timesLeft").getAsInt() - 1);
			JsonObject report = fight(str(me, "studentName"), teamPower(s, userId), str(pet, "discussName"), pet.get("guard").getAsInt());
			if (report.get("winner").getAsInt() == 0) {
				occupied(ps);
			}
			JsonArray ids = new JsonArray();
			ids.add(userId);
			report.add("ids", ids);
			return Reply.ok(report);
		}
	}

	/** The user's row in the devil fight (harm as text, challenges used), made the first time. */
	private static JsonObject devilFighter(StubServer s, JsonObject devil, int userId) {
		JsonObject fighters = devil.getAsJsonObject("fighters");
		String key = String.valueOf(userId);
		if (!fighters.has(key)) {
			JsonObject user = s.table(UserRoutes.USERS).get(userId);
			JsonObject f = new JsonObject();
			f.addProperty("studentId", userId);
			f.addProperty("studentName", user == null ? "" : str(user, "userName"));
			f.addProperty("studentHeadImg", "");
			f.addProperty("harm", "0");
			f.addProperty("times", 0);
			fighters.add(key, f);
		}
		return fighters.getAsJsonObject(key);
	}

	/** Those who hurt the devil, most harm first. */
	private static java.util.List<JsonObject> devilRanking(StubServer s, JsonObject devil) {
		java.util.List<JsonObject> ranking = new java.util.ArrayList<JsonObject>();
		for (java.util.Map.Entry<String, JsonElement> e : devil.getAsJsonObject("fighters").entrySet()) {
			if (Integer.parseInt(str(e.getValue().getAsJsonObject(), "harm")) > 0) {
				ranking.add(e.getValue().getAsJsonObject());
			}
		}
		ranking.sort((a, b) -> Integer.compare(Integer.parseInt(str(b, "harm")), Integer.parseInt(str(a, "harm"))));
		return ranking;
	}

	/** The arena row with its power now, its user's team's. */
	private static JsonObject withPower(StubServer s, JsonObject a) {
		a.addProperty("value", teamPower(s, a.get("studentId").getAsInt()));
		return a;
	}

	/** The arena row with its income now: sy by place, and the time left to the next. */
	private static JsonObject arenaIncome(JsonObject a) {
		a.addProperty("sy", Math.max(10, 110 - 10 * a.get("pos").getAsInt()));
		long last = a.has("lastPrize") ? a.get("lastPrize").getAsLong() : 0;
		a.addProperty("leftMills", Math.max(0, last + ARENA_MILLS - System.currentTimeMillis()));
		return a;
	}

	/**
	 * A challenge: the challenger's team against the defender's; 403 when no challenges are left or
	 * the challenger has no card power. The winner gets WIN_GOLD; a challenger who wins takes the
	 * defender's place when it is higher, and the defender moves down to the challenger's.
	 */
	private static Reply arenaBattle(StubServer s, int userId, int defenderId) {
		Table arenas = s.table(ARENAS);
		synchronized (arenas) {
			JsonObject me = arenas.get(userId);
			JsonObject other = arenas.get(defenderId);
			if (me == null || other == null || defenderId == userId) {
				return Reply.status(404);
			}
			if (me.get("leftTimes").getAsInt() <= 0 || teamPower(s, userId) <= 0) {
				return Reply.status(TOO_LITTLE);
			}
			me.addProperty("leftTimes", me.get("leftTimes").getAsInt() - 1);
			JsonObject report = fight(str(me, "studentName"), teamPower(s, userId), str(other, "studentName"), teamPower(s, defenderId));
			taskDone(s, userId, 13);
			boolean won = report.get("winner").getAsInt() == 0;
			int myPos = me.get("pos").getAsInt();
			int otherPos = other.get("pos").getAsInt();
			JsonArray oldPoses = new JsonArray();
			oldPoses.add(myPos);
			oldPoses.add(otherPos);
			if (won && otherPos < myPos) {
				me.addProperty("pos", otherPos);
				other.addProperty("pos", myPos);
			}
			JsonArray poses = new JsonArray();
			poses.add(me.get("pos").getAsInt());
			poses.add(other.get("pos").getAsInt());
			// the winner robs up to WIN_GOLD of the loser's gold
			int winner = won ? userId : defenderId;
			int loser = won ? defenderId : userId;
			long robbed;
			JsonObject lw = wallet(s, loser);
			synchronized (lw) {
				robbed = Math.min(WIN_GOLD, lw.has("gold") ? lw.get("gold").getAsLong() : 0);
				lw.addProperty("gold", (lw.has("gold") ? lw.get("gold").getAsLong() : 0) - robbed);
			}
			addGold(s, winner, robbed);
			goldRecord(s, winner, robbed, "", 2, loser);
			goldRecord(s, loser, robbed, "", 1, winner);
			JsonArray golds = new JsonArray();
			golds.add(won ? robbed : -robbed);
			golds.add(won ? -robbed : robbed);
			JsonArray ids = new JsonArray();
			ids.add(userId);
			ids.add(defenderId);
			report.add("ids", ids);
			report.add("oldPoses", oldPoses);
			report.add("poses", poses);
			report.add("golds", golds);
			other.addProperty("hasZb", 1);
			Table battles = s.table(BATTLES);
			int id = battles.nextId();
			report.addProperty("id", String.valueOf(id));
			battles.put(id, report);
			return Reply.ok(report);
		}
	}

	/**
	 * The rule of a PK: one card a side whose blood is the side's power; they strike in turn, the
	 * challenger first, each strike taking a quarter of the striker's power (at least 1) from the
	 * other. The first side left with no blood loses (winner 0: the challenger, 1: the defender).
	 */
	static JsonObject fight(String name0, int power0, String name1, int power1) {
		return fight(name0, power0, strike(power0), name1, power1, strike(power1));
	}

	private static int strike(int power) {
		return Math.max(1, (power + 3) / 4);
	}

	/** A fight of two cards with the given blood and strikes, as the PK rule above. */
	static JsonObject fight(String name0, int blood0, int strike0, String name1, int blood1, int strike1) {
		int[] blood = { Math.max(blood0, 1), Math.max(blood1, 1) };
		int[] strike = { strike0, strike1 };
		JsonArray attacks = new JsonArray();
		int from = 0;
		int harm = 0;
		while (blood[0] > 0 && blood[1] > 0) {
			int to = 1 - from;
			int beat = Math.min(strike[from], blood[to]);
			blood[to] -= beat;
			if (from == 0) {
				harm += beat;
			}
			JsonObject attack = new JsonObject();
			attack.addProperty("from", from);
			attack.addProperty("to", to);
			attack.addProperty("base", strike[from]);
			attack.addProperty("beat", beat);
			attacks.add(attack);
			from = to;
		}
		JsonObject round = new JsonObject();
		round.addProperty("myCardPos", 0);
		round.addProperty("defenderCardPos", 0);
		round.add("attacks", attacks);
		JsonArray rounds = new JsonArray();
		rounds.add(round);
		JsonObject report = new JsonObject();
		report.add("cards0", team(name0, blood0));
		report.add("cards1", team(name1, blood1));
		JsonArray names = new JsonArray();
		names.add(name0);
		names.add(name1);
		report.add("names", names);
		JsonArray bloods = new JsonArray();
		bloods.add(Math.max(blood0, 1));
		bloods.add(Math.max(blood1, 1));
		report.add("bloods", bloods);
		report.add("rounds", rounds);
		report.addProperty("winner", blood[1] <= 0 ? 0 : 1);
		report.addProperty("totalHarm", harm);
		report.addProperty("timestamp", System.currentTimeMillis());
		return report;
	}

	/** A side's one card in a battle report (Card with its Battle blood). */
	private static JsonArray team(String name, int power) {
		JsonObject battle = new JsonObject();
		battle.addProperty("blood", Math.max(power, 1));
		JsonObject card = new JsonObject();
		card.addProperty("name", name);
		card.addProperty("pic", "");
		card.add("battle", battle);
		JsonArray cards = new JsonArray();
		cards.add(card);
		return cards;
	}

	/** A record of the user's gold: eventType 1 robbed by, 2 robbed from the other user; else desc tells. */
	static void goldRecord(StubServer s, int userId, long gold, String desc, int eventType, int otherId) {
		Table records = s.table(GOLD_RECORDS);
		int id = records.nextId();
		JsonObject r = new JsonObject();
		r.addProperty("userId", userId);
		r.addProperty("gold", gold);
		r.addProperty("desc", desc);
		r.addProperty("eventType", eventType);
		r.addProperty("eventUserId", otherId);
		JsonObject other = otherId == 0 ? null : s.table(UserRoutes.USERS).get(otherId);
		r.addProperty("eventUserName", other == null ? "" : str(other, "userName"));
		r.addProperty("timestamp", System.currentTimeMillis());
		records.put(id, r);
	}

	/** Adds card-game gold to the user's wallet row. */
	static void addGold(StubServer s, int userId, long gold) {
		JsonObject w = wallet(s, userId);
		synchronized (w) {
			w.addProperty("gold", (w.has("gold") ? w.get("gold").getAsLong() : 0) + gold);
		}
	}

	private static void registerPets(final StubServer s) {
		// CardGameRequestUtil.getStarPetByPetId: the pet with the user's PetStudent
		s.route("GET", "/v3/studymate/discuss-pets/{petId}", true, req -> {
			JsonObject pet = s.table(PETS).find("id", req.path("petId"));
			if (pet == null) {
				return Reply.status(404);
			}
			synchronized (pet) {
				return Reply.ok(petView(pet, req.userId()));
			}
		});
		// CardGameRequestUtil.getStarPetList: every base with the user's pet
		s.route("GET", "/v3/studymate/discuss-pets", true, req -> {
			JsonArray pets = new JsonArray();
			for (JsonObject pet : s.table(PETS).all()) {
				synchronized (pet) {
					pets.add(petView(pet, req.userId()));
				}
			}
			return Reply.ok(pets);
		});
		// CardGameRequestUtil.postCandyUnlockPet {petId}: a locked base opens for UNLOCK_PRIZE candy
		s.route("POST", "/v3/studymate/discuss-pet-students", true, req -> {
			JsonObject pet = s.table(PETS).find("id", str(req.json().getAsJsonObject(), "petId"));
			if (pet == null) {
				return Reply.status(404);
			}
			synchronized (pet) {
				JsonObject ps = petStudentOf(pet, req.userId());
				if (ps.get("status").getAsInt() != 0) {
					return Reply.status(409);
				}
				JsonObject w = wallet(s, req.userId());
				synchronized (w) {
					if (!take(w, "prize", UNLOCK_PRIZE)) {
						return Reply.status(TOO_LITTLE);
					}
				}
				addPrize(s, req.userId(), -UNLOCK_PRIZE, "pet", "解锁星球基地");
				ps.addProperty("status", 1);
				ps.addProperty("timesLeft", OCCUPY_TIMES);
				return Reply.ok(ps);
			}
		});
		// CardGameRequestUtil.putStarPetPBByPetStudentId {status 3: adopt or leave, 4: keep company}
		// / putStarPetHHByPetStudentId {dialog}
		s.route("PUT", "/v3/studymate/discuss-pet-students/{petStudentId}", true, req -> petStudent(s, req, (pet, ps) -> {
			JsonObject body = req.json().getAsJsonObject();
			if (body.has("status")) {
				int status = body.get("status").getAsInt();
				if (status != 3 && status != 4 || ps.get("status").getAsInt() < (status == 3 ? 2 : 3)) {
					return Reply.status(TOO_LITTLE);
				}
				ps.addProperty("status", status);
			}
			if (body.has("dialog")) {
				ps.addProperty("dialog", str(body, "dialog"));
			}
			return Reply.ok(null);
		}));
		// CardGameRequestUtil.putStarPetEXPByPetStudentId: a feeding takes a water and a meat
		s.route("PUT", "/v3/studymate/discuss-pet-students/{petStudentId}/exp", true, req -> petStudent(s, req, (pet, ps) -> {
			if (ps.get("water").getAsInt() < 1 || ps.get("meat").getAsInt() < 1 || ps.get("wsTimes").getAsInt() >= FEEDS_A_DAY) {
				return Reply.status(TOO_LITTLE);
			}
			ps.addProperty("water", ps.get("water").getAsInt() - 1);
			ps.addProperty("meat", ps.get("meat").getAsInt() - 1);
			ps.addProperty("wsTimes", ps.get("wsTimes").getAsInt() + 1);
			ps.addProperty("exp", ps.get("exp").getAsInt() + FEED_EXP);
			return Reply.ok(null);
		}));
		// CardGameRequestUtil.putStarPetLevelByPetStudentId: evolving needs the level's growth
		s.route("PUT", "/v3/studymate/discuss-pet-students/{petStudentId}/level", true, req -> petStudent(s, req, (pet, ps) -> {
			int max = ps.get("expMax").getAsInt();
			if (max < 0 || ps.get("exp").getAsInt() < max) {
				return Reply.error(1, "成长值不足");
			}
			int level = ps.get("level").getAsInt() + 1;
			ps.addProperty("level", level);
			ps.addProperty("exp", 0);
			ps.addProperty("expMax", expMax(level));
			return Reply.ok(null);
		}));
		// CardGameRequestUtil.putStarPetOrders*ByPetId {petId}: food for gold
		s.route("POST", "/v3/studymate/discuss-pet-student-orders", true, req -> buyPetFood(s, req, FOOD_GOLD, 1, 1));
		s.route("POST", "/v3/studymate/discuss-pet-student-orders/water", true, req -> buyPetFood(s, req, WATER_GOLD, 1, 0));
		s.route("POST", "/v3/studymate/discuss-pet-student-orders/meat", true, req -> buyPetFood(s, req, MEAT_GOLD, 0, 1));
	}

	/** Runs change on the user's own pet of the path's petStudentId (404 for anyone else's). */
	private static Reply petStudent(StubServer s, Request req, java.util.function.BiFunction<JsonObject, JsonObject, Reply> change) {
		String[] key = req.path("petStudentId").split("-");
		JsonObject pet = key.length == 2 ? s.table(PETS).find("id", key[1]) : null;
		if (pet == null || !key[0].equals(String.valueOf(req.userId()))) {
			return Reply.status(404);
		}
		synchronized (pet) {
			JsonObject ps = pet.getAsJsonObject("students").getAsJsonObject(key[0]);
			return ps == null ? Reply.status(404) : change.apply(pet, ps);
		}
	}

	private static Reply buyPetFood(StubServer s, Request req, int gold, int water, int meat) {
		JsonObject pet = s.table(PETS).find("id", str(req.json().getAsJsonObject(), "petId"));
		if (pet == null) {
			return Reply.status(404);
		}
		synchronized (pet) {
			JsonObject ps = pet.getAsJsonObject("students").getAsJsonObject(String.valueOf(req.userId()));
			if (ps == null || ps.get("status").getAsInt() < 3) {
				return Reply.status(404);
			}
			JsonObject w = wallet(s, req.userId());
			synchronized (w) {
				if (!w.has("gold") || !take(w, "gold", gold)) {
					return Reply.error(TOO_LITTLE, "金币不足");
				}
			}
			ps.addProperty("water", ps.get("water").getAsInt() + water);
			ps.addProperty("meat", ps.get("meat").getAsInt() + meat);
			return Reply.ok(null);
		}
	}

	private static void registerProfit(final StubServer s) {
		// CardGameRequestUtil.getCardProfitList: the user's cards by level with their gold and time left
		s.route("GET", "/v3/studymate/card-student-golds", true, req -> {
			JsonObject levels = profitLevels(s, req.userId());
			synchronized (levels) {
				JsonArray cards = new JsonArray();
				for (java.util.Map.Entry<String, JsonElement> e : levels.entrySet()) {
					JsonObject l = e.getValue().getAsJsonObject();
					int level = Integer.parseInt(e.getKey());
					JsonObject card = new JsonObject();
					card.addProperty("level", level);
					card.addProperty("amount", l.get("amount").getAsInt());
					card.addProperty("gold", profitGold(level, l));
					card.addProperty("prize", 0);
					card.addProperty("leftMills", profitLeft(l));
					card.addProperty("maxMills", PROFIT_MILLS);
					cards.add(card);
				}
				return Reply.ok(cards);
			}
		});
		// CardGameRequestUtil.getCardProfitTime: free to take all once every level is ready, else for candy
		s.route("GET", "/v3/studymate/card-student-gold-times", true, req -> {
			JsonObject levels = profitLevels(s, req.userId());
			synchronized (levels) {
				long left = 0;
				for (java.util.Map.Entry<String, JsonElement> e : levels.entrySet()) {
					left = Math.max(left, profitLeft(e.getValue().getAsJsonObject()));
				}
				JsonObject p = new JsonObject();
				p.addProperty("leftMills", left);
				p.addProperty("prize", left > 0 ? EARLY_PRIZE : 0);
				p.addProperty("gold", 0);
				return Reply.ok(p);
			}
		});
		// CardGameRequestUtil.getCardProfitSingle {level}: a ready level's gold -> CardProfit;
		// getCardGold {type 0: all, when every level is ready; 1: all now, for candy} -> CardGold
		s.route("POST", "/v3/studymate/card-student-gold-prizes", true, req -> {
			JsonObject body = req.json().getAsJsonObject();
			JsonObject levels = profitLevels(s, req.userId());
			synchronized (levels) {
				long gold = 0;
				if (body.has("level")) {
					JsonObject l = levels.getAsJsonObject(str(body, "level"));
					if (l == null || profitLeft(l) > 0) {
						return Reply.status(TOO_LITTLE);
					}
					gold = profitGold(Integer.parseInt(str(body, "level")), l);
					l.addProperty("last", System.currentTimeMillis());
				} else {
					boolean early = false;
					for (java.util.Map.Entry<String, JsonElement> e : levels.entrySet()) {
						early |= profitLeft(e.getValue().getAsJsonObject()) > 0;
					}
					if (levels.size() == 0 || early && !"1".equals(str(body, "type"))) {
						return Reply.status(TOO_LITTLE);
					}
					if (early) {
						JsonObject w = wallet(s, req.userId());
						synchronized (w) {
							if (!take(w, "prize", EARLY_PRIZE)) {
								return Reply.error(TOO_LITTLE, tooLittle("prize"));
							}
						}
						addPrize(s, req.userId(), -EARLY_PRIZE, "gold", "提前收取金币");
					}
					for (java.util.Map.Entry<String, JsonElement> e : levels.entrySet()) {
						JsonObject l = e.getValue().getAsJsonObject();
						gold += profitGold(Integer.parseInt(e.getKey()), l);
						l.addProperty("last", System.currentTimeMillis());
					}
				}
				addGold(s, req.userId(), gold);
				goldRecord(s, req.userId(), gold, "收取卡牌金币", 0, 0);
				JsonObject got = new JsonObject();
				got.addProperty("gold", gold);
				got.addProperty("prize", 0);
				return Reply.ok(got);
			}
		});
	}

	private static void registerGoldRecords(final StubServer s) {
		// CardGameRequestUtil.getCardGameRobGoldInfo: the user's gold records, newest first (List<Bag>)
		s.route("GET", "/v3/studymate/gold-recorders", true, req -> {
			java.util.List<JsonObject> mine = new java.util.ArrayList<JsonObject>();
			for (JsonObject r : s.table(GOLD_RECORDS).all()) {
				if (r.get("userId").getAsInt() == req.userId()) {
					mine.add(0, r);
				}
			}
			int from = Math.min(mine.size(), req.intParam("page", 0) * PAGE_SIZE);
			return Reply.ok(mine.subList(from, Math.min(mine.size(), from + PAGE_SIZE)));
		});
	}

	private static JsonObject profitLevels(StubServer s, int userId) {
		Table table = s.table(PROFIT_CARDS);
		synchronized (table) {
			JsonObject levels = table.get(userId);
			if (levels == null) {
				levels = new JsonObject();
				table.put(userId, levels);
			}
			return levels;
		}
	}

	private static int profitGold(int level, JsonObject l) {
		return l.get("amount").getAsInt() * (level + 1) * CARD_GOLD;
	}

	private static long profitLeft(JsonObject l) {
		return Math.max(0, l.get("last").getAsLong() + PROFIT_MILLS - System.currentTimeMillis());
	}

	private static void registerShop(final StubServer s) {
		// WalletRequestUtil.getBuyCandyAmountList: List<BuyCandyAmount>
		s.route("GET", "/v3/studymate/exchanges", true, req -> Reply.ok(s.table(EXCHANGES).all()));
		// WalletRequestUtil.buyCandyByExchangeId: {exchangeId}; the price leaves the money, the candy
		// comes in -> BuyCandyAmountScu {leftMoney, leftPrize}
		s.route("POST", "/v3/studymate/exchange-orders", true, req -> {
			JsonObject e = s.table(EXCHANGES).find("id", str(req.json().getAsJsonObject(), "exchangeId"));
			if (e == null) {
				return Reply.status(404);
			}
			long fen = Math.round(Double.parseDouble(str(e, "price")) * 100);
			long amount = Long.parseLong(str(e, "amount"));
			JsonObject w = wallet(s, req.userId());
			JsonObject left = new JsonObject();
			synchronized (w) {
				if (!take(w, "fen", fen)) {
					return Reply.error(TOO_LITTLE, tooLittle("fen"));
				}
				w.addProperty("prize", w.get("prize").getAsLong() + amount);
				left.addProperty("leftMoney", w.get("fen").getAsLong());
				left.addProperty("leftPrize", w.get("prize").getAsLong());
			}
			addPrize(s, req.userId(), amount, "exchange", "兑换" + amount + "个糖果");
			addMoney(s, req.userId(), -fen, "兑换" + amount + "个糖果");
			return Reply.ok(left);
		});
		// WalletRequestUtil.buyVipByExchangeId: {amount: months} -> VipUser {amount, endTmp}: the months,
		// at the price a month that the app offers (VIP_MONTH_FEN), are paid from the wallet's money and the
		// user is a VIP (the record its user info and /me/vip give) a month longer for each
		s.route("POST", "/v3/studymate/vip-students", true, req -> {
			int months = req.json().getAsJsonObject().get("amount").getAsInt();
			JsonObject w = wallet(s, req.userId());
			synchronized (w) {
				if (months <= 0 || !take(w, "fen", months * VIP_MONTH_FEN)) {
					return Reply.error(TOO_LITTLE, tooLittle("fen"));
				}
			}
			addMoney(s, req.userId(), -months * VIP_MONTH_FEN, "开通" + months + "个月VIP");
			JsonObject user = s.table(UserRoutes.USERS).get(req.userId());
			JsonObject vip = s.table(TopicMoreRoutes.VIPS).get(req.userId());
			vip = vip != null ? vip : user.has("vip") ? user.getAsJsonObject("vip") : new JsonObject();
			long from = Math.max(System.currentTimeMillis(), vip.has("endTmp") ? vip.get("endTmp").getAsLong() : 0);
			vip.addProperty("expired", 0);
			vip.addProperty("endTmp", from + months * 30 * DAY);
			user.add("vip", vip);
			s.table(TopicMoreRoutes.VIPS).put(req.userId(), vip);
			JsonObject bought = new JsonObject();
			bought.addProperty("amount", months);
			bought.add("endTmp", vip.get("endTmp"));
			return Reply.ok(bought);
		});
		// WalletRequestUtil.getCandyRecorders: the student's candy records, newest first, by page
		s.route("GET", "/v3/studymate/prizes", true, req -> Reply.ok(newestFirst(s.table(PRIZES), req)));
		// TopicRequestUtil.applysSmallClass: {xbId} -> XbStudent; the fee of the class TopicRoutes keeps
		// (feeType 1 candy, 2 money in fen) is paid to its creator, and the pupil becomes a member
		s.route("POST", "/v3/topic/smallclasses/students", true, req -> {
			JsonObject xb = s.table(TopicRoutes.SMALL_CLASSES).find("id", str(req.json().getAsJsonObject(), "xbId"));
			if (xb == null) {
				return Reply.status(404);
			}
			if (TopicRoutes.member(s, str(xb, "id"), req.userId()) != null) {
				return Reply.status(409);
			}
			Reply refused = payFee(s, xb, req.userId(), xb.getAsJsonObject("student").get("userId").getAsInt(),
					"smallclass", str(xb, "name"));
			if (refused != null) {
				return refused;
			}
			JsonObject ship = TopicRoutes.addMember(s, xb, req.userId(), 0);
			ship.add("xb", xb);
			return Reply.ok(ship);
		});
		// TopicRequestUtil.getPostDecorateGroups: List<DecorationGroup> {type, decorates}: the
		// decorations on sale that the user owns (-1), free ones (0), those for candy (1) and those
		// of VIPs (2: a row of type 2), with the pictures (urls in the /oss store) that the row holds
		s.route("GET", "/v3/topic/decorate-groups", true, req -> {
			JsonObject[] groups = new JsonObject[4];
			for (int i = 0; i < groups.length; i++) {
				groups[i] = new JsonObject();
				groups[i].addProperty("type", i - 1);
				groups[i].add("decorates", new JsonArray());
			}
			for (JsonObject thing : s.table(FOR_SALE).all()) {
				if ("decoration".equals(str(thing, "kind"))) {
					JsonObject d = new JsonObject();
					d.addProperty("id", str(thing, "id"));
					d.addProperty("prize", str(thing, "prize"));
					for (String image : new String[] { "icon", "titleImg", "contentImg" }) {
						d.addProperty(image, str(thing, image));
					}
					boolean owned = s.table(BOUGHT).find("key", "decoration/" + str(thing, "id") + "/" + req.userId()) != null;
					groups[owned ? 0 : "2".equals(str(thing, "type")) ? 3 : thing.get("prize").getAsLong() > 0 ? 2 : 1].getAsJsonArray("decorates").add(d);
				}
			}
			JsonArray all = new JsonArray();
			for (JsonObject g : groups) {
				all.add(g);
			}
			return Reply.ok(all);
		});
		// the post props (DaoJu, a catalogue: input) with the reader's holding (daojuStudent), or with
		// postId the props the post got; a reward (Award) to a post (/), small class (/XiaoBan) or column (/ZhuanKan) is paid in its
		// type (prize: candies, money: yuan) and goes to the author: the candy or money, or the props
		// (daojuId, daojuAmount), which the author can later exchange for 80% of their price
		s.route("GET", "/v3/topic/posts/daojus", true, req -> {
			JsonArray out = new JsonArray();
			for (JsonObject d : s.table(POST_DAOJUS).all()) {
				JsonObject o = d.deepCopy();
				JsonObject held = new JsonObject();
				int amount = req.param("postId") == null ? held(s, req.userId(), str(d, "id")).get("amount").getAsInt() : 0;
				for (JsonObject a : s.table(POST_AWARDS).all()) {
					amount += str(d, "id").equals(str(a, "daojuId")) && String.valueOf(str(a, "postId")).equals(req.param("postId")) ? a.get("daojuAmount").getAsInt() : 0;
				}
				held.addProperty("amount", amount);
				o.add("daojuStudent", held);
				out.add(o);
			}
			return Reply.ok(out);
		});
		for (String kind : new String[] { "", "/XiaoBan", "/ZhuanKan" }) {
			s.route("POST", "/v3/studymate/post-awards" + kind, true, req -> {
				JsonObject award = req.json().getAsJsonObject().deepCopy();
				String[] tables = { TopicRoutes.POSTS, TopicRoutes.SMALL_CLASSES, TopicRoutes.ZHUANKANS };
				JsonObject post = s.table(tables[award.has("postType") ? award.get("postType").getAsInt() : 0]).find("id", str(award, "postId"));
				if (post == null) {
					return Reply.status(404);
				}
				boolean money = "money".equals(str(award, "type"));
				String field = money ? "fen" : "prize";
				long amount = Math.round(award.get("amount").getAsDouble() * (money ? 100 : 1));
				int author = post.getAsJsonObject("student").get("userId").getAsInt();
				JsonObject w = wallet(s, req.userId());
				synchronized (w) {
					if (!take(w, field, amount)) {
						return Reply.status(TOO_LITTLE);
					}
				}
				JsonObject daoju = s.table(POST_DAOJUS).find("id", str(award, "daojuId"));
				if (daoju != null) {
					JsonObject held = held(s, author, str(daoju, "id"));
					synchronized (held) {
						held.addProperty("amount", held.get("amount").getAsInt() + award.get("daojuAmount").getAsInt());
					}
					JsonObject got = new JsonObject();
					got.addProperty("studentId", author);
					got.add("daojuAmount", award.get("daojuAmount"));
					got.add("daojuName", daoju.get("name"));
					got.addProperty("desc", student(s, req.userId()).get("userName").getAsString() + "打赏");
					got.addProperty("timestamp", System.currentTimeMillis());
					s.table(POST_DAOJU_RECORDS).put(s.table(POST_DAOJU_RECORDS).nextId(), got);
				} else {
					JsonObject to = wallet(s, author);
					synchronized (to) {
						to.addProperty(field, to.get(field).getAsLong() + amount);
					}
				}
				if (!money) {
					addPrize(s, req.userId(), -amount, "award", str(post, "title"));
					if (daoju == null) {
						addPrize(s, author, amount, "award", str(post, "title"));
					}
				}
				award.add("student", student(s, req.userId()));
				award.addProperty("timestamp", System.currentTimeMillis());
				s.table(POST_AWARDS).put(s.table(POST_AWARDS).nextId(), award);
				return Reply.ok(award);
			});
		}
		// TopicRequestUtil.getPostAwardRankingList: the rewarders of a post (AwardsRanking), most
		// first, in type 1 candies or 2 money (in fen)
		s.route("GET", "/v3/topic/posts/award-ranks", true, req -> {
			boolean money = req.intParam("type", 1) == 2;
			java.util.Map<Integer, JsonObject> ranks = new java.util.LinkedHashMap<Integer, JsonObject>();
			for (JsonObject a : s.table(POST_AWARDS).all()) {
				if (!String.valueOf(req.param("postId")).equals(str(a, "postId")) || money != "money".equals(str(a, "type"))) {
					continue;
				}
				JsonObject who = a.getAsJsonObject("student");
				JsonObject r = ranks.computeIfAbsent(who.get("userId").getAsInt(), id -> new JsonObject());
				r.addProperty("postId", str(a, "postId"));
				r.addProperty("studentId", who.get("userId").getAsInt());
				r.add("studentName", who.get("userName"));
				r.add("studentHeadImg", who.get("avatar"));
				r.addProperty("type", money ? 2 : 1);
				r.addProperty("amount", (r.has("amount") ? r.get("amount").getAsLong() : 0) + Math.round(a.get("amount").getAsDouble() * (money ? 100 : 1)));
			}
			java.util.List<JsonObject> out = new java.util.ArrayList<JsonObject>(ranks.values());
			out.sort((a, b) -> Long.compare(b.get("amount").getAsLong(), a.get("amount").getAsLong()));
			return Reply.ok(out);
		});
		// WalletRequestUtil.getDaojuyRecorders: the props the user got, newest first
		s.route("GET", "/v3/studymate/post-daoju-recorders", true, req -> Reply.ok(mine(s, POST_DAOJU_RECORDS, req)));
		// WalletRequestUtil.rechargeDaoju {daojuId, amount}: held props exchanged for 80% of their price
		// (type 1 candies, 2 fen); getDaojuRechargeRecorders lists the exchanges, newest first
		s.route("POST", "/v3/studymate/post-daoju-orders", true, req -> {
			JsonObject body = req.json().getAsJsonObject();
			JsonObject daoju = s.table(POST_DAOJUS).find("id", str(body, "daojuId"));
			int amount = body.get("amount").getAsInt();
			if (daoju == null) {
				return Reply.status(404);
			}
			JsonObject held = held(s, req.userId(), str(daoju, "id"));
			long reward = Math.round(amount * daoju.get("price").getAsLong() * 0.8);
			boolean candy = daoju.get("type").getAsInt() == 1;
			synchronized (held) {
				if (amount <= 0 || held.get("amount").getAsInt() < amount) {
					return Reply.status(409);
				}
				held.addProperty("amount", held.get("amount").getAsInt() - amount);
			}
			JsonObject w = wallet(s, req.userId());
			synchronized (w) {
				w.addProperty(candy ? "prize" : "fen", w.get(candy ? "prize" : "fen").getAsLong() + reward);
			}
			if (candy) {
				addPrize(s, req.userId(), reward, "daoju", str(daoju, "name"));
			}
			JsonObject order = new JsonObject();
			order.addProperty("studentId", req.userId());
			order.addProperty("amount", String.valueOf(amount));
			order.addProperty("desc", str(daoju, "name"));
			order.addProperty("reward", candy ? String.valueOf(reward) : String.valueOf(reward / 100.0));
			order.add("type", daoju.get("type"));
			order.addProperty("timestamp", System.currentTimeMillis());
			s.table(POST_DAOJU_ORDERS).put(s.table(POST_DAOJU_ORDERS).nextId(), order);
			return Reply.ok(order);
		});
		s.route("GET", "/v3/studymate/post-daoju-orders", true, req -> Reply.ok(mine(s, POST_DAOJU_ORDERS, req)));
		// TopicRequestUtil.unLockDecorate: {decorateId} -> DecorationRelationShip
		s.route("POST", "/v3/topic/decorate-students", true, req -> {
			String decorateId = str(req.json().getAsJsonObject(), "decorateId");
			return buy(s, req, "decoration", decorateId, "prize", thing -> {
				JsonObject ship = new JsonObject();
				ship.addProperty("decorateId", decorateId);
				ship.addProperty("studentId", req.userId());
				return ship;
			});
		});
		// StudyRequestUtil.activateGameByMondy / activateGameByCandy: {gameId} -> GameStudent
		s.route("POST", "/v3/studymate/game-students/money", true, req -> activateGame(s, req, "fen"));
		s.route("POST", "/v3/studymate/game-students/prize", true, req -> activateGame(s, req, "prize"));
		// StudyRequestUtil.getChihuoRank (gameId, tag mates): the game's players among the user and the user's
		// mates (GameStudent); getBaikeRank (gameId, page from 0): all its players, best score first, with
		// their place (BangPaiRelationShip)
		s.route("GET", "/v3/studymate/game-students", true, req -> {
			boolean mates = "mates".equals(req.param("tag"));
			java.util.List<Integer> mine = StudyRoutes.matesAndMe(s, req.userId());
			java.util.List<JsonObject> players = new java.util.ArrayList<JsonObject>();
			for (JsonObject p : s.table(GAME_STUDENTS).all()) {
				if (str(p.getAsJsonObject("game"), "id").equals(req.param("gameId"))
						&& (!mates || mine.contains(p.getAsJsonObject("student").get("userId").getAsInt()))) {
					players.add(p.deepCopy());
				}
			}
			if (mates) {
				return Reply.ok(players);
			}
			players.sort((a, b) -> Integer.compare(b.get("value").getAsInt(), a.get("value").getAsInt()));
			for (int i = 0; i < players.size(); i++) {
				players.get(i).addProperty("position", i + 1);
			}
			int from = Math.min(players.size(), req.intParam("page", 0) * PAGE_SIZE);
			return Reply.ok(players.subList(from, Math.min(players.size(), from + PAGE_SIZE)));
		});
		// StudyRequestUtil.getVirtualToolById: VirtualTool {name, money (fen), prize}
		s.route("GET", "/v3/studymate/daojus/{id}", true, req -> {
			JsonObject thing = s.table(FOR_SALE).find("id", req.path("id"));
			return thing == null || !"daoju".equals(str(thing, "kind")) ? Reply.status(404) : Reply.ok(thing);
		});
		// StudyRequestUtil.buyVirtualTool: {daojuId, type prize|money, amount, gameOrderId, callbackUrl}
		// -> VirtualToolOrder; a tool can be bought again and again
		s.route("POST", "/v3/studymate/daoju-orders", true, req -> {
			JsonObject body = req.json().getAsJsonObject();
			String field = "money".equals(str(body, "type")) ? "fen" : "prize";
			return buy(s, req, "daoju", str(body, "daojuId"), field, thing -> {
				Table orders = s.table("daojuOrders");
				int id = orders.nextId();
				JsonObject order = new JsonObject();
				order.addProperty("id", String.valueOf(id));
				order.addProperty("gameOrderId", str(body, "gameOrderId"));
				order.addProperty("daojuId", str(body, "daojuId"));
				order.addProperty("userId", req.userId());
				orders.put(id, order);
				return order;
			});
		});
	}

	/** The post props: the catalogue (DaoJu rows: id, name, price, type 1 candy | 2 fen, img), holdings, records, exchanges, rewards. */
	static final String POST_DAOJUS = "postDaojus";
	static final String POST_DAOJU_HELD = "postDaojuHeld";
	static final String POST_DAOJU_RECORDS = "postDaojuRecords";
	static final String POST_DAOJU_ORDERS = "postDaojuOrders";
	static final String POST_AWARDS = "postAwards";

	/** Input for a test or the start: a post prop of the catalogue, at price candies (type 1) or fen (type 2). Returns its id. */
	public static String addPostDaoju(StubServer s, String name, int price, int type) {
		Table t = s.table(POST_DAOJUS);
		int id = t.nextId();
		JsonObject d = new JsonObject();
		d.addProperty("id", "daoju" + id);
		d.addProperty("name", name);
		d.addProperty("price", price);
		d.addProperty("type", type);
		t.put(id, d);
		return "daoju" + id;
	}

	/** The user's holding of a post prop, made empty the first time. */
	private static JsonObject held(StubServer s, int userId, String daojuId) {
		Table t = s.table(POST_DAOJU_HELD);
		synchronized (t) {
			for (JsonObject h : t.all()) {
				if (h.get("studentId").getAsInt() == userId && daojuId.equals(str(h, "daojuId"))) {
					return h;
				}
			}
			JsonObject h = new JsonObject();
			h.addProperty("studentId", userId);
			h.addProperty("daojuId", daojuId);
			h.addProperty("amount", 0);
			t.put(t.nextId(), h);
			return h;
		}
	}

	/** The asking user's rows of the table, newest first, one page (pages from 0). */
	private static java.util.List<JsonObject> mine(StubServer s, String table, Request req) {
		java.util.List<JsonObject> out = new java.util.ArrayList<JsonObject>();
		for (JsonObject r : s.table(table).all()) {
			if (r.get("studentId").getAsInt() == req.userId()) {
				out.add(0, r);
			}
		}
		int from = Math.min(out.size(), req.intParam("page", 0) * PAGE_SIZE);
		return out.subList(from, Math.min(out.size(), from + PAGE_SIZE));
	}

	private static Reply activateGame(StubServer s, Request req, String field) {
		String gameId = str(req.json().getAsJsonObject(), "gameId");
		return buy(s, req, "game", gameId, field, thing -> {
			JsonObject game = new JsonObject();
			game.addProperty("id", gameId);
			game.addProperty("name", str(thing, "name"));
			JsonObject player = new JsonObject();
			player.addProperty("id", gameId + "-" + req.userId());
			player.add("game", game);
			player.add("student", student(s, req.userId()));
			player.addProperty("value", 0);
			player.addProperty("timestamp", System.currentTimeMillis());
			s.table(GAME_STUDENTS).put(s.table(GAME_STUDENTS).nextId(), player);
			JsonObject hall = s.table(StudyRoutes.HALLS).find("id", gameId);
			if (hall != null) {
				StudyRoutes.countPlayer(hall);
			}
			return player;
		});
	}

	/**
	 * The user buys the thing of the kind: paid in field ("fen" or "prize"; null: fen when it has a
	 * money price, else candy), 403 when the wallet holds too little, 409 when bought already (but for
	 * tools). made gives the answer.
	 */
	private static Reply buy(StubServer s, Request req, String kind, String id, String field,
			java.util.function.Function<JsonObject, JsonObject> made) {
		JsonObject thing = s.table(FOR_SALE).find("id", id);
		if (thing == null || !kind.equals(str(thing, "kind"))) {
			return Reply.status(404);
		}
		String key = kind + "/" + id + "/" + req.userId();
		Table bought = s.table(BOUGHT);
		JsonObject w = wallet(s, req.userId());
		synchronized (w) {
			if (!"daoju".equals(kind) && bought.find("key", key) != null) {
				return Reply.status(409);
			}
			if (field == null) {
				field = thing.get("money").getAsLong() > 0 ? "fen" : "prize";
			}
			long price = thing.get("fen".equals(field) ? "money" : "prize").getAsLong();
			if (!take(w, field, price)) {
				return Reply.error(TOO_LITTLE, tooLittle(field));
			}
			JsonObject row = new JsonObject();
			row.addProperty("key", key);
			bought.put(bought.nextId(), row);
			if ("prize".equals(field)) {
				addPrize(s, req.userId(), -price, kind, str(thing, "name"));
			} else {
				addMoney(s, req.userId(), -price, str(thing, "name"));
			}
		}
		return Reply.ok(made.apply(thing));
	}

	/**
	 * Pays the fee of a small class or column (feeType 2 money in fen, else candy) from the payer to
	 * its maker, with a candy record for each; the refusal when the payer holds too little, else null.
	 */
	static Reply payFee(StubServer s, JsonObject row, int payer, int maker, String type, String title) {
		String field = row.has("feeType") && row.get("feeType").getAsInt() == 2 ? "fen" : "prize";
		long fee = row.has("fee") ? row.get("fee").getAsLong() : 0;
		JsonObject w = wallet(s, payer);
		synchronized (w) {
			if (!take(w, field, fee)) {
				return Reply.error(TOO_LITTLE, tooLittle(field));
			}
		}
		JsonObject to = wallet(s, maker);
		synchronized (to) {
			to.addProperty(field, to.get(field).getAsLong() + fee);
		}
		if ("prize".equals(field) && fee > 0) {
			addPrize(s, payer, -fee, type, title);
			addPrize(s, maker, fee, type, title);
		}
		return null;
	}

	/** Takes amount from the wallet's field; false (nothing taken) when it holds too little. */
	private static boolean take(JsonObject w, String field, long amount) {
		long have = w.get(field).getAsLong();
		if (have < amount) {
			return false;
		}
		w.addProperty(field, have - amount);
		return true;
	}

	/** A candy record (Prize) of the user. */
	private static void addPrize(StubServer s, int userId, long amount, String type, String description) {
		Table prizes = s.table(PRIZES);
		int id = prizes.nextId();
		JsonObject p = new JsonObject();
		p.addProperty("id", String.valueOf(id));
		p.addProperty("studentId", userId);
		p.addProperty("amount", amount);
		p.addProperty("type", type);
		p.addProperty("description", description);
		p.addProperty("timestamp", System.currentTimeMillis());
		prizes.put(id, p);
	}

	/** A money record (MoneyRecorders) of the user: fen that came in (+) or went out (-), shown in yuan. */
	static void addMoney(StubServer s, int userId, long fen, String description) {
		Table records = s.table(MONEY_RECORDS);
		JsonObject r = new JsonObject();
		r.addProperty("studentId", userId);
		r.addProperty("amount", String.format("%+.2f", fen / 100.0));
		r.addProperty("description", description);
		r.addProperty("timestamp", System.currentTimeMillis());
		records.put(records.nextId(), r);
	}

	/** The page (param page, 10 a page) of the student's rows (param studentId, else the user), newest first. */
	private static java.util.List<JsonObject> newestFirst(Table table, Request req) {
		String student = req.param("studentId") == null ? String.valueOf(req.userId()) : req.param("studentId");
		java.util.List<JsonObject> mine = new java.util.ArrayList<JsonObject>();
		for (JsonObject r : table.all()) {
			if (str(r, "studentId").equals(student)) {
				mine.add(0, r);
			}
		}
		int from = Math.min(mine.size(), req.intParam("page", 0) * PAGE_SIZE);
		return mine.subList(from, Math.min(mine.size(), from + PAGE_SIZE));
	}

	/** What a refusal for too little money (fen) or candy (prize) says. */
	private static String tooLittle(String field) {
		return "fen".equals(field) ? "零钱不足" : "糖果不足";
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

	/** The merchant's key the Alipay order strings are signed with (RSA, made at the first signing). */
	private static java.security.KeyPair merchantKey;

	/** content signed SHA1withRSA with the merchant's key, in Base64, URL-encoded as Alipay takes it. */
	private static synchronized String sign(String content) throws Exception {
		// Unlike a merchant key registered with Alipay, this key is new in each process, so only
		// the signed string's form matches what Alipay takes.
		if (merchantKey == null) {
			java.security.KeyPairGenerator keys = java.security.KeyPairGenerator.getInstance("RSA");
			keys.initialize(1024);
			merchantKey = keys.generateKeyPair();
		}
		java.security.Signature signature = java.security.Signature.getInstance("SHA1withRSA");
		signature.initSign(merchantKey.getPrivate());
		signature.update(content.getBytes("UTF-8"));
		return java.net.URLEncoder.encode(java.util.Base64.getEncoder().encodeToString(signature.sign()), "UTF-8");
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

	/** The envelope as the asking user sees it: their own take; the answer only for the sender or once taken. */
	private static JsonObject view(JsonObject lucky, int userId) {
		JsonObject v = lucky.deepCopy();
		v.remove("left");
		JsonObject mine = takeOf(lucky, userId);
		if (mine != null) {
			v.add("myOrder", mine);
		} else if (lucky.getAsJsonObject("student").get("userId").getAsInt() != userId) {
			v.remove("answer");
		}
		return v;
	}

	private static String str(JsonObject o, String name) {
		JsonElement e = o.get(name);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}
}
