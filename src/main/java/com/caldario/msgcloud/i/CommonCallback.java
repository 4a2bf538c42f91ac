/*
 * Reports success or failure of an operation, passing back a tag object.
 */
package com.caldario.msgcloud.i;

public interface CommonCallback {
	public void success(Object tag);
	public void failed(Object tag);
}
