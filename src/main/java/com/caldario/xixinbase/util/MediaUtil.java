/*
 * Media helpers for chat images and sounds. playMusic plays a sound resource through one shared
 * MediaPlayer, which stays alive between calls until releaseMediaPlayer frees it. collectFile
 * toggles an image in the favorites table by its local path: it asks before removing an image and
 * compresses one before adding it. saveToAlbum copies a cached image into the photo album on a
 * worker thread and reports the result on the UI thread. getOutputMediaFile only builds a
 * timestamped path for a new picture or video.
 */
package com.caldario.xixinbase.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.DateFormat;
import com.caldario.libs.utils.FileUtils;
import com.caldario.libs.widget.CWToast;
import com.caldario.xixinbase.R;
import com.caldario.xixinbase.bean.Favorite;
import com.caldario.xixinbase.db.db.FavoriteDB;
import com.caldario.xixinbase.modules.chat.dao.MessageUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.ui.BaseActivityGroup;
import com.caldario.xixinbase.widget.CWDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MediaUtil {
	private final static String LOG_TAG = "MediaUtil";
	/**
	 * Shared by every playMusic call and created on first use; releaseMediaPlayer sets it to null,
	 * so the next call builds a fresh player.
	 */
	private static MediaPlayer player;
	public static final int MEDIA_TYPE_IMAGE = 0;
	/**
	 * Type codes read by getOutputMediaFile; any other value makes it return null.
	 */
	public static final int MEDIA_TYPE_VIDEO = 1;

	/**
	 * nId is a resource id, turned into an android.resource URI under this package. The sound
	 * plays only in normal ringer mode with music volume above 0. Any exception is printed and
	 * swallowed, so the caller never learns of a failure.
	 */
	public static void playMusic(int nId, Context mContext) {
		try {
			// 播放音频
			AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
			int volumn = am.getStreamVolume(AudioManager.STREAM_MUSIC);
			// 当前是否处于静音或震动模式 如果是 则不响铃；判断音量
			if(am.getRingerMode() != AudioManager.RINGER_MODE_SILENT && am.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE
					&& volumn > 0){
				if(player==null){
					player = new MediaPlayer();
				}
				// Returns the reused player to idle, which setDataSource needs even if the last
				// sound is still playing.
				player.reset();
				Uri uri = Uri.parse("android.resource://"
						+ mContext.getPackageName() + "/" + nId);
				player.setDataSource(mContext, uri);
				player.prepare();
				player.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void releaseMediaPlayer() {
		if(player!=null){
			player.release();
			player = null;
		}
	}

	/**
	 * 收藏文件
	 * */
	public static void collectFile(final Context mContext, final String imageUrl) {
		String path = imageUrl;
		// HTTP, HTTPS and TCP file addresses are mapped to their image cache path first, so a
		// favorite is matched by the same local path whichever form the caller passes.
		if (Utils.isTCPFileFormat(imageUrl) || URLUtil.isHttpUrl(imageUrl) || URLUtil.isHttpsUrl(imageUrl)) {
			path = TCPImageLoader.getInstance().getImageCachePath(imageUrl);
		}
		boolean isExists = FavoriteDB.checkFavoriteExistByPath(path);
		if (isExists) {
			final String mPath = path;
			final CWDialog dialog = new CWDialog(mContext);
			dialog.setTitle("取消收藏");
			dialog.setMessage("收藏夹中已经存在此资源，是否取消收藏？");
			dialog.setPositiveButton("删除收藏", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// mContext must be a BaseActivity here; the delete is handed to its database
					// thread, and the success toast is shown right after that.
					BaseActivity act = (BaseActivity) mContext;
					act.executeDBThread(new Runnable() {
						@Override
						public void run() {
							FavoriteDB.deleteFavoriteByPath(mPath);
						}
					}, 1);
					act.showToastSuccess(R.string.del_success);

				}
			});
			dialog.setNegativeButton("关闭", null);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		} else {
			// A null or empty path adds nothing and shows nothing.
			if (path != null && !"".equals(path)) {
				ImageCompressUtil.compressSingelPath(path, new ImageCompressUtil.CompressListener() {

					@Override
					public void compressSingelPathSuccessed(String path) {
						// This path is the compressed file, not the one passed in; it fills both
						// the file path and the URL, with size 0 and a name formatted from the
						// current time.
						Favorite mFavorite = new Favorite();
						mFavorite.setcContentType(1);
						mFavorite.setDwCreateTime(System.currentTimeMillis());
						mFavorite.setFileName(DateFormat.formatDate1(System.currentTimeMillis()));
						mFavorite.setFilePath(path);
						mFavorite.setFileSize(0);
						mFavorite.setFileUrl(path);
						FavoriteDB.insertFavorite(mFavorite, path);
						CWToast.makeText_3(mContext, R.string.collect_success, Toast.LENGTH_SHORT).setToastType(CWToast.TOAST_TYPE_SUCCESS).show();
					}
				});

			}
		}
	}

	/** 保存文件 */
	public static void saveToAlbum(final Context mContext, final String imageUrl) {
		// Copies the image to the album on a worker thread, and shows its result when it ends.
		ThreadTask.getInstance().executorOtherThread(new Runnable() {
			@Override
			public void run() {
				boolean saved = false;
				try {
					// The destination is the album folder plus the current milliseconds and .jpg,
					// so only two saves in the same millisecond would target the same name.
					String currentPath32 = CWSystem.getPhotoAlbumPath() + File.separator + System.currentTimeMillis() + ".jpg";
					FileUtils.copyFile(MessageUtil.getLocalPath(imageUrl, 1),
							currentPath32);
					// copyFile copies nothing when the cached image is missing
					if (!new File(currentPath32).isFile()) {
						throw new FileNotFoundException(currentPath32);
					}
					ContentValues values = new ContentValues(7);
					values.put(Media.TITLE, "ciwongalbum");
					values.put(Media.DISPLAY_NAME, "" + System.currentTimeMillis());
					values.put(Media.MIME_TYPE, "image/png");
					values.put(Media.DATE_TAKEN, "caldario");
					values.put(Media.DATA, currentPath32);

					// Registers the copied file in the external image table, then asks the media
					// scanner to rescan the album folder.
					mContext.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);

					Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_DIR");
					intent.setData(Uri.fromFile(new File(CWSystem.getPhotoAlbumPath())));
					mContext.sendBroadcast(intent);
					saved = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Copied into a final local because the inner Runnable cannot read saved, which is
				// reassigned above.
				final boolean done = saved;
				// The result is shown once the copy has ended.
				((Activity) mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// mContext must be an Activity for runOnUiThread; on success it is treated
						// as a BaseActivity or, failing that, as a BaseActivityGroup.
						if (!done) {
							CWToast.makeText_2(mContext, "保存失败", Toast.LENGTH_LONG).setToastType(CWToast.TOAST_TYPE_ERROR).show();
						} else if (mContext instanceof BaseActivity) {
							((BaseActivity) mContext).showToastSuccess(R.string.save_success);
						} else {
							((BaseActivityGroup) mContext).showToastSuccess(R.string.save_success);
						}
					}
				});
			}
		}, 10);
	}

	/** Create a File for saving an image or video */
	public static File getOutputMediaFile(int type) {
		// To be safe, you should check that the SDCard is mounted
		// using Environment.getExternalStorageState() before doing this.

		File mediaStorageDir = null;
		try {
			mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyCameraApp");
			// This location works best if you want the created images to be
			// shared
			// between applications and persist after your app has been
			// uninstalled.
			// Create the storage directory if it does not exist
			CWLog.d(LOG_TAG, "Successfully created mediaStorageDir: " + mediaStorageDir);
		} catch (Exception e) {
			e.printStackTrace();
			CWLog.d(LOG_TAG, "Error in Creating mediaStorageDir: " + mediaStorageDir);
		}

		// Returns null when the folder is missing and cannot be created; the returned File is only
		// a path, and nothing is written to disk here.
		if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
			CWLog.d(LOG_TAG, "failed to create directory, check if you have the WRITE_EXTERNAL_STORAGE permission");
			return null;
		} else {
			// Create a media file name
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
			File mediaFile = null;

			// Names use IMG_ or VID_ plus a timestamp with one-second precision, so two calls of
			// the same type within one second return the same path.
			if (type == MEDIA_TYPE_IMAGE) {
				mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
			} else if (type == MEDIA_TYPE_VIDEO) {
				mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
			} else {
				return null;
			}

			return mediaFile;

		}
	}

}
