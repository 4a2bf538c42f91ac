/*
 * A photo element that can be moved and resized on a canvas, and that can be saved as text and
 * read back for replay. While recording (isRecord true), draw paints the working bitmap at
 * startX/startY. While cropping is on, it also paints an overlay with a stroked frame and eight
 * handle images. large builds that overlay, edit hit-tests a touch against the handles to set
 * editFlag, and move then either shifts the photo or rebuilds the working bitmap at a new size by
 * scaling primaryBitmap into it. For replay, readTrackPhoto turns "(x,y,name,width,height)" groups
 * into PhotoMode entries, and format writes that same group form.
 */
package com.caldario.libs.media.mode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.caldario.libs.utils.CWLog;
import com.caldario.media.libs.utils.MSys;

import java.util.ArrayList;
import java.util.List;

public class TrackPhoto extends TrackMove {

	private static final long serialVersionUID = 1L;
	private float x, y;
	private long photoName;
	private Bitmap mBitmap;
	float startX, startY;

	public TrackPhoto(float x, float y, Bitmap mBitmap, Context context) {
		this.mBitmap = mBitmap;
		// primaryBitmap keeps the original image, so each resize scales from it and not from an
		// already resized copy; recycleBitmap never frees it.
		this.primaryBitmap = mBitmap;
		w = mBitmap.getWidth();
		h = mBitmap.getHeight();
		startX = x;
		startY = y;
		// cropW and cropH stay 0 until large loads the handle images, so until then the overlay
		// offsets reduce to CROP_EDGE alone.
		cropH = cropW = 0;
		mContext = context;
		// With FLAG_NONE, move shifts the photo instead of resizing it.
		editFlag = CropImage.FLAG_NONE;
		alphaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// 170 of 255, about two-thirds opacity.
		alphaPaint.setAlpha(170);
		// The screen size sets the upper bound that valid applies while resizing.
		screenWidth = MSys.getScreenWdith(mContext);
		screenHeight = MSys.getScreenHeight(mContext);
	}

	@Override
	public void touchDown(Canvas mCanvas, float x, float y) {}

	@Override
	public void touchUp(Canvas mCanvas) {}

	@Override
	public void moveTo(float x, float y) {
		// This sets an absolute position, while move applies deltas.
		startX = x;
		startY = y;
	}

