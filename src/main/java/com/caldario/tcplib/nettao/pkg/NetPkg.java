package com.caldario.tcplib.nettao.pkg;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * One packet: [length:4][PkgHead][data], big-endian, where length counts the whole packet. The
 * data is a serialised protobuf message, or empty (heartbeat, server-list request).
 */
public class NetPkg {
	private PkgHead head;
	private byte[] data;

	public PkgHead getPkgHead() {
		return head;
	}

	public void setPkgHead(PkgHead head) {
		this.head = head;
	}

	public byte[] getPkgData() {
		return data;
	}

	public void setPkgData(byte[] data) {
		this.data = data;
	}

	public ByteBuffer getBytes() {
		int dataLen = data == null ? 0 : data.length;
		// The length field counts itself too: 4 + 21 + data, so an empty heartbeat says 25.
		ByteBuffer buf = ByteBuffer.allocate(4 + PkgHead.LENGTH + dataLen);
		buf.putInt(4 + PkgHead.LENGTH + dataLen);
		// Field order and sizes must match read() and PkgHead.LENGTH.
		buf.putInt(head.getCmd());
		buf.putInt(head.getVer());
		buf.put(head.getCrypto());
		buf.putInt(head.getRnd_num());
		buf.putInt(head.getRnd_ver());
		buf.putInt(head.getSess());
		if (data != null) {
			buf.put(data);
		}
		buf.flip();
		return buf;
	}

	/**
	 * Reads one packet; an empty body comes back as null data.
	 */
	public static NetPkg read(DataInputStream in) throws IOException {
		int length = in.readInt();
		// A length below 25 cannot even hold the header, so reject it before reading any field.
		if (length < 4 + PkgHead.LENGTH) {
			throw new IOException("bad packet length " + length);
		}
		PkgHead head = new PkgHead();
		head.setCmd(in.readInt());
		head.setVer(in.readInt());
		head.setCrypto(in.readByte());
		head.setRnd_num(in.readInt());
		head.setRnd_ver(in.readInt());
		head.setSess(in.readInt());
		NetPkg pkg = new NetPkg();
		pkg.setPkgHead(head);
		// The body is whatever the length leaves, e.g. 125 - 25 = 100 bytes; a zero body leaves
		// data null.
		int dataLen = length - 4 - PkgHead.LENGTH;
		if (dataLen > 0) {
			byte[] data = new byte[dataLen];
			in.readFully(data);
			pkg.setPkgData(data);
		}
		return pkg;
	}
}
