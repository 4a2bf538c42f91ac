/*
 * Each add reads a whole file into memory, deflates it raw and encrypts it with 256-bit keys. It
 * then appends a local header, salt, verification bytes, ciphertext and authentication code to the
 * output, and buffers the matching central-directory record. written tracks the output offset, so
 * each record can point at its local header. close must come last: it appends the buffered
 * directory and the end record and closes the file.
 */
package com.caldario.winzipaes;

import com.caldario.winzipaes.impl.AESCryptoBase;
import com.caldario.winzipaes.impl.AESEncrypter;
import com.caldario.winzipaes.impl.ZipConstants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

/**
 * Writes a zip whose entries are deflated and then encrypted in the WinZip AES format (AE-2,
 * 256 bit keys): method 99 with an 0x9901 extra field, data = salt, password verification,
 * encrypted data, authentication code.
 */
public class AesZipFileEncrypter
{
	static final int AES_METHOD = 99;
	static final int AES_EXTRA_ID = 0x9901;
	static final int AE_2 = 2;
	static final int FLAG_ENCRYPTED = 1;
	static final int FLAG_UTF8 = 1 << 11;

	private final AESEncrypter encrypter;
	private final OutputStream out;
	/**
	 * Central records collect here until close, because the zip directory follows all entry data.
	 */
	private final ByteArrayOutputStream centralDirectory = new ByteArrayOutputStream();
	private String encoding = "UTF-8";
	/**
	 * Bytes written so far; it gives each entry's local header offset and the directory's start.
	 */
	private long written;
	private int entryCount;

	public AesZipFileEncrypter(File outFile, AESEncrypter encrypter) throws IOException
	{
		this.out = new FileOutputStream(outFile);
		this.encrypter = encrypter;
	}

	/**
	 * Charset of the entry names.
	 */
	public void setEncoding(String encoding)
	{
		this.encoding = encoding;
	}

	public void add(File file, String entryName, String password) throws IOException
	{
		InputStream in = new FileInputStream(file);
		try
		{
			add(in, entryName, password, file.lastModified());
		}
		finally
		{
			in.close();
		}
	}

	private void add(InputStream in, String entryName, String password, long time) throws IOException
	{
		ByteArrayOutputStream deflated = new ByteArrayOutputStream();
		// nowrap true gives raw deflate with no zlib header or trailer, the form that the
		// decrypter's Inflater(true) reads.
		DeflaterOutputStream dos = new DeflaterOutputStream(deflated,
				new Deflater(Deflater.DEFAULT_COMPRESSION, true));
		byte[] buffer = new byte[8192];
		long size = 0;
		int len;
		while ((len = in.read(buffer)) != -1)
		{
			dos.write(buffer, 0, len);
			size += len;
		}
		dos.close();
		byte[] data = deflated.toByteArray();

		encrypter.init(password, AESCryptoBase.KEY_SIZE_BIT);
		encrypter.encrypt(data, data.length);
		byte[] salt = encrypter.getSalt();
		byte[] pwVerification = encrypter.getPwVerification();
		byte[] authentication = encrypter.getFinalAuthentication();
		// The stored size counts everything after the local header: salt, verification bytes,
		// ciphertext and authentication code. The decrypter subtracts these back out as
		// keyStrength/16, 2 and 10 bytes.
		long compressedSize = salt.length + pwVerification.length + data.length + authentication.length;

		byte[] name = entryName.getBytes(encoding);
		// The UTF-8 flag is set only when names are encoded as UTF-8; otherwise readers fall back
		// to their own charset.
		int flags = FLAG_ENCRYPTED | ("UTF-8".equalsIgnoreCase(encoding) ? FLAG_UTF8 : 0);
		long dosTime = toDosTime(time);
		byte[] extra = aesExtra();
		long offset = written;

		ByteArrayOutputStream header = new ByteArrayOutputStream();
		writeInt(header, ZipConstants.LOCSIG);
		// Version needed to extract, written as 51 here and in both version fields of the central
		// record.
		writeShort(header, 51);
		writeShort(header, flags);
		writeShort(header, AES_METHOD);
		// Date and time packed into one int; its low half is the header's time field and its high
		// half the date field.
		writeInt(header, dosTime);
		writeInt(header, 0); // AE-2 stores no CRC
		writeInt(header, compressedSize);
		writeInt(header, size);
		writeShort(header, name.length);
		writeShort(header, extra.length);
		header.write(name);
		header.write(extra);
		write(header.toByteArray());
		write(salt);
		write(pwVerification);
		write(data);
		write(authentication);

		writeInt(centralDirectory, ZipConstants.CENSIG);
		writeShort(centralDirectory, 51);
		writeShort(centralDirectory, 51);
		writeShort(centralDirectory, flags);
		writeShort(centralDirectory, AES_METHOD);
		writeInt(centralDirectory, dosTime);
		writeInt(centralDirectory, 0);
		writeInt(centralDirectory, compressedSize);
		writeInt(centralDirectory, size);
		writeShort(centralDirectory, name.length);
		writeShort(centralDirectory, extra.length);
		writeShort(centralDirectory, 0); // comment
		writeShort(centralDirectory, 0); // disk
		writeShort(centralDirectory, 0); // internal attributes
		writeInt(centralDirectory, 0); // external attributes
		// The local header offset, taken before this entry was written.
		writeInt(centralDirectory, offset);
		centralDirectory.write(name);
		centralDirectory.write(extra);
		entryCount++;
	}

