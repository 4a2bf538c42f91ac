/*
 * Draws up to nine images from URLs or local paths into an offscreen bitmap that onDraw copies
 * onto the screen. One image is drawn at its own size, scaled down to at most half the view width;
 * two or more are laid out in a grid of three per row with 5-pixel gaps. setImgs draws at once if
 * the offscreen canvas exists, otherwise sets needToDeal so resizeView draws after creating it. A
 * press darkens the touched picture, release or cancel reloads it to clear the shade, and a
 * release with no drag reports the index, the URL array and the uin to ClickCallback. Detaching
 * recycles the offscreen bitmap and marks the images to be drawn again.
 */
package com.caldario.xixinbase.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.URLUtil;

import com.caldario.libs.imageloader.core.ImageLoader;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.libs.utils.CWLog;
import com.caldario.xixinbase.R;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.TCPImageLoader;
import com.caldario.xixinbase.util.TPRequestUtil;

public class MulitPicView extends View {
	private static final String TAG = "MulitPicView";
	private static final int IMG_SPACE = 5;
	private Paint mPaint;
	private Paint bgPaint;
	private Bitmap mBitmap;
	private Canvas mCanvas;
	/**
	 * Set when there are images to draw but no canvas yet; resizeView clears it and draws once the
	 * canvas exists.
	 */
	private boolean needToDeal;
	private int singleImgWidth;
	private int mulitImgWidth;

	/**
	 * Put into each touch event's edge flags so code further up can tell that this view received
	 * the event.
	 */
	public static final int FLAT_MULITPICVIEW_TOUCH = 99999;
	private static final int BG_COLOR = Color.WHITE;
	private static final int MAX_IMG_COUNT = 9;
	private static final int LINE_MAX_COUNT = 3;

	private int downX;
	private int downY;
	private int clickImgLeft;
	private int clickImgTop;
	// 每个图片的宽度和高度
	private int imgWidth;
	private int imgHeight;
	/**
	 * Set once the finger moves more than 15 pixels from where it went down, which stops the click
	 * from being reported.
	 */
	private boolean hasDrag;

	private String[] imgs;
	private int viewWidth;
	private int viewHeight;
	private final int two = 2;
	private final int fifteen = 15;
	private final int defaultWidth = 150;// 加载图片时使用150x100的尺寸
	private final int defaultHeight = 100;
	private final int defaultAlpha = 88;
	private ClickCallback mCallback;
	private int mUin;

	private static String thumbnailsuffix = "_150x150.jpg";

	/**
	 * Index of the picture under the current press, or -1 when no picture was hit.
	 */
	private int clickIndex = -1;

	/**
	 * Static, so a new suffix applies to every instance for all later URL building.
	 */
	public static void setThumbnailsuffix(String thumbnailsuffix) {
		MulitPicView.thumbnailsuffix = thumbnailsuffix;
	}

	public void setUin(int uin) {
		this.mUin = uin;
	}

	public void setImgs(String[] imgs) {
		this.imgs = imgs;
		if (mCanvas == null) {
			needToDeal = true;
		} else {
			draw();
		}
	}

	public void setClickCallback(ClickCallback callback) {
		mCallback = callback;
	}

	public MulitPicView(Context context) {
		super(context);
		init(context);
	}

