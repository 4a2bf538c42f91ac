/*
 * Shows one activity picture passed in the intent, scaled to the screen width, and lets the user
 * share it to QQ or WeChat, save it to the photo album, or close the screen. Sharing and saving
 * both use the image loader's disk-cache copy of the picture, found by getCurrentImagePath, so
 * they rely on the display in init having cached it first. Starting either share also reports the
 * picture's id to the server through bookMarkPrizes, without waiting for the share's outcome.
 * Saving copies the cached file on a worker thread, writes it into the media store and reports the
 * result on the UI thread.
 */
package com.caldario.xixin.modules.growth.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.DisplayImageOptions;
import com.caldario.libs.imageloader.core.ImageLoader;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.libs.imageloader.core.imageaware.ImageViewAware;
import com.caldario.libs.utils.FileUtils;
import com.caldario.xixin.util.XixinUtils;
import com.caldario.xixinbase.bean.ShareInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.chat.dao.MessageUtil;
import com.caldario.xixinbase.modules.studymate.bean.Huodong;
import com.caldario.xixinbase.modules.studymate.net.StudyMateResquestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.util.TCPImageLoader;
import com.caldario.xixinbase.util.Utils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class BookMarkActivity extends BaseActivity {
    private ImageView mbookMarkIv;
    private TextView mCancelTv;
    private LinearLayout mQqLl;
    private LinearLayout mWechatLl;
    private LinearLayout mSaveLl;
    private Huodong mHuodong;
    /**
     * These fields are static, so the share clients are created once by the first screen that
     * needs them and reused by later instances for the life of the process.
     */
    private static IWXAPI mWeixinAPI;
    private static Tencent mTencent;

    @Override
    protected int setView() {
        return R.layout.activity_book_mark;
    }

    @Override
    protected void findViews() {
        mbookMarkIv = (ImageView) findViewById(R.id.adapter_activities_iv);
        mCancelTv = (TextView) findViewById(R.id.activity_book_mark_cancal_btn);
        mQqLl = (LinearLayout) findViewById(R.id.activity_book_mark_qzone_ll);
        mWechatLl = (LinearLayout) findViewById(R.id.activity_book_mark_wechat_ll);
        mSaveLl = (LinearLayout) findViewById(R.id.activity_book_mark_ablum_ll);
    }

    @Override
    protected void init() {
        hideTitleBar();
        // The starting intent must carry a Huodong under this key; without one, every later use of
        // mHuodong throws NullPointerException.
        mHuodong = (Huodong) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
        // Disk caching is on because getCurrentImagePath later reads the picture's cached file for
        // sharing and saving.
        DisplayImageOptions options = TCPImageLoader.getInstance().getDisplayBuilder()
                .cacheInMemory(true)
                .reloadDiffOpt(true)
                .cacheOnDisk(true)
                .showImageOnFail(0)
                .showLoadAnim(false)
                .build();
        ImageLoader.getInstance()
                .displayImage(mHuodong.getUrl(), new ImageViewAware(mbookMarkIv), new ImageSize(900, 900), options, null);

        WindowManager wm = getWindowManager();

        // Usable width is the display width minus 16 pixels.
        int width = wm.getDefaultDisplay().getWidth() - 16;

        ViewGroup.LayoutParams ps = mbookMarkIv.getLayoutParams();

        // Keeps the picture's aspect ratio. On a 1080-pixel display the width is 1064, and a 600
        // by 900 picture gets 1064 * 900 / 600 = 1596 pixels. Multiplying first keeps integer
        // division from dropping the fraction early, and a reported width of 0 throws
        // ArithmeticException.
        ps.height = width * mHuodong.getHeight() / mHuodong.getWidth();
        mbookMarkIv.setLayoutParams(ps);
    }

    @Override
    protected void initEvent() {
        mWechatLl.setOnClickListener(clickListener);
        mQqLl.setOnClickListener(clickListener);
        mSaveLl.setOnClickListener(clickListener);
        mCancelTv.setOnClickListener(clickListener);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void recycleResource() {

    }

    private XixinOnClickListener clickListener = new XixinOnClickListener() {
        @Override
        public void avertRepeatOnClick(View v) {
            int i = v.getId();
            if (i == R.id.activity_book_mark_ablum_ll) {
                saveAblum();

            } else if (i == R.id.activity_book_mark_qzone_ll) {
                initTencent();
                setValideSource(false);
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.setType(1);
                // Shares the local cached file rather than the remote URL.
                shareInfo.setImageLocalPath(getCurrentImagePath());
                XixinUtils.initQQShare(2, mTencent, shareInfo, BookMarkActivity.this, qqShareListener);
                // Called as soon as the share starts. qqShareListener ignores every outcome, so
                // the report goes out whether or not the user completes the share.
                bookMarkPrizes();


            } else if (i == R.id.activity_book_mark_wechat_ll) {
                initmWeixinAPI();
                setValideSource(false);
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.setType(1);
                shareInfo.setImageLocalPath(getCurrentImagePath());
                XixinUtils.initWeChatShare(4, mWeixinAPI, shareInfo, BookMarkActivity.this, null);
                bookMarkPrizes();


            } else if (i == R.id.activity_book_mark_cancal_btn) {
                finish();

            }
        }
    };
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {

        }

        @Override
        public void onComplete(Object response) {

        }

        @Override
        public void onError(UiError e) {

        }
    };

    /**
     * The copy runs on another thread; its result is shown when it ends, success or failure.
     */
    private void saveAblum() {
        // An exception from the copy counts as a failure. The toast is posted back with
        // runOnUiThread because toasts must be shown from the UI thread.
        executeOtherThread(new Runnable() {
            @Override
            public void run() {
                boolean saved = false;
                try {
                    saved = saveToAlbum();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final boolean done = saved;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (done) {
                            showToastSuccess(R.string.save_success);
                        } else {
                            showToastError("保存失败");
                        }
                    }
                });
            }
        }, 10);
    }

    public String getCurrentImagePath() {

        String url = mHuodong.getUrl();
        // Only http, https or TCP-format URLs are swapped for their cache path; any other value is
        // returned unchanged and used as a path already on disk.
        if (Utils.isTCPFileFormat(url) || URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
            url = TCPImageLoader.getInstance().getImageCachePath(url);
        }
        return url;
    }

    private boolean saveToAlbum() {
        String imgUrl = MessageUtil.getLocalPath(getCurrentImagePath(), 1);
        // The file name is the current time in milliseconds, so each save adds a new file instead
        // of overwriting an earlier one.
        String path = CWSystem.getPhotoAlbumPath() + File.separator + System.currentTimeMillis() + ".jpg";
        try {
            FileUtils.copyFile(imgUrl, path);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // copyFile copies nothing when the cached image is missing
        if (!new File(path).isFile()) {
            return false;
        }
        ContentValues values = new ContentValues(7);
        values.put(MediaStore.Images.ImageColumns.TITLE, "acmealbum");
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, "" + System.currentTimeMillis());
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, "acme");
        // The media store keeps the picture's file itself: it takes the bytes, not a path (_data).
        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // Copies in 8192-byte chunks until read returns -1 at the end of the stream.
        try (InputStream in = new FileInputStream(path); OutputStream out = getContentResolver().openOutputStream(uri)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Removes the media-store row just inserted, so a failed copy leaves no empty picture
            // entry behind.
            getContentResolver().delete(uri, null, null);
            return false;
        }

        // Asks the media scanner to rescan the album folder so the new file is picked up.
        Intent scanFile = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_DIR");    //创建一个隐式意图
        scanFile.setData(Uri.fromFile(new File(CWSystem.getPhotoAlbumPath())));            //给文件加信息
        sendBroadcast(scanFile);                                            //发送广播

        return true;
    }

    /**
     * Created lazily; later calls reuse the client kept in the static field.
     */
    private void initTencent() {
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        }
    }

    private void initmWeixinAPI() {
        if (mWeixinAPI == null) {
            mWeixinAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        }
    }

    /**
     * The callback overrides nothing, so the server's reply, success or failure, is ignored.
     */
    private void bookMarkPrizes() {
        StudyMateResquestUtil.bookMarkPrizes(mHuodong.getId(), new BaseDao.BaseCallBack() {
        });

    }

}
