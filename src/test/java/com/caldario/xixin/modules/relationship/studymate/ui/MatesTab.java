package com.caldario.xixin.modules.relationship.studymate.ui;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.ui.StudentMainActivity;

import stubserver.AppLogin;

/** The mates list as a pupil reaches it: the home's messages tab, then the 同学 tab of its title bar. */
public final class MatesTab {
	private MatesTab() {
	}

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

	/** Taps the list's row (adapter position, headers included) as a finger does, the screen laid out at 480x800. */
	public static void tapRow(ListView list, int position) {
		layout(list);
		list.setSelectionFromTop(position, 0);
		layout(list);
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		float x = row.getLeft() + row.getWidth() / 2f;
		float y = row.getTop() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
		AppLogin.nextClick();
	}

	private static void layout(View view) {
		View root = view.getRootView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
	}
}
