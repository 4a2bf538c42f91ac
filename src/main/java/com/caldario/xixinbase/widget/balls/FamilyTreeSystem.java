/*
 * Builds the particles for a family view: one for the logged-in user, one per family member and an
 * optional add button, all of them parented to the user. Clicks go to the listener. A person sends
 * code 1 and becomes the selection, while the add button sends code 2 with its parent's info. Each
 * member's relationship name is drawn in orange below its ball.
 */
package com.caldario.xixinbase.widget.balls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;

import com.caldario.xixinbase.R;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.modules.relation.bean.FamilyUserInfo;

import java.util.List;

public class FamilyTreeSystem extends ParticleSystem {

	private Particle selparticle;
	private int loginId; // 当前登录用户的id

	private float bigFriction = 0.2f;
	private float smallFriction = 0.1f;
	private int xCount = 1;
	private int yCount = 1;
	private Particle addBall;

	public FamilyTreeSystem(Context context) {
		super(context);
		addBall = new Particle();
		// Gives the add button 0.9 + 0.2 / 2.5 = 0.98 as one-minus-friction.
		addBall.setmOneMinusFriction(0.9f + bigFriction / 2.5f);
		Bitmap tmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ico_treeadd);
		Bitmap bitmap = Bitmap.createScaledBitmap(tmp, (int) getBitmapWidth(), (int) getBitmapHeight(), true);
		tmp.recycle();
		addBall.setmBitmap(bitmap);
	}

	public synchronized void setFamilyInfo(List<FamilyUserInfo> list, UserInfo loginUser) {
		// Clearing also drops the add button, so showAddBall is needed again after each refresh to
		// keep it.
		mBalls.clear();
		Particle loginP = new Particle();
		loginP.setHasChild(false);
		setParticle(loginP, loginUser);
		loginId = loginUser.getUserId();
		mBalls.add(loginP);
		addBall.setParentParticle(loginP);

		// A null or empty list leaves only the logged-in particle.
		if (list == null || list.isEmpty()) {
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			FamilyUserInfo familyUserInfo = list.get(i);
			Particle particle = new Particle();
			particle.setHasChild(false);
			setParticle(particle, familyUserInfo);
			particle.setParentParticle(loginP);
			mBalls.add(particle);
		}
	}

	public void setAddBallParent(UserInfo particle) {

	}

	public synchronized void removeAddBall() {
		mBalls.remove(addBall);
	}

	public synchronized void showAddBall() {
		// There is no duplicate check: two calls put the button in twice, and one removeAddBall
		// call then takes out only one.
		mBalls.add(addBall);
	}

	@Override
	public void drawUserInfo(Canvas canvas, Particle p, Paint mPaint, float x, float y) {
		mPaint.setColor(Color.BLACK);
		super.drawUserInfo(canvas, p, mPaint, x, y);
		// The add button carries no user info and returns here, so the cast below only meets
		// member particles.
		if (p.getUserInfo() == null || p.getUserInfo().getUserId() == loginId) {
			// 当前用户,不绘画文字
			return;
		}
		// With a bitmap height of 100, the name's baseline sits at y + 150.
		float fy = y + 30 + (int) (getBitmapHeight() * 1.2);
		FamilyUserInfo info = (FamilyUserInfo) p.getUserInfo();
		int offset = 10;
		mPaint.setColor(Color.parseColor("#fe732e"));

		if (info != null) {
			String name = FamilyUserInfo.getNameByShipId(info.getOtherInfo().getRelationship());
			float length = mPaint.measureText(name);
			// Centers the text plus a 10px offset, then draws after the offset, so a 100-wide
			// bitmap and a 40-wide name start at x + 35.
			float fx = (getBitmapWidth() - length - offset) / 2;
			canvas.drawText("" + name, x + fx + offset, fy, mPaint);
		}
	}

	@Override
	public void click(Particle p) {
		if (p == addBall) {
			// 添加按钮 传parent
			lis.click(p.getParentParticle().getUserInfo(), 2);
		} else {
			lis.click(p.getUserInfo(), 1);
			selparticle = p;
		}
	}

	private void initLocation() {
		for (int i = 0; i < mBalls.size(); i++) {
			Particle ball = mBalls.get(i);
			if (ball.getParentParticle() != null) {
				ball.setmPosX(ball.getParentParticle().getmPosX());
				ball.setmPosY(ball.getParentParticle().getmPosY());
			}
		}
	}

	private void setSensor(Particle ball, float x, float y) {
		float tmpsensX = (float) ((Math.random() * 0.02)) * (Math.random() > 0.5 ? 1 : -1);
		float tmpsensY = (float) (Math.random() * 0.02) * (Math.random() > 0.5 ? 1 : -1);
		float dx = ball.getmPosX() - x + tmpsensX;
		float dy = ball.getmPosY() - y + tmpsensY;
		ball.setmSensorX(dx);
		ball.setmSensorY(dy);
	}

	private void setParticle(Particle particle, UserInfo info) {
		// Each particle gets its own mutable copy of the shared background, and an avatar URI,
		// when present, is loaded onto that particle.
		particle.setmBitmap(bgBitmap.copy(Bitmap.Config.ARGB_8888, true));
		particle.setUserInfo(info);
		if (info.getAvatar() != null) {
			Uri uri = Uri.parse(info.getAvatar());
			loadImage(uri, mContext, particle);
		}
	}

	private void selectBall(Particle particle) {
		createSelBitmap(particle);
	}
}
