/*
 * Turns a shared outside link into playable video data on worker threads and reports the result
 * through OnParsingListener. parsingOutSide either goes straight to onGetVedioInfo for weibo.cn
 * links, or first scrapes a key from a helper page and asks TopicRequestUtil for the direct video
 * URL. getUrlType decides whether the caller gets only that URL with its expiry or a full
 * Attachment. onGetVedioInfo fetches the page with Jsoup and fills the title, preview and stream
 * according to the host, then probes the duration with MediaMetadataRetriever under a 20-second
 * main-thread watchdog tracked in the shared changeMsgList. Every failure ends in onfailed with a
 * ShareInfo built from the page title, and all network calls block, so these methods must stay off
 * the main thread.
 */
package com.caldario.xixin.modules.topic.util;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.webkit.URLUtil;

import com.caldario.libs.utils.CWLog;
import com.caldario.xixinbase.bean.ShareInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.util.ThreadTask;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 解析外链
 */
public class ParsingOutSideUtils
{
    public static final long TIME = 7200;
    /**
     * Selects the result form: GETURLTYPE_LINK delivers onSuccess(url, time) with the direct URL,
     * while any other value, such as GETURLTYPE_INFO, continues to onGetVedioInfo and delivers an
     * Attachment.
     */
    public static final int GETURLTYPE_LINK = 0;
    public static final int GETURLTYPE_INFO = 1;
    /**
     * Sent as the User-Agent header by the duration probe; the Jsoup fetches in this class repeat
     * the same literal inline.
     */
    public static final String USERAGENT_LINK = "Mozilla/5.0 (Linux; Android 5.0; SM-G900P Build/LRX21T) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Mobile Safari/537.36";
    /**
     * Shared by all calls: it holds one entry per duration probe still running, so the delayed
     * watchdog can tell whether that probe has returned. The copy-on-write list lets the
     * main-thread watchdog and worker threads touch it without extra locking.
     */
    private static List<VedioInfoBean> changeMsgList = new CopyOnWriteArrayList<>();


    /**
     * Every task in this class is submitted with priority 10; what that number means is decided by
     * ThreadTask.
     */
    private static void executeOtherThread(Runnable runnable, final int priority)
    {
        ThreadTask.getInstance().executorOtherThread(runnable,priority);
    }

