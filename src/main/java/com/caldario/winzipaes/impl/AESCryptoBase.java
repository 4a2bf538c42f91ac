package com.caldario.winzipaes.impl;

/**
 * Shared key material for the AES zip encrypter and decrypter; KEY_SIZE_BYTE is KEY_SIZE_BIT / 8
 * (256 / 8 = 32).
 */
public class AESCryptoBase
{

	public static final int KEY_SIZE_BIT = 256;
	public static final int KEY_SIZE_BYTE = 32;

	public static final int ITERATION_COUNT = 1000;
	
	protected int blockSize;
	protected int nonce;
	protected byte[] cryptoKeyBytes;
	protected byte[] authenticationCodeBytes;
	protected byte[] pwVerificationBytes;
	protected byte[] saltBytes;
}
