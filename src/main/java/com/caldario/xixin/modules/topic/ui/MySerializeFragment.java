/*
 * Lists the user's serialized issues in a pull-to-refresh tab and lets the user set the price of
 * one. The list loads in loadTabData and on pull-down, replacing the contents of zhuanKans (which
 * the adapter shares) and toggling the empty-state views. Tapping a row opens either the issue
 * page or the dream-task page. A price change arrives as a SettingCopyrightEvent on the EventBus
 * and is applied to mCurrentZhuankan, which must be set through setmCurrentZhuankan first. A
 * ModifyZhuanKan event reloads the whole list.
 */
package com.caldario.xixin.modules.topic.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.growth.adapter.MySerializeAdapter;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.modules.topic.widget.ScrollTabHolderFragment;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MySerializeFragment extends ScrollTabHolderFragment implements PullRefreshController.PullRefreshListener{

    private PullRefreshListView mListLv;
    private ImageView noDataIv;
    private TextView noDataBtn;
    /**
     * Holds the target of the next fee change. It stays null until setmCurrentZhuankan is called,
     * and setZhuankanFee reads its id.
     */
    private ZhuanKan mCurrentZhuankan;
    private int type;

    private MySerializeAdapter mySerializeAdapter;
    private List<ZhuanKan> zhuanKans = new ArrayList<>();

    /**
     * EventBus calls this on the main thread because the method name starts with
     * onEventMainThread. A null event is ignored.
     */
    public void onEventMainThread(TopicEventFactory.SettingCopyrightEvent SettingCopyrightEvent) {
        if (SettingCopyrightEvent != null) {
            int feeType = SettingCopyrightEvent.getFeeType();
            float fee = SettingCopyrightEvent.getFee();
            // For fee type 2 the fee is multiplied by 100 and rounded to the cent before sending; for example, 1.5 becomes
            // 150.
            if (feeType == 2){
                fee = Math.round(SettingCopyrightEvent.getFee() * 100);
            }
            setZhuankanFee(fee, feeType, mCurrentZhuankan);
        }
    }

    /**
     * Any modification event triggers a full reload rather than an update of a single row.
     */
    public void onEventMainThread(TopicEventFactory.ModifyZhuanKan modifyZhuanKanEvent) {
        getMySerialize();
    }

    public void setmCurrentZhuankan(ZhuanKan mCurrentZhuankan) {
        this.mCurrentZhuankan = mCurrentZhuankan;
    }

    @Override
    protected int setTabView() {
        return R.layout.activity_subscription;
    }

    @Override
    protected void findTabViews(View view) {
        mListLv = (PullRefreshListView) view.findViewById(R.id.pull_refresh_list_lv);
        noDataIv = (ImageView) view.findViewById(R.id.list_no_data_ll);
        noDataBtn = (TextView) view.findViewById(R.id.list_no_data_btn);
    }

    @Override
    protected void initTabEvent() {
        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // ListView positions count header rows, so the header count is subtracted to index
                // zhuanKans. Taps on a header give a negative p and are ignored.
                int p = position - mListLv.getHeaderViewsCount();
                if(p >= 0) {
                    ZhuanKan zk = zhuanKans.get(p);
                    // A getIsDream value of 0 opens the issue detail page; any other value opens
                    // the dream-task detail page.
                    if(zk.getIsDream() == 0){
                        //是专刊
                        TopicJumpManager.jumpToSpecialDetailActivity(getActivity(), zk, R.string.space);
                    }else{
                        //梦想任务
                        TopicJumpManager.jumpToDreamDetailActivity(getActivity(), zk);
                    }
                }
            }
        });
    }

    @Override
    protected void initTab() {
        // Registration here is undone in onDestroy, so events are only delivered between those two
        // calls.
        EventBus.getDefault().register(this);
        mySerializeAdapter = new MySerializeAdapter(zhuanKans, getActivity());
        mListLv.setAdapter(mySerializeAdapter);
        mListLv.setPullRefreshEnable(true);
        mListLv.setPullLoadEnable(false);
        mListLv.setPullRefreshListener(this);
        noDataIv.setImageResource(R.mipmap.c_lz);
    }

    @Override
    protected void loadTabData() {
        getMySerialize();
    }

    @Override
    public void onRefresh() {
        getMySerialize();
    }

    @Override
    public void onLoadMore() {

    }

    private void getMySerialize(){
        TopicRequestUtil.getMySerialize(new BaseDao.BaseCallBack() {
            @Override
            public void success(Object object, int page) {
                super.success(object, page);
                // The reply is cast to the list type without a check.
                List<ZhuanKan> temp = (ArrayList<ZhuanKan>) object;
                // Clearing first means a null or empty reply leaves the list empty and shows the
                // no-data image and button.
                zhuanKans.clear();
                if (temp != null && temp.size() > 0) {
                    noDataIv.setVisibility(View.GONE);
                    noDataBtn.setVisibility(View.GONE);
                    zhuanKans.addAll(temp);
                    mySerializeAdapter.notifyDataSetChanged();
                    // Focus is requested only after rows have been added, so the list takes focus
                    // once it has content.
                    mListLv.setFocusable(true);
                    mListLv.requestFocus();
                }else{
                    noDataIv.setVisibility(View.VISIBLE);
                    noDataBtn.setVisibility(View.VISIBLE);
                }
                // stopRefresh runs on both the empty and non-empty paths, and on failure.
                mListLv.stopRefresh();
            }

            @Override
            public void failed(int responseCode, Object object) {
                super.failed(responseCode, object);
                // Shows the server's message when one is present, otherwise the generic
                // request-failure string.
                showToastError(object != null ? object.toString() : getString(R.string.request_fail));
                mListLv.stopRefresh();
            }
        });
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     *
     * @param buyFee        价格
     * @param feeType       支付方式
     * @param zhuanKan      专刊
     */
    public void setZhuankanFee(final float buyFee, final int feeType, final ZhuanKan zhuanKan) {
        // zhuanKan must be non-null, because its id is read before the request is sent.
        TopicRequestUtil.setZhuankanFee(buyFee, feeType, zhuanKan.getId(), new BaseDao.BaseCallBack() {
            @Override
            public void success(Object object) {
                mySerializeAdapter.notifyDataSetChanged();
                super.success(object);
                showToastSuccess("操作成功");
                // The local copy is updated only after the server accepts the change. The fee is
                // cast to int, dropping any fraction, so for fee type 2 the already-rounded cent
                // value, such as 150, is stored as is.
                zhuanKan.setPostFee((int)buyFee);
                zhuanKan.setPostType(feeType);
            }

            @Override
            public void failed(int responseCode, Object object) {
                super.failed(responseCode, object);
                showToastError(object != null ? object.toString() : getString(R.string.request_fail));
            }
        });
    }


}
