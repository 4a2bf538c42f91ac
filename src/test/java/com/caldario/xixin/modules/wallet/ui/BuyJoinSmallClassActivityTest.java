/*
 * Uses two logins against the shared server. A maker creates a small class with a 30-candy fee,
 * and a payer funded with 50 candies opens the class's post and taps its state label to reach
 * BuyJoinSmallClassActivity, then pays. Balances are read straight from the server's wallets table
 * before and after the payment, and the class's students table must then hold the payer.
 */
package com.caldario.xixin.modules.wallet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.ui.SmallClassPostDetailActivity;
import com.caldario.xixin.modules.topic.ui.TopicPosts;
import com.caldario.xixin.ui.StudentMainActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.AppLogin;
import stubserver.CardWalletRoutes;
import stubserver.StubServer;

/**
 * A pupil signs up to a small class made through the app with a fee of 30 candies: the
 * class's post opens the pay screen, the candies go from the pupil to the class's maker, and the
 * pupil is a member.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class BuyJoinSmallClassActivityTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	public void theFeeOfTheClassIsPaidInCandy() throws Exception {
		// One suffix serves both user names and the class title, so openSmallClass, which finds
		// the post by title, reaches this run's class.
		String n = Long.toString(System.nanoTime() % 100000);
		JsonObject made = TopicPosts.createSmallClass(AppLogin.studentHome("maker" + n), "象棋社" + n, 30);
		assertEquals(30, made.get("fee").getAsInt());
		// The maker's candy is read before the payment, because the check below only asserts a
		// rise of exactly 30.
		long makerCandy = wallet("maker" + n);

		StudentMainActivity home = AppLogin.studentHome("payer" + n);
		// The numbers after the user id are money, candy and income, so the payer holds 50 candies
		// and nothing else.
		CardWalletRoutes.giveWallet(StubServer.get(), TopicPosts.userId("payer" + n), 0, 50, 0);
		SmallClassPostDetailActivity post = TopicPosts.openSmallClass(home, "象棋社" + n + "招人");
		TextView state = (TextView) post.findViewById(R.id.tv_small_class_state);
		// The state label fills in once the post has loaded; the tap waits for its text.
		AppLogin.waitUntil(() -> state.getText().length() > 0);
		AppLogin.nextClick();
		state.performClick();
		BuyJoinSmallClassActivity pay = AppLogin.follow(BuyJoinSmallClassActivity.class);
		AppLogin.waitUntil(() -> ((TextView) pay.findViewById(R.id.my_candy_tv)).getText().length() > 0);
		// the screen picks its pay way half a second after it opens
		AppLogin.nextClick();
		pay.findViewById(R.id.send_lucky_money_send).performClick();
		AppLogin.waitUntil(pay::isFinishing);
		// Worked numbers: the payer goes from 50 to 50 − 30 = 20, and the maker gains the whole
		// 30.
		assertEquals(20, wallet("payer" + n));
		assertEquals(makerCandy + 30, wallet("maker" + n));
		assertNotNull(StubServer.get().table("topic_small_class_students").find("studentId", String.valueOf(TopicPosts.userId("payer" + n))));
	}

	/**
	 * Candy is the prize field of the user's row in the wallets table, which is keyed by user id.
	 */
	private static long wallet(String name) {
		return StubServer.get().table("wallets").get(TopicPosts.userId(name)).get("prize").getAsLong();
	}
}
