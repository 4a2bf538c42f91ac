/*
 * Shows a paged ranking of users by their ax value, with a header for the signed-in user's own
 * rank and a second header for the top three. loadData first reads a cached list from filePath,
 * then requests the user's own ranking and page 0 of the list. Each refresh result replaces the
 * list, is saved back to the cache, and has its first three entries moved into topData for the top
 * header. Load-more pages are appended to mLikeAmounts instead. The page field is shared by
 * refresh, load-more and onResume, and taps on rows or top-three slots open that user's profile
 * through TopicJumpManager.
 */
package com.caldario.xixin.modules.topic.ui;

import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.StarRunkingAdapter;
import com.caldario.xixin.modules.topic.util.StringUtils;
import com.caldario.xixin.modules.topic.util.TopicConstants;
import com.caldario.xixin.modules.topic.util.TopicDataUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseFragment;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class StarRankingFragment extends BaseFragment implements PullRefreshController.PullRefreshListener {

	private PullRefreshListView topicListview;
	/**
	 * Holds the entries ranked fourth and below after a refresh. The adapter is built on this same
	 * list instance, so clear and addAll here appear on screen once notifyData runs.
	 */
	private List<UserInfo> mLikeAmounts = new ArrayList<UserInfo>();

	private StarRunkingAdapter mAdapter;

	private SimpleDraweeView rankingHeadPhotoIv1, rankingHeadPhotoIv2,
			rankingHeadPhotoIv3;
	private TextView rankingHeadName1, rankingHeadName2, rankingHeadName3;
	private TextView mName, rankingHeadTicket1, rankingHeadTicket2,
			rankingHeadTicket3;

	private TextView tvRankingNum;

	private SimpleDraweeView mAvatar;

	private ImageView ivNoData;

	/**
	 * Zero-based index of the page last requested; it is reset to 0 on every refresh.
	 */
	private int page;

	private TextView studyRankingLikeTx;

	/**
	 * Set in init and read by loadData and setTopicList; it stays null until init has run.
	 */
	private String filePath;

	@Override
	protected int setView() {

		return R.layout.fragment_star_ranking;
	}

	@Override
	protected void findViews(View contentView) {
		topicListview = (PullRefreshListView) contentView
				.findViewById(R.id.topic_listview);
		ivNoData = (ImageView) contentView.findViewById(R.id.iv_no_data_bg);
		// The own-rank header is added here and getInitHead adds the top-three header after it.
		// This gives the list two header rows before the first ranked row.
		topicListview.addHeaderView(getrankingHolderView());
		getInitHead();
	}

	@Override
	protected void initEvent() {
		mAdapter = new StarRunkingAdapter(getActivity(), mLikeAmounts,
				R.layout.activity_topic_post_ranking_item);
		topicListview.setPullLoadEnable(true);
		topicListview.setPullRefreshEnable(true);
		topicListview.setAdapter(mAdapter);
		topicListview.setPullRefreshListener(this);
		topicListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions count header rows, so subtracting getHeaderViewsCount gives the index
				// into mLikeAmounts. With two headers, position 2 maps to index 0. Taps on headers
				// give a negative index and positions past the list size are ignored.
				if ((position - topicListview.getHeaderViewsCount()) < mLikeAmounts
						.size()
						&& (position - topicListview.getHeaderViewsCount()) >= 0) {
					TopicJumpManager.jumpToStudyMateInfo(getActivity(),
							getUserInfo(), mLikeAmounts.get(position
									- topicListview.getHeaderViewsCount()));
				}
			}
		});
	}

	@Override
	protected void init() {
		filePath = TopicConstants.getAxRankingPath();
	}

	@Override
	protected void loadData() {
		TopicDataUtils
				.readLocalData(filePath,
						new TopicDataUtils.ReadCallBack<List<UserInfo>>() {
							
							@Override
							public void readSuccess(final List<UserInfo> discusses) {
								// The cached list is posted through runOnUiThread before
								// setTopicList touches views. A missing cache or a detached
								// fragment, where getActivity is null, skips it.
								if (discusses != null&& getActivity() != null) {
									getActivity().runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
											setTopicList(discusses);
										}
									});
								}
							}


						});
		// The own-rank request is sent only when a user is signed in; page 0 is requested either
		// way.
		if (getUserInfo() != null) {
			getTopicPostRanking(getUserInfo().getUserId());
		}
		page = 0;
		getStarList(page, true);
	}

	/**
	 * Holds at most three users, taken from the front of the latest refreshed list.
	 */
	private List<UserInfo> topData = new ArrayList<UserInfo>();
	private RelativeLayout ll_top_head2,ll_top_head3,ll_top_head1;
	
	private void setTopicList(List<UserInfo> discuses) {
		// The incoming list is written to the cache before it is split. Lists read from the cache
		// are written back to the same file.
		TopicDataUtils.saveFile(filePath, discuses);
		mLikeAmounts.clear();
		topData.clear();
		mLikeAmounts.addAll(discuses);
		// Moves up to three leading entries into topData. A list of 10 leaves 3 in topData and 7
		// in mLikeAmounts. A list of 2 leaves 2 in topData and mLikeAmounts empty.
		while(topData.size() < 3 && mLikeAmounts.size() > 0) {
			topData.add(mLikeAmounts.get(0));
			mLikeAmounts.remove(0);
		}
		setHeadData();

		notifyData();
	}

	private void addTopicList(List<UserInfo> discuses) {
		mLikeAmounts.addAll(discuses);
		notifyData();
	}
	
	/**
	 * topData index 0 fills the views suffixed 2, index 1 fills suffix 1, and index 2 fills suffix
	 * 3. An empty slot hides its rank text with GONE but keeps its photo and container INVISIBLE,
	 * so the slot still takes up space.
	 */
	private void setHeadData() {
		if(topData.size() > 0) {
			setHeadAvatar(rankingHeadPhotoIv2, topData.get(0).getAvatar());
			rankingHeadName2.setText("" + topData.get(0).getUserName());
			rankingHeadTicket2.setText(topData.get(0).getAx() + "爱心");
			rankingHeadRankTv2.setVisibility(View.VISIBLE);
			rankingHeadPhotoIv2.setVisibility(View.VISIBLE);
			ll_top_head2.setVisibility(View.VISIBLE);
		} else {
			rankingHeadRankTv2.setVisibility(View.GONE);
			rankingHeadPhotoIv2.setVisibility(View.INVISIBLE);
			ll_top_head2.setVisibility(View.INVISIBLE);
		}
		
		if(topData.size() > 1) {
			setHeadAvatar(rankingHeadPhotoIv1, topData.get(1).getAvatar());
			rankingHeadName1.setText("" + topData.get(1).getUserName());
			rankingHeadTicket1.setText(topData.get(1).getAx() + "爱心");
			ll_top_head1.setVisibility(View.VISIBLE);
			rankingHeadRankTv1.setVisibility(View.VISIBLE);
			rankingHeadPhotoIv1.setVisibility(View.VISIBLE);
			ll_top_head1.setVisibility(View.VISIBLE);
		} else {
			rankingHeadRankTv1.setVisibility(View.GONE);
			rankingHeadPhotoIv1.setVisibility(View.INVISIBLE);
			ll_top_head1.setVisibility(View.INVISIBLE);
		}
		
		if(topData.size() > 2) {
			setHeadAvatar(rankingHeadPhotoIv3, topData.get(2).getAvatar());
			rankingHeadName3.setText("" + topData.get(2).getUserName());
			rankingHeadTicket3.setText(topData.get(2).getAx() + "爱心");
			rankingHeadRankTv3.setVisibility(View.VISIBLE);
			rankingHeadPhotoIv3.setVisibility(View.VISIBLE);
			ll_top_head3.setVisibility(View.VISIBLE);
		} else {
			rankingHeadRankTv3.setVisibility(View.GONE);
			rankingHeadPhotoIv3.setVisibility(View.INVISIBLE);
			ll_top_head3.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * A null or empty avatar falls back to the default image instead of parsing a URI.
	 */
	private void setHeadAvatar(SimpleDraweeView imageView, String avatar) {
		if (avatar == null || "".equals(avatar)) {
			imageView.setImageResource(R.mipmap.avatar_default);
		} else {
			imageView.setImageURI(Uri.parse(avatar));
		}
	}

	private TextView rankingHeadRankTv1, rankingHeadRankTv2, rankingHeadRankTv3;
	private View headView;
	
	// 动态加载
	private void getInitHead() {
		// Removes a header inflated by an earlier call so repeated calls do not stack duplicate
		// headers.
		if (headView != null) {
			topicListview.removeHeaderView(headView);
		}
		headView = View.inflate(getActivity(),
				R.layout.fragment_topic_ranking_head, null);

		rankingHeadRankTv1 = (TextView) headView
				.findViewById(R.id.ranking_head_rank_tv1);
		rankingHeadPhotoIv1 = (SimpleDraweeView) headView
				.findViewById(R.id.ranking_head_photo_iv1);
		rankingHeadName1 = (TextView) headView
				.findViewById(R.id.ranking_head_name1);
		rankingHeadTicket1 = (TextView) headView
				.findViewById(R.id.ranking_head_ticket1);

		rankingHeadRankTv2 = (TextView) headView
				.findViewById(R.id.ranking_head_rank_tv2);
		rankingHeadPhotoIv2 = (SimpleDraweeView) headView
				.findViewById(R.id.ranking_head_photo_iv2);
		rankingHeadName2 = (TextView) headView
				.findViewById(R.id.ranking_head_name2);
		rankingHeadTicket2 = (TextView) headView
				.findViewById(R.id.ranking_head_ticket2);

		rankingHeadRankTv3 = (TextView) headView
				.findViewById(R.id.ranking_head_rank_tv3);
		rankingHeadPhotoIv3 = (SimpleDraweeView) headView
				.findViewById(R.id.ranking_head_photo_iv3);
		rankingHeadName3 = (TextView) headView
				.findViewById(R.id.ranking_head_name3);
		rankingHeadTicket3 = (TextView) headView
				.findViewById(R.id.ranking_head_ticket3);

		ll_top_head3 = (RelativeLayout) headView
				.findViewById(R.id.ll_top_head3);
		ll_top_head2 = (RelativeLayout) headView
				.findViewById(R.id.ll_top_head2);
		ll_top_head1 = (RelativeLayout) headView
				.findViewById(R.id.ll_top_head1);
		
		// All three slots share one listener, which dispatches on the view id.
		ll_top_head3.setOnClickListener(clickListener);
		ll_top_head2.setOnClickListener(clickListener);
		ll_top_head1.setOnClickListener(clickListener);

		
		topicListview.addHeaderView(headView);
	}

	@Override
	public void onResume() {
		super.onResume();
		// When the top three are still empty on resume, the list is requested again as a refresh
		// for the current page, so a successful result replaces the list.
		if (topData.size() == 0) {
			getStarList(page, true);
		}
	}

	private View getrankingHolderView() {
		View headerView = View.inflate(getActivity(),
				R.layout.activity_topic_post_ranking_head_view, null);
		mAvatar = (SimpleDraweeView) headerView
				.findViewById(R.id.study_avatar);
		mName = (TextView) headerView.findViewById(R.id.study_name);
		tvRankingNum = (TextView) headerView
				.findViewById(R.id.tv_ranking_num);
		studyRankingLikeTx = (TextView) headerView
				.findViewById(R.id.study_ranking_like_tx);

		return headerView;
	}

	private void notifyData() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	private void setMyRankingData(final UserInfo info) {
		// Falls back to the numeric user id when the name is empty.
		if (!StringUtils.isEmpty(info.getUserName())) {
			mName.setText(info.getUserName());
		} else {
			mName.setText("" + info.getUserId());
		}
		if (info.getAvatar()==null||"".equals(info.getAvatar())) {
			mAvatar.setImageResource(R.mipmap.avatar_default);
		} else {
			mAvatar.setImageURI(Uri.parse(info.getAvatar()));
		}
		
		studyRankingLikeTx.setText("爱心值：" + info.getAx());
		// A position of 0 or less shows the no-ranking text instead of a number.
		if (info.getPosition()>0) {
			tvRankingNum.setText(""+info.getPosition());
		} else {
			tvRankingNum.setText("暂无排名");
		}
		
		// The avatar opens the signed-in user's own profile, not the passed info. The listener is
		// replaced on each call.
		mAvatar.setOnClickListener(new XixinOnClickListener() {
			
			@Override
			public void avertRepeatOnClick(View v) {
				TopicJumpManager.jumpToStudyMateInfo(getActivity(), getUserInfo());
			}
		});
		
	}

	private void getTopicPostRanking(int userId) {
		TopicRequestUtil.getMyLoveRankingStudent(userId,
				new BaseDao.BaseCallBack() {
				

					@Override
					public void failed(int eCode, Object errObj) {
						
						super.failed(eCode, errObj);
					}

					@Override
					public void success(Object result, int totalPage) {
						
						super.success(result, totalPage);
						// A null result leaves the own-rank header as it was.
						UserInfo dramRanking = (UserInfo) result;
						if (dramRanking != null) {
							setMyRankingData(dramRanking);
						}
					}
				});
	}

	private void getStarList(int page, final boolean isRefresh) {
		TopicRequestUtil.getAxRankingStudent(page,
				new BaseDao.BaseCallBack() {
				

					@Override
					public void success(Object result, int totalPage) {
						
						super.success(result, totalPage);
						List<UserInfo> likeAmountList = (List<UserInfo>) result;
						if (likeAmountList != null) {
							topicListview.stopRefresh();
							// A full page of 10 keeps load-more enabled. A shorter page, for
							// example 7 entries, passes false, which is taken as the end of the
							// list.
							if (likeAmountList.size() == 10) {
								topicListview.stopLoadMore(true);
							} else {
								topicListview.stopLoadMore(false);
							}
							if (isRefresh) {
								// An empty refresh turns off both pull-refresh and load-more.
								// setTopicList then empties both lists and hides all three top
								// slots.
								if (likeAmountList.size() == 0) {
									topicListview.stopLoadMore(false);
									topicListview.setPullRefreshEnable(false);
								}
								setTopicList(likeAmountList);
							} else {
								addTopicList(likeAmountList);
							}
						} else {
							// A null result stops load-more but keeps whatever the list already
							// shows.
							topicListview.stopLoadMore(false);
						}

					}

					@Override
					public void failed(int eCode, Object errObj) {
						
						super.failed(eCode, errObj);
						topicListview.stopLoadMore();
						topicListview.stopRefresh();
						// Only load-more requests roll the page back, and never below 0. A failed
						// refresh leaves the page at 0.
						if (!isRefresh && StarRankingFragment.this.page > 0) {
							StarRankingFragment.this.page--;
						}
					}
				});
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh reloads the own-rank header as well as page 0.
		if(getUserInfo()!=null)
			getTopicPostRanking(getUserInfo().getUserId());
		page = 0;
		getStarList(page, true);
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request and is rolled back if the request fails.
		page++;
		getStarList(page, false);
	}
	
	private XixinOnClickListener clickListener = new XixinOnClickListener() {
		
		@Override
		public void avertRepeatOnClick(View v) {
			// Suffix 1 opens topData index 1, suffix 2 opens index 0, and suffix 3 opens index 2,
			// matching setHeadData. The size checks ignore taps on empty slots.
			switch(v.getId()) {
			case R.id.ll_top_head1:
				if(topData != null && topData.size() > 1) {
					TopicJumpManager.jumpToStudyMateInfo(getActivity(),
							getUserInfo(), topData.get(1));
				}
				break;
			case R.id.ll_top_head2:
				if(topData != null && topData.size() > 0) {
					TopicJumpManager.jumpToStudyMateInfo(getActivity(),
							getUserInfo(), topData.get(0));
				}
				break;
			case R.id.ll_top_head3:
				if(topData != null && topData.size() > 2) {
					TopicJumpManager.jumpToStudyMateInfo(getActivity(),
							getUserInfo(), topData.get(2));
				}
				break;
			}
		}
	};
}
