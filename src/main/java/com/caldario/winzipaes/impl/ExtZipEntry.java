package com.caldario.winzipaes.impl;

import java.util.zip.ZipEntry;

/**
 * A zip entry as read from the central directory, with what extraction needs: where its local
 * header starts, whether it is AES encrypted, its AES key strength and its real compression
 * method.
 */
public class ExtZipEntry extends ZipEntry
{
	/**
	 * Start of the local header, not of the data.
	 */
	private long offset;
	private boolean encrypted;
	/**
	 * In bits; stays 0 when the entry has no AES extra field, and extraction rejects 0.
	 */
	private int keyStrength;
	/**
	 * From the AES extra field when present, else the header's method.
	 */
	private int actualMethod;

	public ExtZipEntry(String name)
	{
		super(name);
	}

	public long getOffset()
	{
		return offset;
	}

	public void setOffset(long offset)
	{
		this.offset = offset;
	}

	public boolean isEncrypted()
	{
		return encrypted;
	}

	public void setEncrypted(boolean encrypted)
	{
		this.encrypted = encrypted;
	}

	public int getKeyStrength()
	{
		return keyStrength;
	}

	public void setKeyStrength(int keyStrength)
	{
		this.keyStrength = keyStrength;
	}

	public int getActualMethod()
	{
		return actualMethod;
	}

	public void setActualMethod(int actualMethod)
	{
		this.actualMethod = actualMethod;
	}
}
