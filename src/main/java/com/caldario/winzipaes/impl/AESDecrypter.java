/*
 * Decryption contract: init with the stored salt and verification bytes, decrypt chunks in place,
 * then authenticate.
 */
package com.caldario.winzipaes.impl;

import java.util.zip.ZipException;

public interface AESDecrypter
{

	void init(String password, int keyStrength, byte[] saltBytes, byte[] pwVerificationBytes) throws ZipException;
	void decrypt(byte[] buff, int len);
	byte[] getFinalAuthentication();
}
