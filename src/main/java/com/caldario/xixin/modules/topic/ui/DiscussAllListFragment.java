/*
 * Shows a pull-to-refresh, paged list of topic posts for either a discussion (Discuss) or a small
 * class (SmallClass) passed in the fragment arguments, inside a scroll-tab holder. findTabViews
 * reads the arguments and builds two list headers, initTabEvent wires the adapter, list listeners
 * and EventBus, and loadTabData first shows the list cached at filePath and then asks the server
 * for page 0. Server callbacks either replace topicPostList or append to it, depending on the
 * shared page and isRefresh fields that each trigger sets just before requesting. Pinned posts are
 * moved out of the list into a separate header block, and EventBus events patch topicPostList in
 * place after likes, deletions, pinning, recommending, new posts and rewards.
 */
package com.caldario.xixin.modules.topic.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.AsyncHttpRequest;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixin.modules.topic.adapter.StudyDynamicAdapter;
import com.caldario.xixin.modules.topic.adapter.TagViewAdapter;
import com.caldario.xixin.modules.topic.util.StringUtils;
import com.caldario.xixin.modules.topic.util.TopicConstants;
import com.caldario.xixin.modules.topic.util.TopicDataUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixin.modules.topic.util.TopicUtils;
import com.caldario.xixin.modules.topic.widget.TagCloudGroup.TagCloudLayout;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.DiscussTag;
import com.caldario.xixinbase.modules.topic.bean.Like;
import com.caldario.xixinbase.modules.topic.bean.SmallClass;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.modules.topic.widget.ScrollTabHolderFragment;
import com.caldario.xixinbase.util.KHBVideo.KHBVideoPlayer;
import com.caldario.xixinbase.widget.CWPopMenu;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DiscussAllListFragment extends ScrollTabHolderFragment implements
		PullRefreshController.PullRefreshListener {

	private PullRefreshListView mListView;
	private StudyDynamicAdapter mAdapter;
	/**
	 * Handle of the latest main-list request started by getTopicDiscussPostAll, cancelled in
	 * onPause; getTopicPostList never assigns it.
	 */
	private AsyncHttpRequest request;
	private Discuss mDiscuss;
	private SmallClass mSmallClass;
	/**
	 * The adapter is built over this list, and every update mutates it in place before notifying
	 * the adapter through dataFormat or notifyData.
	 */
	private List<TopicPost> topicPostList = new ArrayList<TopicPost>();
	/**
	 * Zero-based index of the last requested page; onLoadMore increments it and a failed load-more
	 * steps it back.
	 */
	private int page = 0;
	private TagViewAdapter tagViewAdapter;
	private ImageView noData;
	private TextView topicType, contentTitle, contentText;
	private SimpleDraweeView contentImage;

	/**
	 * Current filter, one of the TopicPostType labels; it chooses both the request sent and the
	 * cache path from getFilePath.
	 */
	private String type;
	private TagCloudLayout containerTag;
	private CWPopMenu mPopMenu;
	private LinearLayout llTopList;
	/**
	 * Tag picked in the tag cloud; only the recommend request sends it.
	 */
	private String currentTag;
	/**
	 * Local cache file for the current source and filter; setTopicPostList writes each refreshed
	 * list there and loadTabData reads it back.
	 */
	private String filePath;
	/**
	 * True when the pending response should replace the list, false when it should be appended.
	 */
	private boolean isRefresh;
	private List<DiscussTag> discussTag;

	@Override
	protected int setTabView() {
		return R.layout.hot_pull_refresh_item_list;
	}

	@Override
	protected void findTabViews(View rootView) {
		// Builds two headers in order: a spacer sized for the source, then the small-class header
		// holding the type selector, pinned-post block and tag cloud. The arguments must be read
		// before the spacer is sized and before type is chosen.
		mListView = (PullRefreshListView) rootView
				.findViewById(R.id.pull_refresh_list_lv);
		View head = getActivity().getLayoutInflater().inflate(
				R.layout.layout_discuss_tran_head, mListView, false);
		noData = (ImageView) rootView.findViewById(R.id.list_no_data_ll);

		Bundle bundle = getArguments();
		if (bundle != null) {
			mDiscuss = (Discuss) bundle.getSerializable("mDiscuss");
			mSmallClass = (SmallClass) bundle.getSerializable("mSmallClass");
			discussTag = (List<DiscussTag>) bundle
					.getSerializable("discussTag");
		}

		// A discussion gets a 230dp spacer whatever its base type, a small class gets 200dp, and
		// with neither the inflated layout keeps its own params.
		if (mDiscuss != null && mDiscuss.getBaseType() == 0) {
			android.widget.AbsListView.LayoutParams paras = new android.widget.AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, DeviceUtils.dip2px(230f));
			head.setLayoutParams(paras);

		} else if (mDiscuss != null) {
			android.widget.AbsListView.LayoutParams paras = new android.widget.AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, DeviceUtils.dip2px(230f));
			head.setLayoutParams(paras);
		} else if (mSmallClass != null) {
			android.widget.AbsListView.LayoutParams paras = new android.widget.AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, DeviceUtils.dip2px(200f));
			head.setLayoutParams(paras);
		}
		mListView.addHeaderView(head);
		View smallClassView = View.inflate(getActivity(),
				R.layout.small_class_head, null);
		topicType = (TextView) smallClassView.findViewById(R.id.tv_select_tag);
		llTopList = (LinearLayout) smallClassView
				.findViewById(R.id.ll_top_list);
		containerTag = (TagCloudLayout) smallClassView
				.findViewById(R.id.container_tag);

		// The selector is hidden in both modes; a discussion starts on the recommend filter and a
		// small class on the all filter.
		if (mDiscuss != null) {
			topicType.setVisibility(View.GONE);
			type = TopicPostType.TOPICTYPERECOMMEND;
		} else if (mSmallClass!=null) {
			topicType.setVisibility(View.GONE);
			type = TopicPostType.TOPICTYPEALL;
		}

		topicType.setOnClickListener(clickListener);
		mListView.addHeaderView(smallClassView);
	}

	@Override
	protected void initTabEvent() {

		if (mDiscuss != null) {
			// For a discussion this starting path differs from the one getFilePath gives for the
			// all filter, so choosing that filter later caches to another file.
			filePath = TopicConstants.getAllDiscussDetailasPath(getUserInfo()
					.getUserId(), mDiscuss.getId());
		} else if (mSmallClass!=null) {
			filePath = TopicConstants.getSmallClassAllPost(mSmallClass.getId());
		}

		mAdapter = new StudyDynamicAdapter(getActivity(), topicPostList, false);

		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setAdapter(mAdapter);
		mListView.setPullRefreshListener(this);
		// Load-more starts in its no-more state until a full page arrives.
		mListView.stopLoadMore(false);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Scrolls are forwarded to the tab holder so the shared header can follow, and
				// videos that leave the screen are released; the header count lets the player map
				// positions to rows.
				if (mScrollTabHolder != null) {
					mScrollTabHolder.onListViewScroll(view, firstVisibleItem,
							visibleItemCount, totalItemCount, 0);
				}
				KHBVideoPlayer.onScrollReleaseAllVideos(view, firstVisibleItem,
						visibleItemCount, totalItemCount,
						mListView.getHeaderViewsCount());
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions include header rows, so the header count is subtracted: with two
				// headers, position 2 opens topicPostList.get(0), while header or footer taps fall
				// outside the range and are ignored.
				if ((position - mListView.getHeaderViewsCount()) < topicPostList
						.size()
						&& (position - mListView.getHeaderViewsCount()) >= 0) {
					TopicPost topicPost = topicPostList.get(position
							- mListView.getHeaderViewsCount());
					jumpToTopicPostDetail(topicPost);
				}
			}
		});

		// Paired with the unregister in onDestroy; the onEventMainThread methods below receive the
		// post change events.
		EventBus.getDefault().register(this);
	}

	/**
	 * Opens a post's detail screen, filling discussion data the post lacks. In discussion mode the
	 * user counts as admin when found among its students; in small-class mode a temporary Discuss
	 * built from the class's discuss id and name supplies the fields, and the user counts as
	 * leader when found among the class admins. Both checks use contains, so they depend on the
	 * user object's equality.
	 */
	private void jumpToTopicPostDetail(TopicPost topicPost) {
		boolean isAdmin = false;
		boolean isLeader = false;
		if (mDiscuss != null) {
			if (mDiscuss.getStudents() != null
					&& !mDiscuss.getStudents().isEmpty()
					&& mDiscuss.getStudents().contains(getUserInfo())) {
				isAdmin = true;
			}
		}

		Discuss tempDiscuss = mDiscuss;

		if (mSmallClass != null) {
			tempDiscuss = new Discuss();
			tempDiscuss.setId(mSmallClass.getDiscussId());
			tempDiscuss.setName(mSmallClass.getDiscussName());
			if (mSmallClass.getAdmins() != null
					&& mSmallClass.getAdmins().contains(
							getUserInfo())) {
				isLeader = true;
			}
		}

		// Only blank fields are filled, so ids and names already on the post are kept.
		if (StringUtils.isEmpty(topicPost.getDiscussId())) {
			topicPost.setDiscussId(tempDiscuss.getId());
		}

		if (StringUtils.isEmpty(topicPost.getDiscussName())) {
			topicPost.setDiscussName(tempDiscuss.getName());
		}

		topicPost.setDbStudent(tempDiscuss.getDbStudent());
		// Small-class mode passes only the leader flag; discussion mode uses the overload with the
		// admin flag and a string resource.
		if (mSmallClass != null) {
			TopicJumpManager.jumpToTopicPostDetailActivity(getActivity(),
					topicPost, isLeader);
		}else {
			TopicJumpManager.jumpToTopicPostDetailActivity(getActivity(),
					topicPost, 0, isAdmin, R.string.space);
		}
	}

	/**
	 * Labels that double as filter keys; type is compared to them with equals.
	 */
	private class TopicPostType {
		private static final String TOPICTYPEALL = "全部";
		private static final String TOPICTYPENEW = "最新";
		private static final String TOPICTYPERECOMMEND = "精华";
	}

	/**
	 * The popup menu is built on the first click on the selector and reused afterwards.
	 */
	private XixinOnClickListener clickListener = new XixinOnClickListener() {

		@Override
		public void avertRepeatOnClick(final View v) {
			switch (v.getId()) {
			case R.id.tv_select_tag:
				if (mPopMenu == null) {
					addTypePopMenu();
				}
				mPopMenu.showAsDropDown(v, DeviceUtils.dip2px(100), -2);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Menu rows map by position to filters: 0 all, 1 newest, 2 recommend. The third row is added
	 * only in discussion mode, so position 2 can only be picked there.
	 */
	public void addTypePopMenu() {
		List<CWPopMenu.PopMenuInfo> popMenuInfos = new ArrayList<CWPopMenu.PopMenuInfo>();
		CWPopMenu.PopMenuInfo popMenuInfo = new CWPopMenu.PopMenuInfo();
		popMenuInfo.setPopMenuName(TopicPostType.TOPICTYPEALL);
		popMenuInfos.add(popMenuInfo);

		CWPopMenu.PopMenuInfo popMenuInfo1 = new CWPopMenu.PopMenuInfo();
		popMenuInfo1.setPopMenuName(TopicPostType.TOPICTYPENEW);
		popMenuInfos.add(popMenuInfo1);

		if (mDiscuss != null) {
			CWPopMenu.PopMenuInfo popMenuInfo2 = new CWPopMenu.PopMenuInfo();
			popMenuInfo2.setPopMenuName(TopicPostType.TOPICTYPERECOMMEND);
			popMenuInfos.add(popMenuInfo2);
		}

		mPopMenu = new CWPopMenu(getActivity(), popMenuInfos,
				R.drawable.tj_bg_l);

		mPopMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0:
					type = TopicPostType.TOPICTYPEALL;
					topicType.setText(type);
					// Each choice updates type and filePath first, then starts a fresh page-0
					// refresh, so the response replaces the list and is cached under the new
					// filter's path.
					getFilePath(type);
					page = 0;
					isRefresh = true;
					if (mDiscuss != null) {
						getTopicPostList(page, mDiscuss.getId(), null);
					}else if (mSmallClass!=null) {
						getTopicDiscussPostAll(page,
								mSmallClass.getDiscussId(), mSmallClass.getId());
					}
					
					break;
				case 1:
					type = TopicPostType.TOPICTYPENEW;
					topicType.setText(type);
					getFilePath(type);
					page = 0;
					isRefresh = true;
					if (mDiscuss != null) {
						getTopicPostList(page, mDiscuss.getId(), null);
					}else if (mSmallClass!=null) {
						getTopicDiscussPostAll(page,
								mSmallClass.getDiscussId(), mSmallClass.getId());
					}
					
					break;
				case 2:
					type = TopicPostType.TOPICTYPERECOMMEND;
					topicType.setText(type);
					getFilePath(type);
					page = 0;
					isRefresh = true;
					getTopicPostList(page, mDiscuss.getId(), null);
					break;
				}
				mPopMenu.dismiss();
			}
		});
	}

	/**
	 * Maps filter and source to a cache path; the recommend path reads mDiscuss, matching the
	 * menu, which offers that filter only for a discussion.
	 */
	private void getFilePath(String type) {
		if (type.equals(TopicPostType.TOPICTYPEALL)) {

			if (mDiscuss != null) {
				filePath = TopicConstants.getDynamicTopicPath(getUserInfo()
						.getUserId());
			} else if (mSmallClass!=null) {
				filePath = TopicConstants.getSmallClassAllPost(mSmallClass
						.getId());
			}

		} else if (type.equals(TopicPostType.TOPICTYPENEW)) {
			if (mDiscuss != null) {
				filePath = TopicConstants
						.getNewestDiscussDetailasPath(getUserInfo().getUserId(),
								mDiscuss.getId());
			} else if (mSmallClass!=null) {
				filePath = TopicConstants.getSmallClassNewPost(mSmallClass
						.getId());
			}

		} else if (type.equals(TopicPostType.TOPICTYPERECOMMEND)) {
			filePath = TopicConstants.getEssenceDiscussDetailasPath(
					getUserInfo().getUserId(), mDiscuss.getId());
		}
	}

	@Override
	protected void initTab() {
	}

	@Override
	protected void loadTabData() {
		// Shows the cached list first, then requests page 0; the server response replaces it and
		// rewrites the cache.
		page = 0;
		isRefresh = true;

		TopicDataUtils.readLocalData(filePath, new TopicDataUtils.ReadCallBack<List<TopicPost>>() {

			@Override
			public void readSuccess(final List<TopicPost> topicPosts) {
				// The list is updated through runOnUiThread, and the callback returns early once
				// the fragment has no activity.
				android.app.Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						setTopicPostList(topicPosts);
					}
				});
			}
		});

		if (mDiscuss != null) {
			getTopicPostList(page, mDiscuss.getId(), null);
			// The tag cloud is shown only for a discussion with at least one tag; tapping a tag
			// highlights it and reloads with that tag.
			tagViewAdapter = new TagViewAdapter(getActivity(), discussTag);
			if (discussTag != null && discussTag.size() > 0) {
				containerTag.setVisibility(View.VISIBLE);
				containerTag.setAdapter(tagViewAdapter);
				containerTag
						.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
							@Override
							public void itemClick(int position) {
								setSelectTagPosition(position);
								setCurrentTag(discussTag.get(position).getTag());
							}
						});
			} else {
				containerTag.setVisibility(View.GONE);
			}

		}else if (mSmallClass!=null) {
			getTopicDiscussPostAll(page, mSmallClass.getDiscussId(),
					mSmallClass.getId());
		}
	}

	/**
	 * Restarts from page 0 with the new tag; an empty tag clears the highlight by selecting
	 * position -1. It reads mDiscuss, so it serves discussion mode only.
	 */
	public void setCurrentTag(String tag) {
		currentTag = tag;
		page = 0;
		isRefresh = true;
		if (StringUtils.isEmpty(tag)) {
			setSelectTagPosition(-1);
		}
		getTopicPostList(page, mDiscuss.getId(), null);
	}

	public void setSelectTagPosition(int position) {
		if (tagViewAdapter != null) {
			tagViewAdapter.setSelectedPosition(position);
			tagViewAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Requests one page for the current filter and applies it in the callback. The page parameter
	 * shadows the field, so the callback reads and corrects the field through
	 * DiscussAllListFragment.this.
	 */
	private void getTopicPostList(int page, String discussId, String xbId) {

		BaseDao.BaseCallBack baseCallBack = new BaseDao.BaseCallBack() {

			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
				mListView.stopLoadMore();
				mListView.stopRefresh();
				// A failed load-more undoes the increment from onLoadMore so the next attempt asks
				// for the same page, e.g. a failed page 3 returns page to 2.
				if (!isRefresh && DiscussAllListFragment.this.page > 0) {
					DiscussAllListFragment.this.page--;
				}
			}

			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				List<TopicPost> topicPosts = (List<TopicPost>) data;
				if (topicPosts != null) {
					mListView.stopRefresh();
					// Exactly 10 posts count as a full page and leave load-more on; fewer means
					// the end, e.g. 7 posts switch it off.
					if (topicPosts.size() == 10) {
						mListView.stopLoadMore(true);
					} else {
						mListView.stopLoadMore(false);
					}
					if (isRefresh) {
						// An empty refresh switches off both pull-to-refresh and load-more.
						if (topicPosts.size() == 0) {
							mListView.stopLoadMore(false);
							mListView.setPullRefreshEnable(false);
						}

						setTopicPostList(topicPosts);
					} else {
						addTopicList(topicPosts);
					}
				} else {
					mListView.stopLoadMore(false);
				}
			}

		};

		// Every caller passes null for xbId here, so only the discussion id narrows the request.
		if (type.equals(TopicPostType.TOPICTYPEALL)) {
			TopicRequestUtil.getSmallClassPostBNewest(xbId, discussId, page,
					baseCallBack);
		} else if (type.equals(TopicPostType.TOPICTYPENEW)) {
			TopicRequestUtil.getTopicDiscussPostByNews(discussId, xbId, page,
					"", baseCallBack);
		} else if (type.equals(TopicPostType.TOPICTYPERECOMMEND)) {
			TopicRequestUtil.getSmallClassPostByRecommend(discussId, xbId,
					page, currentTag, baseCallBack);
		}
	}

	/**
	 * Small-class loader: besides the main page it requests the pinned posts, and a reply whose
	 * request tag is "top" goes through the three-argument success to addTopView. Main-page
	 * replies take the same replace-or-append path as getTopicPostList.
	 */
	private void getTopicDiscussPostAll(int page, String discussId, String xbId) {

		BaseDao.BaseCallBack baseCallBack = new BaseDao.BaseCallBack() {

			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
				mListView.stopLoadMore();
				mListView.stopRefresh();
				if (!isRefresh && DiscussAllListFragment.this.page > 0) {
					DiscussAllListFragment.this.page--;
				}
			}

			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				List<TopicPost> topicPosts = (List<TopicPost>) data;
				if (topicPosts != null) {
					mListView.stopRefresh();
					if (topicPosts.size() == 10) {
						mListView.stopLoadMore(true);
					} else {
						mListView.stopLoadMore(false);
					}
					if (isRefresh) {
						if (topicPosts.size() == 0) {
							mListView.stopLoadMore(false);
							mListView.setPullRefreshEnable(false);
						}

						setTopicPostList(topicPosts);
					} else {
						addTopicList(topicPosts);
					}
				} else {
					mListView.stopLoadMore(false);
				}
			}

			@Override
			public void success(Object data, int requestCode, Object requestTag) {
				super.success(data, requestCode);
				List<TopicPost> topicPosts = (List<TopicPost>) data;
				if ("top".equals(requestTag)) {
					if (topicPosts != null) {
						// mSmallClass is set on this path, so addTopView pins every post in this
						// reply.
						addTopView(topicPosts);
					}
				}

			}
		};

		// The pinned request is sent again on every refresh and load-more.
		if (mSmallClass!=null) {
			TopicRequestUtil.getSmallClassTopicPostByTop(xbId, baseCallBack);
		}

		if (type.equals(TopicPostType.TOPICTYPEALL)) {
			// Only the main request is stored for onPause to cancel.
			request = TopicRequestUtil.getSmallClassPostBNewest(xbId,
					discussId, page, baseCallBack);
		} else if (type.equals(TopicPostType.TOPICTYPENEW)) {
			request = TopicRequestUtil.getTopicDiscussPostByNews(
					discussId, xbId, page, "", baseCallBack);
		}
	}

	/**
	 * Replaces the list and caches it. In discussion mode addTopView first strips pinned posts
	 * from the incoming list, so they appear only in the header and the cache holds the rest.
	 */
	private void setTopicPostList(List<TopicPost> topicPosts) {
		if (topicPosts != null) {
			if (mSmallClass == null) {
				addTopView(topicPosts);
			}
			topicPostList.clear();
			topicPostList.addAll(topicPosts);
			dataFormat(topicPostList);
			TopicDataUtils.saveFile(filePath,
					topicPostList);
		}
	}

	/**
	 * Rebuilds the pinned header from the given list and removes each moved post from that list. A
	 * post moves when its top flag is 1, or always in small-class mode.
	 */
	private void addTopView(List<TopicPost> topicPosts) {
		if (llTopList != null && getActivity() != null) {
			llTopList.removeAllViews();
			for (int i = 0; i < topicPosts.size(); i++) {
				if (topicPosts.get(i).getTop() == 1 || mSmallClass!=null) {
					final View topItem = View.inflate(getActivity(),
							R.layout.topic_top_list_head, null);
					TextView tvTitle = (TextView) topItem
							.findViewById(R.id.tv_topic_title);
					TextView tvTag = (TextView) topItem
							.findViewById(R.id.tv_top_tag);

					// The post is marked pinned before its label text is built from it.
					topicPosts.get(i).setTop(1);
					tvTag.setText(TopicUtils.setNewTopAndRecommend(
							getActivity(), topicPosts.get(i)));
					tvTitle.setText(topicPosts.get(i).getTitle());

					topItem.setTag(topicPosts.get(i));
					topItem.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							jumpToTopicPostDetail((TopicPost) topItem.getTag());
						}
					});
					llTopList.addView(topItem);
					View line = View.inflate(getActivity(),
							R.layout.public_width_line, null);
					llTopList.addView(line);
					// Example: with [A pinned, B, C pinned], A is removed at 0 and i returns to 0
					// so B is checked next; C is then removed at index 1, leaving [B].
					topicPosts.remove(i);
					// stay on the same index, the next item has moved into it
					i--;
				}
			}
			// Each pinned post adds two children, its row and a divider, so no children means
			// nothing was pinned.
			if (llTopList.getChildCount() <= 0) {
				llTopList.setVisibility(View.GONE);
			} else {
				llTopList.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Appends a loaded page without caching, so the cache keeps only the last refreshed list.
	 */
	private void addTopicList(List<TopicPost> topicPosts) {
		if (topicPosts != null) {
			topicPostList.addAll(topicPosts);
			dataFormat(topicPostList);
		}
	}

	/**
	 * The empty-state image is shown only in small-class mode, and hidden whenever the adapter has
	 * rows.
	 */
	private void notifyData() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		if (mAdapter.getCount() == 0) {
			if (mSmallClass != null) {
				noData.setVisibility(View.VISIBLE);
			}
		} else {
			noData.setVisibility(View.GONE);
		}
	}

	/**
	 * List changes are redrawn through this method, which delegates to notifyData.
	 */
	private void dataFormat(List<TopicPost> list) {
		notifyData();
	}

	@Override
	public void onRefresh() {
		// Resets paging so the response replaces the list.
		page = 0;
		isRefresh = true;
		if (mDiscuss != null) {
			getTopicPostList(page, mDiscuss.getId(), null);
		}else if (mSmallClass!=null) {
			getTopicDiscussPostAll(page, mSmallClass.getDiscussId(),
					mSmallClass.getId());
		}
		
	}

	@Override
	public void onLoadMore() {
		// Page advances before the request; the failure callbacks step it back.
		page++;
		isRefresh = false;
		if (mDiscuss != null) {
			getTopicPostList(page, mDiscuss.getId(), null);
		}else if (mSmallClass!=null) {
			getTopicDiscussPostAll(page, mSmallClass.getDiscussId(),
					mSmallClass.getId());
		}
		
	}

	@Override
	public void onPause() {
		super.onPause();
		// request is only set by getTopicDiscussPostAll, so this cancel runs in small-class mode;
		// the list's refresh and load-more indicators are stopped along with it.
		if (request != null) {
			request.cancelTask();
			if (mListView != null) {
				mListView.stopLoadMore();
				mListView.stopRefresh();
			}
		}

		// All playing videos are released whenever the fragment pauses.
		KHBVideoPlayer.releaseAllVideos();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void adjustScroll(int scrollHeight, int headerHeight) {
		if (mListView != null) {
			// Called by the tab holder to keep this list aligned with the shared header: a zero
			// height while the list is already past its first row leaves it alone; otherwise row 0
			// is placed scrollHeight pixels from the top.
			if (scrollHeight == 0
					&& mListView.getFirstVisiblePosition() >= 1) {
				return;
			}
			mListView.setSelectionFromTop(0, scrollHeight);
		}
	}

	public void onEventMainThread(TopicEventFactory.LikeTopicPost event) {
		TopicPost postId = event.getId();
		// The lookup relies on TopicPost equality; isLike 1 adds a like and stores it, any other
		// value removes one and clears it.
		if (!topicPostList.isEmpty() && topicPostList.contains(postId)) {
			TopicPost post = topicPostList
					.get(topicPostList.indexOf(postId));
			int isLike = event.getIsLike();
			Like like = event.getLike();
			if (isLike == 1) {
				post.setLikesCount(post.getLikesCount() + 1);
				post.setLike(like);
			} else {
				post.setLikesCount(post.getLikesCount() - 1);
				post.setLike(null);
			}
			dataFormat(topicPostList);
		}
	}

	public void onEventMainThread(TopicEventFactory.DeleteTopicPostStatus deleteTopicPostStatus) {
		if (deleteTopicPostStatus != null
				&& deleteTopicPostStatus.getTopicPost() != null
				&& topicPostList != null) {

			int index = topicPostList.indexOf(deleteTopicPostStatus
					.getTopicPost());
			if (index != -1) {
				topicPostList.remove(index);
				dataFormat(topicPostList);
			}
		}
	}

	public void onEventMainThread(TopicEventFactory.RecommendTopicPostStatu recommendTopicPostFavorites) {
		if (recommendTopicPostFavorites != null
				&& recommendTopicPostFavorites.getTopicPost() != null
				&& topicPostList != null) {

			int index = topicPostList.indexOf(recommendTopicPostFavorites
					.getTopicPost());
			if (index != -1) {
				topicPostList.get(index).setRecommend(
						recommendTopicPostFavorites.getValue());
				dataFormat(topicPostList);
			}
		}
	}

	public void onEventMainThread(TopicEventFactory.TopTopicPostStatu topTopicPostStatu) {
		if (topTopicPostStatu != null
				&& topTopicPostStatu.getTopicPost() != null
				&& topicPostList != null) {

			// Value 1 moves the post to the front as pinned; value 0 takes it out and reinserts it
			// before the first unpinned post. Example: unpinning B in [A pinned, B pinned, C]
			// gives [A, C], then B goes in at index 1 as [A, B, C].
			if (topTopicPostStatu.getValue() == 1) {
				int index = topicPostList.indexOf(topTopicPostStatu
						.getTopicPost());
				if (index != -1) {
					topicPostList.remove(index);
					topicPostList.add(0, topTopicPostStatu.getTopicPost());
					topicPostList.get(0).setTop(topTopicPostStatu.getValue());
					dataFormat(topicPostList);
				}
			} else if (topTopicPostStatu.getValue() == 0) {
				int index = topicPostList.indexOf(topTopicPostStatu
						.getTopicPost());
				if (index != -1) {
					topicPostList.remove(index);
					for (int i = 0; i < topicPostList.size(); i++) {
						if (topicPostList.get(i).getTop() == 0) {
							topicPostList.add(i,
									topTopicPostStatu.getTopicPost());
							topicPostList.get(i).setTop(
									topTopicPostStatu.getValue());
							break;
						}
					}
					dataFormat(topicPostList);
				}
			}
		}
	}

	public void onEventMainThread(TopicEventFactory.AddTopicPostStatus mAddTopicPostStatus) {
		if (mAddTopicPostStatus != null
				&& mAddTopicPostStatus.getTopicPost() != null
				&& topicPostList != null
				&& mSmallClass!=null
				&& mSmallClass.getId().equals(mAddTopicPostStatus.getTopicPost().getXbId())) {
			// New posts go in after the pinned block, and only for the small class they belong to.
			// If every post is pinned, or there is none, the new post goes at the end.
			int insertAt = topicPostList.size();
			// Example: with [P pinned, Q], insertAt becomes 1 and the new post lands between P and
			// Q.
			for (int i = 0; i < topicPostList.size(); i++) {
				if (topicPostList.get(i).getTop() == 0) {
					insertAt = i;
					break;
				}
			}
			topicPostList.add(insertAt, mAddTopicPostStatus.getTopicPost());

			dataFormat(topicPostList);
		}
	}
	
	public void onEventMainThread(TopicEventFactory.RewardMoneyTopicPost rewardMoneyTopicPost) {
		if (rewardMoneyTopicPost != null
				&& rewardMoneyTopicPost.getAward() != null) {
			// 修改打赏 +1
			for (int i = 0; i < topicPostList.size(); i++) {
				// Posts are matched by id string, and only the first match is counted.
				if (topicPostList.get(i).getId()
						.equals(rewardMoneyTopicPost.getAward().getPostId())) {
					topicPostList.get(i).setAwardsCount(
							topicPostList.get(i).getAwardsCount() + 1);
					dataFormat(topicPostList);
					break;
				}
			}
		}
	}
	
	public void onEventMainThread(TopicEventFactory.RewardCopyrightMoneyTopicPost rewardMoneyTopicPost) {
		if (rewardMoneyTopicPost != null
				&& rewardMoneyTopicPost.getAwardsRanking() != null) {
			String postId = rewardMoneyTopicPost.getAwardsRanking().getPostId();
			if (!StringUtils.isEmpty(postId)) {
				// A probe post holding only the id is passed to indexOf, so a match depends on
				// TopicPost equality comparing ids; a matched post is unlocked by setting lock to
				// 0.
				TopicPost topicPost = new TopicPost();
				topicPost.setId(postId);
				int index = topicPostList.indexOf(topicPost);
				if (index != -1) {
					topicPostList.get(index).setLock(0);
					notifyData();
				}
			}
		}
	}

}
