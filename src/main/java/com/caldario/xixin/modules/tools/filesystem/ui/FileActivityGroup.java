/*
 * Hosts two file-picking screens, LaterFileActivity and LocalFileActivity, inside one container
 * through the LocalActivityManager, switching between them from two tabs. The checked files live
 * in the ToolsDao singleton's list, which init clears and the hosted screens fill; the static
 * refreshTotalSize shows their summed size in the shared mTvTotalSize. Send first checks that
 * every checked file with a save path exists on disk and, if one is missing, asks whether to drop
 * the missing ones before finishing with RESULT_OK. A long press on the size label empties the
 * selection and refreshes the current screen.
 */
package com.caldario.xixin.modules.tools.filesystem.ui;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.tools.filesystem.util.FileSystemJumpManager;
import com.caldario.xixinbase.bean.DownLoadDetailInfo;
import com.caldario.xixinbase.modules.chat.util.FileUtil;
import com.caldario.xixinbase.modules.tools.ToolsDao;
import com.caldario.xixinbase.widget.CWDialog;

import java.text.DecimalFormat;

public class FileActivityGroup extends ActivityGroup {

	private LocalActivityManager manager;

	private ViewGroup mainContainer;

	private Window mWindow;

	private TextView mTvLater;

	private TextView mTvLocal;

	/** next/send */
	private TextView mTvSend;

	private TextView mTvCancle;

	private View mLastView;

	/**
	 * String resource id of the screen shown; starts at 0, so the first switchActivity call always
	 * proceeds.
	 */
	private int mLastViewId;

	/**
	 * Static so refreshTotalSize can reach it; it holds the view of the instance that ran
	 * findViews most recently.
	 */
	private static TextView mTvTotalSize;

	private Activity mLastActivity;

	private ImageView mIvSdcard;

	/**
	 * Set true in onResume and false just before jumping to the my-file screen.
	 */
	public static boolean isActiviting;

