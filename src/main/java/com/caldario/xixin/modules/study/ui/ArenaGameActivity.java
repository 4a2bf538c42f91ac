/*
 * Shows today's arena game: a header with the game banner, its player count, the user's own
 * ranking and a start button, above a paged, pull-to-refresh list of ranking results. The game
 * comes from the launching intent or, if absent, from a request, and both paths end in
 * setArenaData, which draws the header and fires the two ranking requests. Refresh, load-more and
 * the request callbacks share the page counter mPage and the list studentList. The activity
 * registers with EventBus in init and unregisters in onDestroy, and reloads rankings when the
 * product browser returns a better score.
 */
package com.caldario.xixin.modules.study.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixin.modules.relationship.studymate.util.StudyMateJumpManager;
import com.caldario.xixin.modules.study.adapter.ArenaGameAdapter;
import com.caldario.xixin.modules.study.util.StudyConstants;
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixin.util.XixinUtils;
import com.caldario.xixinbase.bean.ShareInfo;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.studyproduct.bean.ArenaGame;
import com.caldario.xixinbase.modules.studyproduct.bean.ArenaResult;
import com.caldario.xixinbase.modules.studyproduct.bean.Product;
import com.caldario.xixinbase.modules.studyproduct.bean.StudyProductEventFactory;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.BitmapUtil;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.TPAction;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own pull-refresh listener, so onRefresh and onLoadMore below drive the paging.
 */
public class ArenaGameActivity extends BaseActivity implements PullRefreshController.PullRefreshListener {
	private PullRefreshListView mListView;
	private SimpleDraweeView mArenaRankingImg;
	private TextView myRankingName;
	private TextView myRankingPosition;
	private TextView myRankingValue;
	private TextView mRankingResult;
	private ArenaGameAdapter mAdapter;
	private View headView;
	private SimpleDraweeView mArenaGameImg;
	private TextView mGamePlayCount;
	private TextView mStartGame;
	private TextView mArenaDescribe;
	private RelativeLayout myArenaRankingRl;

	/**
	 * Handed to the adapter by reference and never reassigned; it is changed in place with clear
	 * and addAll, and the adapter is then notified.
	 */
	private List<ArenaResult> studentList = new ArrayList<ArenaResult>();
	private String filePath;
	/**
	 * Zero-based ranking page: reset to 0 before a refresh, increased by load-more, and stepped
	 * back when a load-more request fails.
	 */
	private int mPage;
	/**
	 * The user's own ranking row from getMyArenaRanking; while it is null, a click on the avatar
	 * does nothing.
	 */
	private ArenaResult arenaGame;
	private ArenaGame todayArenaGame;
	/**
	 * Last known score of the user, compared in onActivityResult with the returned score; it keeps
	 * its old value while the user has no position.
	 */
	private int myGameValue = 0;
	/**
	 * Read with a default of true; it can only make the start button visible, never hide it.
	 */
	private boolean startGameVisible;

	@Override
	protected int setView() {
		return R.layout.activity_arena_game;
	}

	@Override
	protected void findViews() {
		mListView = (PullRefreshListView) findViewById(R.id.arena_game_listview);
		// Inflated with the list as parent but not attached, so it gets list layout params; it
		// becomes a list header in initEvent.
		headView = LayoutInflater.from(this).inflate(R.layout.arena_game_headview, mListView, false);
		mArenaRankingImg = (SimpleDraweeView) headView.findViewById(R.id.headview_arena_ranking_img);
		myRankingName = (TextView) headView.findViewById(R.id.headview_ranking_name);
		myRankingPosition = (TextView) headView.findViewById(R.id.headview_ranking_position);
		myRankingValue = (TextView) headView.findViewById(R.id.headview_ranking_value);
		mRankingResult = (TextView) headView.findViewById(R.id.headview_ranking_result);
		mArenaGameImg = (SimpleDraweeView) headView.findViewById(R.id.headview_arean_game_img);
		mGamePlayCount = (TextView) headView.findViewById(R.id.game_play_count_tv);
		mStartGame = (TextView) headView.findViewById(R.id.headview_start_game);
		mArenaDescribe = (TextView) headView.findViewById(R.id.headview_arena_describe);
		myArenaRankingRl = (RelativeLayout)headView.findViewById(R.id.headview_arena_ranking_rl);
	}

