package com.caldario.winzipaes.impl;

import java.security.SecureRandom;
import java.util.zip.ZipException;

/**
 * WinZip AES encrypter (AE-2): PBKDF2-HMAC-SHA1 keys, AES in little-endian counter mode and an
 * HMAC-SHA1 over the encrypted data, with the JDK's crypto.
 */
public class AESEncrypterBC extends AESCryptoBase implements AESEncrypter
{

	public void init(String password, int keyStrength) throws ZipException
	{
		// Salt is key bits / 16, e.g. 16 bytes for 256 bits, fresh on every init.
		saltBytes = new byte[keyStrength / 16];
		new SecureRandom().nextBytes(saltBytes);
		initCipher(password, keyStrength);
	}

	public void encrypt(byte[] buff, int len)
	{
		crypt(buff, len);
		// The code is taken over the encrypted bytes, so it must come after crypt; the decrypter
		// keeps the reverse order.
		mac.update(buff, 0, len);
	}

	public byte[] getFinalAuthentication()
	{
		return finalAuthentication();
	}

	public byte[] getSalt()
	{
		return saltBytes;
	}

	public byte[] getPwVerification()
	{
		return pwVerificationBytes;
	}
}
