/*
 * Shared base for pen and eraser stroke nodes: it keeps one sampled point with its pen state,
 * serializes it as an 11-byte mouse node, and parses such a node back into a TrackMouse or
 * TrackEaser. Color and width are kept both as real values and as 2-bit indices, and the color and
 * width setters update both along with mPaint. merge feeds decoded points into a live track as
 * calls to the subclass's touchDown, moveTo and touchUp, which grow mPath and commit it to
 * cacheCanvas. draw and flush paint the open path onto a given canvas.
 */
package com.caldario.media.libs.media.mode;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import java.nio.ByteBuffer;

public abstract class MouseMove extends TrackBase {
    //完整的鼠标轨迹结构，总长度11个字节。
    private static final int LENGTH_V1 = 11;
    private static final float TOUCH_TOLERANCE = 4;

    /**
     * setPenType stores 4 for this value and 1 for anything else, and transform decodes the 3-bit
     * pen field the same way.
     */
    public static final byte PEN_TYPE_EASER = 0;
    public static final byte PEN_TYPE_PATH = 1;

    /**
     * Width indices: switchIndex2Width maps 0 to 3 onto stroke widths 2, 5, 8 and 10, and format
     * packs the index into two bits.
     */
    public static final int WIDTH_0 = 0;
    public static final int WIDTH_1 = 1;
    public static final int WIDTH_2 = 2;
    public static final int WIDTH_3 = 3;

    /**
     * Color indices for black, red and blue, packed into two bits of the flag byte.
     */
    public static final int COLOR_BLACK = 0;
    public static final int COLOR_RED = 1;
    public static final int COLOR_BLUE = 2;

    /**
     * Holds 1 while the pen is down and 0 otherwise; it is bit 0 of the flag byte.
     */
    private byte lbtDown;
    /**
     * -1 marks that no color has been chosen yet, and format writes it as index 0.
     */
    private byte colorIndex = -1;
    private byte widthIndex;
    private byte penType;
    /**
     * Copied unchanged between format and transform; transform reads into this array and hands the
     * same reference to the track it builds.
     */
    private byte[] reserved = new byte[3];
    /**
     * Rounded point coordinates: the constructors and subclasses add 0.5 and cast, so 12.6 becomes
     * 13, while -0.7 becomes 0.
     */
    private short mouseX;
    private short mouseY;

    /**
     * mPath is the stroke still being drawn. cacheCanvas receives it when a subclass commits it,
     * and it stays null until a constructor or setCanvas provides it.
     */
    protected Path mPath;
    protected Canvas cacheCanvas;
    protected Paint mPaint;

    /**
     * Last point in unscaled coordinates; SCALE is applied only when building the path or drawing.
     */
    protected float mX;
    protected float mY;

    /**
     * Real color and width; both stay 0 until a constructor or setter assigns them.
     */
    private int color;
    private int width;

    /**
     * Cleared by merge when a pen-up point arrives with no stroke open, and set again by the next
     * pen-down point.
     */
    private boolean needDraw = true;

