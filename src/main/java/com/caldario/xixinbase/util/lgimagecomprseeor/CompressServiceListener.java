/*
 * Callback that is told when a compression service starts, and told again with its results when it
 * ends.
 */
package com.caldario.xixinbase.util.lgimagecomprseeor;

import java.util.ArrayList;

public interface CompressServiceListener {
	
	void onCompressServiceStart();

	void onCompressServiceEnd(ArrayList<LGImgCompressor.CompressResult> results);

}
