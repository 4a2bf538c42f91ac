/*
 * Shows one image full screen in a zoomable PhotoView and reports the user's choice back to the
 * caller as an activity result. The launch intent's jump code picks the source. It can be a path
 * passed in, a picture picked from the gallery, or a photo taken with the system camera; the last
 * two arrive through onActivityResult, and all three end in loadImage. loadImage shows a local
 * file through ImageLoader or a remote one through TCPImageLoader and keeps the bitmap. The action
 * buttons need that bitmap before they hand a path and type back via setResult. The zoom state
 * seen by the matrix listener sets canMove, which the swipe-to-finish handler asks once the enter
 * animation ends.
 */
package com.caldario.xixinbase.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.caldario.libs.imageloader.core.DisplayImageOptions;
import com.caldario.libs.imageloader.core.ImageLoader;
import com.caldario.libs.imageloader.core.assist.FailReason;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.libs.imageloader.core.imageaware.ImageViewAware;
import com.caldario.libs.utils.CWLog;
import com.caldario.xixinbase.R;
import com.caldario.xixinbase.util.ActFinishHandler;
import com.caldario.xixinbase.util.ActivityJumpManager;
import com.caldario.xixinbase.util.MediaUtil;
import com.caldario.xixinbase.util.TCPImageLoader;
import com.caldario.xixinbase.util.Utils;

import java.io.File;

import uk.co.senab.photoview.IPhotoView;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Implements ActivityCanMoveHandler so the swipe gesture that closes the activity can be refused
 * through canMove.
 */
public class CWSeeImageActivity extends BaseActivity implements ActFinishHandler.ActivityCanMoveHandler {
    private final String mTag = "CWSeeImageActivity";

    public static final String INTENT_FLAG_JUMP_CODE = "JUMP_CODE";
    public static final String INTENT_FLAG_PATH = "path";
    /**
     * Result extra naming the chosen action: 1 for send, 2 for graff and 3 for pat, as set by the
     * click listener.
     */
    public static final String INTENT_FLAG_TYPE = "type";
    /**
     * Boolean launch extra, read with a default of true; passing false hides the send/graff button
     * row after the image source is handled.
     */
    public static final String INTENT_FLAG_SHOW_MENU = "INTENT_FLAG_SHOW_MENU";
    public static final String INTENT_FLAG_HEAD_IV = "INTENT_FLAG_HEAD_IV";
    /*
     * CAMERA 1 GRAFF 2 PHOTO 3
     */
    private int mJumpCode;

    private PhotoView mEGTouchImage;
    private ImageView mCloseSeePhoto;
    private ImageView mPatPatIv;
    private ImageView mGraffIv;
    private ImageView mSendIv;
    private LinearLayout mSendGraffLayout;

    public static class JumpCode {
        public static final int JUMP_CODE_TAKE_PHOTO = 1;
        public static final int JUMP_CODE_GRAFF = 2;
        public static final int JUMP_CODE_IMAGE = 3;
    }

    private DisplayImageOptions options;

    /**
     * Set both from the value displayImage returns and again in onLoadingComplete; a non-null
     * value is the gate for the three action buttons, and stopAction recycles it.
     */
    private Bitmap myBitmap;

    public Bitmap getBitmap() {
        return myBitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.myBitmap = bitmap;
    }

    private void dealJumpCode() {
        // A launch without a jump code falls back to JUMP_CODE_IMAGE, so a plain launch with only
        // a path extra just shows that path.
        mJumpCode = getIntent().getIntExtra(INTENT_FLAG_JUMP_CODE, JumpCode.JUMP_CODE_IMAGE);
        if (mJumpCode == JumpCode.JUMP_CODE_IMAGE) {
            mAlbumPath = getIntent().getStringExtra(INTENT_FLAG_PATH);
            loadImage(mAlbumPath);
        } else if (mJumpCode == JumpCode.JUMP_CODE_GRAFF) {
            // Opens the gallery picker; the chosen image comes back under REQUEST_CODE_TAKE_GRAFF.
            Intent getAlbum = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(getAlbum, REQUEST_CODE_TAKE_GRAFF);
        } else if (mJumpCode == JumpCode.JUMP_CODE_TAKE_PHOTO) {
            Intent intent = new Intent(this, CameraActivity.class);
            // The camera writes into this file, and the field keeps it so onActivityResult can
            // find the photo afterwards.
            mediaFile = MediaUtil.getOutputMediaFile(0);
            ActivityJumpManager.jumpToSystemCamera(this, mediaFile, REQUEST_CODE_TAKE_PHOTO);
        }
    }

