package com.caldario.xixin.modules.cardgame.ui;

import static stubserver.AppLogin.loginThroughDao;
import static stubserver.AppLogin.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.caldario.kehoubang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import stubserver.StubSetting;

/** Job 47: the card tab shows the day's free draw from the server and opens the draw screen. */
@RunWith(RobolectricTestRunner.class)
public class CardCollectFragmentTest {

	@Before
	public void setUp() throws Exception {
		StubServer server = StubSetting.point();
		server.registerUser("cardtab", "pw", 1);
		loginThroughDao("cardtab", "pw");
	}

	@Test
	public void freeDrawOpensTheDrawScreen() {
		CardCollectFragment tab = Robolectric.buildActivity(CardCollectFragment.class).setup().get();
		waitUntil(() -> {
			// the tab sets its pages up after a delay
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			View free = freeDraw(tab);
			return free != null && free.getVisibility() == View.VISIBLE;
		});
		View free = freeDraw(tab);
		assertEquals(View.VISIBLE, free.getVisibility());
		free.performClick();
		assertEquals(BuyGameCardActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
	}

	/** The free-draw entry in the guard tab's list header. */
	private static View freeDraw(CardCollectFragment tab) {
		if (tab.getSupportFragmentManager().getFragments() == null) {
			return null;
		}
		for (Fragment f : tab.getSupportFragmentManager().getFragments()) {
			if (f instanceof CardGuardFragment && f.getView() != null) {
				ListView list = findList(f.getView());
				if (list != null && list.getAdapter() instanceof HeaderViewListAdapter) {
					for (int i = 0; i < list.getHeaderViewsCount(); i++) {
						View free = list.getAdapter().getView(i, null, list).findViewById(R.id.headview_fress_pull_card_tv);
						if (free != null) {
							return free;
						}
					}
				}
			}
		}
		return null;
	}

	private static ListView findList(View v) {
		if (v instanceof ListView) {
			return (ListView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = findList(((ViewGroup) v).getChildAt(i));
				if (l != null) {
					return l;
				}
			}
		}
		return null;
	}
}
