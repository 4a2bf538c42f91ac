/*
 * Stand-in server routes for the game hall and study products (StudyAction): gangs and their members,
 * the gang ranking, sticker packs, commodities and commodity orders. Gangs, sticker packs and
 * commodities are what a test or the start puts in the "bangs", "face-packs" and "commodities"
 * tables; joining a gang and buying a commodity are kept. An order is paid from the user's wallet
 * (CardWalletRoutes: candy "prize", money "fen"); one it can't pay is refused with 403, as the
 * purchase screens expect.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
	static final String HALLS = "halls";
	/** A user's score of a game, keyed "userId/productId". */
	static final String STUDENT_PRODUCTS = "student-products";
	private static final int PAGE_SIZE = 10;

	@Override
	public void register(final StubServer s) {
		// StudyRequestUtil.getPangPaiRecomm / getPangPaiByIdOrName / getGangRankList / getBangPaiRankList: List<BangPai>;
		// getMyGang (version, no page): MyGang
		s.route("GET", "/v3/studymate/bangs", true, req -> {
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
		// StudyRequestUtil.joinBangPai: {"bang":{"id"}} -> BangPaiRelationShip
		s.route("POST", "/v3/studymate/bang-students", true, req -> {
			JsonElement body = req.json();
			String bangId = body.isJsonObject() && body.getAsJsonObject().has("bang")
					? body.getAsJsonObject().getAsJsonObject("bang").get("id").getAsString() : "";
			JsonObject bang = s.table(BANGS).find("id", bangId);
			if (bang == null) {
				return Reply.status(404);
			}
			Table ships = s.table(BANG_STUDENTS);
			synchronized (bang) {
				if (ships.get(req.userId()) != null) {
					return Reply.status(409);
				}
				if (intOf(bang, "maxCount") > 0 && intOf(bang, "memberCount") >= intOf(bang, "maxCount")) {
					return Reply.status(403);
				}
				bang.addProperty("memberCount", intOf(bang, "memberCount") + 1);
				JsonObject ship = new JsonObject();
				ship.addProperty("id", String.valueOf(req.userId()));
				ship.addProperty("isCreator", 0);
				ship.add("student", s.table(UserRoutes.USERS).get(req.userId()));
				ship.addProperty("bangId", bangId);
				ships.put(req.userId(), ship);
				return Reply.ok(withBang(ship, bang));
			}
		});
		// StudyRequestUtil.getStudyProductsHotList: "hot" gives every game, most played first; no tag
		// gives the games the user has a score for (updateGameScore)
		s.route("GET", "/v3/studymate/halls", true, req -> {
			List<JsonObject> games = new ArrayList<JsonObject>();
			for (JsonObject g : s.table(HALLS).all()) {
				if (req.param("tag") != null || s.table(STUDENT_PRODUCTS).find("key", req.userId() + "/" + str(g, "id")) != null) {
					games.add(g);
				}
			}
			if ("hot".equals(req.param("tag"))) {
				games.sort((a, b) -> Integer.compare(intOf(b, "playCount"), intOf(a, "playCount")));
			}
			return Reply.ok(page(games, req.intParam("page", 0)));
		});
		// StudyRequestUtil.updateGameScore: {"value","md5"} for a game the user played
		s.route("PUT", "/v3/studymate/student-products/{id}", true, req -> {
			JsonObject game = s.table(HALLS).find("id", req.path("id"));
			if (game == null) {
				return Reply.status(404);
			}
			JsonObject body = req.json().isJsonObject() ? req.json().getAsJsonObject() : new JsonObject();
			Table scores = s.table(STUDENT_PRODUCTS);
			synchronized (scores) {
				String key = req.userId() + "/" + req.path("id");
				JsonObject score = scores.find("key", key);
				if (score == null) {
					score = new JsonObject();
					score.addProperty("key", key);
					score.addProperty("id", req.path("id"));
					scores.put(scores.nextId(), score);
					synchronized (game) {
						game.addProperty("playCount", intOf(game, "playCount") + 1);
					}
				}
				if (body.has("value")) {
					score.addProperty("value", Math.max(intOf(score, "value"), intOf(body, "value")));
				}
				return Reply.ok(score);
			}
		});
		// StudyRequestUtil.getExpressionDates: List<ExpressionPak>
		s.route("GET", "/v3/studymate/face-packs", true, req -> Reply.ok(page(s.table(FACE_PACKS).all(), req.intParam("page", 0))));
		// StudyRequestUtil.getExpressionById
		s.route("GET", "/v3/studymate/face-packs/{expressionId}", true, req -> {
			JsonObject pak = s.table(FACE_PACKS).find("id", req.path("expressionId"));
			return pak == null ? Reply.status(404) : Reply.ok(pak);
		});
		// StudyRequestUtil.getCommodityList
		s.route("GET", "/v3/studymate/commodities", true, req -> Reply.ok(page(s.table(COMMODITIES).all(), req.intParam("page", 0))));
		// StudyRequestUtil.getCommodityDetail
		s.route("GET", "/v3/studymate/commodities/{id}", true, req -> {
			JsonObject c = s.table(COMMODITIES).find("id", req.path("id"));
			return c == null ? Reply.status(404) : Reply.ok(c);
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
				// type 1 pays the candy price (and any extra cash), type 0 the cash price
				long prize = intOf(body, "type") == 1 ? (long) intOf(c, "prize") * amount : 0;
				long fen = intOf(body, "type") == 1 ? (long) intOf(c, "extraMoney") * amount : (long) intOf(c, "money") * amount;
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
				orders.put(id, order);
				return Reply.ok(order);
			}
		});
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
