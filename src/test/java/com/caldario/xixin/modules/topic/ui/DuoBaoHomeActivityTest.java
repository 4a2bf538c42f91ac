/*
 * Drives one treasure-hunt purchase from start to finish against the stub server. The test seeds a
 * shop user with two hunts, attaches a voice clip to the second one, points that clip at a file
 * the server does not hold, and gives a buyer 100 candies. It then walks the screens in order: the
 * growth tab, the candy shop, the hunt list, the detail screen and the payment screen. Each screen
 * is reached through AppLogin.follow after a click. Finally it checks what the server stored and
 * what the still-open detail screen lists.
 */
package com.caldario.xixin.modules.topic.ui;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.growth.ui.CandyShopFragmentActivity;
import com.caldario.xixin.modules.wallet.ui.DuoBaoMoneyActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.AppLogin;
import stubserver.CardWalletRoutes;
import stubserver.StubServer;
import stubserver.TopicMoreRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 抢宝 in the growth tab's candy shop: pick a treasure hunt (its voice clip, gone from the server, can be tried again), buy shares with candy; more than the limit is refused. */
@RunWith(RobolectricTestRunner.class)
public class DuoBaoHomeActivityTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	public void buysSharesOfTheChosenTreasureHunt() throws Exception {
		// The remainder of nanoTime keeps up to five digits, so names such as "shop56789" and
		// "自行车56789" from one run do not match rows left by another run on the shared server.
		String n = Long.toString(System.nanoTime() % 100000);
		StubServer server = StubServer.get();
		int shop = server.registerUser("shop" + n, "pw", 1);
		TopicMoreRoutes.addDuoBao(server, shop, "台灯" + n, 5, 10, 2);
		// Only the bike's id is kept, because all later lookups and the tapped row concern the
		// bike; the lamp is just another row in the list.
		String bike = TopicMoreRoutes.addDuoBao(server, shop, "自行车" + n, 10, 20, 3);
		// its voice clip is no longer on the server
		JsonObject voice = new JsonObject();
		voice.addProperty("type", "voice");
		voice.addProperty("url", server.baseUrl() + "/oss/topic/gone" + n + ".mp3");
		voice.addProperty("duration", 5000);
		// The clip is appended to the stored record after creation, so the detail screen reads it
		// from the server like any other attachment.
		server.table("topic_duobaos").find("id", bike).getAsJsonArray("attachments").add(voice);
		server.table("topic_duobaos").find("id", bike).addProperty("index", 0);
		int buyer = server.registerUser("buyer" + n, "pw", 1);
		// The middle wallet value is the one read back as "prize"; the payment screen later shows
		// it as the candy balance of 100.
		CardWalletRoutes.giveWallet(server, buyer, 0, 100, 0);

		Activity growth = AppLogin.tab(AppLogin.studentHome("buyer" + n), R.id.student_main_growth_tv);
		AppLogin.nextClick();
		growth.findViewById(R.id.activity_growth_task_tv).performClick();
		CandyShopFragmentActivity candy = AppLogin.follow(CandyShopFragmentActivity.class);
		AppLogin.nextClick();
		candy.findViewById(R.id.head_view_rob_treasure).performClick();
		DuoBaoHomeActivity hunts = AppLogin.follow(DuoBaoHomeActivity.class);
		AppLogin.waitUntil(() -> TopicPosts.tapRow(hunts.getWindow().getDecorView(), "自行车" + n));
		DuoBaoDetailActivity detail = AppLogin.follow(DuoBaoDetailActivity.class);
		// a tap on the clip fetches it; the fetch fails, and the play button comes back for another try
		View spinner = detail.findViewById(R.id.download_voice);
		// The audio row must be visible before the click, or performClick would act on a view
		// whose attachment has not been bound yet.
		AppLogin.waitUntil(() -> detail.findViewById(R.id.topic_post_audio_layout).isShown());
		AppLogin.nextClick();
		detail.findViewById(R.id.topic_post_audio_layout).performClick();
		// The spinner check comes straight after the click and needs no waiting: the fetch has
		// started but has not yet failed.
		assertTrue(spinner.isShown());
		// Both conditions are needed: the spinner must be gone and the play animation view must be
		// back, which shows the clip can be tapped again.
		AppLogin.waitUntil(() -> !spinner.isShown() && detail.findViewById(R.id.image_audio_animation).isShown());
		AppLogin.nextClick();
		detail.findViewById(R.id.totle_times_price).performClick();
		DuoBaoMoneyActivity money = AppLogin.follow(DuoBaoMoneyActivity.class);
		// candy is chosen and the balance shown before paying
		AppLogin.waitUntil(() -> money.findViewById(R.id.my_candy_tv) != null
				&& "100".equals(((TextView) money.findViewById(R.id.my_candy_tv)).getText().toString()));

		// more shares than one pupil may have
		((EditText) money.findViewById(R.id.send_lucky_money_count)).setText("4");
		money.findViewById(R.id.send_lucky_money_send).performClick();
		// The bike was created with 3 as its last argument, and 4 exceeds the 3 allowed, so the
		// app refuses the purchase before any request is sent.
		assertEquals("您最多还能购买3次", AppLogin.latestToast());
		AppLogin.nextClick();

		((EditText) money.findViewById(R.id.send_lucky_money_count)).setText("2");
		money.findViewById(R.id.send_lucky_money_send).performClick();
		// A finished payment screen is the signal that the purchase of 2 went through.
		AppLogin.waitUntil(money::isFinishing);
		// The balance drops from 100 to 80: 2 shares cost 20, which is 10 each.
		assertEquals(80, server.table("wallets").get(buyer).get("prize").getAsLong());
		assertEquals(2, server.table("topic_duobaos").find("id", bike).get("numbers").getAsInt());
		// the detail screen lists the order at once
		ListView orders = (ListView) detail.findViewById(R.id.topic_post_comment_listview);
		AppLogin.waitUntil(() -> {
			// A ListView only builds views for visible positions, so the test scrolls to the last
			// item on every poll to bring the newest order row into existence before searching for
			// it.
			orders.setSelection(orders.getCount() - 1);
			return TopicPosts.row(orders, detail.getString(R.string.duobao_order_times, 2)) != null;
		});
	}
}
