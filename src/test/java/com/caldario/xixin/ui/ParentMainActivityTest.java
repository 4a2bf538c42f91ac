package com.caldario.xixin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.LocalActivityHost;
import com.caldario.kehoubang.R;
import com.caldario.libs.utils.CWSys;
import com.caldario.xixin.modules.chat.ChatLogin;
import com.caldario.xixin.modules.chat.broadcast.ui.BroadcastAudioRecorderActivity;
import com.caldario.xixin.modules.relationship.family.ui.FamilyTree;
import com.caldario.xixin.modules.relationship.school.ui.PersonalInfoActivity;
import com.caldario.xixin.modules.relationship.studymate.ui.ChooseStudyMateInfoActivity;
import com.caldario.xixin.modules.relationship.studymate.ui.InviteStudyMateMsgActivity;
import com.caldario.xixin.modules.relationship.studymate.ui.MatesTab;
import com.caldario.xixin.modules.study.ui.StudentReportActivity;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.relation.bean.FamilyUserInfo;
import com.caldario.xixinbase.modules.studymate.dao.InvitationDao;
import com.caldario.xixinbase.modules.tcp.TCPCommand;
import com.caldario.xixinbase.widget.balls.SimulationView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.AppLogin;
import stubserver.StubServer;
import stubserver.StubSetting;

/**
 * Two children's family invitations, sent while the parent was away, reach the parent
 * home when the parent signs in: the family tab's badge counts them, and the inbox's row of one
 * opens the card that accepts it, which asks for the child's medals once. The child's ball
 * in the family tree opens her study report with her homework; the parent's own ball her page, where
 * 我的声音 records her voice.
 */
@RunWith(RobolectricTestRunner.class)
public class ParentMainActivityTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	public void familyInvitationsShowOnTheBadgeAndOneIsAccepted() throws Exception {
		String tag = "" + System.nanoTime();
		StubServer server = StubSetting.point();
		UserInfo parent = new UserInfo();
		parent.setUserId(server.registerUser("mum" + tag, "pw", 4));
		for (String child : new String[] { "kid" + tag, "kid2" + tag }) {
			StudentMainActivity kid = AppLogin.studentHome(child);
			final AtomicBoolean sent = new AtomicBoolean();
			InvitationDao.getInstance().createFamilyInvitation(parent, FamilyUserInfo.getShipIdByName("母亲"), new BaseDao.BaseCallBack() {
				@Override
				public void success(Object data) {
					sent.set(true);
				}
			});
			AppLogin.waitUntil(sent::get);
			MatesTab.logOut(kid);
		}

		// the parent's class (the school's, as no screen of a parent makes one)
		JsonObject room = new JsonObject();
		room.addProperty("id", "room" + tag);
		room.addProperty("groupName", "三班");
		JsonArray members = new JsonArray();
		members.add(parent.getUserId());
		room.add("memberIds", members);
		server.table("classrooms").put(server.table("classrooms").nextId(), room);

