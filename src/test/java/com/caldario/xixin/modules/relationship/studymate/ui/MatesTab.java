/*
 * Shared helpers for the studymate tests, each reaching a screen the way a pupil does and waiting
 * until it is ready. home signs a pupil in and brings the IM online. open, mates and findMates
 * walk from the messages tab to the 同学 fragment or the find screen, and logOut lets the next pupil
 * sign in. tap, center and drag send touch events at a view's window position, so the input goes
 * through the hierarchy's hit testing and scrolling instead of calling click listeners directly.
 * Most helpers end with AppLogin.nextClick, so the caller can touch the next view right away.
 */
package com.caldario.xixin.modules.relationship.studymate.ui;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.ChatLogin;
import com.caldario.xixin.ui.StudentMainActivity;
import com.caldario.xixin.util.LogoutUtil;
import com.caldario.xixinbase.application.XiXinApplication;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.modules.tcp.TCPCommand;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import stubserver.AppLogin;

/** The mates list as a pupil reaches it: the home's messages tab, then the 同学 tab of its title bar. */
public final class MatesTab {
	/**
	 * A holder of static helpers; it is never instantiated.
	 */
	private MatesTab() {
	}

	/**
	 * The pupil's home after signing in through the launcher, with the IM online: the host runs
	 * the chat service the app starts, as a device does.
	 */
	public static StudentMainActivity home(String name) {
		// a user of an earlier test may still be online: this user's login connects anew
		TCPCommand.getInstance().setOnlineStatus(-1);
		StudentMainActivity home = AppLogin.studentHome(name);
		// online() runs after studentHome because the chat service is started by the app during
		// that sign-in.
		online();
		return home;
	}

	/** Runs the chat service the app started and waits for the IM to be online. */
	public static void online() {
		ChatLogin.runChatService();
		// Status 1 means online. Together with the reset to -1 in home, this wait cannot pass on
		// an earlier user's session.
		AppLogin.waitUntil(() -> TCPCommand.getInstance().getOnlineStatus() == 1);
	}

	/**
	 * Opens the messages tab, taps the title's centre text and waits for a resumed
	 * StudyMateFragment. The last resumed match in the manager's list wins, and a non-matching
	 * fragment leaves an earlier match in place.
	 */
	public static StudyMateFragment open(StudentMainActivity home) {
		final FragmentActivity messages = (FragmentActivity) AppLogin.tab(home, R.id.student_main_message_tv);
		messages.findViewById(R.id.title_center_c_tv).performClick();
		final StudyMateFragment[] found = new StudyMateFragment[1];
		AppLogin.waitUntil(() -> {
			for (Fragment f : messages.getSupportFragmentManager().getFragments()) {
				found[0] = f instanceof StudyMateFragment && f.isResumed() ? (StudyMateFragment) f : found[0];
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** The 同学 tab, pulled to refresh, once its list holds just these mates (an earlier test's may show first). */
	static StudyMateFragment mates(StudentMainActivity home, Integer... mates) {
		final StudyMateFragment tab = open(home);
		// The pull-to-refresh callback is called directly so the list is reloaded from the server.
		tab.onRefresh();
		final Set<Integer> want = new HashSet<Integer>(Arrays.asList(mates));
		AppLogin.waitUntil(() -> {
			Set<Integer> ids = new HashSet<Integer>();
			for (UserInfo mate : tab.studymateInfoList) {
				ids.add(mate.getUserId());
			}
			// The size check adds to the set comparison by catching duplicates. A list of ids [5,
			// 5, 7] gives the set {5, 7}, which equals the wanted set, but its size 3 is not 2.
			return ids.equals(want) && tab.studymateInfoList.size() == want.size();
		});
		return tab;
	}

	/** The find-mates screen, as the 同学 tab's add button opens it. */
	static FindStudyMateActivity findMates(StudentMainActivity home) {
		StudyMateFragment mates = open(home);
		AppLogin.nextClick();
		// A real touch is used instead of performClick, so the add button is hit where it shows on
		// the fragment's view.
		tap(mates.getView().findViewById(R.id.add_mates));
		return AppLogin.follow(FindStudyMateActivity.class);
	}

	/** Logs out as the settings screen does, so that another pupil can sign in. */
	public static void logOut(Activity screen) {
		// The application is cast to XiXinApplication, the type LogoutUtil takes.
		LogoutUtil.logOut((XiXinApplication) RuntimeEnvironment.getApplication(), screen);
		AppLogin.nextClick();
	}

	/** Taps the view where it shows, as a finger does, the screen laid out at 480x800. */
	public static void tap(View view) {
		float[] at = center(view);
		float x = at[0];
		float y = at[1];
		long down = SystemClock.uptimeMillis();
		// Down and up carry the same point and are 50 ms apart, so the view reads them as a tap
		// and not a drag.
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
		AppLogin.nextClick();
	}

	/** The view's middle in its window, the screen laid out at 480x800. */
	public static float[] center(View view) {
		// A layout pass is needed first, so the location and size below are real.
		ChatLogin.layout(view);
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// a dialog's views are not attached to a window on this host: their place is summed from their parents
		for (View v = view; !view.isAttachedToWindow() && v.getParent() instanceof View; v = (View) v.getParent()) {
			at[0] += v.getLeft() - ((View) v.getParent()).getScrollX();
			at[1] += v.getTop() - ((View) v.getParent()).getScrollY();
		}
		// For a view at (100, 300) sized 80x40, the middle is (140, 320).
		return new float[] { at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f };
	}

	/** A finger's slow drag between two points of the screen, in 15 steps. */
	public static void drag(View root, int fromX, int fromY, int toX, int toY) {
		// The drag has one down, 15 moves 40 ms apart, a held move and an up. Positions are
		// interpolated with integer division; from y 700 to 100, step 5 lands at 700 - 600 * 5 /
		// 15 = 500.
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		for (int i = 1; i <= 15; i++) {
			root.dispatchTouchEvent(MotionEvent.obtain(t, t + 40 * i, MotionEvent.ACTION_MOVE,
					fromX + (toX - fromX) * i / 15, fromY + (toY - fromY) * i / 15, 0));
		}
		// held still before it lifts: the page stops where the finger left it, with no fling
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, toX, toY, 0));
		// The up comes 100 ms after the held move, at the same point.
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, toX, toY, 0));
		AppLogin.nextClick();
	}
}
