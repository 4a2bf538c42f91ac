/*
 * Shows one category of props from a single fetched list in a pull-to-refresh list. newInstance
 * stores the category in the arguments, init reads it into type and binds the adapter to daoJus,
 * and loadData requests the full list. The success callback then refills daoJus in place and
 * notifies the adapter.
 */
package com.caldario.xixin.modules.wallet.ui;

import android.os.Bundle;
import android.view.View;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.wallet.adapter.DaojuRechargeListAdapter;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.topic.bean.DaoJu;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseFragment;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;

public class DaojuRechargeFragment extends BaseFragment {

    private PullRefreshListView mLv;
    /**
     * Passed to the adapter in init and afterwards only cleared and refilled, never reassigned.
     */
    private ArrayList<DaoJu> daoJus = new ArrayList<DaoJu>();
    private DaojuRechargeListAdapter mAdapter;
    public static final int CANDY_TYPE = 1;
    public static final int MONEY_TYPE = 2;
    private int type;

    @Override
    protected int setView() {
        return R.layout.hot_pull_refresh_item_list;
    }

    public static DaojuRechargeFragment newInstance(int type) {
        DaojuRechargeFragment f = new DaojuRechargeFragment();
        Bundle b = new Bundle();
        // The same key is read back in init; if the two sides differ, getInt returns 0, which the
        // filter treats like MONEY_TYPE.
        b.putInt("INTENT_FLAG_ACTION", type);
        f.setArguments(b);
        return f;
    }

    @Override
    protected void findViews(View view) {
        mLv = (PullRefreshListView) view.findViewById(R.id.pull_refresh_list_lv);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void init() {
        mAdapter = new DaojuRechargeListAdapter(getActivity(), daoJus);
        mLv.setAdapter(mAdapter);
        type = this.getArguments().getInt("INTENT_FLAG_ACTION");
    }

    @Override
    protected void loadData() {
        getPostDaojuList();
    }

    private void getPostDaojuList() {
        TopicRequestUtil.getPostDaojuList(new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                ArrayList<DaoJu> temp = (ArrayList<DaoJu>) data;
                // Clearing first makes each response replace earlier results instead of adding to
                // them.
                daoJus.clear();
                if (temp != null && temp.size() > 0) {
                    for (int i = 0; i < temp.size(); i++) {
                        DaoJu dj = temp.get(i);
                        // Any type other than CANDY_TYPE, including 0, keeps items whose getType()
                        // is 2. Both branches drop items with no DaojuStudent or with an amount of
                        // 0 or less. For example, with type 1, an item of type 1 and amount 3 is
                        // kept, and one of type 1 and amount 0 is dropped.
                        if (type == CANDY_TYPE) {
                            if(dj.getType()==1 && dj.getDaojuStudent()!=null && dj.getDaojuStudent().getAmount()>0){
                                daoJus.add(dj);
                            }
                        } else {
                            if(dj.getType()==2 && dj.getDaojuStudent()!=null && dj.getDaojuStudent().getAmount()>0){
                                daoJus.add(dj);
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
            }
        });
    }

}