	public MulitPicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MulitPicView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		bgPaint = new Paint();
		bgPaint.setColor(BG_COLOR);
		if (nullBit == null || nullBit.isRecycled()) {
			nullBit = BitmapFactory.decodeResource(getResources(),
					R.drawable.null_graff);
		}
		mPaint = new Paint();
	}

	/**
	 * The grid height uses mulitImgWidth from the previous pass, because the tile width is
	 * recomputed further down. Example: width 320 gives tiles of (320 - 10) / 3 = 103, so seven
	 * images need 3 rows and a height of 309. A single image uses its scaled height, or the
	 * placeholder's height before it has loaded.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		if (imgs==null ||imgs.length != 1) {
			viewHeight = mulitImgWidth * getMulitImgLines();
		} else {

			viewHeight = imgHeight == 0 ? nullBit.getHeight() : imgHeight;
		}
		System.out.println("onMeasure:: getBottom = " + getBottom());
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), viewHeight);

		viewWidth = getMeasuredWidth();
		viewHeight = getMeasuredHeight();
		System.out.println("onMeasure:: width=" + viewWidth + "; height ="
				+ viewHeight);
		CWLog.d(TAG, "onmeasure");
		singleImgWidth = viewWidth / two;
		mulitImgWidth = (viewWidth - (LINE_MAX_COUNT - 1) * IMG_SPACE)
				/ LINE_MAX_COUNT;
		if (mCanvas == null) {
			resizeView(viewWidth, viewHeight);
		}
	}

	private void initCanvas(int width, int height) {
		System.out.println("initCanvas:: width=" + width + ";height= " + height);
		mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(mBitmap);
	}

	/**
	 * Rebuilds the canvas only when none exists and the size is positive, or when the size differs
	 * from the current canvas. The new canvas starts blank, so a pending draw is replayed on it.
	 */
	private void resizeView(int width, int height) {
		layout(0, 0, width, height);
		requestLayout();
		if ((mCanvas == null && width > 0 && height > 0)
				|| (mCanvas != null && (width != mCanvas.getWidth() || height != mCanvas
						.getHeight()))) {
			CWLog.e("debug", "resize width=" + width + ";height=" + height);
			initCanvas(width, height);

			if (needToDeal) {
				needToDeal = false;
				draw();
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mBitmap != null && !mBitmap.isRecycled()) {
			canvas.drawBitmap(mBitmap, 0, 0, mPaint);
		}
	}

	/**
	 * Always returns true, so this view takes the whole gesture from down to up.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();

		System.out.println("ontouch::x=" + x + "y=" + y);

		// 标识这个事件touch了MulitPicView
		final int FLAT_TOUCH_STOP_PARENT = FLAT_MULITPICVIEW_TOUCH;
		event.setEdgeFlags(FLAT_TOUCH_STOP_PARENT);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			hasDrag = false;
			downX = x;
			downY = y;
			dealDown(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(x - downX) > fifteen || Math.abs(y - downY) > fifteen) {
				hasDrag = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			dealUp();
			// Only a release with no drag counts as a click, and clickIndex is reset afterwards
			// for the next press.
			if (!hasDrag && mCallback != null) {
				String[] imgUrl = addTokenForAllPic();
				mCallback.callback(clickIndex, imgUrl,mUin);
				clickIndex = -1;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			dealUp();
			break;
		default:
			break;
		}
		return true;
	}

	private String[] addTokenForAllPic() {
		return imgs;
	}

	/**
	 * Reloads the pressed picture and draws it over its darkened tile, which clears the shade once
	 * the load completes.
	 */
	private void dealUp() {
		if (clickIndex >= 0 && clickIndex < imgs.length) {
			synchronized (mCanvas) {
				String fUrl = getUrl(imgs[clickIndex]);
				ImageLoader.getInstance().loadImage(fUrl,
						new ImageSize(defaultWidth, defaultHeight),
						Constants.getRectUserFaceOptions(),
						new TCPImageLoader.ImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									Object tag, Bitmap loadedImage) {
								super.onLoadingComplete(imageUri, tag,
										loadedImage);
								reDrawImg(loadedImage);
							}
						});
			}
		}
	}

	/**
	 * 取消掉图片的阴影,并将图片画上去
	 * 
	 * @param bitmap
	 */
	private void reDrawImg(Bitmap bitmap) {

		// The white fill first covers the translucent shade, so an image with transparent areas
		// does not let the dark overlay show through.
		RectF rect;
		if (imgs.length == 1) {
			rect = new RectF(clickImgLeft, clickImgTop, clickImgLeft
					+ imgWidth, clickImgTop + imgHeight);
		} else {
			rect = new RectF(clickImgLeft, clickImgTop, clickImgLeft
					+ mulitImgWidth, clickImgTop + mulitImgWidth);
		}

		mCanvas.drawRect(rect, bgPaint);
		mCanvas.drawBitmap(bitmap, null, rect, mPaint);

		if (bitmap != nullBit) {
		}
	}

	/**
	 * 按下的时候处理
	 * 
	 * @param x
	 *            x坐标
	 * @param y
	 *            y坐标
	 */
	private void dealDown(int x, int y) {
		// With a single image, a press counts only inside the drawn image, measured from the
		// top-left corner.
		if (imgs != null && imgs.length != 0) {
			if (imgs.length == 1) {
				if (x < imgWidth && y < imgHeight) {
					clickIndex = 0;
					drawCover(0, 0);
				}
			} else {
				clickIndex = getMulitIndex(x, y);
			}
		}
	}

	/**
	 * 如果有多张图培画的时候,点击效果计算
	 * 
	 * @param x
	 *            x坐标
	 * @param y
	 *            y坐标
	 * @return -1表示没有点击到,其它表示点击到图片
	 */
	private int getMulitIndex(int x, int y) {
		// Visits tiles in the same row-major order that draw uses. Example with 103-pixel tiles:
		// x=120, y=50 misses tile 0, moves left to 108 and hits tile 1, which is shaded at (108,
		// 0). A tile is hit when x lies from left to left+width and y lies strictly between top
		// and top+width.
		int left = 0;
		int top = 0;
		for (int index = 0; index < imgs.length && index < MAX_IMG_COUNT; index++) {
			if (x <= left + mulitImgWidth && x >= left && y < top + mulitImgWidth
					&& y > top) {
				drawCover(left, top);
				return index;
			} else {
				left += mulitImgWidth + IMG_SPACE;
				if ((index + 1) % LINE_MAX_COUNT == 0) {
					top += mulitImgWidth + IMG_SPACE;
					left = 0;
				}
			}
		}
		return -1;
	}

	/**
	 * Records the tile's corner for reDrawImg and paints a black overlay at alpha 88 over the
	 * tile.
	 */
	private void drawCover(int x, int y) {
		clickImgLeft = x;
		clickImgTop = y;
		RectF rec;
		if (imgs.length == 1) {
			rec = new RectF(x, y, imgWidth + x, imgHeight + y);
		} else {
			rec = new RectF(x, y, mulitImgWidth + x, mulitImgWidth + y);
		}
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setAlpha(defaultAlpha);
		mCanvas.drawRect(rec, paint);
		invalidate();
	}

	public interface ClickCallback {
		public void callback(int clickIndex, String[] attachImgsToken, int uin);
	}

	/**
	 * For a single image, the placeholder's size is only the starting rectangle, because drawImg
	 * replaces it with the image's own scaled size.
	 */
	private void draw() {
		if (imgs != null && imgs.length != 0) {
			if (imgs.length == 1) {
				loadImgFromNet(imgs[0],
						new RectF(0f, 0f, nullBit.getWidth(), nullBit
								.getHeight()), true);
			} else {
				// Resizes the canvas to the grid height and erases it, so tiles from an earlier
				// set of images do not stay on it.
				resizeView(viewWidth, mulitImgWidth * getMulitImgLines());
				mBitmap.eraseColor(Color.TRANSPARENT);

				int imgsLength = imgs.length;
				int col_xtop = 0;
				int row_ytop = 0;
				for (int i = 0; i < imgsLength && i < MAX_IMG_COUNT; i++) {
					RectF rect = new RectF(col_xtop, row_ytop, col_xtop
							+ mulitImgWidth, row_ytop + mulitImgWidth);
					loadImgFromNet(imgs[i], rect, false);
					col_xtop += mulitImgWidth + IMG_SPACE;
					if ((i + 1) % LINE_MAX_COUNT == 0) {
						col_xtop = 0;
						row_ytop += mulitImgWidth + IMG_SPACE;
					}

				}
			}
		}
	}

	/**
	 * Rounds up to whole rows: 4 images give 2 rows, 9 give 3, and null gives 0.
	 */
	private int getMulitImgLines() {
		return imgs == null ? 0
				: (imgs.length + LINE_MAX_COUNT - 1) / LINE_MAX_COUNT;
	}

	/**
	 * The placeholder is shared by every instance. It is recycled when the last attached instance
	 * detaches, and init or attach reloads it if it is null or already recycled.
	 */
	private static Bitmap nullBit = null;
	private static int attachedCount = 0;

	/**
	 * The picture the load call returns is drawn at once, or the placeholder if none comes back; a
	 * later load result replaces it through the listener.
	 */
	private void loadImgFromNet(String url, final RectF rect, boolean isseq) {
		String url2 = getUrl(url);
		final String fUrl = url2;
		Bitmap bitmap = ImageLoader.getInstance().loadImage(url2,
				new ImageSize(defaultWidth, defaultHeight), Constants.getFCOptions(),
				new TCPImageLoader.ImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, Object tag,
							Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, tag, loadedImage);
						// Drops results for any URI other than the one requested, so a late load
						// cannot draw into this rectangle.
						if (fUrl == null || !fUrl.equals(imageUri)) {
							return;
						}

						drawImg(rect, loadedImage);
					}
				});
		if (bitmap != null) {
			drawImg(rect, bitmap);
		} else {
			drawImg(rect, nullBit);
		}

	}

	private String getUrl(String url) {
		if (url.indexOf("http") == 0 || url.indexOf("https") == 0
				|| URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url)) {
			url = TPRequestUtil.handlerPicUrl(url + thumbnailsuffix);
		} else {
			if (url.indexOf("file://") == -1) {
				url = "file://" + url;
			}
		}

		return url;
	}

	private void drawImg(RectF rect, Bitmap bitmap) {
		// Detached: the canvas is gone, and the pictures are drawn again on the next attach.
		if (mCanvas == null) {
			return;
		}
		// In single-image mode the bitmap's size becomes the view's size, which both onMeasure and
		// the hit test in dealDown read.
		if (imgs.length == 1) {
			imgWidth = bitmap.getWidth();
			imgHeight = bitmap.getHeight();

			RectF myrect = new RectF(0f, 0f, imgWidth, imgHeight);

			// Scales to half the view width and keeps the aspect ratio. Example: width 320 gives a
			// 160 limit, so a 400x300 bitmap uses a ratio of 0.4 and is drawn at 160x120.
			if (imgWidth > singleImgWidth) {
				float radio = (float) singleImgWidth / imgWidth;
				myrect = new RectF(0f, 0f, singleImgWidth, imgHeight * radio);
				imgWidth = singleImgWidth;
				imgHeight = (int) (imgHeight * radio);
			}
			// A new size recreates and blanks the canvas before the image is drawn onto it.
			resizeView(imgWidth, imgHeight);
			mCanvas.drawBitmap(bitmap, null, myrect, mPaint);
		} else {
			mCanvas.drawBitmap(bitmap, null, rect, mPaint);
		}
		if (bitmap != nullBit) {
		}
		System.out.println("drawImg:: drawImg");
		invalidate();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Counts attached instances so the shared placeholder is recycled only when the last one
		// detaches.
		attachedCount++;
		if (nullBit == null || nullBit.isRecycled()) {
			nullBit = BitmapFactory.decodeResource(getResources(),
					R.drawable.null_graff);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		attachedCount--;
		if (attachedCount <= 0 && nullBit != null && !nullBit.isRecycled())
			nullBit.recycle();

		// Frees this view's offscreen bitmap. With the canvas gone and needToDeal set, the next
		// onMeasure rebuilds the canvas and draws the images again.
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
		}
		mCanvas = null;
		needToDeal = true;
	}
}
