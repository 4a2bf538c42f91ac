/*
 * Hosts three tabbed pages in a ViewPager under a header whose underline scrolls to the selected
 * tab, plus a write-post button with badge counts, a playback indicator and a post-upload progress
 * bar. findViews must run before initEvent and init, because both use the views it looks up.
 * EventBus events drive the rest: playback events start or stop the indicator animation, and
 * upload-task events feed the progress bar. The handler and RunnableTask form a loop that creeps
 * the bar forward between real events, sharing progress and tempProgress. unFinshTaskCount and
 * msgCount are summed into the write-post badge.
 */
package com.caldario.xixin.modules.topic.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.CWLog;
import com.caldario.xixin.modules.topic.adapter.NewViewPagerAdapter;
import com.caldario.xixin.modules.topic.util.DialogUtils;
import com.caldario.xixin.modules.topic.util.DraftsUtils;
import com.caldario.xixin.modules.topic.util.StringUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.setting.event.SettingEventFactory;
import com.caldario.xixinbase.modules.topic.bean.SmallClass;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKanTask;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.KHBVideo.KHBVideoPlayer;
import com.caldario.xixinbase.widget.IndicateText;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TalkAfterClassFragment extends BaseFragmentActivity {
	private TextView tabHotTv;
	private TextView tabChatPost;
	private TextView tvResults;
	private ViewPager mViewPager;
	private RelativeLayout rlHotTv, rlChatPost, rlResults, rlSearch;
	private View currTextView, viewLine;
	private LinearLayout llLine;
	private List<TalkAfterClassBaseFragment> fragmentList = new ArrayList<TalkAfterClassBaseFragment>();
	private NewViewPagerAdapter mAdapter;
	/**
	 * Last horizontal offset passed to llLine.scrollBy by setSelectView; it is reset to 0 on each
	 * call.
	 */
	private int x;
	// 添加写话控件
	private ImageView writeTopicIv;
	/**
	 * unFinshTaskCount comes from the server in getUnFinshTask and msgCount from setMsgCount;
	 * their sum fills the tvPostCount badge and both go to the write-post dialog.
	 */
	private int unFinshTaskCount = 0, msgCount = 0;
	private RelativeLayout rlWritePost;
	public static final int REQUEST_CODE_SMALL_CLASS = 1;
	private IndicateText tvPostCount;
	private TextView tvPostMsgCount;
	public LinearLayout mHeaderLl;
	private ImageView ivSearch;

	RunnableTask runnableTask = new RunnableTask();

	/**
	 * Each run advances the shown progress by one unit, capped at the end of the current task's
	 * 100-unit slot, then sends a message so the handler schedules the next run; e.g. with
	 * progress 200, tempProgress 299 becomes 300, and the next run computes 301 and is capped back
	 * to 300.
	 */
	class RunnableTask implements Runnable {
		@Override
		public void run() {
			tempProgress = tempProgress + 1;
			if (tempProgress >= (progress + 100)) {
				tempProgress = progress + 100;
			}
			if (progressBar != null) {
				progressBar.setProgress(tempProgress);
			}
			handler.obtainMessage().sendToTarget();
		}
	}

	private ProgressBar progressBar;
	/**
	 * progress marks the start of the current task's slot (currentTask * 100); tempProgress is the
	 * shown value and stays within progress to progress + 100.
	 */
	private int progress = 0, tempProgress = 0;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The delay grows as the bar fills its slot, so the fake progress slows while it waits
			// for the next real event; e.g. progress 100 and tempProgress 180 give a gap of 80, so
			// the next tick comes in 3 s. The loop only ends through removeCallbacksAndMessages.
			if ((tempProgress - progress) > 95) {
				handler.postDelayed(runnableTask, 60 * 1000);
			} else if ((tempProgress - progress) > 90) {
				handler.postDelayed(runnableTask, 5 * 1000);
			} else if ((tempProgress - progress) > 75) {
				handler.postDelayed(runnableTask, 3 * 1000);
			} else if ((tempProgress - progress) > 50) {
				handler.postDelayed(runnableTask, 2 * 1000);
			} else if ((tempProgress - progress) > 25) {
				handler.postDelayed(runnableTask, 1500);
			} else {
				handler.postDelayed(runnableTask, 1000);
			}
		};
	};
	public LinearLayout llSeekbar, llPostDesc;
	private TextView tvPostDesc;
	private ImageView ivAudio, ivGoneView;
	private RelativeLayout rlAudio;
	private AnimationDrawable animation;
	private TopicEventFactory.PlayStatuType playStatuType;
	private TopicPost sendPost;

	public void onEventMainThread(SettingEventFactory.ChangeThemeSuc event) {
		initTheme();
	};

	@Override
	protected int setView() {
		return R.layout.activity_talk_after_class_main;
	}

	@Override
	protected void findViews() {
		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		tabHotTv = (TextView) findViewById(R.id.tab_hot_tv);
		tabChatPost = (TextView) findViewById(R.id.tab_chat_post);
		tvResults = (TextView) findViewById(R.id.tv_results);
		tvPostMsgCount = (TextView) findViewById(R.id.tv_post_msg_count);
		tvPostCount = (IndicateText) findViewById(R.id.tv_post_count);

		llLine = (LinearLayout) findViewById(R.id.ll_line);

		rlHotTv = (RelativeLayout) findViewById(R.id.rl_hot_tv);
		rlChatPost = (RelativeLayout) findViewById(R.id.rl_chat_post);
		rlResults = (RelativeLayout) findViewById(R.id.rl_results);

		rlSearch = (RelativeLayout) findViewById(R.id.rl_search);
		rlAudio = (RelativeLayout) findViewById(R.id.rl_audio);

		rlWritePost = (RelativeLayout) findViewById(R.id.rl_write_post);
		writeTopicIv = (ImageView) findViewById(R.id.write_topic_iv);
		mHeaderLl = (LinearLayout) findViewById(R.id.header);
		llSeekbar = (LinearLayout) findViewById(R.id.ll_seekbar);
		llPostDesc = (LinearLayout) findViewById(R.id.ll_post_desc);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		ivSearch = (ImageView) findViewById(R.id.iv_search);
		ivAudio = (ImageView) findViewById(R.id.iv_audio);
		tvPostDesc = (TextView) findViewById(R.id.tv_post_desc);
		ivGoneView = (ImageView) findViewById(R.id.iv_gone_view);
		viewLine = findViewById(R.id.view_line);

        // 最外层都显示为发表话题按钮
        rlWritePost.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initEvent() {
		tabHotTv.setOnClickListener(clickListener);
		tvPostDesc.setOnClickListener(clickListener);
		ivGoneView.setOnClickListener(clickListener);
		tabChatPost.setOnClickListener(clickListener);
		tvResults.setOnClickListener(clickListener);
		rlSearch.setOnClickListener(clickListener);
		rlAudio.setOnClickListener(clickListener);
		// 添加写话点击事件
		writeTopicIv.setOnClickListener(clickListener);
		mHeaderLl.setOnClickListener(clickListener);

		// currTextView has to start as the page-0 tab container, because setSelectView measures
		// every underline move from it.
		currTextView = rlChatPost;
		tabChatPost.setSelected(true);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position,
                                       float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight in step with swipes, not only with tab taps.
                setmViewPagerColor(position);
                rlWritePost.setVisibility(View.VISIBLE);
                // 停止所有的播放
                KHBVideoPlayer.releaseAllVideos();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
		ivAudio.setBackgroundResource(R.drawable.topic_music_animation);
		// The background is read back after it is set, so that start and stop act on the drawable
		// that is actually shown; setUserTheme repeats this whenever it swaps the drawable.
		animation = (AnimationDrawable) ivAudio.getBackground();

		// Paired with the unregister call in recycleResource.
		EventBus.getDefault().register(this);
		DraftsUtils.init(getUserInfo());
	}

	/***
	 * 首次进入
	 */
	@Override
	protected void init() {
		hideTitleBar();
		setupAdapter();
		writeTopicIv.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		CWLog.d(TalkAfterClassFragment.class.getSimpleName(), "onResume()");
		// Runs on every resume so the badge follows the server's count of unfinished tasks.
		getUnFinshTask();
	}

	@Override
	protected void loadData() {
	}

	public void roll() {
		// Clearing first makes sure only one tick loop runs; the empty message then makes the
		// handler post the first RunnableTask.
		clearRoll();
		handler.sendEmptyMessage(0);
	}

	public void clearRoll() {
		// A null token removes both the queued messages and the posted runnableTask, which stops
		// the loop.
		handler.removeCallbacksAndMessages(null);
	}

	private void setSeekbarProgress(int currentTask) {
		// Restarts the bar at the start of the current task's slot; e.g. currentTask 2 gives 200,
		// and the bar then creeps toward 300.
		progress = currentTask * 100;
		tempProgress = currentTask * 100;
		roll();
	}

	private void setSeekbarMax(int totalTask) {
		if (progressBar != null) {
			// Each task gets 100 units, so 3 tasks give a maximum of 300.
			progressBar.setMax(totalTask * 100);
		}
	}

	private void startAnimation() {
		rlAudio.setVisibility(View.VISIBLE);
		if (animation != null) {
			animation.start();
		}
	}

	private void stopAnimation() {
		if (animation != null) {
			animation.stop();
		}
	}

	private void pauseAnimation() {
		// Unlike stopAnimation, this also makes the audio bar visible.
		rlAudio.setVisibility(View.VISIBLE);
		if (animation != null) {
			animation.stop();
		}
	}

	private XixinOnClickListener clickListener = new XixinOnClickListener() {
		@Override
		public void avertRepeatOnClick(View v) {
			// The tab ids map to pages 0, 1 and 2 in the same order that initFragmentList adds the
			// fragments.
			switch (v.getId()) {
			case R.id.write_topic_iv:// 发表话题
				DialogUtils.showDialog(TalkAfterClassFragment.this, writeTopicIv, unFinshTaskCount, msgCount);
				break;
			case R.id.tab_chat_post:
				setmViewPager(0);
				break;
			case R.id.tab_hot_tv:
				setmViewPager(1);
				break;
			case R.id.tv_results:
				setmViewPager(2);
				break;
			case R.id.rl_audio:
				popupInputMethodWindow(v, false);
				// Opens the screen for the last playback event. A type-0 post with a zhuanKanId
				// opens the novel screen, and one without it opens the post detail by id. Type 1
				// opens small-class detail. Any other type, or no event yet, does nothing.
				if (playStatuType != null) {
					if (playStatuType.getPostType() == 0) {
						if (!StringUtils.isEmpty(playStatuType.getZhuanKanId())) {
							TopicJumpManager.jumpToNovelActivity(TalkAfterClassFragment.this, null, playStatuType.getZhuanKanId());
						} else {
							TopicPost post = new TopicPost();
							post.setId(playStatuType.getPostId());
							TopicJumpManager.jumpToTopicPostDetailActivity(TalkAfterClassFragment.this, post, 0, R.string.space);
						}
					} else if (playStatuType.getPostType() == 1) {
						SmallClass smallClass = new SmallClass();
						smallClass.setId(playStatuType.getPostId());
						TopicJumpManager.jumpToTopicPostDetailActivity(TalkAfterClassFragment.this, smallClass, R.string.space);
					}
				}
				break;
			case R.id.rl_search:
				popupInputMethodWindow(v, false);
				TopicJumpManager.jumpToSearchActivity(TalkAfterClassFragment.this);
				break;
			case R.id.tv_post_desc:
				// Opens the sent post if one was kept, and hides the banner either way.
				if (sendPost != null) {
					TopicJumpManager.jumpToTopicPostDetailActivity(TalkAfterClassFragment.this, sendPost);
				}
				llPostDesc.setVisibility(View.GONE);
				break;
			case R.id.iv_gone_view:
				llPostDesc.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	public void setmViewPager(int pos) {
		if (mViewPager != null) {
			// Passing false jumps straight to the page without the scroll animation.
			mViewPager.setCurrentItem(pos, false);
		} else {
			setupAdapter();
		}
		setmViewPagerColor(pos);
	}

	public void setmViewPagerColor(int pos) {
        // 设置top Tab的选择状态
		tabHotTv.setSelected(false);
		tabChatPost.setSelected(false);
		tvResults.setSelected(false);

		// A position outside 0 to 2 leaves every tab unselected and does not move the underline.
		if (pos == 0) {
			tabChatPost.setSelected(true);
			setSelectView(rlChatPost);
		} else if (pos == 1) {
			tabHotTv.setSelected(true);
			setSelectView(rlHotTv);
		} else if (pos == 2) {
			tvResults.setSelected(true);
			setSelectView(rlResults);
		}
	}

	private void setSelectView(final View tv) {
		x = 0;
		// Shifts llLine's content by the distance between the two tabs' left edges; e.g. moving
		// from left 0 to left 200 gives x = -200, and scrolling by -200 moves the content 200 px
		// right.
		if (currTextView != tv) {
			// Both left edges being 0 means the views have not been laid out yet, so the
			// measurement waits for a posted run after layout.
			if (currTextView.getLeft() == 0 && tv.getLeft() == 0) {
				currTextView.post(new Runnable() {
					@Override
					public void run() {
						x = currTextView.getLeft() - tv.getLeft();
						currTextView.setSelected(false);
						tv.setSelected(true);
						currTextView = tv;
						llLine.scrollBy(x, 0);
					}
				});

			} else {
				x = currTextView.getLeft() - tv.getLeft();
				currTextView = tv;
				llLine.scrollBy(x, 0);
			}
		}
	}

	public void onMoreClick() {
		if (mViewPager != null && fragmentList != null) {
			int page = mViewPager.getCurrentItem();
			// The page index doubles as the index into fragmentList, so the list order has to
			// match the adapter's.
			fragmentList.get(page).onDoubleClick();
		}
	}

	private void initFragmentList() {
        // 构建主界面显示的三个fragment
		fragmentList.clear();
		fragmentList.add(new StudyDynamicAllFragment());
		fragmentList.add(new HotFragment());
		fragmentList.add(new ActivityTopicRankingFragment());
	}

	private void setupAdapter() {
		initFragmentList();
		// The adapter is built only once over this same list object; later calls refill the list
		// it already holds.
		if (mAdapter == null) {
			mAdapter = new NewViewPagerAdapter<TalkAfterClassBaseFragment>(getSupportFragmentManager(), fragmentList);
		}
		mViewPager.setAdapter(mAdapter);
		// A limit of 2 keeps all three pages alive while any one of them is shown.
		mViewPager.setOffscreenPageLimit(2);
		setmViewPager(0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Activity.RESULT_OK == resultCode) {
			if (requestCode == REQUEST_CODE_SMALL_CLASS) {
				// A successful return from the small-class request shows page 2.
				setmViewPager(2);
			}
		}
	}

	@Override
	public void recycleResource() {
		EventBus.getDefault().unregister(this);
		// Stopping the tick loop here keeps the handler from posting after the screen is torn
		// down.
		clearRoll();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key is not passed to the superclass here and is reported as not handled.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void setUserTheme(boolean isDefault, String topColor) {
		if (isDefault) {
			mHeaderLl.setBackgroundColor(getResources().getColor(R.color.white));
			tabChatPost.setTextAppearance(TalkAfterClassFragment.this, R.style.talk_after_class_top_tab_default_style);
			tabHotTv.setTextAppearance(TalkAfterClassFragment.this, R.style.talk_after_class_top_tab_default_style);
			tvResults.setTextAppearance(TalkAfterClassFragment.this, R.style.talk_after_class_top_tab_default_style);
			ivSearch.setImageResource(R.mipmap.topic_search_black);
			viewLine.setBackgroundColor(getResources().getColor(R.color.my_tab_text_color_press));
			ivAudio.setBackgroundResource(R.drawable.topic_music_animation);
			// Setting a new background replaces the drawable, so animation is read again.
			// isRunning is checked on the old drawable first, so a running indicator keeps going
			// on the new one.
			if (animation.isRunning()) {
				animation = (AnimationDrawable) ivAudio.getBackground();
				startAnimation();
			} else {
				animation = (AnimationDrawable) ivAudio.getBackground();
			}
		} else {
			ivAudio.setBackgroundResource(R.drawable.topic_music_animation_write);
			if (animation.isRunning()) {
				animation = (AnimationDrawable) ivAudio.getBackground();
				startAnimation();
			} else {
				animation = (AnimationDrawable) ivAudio.getBackground();
			}
			// Color.parseColor throws IllegalArgumentException if topColor is not a valid colour
			// string.
			mHeaderLl.setBackgroundColor(Color.parseColor(topColor));
			tabChatPost.setTextAppearance(TalkAfterClassFragment.this, R.style.talk_after_class_top_tab_other_style);
			tabHotTv.setTextAppearance(TalkAfterClassFragment.this, R.style.talk_after_class_top_tab_other_style);
			tvResults.setTextAppearance(TalkAfterClassFragment.this, R.style.talk_after_class_top_tab_other_style);
			ivSearch.setImageResource(R.mipmap.topic_search);
			viewLine.setBackgroundColor(Color.WHITE);

		}
	}

	public void onEventMainThread(TopicEventFactory.PlayStatuType playStatuType) {
		// The event is kept even when its status matches none of the codes, because the rl_audio
		// click uses it later.
		this.playStatuType = playStatuType;
		if (playStatuType != null) {
			// 0 开始, 1 停止, 2 暂停
			if (playStatuType.getPlayStatu() == 0) {
				startAnimation();
			} else if (playStatuType.getPlayStatu() == 1) {
				stopAnimation();
			} else if (playStatuType.getPlayStatu() == 2) {
				pauseAnimation();
			}
		}
	}

	public void onEventMainThread(TopicEventFactory.TopicPostTask postTask) {
		if (postTask != null) {
			if (!postTask.isError()) {
				// Resets the bar to the start of the current task and sets the maximum; e.g. total
				// 3 and current 1 make the bar creep from 100 toward 200 out of 300.
				setSeekbarProgress(postTask.getCurrentTask());
				setSeekbarMax(postTask.getTotalTask());
				// The upload counts as done when flagged as finished or when current equals total.
				// The loop is then stopped, the sent post is offered in a banner, and the badge is
				// refreshed if tasks were still outstanding.
				if (postTask.isFinish() || (postTask.getTotalTask() == postTask.getCurrentTask())) {
					llSeekbar.setVisibility(View.GONE);
					handler.removeCallbacksAndMessages(null);
					if (postTask.getSendPost() != null) {
						sendPost = postTask.getSendPost();
						llPostDesc.setVisibility(View.VISIBLE);
					}
					if (unFinshTaskCount > 0) {
						getUnFinshTask();
					}
				} else {
					llSeekbar.setVisibility(View.VISIBLE);
					// setSeekbarProgress has already started the loop; calling roll again clears
					// it and restarts it once.
					roll();
				}
			} else {
				if (llSeekbar != null) {
					llSeekbar.setVisibility(View.GONE);
				}
				if (handler != null) {
					handler.removeCallbacksAndMessages(null);
				}
			}
		}
	}

	public void setMsgCount(int msgCount) {
		this.msgCount = msgCount;
		// The combined badge is updated only when msgCount is positive; at 0 only the message
		// badge is hidden, and tvPostCount keeps its earlier value.
		if (this.msgCount > 0) {
			tvPostMsgCount.setVisibility(View.VISIBLE);
			tvPostMsgCount.setText(this.msgCount + "");
			if ((unFinshTaskCount + this.msgCount) > 0) {
				tvPostCount.setVisibility(View.VISIBLE);
				tvPostCount.setText((unFinshTaskCount + this.msgCount) + "");
			} else {
				tvPostCount.setVisibility(View.GONE);
			}
		} else {
			tvPostMsgCount.setVisibility(View.GONE);
		}
	}

	private void getUnFinshTask() {
		// The request runs asynchronously; on success the undone counts are summed into
		// unFinshTaskCount, and the badge shows that sum plus msgCount or hides when the sum is 0.
		TopicRequestUtil.getWritePostTaskCount(new BaseDao.BaseCallBack() {

			@Override
			public void failed(int requestCode, Object error) {
				super.failed(requestCode, error);
			}

			@Override
			public void success(Object result, int totalPage) {
				super.success(result, totalPage);
				// A null result leaves unFinshTaskCount and the badge unchanged, as a failed
				// request does.
				if (result != null) {
					ZhuanKanTask zhuanKanTask = (ZhuanKanTask) result;
					if (zhuanKanTask != null) {
						unFinshTaskCount = zhuanKanTask.getUndo() + zhuanKanTask.getUndoSt();
					} else {
						unFinshTaskCount = 0;
					}

					if ((unFinshTaskCount + msgCount) > 0) {
						tvPostCount.setVisibility(View.VISIBLE);
						tvPostCount.setText((unFinshTaskCount + msgCount) + "");
					} else {
						tvPostCount.setVisibility(View.GONE);
					}
				}
			}
		});
	}

}
