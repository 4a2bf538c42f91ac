/*
 * Abstract base for drawable track elements. It holds the constants shared by recording and
 * playback: action codes, XML node and attribute names, header keys, palette colors and stroke
 * widths. It also holds the static canvas, scale and stroke width shared by every track, and no-op
 * defaults that subclasses override. Its static helpers convert between the small palette and
 * width indexes stored in track text and the ARGB colors and pixel widths used for drawing.
 */
package com.caldario.libs.media.mode;

import android.graphics.Canvas;

import java.io.Serializable;

public abstract class TrackBase implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 光点半径
	 */
	public static int EASER_WIDTH = 20;
	public static float SCALE = 1.0f;
	/**
	 * Number of counted modes per written frame; the recorder also wraps its tick counter at this
	 * value.
	 */
	public static final int FRAME = 50;

	public final static int COLOR_RED = 0xFFFF0000;
	public final static int COLOR_GREEN = 0xFF00FF00;
	public final static int COLOR_BLUE = 0XFF0000FF;
	public final static int COLOR_BLACK = 0XFF000000;
	public final static int WIDTH_0 = 2;
	public final static int WIDTH_1 = 4;
	public final static int WIDTH_2 = 6;
	public final static int WIDTH_3 = 8;

	public static final String XML_ROOT = "Frame";

	/**
	 * Action codes carried by RecorderMode.action. The recorder maps MOUSE and EASER to the M
	 * node, PHOTO to P, CLS to C and TIME_STAMP to T.
	 */
	public static final int TRACK_ACTION_NORMAL = -1;
	public static final int TRACK_ACTION_MOUSE = 0;
	public static final int TRACK_ACTION_PHOTO = 1;
	public static final int TRACK_ACTION_CLS = 2;
	public static final int TRACK_ACTION_EASER = 3;
	public static final int TRACK_ACTION_TIME_STAMP = 4;



	public static final String MOUSE_NODE = "M";
	public static final String PHOTO_NODE = "P";
	public static final String CLEAR_NODE = "C";
	public static final String TIME_NODE = "T";

	/**
	 * Together these build node tags of the form <n n="M" v="..." />.
	 */
	public static final String NODE = "n";
	public static final String NAME_ATTR = "n";
	public static final String VALUE = "v";
	public static final String PARAM_ATTR = "param";

	public static final String HEADER_NAME_ATTR = "name";
	public static final String HEADER_VALUE = "value";
	public static final int TIME_STAMP = 4;
	public static final String WIDTH = "Width";
	public static final String HEIGHT = "Height";
	public static final String BG_COLOR = "BgColor";
	public static final String TOTAL_FRAMES = "TotalFrames";
	public static final String CREATE_TIME = "CreateTime";
	public static final String END = "End";
	public static final String ERROR = "Error";
	public static final String REC_TIME = "RecTime";

	/**
	 * Both are static, so one canvas and one stroke width are shared by all track instances, and
	 * setting width in one track changes it for the next.
	 */
	protected static Canvas mCanvas;
	protected static float width;

	public static void setCanvas(Canvas pCanvas) {
		mCanvas = pCanvas;
	}

	public abstract void draw(Canvas g);

	public void setColor(int pColor) {

	}

	public void setWidth(float pWidth) {

	}

	public void touchDown(Canvas g, float pX, float pY) {

	}

	public void touchUp(Canvas g) {

	}

	public void move(float pX, float pY) {

	}

	public void draw(Canvas g, Canvas eCanvas) {

	}

	public void moveTo(float pX, float pY) {

	}

	public boolean edit(float pX, float pY) {
		return false;
	}

	public boolean isInArea(float pX, float pY) {
		return false;
	}

	public void createCropBitmap() {

	}

	public void large() {

	}

	public void reset() {

	}

	public void resetEdit() {

	}

	public abstract String format(boolean touchDown);

	public void setRecord(boolean isRecord) {

	}

	public void release() {

	}

	public int getTimeSpan() {
		return 0;
	}

	public void flush(Canvas pCanvas) {

	}

	/**
	 * Index 1, 2 and 3 give red, blue and green; any other index gives black.
	 * convertColorIndexByColor maps unknown colors to 0, so they come back as black.
	 */
	public static int convertColorByIndex(int pIndex) {
		int color = COLOR_BLACK;
		switch (pIndex) {
		case 1:
			color = COLOR_RED;
			break;
		case 2:
			color = COLOR_BLUE;
			break;
		case 3:
			color = COLOR_GREEN;
			break;

		default:
			break;
		}
		return color;
	}

	/**
	 * Index 1, 2 and 3 give widths 4, 6 and 8; anything else gives 2.
	 */
	public static int convertWidthIndexByIndex(int pIndex) {
		int widthIndex = WIDTH_0;
		switch (pIndex) {
		case 1:
			widthIndex = WIDTH_1;
			break;
		case 2:
			widthIndex = WIDTH_2;
			break;
		case 3:
			widthIndex = WIDTH_3;
			break;

		default:
			break;
		}
		return widthIndex;
	}

	/**
	 * Inverse of convertWidthIndexByIndex for 2, 4 and 6. Any other width, 8 included, gives 3, so
	 * a width of 5 is stored as index 3 and comes back as 8.
	 */
	public static int convertWidthIndexByWidth(int pWidthIndex) {
		int index = 0;
		switch (pWidthIndex) {
		case WIDTH_0:
			index = 0;
			break;
		case WIDTH_1:
			index = 1;
			break;
		case WIDTH_2:
			index = 2;
			break;
		default:
			index = 3;
			break;
		}
		return index;
	}

	public static int convertColorIndexByColor(int color) {
		int index = 0;
		switch (color) {
		case COLOR_RED:
			index = 1;
			break;
		case COLOR_BLUE:
			index = 2;
			break;
		case COLOR_GREEN:
			index = 3;
			break;
		default:
			index = 0;
			break;
		}
		return index;
	}

	public float getX() {
		return 0;
	}

	public void setX(float pX) {

	}

	public float getY() {
		return 0;
	}

	public void setY(float pY) {

	}

	private int mouseMode;
	public static final int MOUSE_MODE_DOWN = 0;
	public static final int MOUSE_MODE_MOVE = 1;

	public static final int MOUSE_MODE_UP = 2;

	public void setMouseMode(int pMouseMode) {
		mouseMode = pMouseMode;
	}

	public int getMouseMode() {
		return mouseMode;
	}

}
