/*
 * Shared red count constant plus a callback for showing a red marker.
 */
package com.caldario.xixinbase.modules.friendcircle.i;

public interface IRedDot {

	public static int redCount = 0;

	public interface IShowRed {
		public void showRed();
	}
}
