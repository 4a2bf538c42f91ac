/*
 * Stand-in server routes for the growth tab and the "me" screens: the user's own profile
 * (StudyMateAction /v3/studymate/me and students/{id}/info), the bookmarks, the retail medals
 * (SysSettingAction), a VIP's mate candy and title, and the missions with their invite codes
 * (StudyAction tasks). Bookmarks, medals, mate candy, missions and invite codes are what a test or
 * the start puts in the "bookmarks", "medal-retails", "mate-all", "tasks-daily", "tasks-gifts" and
 * "task-codes" tables; edits, purchases and redeemed codes are kept. Candy is the "prize" of the
 * user's wallet (CardWalletRoutes): a medal spends it (too little is refused with 403, as
 * RetailMedalAdapter expects); a code and the mate candy add their prize.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Table;

final class GrowthMeRoutes implements StubServer.Module {
	static final String BOOKMARKS = "bookmarks";
	static final String MEDAL_RETAILS = "medal-retails";
	/** Bought medals: rows {"id","retailId","userId"}. */
	static final String MEDAL_RETAIL_STUDENTS = "medal-retail-students";
	/** Missions (Mission rows) the start or a test gives. */
	static final String TASKS_DAILY = "tasks-daily";
	static final String TASKS_GIFTS = "tasks-gifts";
	/** Invite codes: rows {"code","prize"}. */
	static final String TASK_CODES = "task-codes";
	/** A user's task record (StudentTask), by userId. */
	static final String STUDENT_TASKS = "student-tasks";
	/** A VIP's daily candy from mates (Mate {"prize","got"}), by userId. */
	static final String MATE_ALL = "mate-all";
	private static final int PAGE_SIZE = 10;

	@Override
	public void register(final StubServer s) {
		// StudyMateResquestUtil.getStudentMime: the token's user
		// the own profile carries the wallet's candy (prize) and money, which the buy screens read
		s.route("GET", "/v3/studymate/me", true, req -> {
			JsonObject me = s.table(UserRoutes.USERS).get(req.userId()).deepCopy();
			JsonObject wallet = CardWalletRoutes.wallet(s, req.userId());
			JsonObject prize = new JsonObject();
			prize.add("amount", wallet.get("prize"));
			JsonObject money = new JsonObject();
			money.add("fen", wallet.get("fen"));
			me.add("prize", prize);
			me.add("money", money);
			return Reply.ok(me);
		});
		// StudyMateResquestUtil.modifyBg and the other own-profile changes: the body's fields are kept
		s.route("PUT", "/v3/studymate/me", true, req -> {
			JsonObject user = s.table(UserRoutes.USERS).get(req.userId());
			synchronized (user) {
				if (req.json().isJsonObject()) {
					for (Map.Entry<String, JsonElement> e : req.json().getAsJsonObject().entrySet()) {
						user.add(e.getKey(), e.getValue());
					}
				}
				return Reply.ok(user);
			}
		});
		// StudyMateResquestUtil.modifyStudentGInfo / modifyStudentRole: only one's own profile
		s.route("PUT", "/v3/studymate/students/{id}/info", true, req -> {
			if (req.pathInt("id") != req.userId()) {
				return Reply.status(403);
			}
			JsonObject user = s.table(UserRoutes.USERS).get(req.userId());
			JsonObject body = req.json().isJsonObject() ? req.json().getAsJsonObject() : new JsonObject();
			synchronized (user) {
				for (Map.Entry<String, JsonElement> e : body.entrySet()) {
					// the body's "name" is the bean's userName
					user.add("name".equals(e.getKey()) ? "userName" : e.getKey(), e.getValue());
				}
				if (body.has("userRole")) {
					user.add("role", body.get("userRole"));
				}
				return Reply.ok(user);
			}
		});
		// StudyMateResquestUtil.getMateAllCandy: today's mate candy, or none
		s.route("GET", "/v3/studymate/mate-all", true, req -> Reply.ok(s.table(MATE_ALL).get(req.userId())));
		// StudyMateResquestUtil.gotMateAllCandy: {"got":1} claims it once into the user's candy
		s.route("PUT", "/v3/studymate/mate-all", true, req -> {
			JsonObject mate = s.table(MATE_ALL).get(req.userId());
			JsonObject wallet = CardWalletRoutes.wallet(s, req.userId());
			synchronized (wallet) {
				if (mate == null || mate.has("got") && mate.get("got").getAsInt() == 1) {
					return Reply.error(1, "已领取");
				}
				wallet.addProperty("prize", wallet.get("prize").getAsLong() + (mate.has("prize") ? mate.get("prize").getAsLong() : 0));
				mate.addProperty("got", 1);
				return Reply.ok(mate);
			}
		});
		// StudyMateResquestUtil.modifyChenghao: {"name"}, the user's own title
		s.route("PUT", "/v3/studymate/students/{id}/info/medal", true, req -> {
			if (req.pathInt("id") != req.userId()) {
				return Reply.status(403);
			}
			JsonObject user = s.table(UserRoutes.USERS).get(req.userId());
			JsonObject body = req.json().isJsonObject() ? req.json().getAsJsonObject() : new JsonObject();
			synchronized (user) {
				JsonObject medal = user.has("medal") ? user.getAsJsonObject("medal") : new JsonObject();
				medal.addProperty("name", str(body, "name"));
				user.add("medal", medal);
				return Reply.ok(medal);
			}
		});
		// StudyMateResquestUtil.getBookMark: the newest bookmark (a Huodong), or none
		s.route("GET", "/v3/toupiao/bookMark/getNowBookMark", true, req -> {
			List<JsonObject> all = s.table(BOOKMARKS).all();
			return Reply.ok(all.isEmpty() ? null : all.get(all.size() - 1));
		});
		// StudyMateResquestUtil.getBookMarks: List<Huodong>, newest first, page of 10
		s.route("GET", "/v3/toupiao/bookMark/getBookMark", true, req -> {
			List<JsonObject> all = s.table(BOOKMARKS).all();
			int from = Math.max(0, req.intParam("page", 0)) * PAGE_SIZE;
			List<JsonObject> page = new ArrayList<JsonObject>();
			for (int i = all.size() - 1 - from; i >= 0 && page.size() < PAGE_SIZE; i--) {
				page.add(all.get(i));
			}
			return Reply.ok(page);
		});
		// StudyRequestUtil.getDailyTask / getNewTask: List<Mission>
		s.route("GET", "/v3/studymate/tasks/daily", true, req -> Reply.ok(s.table(TASKS_DAILY).all()));
		s.route("GET", "/v3/studymate/tasks/gifts", true, req -> Reply.ok(s.table(TASKS_GIFTS).all()));
		// StudyMateResquestUtil.getStudentTask: the user's StudentTask (lastCode once a code is redeemed)
		s.route("GET", "/v3/studymate/students/{id}/task", true, req -> {
			JsonObject task = s.table(STUDENT_TASKS).get(req.pathInt("id"));
			return Reply.ok(task == null ? new JsonObject() : task);
		});
		// StudyRequestUtil.getCandyByInviteCode: {"code"}; once per user, the code's prize in candy
		s.route("POST", "/v3/studymate/task-codes", true, req -> {
			JsonObject body = req.json().isJsonObject() ? req.json().getAsJsonObject() : new JsonObject();
			JsonObject code = s.table(TASK_CODES).find("code", str(body, "code"));
			if (code == null) {
				return Reply.error(1, "兑换码不存在");
			}
			JsonObject wallet = CardWalletRoutes.wallet(s, req.userId());
			synchronized (wallet) {
				JsonObject task = s.table(STUDENT_TASKS).get(req.userId());
				if (task != null && !str(task, "lastCode").isEmpty()) {
					return Reply.error(1, "你已经领取过了");
				}
				wallet.addProperty("prize", wallet.get("prize").getAsLong() + (code.has("prize") ? code.get("prize").getAsLong() : 0));
				task = task == null ? new JsonObject() : task;
				task.addProperty("lastCode", str(code, "code"));
				s.table(STUDENT_TASKS).put(req.userId(), task);
				return Reply.ok(null);
			}
		});
		// SysSettingRequestUtil.getRetailMedal: List<RetailMedal>, page of 10, the user's own purchase in retailStudent
		s.route("GET", "/v3/studymate/medal-retails", true, req -> {
			List<JsonObject> all = s.table(MEDAL_RETAILS).all();
			int from = Math.max(0, req.intParam("page", 0)) * PAGE_SIZE;
			List<JsonObject> page = new ArrayList<JsonObject>();
			for (int i = from; i < all.size() && i < from + PAGE_SIZE; i++) {
				JsonObject medal = all.get(i).deepCopy();
				JsonObject bought = bought(s, req.userId(), str(medal, "id"));
				if (bought != null) {
					medal.add("retailStudent", bought);
				}
				page.add(medal);
			}
			return Reply.ok(page);
		});
		// SysSettingRequestUtil.buyRetailMedal: {"retail":{"id"}}; answers the RetailMedalStudent
		s.route("POST", "/v3/studymate/medal-retail-students", true, req -> {
			JsonObject body = req.json().isJsonObject() ? req.json().getAsJsonObject() : new JsonObject();
			JsonObject retail = body.has("retail") && body.get("retail").isJsonObject() ? body.getAsJsonObject("retail") : new JsonObject();
			JsonObject medal = s.table(MEDAL_RETAILS).find("id", str(retail, "id"));
			if (medal == null) {
				return Reply.status(404);
			}
			JsonObject wallet = CardWalletRoutes.wallet(s, req.userId());
			synchronized (wallet) {
				if (bought(s, req.userId(), str(medal, "id")) != null) {
					return Reply.error(1, "已购买");
				}
				long cost = medal.has("prize") ? medal.get("prize").getAsLong() : 0;
				if (wallet.get("prize").getAsLong() < cost) {
					return Reply.status(CardWalletRoutes.TOO_LITTLE);
				}
				wallet.addProperty("prize", wallet.get("prize").getAsLong() - cost);
				Table t = s.table(MEDAL_RETAIL_STUDENTS);
				int id = t.nextId();
				JsonObject row = new JsonObject();
				row.addProperty("id", String.valueOf(id));
				row.addProperty("retailId", str(medal, "id"));
				row.addProperty("userId", req.userId());
				t.put(id, row);
				return Reply.ok(row);
			}
		});
	}

	private static JsonObject bought(StubServer s, int userId, String retailId) {
		for (JsonObject row : s.table(MEDAL_RETAIL_STUDENTS).all()) {
			if (row.get("userId").getAsInt() == userId && retailId.equals(str(row, "retailId"))) {
				return row;
			}
		}
		return null;
	}

	private static String str(JsonObject o, String field) {
		JsonElement e = o.get(field);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}
}
