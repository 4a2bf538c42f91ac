package com.caldario.xixinbase.modules.topic.widget;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.caldario.xixinbase.modules.topic.i.ScrollTabHolder;
import com.caldario.xixinbase.ui.BaseFragment;

/**
 * A tab page under a shared header. The host Activity, when it is a ScrollTabHolder, is told of
 * the page's scrolling through mScrollTabHolder; the page itself is built through the tab hooks,
 * which run in BaseFragment's order (views, events, init, data).
 */
public abstract class ScrollTabHolderFragment extends BaseFragment implements ScrollTabHolder {

    /**
     * Null when the host Activity is not a ScrollTabHolder, and again after onDetach; check before
     * every call.
     */
    protected ScrollTabHolder mScrollTabHolder;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ScrollTabHolder) {
            mScrollTabHolder = (ScrollTabHolder) activity;
        }
    }

    @Override
    public void onDetach() {
        // Cleared before super.onDetach so the page keeps no reference to an Activity it has left.
        mScrollTabHolder = null;
        super.onDetach();
    }

    /**
     * Layout resource for the page; setView returns it unchanged.
     */
    protected abstract int setTabView();

    protected abstract void findTabViews(View rootView);

    protected abstract void initTabEvent();

    protected abstract void initTab();

    protected abstract void loadTabData();

    @Override
    protected int setView() {
        return setTabView();
    }

    @Override
    protected void findViews(View rootView) {
        findTabViews(rootView);
    }

    @Override
    protected void initEvent() {
        initTabEvent();
    }

    @Override
    protected void init() {
        initTab();
    }

    @Override
    protected void loadData() {
        loadTabData();
    }

    /** Hooks a tab overrides when it needs them: clear its filter, learn whether the user is in a gang, follow the shared header. */
    public void resetTab() {
    }

    public void isJoinGang(boolean isJoinGang) {
    }

    public void scrollList(int scrollY) {
    }

    /**
     * The ScrollTabHolder calls do nothing by default; a tab that follows the shared header
     * overrides them.
     */
    @Override
    public void adjustScroll(int scrollHeight, int heightHeader) {
    }

    @Override
    public void onListViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount, int pagePosition) {
    }

    @Override
    public void onScrollViewScroll(ScrollView view, int l, int t, int oldl, int oldt,
            int pagePosition) {
    }
}
