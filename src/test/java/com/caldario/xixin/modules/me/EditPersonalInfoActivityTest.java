package com.caldario.xixin.modules.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.me.ui.EditPersonalInfoActivity;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.studymate.net.StudyMateResquestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.AppLogin;
import stubserver.StubServer;
import stubserver.StubSetting;

/** Job 24: editing the profile saves it on the server, where it reads back; a school needs an area first. */
@RunWith(RobolectricTestRunner.class)
public class EditPersonalInfoActivityTest {

	@Test
	public void editedProfileReadsBackAndSchoolNeedsArea() throws Exception {
		StubServer server = StubSetting.point();
		UserInfo user = AppLogin.login("editpupil", 1);
		writeAreas();
		final EditPersonalInfoActivity activity = Robolectric.buildActivity(EditPersonalInfoActivity.class).setup().get();
		EditText name = (EditText) activity.findViewById(R.id.edit_my_name_et);
		assertEquals("editpupil", name.getText().toString());

		// no area chosen yet: a school can't be picked
		activity.findViewById(R.id.edit_my_school_ll).performClick();
		assertEquals("请先选择所在地！", AppLogin.latestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		activity.findViewById(R.id.edit_sex_female_tv).performClick();
		name.setText(" 小明同学 ");
		activity.findViewById(R.id.button_right).performClick();
		// a new name asks first
		assertTrue(AppLogin.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.confirm)));
		assertTrue(AppLogin.waitUntil(activity::isFinishing));

		final AtomicReference<Object> got = new AtomicReference<Object>();
		StudyMateResquestUtil.getStudent(user.getUserId(), new BaseDao.BaseCallBack() {
			@Override
			public void success(Object data) {
				got.set(data);
			}

			@Override
			public void failed(int errCode) {
				got.set(errCode);
			}
		});
		assertTrue(AppLogin.waitUntil(() -> got.get() != null));
		assertTrue(String.valueOf(got.get()), got.get() instanceof UserInfo);
		UserInfo back = (UserInfo) got.get();
		assertEquals("小明同学", back.getUserName());
		assertEquals(0, back.getSex());
		assertEquals("小明同学", activity.getXiXinApplication().getUserInfo().getUserName());
	}

	/** The area list the app ships as address.db (province, city, district), for the area wheel. */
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
