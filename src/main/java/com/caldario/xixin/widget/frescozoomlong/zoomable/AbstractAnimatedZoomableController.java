package com.caldario.xixin.widget.frescozoomlong.zoomable;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * The zoom and pan of a picture in its view, as one transform (scale, then translate), with
 * animated zooming to a point. The picture's bounds are given by setImageBounds, the view's by
 * setViewBounds; the scale stays between the minimum and maximum scale factors.
 */
public class AbstractAnimatedZoomableController
{
    /** limit flag: keep the picture over the view left and right. */
    public static final int LIMIT_TRANSLATION_X = 1;

    /** limit flag: keep the picture over the view top and bottom. */
    public static final int LIMIT_TRANSLATION_Y = 2;

    /** limit flag: keep the scale between the minimum and the maximum. */
    public static final int LIMIT_SCALE = 4;

    /**
     * Holds a uniform scale and a translation only; nothing here sets rotation or skew.
     */
    private final Matrix mTransform = new Matrix();

    private final RectF mImageBounds = new RectF();

    private final RectF mViewBounds = new RectF();

    /**
     * Scale 1 shows the picture at the size of its bounds.
     */
    private float mMinScaleFactor = 1f;

    private float mMaxScaleFactor = 2f;

    private ValueAnimator mAnimator;

    private Runnable mChangeListener;

    void setChangeListener(Runnable listener)
    {
        mChangeListener = listener;
    }

    void setImageBounds(RectF bounds)
    {
        mImageBounds.set(bounds);
    }

    void setViewBounds(RectF bounds)
    {
        mViewBounds.set(bounds);
    }

    Matrix getTransform()
    {
        return mTransform;
    }

    public float getMinScaleFactor()
    {
        return mMinScaleFactor;
    }

    public float getMaxScaleFactor()
    {
        return mMaxScaleFactor;
    }

    public float getScaleFactor()
    {
        float[] values = new float[9];
        mTransform.getValues(values);
        // The scale is always set equally in x and y here, so MSCALE_X stands for both.
        return values[Matrix.MSCALE_X];
    }

    /** The point of the picture (0..1 of its bounds) under the view point. */
    public PointF mapViewToImage(PointF viewPoint)
    {
        Matrix inverse = new Matrix();
        mTransform.invert(inverse);
        float[] p = {viewPoint.x, viewPoint.y};
        inverse.mapPoints(p);
        // A zero width or height is taken as 1 to avoid dividing by zero; the result is then a raw
        // pixel offset instead of a fraction.
        float w = mImageBounds.width() == 0 ? 1 : mImageBounds.width();
        float h = mImageBounds.height() == 0 ? 1 : mImageBounds.height();
        return new PointF((p[0] - mImageBounds.left) / w, (p[1] - mImageBounds.top) / h);
    }

    private PointF mapImageToView(PointF imagePoint, Matrix transform)
    {
        // Turns fractions back into picture pixels, e.g. 0.5 of bounds 0..200 is 100.
        float[] p = {mImageBounds.left + imagePoint.x * mImageBounds.width(),
                mImageBounds.top + imagePoint.y * mImageBounds.height()};
        transform.mapPoints(p);
        return new PointF(p[0], p[1]);
    }

    /** The transform with the given scale that puts the picture point under the view point. */
    private Matrix transformFor(float scale, PointF imagePoint, PointF viewPoint, int limitFlags)
    {
        if ((limitFlags & LIMIT_SCALE) != 0)
        {
            // Clamped, e.g. 3 with limits 1..2 becomes 2.
            scale = Math.max(mMinScaleFactor, Math.min(mMaxScaleFactor, scale));
        }
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        // This is where the picture point lands after scaling alone. The translation moves it onto
        // the view point, but limitTranslation may shift it again, so it need not end exactly
        // there.
        PointF at = mapImageToView(imagePoint, m);
        m.postTranslate(viewPoint.x - at.x, viewPoint.y - at.y);
        limitTranslation(m, limitFlags);
        return m;
    }

