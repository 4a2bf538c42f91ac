/*
 * Runs a screen where the user draws over a background photo and can record the drawing session
 * into a file, then hands the image or recording to a subclass for sending. A three-value
 * videoState (INIT, RECORDING, COMPLETE) drives the buttons, the send path and the confirmation
 * dialogs, and both dealVideo and back branch on it. Photos load asynchronously and are kept in
 * photo until the CWVideoPallete reports it has measured, then inserted. Across recreation,
 * onSaveInstanceState writes a canvas snapshot and a P1PSavedInfo, saveStateCallBack reads them
 * back and onRestoreInstanceState applies them. A shared-preference flag and a bundle flag under
 * the same key record whether the instance was recreated.
 */
package com.caldario.xixin.modules.chat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Toast;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.DisplayImageOptions;
import com.caldario.libs.imageloader.core.ImageLoader;
import com.caldario.libs.imageloader.core.assist.FailReason;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.libs.media.CWVideoPallete;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.libs.utils.ImageUtils;
import com.caldario.libs.widget.CWToast;
import com.caldario.xixin.modules.chat.util.ChatJumpManager;
import com.caldario.xixinbase.bean.P1PSavedInfo;
import com.caldario.xixinbase.i.GoBackListener;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.ActFinishHandler;
import com.caldario.xixinbase.util.ActivityJumpManager;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.util.TCPImageLoader;
import com.caldario.xixinbase.util.XiXinActivityManager;
import com.caldario.xixinbase.widget.CWDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Keeps the whole drawing and recording session in instance fields; subclasses supply only the two
 * navigation methods declared at the end.
 */
