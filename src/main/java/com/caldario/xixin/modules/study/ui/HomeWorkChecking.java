/*
 * Lets a teacher mark up and score one student's picture attachments. init reads the user id,
 * homework id, attachment list and start index from the intent and downloads that picture, and a
 * finished download becomes a ChechingHomeworkView canvas inside contentCanvas. The previous and
 * next handlers jump to the nearest picture attachment. They save any edits of the current canvas
 * into its Attachment, then rebuild the canvas from a bitmap the target already holds or download
 * it. Brush and eraser toggles exclude each other and keep both icons in step with the canvas
 * mode.
 */
package com.caldario.xixin.modules.study.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.ImageLoader;
import com.caldario.libs.imageloader.core.assist.FailReason;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.libs.imageloader.core.listener.ImageLoadingListener;
import com.caldario.libs.utils.CWLog;
import com.caldario.xixin.modules.study.util.ChechingHomeworkView;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.caldario.xixinbase.modules.studyproduct.dao.StudyProductDao;
import com.caldario.xixinbase.ui.BaseActivity;

import java.util.List;

public class HomeWorkChecking extends BaseActivity {
    
    /**
     * Attachments read from the intent; a bitmap stored on one serves as its cached loaded or
     * edited image when the teacher returns to it.
     */
    private List<Attachment> mAttachments;
    private ImageView imgErasing;
    private ImageView imgDrawing;
    /**
     * Null while no canvas is shown, e.g. during a download; contentRelative is assigned whenever
     * a canvas is added, so it is set whenever this field is non-null.
     */
    private ChechingHomeworkView drawingViewBase;
    private RelativeLayout contentRelative;
    /**
     * Index into mAttachments of the attachment being viewed; it is set before each download
     * starts, so a late result for another index can be recognised.
     */
    private int mSelectedAttachment;
    private int mUserId;
    private String mHomeworkId;
    private String mComment;
    private String mImagePath;
    
    @Override
    protected int setView() {
        return R.layout.activity_hw_checking;
    }
    
    @Override
    protected void findViews() {
        this.imgErasing = (ImageView) findViewById(R.id.imgErase);
        this.imgDrawing = (ImageView) findViewById(R.id.teacher_drawing);
    }
    
