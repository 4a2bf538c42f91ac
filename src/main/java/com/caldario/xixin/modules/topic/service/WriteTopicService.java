/*
 * Runs as a started Android service that publishes one topic post or one small-class post at a
 * time in the background, and queues further requests that arrive while a job is running. For each
 * job, local pictures go to an image-compression intent service, and the results come back through
 * EventBus. Once the expected number of results has been counted, the video attachment is
 * compressed, all attachments are uploaded, and the post is created or edited over the network.
 * Progress is reported by reposting one shared TopicPostTask, and failures store the content as a
 * draft. Completion and failure paths call getTopicPost, which after a delay starts the next
 * queued job or stops the service.
 */
package com.caldario.xixin.modules.topic.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.webkit.URLUtil;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.widget.CWToast;
import com.caldario.xixin.modules.topic.util.DraftsUtils;
import com.caldario.xixin.modules.topic.util.StringUtils;
import com.caldario.xixin.modules.topic.util.TopicAttachmentsUtils;
import com.caldario.xixin.modules.topic.util.TopicDataUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixin.modules.topic.util.TopicUtils;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.chat.dao.ChatDao;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.caldario.xixinbase.modules.topic.bean.Drafts;
import com.caldario.xixinbase.modules.topic.bean.NetDrafts;
import com.caldario.xixinbase.modules.topic.bean.SmallClass;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.util.BitmapUtil;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.util.ThreadTask;
import com.caldario.xixinbase.util.lgimagecomprseeor.CompressServiceParam;
import com.caldario.xixinbase.util.lgimagecomprseeor.LGImgCompressor;
import com.caldario.xixinbase.util.lgimagecomprseeor.LGImgCompressorIntentService;
import com.caldario.xixinbase.util.lgimagecomprseeor.LGImgEventFactory;
import com.netcompss.ffmpeg4android.CompressListener;
import com.netcompss.ffmpeg4android.VideoCompressorUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发帖的Service
 */
public class WriteTopicService extends Service {