public abstract class P1PActivity extends BaseActivity implements
        ActFinishHandler.ActivityCanMoveHandler {
    /**
     * Bundle key for the P1PSavedInfo written in onSaveInstanceState and read back in
     * saveStateCallBack.
     */
    private static final String SAVED_INFO_FLAG = "SAVED_INFO_FLAG";
    /**
     * Intent extra keys, read from the starting intent and also written into the result intent by
     * setMediaPath.
     */
    public static final String INTENT_FLAG_P1P_TYPE = "p1p_type";
    public static final String INTENT_FLAG_P1P_PATH = "p1p_path";
    public static final String INTENT_FLAG_P1P_DURATION = "p1p_duration";
    public static final String INTENT_FLAG_P1P_SEND = "p1p_send";

    /**
     * Values for the mode extra; setMediaPath reuses GRAFF to tag a recording and TAKE_PHOTO to
     * tag a still image.
     */
    public static final int P1P_TYPE_TAKE_PHOTO = 1;
    public static final int P1P_TYPE_PIC = 2;
    public static final int P1P_TYPE_GRAFF = 3;
    /**
     * Request codes matched in onActivityResult to tell camera results from album results.
     */
    private static final int REQUEST_CODE_TAKE_PHOTO = 1;
    private static final int REQUEST_CODE_PHOTO = 2;
    private SimpleDateFormat sdf;
    private Chronometer recordTime;

    private RadioButton rbClear;
    private RadioButton rbEraser;
    private RadioButton rbPen;
    private RadioButton rbRecorder;
    private RadioButton rbTakePhoto;
    private RadioButton rbPreview;
    private RadioButton rbPhoto;
    private Button btnSend;
    private ImageView ivMicro;
    private View viewMenuContainer;

    /**
     * Lower bounds of the volume bands used by handler; for example a db of 33 is at least 31 and
     * below 35, so laba2 is shown.
     */
    public final int LEVELONE = 25;
    public final int LEVELTWO = 31;
    public final int LEVELTHREE = 35;
    public final int LEVELFOUR = 39;
    public final int LEVELFIVE = 45;
    public final int LEVELSIX = 50;
    public final int LEVELSEVEN = 55;

    private final int initPenSize = 3;
    /**
     * Target size passed to both image loaders when a background photo is loaded.
     */
    private final int initWidth = 400;
    private final int initHeight = 500;
    private final int doodleToVideo = 2;
    /**
     * Eraser multiplier used only when restoring: a saved pen size of 3 gives an eraser width of
     * (3 + 1) * 5 = 20.
     */
    private final int videoEaser = 5;

    private CWVideoPallete pallete;
    private boolean isPenSelected;

    /**
     * Recording lifecycle; INIT until a recording starts, RECORDING while it runs, and COMPLETE
     * only once the pallete reports saveComplete.
     */
    private int videoState = VIDEO_STATE_INIT;
    /**
     * Last seek-bar progress; it goes into P1PSavedInfo and restores the pen and eraser widths.
     */
    private int videoPenSize = 3;
    /**
     * Drawable id of the pen icon for the current colour; saved and restored so the pen button
     * keeps its colour.
     */
    private int ivBG;
    /**
     * False until the pallete calls measured(); until then a loaded photo is only stored in photo
     * and inserted later from measured().
     */
    private boolean canvasInit = false;
    private File mediaFile;
    /**
     * Colour popups are built lazily and cached per mode, because the recording layout offers
     * three colours and the drawing layout all eight.
     */
    private PopupWindow colorRecordPopWin;
    private PopupWindow colorScrawlPopWin;
    private SeekBar mSeekBar;
    /**
     * Recording length in whole seconds; -1 means no recording, and 0 means it was under a second,
     * which blocks sending in dealClickLis.
     */
    private long mediaDuration = -1;
    /**
     * Seconds counted by the chronometer tick listener, reset to 0 whenever a recording starts or
     * stops.
     */
    private long timeValue;
    /**
     * Most recently loaded background bitmap, recycled in onDestroy.
     */
    private Bitmap photo;
    /**
     * Snapshot read in saveStateCallBack and applied in onRestoreInstanceState; null on a fresh
     * start.
     */
    private P1PSavedInfo savedInfo;
    /**
     * Colours chosen during recording and during plain drawing, kept apart so each mode returns to
     * its own colour; 0 means none chosen yet and is treated as red.
     */
    private int recordCacheColor;
    private int scrawlCacheColor;
    private int recordCacheWidth = 3;
    private int p1pType;
    private int p1pSendType;
    /**
     * Initialised from videoPenSize, which is declared above and so already holds 3.
     */
    private int scrawlCacheWidth = videoPenSize;
    /**
     * True when the instance was rebuilt from saved state, which suppresses the first-launch
     * camera jump and photo load.
     */
    private boolean hasEverIn;
    /**
     * Cancelling the camera on its first launch in take-photo mode closes the screen; later
     * cancels keep it open.
     */
    private boolean firstTakePhoto = true;
    /**
     * Path of the last inserted photo, reinserted by reRecord to restore the background after
     * clearing.
     */
    private String photoPath;
    /**
     * Recording file path; after a recording stops it ends in ".cwpk" and is used for preview,
     * sending and saved state.
     */
    private String savePath;
    private static final int VIDEO_STATE_INIT = 1;
    private static final int VIDEO_STATE_RECORDING = 2;
    private static final int VIDEO_STATE_COMPLETE = 3;
    private PowerManager powerManager;
    /**
     * Acquired in onResume and released in onPause so the screen stays on while this screen is
     * visible.
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * Used both as a bundle key and as a shared-preference key; the preference is set true on save
     * and reset to false in saveStateCallBack.
     */
    public static final String HAS_P1P_RECYCLED = "HAS_P1P_RECYCLED";
    /**
     * Bundle key for the path of the canvas snapshot written during onSaveInstanceState.
     */
    private static final String LAST_SCREEN_PIC = "LAST_SCREEN_PIC";

    // Shows the microphone level icon matching the recorded volume
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // This handler is passed to pallete.start, and only messages with what 9 are acted on,
            // reading the level from the "db" bundle entry.
            if (msg.what == 9) {
                Bundle b = msg.getData();
                double db = b.getDouble("db");
                if (db < LEVELONE) {
                    ivMicro.setBackgroundResource(R.drawable.laba0);
                } else if (db >= LEVELONE && db < LEVELTWO) {
                    ivMicro.setBackgroundResource(R.drawable.laba1);
                } else if (db >= LEVELTWO && db < LEVELTHREE) {
                    ivMicro.setBackgroundResource(R.drawable.laba2);
                } else if (db >= LEVELTHREE && db < LEVELFOUR) {
                    ivMicro.setBackgroundResource(R.drawable.laba3);
                } else if (db >= LEVELFOUR && db < LEVELFIVE) {
                    ivMicro.setBackgroundResource(R.drawable.laba4);
                } else if (db >= LEVELFIVE && db < LEVELSIX) {
                    ivMicro.setBackgroundResource(R.drawable.laba5);
                } else if (db >= LEVELSIX && db < LEVELSEVEN) {
                    ivMicro.setBackgroundResource(R.drawable.laba6);
                } else if (db >= LEVELSEVEN) {
                    ivMicro.setBackgroundResource(R.drawable.laba7);
                }
            }
        }
    };

    @Override
    protected int setView() {
        return R.layout.p1p_main;
    }

    @Override
    protected void findViews() {
        viewMenuContainer = findViewById(R.id.p1p_menu_container);
        pallete = (CWVideoPallete) findViewById(R.id.p1p_pallete);

        rbClear = (RadioButton) findViewById(R.id.p1p_menus_clear);
        rbEraser = (RadioButton) findViewById(R.id.p1p_menus_eraser);
        rbPen = (RadioButton) findViewById(R.id.p1p_menus_pen);
        rbRecorder = (RadioButton) findViewById(R.id.p1p_menus_recorder);
        rbTakePhoto = (RadioButton) findViewById(R.id.p1p_menus_take_photo);
        ivMicro = (ImageView) findViewById(R.id.p1p_micro);
        btnSend = (Button) findViewById(R.id.p1p_chose_teacher);
        rbPreview = (RadioButton) findViewById(R.id.p1p_menus_preview);
        rbPhoto = (RadioButton) findViewById(R.id.p1p_menus_photo);
        recordTime = (Chronometer) findViewById(R.id.recordTime);
        sdf = new SimpleDateFormat("HH:mm:ss");
    }

    @Override
    protected void initEvent() {
        // A single listener serves every menu button; dealClickLis tells them apart by view id.
        ClickListener lis = new ClickListener();

        rbClear.setOnClickListener(lis);
        rbEraser.setOnClickListener(lis);
        rbPen.setOnClickListener(lis);
        rbRecorder.setOnClickListener(lis);
        btnSend.setOnClickListener(lis);
        rbTakePhoto.setOnClickListener(lis);
        rbPreview.setOnClickListener(lis);

        // The title bar's right button takes the same route as the camera menu button, including
        // the confirmation when a recording exists.
        setRightBtnListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                jumpToTakePhoto();
            }
        });
        rbPhoto.setOnClickListener(lis);
        pallete.setCallback(new CWVideoPallete.Callback() {
            // Called when the pallete has finished writing a recording; only here does videoState
            // become COMPLETE and preview become usable.
            @Override
            public void saveComplete() {
                rbRecorder.setText(R.string.graff_rerecorde);
                videoState = VIDEO_STATE_COMPLETE;
                rbPreview.setEnabled(true);

                // Integer division truncates, so 999 becomes 0 (too short) and 2500 becomes 2.
                mediaDuration = pallete.getDuration() / 1000;
                // A zero length shows a toast and skips the parent callback; the send button also
                // refuses while mediaDuration is 0.
                if (mediaDuration == 0) {
                    CWToast.makeText_3(P1PActivity.this,
                            R.string.toast_mediaDuration_short,
                            Toast.LENGTH_SHORT).show();
                } else {
                    super.saveComplete();
                }
                System.gc();
            }

            @Override
            public void saveError() {
                // videoState is left as it was, so only the button label signals the failure.
                rbRecorder.setText(R.string.graff_retry);
                super.saveError();
            }

            @Override
            public void measured() {
                super.measured();
                // Inserts a photo that finished loading before the canvas had a size; after a
                // restore it is inserted unscaled, because !hasEverIn is false.
                if (null != photo && !photo.isRecycled() && !canvasInit) {
                    pallete.insertPhoto(photo, !hasEverIn);
                }
                // Set after the insert so later photo loads go straight into the pallete from
                // insertPhoto.
                canvasInit = true;
            }

            @Override
            public void showPanel() {
                super.showPanel();
                viewMenuContainer.setVisibility(View.VISIBLE);
            }
        });
        recordTime.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // The chronometer ticks once per second, so timeValue counts seconds and is
                // formatted by hand as HH:mm:ss; for example 3725 gives n = 1, k = 2, m = 5, shown
                // as "01:02:05".
                timeValue++;
                long tmpValue = timeValue;
                long n = tmpValue / 3600;
                long k = (tmpValue % 3600) / 60;
                long m = (tmpValue % 3600) % 60;
                String str = (n > 9 ? n : "0" + n) + ":" + (k > 9 ? k : "0" + k)
                        + ":" + (m > 9 ? m : "0" + m);
                recordTime.setText(str);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title bar's back action goes through back(false) like the hardware back key, so a
        // recording triggers the same confirmation.
        setGoBackListener(new GoBackListener() {
            @Override
            public void goBack() {
                back(false);
            }
        });
        // Relies on init having created wakeLock; the matching release is in onPause.
        wakeLock.acquire();
    }

    @Override
    protected void saveStateCallBack(Bundle saveState) {
        // On recreation the saved canvas snapshot is reloaded unscaled and savedInfo is kept for
        // onRestoreInstanceState to apply; if this has not run first, the restore applies nothing.
        if (null != saveState) {
            hasEverIn = saveState.getBoolean(HAS_P1P_RECYCLED);
            insertPhoto(saveState.getString(LAST_SCREEN_PIC), false);
            pallete.confirmPic();
            savedInfo = (P1PSavedInfo) saveState
                    .getSerializable(SAVED_INFO_FLAG);
        }
        CWLog.d("ttt", "saveStateCallBack:" + hasEverIn);
        // Both mode extras default to TAKE_PHOTO when absent.
        p1pType = getIntent().getIntExtra(INTENT_FLAG_P1P_TYPE,
                P1P_TYPE_TAKE_PHOTO);
        p1pSendType = getIntent().getIntExtra(INTENT_FLAG_P1P_SEND,
                P1P_TYPE_TAKE_PHOTO);
        // First-launch actions only: take-photo mode opens the camera, while picture and graffiti
        // modes load the passed path scaled.
        if (p1pType == P1P_TYPE_TAKE_PHOTO && !hasEverIn) {
            CWLog.d("ttt", "init takephoto:" + hasEverIn);
            jumpToTakePhoto();
        } else if ((p1pType == P1P_TYPE_PIC || p1pType == P1P_TYPE_GRAFF) && !hasEverIn) {
            insertPhoto(getIntent().getStringExtra(INTENT_FLAG_P1P_PATH), true);
        }

        // Graffiti mode offers recording and preview instead of the camera and album buttons.
        if (p1pType == P1P_TYPE_GRAFF) {
            hideRightProgressBar();
            rbRecorder.setVisibility(View.VISIBLE);
            rbTakePhoto.setVisibility(View.GONE);
            rbPhoto.setVisibility(View.GONE);
            rbPreview.setVisibility(View.VISIBLE);
        }
        // Clears the recreation flag that onSaveInstanceState sets, so a later fresh start does
        // not count as recreated.
        CWSystem.setSharedBoolean(HAS_P1P_RECYCLED, false);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        CWLog.d("ttt", "p1pactivity   onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
        // onSaveInstanceState never stores RECORDING, since it maps it to COMPLETE, so the else
        // branch here only covers INIT.
        if (null != savedInfo) {
            videoState = savedInfo.getVideoState();
            CWLog.d("ttt", "p1pactivity  resumeState   videoState:"
                    + videoState);
            if (videoState == VIDEO_STATE_COMPLETE) {
                savePath = savedInfo.getVideoPath();
                rbPreview.setEnabled(true);
                rbRecorder.setText(R.string.graff_rerecorde);
            } else {
                rbRecorder.setText(R.string.graff_recorder);
                rbPreview.setEnabled(false);

            }
            videoPenSize = savedInfo.getPenSize();
            // Pen width is (size + 1) * 2 and eraser width (size + 1) * 5; for example size 3
            // gives 8 and 20.
            pallete.setWidth((videoPenSize + 1) * 2);
            pallete.setEaserWidth((videoPenSize + 1) * videoEaser);
            if (savedInfo.isChoosePen()) {
                pallete.setPaint();
            } else {
                pallete.setEaser();
            }
            // A saved icon id of 0 falls back to the red brush inside drawRadioTop.
            drawRadioTop(rbPen, savedInfo.getIvSelBg());
            pallete.setColor(savedInfo.getPenColor());
        }
    }

    @Override
    protected void init() {
        // The pen starts selected, so the first tap on the pen button opens the colour panel
        // rather than switching tools.
        isPenSelected = true;
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK,
                "My Lock");

        // Widths come from the shared "penSize" value, default 1, which gives 4 for both pen and
        // eraser.
        int penSize = CWSystem.getSharedInt("penSize", 1);
        pallete.setEaserWidth(getEaserWidth(penSize));
        pallete.setWidth(getWidth(penSize));

        pallete.setColor(Color.RED);

        setRightBtnText(R.string.photograph);
        setTitleText(R.string.graff);

    }

    @Override
    protected void loadData() {
    }

    private void jumpToTakePhoto() {
        CWLog.d("ttt", "jumpToTakePhoto");
        // Once a recording exists, leaving for the camera needs confirmation, so back(true) shows
        // a dialog and calls this again only after resetting to INIT.
        if (videoState == VIDEO_STATE_RECORDING
                || videoState == VIDEO_STATE_COMPLETE) {
            back(true);
        } else {
            // The camera is opened after 500 ms through a Handler created on the calling thread;
            // GO_BACK_ID is passed on with -1 when absent.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ActivityJumpManager.jumpToCamera(P1PActivity.this, getIntent()
                            .getIntExtra("GO_BACK_ID", -1), 1,
                            REQUEST_CODE_TAKE_PHOTO);
                }
            }, 500);

        }

    }

    private void sendDirectely() {

        Intent intent = new Intent();
        // Finishes only when setMediaPath accepted the state; while recording it shows a toast and
        // the screen stays open.
        if (setMediaPath(intent)) {
            intent.putExtra("type", 1);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Fills the result path and type for the current state and returns false only while recording;
     * a recording also carries its length, and a plain drawing is saved as an image first.
     */
    public boolean setMediaPath(Intent intent) {
        String path = null;
        if (videoState == VIDEO_STATE_COMPLETE) {
            path = savePath;
            intent.putExtra(INTENT_FLAG_P1P_TYPE, P1P_TYPE_GRAFF);
            intent.putExtra(INTENT_FLAG_P1P_DURATION, mediaDuration);

        } else if (videoState == VIDEO_STATE_RECORDING) {

            CWToast.makeText_3(P1PActivity.this, R.string.complete_recorde,
                    Toast.LENGTH_SHORT).setToastType(1).show();
            return false;
        } else if (videoState == VIDEO_STATE_INIT) {
            // The drawing is written from the pallete's current bitmap into the image directory,
            // and the returned path is what gets sent.
            path = ImageUtils.saveBitmapCamera(pallete.getBitmap(),
                    CWSystem.getImagePath());

            intent.putExtra(INTENT_FLAG_P1P_TYPE, P1P_TYPE_TAKE_PHOTO);
        }
        intent.putExtra(INTENT_FLAG_P1P_PATH, path);
        return true;
    }

    private void drawRadioTop(RadioButton rb, int drawableResId) {
        // Index 1 of getCompoundDrawables is the top drawable; the new icon takes its bounds so
        // the size stays, and without a top drawable nothing changes.
        Drawable top = rb.getCompoundDrawables()[1];
        if (top != null) {
            Drawable icon = getResources().getDrawable(
                    drawableResId == 0 ? R.drawable.red_brush_selector
                            : drawableResId);
            icon.setBounds(top.getBounds());
            // The other three sides are set to null, replacing any drawables they had.
            rb.setCompoundDrawables(null, icon, null, null);
        }
    }

    private void dealVideo(boolean showPro) {
        switch (videoState) {
            // Starting: the recording colour falls back to red, the pen is forced on, and the
            // state becomes RECORDING before pallete.start is called with this handler.
            case VIDEO_STATE_INIT:
                rbRecorder.setText(R.string.complete);
                int color = recordCacheColor == 0 ? Color.RED : recordCacheColor;
                pallete.setColor(color);
                rbPen.setChecked(true);
                ivBG = convertColorBrush(color);
                drawRadioTop(rbPen, ivBG);
                videoState = VIDEO_STATE_RECORDING;
                pallete.start(handler, 8 * 1000);
                findViewById(R.id.p1p_micro_container).setVisibility(View.VISIBLE);
                drawRadioTop(rbRecorder, R.drawable.take_photo_record);
                // The seconds counter is reset before the chronometer starts so the display begins
                // at 00:00:00.
                timeValue = 0;
                recordTime.start();
                break;

            case VIDEO_STATE_RECORDING:

                // The file name is the current time in milliseconds; pallete.save receives it
                // without a suffix, and ".cwpk" is appended to savePath only afterwards, so
                // "dir/12345" becomes "dir/12345.cwpk" for later use.
                savePath = CWSystem.getVedioRecordPath() + File.separator
                        + new Date().getTime();

                // videoState stays RECORDING here; it becomes COMPLETE only in the saveComplete
                // callback, while showPro is passed straight through to the pallete.
                pallete.save(savePath, showPro);
                // After stopping, the colour and width chosen for plain drawing are restored,
                // falling back to red.
                color = scrawlCacheColor == 0 ? Color.RED : scrawlCacheColor;
                pallete.setColor(color);
                pallete.setWidth(getWidth(scrawlCacheWidth));
                pallete.setEaserWidth(getEaserWidth(scrawlCacheWidth));

                ivBG = convertColorBrush(color);
                drawRadioTop(rbPen, ivBG);
                rbPen.setChecked(true);
                savePath += ".cwpk";
                findViewById(R.id.p1p_micro_container).setVisibility(View.GONE);
                drawRadioTop(rbRecorder, R.drawable.take_photo_luzhi);
                recordTime.setText("00:00:00");
                timeValue = 0;
                recordTime.stop();

                break;
            case VIDEO_STATE_COMPLETE:
                // Re-recording from COMPLETE goes through a confirmation dialog, which resets the
                // state and calls back into this method.
                reRecord();
                break;
        }

    }

    private void changeSelector(int id) {
        // Any id other than the pen's selects the eraser.
        if (id == R.id.p1p_menus_pen) {
            rbPen.setChecked(true);
            rbEraser.setChecked(false);
        } else {
            rbPen.setChecked(false);
            rbEraser.setChecked(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
            if (resultCode == RESULT_OK) {
                // The camera result path is read from the extra named "PAHT_FLAG_PATH", exactly as
                // spelled.
                String path = data.getStringExtra("PAHT_FLAG_PATH");
                insertPhoto(path, true);
                photoPath = path;
            } else if (firstTakePhoto && p1pType == P1P_TYPE_TAKE_PHOTO) {
                finish();
            }
            // Cleared after any camera result, so only the first launch can close the screen on
            // cancel.
            firstTakePhoto = false;
        } else if (REQUEST_CODE_PHOTO == requestCode) {
            if (resultCode == RESULT_OK && null != data) {
                Uri uri = data.getData();
                // The album URI is resolved through the MediaStore DATA column; with no cursor or
                // no row, the URI's own path is used instead.
                String[] proj = {MediaStore.Video.Media.DATA};
                Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                String path;
                if (null != cursor && cursor.moveToNext()) {
                    path = cursor.getString(0);
                    cursor.close();
                } else {
                    path = uri.getPath();
                }

                insertPhoto(path, true);
                photoPath = path;
            }
        } else if (requestCode == 5) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    private void insertPhoto(String path, final boolean scale) {
        // A null path is ignored; an existing file is read locally with no caching, and anything
        // else goes to TCPImageLoader with memory and disc caching.
        if (null != path) {
            if (new File(path).exists()) {
                String s = "file://" + path;
                // The local load can return a bitmap directly as well as through the listener;
                // both paths store it in photo and insert it once the canvas is ready.
                Bitmap bit = ImageLoader.getInstance().loadImage(
                        s,
                        new ImageSize(initWidth, initHeight),
                        new DisplayImageOptions.Builder()
                                .cacheInMemory(false).cacheOnDisc(false)
                                .reloadDiffOpt(true).build(),
                        new TCPImageLoader.ImageLoadingListener() {

                            @Override
                            public void onLoadingComplete(String imageUri,
                                                          Object tag, Bitmap loadedImage) {
                                photo = loadedImage;
                                if (canvasInit) {
                                    pallete.insertPhoto(loadedImage, scale);
                                }

                            }

                            @Override
                            public void onLoadingFailed(String imageUri,
                                                        Object view, FailReason failReason) {
                                CWToast.makeText_3(P1PActivity.this,
                                        R.string.load_pic_failed,
                                        Toast.LENGTH_SHORT).setToastType(0)
                                        .show();

                            }
                        }, s);
                // If the canvas is not yet measured, the bitmap is only kept, and measured()
                // inserts it later.
                photo = bit;
                if (canvasInit && null != photo) {
                    pallete.insertPhoto(photo, scale);
                }
            } else {
                TCPImageLoader.getInstance().loadImage(path,
                        new ImageSize(initWidth, initHeight),
                        new DisplayImageOptions.Builder().cacheInMemory(true)
                                .cacheOnDisc(true).build(), new TCPImageLoader.ImageLoadingListener() {

                            @Override
                            public void onLoadingComplete(String imageUri,
                                                          Object tag, Bitmap loadedImage) {
                                photo = loadedImage;
                                if (canvasInit) {
                                    pallete.insertPhoto(loadedImage, scale);
                                }

                            }
                        }, path);
            }
        }
    }

    private void back(final boolean takePhoto) {
        // With a recording in progress or finished, leaving needs confirmation, and the message
        // depends on which of those two states applies.
        if (videoState == VIDEO_STATE_RECORDING
                || videoState == VIDEO_STATE_COMPLETE) {
            CWDialog dialog = new CWDialog(P1PActivity.this, false, false);
            dialog.setTitle(R.string.tips);
            dialog.setTitleTextColor(Color.BLACK);
            int id = -1;
            if (videoState == VIDEO_STATE_RECORDING) {
                id = R.string.recordeing_back;
            } else if (videoState == VIDEO_STATE_COMPLETE) {
                id = R.string.recorde_complete_back;
            }
            dialog.setMessage(id);
            // Cancel only closes the dialog and leaves the recording untouched.
            dialog.setNegativeButton(R.string.cancel, null, true);
            dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (takePhoto) {

                        // Only a running recording is destroyed; a finished one is left on disk,
                        // but the screen forgets it by resetting to INIT and -1.
                        if (videoState == VIDEO_STATE_RECORDING) {
                            pallete.destory();
                        }
                        rbPreview.setEnabled(false);
                        rbRecorder.setText(R.string.graff_recorder);
                        // The state is set to INIT before jumpToTakePhoto, so that call opens the
                        // camera instead of showing this dialog again.
                        videoState = VIDEO_STATE_INIT;
                        mediaDuration = -1;
                        resetPallet();
                        jumpToTakePhoto();
                    } else {
                        finish();
                    }

                }
            });
            dialog.show();
        } else {
            // Only INIT reaches here, so there is no recording to confirm about.
            if (takePhoto) {
                if (videoState != VIDEO_STATE_INIT) {
                    resetPallet();
                }
                jumpToTakePhoto();
            } else {
                finish();
            }
        }
    }

    /**
     * After confirmation it clears the canvas, reinserts the last photo scaled, and starts a new
     * recording; videoState is set to INIT first so dealVideo takes the start branch instead of
     * reopening this dialog.
     */
    private void reRecord() {
        CWDialog dialog = new CWDialog(P1PActivity.this, false, false);
        dialog.setTitle(R.string.tip);
        dialog.setTitleTextColor(Color.BLACK);
        dialog.setMessage(R.string.re_recorde_tip);

        dialog.setNegativeButton(R.string.cancel, null, true);
        dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                rbPreview.setEnabled(false);
                resetPallet();
                insertPhoto(photoPath, true);
                rbRecorder.setText(R.string.graff_recorder);
                videoState = VIDEO_STATE_INIT;
                dealVideo(true);
            }
        });
        dialog.show();
    }

    private void resetPallet() {
        // Hides the microphone level display and clears the pallete.
        findViewById(R.id.p1p_micro_container).setVisibility(View.GONE);
        pallet_cls();

    }

    private void pallet_cls() {
        pallete.clearContent();
        pallete.clsScreen();
        pallete.stop();
        pallete.reset();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Both orientations request portrait, so the screen stays in portrait; any exception is
        // only printed.
        try {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onPause() {
        CWLog.d("ttt", "onpause");
        super.onPause();
        wakeLock.release();
        // A recording still running when the screen leaves the foreground is stopped and saved
        // without progress display (showPro false).
        if (null != pallete && pallete.isRecording()) {
            dealVideo(false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        CWLog.d("ttt", "p1pactivity onDestroy");
        // Recycles the background bitmap before releasing the pallete and unregistering from the
        // activity manager.
        if (photo != null && !photo.isRecycled()) {
            photo.recycle();
            photo = null;
        }
        pallete.relase();
        XiXinActivityManager.getInstance().removeNeedFinishAct(this);
        super.onDestroy();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        CWLog.d("ttt", "p1pactivity  onSaveInstanceState");
        // Marks the bundle so the recreated instance skips the first-launch camera jump and photo
        // load.
        outState.putBoolean(HAS_P1P_RECYCLED, true);
        // Snapshot and session info are saved only once the pallete has a measured height.
        if (null != pallete && pallete.getMeasuredHeight() > 0) {
            // The snapshot always goes to the same "tmpSave" file, overwriting any earlier one; a
            // failed write is only printed, and the path is stored regardless.
            String path = CWSystem.getImagePath() + File.separator + "tmpSave";
            try {
                ImageUtils.saveBitmap(pallete.getBitmap(), path);
            } catch (Exception e) {
                e.printStackTrace();
            }

            outState.putString(LAST_SCREEN_PIC, path);

            P1PSavedInfo info = new P1PSavedInfo();
            if (videoState == VIDEO_STATE_RECORDING) {
                // A recording in progress is finished and saved first, and is restored as a
                // finished recording.
                if (pallete.isRecording()) {
                    dealVideo(false);
                }
                info.setVideoPath(savePath);
            } else if (videoState == VIDEO_STATE_COMPLETE) {
                info.setVideoPath(savePath);
            }
            info.setChoosePen(rbPen.isChecked());
            info.setPenSize(videoPenSize);
            // RECORDING is stored as COMPLETE, matching the recording just stopped above.
            info.setVideoState(videoState == VIDEO_STATE_RECORDING ? VIDEO_STATE_COMPLETE
                    : videoState);
            info.setPenColor(pallete.getPenColor());
            info.setIvSelBg(ivBG);
            outState.putSerializable(SAVED_INFO_FLAG, info);
        }

        super.onSaveInstanceState(outState);
        // Mirrors the bundle flag in shared preferences; saveStateCallBack clears it again.
        CWSystem.setSharedBoolean(HAS_P1P_RECYCLED, true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // The back key is always consumed and routed through back(false), so a recording triggers
        // the confirmation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back(false);
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Passes every menu click to dealClickLis.
     */
    private class ClickListener extends XixinOnClickListener {

        @Override
        public void avertRepeatOnClick(View v) {
            dealClickLis(v);
        }

    }

    private void showColorPanel(PopupWindow pop) {
        // Anchors the panel at the bottom left of the container, offset by 30 dp and 60 dp
        // converted to pixels.
        pop.showAtLocation((View) findViewById(R.id.p1p_container), Gravity.BOTTOM
                        | Gravity.LEFT, DeviceUtils.dip2px(30f),
                DeviceUtils.dip2px(60f));
    }

    /**
     * Builds the popup for the current mode on first use and caches it, so later taps only reshow
     * it; the recording layout wires three swatches and the drawing layout all eight.
     */
    private void showColorSelector(View v) {
        View view;
        if (videoState == VIDEO_STATE_RECORDING) {
            if (null != colorRecordPopWin) {
                showColorPanel(colorRecordPopWin);
                return;
            } else {
                view = LayoutInflater.from(P1PActivity.this).inflate(
                        R.layout.brush_color_luzhi, null);
            }
        } else {
            if (null != colorScrawlPopWin) {
                showColorPanel(colorScrawlPopWin);
                return;
            } else {
                view = LayoutInflater.from(P1PActivity.this).inflate(
                        R.layout.brush_color, null);
            }
        }

        PopupWindow colorPopWin = new PopupWindow(view,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        colorPopWin.setOutsideTouchable(true);
        colorPopWin.setFocusable(true);

        colorPopWin.setBackgroundDrawable(new BitmapDrawable());
        showColorPanel(colorPopWin);

        ImageView brushRad = (ImageView) view.findViewById(R.id.brush_rad);
        ImageView brushBlack = (ImageView) view.findViewById(R.id.brush_black);
        // brushGreen is bound to the view with id brush_blue; the listener keys on view ids, so
        // the variable names do not affect the colour chosen.
        ImageView brushGreen = (ImageView) view.findViewById(R.id.brush_blue);

        // One listener serves every swatch in this popup, starting with the red swatch as the
        // highlighted one.
        OnPenClickListener onColorClickListener = new OnPenClickListener(
                brushRad, R.drawable.brush_rad);

        brushRad.setOnClickListener(onColorClickListener);
        brushGreen.setOnClickListener(onColorClickListener);
        brushBlack.setOnClickListener(onColorClickListener);

        mSeekBar = (SeekBar) view.findViewById(R.id.brush_choice_size);
        int penSize = CWSystem.getSharedInt("penSize", 1);
        // The slider starts from the shared "penSize" value and is set before its listener is
        // attached.
        mSeekBar.setProgress(penSize);

        mSeekBar.setOnSeekBarChangeListener(new MySeekBarChangeListener());

        if (videoState != VIDEO_STATE_RECORDING) {

            ImageView brushYellow = (ImageView) view
                    .findViewById(R.id.brush_yellow);
            ImageView brushOrange = (ImageView) view
                    .findViewById(R.id.brush_orange);
            ImageView brushPurple = (ImageView) view
                    .findViewById(R.id.brush_purple);
            ImageView brushWhite = (ImageView) view
                    .findViewById(R.id.brush_white);
            ImageView brushBlue = (ImageView) view
                    .findViewById(R.id.brush_green);

            brushYellow.setOnClickListener(onColorClickListener);
            brushOrange.setOnClickListener(onColorClickListener);
            brushPurple.setOnClickListener(onColorClickListener);
            brushWhite.setOnClickListener(onColorClickListener);
            brushBlue.setOnClickListener(onColorClickListener);
            colorScrawlPopWin = colorPopWin;
        } else {
            colorRecordPopWin = colorPopWin;
        }

    }

    private void dismissColorPanel() {
        if (null != colorRecordPopWin && colorRecordPopWin.isShowing()) {
            colorRecordPopWin.dismiss();
        }
        if (null != colorScrawlPopWin && colorScrawlPopWin.isShowing()) {
            colorScrawlPopWin.dismiss();
        }
    }

    private class OnPenClickListener implements View.OnClickListener {
        /**
         * The swatch currently highlighted; its tag holds its normal drawable so the highlight can
         * be undone when another swatch is chosen.
         */
        private ImageView last;

        public OnPenClickListener(ImageView lastView, int drawableId) {
            last = lastView;
            last.setTag(drawableId);
        }

        @Override
        public void onClick(View v) {

            // Each branch sets the stroke colour, the pen icon, the highlighted drawable and the
            // swatch's normal drawable tag; an unmatched id leaves colour 0 with the red
            // highlight.
            int drawableId = R.drawable.brush_rad_l;
            int color = 0;
            int viewId = v.getId();
            if (viewId == R.id.brush_rad) {
                color = Color.RED;
                ivBG = R.drawable.red_brush_selector;
                drawableId = R.drawable.brush_rad_l;
                v.setTag(R.drawable.brush_rad);
            } else if (viewId == R.id.brush_yellow) {
                ivBG = R.drawable.yellow_brush_selector;
                color = Color.YELLOW;
                drawableId = R.drawable.brush_yellow_l;
                v.setTag(R.drawable.brush_yellow);
            } else if (viewId == R.id.brush_orange) {
                color = getResources().getColor(R.color.brush_orange);
                ivBG = R.drawable.orange_brush_selector;
                drawableId = R.drawable.brush_orange_l;
                v.setTag(R.drawable.brush_orange);
            } else if (viewId == R.id.brush_green) {
                color = Color.GREEN;
                ivBG = R.drawable.green_brush_selector;
                drawableId = R.drawable.brush_green_l;
                v.setTag(R.drawable.brush_green);
            } else if (viewId == R.id.brush_purple) {
                ivBG = R.drawable.purple_brush_selector;
                drawableId = R.drawable.brush_purple_l;
                color = getResources().getColor(R.color.brush_purple);
                v.setTag(R.drawable.brush_purple);
            } else if (viewId == R.id.brush_blue) {
                ivBG = R.drawable.blue_brush_selector;
                color = Color.BLUE;
                drawableId = R.drawable.brush_blue_l;
                v.setTag(R.drawable.brush_blue);
            } else if (viewId == R.id.brush_white) {
                ivBG = R.drawable.white_brush_selector;
                color = getResources().getColor(R.color.brush_white);
                drawableId = R.drawable.brush_white_l;
                v.setTag(R.drawable.brush_white);
            } else if (viewId == R.id.brush_black) {
                ivBG = R.drawable.black_brush_selector;
                color = Color.BLACK;
                drawableId = R.drawable.brush_black_l;
                v.setTag(R.drawable.brush_black);
            }

            pallete.setColor(color);
            // The colour is remembered per mode so the other mode can restore its own colour
            // later; during recording setTrackAction(0) is also called.
            if (videoState == VIDEO_STATE_RECORDING) {
                pallete.setTrackAction(0);
                recordCacheColor = color;
            } else {
                scrawlCacheColor = color;
            }
            // Restores the previous swatch to its normal drawable before highlighting the new one.
            if (last != null) {
                last.setBackgroundResource((Integer) last.getTag());
            }
            last = (ImageView) v;
            last.setBackgroundResource(drawableId);

            drawRadioTop(rbPen, ivBG);
            dismissColorPanel();
        }

    }

    private void dealClickLis(View v) {
        int vId = v.getId();
        // Send: a recording shorter than one second is refused, and otherwise the send type
        // decides between returning a result, opening a browser for the incoming path when the
        // type is 4, or choosing recipients.
        if (vId == R.id.p1p_chose_teacher) {
            if (mediaDuration == 0) {
                CWToast.makeText_3(P1PActivity.this,
                        R.string.toast_mediaDuration_short,
                        Toast.LENGTH_SHORT).show();
            } else if (p1pSendType == P1P_TYPE_PIC) {
                sendDirectely();
            } else if (p1pSendType == 4) {
                jumpToBrowserActivity(P1PActivity.this,
                        getIntent().getStringExtra(INTENT_FLAG_P1P_PATH), "", 1,
                        R.string.p1p_anwser);
            } else {
                pallete.confirmPic();
                // A finished recording is sent as media type 3 with its length, while a plain
                // drawing is saved as an image and sent as type 1 with length 0.
                if (videoState == VIDEO_STATE_COMPLETE) {
                    jumpToChooseFriendsWithMedia(P1PActivity.this,
                            R.string.pat_by_pat, mediaDuration, savePath, 3,
                            p1pSendType);

                } else if (videoState == VIDEO_STATE_RECORDING) {
                    CWToast.makeText_3(P1PActivity.this, R.string.complete_recorde,
                            Toast.LENGTH_SHORT).setToastType(1).show();
                } else if (videoState == VIDEO_STATE_INIT) {
                    String path = ImageUtils.saveBitmapCamera(pallete.getBitmap(),
                            CWSystem.getImagePath());
                    jumpToChooseFriendsWithMedia(P1PActivity.this,
                            R.string.pat_by_pat, 0, path, 1, p1pSendType);
                }
            }
        } else if (vId == R.id.p1p_menus_pen) {
            // Tapping the pen while it is already selected opens the colour panel; tapping it
            // while the eraser is active only switches back.
            if (isPenSelected) {
                showColorSelector(rbPen);
            } else {
                changeSelector(R.id.p1p_menus_pen);
            }
            pallete.confirmPic();
            pallete.setPaint();
            isPenSelected = true;
        } else if (vId == R.id.p1p_menus_eraser) {

            isPenSelected = false;
            pallete.confirmPic();
            changeSelector(R.id.p1p_menus_eraser);
            pallete.setEaser();
        } else if (vId == R.id.p1p_menus_clear) {
            // Clearing also switches back to the pen.
            pallete.confirmPic();
            pallete.clsScreen();
            rbPen.setChecked(true);
            isPenSelected = true;
        } else if (vId == R.id.p1p_menus_recorder) {
            pallete.confirmPic();
            dealVideo(true);
        } else if (vId == R.id.p1p_menus_take_photo) {
            jumpToTakePhoto();
        } else if (vId == R.id.p1p_menus_preview) {
            // Plays the recording at savePath, which is only set once a recording has finished.
            ChatJumpManager.jumpToPlayVideo(P1PActivity.this, -1, "", savePath,
                    2, mediaDuration, 2, true);
        } else if (vId == R.id.p1p_menus_photo) {
            ActivityJumpManager.jumpToSystemAlbum(this, R.string.pat_by_pat,
                    REQUEST_CODE_PHOTO);

        }
    }

    /**
     * Pen width from slider progress: (progress + 1) * 2, so 0 gives 2 and 10 gives 22.
     */
    private int getWidth(int progress) {
        return (progress + 1) * 2;
    }

    /**
     * Same formula as the pen, so pen and eraser widths match after slider changes.
     */
    private int getEaserWidth(int progress) {
        return (progress + 1) * 2;
    }

    private class MySeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            dismissColorPanel();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            CWSystem.setSharedInt("penSize", progress);
            videoPenSize = progress;
            if (videoState == VIDEO_STATE_RECORDING) {
                recordCacheWidth = progress;
            } else {
                scrawlCacheWidth = progress;
            }
            pallete.setWidth(getWidth(progress));
            pallete.setEaserWidth(getEaserWidth(progress));
        }
    }

    /**
     * Reverse of the swatch mapping: returns the pen icon for a colour, and any colour not listed,
     * 0 included, maps to the red icon.
     */
    private int convertColorBrush(int color) {

        int brush = R.drawable.red_brush_selector;
        if (color == Color.YELLOW) {
            brush = R.drawable.yellow_brush_selector;
        } else if (color == getResources().getColor(R.color.brush_orange)) {
            brush = R.drawable.orange_brush_selector;
        } else if (color == Color.GREEN) {
            brush = R.drawable.green_brush_selector;
        } else if (color == getResources().getColor(R.color.brush_purple)) {
            brush = R.drawable.purple_brush_selector;
        } else if (color == Color.BLUE) {
            brush = R.drawable.blue_brush_selector;
        } else if (color == getResources().getColor(R.color.brush_white)) {
            brush = R.drawable.white_brush_selector;
        } else if (color == Color.BLACK) {
            brush = R.drawable.black_brush_selector;
        }
        return brush;

    }

    @Override
    public void activityAnimationComplete() {
        // Registers this activity as its own can-move handler once the opening animation ends.
        super.activityAnimationComplete();
        setActivityCanMoveHandler(this);
    }

    @Override
    public boolean canMove(MotionEvent ev) {
        // Returns false for every motion event.
        return false;
    }


    @Override
    public void recycleResource() {
    }

    /**
     * Subclass hook for choosing recipients; dealClickLis passes media type 3 for a recording and
     * 1 for an image, with the incoming send type.
     */
    public abstract void jumpToChooseFriendsWithMedia(Activity activity,
                                                      int titleResId, long mediaDuration, String mediaPath,
                                                      int mediaType, int sendType);


    /**
     * Subclass hook called only for send type 4, with the incoming path, an empty title and source
     * 1.
     */
    public abstract void jumpToBrowserActivity(Activity activity, String savePath,
                                               String viewTitle, int source, int titleId);
}
