/*
 * Stand-in server routes for chat groups and discussions (RelationAction /v2/groups/*, /v2/discu/*,
 * the im-discuss paths, and TPAction's group and discussion lists and members). What the app
 * creates, joins, renames and leaves is kept in the "chat_groups" and "chat_members" tables and
 * answered from there, with the GroupInfo and UserInfo field names the app's Gson parsing reads.
 * Also the file store AliFileManager uses for chat media (and the other areas' uploads): PUT
 * /oss/{key} keeps the file in the "oss_files" table, GET gives it back as it was sent; a voice
 * posted to /xixin/im/{userId} (ChatAction's upload) is kept there too. The users' settings
 * (joining one's discussions needs consent, a member muted) are kept in "chat_configs".
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public final class ChatRoutes implements StubServer.Module {
	static final String GROUPS = "chat_groups";
	static final String MEMBERS = "chat_members";
	static final String FILES = "oss_files";
	static final String CONFIGS = "chat_configs";

	/** qunType of GroupInfo: a chat group and a discussion */
	static final int GROUP = 1, DISCUSS = 2;
	/**
	 * a member's role in a group, in the app's codes: admin 1, member 2 (AddGroupMangeActivity sets
	 * 1 and takes back with 2), owner 3 (ChatQunDetailActivity: 3 manages and dissolves)
	 */
	static final int ROLE_ADMIN = 1, ROLE_MEMBER = 2, ROLE_OWNER = 3;
	/** getGroupMemberByRole(groupId, 4): the group's managers */
	static final int ROLE_MANAGERS = 4;
	/** errcode for a group or discussion that does not exist or a user who is no member */
	static final int ERR_NO_GROUP = 404, ERR_NOT_MEMBER = 403, ERR_GROUP_FULL = 409;
	/** GroupInfo.ClassType.CLASS_TYPE_ORIGINAL: a plain group's classType */
	static final int CLASS_TYPE_ORIGINAL = 1;
	/** groups are numbered from here, apart from the users' ids (a chat compares a session's id with the user's) */
	static final int FIRST_GROUP_ID = 100001;

	@Override
	public void register(final StubServer s) {
		// AliFileManager: object keys of one to three segments ("chat/<md5><millis>", "topic/image/...")
		for (String path : new String[] { "/oss/{a}", "/oss/{a}/{b}", "/oss/{a}/{b}/{c}" }) {
			s.route("PUT", path, false, req -> {
				JsonObject row = s.table(FILES).find("key", req.path);
				if (row == null) {
					row = new JsonObject();
					row.addProperty("key", req.path);
				}
				row.addProperty("data", Base64.getEncoder().encodeToString(req.bytes));
				synchronized (s.table(FILES)) {
					s.table(FILES).put(row.has("id") ? row.get("id").getAsInt() : nextFileId(s, row), row);
				}
				return Reply.status(200);
			});
			s.route("GET", path, false, req -> {
				JsonObject row = s.table(FILES).find("key", req.path);
				return row == null ? Reply.status(404)
						: Reply.bytes(Base64.getDecoder().decode(row.get("data").getAsString()), "application/octet-stream");
			});
		}
		// ChatRequestUtil / BroadcastRequestUtil uploads (ChatAction.CHAT_UPLOAD_FILE + userId?surfix=): the
		// multipart "file" is kept in the /oss store; the answer's data names its address as BroadcastUtils reads it
		s.route("POST", "/xixin/im/{userId}", false, req -> {
			String raw = new String(req.bytes, java.nio.charset.StandardCharsets.ISO_8859_1);
			int head = raw.indexOf("name=\"file\"");
			int start = head < 0 ? -1 : raw.indexOf("\r\n\r\n", head) + 4;
			int end = start < 4 ? -1 : raw.indexOf("\r\n--", start);
			if (end < 0) {
				return Reply.status(400);
			}
			String surfix = "." + req.param("surfix");
			JsonObject row = new JsonObject();
			row.addProperty("data", Base64.getEncoder().encodeToString(java.util.Arrays.copyOfRange(req.bytes, start, end)));
			synchronized (s.table(FILES)) {
				int id = nextFileId(s, row);
				row.addProperty("key", "/oss/im/" + req.path("userId") + "-" + id + surfix);
				s.table(FILES).put(id, row);
			}
			JsonObject info = new JsonObject();
			info.addProperty("url", s.baseUrl() + row.get("key").getAsString());
			info.addProperty("surfix", surfix);
			JsonObject answer = new JsonObject();
			answer.addProperty("result", 0);
			answer.addProperty("errorCode", 0);
			answer.add("info", info);
			return Reply.ok(answer);
		});
		// RelationRequestUtil.appleCreateDiscuss: {"groupname", "userids"}; the creator joins too
		s.route("POST", "/v3/studymate/im-discuss/CreateDiscu", true, req -> {
			JsonObject body = req.json().getAsJsonObject();
			JsonObject group = create(s, DISCUSS, req.userId(), body.get("groupname").getAsString(), 0);
			for (JsonElement id : body.getAsJsonArray("userids")) {
				join(s, group, id.getAsInt(), ROLE_MEMBER);
			}
			return Reply.ok(info(s, group));
		});
		// RelationRequestUtil.appleaddDiscuss: {"groupid", "userids"}
		s.route("POST", "/v3/studymate/im-discuss/ReqAddDiscuMember", true, req -> {
			JsonObject body = req.json().getAsJsonObject();
			JsonObject group = group(s, body.get("groupid").getAsInt(), DISCUSS);
			if (group == null) {
				return Reply.error(ERR_NO_GROUP, "讨论组不存在");
			}
			for (JsonElement id : body.getAsJsonArray("userids")) {
				join(s, group, id.getAsInt(), ROLE_MEMBER);
			}
			return Reply.ok(info(s, group));
		});
		// RelationRequestUtil.applyAddDiscussMember: userIds comma separated
		s.route("*", "/v2/discu/add", true, req -> {
			JsonObject group = group(s, req.intParam("groupId", -1), DISCUSS);
			if (group == null) {
				return Reply.error(ERR_NO_GROUP, "讨论组不存在");
			}
			for (String id : String.valueOf(req.param("userIds")).replaceAll("[\\[\\] ]", "").split(",")) {
				if (id.matches("\\d+")) {
					join(s, group, Integer.parseInt(id), ROLE_MEMBER);
				}
			}
			return Reply.ok(null);
		});
		// TPAction.ACTION_V2_USER_DISCUSS / ACTION_V2_USER_GROUP: the user's discussions and groups
		s.route("*", "/v2/discu/get_my_discu", true, req -> Reply.ok(mine(s, req.userId(), DISCUSS)));
		s.route("*", "/v4/groups", true, req -> Reply.ok(mine(s, req.userId(), GROUP)));
		// fillDiscussInfo / fillGroupInfo
		s.route("*", "/v2/discu/get_discu_info", true, req -> found(s, group(s, req.intParam("groupId", -1), DISCUSS)));
		// a gang's chat has the gang's id (its game page's 聊天): a group of groupType 18, whose details read the gang
		s.route("*", "/v2/groups/get_group_info", true, req -> {
			JsonObject group = group(s, req.intParam("groupId", -1), GROUP);
			JsonObject bang = s.table(StudyRoutes.BANGS).find("id", String.valueOf(req.intParam("groupId", -1)));
			if (group == null && bang != null) {
				group = new JsonObject();
				group.addProperty("groupId", bang.get("id").getAsLong());
				group.add("groupName", bang.get("name"));
				group.add("groupAvatar", bang.get("headImg"));
				group.addProperty("qunType", GROUP);
				group.addProperty("groupType", 18);
				return Reply.ok(group);
			}
			return found(s, group);
		});
		// members: all of a discussion, or of a group (optionally its managers, role=4)
		s.route("*", "/v2/discu/get_members", true, req -> group(s, req.intParam("groupId", -1), DISCUSS) == null
				? Reply.error(ERR_NO_GROUP, "讨论组不存在") : Reply.ok(members(s, req.intParam("groupId", -1), 0)));
		s.route("*", "/v2/groups/get_members", true, req -> Reply.ok(page(members(s, req.intParam("groupId", -1), req.intParam("role", 0)),
				req.intParam("page", 0), req.intParam("pagesize", 0))));
		// RelationRequestUtil.appleCreateGroup: the creator owns it
		s.route("*", "/v2/groups/create", true, req -> {
			JsonObject group = create(s, GROUP, req.userId(), req.param("groupName"), req.intParam("groupType", 0));
			group.addProperty("groupDesc", req.param("groupDesc"));
			group.addProperty("maxMem", req.intParam("groupSize", 0));
			group.addProperty("groupVerify", req.intParam("groupVerify", 0));
			return Reply.ok(info(s, group));
		});
		// applyAddGroup: the user (or the one named) joins, unless the group is full
		s.route("*", "/v2/groups/join", true, req -> {
			JsonObject group = group(s, req.intParam("groupId", -1), GROUP);
			if (group == null) {
				return Reply.error(ERR_NO_GROUP, "群不存在");
			}
			int max = group.get("maxMem").getAsInt();
			if (max > 0 && members(s, group.get("groupId").getAsInt(), 0).size() >= max) {
				return Reply.error(ERR_GROUP_FULL, "群已满");
			}
			join(s, group, req.intParam("userId", req.userId()), ROLE_MEMBER);
			return Reply.ok(null);
		});
		// getGroupPermission: a GroupInfo.VerifyGroupInfo
		s.route("*", "/v2/groups/is_join", true, req -> {
			JsonObject group = group(s, req.intParam("groupId", -1), GROUP);
			if (group == null) {
				return Reply.error(ERR_NO_GROUP, "群不存在");
			}
			JsonObject v = new JsonObject();
			v.add("groupId", group.get("groupId"));
			v.add("groupName", group.get("groupName"));
			v.add("groupVerify", group.get("groupVerify"));
			return Reply.ok(v);
		});
		// searchGroupByKeywords: groups whose name holds the words
		s.route("*", "/v2/groups/search", true, req -> {
			String words = req.param("search") == null ? "" : req.param("search");
			JsonArray found = new JsonArray();
			for (JsonObject g : s.table(GROUPS).all()) {
				if (g.get("qunType").getAsInt() == GROUP && g.get("groupName").getAsString().contains(words)) {
					found.add(info(s, g));
				}
			}
			return Reply.ok(found);
		});
		// renames and descriptions (owner or admin of a group; any member of a discussion)
		s.route("*", "/v2/groups/set_info", true, req -> modify(s, req, GROUP));
		s.route("*", "/v2/discu/set_info", true, req -> modify(s, req, DISCUSS));
		// a member's nickname in a group or discussion
		s.route("*", "/v2/groups/set_nickName", true, req -> nick(s, req, GROUP));
		s.route("*", "/v2/discu/set_nickName", true, req -> nick(s, req, DISCUSS));
		// leaving, being removed, dissolving
		s.route("*", "/v2/groups/quit", true, req -> leave(s, req.intParam("groupId", -1), GROUP, req.intParam("userId", req.userId())));
		s.route("*", "/v2/discu/quit", true, req -> leave(s, req.intParam("groupId", -1), DISCUSS, req.userId()));
		s.route("*", "/v2/discu/del", true, req -> leave(s, req.intParam("groupId", -1), DISCUSS, req.intParam("userId", -1)));
		// RelationRequestUtil.saveConfig: a user's setting of a kind (configtype 2000 joining one's
		// discussions needs one's consent, 2001 a member muted until "invalid"), {"status"} in the body
		s.route("*", "/v3/setting/saveconfig", true, req -> {
			String key = req.param("configtype") + "/" + req.param("grouptype") + "/" + req.param("groupid") + "/"
					+ req.intParam("userid", req.userId());
			JsonObject row = s.table(CONFIGS).find("key", key);
			if (row == null) {
				row = new JsonObject();
				row.addProperty("key", key);
				row.addProperty("userid", req.intParam("userid", req.userId()));
			}
			row.addProperty("status", req.json().getAsJsonObject().get("status").getAsInt());
			row.addProperty("invalid", Long.parseLong(req.param("invalid") == null ? "0" : req.param("invalid")));
			synchronized (s.table(CONFIGS)) {
				s.table(CONFIGS).put(row.has("id") ? row.get("id").getAsInt() : nextId(s, CONFIGS, row), row);
			}
			return Reply.ok(row);
		});
		// RelationRequestUtil.getConfig: the setting of each of the users (comma separated), status 0 when never set
		s.route("*", "/v3/setting/getconfig", true, req -> {
			JsonArray list = new JsonArray();
			for (String id : String.valueOf(req.param("users")).split(",")) {
				if (!id.trim().matches("\\d+")) {
					continue;
				}
				JsonObject row = s.table(CONFIGS).find("key", req.param("configtype") + "/" + req.param("grouptype") + "/"
						+ req.param("groupid") + "/" + id.trim());
				if (row == null) {
					row = new JsonObject();
					row.addProperty("userid", Integer.parseInt(id.trim()));
					row.addProperty("status", 0);
				}
				list.add(row);
			}
			return Reply.ok(list);
		});
		s.route("*", "/v2/groups/destroy", true, req -> {
			int id = req.intParam("groupId", -1);
			if (role(s, id, req.userId()) != ROLE_OWNER) {
				return Reply.error(ERR_NOT_MEMBER, "只有群主可以解散");
			}
			s.table(GROUPS).remove(id);
			for (JsonObject m : s.table(MEMBERS).all()) {
				if (m.get("groupId").getAsInt() == id) {
					s.table(MEMBERS).remove(m.get("id").getAsInt());
				}
			}
			return Reply.ok(null);
		});
	}

	/**
	 * Input for a test or the start: a chat group (qunType 1) its owner made outside the app (no
	 * screen of the app creates one), with the members; gives its id.
	 */
	public static int group(StubServer s, String name, int owner, int... members) {
		JsonObject group = create(s, GROUP, owner, name, 0);
		for (int id : members) {
			join(s, group, id, ROLE_MEMBER);
		}
		return group.get("groupId").getAsInt();
	}

	/** A small class's chat (TopicRoutes: 进入群聊 on its page), a group of groupType 19 that its creator owns; gives its id. */
	static int smallClassGroup(StubServer s, String name, int owner) {
		return create(s, GROUP, owner, name, 19).get("groupId").getAsInt();
	}

	/** A member of the small class joins its chat (once). */
	static void joinSmallClassGroup(StubServer s, int groupId, int userId) {
		join(s, s.table(GROUPS).get(groupId), userId, ROLE_MEMBER);
	}

	private static JsonObject create(StubServer s, int qunType, int owner, String name, int groupType) {
		StubServer.Table groups = s.table(GROUPS);
		JsonObject group = new JsonObject();
		synchronized (groups) {
			int id = Math.max(groups.nextId(), FIRST_GROUP_ID);
			group.addProperty("groupId", id);
			group.addProperty("groupName", name);
			group.addProperty("qunType", qunType);
			if (qunType == GROUP) {
				group.addProperty("classType", CLASS_TYPE_ORIGINAL);
			}
			group.addProperty("groupType", groupType);
			group.addProperty("owner", owner);
			group.addProperty("creatorId", owner);
			group.addProperty("maxMem", 0);
			group.addProperty("groupVerify", 0);
			group.addProperty("createDate", System.currentTimeMillis());
			groups.put(id, group);
		}
		join(s, group, owner, ROLE_OWNER);
		return group;
	}

	private static void join(StubServer s, JsonObject group, int userId, int role) {
		int groupId = group.get("groupId").getAsInt();
		StubServer.Table members = s.table(MEMBERS);
		// checked under the lock, so two joins at once add the member once
		synchronized (members) {
			if (role(s, groupId, userId) > 0) {
				return;
			}
			int id = members.nextId();
			JsonObject m = new JsonObject();
			m.addProperty("id", id);
			m.addProperty("groupId", groupId);
			m.addProperty("userId", userId);
			m.addProperty("role", role);
			members.put(id, m);
		}
	}

	private static JsonObject group(StubServer s, int id, int qunType) {
		JsonObject g = s.table(GROUPS).get(id);
		return g != null && g.get("qunType").getAsInt() == qunType ? g : null;
	}

	/** the member's role, 0 when no member */
	private static int role(StubServer s, int groupId, int userId) {
		JsonObject m = member(s, groupId, userId);
		return m == null ? 0 : m.get("role").getAsInt();
	}

	private static JsonObject member(StubServer s, int groupId, int userId) {
		for (JsonObject m : s.table(MEMBERS).all()) {
			if (m.get("groupId").getAsInt() == groupId && m.get("userId").getAsInt() == userId) {
				return m;
			}
		}
		return null;
	}

	/** the user ids of the group's members (for the IM part: a message to the group goes to them) */
	static List<Integer> memberIds(StubServer s, int groupId) {
		List<Integer> ids = new ArrayList<Integer>();
		for (JsonObject m : s.table(MEMBERS).all()) {
			if (m.get("groupId").getAsInt() == groupId) {
				ids.add(m.get("userId").getAsInt());
			}
		}
		return ids;
	}

	/** the members as UserInfo (the user's fields, the member's role and nickname) */
	private static JsonArray members(StubServer s, int groupId, int role) {
		JsonArray list = new JsonArray();
		for (JsonObject m : s.table(MEMBERS).all()) {
			int r = m.get("role").getAsInt();
			if (m.get("groupId").getAsInt() != groupId || (role == ROLE_MANAGERS ? r == ROLE_MEMBER : role > 0 && r != role)) {
				continue;
			}
			JsonObject user = s.table(UserRoutes.USERS).get(m.get("userId").getAsInt());
			JsonObject u = user == null ? new JsonObject() : user.deepCopy();
			u.add("userId", m.get("userId"));
			u.add("role", m.get("role"));
			if (m.has("nickName")) {
				u.add("nickName", m.get("nickName"));
			}
			list.add(u);
		}
		return list;
	}

	/** page (from 1) of pagesize entries; all when no page is asked for (RelationDao fetches a group's members as pages 1 to 4 of 400) */
	private static JsonArray page(JsonArray all, int page, int pagesize) {
		if (page < 1 || pagesize < 1) {
			return all;
		}
		JsonArray part = new JsonArray();
		for (int i = (page - 1) * pagesize; i < Math.min(all.size(), page * pagesize); i++) {
			part.add(all.get(i));
		}
		return part;
	}

	/** the group with its member count */
	private static JsonObject info(StubServer s, JsonObject group) {
		JsonObject g = group.deepCopy();
		int count = members(s, group.get("groupId").getAsInt(), 0).size();
		g.addProperty("count", count);
		g.addProperty("classMemberNum", count);
		return g;
	}

	private static Reply found(StubServer s, JsonObject group) {
		return group == null ? Reply.error(ERR_NO_GROUP, "不存在") : Reply.ok(info(s, group));
	}

	private static List<JsonObject> mine(StubServer s, int userId, int qunType) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject m : s.table(MEMBERS).all()) {
			if (m.get("userId").getAsInt() == userId) {
				JsonObject g = group(s, m.get("groupId").getAsInt(), qunType);
				if (g != null) {
					list.add(info(s, g));
				}
			}
		}
		return list;
	}

	private static Reply modify(StubServer s, Request req, int qunType) {
		JsonObject group = group(s, req.intParam("groupId", -1), qunType);
		if (group == null) {
			return Reply.error(ERR_NO_GROUP, "不存在");
		}
		int role = role(s, group.get("groupId").getAsInt(), req.userId());
		if (role == 0 || qunType == GROUP && role == ROLE_MEMBER) {
			return Reply.error(ERR_NOT_MEMBER, "没有权限");
		}
		if (req.param("groupName") != null) {
			group.addProperty("groupName", req.param("groupName"));
		}
		if (req.param("groupDesc") != null) {
			group.addProperty("groupDesc", req.param("groupDesc"));
		}
		return Reply.ok(null);
	}

	private static Reply nick(StubServer s, Request req, int qunType) {
		JsonObject member = group(s, req.intParam("groupId", -1), qunType) == null ? null
				: member(s, req.intParam("groupId", -1), req.intParam("userId", req.userId()));
		if (member == null) {
			return Reply.error(ERR_NOT_MEMBER, "不是成员");
		}
		member.addProperty("nickName", req.param("nickName"));
		// RelationRequestUtil.appleSetNickName: the owner makes a member admin (1) or member again (2)
		int role = req.intParam("role", 0);
		if (role == ROLE_ADMIN || role == ROLE_MEMBER) {
			if (qunType != GROUP || role(s, req.intParam("groupId", -1), req.userId()) != ROLE_OWNER) {
				return Reply.error(ERR_NOT_MEMBER, "只有群主可以设置管理员");
			}
			member.addProperty("role", role);
		}
		return Reply.ok(null);
	}

	private static Reply leave(StubServer s, int groupId, int qunType, int userId) {
		JsonObject member = group(s, groupId, qunType) == null ? null : member(s, groupId, userId);
		if (member == null) {
			return Reply.error(ERR_NOT_MEMBER, "不是成员");
		}
		s.table(MEMBERS).remove(member.get("id").getAsInt());
		return Reply.ok(null);
	}

	private static int nextFileId(StubServer s, JsonObject row) {
		return nextId(s, FILES, row);
	}

	private static int nextId(StubServer s, String table, JsonObject row) {
		int id = s.table(table).nextId();
		row.addProperty("id", id);
		return id;
	}
}
