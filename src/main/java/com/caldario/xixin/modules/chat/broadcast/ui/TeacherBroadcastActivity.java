/*
 * Compose screen where a teacher writes a homework or notice broadcast with text, picture and
 * audio attachments, chosen classes or members, and an optional deadline, then sends it. Sending
 * runs in a chain. sendBroadcast checks the input, uploadAttachments sends every media item that
 * is not yet remote, and aliUploadFileListener counts the results in maxFile. sendHomewoek then
 * posts a HomeWorkTeacher request, mBaseCallBack turns the server reply into a chat message
 * through sendMsg, and mSendListener closes the screen once ChatDao confirms operation type 2. The
 * shared state is mediaInfos (the attachment adapter uses it too) and the two selection lists
 * groupInfoList and groupInfoUserList. The listeners registered in init and uploadAttachments are
 * removed in onDestroy.
 */
package com.caldario.xixin.modules.chat.broadcast.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.libs.widget.CWToast;
import com.caldario.xixin.modules.chat.broadcast.adapter.BroadcastHListAdapter;
import com.caldario.xixin.modules.chat.broadcast.adapter.ChooseSubjectAdapter;
import com.caldario.xixin.modules.chat.broadcast.util.BroadcastJumpActivityManager;
import com.caldario.xixin.modules.chat.util.ChatJumpManager;
import com.caldario.xixin.util.ImageCompressHandle;
import com.caldario.xixin.util.XiXinJumpActivityManager;
import com.caldario.xixin.widget.LoadingBee;
import com.caldario.xixinbase.bean.StudySubject;
import com.caldario.xixinbase.bean.TimeInfo;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.ChatUserBaseInfo;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.chat.bean.BroadcastInfo;
import com.caldario.xixinbase.modules.chat.bean.MediaInfo;
import com.caldario.xixinbase.modules.chat.bean.MessageData;
import com.caldario.xixinbase.modules.chat.bean.MsgContentFactory;
import com.caldario.xixinbase.modules.chat.bean.SessionHistory;
import com.caldario.xixinbase.modules.chat.dao.ChatDao;
import com.caldario.xixinbase.modules.chat.dao.MessageUtil;
import com.caldario.xixinbase.modules.chat.dao.SessionDao;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.modules.studymate.dao.StudyMateDao;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.caldario.xixinbase.modules.studyproduct.bean.ClassWork;
import com.caldario.xixinbase.modules.studyproduct.bean.HomeWorkTeacher;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.ActivityJumpManager;
import com.caldario.xixinbase.util.AliFileManager;
import com.caldario.xixinbase.util.BitmapUtil;
import com.caldario.xixinbase.util.ImageCompressUtil;
import com.caldario.xixinbase.util.MediaUtil;
import com.caldario.xixinbase.widget.CWDialog;
import com.caldario.xixinbase.widget.PopWindowLoading;
import com.caldario.xixinbase.widget.TimeHourWheelChooser;
import com.caldario.xixinbase.widget.listview.HorizontalListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity for the broadcast compose screen; the ImageCompressHandle methods keep a busy flag and
 * a loading popup while images are compressed, so sending and taking photos wait for compression
 * to finish.
 */
public class TeacherBroadcastActivity extends BaseActivity implements ImageCompressHandle {
    /**
     * Intent extra key; init compares its value with FLAG_JUMP_AUDIO, FLAG_JUMP_PICTURE or
     * FLAG_JUMP_TEMPLATE to open the recorder, album or template picker as soon as the screen
     * starts.
     */
    public static final String FLAG_JUMP_TYPE = "FLAG_JUMP_TYPE";
    public static final String FLAG_JUMP_AUDIO = "FLAG_JUMP_AUDIO";
    public static final String FLAG_JUMP_PICTURE = "FLAG_JUMP_PICTURE";
    public static final String FLAG_JUMP_TEMPLATE = "FLAG_JUMP_TEMPLATE";
    public static final String FLAG_JUMP_FRIEND = "FLAG_JUMP_FRIEND";
    public static final String FLAG_JUMP_DATA_OBJECT = "FLAG_JUMP_DATA_OBJECT";
    /**
     * Delay in milliseconds between hiding the soft keyboard and launching the album, recorder or
     * template screen.
     */
    private static final int DURATION = 300;
    private static final int PIC_MAX_SIZE = 9;
    /**
     * dealClickAudio refuses to open the recorder once this many audio items (content type 2) are
     * attached.
     */
    private static final int AUDIO_MAX_SIZE = 3;

    /**
     * Request codes passed to the jump helpers and matched again in onActivityResult; the private
     * constants stay reachable because the nested class belongs to this activity.
     */
    public class RequestCode {
        private static final int REQUEST_CODE_CHOOSE_PICTURE = 1;
        private static final int REQUEST_CODE_TAKE_PHOTO = 2;
        private static final int REQUEST_CODE_SELECT_FRIENDS = 3;
        private static final int REQUEST_CODE_SCAN_PIC = 4;
        private static final int REQUEST_CODE_CHOOSE_AUDIO = 5;
        private static final int REQUEST_CODE_CHOOSE_TEMPLATE = 6;
    }

    private LoadingBee loading;
    private EditText mobileBroadcastBody;
    private LinearLayout cameraLayout, microphoneLayout,
            templateLayout, calendarLayout, dateLayout;

