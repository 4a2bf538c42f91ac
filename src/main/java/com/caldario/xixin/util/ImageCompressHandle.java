/*
 * Contract for an object that compresses chosen pictures and reports whether compression is
 * running.
 */
package com.caldario.xixin.util;

import java.util.List;

public interface ImageCompressHandle {

	public void endCompressImage();

	public boolean isCompressing();
	
	public void startCompressImage();
	
	public void dealChoosePic(List<String> list); 
}
