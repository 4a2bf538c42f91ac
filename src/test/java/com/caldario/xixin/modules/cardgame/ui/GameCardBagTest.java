/*
 * Walks the bag and the screens it opens. The test seeds two cards in one discussion group and two
 * card periods, and links the first card in the table and the oak to those periods. It closes the
 * gift, and the free draw gives a piece of the first card. From the bag, that piece becomes a
 * card, and the card joins the team. The acorn's page shows its relations and leads to the piece
 * mall, where 10 candy becomes 1000 gold and a piece is bought. The test then opens the relation
 * graph and switches the bag's period tags. Each step depends on the state the one before left.
 */
package com.caldario.xixin.modules.cardgame.ui;

import static org.junit.Assert.assertEquals;
import static stubserver.AppLogin.nextClick;
import static stubserver.AppLogin.waitUntil;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.ChatLogin;
import com.caldario.xixin.modules.relationship.studymate.ui.MatesTab;
import com.caldario.xixin.ui.StudentMainActivity;
import com.caldario.xixinbase.modules.cardgame.bean.Card;
import com.caldario.xixinbase.modules.cardgame.bean.CardRelation;
import com.caldario.xixinbase.modules.cardgame.bean.PieceMall;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.AppLogin;
import stubserver.CardWalletRoutes;
import stubserver.StubServer;

