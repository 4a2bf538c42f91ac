package com.caldario.xixin.modules.topic.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixin.modules.wallet.ui.MyCandyHomeActivity;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.modules.topic.bean.VoteRank;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;

import stubserver.AppLogin;
import stubserver.CardWalletRoutes;
import stubserver.StubServer;
import stubserver.StubSetting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 42: send a mate flowers for candy; the week's ranking lists the voter; too little candy goes to the candy shop. */
@RunWith(RobolectricTestRunner.class)
public class VoteActivityTest {

	@Test
	public void votesCostCandyAndRankTheVoter() throws Exception {
		StubServer server = StubSetting.point();
		UserInfo star = new UserInfo();
		star.setUserId(server.registerUser("star42", "pw", 1));
		star.setUserName("star42");
		UserInfo fan = AppLogin.login("fan42", 1);
		CardWalletRoutes.giveWallet(server, fan.getUserId(), 0, 60, 0);

		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		TopicJumpManager.jumpToVoteActivity(host, star);
		ActivityController<VoteActivity> controller = Robolectric.buildActivity(VoteActivity.class,
				shadowOf(host).getNextStartedActivity()).setup();
		VoteActivity activity = controller.get();
		AppLogin.waitUntil(() -> week(activity) != null);

		vote(activity, "3");
		AppLogin.waitUntil(() -> candy(server, fan) == 30);
		vote(activity, "2");
		AppLogin.waitUntil(() -> candy(server, fan) == 10);
		AppLogin.waitUntil(() -> ranks(week(activity)).getCount() == 1
				&& "5".equals(((VoteRank) ranks(week(activity)).getItem(0)).getTotalVotes()));
		assertEquals("fan42", ((VoteRank) ranks(week(activity)).getItem(0)).getStudent().getUserName());

		// two flowers need 20 candies, 10 are left: off to the candy shop, nothing is spent
		final TextView mine = (TextView) activity.findViewById(R.id.activity_vote_my_candy_tv);
		AppLogin.waitUntil(() -> mine.getText().toString().endsWith("：10"));
		vote(activity, "2");
		AppLogin.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent shop = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyCandyHomeActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals(10, candy(server, fan));
		controller.pause().stop().destroy();
	}

	private static void vote(VoteActivity activity, String flowers) {
		((EditText) activity.findViewById(R.id.activity_vote_ticket_et)).setText(flowers);
		activity.findViewById(R.id.activity_vote_tv).performClick();
		AppLogin.nextClick();
	}

	private static long candy(StubServer server, UserInfo user) {
		return server.table("wallets").get(user.getUserId()).get("prize").getAsLong();
	}

	private static Fragment week(VoteActivity activity) {
		List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
		for (Fragment f : fragments == null ? Collections.<Fragment>emptyList() : fragments) {
			if (f instanceof VoteWeekChatFragment && f.getView() != null) {
				return f;
			}
		}
		return null;
	}

	private static ListAdapter ranks(Fragment f) {
		ListAdapter adapter = ((ListView) f.getView().findViewById(R.id.pull_refresh_list_lv)).getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}
}