	@Override
	public void draw(Canvas mCanvas) {
		// With isRecord false, a parsed entry is being replayed: the file is decoded on every
		// call, drawn on the static TrackBase.mCanvas rather than on the argument, then recycled.
		if (!isRecord) {
			if (mPhotoMode.photoPath != null) {
				Bitmap b = BitmapFactory.decodeFile(mPhotoMode.photoPath);
				if (b != null) {
					try {
						// Stored positions are multiplied by SCALE, so x 100 is drawn at 110.
						TrackBase.mCanvas.drawBitmap(b, mPhotoMode.x * SCALE, mPhotoMode.y * SCALE, null);
						CWLog.i("photo", "x:" + mPhotoMode.x + "    y:" + mPhotoMode.y + "     path:" +
								mPhotoMode.photoPath);
						b.recycle();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					CWLog.e("photo", mPhotoMode.photoPath);
				}
			}
		} else {
			if (mBitmap != null) {
				mCanvas.drawBitmap(mBitmap, startX, startY, null);
				if (isCrop) {
					// The overlay is larger than the photo by CROP_EDGE plus one handle size, so
					// shifting it up and left by half that amount centers it on the photo; with
					// 30-pixel handles the offset is 10 + 15 = 25.
					mCanvas.drawBitmap(cropBitmap, startX - CROP_EDGE / 2 - cropW / 2, startY - CROP_EDGE / 2 - cropH / 2, null);
				}
			}
		}
	}

	@Override
	public float getX() {
		return startX;
	}

	@Override
	public float getY() {
		return startY;
	}

	/**
	 * 图片宽度，图片为空或已回收时返回-1
	 * 
	 * @return
	 */
	public int getWidth() {
		return mBitmap == null || mBitmap.isRecycled() ? -1 : mBitmap.getWidth();
	}

	public boolean isEdit() {
		return isCrop;
	}

	public int getHeight() {
		return mBitmap == null || mBitmap.isRecycled() ? -1 : mBitmap.getHeight();
	}

	private void recycle(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
	
	private void recycleBitmap() {
		// Only resized copies are freed, because move draws each new size from primaryBitmap.
		if (mBitmap != primaryBitmap) {
			recycle(mBitmap);
		}
	}

	@Override
	public void move(float dx, float dy) {
		if (mBitmap != null) {
			// dx and dy are subtracted, so a positive dx moves the photo left; resize cases use
			// the same sign.
			if (editFlag == CropImage.FLAG_NONE) { // 移动图片
				startX -= dx;
				startY -= dy;
			} else { // 修改图片大小
				int w = mBitmap.getWidth();
				int h = mBitmap.getHeight();
				// If the current bitmap has no area, the resize is skipped.
				if (w > 0 && h > 0) {
					// The old working copy is freed before it is replaced.
					recycleBitmap();
					switch (editFlag) {
					// The width grows by dx and startX moves by -dx, so the right edge stays put:
					// w 200, dx 10 and startX 50 give w 210 and startX 40, with the right edge
					// still at 250.
					case CropImage.FLAG_LEFT: // 左
						w = valid(w + (int) dx, WH_STATE_WIDTH);
						mBitmap = Bitmap.createBitmap(w, h, Config.ARGB_8888);
						startX -= dx;
						break;
					case CropImage.FLAG_TOP: // 上
						h = valid(h + (int) dy, WH_STATE_HEIGHT);
						mBitmap = Bitmap.createBitmap(w, h, Config.ARGB_8888);
						startY -= dy;
						break;
					// The left edge stays fixed while the width shrinks by dx. startX moves only
					// when valid clamped the width to the cap, e.g. screenWidth 1000 gives a cap
					// of 1100.
					case CropImage.FLAG_RIGHT: // 右
						w = valid(w - (int) dx, WH_STATE_WIDTH);
						mBitmap = Bitmap.createBitmap(w, h, Config.ARGB_8888);
						if (w == (int) (screenWidth * SCALE))
							startX -= dx;
						break;
					case CropImage.FLAG_BOTTOM: // 下
						h = valid(h - (int) dy, WH_STATE_HEIGHT);
						mBitmap = Bitmap.createBitmap(w, h, Config.ARGB_8888);
						if (h == (int) (screenHeight * SCALE))
							startY -= dy;
						break;
					// Corner handles combine the side rules: left and top always shift the start
					// point, while right and bottom shift it only at the cap.
					case CropImage.FLAG_LEFT_TOP: // 左上
						w = valid(w + (int) dx, WH_STATE_WIDTH);
						h = valid(h + (int) dy, WH_STATE_HEIGHT);
						mBitmap = Bitmap.createBitmap(w, h, Config.ARGB_8888);
						startX -= dx;
						startY -= dy;
						break;
					case CropImage.FLAG_RIGHT_TOP: // 右上
						w = valid(w - (int) dx, WH_STATE_WIDTH);
						h = valid(h + (int) dy, WH_STATE_HEIGHT);
						mBitmap = Bitmap.createBitmap(w, h, Config.ARGB_8888);
						if (w == (int) (screenWidth * SCALE))
							startX -= dx;
						startY -= dy;
						break;
					case CropImage.FLAG_LEFT_BOTTOM: // 左下
						w = valid(w + (int) dx, WH_STATE_WIDTH);
						h = valid(h - (int) dy, WH_STATE_HEIGHT);
						mBitmap = Bitmap.createBitmap(w, h, Config.ARGB_8888);
						startX -= dx;
						if (h == (int) (screenHeight * SCALE))
							startY -= dy;
						break;
					case CropImage.FLAG_RIGHT_BOTTOM: // 右下
						w = valid(w - (int) dx, WH_STATE_WIDTH);
						h = valid(h - (int) dy, WH_STATE_HEIGHT);
						mBitmap = Bitmap.createBitmap(w, h, Config.ARGB_8888);
						if (w == (int) (screenWidth * SCALE))
							startX -= dx;
						if (h == (int) (screenHeight * SCALE))
							startY -= dy;
						break;
					}
					// The whole primaryBitmap is scaled into the new bounds, so the photo
					// stretches instead of being cropped.
					Canvas mCanvas = new Canvas(mBitmap);
					Rect srcR = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
					try {
						mCanvas.drawBitmap(primaryBitmap, null, srcR, null);
					} catch (Exception e) {
						CWLog.e("TrackPhoto", "nullpointexception");
						e.printStackTrace();
						// Returning here skips createCropBitmap, so the overlay keeps its old
						// size.
						return;
					}
					// The overlay is rebuilt to fit the new bitmap size.
					createCropBitmap();
				}
			}
		}
	}

	@Override
	public void release() {
		// reset runs first; it frees the overlay and the current handle's images and turns
		// cropping off.
		reset();
		if (primaryBitmap != null && !primaryBitmap.isRecycled()) {
			primaryBitmap.recycle();
			primaryBitmap = null;
		}
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
		}
		if (cropBitmap != null && !cropBitmap.isRecycled()) {
			cropBitmap.recycle();
			cropBitmap = null;
		}
		System.gc();
	}

	/**
	 * Clamps a proposed width (whState 1) or height (whState 2). Values of 5 or less become 5, and
	 * values above 1.1 times the screen size become that cap: width 900 on a 720 screen gives 792.
	 * If the cap works out to 0 or less, the value passes through unchanged.
	 */
	private int valid(int wh, int whState) {
		int retVal = 5;
		CWLog.d("debug", "num:" + wh);
		if (wh > retVal) {
			if (whState == 2 && wh > (screenHeight * SCALE)) {
				retVal = (int) (screenHeight * SCALE);
				if (retVal <= 0)
					retVal = wh;
			} else if (whState == 1 && wh > (screenWidth * SCALE)) {
				retVal = (int) (screenWidth * SCALE);
				if (retVal <= 0)
					retVal = wh;
			} else
				retVal = wh;
		}
		return retVal;
	}

	/*************************************** 裁剪 *************************************************/

	private static final float SCALE = 1.1F;// 图片缩放倍数
	private static final int WH_STATE_WIDTH = 1;// 宽可以缩放的最大值标记
	private static final int WH_STATE_HEIGHT = 2;// 高可以缩放的最大值标记
	private static final int CROP_EDGE = 20;// 裁剪外边距
	ArrayList<CropImage> cropImages; // 裁剪的八张图
	public static int CROP_BORDER_BOLOR = 0x47aee9;// 裁剪框颜色
	Paint cropPaint, alphaPaint;
	Bitmap cropBitmap; // 裁剪框图片
	Context mContext;

	/**
	 * w and h hold the working bitmap size that createCropBitmap records and isInArea reads. cropW
	 * and cropH hold the handle image size, and cropBitmapW and cropBitmapH hold the overlay size.
	 */
	int w, h, cropH, cropW, cropBitmapW, cropBitmapH;
	int editFlag, screenWidth, screenHeight; // screenWidth:手机屏幕宽度;
												// screenHeight:手机屏幕高度
	Bitmap primaryBitmap;

	@Override
	public void large() {
		// The first call creates the paint and the eight handles. Later calls only reload the
		// images of curCropImage, which reset frees.
		if (cropImages == null) {
			cropImages = new ArrayList<CropImage>();
			cropPaint = new Paint();
			cropPaint.setAntiAlias(true);
			cropPaint.setStrokeWidth(5);
			cropPaint.setColor(Color.parseColor("#47aee9"));
			cropPaint.setStyle(Paint.Style.STROKE);
			// Without a context no handles are added, so the overlay shows only the frame and edit
			// matches nothing.
			if (mContext != null) {
				CropImage cropImage = null;
				Bitmap nBitmap, pBitmap;
				for (int i = 0; i < 4; i++) {
					cropImage = new CropImage();
					nBitmap = MSys.getBitmapFromJar("/images_media/square.png", TrackPhoto.class);
					pBitmap = MSys.getBitmapFromJar("/images_media/square.png", TrackPhoto.class);
					cropImage.bitmapNormal = nBitmap;
					cropImage.bitmapPress = pBitmap;
					// All handles load the same image, so the size of the last one loaded here
					// stands for all eight.
					cropW = cropImage.bitmapNormal.getWidth();
					cropH = cropImage.bitmapNormal.getHeight();
					cropImages.add(cropImage);
				}

				// These four become corner handles; createCropBitmap assigns each handle's flag
				// from its list position.
				for (int i = 0; i < 4; i++) {
					cropImage = new CropImage();
					cropImage.bitmapNormal = MSys.getBitmapFromJar("/images_media/square.png",
							TrackPhoto.class);
					cropImage.bitmapPress = MSys.getBitmapFromJar("/images_media/square.png",
							TrackPhoto.class);
					cropImages.add(cropImage);
				}
			}
		} else if (curCropImage != null) {
			if (curCropImage.bitmapNormal == null)
				curCropImage.bitmapNormal = MSys.getBitmapFromJar("/images_media/square.png", TrackPhoto.class);
			if (curCropImage.bitmapPress == null)
				curCropImage.bitmapPress = MSys.getBitmapFromJar("/images_media/square.png", TrackPhoto.class);
		}
		// isCrop set to true makes draw show the overlay.
		createCropBitmap();
		isCrop = true;
	}

	@Override
	public void createCropBitmap() {
		recycle(cropBitmap);
		w = mBitmap.getWidth();
		h = mBitmap.getHeight();
		int height = h + CROP_EDGE + cropH;
		int width = w + CROP_EDGE + cropW;
		CWLog.d("debug", "width:" + width + ";height:" + height);
		cropBitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		cropBitmapW = cropBitmap.getWidth();
		cropBitmapH = cropBitmap.getHeight();
		Canvas mCanvas = new Canvas(cropBitmap);
		Rect r = new Rect(cropW / 2, cropH / 2, cropBitmap.getWidth() - cropW / 2,
				cropBitmap.getHeight() - cropH / 2);
		mCanvas.drawRect(r, cropPaint);

		if (cropImages != null && cropImages.size() > 0) {
			int cropBitmapW = cropBitmap.getWidth();
			int cropBitmapH = cropBitmap.getHeight();
			// xy is recomputed on each rebuild in overlay coordinates, and edit uses it for hit
			// testing. Side handles are centered on their edge: with an overlay height of 150 and
			// a handle of 30, the left handle's top is at 60.
			CropImage cropImage1 = cropImages.get(0);
			cropImage1.flag = CropImage.FLAG_LEFT;
			cropImage1.xy[0] = 0;
			cropImage1.xy[1] = (cropBitmapH - cropH) / 2;
			cropImage1.xy[2] = cropImage1.bitmapNormal.getWidth();
			cropImage1.xy[3] = cropImage1.bitmapNormal.getHeight() + (cropBitmapH - cropH) / 2;
			mCanvas.drawBitmap(getCropBitmap(cropImage1), cropImage1.xy[0], cropImage1.xy[1], null);

			CropImage cropImage2 = cropImages.get(1);
			cropImage2.flag = CropImage.FLAG_TOP;
			cropImage2.xy[0] = (cropBitmapW - cropW) / 2;
			cropImage2.xy[1] = 0;
			cropImage2.xy[2] = cropImage2.bitmapNormal.getWidth() + cropImage2.xy[0];
			cropImage2.xy[3] = cropImage2.bitmapNormal.getHeight();
			mCanvas.drawBitmap(getCropBitmap(cropImage2), cropImage2.xy[0], cropImage2.xy[1], null);

			CropImage cropImage3 = cropImages.get(2);
			cropImage3.flag = CropImage.FLAG_RIGHT;
			cropImage3.xy[0] = cropBitmapW - cropW;
			cropImage3.xy[1] = (cropBitmapH - cropH) / 2;
			cropImage3.xy[2] = cropImage3.bitmapNormal.getWidth() + cropImage3.xy[0];
			cropImage3.xy[3] = cropImage3.bitmapNormal.getHeight() + cropImage3.xy[1];
			mCanvas.drawBitmap(getCropBitmap(cropImage3), cropImage3.xy[0], cropImage3.xy[1], null);

			CropImage cropImage4 = cropImages.get(3);
			cropImage4.flag = CropImage.FLAG_BOTTOM;
			cropImage4.xy[0] = (cropBitmapW - cropH) / 2;
			cropImage4.xy[1] = cropBitmapH - cropH;
			cropImage4.xy[2] = cropImage4.bitmapNormal.getWidth() + cropImage4.xy[0];
			cropImage4.xy[3] = cropImage4.bitmapNormal.getHeight() + cropImage4.xy[1];
			mCanvas.drawBitmap(getCropBitmap(cropImage4), cropImage4.xy[0], cropImage4.xy[1], null);

			// Corner handles sit flush in the corners of the overlay.
			CropImage cropImage5 = cropImages.get(4);
			cropImage5.flag = CropImage.FLAG_LEFT_TOP;
			cropImage5.xy[0] = 0;
			cropImage5.xy[1] = 0;
			cropImage5.xy[2] = cropImage5.bitmapNormal.getWidth() + cropImage5.xy[0];
			cropImage5.xy[3] = cropImage5.bitmapNormal.getHeight() + cropImage5.xy[1];
			mCanvas.drawBitmap(getCropBitmap(cropImage5), cropImage5.xy[0], cropImage5.xy[1], null);

			CropImage cropImage6 = cropImages.get(5);
			cropImage6.flag = CropImage.FLAG_RIGHT_TOP;
			cropImage6.xy[0] = cropBitmapW - cropW * 4 / 4;
			cropImage6.xy[1] = 0;
			cropImage6.xy[2] = cropImage6.bitmapNormal.getWidth() + cropImage6.xy[0];
			cropImage6.xy[3] = cropImage6.bitmapNormal.getHeight() + cropImage6.xy[1];
			mCanvas.drawBitmap(getCropBitmap(cropImage6), cropImage6.xy[0], cropImage6.xy[1], null);

			CropImage cropImage7 = cropImages.get(6);
			cropImage7.flag = CropImage.FLAG_RIGHT_BOTTOM;
			cropImage7.xy[0] = cropBitmapW - cropW * 4 / 4;
			cropImage7.xy[1] = cropBitmapH - cropH * 4 / 4;
			cropImage7.xy[2] = cropImage7.bitmapNormal.getWidth() + cropImage7.xy[0];
			cropImage7.xy[3] = cropImage7.bitmapNormal.getHeight() + cropImage7.xy[1];
			mCanvas.drawBitmap(getCropBitmap(cropImage7), cropImage7.xy[0], cropImage7.xy[1], null);

			CropImage cropImage8 = cropImages.get(7);
			cropImage8.flag = CropImage.FLAG_LEFT_BOTTOM;
			cropImage8.xy[0] = 0;
			cropImage8.xy[1] = cropBitmapH - cropH * 4 / 4;
			cropImage8.xy[2] = cropImage8.bitmapNormal.getWidth() + cropImage8.xy[0];
			cropImage8.xy[3] = cropImage8.bitmapNormal.getHeight() + cropImage8.xy[1];
			mCanvas.drawBitmap(getCropBitmap(cropImage8), cropImage8.xy[0], cropImage8.xy[1], null);
		}
	}

	private Bitmap getCropBitmap(CropImage ci) {
		// The pressed image marks the handle being dragged.
		return ci.isEdit ? ci.bitmapPress : ci.bitmapNormal;
	}

	@Override
	public void reset() {
		// Setting isCrop to false hides the overlay in draw.
		isCrop = false;
		if (cropBitmap != null && !cropBitmap.isRecycled()) {
			cropBitmap.recycle();
			cropBitmap = null;
		}
		// Only the current handle's images are freed; large reloads them on its next call.
		if (curCropImage != null) {
			if (curCropImage.bitmapNormal != null && !curCropImage.bitmapNormal.isRecycled()) {
				curCropImage.bitmapNormal.recycle();
				curCropImage.bitmapNormal = null;
			}
			if (curCropImage.bitmapPress != null && !curCropImage.bitmapPress.isRecycled()) {
				curCropImage.bitmapPress.recycle();
				curCropImage.bitmapPress = null;
			}
		}
	}

	@Override
	public void resetEdit() {
		// Deselects the handle and redraws it with its normal image; editFlag is left as it is.
		if (curCropImage != null) {
			curCropImage.isEdit = false;
			createCropBitmap();
		}
	}

	@Override
	public boolean edit(float x, float y) {
		// cropImages must already be built by large, or this line throws.
		int len = cropImages.size();
		boolean isBeEdit = false;
		editFlag = CropImage.FLAG_NONE;
		// The touch is converted to overlay coordinates using the same offset that draw uses.
		x = x - (startX - CROP_EDGE / 2 - cropW / 2);
		y = y - (startY - CROP_EDGE / 2 - cropH / 2);
		for (int i = 0; i < len; i++) {
			// Touches left of or above the overlay origin match no handle.
			if (x > 0 && y > 0) {
				CropImage cropImage = cropImages.get(i);
				// Bounds are exclusive. Any handle not hit is cleared, and if several handles
				// contain the point, the last one in the list wins.
				if (x > cropImage.xy[0] && y > cropImage.xy[1] && x < cropImage.xy[2]
						&& y < cropImage.xy[3]) {
					editFlag = cropImage.flag;
					cropImage.isEdit = true;
					curCropImage = cropImage;
					isBeEdit = true;
				} else {
					cropImage.isEdit = false;
				}
			}
		}
		return isBeEdit;
	}

	@Override
	public boolean isInArea(float x, float y) {
		// Uses the w and h from the last createCropBitmap or from the constructor, not the live
		// bitmap size; points on the edges are excluded.
		return (x > startX && y > startY) && (x < startX + w && y < startY + h);
	}

	static class CropImage {
		/**
		 * move switches on these flag values through editFlag.
		 */
		public static final int FLAG_NONE = -1, FLAG_LEFT = 0, FLAG_TOP = 1,
				FLAG_RIGHT = 2, FLAG_BOTTOM = 3, FLAG_LEFT_TOP = 4, FLAG_RIGHT_TOP = 5,
				FLAG_LEFT_BOTTOM = 6, FLAG_RIGHT_BOTTOM = 7;
		public Bitmap bitmapNormal, bitmapPress;
		/**
		 * Left, top, right, bottom in overlay pixels.
		 */
		public float[] xy = new float[4];
		public boolean isEdit;
		public int flag;
	}

	CropImage curCropImage;
	boolean isCrop;

	/********************************************************* 录制 ***********************************************************/

	public static List<TrackPhoto> readTrackPhoto(String action, String sdDir) {
		// Each ";"-separated entry becomes one track. An entry without exactly five fields leaves
		// photoPath null, and draw then paints nothing for it.
		String[] actionArray = action.split(";");
		int length = actionArray.length;
		TrackPhoto mPhotoTrack;
		List<TrackPhoto> list = new ArrayList<TrackPhoto>();
		for (int i = 0; i < length; i++) {
			mPhotoTrack = new TrackPhoto();
			mPhotoTrack.mPhotoMode = reflectAction(actionArray[i], sdDir);
			list.add(mPhotoTrack);
		}
		CWLog.e("photo", "action:" + action);
		return list;
	}

	private static PhotoMode reflectAction(String action, String sdDir) {
		PhotoMode mPhotoMode = new PhotoMode();
		// Parentheses are stripped, then the text is split on commas. "(10,20,123,200,100)" gives
		// x 10, y 20, path sdDir/photo/123, width 200 and height 100. A non-numeric field throws
		// NumberFormatException.
		action = action.replaceAll("[\\(\\)]", "");
		String actionArray[] = action.split(",");
		if (actionArray.length == 5) {
			mPhotoMode.x = Float.parseFloat(actionArray[0]);
			mPhotoMode.y = Float.parseFloat(actionArray[1]);
			mPhotoMode.photoPath = sdDir + "/photo" + "/" + actionArray[2];
			mPhotoMode.width = Integer.parseInt(actionArray[3]);
			mPhotoMode.height = Integer.parseInt(actionArray[4]);
		}
		return mPhotoMode;
	}

	/**
	 * Used for replay: the bitmap and position stay unset, and draw reads only mPhotoMode.
	 */
	public TrackPhoto() {
	}

	/**
	 * These fields feed format; x and y here are separate from startX and startY, which draw and
	 * move use.
	 */
	public TrackPhoto(Bitmap bitmap, long photoName, float x, float y, int width, int height) {
		mBitmap = bitmap;
		this.photoName = photoName;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/**
	 * One builder is shared by all instances and is cleared at the start of each format call.
	 */
	private static final StringBuilder builder = new StringBuilder();
	private PhotoMode mPhotoMode;
	private int width, height;

	@Override
	public String format(boolean isLock) {
		// Coordinates are cut to int, and the output has the five-field group form that
		// reflectAction parses.
		builder.delete(0, builder.length());
		builder.append("(");
		builder.append((int) x);
		builder.append("," + (int) y);
		builder.append("," + photoName);
		builder.append("," + width);
		builder.append("," + height);
		builder.append(")");
		CWLog.e("photo", "frame:" + builder.toString());
		return builder.toString();
	}

	public static class PhotoMode extends MoveMode {
		public int width, height;
		public String photoPath;
		public Bitmap photo;

	}
}
