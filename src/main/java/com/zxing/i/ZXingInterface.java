/*
 * Contract for a host that supplies its viewfinder view and Handler, and receives decoded ZXing
 * Results with their bitmaps.
 */
package com.zxing.i;

import android.graphics.Bitmap;
import android.os.Handler;

import com.google.zxing.Result;
import com.zxing.view.ViewfinderView;

public interface ZXingInterface {
	ViewfinderView getViewfinderView();

    void handleDecode(Result rawResult, Bitmap barcode);
    
    void drawViewfinder();

	Handler getHandler();
}
