/*
 * Shows local files under five category tabs (app, document, picture, video/audio, other) and lets
 * the user check files and forward them to a friend. init adds the app fragment first. Each header
 * click goes through switchFragment, which hides the last shown fragment and shows the chosen one,
 * adding it if needed. The edit toggle flips the edit flag and clears the check list held by the
 * ToolsDao instance, then asks every added fragment to refresh. The forward button turns the
 * checked entries into file message contents and empties that list.
 */
package com.caldario.xixin.modules.tools.filesystem.ui;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.CWLog;
import com.caldario.xixin.modules.tools.filesystem.util.FileSystemJumpManager;
import com.caldario.xixin.util.XiXinJumpActivityManager;
import com.caldario.xixinbase.bean.DownLoadDetailInfo;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.chat.bean.FileInfo;
import com.caldario.xixinbase.modules.chat.bean.MsgContentFactory;
import com.caldario.xixinbase.modules.chat.bean.base.MsgContent;
import com.caldario.xixinbase.modules.tools.ToolsDao;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.CategoryHeaderWidght;

import java.util.ArrayList;
import java.util.List;

public class LocalFileActivity extends BaseActivity {
	private CategoryHeaderWidght mHeader;
	private RelativeLayout mContainer;
	private LinearLayout mLlAllFile;
	private BaseFileFragment mVideoAudioFragment;
	private BaseFileFragment mAppFragment;
	private BaseFileFragment mDocumentFragment;
	private BaseFileFragment mPictureFragment;
	private BaseFileFragment mOtherFragment;

	private Fragment mLastFragment;

	private FragmentTransaction mTransaction;

	private List<String> mTitiles;
	private LinearLayout fileOperateRl;
	private TextView mFileTransTx, mFileDelTx, mFileInstallTx, mFileOpenTx,
			mFileDownTx;

	/**
	 * Read from the intent in init and defaults to -1 when the extra is absent. It is passed
	 * unchanged to every category fragment and to jumpToMyFile, and a value of 1 also changes the
	 * title bar setup and the save-state handling.
	 */
	private int jumpType = -1;// 表示从哪里跳转过来

	/**
	 * Each list is given to exactly one category fragment's constructor. OtherFragment uses the
	 * list it is given as its own mList, so whatever it loads is written into these fields.
	 */
	private List<DownLoadDetailInfo> mAppList;
	private List<DownLoadDetailInfo> mDocList;
	private List<DownLoadDetailInfo> mPicList;
	private List<DownLoadDetailInfo> mAVList;
	private List<DownLoadDetailInfo> mOtherList;

	@Override
	protected void preCreate() {
		super.preCreate();
		// Created empty here so that every fragment constructor receives a non-null list.
		mAppList = new ArrayList<DownLoadDetailInfo>();
		mDocList = new ArrayList<DownLoadDetailInfo>();
		mPicList = new ArrayList<DownLoadDetailInfo>();
		mAVList = new ArrayList<DownLoadDetailInfo>();
		mOtherList = new ArrayList<DownLoadDetailInfo>();

	}

	@Override
	protected int setView() {
		return R.layout.activity_later_file;
	}

	@Override
	protected void findViews() {
		mHeader = (CategoryHeaderWidght) findViewById(R.id.chw);
		mContainer = (RelativeLayout) findViewById(R.id.rl_container);
		mLlAllFile = (LinearLayout) findViewById(R.id.ll_all_file);
		fileOperateRl = (LinearLayout)findViewById(R.id.file_operate_layout);
		mFileTransTx = (TextView) findViewById(R.id.operate_transpond_tx);
		mFileTransTx.setVisibility(View.VISIBLE);

	}

