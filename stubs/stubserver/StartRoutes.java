/*
 * Stand-in server routes for registering by mobile number (RegisterUserActivity): whether a number
 * is bound (RelationAction.ACTION_MOBILE_IS_BINGDING_), sending a verification code
 * (RelationAction.ACTION_SEND_MOBILE; no SMS goes out, the code is kept in the "verifyCodes" table
 * keyed by number, where a test or the start reads it as the user would read the message) and
 * registering (TPAction.ACTION_REGIST_USER). A registered user logs in with the number as the
 * account and has no role yet.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubserver.StubServer.Reply;

import java.security.SecureRandom;

final class StartRoutes implements StubServer.Module {
	static final String VERIFY_CODES = "verifyCodes";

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
	}
}
