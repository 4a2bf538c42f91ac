/*
 * Stand-in server routes for study mates, invitations and family (StudyMateAction / RelationAction
 * paths that the relationship screens request). An invitation sent lands in the receiver's inbox;
 * agreeing to it makes the two users mates (a friend then shows in both friend lists); a family
 * invitation agreed to makes a family row. Also: the find-study-mate lists, follows (fans), the
 * invite task's code and invitees, closeness with a mate and its weekly candy, and a parent binding
 * a child by picking the child's head image. A new invitation, its refusal and an agreed mate are
 * notices to the other user: pushed over IM, or kept until the app asks GET /notifies. A mate's
 * profile: the user with follow counts, remarks, medals, and the gold bag others grab from. Master
 * and pupil (拜师/收徒): a master's terms (St), an invitation with isSt that makes its receiver the
 * sender's master (st 2 on the master's row, "my pupil", st 1 on the pupil's), the master's pupils,
 * ending it and graduating a pupil (出师). Everything is kept in the server's tables.
 */
package stubserver;

import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.modules.relation.bean.FamilyUserInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RelationRoutes implements StubServer.Module {
	static final String MATES = "mates";
	static final String INVITATIONS = "invitations";
	static final String FAMILY_INVITATIONS = "family-invitations";
	static final String FAMILIES = "families";
	/** Teacher groups (TeacherGoupInfo rows with memberIds): input, as no screen of this version makes one. */
	static final String TEACHER_GROUPS = "teacher-groups";
	/** Follows: rows {rowId, id, studentId (the fan), starId}. */
	static final String FANS = "fans";
	/** Closeness levels (FriendshipTitle rows {title, minValue, maxValue, url} plus the level's weekly candy "prize"): input. */
	static final String FRIENDSHIP_TITLES = "friendship-titles";
	/** Notices for a user: rows {userId, time, notice (the JSON text), sent (1 once handed over)}. */
	static final String NOTIFIES = "notifies";
	/** Remarks a user gives mates: rows {userId, mateId, remark, timestamp}. */
	static final String NAME_REMARKS = "name-remarks";
	/** Activity banners (Huodong rows) and gold bags (Bag rows by student id): input. The medals are GrowthMeRoutes.MEDALS. */
	static final String HUODONGS = "huodongs";
	static final String GOLD_BAGS = "gold-bags";
	/** A master's terms for a pupil (St {fee, feeType 1 candy or 2 fen, duty}) by the master's user id. */
	static final String STS = "sts";
	/** The IM message type of a notice (MsgType.MSG_TYPE_MATE_NOTIFY). */
	static final int MATE_NOTIFY = 1016;
	/** Invitation.InvitationState: not answered yet ("agree" and "refuse" once answered). */
	static final String UNKNOWN = "unknown";
	/** The invite task's type (StudyRequestUtil.getTaskByType(14)) and the candy a redeemed code gives either side. */
	static final int INVITE_TASK = 14;
	static final int INVITE_PRIZE = 200;
	private static final long WEEK = 7L * 24 * 3600 * 1000;

	/** The receiver is unknown, is the sender, or is already a mate. */
	static final int ERR_BAD_RECEIVER = 1;
	/** The invitation is unknown, not the user's, or already answered. */
	static final int ERR_BAD_INVITATION = 2;
	/** The chosen head image is not the child's. */
	static final int ERR_BAD_AVATAR = 3;
	/** Already followed, or following oneself. */
	static final int ERR_BAD_STAR = 4;

	@Override
	public void register(final StubServer s) {
		// StudyMateResquestUtil.getStudentById / getStudentByIdAndName: users by ids (comma list) or by part of
		// the name; getStudentNearbyKnowSex / getInOneSchool / getInOneCity: other pupils by sex, school or
		// area code (tag=recommend: those not yet the user's mates). Pages of "size" (12 unless sent) from 0, all ids at once
		s.route("GET", "/v3/studymate/students", true, req -> {
			String ids = req.param("ids");
			String name = req.param("name");
			List<JsonObject> hits = new ArrayList<JsonObject>();
			for (JsonObject user : s.table(UserRoutes.USERS).all()) {
				boolean hit = false;
				int userId = user.get("userId").getAsInt();
				if (ids != null) {
					for (String id : ids.split(",")) {
						hit |= id.trim().equals("" + userId);
					}
				} else if (name != null) {
					hit = !name.isEmpty() && (user.get("userName").getAsString().contains(name) || ("" + userId).equals(name));
				} else {
					hit = user.get("userRole").getAsInt() == 1 && userId != req.userId()
							&& (req.param("sex") == null || req.param("sex").equals(string(user, "sex")))
							&& (req.param("schoolId") == null || user.has("school") && user.get("school").isJsonObject()
									&& req.param("schoolId").equals(string(user.get("school"), "id")))
							&& (req.param("areaCode") == null || req.param("areaCode").equals(string(user, "areaCode")))
							&& (!"recommend".equals(req.param("tag")) || mateRow(s, req.userId(), userId) == null);
				}
				if (hit) {
					hits.add(user);
				}
			}
			int size = ids != null ? Math.max(1, hits.size()) : req.intParam("size", 12);
			JsonArray list = new JsonArray();
			for (int i = Math.max(0, req.intParam("page", 0)) * size; i < hits.size() && list.size() < size; i++) {
				list.add(hits.get(i));
			}
			return Reply.ok(list);
		});
		// StudyMateResquestUtil.refreshMyMates: the token user's mates, each with the mate's UserInfo;
		// getUserStudent (?studentId&sgl=tudi): that student's pupils, the graduated (isCs 1) too
		s.route("GET", "/v3/studymate/mates", true, req -> {
			boolean tudi = "tudi".equals(req.param("sgl"));
			int student = tudi ? req.intParam("studentId", 0) : req.userId();
			JsonArray list = new JsonArray();
			for (JsonObject row : s.table(MATES).all()) {
				if (row.get("studentId").getAsInt() == student && (!tudi || row.get("st").getAsInt() == 2 || integer(row, "isCs") == 1)) {
					list.add(mate(s, row));
				}
			}
			return Reply.ok(list);
		});
		// StudyMateResquestUtil.sendAgreeInvitations: {invitationId}; answers the new Mate
		s.route("POST", "/v3/studymate/mates", true, req -> {
			JsonObject inv = findById(s.table(INVITATIONS), string(req.json(), "invitationId"));
			if (inv == null || inv.get("receiverId").getAsInt() != req.userId() || !UNKNOWN.equals(string(inv, "accepted"))) {
				return Reply.error(ERR_BAD_INVITATION, "邀请无效");
			}
			int sender = inv.get("senderId").getAsInt();
			inv.addProperty("accepted", "agree");
			inv.addProperty("read", 1);
			JsonObject mine = null;
			if (mateRow(s, req.userId(), sender) == null) {
				String friendshipId = "fs" + s.table(MATES).nextId();
				mine = addMate(s, req.userId(), sender, friendshipId, inv);
				notice(s, sender, "mate", mate(s, addMate(s, sender, req.userId(), friendshipId, inv)));
			} else {
				mine = mateRow(s, req.userId(), sender);
				if (inv.get("isSt").getAsInt() == 1) {
					// mates already: the receiver becomes the sender's master
					mine.addProperty("st", 2);
					JsonObject his = mateRow(s, sender, req.userId());
					his.addProperty("st", 1);
					// the pupil's app takes the new relation, from this invitation, as an added mate
					his.addProperty("invitationId", inv.get("id").getAsString());
					notice(s, sender, "mate", mate(s, his));
				}
			}
			return Reply.ok(mate(s, mine));
		});
		// StudyMateResquestUtil.delStudyMate: both sides lose the mate
		s.route("DELETE", "/v3/studymate/mates/{mateId}", true, req -> {
			JsonObject row = findById(s.table(MATES), req.path("mateId"));
			if (row == null || row.get("studentId").getAsInt() != req.userId()) {
				return Reply.status(404);
			}
			JsonObject other = mateRow(s, row.get("mateId").getAsInt(), req.userId());
			s.table(MATES).remove(row.get("rowId").getAsInt());
			if (other != null) {
				s.table(MATES).remove(other.get("rowId").getAsInt());
			}
			return Reply.ok(null);
		});
		// StudyMateResquestUtil.sendInvitations: {receiverId, content, isSt}
		s.route("POST", "/v3/studymate/invitations", true, req -> {
			int receiver = integer(req.json(), "receiverId");
			JsonObject already = mateRow(s, req.userId(), receiver);
			// mates may still ask to become master and pupil (isSt 1), once
			if (s.table(UserRoutes.USERS).get(receiver) == null || receiver == req.userId()
					|| already != null && (integer(req.json(), "isSt") != 1 || already.get("st").getAsInt() != 0)) {
				return Reply.error(ERR_BAD_RECEIVER, "不能邀请该用户");
			}
			JsonObject inv = new JsonObject();
			int id = s.table(INVITATIONS).nextId();
			inv.addProperty("rowId", id);
			inv.addProperty("id", "inv" + id);
			inv.addProperty("senderId", req.userId());
			inv.addProperty("receiverId", receiver);
			inv.addProperty("timestamp", System.currentTimeMillis());
			inv.addProperty("content", string(req.json(), "content"));
			inv.addProperty("isSt", integer(req.json(), "isSt"));
			inv.addProperty("inviteType", 1);
			inv.addProperty("read", 0);
			inv.addProperty("accepted", UNKNOWN);
			s.table(INVITATIONS).put(id, inv);
			notice(s, receiver, "invitation", withUsers(s, inv));
			return Reply.ok(inv);
		});
		// StudyMateResquestUtil.getMyReceiveAndSenderInfo / getMyInvitationAndReceiveInfo: tag received|sent, newest first
		s.route("GET", "/v3/studymate/invitations", true, req -> Reply.ok(invitations(s, s.table(INVITATIONS), req)));
		// StudyMateResquestUtil.setMateInviteMsgRead: tag=received, body {read:1}
		s.route("PUT", "/v3/studymate/invitations", true, req -> {
			markRead(s.table(INVITATIONS), req);
			return Reply.ok(null);
		});
		// StudyMateResquestUtil.sendRefuseInvitation
		s.route("PUT", "/v3/studymate/invitations/{id}", true, req -> {
			JsonObject inv = findById(s.table(INVITATIONS), req.path("id"));
			if (inv == null || inv.get("receiverId").getAsInt() != req.userId()) {
				return Reply.error(ERR_BAD_INVITATION, "邀请无效");
			}
			inv.addProperty("accepted", "refuse");
			inv.addProperty("read", 1);
			notice(s, inv.get("senderId").getAsInt(), "invitation", withUsers(s, inv));
			return Reply.ok(inv);
		});

		// RelationRequestUtil.createFamilyInvitation: {receiverId, relationship}
		s.route("POST", "/v3/studymate/family-invitations", true,
				req -> familyInvitation(s, req.userId(), integer(req.json(), "receiverId"), integer(req.json(), "relationship")));
		// RelationRequestUtil.applyAddFamily: ?userId&relationRole, the same family invitation
		s.route("GET", "/v2/familys/bind", true,
				req -> familyInvitation(s, req.userId(), req.intParam("userId", 0), req.intParam("relationRole", 0)));
		s.route("GET", "/v3/studymate/family-invitations", true, req -> Reply.ok(invitations(s, s.table(FAMILY_INVITATIONS), req)));
		s.route("PUT", "/v3/studymate/family-invitations", true, req -> {
			markRead(s.table(FAMILY_INVITATIONS), req);
			return Reply.ok(null);
		});
		// RelationRequestUtil.agreeFamilyInvitation: {invitationId}; both become family.
		// RelationRequestUtil.valideChildAvatar: {studentId, headImgId, relationship}; the parent who
		// picks the child's own head image among the choices becomes the child's family
		s.route("POST", "/v3/studymate/families", true, req -> {
			if (string(req.json(), "invitationId") == null) {
				return bindChild(s, req);
			}
			JsonObject inv = findById(s.table(FAMILY_INVITATIONS), string(req.json(), "invitationId"));
			if (inv == null || inv.get("receiverId").getAsInt() != req.userId() || !UNKNOWN.equals(string(inv, "accepted"))) {
				return Reply.error(ERR_BAD_INVITATION, "邀请无效");
			}
			inv.addProperty("accepted", "agree");
			int relationship = inv.get("relationship").getAsInt();
			JsonObject mine = addFamily(s, req.userId(), inv.get("senderId").getAsInt(), inverse(s, inv.get("senderId").getAsInt(), relationship));
			addFamily(s, inv.get("senderId").getAsInt(), req.userId(), relationship);
			return Reply.ok(family(s, mine));
		});
		// RelationRequestUtil.getMyFamily: studentId's family, each with mateInfo
		s.route("GET", "/v3/studymate/families", true, req -> {
			int student = req.intParam("studentId", req.userId());
			JsonArray list = new JsonArray();
			for (JsonObject row : s.table(FAMILIES).all()) {
				if (row.get("studentId").getAsInt() == student) {
					list.add(family(s, row));
				}
			}
			return Reply.ok(list);
		});
		// RelationRequestUtil.refreshMateClass / refreshTeacherGroup (tag mineSimple): the classrooms
		// (GrowthMeRoutes' rows, which a pupil joins by code) and the teacher groups the user is in
		s.route("GET", "/v3/studymate/classrooms", true, req -> Reply.ok(memberOf(s, GrowthMeRoutes.CLASSROOMS, req.userId())));
		s.route("GET", "/v3/studymate/schools", true, req -> Reply.ok(memberOf(s, TEACHER_GROUPS, req.userId())));
		// RelationRequestUtil.refreshMateClassMember: a classroom's members; refreshGroupMember (type 10): a teacher group's
		s.route("GET", "/v3/studymate/classrooms/{id}/members", true, req -> members(s, s.table(GrowthMeRoutes.CLASSROOMS).find("id", req.path("id"))));
		s.route("GET", "/v3/studymate/schools/{id}/members", true, req -> members(s, s.table(TEACHER_GROUPS).find("teacherGroupId", req.path("id"))));
		findRoutes(s);
		fanRoutes(s);
		inviteRoutes(s);
		closenessRoutes(s);
		childRoutes(s);
		profileRoutes(s);
		masterRoutes(s);
	}

	/** The users of a classroom's or a teacher group's memberIds. */
	private static Reply members(StubServer s, JsonObject room) {
		JsonArray members = new JsonArray();
		for (JsonElement id : room == null || !room.has("memberIds") ? new JsonArray() : room.getAsJsonArray("memberIds")) {
			members.add(s.table(UserRoutes.USERS).get(id.getAsInt()));
		}
		return room == null ? Reply.status(404) : Reply.ok(members);
	}

	/** The rows of the table whose memberIds hold the user. */
	private static JsonArray memberOf(StubServer s, String table, int userId) {
		JsonArray mine = new JsonArray();
		for (JsonObject row : s.table(table).all()) {
			if (row.has("memberIds") && row.getAsJsonArray("memberIds").contains(new JsonPrimitive(userId))) {
				mine.add(row);
			}
		}
		return mine;
	}

	/** Input for a test or the start: makes two users mates (as an agreed invitation does). */
	public static void befriend(StubServer s, int userId, int otherId) {
		if (mateRow(s, userId, otherId) == null) {
			String friendshipId = "fs" + s.table(MATES).nextId();
			addMate(s, userId, otherId, friendshipId, null);
			addMate(s, otherId, userId, friendshipId, null);
		}
	}

	/** FindStudyMateFragment's tabs: students by their newest post (all, one school, one city) or their newest task. */
	private static void findRoutes(final StubServer s) {
		// StudyMateResquestUtil.findStudyMateAll/OneSchool/OneCity: List<FindStudyMate>, pages of 10 from 0
		s.route("GET", "/v3/studymate/post-times", true, req -> {
			String schoolId = req.param("schoolId");
			String areaCode = req.param("areaCode");
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject user : s.table(UserRoutes.USERS).all()) {
				if (user.get("userRole").getAsInt() != 1 || user.get("userId").getAsInt() == req.userId()
						|| schoolId != null && !(user.has("school") && user.get("school").isJsonObject()
								&& schoolId.equals(string(user.get("school"), "id")))
						|| areaCode != null && !areaCode.equals(string(user, "areaCode"))) {
					continue;
				}
				JsonObject newest = null;
				for (JsonObject post : s.table(TopicRoutes.POSTS).all()) {
					if (post.has("student") && post.get("student").isJsonObject()
							&& post.getAsJsonObject("student").get("userId").getAsInt() == user.get("userId").getAsInt()
							&& (newest == null || post.get("timestamp").getAsLong() > newest.get("timestamp").getAsLong())) {
						newest = post;
					}
				}
				if (newest == null) {
					continue;
				}
				JsonObject mate = findStudyMate(s, req.userId(), user);
				mate.addProperty("time", newest.get("timestamp").getAsLong());
				String title = string(newest, "title");
				mate.addProperty("postTitle", title != null ? title : string(newest, "content"));
				found.add(mate);
			}
			return Reply.ok(newestFirst(found, req.intParam("page", 0), 10));
		});
		// StudyMateResquestUtil.findStudyMateActive: students with a task record, newest task first
		s.route("GET", "/v3/studymate/task-times", true, req -> {
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject user : s.table(UserRoutes.USERS).all()) {
				JsonObject task = s.table(GrowthMeRoutes.STUDENT_TASKS).get(user.get("userId").getAsInt());
				if (user.get("userRole").getAsInt() != 1 || task == null) {
					continue;
				}
				long time = 0;
				for (String field : new String[] { "lastPostTime", "lastExTime", "lastGameTime", "lastLikeTime", "lastPayTime" }) {
					time = Math.max(time, task.has(field) ? task.get(field).getAsLong() : 0L);
				}
				JsonObject mate = findStudyMate(s, req.userId(), user);
				mate.addProperty("time", time);
				if (task.has("taskName")) {
					mate.add("taskName", task.get("taskName"));
				}
				found.add(mate);
			}
			return Reply.ok(newestFirst(found, req.intParam("page", 0), 10));
		});
	}

	/** Follows: a user's fans (starId) or whom a user follows (studentId), following and unfollowing, and users to follow. */
	private static void fanRoutes(final StubServer s) {
		// StudyMateResquestUtil.getUserFans / getUserAttention: List<Fans>, pages of 10 from 0; with=myFan adds
		// the requester's own follow of each listed user
		s.route("GET", "/v3/studymate/fans", true, req -> {
			int star = req.intParam("starId", 0);
			int student = req.intParam("studentId", 0);
			boolean withMine = "myFan".equals(req.param("with"));
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject row : s.table(FANS).all()) {
				if (star != 0 ? row.get("starId").getAsInt() == star : row.get("studentId").getAsInt() == student) {
					JsonObject fans = fans(s, row);
					if (withMine) {
						JsonObject mine = fanRow(s, req.userId(), row.get(star != 0 ? "studentId" : "starId").getAsInt());
						if (mine != null) {
							fans.add("myFan", fans(s, mine));
						}
					}
					fans.addProperty("time", row.get("rowId").getAsLong());
					rows.add(fans);
				}
			}
			return Reply.ok(newestFirst(rows, req.intParam("page", 0), 10));
		});
		// StudyMateResquestUtil.postAttentionUser: {starId}; answers the new Fans
		s.route("POST", "/v3/studymate/fans", true, req -> {
			int star = integer(req.json(), "starId");
			if (s.table(UserRoutes.USERS).get(star) == null || star == req.userId() || fanRow(s, req.userId(), star) != null) {
				return Reply.error(ERR_BAD_STAR, "不能关注该用户");
			}
			follow(s, req.userId(), star);
			return Reply.ok(fans(s, fanRow(s, req.userId(), star)));
		});
		// StudyMateResquestUtil.deleteAttentionUser: only one's own follow
		s.route("DELETE", "/v3/studymate/fans/{id}", true, req -> {
			JsonObject row = findById(s.table(FANS), req.path("id"));
			if (row == null || row.get("studentId").getAsInt() != req.userId()) {
				return Reply.status(404);
			}
			s.table(FANS).remove(row.get("rowId").getAsInt());
			return Reply.ok(null);
		});
		// TopicRequestUtil.getRecommendStudent (tag=recommend: pupils the user does not follow yet) and
		// getFansRankingStudent (tag=fans: pupils by their number of fans); List<UserInfo>, pages of 10 from 0
		s.route("GET", "/v3/topic/recommend-students", true, req -> {
			if ("exp".equals(req.param("tag"))) {
				return TopicMoreRoutes.writers(s, req);
			}
			boolean ranking = "fans".equals(req.param("tag"));
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject user : s.table(UserRoutes.USERS).all()) {
				int id = user.get("userId").getAsInt();
				if (user.get("userRole").getAsInt() != 1 || !ranking && (id == req.userId() || fanRow(s, req.userId(), id) != null)) {
					continue;
				}
				int count = 0;
				for (JsonObject row : s.table(FANS).all()) {
					count += row.get("starId").getAsInt() == id ? 1 : 0;
				}
				JsonObject out = user.deepCopy();
				out.addProperty("time", ranking ? count : id);
				found.add(out);
			}
			return Reply.ok(newestFirst(found, req.intParam("page", 0), 10));
		});
	}

	/** The invite task: each user's own code, what redeeming it gave and who redeemed it (GrowthMeRoutes redeems a code). */
	private static void inviteRoutes(final StubServer s) {
		// StudyRequestUtil.getTaskByType(14): the Mission with the user's invite code and the invites so far;
		// each user who redeemed the code earns the inviter the same candy once
		s.route("GET", "/v3/studymate/tasks/" + INVITE_TASK, true, req -> {
			JsonObject code = inviteCode(s, req.userId());
			List<JsonObject> invitees = invitees(s, code.get("code").getAsString());
			JsonObject wallet = CardWalletRoutes.wallet(s, req.userId());
			synchronized (wallet) {
				int paid = code.get("paid").getAsInt();
				if (invitees.size() > paid) {
					wallet.addProperty("prize", wallet.get("prize").getAsLong() + (long) (invitees.size() - paid) * INVITE_PRIZE);
					code.addProperty("paid", invitees.size());
				}
			}
			JsonObject mission = new JsonObject();
			mission.addProperty("id", "" + INVITE_TASK);
			mission.addProperty("action", INVITE_TASK);
			mission.addProperty("prize", INVITE_PRIZE);
			mission.addProperty("code", code.get("code").getAsString());
			mission.addProperty("invitedAmount", invitees.size());
			mission.addProperty("invitedPrize", invitees.size() * INVITE_PRIZE);
			return Reply.ok(mission);
		});
		// StudyRequestUtil.getMyInviteUsers: List<InviteeUser>, pages of 12 from 0
		s.route("GET", "/v3/studymate/task-codes", true, req -> {
			List<JsonObject> invitees = invitees(s, inviteCode(s, req.userId()).get("code").getAsString());
			int page = Math.max(0, req.intParam("page", 0));
			JsonArray list = new JsonArray();
			for (int i = page * 12; i < invitees.size() && i < (page + 1) * 12; i++) {
				JsonObject invitee = new JsonObject();
				invitee.add("invitee", invitees.get(i));
				list.add(invitee);
			}
			return Reply.ok(list);
		});
	}

	/** Closeness with a mate: the levels, a mate's friendship, closeness gained, and the weekly candy of the level. */
	private static void closenessRoutes(final StubServer s) {
		// StudyMateResquestUtil.getFriendShipTitles: List<FriendshipTitle>, lowest level first
		s.route("GET", "/v3/studymate/friendship-titles", true, req -> {
			List<JsonObject> titles = new ArrayList<JsonObject>(s.table(FRIENDSHIP_TITLES).all());
			titles.sort((a, b) -> Integer.compare(a.get("minValue").getAsInt(), b.get("minValue").getAsInt()));
			return Reply.ok(s.gson.toJsonTree(titles));
		});
		// StudyMateResquestUtil.getMateInfoById: the user's Mate by its id, with friendship and mateInfo
		s.route("GET", "/v3/studymate/mates/{id}", true, req -> {
			JsonObject row = findById(s.table(MATES), req.path("id"));
			if (row == null || row.get("studentId").getAsInt() != req.userId()) {
				return Reply.status(404);
			}
			return Reply.ok(mate(s, row));
		});
		// StudyMateResquestUtil.getPrizeMate: {got:1}; the level's candy, once a week, only for one's own mate
		s.route("PUT", "/v3/studymate/mates/{id}", true, req -> {
			JsonObject row = findById(s.table(MATES), req.path("id"));
			if (row == null || row.get("studentId").getAsInt() != req.userId()) {
				return Reply.error(403, "不能领取别人的学伴的糖果");
			}
			JsonObject wallet = CardWalletRoutes.wallet(s, req.userId());
			synchronized (wallet) {
				JsonObject mate = mate(s, row);
				if (mate.get("got").getAsInt() == 1) {
					return Reply.error(409, "已经领取过了");
				}
				int prize = mate.get("prize").getAsInt();
				wallet.addProperty("prize", wallet.get("prize").getAsLong() + prize);
				row.addProperty("prizeSum", row.get("prizeSum").getAsInt() + prize);
				row.addProperty("gotWeek", System.currentTimeMillis() / WEEK);
				return Reply.ok(mate(s, row));
			}
		});
		// StudyMateResquestUtil.updateFriendValue: {value} adds closeness to the friendship (both sides)
		s.route("PUT", "/v3/studymate/mates/{id}/friendship", true, req -> {
			JsonObject row = findById(s.table(MATES), req.path("id"));
			if (row == null || row.get("studentId").getAsInt() != req.userId()) {
				return Reply.status(404);
			}
			int value = row.get("value").getAsInt() + integer(req.json(), "value");
			for (JsonObject side : s.table(MATES).all()) {
				if (side.get("friendshipId").getAsString().equals(row.get("friendshipId").getAsString())) {
					side.addProperty("value", value);
				}
			}
			return Reply.ok(mate(s, row));
		});
	}

	/** A mate's profile and list: notices, remarks, and what the profile shows besides the user. */
	private static void profileRoutes(final StubServer s) {
		// InvitationDao.dealMateNotifiesByTime: ?msgTime; List<String>, the user's notices after it
		// that no IM connection took, each handed over once
		s.route("GET", "/v3/studymate/notifies", true, req -> {
			long since = req.param("msgTime") == null ? 0 : Long.parseLong(req.param("msgTime"));
			JsonArray list = new JsonArray();
			for (JsonObject row : s.table(NOTIFIES).all()) {
				if (row.get("userId").getAsInt() == req.userId() && row.get("sent").getAsInt() == 0 && row.get("time").getAsLong() > since) {
					row.addProperty("sent", 1);
					list.add(row.get("notice").getAsString());
				}
			}
			return Reply.ok(list);
		});
		// StudyMateResquestUtil.getRemarks: List<UserRemark> {mateId, remark} the user gave, changed after ?timestamp
		s.route("GET", "/v3/studymate/name-remarks", true, req -> {
			long since = req.param("timestamp") == null ? 0 : Long.parseLong(req.param("timestamp"));
			JsonArray list = new JsonArray();
			for (JsonObject row : s.table(NAME_REMARKS).all()) {
				if (row.get("userId").getAsInt() == req.userId() && row.get("timestamp").getAsLong() > since) {
					list.add(row);
				}
			}
			return Reply.ok(list);
		});
		// StudyMateResquestUtil.updateRemark: {remark} for the user {userId}
		s.route("PUT", "/v3/studymate/name-remarks/{userId}", true, req -> {
			StubServer.Table remarks = s.table(NAME_REMARKS);
			synchronized (remarks) {
				JsonObject row = null;
				for (JsonObject r : remarks.all()) {
					row = r.get("userId").getAsInt() == req.userId() && r.get("mateId").getAsInt() == req.pathInt("userId") ? r : row;
				}
				if (row == null) {
					row = new JsonObject();
					row.addProperty("userId", req.userId());
					row.addProperty("mateId", req.pathInt("userId"));
					remarks.put(remarks.nextId(), row);
				}
				row.addProperty("remark", string(req.json(), "remark"));
				row.addProperty("timestamp", System.currentTimeMillis());
				return Reply.ok(row);
			}
		});
		// StudyMateResquestUtil.getHuoDongs: ?myId&mateId; the newest activity banner (Huodong), or none
		s.route("GET", "/v3/studymate/huodongs/mate", true, req -> {
			List<JsonObject> all = s.table(HUODONGS).all();
			return Reply.ok(all.isEmpty() ? null : all.get(all.size() - 1));
		});
		// StudyMateResquestUtil.getGoldBag: ?studentId; the student's gold bag (Bag), or none; got 1 once the asker grabbed from it
		s.route("GET", "/v3/studymate/card-student-gold-bags", true, req -> {
			JsonObject bag = s.table(GOLD_BAGS).get(req.intParam("studentId", 0));
			if (bag == null) {
				return Reply.ok(null);
			}
			synchronized (bag) {
				JsonObject out = bag.deepCopy();
				out.remove("grabberIds");
				out.addProperty("got", bag.has("grabberIds") && bag.getAsJsonArray("grabberIds").contains(new JsonPrimitive(req.userId())) ? 1 : 0);
				return Reply.ok(out);
			}
		});
		// StudyMateResquestUtil.getGoldPrizes: {ownerId, startTmp}; another pupil grabs from the owner's bag once its
		// time is up, once: a share of its gold (totalGold over the grabs left, amount) into the grabber's card-game gold
		s.route("POST", "/v3/studymate/card-student-gold-bag-prizes", true, req -> {
			int owner = integer(req.json(), "ownerId");
			JsonObject bag = s.table(GOLD_BAGS).get(owner);
			if (bag == null || owner == req.userId() || !String.valueOf(bag.get("startTmp")).equals(string(req.json(), "startTmp"))) {
				return Reply.error(403, "不能抢这个金币袋");
			}
			synchronized (bag) {
				JsonArray grabbers = bag.has("grabberIds") ? bag.getAsJsonArray("grabberIds") : new JsonArray();
				int left = bag.get("amount").getAsInt();
				if (grabbers.contains(new JsonPrimitive(req.userId())) || bag.get("leftMills").getAsLong() > 0 || left <= 0
						|| bag.get("totalGold").getAsInt() <= 0) {
					return Reply.error(409, "你已经抢过了，下次再来");
				}
				int gold = bag.get("totalGold").getAsInt() / left;
				bag.addProperty("totalGold", bag.get("totalGold").getAsInt() - gold);
				bag.addProperty("amount", left - 1);
				grabbers.add(req.userId());
				bag.add("grabberIds", grabbers);
				CardWalletRoutes.addGold(s, req.userId(), gold);
				CardWalletRoutes.goldRecord(s, req.userId(), gold, "抢金币袋", 0, owner);
				JsonObject got = bag.deepCopy();
				got.remove("grabberIds");
				got.addProperty("gold", gold);
				got.addProperty("got", 1);
				return Reply.ok(got);
			}
		});
	}

	/**
	 * StudyMateResquestUtil.getStudent: the user with the asker's follow of them (myFan), their
	 * follow counts (weibo: fans, follows) and, as on /v3/studymate/me, their columns (zk) and dream.
	 */
	static Reply student(StubServer s, Request req) {
		JsonObject user = s.table(UserRoutes.USERS).get(req.pathInt("id"));
		if (user == null) {
			return Reply.status(404);
		}
		JsonObject out = user.deepCopy();
		int id = user.get("userId").getAsInt();
		out.add("weibo", weibo(s, id));
		out.add("zk", GrowthMeRoutes.zk(s, id));
		out.add("dream", GrowthMeRoutes.dream(s, id));
		// the masters of the profile's user (rows where the mate is "my master", st 1)
		JsonArray sfs = new JsonArray();
		for (JsonObject row : s.table(MATES).all()) {
			if (row.get("studentId").getAsInt() == id && row.get("st").getAsInt() == 1) {
				sfs.add(s.table(UserRoutes.USERS).get(row.get("mateId").getAsInt()));
			}
		}
		out.add("sfs", sfs);
		JsonObject mine = fanRow(s, req.userId(), id);
		if (mine != null) {
			out.add("myFan", fans(s, mine));
		}
		return Reply.ok(out);
	}

	/** A user's follow counts (Weibo): fans, follows. */
	static JsonObject weibo(StubServer s, int id) {
		JsonObject weibo = new JsonObject();
		int fans = 0;
		int follows = 0;
		for (JsonObject row : s.table(FANS).all()) {
			fans += row.get("starId").getAsInt() == id ? 1 : 0;
			follows += row.get("studentId").getAsInt() == id ? 1 : 0;
		}
		weibo.addProperty("fans", fans);
		weibo.addProperty("follows", follows);
		return weibo;
	}

	/** Master and pupil: a master's terms, ending it, and a pupil's graduation (出师). */
	private static void masterRoutes(final StubServer s) {
		// StudyMateResquestUtil.getSt: the student's terms for a pupil; feeType 0 when none are set
		s.route("GET", "/v3/studymate/students/{id}/st", true, req -> {
			JsonObject st = s.table(STS).get(req.pathInt("id"));
			if (st == null) {
				st = new JsonObject();
				st.addProperty("fee", 0);
				st.addProperty("feeType", 0);
			}
			return Reply.ok(st);
		});
		// StudyMateResquestUtil.setSt: {fee, feeType, duty}, the user's own terms
		s.route("PUT", "/v3/studymate/me/st", true, req -> {
			JsonObject st = new JsonObject();
			st.addProperty("fee", integer(req.json(), "fee"));
			st.addProperty("feeType", integer(req.json(), "feeType"));
			st.addProperty("duty", string(req.json(), "duty"));
			s.table(STS).put(req.userId(), st);
			return Reply.ok(st);
		});
		// StudyMateResquestUtil.delSt: the user's mate row {mateId}; both sides are plain mates again
		s.route("PUT", "/v3/studymate/mates/{mateId}/bsTmp", true, req -> {
			JsonObject row = findById(s.table(MATES), req.path("mateId"));
			if (row == null || row.get("studentId").getAsInt() != req.userId() || row.get("st").getAsInt() == 0) {
				return Reply.error(ERR_BAD_RECEIVER, "不是师徒关系");
			}
			setSt(s, row, 0);
			return Reply.ok(null);
		});
		// StudyMateResquestUtil.getMateCses: ?tdId, the master's Mate of that pupil; canCs 1 while not graduated
		s.route("GET", "/v3/studymate/mate-cses", true, req -> {
			JsonObject row = mateRow(s, req.userId(), req.intParam("tdId", 0));
			if (row == null || row.get("st").getAsInt() != 2) {
				return Reply.status(404);
			}
			JsonObject mate = mate(s, row);
			mate.addProperty("canCs", 1);
			return Reply.ok(mate);
		});
		// StudyMateResquestUtil.stPrizesCs: {mateId}, the master's row of a pupil; the pupil graduates
		// (isCs 1, listed so among the master's pupils) and both sides are plain mates again: CsPrize
		s.route("POST", "/v3/studymate/mate-st-prizes", true, req -> {
			JsonObject row = findById(s.table(MATES), string(req.json(), "mateId"));
			if (row == null || row.get("studentId").getAsInt() != req.userId() || row.get("st").getAsInt() != 2) {
				return Reply.error(ERR_BAD_RECEIVER, "不是你的徒弟");
			}
			row.addProperty("isCs", 1);
			setSt(s, row, 0);
			JsonObject prize = new JsonObject();
			prize.add("mateId", row.get("id"));
			prize.addProperty("sfId", req.userId());
			prize.add("tdId", row.get("mateId"));
			prize.addProperty("timestamp", System.currentTimeMillis());
			return Reply.ok(prize);
		});
	}

	/** Sets st on both rows of the row's friendship; the other side hears of it (mate-update, which the app reads as the relation's end). */
	private static void setSt(StubServer s, JsonObject row, int st) {
		for (JsonObject side : s.table(MATES).all()) {
			if (side.get("friendshipId").getAsString().equals(row.get("friendshipId").getAsString())) {
				side.addProperty("st", st);
				if (side.get("studentId").getAsInt() != row.get("studentId").getAsInt()) {
					notice(s, side.get("studentId").getAsInt(), "mate-update", mate(s, side));
				}
			}
		}
	}

	/** A parent binds a child: head images to pick the child's own from (the child's profile is UserRoutes' students/{id}/info). */
	private static void childRoutes(final StubServer s) {
		// RelationRequestUtil.getChildrenAvatar: List<ChildrenAvatarInfo>, the child's head image among
		// up to three others in random order; none when the child has no head image
		s.route("GET", "/v3/studymate/head-images", true, req -> {
			int child = req.intParam("studentId", 0);
			JsonObject user = s.table(UserRoutes.USERS).get(child);
			List<JsonObject> choices = new ArrayList<JsonObject>();
			if (user != null && string(user, "avatar") != null) {
				choices.add(headImage(user));
				for (JsonObject other : s.table(UserRoutes.USERS).all()) {
					if (choices.size() < 4 && other.get("userId").getAsInt() != child && string(other, "avatar") != null) {
						choices.add(headImage(other));
					}
				}
				Collections.shuffle(choices);
			}
			return Reply.ok(s.gson.toJsonTree(choices));
		});
	}

	private static Reply familyInvitation(StubServer s, int sender, int receiver, int relationship) {
		if (s.table(UserRoutes.USERS).get(receiver) == null || receiver == sender) {
			return Reply.error(ERR_BAD_RECEIVER, "不能邀请该用户");
		}
		JsonObject inv = new JsonObject();
		int id = s.table(FAMILY_INVITATIONS).nextId();
		inv.addProperty("rowId", id);
		inv.addProperty("id", "finv" + id);
		inv.addProperty("senderId", sender);
		inv.addProperty("receiverId", receiver);
		inv.addProperty("relationship", relationship);
		inv.addProperty("timestamp", System.currentTimeMillis());
		inv.addProperty("inviteType", 2);
		inv.addProperty("read", 0);
		inv.addProperty("accepted", UNKNOWN);
		s.table(FAMILY_INVITATIONS).put(id, inv);
		notice(s, receiver, "familyInvitation", withUsers(s, inv));
		return Reply.ok(inv);
	}

	private static Reply bindChild(StubServer s, Request req) {
		int child = integer(req.json(), "studentId");
		JsonObject user = s.table(UserRoutes.USERS).get(child);
		if (user == null || child == req.userId() || string(user, "avatar") == null
				|| !headImage(user).get("id").getAsString().equals(string(req.json(), "headImgId"))) {
			return Reply.error(ERR_BAD_AVATAR, "头像不对");
		}
		int relationship = integer(req.json(), "relationship");
		JsonObject mine = familyRow(s, req.userId(), child);
		if (mine == null) {
			mine = addFamily(s, req.userId(), child, relationship);
			addFamily(s, child, req.userId(), inverse(s, req.userId(), relationship));
		}
		return Reply.ok(family(s, mine));
	}

	/**
	 * What the sender is to the receiver, who is the sender's relationship (FamilyUserInfo's codes):
	 * its inverse, by the sender's sex.
	 */
	private static int inverse(StubServer s, int sender, int relationship) {
		boolean man = integer(s.table(UserRoutes.USERS).get(sender), "sex") == UserInfo.UserSex.USERSEX_MAN;
		switch (FamilyUserInfo.getNameByShipId(relationship)) {
		case "妻子": case "丈夫":
			return FamilyUserInfo.getShipIdByName(man ? "丈夫" : "妻子");
		case "母亲": case "父亲":
			return FamilyUserInfo.getShipIdByName(man ? "儿子" : "女儿");
		case "女儿": case "儿子":
			return FamilyUserInfo.getShipIdByName(man ? "父亲" : "母亲");
		case "兄弟": case "姐妹":
			return FamilyUserInfo.getShipIdByName(man ? "兄弟" : "姐妹");
		default:
			return relationship;
		}
	}

	private static JsonObject headImage(JsonObject user) {
		JsonObject image = new JsonObject();
		image.addProperty("id", "h" + user.get("userId").getAsInt());
		image.add("headImg", user.get("avatar"));
		return image;
	}

	private static JsonObject familyRow(StubServer s, int userId, int mateId) {
		for (JsonObject row : s.table(FAMILIES).all()) {
			if (row.get("studentId").getAsInt() == userId && row.get("mateId").getAsInt() == mateId) {
				return row;
			}
		}
		return null;
	}

	/** The user's invite code row in GrowthMeRoutes' code table, made on first use. */
	private static JsonObject inviteCode(StubServer s, int userId) {
		StubServer.Table codes = s.table(GrowthMeRoutes.TASK_CODES);
		synchronized (codes) {
			for (JsonObject row : codes.all()) {
				if (row.has("ownerId") && row.get("ownerId").getAsInt() == userId) {
					return row;
				}
			}
			JsonObject row = new JsonObject();
			int id = codes.nextId();
			row.addProperty("code", Integer.toString(1000 + id, 36).toUpperCase() + Integer.toString(100 + new java.util.Random().nextInt(1200), 36).toUpperCase());
			row.addProperty("prize", INVITE_PRIZE);
			row.addProperty("ownerId", userId);
			row.addProperty("paid", 0);
			codes.put(id, row);
			return row;
		}
	}

	/** The users who redeemed the code (their task record holds it as lastCode). */
	private static List<JsonObject> invitees(StubServer s, String code) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject user : s.table(UserRoutes.USERS).all()) {
			JsonObject task = s.table(GrowthMeRoutes.STUDENT_TASKS).get(user.get("userId").getAsInt());
			if (task != null && code.equals(string(task, "lastCode"))) {
				list.add(user);
			}
		}
		return list;
	}

	private static JsonObject findStudyMate(StubServer s, int me, JsonObject user) {
		JsonObject mate = new JsonObject();
		int id = user.get("userId").getAsInt();
		mate.addProperty("studentId", id);
		mate.add("studentName", user.get("userName"));
		if (user.has("avatar")) {
			mate.add("studentHeadImg", user.get("avatar"));
		}
		if (user.has("sex")) {
			mate.add("studentSex", user.get("sex"));
		}
		if (user.has("areaCode")) {
			mate.add("areaCode", user.get("areaCode"));
		}
		JsonObject mine = fanRow(s, me, id);
		if (mine != null) {
			mate.add("myFan", fans(s, mine));
		}
		return mate;
	}

	/** Sorts by "time", newest first (ties by insertion), and cuts one page; "time" stays out of the answer. */
	private static JsonArray newestFirst(List<JsonObject> rows, int page, int size) {
		List<JsonObject> sorted = new ArrayList<JsonObject>(rows);
		sorted.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
		JsonArray out = new JsonArray();
		for (int i = Math.max(0, page) * size; i < sorted.size() && out.size() < size; i++) {
			JsonObject row = sorted.get(i).deepCopy();
			row.remove("time");
			out.add(row);
		}
		return out;
	}

	private static JsonObject fanRow(StubServer s, int studentId, int starId) {
		for (JsonObject row : s.table(FANS).all()) {
			if (row.get("studentId").getAsInt() == studentId && row.get("starId").getAsInt() == starId) {
				return row;
			}
		}
		return null;
	}

	/** A Fans as the app reads it: status 1 when the star follows back. */
	private static JsonObject fans(StubServer s, JsonObject row) {
		JsonObject f = new JsonObject();
		int student = row.get("studentId").getAsInt();
		int star = row.get("starId").getAsInt();
		f.add("id", row.get("id"));
		f.addProperty("status", fanRow(s, star, student) != null ? 1 : 0);
		f.add("student", s.table(UserRoutes.USERS).get(student));
		f.add("star", s.table(UserRoutes.USERS).get(star));
		return f;
	}

	/** Input for a test or the start: the fan follows the star (as StudyMateResquestUtil.postAttentionUser does). */
	public static void follow(StubServer s, int fanId, int starId) {
		StubServer.Table fans = s.table(FANS);
		synchronized (fans) {
			if (fanRow(s, fanId, starId) == null) {
				JsonObject row = new JsonObject();
				int id = fans.nextId();
				row.addProperty("rowId", id);
				row.addProperty("id", "fan" + id);
				row.addProperty("studentId", fanId);
				row.addProperty("starId", starId);
				fans.put(id, row);
			}
		}
	}

	private static JsonObject addMate(StubServer s, int userId, int mateId, String friendshipId, JsonObject inv) {
		JsonObject row = new JsonObject();
		int id = s.table(MATES).nextId();
		row.addProperty("rowId", id);
		row.addProperty("id", "m" + id);
		row.addProperty("studentId", userId);
		row.addProperty("mateId", mateId);
		row.addProperty("friendshipId", friendshipId);
		// an agreed isSt invitation: its receiver is the master (st 2, "my pupil"), its sender the pupil (st 1, "my master")
		row.addProperty("st", inv != null && inv.get("isSt").getAsInt() == 1 ? (inv.get("receiverId").getAsInt() == userId ? 2 : 1) : 0);
		row.addProperty("since", System.currentTimeMillis());
		row.addProperty("value", 0);
		row.addProperty("prizeSum", 0);
		if (inv != null) {
			row.addProperty("invitationId", inv.get("id").getAsString());
		}
		s.table(MATES).put(id, row);
		return row;
	}

	private static JsonObject addFamily(StubServer s, int userId, int mateId, int relationship) {
		JsonObject row = new JsonObject();
		int id = s.table(FAMILIES).nextId();
		row.addProperty("rowId", id);
		row.addProperty("id", "f" + id);
		row.addProperty("studentId", userId);
		row.addProperty("mateId", mateId);
		row.addProperty("relationship", relationship);
		s.table(FAMILIES).put(id, row);
		return row;
	}

	/** A Mate as the app reads it: the row with the mate's UserInfo and its Friendship. */
	private static JsonObject mate(StubServer s, JsonObject row) {
		JsonObject m = row.deepCopy();
		JsonObject user = s.table(UserRoutes.USERS).get(row.get("mateId").getAsInt());
		m.add("mate", user);
		m.add("mateInfo", user);
		JsonObject friendship = new JsonObject();
		friendship.addProperty("id", row.get("friendshipId").getAsString());
		friendship.addProperty("mateId", row.get("id").getAsString());
		friendship.addProperty("st", row.get("st").getAsInt());
		int value = row.has("value") ? row.get("value").getAsInt() : 0;
		friendship.addProperty("value", value);
		friendship.addProperty("timestamp", row.has("since") ? row.get("since").getAsLong() : 0L);
		friendship.addProperty("prize", row.has("prizeSum") ? row.get("prizeSum").getAsInt() : 0);
		int unlocks = 0;
		int prize = 0;
		for (JsonObject title : s.table(FRIENDSHIP_TITLES).all()) {
			if (value >= title.get("minValue").getAsInt()) {
				unlocks++;
			}
			if (value >= title.get("minValue").getAsInt() && value < title.get("maxValue").getAsInt() && title.has("prize")) {
				prize = title.get("prize").getAsInt();
			}
		}
		friendship.addProperty("unlocks", unlocks);
		m.add("friendship", friendship);
		m.addProperty("prize", prize);
		m.addProperty("got", row.has("gotWeek") && row.get("gotWeek").getAsLong() == System.currentTimeMillis() / WEEK ? 1 : 0);
		return m;
	}

	private static JsonObject family(StubServer s, JsonObject row) {
		JsonObject f = row.deepCopy();
		f.add("mateInfo", s.table(UserRoutes.USERS).get(row.get("mateId").getAsInt()));
		return f;
	}

	private static JsonArray invitations(StubServer s, StubServer.Table table, Request req) {
		boolean sent = "sent".equals(req.param("tag"));
		int page = Math.max(1, req.intParam("page", 1));
		int size = req.intParam("size", 20);
		List<JsonObject> all = table.all();
		JsonArray list = new JsonArray();
		int seen = 0;
		for (int i = all.size() - 1; i >= 0; i--) {
			JsonObject inv = all.get(i);
			if (inv.get(sent ? "senderId" : "receiverId").getAsInt() != req.userId()) {
				continue;
			}
			if (seen++ < (page - 1) * size || list.size() >= size) {
				continue;
			}
			list.add(withUsers(s, inv));
		}
		return list;
	}

	/** An Invitation as the app reads it: the row with the sender's and the receiver's UserInfo. */
	private static JsonObject withUsers(StubServer s, JsonObject inv) {
		JsonObject out = inv.deepCopy();
		out.add("senderInfo", s.table(UserRoutes.USERS).get(inv.get("senderId").getAsInt()));
		out.add("receiverInfo", s.table(UserRoutes.USERS).get(inv.get("receiverId").getAsInt()));
		return out;
	}

	/**
	 * Keeps a notice {msgType, msgObj} for the user (InvitationDao.dealNotifiByMsgType reads it) and
	 * pushes it over IM (type 1016); one that no connection of the user took waits for GET /notifies.
	 */
	private static void notice(StubServer s, int userId, String msgType, JsonObject obj) {
		JsonObject notice = new JsonObject();
		notice.addProperty("msgType", msgType);
		notice.add("msgObj", obj);
		JsonObject row = new JsonObject();
		row.addProperty("userId", userId);
		row.addProperty("time", System.currentTimeMillis());
		row.addProperty("notice", notice.toString());
		row.addProperty("sent", s.im.push(userId, MATE_NOTIFY, notice.toString().getBytes(StandardCharsets.UTF_8)) ? 1 : 0);
		s.table(NOTIFIES).put(s.table(NOTIFIES).nextId(), row);
	}

	private static void markRead(StubServer.Table table, Request req) {
		int read = integer(req.json(), "read");
		for (JsonObject inv : table.all()) {
			if (inv.get("receiverId").getAsInt() == req.userId()) {
				inv.addProperty("read", read);
			}
		}
	}

	private static JsonObject mateRow(StubServer s, int userId, int mateId) {
		for (JsonObject row : s.table(MATES).all()) {
			if (row.get("studentId").getAsInt() == userId && row.get("mateId").getAsInt() == mateId) {
				return row;
			}
		}
		return null;
	}

	private static JsonObject findById(StubServer.Table table, String id) {
		return id == null ? null : table.find("id", id);
	}

	private static String string(JsonElement body, String name) {
		if (!body.isJsonObject() || !body.getAsJsonObject().has(name) || body.getAsJsonObject().get(name).isJsonNull()) {
			return null;
		}
		return body.getAsJsonObject().get(name).getAsString();
	}

	private static int integer(JsonElement body, String name) {
		String v = string(body, name);
		try {
			return v == null ? 0 : Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
