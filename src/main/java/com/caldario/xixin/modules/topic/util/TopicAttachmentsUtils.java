/*
 * Uploads a topic's local attachments to remote file storage and rewrites each attachment's local
 * paths to the returned network URLs, with helpers that build, count, filter and remove
 * attachments. A public upload call stores the list, the callback and an optional post task in
 * static fields, then starts one upload per local file. A single shared listener matches each
 * finished path back to its attachment and counts it as settled. Once the settled count reaches
 * the list size, the listener unregisters itself and calls success or failed. Because all of this
 * state is static, only one upload run can be tracked at a time, and starting a new run resets the
 * counters.
 */
package com.caldario.xixin.modules.topic.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.webkit.URLUtil;

import com.caldario.xixinbase.modules.chat.bean.MediaInfo;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.util.AliFileManager;
import com.caldario.xixinbase.util.BitmapUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TopicAttachmentsUtils
{
    /**
     * Completion callback for an upload run; both methods receive the same list instance, whose
     * urls have by then been replaced for every upload that succeeded, and failed() also gets the
     * number of uploads that failed.
     */
    public static interface  FileUpLoaded{
        public void success(List<Attachment> attachments);
        public void failed(List<Attachment> attachments,int isHaveError);
    }

    /**
     * Shared state for the current run, written by the public upload methods and read by the
     * listener: maxFile counts attachments already settled, and isHaveError counts failed uploads.
     */
    private static List<Attachment> attachments;
    private static FileUpLoaded fileUpLoaded;
    private static TopicEventFactory.TopicPostTask postTask;
    private static int maxFile = 0;
    private static int isHaveError = 0;
    /**
     * Uploads every local attachment and reports through the callback once each one has either
     * finished or failed. Attachments whose url is already http(s), or whose type is TYPE_NO or
     * TYPE_URL, count as done up front. If nothing needs uploading, success() is called right away.
     */
    public static void uploadAttachments(final List<Attachment> attachments,final FileUpLoaded fileUpLoaded){
        maxFile = 0;
        isHaveError = 0;
        int total = 0;
        TopicAttachmentsUtils.attachments = attachments;
        TopicAttachmentsUtils.fileUpLoaded = fileUpLoaded;
        //排除已经上传过URL地址的附件
        for (Attachment attachment:attachments){
            if (!URLUtil.isNetworkUrl(attachment.getUrl())
                    && !Attachment.AttachmentType.TYPE_NO.equals(attachment.getType())
                    && !Attachment.AttachmentType.TYPE_URL.equals(attachment.getType())){
                // Only starts the transfer; results arrive later through aliUploadFileListener,
                // which is registered inside the called method.
                TopicAttachmentsUtils.uploadAttachments(attachment);
                total = total + 1;
            }
        }
        // Attachments that were skipped count as settled from the start. For example, with three
        // attachments of which one is already http, total is 2 and maxFile starts at 1, so two
        // more settled results finish the run.
        maxFile = attachments.size() - total;
        //手动判断是否全部上传成功
        if (total == 0){
            if (fileUpLoaded != null)
                fileUpLoaded.success(attachments);
        }
    }

    /**
     * Same as the two-argument form, but it advances postTask by one step for each attachment that
     * finishes.
     */
    public static void uploadAttachments(final List<Attachment> attachments,final TopicEventFactory.TopicPostTask postTask, final FileUpLoaded fileUpLoaded){
        // Stored statically so the shared listener can advance it; the two-argument overload
        // leaves this field unchanged.
        TopicAttachmentsUtils.postTask = postTask;
        maxFile = 0;
        isHaveError = 0;
        int total = 0;
        TopicAttachmentsUtils.attachments = attachments;
        TopicAttachmentsUtils.fileUpLoaded = fileUpLoaded;
        //排除已经上传过URL地址的附件
        for (Attachment attachment:attachments){
            if (!URLUtil.isNetworkUrl(attachment.getUrl())
                    && !Attachment.AttachmentType.TYPE_NO.equals(attachment.getType())
                    && !Attachment.AttachmentType.TYPE_URL.equals(attachment.getType())){
                TopicAttachmentsUtils.uploadAttachments(attachment);
                total = total + 1;
            }
        }
        maxFile = attachments.size() - total;
        //手动判断是否全部上传成功
        if (total == 0){
            if (fileUpLoaded != null)
                fileUpLoaded.success(attachments);
        }
    }
    /**
     * Chooses the source file and remote folder by type. A video starts two transfers, one for the
     * file and one for its preview image, and any other type starts none.
     */
    private static void uploadAttachments(Attachment attachments){
        if (attachments.getType().equals(Attachment.AttachmentType.TYPE_VOICE))
        {
            AliFileManager.getInstance().uploadFile(attachments.getUrl(),
                    AliFileManager.getAliFileTopicAudioPath(), ".mp3");
        }
        else if (attachments.getType().equals(Attachment.AttachmentType.TYPE_PICTURE))
        {
            // A compressed copy, when present, is uploaded instead of the original, and the
            // listener matches it back through getCompressUrl().
            if (attachments.getCompressUrl() != null)
            {
                AliFileManager.getInstance().uploadFile(attachments.getCompressUrl(),
                        AliFileManager.getAliFileTopicImagePath());
            }
            else
            {
                // Only a format containing "gif" keeps a .gif extension; a null or empty format
                // takes the default picture upload.
                if (!StringUtils.isEmpty(attachments.getFormat()) && attachments.getFormat().contains("gif"))
                {
                    AliFileManager.getInstance().uploadFile(attachments.getUrl(),
                            AliFileManager.getAliFileTopicImagePath(), ".gif");
                }
                else
                {
                    AliFileManager.getInstance().uploadFile(attachments.getUrl(),
                            AliFileManager.getAliFileTopicImagePath());
                }
            }
        }
        else if (attachments.getType().equals(Attachment.AttachmentType.TYPE_VIDEO))
        {
            AliFileManager.getInstance().uploadFile(attachments.getUrl(),
                    AliFileManager.getAliFileTopicVideoPath(), ".mp4");
            AliFileManager.getInstance().uploadFile(attachments.getPreview(),
                    AliFileManager.getAliFileTopicImagePath());
        }

        // Registration follows every attachment's uploads, including types that started none.
        AliFileManager.getInstance().registUploadFillListener(aliUploadFileListener);
    }
    private static AliFileManager.AliUploadFileListener aliUploadFileListener = new AliFileManager.AliUploadFileListener() {
        @Override
        public void success(String path, String url) {
            super.success(path, url);
            // A matched path counts one attachment as settled. For a video preview,
            // isInTheMediaInfos has already subtracted one, so the preview's success adds nothing
            // net and only the video file itself settles the attachment.
            if (isInTheMediaInfos(url,path)){
                maxFile = maxFile + 1;
                if (null != postTask)
                {
                    // The task advances once for each successful matched upload, including a
                    // video's preview, and the same task object is then posted on the default
                    // EventBus.
                    postTask.setCurrentTask(postTask.getCurrentTask() + 1);

                    EventBus.getDefault().post(postTask);
                }
            }


            if (attachments == null){
                if (fileUpLoaded != null){
                    AliFileManager.getInstance().unRegisteUploadFillListener(aliUploadFileListener);
                    fileUpLoaded.success(attachments);
                }
            }else {
                // Completion depends only on the count, so whichever result brings maxFile up to
                // the list size ends the run. Success is reported only if no upload failed;
                // otherwise failed() is reported with the error count.
                if (maxFile == attachments.size()){
                    if (isHaveError == 0){
                        if (fileUpLoaded != null)
                        {
                            // Unregistering happens before the callback, so results arriving after
                            // this point are not counted.
                            AliFileManager.getInstance().unRegisteUploadFillListener(aliUploadFileListener);
                            fileUpLoaded.success(attachments);
                        }
                    }else {
                        if (fileUpLoaded != null){
                            AliFileManager.getInstance().unRegisteUploadFillListener(aliUploadFileListener);
                            fileUpLoaded.failed(attachments,isHaveError);
                        }
                    }

                }
            }
        }

        @Override
        public void failed(String path, Exception e) {
            super.failed(path, e);
            //上传失败的文件也计入已处理数，并记录错误数
            if (isInTheMediaInfos("",path)){
                isHaveError = isHaveError + 1;
                // A failed preview is recorded as an error but does not settle its video, which
                // still waits for the video file's own result.
                if (!isVideoPreview(path)) {
                    maxFile = maxFile + 1;
                }
            }
            if (attachments == null){
                if (fileUpLoaded != null){
                    AliFileManager.getInstance().unRegisteUploadFillListener(aliUploadFileListener);
                    fileUpLoaded.failed(attachments,isHaveError);
    			}
            }else{
                // Once every attachment is settled, the failure path always reports failed(), even
                // if this path matched no attachment.
                if (maxFile == attachments.size()){
                    if (fileUpLoaded != null){
                        AliFileManager.getInstance().unRegisteUploadFillListener(aliUploadFileListener);
                        fileUpLoaded.failed(attachments,isHaveError);
                    }
                }
            }
        }

        @Override
        public void progress(String path, long currentSize, long totalSize) {
            super.progress(path, currentSize, totalSize);
        }
    };
    /**
     * @description：由MediaInfo生成附件
     * @param:MediaInfo
     * @return:Attachment
     */
    public static Attachment getAttachment(MediaInfo mMediaInfo){
        // A null MediaInfo yields an empty Attachment with no url or type.
        Attachment attachment=new Attachment();
        if (mMediaInfo!=null) {
            attachment.setUrl(mMediaInfo.getMediaUrl());
            // Content types 1, 2 and 3 map to picture, voice and video; any other value leaves
            // only the url set. Durations are multiplied by 1000, so a media duration of 12 is
            // stored as 12000.
            if (mMediaInfo.getContentType()==1) {
                attachment.setType(Attachment.AttachmentType.TYPE_PICTURE);
            }else if (mMediaInfo.getContentType()==2) {
                attachment.setType(Attachment.AttachmentType.TYPE_VOICE);
                attachment.setDuration(mMediaInfo.getMediaDuration()*1000L);
            }else if (mMediaInfo.getContentType()==3) {
                attachment.setType(Attachment.AttachmentType.TYPE_VIDEO);
                attachment.setDuration(mMediaInfo.getMediaDuration()*1000L);
                attachment.setPreview(mMediaInfo.getThumbMediaUrl());
            }
        }
        return attachment;
    }

    /**
     * Attachment gif的标示url 转image的标示图
     *
     * @param url
     * @return
     */
    public static Attachment getAttachment(String url)
    {
        return BitmapUtil.getAttachment(url);
    }

    /**
     *@description： getAttachmentByPath
     * @param ： path
     * @return : Attachment
     */
    public static Attachment getAttachmentByPath(String path) {
        Attachment attachment=new Attachment();
        // Builds a video attachment from a local file: the preview is a mini thumbnail saved to a
        // file, and the duration comes from the file's metadata.
        Bitmap thumb = ThumbnailUtils.createVideoThumbnail(path,MediaStore.Video.Thumbnails.MINI_KIND);
        String thumbPath = UriUtils.bitMapToFile(thumb);
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(path);
        // The duration metadata is a string of milliseconds; if the file has none, extractMetadata
        // returns null and Long.parseLong throws NumberFormatException.
        String time = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        attachment.setUrl(path);
        attachment.setType(Attachment.AttachmentType.TYPE_VIDEO);
        attachment.setPreview(thumbPath);
        attachment.setDuration(Long.parseLong(time));
        return attachment;
    }

    /**
     * @description：判断 该附近源路径地址 是否在附件列表中
     * @param
     * @return : boolean
     */
    private static boolean isInTheMediaInfos(String url,
            String path) {
        // Finds the attachment owning an uploaded local path and, when a network url is given,
        // writes the matching remote URL into that attachment.
        boolean isInTheMediainfos = false;
        for (Attachment attachment:attachments){
            //若在图片附件列表中
            if (path.equals(attachment.getUrl())||path.equals(attachment.getCompressUrl())||path.equals(attachment.getPreview())) {
                isInTheMediainfos = true;
                //把上传网络地址url 赋给attachment
                if (url != null && !"".equals(url)){
                	if (attachment.getType().equals(Attachment.AttachmentType.TYPE_PICTURE)){
                        // Pictures get the image form of the remote URL, while voice and video
                        // files get the plain file URL.
                        String imagUrl = AliFileManager.getInstance().getAliFileImgUrl(url);
                        attachment.setUrl(imagUrl);
                    }else if (attachment.getType().equals(Attachment.AttachmentType.TYPE_VOICE)){
                        String imagUrl = AliFileManager.getInstance().getAliFileUrl(url);
                        attachment.setUrl(imagUrl);
                    }else if (attachment.getType().equals(Attachment.AttachmentType.TYPE_VIDEO)){
                        if (path.equals(attachment.getUrl())) {
                            String videoUrl = AliFileManager.getInstance().getAliFileUrl(url);
                            attachment.setUrl(videoUrl);
                        }else if (path.equals(attachment.getPreview())) {
                            // For a preview, the local thumbnail file is deleted and the preview
                            // field gets the image URL; the decrement offsets the caller's
                            // increment so the preview does not settle its video.
                            TopicDataUtils.deleteFile(path);
                            String imagUrl = AliFileManager.getInstance().getAliFileImgUrl(url);
                            attachment.setPreview(imagUrl);
                            //视频第一张图不读入文件
                            maxFile = maxFile - 1;
                        }
                    }
                }
                break;
            }
        }
        return isInTheMediainfos;
    }

    private static boolean isVideoPreview(String path) {
        // True only when the path is some video's preview and not that video's own url, which
        // keeps a video file whose url equals its preview from being treated as a preview.
        for (Attachment attachment : attachments) {
            if (Attachment.AttachmentType.TYPE_VIDEO.equals(attachment.getType())
                    && path.equals(attachment.getPreview()) && !path.equals(attachment.getUrl())) {
                return true;
            }
        }
        return false;
    }

    /**
     * @description：获取指定类型附件数目
     * @param ：attachmentsList type
     * @return : int
     */
    public static int getTypeCount(List<Attachment> attachmentsList, String type) {
        int count = 0;
        for (Attachment attachment : attachmentsList) {
            if (attachment.getType().equals(type)
                    && !URLUtil.isHttpUrl(attachment.getUrl())) {
                count = count + 1;
            }
        }
        return count;
    }

    /**
     * @Description: 获取指定type的附件在列表中索引
     * @param attachments
     * @param type
     * @return int
     */
    public static int getIndexByType(List<Attachment> attachments, String type) {

        // Returns the first index whose type matches; a null or empty list, or no match, gives -1.
        if (null != attachments && !attachments.isEmpty()) {

            int attachSize = attachments.size();
            for (int i = 0; i < attachSize; i++) {
                if (attachments.get(i).getType().equals(type)) {
                    return i;
                }
            }
        }
        return -1;
    }
    /**
     * @description：获取附件上传任务量
     * @param ：attachments
     * @return : int
     */
    public static int getTaskCount(List<Attachment> attachments) {

        int count = 0;
        if (null != attachments && !attachments.isEmpty())
        {
            for (int i = 0; i < attachments.size(); i++)
            {
                // Weights each local attachment by type: picture 2, voice 1, video 3. For example,
                // one local picture and one local video give 5, and attachments with http urls or
                // other types add nothing.
                if (attachments.get(i).getType().equals(Attachment.AttachmentType.TYPE_PICTURE)&&!URLUtil.isHttpUrl(attachments.get(i).getUrl()))
                {
                    count = count + 2;
                }
                else if (attachments.get(i).getType().equals(Attachment.AttachmentType.TYPE_VOICE)&&!URLUtil.isHttpUrl(attachments.get(i).getUrl()))
                {
                    count = count + 1;
                }
                else if (attachments.get(i).getType().equals(Attachment.AttachmentType.TYPE_VIDEO)&&!URLUtil.isHttpUrl(attachments.get(i).getUrl()))
                {
                    count = count + 3;
                }
            }

        }

        return count;
    }
    /**
     * 获取编辑附件个数
     *
     * @param attachments
     * @return
     */
    public static int getAudioNumber(List<Attachment> attachments) {
        int number = 0;

        // Counts voice and video attachments together, whatever their urls.
        if (attachments.size() > 0) {
            for (int i = 0; i < attachments.size(); i++) {
                if (attachments.get(i).getType().equals(Attachment.AttachmentType.TYPE_VOICE)
                        || attachments.get(i).getType().equals(Attachment.AttachmentType.TYPE_VIDEO)) {
                    number = number + 1;
                }
            }
        }
        return number;
    }
    /**
     * 过滤指定附件
     *
     * @param attachments
     * @param type
     * @return
     */
    public static List<Attachment> getAttachmentsByType(List<Attachment> attachments, String type) {
        // Returns a new list, so the input list is not changed.
        List<Attachment> typeAttachement = new ArrayList<>();
        if (attachments.size() > 0) {
            for (int i = 0; i < attachments.size(); i++) {
                if (attachments.get(i).getType().equals(type)) {
                    typeAttachement.add(attachments.get(i));
                }
            }
        }
        return typeAttachement;
    }

    /**
     * 过滤指定附件
     *
     * @param attachments
     * @param type
     * @return
     */
    public static List<Attachment> revomeAttachmentsByType(List<Attachment> attachments, String type){
        if (attachments.size()>0) {
            int i=0;
            // Removes items in place, and i advances only when nothing was removed, so adjacent
            // matches are not skipped. For example, [V, V, P] with type V goes to [V, P] and then
            // [P], with i still 0, and the same list instance is returned.
            while (i<attachments.size()) {
                if (attachments.get(i).getType().equals(type)) {
                    attachments.remove(i);
                }else{
                    i++;
                }
            }
        }
        return attachments;
    }

   public static Attachment getAttachmentByUrl(String url){
        Attachment mAttachment=null;
        // A null or empty url gives null instead of an Attachment; otherwise only the url is set.
        if (url!=null&&!"".equals(url)) {
            mAttachment=new Attachment();
            mAttachment.setUrl(url);
        }
        return mAttachment;
    }

    public static ArrayList<Attachment> getAttachmentsByUrl(ArrayList<String> urls){
        ArrayList<Attachment> mAttachments=new ArrayList<Attachment>();
        // Urls that produce no attachment are dropped, so the result can be shorter than the
        // input.
        for (String url : urls) {
            Attachment mAttachment=getAttachmentByUrl(url);
            if (mAttachment!=null) {
                mAttachments.add(mAttachment);
            }
        }
        return mAttachments;
    }
}
