/*
 * Lists the tags of one discussion group, passed in as "discuss_data", and lets the user toggle
 * them. Tags are fetched by the group's id with TopicRequestUtil.getDiscussTags on load and on
 * pull-refresh. Nothing is fetched when no group was passed. The done button posts a
 * ChooseDiscussTag event, carrying the group and the adapter's chosen list, through EventBus and
 * finishes. DiscussChooseActivity listens for that event and finishes too, so no setResult is
 * used.
 */
package com.caldario.xixin.modules.topic.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.DiscussChooseTagAdapter;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.DiscussTag;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DiscussChooseTagActivity extends BaseActivity implements PullRefreshController.PullRefreshListener {

	private PullRefreshListView mListView;
	private ViewGroup mView;
	private View mNoData;
	/**
	 * Holds DiscussTag items shared with the adapter; it is refilled in place on each refresh.
	 */
	private List<DiscussTag> discussList = new ArrayList<DiscussTag>();
	private DiscussChooseTagAdapter mAdapter;
	private Discuss mDiscuss;

	protected int setView() {
		return R.layout.activity_topic_study_public_list;
	}

	protected void findViews() {
		mListView = (PullRefreshListView) findViewById(R.id.topic_listview);
		mView = (ViewGroup) findViewById(R.id.topic_container);
		mNoData = findViewById(R.id.iv_no_data_bg);

		findViewById(R.id.write_topic_iv).setVisibility(View.GONE);

	}

	private XixinOnClickListener clickListener = new XixinOnClickListener() {

		public void avertRepeatOnClick(View v) {
			switch (v.getId()) {
				default:
					break;
			}
		}
	};

	protected void initEvent() {
		setTitleText("选择标签");
		if (getIntent() != null) {
			// If the extra is missing, mDiscuss stays null: loadData and onRefresh then skip the
			// request, and the done button posts an event with a null group.
			mDiscuss = (Discuss) getIntent().getSerializableExtra("discuss_data");
		}
		setRightBtnText("完成");
		setRightBtnListener(new XixinOnClickListener() {
			@Override
			public void avertRepeatOnClick(View v) {
				// The selection is read from the adapter's getChooseList at the moment of the tap,
				// so it reflects every toggle made through onItemClick.
				if (mAdapter != null) {
					TopicEventFactory.ChooseDiscussTag chooseDiscussTag = new TopicEventFactory.ChooseDiscussTag(mDiscuss, mAdapter.getChooseList());
					EventBus.getDefault().post(chooseDiscussTag);
					finish();
				}

			}
		});
		mAdapter = new DiscussChooseTagAdapter(this, discussList);
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setPullRefreshListener(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
			                        long id) {
				if (position - mListView.getHeaderViewsCount() < discussList
						.size()
						&& position - mListView.getHeaderViewsCount() >= 0) {
					if (mAdapter != null) {
						// The selection state lives in the adapter, which takes the
						// header-adjusted index into discussList; notifyData redraws the rows so
						// they match it.
						mAdapter.setChooseList(position - mListView.getHeaderViewsCount());
						notifyData();
					}
				}
			}
		});
	}

	protected void init() {

	}

	protected void loadData() {
		if (mDiscuss != null) {
			getAllDiscussList(mDiscuss.getId(), true);
		}

	}

	@Override
	public void onRefresh() {
		if (mDiscuss != null) {
			getAllDiscussList(mDiscuss.getId(), true);
		}

	}

	@Override
	public void onLoadMore() {

	}

	private void getAllDiscussList(String discussId, final boolean isRefresh) {
		TopicRequestUtil.getDiscussTags(discussId, new BaseDao.BaseCallBack() {

			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
				mListView.stopLoadMore();
				mListView.stopRefresh();
			}

			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				// The cast is to ArrayList, so a List of another implementation would throw
				// ClassCastException.
				List<DiscussTag> topicList = (ArrayList<DiscussTag>) data;
				if (topicList != null) {
					mListView.stopRefresh();
					if (isRefresh) {
						setDiscussList(topicList);
					}
				} else {
					mListView.stopLoadMore(false);
				}
			}
		});
	}

	/**
	 * @param discusses
	 * @Title: setDiscussList
	 * @Description:刷新成功设置数据
	 */
	private void setDiscussList(List<DiscussTag> discusses) {
		// Each successful refresh drops all earlier tags before adding the new ones.
		discussList.clear();
		discussList.addAll(discusses);
		notifyData();
	}


	private void notifyData() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void recycleResource() {

	}

}
