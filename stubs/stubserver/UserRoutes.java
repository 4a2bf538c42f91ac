/*
 * Stand-in server routes for login, token and the user's own data (TPAction, SysSettingAction and
 * the StudyMateAction student paths the login path uses). Users come from
 * StubServer.registerUser; what the app changes is kept in the "users" table.
 */
package stubserver;

import com.google.gson.JsonObject;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

final class UserRoutes implements StubServer.Module {
	static final String USERS = "users";
	static final String PASSWORDS = "passwords";

	/** The app's "wrong password" errcode (SysSettingRequestUtil, EditPersonalInfoActivity). */
	static final int ERR_WRONG_PASSWORD = 10004;
	/** createUserRole: the user already has a role (XiXinJumpActivityManager.modifyUserInfo). */
	static final int ERR_ROLE_EXISTS = 3;

	@Override
	public void register(final StubServer s) {
		// TPRequestUtil.getUserToken: password grant, answers a bare MCToken
		s.route("*", "/oauth/token", false, req -> {
			JsonObject user = s.table(USERS).find("userName", req.param("username"));
			// Only the password grant is accepted here, so an OAuth refresh_token grant sent to
			// this path gets the wrong-password errcode rather than new tokens.
			if (!"password".equals(req.param("grant_type")) || user == null || !passwordOf(s, id(user)).equals(req.param("password"))) {
				JsonObject err = new JsonObject();
				err.addProperty("errcode", ERR_WRONG_PASSWORD);
				err.addProperty("msg", "用户名或密码错误");
				return Reply.json(err);
			}
			int userId = id(user);
			JsonObject token = new JsonObject();
			token.addProperty("access_token", s.issueToken(userId));
			token.addProperty("expires_in", 7 * 24 * 3600);
			token.addProperty("refresh_token", s.issueToken(userId));
			token.addProperty("openid", String.valueOf(userId));
			token.addProperty("token_type", "bearer");
			return Reply.json(token);
		});
		// TPRequestUtil.fillUserInfoBase: the token's user
		s.route("GET", "/v2/user/get_info_base", true, req -> Reply.ok(withGames(s, s.table(USERS).get(req.userId()).deepCopy())));
		// TPRequestUtil.fillUserInfo / UserDao: a user by id
		s.route("GET", "/v2/user/get_info", true, req -> user(s, req.intParam("userId", -1)));
		// StudyMateResquestUtil.getStudent
		s.route("GET", "/v3/studymate/students/{id}", true, req -> RelationRoutes.student(s, req));
		// StudyMateResquestUtil.getUserInfoById (ChooseRoleActivity asks for the user's role)
		s.route("GET", "/v3/studymate/students/{id}/info", true, req -> user(s, req.pathInt("id")));
		// StudyMateResquestUtil.createUserRole: body is the UserInfo with the chosen role
		s.route("POST", "/v3/studymate/students", true, req -> {
			JsonObject user = s.table(USERS).get(req.userId());
			synchronized (user) {
				if (user.get("documentCreateStatus").getAsInt() == 1) {
					return Reply.error(ERR_ROLE_EXISTS, "角色已创建");
				}
				// the chosen role is the body's "role" (ChooseRoleActivity sets it with setRole), else its userRole
				JsonObject body = req.json().isJsonObject() ? req.json().getAsJsonObject() : new JsonObject();
				int role = body.has("role") && body.get("role").getAsInt() > 0 ? body.get("role").getAsInt()
						: body.has("userRole") && body.get("userRole").getAsInt() > 0 ? body.get("userRole").getAsInt() : 1;
				user.addProperty("userRole", role);
				user.addProperty("role", role);
				user.addProperty("documentCreateStatus", 1);
				return Reply.ok(user);
			}
		});
		// SysSettingRequestUtil.verifyPassWord
		s.route("*", "/v4/user/verify_pwd", true, req -> passwordOf(s, req.userId()).equals(req.param("pwd"))
				? Reply.ok(null) : Reply.error(ERR_WRONG_PASSWORD, "密码错误"));
		// SysSettingRequestUtil.setNewPassWord
		s.route("*", "/v4/user/set_pwd", true, req -> {
			if (!passwordOf(s, req.userId()).equals(req.param("oldPwd"))) {
				return Reply.error(ERR_WRONG_PASSWORD, "密码错误");
			}
			s.table(PASSWORDS).put(req.userId(), StubServer.passwordRow(req.param("newPwd")));
			return Reply.ok(null);
		});
		// SysSettingRequestUtil.setFirstPassWord
		s.route("*", "/v4/user/set_pwd_by_token", true, req -> {
			s.table(PASSWORDS).put(req.userId(), StubServer.passwordRow(req.param("pwd")));
			return Reply.ok(null);
		});
	}

	/**
	 * The user with the gang (Bang), the card gift (CardGift) and the pupil's dream (UserDream, with
	 * the level and title of its score, GrowthMeRoutes.dream, unless the user has one; its level, the
	 * first if it has none, is what the card screens compare a card's level with).
	 */
	static JsonObject withGames(StubServer s, JsonObject me) {
		me.add("bang", StudyRoutes.bangOf(s, id(me)));
		me.add("card", CardWalletRoutes.giftOf(s, id(me)).deepCopy());
		if (!me.has("dream")) {
			me.add("dream", GrowthMeRoutes.dream(s, id(me)));
		}
		if (!me.getAsJsonObject("dream").has("level")) {
			me.getAsJsonObject("dream").addProperty("level", 1);
		}
		return me;
	}

	private static Reply user(StubServer s, int userId) {
		JsonObject user = s.table(USERS).get(userId);
		return user == null ? Reply.status(404) : Reply.ok(user);
	}

	private static int id(JsonObject user) {
		return user.get("userId").getAsInt();
	}

	private static String passwordOf(StubServer s, int userId) {
		JsonObject row = s.table(PASSWORDS).get(userId);
		return row == null ? "" : row.get("password").getAsString();
	}
}
