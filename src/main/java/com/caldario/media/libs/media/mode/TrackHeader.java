/*
 * File header of a fixed 304 bytes: a 16-byte tag, version, struct size, creation time in seconds,
 * recording time as four bytes via MUtils, width and height as shorts, background color, track
 * offset and length, and frame count, then 252 reserved bytes (52 + 252 = 304). format and
 * transform use the same field order, with ByteBuffer's default big-endian ints. A new header is
 * VERSION_2, with zeroed tag and reserved bytes.
 */
package com.caldario.media.libs.media.mode;

import com.caldario.media.libs.utils.MUtils;

import java.nio.ByteBuffer;

public class TrackHeader implements ITrack {
    private int structSize;
    private byte[] fileTag;
    private int version;
    /**
     * Creation time in whole seconds; the accessors convert to and from milliseconds.
     */
    private int createTime;
    private float recTime;
    private int width;
    private int height;
    private int bgColor;
    private int totalFrames;
    private int trackOffset;
    private int trackLength;
    private byte[] reserved;

    public static final int LENGTH = 304;
    /**
     * 0x01000001 and 0x01000002; VERSION_2 equals TrackBase.version.
     */
    public static final int VERSION_1 = 16777217;
    public static final int VERSION_2 = 16777218;

    public TrackHeader() {
        version = VERSION_2;
        structSize = LENGTH;
        fileTag = new byte[16];
        reserved = new byte[252];
    }

    public int getStructSize() {
        return structSize;
    }

    public int getVersion() {
        return version;
    }

    public long getCreateTime() {
        return createTime * 1000L;
    }

    /**
     * Truncates to seconds, so 1500 ms is stored as 1 and read back as 1000.
     */
    public void setCreateTime(long createTime) {
        this.createTime = (int) (createTime / 1000);
    }

    public float getRecTime() {
        return recTime;
    }

    public void setRecTime(float recTime) {
        this.recTime = recTime;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getTotalFrames() {
        return totalFrames;
    }

    public void setTotalFrames(int totalFrames) {
        this.totalFrames = totalFrames;
    }

    @Override
    public byte[] format() {
        // Sized from structSize rather than LENGTH, so a header read with a different struct size
        // is written at that size. It needs at least 304 bytes to hold the fields and the reserved
        // block.
        ByteBuffer buffer = ByteBuffer.allocate(structSize);
        buffer.put(fileTag);
        buffer.putInt(version);
        buffer.putInt(structSize);
        buffer.putInt(createTime);
        buffer.put(MUtils.getFloat(recTime));
        // Width and height are narrowed to shorts, so values above 32767 wrap.
        buffer.putShort((short) width);
        buffer.putShort((short) height);
        buffer.putInt(bgColor);
        buffer.putInt(trackOffset);
        buffer.putInt(trackLength);
        buffer.putInt(totalFrames);
        buffer.put(reserved);
        buffer.flip();
        return buffer.array();
    }

    /**
     * Returns null when fewer than 304 bytes are present. The reserved bytes are not read back.
     */
    @Override
    public ITrack transform(ByteBuffer buffer) {
        // On success, this same object is filled and returned.
        TrackHeader header = null;
        // Checks the buffer limit, not the bytes remaining, so the buffer should start at the
        // header.
        if (buffer.limit() >= LENGTH) {
            header = this;
            fileTag = new byte[16];
            buffer.get(fileTag);
            version = buffer.getInt();
            structSize = buffer.getInt();
            createTime = buffer.getInt();
            recTime = MUtils.getFloat(new byte[] { buffer.get(), buffer.get(), buffer.get(),
                    buffer.get() });
            width = (int) buffer.getShort();
            height = (int) buffer.getShort();
            // Forces full alpha, so a stored 0x00FFFFFF reads back as 0xFFFFFFFF; format writes
            // bgColor unchanged.
            bgColor = buffer.getInt() | 0xFF000000;
            trackOffset = buffer.getInt();
            trackLength = buffer.getInt();
            totalFrames = buffer.getInt();
        }
        return header;
    }
}
