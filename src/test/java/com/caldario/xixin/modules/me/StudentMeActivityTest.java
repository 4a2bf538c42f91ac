package com.caldario.xixin.modules.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.me.ui.MissionSystemActivity;
import com.caldario.xixin.modules.me.ui.MyQrCodeActivity;
import com.caldario.xixin.modules.me.ui.SetActivity;
import com.caldario.xixin.modules.me.ui.StudentMeActivity;
import com.caldario.xixinbase.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import stubserver.AppLogin;
import stubserver.StubServer;
import stubserver.StubSetting;

/** Job 14: the pupil's "me" page shows the user and leads to settings, the QR code and the missions. */
@RunWith(RobolectricTestRunner.class)
public class StudentMeActivityTest {

	@Test
	public void showsUserAndOpensItsScreens() throws Exception {
		StubServer server = StubSetting.point();
		UserInfo user = AppLogin.login("mepupil", 1);
		StudentMeActivity activity = Robolectric.buildActivity(StudentMeActivity.class).setup().get();
		assertEquals("mepupil", ((TextView) activity.findViewById(R.id.activity_me_name_tv)).getText().toString());
		assertEquals(activity.getString(R.string.studymate_no, "" + user.getUserId()),
				((TextView) activity.findViewById(R.id.activity_me_no_tv)).getText().toString());

		ShadowActivity shadow = shadowOf(activity);
		activity.findViewById(R.id.button_right).performClick();
		assertEquals(SetActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.activity_me_qr_code_ll).performClick();
		assertEquals(MyQrCodeActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		// the rows share one listener that drops a second tap within a second
		activity.findViewById(R.id.activity_me_candy_task_ll).performClick();
		assertEquals(null, shadow.getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		activity.findViewById(R.id.activity_me_candy_task_ll).performClick();
		ShadowActivity.IntentForResult mission = shadow.getNextStartedActivityForResult();
		assertEquals(MissionSystemActivity.class.getName(), mission.intent.getComponent().getClassName());
		assertEquals(1002, mission.requestCode);
	}
}
