/*
 * Serialises a file-service body; getBytes returns a flipped buffer, so 100 data bytes give 108
 * bytes with position 0 and limit 108, and null data writes a zero length field.
 */
package com.caldario.tcplib.nettao.pkg;

import java.nio.ByteBuffer;

/**
 * File-service body: [childCmd:4][data length:4][data], big-endian.
 */
public class FilePkg {
	private int childCmd;
	private byte[] data;

	public void setChildCmd(int childCmd) {
		this.childCmd = childCmd;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public ByteBuffer getBytes() {
		int dataLen = data == null ? 0 : data.length;
		ByteBuffer buf = ByteBuffer.allocate(8 + dataLen);
		buf.putInt(childCmd);
		buf.putInt(dataLen);
		if (data != null) {
			buf.put(data);
		}
		buf.flip();
		return buf;
	}
}
