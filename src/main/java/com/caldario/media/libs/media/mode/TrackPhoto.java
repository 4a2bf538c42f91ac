/*
 * Shows a bitmap over a snapshot of the back buffer, with a frame of eight drag handles for moving
 * and resizing it, and writes it out as a fixed 23-byte record plus a PNG file. A touch first hits
 * touchDown, which records the position and picks a handle with edit(). Each moveTo then either
 * shifts startX/startY or re-stretches primaryBitmap to a new size. touchUp either finalizes the
 * photo and releases its resources, or just unpresses the handle. process() later writes the PNG
 * under a CRC32 name, which format() and transform() carry; draw(Bitmap) decodes that file back
 * from dataSource.
 */
package com.caldario.media.libs.media.mode;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;

import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.ImageUtils;
import com.caldario.media.libs.utils.MSys;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.zip.CRC32;

/*
 * 图片操作
 * @hide
 * */
public class TrackPhoto extends TrackBase {
	/**
	 * The 12-byte name field of the serialized record; format() copies photoName into it and
	 * transform() fills it from the buffer.
	 */
	private byte[] fileCrc32Name = new byte[12];
	/**
	 * Position in back-buffer pixels, stored as short because the record holds it as two bytes.
	 */
	private short startX = 0;
	private short startY = 0;

	// 存放图片文件的名称
	private String photoName;

	/**
	 * The bitmap the photo started with; every handle drag stretches from it, so repeated resizes
	 * do not compound scaling loss.
	 */
	private Bitmap  primaryBitmap;
	/**
	 * Immutable copy of the back buffer taken at construction; renderBuffer repaints it under the
	 * photo each time.
	 */
	private Bitmap cacheBitmap;
	private Canvas cacheCanvas;
	/**
	 * Work directory; draw(Bitmap) reads the photo from its "photo" subfolder.
	 */
	private String dataSource;
	/**
	 * Static, so every instance drawing into a back buffer in renderBuffer shares this one lock.
	 */
	public static final Object lockBackimgObj = new Object();

	/**
	 * Record size: type byte 1 + version 2 + startX 2 + startY 2 + name 12 + width 2 + height 2 =
	 * 23.
	 */
	private static final int LENGTH = 23;

	// 记录按下时间
	private long downTime;
	// 是否单击计入
	private boolean isSingleClick;

	/**
	 * System display size in pixels; valid() caps a resized side at 1.2 times it.
	 */
	private int screenWidth;
	private int screenHeight;
	/**
	 * Back-buffer size; moveTo drops any axis of a move that would push the photo past it.
	 */
	private int displayWidth;
	private int displayHeight;
	/**
	 * Size written by format(); set on each handle drag and when touchUp finalizes.
	 */
	private short width;
	private short height;
	public static int CROP_BORDER_BOLOR = -2001172981;
	/**
	 * Total gap in pixels between photo and frame, half on each side.
	 */
	private static final int CROP_EDGE = 20;
	/**
	 * When true, renderBuffer draws the frame and handles over the photo.
	 */
	private boolean isCrop;

	private Paint cropPaint;

	private Bitmap mBitmap;

	/**
	 * Eight handles in the order left, top, right, bottom, then four corners; built only when a
	 * Context is present.
	 */
	private ArrayList<CropImage> cropImages;
	private Bitmap cropBitmap;
	/**
	 * Size of the last edge handle image loaded by large(); the frame bitmap grows by this much so
	 * handles can sit on its border.
	 */
	private int cropW;
	private int cropH;
	private Canvas mCanvas;
	private static final int WH_STATE_WIDTH = 1;
	private static final int WH_STATE_HEIGHT = 2;

	private CropImage curCropImage;

	/**
	 * Copied by clone() along with the record fields.
	 */
	private boolean hasProcessed;

	private Paint alphaPaint;

	/**
	 * Photo size cached by createCropBitmap for isInArea.
	 */
	private int w;

	private int h;

	/**
	 * Last touch position; moveTo turns the change from it into a move delta.
	 */
	private float x;

	private float y;

	private Context mContext;

	/**
	 * Set by fixPosition so touchUp always takes its finalizing branch.
	 */
	private boolean isFixOperate;

