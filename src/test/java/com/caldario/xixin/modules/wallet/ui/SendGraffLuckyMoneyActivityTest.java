/*
 * Drives a whole candy-envelope exchange between two accounts on the stub server through the real
 * screens. The sender's app opens a chat and sends two envelopes: a graffiti one drawn on the
 * palette with the answer "cat", and a plain one of five candies. After each send, the test checks
 * the sender's wallet row. The mate's app then finds each envelope by the text its row shows and
 * taps it. A wrong guess is refused with a toast, and the right one pays out and opens the details
 * with the answer. Helper methods walk the chat's list rows depth-first to find the text and the
 * view that takes the tap.
 */
package com.caldario.xixin.modules.wallet.ui;

import static org.junit.Assert.assertEquals;
import static stubserver.AppLogin.follow;
import static stubserver.AppLogin.nextClick;
import static stubserver.AppLogin.waitUntil;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.ChatLogin;
import com.caldario.xixin.modules.chat.ImPeer;
import com.caldario.xixin.modules.chat.ui.ChatActivity;
import com.caldario.xixin.modules.chat.ui.P1PActivityImp;
import com.caldario.xixin.modules.relationship.studymate.ui.MatesTab;
import com.caldario.xixin.ui.StudentMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.AppLogin;
import stubserver.CardWalletRoutes;
import stubserver.StubServer;
import stubserver.StubSetting;

/**
 * In a chat, a graffiti envelope of candy is drawn and sent with its answer; the mate who
 * guesses the answer takes it, and only then do its details show the answer. A plain envelope
 * opens with its 开.
 */
@RunWith(RobolectricTestRunner.class)
public class SendGraffLuckyMoneyActivityTest {
	/**
	 * The class rule comes from AppLogin; every test in this file runs under it.
	 */
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	public void graffitiEnvelopeIsTakenWithItsAnswer() throws Exception {
		StubServer server = StubSetting.point();
		// A suffix of at most five digits keeps the user names unique across runs against a shared
		// stub server. For example, a nanoTime ending in 123456789 gives "56789".
		String tag = "" + System.nanoTime() % 100000;
		int a = server.registerUser("envsender" + tag, "pw", 1);
		int b = server.registerUser("envtaker" + tag, "pw", 1);
		// The later assertions show the sender's prize starting at 30: 30 − 12 = 18 after the
		// graffiti envelope, then 18 − 5 = 13 after the plain one.
		CardWalletRoutes.giveWallet(server, a, 0, 30, 0);

		// the mate writes first: the sender answers in that chat
		ImPeer mate = new ImPeer(b, "envtaker" + tag, "pw");
		// The mate's "hi" creates the session, so the sender's message tab has a row to open.
		ChatActivity chat = chatFrom(ChatLogin.home("envsender" + tag), () -> mate.sendText(a, "hi"));
		// the mate is away: the envelope waits for them on the server
		mate.release();
		GridView tools = (GridView) chat.findViewById(R.id.tools_gridview);
		// Position 4 of the chat's tool grid opens the graffiti envelope screen, which the follow
		// on the next line confirms.
		tools.performItemClick(null, 4, 4);
		SendGraffLuckyMoneyActivity send = follow(SendGraffLuckyMoneyActivity.class);
		send.findViewById(R.id.send_lucky_money_graff).performClick();
		// The drawing board opens from the envelope screen and must finish before its result can
		// be handed back.
		P1PActivityImp board = follow(P1PActivityImp.class);
		stroke(board.findViewById(R.id.p1p_pallete));
		board.findViewById(R.id.p1p_chose_teacher).performClick();
		waitUntil(board::isFinishing);
		// The finished board's result is passed to the envelope screen by hand, as the host does
		// not deliver it on its own.
		AppLogin.returnResult(send, board);
		((EditText) send.findViewById(R.id.send_lucky_money_count)).setText("1");
		((EditText) send.findViewById(R.id.send_lucky_money_amount)).setText("12");
		((EditText) send.findViewById(R.id.send_lucky_money_title)).setText("cat");
		// Sending is only tried once the balance text has loaded, so the screen has the wallet
		// before the click.
		waitUntil(() -> ((TextView) send.findViewById(R.id.my_candy_tv)).getText().length() > 0);
		nextClick();
		send.findViewById(R.id.send_lucky_money_send).performClick();
		waitUntil(send::isFinishing);
		// 30 − 12 = 18: the twelve candies leave the sender's prize as soon as the envelope is
		// sent, before the mate takes it.
		assertEquals(18, server.table("wallets").get(a).get("prize").getAsLong());
		AppLogin.returnResult(chat, send);
		// and an envelope of five candies
		tools.performItemClick(null, 2, 2);
		SendLuckyMoneyActivity five = follow(SendLuckyMoneyActivity.class);
		((EditText) five.findViewById(R.id.send_lucky_money_count)).setText("1");
		((EditText) five.findViewById(R.id.send_lucky_money_amount)).setText("5");
		((EditText) five.findViewById(R.id.send_lucky_money_title)).setText("five" + tag);
		// The candy choice must be selected and the balance shown before the send click counts.
		waitUntil(() -> five.findViewById(R.id.send_lucky_money_candy).isSelected()
				&& ((TextView) five.findViewById(R.id.my_candy_tv)).getText().length() > 0);
		nextClick();
		five.findViewById(R.id.send_lucky_money_send).performClick();
		waitUntil(five::isFinishing);
		// 18 − 5 = 13 after the second envelope.
		assertEquals(13, server.table("wallets").get(a).get("prize").getAsLong());
		AppLogin.returnResult(chat, five);

		// the mate's own app: the envelope in the chat with the sender
		ChatActivity taker = chatFrom(ChatLogin.home("envtaker" + tag), () -> { });
		ListView messages = (ListView) taker.findViewById(R.id.my_dictation_list);
		// "涂鸦红包" is the text the graffiti envelope's row shows. The wait covers the history
		// arriving from the server.
		waitUntil(() -> envelope(messages, "涂鸦红包") != null);
		envelope(messages, "涂鸦红包").performClick();
		TakeGraffLuckyMoneyActivity take = follow(TakeGraffLuckyMoneyActivity.class);
		// The guess field is only used after the envelope's container is visible.
		waitUntil(() -> take.findViewById(R.id.take_money_container).getVisibility() == View.VISIBLE);
		EditText guess = (EditText) take.findViewById(R.id.take_money_answer);
		guess.setText("dog");
		MatesTab.tap(take.findViewById(R.id.lly_front));
		// A wrong answer leaves the screen open and only shows this toast, so the same screen can
		// take the second guess.
		waitUntil(() -> "答案不对".equals(AppLogin.latestToast()));
		guess.setText("cat");
		nextClick();
		MatesTab.tap(take.findViewById(R.id.lly_front));
		waitUntil(take::isFinishing);
		// The mate's prize goes from 0 to 12 once the right answer is given.
		assertEquals(12, server.table("wallets").get(b).get("prize").getAsLong());
		AppLogin.returnResult(taker, take);
		// Returning the take screen's result to the chat is what makes the details screen open.
		GraffLuckyMoneyDetailActivity details = follow(GraffLuckyMoneyDetailActivity.class);
		TextView answer = (TextView) details.findViewById(R.id.lucky_money_detail_comment);
		// The details line is built from the lucky_money_of_answer string with "cat", so the test
		// compares against the same format.
		waitUntil(() -> details.getString(R.string.lucky_money_of_answer, "cat").equals(answer.getText().toString()));

		// the envelope of candies opens with its 开
		waitUntil(() -> envelope(messages, "five" + tag) != null);
		nextClick();
		envelope(messages, "five" + tag).performClick();
		TakeLuckyMoneyActivity open = follow(TakeLuckyMoneyActivity.class);
		waitUntil(() -> open.findViewById(R.id.take_money_container).getVisibility() == View.VISIBLE);
		MatesTab.tap(open.findViewById(R.id.lly_front));
		waitUntil(open::isFinishing);
		// 12 + 5 = 17 once the plain envelope is opened from its front panel.
		assertEquals(17, server.table("wallets").get(b).get("prize").getAsLong());
	}

