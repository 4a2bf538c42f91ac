/*
 * Lets the user create a class from a name, a grade picked on a wheel dialog, and an avatar picked
 * from the album and then cropped. The create button only validates the input and starts the
 * avatar upload. The class request itself is sent from the upload listener once the upload of
 * mClassAvatarPath completes, using the returned URL. Grade labels and their numeric values come
 * from two parallel resource arrays read by the same index. The listener is registered in init and
 * unregistered in onDestroy.
 */
package com.caldario.xixin.modules.relationship.school.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.CWLog;
import com.caldario.xixin.modules.chat.broadcast.util.BroadcastUtils;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.chat.bean.MediaInfo;
import com.caldario.xixinbase.modules.chat.bean.MsgContentFactory;
import com.caldario.xixinbase.modules.chat.net.BroadcastRequestUtil;
import com.caldario.xixinbase.modules.relation.bean.MateClassInfo;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.ActivityJumpManager;
import com.caldario.xixinbase.util.AsyncUploadLargeFileManager;
import com.caldario.xixinbase.widget.ListWheelDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class AddNewClassActivity extends BaseActivity
{

	private RelativeLayout mGradeRl;
	private TextView mClassGradeTv;
	private SimpleDraweeView mclassIv;
	private Button mCreateClassBtn;
	private EditText mClassNameEt;
	private MateClassInfo mClassInfo;
	/**
	 * Parallel to mGradeNamesValue: index i gives both the label shown and the value sent when the
	 * class is created.
	 */
	private ArrayList<String> mGradeNames = new ArrayList<String>();
	private int[] mGradeNamesValue;
	/**
	 * An empty string means no avatar has been chosen yet. The create button checks for it, and
	 * the upload callbacks compare incoming file paths against it.
	 */
	private String mClassAvatarPath = "";
	private int mStartIndex;
	private String mCurrentText;
	private int mCurrentValue;
	

	@Override
	protected int setView()
	{
		return R.layout.activity_add_new_class;
	}

	@Override
	protected void findViews()
	{
		mCreateClassBtn = (Button) findViewById(R.id.activity_add_new_class_create_btn);
		mClassNameEt = (EditText) findViewById(R.id.activity_add_new_class_edit_name_et);
		mClassGradeTv = (TextView) findViewById(R.id.activity_add_new_class_edit_grade_tx);
		mGradeRl = (RelativeLayout) findViewById(R.id.activity_add_new_class_grade_rl);
		mclassIv = (SimpleDraweeView) findViewById(R.id.activity_add_new_class_avatar_iv);
	}

	@Override
	protected void initEvent()
	{
		mGradeRl.setOnClickListener(onClickListener);
		mclassIv.setOnClickListener(onClickListener);
		mCreateClassBtn.setOnClickListener(onClickListener);

	}

	@Override
	protected void init()
	{
		setTitleText(R.string.add_new_class);
		String[] grades = getResources().getStringArray(R.array.grade_array_all);
		mGradeNamesValue = getResources().getIntArray(R.array.grade_array_all_value);
		for(int i=0;i<grades.length;i++){
			mGradeNames.add(grades[i]);
		}
		// Starts the picker on the middle grade; for example, 12 entries give index 6. An empty
		// array would make get throw.
		mStartIndex = mGradeNames.size() / 2;
		mCurrentText = mGradeNames.get(mStartIndex);
		mCurrentValue = mGradeNamesValue[mStartIndex];
		mClassGradeTv.setText(mCurrentText);
		// Without this registration the upload completion would never reach createMateClass, so no
		// class would be created.
		AsyncUploadLargeFileManager.getInstance().registerListener(mUploadFileListener);
	}
	@Override
	protected void loadData()
	{
	}

	@Override
	public void recycleResource()
	{
	}

	@Override
	protected void onDestroy()
	{
		AsyncUploadLargeFileManager.getInstance().unRegisterListener(mUploadFileListener);
		super.onDestroy();
	}

	/**
	 * path is the uploaded avatar URL and the grade is sent as the decimal string of
	 * mCurrentValue. The button is hidden to block a second submit and comes back only in failed;
	 * on success the activity finishes.
	 */
	private void createMateClass(String path)
	{
		mCreateClassBtn.setVisibility(View.GONE);
		showMiddleProgressBar(getString(R.string.add_new_class));
		RelationDao.getInstance().applyCreateMateClassQun(mClassNameEt.getText().toString().trim(), path,mCurrentValue+"",
				new BaseDao.BaseCallBack()
				{
					@Override
					public void success(Object data)
					{
						mClassInfo = (MateClassInfo) data;
						mClassInfo.getGroupId();
						hideMiddleProgressBar();
						showToastSuccess("创建班级成功");
						finish();
					}

					@Override
					public void failed(int errorCode, Object data)
					{
						hideMiddleProgressBar();
						CWLog.e("debug", "errcode:" + errorCode);
						showToastError("创建班级失败！");
						mCreateClassBtn.setVisibility(View.VISIBLE);
					}
				});
	}

	/**
	 * The upload is identified by the local path; the listener uses that same path to recognise
	 * its own completion or error.
	 */
	private void uploadClassAvatar()
	{
		// content type 1: image message
		MediaInfo bmi = (MediaInfo) MsgContentFactory.productMsgContent(1);
		bmi.setLocalPath(mClassAvatarPath);
		bmi.setMediaUrl(mClassAvatarPath);
		bmi.setMediaFormat("jpg");
		BroadcastRequestUtil.upLoadBroadcastFile(bmi, getUserInfo().getUserId());
	}

	private View.OnClickListener onClickListener = new XixinOnClickListener()
	{
		@Override
		public void avertRepeatOnClick(View v)
		{
			switch (v.getId())
			{
				case R.id.activity_add_new_class_create_btn:
					// Checks run in order: name first, then avatar, and only if both pass does the
					// upload start.
					if ("".equals(mClassNameEt.getText().toString().trim()))
					{
						showToastError("请输入班级名称");
					}
					else if ("".equals(mClassAvatarPath))
					{
						showToastError("请选择班级头像");
					}
					else
					{
						uploadClassAvatar();
					}
					break;
				case R.id.activity_add_new_class_avatar_iv:
					// request code 2: album selection
					ActivityJumpManager.jumpToAlbum(AddNewClassActivity.this, 2, R.string.space);
					break;
				case R.id.activity_add_new_class_grade_rl:
					hideSoftInput(mClassNameEt);
					// The dialog opens on the index of the label currently shown, so it reflects
					// the last choice.
					final ListWheelDialog mChooseDialog = new ListWheelDialog(AddNewClassActivity.this, mGradeNames, mGradeNames.indexOf(mClassGradeTv.getText().toString()));
					mChooseDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
					{
						
						@Override
						public void onDismiss(DialogInterface dialog)
						{
							// Maps the chosen label back to its value via indexOf. If labels
							// repeat, the first match wins.
							String text = mChooseDialog.getMcurrentText();
							mClassGradeTv.setText(text);
							int index = mGradeNames.indexOf(text);
							mCurrentValue = mGradeNamesValue[index];
						}
					});
					mChooseDialog.show();
					break;
			}
		}
	};

	private AsyncUploadLargeFileManager.UploadFileListener mUploadFileListener = new AsyncUploadLargeFileManager.UploadFileListener()
	{
		@Override
		public void updateProgress(int transfered, int total, String filepath)
		{
			super.updateProgress(transfered, total, filepath);
		}

		@Override
		public void updateCompleted(Object response, String filepath)
		{
			super.updateCompleted(response, filepath);
			// The upload manager is shared, so results for any other file are ignored here.
			if (filepath == null || !filepath.equals(mClassAvatarPath))
			{
				return;
			}
			// Creation starts only after the upload succeeds, with the URL extracted from the
			// server response.
			createMateClass(BroadcastUtils.getUploadHttpUrl(response));
		}

		@Override
		public void error(int error, String filepath)
		{
			super.error(error, filepath);
			if (filepath == null || !filepath.equals(mClassAvatarPath))
			{
				return;
			}
			// Posted to the UI thread so the toast can be shown from the callback.
			runOnUiThread(new Runnable()
			{

				public void run()
				{
					showToastError("创建班级失败~");
				}
			});
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The flow chains album (2) to crop (3): the picked path is forwarded to the cropper, so
		// mClassAvatarPath always holds the cropped image.
		if (resultCode == RESULT_OK)
		{
			// 2: album selection, 3: image crop
			if (requestCode == 2)
			{
				cropImage(data.getStringExtra("INTENT_SELETER_IMAGE_PATH"));
			}
			else if (requestCode == 3)
			{
				mClassAvatarPath = data.getStringExtra("cropedImagePath");
				mclassIv.setBackgroundResource(R.mipmap.avatar_default);
				mclassIv.setImageURI(Uri.parse("file://" + mClassAvatarPath));
			}
		}
	}

	/**
	 * Starts the crop screen with request code 3, whose result onActivityResult stores as the
	 * avatar path.
	 */
	public void cropImage(String picPath)
	{
		ActivityJumpManager.cropImage(this, R.string.space, picPath, 3);
	}

}