    /**
     * Runs the whole lookup asynchronously; the caller returns at once and hears back only through
     * parsingListener, which may be null and is then skipped.
     */
    public static void parsingOutSide(final String url, final int getUrlType, final
    OnParsingListener parsingListener)
    {
        executeOtherThread(new Runnable()
        {
            @Override
            public void run()
            {
                // For weibo.cn the stream URL sits in the page's own script, so the key exchange
                // is skipped and onGetVedioInfo starts with an empty video URL and an expiry of 0.
                if (url.contains("weibo.cn/"))//微博视频
                {
                    onGetVedioInfo(url, "", 0, getUrlType, parsingListener);
                }
                else
                {
                    // These cookie headers go to the key-exchange request, while the Jsoup fetch
                    // below sets the same session cookie directly.
                    Map<String, String> cookiesParams = new HashMap<>();
                    cookiesParams.put("Cookie", "PHPSESSID=YOUR_PHPSESSID");
                    Document bilidoc = null;
                    try
                    {
                        // A fetch error or the 60-second timeout leaves bilidoc null, which is
                        // reported as a failure below.
                        bilidoc = Jsoup.connect("http://www.weibovideo.com/").cookie("PHPSESSID", "YOUR_PHPSESSID").userAgent("Mozilla/5.0 (Linux; Android 5.0; SM-G900P Build/LRX21T) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Mobile Safari/537.36").timeout(60000).get();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                    if (bilidoc != null)
                    {
                        Elements videoUrlElements = bilidoc.select("script");
                        String key = "";
                        if (videoUrlElements != null && videoUrlElements.size() > 0)
                        {
                            // Takes the first script containing key: and cuts the quoted value;
                            // for a script holding key:"abc123" the text after key:" is cut again
                            // at the next quote, giving abc123.
                            for (Element element : videoUrlElements)
                            {
                                String tag = element.toString();
                                if (tag.contains("key:"))
                                {
                                    String keyStr = "key:\"";
                                    int keymsgIndex = tag.indexOf(keyStr);
                                    tag = tag.substring(keymsgIndex + keyStr.length(), tag.length());
                                    tag = tag.substring(0, tag.indexOf("\""));
                                    key = tag;
                                    break;
                                }
                            }
                        }
                        // An empty key means no script matched, so the request is not sent and the
                        // link is reported as failed with its page title.
                        if (!"".equals(key))
                        {
                            TopicRequestUtil.getOutSideLinkByWeiboVideo(cookiesParams, url, key, new BaseDao.BaseCallBack()
                            {
                                @Override
                                public void success(Object object)
                                {
                                    super.success(object);
                                    final String vedioUrl = (String) object;
                                    // Only an http or https URL counts as success; null or any
                                    // other text goes to the failure path with a fresh title
                                    // fetch.
                                    if (object != null && (URLUtil.isHttpUrl(vedioUrl) || URLUtil.isHttpsUrl(vedioUrl)))
                                    {
                                        CWLog.d("ParsingOutSideUtils", "vedioUrl===" + vedioUrl);
                                        // The expiry comes from the URL's own query string and is
                                        // 0 when none is found.
                                        final long time = getOutSideLinkExpires(vedioUrl);
                                        if (getUrlType == GETURLTYPE_LINK)
                                        {
                                            if (parsingListener != null)
                                            {
                                                parsingListener.onSuccess(vedioUrl, time);
                                            }
                                        }
                                        else
                                        {
                                            // INFO mode needs a page fetch and a duration probe,
                                            // both blocking, so they are queued as a new worker
                                            // task rather than run inside the request callback.
                                            executeOtherThread(new Runnable()
                                            {
                                                @Override
                                                public void run()
                                                {
                                                    onGetVedioInfo(url, vedioUrl, time, getUrlType, parsingListener);
                                                }
                                            }, 10);
                                        }
                                    }
                                    else
                                    {
                                        // Failure reporting also fetches the page title, so it is
                                        // likewise moved onto a worker thread.
                                        executeOtherThread(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                onGetVedioUrlFailedListener(url, parsingListener);
                                            }
                                        }, 10);
                                    }
                                }

                                @Override
                                public void failed(int errCode)
                                {
                                    super.failed(errCode);
                                    executeOtherThread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            onGetVedioUrlFailedListener(url, parsingListener);
                                        }
                                    }, 10);
                                }
                            });
                        }
                        else
                        {
                            // Already on a worker thread here, so the failure with its title fetch
                            // runs directly.
                            onGetVedioUrlFailedListener(url, parsingListener);
                        }

                    }
                    else
                    {
                        onGetVedioUrlFailedListener(url, parsingListener);
                    }
                }
            }
        }, 10);
    }

    /**
     * Builds the Attachment for url and always ends in exactly one delivered success or failure
     * through the wrapped listener, although the weibo.cn branch may also call the raw listener
     * earlier in LINK mode.
     */
    private static void onGetVedioInfo(String url, String vedioUrl, long expiresTime, int getUrlType, OnParsingListener parsingListener)
    {
        Attachment attachment = new Attachment();
        attachment.setType(Attachment.AttachmentType.TYPE_OUTSIDE);
        attachment.setWeb(url);
        attachment.setUrl(vedioUrl);
        // The expiry is scaled by 1000 before being stored, so 1500 becomes 1500000.
        attachment.setExpire(1000 * expiresTime);
        Document doc = null;
        try
        {
            doc = Jsoup.connect(url).userAgent("Mozilla/5.0 (Linux; Android 5.0; SM-G900P Build/LRX21T) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Mobile Safari/537.36").timeout(60000).get();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // This default title is kept when the page cannot be fetched.
        String title = "分享链接";
        Element videoThumbnailEt = null;
        String videoThumbnail = null;
        if (doc != null)
        {
            title = doc.title();
            // The first matching host substring decides the branch in this order; a URL matching
            // none keeps the video URL passed in and gets no preview.
            if (url.contains("miaopai.com/"))//秒拍视频
            {
                // A non-empty src on the first video element replaces the passed video URL, so
                // this host works even when it arrives empty.
                videoThumbnailEt = doc.select("video").first();
                if (videoThumbnailEt != null)
                {
                    videoThumbnail = videoThumbnailEt.attr("src");
                    if (videoThumbnail != null && !"".equals(videoThumbnail))
                    {
                        attachment.setUrl(videoThumbnail);
                    }
                }
                videoThumbnailEt = doc.select("div.video_img").first();
                if (videoThumbnailEt != null)
                {
                    videoThumbnail = videoThumbnailEt.attr("data-url");
                    // An empty data-url falls back to the src of the first nested img; a missing
                    // img throws inside the try and leaves the preview unset.
                    if (!"".equals(videoThumbnail))
                    {
                        attachment.setPreview(videoThumbnail);
                    }
                    else
                    {
                        try
                        {
                            videoThumbnail = videoThumbnailEt.select("img").first().attr("src");
                            attachment.setPreview(videoThumbnail);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
            else if (url.contains("weibo.com/"))//微博视频
            {
                videoThumbnailEt = doc.select("img.poster").first();
                if (videoThumbnailEt != null)
                {
                    videoThumbnail = videoThumbnailEt.attr("src");
                    attachment.setPreview(videoThumbnail);
                }
            }
            else if (url.contains("weibo.cn/"))//微博视频
            {
                Elements videoUrlElements = doc.select("script");
                if (videoUrlElements != null && videoUrlElements.size() > 0)
                {
                    for (Element element : videoUrlElements)
                    {
                        String tag = element.toString();
                        // Only the first script containing both status and page_info is used; the
                        // loop breaks after it whether the JSON parse succeeded or not.
                        if (tag.contains("status") && tag.contains("page_info"))
                        {
                            // Strips the wrapper around the first element, so var $render_data =
                            // [{...}][0] leaves just {...} for the JSON parser.
                            String videoUrlStr = "var $render_data = [";
                            int vedioIndex = tag.indexOf(videoUrlStr);
                            tag = tag.substring(vedioIndex + videoUrlStr.length(), tag.length());
                            tag = tag.substring(0, tag.indexOf("][0]"));
                            try
                            {
                                JSONObject jo = new JSONObject(tag);
                                // Reads status.page_info.page_pic.url and media_info.stream_url;
                                // any missing key throws JSONException and leaves the URL and
                                // preview as they were.
                                JSONObject vedioobj = jo.getJSONObject("status").getJSONObject("page_info");
                                String vedioPic = vedioobj.getJSONObject("page_pic").getString("url");
                                String vedio_url = vedioobj.getJSONObject("media_info").getString("stream_url");
                                attachment.setUrl(vedio_url);
                                attachment.setPreview(vedioPic);
                                CWLog.d("ParsingOutSideUtils", "vedioUrl===" + vedio_url);
                                long time = getOutSideLinkExpires(vedio_url);
                                attachment.setExpire(time);
                                // In LINK mode the stream URL is delivered here through the raw
                                // listener, and the method still goes on to the duration probe
                                // below.
                                if (getUrlType == GETURLTYPE_LINK)
                                {
                                    if (parsingListener != null)
                                    {
                                        parsingListener.onSuccess(vedio_url, time);
                                    }
                                }
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                            break;
                        }
                    }
                }
            }
            else if (url.contains("bilibili.com/"))//b站视频
            {
                videoThumbnailEt = doc.select("#share_pic").first();
                if (videoThumbnailEt != null)
                {
                    videoThumbnail = videoThumbnailEt.attr("src");
                    attachment.setPreview(videoThumbnail);
                }
            }
            else if (url.contains("meipai.com/"))//美拍视频
            {
                videoThumbnailEt = doc.select("#share_pic").first();
                if (videoThumbnailEt != null)
                {
                    videoThumbnail = videoThumbnailEt.attr("src");
                    attachment.setPreview(videoThumbnail);
                }
            }
        }
        // Wrapped so the watchdog's delayed failure and this method's own outcome cannot both
        // reach the caller.
        final OnParsingListener resultListener = onceListener(parsingListener);
        // Blocks while the retriever opens the stream; an empty or unreachable URL yields null,
        // which is reported as a failure with the fetched title.
        String urlDuration = getVedioDurationByUrl(attachment.getUrl(), url, title, resultListener);
        if (urlDuration == null || "".equals(urlDuration))
        {
            onGetVedioUrlFailedListener(url, title, resultListener);
        }

        else
        {
            // A duration that does not parse as a number becomes 0 but is still delivered as a
            // success.
            long duration = 0;
            try
            {
                duration = Long.parseLong(urlDuration);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            attachment.setDuration(duration);
            if (resultListener != null)
            {
                resultListener.onSuccess(attachment, title);
            }
        }

    }

    /**
     * Only the first call to any of the three methods is forwarded and later ones are dropped;
     * compareAndSet makes this hold even when the watchdog and the worker race.
     */
    private static OnParsingListener onceListener(final OnParsingListener parsingListener)
    {
        if (parsingListener == null)
        {
            // A null listener stays null, so the callers' null checks keep working.
            return null;
        }
        final AtomicBoolean delivered = new AtomicBoolean(false);
        return new OnParsingListener()
        {
            @Override
            public void onSuccess(Attachment attachment, String title)
            {
                if (delivered.compareAndSet(false, true))
                {
                    parsingListener.onSuccess(attachment, title);
                }
            }

            @Override
            public void onSuccess(String url, long time)
            {
                if (delivered.compareAndSet(false, true))
                {
                    parsingListener.onSuccess(url, time);
                }
            }

            @Override
            public void onfailed(ShareInfo shareInfo, String title)
            {
                if (delivered.compareAndSet(false, true))
                {
                    parsingListener.onfailed(shareInfo, title);
                }
            }
        };
    }

    /**
     * Fetches the page only to read its title; a fetch error keeps the default title.
     */
    private static void onGetVedioUrlFailedListener(String url, OnParsingListener parsingListener)
    {
        String title = "分享链接";
        Document doc = null;
        try
        {
            doc = Jsoup.connect(url).userAgent("Mozilla/5.0 (Linux; Android 5.0; SM-G900P Build/LRX21T) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Mobile Safari/537.36").timeout(60000).get();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        if (doc != null)
        {
            title = doc.title();
        }
        onGetVedioUrlFailedListener(url, title, parsingListener);
    }


    /**
     * Builds nothing when the listener is null; otherwise the link itself serves as both URL and
     * summary of the fallback share card.
     */
    private static void onGetVedioUrlFailedListener(String url, String title, OnParsingListener parsingListener)
    {
        if (parsingListener != null)
        {
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.setUrl(url);
            shareInfo.setImagePath("http://img.linkshare.example/image/link_icon.png");
            shareInfo.setType(4);
            shareInfo.setTitle(title);
            shareInfo.setSummary(url);
            parsingListener.onfailed(shareInfo, title);
        }
    }


    /**
     * Returns the numeric value of the first expiry parameter found, or 0 when the URL is null,
     * has no such parameter or holds a non-numeric value.
     */
    public static long getOutSideLinkExpires(String vedioUrl)
    {
        long tempTime = 0;
        if (vedioUrl != null)
        {
            String tag = "";
            String tag1 = "expires=";
            String tag2 = "Expires=";
            String tag3 = "wsTime=";
            // Checks in order expires=, Expires=, wsTime=, and only the first of these present is
            // read.
            if (vedioUrl.contains(tag1))
            {
                tag = tag1;
            }
            else if (vedioUrl.contains(tag2))
            {
                tag = tag2;
            }
            else if (vedioUrl.contains(tag3))
            {
                tag = tag3;
            }
            if (!"".equals(tag))
            {
                int startIndex = vedioUrl.indexOf(tag);
                if (startIndex != -1)
                {
                    int endIndex = vedioUrl.indexOf("&", startIndex);// 根据内容定义结束截取的位置
                    if (endIndex == -1)
                    {
                        // 参数位于末尾时截取到字符串结束
                        endIndex = vedioUrl.length();
                    }
                    String subStr = vedioUrl.substring(startIndex + tag.length(), endIndex);
                    try
                    {
                        tempTime = Long.parseLong(subStr);
                    }
                    catch (NumberFormatException e)
                    {
                        e.printStackTrace();
                    }
                }
            }

        }
        return tempTime;
    }


    /**
     * 获取视频时长
     */
    public static String getVedioDurationByUrl(String voidUrl, final String url, final String title, final OnParsingListener parsingListener)
    {
        // Returns the duration text reported by the retriever, or null when any exception is
        // thrown while opening or reading the stream.
        String duration = null;
        try
        {
            final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            final VedioInfoBean mVedioInfoBean = new VedioInfoBean(voidUrl, retriever);
            // Registered before the blocking open so the watchdog can find it while the probe is
            // still running.
            changeMsgList.add(mVedioInfoBean);
            // After 20 seconds on the main looper, an entry still in the list means the probe has
            // not returned, so it is removed and a failure is reported through the listener passed
            // in.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    if (changeMsgList.contains(mVedioInfoBean))
                    {
                        VedioInfoBean mVib = changeMsgList.get(changeMsgList.indexOf(mVedioInfoBean));
                        if (mVib.getRetriever() != mVib.getRetriever())
                        {
                            try
                            {
                                mVib.getRetriever().release();
                            }
                            catch (IOException e)
                            {
                                e.printStackTrace();
                            }
                        }
                        changeMsgList.remove(mVedioInfoBean);
                        onGetVedioUrlFailedListener(url,title,parsingListener);
                    }

                }
            }, 20 * 1000);
            HashMap<String, String> headers = new HashMap();
            headers.put("User-Agent", USERAGENT_LINK);
            // This call blocks on the network; the headers make the stream request carry the same
            // mobile user agent as the page fetches.
            retriever.setDataSource(voidUrl, headers);
            duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Removing the entry on success turns the pending watchdog into a no-op. If an
            // exception skips this line, the entry stays listed and the watchdog later reports a
            // failure, which the wrapped listener from onGetVedioInfo drops if an outcome was
            // already delivered.
            changeMsgList.remove(mVedioInfoBean);
            retriever.release();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return duration;
    }

    /**
     * LINK mode ends in onSuccess with the URL and its expiry, INFO mode in onSuccess with an
     * Attachment and title, and either mode can end in onfailed with a fallback ShareInfo.
     */
    public interface OnParsingListener
    {
        public void onSuccess(Attachment attachment, String title);

        public void onSuccess(String url, long time);

        public void onfailed(ShareInfo shareInfo, String title);
    }


    /**
     * Serves as the key in changeMsgList; its equals and hashCode over vedioUrl and retriever
     * decide what contains, indexOf and remove match.
     */
    private static class VedioInfoBean
    {
        private String vedioUrl;
        private MediaMetadataRetriever retriever;

        private VedioInfoBean(String vedioUrl, MediaMetadataRetriever retriever)
        {
            this.vedioUrl = vedioUrl;
        }

        public String getVedioUrl()
        {
            return vedioUrl;
        }

        public void setVedioUrl(String vedioUrl)
        {
            this.vedioUrl = vedioUrl;
        }


        public MediaMetadataRetriever getRetriever()
        {
            return retriever;
        }

        public void setRetriever(MediaMetadataRetriever retriever)
        {
            this.retriever = retriever;
        }
        @Override
        public boolean equals(Object o)
        {
            if (this == o)
            {
                return true;
            }
            if (!(o instanceof VedioInfoBean))
            {
                return false;
            }

            VedioInfoBean that = (VedioInfoBean) o;

            if (!vedioUrl.equals(that.vedioUrl))
            {
                return false;
            }
            // Two entries are equal only when both the URL and the retriever reference match, with
            // null retrievers counting as equal.
            return retriever != null ? retriever.equals(that.retriever) : that.retriever == null;
        }

        @Override
        public int hashCode()
        {
            int result = vedioUrl.hashCode();
            result = 31 * result + (retriever != null ? retriever.hashCode() : 0);
            return result;
        }
    }


    /**
     * 根据postId更新外链信息
     */
    public static void updateOutSideLink(String postId, String url, long expire)
    {
        // Sends the refreshed URL and expiry for postId; both callbacks only defer to
        // BaseCallBack, so the outcome is not reported back to the caller.
        TopicRequestUtil.updateOutSideLink(postId, url, expire, new BaseDao.BaseCallBack()
        {
            @Override
            public void success(Object respone, int cmdId)
            {
                super.success(respone, cmdId);
            }

            @Override
            public void failed(int errCode, Object data)
            {
                super.failed(errCode, data);
            }
        });

    }
}
