/*
 * Builds a player view that lays a full-size preview picture and a round start button over the
 * player of the superclass, and sends taps on either to one listener that starts or stops
 * playback. onStateChanged hides the picture while playing and the button while preparing or
 * playing. setViewPostVideo arms a view count for a post id, which startVideo sends after the
 * superclass start, once per id until a different or null id is set.
 */
package com.caldario.xixinbase.util.KHBVideo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The video player of a post: its preview picture with a start button over it; a tap starts
 * the video. When set with setViewPostVideo, the first start counts a view of the post's video.
 */
public class KHBVideoPlayerStandard extends KHBVideoPlayer
{
    /** The preview picture shown until the video plays. */
    public SimpleDraweeView thumbImageView;

    /**
     * Round, half-dark button with a white play sign; its visibility follows the player state in
     * onStateChanged.
     */
    private TextView startButton;

    /**
     * Set only by setViewPostVideo; while false, startVideo sends no count.
     */
    private boolean countView;

    private String postId;

    /**
     * True once the view of the current postId has been sent; cleared only when setViewPostVideo
     * gets a null or different id, so repeated starts of one post count once.
     */
    private boolean viewCounted;

    public KHBVideoPlayerStandard(Context context)
    {
        super(context);
        init(context);
    }

    public KHBVideoPlayerStandard(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    private void init(Context context)
    {
        thumbImageView = new SimpleDraweeView(context);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        startButton = new TextView(context);
        startButton.setText("\u25B6");
        startButton.setTextColor(Color.WHITE);
        startButton.setTextSize(24);
        startButton.setGravity(Gravity.CENTER);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0x99000000);
        startButton.setBackground(circle);
        // 56 dp turned into pixels: on a screen of density 3 the button is 168 px square.
        int size = (int) (56 * context.getResources().getDisplayMetrics().density);
        addView(startButton, new LayoutParams(size, size, Gravity.CENTER));
        OnClickListener start = new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A tap while playing or preparing stops by release; in any other state it starts,
                // so the same listener toggles.
                if (currentState == STATE_PLAYING || currentState == STATE_PREPARING)
                {
                    release();
                }
                else
                {
                    startVideo();
                }
            }
        };
        startButton.setOnClickListener(start);
        // The whole player gets the same listener, so a tap anywhere on it toggles, not only on
        // the button.
        setOnClickListener(start);
    }

    /** Whether starting the video counts a view of the post. */
    public void setViewPostVideo(boolean countView, String postId)
    {
        this.countView = countView;
        // Setting the same id again keeps the flag, so a view already counted is not counted
        // twice.
        if (postId == null || !postId.equals(this.postId))
        {
            viewCounted = false;
        }
        this.postId = postId;
    }

    @Override
    protected void startVideo()
    {
        super.startVideo();
        if (countView && !viewCounted && postId != null)
        {
            // Marked before the request is made, so a second start before any reply sends nothing.
            viewCounted = true;
            TopicRequestUtil.viewPostVideo(postId, new BaseDao.BaseCallBack());
        }
    }

    @Override
    protected void onStateChanged()
    {
        // The views exist only after init, which runs after the superclass constructor; a state
        // change before then is skipped.
        if (thumbImageView == null)
        {
            return;
        }
        boolean playing = currentState == STATE_PLAYING;
        thumbImageView.setVisibility(playing ? View.GONE : View.VISIBLE);
        // The button becomes INVISIBLE, not GONE, while preparing or playing, so it keeps its
        // place; in every other state it shows.
        startButton.setVisibility(currentState == STATE_PREPARING || playing ? View.INVISIBLE : View.VISIBLE);
    }
}
