package com.caldario.xixin.modules.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.ChatLogin;
import com.caldario.xixin.modules.growth.Album;
import com.caldario.xixin.modules.growth.ui.GrowthFragment;
import com.caldario.xixin.modules.me.ui.EditPersonalInfoActivity;
import com.caldario.xixin.modules.me.ui.PersonalAlbumActivity;
import com.caldario.xixin.modules.relationship.studymate.ui.MatesTab;
import com.caldario.xixin.modules.relationship.studymate.ui.StudyMateInfoActivity;
import com.caldario.xixinbase.bean.UserInfo;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import stubserver.AppLogin;
import stubserver.StubServer;

/** Editing the profile saves it on the server; a school needs an area first, then comes from the area's schools; a photo goes into the pupil's album. */
@RunWith(RobolectricTestRunner.class)
public class EditPersonalInfoActivityTest {

	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	public void editedProfileReadsBackAndTheAlbumKeepsAPhoto() throws Exception {
		StubServer server = StubServer.get();
		String k = Long.toString(System.nanoTime(), 36);
		writeAreas();
		Album.add("me" + k);
		GrowthFragment growth = (GrowthFragment) AppLogin.tab(AppLogin.studentHome("editpupil" + k), R.id.student_main_growth_tv);
		UserInfo user = growth.getXiXinApplication().getUserInfo();
		// the pupil's own profile, from the growth tab's avatar, opens the edit and the album
		StudyMateInfoActivity profile = ownProfile(growth);
		final EditPersonalInfoActivity activity = edit(profile);
		EditText name = (EditText) activity.findViewById(R.id.edit_my_name_et);
		assertEquals("editpupil" + k, name.getText().toString());

		// no area chosen yet: a school can't be picked
		assertTrue(ChatLogin.shows(activity.findViewById(R.id.edit_my_school_ll), "学校"));
		MatesTab.tap(activity.findViewById(R.id.edit_my_school_ll));
		assertEquals("请先选择所在地！", AppLogin.latestToast());
		// an area from the area wheel; then the school wheel offers that area's schools
		JsonObject school = new JsonObject();
		school.addProperty("schoolId", 7);
		school.addProperty("schoolName", "实验学校" + k);
		school.addProperty("periodId", 6);
		school.addProperty("schoolArea", "110000");
		server.table("schools").put(server.table("schools").nextId(), school);
		MatesTab.tap(activity.findViewById(R.id.edit_my_address_ll));
		MatesTab.tap(ShadowDialog.getLatestDialog().findViewById(R.id.wheel_chooser_confirm));
		assertEquals("北京市", ((TextView) activity.findViewById(R.id.edit_my_address_tx)).getText().toString());
		MatesTab.tap(activity.findViewById(R.id.edit_my_school_ll));
		AppLogin.waitUntil(() -> ShadowDialog.getLatestDialog().isShowing() && ChatLogin.shows(activity.findViewById(R.id.edit_my_school_ll), "实验学校" + k));
		MatesTab.tap(ShadowDialog.getLatestDialog().findViewById(R.id.wheel_chooser_confirm));

		activity.findViewById(R.id.edit_sex_female_tv).performClick();
		name.setText(" 小明同学 ");
		activity.findViewById(R.id.button_right).performClick();
		// a new name asks first
		assertTrue(AppLogin.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.confirm)));
		assertTrue(AppLogin.waitUntil(activity::isFinishing));
		assertEquals("小明同学", server.table("users").get(user.getUserId()).get("userName").getAsString());
		assertEquals(0, server.table("users").get(user.getUserId()).get("sex").getAsInt());
		assertEquals(7, server.table("users").get(user.getUserId()).getAsJsonObject("school").get("id").getAsInt());
		assertEquals("小明同学", activity.getXiXinApplication().getUserInfo().getUserName());
		// the reopened profile, read again from the server, still names the school, and so does the edit
		profile.onBackPressed();
		final StudyMateInfoActivity reopened = ownProfile(growth);
		assertTrue(AppLogin.waitUntil(() -> ((TextView) reopened.findViewById(R.id.fragment_study_mate_address_tv)).getText().toString().endsWith("  实验学校" + k)));
		EditPersonalInfoActivity edit = edit(reopened);
		assertEquals("实验学校" + k, ((TextView) edit.findViewById(R.id.edit_my_school_tx)).getText().toString());
		edit.onBackPressed();

		// a photo from the phone's album goes into the pupil's album
		AppLogin.nextClick();
		reopened.findViewById(R.id.activity_study_mate_avatar_bg_iv).performClick();
		PersonalAlbumActivity album = AppLogin.follow(PersonalAlbumActivity.class);
		final ListView rows = (ListView) album.findViewById(R.id.activity_personal_album_lv);
		AppLogin.waitUntil(() -> rows.getAdapter().getCount() > rows.getHeaderViewsCount());
		rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows).findViewById(R.id.album_avatar_iv1).performClick();
		Album.pick(album);
		AppLogin.waitUntil(() -> album.getStringList().size() > 0);
		AppLogin.nextClick();
		album.findViewById(R.id.button_right).performClick();
		AppLogin.waitUntil(() -> server.table("student-medias").find("studentId", "" + user.getUserId()) != null);
		assertTrue(server.table("student-medias").find("studentId", "" + user.getUserId()).get("url").getAsString().startsWith(server.baseUrl()));
	}

	/** A school is offered under 小学; turning the period wheel to 高中, where the area has none, and confirming names no school, and none is saved. */
	@Test
	public void aPeriodWithoutSchoolsNamesNoSchool() throws Exception {
		StubServer server = StubServer.get();
		String k = Long.toString(System.nanoTime(), 36);
		writeAreas();
		JsonObject school = new JsonObject();
		school.addProperty("schoolId", 8);
		school.addProperty("schoolName", "小学" + k);
		school.addProperty("periodId", 2);
		school.addProperty("schoolArea", "110000");
		server.table("schools").put(server.table("schools").nextId(), school);
		GrowthFragment growth = (GrowthFragment) AppLogin.tab(AppLogin.studentHome("period" + k), R.id.student_main_growth_tv);
		UserInfo user = growth.getXiXinApplication().getUserInfo();
		StudyMateInfoActivity profile = ownProfile(growth);
		final EditPersonalInfoActivity activity = edit(profile);
		MatesTab.tap(activity.findViewById(R.id.edit_my_address_ll));
		MatesTab.tap(ShadowDialog.getLatestDialog().findViewById(R.id.wheel_chooser_confirm));
		MatesTab.tap(activity.findViewById(R.id.edit_my_school_ll));
		AppLogin.waitUntil(() -> ShadowDialog.getLatestDialog().isShowing() && !"".equals(((TextView) activity.findViewById(R.id.edit_my_school_tx)).getText().toString()));
		// a finger turns the period wheel two rows (56px each at this density) up, from 小学 to 高中
		View period = ShadowDialog.getLatestDialog().findViewById(R.id.period);
		float[] at = MatesTab.center(period);
		int x = (int) at[0];
		int y = (int) at[1];
		MatesTab.drag(period.getRootView(), x, y, x, y - 140);
		MatesTab.tap(ShadowDialog.getLatestDialog().findViewById(R.id.wheel_chooser_confirm));
		assertEquals("", ((TextView) activity.findViewById(R.id.edit_my_school_tx)).getText().toString());
		activity.findViewById(R.id.button_right).performClick();
		assertTrue(AppLogin.waitUntil(activity::isFinishing));
		// no school: the app sends school id 0
		assertEquals(0, server.table("users").get(user.getUserId()).getAsJsonObject("school").get("id").getAsInt());
	}

	/** The area list the app ships as address.db (province, city, district), for the area wheel. */
	/** The pupil's own profile, from the growth tab's avatar. */
	static StudyMateInfoActivity ownProfile(GrowthFragment growth) {
		AppLogin.nextClick();
		growth.findViewById(R.id.activity_growth_avatar_iv).performClick();
		return AppLogin.follow(StudyMateInfoActivity.class);
	}

	/** The profile's edit button opens the edit screen. */
	static EditPersonalInfoActivity edit(StudyMateInfoActivity profile) {
		AppLogin.nextClick();
		profile.findViewById(R.id.activity_study_mate_edit_btn).performClick();
		return AppLogin.follow(EditPersonalInfoActivity.class);
	}

	private static void writeAreas() {
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "address.db");
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		db.execSQL("create table if not exists province_city (ID integer primary key, refrence integer, type integer, zonenum integer, zonestr text)");
		Object[][] rows = { { 1, 0, 1, 110000, "北京市" }, { 2, 110000, 2, 110100, "北京市" }, { 3, 110100, 3, 110101, "东城区" },
				{ 4, 0, 1, 310000, "上海市" }, { 5, 310000, 2, 310100, "上海市" }, { 6, 310100, 3, 310101, "黄浦区" } };
		for (Object[] row : rows) {
			db.execSQL("insert or replace into province_city (ID, refrence, type, zonenum, zonestr) values (?, ?, ?, ?, ?)", row);
		}
		db.close();
	}
}