	/**
	 * Writes the central directory and closes the file.
	 */
	public void close() throws IOException
	{
		try
		{
			long cdOffset = written;
			byte[] cd = centralDirectory.toByteArray();
			write(cd);
			ByteArrayOutputStream end = new ByteArrayOutputStream();
			writeInt(end, ZipConstants.ENDSIG);
			// Both disk numbers are 0, and the entry count goes into both the this-disk and total
			// fields.
			writeShort(end, 0);
			writeShort(end, 0);
			writeShort(end, entryCount);
			writeShort(end, entryCount);
			writeInt(end, cd.length);
			writeInt(end, cdOffset);
			writeShort(end, 0);
			write(end.toByteArray());
		}
		finally
		{
			out.close();
		}
	}

	/** 0x9901 extra field: AE-2, vendor "AE", strength 3 (256 bit), actual method deflate. */
	private static byte[] aesExtra()
	{
		ByteArrayOutputStream extra = new ByteArrayOutputStream();
		writeShort(extra, AES_EXTRA_ID);
		writeShort(extra, 7);
		writeShort(extra, AE_2);
		extra.write('A');
		extra.write('E');
		extra.write(3);
		writeShort(extra, 8);
		return extra.toByteArray();
	}

	private void write(byte[] bytes) throws IOException
	{
		out.write(bytes);
		written += bytes.length;
	}

	static void writeShort(ByteArrayOutputStream out, int value)
	{
		out.write(value & 0xff);
		// Low byte first, because zip fields are little-endian.
		out.write((value >>> 8) & 0xff);
	}

	static void writeInt(ByteArrayOutputStream out, long value)
	{
		writeShort(out, (int) (value & 0xffff));
		writeShort(out, (int) ((value >>> 16) & 0xffff));
	}

	@SuppressWarnings("deprecation")
	private static long toDosTime(long time)
	{
		java.util.Date d = new java.util.Date(time);
		int year = d.getYear() + 1900;
		if (year < 1980)
		{
			// Years before 1980 cannot be represented, so month 1, day 1 of 1980 at midnight is
			// used instead.
			return (1 << 21) | (1 << 16);
		}
		// Seconds are halved because the field has two-second resolution, so 14:30:59 encodes hour
		// 14, minute 30 and 29.
		return ((year - 1980) << 25) | ((d.getMonth() + 1) << 21) | (d.getDate() << 16)
				| (d.getHours() << 11) | (d.getMinutes() << 5) | (d.getSeconds() >> 1);
	}
}
