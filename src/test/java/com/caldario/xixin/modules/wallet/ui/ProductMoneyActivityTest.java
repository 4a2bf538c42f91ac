package com.caldario.xixin.modules.wallet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static stubserver.AppLogin.follow;
import static stubserver.AppLogin.nextClick;
import static stubserver.AppLogin.waitUntil;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.ChatLogin;
import com.caldario.xixin.modules.relationship.studymate.ui.MatesTab;
import com.caldario.xixin.modules.study.ui.GameAllActivity;
import com.caldario.xixin.modules.study.ui.GameAllFragment;
import com.caldario.xixin.modules.study.ui.GameCenterActivity;
import com.caldario.xixin.modules.study.ui.NewProductExperience;
import com.caldario.xixin.modules.topic.ui.WriteTopicDiscussPostActivity;
import com.caldario.xixin.ui.StudentMainActivity;
import com.caldario.xixinbase.modules.studyproduct.bean.Product;
import com.caldario.xixinbase.modules.topic.bean.Decoration;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

import stubserver.AppLogin;
import stubserver.CardWalletRoutes;
import stubserver.StubServer;
import stubserver.StubSetting;

/**
 * Paying for content: a candy decoration is unlocked while writing a post and is then the
 * user's, and a VIP decoration is used once the user opens VIP, without candy; a game's ￥ button
 * pays its price from the wallet's money, another's candy button its candy.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductMoneyActivityTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	public void unlocksADecorationWithCandyAndAGameWithMoney() throws Exception {
		StubServer server = StubSetting.point();
		String tag = "" + System.nanoTime() % 100000;
		int userId = server.registerUser("contentbuyer" + tag, "pw", 1);
		CardWalletRoutes.giveWallet(server, userId, 2000, 50, 0);
		String star = decoration(server, "Stars" + tag, 30, 1, 3);
		String moon = decoration(server, "Moon" + tag, 0, 2, 5);
		int row = addGame(server, "Maze" + tag, 6.0, 30);
		int riddle = addGame(server, "Riddle" + tag, 3.0, 10);

		try {
			StudentMainActivity home = AppLogin.studentHome("contentbuyer" + tag, "pw");
			// a game for 6 yuan, from all the games (the game tab's game center: its all-games entry)
			AppLogin.tab(home, R.id.student_main_game_tv).findViewById(R.id.activity_game_center_rl).performClick();
			GameCenterActivity center = follow(GameCenterActivity.class);
			nextClick();
			center.findViewById(R.id.activity_all_category_rl).performClick();
			GameAllActivity all = follow(GameAllActivity.class);
			waitUntil(() -> all.getSupportFragmentManager().getFragments() != null && !all.getSupportFragmentManager().getFragments().isEmpty());
			GameAllFragment games = null;
			for (Fragment f : all.getSupportFragmentManager().getFragments()) {
				games = f instanceof GameAllFragment ? (GameAllFragment) f : games;
			}
			ListView list = (ListView) games.getView().findViewById(R.id.pull_refresh_list_lv);
			NewProductExperience page = open(list, "Maze" + tag);
			Button pay = (Button) page.findViewById(R.id.activity_new_product_btn1);
			waitUntil(() -> "￥6.0".equals(pay.getText().toString()));
			pay.performClick();
			ProductMoneyActivity money = follow(ProductMoneyActivity.class);
			nextClick();
			money.findViewById(R.id.send_lucky_money_send).performClick();
			waitUntil(money::isFinishing);
			assertEquals(1400, server.table("wallets").get(userId).get("fen").getAsLong());
			assertEquals(50, server.table("wallets").get(userId).get("prize").getAsLong());

			// a game for ￥3.0 or 10 candies: its candy button pays in candy
			NewProductExperience other = open(list, "Riddle" + tag);
			Button candy = (Button) other.findViewById(R.id.activity_new_product_btn2);
			waitUntil(() -> "10糖果".equals(candy.getText().toString()));
			nextClick();
			MatesTab.tap(candy);
			waitUntil(() -> other.getString(R.string.open).equals(candy.getText().toString()));
			assertEquals(40, server.table("wallets").get(userId).get("prize").getAsLong());
			assertEquals(1400, server.table("wallets").get(userId).get("fen").getAsLong());

			// a decoration for 30 candies, from the decorations of a new post (the talk tab's write button: its post entry)
			AppLogin.tab(home, R.id.student_main_talk_after_tv).findViewById(R.id.write_topic_iv).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.iv_write_type1).performClick();
			WriteTopicDiscussPostActivity post = follow(WriteTopicDiscussPostActivity.class);
			// the brush in the bar of icons slides the decorations' drawer open over the form: its tabs, and the strip of the tab's decorations
			nextClick();
			MatesTab.tap(post.findViewById(R.id.iv_copyright));
			ViewGroup strip = (ViewGroup) post.findViewById(R.id.ll_scrollview_content);
			waitUntil(() -> post.findViewById(R.id.tv_type_tangguo).isShown());
			waitUntil(() -> {
				MatesTab.tap(post.findViewById(R.id.tv_type_tangguo));
				return strip.getChildCount() == 1;
			});
			// it shows its lock, a tap on which opens its preview
			ImageView lock = (ImageView) strip.getChildAt(0).findViewById(R.id.iv_bg_lock);
			assertTrue(lock.isShown() && lock.getDrawable() != null);
			MatesTab.tap(lock);
			MatesTab.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_bg_lock));
			BuyJoinSmallClassActivity unlock = follow(BuyJoinSmallClassActivity.class);
			nextClick();
			unlock.findViewById(R.id.send_lucky_money_send).performClick();
			waitUntil(unlock::isFinishing);
			assertEquals(10, server.table("wallets").get(userId).get("prize").getAsLong());
			// it is the user's now
			MatesTab.tap(post.findViewById(R.id.tv_type_my));
			assertEquals(1, strip.getChildCount());
			assertEquals(star, ((Decoration) strip.getChildAt(0).getTag()).getId());
			// the 会员 tab's decoration: its preview's button opens VIP, a month for 10 yuan of the wallet's money,
			// and the decoration is used, without candy: its picture (5 wide) is the post's background
			MatesTab.tap(post.findViewById(R.id.tv_type_vip));
			assertEquals(moon, ((Decoration) strip.getChildAt(0).getTag()).getId());
			MatesTab.tap(strip.getChildAt(0));
			MatesTab.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_bg_lock));
			buyFirstVipTerm();
			assertEquals(400, server.table("wallets").get(userId).get("fen").getAsLong());
			View form = post.findViewById(R.id.rl_parent);
			waitUntil(() -> form.getBackground() instanceof BitmapDrawable && ((BitmapDrawable) form.getBackground()).getBitmap().getWidth() == 5);
			assertEquals(10, server.table("wallets").get(userId).get("prize").getAsLong());
		} finally {
			// the game stays out of the other tests' game lists
			server.table("halls").remove(row);
			server.table("halls").remove(riddle);
		}
	}

	/** In the VIP dialog that shows, takes its first term and pays it from the wallet on BuyVipActivity. */
	public static void buyFirstVipTerm() {
		ListView terms = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		ChatLogin.layout(terms);
		MatesTab.tap(terms.getChildAt(0));
		BuyVipActivity vip = follow(BuyVipActivity.class);
		nextClick();
		vip.findViewById(R.id.send_lucky_money_send).performClick();
		waitUntil(vip::isFinishing);
	}

	private static int addGame(StubServer server, String name, double price, int candy) {
		JsonObject game = new JsonObject();
		game.addProperty("id", name.toLowerCase());
		game.addProperty("name", name);
		game.addProperty("type", "web");
		game.addProperty("tag", "puzzle");
		game.addProperty("url", server.baseUrl() + "/games/" + name.toLowerCase());
		game.addProperty("description", "a puzzle game");
		game.add("images", new JsonArray());
		game.addProperty("price", price);
		game.addProperty("friendshipValue", candy);
		int row = server.table("halls").nextId();
		server.table("halls").put(row, game);
		return row;
	}

	/** A decoration on sale (type 2: a VIPs' one) whose pictures are one picture, width pixels wide, in the server's file store. */
	private static String decoration(StubServer server, String name, long candy, int type, int width) throws Exception {
		String id = CardWalletRoutes.addForSale(server, "decoration", name, 0, candy);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, 4, BufferedImage.TYPE_INT_RGB), "png", png);
		JsonObject file = new JsonObject();
		file.addProperty("key", "/oss/decorations/" + name + ".png");
		file.addProperty("data", Base64.getEncoder().encodeToString(png.toByteArray()));
		server.table("oss_files").put(server.table("oss_files").nextId(), file);
		JsonObject row = server.table("forSale").get(Integer.parseInt(id));
		row.addProperty("type", type);
		for (String image : new String[] { "icon", "titleImg", "contentImg" }) {
			row.addProperty(image, server.baseUrl() + "/oss/decorations/" + name + ".png");
		}
		return id;
	}

	/** Taps the game in the list and gives its page. */
	private static NewProductExperience open(ListView list, String name) {
		waitUntil(() -> position(list, name) >= 0);
		int pos = position(list, name);
		nextClick();
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
		return follow(NewProductExperience.class);
	}

	private static int position(ListView list, String name) {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof Product && name.equals(((Product) list.getAdapter().getItem(i)).getName())) {
				return i;
			}
		}
		return -1;
	}
}
