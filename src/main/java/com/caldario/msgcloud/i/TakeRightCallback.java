/*
 * Reports whether taking the right succeeded, or gives an error code, with the tag.
 */
package com.caldario.msgcloud.i;

public interface TakeRightCallback {
	public void success(Object tag);
	public void failed(int errorCode, Object tag);
}
