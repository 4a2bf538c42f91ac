/*
 * Stand-in server routes for the game hall and study products (StudyAction): gangs and their members,
 * the gang ranking, sticker packs, commodities and commodity orders; the games of the game hall, a
 * user's unlocked games (student products) and their rankings; arenas; battles between mates; gang
 * PK rounds, year monsters and applications to join a gang. Gangs, games, arenas, battle
 * invitations, year monsters, sticker packs and commodities are what a test or the start puts in the
 * "bangs", "halls", "leitais", "battle-invitations", "bang-bosses", "face-packs" and "commodities"
 * tables; what the app sends (joining, unlocking, answering, PK clicks, buying) is kept. Candy and
 * money come from the user's wallet (CardWalletRoutes: candy "prize", money "fen"); an order it
 * can't pay is refused with 403, as the purchase screens expect; an unlock it can't pay is refused
 * with a message, which the game screen shows. Also a pupil's homework for the study report (the
 * "todos" rows, input).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;
import stubserver.StubServer.Table;

final class StudyRoutes implements StubServer.Module {
	static final String BANGS = "bangs";
	/** Membership rows by userId. */
	static final String BANG_STUDENTS = "bang-students";
	static final String FACE_PACKS = "face-packs";
	static final String COMMODITIES = "commodities";
	static final String COMMODITY_ORDERS = "commodity-orders";
	/** A channel's sub-channels: CommoditySecondBean rows {"id","name","tags"} with the "channelType" they belong to. */
	static final String COMMODITY_SUB_CHANNELS = "commodity-sub-channels";
	/** A pupil's delivery address (CommodityAddress), by userId. */
	static final String STUDENT_ADDRESSES = "student-addresses";
	static final String HALLS = "halls";
	/** A user's score of a game, keyed "userId/productId". */
	static final String STUDENT_PRODUCTS = "student-products";
	private static final int PAGE_SIZE = 10;
	/** Arenas {"id","banner","productId"}, one a day, the last one today's (input of a test or the start). */
	static final String LEITAIS = "leitais";
	/** Arena scores {"leitaiId","userId","value"}. */
	static final String LEITAI_STUDENTS = "leitai-students";
	static final String BATTLE_INVITES = "battle-invitations";
	/** Applications to join a gang (bang-invitations). */
	static final String BANG_APPLIES = "bang-applies";
	static final String BATTLES = "battles";
	/** Likes of a student's battles: {"id","bsId","userId"}. */
	static final String BATTLE_LIKES = "battle-student-likes";
	/** Gang PK reports (bang-rounds) by id. */
	static final String BANG_ROUNDS = "bang-rounds";
	/** Past seasons' gang rankings (HistoryMatch {"name","bangs"}): input of a test or the start. */
	static final String BANG_RANKS = "bang-ranks";
	/** Parents' crowdfundings of games (Crowdfunding rows). */
	static final String CROWDFUNDINGS = "crowdfoundings";
	/** A member's boxing tries a day (the gang task's four attacks). */
	static final int PK_TIMES = 4;
	/** Candy that creates a gang (AddNewBangPaiActivity asks for it), the top level, a member's experience a level,
	 * the fight value a day's second gang task needs, and how long a wall stands. */
	static final int CREATE_PRIZE = 1500;
	static final int MAX_LEVEL = 4;
	static final int EXP_PER_LEVEL = 100;
	static final int TASK_VALUE = 15000;
	static final int WALL_MILLS = 2 * 3600 * 1000;
	/** The gang value one click of a PK takes from the beaten gang (the report's "loses"). */
	private static final int LOSE_PER_CLICK = 1;
	private static final int MAX_CLICKS = 200;
	/** A gang's year monster: {"bangId","blood","maxBlood"} (input of a test or the start). */
	static final String BANG_BOSSES = "bang-bosses";
	/** A member's year-monster attacks, damage and opened box, keyed userId. */
	static final String BOSS_FIGHTERS = "boss-fighters";
	/** A pupil's homework with the pupil's answer and the teacher's feedback (HomeWorkStudent rows with "studentId"): input, as no screen of this version answers one. */
	static final String TODOS = "todos";
	/** Year-monster attacks a day. */
	static final int BOSS_TIMES = 3;

	@Override
	public void register(final StubServer s) {
		// StudyRequestUtil.getPangPaiRecomm / getPangPaiByIdOrName / getGangRankList / getBangPaiRankList: List<BangPai>;
		// getMyGang (version, no page): MyGang
		s.route("GET", "/v3/studymate/bangs", true, req -> {
			// getGangRandomPk (tag random) / getRivalBangPaiCairo (bangId): [the user's gang, the rival]
			if ("random".equals(req.param("tag")) || req.param("bangId") != null) {
				JsonObject ship = s.table(BANG_STUDENTS).get(req.userId());
				JsonObject mine = ship == null ? null : s.table(BANGS).find("id", str(ship, "bangId"));
				if (mine == null) {
					return Reply.status(404);
				}
				JsonObject rival = req.param("bangId") != null ? s.table(BANGS).find("id", req.param("bangId")) : null;
				if (rival == null) {
					List<JsonObject> others = new ArrayList<JsonObject>();
					for (JsonObject b : s.table(BANGS).all()) {
						if (b != mine) {
							others.add(b);
						}
					}
					if (others.isEmpty()) {
						return Reply.ok(new JsonArray());
					}
					rival = others.get(new java.util.Random().nextInt(others.size()));
				}
				JsonArray pair = new JsonArray();
				JsonObject me = mine.deepCopy();
				me.add("bangStudent", ship.deepCopy());
				pair.add(me);
				pair.add(rival.deepCopy());
				return Reply.ok(pair);
			}
			if (req.param("version") != null && req.param("page") == null) {
				JsonObject ship = s.table(BANG_STUDENTS).get(req.userId());
				return ship == null ? Reply.status(404) : Reply.ok(myGang(s, ship));
			}
			List<JsonObject> bangs = s.table(BANGS).all();
			List<JsonObject> found = new ArrayList<JsonObject>();
			String key = req.param("nameOrId");
			for (JsonObject b : bangs) {
				if (key == null || key.equals(b.get("id").getAsString()) || str(b, "name").contains(key)) {
					found.add(b);
				}
			}
			if (req.param("version") != null) {
				found.sort((a, b) -> Integer.compare(intOf(b, "value"), intOf(a, "value")));
				for (int i = 0; i < found.size(); i++) {
					found.get(i).addProperty("position", i + 1);
				}
			}
			return Reply.ok(page(found, req.intParam("page", 0)));
		});
		// StudyRequestUtil.joinBangPai: {"bang":{"id"}} -> BangPaiRelationShip; a full gang refuses with a message
		s.route("POST", "/v3/studymate/bang-students", true, req -> {
			JsonElement body = req.json();
			String bangId = body.isJsonObject() && body.getAsJsonObject().has("bang")
					? body.getAsJsonObject().getAsJsonObject("bang").get("id").getAsString() : "";
			JsonObject bang = s.table(BANGS).find("id", bangId);
			if (bang == null) {
				return Reply.status(404);
			}
			if (s.table(BANG_STUDENTS).get(req.userId()) != null) {
				return Reply.error(1, "你已经加入帮派了");
			}
			Reply joined = join(s, req.userId(), bang);
			return joined.status == 403 ? Reply.error(1, "帮派人数已满") : joined;
		});
		// StudyRequestUtil.createJoinBangApply: {"bang":{"id"}}, an application to a gang that
		// checks who joins (isVerify), kept for its creator as a BangPaiInvite
		s.route("POST", "/v3/studymate/bang-invitations", true, req -> {
			JsonObject body = req.json().isJsonObject() ? req.json().getAsJsonObject() : new JsonObject();
			JsonObject bang = s.table(BANGS).find("id", idOf(body, "bang"));
			if (bang == null) {
				return Reply.status(404);
			}
			Table applies = s.table(BANG_APPLIES);
			synchronized (applies) {
				if (s.table(BANG_STUDENTS).get(req.userId()) != null) {
					return Reply.error(1, "你已经加入帮派了");
				}
				for (JsonObject a : applies.all()) {
					if (userOf(a, "sender") == req.userId() && idOf(a, "bang").equals(str(bang, "id")) && "unknown".equals(str(a, "accepted"))) {
						return Reply.error(1, "已经申请过了");
					}
				}
				int id = applies.nextId();
				JsonObject apply = new JsonObject();
				apply.addProperty("id", String.valueOf(id));
				apply.add("sender", s.table(UserRoutes.USERS).get(req.userId()).deepCopy());
				apply.add("bang", bang.deepCopy());
				apply.addProperty("accepted", "unknown");
				apply.addProperty("read", 0);
				applies.put(id, apply);
				return Reply.ok(apply);
			}
		});
		// StudyRequestUtil.getBangPaiInvite: the applications to the gang the user created, newest first
		s.route("GET", "/v3/studymate/bang-invitations", true, req -> {
			List<JsonObject> mine = new ArrayList<JsonObject>();
			for (JsonObject a : s.table(BANG_APPLIES).all()) {
				if (createsBang(s, req.userId(), idOf(a, "bang"))) {
					mine.add(0, a);
				}
			}
			return Reply.ok(page(mine, req.intParam("page", 0)));
		});
		// StudyRequestUtil.setAllApplyRead (tag received): {"read":1}
		s.route("PUT", "/v3/studymate/bang-invitations", true, req -> {
			for (JsonObject a : s.table(BANG_APPLIES).all()) {
				if (createsBang(s, req.userId(), idOf(a, "bang"))) {
					a.addProperty("read", 1);
				}
			}
			return Reply.ok(null);
		});
		// StudyRequestUtil.operateBangPaiApply: {"accepted":"agree"|"refuse"} by the gang's creator;
		// agreed, the applicant joins the gang
		s.route("PUT", "/v3/studymate/bang-invitations/{id}", true, req -> {
			JsonObject body = req.json().isJsonObject() ? req.json().getAsJsonObject() : new JsonObject();
			JsonObject apply = s.table(BANG_APPLIES).find("id", req.path("id"));
			if (apply == null || !createsBang(s, req.userId(), idOf(apply, "bang"))) {
				return Reply.status(404);
			}
			synchronized (apply) {
				if (!"unknown".equals(str(apply, "accepted"))) {
					return Reply.error(1, "已经处理过了");
				}
				if ("agree".equals(str(body, "accepted"))) {
					Reply joined = join(s, userOf(apply, "sender"), s.table(BANGS).find("id", idOf(apply, "bang")));
					if (joined.status != 200) {
						return Reply.error(1, "对方已经不能加入了");
					}
					apply.addProperty("accepted", "agree");
					return joined;
				}
				apply.addProperty("accepted", "refuse");
				return Reply.ok(null);
			}
		});
		// StudyRequestUtil.getStudyProductsHotList: "hot" gives every game, most played first, "newest"
		// the newest first, "baike" the games of that type, another tag the games of that category
		// ("tag"); no tag gives the games the user has (a student product, or a game student when bought
		// through game-students); each with the user's own
		s.route("GET", "/v3/studymate/halls", true, req -> {
			String tag = req.param("tag");
			List<JsonObject> games = new ArrayList<JsonObject>();
			for (JsonObject g : s.table(HALLS).all()) {
				JsonObject sp = studentProduct(s, req.userId(), str(g, "id"));
				JsonObject game = withGameStudent(s, req.userId(), withStudentProduct(g, sp));
				boolean listed = tag == null ? sp != null || game.has("gameStudent")
						: "hot".equals(tag) || "newest".equals(tag) || ("baike".equals(tag) ? "baike".equals(str(g, "type")) : tag.equals(str(g, "tag")));
				if (listed) {
					games.add(withGang(s, req.userId(), game));
				}
			}
			if ("hot".equals(tag)) {
				games.sort((a, b) -> Integer.compare(intOf(b, "playerCount"), intOf(a, "playerCount")));
			} else if ("newest".equals(tag)) {
				java.util.Collections.reverse(games);
			}
			return Reply.ok(page(games, req.intParam("page", 0)));
		});
		// StudyRequestUtil.getStudyProductById (with=studentProduct): the game with the user's own
		s.route("GET", "/v3/studymate/products/{productId}", true, req -> {
			JsonObject g = s.table(HALLS).find("id", req.path("productId"));
			return g == null ? Reply.status(404) : Reply.ok(withGang(s, req.userId(), withGameStudent(s, req.userId(), withStudentProduct(g, studentProduct(s, req.userId(), req.path("productId"))))));
		});
		// StudyRequestUtil.updateProductActivateStatusByMoney ("use" money) / ByCandy ("use" prize) /
		// ByShip ("use" friendship-value): {"productId"} -> StudentProduct; money pays the game's
		// price, candy its friendshipValue, as the unlock buttons show them
		s.route("POST", "/v3/studymate/student-products", true, req -> {
			JsonObject body = req.json().isJsonObject() ? req.json().getAsJsonObject() : new JsonObject();
			JsonObject game = s.table(HALLS).find("id", str(body, "productId"));
			if (game == null) {
				return Reply.status(404);
			}
			JsonObject wallet = CardWalletRoutes.wallet(s, req.userId());
			synchronized (wallet) {
				JsonObject sp = studentProduct(s, req.userId(), str(game, "id"));
				if (sp != null) {
					return Reply.ok(sp);
				}
				boolean money = "money".equals(req.param("use"));
				if (money || "prize".equals(req.param("use"))) {
					long fen = money && game.has("price") ? Math.round(game.get("price").getAsDouble() * 100) : 0;
					String field = money ? "fen" : "prize";
					long price = money ? fen : intOf(game, "friendshipValue");
					if (wallet.get(field).getAsLong() < price) {
						return Reply.error(1, money ? "零钱不足" : "糖果不足");
					}
					wallet.addProperty(field, wallet.get(field).getAsLong() - price);
					if (fen > 0) {
						CardWalletRoutes.addMoney(s, req.userId(), -fen, str(game, "name"));
					}
				} else {
					// unlocked by friendship: a mate of at least the game's friendship value
					int best = 0;
					for (JsonObject mate : s.table(RelationRoutes.MATES).all()) {
						if (intOf(mate, "studentId") == req.userId()) {
							best = Math.max(best, intOf(mate, "value"));
						}
					}
					if (best < intOf(game, "friendshipValue")) {
						return Reply.error(1, "友情值不够");
					}
				}
				return Reply.ok(addStudentProduct(s, req.userId(), game));
			}
		});
		// StudyRequestUtil.getMyMatesGameWeekRank (tag mates) / getMyMatesGameHisRank (mates-history):
		// the student products of the game of the user and the user's mates, best first (this week's
		// "value" / the best ever "historyRecord")
		s.route("GET", "/v3/studymate/student-products", true, req -> {
			String field = "mates-history".equals(req.param("tag")) ? "historyRecord" : "value";
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (int userId : matesAndMe(s, req.userId())) {
				JsonObject sp = studentProduct(s, userId, req.param("productId"));
				if (sp != null) {
					JsonObject row = sp.deepCopy();
					row.add("studentInfo", s.table(UserRoutes.USERS).get(userId));
					rows.add(row);
				}
			}
			rows.sort((a, b) -> Integer.compare(intOf(b, field), intOf(a, field)));
			return Reply.ok(rows);
		});
		// StudyRequestUtil.getWorldGameRank / getWorldGameHisRank (tag history): pairs of mates who both
		// play the game, by the sum of their scores
		s.route("GET", "/v3/studymate/product-pairs", true, req -> {
			String field = "history".equals(req.param("tag")) ? "historyRecord" : "value";
			String game = req.param("productId");
			List<JsonObject> pairs = new ArrayList<JsonObject>();
			for (JsonObject mate : s.table(RelationRoutes.MATES).all()) {
				int a = intOf(mate, "studentId");
				int b = intOf(mate, "mateId");
				JsonObject spa = studentProduct(s, a, game);
				JsonObject spb = studentProduct(s, b, game);
				if (a < b && spa != null && spb != null) {
					JsonObject pair = new JsonObject();
					JsonArray infos = new JsonArray();
					infos.add(s.table(UserRoutes.USERS).get(a));
					infos.add(s.table(UserRoutes.USERS).get(b));
					JsonArray values = new JsonArray();
					values.add(intOf(spa, field));
					values.add(intOf(spb, field));
					pair.add("infos", infos);
					pair.add("values", values);
					pair.addProperty("value", String.valueOf(intOf(spa, field) + intOf(spb, field)));
					pairs.add(pair);
				}
			}
			pairs.sort((x, y) -> Integer.compare(intOf(y, "value"), intOf(x, "value")));
			return Reply.ok(page(pairs, req.intParam("page", 0)));
		});
		// StudyRequestUtil.updateGameScore: {"value","md5"}; getGameRankPrize: {"got":1}; {id} is the
		// student product (or the game) of the user
		s.route("PUT", "/v3/studymate/student-products/{id}", true, req -> {
			JsonObject body = req.json().isJsonObject() ? req.json().getAsJsonObject() : new JsonObject();
			Table scores = s.table(STUDENT_PRODUCTS);
			synchronized (scores) {
				JsonObject score = scores.find("id", req.path("id"));
				if (score == null || intOf(score, "studentId") != req.userId()) {
					JsonObject game = s.table(HALLS).find("id", req.path("id"));
					if (game == null) {
						return Reply.status(404);
					}
					score = studentProduct(s, req.userId(), req.path("id"));
					if (score == null) {
						score = addStudentProduct(s, req.userId(), game);
					}
				}
				if (body.has("value")) {
					score.addProperty("value", Math.max(intOf(score, "value"), intOf(body, "value")));
					score.addProperty("historyRecord", Math.max(intOf(score, "historyRecord"), intOf(body, "value")));
				}
				if (body.has("got")) {
					if (intOf(score, "got") == 1 || intOf(score, "lastPosition") < 1 || intOf(score, "lastPosition") > 10) {
						return Reply.error(1, "没有可领的奖励");
					}
					score.addProperty("got", 1);
					JsonObject wallet = CardWalletRoutes.wallet(s, req.userId());
					synchronized (wallet) {
						wallet.addProperty("prize", wallet.get("prize").getAsLong() + intOf(score, "prize"));
					}
				}
				return Reply.ok(score);
			}
		});
		// StudyRequestUtil.getBangPaiWithStudentShip: the user's membership first, then the gang's other
		// members; getBangPaiHeroRank / getGangHeroRank (page): the members by their fight value
		s.route("GET", "/v3/studymate/bang-students", true, req -> {
			if (req.param("page") != null) {
				List<JsonObject> members = new ArrayList<JsonObject>();
				for (JsonObject ship : s.table(BANG_STUDENTS).all()) {
					if (str(ship, "bangId").equals(req.param("bangId"))) {
						JsonObject member = ship.deepCopy();
						member.add("student", s.table(UserRoutes.USERS).get(intOf(ship, "id")));
						members.add(member);
					}
				}
				members.sort((a, b) -> Integer.compare(intOf(b, "value"), intOf(a, "value")));
				for (int i = 0; i < members.size(); i++) {
					members.get(i).addProperty("position", i + 1);
				}
				return Reply.ok(page(members, req.intParam("page", 0)));
			}
			JsonArray out = new JsonArray();
			JsonObject mine = s.table(BANG_STUDENTS).get(req.userId());
			JsonObject bang = s.table(BANGS).find("id", String.valueOf(req.param("bangId")));
			if (mine != null && bang != null && str(mine, "bangId").equals(req.param("bangId"))) {
				out.add(withBang(mine, bang));
			}
			for (JsonObject ship : s.table(BANG_STUDENTS).all()) {
				if (ship != mine && bang != null && str(ship, "bangId").equals(req.param("bangId"))) {
					out.add(withBang(ship, bang));
				}
			}
			return Reply.ok(out);
		});
		// StudyRequestUtil.createBangReport / setBangPaiRounds (useRocket): {"bang":{"id"},"beatenBang":{"id"}}
		// -> BangPaiPkReport; boxing spends a try (or a pill), a rocket spends a rocket; a gang with
		// its wall up (status > 0) can only be hit by a rocket
		s.route("POST", "/v3/studymate/bang-rounds", true, req -> {
			JsonObject body = req.json().isJsonObject() ? req.json().getAsJsonObject() : new JsonObject();
			JsonObject ship = s.table(BANG_STUDENTS).get(req.userId());
			JsonObject bang = s.table(BANGS).find("id", idOf(body, "bang"));
			JsonObject beaten = s.table(BANGS).find("id", idOf(body, "beatenBang"));
			if (ship == null || bang == null || beaten == null || !str(ship, "bangId").equals(str(bang, "id")) || bang == beaten) {
				return Reply.error(1, "不能攻打这个帮派");
			}
			boolean rocket = intOf(body, "useRocket") == 1;
			synchronized (ship) {
				if (rocket) {
					if (intOf(ship, "itemRocket") <= 0) {
						return Reply.error(1, "没有火箭炮了");
					}
					ship.addProperty("itemRocket", intOf(ship, "itemRocket") - 1);
				} else if (intOf(beaten, "status") > 0) {
					return Reply.error(1, "对方开启了防御墙");
				} else if (intOf(ship, "leftTimes") > 0) {
					ship.addProperty("leftTimes", intOf(ship, "leftTimes") - 1);
				} else if (intOf(ship, "itemUseWan") > 0) {
					ship.addProperty("itemUseWan", intOf(ship, "itemUseWan") - 1);
				} else {
					return Reply.error(1, "今日的机会已用完");
				}
				add(ship, "todayTimes", 1);
			}
			JsonObject report = new JsonObject();
			report.add("bang", bang.deepCopy());
			report.add("beatenBang", beaten.deepCopy());
			report.add("student", s.table(UserRoutes.USERS).get(req.userId()));
			report.addProperty("useRocket", rocket ? 1 : 0);
			report.addProperty("studentId", req.userId());
			return Reply.ok(addRound(s, report));
		});
		// StudyRequestUtil.submitBangPkResult: {"clickCount","bangRoundId"} -> BangPaiPkResult, once a
		// report; the clicks take gang value from the beaten gang to the user's (at most what it has),
		// the user gets the clicks as experience and a tenth of the value as candy
		s.route("POST", "/v3/studymate/bang-results", true, req -> {
			JsonObject body = req.json().isJsonObject() ? req.json().getAsJsonObject() : new JsonObject();
			JsonObject report = s.table(BANG_ROUNDS).find("id", str(body, "bangRoundId"));
			if (report == null || intOf(report, "studentId") != req.userId()) {
				return Reply.status(404);
			}
			synchronized (s.table(BANGS)) {
				if (report.has("result")) {
					return Reply.error(1, "已经提交过了");
				}
				int clicks = Math.max(0, Math.min(intOf(body, "clickCount"), MAX_CLICKS));
				JsonObject boss = s.table(BANG_BOSSES).find("bangId", str(report, "bossOf"));
				if (boss != null) {
					// a year-monster round: the clicks take its blood
					JsonObject result = new JsonObject();
					int lost = Math.min(clicks * LOSE_PER_CLICK, intOf(boss, "blood"));
					boss.addProperty("blood", intOf(boss, "blood") - lost);
					JsonObject fighter = bossFighter(s, req.userId());
					fighter.addProperty("damage", intOf(fighter, "damage") + lost);
					result.addProperty("bossLost", -lost);
					result.addProperty("exp", clicks);
					report.add("result", result);
					return Reply.ok(result);
				}
				JsonObject bang = s.table(BANGS).find("id", idOf(report, "bang"));
				JsonObject beaten = s.table(BANGS).find("id", idOf(report, "beatenBang"));
				int lost = Math.min(clicks * LOSE_PER_CLICK, intOf(beaten, "value"));
				JsonObject result = new JsonObject();
				result.addProperty("oldBangValue", intOf(bang, "value"));
				result.addProperty("oldPosition", position(s, bang));
				beaten.addProperty("value", intOf(beaten, "value") - lost);
				bang.addProperty("value", intOf(bang, "value") + lost);
				result.addProperty("newBangValue", intOf(bang, "value"));
				result.addProperty("newPosition", position(s, bang));
				result.addProperty("exp", clicks);
				result.addProperty("grabbed", lost / 10);
				JsonObject ship = s.table(BANG_STUDENTS).get(req.userId());
				if (ship != null) {
					ship.addProperty("exp", intOf(ship, "exp") + clicks);
					add(ship, "todayValues", lost);
					add(ship, "gxValue", lost);
					add(ship, "value", lost);
				}
				JsonObject wallet = CardWalletRoutes.wallet(s, req.userId());
				synchronized (wallet) {
					wallet.addProperty("prize", wallet.get("prize").getAsLong() + lost / 10);
				}
				report.add("result", result);
				return Reply.ok(result);
			}
		});
		// StudyRequestUtil.getYearMonster: the gang's year monster with the user's attacks left and
		// whether the user has a box to open (the monster beaten, the user among its fighters)
		s.route("GET", "/v3/studymate/bang-bosses", true, req -> {
			JsonObject boss = s.table(BANG_BOSSES).find("bangId", req.param("bangId"));
			if (boss == null) {
				return Reply.status(404);
			}
			JsonObject fighter = bossFighter(s, req.userId());
			JsonObject out = boss.deepCopy();
			out.addProperty("id", req.param("bangId"));
			out.addProperty("leftTimes", BOSS_TIMES - intOf(fighter, "times"));
			out.addProperty("hasBox", intOf(boss, "blood") == 0 && intOf(fighter, "damage") > 0 && intOf(fighter, "opened") == 0 ? 1 : 0);
			return Reply.ok(out);
		});
		// StudyRequestUtil.createYearBossReport: {"bang":{"id"}} by a member -> a BangPaiPkReport
		s.route("POST", "/v3/studymate/bang-rounds/boss", true, req -> {
			JsonObject body = req.json().isJsonObject() ? req.json().getAsJsonObject() : new JsonObject();
			JsonObject ship = s.table(BANG_STUDENTS).get(req.userId());
			JsonObject boss = s.table(BANG_BOSSES).find("bangId", idOf(body, "bang"));
			if (ship == null || boss == null || !str(ship, "bangId").equals(idOf(body, "bang"))) {
				return Reply.status(404);
			}
			JsonObject fighter = bossFighter(s, req.userId());
			synchronized (fighter) {
				if (intOf(boss, "blood") == 0) {
					return Reply.error(1, "年兽已被击败");
				}
				if (intOf(fighter, "times") >= BOSS_TIMES) {
					return Reply.error(1, "今日的机会已用完");
				}
				fighter.addProperty("times", intOf(fighter, "times") + 1);
			}
			JsonObject report = new JsonObject();
			report.add("bang", s.table(BANGS).find("id", idOf(body, "bang")).deepCopy());
			report.add("student", s.table(UserRoutes.USERS).get(req.userId()));
			report.addProperty("bossOf", idOf(body, "bang"));
			report.addProperty("studentId", req.userId());
			return Reply.ok(addRound(s, report));
		});
		// StudyRequestUtil.getYearMonsterBox: {"bangId"} -> BangPaiAwards, once, for a fighter of the
		// beaten monster: a tenth of the user's damage in candy (at least one), a rocket and a pill
		s.route("POST", "/v3/studymate/bang-boss-prizes", true, req -> {
			JsonObject body = req.json().isJsonObject() ? req.json().getAsJsonObject() : new JsonObject();
			JsonObject boss = s.table(BANG_BOSSES).find("bangId", str(body, "bangId"));
			JsonObject fighter = bossFighter(s, req.userId());
			synchronized (fighter) {
				if (boss == null || intOf(boss, "blood") > 0 || intOf(fighter, "damage") == 0 || intOf(fighter, "opened") == 1) {
					return Reply.error(1, "没有可开的宝箱");
				}
				fighter.addProperty("opened", 1);
			}
			JsonObject awards = new JsonObject();
			awards.addProperty("prize", Math.max(1, intOf(fighter, "damage") / 10));
			awards.addProperty("rocket", 1);
			awards.addProperty("wan", 1);
			awards.addProperty("got", 1);
			JsonObject wallet = CardWalletRoutes.wallet(s, req.userId());
			synchronized (wallet) {
				wallet.addProperty("prize", wallet.get("prize").getAsLong() + intOf(awards, "prize"));
			}
			JsonObject ship = s.table(BANG_STUDENTS).get(req.userId());
			if (ship != null) {
				synchronized (ship) {
					ship.addProperty("itemRocket", intOf(ship, "itemRocket") + 1);
					ship.addProperty("itemUseWan", intOf(ship, "itemUseWan") + 1);
				}
			}
			return Reply.ok(awards);
		});
		// StudyRequestUtil.createBangPai: {"name","desc","headImg","isVerify"} -> the new gang (BangPai) at
		// level 0, its creator the first member; it costs CREATE_PRIZE candy
		s.route("POST", "/v3/studymate/bangs", true, req -> {
			JsonObject body = req.json().isJsonObject() ? req.json().getAsJsonObject() : new JsonObject();
			Table ships = s.table(BANG_STUDENTS);
			JsonObject wallet = CardWalletRoutes.wallet(s, req.userId());
			synchronized (ships) {
				if (ships.get(req.userId()) != null) {
					return Reply.error(1, "你已经加入帮派了");
				}
				synchronized (wallet) {
					if (wallet.get("prize").getAsLong() < CREATE_PRIZE) {
						return Reply.error(1, "糖果不足");
					}
					wallet.addProperty("prize", wallet.get("prize").getAsLong() - CREATE_PRIZE);
				}
				Table bangs = s.table(BANGS);
				int id = bangs.nextId() + 1000;
				JsonObject bang = new JsonObject();
				bang.addProperty("id", String.valueOf(id));
				for (String f : new String[] { "name", "desc", "headImg", "isVerify" }) {
					if (body.has(f)) {
						bang.add(f, body.get(f));
					}
				}
				bang.addProperty("level", 0);
				bang.addProperty("memberCount", 0);
				bang.addProperty("value", 0);
				bang.addProperty("maxCount", maxCount(0));
				bang.add("creator", s.table(UserRoutes.USERS).get(req.userId()).deepCopy());
				bangs.put(id, bang);
				join(s, req.userId(), bang);
				ships.get(req.userId()).addProperty("isCreator", 1);
				ships.get(req.userId()).addProperty("job", 4);
				return Reply.ok(bangHome(s, bang));
			}
		});
		// StudyRequestUtil.getBangPaiHome (Cairo): the gang with what its next level needs
		s.route("GET", "/v3/studymate/bangs/{id}", true, req -> {
			JsonObject bang = s.table(BANGS).find("id", req.path("id"));
			return bang == null ? Reply.status(404) : Reply.ok(bangHome(s, bang));
		});
		// StudyRequestUtil.setBangPaiLevel: the creator raises the gang a level once its fight value,
		// contribution and contributed candy reach the level's
		s.route("PUT", "/v3/studymate/bangs/{bangpai_id}/level", true, req -> {
			JsonObject bang = s.table(BANGS).find("id", req.path("bangpai_id"));
			if (bang == null || !createsBang(s, req.userId(), req.path("bangpai_id"))) {
				return Reply.error(1, "只有帮主可以升级帮派");
			}
			synchronized (bang) {
				int level = intOf(bang, "level");
				if (level >= MAX_LEVEL || intOf(bang, "value") < 1000 * level || intOf(bang, "gxz") < levelNeed(level, 100)
						|| intOf(bang, "gxPrize") < levelNeed(level, 500)) {
					return Reply.error(1, "帮派还没达到升级条件");
				}
				bang.addProperty("level", level + 1);
				bang.addProperty("maxCount", maxCount(level + 1));
				return Reply.ok(bangHome(s, bang));
			}
		});
		// StudyRequestUtil.bangUpgrade: {"bangId"} the creator pays the next level's candy for its
		// places -> the level after it (NextLevel)
		s.route("POST", "/v3/studymate/bang-levels", true, req -> {
			JsonObject body = req.json().isJsonObject() ? req.json().getAsJsonObject() : new JsonObject();
			JsonObject bang = s.table(BANGS).find("id", str(body, "bangId"));
			if (bang == null || !createsBang(s, req.userId(), str(body, "bangId"))) {
				return Reply.error(1, "只有帮主可以升级帮派");
			}
			JsonObject wallet = CardWalletRoutes.wallet(s, req.userId());
			synchronized (wallet) {
				JsonObject next = nextLevel(intOf(bang, "level"));
				if (intOf(next, "numbers") == 0) {
					return Reply.error(1, "帮派已是最高级");
				}
				if (wallet.get("prize").getAsLong() < intOf(next, "prize")) {
					return Reply.error(1, "糖果不足");
				}
				wallet.addProperty("prize", wallet.get("prize").getAsLong() - intOf(next, "prize") + intOf(next, "amount"));
				bang.addProperty("level", intOf(bang, "level") + 1);
				bang.addProperty("maxCount", intOf(next, "numbers"));
				return Reply.ok(nextLevel(intOf(bang, "level")));
			}
		});
		// StudyRequestUtil.getBangPaiRounds (bangId) / getBangPaiBeatenRounds (beatenBangId): the gang's
		// PK reports, newest first
		s.route("GET", "/v3/studymate/bang-rounds", true, req -> {
			String side = req.param("bangId") != null ? "bang" : "beatenBang";
			String id = req.param("bangId") != null ? req.param("bangId") : req.param("beatenBangId");
			List<JsonObject> rounds = new ArrayList<JsonObject>();
			for (JsonObject r : s.table(BANG_ROUNDS).all()) {
				if (r.has("result") && idOf(r, side).equals(id)) {
					rounds.add(0, r);
				}
			}
			return Reply.ok(page(rounds, req.intParam("page", 0)));
		});
		// StudyRequestUtil.getBangPaiStudentHome: the user's membership with the gang
		s.route("GET", "/v3/studymate/bang-students/me", true, req -> {
			JsonObject ship = s.table(BANG_STUDENTS).get(req.userId());
			return ship == null ? Reply.status(404) : Reply.ok(withBang(ship, s.table(BANGS).find("id", str(ship, "bangId"))));
		});
		// StudyRequestUtil.personalUpgrade: a member with the experience the level needs goes up a level
		s.route("PUT", "/v3/studymate/bang-students/{bang_student_id}/level", true, req -> ownShip(s, req, ship -> {
			if (intOf(ship, "exp") < intOf(ship, "maxExp")) {
				return Reply.error(1, "经验不足");
			}
			ship.addProperty("exp", intOf(ship, "exp") - intOf(ship, "maxExp"));
			ship.addProperty("level", intOf(ship, "level") + 1);
			ship.addProperty("maxExp", EXP_PER_LEVEL * (intOf(ship, "level") + 1));
			return Reply.ok(null);
		}));
		// StudyRequestUtil.useBangPaiStudentItemWall: a wall keeps the gang from boxing for WALL_MILLS
		s.route("PUT", "/v3/studymate/bang-students/{bang_student_id}/itemWall", true, req -> ownShip(s, req, ship -> {
			if (intOf(ship, "itemWall") <= 0) {
				return Reply.error(1, "没有防御墙了");
			}
			ship.addProperty("itemWall", intOf(ship, "itemWall") - 1);
			s.table(BANGS).find("id", str(ship, "bangId")).addProperty("status", WALL_MILLS);
			return Reply.ok(null);
		}));
		// StudyRequestUtil.useBangPaiStudentItemWan: a pill gives one more boxing
		s.route("PUT", "/v3/studymate/bang-students/{bang_student_id}/itemWan", true, req -> ownShip(s, req, ship -> {
			if (intOf(ship, "itemWan") <= 0) {
				return Reply.error(1, "没有大力丸了");
			}
			ship.addProperty("itemWan", intOf(ship, "itemWan") - 1);
			ship.addProperty("itemUseWan", intOf(ship, "itemUseWan") + 1);
			return Reply.ok(null);
		}));
		// StudyRequestUtil.getAttackGangReward (gotTimes) / getFightReward (gotValues): a day's gang task
		// done (PK_TIMES boxings, TASK_VALUE fight value won) gives its candy, contribution and fight
		// value once, as the task screen tells
		for (String task : new String[] { "gotTimes", "gotValues" }) {
			s.route("PUT", "/v3/studymate/bang-students/{id}/" + task, true, req -> ownShip(s, req, ship -> {
				boolean times = "gotTimes".equals(task);
				if (intOf(ship, task) == 1 || (times ? intOf(ship, "todayTimes") < PK_TIMES : intOf(ship, "todayValues") < TASK_VALUE)) {
					return Reply.error(1, "任务还没完成");
				}
				ship.addProperty(task, 1);
				JsonObject bang = s.table(BANGS).find("id", str(ship, "bangId"));
				add(ship, "gxz", times ? 5 : 10);
				add(bang, "gxz", times ? 5 : 10);
				add(ship, "value", times ? 10 : 20);
				add(bang, "value", times ? 10 : 20);
				addCandy(s, req.userId(), times ? 10 : 20);
				return Reply.ok(new JsonObject());
			}));
		}
		// StudyRequestUtil.setBangPaiPrizes: {"prize"} a member gives candy to the gang: the gang's and
		// the member's contributed candy grow by it, their contribution a point each 10 candy
		s.route("POST", "/v3/studymate/bang-prizes", true, req -> {
			JsonObject body = req.json().isJsonObject() ? req.json().getAsJsonObject() : new JsonObject();
			int prize = intOf(body, "prize");
			JsonObject ship = s.table(BANG_STUDENTS).get(req.userId());
			if (ship == null || prize <= 0) {
				return Reply.error(1, "贡献失败");
			}
			JsonObject wallet = CardWalletRoutes.wallet(s, req.userId());
			synchronized (wallet) {
				if (wallet.get("prize").getAsLong() < prize) {
					return Reply.error(1, "糖果不足~");
				}
				wallet.addProperty("prize", wallet.get("prize").getAsLong() - prize);
			}
			JsonObject bang = s.table(BANGS).find("id", str(ship, "bangId"));
			synchronized (bang) {
				add(bang, "gxPrize", prize);
				add(bang, "gxz", prize / 10);
				add(ship, "gxPrize", prize);
				add(ship, "gxz", prize / 10);
			}
			JsonObject out = new JsonObject();
			out.addProperty("prize", prize);
			return Reply.ok(out);
		});
		// StudyRequestUtil.getGangWelfare: the week's welfare of the user's gang (BangPaiAwards), by its
		// level; getReceiveGangWelfare takes it once: candy, a rocket and a pill
		s.route("GET", "/v3/studymate/bang-week-awards/me", true, req -> {
			JsonObject ship = s.table(BANG_STUDENTS).get(req.userId());
			return ship == null ? Reply.status(404) : Reply.ok(welfare(s, ship));
		});
		s.route("POST", "/v3/studymate/bang-week-awards", true, req -> {
			JsonObject ship = s.table(BANG_STUDENTS).get(req.userId());
			if (ship == null) {
				return Reply.status(404);
			}
			synchronized (ship) {
				JsonObject awards = welfare(s, ship);
				if (intOf(awards, "got") == 1) {
					return Reply.error(1, "本周福利已领取");
				}
				ship.addProperty("gotWeek", 1);
				add(ship, "itemRocket", intOf(awards, "rocket"));
				add(ship, "itemWan", intOf(awards, "wan"));
				addCandy(s, req.userId(), intOf(awards, "prize"));
				awards.addProperty("got", 1);
				return Reply.ok(awards);
			}
		});
		// WalletRequestUtil.postCrowdfoundings: a parent's crowdfunding of a game for a pupil
		// (Crowdfunding {"studentId","members","product"}), one a pupil and game (errcode 3 when there is one)
		s.route("POST", "/v3/studymate/crowdfoundings", true, req -> {
			JsonObject body = req.json().isJsonObject() ? req.json().getAsJsonObject() : new JsonObject();
			JsonObject game = s.table(HALLS).find("id", idOf(body, "product"));
			Table funds = s.table(CROWDFUNDINGS);
			synchronized (funds) {
				if (game == null) {
					return Reply.status(404);
				}
				if (!crowdfundings(s, intOf(body, "studentId"), str(game, "id")).isEmpty()) {
					return Reply.error(3, "已经发起过众筹了");
				}
				int id = funds.nextId();
				JsonObject fund = new JsonObject();
				fund.addProperty("id", String.valueOf(id));
				fund.addProperty("studentId", intOf(body, "studentId"));
				fund.add("members", body.has("members") ? body.get("members") : new JsonArray());
				fund.add("product", game.deepCopy());
				fund.addProperty("achieved", 0);
				fund.addProperty("orderCount", 0);
				fund.addProperty("paidCount", 0);
				fund.add("orders", new JsonArray());
				funds.put(id, fund);
				return Reply.ok(fund);
			}
		});
		// WalletRequestUtil.getCrowdfoundings: the pupil's crowdfundings of the game, with their orders
		s.route("GET", "/v3/studymate/crowdfoundings", true, req -> Reply.ok(new Gson().toJsonTree(
				crowdfundings(s, req.intParam("studentId", 0), req.param("productId")))));
		// StudyRequestUtil.getGameCenterPlayCount: the pupils who have a game (a student product)
		s.route("GET", "/v3/studymate/product-statistics", true, req -> {
			java.util.Set<Integer> players = new java.util.HashSet<Integer>();
			for (JsonObject sp : s.table(STUDENT_PRODUCTS).all()) {
				players.add(intOf(sp, "studentId"));
			}
			JsonObject data = new JsonObject();
			data.addProperty("players", players.size());
			return Reply.ok(data);
		});
		// StudyRequestUtil.getBangPaiById (tag mine) / getBangPaiIntroduce: the gang game (the game of
		// type "bang"), with the user's gang and membership
		s.route("GET", "/v3/studymate/games/bang", true, req -> {
			JsonObject game = s.table(HALLS).find("type", "bang");
			return game == null ? Reply.status(404) : Reply.ok(withGang(s, req.userId(), game.deepCopy()));
		});
		// StudyRequestUtil.getMyBangPai: the pupil's gang as the user info carries it
		s.route("GET", "/v3/studymate/students/{id}/bang", true, req -> Reply.ok(bangOf(s, req.pathInt("id"))));
		// StudyRequestUtil.getHistoryMatchRankList: the past seasons' gang rankings (HistoryMatch
		// {"name","bangs"}), newest first; a season's end is no request of the app, so they are input
		s.route("GET", "/v3/studymate/bang-ranks", true, req -> {
			List<JsonObject> seasons = s.table(BANG_RANKS).all();
			java.util.Collections.reverse(seasons);
			return Reply.ok(page(seasons, req.intParam("page", 0)));
		});
		// StudyRequestUtil.getTodayArenaGame (tag top): today's arena, an ArenaGame; getHistoryArenaGameList
		// (tag history): the earlier ones, newest first, each a HistoryArena with its winner
		s.route("GET", "/v3/studymate/leitais", true, req -> {
			List<JsonObject> all = s.table(LEITAIS).all();
			if ("top".equals(req.param("tag"))) {
				return all.isEmpty() ? Reply.status(404) : Reply.ok(arena(s, req.userId(), all.get(all.size() - 1)));
			}
			List<JsonObject> history = new ArrayList<JsonObject>();
			for (int i = all.size() - 2; i >= 0; i--) {
				JsonObject h = arena(s, req.userId(), all.get(i));
				List<JsonObject> ranking = arenaRanking(s, str(all.get(i), "id"));
				if (!ranking.isEmpty()) {
					h.add("ltStudent", ranking.get(0).get("student"));
				}
				history.add(h);
			}
			return Reply.ok(page(history, req.intParam("page", 0)));
		});
		// StudyRequestUtil.getArenaRankingList: the arena's scores, best first (List<ArenaResult>);
		// getMyArenaRanking (tag mine): the user's own, position -1 before playing
		s.route("GET", "/v3/studymate/leitai-students", true, req -> {
			List<JsonObject> ranking = arenaRanking(s, req.param("leitaiId"));
			if ("mine".equals(req.param("tag"))) {
				for (JsonObject r : ranking) {
					if (userOf(r, "student") == req.userId()) {
						return Reply.ok(r);
					}
				}
				JsonObject none = new JsonObject();
				none.addProperty("position", -1);
				none.add("student", s.table(UserRoutes.USERS).get(req.userId()));
				return Reply.ok(none);
			}
			return Reply.ok(page(ranking, req.intParam("page", 0)));
		});
		// StudyRequestUtil.getMyReceviceBattles (tag unknown): the invitations to the user not yet
		// answered; getMySendBattles (tag mine): the user's own, newest first
		s.route("GET", "/v3/studymate/battle-invitations", true, req -> {
			List<JsonObject> found = new ArrayList<JsonObject>();
			boolean sent = "mine".equals(req.param("tag"));
			for (JsonObject i : s.table(BATTLE_INVITES).all()) {
				if (sent ? userOf(i, "sender") == req.userId()
						: userOf(i, "receiver") == req.userId() && "unknown".equals(str(i, "accepted"))) {
					found.add(0, i);
				}
			}
			return Reply.ok(sent ? page(found, req.intParam("page", 0)) : new Gson().toJsonTree(found));
		});
		// StudyRequestUtil.setBattleRead (tag received): {"read":"1"} for all the user's invitations
		s.route("PUT", "/v3/studymate/battle-invitations", true, req -> {
			for (JsonObject i : s.table(BATTLE_INVITES).all()) {
				if (userOf(i, "receiver") == req.userId()) {
					i.addProperty("read", 1);
				}
			}
			return Reply.ok(null);
		});
		// StudyRequestUtil.refuseBattle: {"accepted":"refuse"} by the invitation's receiver
		s.route("PUT", "/v3/studymate/battle-invitations/{id}", true, req -> {
			JsonObject invite = s.table(BATTLE_INVITES).find("id", req.path("id"));
			if (invite == null || userOf(invite, "receiver") != req.userId()) {
				return Reply.status(404);
			}
			synchronized (invite) {
				if (!"unknown".equals(str(invite, "accepted"))) {
					return Reply.error(1, "已经回复过了");
				}
				invite.addProperty("accepted", "refuse");
			}
			return Reply.ok(null);
		});
		// StudyRequestUtil.agreeBattle: {"invitationId"} by the receiver -> the Battle, both sides
		// yet to play (score -1)
		s.route("POST", "/v3/studymate/battles", true, req -> {
			JsonObject body = req.json().isJsonObject() ? req.json().getAsJsonObject() : new JsonObject();
			JsonObject invite = s.table(BATTLE_INVITES).find("id", str(body, "invitationId"));
			if (invite == null || userOf(invite, "receiver") != req.userId()) {
				return Reply.status(404);
			}
			synchronized (invite) {
				if (!"unknown".equals(str(invite, "accepted"))) {
					return Reply.error(1, "已经回复过了");
				}
				invite.addProperty("accepted", "agree");
			}
			Table battles = s.table(BATTLES);
			int id = battles.nextId();
			JsonObject battle = new JsonObject();
			battle.addProperty("id", String.valueOf(id));
			JsonObject inviter = invite.getAsJsonObject("sender").deepCopy();
			inviter.addProperty("score", -1);
			JsonObject invitee = invite.getAsJsonObject("receiver").deepCopy();
			invitee.addProperty("score", -1);
			battle.add("inviter", inviter);
			battle.add("invitee", invitee);
			battle.add("product", invite.get("product").deepCopy());
			battle.addProperty("type", intOf(invite, "type"));
			battle.addProperty("position", str(invite, "position"));
			battle.addProperty("state", 1);
			battle.addProperty("timestamp", System.currentTimeMillis());
			battles.put(id, battle);
			return Reply.ok(battle);
		});
		// StudyRequestUtil.getMyAgreeBattles (tag mine): the user's battles, newest first
		s.route("GET", "/v3/studymate/battles", true, req -> {
			List<JsonObject> mine = new ArrayList<JsonObject>();
			for (JsonObject b : s.table(BATTLES).all()) {
				if (userOf(b, "inviter") == req.userId() || userOf(b, "invitee") == req.userId()) {
					mine.add(0, b);
				}
			}
			return Reply.ok(page(mine, req.intParam("page", 0)));
		});
		// StudyRequestUtil.getMyBattleResults: the user's unread challenges
		s.route("GET", "/v3/studymate/students/{id}/battles", true, req -> {
			int unread = 0;
			for (JsonObject i : s.table(BATTLE_INVITES).all()) {
				if (userOf(i, "receiver") == req.userId() && intOf(i, "read") == 0 && "unknown".equals(str(i, "accepted"))) {
					unread++;
				}
			}
			JsonObject data = new JsonObject();
			data.addProperty("unread", unread);
			return Reply.ok(data);
		});
		// StudyRequestUtil.getMyBattleRankList: the students by battles won (a battle's state, set
		// when both have played: 2 the invitee won, 3 the inviter); getMyBattleRank (studentId): the
		// user's own row, position 0 before any battle
		s.route("GET", "/v3/studymate/battle-students", true, req -> {
			List<JsonObject> ranking = battleRanking(s);
			for (JsonObject r : ranking) {
				withLikes(s, r, req.userId());
			}
			if (req.param("studentId") != null) {
				for (JsonObject r : ranking) {
					if (userOf(r, "student") == req.intParam("studentId", 0)) {
						return Reply.ok(r);
					}
				}
				JsonObject none = withLikes(s, battleRow(s, req.intParam("studentId", 0)), req.userId());
				none.addProperty("position", 0);
				return Reply.ok(none);
			}
			return Reply.ok(page(ranking, req.intParam("page", 0)));
		});
		// StudyRequestUtil.zanBattle: {"bsId"} the user likes a student's battles, once -> {"id"}
		s.route("POST", "/v3/studymate/battle-student-likes", true, req -> {
			JsonObject body = req.json().isJsonObject() ? req.json().getAsJsonObject() : new JsonObject();
			Table likes = s.table(BATTLE_LIKES);
			synchronized (likes) {
				JsonObject like = myLike(s, str(body, "bsId"), req.userId());
				if (like == null) {
					int id = likes.nextId();
					like = new JsonObject();
					like.addProperty("id", String.valueOf(id));
					like.addProperty("bsId", str(body, "bsId"));
					like.addProperty("userId", req.userId());
					likes.put(id, like);
				}
				return Reply.ok(like);
			}
		});
		// StudyRequestUtil.deleteBattleZan: the user takes the like back
		s.route("DELETE", "/v3/studymate/battle-student-likes/{id}", true, req -> {
			JsonObject like = s.table(BATTLE_LIKES).find("id", req.path("id"));
			if (like == null || intOf(like, "userId") != req.userId()) {
				return Reply.status(404);
			}
			s.table(BATTLE_LIKES).remove(Integer.parseInt(req.path("id")));
			return Reply.ok(null);
		});
		// StudyRequestUtil.getExpressionDates: List<ExpressionPak>, each with the url of its zip
		s.route("GET", "/v3/studymate/face-packs", true, req -> {
			List<JsonObject> paks = new ArrayList<JsonObject>();
			for (JsonObject pak : s.table(FACE_PACKS).all()) {
				paks.add(withZip(s, pak));
			}
			return Reply.ok(page(paks, req.intParam("page", 0)));
		});
		// StudyRequestUtil.getExpressionById
		s.route("GET", "/v3/studymate/face-packs/{expressionId}", true, req -> {
			JsonObject pak = s.table(FACE_PACKS).find("id", req.path("expressionId"));
			return pak == null ? Reply.status(404) : Reply.ok(withZip(s, pak));
		});
		// The zip a pack's url names (ExpressionInfoActivity downloads it, StudyProductDao unpacks it):
		// a folder of the pack holding each face's picture as <name>.<type>, the pictures being the
		// files the store (/oss, ChatRoutes) holds at the faces' urls
		s.route("GET", "/face-packs/{zip}", false, req -> {
			JsonObject pak = s.table(FACE_PACKS).find("id", req.path("zip").replaceAll("\\.zip$", ""));
			if (pak == null) {
				return Reply.status(404);
			}
			java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
			try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
				for (JsonElement e : pak.getAsJsonArray("faces")) {
					JsonObject face = e.getAsJsonObject();
					JsonObject file = s.table(ChatRoutes.FILES).find("key", str(face, "url").replace(s.baseUrl(), ""));
					if (file != null) {
						zip.putNextEntry(new java.util.zip.ZipEntry(str(pak, "id") + "/" + str(face, "name") + "." + str(face, "type")));
						zip.write(java.util.Base64.getDecoder().decode(file.get("data").getAsString()));
						zip.closeEntry();
					}
				}
			}
			return Reply.bytes(bytes.toByteArray(), "application/zip");
		});
		// StudyRequestUtil.getCommodityList (a channel's tag) and getSecondCommodityList (a sub-channel's
		// cscnId, with one of its tags, which the app encodes once more): the commodities whose "tags" hold it
		s.route("GET", "/v3/studymate/commodities", true, req -> {
			String tag = req.param("tag") == null ? "" : java.net.URLDecoder.decode(req.param("tag"), "UTF-8");
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject c : s.table(COMMODITIES).all()) {
				if ((tag.isEmpty() || c.has("tags") && c.getAsJsonArray("tags").contains(new JsonPrimitive(tag)))
						&& (req.param("cscnId") == null || req.param("cscnId").equals(str(c, "cscnId")))) {
					found.add(c);
				}
			}
			return Reply.ok(page(found, req.intParam("page", 0)));
		});
		// StudyRequestUtil.getCommoditySecondTitle: a channel's sub-channels (CommoditySecondBean rows with their "channelType")
		s.route("GET", "/v3/studymate/commodity-sub-channel-names", true, req -> {
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject c : s.table(COMMODITY_SUB_CHANNELS).all()) {
				if (str(c, "channelType").equals(req.param("channelType"))) {
					found.add(c);
				}
			}
			return Reply.ok(found);
		});
		// StudyRequestUtil.getCreateAddress: the pupil's delivery address (one a pupil), answered with its id
		s.route("POST", "/v3/studymate/student-addresses", true, req -> {
			JsonObject address = req.json().getAsJsonObject().deepCopy();
			address.addProperty("id", req.userId());
			s.table(STUDENT_ADDRESSES).put(req.userId(), address);
			return Reply.ok(address);
		});
		// StudyRequestUtil.getCommodityDetail: with the pupil's stored address
		s.route("GET", "/v3/studymate/commodities/{id}", true, req -> {
			JsonObject c = s.table(COMMODITIES).find("id", req.path("id"));
			if (c == null) {
				return Reply.status(404);
			}
			JsonObject out = c.deepCopy();
			out.add("address", s.table(STUDENT_ADDRESSES).get(req.userId()));
			return Reply.ok(out);
		});
		// StudyRequestUtil.getCommodityOrderList: the user's orders
		s.route("GET", "/v3/studymate/commodity-orders", true, req -> {
			List<JsonObject> mine = new ArrayList<JsonObject>();
			for (JsonObject o : s.table(COMMODITY_ORDERS).all()) {
				if (intOf(o, "userId") == req.userId()) {
					mine.add(o);
				}
			}
			return Reply.ok(page(mine, req.intParam("page", 0)));
		});
		// StudyRequestUtil.postBuyCommodity: {"amount","commodityId","addressId","type"}; type 1 pays candy
		s.route("POST", "/v3/studymate/commodity-orders", true, req -> {
			JsonObject body = req.json().isJsonObject() ? req.json().getAsJsonObject() : new JsonObject();
			JsonObject c = s.table(COMMODITIES).find("id", str(body, "commodityId"));
			int amount = intOf(body, "amount");
			if (c == null) {
				return Reply.status(404);
			}
			if (amount <= 0) {
				return Reply.error(1, "数量不对");
			}
			JsonObject wallet = CardWalletRoutes.wallet(s, req.userId());
			synchronized (wallet) {
				if (intOf(c, "kc") < amount) {
					return Reply.error(1, "库存不足");
				}
				// type 1 pays the candy price (and any extra cash), type 0 the cash price less the discount %, as the app shows it
				long prize = intOf(body, "type") == 1 ? (long) intOf(c, "prize") * amount : 0;
				long fen = intOf(body, "type") == 1 ? (long) intOf(c, "extraMoney") * amount
						: (long) (intOf(c, "money") * amount * (1 - intOf(c, "discount") * 0.01));
				if (wallet.get("prize").getAsLong() < prize || wallet.get("fen").getAsLong() < fen) {
					return Reply.status(CardWalletRoutes.TOO_LITTLE);
				}
				wallet.addProperty("prize", wallet.get("prize").getAsLong() - prize);
				wallet.addProperty("fen", wallet.get("fen").getAsLong() - fen);
				c.addProperty("kc", intOf(c, "kc") - amount);
				Table orders = s.table(COMMODITY_ORDERS);
				JsonObject order = c.deepCopy();
				int id = orders.nextId();
				order.addProperty("id", String.valueOf(id));
				order.addProperty("commodityId", str(c, "id"));
				order.addProperty("userId", req.userId());
				order.addProperty("amount", amount);
				order.addProperty("commodityTitle", str(c, "title"));
				order.addProperty("commodityIcon", str(c, "icon"));
				order.addProperty("cost", fen);
				order.add("address", s.table(STUDENT_ADDRESSES).get(req.userId()));
				orders.put(id, order);
				return Reply.ok(order);
			}
		});
		// StudyRequestUtil.getStudentWorkDatas: ?studentId&page (pages of 10 from 0), ?subjectId when one is
		// chosen: the pupil's homework as the report lists it (HomeWorkStudent rows of "todos", newest first)
		s.route("GET", "/v3/studymate/todos", true, req -> {
			List<JsonObject> mine = new ArrayList<JsonObject>();
			for (JsonObject todo : s.table(TODOS).all()) {
				if (str(todo, "studentId").equals(req.param("studentId"))
						&& (req.param("subjectId") == null || req.param("subjectId").equals(str(todo, "subjectId")))) {
					mine.add(0, todo);
				}
			}
			int from = Math.max(0, req.intParam("page", 0)) * 10;
			return Reply.ok(mine.subList(Math.min(from, mine.size()), Math.min(from + 10, mine.size())));
		});
	}

	/** A student's battles won, lost and still open, as a GameBattleStudent. */
	private static JsonObject battleRow(StubServer s, int userId) {
		int win = 0;
		int lose = 0;
		int pending = 0;
		for (JsonObject b : s.table(BATTLES).all()) {
			String side = userOf(b, "inviter") == userId ? "inviter" : userOf(b, "invitee") == userId ? "invitee" : null;
			if (side == null) {
				continue;
			}
			// 1 open; 2 the invitee won, 3 the inviter; a national battle: 5 won, 4 lost
			int state = intOf(b, "state");
			if (state == 1) {
				pending++;
			} else if (state == 2 ? "invitee".equals(side) : (state == 3 || state == 5) && "inviter".equals(side)) {
				win++;
			} else {
				lose++;
			}
		}
		JsonObject row = new JsonObject();
		row.addProperty("id", String.valueOf(userId));
		row.add("student", s.table(UserRoutes.USERS).get(userId));
		row.addProperty("win", String.valueOf(win));
		row.addProperty("lose", String.valueOf(lose));
		row.addProperty("pending", String.valueOf(pending));
		return row;
	}

	/** The pack with the url of its zip. */
	private static JsonObject withZip(StubServer s, JsonObject pak) {
		JsonObject out = pak.deepCopy();
		out.addProperty("url", s.baseUrl() + "/face-packs/" + str(pak, "id") + ".zip");
		return out;
	}

	/** The battle row with its likes and the viewer's own like (or none). */
	private static JsonObject withLikes(StubServer s, JsonObject row, int viewer) {
		int count = 0;
		for (JsonObject like : s.table(BATTLE_LIKES).all()) {
			count += str(like, "bsId").equals(str(row, "id")) ? 1 : 0;
		}
		row.addProperty("likes", count);
		JsonObject mine = myLike(s, str(row, "id"), viewer);
		if (mine != null) {
			row.add("myLike", mine);
		}
		return row;
	}

	private static JsonObject myLike(StubServer s, String bsId, int userId) {
		for (JsonObject like : s.table(BATTLE_LIKES).all()) {
			if (str(like, "bsId").equals(bsId) && intOf(like, "userId") == userId) {
				return like;
			}
		}
		return null;
	}

	/** Everyone who has battled, most battles won first. */
	private static List<JsonObject> battleRanking(StubServer s) {
		List<Integer> ids = new ArrayList<Integer>();
		for (JsonObject b : s.table(BATTLES).all()) {
			for (String side : new String[] { "inviter", "invitee" }) {
				if (!ids.contains(userOf(b, side))) {
					ids.add(userOf(b, side));
				}
			}
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (int id : ids) {
			rows.add(battleRow(s, id));
		}
		rows.sort((a, b) -> Integer.compare(intOf(b, "win"), intOf(a, "win")));
		for (int i = 0; i < rows.size(); i++) {
			rows.get(i).addProperty("position", i + 1);
		}
		return rows;
	}

	/** Keeps a new PK or year-monster report, with the value each click takes ("loses", negative). */
	private static JsonObject addRound(StubServer s, JsonObject report) {
		Table rounds = s.table(BANG_ROUNDS);
		int id = rounds.nextId();
		report.addProperty("id", String.valueOf(id));
		JsonArray loses = new JsonArray();
		for (int i = 0; i <= MAX_CLICKS; i++) {
			loses.add(-LOSE_PER_CLICK);
		}
		report.add("loses", loses);
		rounds.put(id, report);
		return report;
	}

	private static JsonObject bossFighter(StubServer s, int userId) {
		Table fighters = s.table(BOSS_FIGHTERS);
		synchronized (fighters) {
			JsonObject f = fighters.get(userId);
			if (f == null) {
				f = new JsonObject();
				fighters.put(userId, f);
			}
			return f;
		}
	}

	/** The arena as an ArenaGame: its game with the user's student product. */
	private static JsonObject arena(StubServer s, int userId, JsonObject leitai) {
		JsonObject out = new JsonObject();
		out.addProperty("id", str(leitai, "id"));
		out.addProperty("banner", str(leitai, "banner"));
		JsonObject game = s.table(HALLS).find("id", str(leitai, "productId"));
		if (game != null) {
			out.add("product", withStudentProduct(game, studentProduct(s, userId, str(game, "id"))));
		}
		return out;
	}

	/** The arena's scores as ArenaResults, best first, with their positions. */
	private static List<JsonObject> arenaRanking(StubServer s, String leitaiId) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject score : s.table(LEITAI_STUDENTS).all()) {
			if (str(score, "leitaiId").equals(leitaiId)) {
				JsonObject r = new JsonObject();
				r.add("student", s.table(UserRoutes.USERS).get(intOf(score, "userId")));
				r.addProperty("value", intOf(score, "value"));
				rows.add(r);
			}
		}
		rows.sort((a, b) -> Integer.compare(intOf(b, "value"), intOf(a, "value")));
		for (int i = 0; i < rows.size(); i++) {
			rows.get(i).addProperty("position", i + 1);
		}
		return rows;
	}

	/** The "id" of the object in field (e.g. {"bang":{"id"}}), or "". */
	private static String idOf(JsonObject o, String field) {
		JsonElement e = o.get(field);
		return e != null && e.isJsonObject() ? str(e.getAsJsonObject(), "id") : "";
	}

	/** The userId of the user in field, or 0. */
	private static int userOf(JsonObject o, String field) {
		JsonElement e = o.get(field);
		return e != null && e.isJsonObject() ? intOf(e.getAsJsonObject(), "userId") : 0;
	}

	/** The gang's place by value (1 the highest). */
	private static int position(StubServer s, JsonObject bang) {
		int pos = 1;
		for (JsonObject b : s.table(BANGS).all()) {
			if (b != bang && intOf(b, "value") > intOf(bang, "value")) {
				pos++;
			}
		}
		return pos;
	}

	/** The user and the user's mates (RelationRoutes). */
	static List<Integer> matesAndMe(StubServer s, int userId) {
		List<Integer> ids = new ArrayList<Integer>();
		ids.add(userId);
		for (JsonObject mate : s.table(RelationRoutes.MATES).all()) {
			if (intOf(mate, "studentId") == userId && !ids.contains(intOf(mate, "mateId"))) {
				ids.add(intOf(mate, "mateId"));
			}
		}
		return ids;
	}

	/** The user's student product of a game, or null. */
	private static JsonObject studentProduct(StubServer s, int userId, String productId) {
		return s.table(STUDENT_PRODUCTS).find("key", userId + "/" + productId);
	}

	private static JsonObject addStudentProduct(StubServer s, int userId, JsonObject game) {
		Table scores = s.table(STUDENT_PRODUCTS);
		synchronized (scores) {
			JsonObject sp = new JsonObject();
			int id = scores.nextId();
			sp.addProperty("key", userId + "/" + str(game, "id"));
			sp.addProperty("id", "sp" + id);
			sp.addProperty("productId", str(game, "id"));
			sp.addProperty("studentId", userId);
			sp.addProperty("value", 0);
			sp.addProperty("got", 0);
			scores.put(id, sp);
			countPlayer(game);
			return sp;
		}
	}

	/** One more player of the game: a student product or a game student (CardWalletRoutes.activateGame) made. */
	static void countPlayer(JsonObject game) {
		synchronized (game) {
			game.addProperty("playerCount", intOf(game, "playerCount") + 1);
		}
	}

	/** A game the user bought through game-students (online, cooperate, baike) carries the user's GameStudent. */
	private static JsonObject withGameStudent(StubServer s, int userId, JsonObject game) {
		for (JsonObject p : s.table(CardWalletRoutes.GAME_STUDENTS).all()) {
			if (str(game, "id").equals(str(p.getAsJsonObject("game"), "id")) && p.getAsJsonObject("student").get("userId").getAsInt() == userId) {
				game.add("gameStudent", p.deepCopy());
			}
		}
		return game;
	}

	/** A gang game ("bang") carries the user's gang and membership. */
	private static JsonObject withGang(StubServer s, int userId, JsonObject game) {
		JsonObject ship = s.table(BANG_STUDENTS).get(userId);
		JsonObject bang = ship == null ? null : s.table(BANGS).find("id", str(ship, "bangId"));
		if ("bang".equals(str(game, "type")) && bang != null) {
			game.add("bang", bang.deepCopy());
			game.add("bangStudent", withBang(ship, bang));
		}
		return game;
	}

	private static JsonObject withStudentProduct(JsonObject game, JsonObject sp) {
		JsonObject out = game.deepCopy();
		if (sp != null) {
			out.add("studentProduct", sp.deepCopy());
		}
		return out;
	}

	/** The user joins the gang, if in none yet and the gang has room. */
	private static Reply join(StubServer s, int userId, JsonObject bang) {
		Table ships = s.table(BANG_STUDENTS);
		synchronized (ships) {
			if (ships.get(userId) != null) {
				return Reply.status(409);
			}
			if (intOf(bang, "maxCount") > 0 && intOf(bang, "memberCount") >= intOf(bang, "maxCount")) {
				return Reply.status(403);
			}
			bang.addProperty("memberCount", intOf(bang, "memberCount") + 1);
			JsonObject ship = new JsonObject();
			ship.addProperty("id", String.valueOf(userId));
			ship.addProperty("isCreator", 0);
			ship.add("student", s.table(UserRoutes.USERS).get(userId));
			ship.addProperty("bangId", str(bang, "id"));
			ship.addProperty("leftTimes", PK_TIMES);
			ship.addProperty("job", 0);
			ship.addProperty("level", 1);
			ship.addProperty("levelName", "");
			ship.addProperty("maxExp", EXP_PER_LEVEL);
			ships.put(userId, ship);
			return Reply.ok(withBang(ship, bang));
		}
	}

	private static List<JsonObject> crowdfundings(StubServer s, int studentId, String productId) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject f : s.table(CROWDFUNDINGS).all()) {
			if (intOf(f, "studentId") == studentId && idOf(f, "product").equals(productId)) {
				found.add(f);
			}
		}
		return found;
	}

	/** A route on the user's own membership (its id in the path), 404 for another's. */
	private static Reply ownShip(StubServer s, Request req, java.util.function.Function<JsonObject, Reply> change) {
		JsonObject ship = s.table(BANG_STUDENTS).get(req.userId());
		String id = req.path("bang_student_id") != null ? req.path("bang_student_id") : req.path("id");
		if (ship == null || !str(ship, "id").equals(id)) {
			return Reply.status(404);
		}
		synchronized (ship) {
			return change.apply(ship);
		}
	}

	/** Candy into the user's wallet (CardWalletRoutes). */
	private static void addCandy(StubServer s, int userId, int amount) {
		JsonObject wallet = CardWalletRoutes.wallet(s, userId);
		synchronized (wallet) {
			wallet.addProperty("prize", wallet.get("prize").getAsLong() + amount);
		}
	}

	private static void add(JsonObject o, String field, int amount) {
		o.addProperty(field, intOf(o, field) + amount);
	}

	/** What a gang of the level needs to go up, unit a level (contribution 100, candy 500; fight value 1000 from level 1); -1 at the top. */
	private static int levelNeed(int level, int unit) {
		return level >= MAX_LEVEL ? -1 : unit * (level + 1);
	}

	private static int maxCount(int level) {
		return 20 + 10 * level;
	}

	/** The level after the gang's (NextLevel): its places, their price in candy and the candy it rewards; numbers 0 at the top. */
	private static JsonObject nextLevel(int level) {
		JsonObject next = new JsonObject();
		next.addProperty("numbers", level >= MAX_LEVEL ? 0 : maxCount(level + 1));
		next.addProperty("prize", level >= MAX_LEVEL ? 0 : levelNeed(level, 500));
		next.addProperty("amount", level >= MAX_LEVEL ? 0 : 10 * (level + 1));
		return next;
	}

	/** The gang as its home page reads it: the level's needs, the next level, its members. */
	private static JsonObject bangHome(StubServer s, JsonObject bang) {
		JsonObject out = bang.deepCopy();
		int level = intOf(bang, "level");
		out.addProperty("maxValue", level >= MAX_LEVEL ? -1 : 1000 * level);
		out.addProperty("maxGxz", levelNeed(level, 100));
		out.addProperty("maxPrize", levelNeed(level, 500));
		out.add("nextLevel", nextLevel(level));
		JsonArray members = new JsonArray();
		for (JsonObject ship : s.table(BANG_STUDENTS).all()) {
			if (str(ship, "bangId").equals(str(bang, "id"))) {
				members.add(s.table(UserRoutes.USERS).get(intOf(ship, "id")));
			}
		}
		out.add("members", members);
		return out;
	}

	/** The week's welfare of the member's gang: 10 candy a level above 0 (and 10), a rocket and a pill. */
	private static JsonObject welfare(StubServer s, JsonObject ship) {
		JsonObject awards = new JsonObject();
		awards.addProperty("prize", 10 * (intOf(s.table(BANGS).find("id", str(ship, "bangId")), "level") + 1));
		awards.addProperty("rocket", 1);
		awards.addProperty("wan", 1);
		awards.addProperty("got", intOf(ship, "gotWeek"));
		return awards;
	}

	/** The user's gang as the user info carries it (Bang), with the applications its creator has not read; or null. */
	static JsonElement bangOf(StubServer s, int userId) {
		JsonObject ship = s.table(BANG_STUDENTS).get(userId);
		JsonObject bang = ship == null ? null : s.table(BANGS).find("id", str(ship, "bangId"));
		if (bang == null) {
			return com.google.gson.JsonNull.INSTANCE;
		}
		int unread = 0;
		for (JsonObject a : s.table(BANG_APPLIES).all()) {
			if (createsBang(s, userId, idOf(a, "bang")) && intOf(a, "read") == 0 && "unknown".equals(str(a, "accepted"))) {
				unread++;
			}
		}
		JsonObject out = new JsonObject();
		out.addProperty("id", str(bang, "id"));
		out.addProperty("name", str(bang, "name"));
		out.addProperty("isCreator", intOf(ship, "isCreator"));
		out.addProperty("unread", unread);
		return out;
	}

	/** Whether the user created the gang (its membership has isCreator 1). */
	private static boolean createsBang(StubServer s, int userId, String bangId) {
		JsonObject ship = s.table(BANG_STUDENTS).get(userId);
		return ship != null && intOf(ship, "isCreator") == 1 && str(ship, "bangId").equals(bangId);
	}

	private static JsonObject myGang(StubServer s, JsonObject ship) {
		JsonObject bang = s.table(BANGS).find("id", str(ship, "bangId"));
		JsonObject gang = new JsonObject();
		for (String f : new String[] { "id", "name", "headImg", "level", "maxCount", "memberCount", "value", "position" }) {
			if (bang.has(f)) {
				gang.add(f, bang.get(f));
			}
		}
		gang.add("bangStudent", withBang(ship, bang));
		return gang;
	}

	private static JsonObject withBang(JsonObject ship, JsonObject bang) {
		JsonObject out = ship.deepCopy();
		out.add("bang", bang.deepCopy());
		return out;
	}

	private static JsonArray page(List<JsonObject> rows, int page) {
		JsonArray out = new JsonArray();
		for (int i = page * PAGE_SIZE; i < rows.size() && i < (page + 1) * PAGE_SIZE; i++) {
			out.add(rows.get(i));
		}
		return out;
	}

	private static int intOf(JsonObject o, String field) {
		JsonElement e = o.get(field);
		return e == null || e.isJsonNull() ? 0 : e.getAsInt();
	}

	private static String str(JsonObject o, String field) {
		JsonElement e = o.get(field);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}
}