	@Override
	protected void initEvent() {
		setRightBtnListener(new XixinOnClickListener() {
			
			@Override
			public void avertRepeatOnClick(View v) {
				// A visible operate bar means edit mode is on, so this branch leaves edit mode and
				// restores the all-files row.
				if(fileOperateRl.getVisibility()==View.VISIBLE){
					mLlAllFile.setVisibility(View.VISIBLE);
					fileOperateRl.setVisibility(View.GONE);
					setRightBtnText(R.string.edit);
					ToolsDao.getInstance().setFileIsEditStatus(false);
				}else {
					// Entering edit mode empties the shared check list first, so no earlier
					// selection shows up as already checked.
					ToolsDao.getInstance().getFileTotalCheckList().clear();
					mLlAllFile.setVisibility(View.GONE);
					fileOperateRl.setVisibility(View.VISIBLE);
					setRightBtnText(R.string.cancel);
					ToolsDao.getInstance().setFileIsEditStatus(true);
				}
				// Refreshes each added fragment so its rows can redraw for the new edit state.
				LocalFileActivity.this.notifyDataSetChanged();
			}
		});
		mFileTransTx.setOnClickListener(new XixinOnClickListener() {
			
			@Override
			public void avertRepeatOnClick(View v) {
				// dealFileToMsgContent also empties the shared check list, so after forwarding no
				// file stays checked.
				List<MsgContent> msgContentList=dealFileToMsgContent();
				XiXinJumpActivityManager.jumpToSelectFriend(LocalFileActivity.this, R.string.space,1008, msgContentList,0);

			}
		});
		mHeader.setOnCategoryHeaderClickListener(
				new CategoryHeaderWidght.CategoryHeaderClickListener() {
					@Override
					public void onClickListener(View view, int position) {
						Fragment tempFragement = null;
						// Positions follow the title order set in loadData: 0 app, 1 document, 2
						// picture, 3 video/audio, 4 other. Each fragment is built once with
						// dataFromType 1 and then kept in its field, so later clicks reuse the
						// same instance and list.
						switch (position) {
						case 0:

							if (mAppFragment == null) {
								mAppFragment = new AppFragment(jumpType,
										1, mAppList);
							}
							tempFragement = mAppFragment;
							break;
						case 1:
							if (mDocumentFragment == null) {
								mDocumentFragment = new DocumentFragment(
										jumpType, 1,
										mDocList);
							}
							tempFragement = mDocumentFragment;
							break;
						case 2:
							if (mPictureFragment == null) {
								mPictureFragment = new PictureFragment(
										jumpType, 1,
										mPicList);
							}
							tempFragement = mPictureFragment;
							break;
						case 3:
							if (mVideoAudioFragment == null) {
								mVideoAudioFragment = new VideoAudioFragment(
										jumpType, 1,
										mAVList);
							}
							tempFragement = mVideoAudioFragment;
							break;
						case 4:
							if (mOtherFragment == null) {
								mOtherFragment = new OtherFragment(jumpType,
										1,
										mOtherList);
							}
							tempFragement = mOtherFragment;
							break;
						default:
							break;
						}
						switchFragment(tempFragement);
					}

				});
		mLlAllFile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes jumpType on so that the next screen runs in the same mode.
				FileSystemJumpManager.jumpToMyFile(LocalFileActivity.this,
						R.string.local_file, jumpType, false);
			}
		});
	}

	@Override
	protected void init() {
		jumpType = getIntent().getIntExtra("INTENT_FLAG_JUMP_TYPE",
				-1);
		// The check list and edit flag live in the ToolsDao instance rather than in this activity,
		// so they are reset on entry to start outside edit mode with nothing checked.
		ToolsDao.getInstance().getFileTotalCheckList().clear();
		ToolsDao.getInstance().setFileIsEditStatus(false);
		setTitleText(R.string.local_file);
		setRightBtnText(R.string.edit);
		mTitiles = new ArrayList<String>();
		mAppFragment = new AppFragment(jumpType, 1,
				mAppList);
		mTransaction = getFragmentManager().beginTransaction();
		// The app fragment is added here and recorded as the last shown one, so the first header
		// click hides it before showing the next tab.
		mTransaction.add(R.id.rl_container, mAppFragment).commit();
		mLastFragment = mAppFragment;
		// With jumpType 1 the title bar is hidden and fling-to-finish and the lower activity
		// animation are turned off. Otherwise the all-files row is made visible.
		if (jumpType == 1) {
			this.hideTitleBar();
			this.setFlingFinish(false);
			this.setNeedLowerActivityAnimation(false);
		} else
			mLlAllFile.setVisibility(View.VISIBLE);
	}

	@Override
	protected void loadData() {
		// The order here must match the switch positions in the header click listener, or a tab
		// would open the wrong fragment.
		mTitiles.add(getString(R.string.file_app));
		mTitiles.add(getString(R.string.file_document));
		mTitiles.add(getString(R.string.file_picture));
		mTitiles.add(getString(R.string.file_video_audio));
		mTitiles.add(getString(R.string.file_other));
		mHeader.setHeaderData(mTitiles);
	}

	@Override
	public void recycleResource() {

	}

	private void switchFragment(Fragment fragment) {
		// A fresh transaction is begun because a committed one cannot be reused. Reselecting the
		// current tab hides and then shows the same fragment in one transaction, so it ends up
		// visible.
		mTransaction = getFragmentManager().beginTransaction();
		if (mLastFragment != null) {
			mTransaction.hide(mLastFragment);
		}
		mLastFragment = fragment;
		// The fragment is added only when it is not attached yet. This lets a fragment removed by
		// clearUnUsedFragment be added again on a later click.
		if (!fragment.isAdded()) {
			mTransaction.add(R.id.rl_container, fragment);
		}
		mTransaction.show(fragment).commit();
	}

	/**
	 * 返回第一个分类并移除除应用外的其他分类页面
	 * */
	public void clearUnUsedFragment() {
		// The header goes back to the first tab, and the four non-app fragments are removed in one
		// transaction. Their fields keep the objects, so switchFragment can add them again later.
		mHeader.backFirst();
		mTransaction = getFragmentManager().beginTransaction();
		removeFragement(mDocumentFragment);
		removeFragement(mPictureFragment);
		removeFragement(mVideoAudioFragment);
		removeFragement(mOtherFragment);
		mTransaction.commit();
	}

	private void removeFragement(Fragment fragment) {
		// Skips fragments that were never created or are not attached. It relies on mTransaction
		// having been begun by the caller.
		if (fragment != null && fragment.isAdded())
			mTransaction.remove(fragment);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		// Clearing happens only when jumpType is 1 and FileActivityGroup.isActiviting is set, and
		// it runs before super saves the state.
		if (jumpType == 1
				&& FileActivityGroup.isActiviting) {
			clearUnUsedFragment();
		}
		super.onSaveInstanceState(outState);
		CWLog.i("LaterFile", "onSaveInstanceState(Bundle outState)");
	}

	public void notifyDataSetChanged() {
		// nofityFragment ignores null or detached fragments, so tabs that were never opened or
		// were removed are skipped.
		nofityFragment(mAppFragment);
		nofityFragment(mDocumentFragment);
		nofityFragment(mPictureFragment);
		nofityFragment(mVideoAudioFragment);
		nofityFragment(mOtherFragment);
	}

	private void nofityFragment(BaseFileFragment fileFragment) {
		if (null != fileFragment && fileFragment.isAdded()) {
			fileFragment.notifyDataSetChanged();
		}
	}

	 
	@Override
	protected void onResume() {
		super.onResume();
		// The check list may have changed while this screen was hidden, so the lists and the
		// forward button are refreshed on every resume.
		notifyDataSetChanged();
		changeMenuStatu();
	}
	public void changeMenuStatu() {

 		// Forwarding is enabled only when at least one entry is checked. A null list counts as
 		// empty.
 		if (ToolsDao.getInstance().getFileTotalCheckList() != null
				&& ToolsDao.getInstance().getFileTotalCheckList().size() != 0) {
			mFileTransTx.setClickable(true);
			mFileTransTx.setEnabled(true);
		} else {
			mFileTransTx.setClickable(false);
			mFileTransTx.setEnabled(false);

		}
	}
	private List<MsgContent> dealFileToMsgContent(){
		List<DownLoadDetailInfo> results = new ArrayList<DownLoadDetailInfo>();
		// The checked entries are copied before the shared list is cleared, so the loop still sees
		// them. For example, 3 checked files give 3 FileInfo contents and leave the shared list
		// empty.
		results.addAll(ToolsDao.getInstance().getFileTotalCheckList());
		FileInfo fileInfo;
		List<MsgContent> msgContentList=new ArrayList<MsgContent>();
		ToolsDao.getInstance().getFileTotalCheckList().clear();
		for (int i = 0; i < results.size(); i++) {
			DownLoadDetailInfo result = results.get(i);
			// Each entry gets a new content object from the factory, cast to FileInfo. Name,
			// length, category, format, local path, size and URL are copied across.
			fileInfo = (FileInfo) MsgContentFactory.productMsgContent(16);
			fileInfo.setFileName(result.getFileName());
			fileInfo.setFileLength(result.getLength());
			fileInfo.setFileCategory(result.getFileCategory());
			fileInfo.setFileFormat(result.getPrefix());
			fileInfo.setFileLocalUrl(result.getSavePath());
			fileInfo.setFileSize(result.getSize());
			fileInfo.setFileUrl(result.getUrl());
			msgContentList.add(fileInfo);
		}
		return msgContentList;
	}


}
