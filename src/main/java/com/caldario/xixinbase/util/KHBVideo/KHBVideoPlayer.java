/*
 * Plays a url with MediaPlayer into a TextureView that is added on the first start. The static
 * sCurrent holds the one player that is preparing or playing, and setUp, startVideo, release and
 * the scroll check keep it up to date. State moves from NORMAL to PREPARING to PLAYING, goes to
 * ERROR on failure and back to NORMAL on release or completion, and each change calls
 * onStateChanged. The surface comes later through the TextureView callbacks, so whichever of
 * surface and player exists first is joined by the other once it arrives.
 */
package com.caldario.xixinbase.util.KHBVideo;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.AbsListView;
import android.widget.FrameLayout;

/**
 * A video player in a list row or a screen. Only one plays at a time: starting one stops the
 * one before; releaseAllVideos stops it, and so does scrolling its row out of the list.
 */
public class KHBVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener
{
    public static final int STATE_NORMAL = 0;

    public static final int STATE_PREPARING = 1;

    public static final int STATE_PLAYING = 2;

    public static final int STATE_ERROR = 3;

    /**
     * Shared by all players; null when none is preparing or playing.
     */
    private static KHBVideoPlayer sCurrent;

    /** The row of the list the player is in. */
    public int positionInList = -1;

    protected String url;

    protected int screen;

    protected String title;

    protected int currentState = STATE_NORMAL;

    private MediaPlayer mediaPlayer;

    private TextureView textureView;

    private Surface surface;

    public KHBVideoPlayer(Context context)
    {
        super(context);
    }

    public KHBVideoPlayer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Sets the video the player shows; a player that was playing something else stops.
     */
    public void setUp(String url, int screen, String title)
    {
        // Rebinding a row to the video it already shows, while that video is not idle, keeps it
        // running instead of restarting it.
        if (url != null && url.equals(this.url) && currentState != STATE_NORMAL)
        {
            return;
        }
        // A player that was playing gives up its old video before taking the new one.
        if (sCurrent == this)
        {
            releaseAllVideos();
        }
        this.url = url;
        this.screen = screen;
        this.title = title;
        // The state also returns to NORMAL from ERROR, so the new video can start.
        currentState = STATE_NORMAL;
        onStateChanged();
    }

    /** Starts playing; the player playing before stops. */
    protected void startVideo()
    {
        if (url == null)
        {
            return;
        }
        // releaseAllVideos releases only sCurrent, which is the other player at this point.
        if (sCurrent != null && sCurrent != this)
        {
            releaseAllVideos();
        }
        // Set before preparing so releaseAllVideos and the scroll check can reach this player
        // while it prepares.
        sCurrent = this;
        currentState = STATE_PREPARING;
        onStateChanged();
        // Index 0 puts the video beneath any other children a subclass has added.
        if (textureView == null)
        {
            textureView = new TextureView(getContext());
            textureView.setSurfaceTextureListener(this);
            addView(textureView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                    Gravity.CENTER));
        }
        mediaPlayer = new MediaPlayer();
        try
        {
            mediaPlayer.setDataSource(url);
            // When the surface is not ready yet, onSurfaceTextureAvailable attaches it later.
            if (surface != null)
            {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
            {
                @Override
                public void onPrepared(MediaPlayer mp)
                {
                    // Playback begins as soon as preparation ends.
                    mp.start();
                    currentState = STATE_PLAYING;
                    onStateChanged();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer mp)
                {
                    // On completion the texture view goes away, the state returns to NORMAL and
                    // sCurrent is cleared.
                    release();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener()
            {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra)
                {
                    // Only the MediaPlayer is freed; the texture view stays and sCurrent still
                    // points here. Returning true marks the error handled, so the completion
                    // listener is not called.
                    currentState = STATE_ERROR;
                    releasePlayer();
                    onStateChanged();
                    return true;
                }
            });
            // Preparation runs asynchronously and onPrepared follows later.
            mediaPlayer.prepareAsync();
        }
        catch (Exception e)
        {
            // setDataSource and prepareAsync can throw, e.g. on a bad url; this player stays in
            // sCurrent.
            currentState = STATE_ERROR;
            releasePlayer();
            onStateChanged();
        }
    }

    private void releasePlayer()
    {
        if (mediaPlayer != null)
        {
            mediaPlayer.release();
            // Nulling the field keeps later calls from touching a released player.
            mediaPlayer = null;
        }
    }

    /** Stops playing and shows the player as before it started. */
    protected void release()
    {
        releasePlayer();
        if (textureView != null)
        {
            // Removing the view destroys its surface, so the stored surface is dropped too.
            removeView(textureView);
            textureView = null;
            surface = null;
        }
        currentState = STATE_NORMAL;
        // sCurrent is cleared only when it is this player, so releasing an idle player leaves the
        // playing one alone.
        if (sCurrent == this)
        {
            sCurrent = null;
        }
        onStateChanged();
    }

    /** Called when the state changes, for a subclass to show it. */
    protected void onStateChanged()
    {
    }

    public static void releaseAllVideos()
    {
        if (sCurrent != null)
        {
            // release clears sCurrent, so a second call does nothing.
            sCurrent.release();
        }
    }

    /**
     * Stops the playing video when its row (positionInList, counted after headerCount header
     * rows) is no longer among the visible rows of the list.
     */
    public static void onScrollReleaseAllVideos(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount, int headerCount)
    {
        // -1 means the player is not in a list.
        if (sCurrent == null || sCurrent.positionInList < 0)
        {
            return;
        }
        // With positionInList 3 and 1 header the row is 4; if rows 5 to 10 are visible, 4 < 5 and
        // the video stops.
        int row = sCurrent.positionInList + headerCount;
        if (row < firstVisibleItem || row >= firstVisibleItem + visibleItemCount)
        {
            releaseAllVideos();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height)
    {
        // The player may already exist if prepare started before the texture was ready.
        surface = new Surface(texture);
        if (mediaPlayer != null)
        {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height)
    {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture)
    {
        // Returning true lets the TextureView release the SurfaceTexture itself.
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture)
    {
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // A playing player that leaves the window, e.g. a recycled row or a closed screen, stops
        // and frees the shared slot.
        if (sCurrent == this)
        {
            release();
        }
        super.onDetachedFromWindow();
    }
}
