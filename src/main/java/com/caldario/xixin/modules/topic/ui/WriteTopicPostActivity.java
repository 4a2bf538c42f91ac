/*
 * Provides the screen for composing a topic post from a title, a body, picture and voice
 * attachments, an optional shared-content card and an optional chosen discuss. init reads the
 * topic, share data and discuss-row flag from the launching intent, and clickListener routes the
 * buttons to the album, the audio recorder, the face panel, the discuss chooser or sending.
 * onActivityResult adds to or removes from the attachments list, which is the same list the
 * horizontal adapter shows. Sending checks the input, uploads local attachments through
 * AliFileManager and counts the callbacks in maxFile until every attachment has reported. It then
 * fills topicPost and posts it through TopicRequestUtil, and mBaseCallBack finishes with
 * RESULT_OK.
 */
package com.caldario.xixin.modules.topic.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixin.modules.chat.broadcast.util.BroadcastJumpActivityManager;
import com.caldario.xixin.modules.topic.adapter.TopicPostHListAdapter;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixin.modules.topic.util.TopicUtils;
import com.caldario.xixin.util.ImageCompressHandle;
import com.caldario.xixinbase.bean.ShareInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.chat.bean.MediaInfo;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.ShareObject;
import com.caldario.xixinbase.modules.topic.bean.Topic;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.ActivityJumpManager;
import com.caldario.xixinbase.util.AliFileManager;
import com.caldario.xixinbase.util.BitmapUtil;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.ImageCompressUtil;
import com.caldario.xixinbase.util.TCPImageLoader;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.widget.FaceWidget;
import com.caldario.xixinbase.widget.PopWindowLoading;
import com.caldario.xixinbase.widget.listview.HorizontalListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * As the ImageCompressHandle, the activity keeps a compressing flag that the start and end methods
 * set and clear while showing or dismissing popwindow; confirmSendTopicPost refuses to send while
 * it is set.
 */
