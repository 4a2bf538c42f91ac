/*
 * Holds the shared AES machinery for a password-protected stream. initCipher stretches the
 * password and the preset saltBytes with PBKDF2 into an AES key, an HMAC-SHA1 key and two
 * verification bytes. crypt then XORs data with an AES counter-mode keystream, and
 * finalAuthentication shortens the Mac result. saltBytes must be assigned before initCipher, and
 * initCipher must run before the other two methods, because it creates the cipher, the Mac and the
 * counter buffers. Counter and keystream position carry over between crypt calls, so data may come
 * in chunks of any size.
 */
package com.caldario.winzipaes.impl;

import java.util.Arrays;
import java.util.zip.ZipException;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class AESCryptoBase
{

	public static final int KEY_SIZE_BIT = 256;
	public static final int KEY_SIZE_BYTE = 32;

	/**
	 * Changing this count changes every derived key, so both ends of a stream must use the same
	 * value.
	 */
	public static final int ITERATION_COUNT = 1000;

	/** Length of the stored authentication code (the first bytes of the HMAC-SHA1). */
	public static final int AUTHENTICATION_CODE_LENGTH = 10;
	
	protected int blockSize;
	protected int nonce;
	protected byte[] cryptoKeyBytes;
	protected byte[] authenticationCodeBytes;
	protected byte[] pwVerificationBytes;
	protected byte[] saltBytes;

	protected Cipher cipher;
	protected Mac mac;
	private byte[] counterBlock;
	private byte[] keyStream;
	private int keyStreamPos;

	/**
	 * Derives the AES key, the HMAC key and the 2 password verification bytes from the password
	 * and saltBytes (PBKDF2-HMAC-SHA1, ITERATION_COUNT rounds).
	 */
	protected void initCipher(String password, int keyStrength) throws ZipException
	{
		// keyStrength is in bits. For 256, keyBytes is 32 and 66 bytes (528 bits) are derived: the
		// AES key is bytes 0–31, the HMAC key is bytes 32–63 and the verification bytes are 64–65.
		int keyBytes = keyStrength / 8;
		try
		{
			SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
			byte[] derived = factory.generateSecret(new PBEKeySpec(password.toCharArray(), saltBytes,
					ITERATION_COUNT, (2 * keyBytes + 2) * 8)).getEncoded();
			cryptoKeyBytes = Arrays.copyOfRange(derived, 0, keyBytes);
			authenticationCodeBytes = Arrays.copyOfRange(derived, keyBytes, 2 * keyBytes);
			pwVerificationBytes = Arrays.copyOfRange(derived, 2 * keyBytes, 2 * keyBytes + 2);
			cipher = Cipher.getInstance("AES/ECB/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(cryptoKeyBytes, "AES"));
			mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(authenticationCodeBytes, "HmacSHA1"));
		}
		catch (Exception e)
		{
			throw new ZipException("cannot init AES: " + e);
		}
		blockSize = cipher.getBlockSize();
		nonce = 1;
		counterBlock = new byte[blockSize];
		keyStream = new byte[blockSize];
		// Starting at blockSize makes the first byte passed to crypt generate the keystream block
		// for counter 1.
		keyStreamPos = blockSize;
	}

	/**
	 * Counter mode with a little-endian counter starting at 1; encrypting and decrypting are the
	 * same operation. Works on any chunk lengths.
	 */
	protected void crypt(byte[] buff, int len)
	{
		for (int i = 0; i < len; i++)
		{
			if (keyStreamPos == blockSize)
			{
				// Example: nonce 1 with a 16-byte block gives 01 00 … 00. A 20-byte call uses
				// counters 1 and 2, and leaves 12 bytes of block 2 for the next call.
				Arrays.fill(counterBlock, (byte) 0);
				int n = nonce++;
				for (int j = 0; j < 4; j++)
				{
					counterBlock[j] = (byte) (n >>> (8 * j));
				}
				try
				{
					cipher.doFinal(counterBlock, 0, blockSize, keyStream, 0);
				}
				catch (Exception e)
				{
					throw new IllegalStateException(e);
				}
				keyStreamPos = 0;
			}
			buff[i] ^= keyStream[keyStreamPos++];
		}
	}

	protected byte[] finalAuthentication()
	{
		// doFinal also resets the Mac, so the code is taken once per stream.
		return Arrays.copyOf(mac.doFinal(), AUTHENTICATION_CODE_LENGTH);
	}
}
