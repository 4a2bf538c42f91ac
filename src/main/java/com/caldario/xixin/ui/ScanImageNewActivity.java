/*
 * Shows a swipeable gallery of images passed in by intent, with a page counter. A long press or
 * the menu button opens a bottom menu for the current image: send to a friend, save to the album,
 * extract a QR code when one is found, and set as background or delete when the caller allows. The
 * activity can also start by opening the camera or the album, then adds the picked photo as a new
 * page. Setting a background or avatar crops the cached file, compresses it, uploads it through
 * AliFileManager and then tells the server. currentIndex decides which image every action uses.
 * Actions run only once that image is in Fresco's disk cache, because they read the cached file.
 */
package com.caldario.xixin.ui;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.cache.disc.naming.Md5FileNameGenerator;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.libs.utils.FileUtils;
import com.caldario.xixin.modules.topic.util.TopicUtils;
import com.caldario.xixin.util.ImageCompressHandle;
import com.caldario.xixin.util.XiXinJumpActivityManager;
import com.caldario.xixin.util.XixinUtils;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.chat.bean.MediaInfo;
import com.caldario.xixinbase.modules.chat.bean.MsgContentFactory;
import com.caldario.xixinbase.modules.chat.bean.base.MsgContent;
import com.caldario.xixinbase.modules.studymate.bean.PersonInfoEventFactory;
import com.caldario.xixinbase.modules.studymate.net.StudyMateResquestUtil;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.ActivityJumpManager;
import com.caldario.xixinbase.util.AliFileManager;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.util.ImageCompressUtil;
import com.caldario.xixinbase.util.MediaUtil;
import com.caldario.xixinbase.util.TCPImageLoader;
import com.caldario.xixinbase.widget.BottomMenuDialog;
import com.caldario.xixinbase.widget.PopWindowLoading;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.zxing.Result;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description:新图片查看
 */
public class ScanImageNewActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener, ImageCompressHandle {

    /**
     * Intent extra keys. IMAGE_URLS holds a serializable List<Attachment> on input, but a single
     * Attachment in the result that delete() sends back.
     */
    public static final String IMAGE_URLS = "IMAGE_URLS";
    public static final String CURRENT_INDEX = "CURRENT_INDEX";
    public static final String INTENT_FLAG_JUMP_CODE = "JUMP_CODE";
    public static final String INTENT_FLAG_ACTION = "action";
    public static final String INTENT_FLAG_TYPE = "type";

    /**
     * These codes serve both as the launch mode read in init() and as the request codes that
     * onActivityResult dispatches on.
     */
    public static class JumpCode {
        public static final int JUMP_CODE_TAKE_PHOTO = 1;
        public static final int JUMP_CODE_GRAFF = 2;
        public static final int JUMP_CODE_IMAGE = 3;
    }

    private static final String IMAGE_MIME_TYPE = "image/png";
    private static final Uri STORAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    private ViewPager viewPager;
    private TextView tvTip;
    private ImageView mMuneIv, mAvatarIv;
    private List<ScrollView> mImageViews;
    private List<Attachment> imageUrls;
    private BottomMenuDialog mChooseMenu;
    private PopWindowLoading popwindow;
    private File mediaFile;
    /**
     * Index into both imageUrls and mImageViews for the page shown; the send, save, crop and
     * delete actions all read it.
     */
    private int currentIndex;
    /**
     * QR decode result for the current image, refreshed each time the menu is built and read later
     * by the extract listener.
     */
    private Result qrResult;
    private int action;// 为1时菜单中可设置背景和删除

    private int jumpCode;

    private boolean isSetAvatar;// 用以判定是修改头像还是修改背景；
    private String cropAvatarPath;// 裁剪之后，上传阿里的图片路径

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Remote URL of the current attachment, used as the media URL when sending to a friend.
     */
    private String getImagePath() {
        return imageUrls.get(currentIndex).getUrl();
    }

    /**
     * Local file of the current image's compressed URL in Fresco's disk cache, or null when it has
     * not been cached yet.
     */
    private String getImagelocalPath() {
        return getDownloadedPath(Uri.parse(imageUrls.get(currentIndex).getCompressUrl()));
    }

