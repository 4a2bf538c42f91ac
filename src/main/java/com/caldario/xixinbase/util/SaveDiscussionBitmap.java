/*
 * Builds a combined group avatar from member face image URLs, drawing at most four of them. It
 * saves the result as a JPEG in the face cache directory and points the group's database row,
 * session object and optional view at the new file. Requests go onto a stack and run one at a
 * time. executeNext pops the newest task when hasTask is clear and starts a worker thread;
 * updateFace draws each loaded image into its slot of a fresh 100 by 100 bitmap. save then writes
 * the file, clears hasTask and starts the next task. headUrls, mBitmap and mCanvas hold the
 * running task's data, which is why hasTask allows only one task at a time.
 */
package com.caldario.xixinbase.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.caldario.libs.imageloader.cache.disc.naming.Md5FileNameGenerator;
import com.caldario.libs.imageloader.core.DisplayImageOptions;
import com.caldario.libs.imageloader.core.ImageLoader;
import com.caldario.libs.imageloader.core.assist.FailReason;
import com.caldario.libs.utils.CWLog;
import com.caldario.xixinbase.R;
import com.caldario.xixinbase.application.XiXinApplication;
import com.caldario.xixinbase.i.ChatUserBaseInfo;
import com.caldario.xixinbase.modules.chat.bean.SessionHistory;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.modules.relation.db.RelationDB;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Stack;

public class SaveDiscussionBitmap {
	private Paint mPaint;
	private Bitmap mBitmap;
	private Canvas mCanvas;
	private String filePath;
	private boolean hasTask;
	private PicRes[] headUrls;
	
	/**
	 * Leaves gaps between the tiles, where the bgColor fill shows through.
	 */
	private int padding = 2;
	private int headWidth = 100;
	private int headHight = 100;
	 
	private Rect headRect;
	private Rect backgroundRect;
	private DisplayImageOptions options;
	private int bgColor = Color.parseColor("#eaeaea");
	private String imagesCachePath = CWSystem.getMobilePatpatPath() + File.separator + "images" + File.separator + Constants.FACE_DIR;
	private Md5FileNameGenerator fileNameGenerator = new Md5FileNameGenerator();
	
	/**
	 * A stack, so waiting tasks run newest first; e.g. if B and then C are added while A runs, C
	 * starts before B.
	 */
	private Stack<SaveFaceTask> taskList = new Stack<SaveFaceTask>();
	
	private SaveDiscussionBitmap() {
	}
	
	private static SaveDiscussionBitmap saveDiscussionBitmap;
	
	public static SaveDiscussionBitmap getInstence() {
		if(saveDiscussionBitmap == null) {
			saveDiscussionBitmap = new SaveDiscussionBitmap();
		}
		
		return saveDiscussionBitmap;
	}
	
	private void init() {
		mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		mPaint.setColor(bgColor);
		mPaint.setAntiAlias(true);
		options = Constants.getUserFaceOptions();
	}
	
