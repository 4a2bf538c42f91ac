package com.caldario.xixin.modules.relationship.school.ui;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.CWSys;
import com.caldario.xixin.modules.relationship.school.util.SchoolJumpActivityManager;
import com.caldario.xixin.modules.relationship.studymate.ui.MatesTab;
import com.caldario.xixin.ui.LoginActivity;
import com.caldario.xixin.ui.TeacherMainActivity;
import com.caldario.xixinbase.modules.relation.db.RelationDB;
import com.caldario.xixinbase.util.ThreadTask;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.AppLogin;
import stubserver.StubServer;
import stubserver.StubSetting;

/**
 * Teacher groups: the school groups a teacher is in load when he signs in, and his class list
 * shows them. Nothing in the app opens the class list: it is started by the app's own jump.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassListActivityTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	public void teachersSchoolGroupShowsInHisClassList() throws Exception {
		StubServer server = StubSetting.point();
		String tag = "" + System.nanoTime();
		int teacher = server.registerUser("t" + tag, "pw", 2);
		// input: no screen of this version makes a teacher group
		JsonObject group = new JsonObject();
		// Both ids derive from the table's next id; for id 3 the group gets groupId 80003 and
		// teacherGroupId "tg3".
		int id = server.table("teacher-groups").nextId();
		group.addProperty("groupId", 80000 + id);
		group.addProperty("groupName", "实验小学" + tag);
		group.addProperty("teacherGroupId", "tg" + id);
		// The teacher owns the group and is its only member, matching memberCount 1.
		group.addProperty("owner", teacher);
		group.addProperty("memberCount", 1);
		JsonArray members = new JsonArray();
		members.add(teacher);
		group.add("memberIds", members);
		// The group is on the server before sign-in, so the sign-in loads it.
		server.table("teacher-groups").put(id, group);

		CWSys.setSharedBoolean("SHARE_TAG_FIRST_OPEN", false);
		CWSys.setSharedBoolean("AUTO_LOGIN19", false);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.account)).setText("t" + tag);
		((EditText) login.findViewById(R.id.password)).setText("pw");
		MatesTab.tap(login.findViewById(R.id.login));
		TeacherMainActivity home = AppLogin.follow(TeacherMainActivity.class);
		// Waits until the sign-in has written this run's group to the relation database.
		AppLogin.waitUntil(() -> RelationDB.getInstance().queryGroupsByTypes(new int[] { 10 }).stream().anyMatch(g -> ("实验小学" + tag).equals(g.getGroupName())));
		// as after a new start: the relation database is opened anew, so its rows are read back fresh, not the objects
		// written; it is closed on the app's database thread, between the sign-in's own writes
		boolean[] closed = new boolean[1];
		ThreadTask.getInstance().executorDBThread(() -> {
			RelationDB.getInstance().logOut();
			// The flag is a one-element array so the lambda can set it; the wait below reads it.
			closed[0] = true;
		}, 10);
		AppLogin.waitUntil(() -> closed[0]);

		SchoolJumpActivityManager.jumpToClassList(home);
		ClassListActivity classes = AppLogin.follow(ClassListActivity.class);
		final ListView list = (ListView) classes.findViewById(R.id.pull_refresh_list_lv);
		// Counts data rows only, without list headers or footers: there are three.
		AppLogin.waitUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3);
		// the add-class row, the school group, then the add-school-group row
		TextView name = (TextView) list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list).findViewById(R.id.adapter_class_name_tv);
		assertEquals("实验小学" + tag, name.getText().toString());
	}
}