		// the parent signs in through the launcher
		TCPCommand.getInstance().setOnlineStatus(-1);
		CWSys.setSharedBoolean("SHARE_TAG_FIRST_OPEN", false);
		LocalActivityHost.allow();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.account)).setText("mum" + tag);
		((EditText) login.findViewById(R.id.password)).setText("pw");
		login.findViewById(R.id.login).performClick();
		ParentMainActivity home = AppLogin.follow(ParentMainActivity.class);
		MatesTab.online();

		// the menu opens, then the family tab: its badge counts the two invitations
		ViewGroup menu = (ViewGroup) home.findViewById(R.id.parent_main_tabmenu);
		menu.getChildAt(0).performClick();
		((ViewGroup) menu.getChildAt(1)).getChildAt(0).performClick();
		final TextView badge = (TextView) home.findViewById(R.id.right_indicate_text);
		AppLogin.waitUntil(() -> badge.getVisibility() == View.VISIBLE && "2".equals(badge.getText().toString()));
		assertEquals(home.getString(R.string.family), ((TextView) home.findViewById(R.id.title_center)).getText().toString());

		// the inbox's newest row opens the card that accepts it; the card asks for the child's medals once,
		// however often its texts lay it out again (counted ahead of the server's own medals route)
		AtomicInteger medalsAsked = new AtomicInteger();
		List<Object> routes = ReflectionHelpers.getField(server, "routes");
		server.route("GET", "/v3/studymate/medals", false, request -> {
			medalsAsked.incrementAndGet();
			return null;
		});
		routes.add(0, routes.remove(routes.size() - 1));
		AppLogin.nextClick();
		home.findViewById(R.id.button_right).performClick();
		InviteStudyMateMsgActivity inbox = AppLogin.follow(InviteStudyMateMsgActivity.class);
		ListView received = (ListView) ((ViewGroup) inbox.findViewById(R.id.activity_add_studymate_msg_vp)).getChildAt(0).findViewById(R.id.cwlistview3);
		AppLogin.waitUntil(() -> received.getAdapter().getCount() - received.getHeaderViewsCount() - received.getFooterViewsCount() == 2);
		ChatLogin.tapRow(received, received.getHeaderViewsCount());
		ChooseStudyMateInfoActivity card = AppLogin.follow(ChooseStudyMateInfoActivity.class);
		ChatLogin.layout(card.getWindow().getDecorView());
		assertEquals("kid2" + tag, ((TextView) card.findViewById(R.id.adapter_choose_personal_name_tv)).getText().toString());
		AppLogin.waitUntil(() -> card.getString(R.string.personal_medal, 0).equals(((TextView) card.findViewById(R.id.adapter_choose_medal_tv)).getText().toString()));
		for (int i = 0; i < 10; i++) {
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertEquals(((ViewGroup) card.findViewById(R.id.activity_choose_studymate_sf)).getChildCount(), medalsAsked.get());
		routes.remove(0);
		card.findViewById(R.id.agree_btn).performClick();
		AppLogin.waitUntil(() -> "成为您的家人".equals(AppLogin.latestToast()));
		JsonObject family = server.table("families").find("studentId", "" + parent.getUserId());
		assertEquals(server.table("users").find("userName", "kid2" + tag).get("userId").getAsInt(), family.get("mateId").getAsInt());
		AppLogin.waitUntil(() -> "已同意".equals(((TextView) received.getAdapter().getView(received.getHeaderViewsCount(), null, received).findViewById(R.id.studymate_msg_state)).getText().toString()));

		// the child's ball opens her study report, whose homework page lists her homework
		int kid2 = family.get("mateId").getAsInt();
		// ten older ones before it, past the first page of ten
		for (int i = 0; i < 10; i++) {
			server.table("todos").put(server.table("todos").nextId(), new Gson().fromJson("{\"id\":\"old" + i + tag + "\",\"studentId\":" + kid2
					+ ",\"teacher\":{\"userName\":\"王老师\"},\"answer\":{\"comment\":\"old" + i + "\",\"timestamp\":1}}", JsonObject.class));
		}
		server.table("todos").put(server.table("todos").nextId(), new Gson().fromJson("{\"id\":\"hw" + tag + "\",\"studentId\":" + kid2
				+ ",\"teacher\":{\"userName\":\"王老师\"},\"answer\":{\"comment\":\"背古诗" + tag + "\",\"timestamp\":1}}", JsonObject.class));
		inbox.finish();
		SimulationView tree = FamilyTree.open(home);
		AppLogin.waitUntil(() -> FamilyTree.ball(tree, kid2) != null);
		FamilyTree.tap(tree, FamilyTree.ball(tree, kid2));
		StudentReportActivity report = AppLogin.follow(StudentReportActivity.class);
		AppLogin.nextClick();
		MatesTab.tap(report.findViewById(R.id.rep_imgHomework));
		Canvas frame = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		AppLogin.waitUntil(() -> {
			// the frames drawn slide the pager to the homework
			report.getWindow().getDecorView().draw(frame);
			return ChatLogin.shows(report.getWindow().getDecorView(), "背古诗" + tag);
		});
		ListView homework = (ListView) report.findViewById(R.id.teacher_listview_hw);
		AppLogin.waitUntil(() -> homework.getAdapter().getCount() - homework.getHeaderViewsCount() - homework.getFooterViewsCount() == 10);
		// scrolled to its bottom and pulled up, the list loads the next page
		for (int i = 0; i < 4; i++) {
			MatesTab.drag(report.getWindow().getDecorView(), 240, 580, 240, 320);
		}
		AppLogin.waitUntil(() -> homework.getAdapter().getCount() - homework.getHeaderViewsCount() - homework.getFooterViewsCount() == 11);

		// her own ball opens her page, whose 我的声音 records her voice and keeps it
		report.finish();
		FamilyTree.tap(tree, FamilyTree.ball(tree, parent.getUserId()));
		PersonalInfoActivity mine = AppLogin.follow(PersonalInfoActivity.class);
		MatesTab.tap(mine.findViewById(R.id.my_voice_iv));
		BroadcastAudioRecorderActivity recorder = AppLogin.follow(BroadcastAudioRecorderActivity.class);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		MatesTab.tap(recorder.findViewById(R.id.record_start));
		MatesTab.tap(recorder.findViewById(R.id.record_stop));
		// the take is kept once the recorder has written it (its MediaInfo, which 发送 hands back)
		AppLogin.waitUntil(() -> ReflectionHelpers.getField(recorder, "mediaInfo") != null);
		MatesTab.tap(recorder.findViewById(R.id.record_send));
		AppLogin.waitUntil(recorder::isFinishing);
		AppLogin.returnResult(mine, recorder);
		AppLogin.waitUntil(() -> "上传语音成功".equals(AppLogin.latestToast()));
		assertTrue(server.table("users").get(parent.getUserId()).getAsJsonObject("audio").get("url").getAsString().startsWith(server.baseUrl()));
	}
}
