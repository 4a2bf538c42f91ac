package com.caldario.xixinbase.widget.balls;

import android.graphics.Bitmap;

import com.caldario.xixinbase.bean.UserInfo;

/**
 * A particle is a physics entity which is easy to simulate.
 * 
 * It has a current position an optionally a previous position. Using both the
 * current and previous position (Verlet integration) we can compute the
 * current speed.
 * 
 * Also, by changing the position from the previous one we're implicitly
 * applying a force.
 * 
 */
public class Particle {
	private float mPosX;
	private float mPosY;

	private float mLastPosX;
	private float mLastPosY;

	private float mAccelX;
	private float mAccelY;

	private float size;
	private float mOneMinusFriction;

	private float distanceBetweenFingure;

	private float mSensorX;
	private float mSensorY;

	private Bitmap mBitmap;

	private boolean hasChild;

	private UserInfo userInfo;

	private Particle parentParticle;

	/**
	 * Default friction; the constructor adds up to 0.1 back per particle.
	 */
	public static final float sFriction = 0.1f;

	Particle() {
		// r is in [0, 0.1], so mOneMinusFriction ends up between 0.9 and 1.0 and balls slow down
		// at slightly different rates.
		final float r = Math.abs((float) Math.random() - 0.5f) * 0.2f;
		mOneMinusFriction = 1.0f - sFriction + r;
		size = ParticleSystem.sizeBiggest;
	}

	public void computePhysics(float sx, float sy, float dT, float dTC) {
		// Force of gravity to apply to this particle
		final float m = 1000.0f; // this particle's mass
		// The mass of 1000 and the 0.001 factor below cancel, so the acceleration is just minus
		// the sensor value.
		float gx = -sx * m;
		float gy = -sy * m;

		// Time-corrected Verlet integration
		// The position Verlet integrator is commonly used in
		// the physics community, it improves numerical
		// stability
		gx = gx * 0.001f;
		gy = gy * 0.001f;
		float dTdT = dT * dT;
		// The previous step's displacement, damped and scaled by dTC, plus acceleration times dT
		// squared. E.g. pos 10, last 8, factor 0.95, dTC 1, no acceleration: 10 + 0.95 * 2 = 11.9.
		float x = mPosX + mOneMinusFriction * dTC * (mPosX - mLastPosX) + mAccelX * dTdT;
		float y = mPosY + mOneMinusFriction * dTC * (mPosY - mLastPosY) + mAccelY * dTdT;
		// Must save the old position before overwriting, or the next step sees zero velocity.
		mLastPosX = mPosX;
		mLastPosY = mPosY;
		mPosX = x;
		mPosY = y;
		// The acceleration stored now is used on the next call, so a sensor change takes effect
		// one step later.
		mAccelX = gx;
		mAccelY = gy;
	}

	/**
	 * Clamps each axis to [-bound, bound] on its own. The last position is left alone, so the
	 * implied velocity stays.
	 */
	public void resolveCollisionWithBounds(float mHorizontalBound, float mVerticalBound) {
		final float xmax = mHorizontalBound;
		final float ymax = mVerticalBound;
		final float x = mPosX;
		final float y = mPosY;
		if (x > xmax) {
			mPosX = xmax;
		} else if (x < -xmax) {
			mPosX = -xmax;
		}
		if (y > ymax) {
			mPosY = ymax;
		} else if (y < -ymax) {
			mPosY = -ymax;
		}
	}

	public Particle getParentParticle() {
		return parentParticle;
	}

	public boolean isHasChild() {
		return hasChild;
	}

	public void setHasChild(boolean hasChild) {
		this.hasChild = hasChild;
	}

	public void setParentParticle(Particle parentParticle) {
		this.parentParticle = parentParticle;
	}

	public float getmSensorX() {
		return mSensorX;
	}

	public void setmSensorX(float mSensorX) {
		this.mSensorX = mSensorX;
	}

	public float getmSensorY() {
		return mSensorY;
	}

	public void setmSensorY(float mSensorY) {
		this.mSensorY = mSensorY;
	}

	public float getmPosX() {
		return mPosX;
	}

	public void setmPosX(float mPosX) {
		this.mPosX = mPosX;
	}

	public float getmOneMinusFriction() {
		return mOneMinusFriction;
	}

	public void setmOneMinusFriction(float mOneMinusFriction) {
		this.mOneMinusFriction = mOneMinusFriction;
	}

	public float getmLastPosX() {
		return mLastPosX;
	}

	public void setmLastPosX(float mLastPosX) {
		this.mLastPosX = mLastPosX;
	}

	public float getmLastPosY() {
		return mLastPosY;
	}

	public void setmLastPosY(float mLastPosY) {
		this.mLastPosY = mLastPosY;
	}

	public float getDistanceBetweenFingure() {
		return distanceBetweenFingure;
	}

	public void setDistanceBetweenFingure(float distanceBetweenFingure) {
		this.distanceBetweenFingure = distanceBetweenFingure;
	}

	public float getSize() {
		return size;
	}

	public void setSize(float size) {
		this.size = size;
	}

	public float getmAccelY() {
		return mAccelY;
	}

	public void setmAccelY(float mAccelY) {
		this.mAccelY = mAccelY;
	}

	public float getmAccelX() {
		return mAccelX;
	}

	public void setmAccelX(float mAccelX) {
		this.mAccelX = mAccelX;
	}

	public float getmPosY() {
		return mPosY;
	}

	public void setmPosY(float mPosY) {
		this.mPosY = mPosY;
	}

	public Bitmap getmBitmap() {
		return mBitmap;
	}

	public void setmBitmap(Bitmap mBitmap) {
		this.mBitmap = mBitmap;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

}