	/**
	 * Runs at the start of every task, so each task draws on a new bitmap instead of over the
	 * previous result.
	 */
	private void initTools() {
		init();
		headRect = new Rect(0 + padding, padding, headWidth - padding, headHight - padding);
		backgroundRect = new Rect(headRect.left - padding, headRect.top - padding, headRect.right + padding, headRect.bottom + padding);
		mBitmap = Bitmap.createBitmap(headWidth, headHight, Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
	}
	
	public void saveBitmapToSdcard(String[] urls, GroupInfo session, SimpleDraweeView iv,Context ctxt) {
		SaveFaceTask task = new SaveFaceTask(urls, session, iv,ctxt);
		taskList.add(task);
		
		executeNext();
	}

	public void saveBitmapToSdcard(String[] urls, SessionHistory session, SimpleDraweeView iv,Context ctxt) {
		SaveFaceTask task = new SaveFaceTask(urls, session, iv,ctxt);
		taskList.add(task);
		
		executeNext();
	}
	/**
	 * The lock and hasTask stop a second task from starting while one runs; save clears the flag
	 * and calls back here, which moves the queue forward.
	 */
	private void executeNext() {
		synchronized (this) {
			if(hasTask) {
				return;
			}
			try {
				if(taskList.size() > 0) {
					hasTask = true;
					CWLog.d("debug", "discussBitmap=>Excutenext:tasiListSize="+taskList.size());
					final SaveFaceTask task = taskList.pop();
					// Filled before the thread starts because updateFace, loadBitmap, getRects and
					// save read headUrls, not the task.
					headUrls = new PicRes[task.urls.length];
					int i = 0;
					for(String str : task.urls) {
						PicRes res = new PicRes(str);
						headUrls[i++] = res;
					}
					
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							updateFace(task);
						}
					}).start();
					
				}
			} catch(Exception e) {
				e.printStackTrace();
			} 
		}
	}
	
	/**
	 * Every URL is loaded against one shared counter, and the callback that brings completeCount
	 * up to totalCount calls save; e.g. with three URLs the third finished load saves the bitmap.
	 */
	private void updateFace(final SaveFaceTask task) {
		initTools();
		mCanvas.drawColor(bgColor);
		FaceDownloadStatics statics = new FaceDownloadStatics(headUrls.length);
		final Rect[] locations = getRects();
		for(int i = 0; i <headUrls.length ; i++){
			final int index = i;
			loadBitmap(headUrls[i].url, new LoacBitmapCallback() {
				@Override
				public void callback(Bitmap bitmap,FaceDownloadStatics statics) {
					// URLs beyond the available slots still count toward completion but are not
					// drawn; with five URLs the fifth is skipped.
					if(bitmap != null && index < locations.length) {
						drawBitmap(bitmap, locations[index]);
					}
					if(statics.completeCount >= statics.totalCount) {
						CWLog.i("bitmap", "------------");
						save(mBitmap, task);
					}
				}}, statics);
		}
	}
	
	private void drawBitmap(Bitmap bitmap, Rect location) {
		Rect rectF = new Rect(location.left, location.top, location.right, location.bottom);
		// The whole source image is scaled into the slot, whatever its size or aspect ratio.
		mCanvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), rectF, mPaint);
	}
	
	private void loadBitmap(String path,LoacBitmapCallback callback,FaceDownloadStatics statics) {
		ImageLoader.getInstance().loadImage(path, Constants.AVATAR_IMA_SIZE,Constants.getDiscussUserFaceOptions(), new TCPImageLoader.ImageLoadingListener() {
			@Override
			public void onLoadingFailed(String paramString, Object paramObject,
					FailReason paramFailReason) {
				// A failed load falls back to the app icon resource and still counts as finished,
				// so one bad URL does not stop the task from saving.
				InputStream is = XiXinApplication.getAppContext().getResources().openRawResource(R.drawable.cw_icon);
				Bitmap loadedImage = BitmapFactory.decodeStream(is);
				synchronized(statics) {
					statics.completeCount  += 1;
				}
				callback.callback(loadedImage,statics);
			}
			
			@Override
			public void onLoadingComplete(String imageUri, Object view,
					Bitmap loadedImage) {
				// Completions for a different URI are neither counted nor drawn.
				if(path != null &&path.equals(imageUri) && callback != null) {
					synchronized(statics) {
						statics.completeCount  += 1;
					}
					callback.callback(loadedImage,statics);
				}
				
			}
		},headUrls);
	}
	
	private void save(Bitmap bitmap,final SaveFaceTask task) {
		
		FileOutputStream out = null;
		String fileName = "";
		String newFileName = "";
		String urlString = "";
		// The file name comes from all URLs joined in order, so the same members in the same order
		// map to the same file.
		for(int i = 0; i < headUrls.length; i++){
			urlString += headUrls[i].url;
		}
		// Deletes the previous avatar file, found by the last path segment of the current avatar
		// inside the cache directory; e.g. an avatar ending in /discussX removes discussX.
		String imageUrl = task.session.getBaseAvatar();
		if(imageUrl != null && !imageUrl.equals("")) {
			String bFileName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
			File bFile = new File(imagesCachePath,bFileName);
			bFile.delete();
		}
		try{
			// An Error from generate leaves newFileName empty, so the file is named plain
			// "discuss".
			newFileName = fileNameGenerator.generate(urlString);
		}catch (Error e) {// 生成失败时沿用空文件名
		}
		fileName = "discuss"+newFileName;
		filePath = "file://"+ imagesCachePath + File.separator +fileName;
		// The database row, session and view are updated before the JPEG below is written.
		RelationDB.getInstance().updataGroupAvatar(task.session.getBaseId(), task.session.getBaseType(), filePath);
		task.session.setBaseAvatar(filePath);
		if(task.iv != null && task.session.getBaseAvatar() != null){
			// Goes through the main looper because save runs on the worker thread.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				
				@Override
				public void run() {
					try{
						task.iv.setImageURI(Uri.parse(task.session.getBaseAvatar()));
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
		}
		
        File file=new File(imagesCachePath,fileName);
        try {
			out = new FileOutputStream(file);
			if (bitmap != null) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				if(out != null){
					out.close();
				}
				// Placed in finally so the next task can start even after a failed write.
				synchronized (this) {
					hasTask = false;
				}
				
				executeNext();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Slots in the 100 px square, with padding 2, depend on the URL count: one gives
	 * (25,25,75,75); two give (0,25,50,75) and (50,25,100,75); three put (25,0,75,50) over
	 * (0,52,50,100) and (52,52,100,100); four or more use 50 px quadrants offset by padding. No
	 * URLs gives null.
	 */
	private Rect[] getRects() {
		Rect[] locs = null;
		if(headUrls != null && headUrls.length != 0) {
			if(headUrls.length == 1) {
				locs = new Rect[] {
						new Rect(0 + headWidth / 4,0 + headWidth / 4,headWidth - headWidth /4,headWidth - headWidth / 4)
				};
			}else if(headUrls.length == 2) {
				locs = new Rect[] {
						new Rect(0,0 + headWidth / 4,headWidth/ 2 + 0,headWidth - headWidth /4),
						new Rect(headWidth/ 2 + 0,0 + headWidth / 4,headWidth,headWidth - headWidth /4),
				};
			}else if(headUrls.length == 3) {
				locs = new Rect[] {
						new Rect(0 + headWidth / 4, 0,headWidth - headWidth/4,headWidth/2 + 0),
						new Rect(0,headWidth/2 + padding + 0,headWidth/2 + 0,headWidth),
						new Rect(headWidth/2 + padding + 0,headWidth/2 + 0 + padding,headWidth, headWidth),
				};
			}else {
				int j = headWidth /2 ;
				locs = new Rect[] {
						new Rect(0,0,j + 0,j + 0),
						new Rect(j + 0 + padding,0,headWidth,j + 0),
						new Rect(0,j + 0 + padding,j + 0,headWidth),
						new Rect(j + 0 + padding,j + 0 + padding,headWidth,headWidth)
				};
			}
		}
		return locs;
	}
	
	private class PicRes {
		private int resId;
		private String url;
		
		private PicRes(String url) {
			this.url = url;
		}
		
		private PicRes(int resId) {
			this.resId = resId;
		}
	}
	
	private class SaveFaceTask {
		private String[] urls;
		private ChatUserBaseInfo session;
		private SimpleDraweeView iv;
		private Context ctxt;
		
		private SaveFaceTask(String[] urls, ChatUserBaseInfo session, SimpleDraweeView iv,Context ctxt) {
			this.urls = urls;
			this.session = session;
			this.iv = iv;
			this.ctxt = ctxt;
		}
	}

	/**
	 * Holds the path from the most recently saved task.
	 */
	public String getfilePath() {
		return filePath;
	}
	/**
	 * One per task: totalCount is the URL count and completeCount rises once per finished or
	 * failed load.
	 */
	private class FaceDownloadStatics {
		private int completeCount;
		private int totalCount;
		private FaceDownloadStatics(int totalCount) {
			this.totalCount = totalCount;
		}
	}
	
	private interface LoacBitmapCallback {
		public void callback(Bitmap bitmap,FaceDownloadStatics statics);
	}
}
