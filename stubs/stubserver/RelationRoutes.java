/*
 * Stand-in server routes for study mates, invitations and family (StudyMateAction / RelationAction
 * paths that the relationship screens request). An invitation sent lands in the receiver's inbox;
 * agreeing to it makes the two users mates (a friend then shows in both friend lists); a family
 * invitation agreed to makes a family row. Everything is kept in the server's tables.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

import java.util.List;

public final class RelationRoutes implements StubServer.Module {
	static final String MATES = "mates";
	static final String INVITATIONS = "invitations";
	static final String FAMILY_INVITATIONS = "family-invitations";
	static final String FAMILIES = "families";

	/** The receiver is unknown, is the sender, or is already a mate. */
	static final int ERR_BAD_RECEIVER = 1;
	/** The invitation is unknown, not the user's, or already answered. */
	static final int ERR_BAD_INVITATION = 2;

	@Override
	public void register(final StubServer s) {
		// StudyMateResquestUtil.getStudentById / getStudentByIdAndName: users by ids (comma list) or by part of the name
		s.route("GET", "/v3/studymate/students", true, req -> {
			String ids = req.param("ids");
			String name = req.param("name");
			JsonArray list = new JsonArray();
			for (JsonObject user : s.table(UserRoutes.USERS).all()) {
				boolean hit = false;
				if (ids != null) {
					for (String id : ids.split(",")) {
						hit |= id.trim().equals(user.get("userId").getAsString());
					}
				} else if (name != null && !name.isEmpty()) {
					hit = user.get("userName").getAsString().contains(name) || user.get("userId").getAsString().equals(name);
				}
				if (hit) {
					list.add(user);
				}
			}
			return Reply.ok(list);
		});
		// StudyMateResquestUtil.refreshMyMates: the token user's mates, each with the mate's UserInfo
		s.route("GET", "/v3/studymate/mates", true, req -> {
			JsonArray list = new JsonArray();
			for (JsonObject row : s.table(MATES).all()) {
				if (row.get("studentId").getAsInt() == req.userId()) {
					list.add(mate(s, row));
				}
			}
			return Reply.ok(list);
		});
		// StudyMateResquestUtil.sendAgreeInvitations: {invitationId}; answers the new Mate
		s.route("POST", "/v3/studymate/mates", true, req -> {
			JsonObject inv = findById(s.table(INVITATIONS), string(req.json(), "invitationId"));
			if (inv == null || inv.get("receiverId").getAsInt() != req.userId() || inv.has("accepted")) {
				return Reply.error(ERR_BAD_INVITATION, "邀请无效");
			}
			int sender = inv.get("senderId").getAsInt();
			inv.addProperty("accepted", "1");
			inv.addProperty("read", 1);
			JsonObject mine = null;
			if (mateRow(s, req.userId(), sender) == null) {
				String friendshipId = "fs" + s.table(MATES).nextId();
				mine = addMate(s, req.userId(), sender, friendshipId, inv);
				addMate(s, sender, req.userId(), friendshipId, inv);
			} else {
				mine = mateRow(s, req.userId(), sender);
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
			if (s.table(UserRoutes.USERS).get(receiver) == null || receiver == req.userId() || mateRow(s, req.userId(), receiver) != null) {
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
			s.table(INVITATIONS).put(id, inv);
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
			inv.addProperty("accepted", "0");
			inv.addProperty("read", 1);
			return Reply.ok(inv);
		});

		// RelationRequestUtil.createFamilyInvitation: {receiverId, relationship}
		s.route("POST", "/v3/studymate/family-invitations", true, req -> {
			int receiver = integer(req.json(), "receiverId");
			if (s.table(UserRoutes.USERS).get(receiver) == null || receiver == req.userId()) {
				return Reply.error(ERR_BAD_RECEIVER, "不能邀请该用户");
			}
			JsonObject inv = new JsonObject();
			int id = s.table(FAMILY_INVITATIONS).nextId();
			inv.addProperty("rowId", id);
			inv.addProperty("id", "finv" + id);
			inv.addProperty("senderId", req.userId());
			inv.addProperty("receiverId", receiver);
			inv.addProperty("relationship", integer(req.json(), "relationship"));
			inv.addProperty("timestamp", System.currentTimeMillis());
			inv.addProperty("inviteType", 2);
			inv.addProperty("read", 0);
			s.table(FAMILY_INVITATIONS).put(id, inv);
			return Reply.ok(inv);
		});
		s.route("GET", "/v3/studymate/family-invitations", true, req -> Reply.ok(invitations(s, s.table(FAMILY_INVITATIONS), req)));
		s.route("PUT", "/v3/studymate/family-invitations", true, req -> {
			markRead(s.table(FAMILY_INVITATIONS), req);
			return Reply.ok(null);
		});
		// RelationRequestUtil.agreeFamilyInvitation: {invitationId}; both become family
		s.route("POST", "/v3/studymate/families", true, req -> {
			JsonObject inv = findById(s.table(FAMILY_INVITATIONS), string(req.json(), "invitationId"));
			if (inv == null || inv.get("receiverId").getAsInt() != req.userId() || inv.has("accepted")) {
				return Reply.error(ERR_BAD_INVITATION, "邀请无效");
			}
			inv.addProperty("accepted", "1");
			int relationship = inv.get("relationship").getAsInt();
			JsonObject mine = addFamily(s, req.userId(), inv.get("senderId").getAsInt(), relationship);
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
	}

	/** Input for a test or the start: makes two users mates (as an agreed invitation does). */
	public static void befriend(StubServer s, int userId, int otherId) {
		if (mateRow(s, userId, otherId) == null) {
			String friendshipId = "fs" + s.table(MATES).nextId();
			addMate(s, userId, otherId, friendshipId, null);
			addMate(s, otherId, userId, friendshipId, null);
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
		row.addProperty("st", inv != null && inv.get("isSt").getAsInt() == 1 ? 1 : 0);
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
		m.add("friendship", friendship);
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
			JsonObject out = inv.deepCopy();
			out.add("senderInfo", s.table(UserRoutes.USERS).get(inv.get("senderId").getAsInt()));
			out.add("receiverInfo", s.table(UserRoutes.USERS).get(inv.get("receiverId").getAsInt()));
			list.add(out);
		}
		return list;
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
