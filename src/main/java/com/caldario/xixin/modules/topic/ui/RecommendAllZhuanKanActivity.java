/*
 * Screen that sets its title and places a single AllZhuanKanFragemnt into the framelayout_mian
 * container.
 */
package com.caldario.xixin.modules.topic.ui;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.ui.BaseFragmentActivity;

public class RecommendAllZhuanKanActivity extends BaseFragmentActivity{

	@Override
	protected int setView() {
		return R.layout.activity_topic_discuss_my;
	}

	@Override
	protected void findViews() {

	}

	private AllZhuanKanFragemnt allZhuanKanFragemnt;
	@Override
	protected void init() {
		setTitleText("热门专刊");
		allZhuanKanFragemnt=new AllZhuanKanFragemnt();
		// replace leaves only this fragment in the container, and commit schedules the transaction
		// rather than running it at once.
		getSupportFragmentManager().beginTransaction().replace(R.id.framelayout_mian, allZhuanKanFragemnt).commit();
	}

	@Override
	protected void initEvent() {

	}

	@Override
	protected void loadData() {

	}

	@Override
	public void recycleResource() {

	}

}
