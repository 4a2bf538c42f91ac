/*
 * Lists the user's serialized columns (ZhuanKan) in a pull-to-refresh list with a count header,
 * and lets the user open a column, create one, or set a column's fee. init picks the title from
 * the INTENT_FLAG_TYPE extra, connects the adapter to the shared zhuanKans list and registers on
 * the EventBus. loadData, pull-to-refresh and a ModifyZhuanKan event all call getMySerialize,
 * which refills the list and switches the empty view on or off. For the fee flow,
 * setmCurrentZhuankan must be called first; a SettingCopyrightEvent then sends the fee for that
 * stored column through setZhuankanFee, which updates the column on success.
 */
package com.caldario.xixin.modules.growth.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.growth.adapter.MySerializeAdapter;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MySerializeActivity extends BaseActivity implements PullRefreshController.PullRefreshListener {
	private PullRefreshListView mListLv;
	public TextView mNumTv;

	private MySerializeAdapter mySerializeAdapter;
	/**
	 * The adapter holds this list object, so the list is cleared and refilled in place rather than
	 * replaced, and notifyDataSetChanged then shows the new contents.
	 */
	private List<ZhuanKan> zhuanKans = new ArrayList<ZhuanKan>();
    private ImageView noDataIv;
    private TextView noDataBtn;
    /**
     * Read from the intent; it only chooses the title.
     */
    private int type;

    /**
     * Column whose fee the next SettingCopyrightEvent applies to; only setmCurrentZhuankan sets
     * it.
     */
    private ZhuanKan mCurrentZhuankan;

	public void onEventMainThread(TopicEventFactory.SettingCopyrightEvent event) {
		if(event != null) {
			int feeType = event.getFeeType();
			float fee = event.getFee();
			// For fee type 2 the incoming fee is multiplied by 100 and rounded to the cent before sending, so 0.5 becomes
			// 50. Other types are sent unchanged.
			if(feeType == 2) {
				fee = Math.round(event.getFee() * 100);
			}
			// Sends the fee for the column stored through setmCurrentZhuankan, not for any column
			// named in the event.
			setZhuankanFee(fee, feeType, mCurrentZhuankan);
		}
	}

	public void onEventMainThread(TopicEventFactory.ModifyZhuanKan event) {
		getMySerialize();
	}

    public void setmCurrentZhuankan(ZhuanKan mCurrentZhuankan) {
        this.mCurrentZhuankan = mCurrentZhuankan;
    }

    @Override
	public void onRefresh() {
		getMySerialize();
	}

	/**
	 * Left empty because loading more is turned off in init.
	 */
	@Override
	public void onLoadMore() {

	}

	@Override
	protected int setView() {
		return R.layout.activity_subscription;
	}

	@Override
	protected void findViews() {
		View headerview = getLayoutInflater().inflate(R.layout.activity_subscription_header, null);
		mListLv = (PullRefreshListView) findViewById(R.id.pull_refresh_list_lv);
		mListLv.addHeaderView(headerview);

		mNumTv = (TextView) findViewById(R.id.activity_subscription_header_num_tv);
        noDataIv = (ImageView) findViewById(R.id.list_no_data_ll);
        noDataBtn = (TextView) findViewById(R.id.list_no_data_btn);
	}

	@Override
	protected void init() {
        // Defaults to 0 when the extra is missing, and only 1 selects the dream title.
        type = getIntent().getIntExtra("INTENT_FLAG_TYPE", 0);
        EventBus.getDefault().register(this);
		if(type == 1) {
            setTitleText(R.string.my_dream_serialize);
        }
        else {
            setTitleText(R.string.my_serialize);
        }
		mySerializeAdapter = new MySerializeAdapter(zhuanKans, this);
		mListLv.setAdapter(mySerializeAdapter);
		mListLv.setPullRefreshEnable(true);
		mListLv.setPullLoadEnable(false);
		mListLv.setPullRefreshListener(this);

        // The starting count comes from the user's column total, or "0" when that record is
        // absent; each successful load replaces it with the list size.
        mNumTv.setText(getString(R.string.zhuankan_serialize, getUserInfo().getZk() != null ? getUserInfo().getZk().getAmount() + "" : "0"));
        noDataIv.setImageResource(R.mipmap.c_lz);

        // The right button and the empty-view button both open the special list screen.
        setRightBtnText("创建");
	}

	@Override
	protected void initEvent() {
        setRightBtnListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                TopicJumpManager.jumpToSpecialListActivity(MySerializeActivity.this, R.string.space);
            }
        });
        noDataBtn.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                TopicJumpManager.jumpToSpecialListActivity(MySerializeActivity.this, R.string.space);
            }
        });
		mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header takes list positions, so with one header a tap on position 1 maps to
                // index 0 and a tap on the header gives -1, which is ignored.
                position = position - mListLv.getHeaderViewsCount();
                if (position >= 0) {
                    ZhuanKan zk = zhuanKans.get(position);

                    // An isDream value of 0 opens the normal column detail, and any other value
                    // opens the dream detail.
                    if(zk.getIsDream() == 0) {
                        TopicJumpManager.jumpToSpecialDetailActivity(MySerializeActivity.this, zk, R.string.space);
                    }
                    else {
                        TopicJumpManager.jumpToDreamDetailActivity(MySerializeActivity.this, zk);
                    }
                }
			}
		});
	}

	@Override
	protected void loadData() {
		getMySerialize();
	}

	/**
	 * On success the list is always cleared. A non-empty reply refills it, hides the empty view
	 * and sets the count from its size. A null or empty reply shows the empty image and button and
	 * leaves the count text as it was. On failure the list is left alone, and the toast shows the
	 * server's data or a generic request-failed message.
	 */
	private void getMySerialize() {
		showMiddleProgressBar(getString(R.string.my_dream_serialize));
		TopicRequestUtil.getMySerialize(new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                List<ZhuanKan> temp = (ArrayList<ZhuanKan>) data;
                zhuanKans.clear();
                if (null != temp && temp.size() > 0) {
                    noDataIv.setVisibility(View.GONE);
                    noDataBtn.setVisibility(View.GONE);
                    zhuanKans.addAll(temp);
                    mySerializeAdapter.notifyDataSetChanged();
                    mListLv.setFocusable(true);
                    mListLv.requestFocus();
                    mNumTv.setText(getString(R.string.zhuankan_serialize, temp.size()));
                } else {
                    mySerializeAdapter.notifyDataSetChanged();
                    noDataIv.setVisibility(View.VISIBLE);
                    noDataBtn.setVisibility(View.VISIBLE);
                }

                hideMiddleProgressBar();
                mListLv.stopRefresh();
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                hideMiddleProgressBar();
                mListLv.stopRefresh();
                showToastError(data != null ? data.toString() : getString(R.string.request_fail));
            }
        });
	}

    /**
     * Same flow as getMySerialize but with a different request, and the count is passed to the
     * format string as text.
     */
    private void getMySerializeNoDream() {
        showMiddleProgressBar(getString(R.string.my_serialize));
        TopicRequestUtil.getMySerializeNoDream(new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                List<ZhuanKan> temp = (ArrayList<ZhuanKan>) data;
                zhuanKans.clear();
                if (null != temp && temp.size() > 0) {
                    noDataIv.setVisibility(View.GONE);
                    noDataBtn.setVisibility(View.GONE);
                    zhuanKans.addAll(temp);
                    mySerializeAdapter.notifyDataSetChanged();
                    mListLv.setFocusable(true);
                    mListLv.requestFocus();
                    mNumTv.setText(getString(R.string.zhuankan_serialize, temp.size() + ""));
                } else {
                    mySerializeAdapter.notifyDataSetChanged();
                    noDataIv.setVisibility(View.VISIBLE);
                    noDataBtn.setVisibility(View.VISIBLE);
                }

                hideMiddleProgressBar();
                mListLv.stopRefresh();
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                hideMiddleProgressBar();
                mListLv.stopRefresh();
                showToastError(data != null ? data.toString() : getString(R.string.request_fail));
            }
        });
    }

	@Override
	public void recycleResource() {
		// Ends the EventBus registration made in init.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * On success the column object gets the fee cast to int and the fee type, so a type-2 fee of
	 * 0.5 that arrives as 50.0 is stored as 50. On failure the column is unchanged and an error
	 * toast is shown.
	 */
	public void setZhuankanFee(final float fee, final int feeType, final ZhuanKan zhuanKan) {
		showMiddleProgressBar(getString(R.string.my_serialize));
		TopicRequestUtil.setZhuankanFee(fee, feeType, zhuanKan.getId(), new BaseDao.BaseCallBack() {
			@Override
			public void success(Object data) {
				mySerializeAdapter.notifyDataSetChanged();
                super.success(data);
				showToastSuccess("操作成功");
				hideMiddleProgressBar();
                zhuanKan.setPostFee((int) fee);
                zhuanKan.setPostType(feeType);
			}

			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
				hideMiddleProgressBar();
				showToastError(data != null ? data.toString() : getString(R.string.request_fail));
			}
		});
	}
}