	/**
	 * Editable instance: backBufferBitmap must be mutable, since mCanvas draws into it. Its
	 * current content becomes the background snapshot.
	 */
	public TrackPhoto(float x, float y, Bitmap backBufferBitmap
			, Bitmap mBitmap,Context context) {
		this.mBitmap = mBitmap;
		this.primaryBitmap =  mBitmap;
		this.cacheBitmap = backBufferBitmap.copy(Bitmap.Config.ARGB_8888, false);
		this.displayHeight = backBufferBitmap.getHeight();
		this.displayWidth = backBufferBitmap.getWidth();
		this.w = mBitmap.getWidth();
		this.h = mBitmap.getHeight();
		// Adding 0.5 then truncating rounds non-negative positions, e.g. 10.6 gives 11.
		this.startX = (short) (x + 0.5f);
		this.startY = (short) (y + 0.5f);
		this.cropH = cropW =  0;
		this.mContext = context;
		this.screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
		this.screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

		// Starts as FLAG_NONE (-1), so a move before any touchDown drags the whole photo.
		editFlag = -1;

		alphaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		alphaPaint.setAlpha(170);

		this.mCanvas = new Canvas(backBufferBitmap);

		// large() must come first: it sets isCrop and builds cropBitmap, which renderBuffer draws.
		large();
		renderBuffer();
	}

	public short getStartX() {
		return startX;
	}

	public void setStartX(int startX) {
		this.startX = (short) startX;
	}

	public short getStartY() {
		return startY;
	}

	public void setStartY(int startY) {
		this.startY = (short) startY;
	}

	public byte[] getFileCrc32Name() {
		return fileCrc32Name;
	}

	public void setFileCrc32Name(byte[] fileCrc32Name) {
		this.fileCrc32Name = fileCrc32Name;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public void setWidth(int width) {
		this.width = (short)width;
	}

	public short getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = (short)height;
	}


	/**
	 * Draws the photo into backBufferBitmap once, over its existing content, without clearing or a
	 * snapshot.
	 */
	public TrackPhoto(float x, float y, Bitmap backBufferBitmap, Bitmap mBitmap) {
		this(x ,y ,mBitmap);
		this.mCanvas = new Canvas(backBufferBitmap);
		mCanvas.drawBitmap(mBitmap, startX, startY, null);
	}

	/**
	 * Only sets position and size; the background and handles stay unset, so this instance
	 * can draw and serialize but not be edited.
	 */
	public TrackPhoto(float x, float y, Bitmap mBitmap) {
		this.mBitmap = mBitmap;
		this.mCanvas = new Canvas();
		startX = (short) (x + 0.5f);
		startY = (short) (y + 0.5f);
		this.width = (short) mBitmap.getWidth();
		this.height = (short) mBitmap.getHeight();
	}
	
