package com.caldario.xixin.modules.topic.ui;

import com.caldario.xixinbase.ui.BaseFragment;
import com.caldario.xixinbase.widget.listview.PullRefreshController;

/**
 * Base for pull-to-refresh tabs; subclasses override onDoubleClick and onOtherPageRefresh, which do
 * nothing by default.
 */
public abstract class TalkAfterClassBaseFragment extends BaseFragment implements
		PullRefreshController.PullRefreshListener {

	public void onDoubleClick(){}

	public void onOtherPageRefresh(){}
}
