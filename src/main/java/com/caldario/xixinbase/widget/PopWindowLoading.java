/*
 * A focusable PopupWindow that shows a 60dp loading box centred over an Activity's content view.
 * The order of calls matters. showAtLocation() builds fresh views through initViews, shows the
 * popup and fades in the background. When the fade-in ends, the centre view starts an endless
 * back-and-forth rotation. setTitle, setmTextProgress, setCenterView and replaceContentView work
 * on views that exist only after the first showAtLocation(). dismissPopWindow fades out first and
 * then really dismisses the popup shortly afterwards.
 */
package com.caldario.xixinbase.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixinbase.R;

public class PopWindowLoading extends PopupWindow {

    private Context mContext;
    private View mContentView;

    private ImageView mBgView;

    /* 过度动画时间 */
    private final int DURATION = 300;

    /**
     * Holds the screen height capped at 1100. isNeedLoadImage compares image sizes against it.
     */
    private int THUMBNAIL_HEIGHT = 1100;

    private RelativeLayout container;

    private TextView mTvProgress;
    private TextView mTvTitle;

    private View centerView;

    private Handler mHandler;

    private View skinView;

    public PopWindowLoading(Context context) {
        // initViews later replaces this content view and sets the size to 60dp by 60dp.
        super(new RelativeLayout(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mContext = context;
        init();
    }

    private void init() {
        THUMBNAIL_HEIGHT = DeviceUtils.getScreenHeight();
        // For example, a screen 1920 pixels tall gives 1100, while one 800 pixels tall keeps 800.
        if (THUMBNAIL_HEIGHT >= 1100) {
            THUMBNAIL_HEIGHT = 1100;
        }

        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        mHandler = new Handler();
    }

    public void initViews() {
        setOutsideTouchable(true);
        // The context must be an Activity, or this cast throws. The content view found here is the
        // anchor for showAtLocation.
        mContentView = ((Activity) mContext).getWindow().findViewById(android.R.id.content);
        // 高
        setHeight(DeviceUtils.dip2px(60));
        // 宽
        setWidth(DeviceUtils.dip2px(60));
        container = new RelativeLayout(mContext);
        mBgView = new ImageView(mContext);
        // 透明
        mBgView.setBackgroundColor(Color.parseColor("#00000000"));
        mBgView.setScaleType(ImageView.ScaleType.FIT_XY);
        // -2 is WRAP_CONTENT. mBgView becomes child 0 and the loading content child 1, and
        // replaceContentView relies on that order.
        container.addView(mBgView, -2, -2);
        // 内容
        View loadView = LayoutInflater.from(mContext).inflate(R.layout.loading_contentview, null);
        mTvProgress = (TextView) loadView.findViewById(R.id.tv_progress);
        mTvTitle = (TextView) loadView.findViewById(R.id.tv_title);
        centerView = loadView.findViewById(R.id.center_view);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(loadView, params);
        setContentView(container);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void dismissPopWindow() {
        startBgAnimation(false);
    }

    public void showAtLocation() {
        // Each show rebuilds the container, so a title or progress text set before this call is
        // lost.
        initViews();
        showAtLocation(mContentView, Gravity.CENTER, 0, 0);
        startBgAnimation(true);
    }

    public void replaceContentView(View view, RelativeLayout.LayoutParams params) {
        try {
            // Index 1 is the loading content added in initViews. If initViews has not run,
            // container is null. Any exception is printed and swallowed.
            container.removeViewAt(1);
            container.addView(view, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCenterView(int id) {
        centerView.setBackgroundResource(id);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setmTextProgress(String progress) {
        mTvProgress.setText(progress);
    }

    /**
     * Only mBgView is faded. The listener decides the next step: start the rotation after opening,
     * or dismiss after closing.
     */
    private void startBgAnimation(final boolean isOpen) {
        Animation animation = null;
        if (isOpen) {
            animation = new AlphaAnimation(0, 1);
        } else {
            animation = new AlphaAnimation(1, 0);
        }
        animation.setDuration(DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @SuppressWarnings("deprecation")
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {

                if (!isOpen) {
                    // The real dismissal runs through the Handler about 10 ms after the fade-out
                    // ends, outside the animation callback.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PopWindowLoading.super.dismiss();
                            centerView.clearAnimation();
                        }
                    }, 10);

                } else {
                    // The box turns between -270 and -180 degrees around its own centre, taking
                    // 1.5 s each way. A repeat count of -1 means infinite, and REVERSE swings it
                    // back and forth until dismissal clears it.
                    RotateAnimation rotateAnimation = new RotateAnimation(-270, -180, Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setDuration(1500);
                    rotateAnimation.setRepeatCount(-1);
                    rotateAnimation.setRepeatMode(Animation.REVERSE);
                    centerView.startAnimation(rotateAnimation);
                }
            }
        });
        // Before initViews, mBgView is null, so no animation runs and the listener never fires. In
        // that state dismissPopWindow does nothing.
        if (mBgView != null)
            mBgView.startAnimation(animation);
    }

    public void refreshBg() {
    }

    /**
     * Only the bounds are decoded, so no pixels are loaded. With a cap of 1100 the limit is 1300.
     * A 1000x4000 image gives true because its width fits. A 2000x3000 image gives false. An
     * unreadable file leaves non-positive sizes, so the result is true.
     */
    public boolean isNeedLoadImage(String localPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(localPath, options);

        return options.outHeight <= THUMBNAIL_HEIGHT + 200 || options.outWidth <= THUMBNAIL_HEIGHT + 200;
    }
}