    private Button cameraButton, microphoneButton,
            templateButton, calendarButton, workTimeDeteleBt;
    private ViewGroup mobileBroadcastSendContainer;
    private HorizontalListView mobileBroadcastBodyList;
    private BroadcastHListAdapter mobileBroadcastHListAdapter;
    private TimeHourWheelChooser mChooseTimeContainer;
    private TextView mobileBroadcastSendTv, workTimeTv;
    /**
     * Whole groups picked as receivers; each entry is also added directly to mReceivers.
     */
    private List<GroupInfo> groupInfoList = new ArrayList<GroupInfo>();
    /**
     * Groups whose member lists hold only the individually checked users; onActivityResult drops
     * groups with no members.
     */
    private List<GroupInfo> groupInfoUserList = new ArrayList<GroupInfo>();
    /**
     * Rebuilt from the two selection lists on every send attempt; sendMsg uses its first entry to
     * key the broadcast session.
     */
    private List<ChatUserBaseInfo> mReceivers = new ArrayList<ChatUserBaseInfo>();
    /**
     * Deadline in milliseconds, where 0 means none was chosen; homework (contentType 18) cannot be
     * sent while it is 0, and constructMsg replaces 0 with the current time.
     */
    private long broadcastDateline = 0;
    private BroadcastInfo broadcastInfo;
    public UserInfo mUserInfo;

    /**
     * Ordered attachment list, with content type 1 for pictures and 2 for audio; each item's media
     * URL starts as its local path and becomes a remote URL after upload.
     */
    private ArrayList<MediaInfo> mediaInfos = new ArrayList<MediaInfo>();

    private String body;
    private PopWindowLoading popwindow;
    /**
     * When false, loadImage clears mediaInfos before adding, so the new photo replaces the list;
     * the camera and album paths set it to true so items are appended instead.
     */
    private boolean mIsAddPic = false;
    // 是否压缩图片
    private boolean isCompressingPic = false;
    // 已上传完成的附件数
    private static int maxFile = 0;
    private List<StudySubject> mSubjectList = new ArrayList<StudySubject>();

    /**
     * Parallel resource arrays; initSubjectData pairs entry i of each into one StudySubject.
     */
    private int subjectValue[];
    private String subjectName[];
    private ListView mChooseSubjectListView;
    private ChooseSubjectAdapter mChooseSubjectAdapter;
    private StudySubject mStudySubject;
    private PopupWindow mPopupWindow;
    private View mPopupView;
    private TextView subjectTx;
    private CWDialog dialog;

    @Override
    public int setView() {
        return R.layout.activity_broadcast_main;
    }

