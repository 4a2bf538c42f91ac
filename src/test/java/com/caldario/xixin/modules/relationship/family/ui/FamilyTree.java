package com.caldario.xixin.modules.relationship.family.ui;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.caldario.kehoubang.R;
import com.caldario.xixin.ui.ParentMainActivity;
import com.caldario.xixinbase.widget.balls.Particle;
import com.caldario.xixinbase.widget.balls.ParticleSystem;
import com.caldario.xixinbase.widget.balls.SimulationView;

import stubserver.AppLogin;

/** The parent home's family tree as a parent reaches it (the menu, then the family tab) and its balls, tapped by finger. */
public final class FamilyTree {
	private FamilyTree() {
	}

	/** Opens the home's menu and its family tab. */
	public static SimulationView open(ParentMainActivity home) {
		ViewGroup menu = (ViewGroup) home.findViewById(R.id.parent_main_tabmenu);
		menu.getChildAt(0).performClick();
		((ViewGroup) menu.getChildAt(1)).getChildAt(0).performClick();
		AppLogin.waitUntil(() -> home.findViewById(R.id.family_tree_tree) != null);
		return (SimulationView) home.findViewById(R.id.family_tree_tree);
	}

	/**
	 * The ball of the user (userId 0: the add ball), or null, once the balls part as the view's
	 * drawing moves them (the host gives the view no surface to draw on).
	 */
	public static Particle ball(SimulationView tree, int userId) throws InterruptedException {
		ParticleSystem balls = tree.getmParticleSystem();
		// Sixty updates 16 ms apart run about a second of motion, so the balls have parted before
		// one is looked up.
		for (int i = 0; i < 60; i++) {
			balls.update(System.nanoTime());
			Thread.sleep(16);
		}
		for (Particle p : balls.getmBalls()) {
			// userId 0 matches the ball with no user info; any other id needs user info with that
			// id, so a null user info never matches it.
			if (userId == 0 ? p.getUserInfo() == null : p.getUserInfo() != null && p.getUserInfo().getUserId() == userId) {
				return p;
			}
		}
		return null;
	}

	/** Taps the ball where the view draws it. */
	public static void tap(SimulationView tree, Particle ball) {
		ParticleSystem balls = tree.getmParticleSystem();
		// Half the biggest ball's size in pixels, with 0.5 added before halving; for example size
		// 0.1 at 400 pixels per unit gives (40 + 0.5) / 2 = 20.25.
		float radius = (balls.getSizeBiggest() * balls.getmMetersToPixelsX() + 0.5f) / 2;
		// The bitmap is centred in the view, so half the spare width is added before the ball's
		// position in pixels.
		float x = (tree.getWidth() - balls.getBitmapWidth()) * 0.5f + ball.getmPosX() * balls.getmMetersToPixelsX() + radius;
		// The position's y is subtracted: the system's y runs opposite to the view's.
		float y = (tree.getHeight() - balls.getBitmapHeight()) * 0.5f - ball.getmPosY() * balls.getmMetersToPixelsY() + radius;
		long now = SystemClock.uptimeMillis();
		tree.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// The up shares the down's start time and comes 50 ms later, so the view sees one short
		// tap.
		tree.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}
}
