/*
 * Shows a list of image paths or URLs full screen in a swipeable gallery pager, with a bottom menu
 * to send the image to a picked friend, save it to the album, act on a decoded QR code, set it as
 * background or delete it, plus a button to set it as avatar. Depending on the jump code extra,
 * init may first open the system album or camera, and the returned file is appended to the
 * gallery. Crop results are compressed, uploaded through AliFileManager, and the uploaded URL is
 * sent to the server as avatar or background according to isSetAvatar, which must be set before
 * cropImage is called. Delete returns the current image to the caller through setResult.
 */
package com.caldario.xixin.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.cache.disc.naming.Md5FileNameGenerator;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.FileUtils;
import com.caldario.xixin.adapters.ImagePagerAdapter;
import com.caldario.xixin.util.ImageCompressHandle;
import com.caldario.xixin.util.XiXinJumpActivityManager;
import com.caldario.xixin.util.XixinUtils;
import com.caldario.xixinbase.bean.BaseUserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.chat.bean.MediaInfo;
import com.caldario.xixinbase.modules.chat.bean.MsgContentFactory;
import com.caldario.xixinbase.modules.chat.bean.base.MsgContent;
import com.caldario.xixinbase.modules.chat.dao.MessageUtil;
import com.caldario.xixinbase.modules.studymate.bean.PersonInfoEventFactory;
import com.caldario.xixinbase.modules.studymate.net.StudyMateResquestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.ActivityJumpManager;
import com.caldario.xixinbase.util.AliFileManager;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.util.ImageCompressUtil;
import com.caldario.xixinbase.util.MediaUtil;
import com.caldario.xixinbase.util.TCPImageLoader;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.widget.BottomMenuDialog;
import com.caldario.xixinbase.widget.PopWindowLoading;
import com.caldario.xixinbase.widget.viewpager.GalleryViewPager;
import com.google.zxing.Result;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ScanImageActivity extends BaseActivity implements ImageCompressHandle
{

	public static final String INTENT_FLAG_ACTION = "action";
	public static final String INTENT_FLAG_TYPE = "type";
	/**
	 * CURRENT_INDEX and IMAGE_URLS are read as input extras in init and reused as result extras by
	 * delete().
	 */
	public static final String CURRENT_INDEX = "CURRENT_INDEX";
	public static final String IMAGE_URLS = "IMAGE_URLS";
	public static final String INTENT_FLAG_JUMP_CODE = "JUMP_CODE";
	private GalleryViewPager mViewPager;
	private ImageView mMuneIv;
	private ImageView mAvatarIv;
	/**
	 * When 1, the menu also gets the set-background and delete entries.
	 */
	private int action;
	/**
	 * Chooses the startup path in init; defaults to JUMP_CODE_IMAGE (3), which only shows the
	 * list.
	 */
	private int jumpCode;
	private TextView tvTip;
	/**
	 * Gallery source list, shared with the adapter; initViewPager guarantees it is non-null. Items
	 * may be http(s) URLs, TCP-format references or local paths.
	 */
	private List<String> imageUrls;
	private ImagePagerAdapter adapter;
	private BottomMenuDialog mChooseMenu;
	/**
	 * Supplied through setCurBitmap; saving to the album is refused while it is null.
	 */
	private Bitmap mCurBitmap;
	/**
	 * Camera output file, created in init for JUMP_CODE_TAKE_PHOTO and cleared once request 1
	 * returns.
	 */
	private File mediaFile;

	/**
	 * Index of the shown image; the page listener updates it only when the list has more than one
	 * image.
	 */
	private int currentIndex;
	private static final String IMAGE_MIME_TYPE = "image/png";
	private static final Uri STORAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

	/**
	 * Initial capacity of the ContentValues built in saveToAlbum.
	 */
	private final int contentValuesSize = 7;
	/**
	 * Decoded from the current image each time the menu is built; null leaves out the extract-QR
	 * entry.
	 */
	private Result qrResult;

	/**
	 * Hashes remote URLs into cache file names in cropImage.
	 */
	private Md5FileNameGenerator fileNameGenerator = new Md5FileNameGenerator();

	/**
	 * Values expected in the JUMP_CODE extra.
	 */
	public static class JumpCode
	{
		public static final int JUMP_CODE_TAKE_PHOTO = 1;
		public static final int JUMP_CODE_GRAFF = 2;
		public static final int JUMP_CODE_IMAGE = 3;
	}

	/**
	 * Holds the crop output path, then is replaced by the compressed path before upload.
	 */
	private String cropAvatarPath;

	private PopWindowLoading popwindow;// 加载框

	/**
	 * True between startCompressImage and endCompressImage.
	 */
	private boolean isCompressingPic = false;

	/**
	 * 是否是设置头像 true:头像,false:背景
	 */
	private boolean isSetAvatar;

	@Override
	public int setView()
	{
		return R.layout.scan_image;
	}

	@Override
	public void findViews()
	{
		mViewPager = (GalleryViewPager) findViewById(R.id.viewer);
		tvTip = (TextView) findViewById(R.id.scan_img_tip);
		mMuneIv = (ImageView) findViewById(R.id.scan_img_menu);
		mAvatarIv = (ImageView) findViewById(R.id.set_img_avatar);
		// The menu and loading popup are created once here and reused on every open.
		mChooseMenu = new BottomMenuDialog(this);
		popwindow = new PopWindowLoading(this);
	}

	/**
	 * 保存图片到设备
	 */
	private boolean saveToAlbum()
	{
		// Resolves the cached local file of the current image, then copies it under a
		// millisecond-timestamp name so repeated saves do not overwrite each other. Runs on a
		// worker thread, started from mSaveToAlbumListener.
		String imgUrl = MessageUtil.getLocalPath(getCurrentImagePath(), 1);

		String cpyPath = CWSystem.getPhotoAlbumPath() + File.separator + System.currentTimeMillis() + ".jpg";
		try
		{
			FileUtils.copyFile(imgUrl, cpyPath);
		} catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		// copyFile copies nothing when the cached image is missing
		if (!new File(cpyPath).isFile())
		{
			return false;
		}

		ContentValues values = new ContentValues(contentValuesSize);
		values.put(MediaStore.Images.Media.TITLE, "ciwongalbum");
		// A timestamp string is stored as the display name, and the text "caldario" is stored as
		// DATE_TAKEN.
		values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + "");
		values.put(MediaStore.Images.Media.MIME_TYPE, IMAGE_MIME_TYPE);
		values.put(MediaStore.Images.Media.DATE_TAKEN, "caldario");
		values.put(MediaStore.Images.Media.DATA, cpyPath);
		// The returned Uri is not checked; the result rests only on the copied file existing.
		getContentResolver().insert(STORAGE_URI, values);

		// Asks the media scanner to rescan the album directory so gallery apps list the new file.
		Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_DIR");
		intent.setData(Uri.fromFile(new File(CWSystem.getPhotoAlbumPath())));
		sendBroadcast(intent);
		return true;
	}

	/**
	 * 设置背景
	 */
	private void setBg()
	{
		// 设置背景
		isSetAvatar = false;
		// isSetAvatar must be false before cropping so the upload callback calls modifyBg rather
		// than modifyAvatar.
		cropImage();
	}

	private void delete()
	{
		// Hands the caller the index and URL of the current image with type 1, then finishes; no
		// file is removed here.
		Intent data = new Intent();
		data.putExtra(CURRENT_INDEX, currentIndex);
		data.putExtra(IMAGE_URLS, imageUrls.get(currentIndex));
		data.putExtra(INTENT_FLAG_TYPE, 1);
		setResult(Activity.RESULT_OK, data);
		stopAction();
	}

	private XixinOnClickListener mSendToMateListener = new XixinOnClickListener()
	{

		@Override
		public void avertRepeatOnClick(View v)
		{
			// Wraps the current image as a single MediaInfo message and opens the friend picker
			// with request code 1007.
			List<MsgContent> msgContentList = new ArrayList<MsgContent>();
			msgContentList.add(getImageMediaInfo(imageUrls.get(currentIndex)));
			XiXinJumpActivityManager.jumpToSelectFriend(ScanImageActivity.this, R.string.space,
					1007, msgContentList, 0);
			mChooseMenu.dismiss();
		}
	};

	private XixinOnClickListener mSetBgListener = new XixinOnClickListener()
	{
		@Override
		public void avertRepeatOnClick(View v)
		{
			setBg();
			mChooseMenu.dismiss();
		}
	};

	private XixinOnClickListener mDeleteListener = new XixinOnClickListener()
	{
		@Override
		public void avertRepeatOnClick(View v)
		{
			delete();
			mChooseMenu.dismiss();
		}
	};

	private XixinOnClickListener mExtractQrListener = new XixinOnClickListener()
	{
		@Override
		public void avertRepeatOnClick(View v)
		{
			// Uses the qrResult captured when the menu was last built.
			XixinUtils.handleDecode(ScanImageActivity.this, qrResult);
			mChooseMenu.dismiss();
		}
	};

	private XixinOnClickListener mSaveToAlbumListener = new XixinOnClickListener()
	{
		@Override
		public void avertRepeatOnClick(View v)
		{
			if (mCurBitmap != null)
			{
				// The copy and MediaStore insert run off the UI thread; their result is shown when
				// they end.
				executeOtherThread(new Runnable()
				{
					public void run()
					{
						// Starts false so an exception counts as a failed save.
						boolean saved = false;
						try
						{
							saved = saveToAlbum();
						} catch (Exception e)
						{
							e.printStackTrace();
						}
						// Copied to a final local so the UI-thread Runnable can read it.
						final boolean done = saved;
						runOnUiThread(new Runnable()
						{
							public void run()
							{
								if (done)
								{
									showToastSuccess(R.string.save_success);
								} else
								{
									showToastError("保存失败");
								}
							}
						});
					}
				}, 10);
			} else
			{
				showToastError(R.string.null_photo);
			}
		}
	};

	private XixinOnClickListener mCancelListener = new XixinOnClickListener()
	{
		@Override
		public void avertRepeatOnClick(View v)
		{
			mChooseMenu.dismiss();
		}
	};

	private void initChooseMenu()
	{
		// Labels and listeners are parallel lists, so each entry must be added as a pair at the
		// same index. Order: send (students only), save, extract QR (if decoded), set background
		// and delete (action 1), cancel last. Example: a student, no QR code, action 0 gives
		// [send, save, cancel].
		ArrayList<String> textList = new ArrayList<String>();
		ArrayList<View.OnClickListener> listeners = new ArrayList<View.OnClickListener>();
		if (getUserInfo().getUserRole() == BaseUserInfo.UserRole.USERROLE_STUDENT)
		{
			textList.add(getString(R.string.send_to_mate));
			listeners.add(mSendToMateListener);
		}
		textList.add(getString(R.string.save_to_graph));
		listeners.add(mSaveToAlbumListener);
		// Decodes the current image synchronously every time the menu opens.
		qrResult = XixinUtils.scanningImage(getCurrentImagePath());
		if (qrResult != null)
		{
			textList.add(getString(R.string.extract_qr));
			listeners.add(mExtractQrListener);
		}
		if (action == 1)
		{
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

	@Override
	public void initEvent()
	{
		findViewById(R.id.scan_img_menu).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showMenu();
			}
		});

		findViewById(R.id.set_img_avatar).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Marks the crop as an avatar change so the upload callback calls modifyAvatar.
				isSetAvatar = true;
				cropImage();
			}
		});

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				CWLog.i("se7en", position + "onPageSelected");
				// With several images, selecting position 2 of 5 shows "3/5" and moves both
				// currentIndex and the adapter position; with one image nothing changes.
				if (imageUrls.size() > 1)
				{
					tvTip.setText((position + 1) + "/" + imageUrls.size());
					adapter.setCurrentPosition(position);
					currentIndex = position;
				}
				// Runs for every page so the first-page flag is cleared when leaving page 0.
				setFirstPageFlag(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
				CWLog.i("se7en", position + "onPageScrolled");
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{
			}
		});
	}

	private void cropImage()
	{
		// Remote images are cropped from their cache file (image directory plus MD5 name); local
		// paths are used directly. Unlike getCurrentImagePath, only http and https count as remote
		// here. The result comes back as request code 3.
		String path = "";
		String url = imageUrls.get(currentIndex);
		if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url))
		{
			path = CWSystem.getImagePath() + File.separator + fileNameGenerator.generate(imageUrls.get(currentIndex));
		} else
		{
			path = imageUrls.get(currentIndex);
		}
		ActivityJumpManager.cropImage(this, R.string.space, path, 3);
	}

	@Override
	public void init()
	{
		CWLog.i("curTime", System.currentTimeMillis() + "ScanImageActivity_initStart");
		hideTitleBar();
		setUseCommonBG(false);
		Intent mIntent = getIntent();
		if (mIntent != null)
		{
			jumpCode = mIntent.getIntExtra(INTENT_FLAG_JUMP_CODE, 3);
			action = mIntent.getIntExtra("INTENT_FLAG_ACTION", 0);
			currentIndex = mIntent.getIntExtra(CURRENT_INDEX, 0);
			// May be null; initViewPager then replaces it with an empty list.
			imageUrls = mIntent.getStringArrayListExtra(IMAGE_URLS);
			// Built before the branch so album and camera results have an adapter to append to.
			initViewPager();
			if (jumpCode == JumpCode.JUMP_CODE_IMAGE)
			{
				if (imageUrls != null && imageUrls.size() != 0)
				{
					// Example: currentIndex 0 with four URLs shows "1/4".
					tvTip.setText((currentIndex + 1) + "/" + imageUrls.size());
				}
			} else if (jumpCode == JumpCode.JUMP_CODE_GRAFF)
			{
				// Album pick returns as request code 2.
				ActivityJumpManager.jumpToSysAlbum(ScanImageActivity.this, 2);
			} else if (jumpCode == JumpCode.JUMP_CODE_TAKE_PHOTO)
			{
				mediaFile = MediaUtil.getOutputMediaFile(0);
				// Camera capture writes into mediaFile and returns as request code 1.
				ActivityJumpManager.jumpToSystemCamera(this, mediaFile, 1);
			}
		}
		CWLog.i("curTime", System.currentTimeMillis() + "ScanImageActivity_initEnd");
	}

	private void initViewPager()
	{
		if (imageUrls == null)
		{
			imageUrls = new ArrayList<String>();
		}

		adapter = new ImagePagerAdapter(ScanImageActivity.this, imageUrls);
		// Keeps three pages on each side alive while swiping.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setAdapter(adapter);
		// An index outside the list leaves the pager on its default page.
		if (imageUrls.size() > currentIndex)
		{
			setFirstPageFlag(currentIndex);
			mViewPager.setCurrentItem(currentIndex);
			adapter.setCurrentPosition(currentIndex);
		}
	}

	private void delAction()
	{
		// Rebuilt on every open so entries such as extract QR match the image now shown.
		initChooseMenu();
	}

	@Override
	public void loadData()
	{
	}

	/**
	 * 返回当前图片路径
	 */
	public String getCurrentImagePath()
	{
		// Uses the adapter's position, not currentIndex, and returns "" when it is out of range.
		// TCP-format and http(s) URLs resolve to the TCPImageLoader cache path; anything else is
		// returned as is.
		String imgPath = "";
		if (imageUrls.size() > adapter.getCurrentPosition() && adapter.getCurrentPosition() > -1)
		{
			String url;
			url = imageUrls.get(adapter.getCurrentPosition());

			if (Utils.isTCPFileFormat(url) || URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url))
			{
				imgPath = TCPImageLoader.getInstance().getImageCachePath(url);
			} else
			{
				imgPath = url;
			}
		}
		return imgPath;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (adapter != null)
		{
			adapter.recycle();
		}
		// Removes the listener added in uploadAvatarImage so upload callbacks stop reaching this
		// activity.
		AliFileManager.getInstance().unRegisteUploadFillListener(aliUploadFileListener);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK)
		{

			// Request codes: 1 camera, 2 album, 3 crop.
			if (requestCode == 1)
			{
				if (mediaFile != null && mediaFile.exists())
					getDataAndUpdateGallery(mediaFile.getPath());
				mediaFile = null;
			} else if (requestCode == 2)
			{
				Uri uri = data.getData();
				// Reads the DATA column to get a file path; falls back to the Uri path if the
				// cursor is null or empty.
				Cursor c = getContentResolver().query(uri, new String[]
				{ MediaStore.Images.Media.DATA }, null, null, null);

				String imgPath = "";
				if (c != null && c.moveToNext())
				{
					imgPath = c.getString(0);
					c.close();
				} else
				{
					imgPath = uri.getPath();
				}
				getDataAndUpdateGallery(imgPath);
			}
			if (requestCode == 3)
			{
				// The crop path is compressed as a one-item list, and the upload follows in
				// dealChoosePic.
				cropAvatarPath = data.getStringExtra("cropedImagePath");
				List<String> tempList = new ArrayList<String>();
				tempList.add(cropAvatarPath);
				dealChoosePic(tempList);
			}
		} else
		{
			// A canceled camera or album pick closes the viewer; a canceled crop keeps it open.
			if (requestCode != 3)
			{
				finish();
			}
		}
	}

	private void getDataAndUpdateGallery(String imgPath)
	{
		// Drops any cached copy stored for this path so the new file is loaded fresh rather than
		// an old cached image.
		FileUtils.delete(TCPImageLoader.getInstance().getImageCachePath(imgPath));
		imageUrls.add(imgPath);
		CWLog.e("debug", "相册：" + imageUrls.size());
		adapter.setCurrentPosition(0);
		adapter.notifyDataSetChanged();
	}

	private void stopAction()
	{
		finish();
	}

	private void jumpToPat(int jumpCode)
	{
		Intent data = new Intent();
		// Returns the URL at the adapter's position as the result, then finishes.
		data.putExtra(IMAGE_URLS, imageUrls.get(adapter.getCurrentPosition()));
		setResult(Activity.RESULT_OK, data);
		stopAction();
	}

	public void showMenu()
	{
		delAction();
		// The menu is rebuilt before being shown.
		mChooseMenu.show();
	}

	public void initEventForMattacher(final PhotoViewAttacher mAttacher)
	{
		mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener()
		{
			@Override
			public void onPhotoTap(View view, float x, float y)
			{
				// A tap on the photo closes the viewer.
				finish();
			}
		});

		mAttacher.setOnMatrixChangeListener(new PhotoViewAttacher.OnMatrixChangedListener()
		{

			@Override
			public void onMatrixChanged(RectF rect)
			{
				float size = mAttacher.getScale();
				// The pager is flagged as on its first page only at minimum zoom on position 0.
				if (mAttacher.getScale() == mAttacher.getMinScale() && adapter.getCurrentPosition() == 0)
				{
					mViewPager.setFirstPage(true);
				} else
				{
					mViewPager.setFirstPage(false);
				}
			}
		});
	}

	@Override
	public void recycleResource()
	{

	}

	@Override
	protected void preCreate()
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public void setCurBitmap(Bitmap bm)
	{
		mCurBitmap = bm;
	}

	public BottomMenuDialog getBottomMenuDialog()
	{
		return mChooseMenu;
	}

	public View getGallery()
	{
		return mViewPager;
	}

	@Override
	public void activityAnimationComplete()
	{
		// The pager is registered as the activity's move handler before the base completion runs.
		setActivityCanMoveHandler(mViewPager);
		super.activityAnimationComplete();
	}

	private void setFirstPageFlag(int position)
	{
		if (position == 0)
		{
			// Expects child 0 of the pager to be a RelativeLayout whose first child is the
			// PhotoView; if no child exists the flag is left unchanged. Only position 0 can set
			// the flag true, and only when the scale equals the mid scale.
			RelativeLayout rl = (RelativeLayout) mViewPager.getChildAt(0);
			if (rl != null)
			{
				PhotoView photoView = (PhotoView) rl.getChildAt(0);
				PhotoViewAttacher attacher = (PhotoViewAttacher) photoView.getIPhotoViewImplementation();
				float size = attacher.getScale();
				if (size == attacher.getMidScale())
				{
					mViewPager.setFirstPage(true);
				} else
				{
					mViewPager.setFirstPage(false);
				}
			}
		} else
		{
			mViewPager.setFirstPage(false);
		}
	}

	private void uploadAvatarImage()
	{
		// The listener is registered before the upload starts so its success or failure callback
		// is received.
		AliFileManager.getInstance().registUploadFillListener(aliUploadFileListener);
		AliFileManager.getInstance().uploadFile(cropAvatarPath, AliFileManager.getAliFileHeadImagePath());
	}

	private AliFileManager.AliUploadFileListener aliUploadFileListener = new AliFileManager.AliUploadFileListener()
	{
		@Override
		public void success(String path, String key)
		{
			super.success(path, key);
			CWLog.i("AliKey", "path=" + path + "-->key=" + key);
			// isSetAvatar, set by the avatar button or setBg, decides which server update receives
			// the uploaded URL.
			if (isSetAvatar)
			{
				// 设置头像
				modifyAvatar(AliFileManager.getInstance().getAliFileImgUrl(key));
			} else
			{
				modifyBg(AliFileManager.getInstance().getAliFileImgUrl(key));
			}

		}

		@Override
		public void failed(String path, Exception e)
		{
			super.failed(path, e);
			// Clears the loading indicators shown in dealChoosePic before reporting the failure.
			setLoadingGone();
			hideMiddleProgressBar();
			if (isSetAvatar)
			{
				showToastAlert("设置头像失败...");
			} else
			{
				showToastAlert("设置背景失败...");
			}
		}

		@Override
		public void progress(String path, long uploadByte, long totalByte)
		{
			super.progress(path, uploadByte, totalByte);
		}
	};

	private void modifyAvatar(final String path)
	{
		// On success, the new URL is stored in the cached user info, saved to the application and
		// announced by an EventBus event so other screens can refresh.
		StudyMateResquestUtil.modifyAvatar(path, getUserInfo().getUserId(), new BaseDao.BaseCallBack()
		{
			public void success(Object resultObject)
			{
				super.success(resultObject);
				showToastSuccess(R.string.save_success);
				PersonInfoEventFactory.DealModifyAvatarEvent dealModifyAvatarEvent = new PersonInfoEventFactory.DealModifyAvatarEvent();

				getUserInfo().setAvatar(path);
				getXiXinApplication().setUserInfoStore(getUserInfo());
				EventBus.getDefault().post(dealModifyAvatarEvent);
				setLoadingGone();

			};

			public void failed(int errCode)
			{
				setLoadingGone();
				super.failed(errCode);
				showToastAlert(R.string.request_fail);
			};
		});
	}

	private void modifyBg(final String path)
	{
		// Same flow as modifyAvatar, storing the URL as the background image and posting the
		// background event.
		StudyMateResquestUtil.modifyBg(path, new BaseDao.BaseCallBack()
		{
			public void success(Object resultObject)
			{
				super.success(resultObject);
				showToastSuccess(R.string.set_success);
				PersonInfoEventFactory.DealModifyBgEvent dealModifyBgEvent = new PersonInfoEventFactory.DealModifyBgEvent();

				getUserInfo().setBackImg(path);
				getXiXinApplication().setUserInfoStore(getUserInfo());
				EventBus.getDefault().post(dealModifyBgEvent);
				setLoadingGone();
			};

			public void failed(int errCode)
			{
				super.failed(errCode);
				showToastAlert(R.string.request_fail);
				setLoadingGone();
			};
		});
	}

	private MediaInfo getImageMediaInfo(String localPath)
	{
		// A null path gives a null MediaInfo. Remote references are first mapped to their local
		// file.
		if (localPath == null)
		{
			return null;
		}
		if (Utils.isTCPFileFormat(localPath) || URLUtil.isHttpUrl(localPath) || URLUtil.isHttpsUrl(localPath))
		{
			localPath = MessageUtil.getLocalPath(localPath, 1);
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Reads only the dimensions without loading pixels; a file that cannot be decoded reports
		// -1 for width and height.
		options.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(localPath, options);

		// Content type 1 is cast to MediaInfo; the local path serves as both local path and media
		// URL.
		MediaInfo info = (MediaInfo) MsgContentFactory.productMsgContent(1);
		info.setLocalPath(localPath);
		info.setMediaUrl(localPath);
		info.setHeight(options.outHeight);
		info.setWidth(options.outWidth);

		return info;
	}

	@Override
	public void startCompressImage()
	{
		isCompressingPic = true;
		// The popup stays up until endCompressImage runs.
		popwindow.showAtLocation();
	}

	@Override
	public void endCompressImage()
	{
		isCompressingPic = false;
		popwindow.dismissPopWindow();
	}

	@Override
	public boolean isCompressing()
	{
		// A true result comes with a please-wait toast.
		if (isCompressingPic)
		{
			showToastSuccess("请稍等，图片压缩中...");
		}
		return isCompressingPic;
	}

	@Override
	public void dealChoosePic(List<String> tempList)
	{
		// Copies the list into an array for compressPathArrays.
		final String[] urls = new String[tempList.size()];
		for (int i = 0; i < tempList.size(); i++)
		{
			urls[i] = tempList.get(i);
		}

		startCompressImage();
		ImageCompressUtil.compressPathArrays(urls, new ImageCompressUtil.CompressListener()
		{
			@Override
			public void compressPathArraysSuccessed(final String[] paths)
			{
				// Switches to the UI thread before touching views and starting the upload.
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						// After the loop cropAvatarPath holds paths[0], the first compressed file.
						for (int i = 0; i < paths.length; i++)
						{
							cropAvatarPath = paths[0];
						}
						// Loading stays visible through the upload until a modify callback or
						// upload failure hides it; the compress popup closes now.
						setLoadingVisibility();
						uploadAvatarImage();
						endCompressImage();
					}
				});
			}
		});
	}
}
