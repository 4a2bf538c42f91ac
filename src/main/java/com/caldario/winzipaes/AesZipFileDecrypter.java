/*
 * Keeps a RandomAccessFile open until close. getEntryList locates the end record, loads the whole
 * central directory and builds one ExtZipEntry per record, taking key strength and real method
 * from the AES extra field. extractEntry uses an entry's offset and sizes to read the salt,
 * verification bytes, ciphertext and authentication code. It has the AESDecrypter check the
 * password and authentication, and only then writes the inflated or stored bytes.
 */
package com.caldario.winzipaes;

import com.caldario.winzipaes.impl.AESDecrypter;
import com.caldario.winzipaes.impl.ExtZipEntry;
import com.caldario.winzipaes.impl.ZipConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;

/**
 * Reads a zip written in the WinZip AES format (see {@link AesZipFileEncrypter}): lists its
 * entries from the central directory and extracts an entry after checking the password and the
 * authentication code.
 */
public class AesZipFileDecrypter
{
	/** Charset of the entry names, unless an entry is flagged as UTF-8. */
	public static String charset = "UTF-8";

	private static final int END_LENGTH = 22;
	private static final int LOCAL_HEADER_LENGTH = 30;
	private static final int CENTRAL_HEADER_LENGTH = 46;

	private final RandomAccessFile raf;
	private final AESDecrypter decrypter;

	public AesZipFileDecrypter(File zipFile, AESDecrypter decrypter) throws IOException
	{
		this.raf = new RandomAccessFile(zipFile, "r");
		this.decrypter = decrypter;
	}

	public List<ExtZipEntry> getEntryList() throws IOException
	{
		long endPos = findEnd();
		byte[] end = read(endPos, END_LENGTH);
		// Offsets in the end record: total entry count at 10, directory size at 12 and directory
		// start at 16, all little-endian.
		int count = getShort(end, 10);
		long cdSize = getInt(end, 12);
		long cdOffset = getInt(end, 16);
		byte[] cd = read(cdOffset, (int) cdSize);
		List<ExtZipEntry> entries = new ArrayList<ExtZipEntry>();
		int pos = 0;
		for (int i = 0; i < count; i++)
		{
			if (getInt(cd, pos) != ZipConstants.CENSIG)
			{
				throw new ZipException("bad central directory");
			}
			int flags = getShort(cd, pos + 8);
			int method = getShort(cd, pos + 10);
			long compressedSize = getInt(cd, pos + 20);
			long size = getInt(cd, pos + 24);
			int nameLength = getShort(cd, pos + 28);
			int extraLength = getShort(cd, pos + 30);
			int commentLength = getShort(cd, pos + 32);
			long offset = getInt(cd, pos + 42);
			String name = new String(cd, pos + CENTRAL_HEADER_LENGTH, nameLength,
					(flags & AesZipFileEncrypter.FLAG_UTF8) != 0 ? "UTF-8" : charset);
			ExtZipEntry entry = new ExtZipEntry(name);
			entry.setCompressedSize(compressedSize);
			entry.setSize(size);
			entry.setOffset(offset);
			entry.setActualMethod(method);
			entry.setEncrypted((flags & AesZipFileEncrypter.FLAG_ENCRYPTED) != 0);
			int extraPos = pos + CENTRAL_HEADER_LENGTH + nameLength;
			int extraEnd = extraPos + extraLength;
			while (extraPos + 4 <= extraEnd)
			{
				int id = getShort(cd, extraPos);
				int length = getShort(cd, extraPos + 2);
				if (id == AesZipFileEncrypter.AES_EXTRA_ID && length >= 7)
				{
					// The strength byte follows id, length, version and vendor; 1, 2 and 3 give
					// 128, 192 and 256 bits. The method after it replaces the one read from the
					// header.
					entry.setKeyStrength(64 + 64 * (cd[extraPos + 8] & 0xff));
					entry.setActualMethod(getShort(cd, extraPos + 9));
				}
				extraPos += 4 + length;
			}
			entries.add(entry);
			// Records vary in length, so the next one starts after this record's name, extra field
			// and comment.
			pos += CENTRAL_HEADER_LENGTH + nameLength + extraLength + commentLength;
		}
		return entries;
	}

