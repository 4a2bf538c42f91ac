/*
 * Shows a product list in a pull-to-refresh view, filling it first from a serialized cache file
 * and then from a paged network request. init builds the adapter and wires the list, derives the
 * cache path from the user id, then starts a background cache read and a request for the current
 * page, which is 0 at start. Cache and network results both flow into setData, which replaces the
 * list when mPage is 0 and appends otherwise. Only network results on page 0 are written back to
 * the cache. mPage is shared by refresh, load-more, the failure callback and setData.
 */
package com.caldario.xixin.modules.study.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.study.adapter.GameHallListAdapter;
import com.caldario.xixin.modules.study.util.StudyConstants;
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.studyproduct.bean.Product;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Function:我的挑战
 */

public class MyGameActivity extends BaseActivity implements PullRefreshController.PullRefreshListener{

    private PullRefreshListView mListView;
    private List<Product> mProducts = new ArrayList<Product>();
    private GameHallListAdapter myAdapter;
    /**
     * Read from the launching intent's extras and handed to the adapter; it stays 0 when the
     * intent carries no extras.
     */
    private int mCurrentStudentValue;
    /**
     * Zero-based page index sent with each request; when it is 0, setData clears the list instead
     * of appending.
     */
    private int mPage;
    /**
     * Cache file path, set in init from the user id before readGameData or any save runs in the
     * background.
     */
    private String filePath;


    @Override
    protected int setView() {
        return R.layout.activity_my_game;
    }

    @Override
    protected void findViews() {
        mListView = (PullRefreshListView) findViewById(R.id.my_game_see_more_listview);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void init() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null)
            mCurrentStudentValue = bundle.getInt("crrentValueShip");
        setTitleText(R.string.my_game);
        myAdapter = new GameHallListAdapter(MyGameActivity.this, mProducts, mCurrentStudentValue);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setPullRefreshListener(this);
        mListView.setAdapter(myAdapter);
        mListView.stopLoadMore(false);
        myAdapter.setU(getUserInfo());
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tap positions include header views, so they are shifted back by the header
                // count; taps on headers or the footer fall outside 0..size-1 and are ignored. For
                // example, with one header, position 1 maps to product 0.
                if (position - mListView.getHeaderViewsCount() >= mProducts.size() || position - mListView.getHeaderViewsCount() < 0) {
                    return;
                }
                int curPosition = position - mListView.getHeaderViewsCount();
                if (curPosition >= 0) {
                    Product product = mProducts.get(curPosition);
                    // Four product types open the battle-info screen; any other type opens the
                    // experience screen, passing 1 when the product has no student product and 2
                    // when it has one.
                    if (product.getType().equals(Product.ProductType.BANG) || product.getType().equals(Product.ProductType.BAIKE) ||
                            product.getType().equals(Product.ProductType.ONLINE) || product.getType().equals(Product.ProductType.COOPERATE)) {
                        StudyJumpManager.jumpToBangPaiBattleInfo(MyGameActivity.this, product);
                    } else {
                        if (product.getStudentProduct() == null) {
                            StudyJumpManager.jumpToNewProductExperience(MyGameActivity.this, R.string.space, product, getUserInfo(), 1,null);
                        } else {
                            StudyJumpManager.jumpToNewProductExperience(MyGameActivity.this, R.string.space, product, getUserInfo(), 2,null);
                        }
                    }
                }


            }
        });
        // The path must be set before readGameData, because the background read and later saves
        // both use this field.
        filePath = StudyConstants.getMyGamePath(getUserInfo().getUserId());
        readGameData();
        getPlayedProductList();
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void recycleResource() {

    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes setData clear the list and rewrite the cache with the fresh first
        // page.
        mPage = 0;
        getPlayedProductList();
    }

    @Override
    public void onLoadMore() {
        // The page number advances before the request, and it is rolled back if the request
        // fails.
        mPage = mPage + 1;
        getPlayedProductList();
    }
    private void getPlayedProductList(){
        showMiddleProgressBar(getString(R.string.my_game));
        StudyRequestUtil.getStudyProductsHotList(null, mPage, new BaseDao.BaseCallBack(){
            @Override
            public void success(Object data) {
                super.success(data);
                mListView.stopRefresh();
                hideMiddleProgressBar();
                // A null result leaves the list and the page as they are.
                List<Product> ps = (List<Product>)data;
                if(ps != null){
                    setData(ps, true);
                }
            }

                @Override
                public void failed(int errCode) {
                    mListView.stopRefresh();
                    hideMiddleProgressBar();
                    // The guard keeps the page from going below 0 when a first-page request fails.
                    if (mPage > 0) {
                        mPage--;
                    }
                    mListView.stopLoadMore();
                    super.failed(errCode);
                }
        });
    }
    public void setData(List<Product> ps,boolean saveData){
        if(ps == null){
            return;
        }

        // Only a first-page result replaces the list; later pages append. Network results on page
        // 0 are also saved, while cached data passes false so it is not written back.
        if(mPage == 0){
            mProducts.clear();
            if(saveData){
                saveFile(ps);
            }
        }

        if(ps != null && ps.size()>0){
            mProducts.addAll(ps);
            myAdapter.notifyDataSetChanged();
            // A page of 10 or more items may be followed by another, so load-more stays on. A
            // shorter page, say 7 items, is taken as the last one, so load-more is disabled and
            // the footer is hidden.
            if( ps.size() >= 10){
                mListView.setPullLoadEnable(true);
                mListView.showFooter();
            }else{
                mListView.setPullLoadEnable(false);
                mListView.hideFooter();
            }
        } else {
            // An empty page still notifies the adapter so that a list cleared on page 0 redraws as
            // empty.
            mListView.setPullLoadEnable(false);
            myAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The parameter shadows the field; it holds the page just received, which is serialized whole
     * on a background thread.
     */
    private void saveFile(final List<Product> mProducts){
        if(mProducts == null){
            return;
        }
        executeOtherThread( new Runnable(){
            @Override
            public void run() {
                try {
                    CWSystem.setSerializableObject(filePath,mProducts);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1);
    }
    private void readGameData(){
        executeOtherThread( new Runnable(){
            @Override
            public void run() {
                try {
                    // The file is read off the UI thread, and the result is posted back because
                    // the adapter and list must change on the UI thread. A null or empty result,
                    // or a read error, leaves the list untouched.
                    final List<Product> tempList = (List<Product>)CWSystem.getSerializableObject(filePath);
                    runOnUiThread(new Runnable(){
                        @Override
                        public void run() {
                            if(tempList != null && tempList.size() != 0){
                                setData(tempList, false);
                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }catch (ClassNotFoundException e){
                    e.printStackTrace();
                }
            }
        }, 10);
    }
}