	@Override
	protected void init() {
		setTitleText(R.string.arena_game);
		// The cache path depends on the user id, so each account has its own cached ranking file.
		filePath = StudyConstants.getArenaGameListPath(getUserInfo().getUserId());
		// Paired with the unregister in onDestroy; without it onEventMainThread never receives
		// product updates.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void setUserTheme(boolean isListTheme, String colorValue) {
		super.setUserTheme(isListTheme, colorValue);
		if (isListTheme) {
			setRightBtnBG(R.mipmap.ico_share1);
		} else {
			setRightBtnBG(R.mipmap.ico_share);
		}
	}

	@Override
	protected void initEvent() {
		// Added before the adapter is set; from here on list positions count the header rows,
		// which is why item clicks subtract getHeaderViewsCount.
		mListView.addHeaderView(headView);
		mAdapter = new ArenaGameAdapter(this, studentList);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setPullRefreshListener(this);
		mListView.setAdapter(mAdapter);
		// Starts with the same false value used below when a page comes back short, so load-more
		// waits until a full page arrives.
		mListView.stopLoadMore(false);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Converts a list position to a data index; with one header, position 0 is the
				// header (index -1, rejected) and position 1 maps to studentList index 0.
				if (position - mListView.getHeaderViewsCount() < studentList.size() && position - mListView.getHeaderViewsCount() >= 0) {
					ArenaResult result = studentList.get(position - mListView.getHeaderViewsCount());
				}
			}

		});
		mStartGame.setOnClickListener(clickListener);
		setRightBtnListener(clickListener);
	}

	@Override
	protected void loadData() {
		// Game passed in by the caller, if any; when absent it is fetched, and setArenaData runs
		// once it is known.
		todayArenaGame = (ArenaGame) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
		startGameVisible = getIntent().getBooleanExtra("INTENT_FLAG_BOOLEAN",true );
		if(todayArenaGame == null){
			getTodayArenaGame();
		}else{
			setArenaData(todayArenaGame);
		}
		if(startGameVisible) mStartGame.setVisibility(View.VISIBLE);
	}

	@Override
	public void recycleResource() {
	}

	/**
	 * EventBus calls this on the main thread. Only an update for the shown product is applied: its
	 * student product is copied in and setArenaData reruns, which resets paging and refetches the
	 * banner and both rankings.
	 */
	public void onEventMainThread(StudyProductEventFactory.UpdateProductStatus event) {
		if (todayArenaGame != null && todayArenaGame.getProduct().getId().equals(event.getProduct().getId())) {
			todayArenaGame.getProduct().setStudentProduct(event.getProduct().getStudentProduct());
			setArenaData(todayArenaGame);
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		// A refresh restarts at page 0 and also reloads the user's own ranking; nothing is
		// requested until todayArenaGame is known.
		mPage = 0;
		if(todayArenaGame != null){
			getArenaRanking(todayArenaGame.getId(), mPage, true);
			getMyArenaRanking(todayArenaGame.getId());
		}
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request; failed() rolls it back, so a retry asks for the
		// same page.
		mPage++;
		if(todayArenaGame != null){
			getArenaRanking(todayArenaGame.getId(), mPage, false);
		}
	}

	/**
	 * Reads the cached list on a worker thread and applies it on the UI thread; a null or empty
	 * result leaves the list unchanged, and read errors are only printed.
	 */
	public void readData() {
		executeOtherThread(new Runnable() {
			@Override
			public void run() {
				try {
					final List<ArenaResult> tempList = (List<ArenaResult>) CWSystem.getSerializableObject(filePath);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (tempList != null && !tempList.isEmpty())
								setmListData(tempList);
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
	 * 设置数据
	 * 
	 * @param topicLists
	 */
	private void setmListData(List<ArenaResult> topicLists) {
		// Replaces the contents, then writes them back to the cache and redraws the list.
		studentList.clear();
		studentList.addAll(topicLists);
		saveFile();
		notifyData();
	}

	/**
	 * 保存文件
	 */
	private void saveFile() {
		executeOtherThread(new Runnable() {
			@Override
			public void run() {
				try {
					// Runs on a worker thread and serializes the shared studentList itself, not a
					// copy made here.
					CWSystem.setSerializableObject(filePath, studentList);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 1);
	}

	private void notifyData() {
		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();
	}

	/**
	 * Fetches one ranking page; a refresh replaces studentList while a load-more appends to it.
	 */
	private void getArenaRanking(String leitaiId, int page, final boolean isRefresh) {
		showMiddleProgressBar(getString(R.string.arena_game));
		StudyRequestUtil.getArenaRankingList(leitaiId, page, new BaseDao.BaseCallBack() {
			@Override
			public void success(Object data) {
				super.success(data);
				hideMiddleProgressBar();
				List<ArenaResult> arenaGameList = (List<ArenaResult>) data;
				if (arenaGameList != null) {
					mListView.stopRefresh();
					if (isRefresh) {
						studentList.clear();
						studentList.addAll(arenaGameList);
					} else {
						studentList.addAll(arenaGameList);
					}
					// Exactly 10 rows counts as a full page, so another page may exist: 10 rows
					// keeps load-more on, 7 rows turns it off.
					if (arenaGameList.size() == 10) {
						mListView.stopLoadMore(true);
					} else {
						mListView.stopLoadMore(false);
					}

					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
					notifyData();
				} else {
					// A null result ends loading but leaves the current rows in place.
					mListView.stopLoadMore(false);
				}
			}

			@Override
			public void failed(int errCode) {
				super.failed(errCode);
				hideMiddleProgressBar();
				mListView.stopRefresh();
				mListView.stopLoadMore(true);
				// Rolls back a failed load-more, e.g. a failed page 3 leaves mPage at 2; the mPage
				// > 0 check keeps it from going negative.
				if (!isRefresh && mPage > 0) {
					mPage--;
				}
			}
		});
	}

	/**
	 * Fills the header's own-ranking row, showing it only once data arrives, and stores the result
	 * in arenaGame for the avatar click.
	 */
	private void getMyArenaRanking(String leitaiId) {
		showMiddleProgressBar(getString(R.string.arena_game));
		StudyRequestUtil.getMyArenaRanking(leitaiId, new BaseDao.BaseCallBack() {
			@Override
			public void success(Object data) {
				super.success(data);
				hideMiddleProgressBar();
				arenaGame = (ArenaResult) data;
				if (arenaGame != null) {
					myArenaRankingRl.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(arenaGame.getStudent().getAvatar())) {
						String url = Utils.getPicturThumbnailUrl(arenaGame.getStudent().getAvatar(), Constants.headImageSize);
						mArenaRankingImg.setImageURI(Uri.parse(url == null ? "" : url));
					} else {
						mArenaRankingImg.setImageURI(Uri.parse("res:///" + R.mipmap.avatar_default));
					}
					myRankingName.setText(arenaGame.getStudent().getUserName());
					// Position -1 marks a user without a result: position and score show
					// placeholder texts and myGameValue is left as it was.
					if (arenaGame.getPosition() != -1) {
						myRankingPosition.setText("第" + arenaGame.getPosition() + "名");
						myRankingValue.setText(arenaGame.getValue() + "");
						myGameValue = arenaGame.getValue();
					} else {
						myRankingPosition.setText("暂无");
						myRankingValue.setText("暂无成绩");
					}
					mArenaRankingImg.setOnClickListener(clickListener);
				}
			}

			@Override
			public void failed(int errCode) {
				super.failed(errCode);
				hideMiddleProgressBar();
			}
		});
	}

	/**
	 * Listener passed to the share dialog; its callbacks take no action.
	 */
	IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onCancel() {
		}

		@Override
		public void onComplete(Object response) {
		}

		@Override
		public void onError(UiError e) {
		}
	};

	/**
	 * One handler serves the start button, the own-ranking avatar and the title bar's right
	 * button, told apart by view id.
	 */
	private XixinOnClickListener clickListener = new XixinOnClickListener() {
		@Override
		public void avertRepeatOnClick(View v) {
			switch (v.getId()) {
			case R.id.headview_start_game:
				if (todayArenaGame != null) {
					// With no student product attached, the experience screen opens instead of
					// openProduct, which needs the student product id to build its URL.
					if (todayArenaGame.getProduct().getStudentProduct() == null) {
						StudyJumpManager.jumpToNewProductExperience(ArenaGameActivity.this, R.string.space, todayArenaGame.getProduct(), getUserInfo(), 1, todayArenaGame.getId());
					} else {
						openProduct(todayArenaGame.getProduct(), todayArenaGame.getId());
						XixinUtils.setMissionDailyGame(todayArenaGame.getProduct().getId(), "products");
					}
				}
				break;
			case R.id.headview_arena_ranking_img:
				if(arenaGame != null){
					UserInfo userInfo = arenaGame.getStudent();
					StudyMateJumpManager.jumpToStudyMateInfo(ArenaGameActivity.this, userInfo, 5);
				}
				break;
			case R.id.button_right:
				share();
				break;
			default:
				break;
			}
		}
	};

	private void share() {
		if (todayArenaGame != null) {
			ShareInfo shareInfo = new ShareInfo();
			shareInfo.setSummary(getString(R.string.share_product_summary, todayArenaGame.getProduct().getName()));
			shareInfo.setTitle(getString(R.string.share_invation_to_fight));
			// The share link is built from the product id, the user id and the current time in
			// milliseconds.
			String gameUrl = XixinUtils.getShareGame(todayArenaGame.getProduct().getId(), getUserInfo().getUserId(), System.currentTimeMillis());
			shareInfo.setUrl(gameUrl);
			shareInfo.setImagePath(todayArenaGame.getProduct().getIcon());
			shareInfo.setContentId(todayArenaGame.getProduct().getId());
			shareInfo.setType(6);
			XixinUtils.showShareDialog(this, qqShareListener, shareInfo, 0);
		}
	}

	// opens the product's page in the product browser
	private void openProduct(Product mProduct, String arenaId) {
		if (mProduct.getStudentProduct() != null) {
			String url = mProduct.getUrl();
			// The openId parameter carries the student product id; the 150 passed below matches
			// the request code handled in onActivityResult.
			url = TPAction.addParams(url, "openId=" + mProduct.getStudentProduct().getId());
			StudyJumpManager.jumpToProductBrowser(this, R.string.space, url, mProduct.getName(), null, false, mProduct.getStudentProduct().getId(), 4, "",
					150, arenaId);
		}
	}

	/**
	 * 获取当天的arean game
	 */
	private void getTodayArenaGame() {
		showMiddleProgressBar(getString(R.string.arena_game));
		StudyRequestUtil.getTodayArenaGame(new BaseDao.BaseCallBack() {
			@Override
			public void success(Object data) {
				super.success(data);
				todayArenaGame = (ArenaGame) data;
				// A null result leaves the header and list empty.
				if (todayArenaGame != null) {
					setArenaData(todayArenaGame);
				}
			}

			@Override
			public void failed(int errCode) {
				hideMiddleProgressBar();
				super.failed(errCode);
			}
		});
	}

	/**
	 * 获取当天的数据
	 * 
	 * @param todayArenaGame
	 */
	public void setArenaData(ArenaGame todayArenaGame) {
		// Paging starts over because both rankings are fetched again from page 0 at the end of
		// this method.
		mPage = 0;
		// The banner thumbnail is sized to the screen width; a null URL becomes an empty Uri.
		String url = Utils.getAliThumbnailUrl(todayArenaGame.getBanner(), new ImageSize(DeviceUtils.getScreenWdith(),0), 100);
		ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url == null ? "" : url)).setProgressiveRenderingEnabled(true).build();
		ImagePipeline imagePipeline = Fresco.getImagePipeline();
		// The decoded image is fetched directly instead of bound to the view, so the bitmap can be
		// reshaped before it is shown.
		DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, ArenaGameActivity.this);
		dataSource.subscribe(new BaseBitmapDataSubscriber() {
			@Override
			public void onFailureImpl(DataSource dataSource) {
			}

			@Override
			public void onNewResultImpl(@Nullable Bitmap bitmap) {
				// The banner arrives on the thread that delivers the result, because of
				// CallerThreadExecutor. It is drawn with 15-pixel rounded corners on the UI thread.
				final Bitmap rounded = BitmapUtil.filletBitmap(bitmap, 15, 15);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mArenaGameImg.setImageBitmap(rounded);
					}
				});
			}
		}, CallerThreadExecutor.getInstance());

		// The player count is written only when it is nonzero; a zero count leaves the view's
		// existing text.
		if (todayArenaGame.getProduct().getPlayerCount() != 0) {
			mGamePlayCount.setText(todayArenaGame.getProduct().getPlayerCount() + "人玩过");
		}
		getMyArenaRanking(todayArenaGame.getId());
		getArenaRanking(todayArenaGame.getId(), mPage, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 150:
				// Score returned by the product browser, 0 when missing. Only a score above
				// myGameValue reloads the rankings: with a stored 80, a returned 95 refetches page
				// 0 and the own ranking, while 70 changes nothing.
				int scroe = data.getIntExtra("UPDATE_MY_POINTS", 0);
				if(scroe > myGameValue){
					if(todayArenaGame != null){
						mPage = 0;
						getArenaRanking(todayArenaGame.getId(), mPage, true);
						getMyArenaRanking(todayArenaGame.getId());
					}
				}
				break;
			default:
				break;
			}
		}
	}
}
