/*
 * Stand-in server routes for the growth tab and the "me" screens: the user's own profile
 * (StudyMateAction /v3/studymate/me and students/{id}/info), the bookmarks, the retail medals
 * (SysSettingAction), a VIP's mate candy and title, and the missions with their invite codes
 * (StudyAction tasks). Bookmarks, medals, mate candy, missions and invite codes are what a test or
 * the start puts in the "bookmarks", "medal-retails", "mate-all", "tasks-daily", "tasks-gifts" and
 * "task-codes" tables; edits, purchases and redeemed codes are kept. Candy is the "prize" of the
 * user's wallet (CardWalletRoutes): a medal spends it (too little is refused with 403, as
 * RetailMedalAdapter expects); a code and the mate candy add their prize.
 * Also the discussion puzzle tasks (TopicRequestUtil discuss-tasks: a pupil's tasks, the next
 * level of a discussion from the "discuss-task-levels" rows, its ranking and the prize of a
 * finished task, paid once into candy) and joining a class by its code (RelationDao
 * joinStudentToClass, the "classrooms" rows with their members), and for the dream column (which
 * TopicRoutes keeps) the discussion groups to file it under ("discuss-groups") and its backgrounds
 * ("zhuankan-images"). The candy mall's sign-on link (duiba-urls) names the user. /qrcode draws the QR code of a card (TPAction.ACTION_QR_GCARD, which the
 * QR screens show as a picture) with zxing: {"type","values":data} for the JSON data of a user or a
 * class, the data as is otherwise (a column's link).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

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
	/** Discussion puzzle tasks: DisscussTask rows with "studentId", "discussId" and a candy "prize". */
	static final String DISCUSS_TASKS = "discuss-tasks";
	/** Levels of a discussion's task: rows {"discussId","level","name","desc","maxDay"}. */
	static final String DISCUSS_TASK_LEVELS = "discuss-task-levels";
	/** Classes: MateClassInfo rows with "memberIds". */
	static final String CLASSROOMS = "classrooms";
	/** DisscussGroup rows {"name","discusses":[Discuss]}. */
	static final String DISCUSS_GROUPS = "discuss-groups";
	/** A dream column's backgrounds: ZhuankanBg rows {"img"}. */
	static final String ZHUANKAN_IMAGES = "zhuankan-images";
	/** The days a pupil came: {"registerTmp","days":["yyyyMMdd"]}, by userId. */
	static final String DAILIES = "dailies";
	private static final int PAGE_SIZE = 10;

	@Override
	public void register(final StubServer s) {
		// StudyMateResquestUtil.getStudentMime: the token's user
		// the own profile carries the wallet's candy (prize) and money, which the buy screens read
		s.route("GET", "/v3/studymate/me", true, req -> {
			JsonObject me = s.table(UserRoutes.USERS).get(req.userId()).deepCopy();
			// the columns the pupil writes and subscribes to, the dream columns and the days the pupil came
			me.add("zk", zk(s, req.userId()));
			me.add("dream", dream(s, req.userId()));
			me.add("daily", daily(s, req.userId()));
			JsonObject wallet = CardWalletRoutes.wallet(s, req.userId());
			JsonObject prize = new JsonObject();
			prize.add("amount", wallet.get("prize"));
			JsonObject money = new JsonObject();
			money.add("fen", wallet.get("fen"));
			me.add("prize", prize);
			me.add("money", money);
			UserRoutes.withGames(s, me);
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
			if (code.has("ownerId") && code.get("ownerId").getAsInt() == req.userId()) {
				return Reply.error(1, "不能领取自己的邀请码");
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
		// TopicRequestUtil.getDiscussTaskList: the user's own tasks
		s.route("GET", "/v3/topic/discuss-tasks", true, req -> {
			List<JsonObject> mine = new ArrayList<JsonObject>();
			for (JsonObject task : s.table(DISCUSS_TASKS).all()) {
				if (task.get("studentId").getAsInt() == req.userId()) {
					mine.add(task);
				}
			}
			return Reply.ok(mine);
		});
		// getDiscussTaskLevelRank (with a page): the discussion's tasks by level; getDiscussTaskLevelById
		// (no page): the level after the user's own in that discussion
		s.route("GET", "/v3/topic/discuss-tasks/levels", true, req -> {
			String discussId = req.param("discussId");
			List<JsonObject> tasks = new ArrayList<JsonObject>();
			JsonObject own = null;
			for (JsonObject task : s.table(DISCUSS_TASKS).all()) {
				if (discussId != null && discussId.equals(str(task, "discussId"))) {
					tasks.add(task);
					own = task.get("studentId").getAsInt() == req.userId() ? task : own;
				}
			}
			if (req.param("page") == null) {
				int next = (own == null ? 0 : own.get("level").getAsInt()) + 1;
				for (JsonObject level : s.table(DISCUSS_TASK_LEVELS).all()) {
					if (discussId.equals(str(level, "discussId")) && level.get("level").getAsInt() == next) {
						JsonObject answer = new JsonObject();
						answer.addProperty("nextLevel", next);
						answer.addProperty("nextLevelName", str(level, "name"));
						answer.addProperty("nextLevelDesc", str(level, "desc"));
						answer.add("nextLevelMaxDay", level.get("maxDay"));
						return Reply.ok(answer);
					}
				}
				return Reply.ok(null);
			}
			tasks.sort((a, b) -> b.get("level").getAsInt() - a.get("level").getAsInt());
			List<JsonObject> page = new ArrayList<JsonObject>();
			int from = Math.max(0, req.intParam("page", 0)) * PAGE_SIZE;
			for (int i = from; i < tasks.size() && i < from + PAGE_SIZE; i++) {
				JsonObject user = s.table(UserRoutes.USERS).get(tasks.get(i).get("studentId").getAsInt());
				JsonObject rank = new JsonObject();
				rank.add("level", tasks.get(i).get("level"));
				rank.add("studentId", tasks.get(i).get("studentId"));
				rank.addProperty("studentName", user == null ? "" : str(user, "userName"));
				rank.addProperty("studentHeadImg", user == null ? "" : str(user, "avatar"));
				page.add(rank);
			}
			return Reply.ok(page);
		});
		// TopicRequestUtil.getDiscussTaskPrize: {"dtId"}; a finished task's prize, once, into candy
		s.route("POST", "/v3/topic/discuss-tasks/prizes", true, req -> {
			JsonObject body = req.json().isJsonObject() ? req.json().getAsJsonObject() : new JsonObject();
			JsonObject task = s.table(DISCUSS_TASKS).find("id", str(body, "dtId"));
			if (task == null || task.get("studentId").getAsInt() != req.userId()) {
				return Reply.status(404);
			}
			JsonObject wallet = CardWalletRoutes.wallet(s, req.userId());
			synchronized (wallet) {
				if (!task.has("isFinished") || task.get("isFinished").getAsInt() != 1) {
					return Reply.error(1, "任务还没完成");
				}
				if (task.has("gotPrize") && task.get("gotPrize").getAsInt() == 1) {
					return Reply.error(1, "已领取");
				}
				long prize = task.has("prize") ? task.get("prize").getAsLong() : 0;
				wallet.addProperty("prize", wallet.get("prize").getAsLong() + prize);
				task.addProperty("gotPrize", 1);
				JsonObject answer = new JsonObject();
				answer.addProperty("dtId", str(task, "id"));
				answer.addProperty("studentId", String.valueOf(req.userId()));
				answer.add("level", task.get("level"));
				answer.addProperty("prize", prize);
				return Reply.ok(answer);
			}
		});
		// TopicRequestUtil.getDiscussTaskById
		s.route("GET", "/v3/topic/discuss-tasks/{id}", true, req -> {
			JsonObject task = s.table(DISCUSS_TASKS).find("id", req.path("id"));
			return task == null ? Reply.status(404) : Reply.ok(task);
		});
		// RelationRequestUtil.joinStudentToClass: a pupil joins the class of the code; errcode 1 for
		// no such class, 2 for one already in it (as CaptureActivityImp reads them)
		s.route("POST", "/v3/studymate/classrooms/{id}", true, req -> {
			JsonObject room = s.table(CLASSROOMS).find("id", req.path("id"));
			if (room == null) {
				return Reply.error(1, "班级不存在");
			}
			synchronized (room) {
				JsonArray members = room.has("memberIds") ? room.getAsJsonArray("memberIds") : new JsonArray();
				if (members.contains(new JsonPrimitive(req.userId()))) {
					return Reply.error(2, "已在班级");
				}
				members.add(req.userId());
				room.add("memberIds", members);
				room.addProperty("studentCount", members.size());
				return Reply.ok(room);
			}
		});
		// TopicRequestUtil.getTaskDiscussGroup and the other discussion-group lists
		s.route("GET", "/v3/topic/discuss-groups", true, req -> Reply.ok(s.table(DISCUSS_GROUPS).all()));
		// TopicRequestUtil.getZhuanKanBg: List<ZhuankanBg>
		s.route("GET", "/v3/topic/zhuankans/images", true, req -> Reply.ok(s.table(ZHUANKAN_IMAGES).all()));
		// StudyRequestUtil.getDuiBaUrlCandy / getDuiBaUrlZhuanpan (type index / zhuanpan): the user's
		// sign-on link to the candy mall, which the stand-in keeps on its own host
		s.route("GET", "/v3/studymate/duiba-urls", true, req -> {
			JsonObject url = new JsonObject();
			url.addProperty("url", s.baseUrl() + "/duiba/" + req.param("type") + "?uid=" + req.userId());
			return Reply.ok(url);
		});
		// TPAction.ACTION_QR_GCARD ?type=..&data=..&format=stream: a PNG the image views load
		s.route("GET", "/qrcode", false, req -> {
			String data = req.param("data") == null ? "" : req.param("data");
			String text = data;
			try {
				JsonElement values = JsonParser.parseString(data);
				if (values.isJsonObject()) {
					JsonObject card = new JsonObject();
					card.addProperty("type", req.param("type"));
					card.add("values", values);
					text = card.toString();
				}
			} catch (RuntimeException e) {
				// not JSON: the link itself
			}
			int size = 300;
			BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size,
					Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
			BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < size; x++) {
				for (int y = 0; y < size; y++) {
					image.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
				}
			}
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			return Reply.bytes(png.toByteArray(), "image/png");
		});
	}

	/** Zk: the pupil's own columns (amount) and subscriptions (book). */
	private static JsonObject zk(StubServer s, int userId) {
		int amount = 0;
		for (JsonObject column : s.table(TopicRoutes.ZHUANKANS).all()) {
			amount += column.getAsJsonObject("student").get("userId").getAsInt() == userId ? 1 : 0;
		}
		int book = 0;
		for (JsonObject b : s.table(TopicRoutes.ZHUANKAN_BOOKS).all()) {
			book += b.get("studentId").getAsInt() == userId ? 1 : 0;
		}
		JsonObject zk = new JsonObject();
		zk.addProperty("amount", amount);
		zk.addProperty("book", book);
		return zk;
	}

	/** UserDream: how many dream columns the pupil has and their dream score. */
	private static JsonObject dream(StubServer s, int userId) {
		int amount = 0;
		int score = 0;
		for (JsonObject column : s.table(TopicRoutes.ZHUANKANS).all()) {
			if (column.getAsJsonObject("student").get("userId").getAsInt() == userId && column.has("isDream") && column.get("isDream").getAsInt() > 0) {
				amount++;
				score += column.has("dreamScore") ? column.get("dreamScore").getAsInt() : 0;
			}
		}
		JsonObject dream = new JsonObject();
		dream.addProperty("amount", amount);
		dream.addProperty("score", score);
		return dream;
	}

	/** Daily: the days the pupil came (asked for its own profile), counted once a day; today counts as signed. */
	private static JsonObject daily(StubServer s, int userId) {
		Table t = s.table(DAILIES);
		synchronized (t) {
			JsonObject row = t.get(userId);
			if (row == null) {
				row = new JsonObject();
				row.addProperty("registerTmp", System.currentTimeMillis());
				row.add("days", new JsonArray());
				t.put(userId, row);
			}
			JsonPrimitive today = new JsonPrimitive(new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()));
			if (!row.getAsJsonArray("days").contains(today)) {
				row.getAsJsonArray("days").add(today);
			}
			JsonObject daily = new JsonObject();
			daily.add("registerTmp", row.get("registerTmp"));
			daily.addProperty("times", row.getAsJsonArray("days").size());
			daily.addProperty("signed", true);
			return daily;
		}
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
