/*
 * Wraps two View calls and finds the largest texture side the GPU reports. getGLMaxTextureSize
 * keeps, in a static field, the answer of queryMaxTextureSize, which sets up a throwaway EGL
 * display, context and 1×1 pbuffer only to read GL_MAX_TEXTURE_SIZE, then tears them down. Any
 * failure there gives 0 and so the 4096 default. isNeedComprseeorLGImage compares a picture's
 * sides with that limit.
 */
package com.caldario.xixinbase.util;

import android.graphics.drawable.Drawable;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * View helpers, and the largest picture side the GPU can show.
 */
public class ViewUtils
{
    /** Used when the GPU cannot be asked. */
    private static final int DEFAULT_MAX_TEXTURE_SIZE = 4096;

    /**
     * Null until the first getGLMaxTextureSize; afterwards that same array object is returned to
     * every caller, so a change made by one caller is seen by all.
     */
    private static int[] maxTextureSize;

    public static void setViewBackground(View view, Drawable drawable)
    {
        view.setBackground(drawable);
    }

    public static void removeOnGlobalLayoutListener(ViewTreeObserver observer,
            ViewTreeObserver.OnGlobalLayoutListener listener)
    {
        observer.removeOnGlobalLayoutListener(listener);
    }

    /**
     * {largest texture side, the same}: the longest side (px) a picture may have to be drawn.
     */
    public static synchronized int[] getGLMaxTextureSize()
    {
        // The method is synchronized, so the GPU is queried only once even if several threads ask
        // at the same time.
        if (maxTextureSize == null)
        {
            int size = queryMaxTextureSize();
            if (size <= 0)
            {
                size = DEFAULT_MAX_TEXTURE_SIZE;
            }
            maxTextureSize = new int[] {size, size};
        }
        return maxTextureSize;
    }

    private static int queryMaxTextureSize()
    {
        try
        {
            EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            // version receives the major number at index 0 and the minor at index 1.
            if (display == null || !EGL14.eglInitialize(display, version, 0, version, 1))
            {
                return 0;
            }
            // Asks for an OpenGL ES 2 config that can back an off-screen pbuffer, as no window
            // exists here.
            int[] attribs = {EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_SURFACE_TYPE,
                    EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] num = new int[1];
            // No matching config: the display is let go before giving up.
            if (!EGL14.eglChooseConfig(display, attribs, 0, configs, 0, 1, num, 0) || num[0] == 0)
            {
                EGL14.eglTerminate(display);
                return 0;
            }
            EGLContext context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
                    new int[] {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
            EGLSurface surface = EGL14.eglCreatePbufferSurface(display, configs[0],
                    new int[] {EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);
            // glGetIntegerv reads from the context current on this thread, so the context is made
            // current first.
            EGL14.eglMakeCurrent(display, surface, surface, context);
            int[] size = new int[1];
            GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, size, 0);
            // Unbinds before destroying, leaving this thread with no current context.
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(display, surface);
            EGL14.eglDestroyContext(display, context);
            EGL14.eglTerminate(display);
            return size[0];
        }
        catch (Throwable e)
        {
            // An error thrown by any EGL or GL call gives 0, and so the default.
            return 0;
        }
    }

    /**
     * Whether a picture of this size is too large to draw as it is.
     */
    public static boolean isNeedComprseeorLGImage(int width, int height)
    {
        int max = getGLMaxTextureSize()[0];
        // Example: with a limit of 4096, a 3000 × 5000 picture is too large because its height
        // exceeds it.
        return width > max || height > max;
    }
}
