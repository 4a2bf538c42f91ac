/*
 * Serializable node: format turns it into bytes, and transform fills it from a ByteBuffer.
 */
package com.caldario.media.libs.media.mode;

import java.nio.ByteBuffer;

public interface ITrack {
    public byte[] format();

    public ITrack transform(ByteBuffer buffer);
}
