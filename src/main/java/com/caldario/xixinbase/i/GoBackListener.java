/*
 * Callback that replaces the default close action when the title-bar back button is clicked.
 */
package com.caldario.xixinbase.i;

public interface GoBackListener {

    /**
     * 返回监听
     */
	public void goBack();
}