	/**
	 * Rebuilds the back buffer from scratch: clear, background snapshot, photo, then the frame if
	 * shown.
	 */
	private void renderBuffer() {
		synchronized (lockBackimgObj) {
			mCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
			if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
				mCanvas.drawBitmap(cacheBitmap, 0, 0, null);
			}
			mCanvas.drawBitmap(mBitmap, startX, startY, null);
			if(isCrop){
				// Offsets the frame so its rectangle sits 10 pixels outside the photo; with cropW
				// 40 and startX 100 it is drawn at x 70, and its rectangle starts at 90.
				mCanvas.drawBitmap(cropBitmap, startX - CROP_EDGE / 2 - cropW / 2
						, startY - CROP_EDGE / 2 - cropH / 2, null);
			}
		}
	}
	
	/**
	 * Empty instance used by clone(); its canvas has no bitmap until draw(Bitmap) sets one.
	 */
	public TrackPhoto() {
		mCanvas  = new Canvas();
	}

	public Bitmap getPrimaryBitmap() {
		return primaryBitmap;
	}
	
	public Bitmap getCacheBitmap(){
		return cacheBitmap;
	}

	public void setSingleClick() {
		this.isSingleClick = true;
	}

	@Override
	public byte[] format() {
		// Any previous buffer is replaced, so each call returns a fresh 23-byte array.
		buffer = ByteBuffer.allocate(LENGTH);
		buffer.put(NodeType.TN_PHOTO);
		// 版本号
		buffer.putShort((short) 20);
		buffer.putShort(startX);
		buffer.putShort(startY);
		// process() names are 8 ASCII characters and fit the 12-byte field; the remaining bytes
		// keep whatever the array held before.
		if (photoName != null) {
			byte[] bytes = photoName.getBytes();
			System.arraycopy(bytes, 0, fileCrc32Name, 0, bytes.length);
		}
		buffer.put(fileCrc32Name);
		buffer.putShort(width);
		buffer.putShort(height);
		buffer.flip();
		return buffer.array();
	}
	
	public String getPhotoName(){
		return photoName;
	}

	public void setPhotoName(String photoname){
		photoName = photoname;
	}

	/**
	 * Reads the record from startX onward, so the type byte and version must already be consumed.
	 * It returns itself, or null if the limit is under the 20 bytes read.
	 */
	@Override
	public TrackPhoto transform(ByteBuffer buffer) {
		TrackPhoto trackPhoto = this;
		if (buffer.limit() >= LENGTH-3) {
			startX = buffer.getShort();
			startY = buffer.getShort();
			buffer.get(fileCrc32Name);

			width = buffer.getShort();
			height = buffer.getShort();

			// Only the first 8 name bytes form the name, matching the length process() writes.
			photoName = new String(fileCrc32Name, 0, 8);

		} else {
			trackPhoto = null;
		}
		return trackPhoto;
	}

	public void setData(String workPath2) {
		dataSource = workPath2;
	}
	/**
	 * Decodes the stored photo, scales it by SCALE, draws it, then recycles it, so mBitmap is null
	 * afterwards.
	 */
	@Override
	public void draw(Bitmap backBitmap) {
		int width = backBitmap.getWidth();
		int height = backBitmap.getHeight();
		// Direct drawing onto backBitmap is needed unless the photo sits at the origin and its
		// scaled size is within a pixel of backBitmap; e.g. width 500 at SCALE 0.5 against 250
		// counts as a match.
		boolean isBackDraw = startX != 0 || startY != 0
				|| Math.abs(this.width * SCALE - width) > 1
				|| Math.abs(this.height * SCALE - height) > 1;
		// For this version value the photo always goes through the cache canvas.
		if(version == 16777217){
			isBackDraw=false;
		}
		long time = System.currentTimeMillis();
		mBitmap = BitmapFactory.decodeFile(dataSource + "/photo/" + photoName);
		if(SCALE < 1f && SCALE<1f && mBitmap !=null ){
			Bitmap temp = mBitmap;
			mBitmap = ImageUtils.matrix(temp, SCALE);
			
			if(temp != null && temp != mBitmap && !temp.isRecycled()){
				temp.recycle();
			}
		}
		if (mBitmap != null && !mBitmap.isRecycled()) {
			if (isBackDraw) {
				 
				mCanvas.setBitmap(backBitmap);
				mCanvas.drawBitmap(mBitmap, startX * SCALE, startY * SCALE, null);
			} else {
				// A full-size photo at the origin replaces everything on the cache canvas, so it
				// is cleared first.
				cacheCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
				cacheCanvas.drawBitmap(mBitmap, startX * SCALE, startY * SCALE, null);
			}
			mBitmap.recycle();
 			mBitmap = null;
		}

		CWLog.d("debug", "expend:"+(System.currentTimeMillis() - time));
	}
	
	@Override
	public void setCanvas(Canvas canvas){
		cacheCanvas = canvas;
	}
	
	@Override
	public void draw(Canvas mCanvas) {
	}
	
	/**
	 * Moves by the change since the last touch point, so this.x/this.y from touchDown must be set
	 * first.
	 */
	@Override
	public void moveTo(float x, float y) {
		//判断是否超出显示区域
		int dx = (int) (startX - (this.x - x));
		int dw = dx + mBitmap.getWidth();
		int dy = (int) (startY - (this.y - y));
		int dh = dy + mBitmap.getHeight();
		boolean hasH = true,hasW = true;
		if(dx < 0 || dw > displayWidth){
			hasW = false;
		}
		if(dy < 0 || dh > displayHeight){
			hasH = false;
		}
		// A rejected axis gets a zero delta, so the photo slides along the free axis only.
		move(hasW?this.x - x:0 , hasH?this.y - y:0);
		this.x = x;
 		this.y = y;
 		
		this.action = 1;
 		
		renderBuffer();
	}

	/**
	 * mx and my are the old touch position minus the new one, so positive means the finger moved
	 * left or up.
	 */
	private void move(float mx, float my) {
		// With no handle pressed the whole photo shifts; otherwise a new bitmap is sized from the
		// dragged sides.
		if(editFlag == CropImage.FLAG_NONE){	
			 startX = (short) (startX-mx);
			 startY = (short) (startY-my);
		}else{
			// 编辑操作
			int w = mBitmap.getWidth();
			int h = mBitmap.getHeight();
			
			Bitmap temp = mBitmap;
			switch (editFlag) {
			// Left edge: width grows by mx and startX moves by mx, so the right edge stays fixed;
			// w 200 at startX 100 dragged 10 px left gives width 210 at 90.
			case CropImage.FLAG_LEFT:
				mBitmap = Bitmap.createBitmap(valid((int)mx+w, WH_STATE_WIDTH)
						, h, Bitmap.Config.ARGB_8888);
				startX = (short) (startX-mx);
				break;
			case CropImage.FLAG_TOP:
				mBitmap = Bitmap.createBitmap(w, valid((int)my+h, WH_STATE_HEIGHT)
						, Bitmap.Config.ARGB_8888);
				startY = (short) (startY-my);
				break;
			// Right edge: width shrinks by mx, so dragging right (negative mx) widens it; startX
			// is unchanged.
			case CropImage.FLAG_RIGHT:
				mBitmap = Bitmap.createBitmap(valid(w-(int)mx, WH_STATE_WIDTH)
						, h, Bitmap.Config.ARGB_8888);
				break;
			case CropImage.FLAG_BOTTOM:
				int nh = valid(h-(int)my, WH_STATE_HEIGHT);
				mBitmap = Bitmap.createBitmap(w, nh, Bitmap.Config.ARGB_8888);
				break;
			case CropImage.FLAG_LEFT_TOP:
				mBitmap = Bitmap.createBitmap(valid((int)mx+w, WH_STATE_WIDTH)
						, valid((int)my+h, WH_STATE_HEIGHT), Bitmap.Config.ARGB_8888);
				startX = (short) (startX-mx);
				startY = (short) (startY-my);
				break;
			case CropImage.FLAG_RIGHT_TOP:
				       
				mBitmap = Bitmap.createBitmap(valid(w-(int)mx, WH_STATE_WIDTH)
						, valid((int)my+h, WH_STATE_HEIGHT), Bitmap.Config.ARGB_8888);
				startY = (short) (startY-my);
				break;
			case CropImage.FLAG_LEFT_BOTTOM:
				mBitmap = Bitmap.createBitmap(valid((int)mx+w, WH_STATE_WIDTH)
						, valid(h-(int)my, WH_STATE_HEIGHT), Bitmap.Config.ARGB_8888);
				startX = (short) (startX-mx);
				break;
			case CropImage.FLAG_RIGHT_BOTTOM:
				mBitmap = Bitmap.createBitmap(valid(w-(int)mx, WH_STATE_WIDTH)
						, valid(h-(int)my, WH_STATE_HEIGHT), Bitmap.Config.ARGB_8888);
				break;
			}

			Canvas mCanvas = new Canvas(mBitmap);
			
			Rect rect= new Rect(0,0,mBitmap.getWidth(),mBitmap.getHeight());
			 width = (short) rect.width();
			 height= (short) rect.height();
			try {
				// Stretches the original bitmap into the new size; on failure the method returns
				// before the old bitmap is recycled and the frame is rebuilt.
				mCanvas.drawBitmap(primaryBitmap, null, rect, null);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

			// primaryBitmap is never recycled here, because every later drag stretches from it.
			if (temp != primaryBitmap) {
				temp.recycle();
			}

			createCropBitmap();

		}
	}

	/**
	 * Rebuilds the frame overlay for the current photo size and records each handle's hit
	 * rectangle, which edit() tests.
	 */
	public void createCropBitmap() {
		w = mBitmap.getWidth();
		h = mBitmap.getHeight();
		if(cropBitmap != null && !cropBitmap.isRecycled()){
			cropBitmap.recycle();
			cropBitmap = null;
		}
		 
		// Padding of CROP_EDGE plus one handle size leaves half a handle of room outside the
		// rectangle on each side.
		cropBitmap = Bitmap.createBitmap(w + CROP_EDGE + cropW
				, h + CROP_EDGE + cropH, Bitmap.Config.ARGB_8888);
		Canvas mCanvas = new Canvas(cropBitmap);

		Rect r = new Rect(cropW / 2, cropH / 2, cropBitmap.getWidth() - cropW
				/ 2, cropBitmap.getHeight() - cropH / 2);

		mCanvas.drawRect(r, cropPaint);
		 
		// A non-empty list must hold eight handles, since indices 0 to 7 are read.
		if (cropImages !=null && cropImages.size() > 0) {
			int cw = cropBitmap.getWidth();
			int ch = cropBitmap.getHeight();

			// Each handle's xy is set to left, top, right, bottom in frame-bitmap coordinates, and
			// its flag is set by position.
			CropImage ci0 = cropImages.get(0);
			ci0.flag = CropImage.FLAG_LEFT;

			ci0.xy[0] = 0;
			ci0.xy[1] = (ch - cropH) / 2;
			ci0.xy[2] = ci0.bitmapNormal.getWidth();
			ci0.xy[3] = ci0.bitmapNormal.getHeight() + (ch - cropH) / 2;

			mCanvas.drawBitmap(getCropBitmap(ci0),ci0.xy[0], ci0.xy[1], null);
			 int x1 = (cw - cropW) / 2;
			 int y1 = 0;

			CropImage ci1 = cropImages.get(1);
			ci1.flag = CropImage.FLAG_TOP;

			ci1.xy[0] = x1;
			ci1.xy[1] = y1;
			ci1.xy[2] = ci1.bitmapNormal.getWidth() + x1;
			ci1.xy[3] = ci1.bitmapNormal.getHeight() + y1;
			mCanvas.drawBitmap(getCropBitmap(ci1), x1, y1, null);

			CropImage ci2 = cropImages.get(2);
			ci2.flag = CropImage.FLAG_RIGHT;
			int x = cw - cropW;
			int y = (ch - cropH) / 2;

			ci2.xy[0] = x;
			ci2.xy[1] = y;

			ci2.xy[2] = ci2.bitmapNormal.getWidth() + x;
			ci2.xy[3] = ci2.bitmapNormal.getHeight() + y;
			
			mCanvas.drawBitmap(getCropBitmap(ci2), x, y, null);

			CropImage ci3 = cropImages.get(3);
			ci3.flag = CropImage.FLAG_BOTTOM;
			int x2 = (cw - cropH) / 2;
			int y2 = ch - cropH;
			ci3.xy[0] = x2;
			ci3.xy[1] = y2;

			ci3.xy[2] = ci3.bitmapNormal.getWidth() + x2;
			ci3.xy[3] = ci3.bitmapNormal.getHeight() + y2;
			mCanvas.drawBitmap(getCropBitmap(ci3), x2, y2, null);
 
			CropImage ci4 = cropImages.get(4);
			ci4.flag = CropImage.FLAG_LEFT_TOP;

			// Corner handles start at minus a quarter of a handle, so part of them is clipped by
			// the frame bitmap.
			int x3 = - cropW / 4;
			int y3 = - cropH / 4;

			ci4.xy[0] = x3;
			ci4.xy[1] = y3;

			ci4.xy[2] = ci4.bitmapNormal.getWidth() + x3;
			ci4.xy[3] = ci4.bitmapNormal.getHeight() + y3;

			mCanvas.drawBitmap(getCropBitmap(ci4), x3, y3, null);

			CropImage ci5 = cropImages.get(5);
			ci5.flag = CropImage.FLAG_RIGHT_TOP;

			int x4 = cw - (cropW * 5) / 4;

			ci5.xy[0] = x4;
			ci5.xy[1] = -cropH / 4;

			ci5.xy[2] = ci5.bitmapNormal.getWidth() + x4;
			ci5.xy[3] = ci5.bitmapNormal.getHeight() -cropH / 4;

			mCanvas.drawBitmap(getCropBitmap(ci5), x4, -cropH / 4, null);

			CropImage ci6 = cropImages.get(6);
			// Index 6 gets FLAG_RIGHT_BOTTOM (7) and index 7 gets FLAG_LEFT_BOTTOM (6), so index
			// and flag differ here.
			ci6.flag = CropImage.FLAG_RIGHT_BOTTOM;

			int x5 = cw - (cropW * 5) / 4;
			int y5 = ch - (cropH * 5) / 4;

			ci6.xy[0] = x5;
			ci6.xy[1] = y5;

			ci6.xy[2] = ci6.bitmapNormal.getWidth() + x5;
			ci6.xy[3] = ci6.bitmapNormal.getHeight() + y5;

			mCanvas.drawBitmap(getCropBitmap(ci6), x5, y5, null);

			CropImage ci7 = cropImages.get(7); 
			ci7.flag = CropImage.FLAG_LEFT_BOTTOM;

			int x6 = -cropW / 4;
			int y6 = ch - (cropH * 5) / 4; 
			ci7.xy[0] = x6;
			ci7.xy[1] = y6;
			ci7.xy[2] = ci7.bitmapNormal.getWidth() + x6;
			ci7.xy[3] = ci7.bitmapNormal.getHeight() + y6;

			mCanvas.drawBitmap(getCropBitmap(ci7),x6,y6,null);

		}
	}

	/**
	 * Pressed handles show the pressed image.
	 */
	private Bitmap getCropBitmap(CropImage ci) {
		return ci.isEdit ? ci.bitmapPress:ci.bitmapNormal;
	}

	/**
	 * Clamps a new side length to at least 5 and at most 1.2 times the screen size in that
	 * direction; with screenWidth 1080 a width of 1500 becomes 1296.
	 */
	private int valid(int num,int widthOrHeight){
		if(num<=5){
			return  5;
		}else{
			if(widthOrHeight == WH_STATE_HEIGHT && num > screenHeight * 1.2){
				return (int)(screenHeight * 1.2);
			}else if(widthOrHeight == WH_STATE_WIDTH && num> screenWidth * 1.2){
				return (int) (screenWidth * 1.2);
			}
		}
		return num;
		
	}
	
	/**
	 * Builds the handles and frame paint once, then always rebuilds the frame and turns it on.
	 */
	public   void large() {
		if(cropImages == null){
			cropImages = new ArrayList<CropImage>();
			cropPaint = new Paint();
			cropPaint.setAntiAlias(true);
			cropPaint.setStrokeWidth(5f);
			cropPaint.setColor(CROP_BORDER_BOLOR);
			cropPaint.setStyle(Paint.Style.STROKE);
			 
			// Without a Context no handles exist, so only the frame rectangle is drawn and edit()
			// never finds a handle.
			if(mContext != null){
				for(int i=0;i<4;i++){
 
					CropImage image = new CropImage();
					Bitmap bita =null , bitp=null;
					if(i%2 == 0){ 
						bita = MSys.getBitmapFromJar("/images_media/rotate_horizontalrotate_a.png"
								,TrackPhoto.class);
						bitp = MSys.getBitmapFromJar("/images_media/rotate_horizontalrotate_c.png"
								,TrackPhoto.class);
					}else{  
						bita = MSys.getBitmapFromJar("/images_media/rotate_verticalrotate_a.png"
								,TrackPhoto.class); 
						bitp = MSys.getBitmapFromJar("/images_media/rotate_verticalrotate_c.png"
								,TrackPhoto.class);					 
					}
					image.bitmapNormal = bita;
					image.bitmapPress = bitp;
					// Overwritten each pass, so cropW/cropH end up as the size of the last,
					// vertical, image.
					cropW = image.bitmapNormal.getWidth();
					cropH = image.bitmapNormal.getHeight();
					cropImages.add(image);
				}
	
				// Corners reuse the first horizontal handle rotated by 45 and -45 degrees; each
				// rotated pair is shared by two corner handles.
				Matrix m = new Matrix();
				m.setRotate(45);
				Bitmap tempn = cropImages.get(0).bitmapNormal;
				Bitmap tempp = cropImages.get(0).bitmapPress;
 
				int w = tempn.getWidth();
				int h = tempn.getHeight();
				
				Bitmap angles1 = Bitmap.createBitmap(tempn, 0, 0, w , h, m, true);
				Bitmap angles2 = Bitmap.createBitmap(tempp, 0, 0, w , h, m, true);
	
				m.setRotate(-45);
				Bitmap angles3 = Bitmap.createBitmap(tempn, 0, 0, w , h, m, true);
				Bitmap angles4 = Bitmap.createBitmap(tempp, 0, 0, w , h, m, true);
	
				for(int i=0;i<4;i++){
	 
					CropImage image = new CropImage();
					if(i%2 == 0){ 
						image.bitmapNormal = angles1;
						image.bitmapPress = angles2;
					}else{
						image.bitmapNormal = angles3;
						image.bitmapPress = angles4;
					}
					cropImages.add(image);
				}
			}
		}
		createCropBitmap();
		isCrop = true;
	}

	/**
	 * Strict bounds using the size cached by createCropBitmap, in back-buffer coordinates.
	 */
	public boolean isInArea(float x, float y) {
		return x > startX && y > startY && x < startX + w && y < startY + h;
	}

	/**
	 * Hides the frame and recycles overlay, handle and cache bitmaps. It recycles the photo
	 * bitmaps only when isRecord() is false.
	 */
	@Override
	public void release() {
		reset();

		// Photo bitmaps are kept while isRecord() is true.
		if (!isRecord()) {
			if (primaryBitmap != null && !primaryBitmap.isRecycled()) {
				primaryBitmap.recycle();
				primaryBitmap = null;
			}

			if (mBitmap != null && !mBitmap.isRecycled()) {
				mBitmap.recycle();
				mBitmap = null;
			}
		}

		if (cropBitmap != null && !cropBitmap.isRecycled()) {
			cropBitmap.recycle();
			cropBitmap = null;
		}
		// The isRecycled checks matter because corner handles share bitmaps, so the second owner
		// finds them already recycled.
		if (cropImages != null && !cropImages.isEmpty()) {
			for (CropImage cropImage : cropImages) {
				if (cropImage.bitmapNormal != null
						&& !cropImage.bitmapNormal.isRecycled()) {
					cropImage.bitmapNormal.recycle();
					cropImage.bitmapNormal = null;
				}
				if (cropImage.bitmapPress != null
						&& !cropImage.bitmapPress.isRecycled()) {
					cropImage.bitmapPress.recycle();
					cropImage.bitmapPress = null;
				}
			}
		}
		if(cacheBitmap != null && !cacheBitmap.isRecycled()){
			cacheBitmap.recycle();
		}
		System.gc();

	}

	/**
	 * Starts a gesture: records time and position, presses any hit handle and redraws. It always
	 * returns false.
	 */
	@Override
	public boolean touchDown(float x, float y) {
		downTime = System.currentTimeMillis();
 		
		this.action = 0;
		
		this.x = x;
		this.y = y;

		// Sets editFlag, which decides whether following moveTo calls move or resize.
		edit(x, y);
 
		createCropBitmap();

		renderBuffer();
		return false;
	}

	/**
	 * Ends a gesture; returns true when the photo was finalized and released, false when editing
	 * continues.
	 */
	@Override
	public boolean touchUp(float x, float y) {
		action = 2;

		// A press under 200 ms counts as a click; once set, the flag is not cleared here.
		if(System.currentTimeMillis() - downTime < 200 ){
			isSingleClick = true;
		}

		if (isSingleClick || isFixOperate) {
 			width = (short) mBitmap.getWidth();
			height = (short) mBitmap.getHeight();
			reset();
			renderBuffer();
			// Runs after the frame-free render, and frees handles and frame, so this instance
			// cannot be edited again.
			release();
			return true;
		} else {
			// Keeps the frame but shows the released handle image.
			resetEdit();
			createCropBitmap();
			renderBuffer();
			return false;
		}
	}

	/**
	 * Which handle the current gesture drags; FLAG_NONE means the whole photo moves.
	 */
	private int editFlag;

	/**
	 * Translates the touch into frame-bitmap coordinates and presses the handle under it; when
	 * rectangles overlap the last match wins.
	 */
	public boolean edit(float x, float y) {
		int len = cropImages.size();

		boolean retVal = false;

		editFlag = CropImage.FLAG_NONE;

		x = x - (startX - CROP_EDGE / 2 - cropW / 2);
		y = y - (startY - CROP_EDGE / 2 - cropH / 2);

		for (int i = 0; i < len; i++) {

			// Touches left of or above the frame origin change no handle state at all.
			if (x > 0 && y > 0) {
				CropImage ci = cropImages.get(i);
				if (x > ci.xy[0] && y > ci.xy[1] && x < ci.xy[2]
						&& y < ci.xy[3]) {
					editFlag = ci.flag;
					ci.isEdit = true;
					curCropImage = ci;
					retVal =  true;
				}else{
					ci.isEdit = false;
				}
			}
		}
		return retVal;
	}

	public void reset() {
		isCrop = false;
	}

	/**
	 * Does nothing until some handle has been pressed.
	 */
	public void resetEdit() {
		if(curCropImage != null){
			curCropImage.isEdit = false;
			createCropBitmap();
		}
	}

	/**
	 * One drag handle: its images, its flag and its hit rectangle.
	 */
	static class CropImage {
		public static final int FLAG_NONE = -1;
		// 左侧编辑
		public static final int FLAG_LEFT = 0;
		// 上侧编辑
		public static final int FLAG_TOP = 1;
		// 右侧编辑
		public static final int FLAG_RIGHT = 2;
		// 底侧编辑
		public static final int FLAG_BOTTOM = 3;

		public static final int FLAG_LEFT_TOP = 4;

		public static final int FLAG_RIGHT_TOP = 5;

		public static final int FLAG_LEFT_BOTTOM = 6;

		public static final int FLAG_RIGHT_BOTTOM = 7;

		public boolean isEdit;

		public int flag;

		public Bitmap bitmapNormal;
		public Bitmap bitmapPress;

		/**
		 * Hit rectangle as left, top, right, bottom in frame-bitmap coordinates, set by
		 * createCropBitmap.
		 */
		public float[] xy = new float[4];
	}

	/**
	 * Copies only record and processing state; bitmaps, canvas and handles are not copied.
	 */
	@Override
	public TrackBase clone() {
		TrackPhoto trackPhoto = new TrackPhoto();
		// The array reference is shared, so format() on either instance writes into the same name
		// bytes.
		trackPhoto.fileCrc32Name = this.fileCrc32Name;
		trackPhoto.height = this.height;
		trackPhoto.photoName = this.photoName;
		trackPhoto.startX = this.startX;
		trackPhoto.startY = this.startY;
		trackPhoto.width = this.width;
		trackPhoto.action = this.action;
		trackPhoto.dataSource = this.dataSource;
		trackPhoto.hasProcessed = this.hasProcessed;
		trackPhoto.isSingleClick = this.isSingleClick;
		return trackPhoto;
	}

	@Override
	public boolean hasProcessAdd() {
		return true;
	}

	@Override
	public boolean hasProcessed(){
		return hasProcessed;
	}
	
	@Override
	public void markProcess() {
		hasProcessed = true;
	}

	@Override
	public boolean isSingleClick() {
		return isSingleClick;
	}

	/**
	 * Finalizes at the last touch position through touchUp's click branch.
	 */
	@Override
	public boolean fixPosition() {
		isFixOperate = true;
		touchUp(x, y);
		return true;
	}

	/**
	 * Runs on the engine: compresses the current bitmap to PNG, names it by CRC32, writes it under
	 * path/photo, then marks the track processed and releases it.
	 */
	@Override
	public void process(final String path) {
		getEngine();
		engine.execute(new Runnable() {

			@Override
			public void run() {

				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				CWLog.d("debug", "recycle:" + mBitmap.isRecycled());
				// PNG is lossless, so the quality argument has no effect.
				mBitmap.compress(Bitmap.CompressFormat.PNG, 20, bos);
				byte[] bufferWriter = bos.toByteArray();
				CRC32 crc = new CRC32();
				crc.update(bufferWriter);
				long crcValue = crc.getValue();
				// The CRC32 value as 8 uppercase hex digits, zero-padded, e.g. 0x1A2B becomes
				// 00001A2B.
				String name = String.format("%08x", crcValue).toUpperCase();
				photoName = name;
				File parentFile = new File(path, "photo");
				if (!parentFile.exists()) {
					parentFile.mkdirs();
				}
				File file = new File(parentFile, name);
				int count = 0;
				// Identical PNG bytes give the same name, so an existing file is reused rather
				// than written again.
				if (!file.exists()) {
					// Up to three write attempts; the loop stops after the first one that
					// succeeds.
					while (count++ < 3) {
						try {
							FileOutputStream fos = new FileOutputStream(
									file);
							fos.write(bufferWriter);
							fos.flush();
							fos.close();
							break;
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				markProcess();
				setRecord(false);
				release();
			}
		});
	}

	@Override
	public boolean merge(TrackBase track) {
		return false;
	}

	/**
	 * Only a finalized click counts as content.
	 */
	@Override
	public boolean hasContent() {
		return isSingleClick;
	}

}