public class WriteTopicPostActivity extends BaseActivity implements
	ImageCompressHandle
{

    private EditText topicPostTitle;
    private EditText topicPostBody;
    private LinearLayout cameraLayout;
    private Button cameraButton;
    private LinearLayout microphoneLayout;
    private Button microphoneButton;
    private LinearLayout faceLayout;
    private Button faceButton;
    private FaceWidget faceWidget;
    private ViewGroup topicPostSendContainer;
    private HorizontalListView topicPostList;
    private TopicPostHListAdapter topicPostHListAdapter;
    /**
     * Caps voice attachments at one; dealClickAudio compares getAudioNumber() against it before
     * opening the recorder.
     */
    private final int AUDIO_MAX_SIZE = 1;
    /**
     * Delay in milliseconds between hiding the keyboard and opening the audio recorder.
     */
    private final int DURATION = 300;

    /**
     * This instance is handed to TopicPostHListAdapter in init and to topicPost in constructMsg,
     * so every add or remove here shows in the strip after notifyDataSetChanged and goes out with
     * the post; URLs hold local paths until a successful upload swaps in remote URLs.
     */
    private ArrayList<Attachment> attachments = new ArrayList<Attachment>();

    /**
     * One post object is reused: setDisscuName writes its discuss id at any time, and constructMsg
     * fills the remaining fields just before each send.
     */
    private TopicPost topicPost = new TopicPost();
    private Topic mTopic = null;

    private ShareInfo shareInfo = null;
    private ImageView shareContentIv;
    private TextView shareContentTx;
    private TextView shareTitleTx;
    private LinearLayout shareContentLl;
    private LinearLayout disscuNameLl;
    
    
    /**
     * Set from the "isShowDisscuName" extra, which defaults to true when absent.
     */
    private boolean isShowDisscuName;
    
    /**
     * The TAKE_PHOTO result only acts when this refers to an existing file, and it is cleared once
     * compression has started.
     */
    private File mediaFile;

    /**
     * Becomes true once the album is opened; while it is false, loadImage clears the list before
     * adding a photo.
     */
    private boolean mIsAddPic = false;

    /**
     * Set when pictures come back from the album, and recomputed by removeData from the remaining
     * attachment types; posting to a real discuss requires it.
     */
    private boolean ismIsAddPic;

    private String title;
    private String body;

    /**
     * 正在压缩图片
     */
    private boolean isCompressingPic = false;

    private PopWindowLoading popwindow;

    /**
     * Counts attachments that are finished for the current send, meaning already remote or matched
     * by an upload callback; the send or error report fires when it reaches attachments.size().
     */
    private int maxFile = 0;

    /**
     * Reset at the start of each upload round and set by any matched failure, so the final
     * callback knows whether to post or report.
     */
    private boolean uploadFailed = false;

    private final int conversionInterval = 1000;

    /**
     * Request codes for the activities started from here; the discuss chooser result is matched
     * separately by the literal 1105 in onActivityResult.
     */
    public class RequestCode
    {
	/** 选择照片 **/
	private static final int REQUEST_CODE_CHOOSE_PICTURE = 1;
	/** 拍照 **/
	private static final int REQUEST_CODE_TAKE_PHOTO = 2;
	/** 选择好友完成 **/
	private static final int REQUEST_CODE_SELECT_FRIENDS = 3;
	/** 查看图片 **/
	private static final int REQUEST_CODE_SCAN_PIC = 4;
	// 选择音频
	private static final int REQUEST_CODE_CHOOSE_AUDIO = 5;

    }

    /**
     * Registered in uploadAttachments only when at least one upload was started, and unregistered
     * in onDestroy.
     */
    private AliFileManager.AliUploadFileListener aliUploadFileListener = new AliFileManager.AliUploadFileListener()
    {

	@Override
	public void success(String path, String key)
	{
	    super.success(path, key);
	    // isInTheMediaInfos swaps the matched local path for the remote URL, so a second callback
	    // for the same path no longer matches and is not counted again.
	    if (isInTheMediaInfos(key, path))
	    {
		maxFile++;
	    }
	    // For example, with three attachments of which one is already remote, uploadAttachments
	    // starts maxFile at 1, and two matched callbacks bring it to 3, which equals the size.
	    if (maxFile == attachments.size())
	    {

		// A failure reported earlier in the round means the post is not sent, even though this
		// last upload succeeded.
		if (uploadFailed)
		{
		    hideMiddleProgressBar();
		    showToastAlert("上传附件失败...");
		    showRightBtn();
		} else
		{
		    sendTopicPost();
		}

	    }
	}

	@Override
	public void failed(String filePath, Exception cause)
	{
	    super.failed(filePath, cause);

	    // No remote key exists on failure, so the URL is left as the local path; a matched failure
	    // still counts toward the total so the wait can end.
	    if (hasAttachmentPath(filePath))
	    {
		uploadFailed = true;
		maxFile++;
	    }
	    // The failure branch only reports once all uploads have reported. If the last callback is
	    // a success after an earlier failure, success() reports the failure instead, with the failed
	    // attachment still holding its local path.
	    if (maxFile == attachments.size())
	    {
		hideMiddleProgressBar();
		showToastAlert("上传附件失败...");
		hideMiddleProgressBar();
		showRightBtn();
	    }

	}

	// Progress is only passed to the base listener; no progress is shown.
	@Override
	public void progress(String filePath, long current, long count)
	{
	    super.progress(filePath, current, count);
	}
    };

    @Override
    public void setLowerRootView(Activity activity)
    {
	super.setLowerRootView(activity);
    }

    @Override
    public int setView()
    {
	return R.layout.activity_write_topicpost;
    }

    @Override
    public void findViews()
    {
	topicPostTitle = (EditText) findViewById(R.id.mobile_broadcast_title);
	topicPostBody = (EditText) findViewById(R.id.mobile_broadcast_body);
	cameraLayout = (LinearLayout) findViewById(R.id.broadcast_camera_layout);
	cameraButton = (Button) findViewById(R.id.broadcast_camera_bt);
	microphoneLayout = (LinearLayout) findViewById(R.id.broadcast_microphone_layout);
	microphoneButton = (Button) findViewById(R.id.broadcast_microphone_bt);
	faceLayout = (LinearLayout) findViewById(R.id.broadcast_face_layout);
	faceButton = (Button) findViewById(R.id.broadcast_face_bt);
	faceWidget = (FaceWidget) findViewById(R.id.mobile_broadcast_faces);
	topicPostSendContainer = (ViewGroup) findViewById(R.id.mobile_broadcast_send_container);
	topicPostList = (HorizontalListView) findViewById(R.id.mobile_broadcast_body_list);
	shareContentLl = (LinearLayout) findViewById(R.id.share_content_ll);
	disscuNameLl = (LinearLayout) findViewById(R.id.disscu_name_ll);
	shareContentIv = (ImageView) findViewById(R.id.share_content_iv);
	shareContentTx = (TextView) findViewById(R.id.share_content_tx);
	shareTitleTx = (TextView) findViewById(R.id.share_title_tx);
	// The disscuName field is declared further down, but like the other views it must be bound
	// here before init and setDisscuName use it.
	disscuName = (TextView) findViewById(R.id.disscu_name);
    }

    @Override
    public void initEvent()
    {

	// The title bar's right button and every attachment and face control share one listener, which
	// dispatches on view id.
	setRightBtnListener(clickListener);
	topicPostSendContainer.setOnClickListener(clickListener);
	disscuNameLl.setOnClickListener(clickListener);
	cameraLayout.setOnClickListener(clickListener);
	cameraButton.setOnClickListener(clickListener);
	microphoneLayout.setOnClickListener(clickListener);
	microphoneButton.setOnClickListener(clickListener);
	faceLayout.setOnClickListener(clickListener);
	faceButton.setOnClickListener(clickListener);

	topicPostBody.setOnTouchListener(new View.OnTouchListener()
	{
	    @Override
	    public boolean onTouch(View v, MotionEvent event)
	    {
		if (faceWidget.isShowing())
		{
		    faceWidget.hideFace();
		}

		// Keeps the parent from intercepting moves while the body is touched, so the body text can
		// scroll; the hold is released on ACTION_UP, and returning false leaves normal EditText
		// handling in place.
		v.getParent().requestDisallowInterceptTouchEvent(true);
		switch (event.getAction() & MotionEvent.ACTION_MASK)
		{
		    case MotionEvent.ACTION_UP:
			v.getParent().requestDisallowInterceptTouchEvent(false);
			break;
		    default:
			break;
		}
		return false;
	    }
	});

	topicPostTitle.setOnTouchListener(new View.OnTouchListener()
	{
	    @Override
	    public boolean onTouch(View v, MotionEvent event)
	    {

		if (faceWidget.isShowing())
		{
		    faceWidget.hideFace();
		}
		return false;
	    }
	});

	topicPostList.setOnItemClickListener(new AdapterView.OnItemClickListener()
	{
	    @Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	    {
		// Tapping a picture opens it through the adapter's image viewer, and tapping a voice item
		// plays it in the tapped row.
		if (position <= attachments.size())
		{
		    if (attachments.get(position).getType()
			    .equals(Attachment.AttachmentType.TYPE_PICTURE))
		    {
			topicPostHListAdapter.scanImage(position);
		    } else if (attachments.get(position).getType()
			    .equals(Attachment.AttachmentType.TYPE_VOICE))
		    {
			topicPostHListAdapter.play(position, view);
		    }
		}
	    }
	});
    }

    @Override
    public void init()
    {
	setTitleText(R.string.topic_wirte_topicpost);
	faceWidget.setEdittext(topicPostBody);
	faceWidget.setBgRes(R.color.exp_color);
	setRightBtnBG(R.drawable.send_broadcast_selected);
	topicPostHListAdapter = new TopicPostHListAdapter(this, attachments);
	topicPostList.setAdapter(topicPostHListAdapter);
	popwindow = new PopWindowLoading(this);
	// Every extra may be absent: mTopic and shareInfo then stay null, and the discuss row shows by
	// default.
	if (getIntent() != null)
	{
	    mTopic = (Topic) getIntent().getSerializableExtra("topic_data");
	    shareInfo = (ShareInfo) getIntent().getSerializableExtra("share_data");
	    isShowDisscuName = getIntent().getBooleanExtra("isShowDisscuName", true);
	}
	disscuNameLl.setVisibility(isShowDisscuName? View.VISIBLE : View.GONE);
	if (shareInfo != null)
	{
	    shareContentLl.setVisibility(View.VISIBLE);
	    // The thumbnail is decoded at a 100 by 100 target size for the share card.
	    TCPImageLoader.getInstance().displayImage(shareInfo.getImagePath(), shareContentIv,
		    new ImageSize(100, 100), Constants.getImgOptions(), null);
	    shareContentTx.setText(shareInfo.getSummary());
	    shareTitleTx.setText(shareInfo.getTitle());
	} else
	{
	    shareContentLl.setVisibility(View.GONE);
	}
    }

    @Override
    public void loadData()
    {
    }

    private void dealClickAddPic()
    {
	if (faceWidget.isShowing())
	{
	    faceWidget.hideFace();
	}

	mIsAddPic = true;

	// Hides the face panel first, then opens the album 300 ms later on a fresh Handler, passing
	// the picture URLs already attached.
	new Handler().postDelayed(new Runnable()
	{

	    @Override
	    public void run()
	    {
		if (popwindow != null)
		    popwindow.refreshBg();
		ActivityJumpManager.jumpToAlbum(WriteTopicPostActivity.this, RequestCode.REQUEST_CODE_CHOOSE_PICTURE,
			R.string.go_back, getStringList(attachments));
	    }
	}, 300L);

    }

    private void dealClickAudio()
    {
	if (faceWidget.isShowing())
	{
	    faceWidget.hideFace();
	}

	// With the cap of one, a second voice clip is refused with a toast instead of opening the
	// recorder.
	if (getAudioNumber() < AUDIO_MAX_SIZE)
	{
	    hideSoftInput(topicPostBody);
	    new Handler().postDelayed(new Runnable()
	    {
		@Override
		public void run()
		{
		    BroadcastJumpActivityManager.jumpToAudioRecorder(
			    WriteTopicPostActivity.this, RequestCode.REQUEST_CODE_CHOOSE_AUDIO);
		}
	    }, DURATION);
	} else
	{
	    showToastAlert(R.string.toast_mostly_audios_one);
	}
    }
    private TextView disscuName;

    /**
     * Counts voice attachments by type; an empty list returns 0.
     */
    private int getAudioNumber()
    {
	int number = 0;
	if (attachments.size() > 0)
	{
	    for (Attachment attachment : attachments)
	    {
		if (attachment.getType().equals(Attachment.AttachmentType.TYPE_VOICE))
		{
		    ++number;
		}
	    }
	}
	return number;
    }

    /**
     * Gathers only picture URLs, keeping list order; voice items are skipped.
     */
    private ArrayList<String> getStringList(List<Attachment> attachments)
    {
	ArrayList<String> mPicList = new ArrayList<String>();
	for (Attachment attachment : attachments)
	{
	    if (attachment.getType().equals(Attachment.AttachmentType.TYPE_PICTURE))
	    {
		mPicList.add(attachment.getUrl());
	    }
	}
	return mPicList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
	super.onActivityResult(requestCode, resultCode, data);
	// Any result other than RESULT_OK clears the compressing state and dismisses the loading
	// popup.
	if (resultCode == Activity.RESULT_OK)
	{
	    switch (requestCode)
	    {
		case RequestCode.REQUEST_CODE_CHOOSE_PICTURE:
		    if (data != null)
		    {
			ArrayList<String> tempList = data
				.getStringArrayListExtra("path_list");
			if (tempList != null)
			{
			    ismIsAddPic = true;
			    dealChoosePic(tempList);
			}
		    }

		    break;
		case RequestCode.REQUEST_CODE_TAKE_PHOTO:
		    // Compression runs asynchronously; its callback posts to the UI thread before touching
		    // attachments and clearing the compressing flag.
		    if (mediaFile != null && mediaFile.exists())
		    {

			startCompressImage();
			ImageCompressUtil.compressPathArrays(new String[]
			{ mediaFile.getPath() }, new ImageCompressUtil.CompressListener()
			{
			    @Override
			    public void compressPathArraysSuccessed(final String[] paths)
			    {
				runOnUiThread(new Runnable()
				{
				    @Override
				    public void run()
				    {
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
		    // -1 is the fallback when the index extra is missing, and removeData ignores indexes
		    // that are out of range.
		    int currentIndex = data.getIntExtra("CURRENT_INDEX",
			    -1);
		    removeData(currentIndex);
		    break;
		case RequestCode.REQUEST_CODE_CHOOSE_AUDIO:
		    MediaInfo mMediaInfo = (MediaInfo) data
			    .getSerializableExtra("MediaInfo");
		    // Appends the recorded clip as built by getAttachment; a null MediaInfo still adds an
		    // Attachment that has no URL or type.
		    attachments.add(getAttachment(mMediaInfo));
		    break;
		// The discuss chooser result; setDisscuName then refreshes the row and the post's discuss
		// id.
		case 1105:
		    mDiscuss = (Discuss) data.getSerializableExtra("discuss_data");
		    setDisscuName();
		    break;
		default:
		    break;
	    }
	    // Runs after every OK result so the strip reflects added or removed items.
	    notifyDataSetChanged();
	} else
	{
	    endCompressImage();
	}
    }

    @Override
    public void dealChoosePic(List<String> tempList)
    {
	// The pictures are added synchronously, so the compressing flag and popup are set and cleared
	// around loadImg.
	startCompressImage();
	loadImg(tempList);
	endCompressImage();
    }

    private void confirmSendTopicPost()
    {
	if (faceWidget.isShowing())
	{
	    faceWidget.hideFace();
	}

	// Size of the error icon, converted from 0.05 dip to pixels.
	int faceRound = DeviceUtils.dip2px(0.05f);

	title = topicPostTitle.getText().toString();
	body = topicPostBody.getText().toString();
	// Only exactly empty text is rejected; a title or body made only of spaces passes.
	if ("".equals(title))
	{
	    topicPostTitle.requestFocus();
	    Drawable drawable = getResources().getDrawable(R.drawable.exclamation_mark_normal);
	    drawable.setBounds(new Rect(0, 0, faceRound, faceRound));
	    topicPostTitle.setError(getString(R.string.title_error), drawable);

	} else if ("".equals(body))
	{
	    topicPostBody.requestFocus();
	    Drawable drawable = getResources().getDrawable(R.drawable.exclamation_mark_normal);
	    drawable.setBounds(new Rect(0, 0, faceRound, faceRound));
	    topicPostBody.setError(getString(R.string.body_error), drawable);
	} else if (!isCompressing())
	{
	    // Hiding the send button prevents a second send; each failure path (missing picture,
	    // upload failure, request failure) shows it again.
	    hideRightBtn();
	    // A chosen discuss whose id is not "dynamic" needs at least one attachment and a set
	    // picture flag; otherwise an error toast is shown and nothing is sent.
	    if (mDiscuss != null && mDiscuss.getId()!=null&& !mDiscuss.getId().equals("dynamic"))
	    {
		if (attachments.size() > 0 && ismIsAddPic)
		{
		    uploadAttachments();
		} else
		{
		    showToastError(R.string.discuss_post_picture);
		    showRightBtn();
		}
	    } else
	    {
		// Without a real discuss, an empty attachment list posts at once and any attachments go
		// through the upload step.
		if (attachments.size() <= 0)
		{
		    sendTopicPost();
		} else
		{
		    uploadAttachments();
		}
	    }
	}
    }

    private void constructMsg()
    {
	// Without a topic, the id is sent as an empty string.
	if (null != mTopic)
	{
	    topicPost.setTopicId(mTopic.getId());
	} else
	{
	    topicPost.setTopicId("");
	}
	topicPost.setAttachments(attachments);
	topicPost.setTitle(topicPostTitle.getText().toString());
	topicPost.setContent(topicPostBody.getText().toString());
	if (shareInfo != null)
	{
	    ShareObject shareObject = new ShareObject();
	    shareObject.setId(shareInfo.getContentId());
	    shareObject.setDesc(shareInfo.getSummary());
	    // Share type codes map to strings: 5 face_pack, 6 product, 7 post, 10 mate, 12 discuss;
	    // any other code leaves the share object's type unset.
	    if (shareInfo.getType() == 5)
	    {
		shareObject.setType("face_pack");
	    } else if (shareInfo.getType() == 6)
	    {
		shareObject.setType("product");
	    } else if (shareInfo.getType() == 7)
	    {
		shareObject.setType("post");
	    } else if (shareInfo.getType() == 10)
	    {
		shareObject.setType("mate");
	    }else if (shareInfo.getType() == 12)
	    {
		shareObject.setType("discuss");
	    }
	    topicPost.setShareObject(shareObject);
	}
    }

    private void uploadAttachments()
    {
	maxFile = 0;
	uploadFailed = false;

	int total = 0;
	for (Attachment attachment : attachments)
	{
	    // Attachments whose URL URLUtil.isHttpUrl accepts count as already uploaded, so a retry
	    // after a partial failure re-uploads only the rest.
	    if (!URLUtil.isHttpUrl(attachment.getUrl()))
	    {
	    	showMiddleProgressBar("上传附件中...");
		AliFileManager.getInstance().uploadFile(attachment.getUrl(),
			AliFileManager.getAliFileTopicPath());
		total++;
	    }
	}

	// Starts the counter at the number of attachments skipped; for example, 4 attachments with 1
	// remote gives total 3 and maxFile 1.
	maxFile = attachments.size() - total;

	// When nothing needed uploading, no listener is registered and the post is sent directly.
	if (total == 0)
	{
	    sendTopicPost();
	} else
	{
	    AliFileManager.getInstance().registUploadFillListener(aliUploadFileListener);
	}
    }

    private void sendTopicPost()
    {
	// The progress text is the title captured in confirmSendTopicPost.
	showMiddleProgressBar(title);
	constructMsg();
	// Uses the same discuss test as confirmSendTopicPost to pick the discuss endpoint over the
	// plain topic endpoint.
	if (mDiscuss != null && mDiscuss.getId()!=null&&!mDiscuss.getId().equals("dynamic"))
	{

	    TopicRequestUtil.addTopicDiscussPost(this, topicPost, mBaseCallBack);
	} else
	{
	    TopicRequestUtil.addTopicPost(this, topicPost, mBaseCallBack);
	}
    }

    /**
     * Only the first attachment with this exact local URL is updated; pictures get the image URL
     * form of the key, and every other type gets the plain file URL.
     */
    private Boolean isInTheMediaInfos(String key, String path)
    {
	Boolean isHave = false;
	for (Attachment attachment : attachments)
	{
	    if (path.equals(attachment.getUrl()))
	    {
		if (attachment.getType().equals(Attachment.AttachmentType.TYPE_PICTURE))
		{
		    CWLog.i("uploadfile", "picture key=" + key);
		    String url = AliFileManager.getInstance().getAliFileImgUrl(key);
		    attachment.setUrl(url);
		} else
		{
		    String url = AliFileManager.getInstance().getAliFileUrl(key);
		    attachment.setUrl(url);
		}
		isHave = true;
		break;
	    }
	}
	return isHave;
    }

    /**
     * Matches by exact URL only; a failed attachment keeps its local path, so this remains true on
     * retry.
     */
    private boolean hasAttachmentPath(String path)
    {
	for (Attachment attachment : attachments)
	{
	    if (path.equals(attachment.getUrl()))
	    {
		return true;
	    }
	}
	return false;
    }

    private Boolean isInTheAttachments(String path)
    {
	Attachment attachment = new Attachment();
	attachment.setUrl(path);
	// Duplicate detection relies on Attachment.equals, so it matches whatever fields that method
	// compares against an instance holding only a URL.
	return attachments.contains(attachment) ? true : false;
    }

    private Discuss mDiscuss = null;

    /**
     * Success finishes only when the response data is non-null; the caller receives
     * "topic_post_need_update" so it can refresh.
     */
    private BaseDao.BaseCallBack mBaseCallBack = new BaseDao.BaseCallBack()
    {
	@Override
	public void success(Object data, int requestCode)
	{
	    super.success(data, requestCode);
	    hideMiddleProgressBar();
	    setTitleText(R.string.topic_wirte_topicpost);
	    if (data != null)
	    {
		Intent mIntent = new Intent();
		mIntent.putExtra("topic_post_need_update", true);
		WriteTopicPostActivity.this.setResult(Activity.RESULT_OK, mIntent);
		finish();
	    }
	}

	@Override
	public void failed(int errCode, Object o)
	{
	    super.failed(errCode);
	    // The error payload is cast to String and appended to the failure toast.
	    showToastAlert("提交话题失败:" + (String) o);
	    hideMiddleProgressBar();
	    showRightBtn();
	}
    };

    @Override
    public void recycleResource()
    {
    }

    @Override
    protected void preCreate()
    {
    }

    private void loadImg(List<String> pathList)
    {
	// Paths already present are skipped, so choosing the same picture again does not duplicate it.
	if (pathList != null && pathList.size() > 0)
	{
	    for (int i = 0; i < pathList.size(); i++)
	    {
		if (!isInTheAttachments(pathList.get(i)))
		    attachments.add(getMediaInfoImg(pathList.get(i)));
	    }
	}

	notifyDataSetChanged();
    }

    private void loadImage(Attachment path)
    {
	// When no album pick has happened, the captured photo replaces every existing attachment
	// instead of adding to them.
	if (path != null && !"".equals(path))
	{

	    if (!mIsAddPic)
		attachments.clear();
	    attachments.add(path);

	}
    }

    public void removeData(int index)
    {
	// Indexes outside 0 to size minus 1 remove nothing, but the picture flag is still recomputed
	// below.
	if (attachments.size() > index && index >= 0)
	{
	    attachments.remove(index);
	    notifyDataSetChanged();
	}

	String type = TopicUtils.getAttachmentsTypeByAttachments(attachments);
	// After removal the flag stays true only when TopicUtils reports the remaining attachments as
	// picture type.
	if (type.equals(Attachment.AttachmentType.TYPE_PICTURE))
	{
	    ismIsAddPic = true;
	} else
	{
	    ismIsAddPic = false;
	}
    }

    private void notifyDataSetChanged()
    {
	// The adapter exists only after init, so an earlier call would do nothing.
	if (topicPostHListAdapter != null)
	{
	    topicPostHListAdapter.notifyDataSetChanged();
	}
    }

    @Override
    public void startCompressImage()
    {
	isCompressingPic = true;
	popwindow.showAtLocation();
    }

    @Override
    public void endCompressImage()
    {
	isCompressingPic = false;
	popwindow.dismissPopWindow();
    }

    @Override
    public boolean isCompressing()
    {
	// A true result also shows a wait toast, so callers that get true need not explain why nothing
	// happened.
	if (isCompressingPic)
	{
	    showToastSuccess("请稍等，图片压缩中...");
	}
	return isCompressingPic;
    }

    public void setDisscuName()
    {
	if (mDiscuss != null)
	{
	    disscuNameLl.setVisibility(View.VISIBLE);
	    disscuName.setText(mDiscuss.getName());
	    // With a non-empty name, the id "dynamic" clears the post's discuss id; with an empty
	    // name, the id is copied as it is.
	    if (mDiscuss.getName() != null && !"".equals(mDiscuss.getName()))
	    {
		if(mDiscuss.getId().equals("dynamic"))
	    	{
	    		topicPost.setDiscussId(null);
	    	}
	    	else
	    	{
	    		topicPost.setDiscussId(mDiscuss.getId());
	    	}
		
	    } else
	    {
		topicPost.setDiscussId(mDiscuss.getId());
	    }
	    
	} else
	{
	    // No discuss chosen hides the row and clears the discuss id.
	    disscuNameLl.setVisibility(View.GONE);
	    topicPost.setDiscussId(null);
	}
    }

    @Override
    public void activityAnimationComplete()
    {
	super.activityAnimationComplete();
    }

    public Attachment getAttachment(MediaInfo mMediaInfo)
    {
	Attachment attachment = new Attachment();
	if (mMediaInfo != null)
	{
	    attachment.setUrl(mMediaInfo.getMediaUrl());
	    // Content type 1 becomes a picture and 2 a voice clip whose duration is multiplied by
	    // 1000, so 12 becomes 12000; any other type leaves only the URL set.
	    if (mMediaInfo.getContentType() == 1)
	    {
		attachment.setType(Attachment.AttachmentType.TYPE_PICTURE);
	    } else if (mMediaInfo.getContentType() == 2)
	    {
		attachment.setType(Attachment.AttachmentType.TYPE_VOICE);
		attachment.setDuration(mMediaInfo.getMediaDuration() * 1000L);
	    }
	}

	return attachment;
    }

    public Attachment getMediaInfoImg(String url)
    {
	Attachment attachment = new Attachment();
	attachment.setUrl(url);
	attachment.setType(Attachment.AttachmentType.TYPE_PICTURE);

	// BitmapUtil returns width at index 0 and height at index 1; when it returns null, the
	// dimensions stay unset.
	int[] size = BitmapUtil.getBitmapSize(url);

	if (size != null && size.length >= 1)
	{
	    attachment.setWidth(size[0]);
	    attachment.setHeight(size[1]);
	}

	return attachment;
    }

    /**
     * Builds a voice attachment whose duration is stored as given, without the conversion that
     * getAttachment applies.
     */
    public static Attachment getMediaInfoAudio(String url, long mediaDuration)
    {

	Attachment attachment = new Attachment();
	attachment.setUrl(url);
	attachment.setType(Attachment.AttachmentType.TYPE_VOICE);
	attachment.setDuration(mediaDuration);

	return attachment;
    }

    /**
     * 点击标题和正文输入框以外的区域时隐藏软键盘，点击表情面板以外时隐藏表情面板
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
	// Only ACTION_DOWN is inspected; every event still goes on to super so normal dispatch is
	// unchanged.
	if (ev.getAction() == MotionEvent.ACTION_DOWN)
	{
	    int[] vt =
	    { 0, 0 };
	    int[] vb =
	    { 0, 0 };
	    topicPostTitle.getLocationInWindow(vt);
	    topicPostBody.getLocationInWindow(vb);
	    Rect titleArea = new Rect(vt[0], vt[1], vt[0] + topicPostTitle.getWidth(),
		    vt[1] + topicPostTitle.getHeight());
	    Rect bodyArea = new Rect(vb[0], vb[1], vb[0] + topicPostBody.getWidth(), vb[1]
		    + topicPostBody.getHeight());
	    int downX = (int) ev.getX();
	    int downY = (int) ev.getY();
	    // The touch point is tested against window rectangles for both inputs; a press outside
	    // both hides the keyboard, and the face panel closes unless the press lands inside it.
	    if (!titleArea.contains(downX, downY)
		    && !bodyArea.contains(downX, downY))
	    {
		hideSoftInput(getCurrentFocus());
		if (faceWidget.isShowing())
		{
		    int[] exrev =
		    { 0, 0 };
		    faceWidget.getLocationInWindow(exrev);
		    Rect faceWidgetArea = new Rect(exrev[0], exrev[1], exrev[0]
			    + faceWidget.getWidth(), exrev[1] + faceWidget.getHeight());
		    if (faceWidgetArea.contains((int) ev.getX(), (int) ev.getY()))
		    {

		    } else
		    {
			faceWidget.hideFace();
		    }
		}
	    }
	}

	return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed()
    {
	// Back first closes an open face panel and leaves the screen only on a second press.
	if (faceWidget.isShowing())
	{
	    faceWidget.hideFace();
	} else
	{
	    super.onBackPressed();
	}
    }

    private XixinOnClickListener clickListener = new XixinOnClickListener()
    {

	@Override
	public void avertRepeatOnClick(View v)
	{
	    switch (v.getId())
	    {
		case R.id.broadcast_camera_layout:
		case R.id.broadcast_camera_bt:
		    dealClickAddPic();
		    break;
		case R.id.broadcast_microphone_layout:
		case R.id.broadcast_microphone_bt:
		    dealClickAudio();
		    break;
		case R.id.broadcast_face_layout:
		case R.id.broadcast_face_bt:
		    // Toggles between the face panel and the soft keyboard so that both are never
		    // requested together.
		    if (faceWidget.isShowing())
		    {
			Utils.showKeyBoard(WriteTopicPostActivity.this);
			faceWidget.hideFace();
		    } else
		    {
			hideSoftInput(topicPostBody);
			faceWidget.showFace();
		    }
		    break;
		case R.id.disscu_name_ll:
		    TopicJumpManager.jumpToDiscussChooseActivity(WriteTopicPostActivity.this,
			    R.string.space);

		    break;
		// button_right is the title bar's right button, wired in initEvent through
		// setRightBtnListener.
		case R.id.button_right:
		    confirmSendTopicPost();
		    break;
		default:
		    break;
	    }
	}
    };

    public boolean ismIsAddPic()
    {
	return ismIsAddPic;
    }

    public void setIsmIsAddPic(boolean ismIsAddPic)
    {
	this.ismIsAddPic = ismIsAddPic;
    }

    @Override
    protected void onDestroy()
    {
	super.onDestroy();
	// Removes the upload listener so callbacks from AliFileManager no longer reach this finished
	// activity.
	AliFileManager.getInstance().unRegisteUploadFillListener(aliUploadFileListener);
	System.gc();
    }
}
