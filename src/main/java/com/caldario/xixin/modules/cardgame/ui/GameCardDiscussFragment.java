/*
 * Shows a grid of discussions from which card pieces can be collected, under a fixed hint line.
 * The list is fetched again on every onResume and copied into discussList, which the grid adapter
 * reads, and tapping a cell opens that discussion's detail screen.
 */
package com.caldario.xixin.modules.cardgame.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.cardgame.adapter.PieceMallDiscussAdapter;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class GameCardDiscussFragment extends BaseFragment {
	private TextView gameCardQianDaoTv;
	private PieceMallDiscussAdapter mPieceMallAdapter;
	private GridView myGridView;
	private List<Discuss> discussList = new ArrayList<Discuss>();

	@Override
	protected int setView() {
		return R.layout.fragment_game_card_qian_dao;
	}

	@Override
	protected void findViews(View rootView) { 
		myGridView = (GridView) rootView.findViewById(R.id.item_gridview);
		gameCardQianDaoTv = (TextView) rootView.findViewById(R.id.game_card_qian_dao_tv);

	}

	@Override
	protected void initEvent() {
		myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				if(position <= discussList.size()){
					TopicJumpManager.jumpToTopicDiscussDetailsActivity(getActivity(), discussList.get(position),R.string.space);
				}
			}
		});
	}

	@Override
	protected void init() {
		gameCardQianDaoTv.setText("（从以下基地中精华帖里寻找碎片）");
		// The adapter keeps discussList, so later fetches fill that same list in place and only
		// need a notify.
		mPieceMallAdapter = new PieceMallDiscussAdapter(getActivity(), discussList);
		myGridView.setAdapter(mPieceMallAdapter);
	}

	@Override
	protected void loadData() {

	}

	private void getDiscussCardMall() {
		TopicRequestUtil.getDiscussCardMall(new BaseDao.BaseCallBack() {
			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
				// Skips the toast once the fragment is destroyed; the error payload is assumed to
				// be a String here.
				if (!isDestroy) {
					showToastError((String) data);
				}
			}

			@SuppressWarnings("unchecked")
			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				List<Discuss> discusses = (List<Discuss>) data;
				// A null reply keeps the previous grid, and the destroyed check stops a late reply
				// from updating a dead view.
				if (discusses != null && !isDestroy) {
					discussList.clear();
					discussList.addAll(discusses);
					notifyData();
				}
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// 界面刷新加载数据
		getDiscussCardMall();
	}

	private void notifyData() {
		if (mPieceMallAdapter != null) {
			mPieceMallAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
