package com.caldario.winzipaes.impl;

import java.util.Arrays;
import java.util.zip.ZipException;

/**
 * WinZip AES decrypter (AE-2), the counterpart of {@link AESEncrypterBC}.
 */
public class AESDecrypterBC extends AESCryptoBase implements AESDecrypter
{

	/**
	 * Throws ZipException when the password does not match the stored verification bytes.
	 */
	public void init(String password, int keyStrength, byte[] saltBytes, byte[] pwVerificationBytes)
			throws ZipException
	{
		// The salt is assigned before initCipher, in the same order as the encrypter.
		this.saltBytes = saltBytes;
		initCipher(password, keyStrength);
		if (!Arrays.equals(this.pwVerificationBytes, pwVerificationBytes))
		{
			throw new ZipException("wrong password");
		}
	}

	public void decrypt(byte[] buff, int len)
	{
		// The code covers the encrypted bytes, so it is fed before decrypting in place; the other
		// order fails authentication.
		mac.update(buff, 0, len);
		crypt(buff, len);
	}

	public byte[] getFinalAuthentication()
	{
		return finalAuthentication();
	}
}