	/** The messages tab: once a message came, its chat opens from the session list. */
	private static ChatActivity chatFrom(StudentMainActivity home, Sending incoming) throws Exception {
		// The message tab opens first, and only then is the incoming message sent. Row 0 is
		// clicked after the adapter holds at least one session.
		Activity tab = AppLogin.tab(home, R.id.student_main_message_tv);
		incoming.send();
		ListView sessions = (ListView) tab.findViewById(R.id.late_listview);
		waitUntil(() -> sessions.getAdapter() != null && sessions.getAdapter().getCount() > 0);
		sessions.performItemClick(sessions.getAdapter().getView(0, null, sessions), 0, 0);
		return follow(ChatActivity.class);
	}

	/**
	 * Unlike Runnable, this lets chatFrom's lambda throw the checked exceptions ImPeer's calls may
	 * raise.
	 */
	private interface Sending {
		void send() throws Exception;
	}

	/** The content of the chat's row that shows the envelope with the text (the part the adapter makes tappable), or null. */
	private static View envelope(ListView messages, String text) {
		// Each row is built fresh with getView(i, null, …) rather than read from the screen. A
		// missing adapter or no matching row gives null, so the callers' waits keep polling.
		for (int i = 0; messages.getAdapter() != null && i < messages.getAdapter().getCount(); i++) {
			View row = messages.getAdapter().getView(i, null, messages);
			if (shows(row, text)) {
				// The row's outer view may not take clicks, so the tap goes to its first clickable
				// group.
				return tappable(row);
			}
		}
		return null;
	}

	/** The first view group under v that takes taps. */
	private static View tappable(View v) {
		// Only a ViewGroup with a click listener matches. A clickable plain view is passed over,
		// and the search goes on to the next sibling.
		if (v instanceof ViewGroup && v.hasOnClickListeners()) {
			return v;
		}
		// The search is depth-first in child order, so the first match in layout order wins.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = tappable(((ViewGroup) v).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static boolean shows(View v, String text) {
		// The match is on exact text equality, not on contains, so "five12" does not match a row
		// showing "five123".
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return true;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (shows(((ViewGroup) v).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * This is one down–move–up gesture from (10,10) through (40,50) to (60,80) over 20 ms, so the
	 * palette receives a drawn stroke.
	 */
	private static void stroke(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 40, 50, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 60, 80, 0));
	}
}
