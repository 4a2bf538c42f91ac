package com.caldario.xixin.modules.relationship.studymate.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.ChatLogin;
import com.caldario.xixin.ui.StudentMainActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.AppLogin;
import stubserver.RelationRoutes;
import stubserver.StubServer;

/** Job 62: a mate's profile, opened from the 同学 tab, shows the mate, the medals and the follow counts; following counts the new fan. */
@RunWith(RobolectricTestRunner.class)
public class StudyMateInfoActivityTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	public void mateProfileAndFollow() throws Exception {
		String tag = "" + System.nanoTime();
		StudentMainActivity home = AppLogin.studentHome("me" + tag);
		StubServer server = StubServer.get();
		int me = home.getUserInfo().getUserId();
		int zhang = server.registerUser("zhang" + tag, "pw", 1);
		RelationRoutes.befriend(server, me, zhang);
		JsonObject medal = new JsonObject();
		JsonArray holders = new JsonArray();
		holders.add(zhang);
		medal.add("studentIds", holders);
		medal.addProperty("id", "m" + tag);
		medal.addProperty("name", "学霸");
		server.table("medals").put(server.table("medals").nextId(), medal);

		StudyMateFragment mates = MatesTab.mates(home, zhang);
		ListView list = (ListView) mates.getView().findViewById(R.id.studymate_lv);
		ChatLogin.tapRow(list, list.getHeaderViewsCount());
		final StudyMateInfoActivity profile = AppLogin.follow(StudyMateInfoActivity.class);
		// the profile's page comes with the pager, 100 ms after the start
		AppLogin.waitUntil(() -> profile.findViewById(R.id.activity_study_mate_fans_tv) != null
				&& ((TextView) profile.findViewById(R.id.activity_study_mate_fans_tv)).getText().length() > 0);
		TextView fans = (TextView) profile.findViewById(R.id.activity_study_mate_fans_tv);
		assertEquals("zhang" + tag, ((TextView) profile.findViewById(R.id.fragment_study_mate_name_tv)).getText().toString());
		assertEquals(profile.getString(R.string.start_chat), ((Button) profile.findViewById(R.id.activity_study_mate_btn)).getText().toString());
		assertEquals("0", fans.getText().toString());
		final TextView medals = (TextView) profile.findViewById(R.id.activity_study_mate_medal_count_tv);
		AppLogin.waitUntil(() -> "勋章(1)".equals(medals.getText().toString()));
		// no invitation to refuse, and not one's own profile to edit
		assertFalse(profile.findViewById(R.id.activity_study_mate_refuse_btn).isShown());
		assertFalse(profile.findViewById(R.id.activity_study_mate_edit_btn).isShown());

		AppLogin.nextClick();
		profile.findViewById(R.id.activity_study_mate_atten_ll).performClick();
		final Button follow = (Button) profile.findViewById(R.id.activity_study_mate_atten_btn);
		AppLogin.waitUntil(() -> profile.getString(R.string.atten_cancel_btn).equals(follow.getText().toString()));
		assertEquals("1", fans.getText().toString());
		assertNotNull(server.table("fans").find("starId", "" + zhang));
	}
}
