/*
 * Search results page built on a SearchPanel that holds the input field, search button and result
 * list. findViews takes those views from the panel and registers the activity as its
 * SearchListener. Searches and list item taps are forwarded to a SearchController that subclasses
 * assign. The change*Status methods pass state changes straight to the panel, and cancelling the
 * search closes the page.
 */
package com.caldario.xixinbase.ui;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.libs.utils.CWResource;
import com.caldario.xixinbase.R;
import com.caldario.xixinbase.widget.SearchPanel;

import java.util.List;

/**
 * @ClassName BaseSearchResultActivity
 * @Description 此页面作为所有搜索页面的基类，通过SearchPanel切换输入、搜索中、结果和出错等状态
 */
public class BaseSearchResultActivity extends BaseActivity implements TextView.OnEditorActionListener, SearchPanel.SearchListener {
    protected ListView mRsListView;
    protected EditText mEtSearch;
	protected SearchPanel mSearchPanel;
    protected Button searchBtn;
    protected List mRsList;
    protected Bitmap blurBitmap;
	/**
	 * Null until a subclass assigns it; while null, search keys and item taps are ignored.
	 */
	protected SearchController searchController;
	protected int translate;

    /**
     * Implemented by subclasses to run the query for a key and to handle taps on rows of the
     * result list.
     */
    public interface SearchController {
        void search(String key);

	    void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    @Override
    public void recycleResource() {

    }

    @Override
    protected int setView() {
        return R.layout.activity_search_result;
    }

    @Override
    protected void findViews() {
	
	    // The three views below come from the panel, so it has to be found first; a missing panel
	    // view fails here with a NullPointerException.
	    mSearchPanel = (SearchPanel) findViewById(CWResource.getId("search_panel"));
	    mEtSearch = mSearchPanel.getSearchEditText();
	    mRsListView = mSearchPanel.getResultListView();
	    searchBtn = mSearchPanel.getSearchBtn();
	    // After this, the panel calls back search, cleanResult and cancelSearch on this activity.
	    mSearchPanel.setSearchListener(this);
	    mRsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    @Override
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			    if (searchController != null) {
				    searchController.onItemClick(parent, view, position, id);
			    }
		    }
	    });
    }

    @Override
    protected void initEvent() {
	
	    // Done in initEvent, after findViews, because mEtSearch only exists once it has been taken
	    // from the panel.
	    mEtSearch.setOnEditorActionListener(this);
    }

    @Override
    protected void init() {
        observerTitleBar();
		setUseCommonBG(false);
	    setFlingFinish(false);
	    hideTitleBar();
	    // Set before any finish, which delivers the result; a later setResult with data replaces it.
	    setResult(RESULT_OK);
    }

    @Override
    protected void loadData() {
	
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
	
    }

    @Override
    public void search(String key) {
	    if (searchController != null) {
		    searchController.search(key);
	    }
    }

    @Override
    public void cleanResult() {

    }

	@Override
	public void cancelSearch() {
		// Closing the page returns RESULT_OK from init unless a subclass has set another result.
		finish();
	}

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Trimming makes whitespace-only input count as empty, so "  " becomes "" and shows the
        // alert.
        String keyStr = v.getText().toString().trim();
	    if ("".equals(keyStr) || keyStr.length() == 0) {
		    showToastAlert(R.string.input_condition);
        } else {
            // Only hides the keyboard, and no search is started here; returning true consumes the
            // action either way.
            hideSoftInput(v);
        }

        return true;
    }

    public void setChangingSearch(boolean changingSearch) {
	    // Passed straight to the panel, which decides what the flag changes.
	    mSearchPanel.setChangingSearch(changingSearch);
    }

	public void setCancelBtn(boolean cancel)
	{
		mSearchPanel.setCancelBtn(cancel);
	}

    protected void changeErrorStatus(int resId) {
	    mSearchPanel.onErrorStatus(resId);
    }

    protected void changeResultStatus() {
	    mSearchPanel.onResultStatus();
    }

    protected void changeSearchingStatus() {
	    mSearchPanel.onSearchingStatus();
    }

	protected void changeResumeStatus() {
		mSearchPanel.onResumeStatus();
	}
}
