/*
 * Seeds a star pet, lets a new pupil adopt it, gives the pupil 10000 gold, and opens the pet from
 * the card tab's star-base list. The test adopts the pet and feeds it. A second feed is refused,
 * and food is then bought through the dialog, first with too little gold and again after adding
 * gold. The pet is fed to full growth and evolved. After each step the test checks the server's
 * per-pupil record of the pet, which mine() reads from the starPets table under the pupil's id.
 */
package com.caldario.xixin.modules.cardgame.ui;

import static org.junit.Assert.assertEquals;
import static stubserver.AppLogin.nextClick;
import static stubserver.AppLogin.waitUntil;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.relationship.studymate.ui.MatesTab;
import com.caldario.xixin.ui.StudentMainActivity;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AppLogin;
import stubserver.CardWalletRoutes;
import stubserver.StubServer;

/** A star pet, opened from the card tab's bases, is adopted, fed, given food bought with gold when it has none, and evolves. */
@RunWith(RobolectricTestRunner.class)
public class DiscussPetDetailActivityTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();
	private StubServer server;
	private int userId;
	private String petId;

	@Test
	public void adoptsFeedsAndEvolvesThePet() {
		// The modulo keeps the suffix to at most five digits.
		String n = String.valueOf(System.nanoTime() % 100000);
		server = StubServer.get();
		StudentMainActivity home = AppLogin.studentHome("petkeeper" + n);
		userId = home.getUserInfo().getUserId();
		petId = CardWalletRoutes.addStarPet(server, "discuss-" + userId, "Egg", "Chick", "Phoenix", 30);
		CardWalletRoutes.mayAdoptPet(server, userId, petId, 1, 1);
		CardWalletRoutes.giveGold(server, userId, 10000);
		// the card tab's star bases list the pet; its picture opens the pet
		CardCollectFragment tab = CardCollectFragmentTest.cardTab(home);
		// bases() and pets() are called again on each poll, because the star-base fragment and its
		// adapter appear only after the tab's delayed setup.
		waitUntil(() -> bases(tab) != null && pets(bases(tab)) != null && pets(bases(tab)).getCount() > 0);
		ListView list = bases(tab);
		// Row 0 of the unwrapped adapter is the first pet, not a header row.
		View row = pets(list).getView(0, null, list);
		nextClick();
		row.findViewById(R.id.adapter_base_start_right_icon).performClick();
		DiscussPetDetailActivity detail = AppLogin.follow(DiscussPetDetailActivity.class);
		View adopt = detail.findViewById(R.id.pet_detail_adopt_bt);
		TextView growth = (TextView) detail.findViewById(R.id.pet_detail_growth_vaule_tx);
		waitUntil(() -> adopt.getVisibility() == View.VISIBLE);

		adopt.performClick();
		waitUntil(() -> "成长值:0/20".equals(growth.getText().toString()));
		// Adopting sets the server's status for this pupil to 3.
		assertEquals(3, mine().get("status").getAsInt());

		feed(detail);
		// One feed adds 10 growth: 0 becomes 10 of 20.
		waitUntil(() -> "成长值:10/20".equals(growth.getText().toString()));

		// no food left: the server refuses and the app offers food for gold
		feed(detail);
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_pop_pet_food_buy_rl) != null);
		// The refused feed leaves exp at 10 on the server.
		assertEquals(10, mine().get("exp").getAsInt());
		Dialog food = ShadowDialog.getLatestDialog();
		// 20000 gold buys it: with 10000 the server refuses and says why
		MatesTab.tap(food.findViewById(R.id.dialog_pop_pet_food_buy_rl));
		waitUntil(() -> "金币不足".equals(AppLogin.latestToast()));
		// Worked gold: 10000 + 20000 = 30000, and buying the food for 20000 leaves the 10000
		// asserted below.
		CardWalletRoutes.giveGold(server, userId, 20000);
		nextClick();
		MatesTab.tap(food.findViewById(R.id.dialog_pop_pet_food_buy_rl));
		// water counts the pupil's food: one after the purchase.
		waitUntil(() -> mine().get("water").getAsInt() == 1);
		assertEquals(10000, server.table("wallets").get(userId).get("gold").getAsLong());
		food.dismiss();

		feed(detail);
		waitUntil(() -> "成长值:20/20".equals(growth.getText().toString()));
		nextClick();
		MatesTab.tap(detail.findViewById(R.id.pet_detail_growth_tool_evolution_bt));
		TextView title = (TextView) detail.findViewById(R.id.tv_tilte_text);
		waitUntil(() -> "Chick".equals(title.getText().toString()));
		// Evolving shows the second stage's name in the title and sets the server level to 2.
		assertEquals(2, mine().get("level").getAsInt());
	}

	private static ListAdapter pets(ListView list) {
		ListAdapter a = list.getAdapter();
		// Lists with header views wrap their adapter, so unwrapping gives indexes that count pets
		// only.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** The list of the card tab's star-base page. */
	private static ListView bases(CardCollectFragment tab) {
		// getFragments() can be null before any fragment is added. Returning null keeps the
		// callers' waits polling.
		if (tab.getSupportFragmentManager().getFragments() == null) {
			return null;
		}
		for (Fragment f : tab.getSupportFragmentManager().getFragments()) {
			if (f instanceof BaseStartFragment && f.getView() != null) {
				return (ListView) f.getView().findViewById(R.id.pull_refresh_list_lv);
			}
		}
		return null;
	}

	private void feed(DiscussPetDetailActivity detail) {
		nextClick();
		MatesTab.tap(detail.findViewById(R.id.pet_detail_growth_tool_food_bt));
	}

	private JsonObject mine() {
		return server.table("starPets").find("id", petId).getAsJsonObject("students").getAsJsonObject(String.valueOf(userId));
	}
}
