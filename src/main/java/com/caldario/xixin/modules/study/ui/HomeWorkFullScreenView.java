/*
 * Shows one homework image full screen: init reads its URL from the INTENT_FLAG_PATH extra, and
 * loadData passes it to TCPImageLoader with Constants.getImgOptions().
 */
package com.caldario.xixin.modules.study.ui;

import android.widget.ImageView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.TCPImageLoader;

/**
* 描述：全屏显示page上的图
*/
public class HomeWorkFullScreenView extends BaseActivity {

	ImageView imgHomeWork;
	String hwImageUrl;

	@Override
	protected int setView() {
		return R.layout.activity_hw_fullscreen_view;
	}

	@Override
	protected void findViews() {
		imgHomeWork = (ImageView) findViewById(R.id.imgHomeWork);
	}

	@Override
	protected void initEvent() {
	}

	@Override
	protected void init() {
		// Without extras, hwImageUrl stays null and is passed to the loader as is.
		if(getIntent().getExtras() != null) {
			hwImageUrl = getIntent().getExtras().getString("INTENT_FLAG_PATH");
		}
	}

	@Override
	protected void loadData() {
		TCPImageLoader.getInstance().displayImage(hwImageUrl, imgHomeWork,
				null, Constants.getImgOptions(), null);
	}

	@Override
	public void recycleResource() {
	}
}