    @Override
    protected void initEvent() {
        findViewById(R.id.finish).setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                HomeWorkChecking.this.finish();
            }
        });
    }
    
    @Override
    protected void init() {
        hideTitleBar();
        if (getIntent().getExtras() != null) {
            mUserId = getIntent().getExtras().getInt("USER_ID");
            mHomeworkId = getIntent().getExtras().getString("HOMEWORK_ID");
            mAttachments = (List<Attachment>) getIntent()
                    .getSerializableExtra("INTENT_FLAG_OBJ_LIST");
            mSelectedAttachment = getIntent().getExtras().getInt("SELECTED", 0);
            // Expects the list to be present and the index valid; without extras nothing loads and
            // no canvas appears.
            downloadImageFromNet(mAttachments.get(mSelectedAttachment).getUrl());
        }
    }
    
    private void downloadImageFromNet(String url) {
        // Captured at request time so the completion callback can compare it with the current
        // index; e.g. requesting 2 and then moving to 4 before it lands makes 2's bitmap be
        // dropped.
        final int requestedIndex = mSelectedAttachment;
        ImageLoader.getInstance().loadImage(
                url,
                new ImageSize(1000, 1000),
                new ImageLoadingListener() {
                    
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        
                    }
                    
                    @Override
                    public void onLoadingStarted(String uri, Object view) {
                        
                    }
                    
                    @Override
                    public void onLoadingFailed(String uri, Object view,
                            FailReason failReason) {
                        
                    }
                    
                    @Override
                    public void onLoadingComplete(String uri, Object view, Bitmap loadedImage) {
                        
                        // Only a loaded bitmap for the attachment still selected replaces the
                        // canvas; on failure or cancel no canvas is shown for the new index.
                        if (loadedImage != null && requestedIndex == mSelectedAttachment) {
                            mAttachments.get(mSelectedAttachment).setImage(loadedImage);
                            mAttachments.get(mSelectedAttachment).setIsImageEdited(true);
                            
                            if (drawingViewBase != null) {
                                // The old canvas is cleared and removed from contentCanvas.
                                drawingViewBase.startNew();
                                contentRelative.removeView(drawingViewBase);
                            }
                            drawingViewBase = new ChechingHomeworkView(HomeWorkChecking.this, loadedImage);
                            contentRelative = (RelativeLayout) findViewById(R.id.contentCanvas);
                            contentRelative.addView(drawingViewBase);
                            drawingViewBase.setDrawing(false);
                            drawingViewBase.setErasing(false);
                            imgErasing.setImageResource(R.mipmap.ico_eraser);
                            imgDrawing.setImageResource(R.mipmap.ico_brush);
                            // performClick runs the brush icon's click handler as a real tap
                            // would, so the new canvas ends in whatever mode that handler sets.
                            imgDrawing.performClick();
                        }
                    }
                    
                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                    
                    @Override
                    public void onLoadingCancelled(String uri, Object view) {
                        
                    }
                    
                    @Override
                    public void onProgressUpdate(String uri, View view, int current,
                            int total) {
                        
                    }
                });
    }
    
    @Override
    protected void loadData() {
        
    }
    
    public void doCancel(View view) {
        this.finish();
    }
    
    /**
     * Turns erasing off, then toggles drawing; the brush icon shows its clicked state only while
     * drawing is on. Does nothing before a canvas exists.
     */
    public void startDrawing(View view) {
        if (this.drawingViewBase == null) {
            return;
        }
        this.drawingViewBase.setErasing(false);
        imgErasing.setImageResource(R.mipmap.ico_eraser);
        if (this.drawingViewBase.isDrawing()) {
            drawingViewBase.setDrawing(false);
            imgDrawing.setImageResource(R.mipmap.ico_brush);
        } else {
            drawingViewBase.setDrawing(true);
            imgDrawing.setImageResource(R.mipmap.ico_brush_click);
        }
    }
    
    public void previousAttachment(View view) {
        
        // Example: with pictures at 0 and 2 and a non-picture at 1, moving back from 2 tries 1,
        // and the scan steps down to 0 and selects it.
        int wantToSelect = mSelectedAttachment - 1;
        if (wantToSelect < 0) {
            return;
        } else {
            int previousImageIndex = getPreviousImageIndex(wantToSelect);
            // -1 means no picture lies earlier, so the current canvas is left untouched and
            // nothing is saved.
            if (previousImageIndex == -1)
                return;
            
            // Edits are saved before the index changes, because saveCurrentBitmapToList writes
            // into the attachment at mSelectedAttachment.
            saveCurrentBitmapToList();
            
            // A held bitmap means this picture was loaded or edited before, so the canvas is
            // rebuilt from it at once, with no download.
            if (isImageInsideList(previousImageIndex)) {
                if (drawingViewBase != null) {
                    drawingViewBase.startNew();
                    contentRelative.removeView(drawingViewBase);
                }
                mSelectedAttachment = previousImageIndex;
                drawingViewBase = new ChechingHomeworkView(this, mAttachments
                        .get(mSelectedAttachment).getImage());
                contentRelative = (RelativeLayout) findViewById(R.id.contentCanvas);
                contentRelative.addView(drawingViewBase);
                drawingViewBase.setDrawing(false);
                drawingViewBase.setErasing(false);
                imgErasing.setImageResource(R.mipmap.ico_eraser);
                imgDrawing.setImageResource(R.mipmap.ico_brush);
            } else {
                CWLog.d("110", "inside else");
                // The canvas is dropped without startNew since its edits were saved above; leaving
                // the field null makes the brush and eraser handlers return early until the
                // download completes.
                if (drawingViewBase != null) {
                    contentRelative.removeView(drawingViewBase);
                    drawingViewBase = null;
                }
                // The index is set before downloading so the loader's result check matches this
                // request.
                mSelectedAttachment = previousImageIndex;
                CWLog.d("110", "mSelectedAttachment set to : " + mSelectedAttachment);
                downloadImageFromNet(mAttachments.get(mSelectedAttachment).getUrl());
            }
        }
    }
    
    public void nextAttachment(View view) {
        
        CWLog.d("110", "nextAttachment");
        CWLog.d("110", "mSelectedAttachment : " + mSelectedAttachment);
        
        int wantToSelect = mSelectedAttachment + 1;
        CWLog.d("110", "wantToSelect : " + wantToSelect);
        // Example: with three attachments at index 2, wantToSelect is 3, which equals the size, so
        // nothing happens.
        if (wantToSelect >= mAttachments.size()) {
            CWLog.d("110", "no nextAttachment");
            return;
        } else {
            CWLog.d("110", "mAttachments.size() : " + mAttachments.size());
            // Unlike previousAttachment, edits are saved before the search, so they are stored
            // even when no later picture is found.
            saveCurrentBitmapToList();
            int nextImageIndex = getNextImageIndex(wantToSelect);
            if (nextImageIndex == -1)
                return;
            
            if (isImageInsideList(nextImageIndex)) {
                if (drawingViewBase != null) {
                    drawingViewBase.startNew();
                    contentRelative.removeView(drawingViewBase);
                }
                mSelectedAttachment = nextImageIndex;
                drawingViewBase = new ChechingHomeworkView(this, mAttachments
                        .get(mSelectedAttachment).getImage());
                contentRelative = (RelativeLayout) findViewById(R.id.contentCanvas);
                contentRelative.addView(drawingViewBase);
                drawingViewBase.setDrawing(false);
                drawingViewBase.setErasing(false);
                imgErasing.setImageResource(R.mipmap.ico_eraser);
                imgDrawing.setImageResource(R.mipmap.ico_brush);
            } else {
                CWLog.d("110", "inside else");
                if (drawingViewBase != null) {
                    contentRelative.removeView(drawingViewBase);
                    drawingViewBase = null;
                }
                mSelectedAttachment = nextImageIndex;
                CWLog.d("110", "mSelectedAttachment set to : " + mSelectedAttachment);
                downloadImageFromNet(mAttachments.get(mSelectedAttachment).getUrl());
            }
        }
    }
    
    /**
     * Returns the first picture index at or after startIndex, or -1 when only non-pictures remain
     * up to the end of the list.
     */
    private int getNextImageIndex(int startIndex) {
        int i = startIndex;
        int index = -1;
        while (i < mAttachments.size()) {
            if (mAttachments.get(i).getType() == Attachment.AttachmentType.TYPE_PICTURE) {
                return i;
            }
            i++;
        }
        return index;
    }
    
    /**
     * Mirror of getNextImageIndex, scanning down to 0; startIndex must be below the list size.
     */
    private int getPreviousImageIndex(int startIndex) {
        int i = startIndex;
        int index = -1;
        while (i >= 0) {
            if (mAttachments.get(i).getType() == Attachment.AttachmentType.TYPE_PICTURE) {
                return i;
            }
            i--;
        }
        return index;
    }
    
    /**
     * Only a canvas with started edits is copied back, marked edited, into the current attachment;
     * an untouched canvas leaves the attachment's bitmap as it was.
     */
    private void saveCurrentBitmapToList() {
        if (drawingViewBase != null) {
            CWLog.d("110", "saveCurrentBitmapToList");
            if (this.drawingViewBase.isStartedEditing()) {
                CWLog.d("110", "isStartedEditing true");
                this.drawingViewBase.setDrawingCacheEnabled(true);
                mAttachments.get(mSelectedAttachment).setImage(
                        this.drawingViewBase.getBitmap());
                mAttachments.get(mSelectedAttachment).setIsImageEdited(true);
            } else {
                CWLog.d("110", "doesn't start editing");
            }
        }
    }
    
    /**
     * True when the index is in range and its attachment already holds a bitmap; only the upper
     * bound is checked, so the index must not be negative.
     */
    private boolean isImageInsideList(int index) {
        CWLog.d("110", "isImageInsideList : " + index);
        if (index < mAttachments.size() && mAttachments.get(index).getImage() != null) {
            CWLog.d("110", "return true");
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Mirror of startDrawing: drawing is turned off, then erasing toggles, so at most one tool is
     * active.
     */
    public void startErase(View view) {
        if (this.drawingViewBase == null) {
            return;
        }
        this.drawingViewBase.setDrawing(false);
        imgDrawing.setImageResource(R.mipmap.ico_brush);
        if (this.drawingViewBase.isErasing()) {
            this.drawingViewBase.setErasing(false);
            imgErasing.setImageResource(R.mipmap.ico_eraser);
        } else {
            this.drawingViewBase.setErasing(true);
            imgErasing.setImageResource(R.mipmap.ico_eraser_click);
        }
    }
    
    public void startNew(View view) {
        // Unlike the tool toggles this has no null check, so a canvas must be shown.
        this.drawingViewBase.startNew();
    }
    
    /**
     * Shows the progress bar, then either stops at a toast when the canvas has edits or sends the
     * score through startPutScore. A canvas must exist, since isStartedEditing is called on it.
     */
    public void updateScore(int score) {
        showMiddleProgressBar(getString(R.string.please_wait));
        if (this.drawingViewBase.isStartedEditing()) {
            Toast.makeText(this,
                    "Not implemeted yet,need API for upload bitmap, than score", Toast.LENGTH_LONG)
                    .show();
        } else {
            startPutScore(score);
        }
    }
    
    private void startPutScore(int score) {
        // Sends homework id, student id, score, comment, image path and the picture type; success
        // only hides the progress bar and leaves the screen open.
        StudyProductDao.getInstance().putScoreToStudent(this, mHomeworkId, mUserId, score,
                mComment, mImagePath, Attachment.AttachmentType.TYPE_PICTURE, new BaseDao.BaseCallBack() {
                    @Override
                    public void success(Object data) {
                        hideMiddleProgressBar();
                    }
                    
                    @Override
                    public void failed(int errCode, Object data) {
                        hideMiddleProgressBar();
                        String message = data.toString();
                        // An empty error text is replaced by the time-out string; after any
                        // failure the toast is shown and the screen closes.
                        if (message.isEmpty()) {
                            message = getString(R.string.login_error_time_out);
                        }
                        showToastError(message);
                        finish();
                    }
                });
    }
    
    @Override
    public void recycleResource() {
        
    }
    
}