    /**
     * The topic post job being processed. When this and mSmallClass are both null, no job is
     * active, so onStartCommand starts the incoming request instead of queuing it.
     */
    private TopicPost mTopicPost;
    private SmallClass mSmallClass;
    /**
     * Attachments of the current job. Compression results are matched against this list by path,
     * and its entries are changed in place (compress URL, width and height, video URL) before
     * upload.
     */
    private List<Attachment> listAttachment;
    /**
     * Jobs that arrived while another was running, taken from the front by the runnable.
     */
    private List<Drafts> postList = new ArrayList<>();
    /**
     * A single progress object reused across jobs and reposted to EventBus after each step;
     * loadData resets it for every new job.
     */
    private TopicEventFactory.TopicPostTask postTask;
    /**
     * Output file of the video compression; it is deleted after a successful attachment upload.
     */
    private String videoPath;
    /**
     * Incremented once per compression result matched to an attachment; upload may start when it
     * reaches compress.
     */
    private int count;// 压缩计数器
    private int compress;// 需要压缩的图片张数
    private boolean waitingForCompress;// 是否在等待图片压缩结果
    /**
     * Comes from the "write_topic_type" extra: 0 reads a TopicPost, any other value reads a
     * SmallClass.
     */
    private int type = 0;
    /**
     * An id of exactly this length marks a post that already exists, so sendTopic edits it instead
     * of creating it.
     */
    private final int POST_ID_LENGTH = 24;
    /**
     * Passed with edit requests so the tagged success callback can recognise the edit response.
     */
    private final String EDIT_POST_TAG = "edit_post_tag";
    @Override
    public void onCreate() {
        super.onCreate();
        // Registration lets onEventMainThread receive compression results; it is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Used only as a started service; binding returns no interface.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            type = intent.getIntExtra("write_topic_type", 0);
            if (type != 0) {
                // Both fields null means no job is running, so this request becomes the current
                // job and starts at once.
                if (mTopicPost == null && mSmallClass == null) {
                    mSmallClass = (SmallClass) intent.getSerializableExtra("small_class_data");
                    loadData();
                } else {
                    //判断请求速度是否有误
                    SmallClass tempSmallclass = (SmallClass) intent.getSerializableExtra("small_class_data");
                    // A missing payload or one equal to the current small class is ignored. Others
                    // are wrapped in Drafts and queued only if an equal Drafts is not already
                    // present, which drops repeated starts.
                    if (tempSmallclass != null)
                        if (!tempSmallclass.equals(mSmallClass)) {
                            Drafts classDrafts = new Drafts(tempSmallclass);
                            if (!postList.contains(classDrafts)) {
                                postList.add(classDrafts);
                            }
                        }
                }
            } else {
                if (mTopicPost == null && mSmallClass == null) {// 没有处理过帖子
                    mTopicPost = (TopicPost) intent.getSerializableExtra("topic_post_data");
                    loadData();
                } else {// 已经处理过帖子
                    TopicPost topicPost = (TopicPost) intent.getSerializableExtra("topic_post_data");
                    // Same queuing rule as the small-class branch, with TopicPost equality
                    // deciding what counts as a repeat.
                    if (topicPost != null)
                        if (!topicPost.equals(mTopicPost)) {
                            Drafts postDrafts = new Drafts(topicPost);
                            if (!postList.contains(postDrafts)) {
                                postList.add(postDrafts);
                            }
                        }
                }
            }
        }
        // The default result lets the system restart the service with a null intent, which the
        // check at the top tolerates.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Starts the current job. A topic post with attachments takes its total from
        // TopicAttachmentsUtils.getTaskCount. A topic post without attachments is sent at once
        // with a total of 0. A small class always adds one task for the final create request, so
        // three attachment tasks give a total of 4.
        if (mTopicPost != null) {
            listAttachment = mTopicPost.getAttachments();
            if (postTask == null)
                postTask = new TopicEventFactory.TopicPostTask();
            // Progress is reset before the first post so listeners do not see the previous job's
            // finished or error state.
            postTask.setCurrentTask(0);
            postTask.setFinish(false);
            postTask.setError(false);
            if (listAttachment != null && listAttachment.size() > 0) {
                count = 0;
                int taskCount = TopicAttachmentsUtils.getTaskCount(listAttachment);
                postTask.setTotalTask(taskCount);
                EventBus.getDefault().post(postTask);
                compress = getTypeCount(listAttachment, Attachment.AttachmentType.TYPE_PICTURE);
                // When no local picture needs compressing, no compression event will arrive, so
                // the flow goes straight to the video step.
                if (compress > 0) {
                    compress(listAttachment);
                } else {
                    uploadAttachmentVideo();
                }
            } else {
                sendTopic(mTopicPost);
                postTask.setTotalTask(0);
                EventBus.getDefault().post(postTask);
            }
        } else if (mSmallClass != null) {
            count = 0;
            listAttachment = mSmallClass.getAttachments();
            // The picture count must match exactly what compress submits, because the event
            // handler waits until count reaches it.
            compress = getTypeCount(listAttachment, Attachment.AttachmentType.TYPE_PICTURE);
            int taskCount = TopicAttachmentsUtils.getTaskCount(listAttachment);
            if (postTask == null)
                postTask = new TopicEventFactory.TopicPostTask();
            postTask.setTotalTask(taskCount + 1);
            postTask.setCurrentTask(0);
            postTask.setFinish(false);
            postTask.setError(false);
            EventBus.getDefault().post(postTask);
            if (compress > 0) {
                compress(listAttachment);
            } else {
                uploadAttachmentVideo();
            }
        }
    }

    /**
     * 获取需要压缩的图片数量
     *
     * @param attachmentsList 需要压缩的图片
     * @param type            附件类型
     * @return 需要压缩的图片数量
     */
    private int getTypeCount(List<Attachment> attachmentsList, String type) {
        // Counts attachments of the given type whose URL is not an http URL and whose format is
        // non-empty and does not contain "gif". For example, a local jpg, a local gif and an http
        // png of TYPE_PICTURE give 1.
        int count = 0;
        for (Attachment attachment : attachmentsList) {
            if (attachment.getType().equals(type) && !URLUtil.isHttpUrl(attachment.getUrl())) {
                if (!StringUtils.isEmpty(attachment.getFormat()) && !attachment.getFormat().contains("gif"))
                    count++;
            }
        }
        return count;
    }

    /**
     * 压缩图片
     *
     * @param attachmentsList 图片列表
     */
    private void compress(List<Attachment> attachmentsList) {
        // Set before any request is submitted, so the event handler starts the upload once for
        // this batch.
        waitingForCompress = true;
        for (Attachment attachment : attachmentsList) {
            if (attachment.getType().equals(Attachment.AttachmentType.TYPE_PICTURE)
                    && !URLUtil.isHttpUrl(attachment.getUrl())) {
                if (!StringUtils.isEmpty(attachment.getFormat()) && !attachment.getFormat().contains("gif")) {
                    // An existing compress URL is reused. Otherwise the output file is named by
                    // the md5 of the source path under the topic directory, so the same source
                    // always maps to the same output file.
                    if (StringUtils.isEmpty(attachment.getCompressUrl())) {
                        String outImagePath = CWSystem.getTopicPath() + File.separator
                                + com.caldario.libs.utils.StringUtils.md5(attachment.getUrl());
                        attachment.setCompressUrl(outImagePath);
                    }
                    // Each picture becomes a separate request to the intent service. Its outcome
                    // arrives later through onEventMainThread, not as a return value here.
                    CompressServiceParam param = ChatDao.getCompressParam(800, 4090, 2048, attachment.getUrl(), attachment.getCompressUrl(), "");
                    LGImgCompressorIntentService.startActionCompress(this, param);
                }
            }
        }
    }

    /**
     * Handles compression status on the main thread. Status 1 carries results. A result with
     * status 0 is matched to an attachment by output path and records the compressed image's width
     * and height. Any other result is matched by source path and clears the compress URL, so the
     * original file is uploaded. Each match advances count and the shared progress.
     */
    public void onEventMainThread(LGImgEventFactory.LGImgCompressorStatusEvent event) {
        if (event != null) {
            int flag = event.getStuts();
            // A status of 0 is ignored entirely, including the completion check below.
            if (flag != 0) {
                if (flag == 1) {// 图片压缩成功
                    ArrayList<LGImgCompressor.CompressResult> compressResults = event.getCompressResults();
                    for (LGImgCompressor.CompressResult mCompressResult : compressResults) {
                        if (mCompressResult.getStatus() == 0) {// 压缩成功
                            for (Attachment attachment : listAttachment) {
                                if (mCompressResult.getOutPath().equals(attachment.getCompressUrl())) {
                                    int[] size = BitmapUtil.getBitmapSize(attachment.getCompressUrl());
                                    if (size != null && size.length >= 1) {
                                        attachment.setWidth(size[0]);
                                        attachment.setHeight(size[1]);
                                    }
                                    count++;
                                    postTask.setCurrentTask(postTask.getCurrentTask() + 1);
                                    EventBus.getDefault().post(postTask);
                                    // Stops at the first attachment with this output path. The
                                    // failure branch has no break, so every attachment sharing the
                                    // source path is counted.
                                    break;
                                }
                            }
                        } else {
                            for (Attachment attachment : listAttachment) {
                                if (mCompressResult.getSrcPath().equals(attachment.getUrl())) {// 压缩失败就用筛选过一次的图片原图
                                    attachment.setCompressUrl(null);
                                    count++;
                                    postTask.setCurrentTask(postTask.getCurrentTask() + 1);
                                    EventBus.getDefault().post(postTask);
                                }
                            }
                        }
                    }
                }
                // This check uses >=, not ==, so the upload starts once enough results have
                // arrived. Further events after that do not start the upload again.
                if (waitingForCompress && count >= compress) {
                    waitingForCompress = false;
                    uploadAttachmentVideo();
                }
            }
        }
    }

    /**
     * 压缩视频文件
     */
    private void uploadAttachmentVideo() {
        // Only the attachment at the index from getIndexByType is handled, and -1 means there is
        // none. A local video is compressed into a new cache file; a video with an http URL skips
        // compression and goes straight to upload.
        final int index = TopicAttachmentsUtils.getIndexByType(listAttachment, Attachment.AttachmentType.TYPE_VIDEO);
        if (index != -1) {
            if (!URLUtil.isHttpUrl(listAttachment.get(index).getUrl())) {
                videoPath = getCacheVideoPath();
                VideoCompressorUtils.startVideoCompressor(this, listAttachment.get(index).getUrl(),
                        videoPath, new CompressListener() {

                            @Override
                            public void onExecSuccess(String message) {
                                CWLog.d("Attachment", "onExecSuccess:" + message);
                                postTask.setCurrentTask(postTask.getCurrentTask() + 1);
                                EventBus.getDefault().post(postTask);
                                listAttachment.get(index).setUrl(videoPath);
                                uploadAttachment();
                            }

                            @Override
                            public void onExecFail(String reason) {
                                CWLog.d("Attachment", "onExecFail:" + reason);
                                postTask.setCurrentTask(postTask.getCurrentTask() + 1);
                                EventBus.getDefault().post(postTask);
                                uploadAttachment();
                            }

                            @Override
                            public void onExecProgress(String message) {
                                CWLog.d("Attachment", "onExecProgress:" + message);
                            }
                        });
            } else {
                uploadAttachment();
            }
        } else {
            uploadAttachment();
        }
    }

    /**
     * 上传附件 最后发帖
     */
    private void uploadAttachment() {
        // Uploads the whole attachment list, with progress on postTask. The callback picks the
        // next step from whichever of mTopicPost or mSmallClass is set.
        TopicAttachmentsUtils.uploadAttachments(listAttachment, postTask, new TopicAttachmentsUtils.FileUpLoaded() {
            @Override
            public void success(List<Attachment> attachments) {
                if (mTopicPost != null) {
                    mTopicPost.setAttachments(attachments);
                    sendTopic(mTopicPost);
                } else if(mSmallClass != null){
                    // The first uploaded attachment becomes the small class icon and is removed
                    // from the list. For example, [p, a, b] gives p's URL as the icon and [a, b]
                    // as the attachments.
                    mSmallClass.setIcon(attachments.get(0).getUrl());
                    attachments.remove(0);
                    mSmallClass.setAttachments(attachments);
                    createSmallClass(mSmallClass);
                }
                TopicDataUtils.deleteFile(videoPath);
            }

            @Override
            public void failed(List<Attachment> attachments, int errorCount) {
                // mHandler was created on the main thread with the service, so the toast is shown
                // there whatever thread runs this callback.
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = "附件上传失败,帖子已存在草稿箱";
                mHandler.sendMessage(msg);
                if (mTopicPost != null) {
                    mTopicPost.setAttachments(attachments);
                    // The topic post keeps the partially uploaded attachment list, so the saved
                    // draft reflects what was uploaded. For a small class, only the content text
                    // is stored in the draft.
                    saveNetDrafts(mTopicPost);
                } else if (mSmallClass != null) {
                    NetDrafts drafts = new NetDrafts();
                    mSmallClass.setAttachments(attachments);
                    drafts.setDraft(mSmallClass.getContent());
                    DraftsUtils.saveDrafts(drafts);
                }
                TopicEventFactory.DraftsSendStatus draftsSendStatus = new TopicEventFactory.DraftsSendStatus();
                draftsSendStatus.setSendStatus(1);
                EventBus.getDefault().post(draftsSendStatus);
                // 请求其它帖子
                postTask.setError(true);
                EventBus.getDefault().post(postTask);
                getTopicPost();
            }
        });
    }

    /**
     * 发贴子
     *
     * @param topicPost 帖子对象
     */
    private void sendTopic(final TopicPost topicPost) {
        // An id of exactly 24 characters is edited under EDIT_POST_TAG. Any other id is cleared to
        // null and the post is created. A non-null discussId other than "dynamic" goes to the
        // discussion endpoint; null or "dynamic" use the plain topic endpoint.
        if (topicPost != null) {
            if (topicPost.getId() != null && topicPost.getId().length() == POST_ID_LENGTH) {
                TopicRequestUtil.editTopicPost(topicPost, EDIT_POST_TAG, mBaseCallBack);
            } else {
                topicPost.setId(null);
                if (topicPost.getDiscussId() != null && !topicPost.getDiscussId().equals("dynamic")) {
                    TopicRequestUtil.addTopicDiscussPost(null, topicPost, mBaseCallBack);
                } else {
                    TopicRequestUtil.addTopicPost(null, topicPost, mBaseCallBack);
                }
            }
        }
    }

    /**
     * 创建一个小班贴
     *
     *
     */
    private void createSmallClass(final SmallClass smallClass) {
        TopicRequestUtil.createSmallClass(smallClass, new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode, Object o) {
                super.failed(errCode);
                // Error code 4 shows a fixed network message. Otherwise a non-empty message object
                // from the server is shown as is, and an empty one shows nothing.
                if (4 == errCode) {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = "网络问题,小班帖已存在草稿箱";
                    mHandler.sendMessage(msg);
                } else if (o != null && !"".equals((String) o)) {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = o + "";
                    mHandler.sendMessage(msg);
                }
                if (postTask != null) {
                    postTask.setCurrentTask(postTask.getCurrentTask() + 1);
                    postTask.setFinish(true);
                    EventBus.getDefault().post(postTask);
                }
                // The draft holds only the small class content, without its attachments or icon.
                NetDrafts drafts = new NetDrafts();
                drafts.setDraft(mSmallClass.getContent());
                DraftsUtils.saveDrafts(drafts);
                TopicEventFactory.DraftsSendStatus draftsSendStatus = new TopicEventFactory.DraftsSendStatus();
                draftsSendStatus.setDrafts(drafts);
                draftsSendStatus.setSendStatus(1);
                EventBus.getDefault().post(draftsSendStatus);
                // 请求其它帖子
                getTopicPost();
            }

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                // A null result leaves progress unfinished and does not request the next job.
                if (data != null) {
                    if (postTask != null) {
                        postTask.setCurrentTask(postTask.getCurrentTask() + 1);
                        postTask.setFinish(true);
                        EventBus.getDefault().post(postTask);
                    }
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = "帖子发送成功，请下拉刷新!";
                    mHandler.sendMessage(msg);
                    SmallClass smallClass = (SmallClass) data;
                    TopicEventFactory.AddSmallClassStatus addSmallClassStatus = new TopicEventFactory.AddSmallClassStatus();
                    addSmallClassStatus.setSmallClass(smallClass);
                    EventBus.getDefault().post(addSmallClassStatus);

                    // 请求其它帖子
                    getTopicPost();
                }
            }
        });
    }

    /**
     * Shared callback for creating and editing posts. The untagged failure saves a draft and
     * reports send status 1. The tagged failure only reports the error. The tagged success acts
     * only when the tag is EDIT_POST_TAG.
     */
    private BaseDao.BaseCallBack mBaseCallBack = new BaseDao.BaseCallBack() {

        @Override
        public void failed(int errCode, Object o) {
            super.failed(errCode);
            if (4 == errCode) {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = "网络问题，帖子已存在草稿箱";
                mHandler.sendMessage(msg);
            } else if (o != null && !"".equals((String) o)) {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = o + "";
                mHandler.sendMessage(msg);
            }
            if (postTask != null) {
                postTask.setCurrentTask(postTask.getCurrentTask() + 1);
                postTask.setFinish(true);
                EventBus.getDefault().post(postTask);
            }
            // Stores the title and body through saveNetDrafts, so the user can retry from the
            // draft box.
            saveNetDrafts(mTopicPost);
            TopicEventFactory.DraftsSendStatus draftsSendStatus = new TopicEventFactory.DraftsSendStatus();
            draftsSendStatus.setSendStatus(1);
            EventBus.getDefault().post(draftsSendStatus);
            // 请求其它帖子
            getTopicPost();
        }


        @Override
        public void failed(int errCode, Object o, Object tag) {
            super.failed(errCode);
            if (4 == errCode) {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = "网络问题，帖子编辑失败!";
                mHandler.sendMessage(msg);
            } else if (o != null && !"".equals((String) o)) {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = o + "";
                mHandler.sendMessage(msg);
            }
            if (postTask != null) {
                postTask.setCurrentTask(postTask.getCurrentTask() + 1);
                postTask.setFinish(true);
                EventBus.getDefault().post(postTask);
            }

            // 请求其它帖子
            getTopicPost();
        }

        @Override
        public void success(Object data, int requestCode) {
            super.success(data, requestCode);
            if (data != null) {
                final TopicPost mtopicPost = (TopicPost) data;
                if (postTask != null) {
                    postTask.setCurrentTask(postTask.getCurrentTask() + 1);
                    postTask.setFinish(true);
                    if (mtopicPost != null)
                        postTask.setSendPost(mtopicPost);
                    EventBus.getDefault().post(postTask);
                }
                TopicEventFactory.AddTopicPostStatus mAddTopicPostStatus = new TopicEventFactory.AddTopicPostStatus();
                mAddTopicPostStatus.setTopicPost(mtopicPost);
                EventBus.getDefault().post(mAddTopicPostStatus);

                // Deletes the draft the post came from, found by its draftsId, and reports status
                // 0 (sent) with that draft to listeners.
                NetDrafts drafts = new NetDrafts();
                drafts.setId(mtopicPost.getDraftsId());
                DraftsUtils.deleteDrafts(drafts);
                TopicEventFactory.DraftsSendStatus draftsSendStatus = new TopicEventFactory.DraftsSendStatus();
                draftsSendStatus.setDrafts(drafts);
                draftsSendStatus.setSendStatus(0);
                EventBus.getDefault().post(draftsSendStatus);

                // 请求其它帖子
                getTopicPost();
            }
        }

        @Override
        public void success(Object data, int requestCode, Object tag) {
            super.success(data, requestCode, tag);
            // Ignores responses without the edit tag, so this overload reacts only to requests
            // made by editTopicPost here.
            if (tag != null && EDIT_POST_TAG.equals((String) tag)) {
                if (postTask != null) {
                    postTask.setCurrentTask(postTask.getCurrentTask() + 1);
                    postTask.setFinish(true);
                    EventBus.getDefault().post(postTask);
                }

                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = "帖子编辑成功，请下拉刷新!";
                mHandler.sendMessage(msg);
                // 请求其它帖子
                getTopicPost();
            }
        }
    };

    /**
     * Runs on a worker thread through ThreadTask. It waits 6 seconds, clears the current job, then
     * starts the first queued job or stops the service through TopicJumpManager when the queue is
     * empty.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(6000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mTopicPost = null;
            mSmallClass = null;
            if (postList != null && postList.size() > 0) {
                // A Drafts of type 0 holds a topic post and type 1 a small class. Other values
                // leave both fields null, so loadData starts nothing.
                if (postList.get(0).getType() == 0) {
                    mTopicPost = postList.get(0).getTopicPost();
                } else if (postList.get(0).getType() == 1) {
                    mSmallClass = postList.get(0).getSmallClass();
                }
                loadData();
                // The entry is removed only after loadData has read it.
                postList.remove(0);
            } else {
                TopicJumpManager.jumpToStopService(WriteTopicService.this, R.string.space);
            }
        }
    };

    /**
     * Built with the no-argument constructor while the service is constructed on the main thread,
     * so messages with what 1 are shown as toasts there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                CWToast.alert(getApplicationContext(), msg.obj + "").show();
            }
        }
    };

    private void getTopicPost() {
        // Each call schedules the runnable again, which waits and then advances the queue by one
        // job.
        ThreadTask.getInstance().executorOtherThread(runnable, 10);
    }

    /**
     * Joins the title and body with "#k#h#b": title "Hi" and content "text" give "Hi#k#h#btext".
     * When getIsHp() is 1, the body is built by TopicUtils.getHunPaiStr from the attachments. The
     * draftsId is copied so the saved draft replaces the one the post came from.
     */
    private void saveNetDrafts(TopicPost mTopicPost) {
        NetDrafts drafts = new NetDrafts();
        if (mTopicPost.getIsHp() == 1) {
            drafts.setDraft(mTopicPost.getTitle() + "#k#h#b" + TopicUtils.getHunPaiStr(mTopicPost.getAttachments()));
        } else {
            drafts.setDraft(mTopicPost.getTitle() + "#k#h#b" + mTopicPost.getContent());
        }
        drafts.setId(mTopicPost.getDraftsId());
        DraftsUtils.saveDrafts(drafts);
    }

    /**
     * 获取压缩视频的路径
     *
     * @return 压缩视频的路径
     */
    private String getCacheVideoPath() {
        // Milliseconds in the name give each compression its own file in the media store
        // directory.
        return CWSystem.getMediaStorePath() + File.separator + System.currentTimeMillis() + "video" + ".mp4";
    }
}