    /**
     * Sets up a rounded, anti-aliased stroke paint. No canvas is attached, so touchUp in the
     * subclasses needs setCanvas first.
     */
    public MouseMove() {
        mPath = new Path();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public MouseMove(Canvas mCanvas) {
        this();
        this.cacheCanvas = mCanvas;
    }

    /**
     * The paint width is width times SCALE. A width outside the table keeps its real value but
     * gets index 0: width 3 draws 3 wide, but it serializes as index 0, which reads back as 2.
     */
    public MouseMove(Canvas mCanvas, int color, int width) {
        this(mCanvas);
        this.color = color;
        this.width = width;
        this.colorIndex = (byte) switchColor2Index(color);
        this.widthIndex = (byte) switchWidth2Index(width);
        mPaint.setColor(color);
        mPaint.setStrokeWidth(width * SCALE);
    }

    /**
     * Defaults to a black pen of width 2, which is width index 0.
     */
    public MouseMove(Canvas mCanvas, float x, float y) {
        this(mCanvas, Color.BLACK, 2, x, y);
    }

    /**
     * Keeps the exact point in mX and mY and a rounded copy for serialization.
     */
    public MouseMove(Canvas mCanvas, int color, int width, float x, float y) {
        this(mCanvas, color, width);
        this.mX = x;
        this.mY = y;
        this.mouseX = (short) (x + 0.5F);
        this.mouseY = (short) (y + 0.5F);
    }

    /**
     * Draws only the open path onto the given canvas; committed strokes live on cacheCanvas.
     */
    @Override
    public void draw(Canvas mCanvas) {
        mCanvas.drawPath(mPath, mPaint);
    }

    /**
     * Nulls mPath and mPaint, so afterwards the object must not be drawn or merged, and setters
     * that touch mPaint would fail.
     */
    @Override
    public void release() {
        mPath.reset();
        mPath = null;
        mPaint.reset();
        mPaint = null;
    }

    /**
     * Unknown indices fall back to black.
     */
    public int switchIndex2Color(int index) {
        int color = Color.BLACK;
        switch (index) {
            case COLOR_BLACK:
                color = Color.BLACK;
                break;

            case COLOR_BLUE:
                color = Color.BLUE;
                break;

            case COLOR_RED:
                color = Color.RED;
                break;

            default:
                break;
        }
        return color;
    }

    /**
     * Only exact black, red and blue match; any other color, such as green, maps to index 0 and so
     * reads back as black.
     */
    public int switchColor2Index(int color) {
        int index = COLOR_BLACK;
        switch (color) {
            case Color.BLACK:
                index = COLOR_BLACK;
                break;

            case Color.RED:
                index = COLOR_RED;
                break;

            case Color.BLUE:
                index = COLOR_BLUE;
                break;

            default:
                break;
        }
        return index;
    }

    /**
     * Unknown indices fall back to width 2.
     */
    public int switchIndex2Width(int index) {
        int width = 2;
        switch (index) {
            case WIDTH_0:
                width = 2;
                break;

            case WIDTH_1:
                width = 5;
                break;

            case WIDTH_2:
                width = 8;
                break;

            case WIDTH_3:
                width = 10;
                break;

            default:
                break;
        }
        return width;
    }

    /**
     * Widths other than 2, 5, 8 and 10 map to index 0, so a width of 6 serializes as 0 and reads
     * back as 2.
     */
    public int switchWidth2Index(int width) {
        int index = WIDTH_0;
        switch (width) {
            case 2:
                index = 0;
                break;

            case 5:
                index = 1;
                break;

            case 8:
                index = 2;
                break;

            case 10:
                index = 3;
                break;
        }
        return index;
    }

    public boolean isDown() {
        return lbtDown == 1;
    }

    public void setDown(boolean isDown) {
        this.lbtDown = (byte) (isDown ? 1 : 0);
    }

    @Override
    public void setColor(int color) {
        this.color = color;
        this.colorIndex = (byte) switchColor2Index(color);
        mPaint.setColor(color);
    }

    @Override
    public int getColor() {
        return color;
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public void setColorIndex(int colorIndex) {
        this.colorIndex = (byte) colorIndex;
        color = switchIndex2Color(colorIndex);
        mPaint.setColor(color);
    }

    public int getWidthIndex() {
        return widthIndex;
    }

    public void setWidthIndex(int widthIndex) {
        this.widthIndex = (byte) widthIndex;
        width = switchIndex2Width(widthIndex);
        mPaint.setStrokeWidth(width * SCALE);
    }

    @Override
    public void setWidth(int width) {
        this.width = width;
        this.widthIndex = (byte) switchWidth2Index(width);
        mPaint.setStrokeWidth(width * SCALE);
    }

    @Override
    public int getWidth() {
        return width;
    }

    public byte getPenType() {
        return penType;
    }

    /**
     * Stores 4 for PEN_TYPE_EASER and 1 for any other value, so passing 4 here stores 1.
     */
    public void setPenType(int penType) {
        this.penType = (byte) (penType == PEN_TYPE_EASER ? 4 : 1);
    }

    public byte[] getReserved() {
        return reserved;
    }

    /**
     * Must hold exactly three bytes, since format writes it into a fixed 11-byte node; the array
     * is kept by reference.
     */
    public void setReserved(byte[] reserved) {
        this.reserved = reserved;
    }

    public int getMouseX() {
        return mouseX;
    }

    /**
     * Narrows to short, so values outside -32768 to 32767 wrap.
     */
    public void setMouseX(int mouseX) {
        this.mouseX = (short) mouseX;
    }

    public int getMouseY() {
        return mouseY;
    }

    public void setMouseY(int mouseY) {
        this.mouseY = (short) mouseY;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    /**
     * Builds the node big-endian: a tag byte, payload length 8, the flag byte, 3 reserved bytes,
     * then x and y as shorts, 11 bytes in all. The flag holds the down state in bit 0, the color
     * index in bits 1-2, the width index in bits 3-4 and the pen type in bits 5-7. Indices are
     * shifted in unmasked, so each must stay within its bit range. Example: down, red 1, width
     * index 2 and eraser 4 give 1 + 2 + 16 + 128 = 147, stored as byte -109.
     */
    @Override
    public byte[] format() {
        buffer = ByteBuffer.allocate(LENGTH_V1);
        byte value = lbtDown;
        value |= (colorIndex == -1 ? 0 : colorIndex) << 1;
        value |= widthIndex << 3;
        value |= penType << 5;
        buffer.put(NodeType.TN_MOUSE);
        buffer.putShort((short) 8);
        buffer.put(value);
        buffer.put(reserved);
        buffer.putShort(mouseX);
        buffer.putShort(mouseY);
        buffer.flip();
        return buffer.array();
    }

    /**
     * Reads the 8 payload bytes that follow format's 3-byte header, starting at the flag byte, and
     * returns null if the buffer limit is below 8. A pen field of 4 builds a TrackEaser; anything
     * else builds a TrackMouse with pen type 1. This object's own fields are overwritten too.
     * Example: flag -109 still decodes through the masks despite sign extension, giving down 1,
     * color 1, width 2 and pen 4. The new track has no canvas attached.
     */
    @Override
    public MouseMove transform(ByteBuffer buffer) {
        MouseMove track = null;
        if (buffer.limit() >= LENGTH_V1 - 3) {
            byte track_flag = buffer.get();
            lbtDown = (byte) (track_flag & 0x0001);
            colorIndex = (byte) ((track_flag >> 1) & 0x0003);
            widthIndex = (byte) ((track_flag >> 3) & 0x0003);
            penType = ((track_flag >> 5) & 0x0007) == 4 ? 4 : PEN_TYPE_PATH;
            if (penType == 4) {
                track = new TrackEaser();
            } else {
                track = new TrackMouse();
            }
            buffer.get(reserved);
            mouseX = buffer.getShort();
            mouseY = buffer.getShort();
            // The index setters set the new track's real color, width and paint first. The direct
            // copies below then set the raw fields, which also covers TrackEaser, whose
            // setColorIndex ignores the call.
            track.setColorIndex(colorIndex);
            track.setWidthIndex(widthIndex);
            track.lbtDown = lbtDown;
            track.colorIndex = colorIndex;
            track.widthIndex = widthIndex;
            track.penType = penType;
            track.reserved = reserved;
            track.mouseX = mouseX;
            track.mouseY = mouseY;
        }
        return track;
    }

    /**
     * Chooses the subclass from penType, treating both 0 and 4 as eraser. It copies the point, pen
     * state, action and record flag, and shares reserved by reference. The path, exact last point
     * and canvas are not copied, and the new track's paint is not updated from the copied color
     * and width.
     */
    @Override
    public MouseMove clone() {
        MouseMove track = null;
        if (penType == PEN_TYPE_EASER || penType == 4) {
            track = new TrackEaser();
        } else {
            track = new TrackMouse();
        }
        track.action = action;
        track.color = color;
        track.colorIndex = colorIndex;
        track.lbtDown = lbtDown;
        track.mouseX = mouseX;
        track.mouseY = mouseY;
        track.penType = penType;
        track.reserved = reserved;
        track.width = width;
        track.widthIndex = widthIndex;
        track.setRecord(isRecord());
        return track;
    }

    @Override
    public void setCanvas(Canvas canvas) {
        this.cacheCanvas = canvas;
    }

    /**
     * Lets each subclass limit merge to nodes of its own kind.
     */
    public abstract boolean isInstance(TrackBase track);

    /**
     * Applies a decoded point to this live track and returns true whenever isInstance accepts the
     * node. A pen-down point extends an open stroke (action DOWN or MOVE) with moveTo, or
     * otherwise takes the node's width and color and starts a new stroke with touchDown. A pen-up
     * point closes an open stroke with touchUp; with no stroke open, it resets action to NONE and
     * stops drawing. Example, starting from NONE: down, down, up, up moves action through DOWN,
     * MOVE, UP, then NONE with needDraw false.
     */
    @Override
    public boolean merge(TrackBase node) {
        boolean ret = false;
        if (isInstance(node)) {
            MouseMove mm = (MouseMove) node;
            if (mm.lbtDown == 1) {
                if (action != ACTION_NONE && action != ACTION_UP) {
                    moveTo(mm.mouseX, mm.mouseY);
                    action = ACTION_MOVE;
                } else {
                    setWidth(mm.getWidth());
                    setColor(mm.getColor());
                    touchDown(mm.mouseX, mm.mouseY);
                }
                needDraw = true;
            } else if (action == ACTION_MOVE || action == ACTION_DOWN) {
                // Both subclasses end at their stored last point and ignore these coordinates.
                touchUp(mm.mouseX, mm.mouseY);
            } else {
                action = ACTION_NONE;
                needDraw = false;
            }
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean needDraw() {
        return needDraw;
    }

    @Override
    public boolean easerInterrupted() {
        return true;
    }

    /**
     * True whenever action is not NONE, including after a stroke has ended with UP.
     */
    @Override
    public boolean drawSurfaceCanvas() {
        return action != ACTION_NONE;
    }

    /**
     * Same as draw: paints the open path onto the given canvas.
     */
    @Override
    public void flush(Canvas mCanvas) {
        mCanvas.drawPath(mPath, mPaint);
    }
}
