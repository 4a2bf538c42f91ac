package com.caldario.tcplib.nettao.pkg;

import java.util.Random;

/**
 * Packet header. On the wire (big-endian, after the 4-byte packet length):
 * cmd:4, ver:4, crypto:1, rnd_num:4, rnd_ver:4, sess:4.
 * Every new header draws its own rnd_num and rnd_ver; requests copy one of them into the body's
 * ddwid64, and the server echoes rnd_num in its reply header. A session-check reply carries the
 * session in rnd_ver; the socket layer writes the context's session into sess.
 */
public class PkgHead {
	/**
	 * Sum of the field sizes 4+4+1+4+4+4 = 21; the 4-byte packet length before them is not
	 * counted.
	 */
	public static final int LENGTH = 21;
	/**
	 * One generator shared by all headers.
	 */
	private static final Random RANDOM = new Random();

	private int cmd;
	private int ver;
	private byte crypto;
	private int rnd_num;
	private int rnd_ver;
	private int sess;

	public PkgHead() {
		// nextInt(MAX_VALUE) gives 0 to MAX_VALUE - 1, so both values are never negative.
		rnd_num = RANDOM.nextInt(Integer.MAX_VALUE);
		rnd_ver = RANDOM.nextInt(Integer.MAX_VALUE);
	}

	public int getCmd() {
		return cmd;
	}

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	public int getVer() {
		return ver;
	}

	public void setVer(int ver) {
		this.ver = ver;
	}

	public byte getCrypto() {
		return crypto;
	}

	public void setCrypto(byte crypto) {
		this.crypto = crypto;
	}

	public int getRnd_num() {
		return rnd_num;
	}

	public void setRnd_num(int rnd_num) {
		this.rnd_num = rnd_num;
	}

	public int getRnd_ver() {
		return rnd_ver;
	}

	public void setRnd_ver(int rnd_ver) {
		this.rnd_ver = rnd_ver;
	}

	public int getSess() {
		return sess;
	}

	public void setSess(int sess) {
		this.sess = sess;
	}
}
