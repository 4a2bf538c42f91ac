/*
 * Encryption contract: init, encrypt chunks in place, then expose salt, verification bytes and
 * authentication code.
 */
package com.caldario.winzipaes.impl;

import java.util.zip.ZipException;

public interface AESEncrypter
{
	void init(String password, int keyStrength) throws ZipException;
	
	void encrypt(byte[] buff, int len);
	
	byte[] getFinalAuthentication();
	byte[] getSalt();
	byte[] getPwVerification();
}
