/*
 * Shows a swipeable pager of zoomable images built from a List<Attachment> extra. A long press or
 * the menu button opens an action sheet that can forward the current image to a friend, save it to
 * the photo album or act on a QR code found in it. When action is 1, the sheet can also set the
 * image as the profile background or delete it. Depending on the launch code, the screen may first
 * open the system album or camera, and the picked file is appended to the same list. currentIndex
 * is the shared cursor: page changes move it and the menu actions read the current attachment
 * through it. Cropped images are compressed, uploaded through AliFileManager, then sent to the
 * server as avatar or background, chosen by isSetAvatar.
 */
package com.caldario.xixin.widget.frescozoomlong;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.libs.utils.FileUtils;
import com.caldario.xixin.modules.topic.util.StringUtils;
import com.caldario.xixin.util.ImageCompressHandle;
import com.caldario.xixin.util.XiXinJumpActivityManager;
import com.caldario.xixin.util.XixinUtils;
import com.caldario.xixin.widget.frescozoomlong.zoomable.DoubleTapGestureListener;
import com.caldario.xixin.widget.frescozoomlong.zoomable.ZoomableDraweeView;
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
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.util.ViewUtils;
import com.caldario.xixinbase.widget.BottomMenuDialog;
import com.caldario.xixinbase.widget.CWProgressBarDrawable;
import com.caldario.xixinbase.widget.PopWindowLoading;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.SimpleDraweeControllerBuilder;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.zxing.Result;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ZoomableLongImageActivity extends BaseActivity implements ViewPager.OnPageChangeListener,ImageCompressHandle
{
	/**
	 * init reads this extra to decide what happens on open, defaulting to JUMP_CODE_IMAGE when it
	 * is absent.
	 */
	public static final String INTENT_FLAG_JUMP_CODE = "JUMP_CODE";//jump to the zoomable image activity by different code;
	public static final String INTENT_FLAG_ACTION = "action";
	/**
	 * On the way in this key carries a serializable List<Attachment>; in the result built by
	 * delete it carries only the current image's URL string.
	 */
	public static final String IMAGE_URLS = "IMAGE_URLS";
	public static final String CURRENT_INDEX = "CURRENT_INDEX";
	public static final String INTENT_FLAG_TYPE = "type";

	/**
	 * These values double as startActivityForResult request codes: TAKE_PHOTO for the camera,
	 * GRAFF for the album picker and IMAGE for the crop screen, so onActivityResult dispatches on
	 * them.
	 */
	public static class JumpCode{
	    public static final int JUMP_CODE_TAKE_PHOTO = 1;
        public static final int JUMP_CODE_GRAFF = 2;
        public static final int JUMP_CODE_IMAGE = 3;
    }

    private int jumpCode;
	/**
	 * The same list instance is handed to the pager adapter, so appending here and calling
	 * notifyDataSetChanged is enough to show a new page.
	 */
	private List<Attachment> imageUrls;
	/**
	 * Index of the shown page; init resets it to 0 when it is out of range, and setImageBackground
	 * updates it on every page change.
	 */
	private int currentIndex;
	/**
	 * When this is 1, initChooseMenu adds the set-background and delete entries.
	 */
	private int action;
	private ViewPager viewPager;
	private TextView tvTip;
	private BottomMenuDialog mChooseMenu;



    /**
     * Created before the camera is launched so its path is known when the result returns; it is
     * cleared once that result is handled.
     */
    private File mediaFile;
    private ImageView mMuneIv;
    private ImageView mAvatarIv;
    /**
     * Holds the path returned by the crop screen, then is overwritten with the compressed file's
     * path before uploadAvatarImage reads it.
     */
    private String cropAvatarPath;
    /**
     * Recomputed every time the menu is built and read later by mExtractQrListener, so it always
     * refers to the page shown when the menu opened.
     */
    private Result qrResult;
    private PopWindowLoading popwindow;
    private static final Uri STORAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    private static final String IMAGE_MIME_TYPE = "image/png";
    /**
     * Initial capacity for the ContentValues in saveToAlbum, which puts five keys.
     */
    private final int contentValuesSize = 7;
	/**
	 * Original URL of the current attachment; forwarding sends it as the media URL alongside the
	 * local file.
	 */
	private String getImagePath(){
	    return imageUrls.get(currentIndex).getUrl();
    }

	/**
	 * Resolves the current compress URL to a readable file. An http(s) URL is mapped to its file
	 * in Fresco's disk cache and gives null when nothing is cached. Any other value is already a
	 * local path and is returned unchanged.
	 */
	private String getImagelocalPath(){
        String url = imageUrls.get(currentIndex).getCompressUrl();
        if(URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url))
        {
            url = getDownloadedPath(Uri.parse(url));
        }
        return  url;
    }


	/**
	 * Selects what the upload listener does with the uploaded key: true updates the avatar, false
	 * the background. setBg sets it to false and the avatar button sets it to true.
	 */
	private boolean isSetAvatar = true;
	/**
	 * Set while the compression popup is showing; isCompressing reports it to callers.
	 */
	private boolean isCompressingPic = false;

	/**
	 * Gate used before showing the menu or cropping. A non-http compress URL counts as ready at
	 * once, while a remote one counts only after its encoded image is in one of Fresco's disk
	 * caches, so taps made before the download finishes do nothing.
	 */
	private boolean imageIsInit(){
        String url = imageUrls.get(currentIndex).getCompressUrl();
        CWLog.d(this.getClass().getSimpleName(), "imageIsInit:url="+url);
        if(URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
            return isDownloaded(Uri.parse(url));
        }else{
            return true;
        }
    }

	/**
	 * Builds the encoded cache key for a plain request of this URI and checks both the main and
	 * the small-image file caches. A null Uri gives false.
	 */
	private boolean isDownloaded(Uri loadUri) {
        boolean isOnDisk = false;
        if (loadUri != null) {
            ImageRequest imageRequest = ImageRequest.fromUri(loadUri);
            CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, null);

            isOnDisk = ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey) || ImagePipelineFactory.getInstance().getSmallImageFileCache().hasKey(cacheKey);
        }
        return isOnDisk;
    }

	/**
	 * Uses the same key lookup as isDownloaded but returns the cached file's absolute path,
	 * checking the main cache before the small-image cache. It gives null when the image is in
	 * neither cache or the Uri is null.
	 */
	private String getDownloadedPath(Uri loadUri){
        String path = null;
        if (loadUri != null) {
            ImageRequest imageRequest = ImageRequest.fromUri(loadUri);
            CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, null);

            if(ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey))
            {
                FileBinaryResource resource = (FileBinaryResource)ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
                path = resource.getFile().getAbsolutePath();
            }else if(ImagePipelineFactory.getInstance().getSmallImageFileCache().hasKey(cacheKey))
            {
                FileBinaryResource  resource = (FileBinaryResource)ImagePipelineFactory.getInstance().getSmallImageFileCache().getResource(cacheKey);
                path = resource.getFile().getAbsolutePath();
            }
        }
        return path;
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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
		mChooseMenu = new BottomMenuDialog(this);
        popwindow = new PopWindowLoading(this);
	}

	@Override
	protected void init() {
	    hideTitleBar();
		Intent mIntent = getIntent();
		if (mIntent != null) {
		    jumpCode = mIntent.getIntExtra(INTENT_FLAG_JUMP_CODE, JumpCode.JUMP_CODE_IMAGE);
			action = mIntent.getIntExtra("INTENT_FLAG_ACTION", 0);
			currentIndex = mIntent.getIntExtra(CURRENT_INDEX, 0);
			imageUrls = (List<Attachment>) mIntent.getSerializableExtra(IMAGE_URLS);

			if (imageUrls != null) {
                // Only the upper bound is checked: an index of 5 with 3 images falls back to the
                // first page.
                if(currentIndex >= imageUrls.size())
                {
                    currentIndex =  0;
                }
                initViewPager();

                if(jumpCode == JumpCode.JUMP_CODE_IMAGE) {
                    if (imageUrls == null || imageUrls.size() == 0) {

                    } else {
                        tvTip.setText((currentIndex + 1) + "/" + imageUrls.size());
                    }
                }else if(jumpCode == JumpCode.JUMP_CODE_GRAFF){
                    ActivityJumpManager.jumpToSysAlbum(this,JumpCode.JUMP_CODE_GRAFF);
                }else if(jumpCode == JumpCode.JUMP_CODE_TAKE_PHOTO){
                    // The output file is made before launching the camera so onActivityResult can
                    // find the photo through mediaFile.
                    mediaFile = MediaUtil.getOutputMediaFile(0);
                    ActivityJumpManager.jumpToSystemCamera(this, mediaFile, JumpCode.JUMP_CODE_TAKE_PHOTO);
                }
			}
		}
		mAvatarIv.setVisibility(View.GONE);
	}

	/**
	 * The page listener is added after the first setCurrentItem, so the initial selection is not
	 * reported through onPageSelected; init writes the counter text itself instead. An offscreen
	 * limit of 2 keeps two pages on each side bound, so their compress URLs are already set.
	 */
	private void initViewPager() {
		viewPager.setAdapter(new ZoomableViewPagerAdapter(this, imageUrls));
        viewPager.setCurrentItem(currentIndex, true);
        viewPager.addOnPageChangeListener(this);
        viewPager.setOffscreenPageLimit(2);
		viewPager.setCurrentItem(currentIndex, true);
	}

	@Override
	protected void initEvent() {
		// The menu opens only once the current image is on disk, because building the menu scans
		// the local file for a QR code.
		mMuneIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if(imageIsInit())
                {
                    showMenu();
                }
			}
		});
		mAvatarIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    if(imageIsInit()){
				    isSetAvatar = true;
				    cropImage();
                }
			}
		});
	}


	/**
	 * Switches the upload result to the background path before starting the same crop flow used
	 * for avatars.
	 */
	private void setBg(){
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
	 * The menu is rebuilt on every show so its QR entry and the listeners match the page currently
	 * displayed.
	 */
	public void showMenu(){
		initChooseMenu();
		mChooseMenu.show();
	}

	/**
	 * Labels and listeners are added in pairs at the same index, in this order: send, save, QR
	 * (only if a code was decoded), set background and delete (only when action is 1), then
	 * cancel. For example, action 1 with a QR code gives six entries. The QR scan of the local
	 * file runs on the calling thread every time the menu is built.
	 */
	private void initChooseMenu(){
		ArrayList<String> textList = new ArrayList<>();
		ArrayList<View.OnClickListener> listeners = new ArrayList<>();
		textList.add(getString(R.string.send_to_mate));
		listeners.add(mSendToMateListener);

		textList.add(getString(R.string.save_to_graph));
        listeners.add(mSaveToAlbumListener);

        qrResult = XixinUtils.scanningImage(getImagelocalPath());
		if(qrResult != null){
			textList.add(getString(R.string.extract_qr));
            listeners.add(mExtractQrListener);
		}
		if(action == 1){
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
	 * The crop screen is started with request code JUMP_CODE_IMAGE, and its result comes back in
	 * onActivityResult under the extra "cropedImagePath".
	 */
	private void cropImage(){
		String path = getImagelocalPath();
		ActivityJumpManager.cropImage(this,R.string.space,path,JumpCode.JUMP_CODE_IMAGE);
    }

	/**
	 * Runs on a worker thread from mSaveToAlbumListener. It returns false when the copy throws or
	 * leaves no file; otherwise it registers the copy and returns true.
	 */
	private boolean saveToAlbum(){
		ContentValues values;
        String imgUrl = getImagelocalPath();

        // The target name is the current time in milliseconds plus ".jpg", inside the album folder
        // returned by CWSystem.
        String dirPath = CWSystem.getPhotoAlbumPath()
                + File.separator
                + System.currentTimeMillis() + ".jpg";

        try {

            // 拷贝到指定的路径
            FileUtils.copyFile(imgUrl, dirPath);
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // copyFile copies nothing when the cached image is missing
        if (!new File(dirPath).isFile()) {
            return false;
        }

        // Registers the copied file in the MediaStore and then asks the scanner to rescan the
        // album folder so galleries pick it up.
        values = new ContentValues(contentValuesSize);

        values.put(MediaStore.Images.Media.TITLE, "ciwongalbum");
        // The display name comes from a second clock read, so it can differ from the millisecond
        // value used in the file name.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "" + System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, IMAGE_MIME_TYPE);
        values.put(MediaStore.Images.Media.DATE_TAKEN, "caldario");
        values.put(MediaStore.Images.Media.DATA, dirPath);

        getContentResolver().insert(STORAGE_URI, values);
        // The scan request targets the whole album directory rather than the single copied file.
        Intent scanFile = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_DIR");
        scanFile.setData(Uri.fromFile(new File(CWSystem.getPhotoAlbumPath())));
        sendBroadcast(scanFile);
        return true;
    }

    /**
     * Wraps the current image as a MediaInfo message and opens the friend picker with request code
     * 1007. A non-OK result from that request reaches the finish branch in onActivityResult.
     */
    private XixinOnClickListener mSendToMateListener = new XixinOnClickListener() {
        public void avertRepeatOnClick(View v) {
            List<MsgContent> msgContentList = new ArrayList<MsgContent>();
            msgContentList.add(getImageMediaInfo(getImagelocalPath(),getImagePath()));
            XiXinJumpActivityManager.jumpToSelectFriend(ZoomableLongImageActivity.this, R.string.space, 1007, msgContentList, 0);
            mChooseMenu.dismiss();
        }
    };

    /**
     * A false return and a thrown exception are both treated as a failed save, so exactly one
     * toast is shown either way.
     */
    private XixinOnClickListener mSaveToAlbumListener = new XixinOnClickListener() {
        @Override
        public void avertRepeatOnClick(View v) {
            // The save runs off the UI thread; its result is shown when it ends.
            executeOtherThread(new Runnable() {
                @Override
                public void run() {
                    boolean saved = false;
                    try {
                        saved = saveToAlbum();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // A final copy is needed because the inner Runnable can capture only final
                    // locals.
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
            },10);
            mChooseMenu.dismiss();
        }
    };

    /**
     * Acts on qrResult as decoded when the menu was built.
     */
    private XixinOnClickListener mExtractQrListener = new XixinOnClickListener() {
        public void avertRepeatOnClick(View v) {
            XixinUtils.handleDecode(ZoomableLongImageActivity.this,qrResult);
            mChooseMenu.dismiss();
        }
    };

	private XixinOnClickListener mSetBgListener = new XixinOnClickListener() {
        public void avertRepeatOnClick(View v) {
            setBg();
            mChooseMenu.dismiss();
        }
    };

	/**
	 * Deletion happens in the caller: delete only reports which image to remove and then closes
	 * this screen.
	 */
	private XixinOnClickListener mDeleteListener = new XixinOnClickListener() {
        public void avertRepeatOnClick(View v) {
            delete();
            mChooseMenu.dismiss();
        }
    };

    private XixinOnClickListener mCancelListener = new XixinOnClickListener() {
        public void avertRepeatOnClick(View v) {
            mChooseMenu.dismiss();
        }
    };

    /**
     * Returns RESULT_OK with the current index, the current URL and type 1, then finishes.
     */
    private void delete(){
		Intent intentSend = new Intent();
		intentSend.putExtra(CURRENT_INDEX, currentIndex);
		intentSend.putExtra(IMAGE_URLS, imageUrls.get(currentIndex).getUrl());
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
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * The modulo leaves any in-range position unchanged: position 2 of 3 stays 2.
	 */
	@Override
	public void onPageSelected(int position) {
		setImageBackground(position % imageUrls.size());
	}

	/**
	 * Converts the 0-based index to the 1-based counter, so selectItems 0 of 4 shows "1/4". It
	 * also moves currentIndex, which the menu actions use.
	 */
	private void setImageBackground(int selectItems) {
		if (imageUrls.size() > 0) {
			tvTip.setText((selectItems + 1) + "/" + imageUrls.size());
			currentIndex = selectItems;
		}
	}

    /**
     * Decodes only the image bounds, so the width and height are read without loading the pixels.
     * Factory type 1 is cast to MediaInfo, and a null path gives null.
     */
    private MediaInfo getImageMediaInfo(String localPath, String mediaUrl) {
        if (null == localPath) {
            return null;
        } else {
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
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            if (requestCode == JumpCode.JUMP_CODE_TAKE_PHOTO)
            {
                if(mediaFile!= null && mediaFile.exists()){
                    getDataAndUpdateGallery(mediaFile.getPath());
                }
                // Cleared even when the file is missing, so a later result cannot reuse an old
                // path.
                mediaFile = null;
            }else if(requestCode == JumpCode.JUMP_CODE_GRAFF){
                Uri originalUri = data.getData();
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(originalUri, proj, null, null, null);

                String path = null;
                // When the provider returns no row, the Uri's own path is used as the file path.
                if (cursor != null && cursor.moveToNext())
                {
                    path = cursor.getString(0);
                    cursor.close();
                }
                else
                {
                    path = originalUri.getPath();
                }
                getDataAndUpdateGallery(path);
            }
            // This is a separate if rather than else-if, but the request codes are distinct, so
            // only one branch runs.
            if(requestCode == JumpCode.JUMP_CODE_IMAGE){
                cropAvatarPath = data.getStringExtra("cropedImagePath");
                List<String> tempList = new ArrayList<>();
                tempList.add(cropAvatarPath);
                dealChoosePic(tempList);
            }
        }else if(requestCode != JumpCode.JUMP_CODE_IMAGE){
            finish();
        }
    }

    /**
     * Removes any stale TCPImageLoader cache for the path and appends the picked image with
     * screen-sized dimensions, then notifies the adapter.
     */
    private void getDataAndUpdateGallery(String path){
        FileUtils.delete(TCPImageLoader.getInstance().getImageCachePath(path));
        Attachment attachment  = new Attachment();
        attachment.setUrl(path);
        attachment.setHeight(DeviceUtils.getScreenHeight());
        attachment.setWidth(DeviceUtils.getScreenWdith());
        // The adapter shares this list, and its POSITION_NONE makes notifyDataSetChanged rebind
        // every page, so the new page appears.
        imageUrls.add(attachment);
        viewPager.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void dealChoosePic(List<String> tempList) {
        final String[] urls = new String[tempList.size()];
        for(int i = 0;i < tempList.size();i++){
            urls[i] = tempList.get(i);
        }
        startCompressImage();
        ImageCompressUtil.compressPathArrays(urls,new ImageCompressUtil.CompressListener(){
            @Override
            public void compressPathArraysSuccessed(final String[] paths){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for(int i = 0;i < paths.length;i++){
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

    @Override
    public boolean isCompressing() {
        if(isCompressingPic){
            showToastSuccess("请稍等，图片压缩中...");
        }
        return isCompressingPic;
    }


    /**
     * Inflates one zoomable page per attachment. getItemPosition returns POSITION_NONE, so after
     * notifyDataSetChanged every page is destroyed and created again rather than reused. One
     * controller builder is shared by all pages, and each build uses the URI set just before it.
     */
    public class ZoomableViewPagerAdapter extends PagerAdapter {

        private List<Attachment> mPaths;
        private Context mContext;
        private SimpleDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true);

        public ZoomableViewPagerAdapter(Context context, List<Attachment> paths) {
            this.mContext = context;
            this.mPaths = paths;
        }

        @Override
        public int getCount() {
            return (mPaths != null ? mPaths.size() : 0);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent so the view can be added to the container by hand.
            View view = LayoutInflater.from(mContext).inflate(R.layout.zoomable_view_pager_item, null);
            ZoomableDraweeView zoomableDraweeView = (ZoomableDraweeView) view.findViewById(R.id.zoomable_image);

            setZoomableDraweeView(mContext, zoomableDraweeView, mPaths.get(position));

            container.addView(view);
            view.requestLayout();
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;

            ZoomableDraweeView zoomableDraweeView = (ZoomableDraweeView) view.findViewById(R.id.zoomable_image);
            // Clearing the controller lets the drawee release its image before the view leaves the
            // pager.
            zoomableDraweeView.setController(null);
            container.removeView((View) object);
        }

        /**
         * A single tap closes the screen, and a long press opens the menu once the image is on
         * disk. The request width starts at the screen width and is capped at the attachment width
         * when that is smaller. If the height is known, the ratio becomes the attachment's own.
         * For example, with a 1080x1920 screen and a 720x7200 image, width is 720, the ratio is
         * 0.1 and heigh is 7200. If the GL limit is 4096, heigh reaches it, so width becomes 409
         * and the thumbnail is requested at that width.
         */
        private void setZoomableDraweeView(Context mContext, ZoomableDraweeView zoomableDraweeView, Attachment item) {
            zoomableDraweeView.setAllowTouchInterceptionWhileZoomed(true);
            zoomableDraweeView.setIsLongpressEnabled(true);

            zoomableDraweeView.setTapListener(new DoubleTapGestureListener(zoomableDraweeView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   finish();
                }
            },new View.OnLongClickListener(){
                @Override
                public boolean onLongClick(View v) {
                    if(imageIsInit())
                    {
                        showMenu();
                    }
                    return false;
                }
            }));
            int width = DeviceUtils.getScreenWdith();
            double heigh = DeviceUtils.getScreenHeight();
            float aspectRatio = (float) width / (float) heigh;

            if (item.getWidth() != 0) {
                if (item.getWidth() < width)
                    width = item.getWidth();
            }
            if (item.getHeight() != 0) {
                aspectRatio = (float) item.getWidth() / (float) item.getHeight();
                heigh = width / aspectRatio;
            }
            // The drawee sizes its height as width divided by this ratio, so tall images keep
            // their shape and can be scrolled.
            zoomableDraweeView.setAspectRatio(aspectRatio);

            // Keep the requested size within the GL texture limit
            int[] maxSize = ViewUtils.getGLMaxTextureSize();
            if (heigh >= maxSize[0]) {
                width = (int) ((float) maxSize[0] * aspectRatio);
            }

            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mContext.getApplicationContext().getResources()).build();
            hierarchy.setProgressBarImage(new CWProgressBarDrawable(mContext));

            zoomableDraweeView.setHierarchy(hierarchy);
            setGifImage(zoomableDraweeView, item, width, 100);
        }

        private void setGifImage(ZoomableDraweeView zoomableDraweeView, Attachment item, int width, int quality) {
            if (null == zoomableDraweeView || StringUtils.isEmpty(item.getUrl())) {
                return;
            } else {
                String imgUrl = Utils.getAliThumbnailUrl(item.getUrl(), new ImageSize(width, 0), quality);
                item.setCompressUrl(imgUrl);
                Uri pictureUri;
                if(URLUtil.isHttpUrl(imgUrl) || URLUtil.isHttpsUrl(imgUrl))
                {
                    pictureUri= Uri.parse(imgUrl);
                }else{
                    pictureUri= Uri.parse("file://" + imgUrl);
                }
                controller.setUri(pictureUri);
                zoomableDraweeView.setController(controller.build());
            }
        }
    }

    /**
     * Registers the listener on the shared AliFileManager before uploading to the head-image path;
     * onDestroy removes it again.
     */
    private void uploadAvatarImage(){
        AliFileManager.getInstance().registUploadFillListener(aliUploadFileListener);
        AliFileManager.getInstance().uploadFile(cropAvatarPath, AliFileManager.getAliFileHeadImagePath());
    }

    /**
     * On success the returned key is turned into an image URL and sent as the avatar or the
     * background, depending on isSetAvatar. On failure the loading views are hidden and a toast
     * names the operation that failed.
     */
    private AliFileManager.AliUploadFileListener aliUploadFileListener = new AliFileManager.AliUploadFileListener() {
        @Override
        public void success(String path, String key) {
            super.success(path, key);
            CWLog.i("AliKey", "path=" + path + "-->key=" + key);
            if(isSetAvatar){
                modifyAvatar(AliFileManager.getInstance().getAliFileImgUrl(key));
            }else{
                modifyBg(AliFileManager.getInstance().getAliFileImgUrl(key));
            }
        }

        @Override
        public void failed(String path, Exception e) {
            super.failed(path, e);
            setLoadingGone();
            hideMiddleProgressBar();
            if(isSetAvatar){
                showToastAlert("设置头像失败...");
            }else{
                showToastAlert("设置背景失败...");
            }
        }

        @Override
        public void progress(String path, long current, long total) {
            super.progress(path, current, total);
        }
    };

    /**
     * After the server accepts the change, the in-memory user info and the copy stored in the
     * application are both updated. A DealModifyAvatarEvent is then posted on EventBus. The
     * loading view is hidden on both outcomes.
     */
    private void modifyAvatar(final String avatarPath) {
        StudyMateResquestUtil.modifyAvatar(avatarPath, getUserInfo().getUserId(), new BaseDao.BaseCallBack() {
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
     * Mirrors modifyAvatar for the background: it saves the image URL and posts DealModifyBgEvent
     * on success, and hides the loading view on both outcomes.
     */
    private void modifyBg(final String bgPath) {
        StudyMateResquestUtil.modifyBg(bgPath, new BaseDao.BaseCallBack() {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AliFileManager.getInstance().unRegisteUploadFillListener(aliUploadFileListener);
    }
}
