/*
 * Signs a mother in on the login screen and adds a son through the family tab's ball, the relation
 * picker and the account search, then saves. The son's acceptance is posted to the server as if
 * from his own phone. After that, the family row on his side must name her his mother, and a fresh
 * login must show his ball in her tree with the relation 儿子. The helper member walks the tree's
 * particles to find a family user by id.
 */
package com.caldario.xixin.modules.relationship.family.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

/** A mother adds her son to the family tree: the tree's add ball, the relation picker, the account; he agrees and the tree shows him; his row names her his mother. */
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
		SimulationView home = FamilyTree.open(AppLogin.follow(ParentMainActivity.class));
		FamilyTree.tap(home, FamilyTree.ball(home, 0));
		AddFamilyActivity picker = AppLogin.follow(AddFamilyActivity.class);
		AppLogin.nextClick();
		assertTrue(AppLogin.clickText(picker.findViewById(R.id.family_add_frame), "儿子"));
		EditFamilyMemberInfoActivity edit = AppLogin.follow(EditFamilyMemberInfoActivity.class);
		((EditText) edit.findViewById(R.id.activity_edit_family_account_et)).setText("" + son);
		edit.findViewById(R.id.activity_edit_family_search_btn).performClick();
		final TextView nameTv = (TextView) edit.findViewById(R.id.activity_edit_family_name_tv);
		// Saving waits until the search has shown the son's name.
		AppLogin.waitUntil(() -> ("son" + tag).equals(nameTv.getText().toString()));
		AppLogin.nextClick();
		edit.findViewById(R.id.save_btn).performClick();
		AppLogin.waitUntil(edit::isFinishing);

		// the son agrees on his phone; the next start shows him in her tree as her son
		String invitation = server.table("family-invitations").find("senderId", "" + mother).get("id").getAsString();
		AppLogin.otherPhone(son, "POST", "/v3/studymate/families", "{\"invitationId\":\"" + invitation + "\"}");
		// on his side she is his mother
		assertEquals(FamilyUserInfo.getShipIdByName("母亲"), server.table("families").find("studentId", "" + son).get("relationship").getAsInt());
		// A new login screen starts the app again, so her tree is loaded afresh from the server.
		Robolectric.buildActivity(LoginActivity.class).setup();
		SimulationView tree = FamilyTree.open(AppLogin.follow(ParentMainActivity.class));
		// His ball appears only after the tree loads, so this polls for it.
		AppLogin.waitUntil(() -> member(tree.getmParticleSystem(), son) != null);
		assertEquals("儿子", FamilyUserInfo.getNameByShipId(member(tree.getmParticleSystem(), son).getOtherInfo().getRelationship()));
	}

	/**
	 * Returns the first ball whose user info is a FamilyUserInfo with that id, or null. Balls with
	 * other user info types are skipped.
	 */
	private static FamilyUserInfo member(ParticleSystem balls, int userId) {
		for (Particle p : balls.getmBalls()) {
			if (p.getUserInfo() instanceof FamilyUserInfo && p.getUserInfo().getUserId() == userId) {
				return (FamilyUserInfo) p.getUserInfo();
			}
		}
		return null;
	}
}
