/*
 * A FrameLayout that inflates a camera preview with a focus indicator, and on a touch down asks
 * the shared camera from CWCamera to autofocus, drawing an animated square at the touch point and
 * playing a success or failure sound once focus finishes. It also listens to the orientation
 * sensor: after a successful focus, a change above the threshold on any axis between two readings
 * cancels autofocus. mAutoFacus is the state shared between the focus callback and the sensor
 * callback, and sensor events arrive only between registerListener and unRegisterListener.
 */
package com.caldario.xixinbase.widget;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.caldario.xixinbase.R;
import com.caldario.xixinbase.util.CWCamera;
import com.caldario.xixinbase.util.MediaUtil;

public class ToucheFocusCameraPreview extends FrameLayout implements SensorEventListener {

    private CameraPreview mCameraPreview;
    private ImageView mFocusIV;
    private Animation mFocusAnim;

    private SensorManager mSm;
    private Sensor mSensor;
    private float mLastX;
    private float mLastY;
    private float mLastZ;
    /**
     * Set true only by a successful focus callback and cleared at the first large sensor change,
     * so autofocus is cancelled at most once per successful focus.
     */
    private boolean mAutoFacus;
    /**
     * Side of the focus square in pixels; half of it (170 / 2 = 85) is the margin that keeps the
     * square inside the view.
     */
    private final int focusLength = 170;
    private final int focusLengthPer = 2;
    private final int delayMillis = 200;
    /**
     * Per-axis change between consecutive sensor readings needed to count as movement.
     */
    private final int offer = 10;
    private final int sensoreventValueposFirst = 0;
    private final int sensoreventValuePosSencond = 1;
    private final int sensoreventValuePosThrid = 2;

    public ToucheFocusCameraPreview(Context context) {
        super(context);
        init(context);
    }

    public ToucheFocusCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ToucheFocusCameraPreview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public CameraPreview getCameraPreview() {
        return mCameraPreview;
    }


    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.touch_focus_camera, this);
        mCameraPreview = (CameraPreview) findViewById(R.id.camera);
        mFocusIV = (ImageView) findViewById(R.id.focus);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(focusLength, focusLength);
        mFocusIV.setLayoutParams(params);
        mFocusAnim = AnimationUtils.loadAnimation(getContext(), R.anim.focus_anim);
        mSm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSm.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Also passed to the preview so it shows and hides together with this container.
        mCameraPreview.setVisibility(visibility);
    }

    /**
     * 预览回调
     *
     * @param mCallback
     */
    public void setCreatedListener(CameraPreview.Callback mCallback) {
        this.mCameraPreview.setCreatedListener(mCallback);
    }

    public void reInit() {
        mCameraPreview.reInit();
    }

    public void registerListener() {
        // unRegisterListener removes this listener from every sensor, so calls should be paired.
        mSm.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void unRegisterListener() {
        mSm.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[sensoreventValueposFirst];
        float y = event.values[sensoreventValuePosSencond];
        float z = event.values[sensoreventValuePosThrid];
        // For example, last x 30 and new x 45 differ by 15, which exceeds 10, so if the last focus
        // succeeded, autofocus is cancelled.
        if ((Math.abs(mLastX - x) > offer || Math.abs(mLastY - y) > offer || Math
                .abs(mLastZ - z) > offer) && mAutoFacus) {
            mAutoFacus = false;
            if (null != CWCamera.instance() && null != CWCamera.instance().getCamera()) {
                CWCamera.instance().getCamera().cancelAutoFocus();
            }
        }
        // Stored on every event, so each reading is compared with the previous one, not with the
        // reading at focus time; the first event compares against 0.
        mLastX = x;
        mLastY = y;
        mLastZ = z;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN starts focusing, and true is returned only when a camera exists; all
        // other actions return false.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Camera camera = CWCamera.instance().getCamera();
            if (null != camera) {
                try {
                    int positionX, positionY;
                    positionX = (int) event.getX();
                    positionY = (int) event.getY();
                    // 防止越界
                    if (positionX <= focusLength / focusLengthPer) {
                        positionX = focusLength / focusLengthPer;
                    }
                    if (positionY <= focusLength / focusLengthPer) {
                        positionY = focusLength / focusLengthPer;
                    }
                    if (positionX > getMeasuredWidth() - focusLength / focusLengthPer) {
                        positionX = getMeasuredWidth() - focusLength / focusLengthPer;
                    }
                    if (positionY > getMeasuredHeight() - focusLength / focusLengthPer) {
                        positionY = getMeasuredHeight() - focusLength / focusLengthPer;
                    }

                    // Focus is requested before the square is placed; when it finishes, the
                    // callback plays a sound, then hides the square 200 ms later.
                    camera.autoFocus(new Camera.AutoFocusCallback() {

                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                            if (success) {
                                mAutoFacus = true;
                                playMusic(true);
                                mFocusIV.setBackgroundResource(R.drawable.duijiao1);
                            } else {
                                playMusic(false);
                                mFocusIV.setBackgroundResource(R.drawable.duijiao1);
                            }
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    mFocusIV.clearAnimation();
                                    mFocusIV.setVisibility(GONE);
                                }
                            }, delayMillis);
                        }
                    });

                    // The cast needs the indicator's parent in touch_focus_camera to be a
                    // RelativeLayout; the margins center the square on the clamped touch point.
                    RelativeLayout.LayoutParams cameraPreViewLp = (RelativeLayout.LayoutParams) mFocusIV.getLayoutParams();
                    cameraPreViewLp.height = focusLength;
                    cameraPreViewLp.width = focusLength;
                    cameraPreViewLp.leftMargin = positionX - focusLength / focusLengthPer;
                    cameraPreViewLp.topMargin = positionY - focusLength / focusLengthPer;
                    mFocusIV.setLayoutParams(cameraPreViewLp);
                    mFocusIV.setBackgroundResource(R.drawable.duijiao1);
                    mFocusIV.setVisibility(VISIBLE);
                    // Clearing first restarts the animation when the user taps again before the
                    // previous one ends.
                    mFocusIV.clearAnimation();
                    mFocusIV.startAnimation(mFocusAnim);

                } catch (Exception e) {
                    // Any exception, e.g. from autoFocus, is only printed and the touch is still
                    // consumed.
                    e.printStackTrace();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Picks the success or failure sound resource from the focus result.
     */
    private void playMusic(boolean success) {
        if (success) {
            MediaUtil.playMusic(R.raw.focus_success, ToucheFocusCameraPreview.this.getContext());
        } else {
            MediaUtil.playMusic(R.raw.focus_failure, ToucheFocusCameraPreview.this.getContext());
        }
    }

}
