/*
 * Collects a homework answer made of required text plus optional pictures and one voice clip, then
 * submits it for the homework id passed in the launching intent. Picture and audio pickers return
 * through onActivityResult; picked and captured pictures are compressed before they are added to
 * the shared attachments list that the horizontal adapter displays. On submit, attachments whose
 * URL is not http are uploaded first, and the upload listener counts completions in maxFile until
 * every attachment is accounted for. Only then is the answer sent through StudyProductDao, whose
 * callback either finishes with RESULT_OK or restores the commit button so the user can retry.
 */
package com.caldario.xixin.modules.study.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixin.modules.chat.broadcast.util.BroadcastJumpActivityManager;
import com.caldario.xixin.modules.chat.broadcast.util.BroadcastUtils;
import com.caldario.xixin.modules.topic.adapter.TopicPostHListAdapter;
import com.caldario.xixin.util.ImageCompressHandle;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.chat.bean.MediaInfo;
import com.caldario.xixinbase.modules.chat.net.BroadcastRequestUtil;
import com.caldario.xixinbase.modules.studyproduct.bean.Answer;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.caldario.xixinbase.modules.studyproduct.dao.StudyProductDao;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.ActivityJumpManager;
import com.caldario.xixinbase.util.AsyncUploadLargeFileManager;
import com.caldario.xixinbase.util.ImageCompressUtil;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.widget.FaceWidget;
import com.caldario.xixinbase.widget.PopWindowLoading;
import com.caldario.xixinbase.widget.listview.HorizontalListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WriteHomeWorkActivity extends BaseActivity
		implements ImageCompressHandle {

	private Button cameraButton;
	private Button microphoneButton;
	private Button faceButton;

	private EditText topicPostBody;
	private HorizontalListView topicPostList;
	private TopicPostHListAdapter topicPostHListAdapter;
	private LinearLayout microphoneLayout;
	private LinearLayout cameraLayout;
	private LinearLayout faceLayout;
	private FaceWidget faceWidget;
	private String body;
	/**
	 * Read in the take-photo result branch; it is set back to null there after compression starts
	 * so a later result cannot compress the same file again.
	 */
	private File mediaFile;// 照相时图片暂存地址

	private PopWindowLoading popwindow;
	private final int mMillis = 1000;
	public static final int WRITECOD = 10010;
	/**
	 * Single source of truth for the answer's pictures and voice clips; the adapter is built on
	 * this same list, so every add or remove must be followed by notifyDataSetChanged.
	 */
	private ArrayList<Attachment> attachments = new ArrayList<Attachment>();
	private Answer mAnswer = new Answer();
	public static final String DOHOMEWORKID = "doHomeworkId";
	/**
	 * Comes from the DOHOMEWORKID extra and is passed unchanged to addStudentAnswer; it stays null
	 * when the intent has no extras.
	 */
	private String doHomeworkId;

	public class RequestCode {
		private static final int REQUEST_CODE_CHOOSE_PICTURE = 1;
		private static final int REQUEST_CODE_TAKE_PHOTO = 2;
		private static final int REQUEST_CODE_SELECT_FRIENDS = 3;
		private static final int REQUEST_CODE_SCAN_PIC = 4;
		private static final int REQUEST_CODE_CHOOSE_AUDIO = 5;
	}

	/**
	 * Delay in milliseconds before opening the album or recorder, leaving time for the face panel
	 * or soft keyboard to close first.
	 */
	private static final int DURATION = 300;
	// 多图选择的 判断
	private boolean mIsAddPic = false;
	private static final int PIC_MAX_SIZE = 9;
	private static final int AUDIO_MAX_SIZE = 1;

	/**
	 * Set between startCompressImage and endCompressImage; submission is refused while it is true.
	 */
	private boolean isCompressingPic = false;

	@Override
	public void setLowerRootView(Activity activity) {
		super.setLowerRootView(activity);
	}

	public boolean getIsDestroy() {
		return this.isDestroy;
	}

	@Override
	public int setView() {
		return R.layout.activity_write_homework;
	}

	@Override
	public void findViews() {
		topicPostBody = (EditText) findViewById(R.id.mobile_broadcast_body);
		cameraLayout = (LinearLayout) findViewById(R.id.broadcast_camera_layout);
		cameraButton = (Button) findViewById(R.id.broadcast_camera_bt);

		microphoneLayout = (LinearLayout) findViewById(R.id.broadcast_microphone_layout);
		microphoneButton = (Button) findViewById(R.id.broadcast_microphone_bt);

		faceLayout = (LinearLayout) findViewById(R.id.broadcast_face_layout);
		faceButton = (Button) findViewById(R.id.broadcast_face_bt);

		faceWidget = (FaceWidget) findViewById(R.id.mobile_broadcast_faces);

		topicPostList = (HorizontalListView) findViewById(R.id.mobile_broadcast_body_list);
	}

	/**
	 * Each action has both a layout and a button id, so tapping either the container or the button
	 * starts the same action.
	 */
	private XixinOnClickListener clickListener = new XixinOnClickListener() {
		@Override
		public void avertRepeatOnClick(View v) {
			switch (v.getId()) {
			case R.id.broadcast_camera_layout:
			case R.id.broadcast_camera_bt:// 图片
				dealClickAddPic();
				break;
			case R.id.broadcast_microphone_layout:
			case R.id.broadcast_microphone_bt: // 语音
				dealClickAudio();
				break;
			case R.id.broadcast_face_layout:
			case R.id.broadcast_face_bt:// 表情
				// Switches input between the face panel and the soft keyboard so the two are not
				// open together.
				if (faceWidget.isShowing()) {
					Utils.showKeyBoard(WriteHomeWorkActivity.this);
					faceWidget.hideFace();
				} else {
					hideSoftInput(topicPostBody);
					faceWidget.showFace();
				}
				break;
			case R.id.button_right:
				confirmSendHomeWork();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void initEvent() {
		setRightBtnListener(clickListener);
		cameraLayout.setOnClickListener(clickListener);
		cameraButton.setOnClickListener(clickListener);

		microphoneLayout.setOnClickListener(clickListener);
		microphoneButton.setOnClickListener(clickListener);

		faceLayout.setOnClickListener(clickListener);
		faceButton.setOnClickListener(clickListener);

		// While a finger is on the text body, the parent is told not to intercept, so scrolling
		// inside the EditText does not scroll the page; it is released on ACTION_UP. Returning
		// false lets the EditText still handle the touch itself.
		topicPostBody.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (faceWidget.isShowing()) {
					faceWidget.hideFace();
				}
				v.getParent().requestDisallowInterceptTouchEvent(true);

				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_UP:
					v.getParent().requestDisallowInterceptTouchEvent(false);
					break;
				}

				return false;
			}
		});

		topicPostList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions beyond the attachment count are ignored; a picture opens through the
				// adapter and a voice clip plays in place.
				if (position < attachments.size()) {
					if (attachments.get(position).getType()
							.equals(Attachment.AttachmentType.TYPE_PICTURE)) {
						topicPostHListAdapter.onItemClick(position, view);
					} else if (attachments.get(position).getType()
							.equals(Attachment.AttachmentType.TYPE_VOICE)) {
						topicPostHListAdapter.play(position, view);
					}
				}
			}
		});
	}

	@Override
	public void init() {
		setTitleText("交作业");
		faceWidget.setEdittext(topicPostBody);
		faceWidget.setBgRes(R.color.exp_color);
		setRightBtnText(R.string.commit);

		topicPostHListAdapter = new TopicPostHListAdapter(this, attachments);
		topicPostList.setAdapter(topicPostHListAdapter);
		popwindow = new PopWindowLoading(this);
		if (getIntent().getExtras() != null) {
			doHomeworkId = getIntent().getStringExtra(DOHOMEWORKID);
		}
	}

	@Override
	public void loadData() {

	}

	// 添加照片
	private void dealClickAddPic() {
		if (faceWidget.isShowing()) {
			faceWidget.hideFace();
		}
		mIsAddPic = true;

		// The album gets the URLs of the current pictures so it can show what is already chosen.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (popwindow != null) {
					popwindow.refreshBg();
				}
				ActivityJumpManager.jumpToAlbum(WriteHomeWorkActivity.this, 1,
						R.string.space,
						getStringList(WriteHomeWorkActivity.this.attachments));
			}
		}, DURATION);
	}

	// 添加语音
	private void dealClickAudio() {
		if (faceWidget.isShowing()) {
			faceWidget.hideFace();
		}
		// AUDIO_MAX_SIZE is 1, so the recorder opens only when no voice attachment exists yet;
		// otherwise a toast explains the limit.
		if (getAudioNumber() < AUDIO_MAX_SIZE) {
			hideSoftInput(topicPostBody);
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					BroadcastJumpActivityManager.jumpToAudioRecorder(
							WriteHomeWorkActivity.this,
							RequestCode.REQUEST_CODE_CHOOSE_AUDIO);
				}
			}, DURATION);

		} else {
			showToastAlert(R.string.toast_mostly_audios_one);
		}
	}

	/**
	 * Counts voice attachments by type; an empty list returns 0.
	 */
	private int getAudioNumber() {
		int number = 0;
		if (attachments.size() > 0) {
			for (Attachment attachment : attachments) {
				if (attachment.getType().equals(Attachment.AttachmentType.TYPE_VOICE)) {
					++number;
				}
			}
		}
		return number;
	}

	/**
	 * Keeps only picture URLs in list order, skipping voice clips.
	 */
	private ArrayList<String> getStringList(List<Attachment> attachments) {
		ArrayList<String> mPicList = new ArrayList<String>();
		for (Attachment attachment : attachments) {
			if (attachment.getType().equals(Attachment.AttachmentType.TYPE_PICTURE)) {
				mPicList.add(attachment.getUrl());
			}
		}
		return mPicList;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK only dismisses the compression popup, for example when
		// the user cancels the album.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case RequestCode.REQUEST_CODE_CHOOSE_PICTURE:
				if (data != null) {
					ArrayList<String> tempList = data
							.getStringArrayListExtra("path_list");
					if (tempList != null) {
						dealChoosePic(tempList);
					}
				}
				break;
			case RequestCode.REQUEST_CODE_TAKE_PHOTO:
				// The camera file is compressed as a one-element array; its single compressed path
				// becomes an attachment on the UI thread, where the popup is dismissed.
				if (mediaFile != null && mediaFile.exists()) {
					startCompressImage();
					ImageCompressUtil.compressPathArrays(
							new String[] { mediaFile.getPath() },
							new ImageCompressUtil.CompressListener() {
								@Override
								public void compressPathArraysSuccessed(
										final String[] paths) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											loadImage(getMediaInfoImg(paths[0]));
											endCompressImage();
										}
									});
								}
							});
					mediaFile = null;
				}
				break;
			case RequestCode.REQUEST_CODE_SCAN_PIC:
				// An index of -1, the default when the extra is missing, is rejected by the bounds
				// check in removeData.
				int currentIndex = data.getIntExtra("CURRENT_INDEX", -1);
				removeData(currentIndex);
				break;
			case RequestCode.REQUEST_CODE_CHOOSE_AUDIO:
				// 音频
				MediaInfo mMediaInfo = (MediaInfo) data.getSerializableExtra(
						"MediaInfo");
				// getAttachment sets the attachment type from the MediaInfo content type (1
				// picture, 2 voice).
				attachments.add(getAttachment(mMediaInfo));
				break;
			default:
				break;
			}
			// Refreshes the list once for every handled request code, so individual branches do
			// not have to.
			notifyDataSetChanged();
		} else {
			endCompressImage();
		}
	}

	@Override
	public void dealChoosePic(final List<String> tempList) {

		// Copies the paths into an array because the compressor takes a String array.
		String[] urls = new String[tempList.size()];
		for (int i = 0; i < tempList.size(); i++) {
			urls[i] = tempList.get(i);
		}

		startCompressImage();
		ImageCompressUtil.compressPathArrays(urls,
				new ImageCompressUtil.CompressListener() {
					@Override
					public void compressPathArraysSuccessed(
							final String[] paths) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Replaces the caller's list with the compressed paths, so loadImg
								// appends the compressed files rather than the originals; for 3
								// chosen pictures, 3 compressed paths are added.
								tempList.clear();
								for (int i = 0; i < paths.length; i++) {
									tempList.add(paths[i]);
								}
								loadImg(tempList);
								endCompressImage();
							}
						});
					}
				});
	}

	private void confirmSendHomeWork() {
		if (faceWidget.isShowing()) {
			faceWidget.hideFace();
		}
		// The error icon is a square of dip2px(0.05f) pixels on each side.
		int faceRound = DeviceUtils.dip2px(0.05f);
		body = topicPostBody.getText().toString();
		// Only an exactly empty body is rejected; text of only spaces passes this check.
		if ("".equals(body)) {
			topicPostBody.requestFocus();
			Drawable drawable = getResources()
					.getDrawable(R.drawable.exclamation_mark_normal);
			drawable.setBounds(new Rect(0, 0, faceRound, faceRound));
			topicPostBody.setError(getString(R.string.body_error), drawable);
		} else {
			mAnswer.setComment(body);
			// isCompressing shows a wait toast when true, and submission is then skipped with the
			// commit button left visible.
			if (!isCompressing()) {
				// Hiding the commit button blocks a second submit; the upload and submit failure
				// paths bring it back with showRightBtn.
				hideRightBtn();
				if (attachments.size() <= 0) {
					sendHomeWork();
				} else {
					uploadAttachments();
				}
			}
		}
	}

	/** 上传附件 */
	private void uploadAttachments() {
		// maxFile starts at the number of attachments that already have http URLs and rises by one
		// for each upload callback. Example: 3 attachments with 1 remote gives total 2 and maxFile
		// 1; after two callbacks maxFile is 3, which equals the size, so sending begins.
		maxFile = 0;
		uploadFailed = false;
		int total = 0;
		for (Attachment attachment : attachments) {
			if (!URLUtil.isHttpUrl(attachment.getUrl())) {
				showMiddleProgressBar("上传附件中...");
				BroadcastRequestUtil.upLoadAttachmentFile(attachment,
						getUserInfo().getUserId());
				total++;
			}
		}
		maxFile = attachments.size() - total;
		if (total == 0) {
			sendHomeWork();
		} else {
			// Registered only when something was uploaded; with no local files the answer is sent
			// at once.
			AsyncUploadLargeFileManager.getInstance()
					.registerListener(mUploadFileListener);
		}
	}

	/**
	 * Static, so the counter is shared by every instance of this activity, not held per instance.
	 */
	private static int maxFile = 0;

	private boolean uploadFailed = false;

	private void sendHomeWork() {
		showMiddleProgressBar("提交作业中...");
		// Runs after uploads, so uploaded attachments already carry the server URLs written back
		// by isInTheMediaInfos.
		mAnswer.setAttachments(attachments);
		StudyProductDao.getInstance().addStudentAnswer(WriteHomeWorkActivity.this,
				mAnswer, doHomeworkId, mBaseCallBack);
	}

	private AsyncUploadLargeFileManager.UploadFileListener mUploadFileListener = new AsyncUploadLargeFileManager.UploadFileListener() {
		@Override
		public void updateProgress(int transfered, int total, String local) {
			super.updateProgress(transfered, total, local);
		}

		@Override
		public void updateCompleted(Object str, String local) {
			super.updateCompleted(str, local);
			// The matching attachment's local path is swapped for the returned http URL; a
			// callback whose local path matches no attachment is not counted.
			if (isInTheMediaInfos(BroadcastUtils.getUploadHttpUrl(str), local)) {
				maxFile++;
			}
			// Sending starts only when every attachment is accounted for, whether it was already
			// remote or has just been uploaded, and none of the uploads failed.
			if (maxFile == attachments.size()) {
				// Completion and error callbacks both feed the same counter, so the last file to
				// report decides between the failure message and sending.
				if (uploadFailed) {
					hideMiddleProgressBar();
					showToastAlert("上传附件失败...");
					setTitleText("上传附件失败，请重新发送");
					showRightBtn();
				} else {
					sendHomeWork();
				}
			}
		}

		@Override
		public void error(int errorCode, String local) {
			super.error(errorCode, local);
			// A failed upload still counts toward the total and keeps that attachment's local path,
			// so the failure branch runs once every file has reported back.
			uploadFailed = true;
			if (isInTheMediaInfos(local, local)) {
				maxFile++;
			}
			if (maxFile == attachments.size()) {
				hideMiddleProgressBar();
				showToastAlert("上传附件失败...");
				hideMiddleProgressBar();
				setTitleText("上传附件失败，请重新发送");
				showRightBtn();
			}
		}
	};

	/**
	 * Finds the first attachment whose URL equals the local path, overwrites its URL with the
	 * given value, and reports whether one matched; passing the same value for both arguments
	 * counts a file without changing its URL.
	 */
	private Boolean isInTheMediaInfos(String url, String local) {
		Boolean isHave = false;
		for (Attachment attachment : attachments) {
			if (local.equals(attachment.getUrl())) {
				attachment.setUrl(url);
				isHave = true;
				break;
			}
		}
		return isHave;
	}

	private BaseDao.BaseCallBack mBaseCallBack = new BaseDao.BaseCallBack() {

		@Override
		public void failed(int errCode, Object o) {
			// Leaves the entered text and attachments in place and restores the commit button so
			// the user can send again.
			super.failed(errCode);
			hideMiddleProgressBar();
			showToastAlert("提交作业失败...");
			setTitleText("提交作业失败，请重新发送");
			showRightBtn();
		}

		@Override
		public void success(Object data, int requestCode) {
			super.success(data, requestCode);
			hideMiddleProgressBar();
			setTitleText("交作业");
			// RESULT_OK tells the launching screen the answer was stored before this screen
			// closes.
			setResult(RESULT_OK);
			finish();
		}
	};

	@Override
	public void recycleResource() {

	}

	@Override
	protected void preCreate() {
	}

	// --将多个照片路径显示在界面上
	private void loadImg(List<String> pathList) {
		// Appends each path as a picture attachment; null or empty lists only trigger a refresh.
		if (pathList != null && pathList.size() > 0) {
			for (int i = 0; i < pathList.size(); i++) {
				attachments.add(getMediaInfoImg(pathList.get(i)));
			}
		}
		notifyDataSetChanged();
	}

	// 加载单个照片
	private void loadImage(Attachment path) {
		// Appends after clearing unless mIsAddPic is set; unlike loadImg it does not refresh the
		// adapter itself.
		if (path != null && !"".equals(path)) {
			if (!mIsAddPic) {
				attachments.clear();
			}
			attachments.add(path);
		}
	}

	public void removeData(int index) {
		// Checks both bounds, so negative or out-of-range indices leave the list unchanged.
		if (attachments.size() > index && index >= 0) {
			attachments.remove(index);
			notifyDataSetChanged();
		}
	}

	private void notifyDataSetChanged() {
		if (topicPostHListAdapter != null) {
			topicPostHListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void startCompressImage() {
		isCompressingPic = true;
		// Shows the loading popup created in init, so it must not be called before init has run.
		popwindow.showAtLocation();
	}

	@Override
	public void endCompressImage() {
		isCompressingPic = false;
		popwindow.dismissPopWindow();
	}

	@Override
	public boolean isCompressing() {
		// Callers get a toast as a side effect whenever compression is still running.
		if (isCompressingPic) {
			showToastSuccess("请稍等，图片压缩中...");
		}
		return isCompressingPic;
	}

	@Override
	public void activityAnimationComplete() {
		super.activityAnimationComplete();
	}

	public Attachment getAttachment(MediaInfo mMediaInfo) {
		Attachment attachment = new Attachment();
		attachment.setUrl(mMediaInfo.getMediaUrl());
		// Content types other than 1 or 2 leave the attachment type unset.
		if (mMediaInfo.getContentType() == 1) {
			attachment.setType(Attachment.AttachmentType.TYPE_PICTURE);
		} else if (mMediaInfo.getContentType() == 2) {
			attachment.setType(Attachment.AttachmentType.TYPE_VOICE);
			attachment.setDuration(mMediaInfo.getMediaDuration());
		}
		return attachment;
	}

	public Attachment getMediaInfoImg(String url) {
		Attachment attachment = new Attachment();
		attachment.setUrl(url);
		attachment.setType(Attachment.AttachmentType.TYPE_PICTURE);
		return attachment;
	}

	/**
	 * Static helper that builds a voice attachment from a URL and a duration without any activity
	 * state.
	 */
	public static Attachment getMediaInfoAudio(String url, long mediaDuration) {
		Attachment attachment = new Attachment();
		attachment.setUrl(url);
		attachment.setType(Attachment.AttachmentType.TYPE_VOICE);
		attachment.setDuration(mediaDuration);
		return attachment;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On each ACTION_DOWN outside the body's rectangle in the window, the keyboard hides; if
		// the face panel is open and the touch is also outside it, the panel closes too. The event
		// is always passed on to super, so the tapped view still receives it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			int[] vb = { 0, 0 };
			topicPostBody.getLocationInWindow(vb);
			Rect bodyArea = new Rect(vb[0], vb[1], vb[0]
					+ topicPostBody.getWidth(), vb[1]
					+ topicPostBody.getHeight());
			int downX = (int) ev.getX();
			int downY = (int) ev.getY();

			if (!bodyArea.contains(downX, downY)) {
				hideSoftInput(getCurrentFocus());
				if (faceWidget.isShowing()) {
					int[] exrev = { 0, 0 };
					faceWidget.getLocationInWindow(exrev);
					Rect faceWidgetArea = new Rect(exrev[0], exrev[1],
							exrev[0] + faceWidget.getWidth(), exrev[1]
									+ faceWidget.getHeight());
					if (!faceWidgetArea.contains((int) ev.getX(),
							(int) ev.getY())) {
						faceWidget.hideFace();
					}
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open face panel and only leaves the screen when no panel is
		// showing.
		if (faceWidget.isShowing()) {
			faceWidget.hideFace();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops the shared upload manager from calling back into this activity after
		// it is destroyed.
		AsyncUploadLargeFileManager.getInstance()
				.unRegisterListener(mUploadFileListener);
		System.gc();
	}
}
