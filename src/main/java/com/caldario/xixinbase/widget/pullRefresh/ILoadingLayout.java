/*
 * Contract for a pull-to-refresh header: callers pass pull progress through onPull, read its
 * content size and move it through the State values.
 */
package com.caldario.xixinbase.widget.pullRefresh;

public interface ILoadingLayout {
	public enum State {
		NONE, RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING,
		/*添加了一个"加载中"状态*/
		@Deprecated
		LOADING,
		/*没有更多数据*/
		NO_MORE_DATA
	}

	public void onPull(float x);

	public int getContentSize();

	public State getState();

	public void setState(State state);
}