	private void checkUnDownLoadFile() {
		// Stops at the first checked entry whose save path does not exist; entries that are null
		// or have no save path are skipped and stay in the list.
		for (int i = 0; i < (ToolsDao.getInstance()
				.getFileTotalCheckList()).size(); i++) {
			DownLoadDetailInfo info = ToolsDao.getInstance()
					.getFileTotalCheckList().get(i);
			if (info == null || info.getSavePath() == null) {
				continue;
			}
			if (FileUtil.fileExist(info.getSavePath()) == false) {
				CWDialog c = new CWDialog(FileActivityGroup.this);
				c.setTitle("提示");
				c.setMessage("发送列表中存在未下载文件，点击'忽略'会跳过该文件，如需发送该文件请先下载");
				c.setPositiveButton("忽略", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Walks backwards so removing an entry does not shift the indices still to
						// be visited.
						for (int i = (ToolsDao.getInstance()
								.getFileTotalCheckList()).size() - 1; i >= 0; i--) {
							DownLoadDetailInfo info = ToolsDao.getInstance()
									.getFileTotalCheckList().get(i);
							if (info == null || info.getSavePath() == null) {
								continue;
							}
							if (FileUtil.fileExist(info.getSavePath()) == false) {// 如果文件不存在
								// 删除之，因为不能发送
								ToolsDao.getInstance().getFileTotalCheckList()
										.remove(info);
							}
						}
						// The result Intent carries no extras; the remaining selection stays in
						// the ToolsDao list.
						setResult(RESULT_OK, new Intent());
						finish();
					}
				});
				c.setNegativeButton("取消", null);
				c.show();
				// Returns so the activity stays open while the dialog is up; choosing cancel
				// leaves the list unchanged.
				return;
			}
		}
		setResult(RESULT_OK, new Intent());
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file_group);
		findViews();
		init();
		initEvent();
		loadData();
	}

	private void findViews() {
		mainContainer = (ViewGroup) findViewById(R.id.main_container);
		mTvLater = (TextView) findViewById(R.id.tv_later);
		mTvLocal = (TextView) findViewById(R.id.tv_local);
		mTvTotalSize = (TextView) findViewById(R.id.tv_total_size);
		mTvSend = (TextView) findViewById(R.id.tv_send);
		mTvCancle = (TextView) findViewById(R.id.tv_cancel);
		mIvSdcard = (ImageView) findViewById(R.id.iv_sd_card);
	}

	private void initEvent() {
		mTvLater.setOnClickListener(onClickListener);
		mTvLocal.setOnClickListener(onClickListener);
		mTvSend.setOnClickListener(onClickListener);
		mTvCancle.setOnClickListener(onClickListener);
		mIvSdcard.setOnClickListener(onClickListener);
		mTvTotalSize.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Clears the selection and the label directly, the same result refreshTotalSize
				// gives for an empty list, then redraws whichever hosted screen is current.
				ToolsDao.getInstance().getFileTotalCheckList().clear();
				mTvTotalSize.setText("");
				Activity activity = getCurrentActivity();
				if (activity instanceof LaterFileActivity) {
					((LaterFileActivity) activity).notifyDataSetChanged();
				} else if (activity instanceof LocalFileActivity) {
					((LocalFileActivity) activity).notifyDataSetChanged();
				}
				return true;
			}
		});
	}

	private void init() {
		// Starts each session with an empty selection, since the list is shared through the
		// singleton.
		ToolsDao.getInstance().getFileTotalCheckList().clear();
		manager = getLocalActivityManager();
		// Seeds mLastView with the Local tab so the first switch to Later has a previous tab to
		// re-enable and animate.
		mLastView = mTvLocal;
		switchActivity(LaterFileActivity.class, R.string.later_file, mTvLater);
	}

	private void loadData() {

	}

	/**
	 * show the given activity in the main container
	 * 
	 * @param xxxActivityclass
	 * @param viewId
	 *            string resource id, also used as the activity key
	 * @param view
	 */
	private void switchActivity(
			final Class<? extends Activity> xxxActivityclass,
			int viewId, View view) {
		Intent intent = new Intent(this, xxxActivityclass);
		intent.putExtra("INTENT_FLAG_JUMP_TYPE",
				1);
		// Clicking the tab already shown does nothing, because its resource id matches
		// mLastViewId.
		if (viewId != mLastViewId && manager != null) {
			// The hosted window is placed in the container under the resource id as its key,
			// replacing whatever view was there.
			mWindow = manager.startActivity(String.valueOf(viewId), intent);
			View child = mWindow.getDecorView();
			mainContainer.removeAllViews();
			mainContainer.addView(child);
			mLastViewId = viewId;
			// The shown tab becomes unclickable with its selected state cleared, while the
			// previous tab becomes clickable and selected.
			view.setClickable(false);
			view.setSelected(false);
			if (mLastView != null) {
				mLastView.setClickable(true);
				mLastView.setSelected(true);
				// Must run before mLastView is reassigned, since switchAnimation shrinks the old
				// tab through mLastView while growing the new one.
				switchAnimation(view);
				mLastView = view;
			}
		}
	}

	private void switchAnimation(View clickView) {
		ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.2f, 1f, 1.2f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleAnimation.setDuration(200);
		scaleAnimation.setFillAfter(true);
		clickView.startAnimation(scaleAnimation);
		ScaleAnimation lastAnimation = new ScaleAnimation(1.2f, 1f, 1.2f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		lastAnimation.setDuration(200);
		lastAnimation.setFillAfter(true);
		mLastView.startAnimation(lastAnimation);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_later:
				switchActivity(LaterFileActivity.class, R.string.later_file, v);
				break;
			case R.id.tv_local:
				switchActivity(LocalFileActivity.class, R.string.local_file, v);
				break;
			case R.id.tv_send:
				checkUnDownLoadFile();
				break;
			case R.id.tv_cancel:
				finish();
				// No enter animation; the closing screen uses all_menu_out as it leaves.
				overridePendingTransition(0, R.anim.all_menu_out);
				break;
			case R.id.iv_sd_card:
				isActiviting = false;
				FileSystemJumpManager.jumpToMyFile(FileActivityGroup.this,
						R.string.me_file, 1,
						false);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * refresh mTvTotalSize with the total size of the checked files
	 */
	public static void refreshTotalSize() {
		long totalFileSize = 0;
		// Needs findViews to have run on some instance first, since it writes through the static
		// mTvTotalSize.
		int totalSize = (ToolsDao.getInstance().getFileTotalCheckList().size());
		if (totalSize == 0) {
			mTvTotalSize.setText("");
		} else {
			for (int i = 0; i < totalSize; i++) {
				DownLoadDetailInfo info = ToolsDao.getInstance()
						.getFileTotalCheckList().get(i);
				// Sums each checked entry's length in bytes, then formats the total with
				// getFileLength.
				totalFileSize += info.getLength();
			}
			mTvTotalSize.setText("已选" + FileActivityGroup.getFileLength(totalFileSize)
					+ "(长按清空)");
		}
	}

	private static String getFileLength(long length) {
		// Picks the largest 1024-based unit below the value, for example 500 gives "500B", 1536
		// gives 1.5 KB shown as "1.50KB", and 5242880 gives "5.00MB"; 1024 to the fifth power and
		// above returns an empty string.
		DecimalFormat decimalFormat = new DecimalFormat("#.00");
		if (length < 1024)// unit is byte
		{
			return String.valueOf(length) + "B";
		} else if (length >= 1024 && length < Math.pow(1024, 2))// unit is kb
		{
			return decimalFormat.format(length / 1024f) + "KB";
		} else if (length >= Math.pow(1024, 2) && length < Math.pow(1024, 3))// unit is mb
		{
			return decimalFormat.format(length / Math.pow(1024, 2)) + "MB";
		} else if (length >= Math.pow(1024, 3) && length < Math.pow(1024, 4))// unit is gb
		{
			return decimalFormat.format(length / Math.pow(1024, 3)) + "GB";
		} else if (length >= Math.pow(1024, 4) && length < Math.pow(1024, 5))// unit is tb
		{
			return decimalFormat.format(length / Math.pow(1024, 4)) + "TB";
		} else {
			return "";
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isActiviting = true;
	}

}
