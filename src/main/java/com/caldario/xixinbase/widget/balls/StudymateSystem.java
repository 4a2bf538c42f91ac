/*
 * Shows a set of user balls plus one fixed "add" ball, and widens the motion bounds as the user
 * count grows. setUserInfos hands the list to the superclass, appends the add ball to mBalls and
 * picks a bound multiplier. drawUserInfo draws the base label, then a heart icon and friendship
 * value under each user ball, and an unread-count badge on the add ball. click tells the listener
 * which kind of ball was hit: 2 for the add ball, 1 for any other.
 */
package com.caldario.xixinbase.widget.balls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixinbase.R;
import com.caldario.xixinbase.modules.studymate.bean.StudymateInfo;

import java.util.List;

public class StudymateSystem extends ParticleSystem {

    /**
     * Vertical offset for the unread badge, measured from the top of the add ball.
     */
    private int txtHeight = DeviceUtils.dip2px(10);
    /**
     * Scales both bounds. It stays 1 until setUserInfos picks a value from the list size.
     */
    private float multiple = 1;
    private float density;
    private Particle addBall;

    private Bitmap heartBitmap;
    private float heartWidth, heartHeight;

    private int unreadMsg;

    public StudymateSystem(Context context) {
        super(context);
        density = DeviceUtils.getDisPlayMetrics().densityDpi;

        // The add ball is built once and reused on every setUserInfos call. The icon is scaled to
        // the ball bitmap size, and the unscaled decode is recycled because only the scaled copy
        // is kept.
        addBall = new Particle();
        addBall.setmOneMinusFriction(0.94f);
        Bitmap bt = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ico_treeadd);
        Bitmap temp = Bitmap.createScaledBitmap(bt, (int) getBitmapWidth(), (int) getBitmapHeight(), true);
        bt.recycle();
        addBall.setmBitmap(temp);

        heartBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ico_tx);
        heartWidth = heartBitmap.getWidth();
        heartHeight = heartBitmap.getHeight();
    }

    @Override
    public void setUserInfos(List<StudymateInfo> mUserInfos) {
        super.setUserInfos(mUserInfos);
        mBalls.add(addBall);

        if (mUserInfos.size() <= 20) {
            multiple = 1.5f;
        } else if (mUserInfos.size() < 40) {
            multiple = 2;
        } else if (mUserInfos.size() < 60) {
            multiple = 2.5f;
        } else {
            multiple = 3f;
        }
    }

    public void setUnreadMsg(int unreadMsg) {
        this.unreadMsg = unreadMsg;
    }

    @Override
    public void click(Particle touchedBall) {
        // A null listener means clicks are silently ignored.
        if (lis != null) {
            if (touchedBall == addBall) {// 添加
                lis.click(touchedBall.getUserInfo(), 2);
            } else {// 其他
                lis.click(touchedBall.getUserInfo(), 1);
            }
        }
    }

    @Override
    public void drawUserInfo(Canvas canvas, Particle ball, Paint mPaint, float changeWx, float changeWy) {
        // The size and colour are set before the superclass call, so the base text draws at 13dip
        // in black.
        mPaint.setTextSize(DeviceUtils.dip2px(13));
        mPaint.setColor(Color.parseColor("#000000"));
        super.drawUserInfo(canvas, ball, mPaint, changeWx, changeWy);

        if (ball.getUserInfo() != null) {
            // The friendship row sits below the ball, at 1.2 times the bitmap height plus 30px.
            float txtY = changeWy + 30 + (int) (getBitmapHeight() * 1.2);

            StudymateInfo smInfo = (StudymateInfo) ball.getUserInfo();
            if (smInfo != null && smInfo.getFriendship() != null) {
                float txtWth = mPaint.measureText(smInfo.getFriendship().getPrize() + "");
                // Centres heart, a 10px gap and the text across the ball width. For example, width
                // 100, text 20 and heart 16 give (100 - 20 - 16 - 10) / 2 = 27.
                float txtStartX = (getBitmapWidth() - txtWth - heartWidth - 10) / 2;

                canvas.drawBitmap(heartBitmap, txtStartX + changeWx, txtY, mPaint);
                mPaint.setColor(Color.parseColor("#fe732e"));
                // The baseline sits two thirds down the heart so the text lines up with the icon.
                canvas.drawText(smInfo.getFriendship().getValue() + "", txtStartX + changeWx + heartWidth + 10, txtY
                        + (heartHeight / 3) * 2, mPaint);
            }

        }

        // The badge radius equals the text width. With ball width 100 and text width 12, the
        // circle centre is at x 76 and the text starts at x 70.
        if (ball == addBall && unreadMsg != 0) {
            mPaint.setColor(Color.parseColor("#f04848"));
            mPaint.setTextSize(DeviceUtils.dip2px(10));
            float textWidth = mPaint.measureText(unreadMsg + "");
            canvas.drawCircle(changeWx + getBitmapWidth() - textWidth * 2, changeWy + txtHeight, textWidth, mPaint);
            mPaint.setColor(Color.WHITE);
            canvas.drawText(unreadMsg + "", changeWx + getBitmapWidth() - textWidth * 2.5f, changeWy + txtHeight
                    * 1.4f, mPaint);
        }
    }

    @Override
    public float getmHorizontalBound() {
        return mHorizontalBound * multiple;
    }

    @Override
    public float getmVerticalBound() {
        return mVerticalBound * multiple;
    }

}
