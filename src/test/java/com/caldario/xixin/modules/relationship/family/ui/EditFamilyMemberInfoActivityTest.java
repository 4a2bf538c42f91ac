package com.caldario.xixin.modules.relationship.family.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.CWSys;
import com.caldario.xixin.ui.LoginActivity;
import com.caldario.xixin.ui.ParentMainActivity;
import com.caldario.xixinbase.modules.relation.bean.FamilyUserInfo;
import com.caldario.xixinbase.widget.balls.Particle;
import com.caldario.xixinbase.widget.balls.ParticleSystem;
import com.caldario.xixinbase.widget.balls.SimulationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.AppLogin;
import stubserver.StubServer;
import stubserver.StubSetting;

/** Job 67: a mother adds her son to the family tree: the tree's add ball, the relation picker, the account; he agrees and the tree shows him; his row names her his mother. */
@RunWith(RobolectricTestRunner.class)
public class EditFamilyMemberInfoActivityTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	public void pickedRelationAndAccountAddTheMemberToTheTree() throws Exception {
		StubServer server = StubSetting.point();
		String tag = "" + System.nanoTime();
		int mother = server.registerUser("mum" + tag, "pw", 4);
		int son = server.registerUser("son" + tag, "pw", 1);
		CWSys.setSharedBoolean("SHARE_TAG_FIRST_OPEN", false);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.account)).setText("mum" + tag);
		((EditText) login.findViewById(R.id.password)).setText("pw");
		login.findViewById(R.id.login).performClick();

		// the family tab's add ball, the picker's 儿子, the son's account
		SimulationView home = familyTree(AppLogin.follow(ParentMainActivity.class));
		tap(home, addBall(home));
		AddFamilyActivity picker = AppLogin.follow(AddFamilyActivity.class);
		AppLogin.nextClick();
		assertTrue(AppLogin.clickText(picker.findViewById(R.id.family_add_frame), "儿子"));
		EditFamilyMemberInfoActivity edit = AppLogin.follow(EditFamilyMemberInfoActivity.class);
		((EditText) edit.findViewById(R.id.activity_edit_family_account_et)).setText("" + son);
		edit.findViewById(R.id.activity_edit_family_search_btn).performClick();
		final TextView nameTv = (TextView) edit.findViewById(R.id.activity_edit_family_name_tv);
		AppLogin.waitUntil(() -> ("son" + tag).equals(nameTv.getText().toString()));
		AppLogin.nextClick();
		edit.findViewById(R.id.save_btn).performClick();
		AppLogin.waitUntil(edit::isFinishing);

		// the son agrees on his phone; the next start shows him in her tree as her son
		String invitation = server.table("family-invitations").find("senderId", "" + mother).get("id").getAsString();
		AppLogin.otherPhone(son, "POST", "/v3/studymate/families", "{\"invitationId\":\"" + invitation + "\"}");
		// on his side she is his mother
		assertEquals(FamilyUserInfo.getShipIdByName("母亲"), server.table("families").find("studentId", "" + son).get("relationship").getAsInt());
		Robolectric.buildActivity(LoginActivity.class).setup();
		SimulationView tree = familyTree(AppLogin.follow(ParentMainActivity.class));
		AppLogin.waitUntil(() -> member(tree.getmParticleSystem(), son) != null);
		assertEquals("儿子", FamilyUserInfo.getNameByShipId(member(tree.getmParticleSystem(), son).getOtherInfo().getRelationship()));
	}

	/** Opens the home's menu and its family tab. */
	private static SimulationView familyTree(ParentMainActivity home) {
		ViewGroup menu = (ViewGroup) home.findViewById(R.id.parent_main_tabmenu);
		menu.getChildAt(0).performClick();
		((ViewGroup) menu.getChildAt(1)).getChildAt(0).performClick();
		AppLogin.waitUntil(() -> home.findViewById(R.id.family_tree_tree) != null);
		return (SimulationView) home.findViewById(R.id.family_tree_tree);
	}

	/** The balls part as the view's drawing moves them (the host gives the view no surface to draw on). */
	private static Particle addBall(SimulationView tree) throws InterruptedException {
		ParticleSystem balls = tree.getmParticleSystem();
		for (int i = 0; i < 60; i++) {
			balls.update(System.nanoTime());
			Thread.sleep(16);
		}
		for (Particle p : balls.getmBalls()) {
			if (p.getUserInfo() == null) {
				return p;
			}
		}
		throw new AssertionError("no add ball");
	}

	/** Taps the ball where the view draws it. */
	private static void tap(SimulationView tree, Particle ball) {
		ParticleSystem balls = tree.getmParticleSystem();
		float radius = (balls.getSizeBiggest() * balls.getmMetersToPixelsX() + 0.5f) / 2;
		float x = (tree.getWidth() - balls.getBitmapWidth()) * 0.5f + ball.getmPosX() * balls.getmMetersToPixelsX() + radius;
		float y = (tree.getHeight() - balls.getBitmapHeight()) * 0.5f - ball.getmPosY() * balls.getmMetersToPixelsY() + radius;
		long now = SystemClock.uptimeMillis();
		tree.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		tree.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static FamilyUserInfo member(ParticleSystem balls, int userId) {
		for (Particle p : balls.getmBalls()) {
			if (p.getUserInfo() instanceof FamilyUserInfo && p.getUserInfo().getUserId() == userId) {
				return (FamilyUserInfo) p.getUserInfo();
			}
		}
		return null;
	}
}