    private File mediaFile;
    private String mAlbumPath;
    private static final int REQUEST_CODE_TAKE_PHOTO = 1;
    private static final int REQUEST_CODE_TAKE_GRAFF = 2;
    private RelativeLayout mSeePhotoLayout;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled picker or camera, closes the viewer
        // instead of leaving it open with no image.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
                String path = null;
                // If the camera left no file, path stays null and loadImage only shows the view
                // with the menu hidden.
                if (mediaFile != null && mediaFile.exists()) {
                    path = mediaFile.getPath();
                    // Cleared after use so a later result cannot pick up the same file again.
                    mediaFile = null;
                }
                loadImage(path);
            } else if (requestCode == REQUEST_CODE_TAKE_GRAFF) {
                Uri uri = data.getData();

                ContentResolver cr = this.getContentResolver();
                // Asks the content provider for the DATA column to turn the content Uri into a
                // file path; the Uri's own path is kept as the fallback when the cursor is null or
                // empty.
                Cursor cursor = cr.query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
                String albumPath = uri.getPath();
                if (cursor != null && cursor.moveToNext()) {
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    albumPath = cursor.getString(columnIndex);
                    cursor.close();
                }

                loadImage(albumPath);
            }
        } else {
            finish();
        }
    }

    private String mLoacPath;

    private void loadImage(String path) {
        // With no path there is nothing to act on, so the send/graff row is hidden and only the
        // empty view stays visible.
        if (path == null || "".equals(path)) {
            mEGTouchImage.setVisibility(View.VISIBLE);
            mSendGraffLayout.setVisibility(View.GONE);
        } else {
            mAlbumPath = path;
            // 1: local file, 2: remote image
            mType = new File(mAlbumPath).exists() ? 1 : 2;
            CWLog.i(mTag, "albumPath:" + mAlbumPath);
            CWLog.i(mTag, "type:" + mType);
            if (mType == 1) {
                mLoacPath = mAlbumPath;
                myBitmap = ImageLoader.getInstance().displayImage("file://" + mAlbumPath, new ImageViewAware(
                        mEGTouchImage), new ImageSize(600, 800), options, new TCPImageLoader.ImageLoadingListener() {

                    @Override
                    public void onLoadingFailed(String imageUri, Object view, FailReason failReason) {
                        showToastError(R.string.load_pic_failed);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, Object view, Bitmap loadedImage) {
                        setBitmap(loadedImage);
                    }
                });
            } else if (mType == 2) {
                if (mAlbumPath == null || "".equals(mAlbumPath)) {
                    return;
                } else {
                    String url = mAlbumPath;
                    // For a remote image the URL itself becomes the local path, so graff and pat
                    // return the URL.
                    mLoacPath = url;

                    TCPImageLoader tcpImageLoader = TCPImageLoader.getInstance();
                    myBitmap = tcpImageLoader.displayImage(url, mEGTouchImage, new ImageSize(600, 800), options,
                            new TCPImageLoader.ImageLoadingListener() {

                                @Override
                                public void onLoadingFailed(String imageUri, Object view, FailReason failReason) {
                                    showToastError(R.string.load_pic_failed);
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, Object view, Bitmap loadedImage) {
                                    setBitmap(loadedImage);
                                }
                            });
                }
            }
        }
    }

    /**
     * Returns whatever Utils.isAuthorize answers; on true the caller goes on with type 3 itself.
     * The negative callback also goes on with type 3, while the positive callback does nothing.
     */
    private boolean isAuthorizeP1P() {
        return Utils.isAuthorize(this, new Utils.DialogCallback() {
            @Override
            public void positiviCallback() {

            }

            @Override
            public void negativeCallback() {
                jumpToPat(mLoacPath, 3);
            }
        });
    }

    /**
     * Puts the path and type into a RESULT_OK intent, then closes; for example the send button
     * gives path mAlbumPath with type 1.
     */
    private void jumpToPat(String path, int type) {
        Intent intentSend = new Intent();
        intentSend.putExtra(INTENT_FLAG_PATH, path);
        intentSend.putExtra(INTENT_FLAG_TYPE, type);
        setResult(Activity.RESULT_OK, intentSend);
        stopAction();
    }

    /**
     * The activity is finished first, then the views are removed and the bitmap is freed.
     */
    private void stopAction() {
        finish();
        mSeePhotoLayout.removeAllViews();
        if (myBitmap != null && !myBitmap.isRecycled()) {
            // The stub drawable replaces the image before recycle so the PhotoView no longer
            // points at the bitmap that is about to be recycled.
            mEGTouchImage.setImageResource(R.drawable.trans_icon);
            myBitmap.recycle();
            myBitmap = null;
        }
    }

    private View.OnClickListener myImageOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Close reports RESULT_CANCELED, so the caller gets no path.
            if (id == R.id.close_see_photo) {
                setResult(Activity.RESULT_CANCELED);
                stopAction();
            } else if (id == R.id.graff_iv) {
                if (myBitmap != null) {
                    jumpToPat(mLoacPath, 2);
                } else {
                    showToastError(R.string.null_photo);
                }
            } else if (id == R.id.send_iv) {
                if (myBitmap != null) {
                    jumpToPat(mAlbumPath, 1);
                } else {
                    showToastError(R.string.null_photo);
                }
            } else if (id == R.id.pat_pat_iv) {
                if (myBitmap != null) {
                    if (isAuthorizeP1P()) {
                        jumpToPat(mLoacPath, 3);
                    }
                } else {
                    showToastError(R.string.null_photo);
                }
            } else if (id == R.id.show_image_large) {
                stopAction();
            } else {
                stopAction();
            }
        }
    };

    /**
     * Set only in loadImage, from whether the path exists on disk.
     */
    private int mType;

    @Override
    protected void preCreate() {
    }

    @Override
    public int setView() {
        return R.layout.see_photo;
    }

    @Override
    public void recycleResource() {
    }

    @Override
    protected void findViews() {
        mSeePhotoLayout = (RelativeLayout) findViewById(R.id.see_photo_layout);
        mEGTouchImage = (PhotoView) findViewById(R.id.show_image_large);
        mCloseSeePhoto = (ImageView) findViewById(R.id.close_see_photo);
        mSendGraffLayout = (LinearLayout) findViewById(R.id.send_graff_layout);
        mPatPatIv = (ImageView) findViewById(R.id.pat_pat_iv);
        mGraffIv = (ImageView) findViewById(R.id.graff_iv);
        mSendIv = (ImageView) findViewById(R.id.send_iv);
    }

    /**
     * Starts true so the swipe is allowed before the first matrix change.
     */
    private boolean canMove = true;

    @Override
    protected void initEvent() {
        final IPhotoView attacher = mEGTouchImage;
        attacher.setOnMatrixChangeListener(new PhotoViewAttacher.OnMatrixChangedListener() {
            @SuppressWarnings("unused")
            @Override
            public void onMatrixChanged(RectF rect) {
                // the activity may only be dragged away while the image is not zoomed
                float scale = attacher.getScale();
                // Exact float comparison: any scale other than exactly 1 blocks the swipe.
                if (scale == 1) {
                    canMove = true;
                } else {
                    canMove = false;
                }
            }
        });
        mCloseSeePhoto.setOnClickListener(myImageOnClickListener);
        mPatPatIv.setOnClickListener(myImageOnClickListener);
        mGraffIv.setOnClickListener(myImageOnClickListener);
        mSendIv.setOnClickListener(myImageOnClickListener);
        mEGTouchImage.setOnClickListener(myImageOnClickListener);
    }

    @Override
    protected void init() {
        // Built before dealJumpCode because the JUMP_CODE_IMAGE branch calls loadImage at once,
        // and loadImage passes these options to the loader.
        options = TCPImageLoader.getInstance().getDisplayBuilder().cacheInMemory(true).reloadDiffOpt(true)
                .showStubImage(R.drawable.trans_icon).showLoadAnim(true).showImageOnFail(android.R.color.transparent)
                .build();
        dealJumpCode();
        // The menu row stays visible unless the caller passes false.
        boolean flag = getIntent().getBooleanExtra(INTENT_FLAG_SHOW_MENU, true);
        if (!flag) {
            mSendGraffLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadData() {
    }

    @Override
    public boolean canMove(MotionEvent ev) {
        return canMove;
    }

    @Override
    public void activityAnimationComplete() {
        super.activityAnimationComplete();
        // The handler is set only after the enter animation completes, so canMove is not asked
        // before then.
        setActivityCanMoveHandler(this);
    }

}
