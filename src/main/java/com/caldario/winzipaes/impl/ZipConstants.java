/*
 * ZIP record signature values shared by classes implementing this interface.
 */
package com.caldario.winzipaes.impl;

public interface ZipConstants
{
	long LOCSIG = 0x4034b50L;
	long EXTSIG = 0x8074b50L;
	long CENSIG = 0x2014b50L;
	long ENDSIG = 0x6054b50L;
}
