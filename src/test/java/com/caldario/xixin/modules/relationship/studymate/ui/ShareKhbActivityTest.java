package com.caldario.xixin.modules.relationship.studymate.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.growth.ui.GrowthFragment;
import com.caldario.xixin.modules.me.ui.EditPersonalInfoActivity;
import com.caldario.xixin.ui.StudentMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.AppLogin;
import stubserver.StubServer;
import stubserver.StubSetting;

/**
 * The invite card, opened from the find screen, shows the pupil's code, which she cannot
 * redeem herself; another pupil redeems it once, and then shows in her invite list.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareKhbActivityTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	public void inviteCodeIsRedeemedOnceByAnother() throws Exception {
		String tag = "" + System.nanoTime();
		StubServer server = StubSetting.point();
		for (String name : new String[] { "host", "guest" }) {
			// a code is taken by users with a phone
			server.table("users").get(server.registerUser(name + tag, "pw", 1)).addProperty("phone", name + tag);
		}

		ShareKhbActivity card = card("host" + tag);
		final TextView codeTv = (TextView) card.findViewById(R.id.activity_share_code_tv);
		AppLogin.waitUntil(() -> codeTv.getText().length() > 0);
		String code = codeTv.getText().toString();
		InviteCodeActivity mine = details(card);
		enter(mine, code);
		AppLogin.waitUntil(() -> "不能领取自己的邀请码".equals(AppLogin.latestToast()));
		MatesTab.logOut(mine);

		InviteCodeActivity screen = details(card("guest" + tag));
		enter(screen, code);
		AppLogin.waitUntil(() -> "你已领取200糖果哦！".equals(AppLogin.latestToast()));
		AppLogin.nextClick();
		enter(screen, code);
		assertEquals("你已经领取过了，每人只能领取一次哦！", AppLogin.latestToast());
		MatesTab.logOut(screen);

		// her invite list shows the guest and the candy earned
		mine = details(card("host" + tag));
		final ListView list = (ListView) mine.findViewById(R.id.activity_invite_code_lv);
		AppLogin.waitUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("guest" + tag, ((TextView) row.findViewById(R.id.adapter_name_tv1)).getText().toString());
		final TextView award = (TextView) header(list).findViewById(R.id.activity_add_search_my_invite_tv);
		final String earned = mine.getString(R.string.my_mission_invite_award, "1", "200");
		AppLogin.waitUntil(() -> earned.equals(award.getText().toString()));
	}

	/** A share after the pupil took a new name sends the card as it shows now, with that name. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aShareAfterARenameSendsTheCardAsShown() throws Exception {
		String tag = "" + System.nanoTime();
		StudentMainActivity home = AppLogin.studentHome("card" + tag);
		share(card(home));

		// she renames herself on her own profile, from the growth tab's avatar
		GrowthFragment growth = (GrowthFragment) AppLogin.tab(home, R.id.student_main_growth_tv);
		AppLogin.nextClick();
		growth.findViewById(R.id.activity_growth_avatar_iv).performClick();
		AppLogin.follow(StudyMateInfoActivity.class).findViewById(R.id.activity_study_mate_edit_btn).performClick();
		EditPersonalInfoActivity edit = AppLogin.follow(EditPersonalInfoActivity.class);
		((EditText) edit.findViewById(R.id.edit_my_name_et)).setText("新名" + tag);
		edit.findViewById(R.id.button_right).performClick();
		assertTrue(AppLogin.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), edit.getString(R.string.confirm)));
		AppLogin.waitUntil(edit::isFinishing);

		ShareKhbActivity card = card(home);
		String path = share(card);
		assertTrue(((TextView) card.findViewById(R.id.activity_share_name_tv)).getText().toString().startsWith("新名" + tag));
		assertTrue(BitmapFactory.decodeFile(path).sameAs(card.getViewBitmap(card.findViewById(R.id.activity_share_khb_rl))));
	}

	/** The invite card, as the find screen's invite-code button opens it. */
	private static ShareKhbActivity card(String pupil) {
		return card(AppLogin.studentHome(pupil));
	}

	private static ShareKhbActivity card(StudentMainActivity home) {
		FindStudyMateActivity find = MatesTab.findMates(home);
		find.findViewById(R.id.invite_code_iv).performClick();
		return AppLogin.follow(ShareKhbActivity.class);
	}

	/** Shares the card, its code shown, to a WeChat chat; gives the picture's file. */
	private static String share(ShareKhbActivity card) {
		final TextView codeTv = (TextView) card.findViewById(R.id.activity_share_code_tv);
		AppLogin.waitUntil(() -> codeTv.getText().length() > 0);
		MatesTab.tap(card.findViewById(R.id.share_invite_wechat_ll));
		return ReflectionHelpers.getField(card, "imageUrl");
	}

	/** The invite-code screen, as the card's right button opens it. */
	private static InviteCodeActivity details(ShareKhbActivity card) {
		card.findViewById(R.id.button_right).performClick();
		return AppLogin.follow(InviteCodeActivity.class);
	}

	/** The screen's own header (after the list's pull header). */
	private static View header(ListView list) {
		return list.getAdapter().getView(list.getHeaderViewsCount() - 1, null, list);
	}

	/** Types the code into the list's header and presses the keyboard's done key. */
	private static void enter(InviteCodeActivity screen, String code) {
		EditText et = (EditText) header((ListView) screen.findViewById(R.id.activity_invite_code_lv)).findViewById(R.id.invite_code_et);
		et.setText(code);
		et.onEditorAction(EditorInfo.IME_ACTION_DONE);
	}
}
