package com.caldario.xixin.modules.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.ui.ChatActivity;
import com.caldario.xixin.modules.relationship.studymate.ui.StudyMateFragment;
import com.caldario.xixin.modules.relationship.studymate.ui.StudyMateInfoActivity;
import com.caldario.xixin.ui.StudentMainActivity;
import com.caldario.xixinbase.modules.tcp.ChatService;
import com.caldario.xixinbase.modules.tcp.TCPCommand;
import com.caldario.xixinbase.util.LogoutUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.AppLogin;

/** The chat tests' start: a pupil at home, online with the IM connection the app's chat service keeps, and the ways a pupil opens a chat. */
public final class ChatLogin {
	private ChatLogin() {
	}

	/** AppLogin.studentHome, then the chat service the app asked for runs as the system runs it; waits until the IM login is through. */
	public static StudentMainActivity home(String name) {
		// a user of an earlier test in this JVM may still be online: wait for this user's own connection
		TCPCommand.getInstance().setOnlineStatus(-1);
		// the app's process ends with a logout (LogoutUtil.doExit): a new start has no database open
		// and lists its groups again after login (TCPCommand does it once a process)
		LogoutUtil.logOutDB();
		// A missing field fails the test at once as an AssertionError.
		try {
			java.lang.reflect.Field listed = TCPCommand.class.getDeclaredField("isStartGroup");
			listed.setAccessible(true);
			listed.setBoolean(TCPCommand.getInstance(), false);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		StudentMainActivity home = AppLogin.studentHome(name);
		// Run after studentHome, which is where the app asks for the chat service.
		runChatService();
		// The status was set to -1 above, so a 1 left by an earlier user does not end the wait.
		AppLogin.waitUntil(() -> TCPCommand.getInstance().getOnlineStatus() == 1);
		return home;
	}

	/** The host records the services the app starts without running them: run the chat service's starts. */
	public static void runChatService() {
		Intent started;
		// Drains every recorded start; starts of other services are taken off and not run.
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (ChatService.class.getName().equals(started.getComponent().getClassName())) {
				// startCommand with flags 0 and start id 1, as for a first start.
				Robolectric.buildService(ChatService.class, started).create().startCommand(0, 1);
			}
		}
	}

	/** The home's messages tab (its chats, 同学 and 小班 pages). */
	public static FragmentActivity messagesTab(StudentMainActivity home) {
		return (FragmentActivity) AppLogin.tab(home, R.id.student_main_message_tv);
	}

	/** From the messages tab: the 同学 page, pulled to refresh, the mate's row, the mate's profile, its chat button. */
	public static ChatActivity chatFromMates(FragmentActivity messages, int row) {
		messages.findViewById(R.id.title_center_c_tv).performClick();
		final StudyMateFragment[] mates = new StudyMateFragment[1];
		AppLogin.waitUntil(() -> {
			for (Fragment f : messages.getSupportFragmentManager().getFragments()) {
				// The last resumed StudyMateFragment wins; fragments not resumed leave the choice
				// as it was.
				mates[0] = f instanceof StudyMateFragment && f.isResumed() ? (StudyMateFragment) f : mates[0];
			}
			return mates[0] != null;
		});
		// The refresh is called directly, in place of a pull.
		mates[0].onRefresh();
		final ListView list = (ListView) mates[0].getView().findViewById(R.id.studymate_lv);
		// More items than headers plus row means the asked row exists.
		AppLogin.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + row);
		tapRow(list, list.getHeaderViewsCount() + row);
		StudyMateInfoActivity profile = AppLogin.follow(StudyMateInfoActivity.class);
		AppLogin.nextClick();
		profile.findViewById(R.id.activity_study_mate_btn).performClick();
		return AppLogin.follow(ChatActivity.class);
	}

	/** Types the text in the chat's input and taps send. */
	public static void send(Activity chat, String text) {
		AppLogin.nextClick();
		((EditText) chat.findViewById(R.id.send_text_edit)).setText(text);
		chat.findViewById(R.id.send_text_button).performClick();
	}

	/** Taps the list's row (adapter position, headers included) as a finger does, the screen laid out at 480x800. */
	public static void tapRow(ListView list, int position) {
		layout(list);
		// Scrolled so the row is at the top; the second layout places the scrolled children.
		list.setSelectionFromTop(position, 0);
		layout(list);
		// The children are only the visible rows: child index = position - first visible position.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		float x = row.getLeft() + row.getWidth() / 2f;
		float y = row.getTop() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Up 50 ms after down at the same point: a tap, not a long press or a move.
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
		AppLogin.nextClick();
	}

	/** Lays the window out at 480x800, as the screen draws it. */
	public static void layout(View view) {
		View root = view.getRootView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
	}

	/** Whether a view under root, drawn in the window (laid out at 480x800, shown, on the screen), shows the text. */
	public static boolean shows(View root, String text) {
		layout(root);
		return drawn(root, text);
	}

	private static boolean drawn(View v, String text) {
		// A hidden or zero-sized view draws nothing, nor do its children.
		if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0) {
			return false;
		}
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// The whole text must match: "news 1" does not match a row reading "news 12".
		if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
			// On the screen: top above 800, bottom below 0, left edge under 480.
			return at[1] < 800 && at[1] + v.getHeight() > 0 && at[0] < 480;
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				if (drawn(g.getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
