/*
 * Stand-in server routes for the growth tab and the "me" screens: the user's own profile
 * (StudyMateAction /v3/studymate/me, with the columns the pupil writes and subscribes to, the dream
 * columns and score with the score's level and title, also alone as /v3/topic/zhuankans/me/score,
 * the days the pupil checked in and the record's posts, level and follow counts;
 * students/{id}/info and its voice; the phone the pupil binds),
 * the bookmarks and the candy for sharing one, the retail medals, bubbles, head-wear and themes
 * (bought with candy, the one worn kept on the profile), the game tools, the medals and their
 * groups (one's own picked as the title), a VIP's mate candy and title, the missions (a finished
 * one's candy, once) with their
 * invite codes, and a pupil's album (student-medias). Bookmarks, medals, style items, mate candy,
 * missions, invite codes and score records are what a test or the start puts in the "bookmarks",
 * "medal-retails", "qipaos", "headwears", "themes", "bang-items", "medals", "mate-all",
 * "tasks-daily", "tasks-gifts", "task-codes" and "zhuankan-score-orders" tables; what the app sends
 * (edits, purchases, claims, redeemed codes, photos) is kept. Candy is the "prize" of the user's
 * wallet (CardWalletRoutes): a purchase spends it (too little is refused with 403, as the screens
 * expect); a code, a claim and the mate candy add to it.
 * Also the discussion puzzle tasks (TopicRequestUtil discuss-tasks: a pupil's tasks, a new one of
 * the discussion's next level from the "discuss-task-levels" rows, its ranking, going on after an
 * interruption and the prize of a finished task, paid once into candy), the dream tasks a pupil
 * takes (discusses/duties), joining a class by its code (RelationDao joinStudentToClass, the
 * "classrooms" rows with their members), and for the dream column (which TopicRoutes keeps) the
 * discussion groups to file it under ("discuss-groups") and its backgrounds ("zhuankan-images").
 * The candy mall's sign-on link (duiba-urls) names the user; the sign-in page checks the pupil in. /qrcode draws the QR code of a card
 * (TPAction.ACTION_QR_GCARD, which the QR screens show as a picture) with zxing: {"type","values":data}
 * for the JSON data of a user or a class, the data as is otherwise (a column's link).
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
	/** Bookmark prizes given: {"bookmarkId","userId","prize"}. */
	static final String BOOKMARK_PRIZES = "bookmark-prizes";
	static final String MEDAL_RETAILS = "medal-retails";
	/** Bought medals: rows {"id","retailId","userId"}. */
	static final String MEDAL_RETAIL_STUDENTS = "medal-retail-students";
	/** Missions (Mission rows) the start or a test gives. */
	static final String TASKS_DAILY = "tasks-daily";
	static final String TASKS_GIFTS = "tasks-gifts";
	/** Invite codes: rows {"code","prize"}. */
	static final String TASK_CODES = "task-codes";
	/** Mission rewards taken: {"taskId","userId"}. */
	static final String TASK_REWARDS = "task-rewards";
	/** Pupils' albums: StudentMedia rows {"id","studentId","url","type",...}. */
	static final String STUDENT_MEDIAS = "student-medias";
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
	/** The dream tasks pupils take: ZhuanKan-shaped rows {"id","studentId","discussId","discussName"}. */
	static final String DISCUSS_DUTIES = "discuss-duties";
	/** Dream score records: DreamScoreDetail rows {"desc","score","timestamp"} with their "studentId". */
	static final String SCORE_ORDERS = "zhuankan-score-orders";
	/** DisscussGroup rows {"name","discusses":[Discuss]}. */
	static final String DISCUSS_GROUPS = "discuss-groups";
	/** A dream column's backgrounds: ZhuankanBg rows {"img"}. */
	static final String ZHUANKAN_IMAGES = "zhuankan-images";
	/** The days a pupil came: {"registerTmp","days":["yyyyMMdd"]}, by userId. */
	static final String DAILIES = "dailies";
	/**
	 * The personal style's kinds: the list (the items a test or the start gives, QiPao / HeaderWear /
	 * Theme rows with a candy "prize"), the purchases, the body's and the profile's key, and the
	 * item's purchase field.
	 */
	private static final String[][] STYLES = { { "qipaos", "qipao-students", "qipao", "qipaoStudent" },
			{ "headwears", "headwear-students", "headwear", "headwearStudent" }, { "themes", "theme-students", "theme", "themeStudent" } };
	/** Game tools (BangPaiDaoju rows with a candy "prize"), and how many of each a pupil holds (by userId). */
	static final String BANG_ITEMS = "bang-items";
	static final String BANG_ITEMS_HELD = "bang-items-held";
	/** Medals (Medal rows with a "type") and the pupils who have them ("studentIds"). */
	static final String MEDALS = "medals";
	private static final int PAGE_SIZE = 10;

	@Override
	public void register(final StubServer s) {
		// StudyMateResquestUtil.getStudentMime: the token's user
		// the own profile carries the wallet's candy (prize) and money, which the buy screens read
		s.route("GET", "/v3/studymate/me", true, req -> {
			JsonObject me = s.table(UserRoutes.USERS).get(req.userId()).deepCopy();
			// the columns the pupil writes and subscribes to, the dream columns and the days the pupil checked in
			me.add("zk", zk(s, req.userId()));
			me.add("dream", dream(s, req.userId()));
			me.add("daily", daily(s, req.userId(), false));
			// the record: the pupil's posts with the writer's level (TopicMoreRoutes) and follow counts
			me.add("topic", TopicMoreRoutes.writer(s, req.userId(), me).get("topic"));
			me.add("weibo", RelationRoutes.weibo(s, req.userId()));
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
				// the body's school is its id alone: the name comes from the "schools" rows
				JsonObject school = body.has("school") ? s.table(StartRoutes.SCHOOLS).find("schoolId", body.getAsJsonObject("school").get("id").getAsString()) : null;
				if (school != null) {
					user.getAsJsonObject("school").add("name", school.get("schoolName"));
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
		// StudyMateResquestUtil.modifyStudentAudio: {url, duration}, the user's own voice (StudentMedia), kept on the profile
		s.route("PUT", "/v3/studymate/students/{id}/info/audio", true, req -> {
			if (req.pathInt("id") != req.userId() || !req.json().isJsonObject()) {
				return Reply.status(403);
			}
			JsonObject user = s.table(UserRoutes.USERS).get(req.userId());
			synchronized (user) {
				user.add("audio", req.json());
			}
			return Reply.ok(req.json());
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
		// StudyMateResquestUtil.bookMarkPrizes: {"bookmarkId"}; sharing a bookmark gives its prize in candy, once a pupil
		s.route("POST", "/v3/studymate/bookmark-prizes", true, req -> {
			JsonObject mark = s.table(BOOKMARKS).find("id", str(req.json().getAsJsonObject(), "bookmarkId"));
			if (mark == null) {
				return Reply.status(404);
			}
			JsonObject wallet = CardWalletRoutes.wallet(s, req.userId());
			synchronized (wallet) {
				for (JsonObject got : s.table(BOOKMARK_PRIZES).all()) {
					if (got.get("userId").getAsInt() == req.userId() && str(mark, "id").equals(str(got, "bookmarkId"))) {
						return Reply.error(1, "已领取");
					}
				}
				JsonObject got = new JsonObject();
				got.addProperty("bookmarkId", str(mark, "id"));
				got.addProperty("userId", req.userId());
				got.add("prize", mark.has("prize") ? mark.get("prize") : new JsonPrimitive(0));
				s.table(BOOKMARK_PRIZES).put(s.table(BOOKMARK_PRIZES).nextId(), got);
				wallet.addProperty("prize", wallet.get("prize").getAsLong() + got.get("prize").getAsLong());
				return Reply.ok(got);
			}
		});
		// StudyRequestUtil.getDailyTask / getNewTask: List<Mission>, those whose reward the pupil took claimed (status 3)
		for (final String table : new String[] { TASKS_DAILY, TASKS_GIFTS }) {
			s.route("GET", "/v3/studymate/tasks/" + table.substring("tasks-".length()), true, req -> {
				List<JsonObject> out = new ArrayList<JsonObject>();
				for (JsonObject mission : s.table(table).all()) {
					JsonObject copy = mission.deepCopy();
					if (claimed(s, req.userId(), str(mission, "id"))) {
						copy.addProperty("status", 3);
					}
					out.add(copy);
				}
				return Reply.ok(out);
			});
		}
		// StudyRequestUtil.getTaksRewards: {"taskId"}; a finished mission's (status 2) candy, once a pupil
		s.route("POST", "/v3/studymate/task-rewards", true, req -> {
			String taskId = str(req.json().getAsJsonObject(), "taskId");
			JsonObject mission = s.table(TASKS_DAILY).find("id", taskId);
			mission = mission != null ? mission : s.table(TASKS_GIFTS).find("id", taskId);
			if (mission == null) {
				return Reply.status(404);
			}
			JsonObject wallet = CardWalletRoutes.wallet(s, req.userId());
			synchronized (wallet) {
				if (claimed(s, req.userId(), taskId) || !mission.has("status") || mission.get("status").getAsInt() != 2) {
					return Reply.error(1, "奖励已领完");
				}
				JsonObject claim = new JsonObject();
				claim.addProperty("taskId", taskId);
				claim.addProperty("userId", req.userId());
				s.table(TASK_REWARDS).put(s.table(TASK_REWARDS).nextId(), claim);
				wallet.addProperty("prize", wallet.get("prize").getAsLong() + (mission.has("prize") ? mission.get("prize").getAsLong() : 0));
				// MissinReward: a red-packet mission's candy comes as its red packet, which the app shows
				JsonObject reward = new JsonObject();
				reward.add("luckyMoney", CardWalletRoutes.taskLuckyMoney(s, req.userId(), taskId));
				return Reply.ok(reward);
			}
		});
		// RelationRequestUtil.verifyMobile: binds the number whose code the pupil got (StartRoutes keeps the codes)
		s.route("*", "/v3/user/savemobile", true, req -> {
			String mobile = req.param("mobile");
			JsonObject code = s.table(StartRoutes.VERIFY_CODES).find("mobile", mobile);
			if (code == null || !str(code, "verifyCode").equals(req.param("verifyCode"))) {
				return Reply.error(StartRoutes.ERR_VERIFY_CODE, "验证码错误");
			}
			JsonObject owner = s.table(UserRoutes.USERS).find("mobile", mobile);
			if (owner != null && owner.get("userId").getAsInt() != req.userId()) {
				return Reply.error(StartRoutes.ERR_PHONE_USED, "手机号码已绑定");
			}
			JsonObject user = s.table(UserRoutes.USERS).get(req.userId());
			synchronized (user) {
				user.addProperty("mobile", mobile);
				return Reply.ok(null);
			}
		});
		// StudyMateResquestUtil.updatePhone: {"phone"}, one's own
		s.route("PUT", "/v3/studymate/students/{id}", true, req -> {
			if (req.pathInt("id") != req.userId()) {
				return Reply.status(403);
			}
			JsonObject user = s.table(UserRoutes.USERS).get(req.userId());
			synchronized (user) {
				user.add("phone", req.json().getAsJsonObject().get("phone"));
				return Reply.ok(user);
			}
		});
		// StudyMateResquestUtil.getStudentInformation (studentId, page from 0), postPersonalInformation (the
		// List<StudentMedia> added, answered with their ids) and deletePersonalBg: a pupil's album
		s.route("GET", "/v3/studymate/student-medias", true, req -> {
			List<JsonObject> mine = new ArrayList<JsonObject>();
			for (JsonObject media : s.table(STUDENT_MEDIAS).all()) {
				if (media.get("studentId").getAsInt() == req.intParam("studentId", req.userId())) {
					mine.add(0, media);
				}
			}
			List<JsonObject> page = new ArrayList<JsonObject>();
			for (int i = Math.max(0, req.intParam("page", 0)) * PAGE_SIZE; i < mine.size() && page.size() < PAGE_SIZE; i++) {
				page.add(mine.get(i));
			}
			return Reply.ok(page);
		});
		s.route("POST", "/v3/studymate/student-medias/", true, req -> {
			List<JsonObject> added = new ArrayList<JsonObject>();
			Table t = s.table(STUDENT_MEDIAS);
			for (JsonElement e : req.json().getAsJsonArray()) {
				JsonObject media = e.getAsJsonObject().deepCopy();
				int id = t.nextId();
				media.addProperty("id", "media" + id);
				media.addProperty("studentId", req.userId());
				t.put(id, media);
				added.add(media);
			}
			return Reply.ok(added);
		});
		s.route("DELETE", "/v3/studymate/student-medias/{id}", true, req -> {
			JsonObject media = s.table(STUDENT_MEDIAS).find("id", req.path("id"));
			if (media == null || media.get("studentId").getAsInt() != req.userId()) {
				return Reply.status(404);
			}
			s.table(STUDENT_MEDIAS).remove(Integer.parseInt(str(media, "id").substring("media".length())));
			return Reply.ok(null);
		});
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
				// the candy given, which the screen shows
				return Reply.ok(code.has("prize") ? code.get("prize") : new JsonPrimitive(0));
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
		// the personal style's bubbles (PersonRequestUtil), head-wear and themes (SysSettingRequestUtil): the
		// list with the pupil's own purchase, buying one with candy, and wearing one of those bought
		for (final String[] kind : STYLES) {
			s.route("GET", "/v3/studymate/" + kind[0], true, req -> {
				List<JsonObject> all = s.table(kind[0]).all();
				List<JsonObject> page = new ArrayList<JsonObject>();
				for (int i = Math.max(0, req.intParam("page", 0)) * PAGE_SIZE; i < all.size() && page.size() < PAGE_SIZE; i++) {
					JsonObject item = all.get(i).deepCopy();
					item.add(kind[3], owned(s, kind[1], req.userId(), str(item, "id")));
					page.add(item);
				}
				return Reply.ok(page);
			});
			s.route("POST", "/v3/studymate/" + kind[1], true, req -> {
				JsonObject wanted = req.json().getAsJsonObject().getAsJsonObject(kind[2]);
				JsonObject item = s.table(kind[0]).find("id", wanted == null ? "" : str(wanted, "id"));
				if (item == null) {
					return Reply.status(404);
				}
				JsonObject wallet = CardWalletRoutes.wallet(s, req.userId());
				synchronized (wallet) {
					if (owned(s, kind[1], req.userId(), str(item, "id")) != null) {
						return Reply.error(1, "已购买");
					}
					long cost = item.has("prize") ? item.get("prize").getAsLong() : 0;
					if (wallet.get("prize").getAsLong() < cost) {
						return Reply.status(CardWalletRoutes.TOO_LITTLE);
					}
					wallet.addProperty("prize", wallet.get("prize").getAsLong() - cost);
					Table t = s.table(kind[1]);
					int id = t.nextId();
					JsonObject row = new JsonObject();
					row.addProperty("id", kind[2] + id);
					row.addProperty("itemId", str(item, "id"));
					row.addProperty("userId", req.userId());
					row.addProperty("selected", 0);
					t.put(id, row);
					return Reply.ok(row);
				}
			});
			s.route("PUT", "/v3/studymate/" + kind[1] + "/{id}", true, req -> {
				JsonObject row = s.table(kind[1]).find("id", req.path("id"));
				if (row == null || row.get("userId").getAsInt() != req.userId()) {
					return Reply.status(404);
				}
				for (JsonObject other : s.table(kind[1]).all()) {
					if (other.get("userId").getAsInt() == req.userId()) {
						other.addProperty("selected", other == row ? 1 : 0);
					}
				}
				JsonObject user = s.table(UserRoutes.USERS).get(req.userId());
				synchronized (user) {
					user.add(kind[2], s.table(kind[0]).find("id", str(row, "itemId")).deepCopy());
				}
				return Reply.ok(row);
			});
		}
		// StudyRequestUtil.getBangPaiDaoju: the game tools with how many the pupil holds; buyBangPaiDaoju
		// {"itemId","amount"} buys some with candy
		s.route("GET", "/v3/studymate/bang-items", true, req -> {
			JsonObject held = s.table(BANG_ITEMS_HELD).get(req.userId());
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject item : s.table(BANG_ITEMS).all()) {
				JsonObject copy = item.deepCopy();
				copy.addProperty("amount", held != null && held.has(str(item, "id")) ? held.get(str(item, "id")).getAsInt() : 0);
				out.add(copy);
			}
			return Reply.ok(out);
		});
		s.route("POST", "/v3/studymate/bang-item-orders", true, req -> {
			JsonObject body = req.json().getAsJsonObject();
			JsonObject item = s.table(BANG_ITEMS).find("id", str(body, "itemId"));
			int amount = body.has("amount") ? body.get("amount").getAsInt() : 1;
			if (item == null || amount <= 0) {
				return Reply.status(404);
			}
			JsonObject wallet = CardWalletRoutes.wallet(s, req.userId());
			synchronized (wallet) {
				long cost = (item.has("prize") ? item.get("prize").getAsLong() : 0) * amount;
				if (wallet.get("prize").getAsLong() < cost) {
					return Reply.status(CardWalletRoutes.TOO_LITTLE);
				}
				wallet.addProperty("prize", wallet.get("prize").getAsLong() - cost);
				JsonObject held = s.table(BANG_ITEMS_HELD).get(req.userId());
				held = held == null ? new JsonObject() : held;
				held.addProperty(str(item, "id"), (held.has(str(item, "id")) ? held.get(str(item, "id")).getAsInt() : 0) + amount);
				s.table(BANG_ITEMS_HELD).put(req.userId(), held);
				JsonObject order = item.deepCopy();
				order.add("amount", held.get(str(item, "id")));
				return Reply.ok(order);
			}
		});
		// StudyRequestUtil.getMyMedals (tag mine) / getMedalsById (studentId): the medals a pupil has;
		// getMedalGroup: all the medals, a group a type, in the order of their types
		s.route("GET", "/v3/studymate/medals", true, req -> {
			int student = "mine".equals(req.param("tag")) ? req.userId() : req.intParam("studentId", 0);
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject medal : s.table(MEDALS).all()) {
				if (student <= 0 || medal.has("studentIds") && medal.getAsJsonArray("studentIds").contains(new JsonPrimitive(student))) {
					out.add(medal);
				}
			}
			return Reply.ok(out);
		});
		s.route("GET", "/v3/studymate/medal-groups", true, req -> {
			java.util.TreeMap<Integer, JsonObject> groups = new java.util.TreeMap<Integer, JsonObject>();
			for (JsonObject medal : s.table(MEDALS).all()) {
				int type = medal.has("type") ? medal.get("type").getAsInt() : 0;
				JsonObject group = groups.get(type);
				if (group == null) {
					group = new JsonObject();
					group.addProperty("type", type);
					group.addProperty("index", groups.size());
					group.add("medals", new JsonArray());
					groups.put(type, group);
				}
				group.getAsJsonArray("medals").add(medal);
			}
			return Reply.ok(new ArrayList<JsonObject>(groups.values()));
		});
		// StudyRequestUtil.setMyMedal: {"selected":1}; one of the user's own medals becomes the title the profile shows
		s.route("PUT", "/v3/studymate/medals/{id}", true, req -> {
			JsonObject medal = s.table(MEDALS).find("id", req.path("id"));
			if (medal == null || !medal.has("studentIds") || !medal.getAsJsonArray("studentIds").contains(new JsonPrimitive(req.userId()))) {
				return Reply.status(403);
			}
			JsonObject worn = medal.deepCopy();
			worn.remove("studentIds");
			JsonObject user = s.table(UserRoutes.USERS).get(req.userId());
			synchronized (user) {
				user.add("medal", worn);
			}
			return Reply.ok(worn);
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
		// TopicRequestUtil.createDiscussTask: {"discussId","imgUrl"}; the pupil's task of the discussion's next level
		s.route("POST", "/v3/topic/discuss-tasks", true, req -> {
			JsonObject body = req.json().getAsJsonObject();
			String discussId = str(body, "discussId");
			int level = 1;
			for (JsonObject task : s.table(DISCUSS_TASKS).all()) {
				if (task.get("studentId").getAsInt() == req.userId() && discussId.equals(str(task, "discussId"))) {
					level = Math.max(level, task.get("level").getAsInt() + 1);
				}
			}
			JsonObject task = new JsonObject();
			int id = s.table(DISCUSS_TASKS).nextId();
			task.addProperty("id", "dt" + id);
			task.addProperty("studentId", req.userId());
			task.addProperty("discussId", discussId);
			task.addProperty("discussName", discussName(s, discussId));
			task.addProperty("imgUrl", str(body, "imgUrl"));
			task.addProperty("level", level);
			task.addProperty("currentDay", 0);
			for (JsonObject row : s.table(DISCUSS_TASK_LEVELS).all()) {
				if (discussId.equals(str(row, "discussId")) && row.get("level").getAsInt() == level) {
					task.add("maxDay", row.get("maxDay"));
				}
			}
			s.table(DISCUSS_TASKS).put(id, task);
			return Reply.ok(task);
		});
		// TopicRequestUtil.retroDiscussTask: {"discussTaskId"}; an interrupted task of the pupil's goes on
		s.route("POST", "/v3/topic/discuss-tasks/orders", true, req -> {
			JsonObject task = s.table(DISCUSS_TASKS).find("id", str(req.json().getAsJsonObject(), "discussTaskId"));
			if (task == null || task.get("studentId").getAsInt() != req.userId()) {
				return Reply.status(404);
			}
			synchronized (task) {
				if (!task.has("isOutdate") || task.get("isOutdate").getAsInt() != 1) {
					return Reply.error(1, "任务没有中断");
				}
				task.addProperty("isOutdate", 0);
				task.addProperty("bqTimes", (task.has("bqTimes") ? task.get("bqTimes").getAsInt() : 0) + 1);
				return Reply.ok(new JsonObject());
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
		// TopicRequestUtil.joinDiscussTask: {"discussId"}, a discussion's dream task the pupil takes, once;
		// getZhuanKanDreamTask: the pupil's dream tasks (ZhuanKan rows with the discussion)
		s.route("POST", "/v3/topic/discusses/duties", true, req -> {
			String discussId = str(req.json().getAsJsonObject(), "discussId");
			Table t = s.table(DISCUSS_DUTIES);
			synchronized (t) {
				for (JsonObject duty : t.all()) {
					if (duty.get("studentId").getAsInt() == req.userId() && discussId.equals(str(duty, "discussId"))) {
						return Reply.ok(duty);
					}
				}
				JsonObject duty = new JsonObject();
				int id = t.nextId();
				duty.addProperty("id", "duty" + id);
				duty.addProperty("studentId", req.userId());
				duty.addProperty("discussId", discussId);
				duty.addProperty("discussName", discussName(s, discussId));
				t.put(id, duty);
				return Reply.ok(duty);
			}
		});
		s.route("GET", "/v3/topic/discusses/duties", true, req -> {
			List<JsonObject> mine = new ArrayList<JsonObject>();
			for (JsonObject duty : s.table(DISCUSS_DUTIES).all()) {
				if (duty.get("studentId").getAsInt() == req.userId()) {
					mine.add(duty);
				}
			}
			return Reply.ok(mine);
		});
		// TopicRequestUtil.getDreamScoreDetail: the pupil's dream score records, newest first, pages from 0
		s.route("GET", "/v3/topic/zhuankans/score-orders", true, req -> {
			List<JsonObject> mine = new ArrayList<JsonObject>();
			for (JsonObject order : s.table(SCORE_ORDERS).all()) {
				if (order.get("studentId").getAsInt() == req.userId()) {
					mine.add(0, order);
				}
			}
			List<JsonObject> page = new ArrayList<JsonObject>();
			for (int i = Math.max(0, req.intParam("page", 0)) * PAGE_SIZE; i < mine.size() && page.size() < PAGE_SIZE; i++) {
				page.add(mine.get(i));
			}
			return Reply.ok(page);
		});
		// TopicRequestUtil.getHotDreamTotalScore: the pupil's UserDream, as /v3/studymate/me has it
		s.route("GET", "/v3/topic/zhuankans/me/score", true, req -> Reply.ok(dream(s, req.userId())));
		// TopicRequestUtil.getZhuanKanBg: List<ZhuankanBg>
		s.route("GET", "/v3/topic/zhuankans/images", true, req -> Reply.ok(s.table(ZHUANKAN_IMAGES).all()));
		// StudyRequestUtil.getDuiBaUrlCandy / getDuiBaUrlZhuanpan (type index / zhuanpan): the user's
		// sign-on link to the candy mall, which the stand-in keeps on its own host
		s.route("GET", "/v3/studymate/duiba-urls", true, req -> {
			JsonObject url = new JsonObject();
			url.addProperty("url", s.baseUrl() + "/duiba/" + req.param("type") + "?uid=" + req.userId());
			return Reply.ok(url);
		});
		// the sign-in page the growth tab opens (GrowthFragment, on the web host): loaded, it checks the
		// pupil (uid) in for the day and tells the app through its bridge (kehoubangapi)
		s.route("GET", "/khbang/qiandao/index.html", false, req -> {
			daily(s, req.intParam("uid", 0), true);
			return Reply.bytes("<html><body><script>kehoubangapi.checkin(1);</script></body></html>".getBytes("UTF-8"), "text/html; charset=utf-8");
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
	static JsonObject zk(StubServer s, int userId) {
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

	/** The dream score's bands (TopicUtils.getDreamLastPrefix: each ends below its mark; 6100 and more is the last). */
	private static final int[] DREAM_MARKS = { 100, 200, 300, 500, 700, 900, 1200, 1500, 1800, 2100, 2500, 2900, 3300, 3700, 4100, 4600, 5100, 5600, 6100 };
	/** The level of each band (TopicUtils.getDreamLevel: tens 0-4 青铜 to 钻石; getDreamLevelSuffix: ones 1 up to the tier's top). */
	private static final int[] DREAM_LEVELS = { 1, 2, 3, 11, 12, 13, 21, 22, 23, 24, 31, 32, 33, 34, 35, 41, 42, 43, 44, 45 };
	private static final String[] DREAM_METALS = { "青铜", "白银", "黄金", "铂金", "钻石" };
	private static final int[] DREAM_TOPS = { 3, 3, 4, 5, 5 };
	/** getDreamLevelSuffix: a tier's first level has its top numeral, its last level I (11 is 白银梦想家III). */
	private static final String[] NUMERALS = { "I", "II", "III", "IV", "V" };

	/** UserDream: how many dream columns the pupil has, the dream score of its records, and the score's level and title (TopicUtils.getNamebyLevel). */
	static JsonObject dream(StubServer s, int userId) {
		int amount = 0;
		int score = 0;
		for (JsonObject column : s.table(TopicRoutes.ZHUANKANS).all()) {
			if (column.getAsJsonObject("student").get("userId").getAsInt() == userId && column.has("isDream") && column.get("isDream").getAsInt() > 0) {
				amount++;
			}
		}
		for (JsonObject order : s.table(SCORE_ORDERS).all()) {
			score += order.get("studentId").getAsInt() == userId ? order.get("score").getAsInt() : 0;
		}
		JsonObject dream = new JsonObject();
		dream.addProperty("amount", amount);
		dream.addProperty("score", score);
		// the level of the score's band and its title, as TopicUtils reads them
		int band = 0;
		while (band < DREAM_MARKS.length && score >= DREAM_MARKS[band]) {
			band++;
		}
		int level = DREAM_LEVELS[band];
		dream.addProperty("level", level);
		dream.addProperty("title", DREAM_METALS[level / 10] + "梦想家" + NUMERALS[DREAM_TOPS[level / 10] - level % 10]);
		return dream;
	}

	/** Daily: the days the pupil checked in on the sign-in page, signed once today is one of them; checkIn adds today. */
	private static JsonObject daily(StubServer s, int userId, boolean checkIn) {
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
			if (checkIn && !row.getAsJsonArray("days").contains(today)) {
				row.getAsJsonArray("days").add(today);
			}
			JsonObject daily = new JsonObject();
			daily.add("registerTmp", row.get("registerTmp"));
			daily.addProperty("times", row.getAsJsonArray("days").size());
			daily.addProperty("signed", row.getAsJsonArray("days").contains(today));
			return daily;
		}
	}

	/** The name of a discussion of the discussion groups. */
	private static String discussName(StubServer s, String discussId) {
		for (JsonObject group : s.table(DISCUSS_GROUPS).all()) {
			for (JsonElement d : group.getAsJsonArray("discusses")) {
				if (discussId.equals(str(d.getAsJsonObject(), "id"))) {
					return str(d.getAsJsonObject(), "name");
				}
			}
		}
		return "";
	}

	/** The pupil's purchase {"id","selected"} of the item, or null. */
	private static JsonObject owned(StubServer s, String table, int userId, String itemId) {
		for (JsonObject row : s.table(table).all()) {
			if (row.get("userId").getAsInt() == userId && itemId.equals(str(row, "itemId"))) {
				JsonObject mine = new JsonObject();
				mine.add("id", row.get("id"));
				mine.add("selected", row.get("selected"));
				return mine;
			}
		}
		return null;
	}

	private static boolean claimed(StubServer s, int userId, String taskId) {
		for (JsonObject claim : s.table(TASK_REWARDS).all()) {
			if (claim.get("userId").getAsInt() == userId && taskId.equals(str(claim, "taskId"))) {
				return true;
			}
		}
		return false;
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
