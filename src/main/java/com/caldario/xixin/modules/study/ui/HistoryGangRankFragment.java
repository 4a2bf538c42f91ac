/*
 * Shows a paged list of past gang match rankings and lets the user open and claim a match's gift.
 * getHistoryMatch requests one page and passes the result to setData. setData flattens each match
 * into one header row followed by its gang rows, in the shared mListData that the adapter
 * displays. mPage holds the last requested page: refreshes reset it to 0 and load-more advances
 * it. getHistoryMatchGift fetches a gift for showDialogBuy, whose confirm button calls
 * postReceiveGift, and a successful claim reloads the list from page 0.
 */
package com.caldario.xixin.modules.study.ui;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.study.adapter.HistoryMatchAdapter;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.relation.bean.BangPai;
import com.caldario.xixinbase.modules.studymate.bean.HistoryMatch;
import com.caldario.xixinbase.modules.studymate.bean.HistoryMatchGift;
import com.caldario.xixinbase.modules.studymate.widget.ScrollayoutHolderFragment;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.widget.CWPopDialog;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class HistoryGangRankFragment extends ScrollayoutHolderFragment implements PullRefreshController.PullRefreshListener {
	private PullRefreshListView mListView;
	private HistoryMatchAdapter mAdapter;
	/**
	 * Flat row list shared with the adapter: type-1 header rows built in setData, each followed by
	 * the gang rows of its match, in server order.
	 */
	private List<BangPai> mListData = new ArrayList<BangPai>();
	/**
	 * Zero-based page of the last request; it is changed before a request is sent and rolled back
	 * in getHistoryMatch when a load-more fails.
	 */
	private int mPage;
	// 奖励弹窗
	private CWPopDialog mRewardDialog;
	/**
	 * Views inside the reward dialog; showDialogBuy looks them up once, when it first builds the
	 * dialog, and reuses them on later calls.
	 */
	private TextView mDialogCancel, mDialogYes, mDialogDesc;
	private SimpleDraweeView mDialogXzIv, mDialogTsIv,mDialogCandyIv;
	private TextView mDialogXzTv, mDialogTsTv,mDialogCandyTv;

	@Override
	public void pullToRefresh() {
		loadTabData();
	}

	@Override
	public void refreshComplete() {
		if (getActivity() != null && getActivity() instanceof GameHallFragment) {
			((GameHallFragment) getActivity()).refreshComplete();
		}
	}

	@Override
	protected int setTabView() {
		return R.layout.fragment_history_gang_rank;
	}

	@Override
	protected void findTabViews(View view) {
		mListView = (PullRefreshListView) view
				.findViewById(R.id.pull_refresh_list_lv);
		// The header text needs a Context, so it is only added while the fragment is attached; it
		// sits above every row of the list.
		if (getActivity() != null) {
			TextView tv = new TextView(getActivity());
			tv.setText(getActivity().getString(R.string.gang_history_fight_msg));
			tv.setPadding(30, 20, 30, 10);
			tv.setTextColor(getActivity().getResources().getColor(
					R.color.gray999));
			mListView.addHeaderView(tv);
		}

	}

	@Override
	protected void initTabEvent() {

	}

	@Override
	protected void initTab() {
		// The adapter holds this same mListData instance, so setData only mutates that list and
		// then calls notifyDataSetChanged; assigning a new list to the field would cut the adapter
		// off from it.
		mAdapter = new HistoryMatchAdapter(this, getActivity(), mListData);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(false);
		mListView.setPullRefreshListener(this);
		mListView.setAdapter(mAdapter);
		mListView.setIsPullUp(false);
		mListView.setPullLoadEnable(false);
	}

	@Override
	protected void loadTabData() {
		// Tab loads always start over from page 0 and replace the current rows.
		mPage = 0;
		getHistoryMatch(mPage, true);

	}

	@Override
	public void scrollTop() {
		if (mListView != null) {
			mListView.setSelection(0);
		}
	}

	@Override
	public void isJoinGang(boolean isJoin) {
		super.isJoinGang(isJoin);
	}

	/**
	 * 弹出打开礼包信息
	 * 
	 * @param historyMatchGift
	 */
	public void showDialogBuy(final HistoryMatchGift historyMatchGift) {
		// The dialog is built on the first call and then kept, so the dialog view fields stay null
		// until that first call.
		if (!getActivity().isFinishing()) {
			if (mRewardDialog == null) {
				mRewardDialog = new CWPopDialog(getActivity(), false, "#22000000");
				View rewardView = LayoutInflater.from(getActivity()).inflate(
						R.layout.dialog_history_match_gift, null, false);
				mRewardDialog.setContentView(rewardView);
				mDialogCancel = (TextView) mRewardDialog
						.findViewById(R.id.dialog_with_draw_cancle);
				mDialogYes = (TextView) mRewardDialog
						.findViewById(R.id.dialog_with_draw_yes);
				// DialogDesc->标题
				mDialogDesc = (TextView) mRewardDialog
						.findViewById(R.id.dialog_history_match_desc_tv);
				mDialogXzIv = (SimpleDraweeView) mRewardDialog
						.findViewById(R.id.dialog_history_match_xz_iv);
				mDialogTsIv = (SimpleDraweeView) mRewardDialog
						.findViewById(R.id.dialog_history_match_ts_iv);
				mDialogCandyIv = (SimpleDraweeView) mRewardDialog
						.findViewById(R.id.dialog_history_match_candy_iv);
				mDialogXzTv = (TextView) mRewardDialog
						.findViewById(R.id.dialog_history_match_xz_tv);
				mDialogTsTv = (TextView) mRewardDialog
						.findViewById(R.id.dialog_history_match_ts_tv);
				mDialogCandyTv = (TextView) mRewardDialog
						.findViewById(R.id.dialog_history_match_candy_tv);
			}

			// Nothing is shown for a null gift or for one with no gift boxes; the dialog only
			// appears after its images and text are filled.
			if (historyMatchGift != null) {

				List<HistoryMatchGift.GiftBox> giftSubsList = historyMatchGift.getGifts();

				if (giftSubsList != null && !giftSubsList.isEmpty()) {
					for (int i = 0; i < giftSubsList.size(); i++) {
						HistoryMatchGift.GiftBox giftBox = giftSubsList.get(i);
						// Each box fills the slot for its type: 1 the Xz image, 2 the Ts image, 3
						// the candy image plus its name; other types are ignored. If two boxes
						// share a type, the later one wins. A blank icon sets an empty Uri, which
						// replaces whatever the reused view showed for an earlier gift.
						if (giftBox.getType() == 1) {
							if (!TextUtils.isEmpty(giftBox.getIcon())) {
								mDialogXzIv.setImageURI(Uri.parse(giftBox
										.getIcon()));
							} else {
								mDialogXzIv.setImageURI(Uri.parse(""));
							}
						} else if (giftBox.getType() == 2) {
							if (!TextUtils.isEmpty(giftBox.getIcon())) {
								mDialogTsIv.setImageURI(Uri.parse(giftBox
										.getIcon()));
							} else {
								mDialogTsIv.setImageURI(Uri.parse(""));
							}
						}else if (giftBox.getType() == 3) {
							if (!TextUtils.isEmpty(giftBox.getIcon())) {
								mDialogCandyIv.setImageURI(Uri.parse(giftBox.getIcon()));
								mDialogCandyTv.setText(giftBox.getName() + "");
							} else {
								mDialogCandyIv.setImageURI(Uri.parse(""));
							}
						}
					}
					mDialogDesc.setText(historyMatchGift.getName());
					// Listeners are set again on every call, so the confirm button captures this
					// call's gift rather than the gift from the first time the dialog was built.
					mDialogCancel.setOnClickListener(new XixinOnClickListener() {
								@Override
								public void avertRepeatOnClick(View v) {
									if (mRewardDialog != null) {
										mRewardDialog.dismiss();
									}

								}
							});
					mDialogYes.setOnClickListener(new XixinOnClickListener() {

						@Override
						public void avertRepeatOnClick(View v) {
							if (historyMatchGift != null) {
								// 领取礼包
								postReceiveGift(String.valueOf(historyMatchGift.getId()));
								// The dialog closes as soon as the claim request is sent, without
								// waiting for its result; postReceiveGift reports the outcome with
								// a toast.
								if (mRewardDialog != null) {
									mRewardDialog.dismiss();
								}
							}
						}

					});
					mRewardDialog.show();
				}
			}
		}
	}

	/**
	 * 获取历史匹配记录排行
	 * 
	 * @param page
	 * @param isRefresh
	 */
	private void getHistoryMatch(int page, final boolean isRefresh) {

		// Both callbacks update views only while the fragment is not destroyed; successful data
		// goes to setData with saveDB false.
		StudyRequestUtil.getHistoryMatchRankList(page,
				new BaseDao.BaseCallBack() {
					@Override
					public void success(Object data, int tag) {
						super.success(data, tag);
						if (!isDestroy) {
							refreshComplete();
							List<HistoryMatch> historyMatchList = (List<HistoryMatch>) data;
							if (historyMatchList != null) {
								setData(historyMatchList, isRefresh, false);
							}
						}
					}

					@Override
					public void failed(int errCode, Object data) {
						super.failed(errCode, data);
						// Example: onLoadMore moved mPage from 0 to 1; if that request fails,
						// mPage returns to 0, so the next load-more asks for page 1 again. A
						// failed refresh leaves the counter at 0.
						if (!isRefresh && mPage > 0) {
							mPage--;
						}
						if (!isDestroy) {
							refreshComplete();
							mListView.stopLoadMore();

						}
					}

				});

	}

	/**
	 * 获取礼包信息
	 * 
	 * @param gangBattleMVP
	 */
	public void getHistoryMatchGift(BangPai gangBattleMVP) {

		// Requests the gift by the row's giftId, which setData copies onto header rows; a non-null
		// result goes straight to showDialogBuy.
		StudyRequestUtil.getHistoryMatchGift(gangBattleMVP.getGiftId(),
				new BaseDao.BaseCallBack() {
					@Override
					public void success(Object data, int resultCode) {
						super.success(data, resultCode);
						if (!isDestroy) {
							HistoryMatchGift historyMatchGift = (HistoryMatchGift) data;
							if (historyMatchGift != null) {

								showDialogBuy(historyMatchGift);

							}
						}
					}

					@Override
					public void failed(int status, Object data) {
						super.failed(status, data);
						if (!isDestroy) {
							showToastAlert("获取礼包失败:" + data);
						}
					}
				});
	}

	/**
	 * 领取帮派战礼包接口
	 * 
	 * @param giftid
	 */
	private void postReceiveGift(String giftid) {
		StudyRequestUtil.postReceiveMatchGift(giftid,
				new BaseDao.BaseCallBack() {
					@Override
					public void success(Object data, int resultCode) {
						super.success(data, resultCode);
						// After the success toast, onRefresh reloads the whole list from page 0.
						showToastSuccess("领取礼包成功");
						// 重新加载数据
						onRefresh();
					}

					@Override
					public void failed(int status, Object data) {
						super.failed(status, data);
						showToastAlert("领取礼包失败:" + data);
					}
				});
	}

	
	/**
	 * @Title: setData
	 * @Description: 设置数据
	 * @param historyMatchList
	 * @param isRefresh
	 * @param saveDB
	 * @return void
	 */
	public void setData(List<HistoryMatch> historyMatchList, boolean isRefresh,
			boolean saveDB) {
		if (mListData != null) {

			// A refresh clears the old rows first; a load-more appends to them.
			if (isRefresh) {
				mListData.clear();
			}
			if (historyMatchList != null) {

				for (int i = 0; i < historyMatchList.size(); i++) {
					HistoryMatch historyMatch = historyMatchList.get(i);
					// Each match becomes a type-1 header row carrying the match name. Example: a
					// match with three gangs adds four rows, the header and then the gangs with
					// positions 0, 1 and 2. A match with no gangs adds nothing, not even its
					// header.
					BangPai bangPai = new BangPai();
					bangPai.setType(1);
					bangPai.setName(historyMatch.getName());
					
					ArrayList<BangPai> bangPaisList = historyMatch.getBangs();
					if (bangPaisList != null && !bangPaisList.isEmpty()) {
						for (int j = 0; j < bangPaisList.size(); j++) {
							bangPaisList.get(j).setPosition(j);
							// The header takes the gift of a gang whose giftId is non-empty and
							// whose giftType is 1; if several gangs match, the last one in the
							// list wins.
							if (!TextUtils.isEmpty(bangPaisList.get(j).getGiftId()) && bangPaisList.get(j).getGiftType()==1) {
								bangPai.setGiftId(bangPaisList.get(j).getGiftId());
								bangPai.setGiftType(bangPaisList.get(j).getGiftType());	
							}
						}
						mListData.add(bangPai);
						mListData.addAll(bangPaisList);
					}
				}

				// 有更多历史数据了
				if (historyMatchList.size() >= 10) {
					// A page of 10 or more matches counts as full, so load-more stays on; a
					// shorter page turns it off. Example: 7 matches on page 2 means page 3 is
					// never requested.
					mListView.setPullLoadEnable(true);
				} else {
					if (mListView != null) {
						mListView.setPullLoadEnable(false);
					}
				}
			}

			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onRefresh() {
		mPage = 0;
		// 重新获取历史匹配记录
		getHistoryMatch(mPage, true);

	}

	@Override
	public void onLoadMore() {

		// The page is advanced before the request, and it is rolled back if the request fails.
		mPage++;
		// 加载
		getHistoryMatch(mPage, false);

	}

	@Override
	public View getScrollableView() {
		return mListView;
	}
}
