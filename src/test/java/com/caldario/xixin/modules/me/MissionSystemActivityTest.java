/*
 * Seeds two daily missions, a gift mission and an invite code worth 150. The daily missions are
 * lucky (action 1, prize 8) and post (prize 5), both with status 2; the gift mission has status 1.
 * The test checks that the card tab and the 每日任务 list name a candy claim. It then builds the me
 * page directly and opens its missions screen. Every claim adds to one wallet: 5 from the post
 * mission, 8 from the red packet for 13, and 150 from the invite code for 163. A repeated code
 * leaves 163. Before the code is accepted, a phone number built from the user id is bound, using
 * the verify code read back from the server's verifyCodes table.
 */
package com.caldario.xixin.modules.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.cardgame.ui.CardCollectFragmentTest;
import com.caldario.xixin.modules.cardgame.ui.CardGuardFragment;
import com.caldario.xixin.modules.chat.ChatLogin;
import com.caldario.xixin.modules.me.ui.BindindPhoneActivity;
import com.caldario.xixin.modules.me.ui.MissionSystemActivity;
import com.caldario.xixin.modules.me.ui.StudentMeActivity;
import com.caldario.xixin.modules.relationship.studymate.ui.MatesTab;
import com.caldario.xixin.modules.topic.ui.EveryDayTaskActivity;
import com.caldario.xixin.modules.wallet.ui.LuckyMoneyDetailActivity;
import com.caldario.xixin.ui.StudentMainActivity;
import com.caldario.xixinbase.modules.setting.bean.Mission;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.AppLogin;
import stubserver.StubServer;

/**
 * The daily and new-user missions, and binding a phone: a finished mission's button names its candy on the
 * card tab, in its 每日任务 list and among the missions; from the pupil's "me" page (which nothing in
 * this version opens), the missions: a finished mission's candy is claimed once; an invite code asks
 * for a bound phone first, then gives its candy once, and the toast tells how much; a red-packet
 * mission's candy comes as a red packet, which the claimed mission opens again.
 */
@RunWith(RobolectricTestRunner.class)
public class MissionSystemActivityTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	public void missionCandyAndInviteCodeAfterBindingAPhone() throws Exception {
		StubServer server = StubServer.get();
		String k = Long.toString(System.nanoTime(), 36);
		// Mission ids end in k, so tapName finds this run's missions among rows left by other
		// tests.
		put("tasks-daily", "{\"id\":\"lucky" + k + "\",\"name\":\"抢红包\",\"prize\":8,\"status\":2,\"action\":1}");
		put("tasks-daily", "{\"id\":\"post" + k + "\",\"name\":\"发一条研讨\",\"prize\":5,\"status\":2}");
		put("tasks-gifts", "{\"id\":\"info" + k + "\",\"name\":\"完善资料\",\"prize\":20,\"status\":1}");
		put("task-codes", "{\"code\":\"INVITE-" + k + "\",\"prize\":150}");
		StudentMainActivity home = AppLogin.studentHome("taskpupil" + k);
		// the card tab's candy mission (whichever finished one it shows first), then its 每日任务 list: a finished
		// mission's button reads its candy
		CardGuardFragment guard = CardCollectFragmentTest.guard(CardCollectFragmentTest.cardTab(home));
		TextView cardTask = (TextView) CardCollectFragmentTest.view(guard, "mTaskGoto2");
		// The card shows whichever finished mission it lists first, so the next line reads the
		// title to know which price to expect.
		AppLogin.waitUntil(() -> cardTask.getText().toString().startsWith("领取"));
		boolean lucky = "抢红包".equals(((TextView) CardCollectFragmentTest.view(guard, "mTaskTitle2")).getText().toString());
		// If the title is 抢红包, this expects 领取8糖果; otherwise it expects 领取5糖果.
		assertEquals("领取" + (lucky ? 8 : 5) + "糖果", cardTask.getText().toString());
		MatesTab.tap(CardCollectFragmentTest.view(guard, "mEveryDayMore"));
		EveryDayTaskActivity everyDay = AppLogin.follow(EveryDayTaskActivity.class);
		AppLogin.waitUntil(() -> ChatLogin.shows(everyDay.getWindow().getDecorView(), "抢红包"));
		assertTrue(ChatLogin.shows(everyDay.getWindow().getDecorView(), "领取8糖果"));
		// setup runs create, start and resume, so the name view is filled before it is read.
		StudentMeActivity mePage = Robolectric.buildActivity(StudentMeActivity.class).setup().get();
		int me = mePage.getXiXinApplication().getUserInfo().getUserId();
		// The login name here shows the page sees the same logged-in pupil.
		assertEquals("taskpupil" + k, ((TextView) mePage.findViewById(R.id.activity_me_name_tv)).getText().toString());
		AppLogin.nextClick();
		assertTrue(ChatLogin.shows(mePage.findViewById(R.id.activity_me_candy_task_ll), "每日糖果盒"));
		MatesTab.tap(mePage.findViewById(R.id.activity_me_candy_task_ll));
		final MissionSystemActivity missions = AppLogin.follow(MissionSystemActivity.class);
		final GridView daily = (GridView) missions.findViewById(R.id.activity_mission_system_daily_gv);
		final GridView gifts = (GridView) missions.findViewById(R.id.activity_mission_system_new_gv);
		// Both grids need rows before any square is built.
		AppLogin.waitUntil(() -> daily.getAdapter().getCount() > 0 && gifts.getAdapter().getCount() > 0);

