package com.caldario.media.libs.utils;

import java.nio.ByteBuffer;

public class MUtils {
	/**
	 * The 4 bytes of a float, in the byte order of the rest of the track buffers (big-endian).
	 */
	public static byte[] getFloat(float value) {
		// ByteBuffer is big-endian by default, so 1.0f gives 3F 80 00 00.
		return ByteBuffer.allocate(4).putFloat(value).array();
	}

	public static float getFloat(byte[] bytes) {
		// Reads the first 4 bytes; fewer than 4 throws BufferUnderflowException.
		return ByteBuffer.wrap(bytes).getFloat();
	}
}