	/**
	 * Throws ZipException for an entry that is not AES encrypted, a wrong password or a failed
	 * authentication, DataFormatException for broken deflated data.
	 */
	public void extractEntry(ExtZipEntry entry, File outFile, String password)
			throws IOException, DataFormatException
	{
		// A key strength of 0 means no 0x9901 field was found.
		if (!entry.isEncrypted() || entry.getKeyStrength() == 0)
		{
			throw new ZipException("entry is not AES encrypted: " + entry.getName());
		}
		byte[] local = read(entry.getOffset(), LOCAL_HEADER_LENGTH);
		if (getInt(local, 0) != ZipConstants.LOCSIG)
		{
			throw new ZipException("bad local header: " + entry.getName());
		}
		// The local header's own name and extra lengths are used, since they need not match those
		// in the central directory.
		long dataPos = entry.getOffset() + LOCAL_HEADER_LENGTH + getShort(local, 26)
				+ getShort(local, 28);
		// Salt length is the key bits divided by 16, so 256 bits give 16 bytes. The stored size
		// also counts 2 verification and 10 authentication bytes, so a 1000-byte entry holds 972
		// bytes of ciphertext.
		int saltLength = entry.getKeyStrength() / 16;
		byte[] salt = read(dataPos, saltLength);
		byte[] pwVerification = read(dataPos + saltLength, 2);
		int dataLength = (int) (entry.getCompressedSize() - saltLength - 2 - 10);
		byte[] data = read(dataPos + saltLength + 2, dataLength);
		byte[] authentication = read(dataPos + saltLength + 2 + dataLength, 10);

		decrypter.init(password, entry.getKeyStrength(), salt, pwVerification);
		decrypter.decrypt(data, data.length);
		// The check runs after the whole ciphertext is processed but before the output file is
		// opened, so a failed check writes no file.
		if (!Arrays.equals(authentication, decrypter.getFinalAuthentication()))
		{
			throw new ZipException("authentication failed: " + entry.getName());
		}

		OutputStream out = new FileOutputStream(outFile);
		try
		{
			if (entry.getActualMethod() == ZipEntry.DEFLATED)
			{
				Inflater inflater = new Inflater(true);
				inflater.setInput(data);
				byte[] buffer = new byte[8192];
				while (!inflater.finished())
				{
					int len = inflater.inflate(buffer);
					// A zero-length result while the inflater still wants input or a dictionary
					// means the data ended early; without this check the loop would never finish.
					if (len == 0 && (inflater.needsInput() || inflater.needsDictionary()))
					{
						throw new DataFormatException("truncated data: " + entry.getName());
					}
					out.write(buffer, 0, len);
				}
				inflater.end();
			}
			else
			{
				out.write(data);
			}
		}
		finally
		{
			out.close();
		}
	}

	public void close() throws IOException
	{
		raf.close();
	}

	private long findEnd() throws IOException
	{
		long length = raf.length();
		// A comment of up to 0xffff bytes may follow the end record, so the signature is searched
		// backwards over that range. A file shorter than 22 bytes skips the loop and throws.
		long min = Math.max(0, length - END_LENGTH - 0xffff);
		for (long pos = length - END_LENGTH; pos >= min; pos--)
		{
			byte[] sig = read(pos, 4);
			if (getInt(sig, 0) == ZipConstants.ENDSIG)
			{
				return pos;
			}
		}
		throw new ZipException("not a zip file");
	}

	private byte[] read(long pos, int length) throws IOException
	{
		byte[] bytes = new byte[length];
		raf.seek(pos);
		raf.readFully(bytes);
		return bytes;
	}

	private static int getShort(byte[] b, int pos)
	{
		return (b[pos] & 0xff) | ((b[pos + 1] & 0xff) << 8);
	}

	private static long getInt(byte[] b, int pos)
	{
		// Combines two little-endian shorts and masks the result to an unsigned 32-bit value.
		return (getShort(b, pos) | ((long) getShort(b, pos + 2) << 16)) & 0xffffffffL;
	}
}