		// the finished daily mission's candy
		final int last = daily.getAdapter().getCount() - 1;
		// The last daily square is built fresh through getView; its name text doubles as the claim
		// button, and the assertion pins it as the 5-candy mission.
		TextView claim = (TextView) daily.getAdapter().getView(last, null, daily).findViewById(R.id.adapter_mission_system_name_tv);
		assertEquals("领取5糖果", claim.getText().toString());
		claim.performClick();
		AppLogin.waitUntil(() -> "领取糖果成功~".equals(AppLogin.latestToast()));
		// The wallet started at nothing, so 5 after the first claim.
		assertEquals(5, server.table("wallets").get(me).get("prize").getAsInt());

		// the red-packet mission: its candy comes as a red packet, shown with its amount
		tapName(daily, "lucky" + k);
		LuckyMoneyDetailActivity got = AppLogin.follow(LuckyMoneyDetailActivity.class);
		assertEquals("8个糖果", ((TextView) got.findViewById(R.id.lucky_money_detail_got_money)).getText().toString());
		// 5 + 8 = 13.
		assertEquals(13, server.table("wallets").get(me).get("prize").getAsInt());
		// claimed, it opens its red packet again from the missions opened anew
		AppLogin.nextClick();
		// This opens a second missions screen. The missions variable still refers to the first
		// one, and its code field is used below.
		MatesTab.tap(mePage.findViewById(R.id.activity_me_candy_task_ll));
		final GridView dailyAgain = (GridView) AppLogin.follow(MissionSystemActivity.class).findViewById(R.id.activity_mission_system_daily_gv);
		AppLogin.waitUntil(() -> dailyAgain.getAdapter().getCount() > 0);
		tapName(dailyAgain, "lucky" + k);
		LuckyMoneyDetailActivity again = AppLogin.follow(LuckyMoneyDetailActivity.class);
		assertTrue(ChatLogin.shows(again.findViewById(R.id.lucky_money_detail_listview), "8个糖果"));
		assertTrue(ChatLogin.shows(again.findViewById(R.id.lucky_money_detail_listview), "抢红包"));

		// the invite code: no phone yet
		EditText code = (EditText) missions.findViewById(R.id.invite_code_et);
		code.setText("INVITE-" + k);
		// DONE submits the code as the keyboard's action key would.
		code.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// Checked at once: the missing phone is caught before any request.
		assertEquals("请先绑定手机号哦~", AppLogin.latestToast());
		// The same submission opens the binding screen.
		BindindPhoneActivity bind = AppLogin.follow(BindindPhoneActivity.class);
		// "139" plus the id padded to eight digits; for example, id 42 gives 13900000042. The
		// number is unique per pupil, so the lookup by mobile finds this pupil's code.
		String phone = "139" + String.format("%08d", me);
		((EditText) bind.findViewById(R.id.reg_phone_et)).setText(phone);
		// Asks the server to issue the verify code.
		bind.findViewById(R.id.reg_phone_btn).performClick();
		// the code the message brings
		AppLogin.waitUntil(() -> server.table("verifyCodes").find("mobile", phone) != null);
		((EditText) bind.findViewById(R.id.reg_verify_et)).setText(server.table("verifyCodes").find("mobile", phone).get("verifyCode").getAsString());
		AppLogin.nextClick();
		bind.findViewById(R.id.binding_btn).performClick();
		// The binding screen finishing marks the end of the bind.
		AppLogin.waitUntil(bind::isFinishing);
		assertEquals(phone, server.table("users").get(me).get("mobile").getAsString());

		code.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// 13 + 150 = 163.
		assertTrue(AppLogin.waitUntil(() -> "你已领取150糖果哦！".equals(AppLogin.latestToast())));
		assertEquals(163, server.table("wallets").get(me).get("prize").getAsInt());
		code.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// Checked without waiting; the wallet stays at 163 on the next line.
		assertEquals("你已经领取过了，每人只能领取一次哦！", AppLogin.latestToast());
		assertEquals(163, server.table("wallets").get(me).get("prize").getAsInt());
	}

	/** A finger on the name button of the mission's square in the grid. */
	private static void tapName(GridView grid, String missionId) {
		// Laying the grid out creates its children before they are searched.
		ChatLogin.layout(grid);
		for (int i = 0; i < grid.getChildCount(); i++) {
			// Child i shows adapter position firstVisible + i, so only squares on screen are
			// checked, and each item must be a Mission.
			if (missionId.equals(((Mission) grid.getAdapter().getItem(grid.getFirstVisiblePosition() + i)).getId())) {
				MatesTab.tap(grid.getChildAt(i).findViewById(R.id.adapter_mission_system_name_tv));
				return;
			}
		}
		// Fails the test when no square on screen carries the id.
		throw new AssertionError("no mission " + missionId);
	}

	private static void put(String table, String row) {
		// Reads nextId and stores the parsed JSON row under that key.
		StubServer.get().table(table).put(StubServer.get().table(table).nextId(), new Gson().fromJson(row, JsonObject.class));
	}
}
