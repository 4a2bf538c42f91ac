/*
 * Runs the bind-children guide twice after a parent logs in. The first run answers the name dialog
 * and is told to pick a role before going on. It then shows a grid of head images, where a wrong
 * pick is refused with the server's message and the right pick binds the son, leaving family rows
 * on both sides. The second run picks the daughter, who has no head image, so the guide offers an
 * invitation instead: the server gets an invitation row but no family row. The helpers pick grid
 * items, step through the first page, find the avatar fragment, read a private field and look up
 * rows by their two ends.
 */
package com.caldario.xixin.modules.relationship.family.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.CWSys;
import com.caldario.xixin.modules.chat.ChatLogin;
import com.caldario.xixin.modules.relationship.studymate.ui.MatesTab;
import com.caldario.xixin.ui.LoginActivity;
import com.caldario.xixin.ui.ParentMainActivity;
import com.caldario.xixinbase.modules.relation.bean.ChildrenAvatarInfo;
import com.caldario.xixinbase.modules.relation.bean.FamilyUserInfo;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import stubserver.AppLogin;
import stubserver.StubServer;

/**
 * A parent binds a son by picking his head image among others (another's is refused with
 * the reason), and invites a daughter who has none. Nothing in the app opens this guide.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideBindChildrenActivityTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	public void bindSonByHeadImageAndInviteDaughter() throws Exception {
		String tag = "" + System.nanoTime();
		StubServer server = StubServer.get();
		int parent = server.registerUser("dad" + tag, "pw", 4);
		// the parent signs in on the login screen to the parent home
		CWSys.setSharedBoolean("SHARE_TAG_FIRST_OPEN", false);
		CWSys.setSharedBoolean("AUTO_LOGIN19", false);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.account)).setText("dad" + tag);
		((EditText) login.findViewById(R.id.password)).setText("pw");
		login.findViewById(R.id.login).performClick();
		AppLogin.follow(ParentMainActivity.class);
		// The children are registered after the parent's login, so they exist only on the server
		// when the guide asks for them.
		int son = server.registerUser("son" + tag, "pw", 1);
		int girl = server.registerUser("girl" + tag, "pw", 1);
		// the daughter has set no head image (the stand-in gives each user it registers a picture)
		server.table("users").get(girl).remove("avatar");
		// The son and two other pupils, a and b, get head images, which gives the grid at least
		// three to choose from.
		for (String name : new String[] { "son", "a", "b" }) {
			int id = "son".equals(name) ? son : server.registerUser(name + tag, "pw", 1);
			server.table("users").get(id).addProperty("avatar", "http://127.0.0.1/" + name + tag + ".png");
		}

		// nothing in the app opens the guide: it is started by hand
		ActivityController<GuideBindChildrenActivity> first = Robolectric.buildActivity(GuideBindChildrenActivity.class).setup();
		GuideBindChildrenActivity guide = first.get();
		// the guide first asks the parent's own name
		AppLogin.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((EditText) ask.findViewById(R.id.fill_parent_name)).setText("Dad" + tag);
		assertTrue(AppLogin.clickText(ask, guide.getString(R.string.confirm)));
		// The guide goes on only once the server's users row holds the new name.
		AppLogin.waitUntil(() -> ("Dad" + tag).equals(server.table("users").get(parent).get("userName").getAsString()));
		// the next step needs the child's role first
		guide.findViewById(R.id.bind_child_next).performClick();
		assertEquals("请选择您要绑定孩子的身份。", AppLogin.latestToast());
		AppLogin.nextClick();
		next(guide, R.id.bind_child_son, son);

		final GridView grid = (GridView) guide.findViewById(R.id.choose_avatar_gridview);
		// Waits for the son's image and the two others.
		AppLogin.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() >= 3);
		// confirming before a head image is picked does nothing
		guide.findViewById(R.id.choose_avatar_valid).performClick();
		AppLogin.nextClick();
		// With no image picked, the tap leaves the guide open.
		assertFalse(guide.isFinishing());
		// another's head image is refused with the server's reason
		pick(grid, false, son);
		guide.findViewById(R.id.choose_avatar_valid).performClick();
		AppLogin.waitUntil(() -> "头像不对".equals(AppLogin.latestToast()));
		AppLogin.nextClick();
		pick(grid, true, son);
		guide.findViewById(R.id.choose_avatar_valid).performClick();
		AppLogin.waitUntil(guide::isFinishing);
		assertEquals("绑定孩子成功", AppLogin.latestToast());
		JsonObject bound = family(server, "families", parent, son);
		assertEquals(FamilyUserInfo.getShipIdByName("儿子"), bound.get("relationship").getAsInt());
		// the parent said he is a man: on the son's side he is the father
		assertEquals(FamilyUserInfo.getShipIdByName("父亲"), family(server, "families", son, parent).get("relationship").getAsInt());
		// The first guide is torn down before the second one starts.
		first.pause().stop().destroy();

		ActivityController<GuideBindChildrenActivity> second = Robolectric.buildActivity(GuideBindChildrenActivity.class).setup();
		final GuideBindChildrenActivity guide2 = second.get();
		next(guide2, R.id.bind_child_daughter, girl);
		final View send = guide2.findViewById(R.id.choose_avatar_send_valid);
		final ChooseAvatarFragment avatars = fragment(guide2);
		// no head image: the parent sends the daughter a family invitation once her profile is in
		AppLogin.waitUntil(() -> send.getVisibility() == View.VISIBLE && field(avatars, "mUserInfo") != null);
		assertTrue(ChatLogin.shows(send.getRootView(), "girl" + tag));
		MatesTab.tap(send);
		AppLogin.waitUntil(guide2::isFinishing);
		JsonObject invited = family(server, "family-invitations", parent, girl);
		assertEquals(FamilyUserInfo.getShipIdByName("女儿"), invited.get("relationship").getAsInt());
		// An invitation alone creates no family row until she accepts.
		assertTrue(family(server, "families", parent, girl) == null);
		second.pause().stop().destroy();
		// as logging out does: the next test's user starts without this family
		RelationDao.getInstance().release();
	}

	/** Taps the child's own head image, or another one. */
	private static void pick(GridView grid, boolean own, int child) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (("h" + child).equals(((ChildrenAvatarInfo) grid.getAdapter().getItem(i)).getId()) == own) {
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
				return;
			}
		}
	}

	/** Picks the role, types the child's id and goes on to the head images. */
	private static void next(GuideBindChildrenActivity guide, int role, int childId) {
		guide.findViewById(role).performClick();
		((EditText) guide.findViewById(R.id.bind_child_id)).setText("" + childId);
		guide.findViewById(R.id.bind_child_next).performClick();
		AppLogin.waitUntil(() -> guide.findViewById(R.id.choose_avatar_gridview) != null);
	}

	/**
	 * Returns the guide's ChooseAvatarFragment, or null if it hasn't been added yet.
	 */
	private static ChooseAvatarFragment fragment(GuideBindChildrenActivity guide) {
		for (android.support.v4.app.Fragment f : guide.getSupportFragmentManager().getFragments()) {
			if (f instanceof ChooseAvatarFragment) {
				return (ChooseAvatarFragment) f;
			}
		}
		return null;
	}

	/**
	 * getDeclaredField looks only at the object's own class, not its superclasses; a missing name
	 * throws NoSuchFieldException.
	 */
	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/**
	 * Invitation rows link senderId to receiverId, and family rows link studentId to mateId; the
	 * first row with from on the first end and to on the second is returned, or null. Gson's
	 * getAsInt also parses ids stored as strings, so "17" matches 17.
	 */
	private static JsonObject family(StubServer server, String table, int from, int to) {
		for (JsonObject row : server.table(table).all()) {
			int a = row.has("senderId") ? row.get("senderId").getAsInt() : row.get("studentId").getAsInt();
			int b = row.has("receiverId") ? row.get("receiverId").getAsInt() : row.get("mateId").getAsInt();
			if (a == from && b == to) {
				return row;
			}
		}
		return null;
	}
}
