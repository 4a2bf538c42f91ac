/*
 * Shows a discussion screen: a header with topic head cards and five channel tabs, above a
 * pull-to-refresh list of discussions. Each list is first filled from a serialized cache file,
 * read on a worker thread, and then replaced by a network result from TopicRequestUtil. Network
 * results are written back to the cache, and the time of each discussion save is kept under the
 * same path key. That timestamp lets a tab switch skip the network within 30 seconds. findViews
 * must run before init and initEvent, because both use the views it looks up; the EventBus
 * registration made in initEvent is undone in onDestroy.
 */
package com.caldario.xixin.modules.topic.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.DisplayImageOptions;
import com.caldario.libs.imageloader.core.ImageLoader;
import com.caldario.libs.utils.AsyncHttpRequest;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixin.modules.topic.adapter.DiscussRecommendAdapter;
import com.caldario.xixin.modules.topic.util.TopicConstants;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixin.modules.topic.util.TopicUtils;
import com.caldario.xixin.widget.LoadingBee;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.TopicHeads;
import com.caldario.xixinbase.modules.topic.event.DuoBaoEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseFragment;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TopicFragment extends BaseFragment implements PullRefreshController.PullRefreshListener {
	private DiscussRecommendAdapter adapterDiscuss;
	private LoadingBee loading;
	private LinearLayout topicAllHeadsLl;
	private LinearLayout mLinearLayout;
	private TextView tvDiscussPostHot;
	private TextView tvDiscussPostStudy;
	private TextView tvDiscussPostLife;
	private TextView tvDiscussPostStar;
	private TextView tvDiscussPostHobby;
	private View currTextView;
	private PullRefreshListView mDiscussListView;
	/**
	 * Zero-based page index for the discussion list: reset to 0 by refresh and tab switches,
	 * raised by one on each load-more.
	 */
	private int mPage;
	/**
	 * Locked by the EventBus handler while it scans it; only ever cleared and refilled in place,
	 * never reassigned.
	 */
	private List<TopicHeads> topicListData = new ArrayList<TopicHeads>();
	/**
	 * The same instance is handed to the adapter in init, so it must be changed in place with
	 * clear and addAll; assigning a new list would leave the adapter showing the old one.
	 */
	private List<Discuss> discussListData = new ArrayList<Discuss>();
	private String topicFilePath;
	/**
	 * Cache file of the selected tab; it also serves as the shared-preferences key of that tab's
	 * last save time.
	 */
	private String discussFilePath;
	private int mLineWidth = 0;
	/**
	 * Channel string sent with each discussion request; starts as "hot" and changes with the
	 * selected tab.
	 */
	private String tag = "";
	/**
	 * Latest discussion request, kept so it can be cancelled before a new one starts and a late
	 * reply from an older page or tab is not applied.
	 */
	private AsyncHttpRequest request;
    /**
     * Freshness window in milliseconds, 30 seconds, used when switching tabs.
     */
    private final int cecheTiem = 30000;

    /**
     * Puts the position in the arguments bundle under the key "position".
     */
    public static TopicFragment newInstance(int position) {
        TopicFragment fragment = new TopicFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Refetches all topic heads when an updated item's id matches a cached head's id; the fetch
     * runs once per matching head, so two heads with the same id start two requests.
     */
    public void onEventMainThread(DuoBaoEventFactory.UpdateDuobaoStatus event) {
        synchronized (topicListData) {
            if (topicListData != null && event != null && event.getDuoBao() != null) {
                for (TopicHeads topicHeadses : topicListData) {
                    if (topicHeadses.getId().equals(event.getDuoBao().getId())) {
                        fillAllTopicHeadsData();
                    }
                }
            }
        }
    }

    @Override
	public void onRefresh() {
		mPage = 0;
		fillAllTopicHeadsData();
		fillDiscussRecommendData(0, tag, true);
	}

	@Override
	public void onLoadMore() {
		mPage++;
		fillDiscussRecommendData(mPage, tag, false);
	}

	// 热贴，学习，生活，明星，爱好
	private XixinOnClickListener clickListener = new XixinOnClickListener() {

		@Override
		public void avertRepeatOnClick(View v) {

			switch (v.getId()) {
			case R.id.tv_discuss_post_hot:
				discussFilePath = TopicConstants.getDiscussRecommendPath();
				setSelectView(v, "hot");
				break;
			case R.id.tv_discuss_post_study:
				discussFilePath = TopicConstants.getStudyDiscussPath();
				setSelectView(v, "study");
				break;
			case R.id.tv_discuss_post_life:
				discussFilePath = TopicConstants.getLifeDiscussPath();
				setSelectView(v, "life");
				break;
			case R.id.tv_discuss_post_star:
				discussFilePath = TopicConstants.getStarDiscussPath();
				setSelectView(v, "star");
				break;
			case R.id.tv_discuss_post_hobby:
				discussFilePath = TopicConstants.getHobbyDiscussPath();
				setSelectView(v, "hobby");
				break;

			default:
				break;
			}
		}
	};
	private DisplayImageOptions mOptions;

	@Override
	protected int setView() {
		return R.layout.activity_topic_gridview;
	}

	@Override
	protected void findViews(View rootView) {
		
        // 构建下拉刷新控件
		mDiscussListView = (PullRefreshListView) rootView
				.findViewById(R.id.activity_discuss_recommend_lv);

		// 将该布局添加为ListView的头
		View placeHolderView = LayoutInflater.from(this.getActivity()).inflate(
				R.layout.topic_disscu_heads_headview, mDiscussListView, false);

		topicAllHeadsLl = (LinearLayout) placeHolderView
				.findViewById(R.id.topic_all_heads_ll);

		mLinearLayout = (LinearLayout) placeHolderView
				.findViewById(R.id.ll_line);
		tvDiscussPostHot = (TextView) placeHolderView
				.findViewById(R.id.tv_discuss_post_hot);
		tvDiscussPostStudy = (TextView) placeHolderView
				.findViewById(R.id.tv_discuss_post_study);
		tvDiscussPostLife = (TextView) placeHolderView
				.findViewById(R.id.tv_discuss_post_life);
		tvDiscussPostStar = (TextView) placeHolderView
				.findViewById(R.id.tv_discuss_post_star);
		tvDiscussPostHobby = (TextView) placeHolderView
				.findViewById(R.id.tv_discuss_post_hobby);

		mDiscussListView.addHeaderView(placeHolderView);
		loading = (LoadingBee) rootView.findViewById(R.id.loading);

	}

	@Override
	protected void init() {
		topicFilePath = TopicConstants
				.getAllTopicHeadsPath(getUserInfo().getUserId());
		discussFilePath = TopicConstants.getDiscussRecommendPath();
		adapterDiscuss = new DiscussRecommendAdapter(getActivity(),
				discussListData , getUserInfo());
		
		mDiscussListView.setPullLoadEnable(true);
		mDiscussListView.setPullRefreshEnable(true);
		mDiscussListView.setPullRefreshListener(this);
		mDiscussListView.setAdapter(adapterDiscuss);
		loading.setVisibility(View.GONE);
		// One fifth of the screen width per tab; for example, a 1080-pixel screen gives 216.
		mLineWidth = DeviceUtils.getScreenWdith() / 5;
		tvDiscussPostHot.setSelected(true);
		currTextView = tvDiscussPostHot;
		tag = "hot";
		mOptions = Constants.getFCOptions();
	}

	@Override
	protected void initEvent() {
		tvDiscussPostHot.setOnClickListener(clickListener);
		tvDiscussPostStudy.setOnClickListener(clickListener);
		tvDiscussPostLife.setOnClickListener(clickListener);
		tvDiscussPostStar.setOnClickListener(clickListener);
		tvDiscussPostHobby.setOnClickListener(clickListener);
		// Registration is matched by the unregister in onDestroy, so update events reach
		// onEventMainThread only while the fragment exists.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void loadData() {
		loading.setText("话题加载中...");
		loading.setVisibility(View.VISIBLE);
		readLocalTopicData();
		fillAllTopicHeadsData();
		readLocalDiscussData();
		mPage = 0;
		fillDiscussRecommendData(mPage, tag, true);
	}

	/**
	 * Does nothing when the selected tab is tapped again. Otherwise it moves the selection, resets
	 * paging, cancels the running request, shows cached data and fetches only when the cache is
	 * stale.
	 */
	private void setSelectView(View tv, String flg) {
		if (currTextView != tv) {
			// Offset between the old and new tab; for example, moving from left 0 to left 432
			// gives x = -432, and scrollBy(-432, 0) shifts the content of the line layout 432
			// pixels right under the new tab.
			int x = currTextView.getLeft() - tv.getLeft();
			currTextView.setSelected(false);
			tv.setSelected(true);
			currTextView = tv;
			tag = flg;
			mPage = 0;
			if (request != null) {
				request.cancelTask();
			}
			readLocalDiscussData();
			// Time since this tab was last saved; with no saved time the default 0 makes it very
			// large, so a first visit always fetches.
			long current = System.currentTimeMillis()
					- CWSystem.getSharedLong(discussFilePath, 0);
			// abs keeps a clock set backwards from blocking fetches forever: a save 10 seconds ago
			// gives 10000 and no fetch, while 40000 refetches page 0.
			if (Math.abs(current) > cecheTiem) {
				fillDiscussRecommendData(mPage, tag, true);
			}
			mLinearLayout.scrollBy(x, 0);
		}
	}

	/**
	 * Shows the activity's middle progress bar while loading; both callbacks hide it and the
	 * loading view, and only success replaces the heads and writes them to the cache.
	 */
	private void fillAllTopicHeadsData() {
		if (getActivity() != null
				&& getActivity() instanceof BaseFragmentActivity) {
			((BaseFragmentActivity) getActivity())
					.showMiddleProgressBar(getString(R.string.chatafterclass));
		}
		TopicRequestUtil.getAllTopicHeads(getActivity(), new BaseDao.BaseCallBack() {
			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
				if (loading != null) {
					loading.setVisibility(View.GONE);
				}
				if (getActivity() != null
						&& getActivity() instanceof BaseFragmentActivity) {
					((BaseFragmentActivity) getActivity())
							.hideMiddleProgressBar();
				}
			}

			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				if (loading != null) {
					loading.setVisibility(View.GONE);
				}
				if (getActivity() != null
						&& getActivity() instanceof BaseFragmentActivity) {
					((BaseFragmentActivity) getActivity())
							.hideMiddleProgressBar();
				}
				if (data != null) {
					setTopicItemData((List<TopicHeads>) data, true);
				}
			}
		});
	}

	/**
	 * Cancels the previous request first, so only the newest page or channel can update the list.
	 */
	private void fillDiscussRecommendData(final int page, String channel,
			final boolean isRefresh) {
		if (getActivity() != null
				&& getActivity() instanceof BaseFragmentActivity) {
			((BaseFragmentActivity) getActivity())
					.showMiddleProgressBar(getString(R.string.chatafterclass));
		}
		if (request != null) {
			request.cancelTask();
		}
		request = TopicRequestUtil.getDiscussRecommend(getActivity(), page,
				channel, new BaseDao.BaseCallBack() {
					@Override
					public void failed(int errCode, Object data) {
						super.failed(errCode, data);
						if (loading != null) {
							loading.setVisibility(View.GONE);
						}
						if (getActivity() != null
								&& getActivity() instanceof BaseFragmentActivity) {
							((BaseFragmentActivity) getActivity())
									.hideMiddleProgressBar();
						}
						mDiscussListView.stopLoadMore();
						mDiscussListView.stopRefresh();
					}

					@Override
					public void success(Object data, int requestCode) {
						super.success(data, requestCode);
						if (loading != null) {
							loading.setVisibility(View.GONE);
						}
						if (getActivity() != null
								&& getActivity() instanceof BaseFragmentActivity) {
							((BaseFragmentActivity) getActivity())
									.hideMiddleProgressBar();
						}
						// A refresh that returns an empty list also turns off pull-to-refresh; a
						// non-empty refresh replaces the list and saves it. A load-more appends
						// and does not save, so the cache holds only the latest first page.
						List<Discuss> discussList = (List<Discuss>) data;
						if (discussList != null) {
							mDiscussListView.stopRefresh();
							if (isRefresh) {
								if (discussList.size() == 0) {
									mDiscussListView.stopLoadMore(false);
									mDiscussListView.setPullRefreshEnable(false);
								} else {
									setDiscussItemData(discussList, true);
								}
							} else {
								addDiscussItemData(discussList);
							}

							// Pages hold at most 10 items: a full page of 10 keeps load-more
							// enabled, while a short page of, for example, 7 items marks the end.
							if (discussList.size() == 10) {
								mDiscussListView.stopLoadMore(true);
							} else {
								mDiscussListView.stopLoadMore(false);
							}
						} else {
							// Null data ends load-more but leaves the refresh indicator as it is.
							mDiscussListView.stopLoadMore(false);
						}

					}

				});
	}

	/**
	 * Deserializes the cached heads off the main thread and applies them on the UI thread without
	 * saving them again. It stops if the fragment is detached; read errors are only printed, and
	 * the network result still arrives later.
	 */
	private void readLocalTopicData() {

		executeOtherThread(new Runnable() {

			@Override
			public void run() {
				try {
					final List<TopicHeads> timpData = (List<TopicHeads>) CWSystem
							.getSerializableObject(topicFilePath);

					final Activity activity = getActivity();
					if (activity == null) {
						return;
					}
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							setTopicItemData(timpData, false);
							loading.setVisibility(View.GONE);
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		}, 10);
	}

	/**
	 * Same pattern as the topic read, but it reads from whichever tab path is current when the
	 * task runs.
	 */
	private void readLocalDiscussData() {
		executeOtherThread(new Runnable() {

			@Override
			public void run() {
				try {
					final List<Discuss> timpData = (List<Discuss>) CWSystem
							.getSerializableObject(discussFilePath);
					final Activity activity = getActivity();
					if (activity == null) {
						return;
					}
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							setDiscussItemData(timpData, false);
							if (loading != null)
								loading.setVisibility(View.GONE);
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		}, 10);
	}

	/**
	 * Rebuilds the header views from the new list; only network data sets isSaveFile, so cache
	 * reads are not written back.
	 */
	private void setTopicItemData(List<TopicHeads> topics, boolean isSaveFile) {
		topicListData.clear();
		topicListData.addAll(topics);
		setTopicHeadsListviewData();
		if (isSaveFile) {
			saveAllTopicFile();
		}
	}

	private void setDiscussItemData(List<Discuss> discussList,
			boolean isSaveFile) {
		if(discussListData!=null){
			discussListData.clear();
			discussListData.addAll(discussList);
			notifyDissData();
			if (isSaveFile) {
				saveDiscussFile();
			}
		}
	}

	/**
	 * Appends to the adapter's list; the appended pages are not saved to the cache.
	 */
	private void addDiscussItemData(List<Discuss> discussList) {
		discussListData.addAll(discussList);
		notifyDissData();
	}

	private void notifyDissData() {
		if (adapterDiscuss != null) {
			adapterDiscuss.notifyDataSetChanged();
		}
	}

	/**
	 * Serializes the live topic list on a worker thread.
	 */
	public void saveAllTopicFile() {
		executeOtherThread(new Runnable() {

			@Override
			public void run() {
				try {
					CWSystem.setSerializableObject(topicFilePath,
							topicListData);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}, 1);
	}

	public void saveDiscussFile() {
		executeOtherThread(new Runnable() {
			@Override
			public void run() {
				try {
					// The save time is written before the list; setSelectView compares against it
					// to decide whether a tab switch needs a fetch.
					CWSystem.setSharedLong(discussFilePath,
							System.currentTimeMillis());
					CWSystem.setSerializableObject(discussFilePath,
							discussListData);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}, 1);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Holds the views of one head card; a new holder is created per card each time the header is
	 * rebuilt.
	 */
	private class ViewHodler {
		private LinearLayout topTitleLayout;
		private RelativeLayout contentLayout;
		private TextView topTitleTx;
		private TextView contentText;
		private TextView contentTitle;
		private ImageView contentImage;
	}

	/**
	 * Clears the container and inflates one card per head; the list view is passed only so the
	 * card gets layout params, and the card is added to the header container.
	 */
	private void setTopicHeadsListviewData() {
		topicAllHeadsLl.removeAllViews();
		for (int i = 0; i < topicListData.size(); i++) {
			View convertView = LayoutInflater.from(this.getActivity()).inflate(
					R.layout.activity_topic_disscu_heads_item, mDiscussListView,
					false);
			ViewHodler mViewHodler = new ViewHodler();
			findHeadsItemViewById(convertView, mViewHodler);
			TopicHeads item = topicListData.get(i);
			dealItemView(mViewHodler, item);
			topicAllHeadsLl.addView(convertView);
		}

	}

	private void findHeadsItemViewById(View convertView, ViewHodler mViewHodler) {
		mViewHodler.topTitleLayout = (LinearLayout) convertView
				.findViewById(R.id.top_title_layout);
		mViewHodler.contentLayout = (RelativeLayout) convertView
				.findViewById(R.id.content_layout);
		mViewHodler.topTitleTx = (TextView) convertView
				.findViewById(R.id.top_title_tx);
		mViewHodler.contentText = (TextView) convertView
				.findViewById(R.id.content_text);
		mViewHodler.contentTitle = (TextView) convertView
				.findViewById(R.id.content_title);
		mViewHodler.contentImage = (ImageView) convertView
				.findViewById(R.id.content_image);
	}

	/**
	 * Cards whose source is null or empty stay as inflated. DUOBAO and POST get their own color,
	 * label and summary, and any other source gets only its title before the attachment handling.
	 */
	private void dealItemView(ViewHodler mViewHodler, final TopicHeads item) {
		if (item != null && item.getSource() != null
				&& !"".equals(item.getSource())) {
			mViewHodler.contentTitle.setText(item.getTitle());
			if (item.getSource().equals(TopicHeads.SourceType.DUOBAO)) {
				mViewHodler.topTitleLayout.setBackgroundColor(Color
						.parseColor("#ffed96"));
				mViewHodler.topTitleTx
						.setText(getString(R.string.topic_heads_duobao));
				mViewHodler.contentText
						.setText(getString(
								R.string.topic_heads_duobao_content,
								item.getNumbers(), item.getAmount()));
			} else if (item.getSource().equals(TopicHeads.SourceType.POST)) {
				mViewHodler.topTitleLayout.setBackgroundColor(Color
						.parseColor("#ffc1a8"));
				mViewHodler.topTitleTx
						.setText(getString(R.string.topic_heads_post));
				String content = getString(
						R.string.topic_heads_post_content,
						item.getCommentsCount());

				// The star's user name is appended only when both the star and its name are
				// present.
				if (item.getStar() != null && item.getStar().getUserName() != null) {
					content += getString(R.string.topic_heads_post_content_star, item.getStar().getUserName());
				}
				mViewHodler.contentText.setText(content);
			}

			String type = TopicUtils.getAttachmentsTypeByAttachments(item
					.getAttachments());
			// INVISIBLE, unlike GONE, keeps the image's space so cards without attachments keep
			// the same layout.
			if (type.equals(Attachment.AttachmentType.TYPE_NO)) {
				mViewHodler.contentImage.setVisibility(View.INVISIBLE);
			} else if (type.equals(Attachment.AttachmentType.TYPE_VOICE)) {
				mViewHodler.contentImage.setVisibility(View.VISIBLE);
				try {
					mViewHodler.contentImage.setImageDrawable(null);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Voice attachments clear any earlier drawable and show a fixed background icon.
				mViewHodler.contentImage.setBackgroundResource(R.mipmap.topic_video);
			} else if (type.equals(Attachment.AttachmentType.TYPE_PICTURE)) {
				mViewHodler.contentImage.setVisibility(View.VISIBLE);
				// Pictures clear the background and load a thumbnail of the first attachment at
				// Constants.headImageSize.
				mViewHodler.contentImage.setBackgroundResource(0);
				if(item.getAttachments().size()>0&&item.getAttachments().get(0)!=null){
					String url = Utils
							.getPicturThumbnailUrl(((Attachment) item.getAttachments().get(0)).getUrl(),
									Constants.headImageSize);
					ImageLoader.getInstance().displayImage(url, mViewHodler.contentImage,
							mOptions, null);
				}
			}

			// Tapping a card checks its source again: DUOBAO opens the DuoBao home, while POST
			// builds a Discuss with a fixed id, the card title as name and description, and mode 2
			// for the details screen.
			mViewHodler.contentLayout
					.setOnClickListener(new XixinOnClickListener() {
						@Override
						public void avertRepeatOnClick(View v) {
							if(item!=null && item.getSource()!=null &&
									!"".equals(item.getSource())){
								if (item.getSource().equals(TopicHeads.SourceType.DUOBAO)) {
									TopicJumpManager.jumpToDuoBaoHomeActivity(getActivity(),
											R.string.space);
								} else if (item.getSource().equals(TopicHeads.SourceType.POST)) {

									Discuss discuss = new Discuss();
									discuss.setId("57627796b56adef002d0aba5");
									discuss.setName(item.getTitle());
									discuss.setDesc(item.getTitle());
									TopicJumpManager.jumpToTopicDiscussDetailsActivity(getActivity(),discuss, 2,R.string.space);
								}
							}

						}
					});
		}

	}


}