    /**
     * Reacts only to operation type 2, the type sendMsg passes to ChatDao; all view work is posted
     * to the UI thread with runOnUiThread.
     */
    private ChatDao.ReceiveMsg mSendListener = new ChatDao.ReceiveMsg() {
        @Override
        public void success(MessageData msg, int operType) {
            // The message was sent, so the loading indicator is hidden and the compose screen
            // closes.
            if (operType == 2) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading.setVisibility(View.GONE);
                        finish();
                    }
                });

            }
        }

        @Override
        public void faild(MessageData msg, int operType, int errType) {
            // On failure the send button hidden by uploadAttachments is shown again so the teacher
            // can retry.
            if (operType == 2) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        loading.setVisibility(View.GONE);
                        showRightBtn();
                        showToastAlert(R.string.send_msg_failed);
                    }
                });
            }
        }
    };
    private String broadcastInfoTitle;
    private TextView title_work;
    private TextView title_notice;
    /**
     * 18 selects homework and 17 selects a notice; the value picks the message content class in
     * constructMsg and the server endpoint in sendHomewoek, and clickWork sets 18 during init.
     */
    private int contentType = 0; // contentType区分作业和通知

    /**
     * Removes the two listeners registered in init and uploadAttachments so neither callback
     * reaches this activity after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ChatDao.getInstance().removeReveiceMsgHandler(mSendListener);
        AliFileManager.getInstance().unRegisteUploadFillListener(
                aliUploadFileListener);
        System.gc();
    }

    @Override
    public void findViews() {
        mobileBroadcastBody = (EditText) findViewById(R.id.mobile_broadcast_body);
        cameraLayout = (LinearLayout) findViewById(R.id.broadcast_camera_layout);
        cameraButton = (Button) findViewById(R.id.broadcast_camera_bt);
        microphoneLayout = (LinearLayout) findViewById(R.id.broadcast_microphone_layout);
        microphoneButton = (Button) findViewById(R.id.broadcast_microphone_bt);
        templateLayout = (LinearLayout) findViewById(R.id.broadcast_template_layout);
        templateButton = (Button) findViewById(R.id.broadcast_template_bt);
        calendarLayout = (LinearLayout) findViewById(R.id.broadcast_calendar_layout);
        calendarButton = (Button) findViewById(R.id.broadcast_calendar_bt);
        mobileBroadcastSendContainer = (ViewGroup) findViewById(R.id.mobile_broadcast_send_container);
        mobileBroadcastSendTv = (TextView) findViewById(R.id.mobile_broadcast_send);
        mobileBroadcastBodyList = (HorizontalListView) findViewById(R.id.mobile_broadcast_body_list);

        dateLayout = (LinearLayout) findViewById(R.id.mobile_broadcast_date_ll);
        workTimeTv = (TextView) findViewById(R.id.mobile_broadcast_work_time);
        workTimeDeteleBt = (Button) findViewById(R.id.mobile_broadcast_work_time_del);

        loading = (LoadingBee) findViewById(R.id.loading);
        // The time wheel is built in code; init attaches MChosseTimeCallBack to it.
        mChooseTimeContainer = new TimeHourWheelChooser(this);
    }

    @Override
    public void initEvent() {
        // A single click listener serves every control and dispatches on the view id.
        setRightBtnListener(clickListener);
        mobileBroadcastSendContainer.setOnClickListener(clickListener);

        cameraLayout.setOnClickListener(clickListener);
        cameraButton.setOnClickListener(clickListener);
        microphoneLayout.setOnClickListener(clickListener);
        microphoneButton.setOnClickListener(clickListener);
        templateLayout.setOnClickListener(clickListener);
        templateButton.setOnClickListener(clickListener);
        calendarLayout.setOnClickListener(clickListener);
        calendarButton.setOnClickListener(clickListener);
        workTimeDeteleBt.setOnClickListener(clickListener);

        // While a finger is on the body text, the parent is told not to intercept touches, so the
        // text itself can scroll; ACTION_UP releases this, and returning false lets the EditText
        // handle the event as usual.
        mobileBroadcastBody.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }

        });

        mobileBroadcastBodyList
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Positions outside mediaInfos are ignored; a picture opens the image
                        // viewer and an audio item plays inside the adapter.
                        if (position < mediaInfos.size()) {
                            if (mediaInfos.get(position).getContentType() == 1) {
                                scanImage(position);
                            } else if (mediaInfos.get(position).getContentType() == 2) {
                                mobileBroadcastHListAdapter.play(position, view);
                            }
                        }
                    }
                });

    }

    @Override
    public void init() {
        initBoradcastTitle();
        mobileBroadcastHListAdapter = new BroadcastHListAdapter(this, mediaInfos);
        mUserInfo = getUserInfo();
        loading.setVisibility(View.GONE);
        mobileBroadcastBodyList.setAdapter(mobileBroadcastHListAdapter);
        popwindow = new PopWindowLoading(this);
        ChatDao.getInstance().registReceiveMsgHandler(mSendListener);
        mChooseTimeContainer.setCallback(new MChosseTimeCallBack());
        String jumpToWhere = getIntent().getStringExtra(FLAG_JUMP_TYPE);
        if (jumpToWhere != null) {
            if (jumpToWhere.equals(FLAG_JUMP_AUDIO)) {
                dealClickAudio();
            } else if (jumpToWhere.equals(FLAG_JUMP_PICTURE)) {
                dealClickAddPic();
            } else if (jumpToWhere.equals(FLAG_JUMP_TEMPLATE)) {
                dealClickTemplate();
            }
        }
    }

    private void initBoradcastTitle() {
        setRightBtnBG(R.drawable.send_broadcast_selected);
        getTitleBar().setCenterView(R.layout.widget_broadcast_title);

        title_work = (TextView) findViewById(R.id.broadcast_title_work);
        title_notice = (TextView) findViewById(R.id.broadcast_title_notice);
        // Starts the screen in homework mode.
        clickWork();

        title_work.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                clickWork();
            }
        });
        title_notice.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                clickNotice();
            }
        });
    }

    /**
     * Switches to homework: contentType 18, the homework title for the message, and the homework
     * tab highlighted.
     */
    private void clickWork() {
        broadcastInfoTitle = getString(R.string.work);
        contentType = 18;
        title_work.setTextColor(Color.parseColor("#73bc1a"));
        title_notice.setTextColor(Color.GRAY);
    }

    /**
     * Switches to notice: contentType 17, which needs no deadline when sending.
     */
    private void clickNotice() {
        broadcastInfoTitle = getString(R.string.notice);
        contentType = 17;
        title_work.setTextColor(Color.GRAY);
        title_notice.setTextColor(Color.parseColor("#73bc1a"));
    }

    @Override
    public void loadData() {
        if (getUserInfo().getSubjectId() == null || getUserInfo().getSubjectId().equals("")) {
            showChooseSubjectDialog();
            initView();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case RequestCode.REQUEST_CODE_CHOOSE_PICTURE:// 选择图片
                    if (data != null) {
                        ArrayList<String> tempList = data.getStringArrayListExtra("path_list");
                        if (tempList != null) {
                            dealChoosePic(tempList);
                        }
                    }
                    break;
                case RequestCode.REQUEST_CODE_TAKE_PHOTO:// 拍照返回
                    // The camera wrote its photo to mediaFile; the photo is compressed, and the
                    // single compressed path is turned into a picture item on the UI thread.
                    if (mediaFile != null && mediaFile.exists()) {
                        startCompressImage();
                        ImageCompressUtil.compressPathArrays(new String[]{mediaFile.getPath()}, new ImageCompressUtil.CompressListener() {
                            @Override
                            public void compressPathArraysSuccessed(final String[] paths) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadImage(getMediaInfoImg(paths[0]));
                                        endCompressImage();
                                    }
                                });
                            }
                        });
                        // Cleared as soon as compression starts; the callback works only from the
                        // compressed paths it receives.
                        mediaFile = null;
                    }
                    break;
                case RequestCode.REQUEST_CODE_SELECT_FRIENDS:
                    // The picker returns the full selection, so both lists are replaced rather
                    // than merged.
                    groupInfoList.clear();
                    List<GroupInfo> groupList = (List<GroupInfo>) data
                            .getSerializableExtra("INTENT_FLAG_OBJ_LIST");
                    if (groupList != null) {
                        groupInfoList.addAll(groupList);
                    }

                    List<GroupInfo> userList = (List<GroupInfo>) data
                            .getSerializableExtra("INTENT_FLAG_OBJ_CHECKED_LIST");
                    groupInfoUserList.clear();
                    for (GroupInfo list : userList) {
                        if (list != null && list.getMembers().size() > 0) {
                            groupInfoUserList.add(list);
                        }
                    }
                    // Refreshes the receiver summary shown in the send row.
                    setSendText();
                    break;

                case RequestCode.REQUEST_CODE_SCAN_PIC:
                    // A missing index defaults to -1, which removeData's bounds check ignores.
                    int currentIndex = data.getIntExtra("CURRENT_INDEX", -1);
                    removeData(currentIndex);
                    break;
                case RequestCode.REQUEST_CODE_CHOOSE_AUDIO:
                    // The recorded clip is appended; the adapter refresh after the switch shows
                    // it.
                    MediaInfo mMediaInfo = (MediaInfo) data.getSerializableExtra("MediaInfo");
                    mediaInfos.add(mMediaInfo);
                    break;
                case RequestCode.REQUEST_CODE_CHOOSE_TEMPLATE:
                    String content = data.getStringExtra("template");
                    // The template text replaces the body, and the empty-body error that
                    // sendBroadcast may have set is cleared.
                    mobileBroadcastBody.setText(content);
                    mobileBroadcastBody.setError(null);
                    break;

                default:
                    break;
            }
            notifyDataSetChanged();
        } else {
            endCompressImage();
        }
    }

    /**
     * Builds a comma list of group names and then member names, stopping once it passes 20
     * characters. Example: group "G1" gives "G1,", then members u1, u2 and u3 give "G1,u1,u2,u3,"
     * (12 characters) with no cut. If the list passes 20 mid-loop, its last character, a comma, is
     * cut and the text shown at once. Otherwise the final comma is removed after the loops.
     */
    private void setSendText() {
        StringBuilder text = new StringBuilder();
        for (GroupInfo g : groupInfoList) {
            text.append(g.getGroupName() + ",");
        }
        for (GroupInfo g : groupInfoUserList) {
            for (UserInfo u : g.getMembers()) {
                text.append(u.getUserName() + ",");
                if (text.length() > 20) {
                    text.replace(text.length() - 1, text.length(), "");
                    mobileBroadcastSendTv.setText(text);
                    return;
                }
            }
        }
        int index = text.lastIndexOf(",");
        if (index != -1) {
            text.replace(index, index + 1, "");
        }
        mobileBroadcastSendTv.setText(text);
    }

    // 选择图片后回调
    @Override
    public void dealChoosePic(final List<String> tempList) {
        String[] urls = new String[tempList.size()];
        for (int i = 0; i < tempList.size(); i++) {
            urls[i] = tempList.get(i);
        }
        startCompressImage();
        ImageCompressUtil.compressPathArrays(urls, new ImageCompressUtil.CompressListener() {
            @Override
            public void compressPathArraysSuccessed(final String[] paths) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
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

    /**
     * Layouts and their inner buttons share the same action, so either part of a control can be
     * tapped.
     */
    private XixinOnClickListener clickListener = new XixinOnClickListener() {
        @Override
        public void avertRepeatOnClick(View view) {
            switch (view.getId()) {
                case R.id.mobile_broadcast_send_container:
                    BroadcastJumpActivityManager.jumpToChooseClassMemberActivity(TeacherBroadcastActivity.this, groupInfoList, groupInfoUserList, RequestCode.REQUEST_CODE_SELECT_FRIENDS);
                    break;
                case R.id.broadcast_camera_layout:
                case R.id.broadcast_camera_bt:
                    dealClickAddPic();
                    break;
                case R.id.broadcast_microphone_layout:
                case R.id.broadcast_microphone_bt:
                    dealClickAudio();
                    break;
                case R.id.broadcast_template_layout:
                case R.id.broadcast_template_bt:
                    dealClickTemplate();
                    break;
                case R.id.broadcast_calendar_layout:
                case R.id.broadcast_calendar_bt:
                    // The wheel is reset to the current time before it is shown.
                    mChooseTimeContainer.setCurTimeHour();
                    mChooseTimeContainer.showWheel();
                    break;
                case R.id.mobile_broadcast_work_time_del:
                    // Removing the deadline hides its row and resets it to 0, so homework is
                    // blocked again until a new deadline is picked.
                    dateLayout.setVisibility(View.GONE);
                    broadcastDateline = 0;
                    break;
                // The title bar's right button, registered through setRightBtnListener in
                // initEvent, starts sending.
                case R.id.button_right:
                    sendBroadcast();
                    break;
            }
        }
    };

    // 发送信息
    private void sendBroadcast() {
        // Edge length of the error icon, converted from dp to pixels.
        int faceRound = DeviceUtils.dip2px(0.05f);
        body = mobileBroadcastBody.getText().toString();
        // Sending needs body text or at least one attachment; only an exactly empty string counts
        // as empty, so text of spaces passes.
        if ("".equals(body) && mediaInfos.size() <= 0) {

            mobileBroadcastBody.requestFocus();
            Drawable drawable = getResources().getDrawable(R.drawable.exclamation_mark_normal);
            drawable.setBounds(new Rect(0, 0, faceRound, faceRound));
            mobileBroadcastBody.setError(getString(R.string.body_error), drawable);

        } else {
            // mReceivers is rebuilt from the current selection on every send attempt.
            mReceivers.clear();
            if (groupInfoUserList != null) {
                for (GroupInfo g : groupInfoUserList) {
                    for (UserInfo u : g.getMembers()) {
                        mReceivers.add(u);
                    }
                }
            }
            if (groupInfoList != null) {
                mReceivers.addAll(groupInfoList);
            }
            // Checks run in order: receivers present, a deadline when sending homework, then no
            // compression running (isCompressing shows its own toast when busy).
            if (mReceivers.size() <= 0) {
                CWToast.makeText_3(this, R.string.not_choose_user, Toast.LENGTH_LONG).setToastType(0).show();
            } else if (broadcastDateline == 0 && contentType == 18) {
                CWToast.makeText_3(this, R.string.broadcast_date_line_choose, Toast.LENGTH_LONG).setToastType(0).show();
            } else if (!isCompressing()) {
                uploadAttachments();
            }
        }
    }

    // 构造信息
    private void constructMsg() {
        // Builds the chat payload from the type-specific content class. A still-zero deadline is
        // overwritten with the current time, which changes the field for later use as well.
        broadcastInfo = (BroadcastInfo) MsgContentFactory.productMsgContent(contentType);
        broadcastInfo.setMediaInfos(mediaInfos);
        broadcastInfo.setTitle(broadcastInfoTitle);
        broadcastInfo.setContent(mobileBroadcastBody.getText().toString());
        if (broadcastDateline == 0) {
            broadcastDateline = System.currentTimeMillis();
        }
        broadcastInfo.setDeadLine(broadcastDateline);
        broadcastInfo.setReceivers(getReciversName());

    }

    //上传附件
    private void uploadAttachments() {
        hideRightBtn();
        maxFile = 0;
        int total = 0;
        for (MediaInfo mediaInfo : mediaInfos) {
            if (!URLUtil.isHttpUrl(mediaInfo.getMediaUrl())) {
                // The upload indicator appears only when at least one upload actually starts.
                loading.setText("上传附件中...");
                loading.setVisibility(View.VISIBLE);
                AliFileManager.getInstance().uploadFile(mediaInfo.getLocalPath(),
                        AliFileManager.getAliFileChatPath());
                total++;
            }
        }
        maxFile = mediaInfos.size() - total;
        // With nothing to upload, the request is posted at once and no upload listener is needed.
        if (total == 0) {
            sendHomewoek();
        } else {
            AliFileManager.getInstance().registUploadFillListener(
                    aliUploadFileListener);
        }
    }

    //发布作业
    private void sendHomewoek() {

        if (contentType == 18) {
            loading.setText("发送作业中...");
            loading.setVisibility(View.VISIBLE);

            StudyRequestUtil.postHomework(this, getHomeWorkStudent(), mBaseCallBack);
        } else if (contentType == 17) {
            loading.setText("发送通知中...");
            loading.setVisibility(View.VISIBLE);

            StudyRequestUtil.postHomeworkNotice(this, getHomeWorkStudent(), mBaseCallBack);
        }
    }

    /**
     * Builds the server request from the teacher, the body captured in sendBroadcast, the
     * deadline, the attachments and the class list. For a notice with no deadline, endTime is
     * still 0 here, because constructMsg runs only after the server replies.
     */
    private HomeWorkTeacher getHomeWorkStudent() {
        HomeWorkTeacher homeWorkStudent = new HomeWorkTeacher();
        homeWorkStudent.setTeacher(getUserInfo());
        homeWorkStudent.setContent(body);
        homeWorkStudent.setEndTime(broadcastDateline);
        homeWorkStudent.setAttachments(getAttachments());
        homeWorkStudent.setClasses(getClassWork());
        return homeWorkStudent;
    }

    /**
     * Maps each media item to an attachment with its current URL; pictures get the picture type,
     * audio gets the voice type plus its duration cut to an int, and other content types get no
     * type.
     */
    private List<Attachment> getAttachments() {
        List<Attachment> attachments = new ArrayList<Attachment>();
        for (MediaInfo mediaInfo : mediaInfos) {
            Attachment attachment = new Attachment();
            attachment.setUrl(mediaInfo.getMediaUrl());
            if (mediaInfo.getContentType() == 1) {
                attachment.setType(Attachment.AttachmentType.TYPE_PICTURE);
            } else if (mediaInfo.getContentType() == 2) {
                attachment.setType(Attachment.AttachmentType.TYPE_VOICE);
                attachment.setDuration((int) mediaInfo.getMediaDuration());
            }
            attachments.add(attachment);
        }
        return attachments;
    }

    /**
     * Whole groups contribute only members whose user role is 1 and use the qun type; individually
     * picked groups contribute every listed member and use the group type. Example: a whole group
     * with member roles 1, 2, 1 yields two student ids. Groups with no members are skipped in both
     * loops.
     */
    private List<ClassWork> getClassWork() {
        List<ClassWork> classWorkList = new ArrayList<ClassWork>();
        for (GroupInfo g : groupInfoList) {
            if (g.getMembers().size() > 0) {
                ClassWork classWork = new ClassWork();
                classWork.setId(g.getGroupId());
                classWork.setType(g.getQunType());
                List<UserInfo> cu = new ArrayList<UserInfo>();
                for (int i = 0; i < g.getMembers().size(); i++) {
                    if (g.getMembers().get(i).getUserRole() == 1) {
                        cu.add(g.getMembers().get(i));
                    }
                }
                int[] studentIds = new int[cu.size()];
                for (int i = 0; i < cu.size(); i++) {
                    studentIds[i] = cu.get(i).getUserId();
                }
                classWork.setStudentIds(studentIds);
                classWorkList.add(classWork);
            }
        }
        for (GroupInfo g : groupInfoUserList) {
            if (g.getMembers().size() > 0) {
                ClassWork classWork = new ClassWork();
                classWork.setId(g.getGroupId());
                classWork.setType(g.getGroupType());
                int[] studentIds = new int[g.getMembers().size()];
                for (int i = 0; i < g.getMembers().size(); i++) {
                    studentIds[i] = g.getMembers().get(i).getUserId();
                }
                classWork.setStudentIds(studentIds);
                classWorkList.add(classWork);
            }
        }
        return classWorkList;
    }

    //验证上传附件是否是该对象的附件
    private Boolean isInTheMediaInfos(String key, String path) {
        for (MediaInfo mediaInfo : mediaInfos) {
            if (path.equals(mediaInfo.getLocalPath())) {
                if (mediaInfo.getContentType() == 1) {
                    String url = AliFileManager.getInstance().getAliFileImgUrl(key);
                    mediaInfo.setMediaUrl(url);
                } else {
                    String url = AliFileManager.getInstance().getAliFileUrl(key);
                    mediaInfo.setMediaUrl(url);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Path-only match used by loadImg to skip duplicates and by the failure callback to count a
     * finished item.
     */
    private Boolean isInTheMediaInfos(String path) {
        for (MediaInfo mediaInfo : mediaInfos) {
            if (path.equals(mediaInfo.getLocalPath())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Joins receiver display names with no separator.
     */
    private String getReciversName() {
        StringBuffer name = new StringBuffer();
        for (ChatUserBaseInfo item : mReceivers) {
            name.append(item.getBaseName());
        }
        return name.toString();
    }

    /**
     * Builds the chat message, links it to the work id from the server reply, and keys a broadcast
     * session on the first receiver. It then sends one copy to the individually chosen users
     * grouped by group and one to whole groups, both with operation type 2, which mSendListener
     * waits for.
     */
    private void sendMsg(List<ChatUserBaseInfo> receivers, HomeWorkTeacher mHomeWorkTeacher) {
        constructMsg();
        broadcastInfo.setWorkId(mHomeWorkTeacher.getId());
        MessageData msgData = null;
        SessionHistory mSession = new SessionHistory();
        // mReceivers was checked to be non-empty in sendBroadcast before the upload and post that
        // lead here.
        if (receivers != null && receivers.get(0) != null) {
            mSession = SessionDao.getSessionHistory(receivers.get(0).getBaseAvatar(),
                    (int) receivers.get(0).getBaseId(), receivers.get(0).getBaseName(),
                    23, 1014,
                    broadcastInfo.getDescriptionInfo(), broadcastInfo.getContentType(), 0, true);
            msgData = MessageUtil.saveMessageData(mSession, broadcastInfo, getUserInfo(), true,
                    getUserInfo().getQipao() == null ? null : getUserInfo().getQipao().getId(),
                    MessageUtil.getUserMedal(getUserInfo().getMedal()),
                    getUserInfo().getHeadwear() == null ? null : getUserInfo().getHeadwear().getId(),
                    MessageUtil.getUserVIP(getUserInfo().getVip()));
        }
        // The session summary is saved before the message goes out over the network.
        SessionDao.saveBroadcastSessionSum(mSession,
                mSession.get_id(), false, true);
        loading.setText("发送中...");
        loading.setVisibility(View.VISIBLE);
        if (groupInfoUserList != null && groupInfoUserList.size() > 0) {
            ChatDao.getInstance().sendPersonalMsgContentWithGId(getUserInfo().getUserId(), groupInfoUserList, msgData, msgData.get_id(), msgData.get_id(), 2);
        }

        if (groupInfoList != null && groupInfoList.size() > 0) {
            List<ChatUserBaseInfo> infos = new ArrayList<ChatUserBaseInfo>();
            infos.addAll(groupInfoList);
            ChatDao.getInstance().sendMsgContent(getUserInfo().getUserId(), infos, msgData, msgData.get_id(), msgData.get_id(), 2);
        }


    }

    @Override
    public void recycleResource() {
    }

    @Override
    protected void preCreate() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // 加载图片
    private void loadImg(List<String> pathList) {
        if (pathList != null && pathList.size() > 0) {
            for (int i = 0; i < pathList.size(); i++) {
                if (!isInTheMediaInfos(pathList.get(i))) {
                    mediaInfos.add(getMediaInfoImg(pathList.get(i)));
                }
            }
        }
        notifyDataSetChanged();
    }

    // 加载图片
    private void loadImage(MediaInfo path) {
        if (path != null && !"".equals(path)) {
            if (!mIsAddPic) {
                mediaInfos.clear();
            }
            mediaInfos.add(path);
        }
    }

    /**
     * Out-of-range indexes, including -1, are ignored, so the viewer's default result does no
     * harm.
     */
    public void removeData(int index) {
        if (mediaInfos.size() > index && index >= 0) {
            mediaInfos.remove(index);
            notifyDataSetChanged();
        }
    }

    private void notifyDataSetChanged() {
        if (mobileBroadcastHListAdapter != null) {
            mobileBroadcastHListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets the busy flag and shows the loading popup; endCompressImage reverses both.
     */
    @Override
    public void startCompressImage() {
        isCompressingPic = true;
        popwindow.showAtLocation();
    }

    @Override
    public void endCompressImage() {
        isCompressingPic = false;
        popwindow.dismissPopWindow();
    }

    @Override
    public boolean isCompressing() {
        if (isCompressingPic) {
            showToastSuccess("请稍等，图片压缩中...");
        }
        return isCompressingPic;
    }

    @Override
    public void activityAnimationComplete() {
        super.activityAnimationComplete();
    }

    private File mediaFile;

    /**
     * Checks against 9 total items, audio included. mediaFile is created before the camera opens
     * so onActivityResult can find the photo.
     */
    private void dealClickCamare() {

        if (!isCompressing()) {
            if (mediaInfos.size() < 9) {
                mIsAddPic = true;
                popwindow.refreshBg();
                mediaFile = MediaUtil.getOutputMediaFile(0);
                ActivityJumpManager.jumpToSystemCamera(this, mediaFile, RequestCode.REQUEST_CODE_TAKE_PHOTO);
            } else {
                showToastAlert(R.string.toast_mostly_pictures);
            }
        }
    }

    /**
     * Hides the keyboard and waits DURATION before opening the album, passing the picture paths
     * already attached. This path sets no item-count limit of its own.
     */
    private void dealClickAddPic() {
        mIsAddPic = true;
        hideSoftInput(mobileBroadcastBody);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (popwindow != null)
                    popwindow.refreshBg();
                ActivityJumpManager.jumpToAlbum(TeacherBroadcastActivity.this, RequestCode.REQUEST_CODE_CHOOSE_PICTURE, R.string.space, getStringList(mediaInfos));
            }

        }, DURATION);
    }

    /**
     * Counts only audio items against AUDIO_MAX_SIZE; pictures do not count toward this limit.
     */
    private void dealClickAudio() {
        if (getAudioNumber() < AUDIO_MAX_SIZE) {
            hideSoftInput(mobileBroadcastBody);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BroadcastJumpActivityManager.jumpToAudioRecorder(TeacherBroadcastActivity.this, RequestCode.REQUEST_CODE_CHOOSE_AUDIO);
                }
            }, DURATION);
        } else {
            showToastAlert(R.string.toast_mostly_audios);
        }
    }

    private int getAudioNumber() {
        int number = 0;
        if (mediaInfos.size() > 0) {
            for (MediaInfo mediaInfo : mediaInfos) {
                if (mediaInfo.getContentType() == 2) {
                    ++number;
                }
            }
        }
        return number;
    }

    /**
     * Same keyboard-then-delay order as the other pickers; the chosen template comes back as
     * REQUEST_CODE_CHOOSE_TEMPLATE.
     */
    private void dealClickTemplate() {
        hideSoftInput(mobileBroadcastBody);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BroadcastJumpActivityManager.jumpToTemplate(TeacherBroadcastActivity.this, RequestCode.REQUEST_CODE_CHOOSE_TEMPLATE);
            }
        }, DURATION);
    }

    /**
     * Picture local paths only, in list order; audio items are skipped.
     */
    private ArrayList<String> getStringList(List<MediaInfo> mediaInfos) {
        ArrayList<String> mPicList = new ArrayList<String>();
        for (MediaInfo bm : mediaInfos) {
            if (bm.getContentType() == 1) {
                mPicList.add(bm.getLocalPath());
            }
        }
        return mPicList;
    }

    /**
     * The wheel reports time in seconds (it is compared with currentTimeMillis / 1000), so it is
     * multiplied by 1000 before storing. Example: millis 5000 becomes 5,000,000. A time that is
     * not in the future shows a toast and keeps the wheel open.
     */
    class MChosseTimeCallBack extends TimeHourWheelChooser.ChooseTimeCallback {
        @Override
        public void choosen(TimeInfo year, TimeInfo month, TimeInfo day, String timeStr, long millis) {
            if (millis > System.currentTimeMillis() / 1000) {
                mChooseTimeContainer.hideWheel();
                broadcastDateline = millis * 1000;
                dateLayout.setVisibility(View.VISIBLE);
                workTimeTv.setText(getString(R.string.broadcast_date, timeStr));
            } else {
                CWToast.makeText_3(TeacherBroadcastActivity.this, R.string.broadcast_date_line, Toast.LENGTH_LONG).setToastType(0).show();
            }
        }

        @Override
        public void cancel() {
            mChooseTimeContainer.hideWheel();
        }
    }

    /**
     * Upload callbacks for the attachments started by uploadAttachments. Once the count reaches
     * the list size, isAllUploaded checks that every item now has a remote URL before the request
     * is posted.
     */
    private AliFileManager.AliUploadFileListener aliUploadFileListener = new AliFileManager.AliUploadFileListener() {
        @Override
        public void success(String filePath, String remoteFilePath) {
            super.success(filePath, remoteFilePath);
            CWLog.i("AliKey", "path=" + filePath + "-->key=" + remoteFilePath);
            // Only uploads that match an attachment are counted, and the match also stores the
            // item's remote URL.
            if (isInTheMediaInfos(remoteFilePath, filePath)) {
                ++maxFile;
            }
            // The request is sent only after every item has reported back.
            if (maxFile == mediaInfos.size()) {
                if (isAllUploaded()) {
                    sendHomewoek();
                } else {
                    loading.setVisibility(View.GONE);
                    showToastAlert("上传附件失败...");
                    showRightBtn();
                }
            }
        }

        @Override
        public void progress(String path, long currentSize, long totalSize) {
            super.progress(path, currentSize, totalSize);
        }

        @Override
        public void failed(String path, Exception exception) {
            super.failed(path, exception);
            // A failed upload still increments the counter so that the last callback can end the
            // wait. The path-only check is used, so the media entry keeps its local path.
            if (isInTheMediaInfos(path)) {
                ++maxFile;
            }
            // The failure handling runs only once every file has reported back. If one upload
            // fails and the rest succeed, the last callback shows the failure either way.
            if (maxFile == mediaInfos.size()) {
                loading.setVisibility(View.GONE);
                showToastAlert("上传附件失败...");
                showRightBtn();
            }
        }
    };

    /**
     * True only when every media URL is an http URL, meaning each local path was replaced by an
     * upload result.
     */
    private boolean isAllUploaded() {
        for (MediaInfo mediaInfo : mediaInfos) {
            if (!URLUtil.isHttpUrl(mediaInfo.getMediaUrl())) {
                return false;
            }
        }
        return true;
    }

    /**
     * On success the server's HomeWorkTeacher (which carries the work id) drives the chat send,
     * and the teacher message list opens; a null reply does nothing beyond hiding the loading
     * view. On failure the send button comes back.
     */
    private BaseDao.BaseCallBack mBaseCallBack = new BaseDao.BaseCallBack() {
        @Override
        public void success(Object data, int type) {
            super.success(data, type);
            loading.setVisibility(View.GONE);
            if (data != null) {
                sendMsg(mReceivers, (HomeWorkTeacher) data);
                ChatJumpManager.jumpToTeacherMessageList(TeacherBroadcastActivity.this);
            }

        }

        @Override
        public void failed(int error, Object data) {
            super.failed(error);
            showToastAlert("发送失败...");
            loading.setVisibility(View.GONE);
            showRightBtn();
        }
    };

    /**
     * Audio item whose media URL starts as its local path, so uploadAttachments treats it as not
     * yet uploaded.
     */
    public static MediaInfo getMediaInfoAudio(String path, long duration) {
        MediaInfo bmi = (MediaInfo) MsgContentFactory.productMsgContent(2);
        bmi.setLocalPath(path);
        bmi.setMediaUrl(path);

        bmi.setMediaDuration(duration);
        bmi.setMediaFormat("mp3");
        return bmi;
    }

    //图片信息
    public MediaInfo getMediaInfoImg(String path) {
        MediaInfo bmi = (MediaInfo) MsgContentFactory.productMsgContent(1);
        bmi.setLocalPath(path);
        bmi.setMediaUrl(path);
        bmi.setMediaFormat("jpg");
        int[] size = BitmapUtil.getBitmapSize(path);
        if (size != null && size.length >= 1) {
            bmi.setWidth(size[0]);
            bmi.setHeight(size[1]);
        }
        return bmi;
    }

    /**
     * The viewer gets only picture paths, so the tapped position is mapped into that list.
     * Example: items [picture a, audio, picture b] with position 2 give urlList [a, b] and index
     * 1.
     */
    private void scanImage(int position) {
        ArrayList<String> urlList = new ArrayList<String>();
        int index = 0;
        for (MediaInfo bmi : mediaInfos) {
            if (bmi.getContentType() == 1) {
                urlList.add(bmi.getLocalPath());
            }
        }
        for (int j = 0; j < urlList.size(); j++) {
            if (urlList.get(j).equals(mediaInfos.get(position).getLocalPath())) {
                index = j;
                break;
            }
        }
        XiXinJumpActivityManager.jumpToScanImage(this, R.string.space, urlList, index, 1, RequestCode.REQUEST_CODE_SCAN_PIC);
    }

    //选择学科
    public void showChooseSubjectDialog() {
        dialog = new CWDialog(this, false, false);
        dialog.setContentView(R.layout.dialog_choose_subject);
        subjectTx = (TextView) dialog.findViewById(R.id.subject_tx);
        dialog.findViewById(R.id.choose_subject).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooseSubjectList(v);
            }
        });
        dialog.setNegativeButton(R.string.space, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mStudySubject = null;
                finish();
            }
        }, true);
        dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mStudySubject != null) {
                    mUserInfo.setSubjectId(mStudySubject.getId());
                    modifyTeacherSubject();
                } else {
                    showToastAlert(R.string.choose_subject_error);
                }

            }
        }, false);
        dialog.show();
    }

    /**
     * Builds the subject popup once; outside-touchable plus focusable with a background drawable
     * lets a tap outside close it.
     */
    private void initView() {
        mStudySubject = null;
        mPopupView = LayoutInflater.from(this).inflate(R.layout.choose_subject_list, null);
        mChooseSubjectListView = (ListView) mPopupView.findViewById(R.id.choose_subject_listview);
        mChooseSubjectAdapter = new ChooseSubjectAdapter(this, initSubjectData());
        mChooseSubjectListView.setAdapter(mChooseSubjectAdapter);
        mPopupWindow = new PopupWindow(mPopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mChooseSubjectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter was built from mSubjectList, so list positions index it directly.
                mStudySubject = mSubjectList.get(position);
                if (subjectTx != null) {
                    subjectTx.setText(mStudySubject.getName());
                }
                mPopupWindow.dismiss();
            }
        });
    }

    private void showChooseSubjectList(View view) {
        // The popup drops a quarter of the anchor's width to the right and 20 pixels up.
        int xOff = view.getWidth() / 4;
        int yOff = -20;
        mPopupWindow.showAsDropDown(view, xOff, yOff);
    }

    /**
     * Pairs the subject value and name arrays by index, storing each value as a string id, and
     * appends the subjects to mSubjectList.
     */
    private List<StudySubject> initSubjectData() {
        subjectValue = getResources().getIntArray(R.array.subject_value);
        subjectName = getResources().getStringArray(R.array.subject_name);
        for (int i = 0; i < subjectValue.length; i++) {
            StudySubject s = new StudySubject();
            s.setName(subjectName[i]);
            s.setId("" + subjectValue[i]);
            mSubjectList.add(s);
        }
        return mSubjectList;
    }

    /**
     * On success the changed user info is stored in the application and the dialog closes; on
     * failure the dialog stays open so the teacher can confirm again.
     */
    private void modifyTeacherSubject() {
        StudyMateDao.getInstance().modifyTeacherSubject(mUserInfo.getSubjectId(), mUserInfo.getUserId(), new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data) {
                super.success(data);
                getXiXinApplication().setUserInfoStore(mUserInfo);
                showToastSuccess("修改学科成功~");
                dialog.dismiss();
            }

            @Override
            public void failed(int err) {
                super.failed(err);
                showToastError(R.string.request_fail);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mobileBroadcastBody != null)
            hideSoftInput(mobileBroadcastBody);

    }

}
