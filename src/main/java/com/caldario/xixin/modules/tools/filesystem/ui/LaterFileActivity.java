/*
 * Shows downloaded files sorted into five tab fragments and lets the user pick files to forward to
 * a contact or delete. Each tab gets its own list, which this activity creates and passes in when
 * it builds the fragment. The selection lives in the check list on the ToolsDao singleton. This
 * activity clears that list, reads it to enable the buttons, and takes it over when forwarding or
 * deleting. The base class is expected to call preCreate, init and loadData in that order: lists
 * first, then the first tab, then the header titles.
 */
package com.caldario.xixin.modules.tools.filesystem.ui;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.CWLog;
import com.caldario.xixin.util.XiXinJumpActivityManager;
import com.caldario.xixinbase.bean.DownLoadDetailInfo;
import com.caldario.xixinbase.db.db.DownLoadDetailDB;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.chat.bean.FileInfo;
import com.caldario.xixinbase.modules.chat.bean.MsgContentFactory;
import com.caldario.xixinbase.modules.chat.bean.base.MsgContent;
import com.caldario.xixinbase.modules.chat.util.FileUtil;
import com.caldario.xixinbase.modules.tools.ToolsDao;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.ThreadTask;
import com.caldario.xixinbase.widget.BottomMenuDialog;
import com.caldario.xixinbase.widget.CWDialog;
import com.caldario.xixinbase.widget.CategoryHeaderWidght;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LaterFileActivity extends BaseActivity {
	private TextView mFileTransTx, mFileDelTx;
	private RelativeLayout mContainer;
	private LinearLayout fileOperateRl;
	/**
	 * One list per tab, in header order. deleteFile removes the chosen entries from all five lists
	 * because a selection does not record which tab it came from.
	 */
	private List<DownLoadDetailInfo> mAppList, mDocList, mPicList, mAVList,
			mOtherList;
	private CategoryHeaderWidght mHeader;
	private List<String> mTitiles;
	private Fragment mLastFragment;
	private BaseFileFragment mAppFragment, mDocumentFragment, mPictureFragment,
			mVideoAudioFragment, mOtherFragment;
	/**
	 * Every use starts a fresh transaction, and removeFragement depends on clearUnUsedFragment
	 * having begun one just before it is called.
	 */
	private FragmentTransaction mTransaction;
	private BottomMenuDialog bottonChooseMenu;

	/**
	 * Stays -1 unless the intent carries the extra. Value 1 hides the title bar and turns on
	 * fragment cleanup in onSaveInstanceState.
	 */
	private int jumpType = -1;

	@Override
	protected void preCreate() {
		super.preCreate();

		// These lists must exist before init, which builds the first tab with mAppList.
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
		fileOperateRl = (LinearLayout) findViewById(R.id.file_operate_layout);
		mFileTransTx = (TextView) findViewById(R.id.operate_transpond_tx);
		mFileDelTx = (TextView) findViewById(R.id.operate_delete_tx);
		mFileTransTx.setVisibility(View.VISIBLE);
		mFileDelTx.setVisibility(View.VISIBLE);

		bottonChooseMenu = new BottomMenuDialog(this);
		bottonChooseMenu.setCanceledOnTouchOutside(true);
	}

	@Override
	protected void initEvent() {
		setRightBtnListener(new XixinOnClickListener() {
			@Override
			public void avertRepeatOnClick(View v) {
				// Turning edit mode on clears the shared selection, so each session starts empty.
				// Turning it off keeps the selection, and every added fragment is then refreshed.
				if (fileOperateRl.getVisibility() == View.VISIBLE) {
					fileOperateRl.setVisibility(View.GONE);
					setRightBtnText(R.string.edit);
					ToolsDao.getInstance().setFileIsEditStatus(false);
				} else {
					ToolsDao.getInstance().getFileTotalCheckList().clear();
					fileOperateRl.setVisibility(View.VISIBLE);
					setRightBtnText(R.string.cancel);
					ToolsDao.getInstance().setFileIsEditStatus(true);
				}
				notifyDataSetChanged();
			}
		});

		// Item 0 removes only the records. Item 1 also deletes the files on disk. Item 2 just
		// closes the menu.
		bottonChooseMenu.addItem(0, getString(R.string.only_del_file_record),
				new XixinOnClickListener() {
					@Override
					public void avertRepeatOnClick(View v) {
						bottonChooseMenu.dismiss();
						deleteFile(false);
					}
				});

		bottonChooseMenu.addItem(1, getString(R.string.del_record_and_file),
				new XixinOnClickListener() {
					@Override
					public void avertRepeatOnClick(View v) {
						bottonChooseMenu.dismiss();
						deleteFile(true);
					}
				});

		bottonChooseMenu.addItem(2, getString(R.string.cancel),
				new XixinOnClickListener() {
					@Override
					public void avertRepeatOnClick(View v) {
						bottonChooseMenu.dismiss();
					}
				});

		mFileDelTx.setOnClickListener(new XixinOnClickListener() {
			@Override
			public void avertRepeatOnClick(View v) {
				bottonChooseMenu.show();
			}
		});

		mFileTransTx.setOnClickListener(new XixinOnClickListener() {
			@Override
			public void avertRepeatOnClick(View v) {
				// Forwarding always goes through the missing-file check, which may stop and ask
				// the user first.
				checkUnDownLoadFile();
			}
		});
		mHeader.setOnCategoryHeaderClickListener(new CategoryHeaderWidght.CategoryHeaderClickListener() {

			@Override
			public void onClickListener(View view, int position) {
				// Positions 0–4 follow the title order set in loadData. Each fragment is built on
				// its first click and then reused.
				Fragment tempFragement = null;
				switch (position) {
				case 0:
					if (mAppFragment == null) {
						mAppFragment = new AppFragment(jumpType, 0, mAppList);
					}
					tempFragement = mAppFragment;
					break;
				case 1:
					if (mDocumentFragment == null) {
						mDocumentFragment = new DocumentFragment(jumpType, 0,
								mDocList);
					}
					tempFragement = mDocumentFragment;
					break;
				case 2:
					if (mPictureFragment == null) {
						mPictureFragment = new PictureFragment(jumpType, 0,
								mPicList);
					}
					tempFragement = mPictureFragment;
					break;
				case 3:
					if (mVideoAudioFragment == null) {
						mVideoAudioFragment = new VideoAudioFragment(jumpType,
								0, mAVList);
					}
					tempFragement = mVideoAudioFragment;
					break;
				case 4:
					if (mOtherFragment == null) {
						mOtherFragment = new OtherFragment(jumpType, 0,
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
	}

	/**
	 * Copies and empties the shared selection, then posts the list updates to the UI thread. It
	 * optionally deletes the files on disk and finally removes the database rows.
	 */
	private void deleteFile(final boolean isDelFile) {
		ThreadTask.getInstance().executorDBThread(new Runnable() {

			@Override
			public void run() {
				// The snapshot is needed because the shared list is cleared next, while both the
				// UI update and the file loop still need the chosen items.
				final List<DownLoadDetailInfo> tempList = new ArrayList<DownLoadDetailInfo>();
				tempList.addAll(ToolsDao.getInstance().getFileTotalCheckList());
				ToolsDao.getInstance().getFileTotalCheckList().clear();
				// removeAll matches entries by equals, so an entry leaves a tab's list only if it
				// equals a selected item. This post may run before or during the deletes below.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mAppList.removeAll(tempList);
						mDocList.removeAll(tempList);
						mPicList.removeAll(tempList);
						mAVList.removeAll(tempList);
						mOtherList.removeAll(tempList);
						notifyDataSetChanged();
					}
				});

				// Only for the record-and-file option. Paths that no longer exist are skipped, and
				// the result of delete is ignored.
				if (isDelFile) {
					for (int i = 0; i < tempList.size(); i++) {
						File file = new File(tempList.get(i).getSavePath());
						if (file.exists()) {
							file.delete();
						}
					}
				}
				DownLoadDetailDB.deleteMultyFiles(tempList, 1);
			}
		}, 10);
	}

	@Override
	protected void init() {
		jumpType = getIntent().getIntExtra("INTENT_FLAG_JUMP_TYPE", -1);
		// ToolsDao is shared, so a selection or edit flag left by an earlier screen is reset here.
		ToolsDao.getInstance().getFileTotalCheckList().clear();
		ToolsDao.getInstance().setFileIsEditStatus(false);
		setTitleText(R.string.later_file);
		setRightBtnText(R.string.edit);
		mTitiles = new ArrayList<String>();
		// The first tab is created and added here directly; switchFragment later hides whatever
		// mLastFragment holds, which starts as this first tab.
		mAppFragment = new AppFragment(jumpType, 0, mAppList);
		mTransaction = getFragmentManager().beginTransaction();
		mTransaction.add(R.id.rl_container, mAppFragment).commit();
		mLastFragment = mAppFragment;
		// jumpType 1 also makes onSaveInstanceState strip the other tabs.
		if (jumpType == 1) {
			this.hideTitleBar();
			this.setFlingFinish(false);
			this.setNeedLowerActivityAnimation(false);
		}
	}

	@Override
	protected void loadData() {
		// This order sets the positions used by the header click switch: 0 app, 1 document, 2
		// picture, 3 video/audio, 4 other.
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

	/**
	 * Hiding instead of removing keeps each tab's fragment alive. The isAdded check stops a second
	 * add of the same fragment, which the FragmentManager would reject.
	 */
	private void switchFragment(Fragment fragment) {
		mTransaction = getFragmentManager().beginTransaction();
		if (mLastFragment != null) {
			mTransaction.hide(mLastFragment);
		}
		mLastFragment = fragment;
		if (!fragment.isAdded()) {
			mTransaction.add(R.id.rl_container, fragment);
		}
		mTransaction.show(fragment).commit();
	}

	/**
	 * Moves the header back via backFirst and removes the document, picture, video/audio and other
	 * tabs in one transaction, keeping only the app tab. Their fields stay set, so a later
	 * switchFragment adds them back because isAdded is false.
	 */
	public void clearUnUsedFragment() {
		mHeader.backFirst();
		mTransaction = getFragmentManager().beginTransaction();
		removeFragement(mDocumentFragment);
		removeFragement(mPictureFragment);
		removeFragement(mVideoAudioFragment);
		removeFragement(mOtherFragment);

		// Lets the commit go through even if the activity state has already been saved, since this
		// runs from onSaveInstanceState.
		mTransaction.commitAllowingStateLoss();
	}

	private void removeFragement(Fragment fragment) {
		if (fragment != null && fragment.isAdded()) {
			mTransaction.remove(fragment);
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Cleanup runs only when jumpType is 1 and FileActivityGroup.isActiviting is set. It is
		// queued before super saves the fragment state.
		if (jumpType == 1 && FileActivityGroup.isActiviting) {
			clearUnUsedFragment();
		}
		super.onSaveInstanceState(outState);
		CWLog.i("LaterFile", "onSaveInstanceState(Bundle outState)");
	}

	/**
	 * Tabs not yet built (null) or not currently added are skipped.
	 */
	public void notifyDataSetChanged() {
		nofityFragment(mAppFragment);
		nofityFragment(mDocumentFragment);
		nofityFragment(mPictureFragment);
		nofityFragment(mVideoAudioFragment);
		nofityFragment(mOtherFragment);
	}

	private void nofityFragment(BaseFileFragment fileFragment) {
		if (fileFragment != null && fileFragment.isAdded()) {
			fileFragment.notifyDataSetChanged();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes on every return, since files or the selection may have changed while away,
		// then updates the button states.
		notifyDataSetChanged();
		changeMenuStatu();
	}

	public void changeMenuStatu() {
		// A null or empty selection turns off both forward and delete. Any selected item turns
		// both on.
		if (ToolsDao.getInstance().getFileTotalCheckList() == null
				|| ToolsDao.getInstance().getFileTotalCheckList().size() == 0) {
			mFileTransTx.setClickable(false);
			mFileTransTx.setEnabled(false);

			mFileDelTx.setClickable(false);
			mFileDelTx.setEnabled(false);
		} else {
			mFileTransTx.setClickable(true);
			mFileTransTx.setEnabled(true);

			mFileDelTx.setClickable(true);
			mFileDelTx.setEnabled(true);
		}
	}

	/**
	 * 处理文件内容,封装成公共交互文件格式,传递到choose
	 */
	private List<MsgContent> dealFileToMsgContent() {
		// Uses up the selection: it is copied and then cleared, so the shared list is empty once
		// the friend picker opens. Each entry becomes a FileInfo carrying name, length, category,
		// format, local path, size and URL, in selection order.
		List<DownLoadDetailInfo> results = new ArrayList<DownLoadDetailInfo>();
		results.addAll(ToolsDao.getInstance().getFileTotalCheckList());
		List<MsgContent> msgContentList = new ArrayList<MsgContent>();
		ToolsDao.getInstance().getFileTotalCheckList().clear();
		for (int i = 0; i < results.size(); i++) {
			DownLoadDetailInfo result = results.get(i);
			FileInfo fileInfo = (FileInfo) MsgContentFactory
					.productMsgContent(16);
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

	/**
	 * 检测所选发送中是否存在未下载的文件,如果有进行提示
	 */
	private void checkUnDownLoadFile() {
		// The first selected entry whose save path does not exist shows the dialog and returns,
		// and forwarding then waits on the 忽略 button. Entries that are null or have a null path
		// count as present. With no missing files, everything goes straight to the friend picker.
		for (int i = 0; i < ToolsDao.getInstance().getFileTotalCheckList()
				.size(); i++) {
			final DownLoadDetailInfo info = ToolsDao.getInstance()
					.getFileTotalCheckList().get(i);
			if (info != null && info.getSavePath() != null) {
				if (!FileUtil.fileExist(info.getSavePath())) {
					CWDialog dialog = new CWDialog(this);
					dialog.setTitle("提示");
					dialog.setMessage("发送列表中存在未下载文件，点击'忽略'会跳过该文件，如需发送该文件请先下载");
					dialog.setPositiveButton("忽略",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(final DialogInterface dialog,
										int which) {
									// Walks backwards so that removing an item does not shift the
									// ones still to be checked. Every missing-file entry is
									// dropped, not just the one that opened the dialog.
									for (int i = ToolsDao.getInstance()
											.getFileTotalCheckList().size() - 1; i >= 0; i--) {
										DownLoadDetailInfo tempInfo = ToolsDao
												.getInstance()
												.getFileTotalCheckList().get(i);
										if (tempInfo != null
												&& tempInfo.getSavePath() != null) {
											if (!FileUtil.fileExist(tempInfo
													.getSavePath())) {
												ToolsDao.getInstance()
														.getFileTotalCheckList()
														.remove(tempInfo);
											}
										}

									}
									// The remaining selection is converted and cleared here. If
									// every item was missing, the picker gets an empty list.
									List<MsgContent> msgContentList = dealFileToMsgContent();
									XiXinJumpActivityManager.jumpToSelectFriend(
											LaterFileActivity.this,
											R.string.space, 1008,
											msgContentList, 0);
								}

							});
					// Cancelling leaves the selection as it was, missing files included.
					dialog.setNegativeButton("取消", null);
					dialog.show();
					return;
				}
			}
		}
		List<MsgContent> msgContentList = dealFileToMsgContent();
		XiXinJumpActivityManager.jumpToSelectFriend(this, R.string.space,
				1008, msgContentList, 0);
	}
}
