/*
 * Lets the user write a complaint post with text, an optional recorded voice clip and an anonymous
 * flag, then submits it. Pressing send checks the trimmed text. Without a voice clip it goes
 * straight to the post request. Otherwise uploadAttachments pushes local files through the shared
 * AliFileManager, and aliUploadFileListener counts finished files in maxFile and failures in
 * isHaveError until every entry of arrData is accounted for. Upload callbacks replace each
 * attachment's local path with its remote URL, and constructMsg then copies arrData, the text and
 * the anonymous flag into topicPost.
 */
package com.caldario.xixin.modules.topic.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixin.modules.chat.broadcast.util.BroadcastJumpActivityManager;
import com.caldario.xixin.modules.topic.widget.VoiceView;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.GoBackListener;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.chat.bean.MediaInfo;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.AliFileManager;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.widget.CWDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class WriteComplainPostActivity extends BaseActivity {

	private EditText topicPostBody;
	private TextView mAnonymousTV;

	private ImageView microphoneImageView;

	/**
	 * Delay in milliseconds applied after the keyboard-hide call, both before finishing on back
	 * and before opening the recorder.
	 */
	private final int DURATION = 100;

	/**
	 * Attachments for the post. Only the recorder result adds to the list. Each entry starts with
	 * a local path that is replaced by a remote URL once its upload succeeds.
	 */
	private ArrayList<Attachment> arrData = new ArrayList<Attachment>();

	private VoiceView mVoiceView;

	@Override
	protected int setView() {
		return R.layout.activity_write_topicpost_complain;
	}

	@Override
	protected void findViews() {
		topicPostBody = (EditText) findViewById(R.id.mobile_broadcast_body);
		microphoneImageView = (ImageView) findViewById(R.id.broadcast_microphone_iv);
		mVoiceView = (VoiceView) findViewById(R.id.voiceview_widget);
		mAnonymousTV = (TextView) findViewById(R.id.isanonymous_tv);
	}

	@Override
	protected void init() {
		setTitleText(R.string.topic_wirte_topicpost_complain);
		setRightBtnBG(R.mipmap.new_send_broadcast_normal_black);

		setGoBackListener(new GoBackListener() {

			@Override
			public void goBack() {
			    // Playback is stopped before leaving so the clip does not keep playing once the
			    // screen closes.
			    mVoiceView.stopAction();
				WriteComplainPostActivity.this.popupInputMethodWindow(
						topicPostBody, false);

				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						finish();
					}
				}, DURATION);

			}
		});
	
	}

	private XixinOnClickListener clickListener = new XixinOnClickListener() {

		@Override
		public void avertRepeatOnClick(View view) {

			switch (view.getId()) {
			case R.id.button_right:

			    mVoiceView.stopAction();
				confirmSendTopicPost();
				break;
			case R.id.broadcast_microphone_iv:
				dealClickAudio();

				break;
			case R.id.voiceview_widget:
			    mVoiceView.play();

				break;
			default:
				break;
			}

		}

	};

	private void confirmSendTopicPost() {
		// Edge length in pixels of the error icon, used as both the width and the height of its
		// bounds.
		int dp = DeviceUtils.dip2px(0.05f);
		// The trimmed text is used only to reject blank input; constructMsg sends the untrimmed
		// field text.
		body = topicPostBody.getText().toString().trim();
		if (TextUtils.isEmpty(body)) {
			topicPostBody.requestFocus();
			Drawable drawable = getResources().getDrawable(
					R.drawable.exclamation_mark_normal);
			drawable.setBounds(new Rect(0, 0, dp, dp));
			topicPostBody.setError(getString(R.string.body_error), drawable);
		} else {
			// Hiding the send button blocks a second submission; every failure path below calls
			// showRightBtn to bring it back.
			hideRightBtn();
			if (!existvoice) {
				sendTopicPost();
			} else {
				uploadAttachments();
			}

		}
	}

	@Override
	protected void initEvent() {
		setRightBtnListener(clickListener);
		microphoneImageView.setOnClickListener(clickListener);
        mVoiceView.setOnClickListener(clickListener);
		mAnonymousTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Toggles the selection state, which constructMsg reads as the anonymous flag: 1
				// when selected, 0 otherwise.
				if (mAnonymousTV.isSelected()) {
					mAnonymousTV.setSelected(false);
				} else {
					mAnonymousTV.setSelected(true);
				}
			}
		});
		// Removing the voice clip empties arrData and clears existvoice. The next send then skips
		// uploading, and the microphone accepts a new recording.
		mVoiceView.setMyClickListener(new VoiceView.MyClickListener() {
            @Override
            public void click() {
                mVoiceView.setVisibility(View.GONE);
                arrData.clear();
                existvoice = false;
            }
        });
		
	}

	@Override
	protected void loadData() {
		// The hint dialog appears only while the "write_first" preference is unset or true.
		// showDialog writes false, so the dialog is shown once.
		boolean firstWrite = CWSystem.getSharedBoolean("write_first", true);
		if(firstWrite && arrData.size()==0){
			showDialog();
		}
	}

	@Override
	public void recycleResource() {

	}

	private String body;

	private TopicPost topicPost = new TopicPost();
	private boolean existvoice = false;

	/**
	 * Callback for the post request. Failure restores the title, the progress bar and the send
	 * button so the user can retry.
	 */
	private BaseDao.BaseCallBack mBaseCallBack = new BaseDao.BaseCallBack() {

		@Override
		public void failed(int errCode, Object data) {
			super.failed(errCode);
			showToastAlert("提交吐槽失败:"+(String)data);
			setTitleText(R.string.topic_wirte_topicpost_complain);
			hideMiddleProgressBar();

			showRightBtn();

		}

		@Override
		public void success(Object data, int requestCode) {
			super.success(data, requestCode);
			hideMiddleProgressBar();

			setTitleText(R.string.topic_wirte_topicpost_complain);
			showToastSuccess("吐槽成功");

			// With null data the screen stays open after the success toast. Otherwise an
			// AddComplaincPostStatus event carrying the returned post is posted on the default
			// EventBus before the keyboard is hidden and the activity closes.
			if (data != null) {
				TopicPost mtopicPost = (TopicPost) data;

				TopicEventFactory.AddComplaincPostStatus mAddTopicPostStatus = new TopicEventFactory.AddComplaincPostStatus();
				mAddTopicPostStatus.setTopicPost(mtopicPost);
				EventBus.getDefault().post(mAddTopicPostStatus);
				WriteComplainPostActivity.this.popupInputMethodWindow(
						topicPostBody, false);

				finish();
			}
		}

	};

	private void sendTopicPost() {
		showMiddleProgressBar(getString(R.string.send_complain_wait));
		constructMsg();
		TopicRequestUtil
				.addComplainPost(this, topicPost, mBaseCallBack);
	}

	private void uploadAttachments() {
		// Counters are reset on each attempt, because a failed upload brings back the send button
		// for a retry.
		maxFile = 0;
		isHaveError = 0;
		int localFileCount = 0;
		for (Attachment atta : arrData) {
			// Entries whose URL URLUtil.isHttpUrl accepts are treated as already uploaded and
			// skipped. Voice files go to the audio path with an ".mp3" suffix; anything else goes
			// to the image path.
			if (!URLUtil.isHttpUrl(atta.getUrl())) {
				showMiddleProgressBar("上传附件中...");
				if (atta.getType().equals(Attachment.AttachmentType.TYPE_VOICE)) {
					AliFileManager.getInstance().uploadFile(atta.getUrl(),
							AliFileManager.getAliFileTopicAudioPath(), ".mp3");
				} else {
					AliFileManager.getInstance().uploadFile(atta.getUrl(),
							AliFileManager.getAliFileTopicImagePath());
				}
				localFileCount += 1;
			}
		}
		// attachments already on the server count as finished
		maxFile = arrData.size() - localFileCount;
		// With nothing to upload, the post is sent at once and no listener is registered.
		if (localFileCount == 0) {
			sendTopicPost();
		} else {
			AliFileManager.getInstance().registUploadFillListener(
					aliUploadFileListener);
		}

	}

	/**
	 * Number of attachments settled so far, whether already remote, uploaded or failed. Reaching
	 * arrData.size() ends the upload phase.
	 */
	private int maxFile = 0;
	/**
	 * Failed uploads in the current attempt; any non-zero value stops the post from being sent.
	 */
	private int isHaveError = 0;
	private AliFileManager.AliUploadFileListener aliUploadFileListener = new AliFileManager.AliUploadFileListener() {
		@Override
		public void success(String file_url, String aliUrl) {
			super.success(file_url, aliUrl);
			// The match replaces the local URL, so a later callback for the same path no longer
			// matches and is not counted twice. Callbacks for files outside arrData are ignored.
			if (isInTheMediaInfos(aliUrl, file_url)) {
				maxFile += 1;
			}
			if (maxFile == arrData.size()) {
				if (isHaveError == 0) {
					sendTopicPost();
				} else {
					showToastAlert("上传附件失败...");
					hideMiddleProgressBar();
					showRightBtn();
					setTitleText(R.string.topic_wirte_topicpost_complain);
				}
			}
		}

		@Override
		public void progress(String filePath, long current, long total) {
			super.progress(filePath, current, total);
		}

		@Override
		public void failed(String file_url, Exception exception) {
			super.failed(file_url, exception);
			// Only failures for paths still held in arrData are counted.
			if (isLocalAttachment(file_url)) {
				isHaveError += 1;
				maxFile += 1;
			}
			// The success callback also checks isHaveError, for the case where the last callback
			// is a success but an earlier upload failed.
			if (maxFile == arrData.size()) {
				hideMiddleProgressBar();
				showToastAlert("上传附件失败...");

				hideMiddleProgressBar();
				showRightBtn();
				setTitleText(R.string.topic_wirte_topicpost_complain);
			}

		}
	};

	/**
	 * Finds the attachment still holding the local path file_url and replaces that path with the
	 * remote URL built from aliUrl. Pictures get the image URL form and other types the general
	 * form. Returns false when no entry matches.
	 */
	private Boolean isInTheMediaInfos(String aliUrl, String file_url) {
		Boolean isHave = false;
		for (Attachment mediaInfo : arrData) {
			if (file_url.equals(mediaInfo.getUrl())) {
				if (mediaInfo.getType().equals(Attachment.AttachmentType.TYPE_PICTURE)) {
					CWLog.i("uploadfile", "picture key=" + aliUrl);
					String url = AliFileManager.getInstance()
							.getAliFileImgUrl(aliUrl);
					mediaInfo.setUrl(url);
					isHave = true;
				} else {
					String url = AliFileManager.getInstance().getAliFileUrl(
							aliUrl);
					mediaInfo.setUrl(url);
					isHave = true;
				}
				break;
			}
		}
		return isHave;
	}

	private boolean isLocalAttachment(String file_url) {
		for (Attachment mediaInfo : arrData) {
			if (file_url.equals(mediaInfo.getUrl())) {
				return true;
			}
		}
		return false;
	}

	private void constructMsg() {

		topicPost.setAttachments(arrData);
		topicPost.setContent(topicPostBody.getText().toString());
		topicPost.setAnonymous(mAnonymousTV.isSelected() ? 1 : 0);

	}

	private final int conversionInterval = 1000;

	public class RequestCode {
		/**
		 * Request code handed to the recorder and matched again in onActivityResult.
		 */
		private static final int REQUEST_CODE_CHOOSE_AUDIO = 5;
		private static final int REQUEST_CODE_SETTING_COPYRIGHT = 6;

	}

	private void dealClickAudio() {
		// At most one voice clip: while existvoice is true, the recorder is refused with a toast.
		if (!existvoice) {
			hideSoftInput(topicPostBody);
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					BroadcastJumpActivityManager.jumpToAudioRecorder(
							WriteComplainPostActivity.this,
							RequestCode.REQUEST_CODE_CHOOSE_AUDIO);
				}
			}, DURATION);
		} else {
			showToastAlert(R.string.toast_mostly_audios_one);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case RequestCode.REQUEST_CODE_CHOOSE_AUDIO:
				// The recorder returns a serialized MediaInfo under the "MediaInfo" extra; a
				// result without it adds nothing.
				MediaInfo mMediaInfo = (MediaInfo) data
						.getSerializableExtra("MediaInfo");
				if (mMediaInfo != null) {
					arrData.add(getAttachment(mMediaInfo));
					if (arrData != null && arrData.size() != 0) {
						mVoiceView.setVisibility(View.VISIBLE);
						// The first entry is the recording just added, because the microphone is
						// refused while a clip exists and removing a clip empties the list.
						mVoiceView.setAttachment(arrData.get(0));
						existvoice = true;
					}

				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Maps a MediaInfo to an Attachment. Content type 1 becomes a picture. Type 2 becomes a voice
	 * clip whose duration is multiplied by 1000, so 12 becomes 12000. Any other type leaves the
	 * type unset, and a null input yields an empty Attachment.
	 */
	public Attachment getAttachment(MediaInfo mMediaInfo) {
		Attachment msgMedia = new Attachment();
		if (mMediaInfo != null) {
			msgMedia.setUrl(mMediaInfo.getMediaUrl());
			if (mMediaInfo.getContentType() == 1) {
				msgMedia.setType(Attachment.AttachmentType.TYPE_PICTURE);
			} else if (mMediaInfo.getContentType() == 2) {
				msgMedia.setType(Attachment.AttachmentType.TYPE_VOICE);
				msgMedia.setDuration(mMediaInfo.getMediaDuration() * 1000L);
			}
		}
		return msgMedia;
	}

	@Override
	protected void onDestroy() {
		// The listener is registered on the AliFileManager singleton, so it is removed here to
		// stop callbacks from reaching a destroyed activity.
		AliFileManager.getInstance().unRegisteUploadFillListener(
				aliUploadFileListener);
		super.onDestroy();
	}

    public void showDialog(){
        final CWDialog alertDialog = new CWDialog(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_write_topic_view, null);
        TextView tvTitle = (TextView)view.findViewById(R.id.tv_title_dialog);
        TextView tvContent = (TextView)view.findViewById(R.id.tv_content_dialog);
        alertDialog.setContentView(view);
        alertDialog.setNeutralButton(R.string.i_konw, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
        // Written as soon as the dialog is shown, not on dismissal, so the dialog does not come
        // back even if the user leaves without pressing the button.
        CWSystem.setSharedBoolean("write_first",false);
    }
}
