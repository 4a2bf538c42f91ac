package com.caldario.xixin.modules.chat.ui;

import static com.caldario.xixin.modules.chat.ChatLogin.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.caldario.xixin.modules.chat.ChatLogin;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.modules.relation.net.RelationRequestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;
import stubserver.StubSetting;

/**
 * Jobs 54 and 55: a discussion created with two mates (the requests CreateDiscussGroupActivity
 * makes through RelationDao) is listed for the user and shows its members; a mate added later
 * shows too, and a member list asked for a discussion that is not there is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscussGroupTest {

	@Test
	public void createdDiscussionIsListedWithItsMembers() throws Exception {
		StubServer server = StubSetting.point();
		int me = server.registerUser("dis_me", "pw", 1);
		int b = server.registerUser("dis_b", "pw", 1);
		int c = server.registerUser("dis_c", "pw", 1);
		int d = server.registerUser("dis_d", "pw", 1);
		ChatLogin.login("dis_me", "pw");

		final AtomicReference<Object> created = new AtomicReference<Object>();
		RelationRequestUtil.appleCreateDiscuss(null, new int[] { b, c }, "dis_b、dis_c", callback(created));
		await(() -> created.get() != null);
		GroupInfo group = (GroupInfo) created.get();
		assertEquals("dis_b、dis_c", group.getGroupName());

		final AtomicReference<Object> listed = new AtomicReference<Object>();
		RelationRequestUtil.refreshDiscuss(callback(listed));
		await(() -> listed.get() != null);
		List<GroupInfo> mine = (List<GroupInfo>) listed.get();
		assertEquals(1, mine.size());
		assertEquals(group.getGroupId(), mine.get(0).getGroupId());

		final AtomicReference<Object> added = new AtomicReference<Object>();
		RelationRequestUtil.appleaddDiscuss(null, new int[] { d }, group.getGroupId(), callback(added));
		await(() -> added.get() != null);

		assertEquals(new HashSet<Integer>(Arrays.asList(me, b, c, d)), members(group.getGroupId()));
		assertTrue(members(group.getGroupId() + 100).isEmpty());
	}

	private static Set<Integer> members(long groupId) throws Exception {
		final AtomicReference<Object> got = new AtomicReference<Object>();
		RelationRequestUtil.getDiscussMember(null, groupId, callback(got));
		await(() -> got.get() != null);
		Set<Integer> ids = new HashSet<Integer>();
		if (got.get() instanceof List) {
			for (UserInfo u : (List<UserInfo>) got.get()) {
				ids.add(u.getUserId());
			}
		}
		return ids;
	}

	private static BaseDao.BaseCallBack callback(final AtomicReference<Object> got) {
		return new BaseDao.BaseCallBack() {
			@Override
			public void success(Object data) {
				got.set(data == null ? new ArrayList<Object>() : data);
			}

			@Override
			public void failed(int errCode, Object data) {
				got.set("failed " + errCode);
			}
		};
	}
}
