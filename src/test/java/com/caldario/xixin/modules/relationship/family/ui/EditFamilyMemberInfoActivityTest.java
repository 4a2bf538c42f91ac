package com.caldario.xixin.modules.relationship.family.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.relationship.family.util.FamilyJumpManager;
import com.caldario.xixinbase.util.ActivityJumpManager;
import com.caldario.xixinbase.widget.AddFamilyFrame;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.AppLogin;
import stubserver.StubServer;
import stubserver.StubSetting;

/** Job 67: a parent finds a family member by account and sends each a family invitation; a wrong account is refused. */
@RunWith(RobolectricTestRunner.class)
public class EditFamilyMemberInfoActivityTest {

	@Test
	public void searchByAccountAndSaveSendsFamilyInvitations() throws Exception {
		StubServer server = StubSetting.point();
		String tag = "" + System.nanoTime();
		int parent = AppLogin.login("mum" + tag, 4).getUserId();
		int son = child(server, "son" + tag);
		int daughter = child(server, "girl" + tag);

		Activity add = Robolectric.buildActivity(Activity.class).setup().get();
		Activity edit = open(add, new AddFamilyFrame.FamilyRelation(1, "son"));
		((EditText) edit.findViewById(R.id.activity_edit_family_account_et)).setText("abc");
		edit.findViewById(R.id.activity_edit_family_search_btn).performClick();
		assertEquals(edit.getString(R.string.input_right_account), toastText(ShadowToast.getLatestToast().getView()));
		send(edit, son, "son" + tag);

		send(open(add, new AddFamilyFrame.FamilyRelation(2, "daughter")), daughter, "girl" + tag);

		List<String> sent = new ArrayList<String>();
		for (JsonObject inv : server.table("family-invitations").all()) {
			if (inv.get("senderId").getAsInt() == parent) {
				sent.add(inv.get("receiverId").getAsInt() + "/" + inv.get("relationship").getAsInt());
			}
		}
		Collections.sort(sent);
		List<String> expected = new ArrayList<String>();
		expected.add(son + "/1");
		expected.add(daughter + "/2");
		Collections.sort(expected);
		assertEquals(expected, sent);
	}

	/** CWToast shows its text in its own view. */
	private static String toastText(android.view.View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				String t = toastText(((android.view.ViewGroup) v).getChildAt(i));
				if (t != null && t.length() > 0) {
					return t;
				}
			}
		}
		return null;
	}

	private static int child(StubServer server, String name) {
		int id = server.registerUser(name, "pw", 1);
		server.table("users").get(id).addProperty("avatar", "http://127.0.0.1/" + name + ".png");
		return id;
	}

	private static Activity open(Activity from, AddFamilyFrame.FamilyRelation relation) {
		FamilyJumpManager.jumpToEditFamilyMemberInfo(from, R.string.space, relation);
		return Robolectric.buildActivity(EditFamilyMemberInfoActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	/** Types the account, searches, waits for the name, saves and waits for the screen to close. */
	private static void send(final Activity edit, int account, String name) {
		// the buttons ignore a second tap within a short time
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		((EditText) edit.findViewById(R.id.activity_edit_family_account_et)).setText("" + account);
		edit.findViewById(R.id.activity_edit_family_search_btn).performClick();
		final TextView nameTv = (TextView) edit.findViewById(R.id.activity_edit_family_name_tv);
		AppLogin.waitUntil(() -> name.equals(nameTv.getText().toString()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		edit.findViewById(R.id.save_btn).performClick();
		AppLogin.waitUntil(edit::isFinishing);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