/** The bag: a drawn piece makes its card in the card's page, which joins the team; another card leads to the piece mall and shows its relations; the cards by period. */
@RunWith(RobolectricTestRunner.class)
public class GameCardBagTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	public void aDrawnPieceMakesTheCardWhichJoinsTheTeam() throws Exception {
		String n = String.valueOf(System.nanoTime());
		StubServer server = StubServer.get();
		for (String name : new String[] { "Acorn" + n, "Oak" + n }) {
			// addCard returns the new id. Giving both cards the same discussId and name puts them
			// in one relation group.
			JsonObject card = server.table("cards").find("id", CardWalletRoutes.addCard(server, name, 1));
			card.addProperty("discussId", "grove" + n);
			card.addProperty("discussName", "Grove" + n);
		}
		// the first of the game's cards is what a first draw gives (every card test's first card is level 1)
		JsonObject first = server.table("cards").all().get(0);
		// the periods of the cards: the first card's of China, the oak's of the world
		CardWalletRoutes.addCardTime(server, "Qin" + n, "Jade" + n, 1);
		CardWalletRoutes.addCardTime(server, "Rome" + n, "Laurel" + n, 0);
		first.addProperty("ctName", "Qin" + n);
		server.table("cards").find("name", "Oak" + n).addProperty("ctName", "Rome" + n);
		StudentMainActivity home = AppLogin.studentHome("bag" + n);
		CardGuardFragment guard = CardCollectFragmentTest.guard(CardCollectFragmentTest.cardTab(home));
		// the new player's gift is put off; the day's free draw gives a piece
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.iv_close) != null);
		// Closing the gift dialog means no gift cards are made, so the only card touched is the
		// drawn piece.
		ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
		nextClick();
		CardCollectFragmentTest.view(guard, "tvFreePullCard").performClick();
		BuyGameCardActivity buy = AppLogin.follow(BuyGameCardActivity.class);
		Button ones = (Button) buy.findViewById(R.id.buy_card_ones_bt);
		waitUntil(() -> "本次抽取免费".equals(ones.getText().toString()));
		ones.performClick();
		waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.gift_packs_card_namea_tv) != null);

		// the bag: the card with its piece opens its page
		nextClick();
		CardCollectFragmentTest.view(guard, "mCardMoreLl").performClick();
		GameCardBagActivity bag = AppLogin.follow(GameCardBagActivity.class);
		ListView list = (ListView) bag.findViewById(R.id.activity_game_card_bag_listview);
		@SuppressWarnings("unchecked")
		List<Card> cards = (List<Card>) field(bag, "levelcards");
		// cards is the activity's own list, read by reflection, so polling it sees items as they
		// load.
		waitUntil(() -> index(cards, first.get("id").getAsString()) >= 0);
		int k = index(cards, first.get("id").getAsString());
		// The draw gave exactly one piece of this card.
		assertEquals(1, cards.get(k).getCardStudent().getSpAmount());
		// Same layout as the bag elsewhere: four cards per row after the headers, so card k is row
		// headers + k/4, child k%4.
		ViewGroup row = (ViewGroup) list.getAdapter().getView(list.getHeaderViewsCount() + k / 4, null, list).findViewById(R.id.adapter_game_cards_ll);
		nextClick();
		row.getChildAt(k % 4).performClick();
		GameCardInfoActivity info = AppLogin.follow(GameCardInfoActivity.class);

		// made at level 1 from the piece
		TextView make = (TextView) info.findViewById(R.id.activity_game_card_info_update_tv);
		waitUntil(() -> "合成卡片".equals(make.getText().toString()) && make.isClickable());
		nextClick();
		make.performClick();
		// The server keys a pupil's card by pupil id and card id joined with a slash.
		String key = home.getUserInfo().getUserId() + "/" + first.get("id").getAsString();
		waitUntil(() -> server.table("cardStudents").find("key", key).get("level").getAsInt() == 1);

		// into the team
		waitUntil(() -> info.findViewById(R.id.activity_game_card_info_join_iv).isShown());
		nextClick();
		info.findViewById(R.id.activity_game_card_info_join_iv).performClick();
		// pos 1 is the first place in the lineup.
		waitUntil(() -> server.table("cardStudents").find("key", key).get("pos").getAsInt() == 1);

		// a card of the grove shows its relations
		ListView bagList = list;
		int acorn = index(cards, server.table("cards").find("name", "Acorn" + n).get("id").getAsString());
		ViewGroup acornRow = (ViewGroup) bagList.getAdapter().getView(bagList.getHeaderViewsCount() + acorn / 4, null, bagList).findViewById(R.id.adapter_game_cards_ll);
		nextClick();
		acornRow.getChildAt(acorn % 4).performClick();
		GameCardInfoActivity acornInfo = AppLogin.follow(GameCardInfoActivity.class);
		ViewGroup relations = (ViewGroup) acornInfo.findViewById(R.id.activity_game_card_info_relation_ll);
		// The relation layout of a card in the grove holds three children.
		waitUntil(() -> relations.getChildCount() == 3);
		// with no piece of it, the page leads to the piece mall: the game's cards' pieces on sale for gold
		waitUntil(() -> acornInfo.findViewById(R.id.activity_game_card_info_shop_iv).isShown());
		nextClick();
		acornInfo.findViewById(R.id.activity_game_card_info_shop_iv).performClick();
		GameCardPieceAndMallActivity mall = AppLogin.follow(GameCardPieceAndMallActivity.class);
		GridView items = mallItems(mall);
		TextView total = (TextView) mall.findViewById(R.id.sc_card_sales_glod_number_tv);
		// No gold has been given yet, so the mall's total shows 0.
		waitUntil(() -> "总金币：0".equals(total.getText().toString()));
		// with no gold a piece can't be bought: the mall offers gold for candy, 1000 for 10
		nextClick();
		items.performItemClick(items.getChildAt(0), 0, items.getItemIdAtPosition(0));
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_content_dialog) != null);
		assertEquals("金币余额不足，是否兑换金币？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content_dialog)).getText().toString());
		int me = home.getUserInfo().getUserId();
		// The 10 candy is given only now, after the shortage dialog, so the exchange that follows
		// can pay for 1000 gold.
		CardWalletRoutes.giveWallet(server, me, 0, 10, 0);
		nextClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
		waitUntil(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.item_listview) != null);
		ListView offers = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.item_listview);
		waitUntil(() -> offers.getChildCount() > 0);
		nextClick();
		offers.performItemClick(offers.getChildAt(0), 0, offers.getItemIdAtPosition(0));
		// The wallet gains a gold key only once the exchange has gone through.
		waitUntil(() -> server.table("wallets").get(me).has("gold"));
		ShadowDialog.getLatestDialog().dismiss();
		// opened again, the mall's total is the gold held; a piece bought takes its price off
		mall.finish();
		nextClick();
		acornInfo.findViewById(R.id.activity_game_card_info_shop_iv).performClick();
		GameCardPieceAndMallActivity mallAgain = AppLogin.follow(GameCardPieceAndMallActivity.class);
		GridView again = mallItems(mallAgain);
		TextView totalAgain = (TextView) mallAgain.findViewById(R.id.sc_card_sales_glod_number_tv);
		waitUntil(() -> "总金币：1000".equals(totalAgain.getText().toString()));
		// The price is read from the first mall item. If it is 30, the total and wallet must both
		// show 970.
		int price = ((PieceMall) again.getAdapter().getItem(0)).getGold();
		nextClick();
		again.performItemClick(again.getChildAt(0), 0, again.getItemIdAtPosition(0));
		waitUntil(() -> ("总金币：" + (1000 - price)).equals(totalAgain.getText().toString()));
		assertEquals(1000 - price, server.table("wallets").get(me).get("gold").getAsLong());
		nextClick();
		relations.getChildAt(0).performClick();
		GameCardRelationActivity graph = AppLogin.follow(GameCardRelationActivity.class);
		@SuppressWarnings("unchecked")
		List<CardRelation> found = (List<CardRelation>) field(graph, "mCardRelations");
		// One relation, the grove, with its two cards.
		waitUntil(() -> found.size() == 1 && found.get(0).getCards().size() == 2);
		assertEquals("Grove" + n, found.get(0).getName());

		// 人物时期: the card made counts in its period of China (中国 first), the oak in its period of the world
		MatesTab.tap(((ViewGroup) bag.findViewById(R.id.container_tag1)).getChildAt(2));
		waitUntil(() -> ChatLogin.shows(list, "Qin" + n + "(1/1)") && ChatLogin.shows(list, "集齐得勋章-Jade" + n));
		MatesTab.tap(((ViewGroup) bag.findViewById(R.id.container_tag2)).getChildAt(1));
		waitUntil(() -> ChatLogin.shows(list, "Rome" + n + "(0/1)") && ChatLogin.shows(list, "集齐得勋章-Laurel" + n));
	}

	/** The piece mall's items, once shown. */
	private static GridView mallItems(GameCardPieceAndMallActivity mall) {
		// A one-element array lets the lambda hand the grid back out.
		GridView[] items = new GridView[1];
		waitUntil(() -> {
			for (android.support.v4.app.Fragment f : mall.getSupportFragmentManager().getFragments()) {
				if (f instanceof GameCardPieceMallFragment && f.getView() != null) {
					items[0] = (GridView) f.getView().findViewById(R.id.item_gridview);
					// The wait returns at the first mall fragment with a view, and passes only
					// once its grid has laid out items to click.
					return items[0].getChildCount() > 0;
				}
			}
			return false;
		});
		return items[0];
	}

	private static int index(List<Card> cards, String id) {
		for (int i = 0; i < cards.size(); i++) {
			if (id.equals(cards.get(i).getId())) {
				return i;
			}
		}
		return -1;
	}

	private static Object field(Object owner, String name) throws Exception {
		// getDeclaredField on the runtime class sees only fields that class declares itself, not
		// inherited ones.
		java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}
}
