/*
 * Plays a welcome video with its controls hidden and touches ignored. Tapping the login button
 * closes the screen and sets the shared boolean SHARE_TAG_FIRST_OPEN to false.
 */
package com.caldario.xixin.ui;

import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.CWSys;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.ui.BaseActivity;

public class VideoWelcomeActivity extends BaseActivity {
    private VideoView mVideoView;

    @Override
    protected int setView() {
        return R.layout.activity_video_welcome;
    }

    @Override
    protected void findViews() {
        mVideoView = (VideoView) findViewById(R.id.welcom_videoview);
    }

    @Override
    protected void init() {
        hideTitleBar();
        // Returning true consumes every touch, so taps on the video have no effect.
        mVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.video_welcome_login).setOnClickListener(
                new XixinOnClickListener() {
                    @Override
                    public void avertRepeatOnClick(View v) {
                        // Clears the first-open flag as the screen closes.
                        finish();
                        CWSys.setSharedBoolean(
                                "SHARE_TAG_FIRST_OPEN", false);
                    }
                });
    }

    @Override
    protected void loadData() {
        // The video comes from a raw resource inside the app package, addressed by this URI.
        Uri uri = Uri.parse("android.resource://com.caldario.kehoubang/raw/2131099655");
        MediaController mediaController = new MediaController(this);
        // The controller is attached but hidden, so no playback controls appear.
        mediaController.setVisibility(View.GONE);
        mVideoView.setMediaController(mediaController);
        mVideoView.setVideoURI(uri);
        mVideoView.start();
        mVideoView.requestFocus();
    }

    @Override
    public void recycleResource() {
    }
}
