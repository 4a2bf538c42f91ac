/*
 * Keeps one avatar ball per study mate and moves the balls in a small physics world measured in
 * meters, using pixels-per-meter factors derived from the screen's dpi. setUserInfos builds the
 * balls with a default avatar and swaps in each downloaded avatar through the image pipeline. Each
 * frame, update steps every ball's physics from its sensor values, pushes overlapping balls apart
 * and keeps them inside the bounds. Sensor values come from run, which calls changeSensor every
 * 500 ms, from drags through swipeDirection, and from a touch-down through changeFriction and
 * changeSensor. update, setUserInfos and changeSensor lock on this instance.
 */
package com.caldario.xixinbase.widget.balls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixinbase.R;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.modules.studymate.bean.StudymateInfo;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class ParticleSystem implements Runnable{
    static final int NUM_PARTICLES  = 10;
    /**
     * Ball diameter in meters; multiplied by the meters-to-pixels factors it gives the bitmap size
     * used everywhere, about 126 px at 320 dpi.
     */
    public static float sizeBiggest = 0.01f;

    protected Context mContext;
    protected float mHorizontalBound;
    protected float mVerticalBound;
    protected long lastTouchTime = Long.MAX_VALUE;
    //图片资源
    protected Bitmap bgBitmap;
    protected ClickBallLis lis;
    /**
     * Point in meters that changeSensor measures ball offsets from; touches move it, and run
     * resets it to these same starting values.
     */
    protected float centerX = 0.0101764565f;
    protected float centerY = 0.0134991165f;
    /**
     * Read by the frame loop, the timer loop and touch handling; changeFriction reorders it in
     * place, which changes the ball that getPosX and getPosY return for a given index.
     */
    protected List<Particle> mBalls = new ArrayList<>();


    /**
     * Previous update timestamp in nanoseconds and previous step length in seconds; zero means not
     * yet recorded.
     */
    private long mLastT;
    private float mLastDeltaT;
    private float mXDpi;
    private float mYDpi;
    private float mMetersToPixelsX;
    private float mMetersToPixelsY;
    private List<StudymateInfo> userInfos;

    public ParticleSystem(Context context) {
        this.mContext = context;
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager display = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        display.getDefaultDisplay().getMetrics(metrics);
        // 密度
        mXDpi = metrics.xdpi;
        mYDpi = metrics.ydpi;
        // 米到像素的换算
        mMetersToPixelsX = mXDpi / 0.0254f;
        mMetersToPixelsY = mYDpi / 0.0254f;

        //原始图片
        Bitmap ball = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.avater_default);

        //最大球图片
        int dstWidthNormal = (int) (sizeBiggest * mMetersToPixelsX + 0.5f);
        int dstHeightNormal = (int) (sizeBiggest * mMetersToPixelsY + 0.5f);
        bgBitmap = Bitmap.createScaledBitmap(ball, dstWidthNormal, dstHeightNormal, true);


        ball.recycle();
    }


    /**
     * Replaces every ball with a fresh one per study mate, in list order, under the lock that
     * update takes, so update does not step a half-built list. Each ball gets its own mutable copy
     * of the default bitmap because later code recycles or replaces a ball's bitmap individually.
     * A null avatar becomes an empty URI, and the real image arrives asynchronously.
     */
    public void setUserInfos(List<StudymateInfo> studyMates)
    {
        synchronized (this) {
            this.userInfos = studyMates;
            mBalls.clear();
            //创建圆球，并设置图片
            for (int i = 0; i < studyMates.size(); i++) {
                Particle particle = new Particle();
                particle.setmBitmap(bgBitmap.copy(Bitmap.Config.ARGB_8888, true));
                particle.setUserInfo(studyMates.get(i));
                Uri uri = Uri.parse(studyMates.get(i).getAvatar() == null ? "" : studyMates.get(i).getAvatar());
                loadImage(uri, mContext, particle);
                mBalls.add(particle);
            }
        }
    }


    public static class ClickType
    {
        public static final int CLICK_TYPE_NORMAL = 1;
        public static final int CLICK_TYPE_ADD = 2;
    }

    public interface  ClickBallLis
    {
        void click(UserInfo userInfo,int clickType);
    }

    public void setListener(ClickBallLis listener)
    {
        this.lis = listener;
    }

    public void setLastTouchTime(long lastTouchTime) {
        this.lastTouchTime = lastTouchTime;
    }

    /**
     * Centers the name under the ball: half of the bitmap width minus the text width is the x
     * offset, and the baseline sits 1.2 bitmap heights below the ball's top, 151 px for a 126 px
     * ball. A ball without a user or name gets no text.
     */
    public void drawUserInfo(Canvas canvas,Particle p,Paint mPaint,float x,float y) {
        UserInfo userInfo = p.getUserInfo();
        if(userInfo == null || userInfo.getUserName() == null){
            return ;
        }
        float length = mPaint.measureText(userInfo.getUserName());
        float fx = (getBitmapWidth() - length) / 2;
        canvas.drawText(userInfo.getUserName(), x + fx, (int) (getBitmapHeight() * 1.2) + y, mPaint);
    }

    /**
     * Requests a decoded image resized toward the ball size. On success it scales the image
     * exactly to that size, masks it to a circle and puts it on the ball. On failure it recycles
     * the ball's bitmap and gives the ball a fresh copy of the default. CallerThreadExecutor runs
     * the callbacks on whichever thread delivers the result.
     */
    protected void loadImage(final Uri uri, Context context, final Particle ball) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setAutoRotateEnabled(true)
                .setLocalThumbnailPreviewsEnabled(true)
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                .setProgressiveRenderingEnabled(true)
                .setResizeOptions(new ResizeOptions((int) getBitmapWidth(),
                        (int) getBitmapHeight()))
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage
                (request, context);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                if (bitmap == null) {
                    return;
                }
                RoundingParams.fromCornersRadius(7f);
                Bitmap normal = Bitmap.createScaledBitmap(bitmap, (int) getBitmapWidth(),
                        (int) getBitmapHeight(), true);
                normal = createCircleImage(normal, (int) getBitmapWidth());

                ball.setmBitmap(normal);
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
            // 加载图片失败时恢复为默认头像
                ball.getmBitmap().recycle();
                ball.setmBitmap(bgBitmap.copy(Bitmap.Config.ARGB_8888, true));
            }

            @Override
            public void onProgressUpdate(DataSource<CloseableReference<CloseableImage>>
                                                 dataSource) {
                super.onProgressUpdate(dataSource);
            }
        }, CallerThreadExecutor.getInstance());
    }


    /**
     * Paints bitmap into bitmap1, stretched into a rectangle inset 5 px on every side (5 to 121
     * for a 126 px target), then recycles the source. bitmap1 must be mutable for its Canvas.
     */
    private void combineBitmap(Bitmap bitmap1, Bitmap bitmap) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Canvas canvas = new Canvas(bitmap1);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint
                .FILTER_BITMAP_FLAG));
        canvas.drawBitmap(bitmap, null, new RectF(5, 5, bitmap1.getWidth() - 5, bitmap1
                .getHeight() - 5), paint);
        bitmap.recycle();//释放不用的图
    }

    /**
     * Returns a new min × min bitmap holding source cut to a circle. The opaque disc is drawn
     * first, and SRC_IN then keeps source pixels only where the disc has coverage, which leaves
     * the corners transparent. The source is drawn unscaled at the origin, so callers scale it to
     * min first, as loadImage does.
     */
    private Bitmap createCircleImage(Bitmap source, int min) {
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap target = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
        /**
         * 产生一个同样大小的画布
         */
        Canvas canvas = new Canvas(target);
        /**
         * 首先绘制圆形
         */
        canvas.drawCircle(min / 2, min / 2, min / 2, paint);
        /**
         * 使用SRC_IN
         */
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        /**
         * 绘制图片
         */
        canvas.drawBitmap(source, 0, 0, paint);
        return target;
    }

    /**
     * Replaces the ball's bitmap with a larger one framed by a green ring. Both sides are width +
     * offset + 20% of width, since the height also uses the width: with 126 px and an 18 px offset
     * that is 126 + 18 + 25 = 169. The ring is offset/4 thick and inset by offset/4. The old
     * bitmap is scaled into the square inset by offset (18 to 151 here) and then recycled.
     */
    protected void createSelBitmap(Particle particle) {
        int offset = DeviceUtils.dip2px(6);
        int bitmapAdd = (int) (particle.getmBitmap().getWidth() * 0.2);
        int width = particle.getmBitmap().getWidth() + offset + bitmapAdd;
        int height = particle.getmBitmap().getWidth() + offset + bitmapAdd;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#b5e847"));
        paint.setAntiAlias(true);
        paint.setStrokeWidth(offset/4);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawOval(new RectF(offset/4,offset/4,width-offset/4,height-offset/4),paint);
        canvas.drawBitmap(particle.getmBitmap(), new Rect(0, 0, particle.getmBitmap()
                        .getWidth(), particle.getmBitmap().getHeight()),
                new Rect(offset, offset, width-offset, height-offset), paint);
        particle.getmBitmap().recycle();
        particle.setmBitmap(bitmap);
    }

    // 计算物理特性
    private void updatePositions(long timestamp) {
        // Nanoseconds become seconds. The first call only records the time and the second only
        // records the step length, so movement starts on the third call. dTC is this step over the
        // last one: 0.020 s after 0.016 s gives 1.25, and computePhysics receives it along with
        // each ball's sensor values.
        final long t = timestamp;
        if (mLastT != 0) {
            final float dT = (float) (t - mLastT) * (1.0f / 1000000000.0f);
            if (mLastDeltaT != 0) {
                final float dTC = dT / mLastDeltaT;
                int count = mBalls.size();
                for (int i = 0; i < count; i++) {
                    Particle ball = mBalls.get(i);
                    float sx = ball.getmSensorX();
                    float sy = ball.getmSensorY();
                    ball.computePhysics(sx, sy, dT, dTC);
                }
            }
            mLastDeltaT = dT;
        }
        mLastT = t;
    }
    // 速度和位置
    public synchronized void update(long now) {
        // After the physics step, overlapping balls are pushed apart in repeated passes, capped at
        // 10, while the previous pass set the flag. Each ball is clamped to the bounds after its
        // pairs are checked.
        updatePositions(now);
        boolean more = true;
        final List<Particle> balls = mBalls;
        final int count = balls.size();
        for (int k = 0; k < 10 && more; k++) {
            more = false;
            for (int i = 0; i < count; i++) {
                Particle curr = balls.get(i);
                for (int j = 0; j < count; j++) {
                    Particle ball = balls.get(j);
                    float dx = ball.getmPosX() - curr.getmPosX();
                    float dy = ball.getmPosY() - curr.getmPosY();
                    float dd = dx * dx + dy * dy;
                    // 检查碰撞
                    if (Math.sqrt(dd) <= (curr.getSize()*1.5f + ball.getSize()*1.5f) / 2) {
                        // Balls overlap when their center distance is at most 1.5 times their
                        // average size. A random nudge of at most ±0.000005 m keeps d nonzero when
                        // two centers coincide, so c stays finite.
                        dx += ((float) Math.random() - 0.5f) * 0.00001f;
                        dy += ((float) Math.random() - 0.5f) * 0.00001f;
                        dd = dx * dx + dy * dy;
                        final float d = (float) Math.sqrt(dd);
                        // Each ball moves half the overlap along the line between the centers. For
                        // two 0.01 m balls the limit is 0.015; at d = 0.012, c = 0.5 × 0.003 /
                        // 0.012 = 0.125, so each ball shifts 0.0015 m and they end 0.015 apart.
                        final float c = (0.5f *
                                ((curr.getSize()*1.5f + ball.getSize()*1.5f)/2 - d)) / d;
                        curr.setmPosX(curr.getmPosX() - dx * c);
                        curr.setmPosY(curr.getmPosY() - dy * c);
                        ball.setmPosX(ball.getmPosX() + dx * c);
                        ball.setmPosY(ball.getmPosY() + dy * c);
                        more = true;
                    }
                }
                curr.resolveCollisionWithBounds(getmHorizontalBound(), getmVerticalBound());
            }
        }
    }

    public int getParticleCount() {
        return mBalls == null ? 0 : mBalls.size();
    }

    public float getPosX(int i) {
        return mBalls.get(i).getmPosX();
    }

    public float getPosY(int i) {
        return mBalls.get(i).getmPosY();
    }

    @Override
    public void run() {
            //这里重新设置原点，否则的话加速度传感器关闭后第一个球会一直居于上方
            centerX = 0.0101764565f;
            centerY = 0.0134991165f;
            while (true) {
                changeSensor();
                try {
                    Thread.sleep(500);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
    }

    /**
     * Each sensor value becomes the ball's offset from the center plus random jitter of magnitude
     * below 0.02 with a random sign. For a ball at x 0.03 and center x 0.01, X lands between 0.00
     * and 0.04.
     */
    public void changeSensor() {
        synchronized (this) {
            int count = getParticleCount();
            for (int i = 0; i < count; i++) {
                float tmpsensX = ((float) (Math.random() * 0.02))
                        * (Math.random() > 0.5f ? 1 : -1);
                float tmpsensY = ((float) (Math.random() * 0.02))
                        * (Math.random() > 0.5f ? 1 : -1);

                float dx = mBalls.get(i).getmPosX() - centerX + tmpsensX;
                float dy = mBalls.get(i).getmPosY() - centerY + tmpsensY;
                mBalls.get(i).setmSensorX(dx);
                mBalls.get(i).setmSensorY(dy);
            }
        }
    }

    /**
     * Gives every ball the same drag-derived sensor values; unlike changeSensor it takes no lock.
     */
    public void swipeDirection( float sensorX, float sensorY) {
        int count = getParticleCount();
        for (int i = 0; i < count; i++) {
            Particle ball = mBalls.get(i);
            ball.setmSensorY(sensorY);
            ball.setmSensorX(sensorX);
        }
    }

    /**
     * Tap reports use CLICK_TYPE_NORMAL; with no listener set they are dropped.
     */
    public void click(Particle particle) {
        if (lis != null) {
                lis.click(particle.getUserInfo(), ClickType.CLICK_TYPE_NORMAL);
            }
    }

    /**
     * 根据手指和每个球的距离计算每个球的摩擦系统，因为在开始移动的时候，摩擦系数应该比较小，距离手指比较远的球移动的慢，距离手指近的移动较快。
     */
    //posX posY 当前手指位置
    public void changeFriction( float posX, float posY) {
        // Squared distances sort the same way as distances. The selection sort leaves the list
        // farthest first, and each ball gets 0.9 plus its index times 0.1/count: 5 balls get 0.90,
        // 0.92, 0.94, 0.96 and 0.98, so the nearest gets the highest. An empty list runs no loop
        // body.
        int count = getParticleCount();
        float bigFriction = 0.2f;
        float smallFriction = 0.1f;
        //记录每个球与手指的距离
        for (int i = 0; i < count; i++) {
            Particle ball = mBalls.get(i);
            ball.setDistanceBetweenFingure((ball.getmPosX() - posX) * (ball.getmPosX() - posX)
                    + (ball.getmPosY() - posY) * (ball.getmPosY() - posY));
        }

        //按与手指的距离从远到近对球进行排序
        for (int i = 0; i < count; i++) {
            Particle curBiggest = mBalls.get(i);
            int index = i;
            for (int j = i + 1; j < count; j++) {
                // A strict comparison keeps the earlier ball on ties; when index equals i, the
                // swap below changes nothing.
                if (curBiggest.getDistanceBetweenFingure() < mBalls.get(j).getDistanceBetweenFingure()) {
                    curBiggest = mBalls.get(j);
                    index = j;
                }
            }
            //选择法排序
            //交换curBiggest 和 i 位置的球
            Particle tmpExchange = mBalls.get(i);
            mBalls.set(i, curBiggest);
            mBalls.set(index, tmpExchange);
        }


        float d = (bigFriction - smallFriction)/count;
        for (int i = 0; i < count; i++){
            mBalls.get(i).setmOneMinusFriction(0.9f + (i) * d);
        }
    }

    public float getCenterX() {
        return centerX;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public List<Particle> getmBalls() {
        return mBalls;
    }

    public void setmBalls(List<Particle> mBalls) {
        this.mBalls = mBalls;
    }

    public float getSizeBiggest() {
        return sizeBiggest;
    }

    public float getmHorizontalBound() {
        return mHorizontalBound;
    }

    public void setmHorizontalBound(float mHorizontalBound) {
        this.mHorizontalBound = mHorizontalBound;
    }

    public float getmVerticalBound() {
        return mVerticalBound;
    }

    public void setmVerticalBound(float mVerticalBound) {
        this.mVerticalBound = mVerticalBound;
    }

    /**
     * Uses the constructor's rounding and returns a whole number of pixels in a float.
     */
    public float getBitmapWidth(){

        return (int) (sizeBiggest * mMetersToPixelsX + 0.5f);
    }

    public float getBitmapHeight(){

        return (int) (sizeBiggest * mMetersToPixelsY + 0.5f);
    }

    public float getmMetersToPixelsX() {
        return mMetersToPixelsX;
    }

    public void setmMetersToPixelsX(float mMetersToPixelsX) {
        this.mMetersToPixelsX = mMetersToPixelsX;
    }

    public float getmMetersToPixelsY() {
        return mMetersToPixelsY;
    }

    public void setmMetersToPixelsY(float mMetersToPixelsY) {
        this.mMetersToPixelsY = mMetersToPixelsY;
    }

    public long getmLastT() {
        return mLastT;
    }

    public void setmLastT(long mLastT) {
        this.mLastT = mLastT;
    }

    public float getmLastDeltaT() {
        return mLastDeltaT;
    }

    public void setmLastDeltaT(float mLastDeltaT) {
        this.mLastDeltaT = mLastDeltaT;
    }

    public float getmXDpi() {
        return mXDpi;
    }

    public void setmXDpi(float mXDpi) {
        this.mXDpi = mXDpi;
    }

    public float getmYDpi() {
        return mYDpi;
    }

    public void setmYDpi(float mYDpi) {
        this.mYDpi = mYDpi;
    }
}
