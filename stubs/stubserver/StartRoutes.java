/*
 * Stand-in server routes for registering by mobile number (RegisterUserActivity): whether a number
 * is bound (RelationAction.ACTION_MOBILE_IS_BINGDING_), sending a verification code
 * (RelationAction.ACTION_SEND_MOBILE; no SMS goes out, the code is kept in the "verifyCodes" table
 * keyed by number, where a test or the start reads it as the user would read the message) and
 * registering (TPAction.ACTION_REGIST_USER). A registered user logs in with the number as the
 * account and has no role yet.
 * After login, the first-run screens: the school and grade a pupil picks (StudyMateAction
 * ACTION_MODIFY_SCHOOL / ACTION_MODIFY_STUDENT_GRADE, kept on the user; the schools of an area the
 * profile's school wheel offers, ACTION_GET_SCHOOL_GROUP), the discussions
 * recommended on first run (TopicAction ACTION_RECOMMENDS_DISCUSSES: those of TopicRoutes'
 * discussions the user has not joined; TopicRoutes takes the joins), the candy for a safe
 * password (StudyMateAction ACTION_PASSWORD_PRIZES, once per user) and the welcome ads (TopicAction GUANG_SENIOR_GAO_DATA: the ads given in
 * "guanggaos", by their "type").
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubserver.StubServer.Reply;

import java.security.SecureRandom;

final class StartRoutes implements StubServer.Module {
	static final String VERIFY_CODES = "verifyCodes";
	static final String PASSWORD_PRIZES = "passwordPrizes";
	static final String GUANGGAOS = "guanggaos";
	/** The schools (School rows {schoolId, schoolName, periodId} with their "schoolArea" code): input, as no screen makes one. */
	static final String SCHOOLS = "schools";
	/** The candy a safe password earns. */
	static final int PASSWORD_PRIZE_AMOUNT = 10;
	/** getPasswordPrize: the prize was given already (SafeGuideActivity shows the message and goes on). */
	static final int ERR_PRIZE_GIVEN = 3;

	/** The app's "wrong verification code" and "number in use" errcodes (RegisterUserActivity). */
	static final int ERR_VERIFY_CODE = 10005;
	static final int ERR_PHONE_USED = 4113;

	private final SecureRandom random = new SecureRandom();

	@Override
	public void register(final StubServer s) {
		// RelationRequestUtil.getMobileIsBingding: the users bound to the number
		s.route("*", "/v2/mobile/getmobiles", false, req -> {
			JsonArray bound = new JsonArray();
			for (JsonObject user : s.table(UserRoutes.USERS).all()) {
				if (user.has("mobile") && user.get("mobile").getAsString().equals(req.param("mobile"))) {
					bound.add(user);
				}
			}
			return Reply.ok(bound);
		});
		// RelationRequestUtil.sendMobileVerify: a new code for the number
		s.route("*", "/v3/user/sendmobile2", false, req -> {
			String mobile = req.param("mobile");
			if (mobile == null || mobile.isEmpty()) {
				return Reply.error(ERR_VERIFY_CODE, "手机号码为空");
			}
			String code = String.format("%06d", random.nextInt(1000000));
			StubServer.Table codes = s.table(VERIFY_CODES);
			synchronized (codes) {
				JsonObject row = codes.find("mobile", mobile);
				if (row == null) {
					row = new JsonObject();
					row.addProperty("mobile", mobile);
					codes.put(codes.nextId(), row);
				}
				row.addProperty("verifyCode", code);
			}
			return Reply.ok(null);
		});
		// RegRequestUtil.reg: a user for the number, once its code is right
		s.route("*", "/v3/user/register_phone", false, req -> {
			String mobile = req.param("mobile");
			JsonObject code = s.table(VERIFY_CODES).find("mobile", mobile);
			if (code == null || !code.get("verifyCode").getAsString().equals(req.param("verifyCode"))) {
				return Reply.error(ERR_VERIFY_CODE, "验证码错误");
			}
			StubServer.Table users = s.table(UserRoutes.USERS);
			synchronized (users) {
				if (users.find("mobile", mobile) != null || users.find("userName", mobile) != null) {
					return Reply.error(ERR_PHONE_USED, "手机号码已注册");
				}
				int userId = s.registerUser(mobile, req.param("password"), -1);
				JsonObject user = users.get(userId);
				user.addProperty("mobile", mobile);
				user.addProperty("phone", mobile);
				user.addProperty("realName", req.param("realName"));
				JsonObject reg = new JsonObject();
				reg.addProperty("phone", mobile);
				return Reply.ok(reg);
			}
		});
		// StudyMateDao.modifySchool: {"name", "coordinate":[x, y]} on one's own profile
		s.route("PUT", "/v3/studymate/students/{id}/info/school", true, req -> {
			if (req.pathInt("id") != req.userId() || !req.json().isJsonObject()) {
				return Reply.status(403);
			}
			JsonObject user = s.table(UserRoutes.USERS).get(req.userId());
			synchronized (user) {
				user.add("school", req.json());
			}
			return Reply.ok(req.json());
		});
		// StudyMateResquestUtil.getSchoolByAreaCodeAndPeriod: ?schoolArea; the area's schools (the "schools"
		// rows) by period, as the school wheel's period column reads them (SchoolGroup group2 primary,
		// group4 junior, group8 senior; a school's periodId is the sum of its periods)
		s.route("GET", "/v3/studymate/cw_school_group", true, req -> {
			JsonObject groups = new JsonObject();
			for (int period : new int[] { 2, 4, 8 }) {
				JsonArray group = new JsonArray();
				for (JsonObject school : s.table(SCHOOLS).all()) {
					if (String.valueOf(req.param("schoolArea")).equals(school.get("schoolArea").getAsString())
							&& (school.get("periodId").getAsInt() & period) != 0) {
						group.add(school);
					}
				}
				groups.add("group" + period, group);
			}
			return Reply.ok(groups);
		});
		// StudyMateDao.modifyStudentGrade: {"id": grade value} on one's own profile
		s.route("PUT", "/v3/studymate/students/{id}/info/grade", true, req -> {
			if (req.pathInt("id") != req.userId() || !req.json().isJsonObject() || !req.json().getAsJsonObject().has("id")) {
				return Reply.status(403);
			}
			JsonObject grade = new JsonObject();
			grade.add("id", req.json().getAsJsonObject().get("id"));
			JsonObject user = s.table(UserRoutes.USERS).get(req.userId());
			synchronized (user) {
				user.add("grade", grade);
			}
			return Reply.ok(grade);
		});
		// TopicRequestUtil.getMyRecommendInterestDiscuss: the discussions the user has not joined
		s.route("GET", "/v3/topic/discusses/recommends", true, req -> {
			JsonArray recommends = new JsonArray();
			for (JsonObject discuss : s.table(TopicRoutes.DISCUSSES).all()) {
				if (member(s, req.userId(), discuss.get("id").getAsString()) == null) {
					JsonObject recommend = new JsonObject();
					recommend.add("discuss", discuss);
					recommends.add(recommend);
				}
			}
			return Reply.ok(recommends);
		});
		// StudyMateResquestUtil.queryPasswordPrize: the student's password prizes
		s.route("GET", "/v3/studymate/password-prizes", true, req -> {
			JsonArray prizes = new JsonArray();
			JsonObject prize = s.table(PASSWORD_PRIZES).find("studentId", String.valueOf(req.intParam("studentId", -1)));
			if (prize != null) {
				prizes.add(prize);
			}
			return Reply.ok(prizes);
		});
		// StudyMateResquestUtil.getPasswordPrize: the candy, once
		s.route("POST", "/v3/studymate/password-prizes", true, req -> {
			StubServer.Table prizes = s.table(PASSWORD_PRIZES);
			synchronized (prizes) {
				if (prizes.find("studentId", String.valueOf(req.userId())) != null) {
					return Reply.error(ERR_PRIZE_GIVEN, "已领取过奖励");
				}
				int id = prizes.nextId();
				JsonObject prize = new JsonObject();
				prize.addProperty("id", String.valueOf(id));
				prize.addProperty("studentId", req.userId());
				prize.addProperty("amount", PASSWORD_PRIZE_AMOUNT);
				prize.addProperty("type", "password");
				prize.addProperty("timestamp", System.currentTimeMillis());
				prizes.put(id, prize);
				return Reply.ok(prize);
			}
		});
		// TopicRequestUtil.getSeniorGuangGao: the ads of the asked type, in the order given
		s.route("GET", "/v3/topic/guanggaos", false, req -> {
			JsonArray ads = new JsonArray();
			for (JsonObject ad : s.table(GUANGGAOS).all()) {
				if (ad.has("type") && ad.get("type").getAsString().equals(req.param("type"))) {
					ads.add(ad);
				}
			}
			return Reply.ok(ads);
		});
	}

	/** The user's membership of the discussion (TopicRoutes' joins), or null. */
	private static JsonObject member(StubServer s, int userId, String discussId) {
		for (JsonObject m : s.table(TopicRoutes.DISCUSS_STUDENTS).all()) {
			if (m.getAsJsonObject("student").get("userId").getAsInt() == userId && m.get("discussId").getAsString().equals(discussId)) {
				return m;
			}
		}
		return null;
	}
}