    private void limitTranslation(Matrix m, int limitFlags)
    {
        RectF b = new RectF(mImageBounds);
        m.mapRect(b);
        float dx = 0;
        float dy = 0;
        if ((limitFlags & LIMIT_TRANSLATION_X) != 0)
        {
            dx = offset(b.left, b.right, mViewBounds.left, mViewBounds.right);
        }
        if ((limitFlags & LIMIT_TRANSLATION_Y) != 0)
        {
            dy = offset(b.top, b.bottom, mViewBounds.top, mViewBounds.bottom);
        }
        m.postTranslate(dx, dy);
    }

    /** How far to move [start, end] so it covers [viewStart, viewEnd], or is centred in it when smaller. */
    private static float offset(float start, float end, float viewStart, float viewEnd)
    {
        float size = end - start;
        float viewSize = viewEnd - viewStart;
        if (size < viewSize)
        {
            return viewStart + (viewSize - size) / 2 - start;
        }
        // A larger picture is moved so no gap shows at the start, or else at the end.
        if (start > viewStart)
        {
            return viewStart - start;
        }
        if (end < viewEnd)
        {
            return viewEnd - end;
        }
        return 0;
    }

    /** Zooms at once, keeping the scale within limits. */
    public void zoomToPoint(float scale, PointF imagePoint, PointF viewPoint)
    {
        zoomToPoint(scale, imagePoint, viewPoint, LIMIT_SCALE, 0, null);
    }

    /**
     * Zooms to the scale with the picture point under the view point, within the limits of
     * limitFlags, over durationMs (at once when 0); then runs onAnimationComplete.
     */
    public void zoomToPoint(float scale, PointF imagePoint, PointF viewPoint, int limitFlags, long durationMs,
            final Runnable onAnimationComplete)
    {
        final Matrix target = transformFor(scale, imagePoint, viewPoint, limitFlags);
        if (mAnimator != null)
        {
            // A cancelled zoom never runs its onAnimationComplete, because that only runs on a
            // frame whose fraction reaches 1.
            mAnimator.cancel();
        }
        if (durationMs <= 0)
        {
            setTransform(target);
            if (onAnimationComplete != null)
            {
                onAnimationComplete.run();
            }
            return;
        }
        // Each of the nine matrix values is interpolated linearly. The picture point reaches the
        // view point only at the end, not along the way.
        final float[] from = new float[9];
        final float[] to = new float[9];
        mTransform.getValues(from);
        target.getValues(to);
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(durationMs);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                float f = (Float) animation.getAnimatedValue();
                float[] v = new float[9];
                for (int i = 0; i < 9; i++)
                {
                    v[i] = from[i] + (to[i] - from[i]) * f;
                }
                Matrix m = new Matrix();
                m.setValues(v);
                setTransform(m);
                // This relies on the last frame giving a fraction of exactly 1.
                if (f >= 1f && onAnimationComplete != null)
                {
                    onAnimationComplete.run();
                }
            }
        });
        mAnimator.start();
    }

    /** Moves the picture by dx, dy (view px), kept over the view. */
    void translateBy(float dx, float dy)
    {
        Matrix m = new Matrix(mTransform);
        m.postTranslate(dx, dy);
        // Panning always keeps the picture over the view and never changes the scale.
        limitTranslation(m, LIMIT_TRANSLATION_X | LIMIT_TRANSLATION_Y);
        setTransform(m);
    }

    /** Scales by factor about the view point, within the scale limits. */
    void scaleBy(float factor, float focusX, float focusY)
    {
        PointF view = new PointF(focusX, focusY);
        // New scale is the current one times the factor, e.g. 1.5 × 1.2 = 1.8. The picture point
        // under the fingers stays there, within limits.
        zoomToPoint(getScaleFactor() * factor, mapViewToImage(view), view);
    }

    void reset()
    {
        // Identity means scale 1 with no shift; this is not clamped to mMinScaleFactor.
        setTransform(new Matrix());
    }

    private void setTransform(Matrix m)
    {
        // m is copied in, so callers may reuse it; every change reaches the listener.
        mTransform.set(m);
        if (mChangeListener != null)
        {
            mChangeListener.run();
        }
    }
}