    /**
     * True only when the encoded image for the current compressUrl sits in either Fresco disk
     * cache. Click handlers check this first, because their actions need the cached file.
     */
    private boolean imageIsInit() {
        return isDownloaded(Uri.parse(imageUrls.get(currentIndex).getCompressUrl()));
    }

    /**
     * Builds the same encoded cache key Fresco uses for a plain request from this URI (no caller
     * context), then checks the main cache and the small-image cache.
     */
    private boolean isDownloaded(Uri loadUri) {
        if (loadUri != null) {
            ImageRequest imageRequest = ImageRequest.fromUri(loadUri);
            CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, null);
            if (ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey) ||
                    ImagePipelineFactory.getInstance().getSmallImageFileCache().hasKey(cacheKey)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks the main cache before the small-image cache. The cast to FileBinaryResource turns the
     * cached entry into a path on disk.
     */
    private String getDownloadedPath(Uri loadUri) {
        String imageFilePath = null;
        if (loadUri != null) {
            ImageRequest imageRequest = ImageRequest.fromUri(loadUri);
            CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, null);
            if (ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey)) {
                BinaryResource imageResource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
                imageFilePath = ((FileBinaryResource) imageResource).getFile().getAbsolutePath();
            } else if (ImagePipelineFactory.getInstance().getSmallImageFileCache().hasKey(cacheKey)) {
                BinaryResource imageResource = ImagePipelineFactory.getInstance().getSmallImageFileCache().getResource(cacheKey);
                imageFilePath = ((FileBinaryResource) imageResource).getFile().getAbsolutePath();
            }
        }
        return imageFilePath;
    }
    @Override
    protected int setView() {
        return R.layout.activity_scanimage_new;
    }

    @Override
    protected void findViews() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tvTip = (TextView) findViewById(R.id.scan_img_tip);
        mMuneIv = (ImageView) findViewById(R.id.scan_img_menu);
        mAvatarIv = (ImageView) findViewById(R.id.set_img_avatar);

        // The menu dialog and loading popup are created once and reused for every menu and upload.
        mChooseMenu = new BottomMenuDialog(this);
        popwindow = new PopWindowLoading(this);
    }

    @Override
    protected void init() {
        hideTitleBar();
        Intent mIntent = getIntent();
        if (mIntent != null) {
            // With no jump code the screen only views images; the other codes start the camera or
            // album first.
            jumpCode = mIntent.getIntExtra(INTENT_FLAG_JUMP_CODE,
                    JumpCode.JUMP_CODE_IMAGE);
            action = mIntent.getIntExtra("INTENT_FLAG_ACTION", 0);
            currentIndex = mIntent.getIntExtra(CURRENT_INDEX, 0);
            imageUrls = (List<Attachment>) mIntent
                    .getSerializableExtra(IMAGE_URLS);
            if (imageUrls != null) {
                // For example, an index of 5 with 3 images falls back to 0.
                if (currentIndex >= imageUrls.size()) {
                    // index越界时重置为第一张
                    currentIndex = 0;
                }
                // The pager is built from the list before the camera or album is launched;
                // getDataAndUpdateGallery rebuilds it when a page is added later.
                initViewPager();
                // Only viewing mode sets the counter here; in camera and album mode the counter is
                // set by getDataAndUpdateGallery once the result comes back.
                if (jumpCode == JumpCode.JUMP_CODE_IMAGE) {
                    if (imageUrls != null && imageUrls.size() != 0) {
                        tvTip.setText((currentIndex + 1) + "/" + imageUrls.size());
                    }
                } else if (jumpCode == JumpCode.JUMP_CODE_GRAFF) {
                    ActivityJumpManager.jumpToSysAlbum(this,
                            JumpCode.JUMP_CODE_GRAFF);
                } else if (jumpCode == JumpCode.JUMP_CODE_TAKE_PHOTO) {
                    // Kept in a field so onActivityResult can find the file the camera wrote.
                    mediaFile = MediaUtil.getOutputMediaFile(0);
                    ActivityJumpManager.jumpToSystemCamera(this, mediaFile,
                            JumpCode.JUMP_CODE_TAKE_PHOTO);
                }
            }
        }
        // The avatar button is always hidden here, though its click handler is still wired in
        // initEvent.
        mAvatarIv.setVisibility(View.GONE);
    }

    /**
     * Creates one ScrollView page per attachment and replaces the whole page list and adapter each
     * time, so it can be called again after an image is added. A tap closes the viewer and a long
     * press opens the menu, both only once the current image is cached.
     */
    private void initViewPager() {
        mImageViews = new ArrayList<>();
        for (int i = 0; i < imageUrls.size(); i++) {
            ScrollView mScrollView = TopicUtils.getSimpleDraweeViewScrollView(this, viewPager, imageUrls.get(i));
            mScrollView.findViewById(R.id.picture_item).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (imageIsInit()) {
                                finish();
                            }
                        }
                    });
            mScrollView.findViewById(R.id.picture_item).setOnLongClickListener(
                    new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (imageIsInit()) {
                                showMenu();
                            }
                            // Returning false leaves the long press unconsumed.
                            return false;
                        }
                    });
            mImageViews.add(mScrollView);
        }
        viewPager.setAdapter(new SlideImgAdapter());
        viewPager.setOnPageChangeListener(this);
        // Keeps one page on each side of the current page attached.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(currentIndex, true);
    }

    @Override
    protected void initEvent() {
        mMuneIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageIsInit()) {
                    showMenu();
                }
            }
        });

        // 头像修改
        mAvatarIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageIsInit()) {
                    // The flag must be set before cropping because the upload listener reads it
                    // only when the later upload finishes.
                    isSetAvatar = true;
                    cropImage();
                }
            }
        });
    }

    /**
     * Clearing the flag makes the upload listener call modifyBg instead of modifyAvatar.
     */
    private void setBg() {
        // 背景修改
        isSetAvatar = false;
        cropImage();
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void recycleResource() {

    }

    /**
     * The menu is rebuilt on every show because the QR entry depends on the current image.
     */
    public void showMenu() {
        initChooseMenu();
        mChooseMenu.show();
    }

    private XixinOnClickListener mSendToMateListener = new XixinOnClickListener() {

        @Override
        public void avertRepeatOnClick(View v) {
            List<MsgContent> msgContentList = new ArrayList<MsgContent>();
            // Builds an image message from the cached file and its remote URL, then opens friend
            // selection with it.
            msgContentList.add(getImageMediaInfo(getImagelocalPath(), getImagePath()));
            XiXinJumpActivityManager.jumpToSelectFriend(ScanImageNewActivity.this,
                    R.string.space, 1007,
                    msgContentList, 0);
            mChooseMenu.dismiss();
        }
    };

    private XixinOnClickListener mSetBgListener = new XixinOnClickListener() {

        @Override
        public void avertRepeatOnClick(View v) {
            setBg();
            mChooseMenu.dismiss();
        }
    };

    private XixinOnClickListener mDeleteListener = new XixinOnClickListener() {

        @Override
        public void avertRepeatOnClick(View v) {
            delete();
            mChooseMenu.dismiss();
        }
    };

    private XixinOnClickListener mExtractQrListener = new XixinOnClickListener() {

        @Override
        public void avertRepeatOnClick(View v) {
            XixinUtils.handleDecode(ScanImageNewActivity.this, qrResult);
            mChooseMenu.dismiss();
        }
    };

    private XixinOnClickListener mSaveToAlbumListener = new XixinOnClickListener() {

        @Override
        public void avertRepeatOnClick(View v) {
            // The copy and media-store insert run off the UI thread; their result is shown when
            // they end.
            executeOtherThread(new Runnable() {
                @Override
                public void run() {
                    // Stays false if saveToAlbum throws, so any exception ends in the failure
                    // toast.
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
            mChooseMenu.dismiss();
        }
    };

    private XixinOnClickListener mCancelListener = new XixinOnClickListener() {

        @Override
        public void avertRepeatOnClick(View v) {
            mChooseMenu.dismiss();
        }
    };

    /**
     * Texts and listeners are kept as parallel lists, so item i's text pairs with listener i and
     * every entry must be added to both. The order is send, save, QR (only if one is found), set
     * background and delete (only when action is 1), then cancel. For example, action 1 with a QR
     * code gives 6 items, and action 0 without one gives 3.
     */
    private void initChooseMenu() {
        ArrayList<String> textList = new ArrayList<String>();
        ArrayList<View.OnClickListener> listeners = new ArrayList<View.OnClickListener>();

        // item 1
        textList.add(getString(R.string.send_to_mate));
        listeners.add(mSendToMateListener);

        // item 2
        textList.add(getString(R.string.save_to_graph));
        listeners.add(mSaveToAlbumListener);

        // 二维码
        qrResult = XixinUtils.scanningImage(getImagelocalPath());
        if (qrResult != null) {
            // item 3
            textList.add(getString(R.string.extract_qr));
            listeners.add(mExtractQrListener);
        }

        if (action == 1) {
            textList.add(getString(R.string.set_bg));
            listeners.add(mSetBgListener);
            textList.add(getString(R.string.delete));
            listeners.add(mDeleteListener);
        }

        textList.add(getString(R.string.cancel));
        listeners.add(mCancelListener);

        mChooseMenu.setMenuTextList(textList);
        mChooseMenu.setMenuOnClickListeners(listeners);
    }

    /**
     * The crop screen returns with request code JUMP_CODE_IMAGE, which onActivityResult passes to
     * compression and upload.
     */
    private void cropImage() {
        String path = getImagelocalPath();

        ActivityJumpManager.cropImage(this, R.string.space, path, JumpCode.JUMP_CODE_IMAGE);

    }

    private final int contentValuesSize = 7;

    /**
     * Copies the cached image into the album directory under a time-based .jpg name, registers it
     * with MediaStore and asks the media scanner to rescan the directory. It returns false if the
     * copy throws or leaves no file, and true otherwise.
     */
    private boolean saveToAlbum() {
        String imgUrl = getImagelocalPath();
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
        ContentValues values = new ContentValues(contentValuesSize);
        values.put(MediaStore.Images.Media.TITLE, "ciwongalbum");
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "" + System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, IMAGE_MIME_TYPE);
        values.put(MediaStore.Images.Media.DATE_TAKEN, "caldario");
        values.put(MediaStore.Images.Media.DATA, path);
        // The insert uses the external images URI with the copied path as DATA, so the album can
        // list the file.
        getContentResolver().insert(STORAGE_URI, values);

        // Asks the media scanner to rescan the whole album directory, not just the new file.
        Intent scanFile = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_DIR");
        scanFile.setData(Uri.fromFile(new File(CWSystem.getPhotoAlbumPath())));
        sendBroadcast(scanFile);
        return true;
    }

    /**
     * Sends the current index, its attachment and type 1 back to the caller and closes. imageUrls
     * is not changed here, so the caller handles the removal.
     */
    private void delete() {
        Intent intentSend = new Intent();
        intentSend.putExtra(CURRENT_INDEX, currentIndex);
        intentSend.putExtra(IMAGE_URLS, imageUrls.get(currentIndex));
        intentSend.putExtra(INTENT_FLAG_TYPE, 1);
        setResult(RESULT_OK, intentSend);
        stopAction();
    }

    private void stopAction() {
        finish();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The modulo keeps the position inside the page list; pages and attachments match one to
        // one, so the position normally passes through unchanged.
        setImageBackground(position % mImageViews.size());
    }

    /**
     * 更新页码提示并记录当前选中项
     * @param selectItems 选中的页
     */
    private void setImageBackground(int selectItems) {
        // With an empty list, the counter and currentIndex are left unchanged.
        if (imageUrls.size() > 0) {
            tvTip.setText((selectItems + 1) + "/" + imageUrls.size());
            currentIndex = selectItems;
        }
    }

    /**
     * Serves the prebuilt page views; each page's key object is the view itself, so
     * isViewFromObject is an identity check.
     */
    public class SlideImgAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mImageViews.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mImageViews.get(position), 0);
            return mImageViews.get(position);
        }

    }

    /**
     * Returns null when there is no local path. Otherwise it decodes only the image bounds, to get
     * width and height without loading pixels.
     */
    private MediaInfo getImageMediaInfo(String localPath, String mediaUrl) {
        if (localPath == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(localPath, options);
        MediaInfo image = (MediaInfo) MsgContentFactory
                .productMsgContent(1);
        image.setLocalPath(localPath);
        image.setMediaUrl(mediaUrl);
        image.setHeight(options.outHeight);
        image.setWidth(options.outWidth);
        return image;
    }

    /**
     * Dispatches on the request code: camera and album results add a page, and a crop result
     * starts compression and upload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == JumpCode.JUMP_CODE_TAKE_PHOTO) {
                // The photo is added only if the camera actually wrote the file; mediaFile is
                // cleared either way.
                if (mediaFile != null && mediaFile.exists()) {
                    getDataAndUpdateGallery(mediaFile.getPath());
                }
                mediaFile = null;
            } else if (requestCode == JumpCode.JUMP_CODE_GRAFF) {

                // Looks up the file path through the DATA column and falls back to the URI's own
                // path when the query returns no row.
                Uri uri = data.getData();
                ContentResolver cr = getContentResolver();
                Cursor cursor = cr.query(uri,
                        new String[]{MediaStore.Images.Media.DATA}, null,
                        null, null);
                String path;
                if (cursor != null && cursor.moveToNext()) {
                    path = cursor.getString(0);
                    cursor.close();
                } else {
                    path = uri.getPath();
                }
                getDataAndUpdateGallery(path);

            }
            // This is a separate check, so a successful crop is handled no matter what the earlier
            // branch did.
            if (requestCode == JumpCode.JUMP_CODE_IMAGE) {
                cropAvatarPath = data.getStringExtra("cropedImagePath");
                List<String> tempList = new ArrayList<>();
                tempList.add(cropAvatarPath);
                dealChoosePic(tempList);
            }
        } else {
            // A cancelled camera or album launch leaves nothing to show, so the viewer closes; a
            // cancelled crop keeps it open.
            if (requestCode != JumpCode.JUMP_CODE_IMAGE) {
                finish();
            }
        }
    }

    /**
     * Deletes any TCPImageLoader cache file for the path so a stale copy is not shown, then
     * appends the image sized to the screen, selects it and rebuilds the pager. For example, with
     * 3 images a new photo gets index 3 and the counter reads 4/4.
     */
    private void getDataAndUpdateGallery(String path) {

        FileUtils.delete(TCPImageLoader.getInstance().getImageCachePath(path));

        Attachment attachment = new Attachment();
        attachment.setUrl(path);
        attachment.setHeight(DeviceUtils.getScreenHeight());
        attachment.setWidth(DeviceUtils.getScreenWdith());
        imageUrls.add(attachment);
        currentIndex = imageUrls.size() - 1;
        initViewPager();
        setImageBackground(currentIndex);
    }

    /**
     * Shows the loading popup, then compresses in ImageCompressUtil. The success callback switches
     * to the UI thread, takes the first compressed path as the upload file, starts the upload and
     * hides the popup.
     */
    @Override
    public void dealChoosePic(List<String> tempList) {
        String[] urls = new String[tempList.size()];
        for (int i = 0; i < tempList.size(); i++) {
            urls[i] = tempList.get(i);
        }

        startCompressImage();
        ImageCompressUtil.compressPathArrays(urls, new ImageCompressUtil.CompressListener() {
            @Override
            public void compressPathArraysSuccessed(final String[] paths) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        for (int i = 0; i < paths.length; i++) {
                            cropAvatarPath = paths[0];
                        }
                        setLoadingVisibility();
                        uploadAvatarImage();
                        endCompressImage();
                    }
                });
            }
        });
    }

    /**
     * Sets the flag that isCompressing reports, and shows the popup that stays up until
     * endCompressImage.
     */
    @Override
    public void startCompressImage() {
        isCompressingPic = true;
        popwindow.showAtLocation();
    }

    @Override
    public void endCompressImage() {
        isCompressingPic = false;
        popwindow.dismissPopWindow();
    }

    /**
     * Warns the user while a compression is running and reports whether one is.
     */
    @Override
    public boolean isCompressing() {
        if (isCompressingPic) {
            showToastSuccess("请稍等，图片压缩中...");
        }
        return isCompressingPic;
    }

    /**
     * 上传阿里
     */
    private void uploadAvatarImage() {
        // The listener is registered before the upload starts so its callbacks arrive. Avatar and
        // background uploads both go to the head-image path.
        AliFileManager.getInstance().registUploadFillListener(aliUploadFileListener);
        AliFileManager.getInstance().uploadFile(cropAvatarPath, AliFileManager.getAliFileHeadImagePath());
    }

    /**
     * On success, builds the image URL from the upload key and sends it to the avatar or
     * background request according to isSetAvatar. On failure, it hides the loading views and
     * shows a matching alert.
     */
    private AliFileManager.AliUploadFileListener aliUploadFileListener = new AliFileManager.AliUploadFileListener() {
        @Override
        public void success(String path, String key) {
            super.success(path, key);
            CWLog.i("AliKey", "path=" + path + "-->key=" + key);
            if (isSetAvatar) {
                modifyAvatar(AliFileManager.getInstance().getAliFileImgUrl(key));
            } else {
                modifyBg(AliFileManager.getInstance().getAliFileImgUrl(key));
            }

        }

        @Override
        public void failed(String key, Exception e) {
            super.failed(key, e);
            setLoadingGone();
            hideMiddleProgressBar();
            if (isSetAvatar) {
                showToastAlert("设置头像失败...");
            } else {
                showToastAlert("设置背景失败...");
            }

        }

        @Override
        public void progress(String key, long currentSize, long totalSize) {
            super.progress(key, currentSize, totalSize);
        }
    };

    /**
     * 设置头像;
     * @param avatarPath 阿里返回的上传头像的path;
     */
    private void modifyAvatar(final String avatarPath) {
        // After the server accepts the change, it updates the in-memory user info, stores it
        // through the application and posts an event so other screens can refresh. The loading
        // view is hidden whether the request succeeds or fails.
        StudyMateResquestUtil.modifyAvatar(avatarPath, getUserInfo().getUserId(),
                new BaseDao.BaseCallBack() {
                    @Override
                    public void success(Object data) {
                        super.success(data);

                        showToastSuccess(R.string.save_success);
                        PersonInfoEventFactory.DealModifyAvatarEvent event = new PersonInfoEventFactory.DealModifyAvatarEvent();
                        getUserInfo().setAvatar(avatarPath);
                        getXiXinApplication().setUserInfoStore(getUserInfo());
                        EventBus.getDefault().post(event);
                        setLoadingGone();
                    }

                    @Override
                    public void failed(int errCode) {
                        setLoadingGone();
                        super.failed(errCode);
                        showToastAlert(R.string.request_fail);
                    }
                });
    }

    /**
     * 设置背景墙
     * @param bgPath 阿里返回的bgPath路径
     */
    private void modifyBg(final String bgPath) {
        // Same flow as modifyAvatar, but it stores the URL as the user's background image and
        // posts the background event.
        StudyMateResquestUtil.modifyBg(bgPath,
                new BaseDao.BaseCallBack() {
                    @Override
                    public void success(Object data) {
                        super.success(data);
                        showToastSuccess(R.string.set_success);
                        PersonInfoEventFactory.DealModifyBgEvent event = new PersonInfoEventFactory.DealModifyBgEvent();
                        getUserInfo().setBackImg(bgPath);
                        getXiXinApplication().setUserInfoStore(getUserInfo());
                        EventBus.getDefault().post(event);
                        setLoadingGone();
                    }

                    @Override
                    public void failed(int errCode) {
                        super.failed(errCode);
                        showToastAlert(R.string.request_fail);
                        setLoadingGone();
                    }
                });
    }

    private Md5FileNameGenerator fileNameGenerator = new Md5FileNameGenerator();
    /**
     * Set by startCompressImage and cleared by endCompressImage.
     */
    private boolean isCompressingPic = false; // 图片是否在压缩中
}
