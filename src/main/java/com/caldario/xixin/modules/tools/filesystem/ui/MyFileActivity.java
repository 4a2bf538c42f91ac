/*
 * One layout serves two screens, chosen by the boolean extra INTENT_FLAG_PATH_TYPE (default true).
 * True offers the later-file and local-file rows. False hides the file group, shows the storage
 * group, and offers device storage, SD card and extra SD card. findViews, initEvent and init each
 * re-read the flag, so only the rows of the chosen screen are looked up and given the shared click
 * listener. That listener checks that external storage is mounted and then opens the matching
 * FileSystemJumpManager screen with jumpType.
 */
package com.caldario.xixin.modules.tools.filesystem.ui;

import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.tools.filesystem.util.FileSystemJumpManager;
import com.caldario.xixinbase.ui.BaseActivity;

import java.io.File;

public class MyFileActivity extends BaseActivity {
	private RelativeLayout mRlLaterFile;
	private RelativeLayout mRlLocalFile;
	private RelativeLayout mRlStorage;
	private RelativeLayout mRlSDCard;
	private RelativeLayout mRlExtraSDCard;
	private LinearLayout mLlFile;
	private LinearLayout mLlStorage;
	/**
	 * Defaults to -1 when the extra is absent and is forwarded unchanged to every jump.
	 */
	private int jumpType;

	@Override
	protected int setView() {
		return R.layout.activity_my_file;
	}

	@Override
	protected void findViews() {
		// 我的文件和全部文件两个页面都占用此布局，这里通过此字段来区分
		boolean flag = getIntent().getBooleanExtra(
				"INTENT_FLAG_PATH_TYPE", true);
		// Only the chosen screen's rows are looked up and the rest stay null. This is why
		// initEvent must branch on the same flag before attaching listeners.
		if (flag) {
			mRlLaterFile = (RelativeLayout) findViewById(R.id.rl_later_file);
			mRlLocalFile = (RelativeLayout) findViewById(R.id.rl_local_file);
		} else {
			mRlStorage = (RelativeLayout) findViewById(R.id.rl_storage);
			mRlSDCard = (RelativeLayout) findViewById(R.id.rl_sd_card);
			mRlExtraSDCard = (RelativeLayout) findViewById(R.id.rl_extar_sd_card);
		}
		// Both groups are always looked up because init switches their visibility on the false
		// path.
		mLlFile = (LinearLayout) findViewById(R.id.ll_file);
		mLlStorage = (LinearLayout) findViewById(R.id.ll_storage);
	}

	@Override
	protected void initEvent() {
		boolean flag = getIntent().getBooleanExtra(
				"INTENT_FLAG_PATH_TYPE", true);
		if (flag) {
			mRlLaterFile.setOnClickListener(onClickListener);
			mRlLocalFile.setOnClickListener(onClickListener);
		} else {
			mRlStorage.setOnClickListener(onClickListener);
			mRlSDCard.setOnClickListener(onClickListener);
			mRlExtraSDCard.setOnClickListener(onClickListener);

		}
	}

	@Override
	protected void init() {
		jumpType = getIntent().getIntExtra("INTENT_FLAG_JUMP_TYPE",
				-1);
		boolean flag = getIntent().getBooleanExtra(
				"INTENT_FLAG_PATH_TYPE", true);

		if (flag) {
			// On the true path the groups keep their layout visibility.
			setTitleText(R.string.me_file);
		} else {
			setTitleText(R.string.all_file);
			mLlFile.setVisibility(View.GONE);
			mLlStorage.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void loadData() {

	}

	@Override
	public void recycleResource() {

	}

	private android.view.View.OnClickListener onClickListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 判断是否存在SD卡
			boolean sdCardExist = Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED);
			if (!sdCardExist) {
				showToastError("存储设备处于卸载状态或已经损坏！");
			} else {
				switch (v.getId()) {
				case R.id.rl_later_file:
					FileSystemJumpManager.jumpToLaterFile(MyFileActivity.this,
							R.string.me_file, jumpType);
					break;
				case R.id.rl_local_file:
					FileSystemJumpManager.jumpToLocalFile(MyFileActivity.this,
							R.string.me_file, jumpType);
					break;
				case R.id.rl_storage:
					// Each storage jump passes a title, a start path and a trailing 0. Here the
					// start path is the filesystem root.
					FileSystemJumpManager.jumpToStorage(MyFileActivity.this,
							R.string.all_file, jumpType, R.string.file_storage,
							"/", 0);
					break;
				case R.id.rl_sd_card:
					FileSystemJumpManager.jumpToStorage(MyFileActivity.this,
							R.string.all_file, jumpType,
							R.string.file_sd_card, Environment
									.getExternalStorageDirectory().getPath(), 0);
					break;
				case R.id.rl_extar_sd_card:
					// 获取外部存储根目录
					String filePath = Environment.getExternalStorageDirectory()
							.getPath();

					// The extra card is guessed as the primary path plus "2", for example
					// /mnt/sdcard becomes /mnt/sdcard2. Other path forms are treated as having no
					// extra card.
					if (filePath != null && filePath.endsWith("sdcard")) {

						filePath = filePath + "2";
					} else {
						filePath = null;
					}
					// The derived path must also exist on disk. Otherwise an error toast is shown
					// instead of a jump.
					if (filePath != null && new File(filePath).exists()) {
						FileSystemJumpManager.jumpToStorage(
								MyFileActivity.this, R.string.all_file,
								jumpType, R.string.file_extra_sd_card,
								filePath, 0);
					} else
						showToastError("不存在扩展SD卡");
					break;
				default:
					break;
				}
			}
		}
	};
}
