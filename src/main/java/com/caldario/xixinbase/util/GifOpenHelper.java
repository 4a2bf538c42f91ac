package com.caldario.xixinbase.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;

import java.io.InputStream;

/**
 * Reads an animated GIF and gives its pictures one after another, one every FRAME_TIME ms of
 * the animation (the pace GifDrawalbe shows them at).
 */
public class GifOpenHelper
{
    public static final int STATUS_OK = 0;

    public static final int STATUS_FORMAT_ERROR = 1;

    private static final int FRAME_TIME = 200;

    private Movie movie;

    private int frameIndex;

    /**
     * Reads the GIF; STATUS_OK when it could be read.
     */
    public int read(InputStream in)
    {
        // The stream is closed whatever happens, so the caller must not use it again.
        try
        {
            movie = Movie.decodeStream(in);
        }
        catch (Exception e)
        {
            movie = null;
        }
        finally
        {
            try
            {
                in.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // A GIF that decodes with no width or height counts as unreadable.
        if (movie == null || movie.width() <= 0 || movie.height() <= 0)
        {
            movie = null;
            return STATUS_FORMAT_ERROR;
        }
        frameIndex = 0;
        return STATUS_OK;
    }

    public int getFrameCount()
    {
        if (movie == null)
        {
            return 0;
        }
        // Rounded-up count of FRAME_TIME steps, at least 1. For example, a duration of 450 ms
        // gives 3 frames (0, 200, 400 ms), and a still picture (duration 0) gives 1.
        return Math.max(1, (movie.duration() + FRAME_TIME - 1) / FRAME_TIME);
    }

    /** The first picture. */
    public Bitmap getImage()
    {
        // read must have returned STATUS_OK before this or nextBitmap is called.
        frameIndex = 0;
        return frame(0);
    }

    /** The picture after the one given last. */
    public Bitmap nextBitmap()
    {
        // Wraps to the first picture after the last.
        frameIndex = (frameIndex + 1) % getFrameCount();
        return frame(frameIndex);
    }

    private Bitmap frame(int index)
    {
        // A new ARGB_8888 bitmap (4 bytes a pixel) for every frame.
        Bitmap bitmap = Bitmap.createBitmap(movie.width(), movie.height(), Bitmap.Config.ARGB_8888);
        movie.setTime(index * FRAME_TIME);
        movie.draw(new Canvas(bitmap), 0, 0);
        return bitmap;
    }
}
