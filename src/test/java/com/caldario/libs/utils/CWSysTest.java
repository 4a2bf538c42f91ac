package com.caldario.libs.utils;

import com.caldario.xixinbase.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CWSysTest {

	/** The login keeps the user under USER_INFO19; the start and the content provider read it back. */
	@Test
	public void storedUserInfoReadsBack() throws Exception {
		CWSys.setContext(RuntimeEnvironment.getApplication());
		assertNull(CWSys.getSharedSerializable("USER_INFO19"));

		UserInfo user = new UserInfo();
		user.setUserId(42);
		user.setUserName("pupil42");
		CWSys.setSharedSerializable("USER_INFO19", user);
		CWSys.setSharedInt("SHARE_PRE_CURR_LOGIN_USER", user.getUserId());

		UserInfo back = (UserInfo) CWSys.getSharedSerializable("USER_INFO19");
		assertEquals(42, back.getUserId());
		assertEquals("pupil42", back.getUserName());
		assertEquals(42, CWSys.getSharedInt("SHARE_PRE_CURR_LOGIN_USER", 0));
	}
}
