/*
 * Keeps one shared instance that uploads local files and builds read URLs for stored keys. Uploads
 * run on a ThreadTask network thread, where put streams the file with HTTP PUT. Each chunk's
 * progress, and the final success or failure, is posted to a main-thread Handler and delivered to
 * a copy of the registered listeners. Downloads run on a network thread, write to a ".tmp" sibling
 * and rename it into place; their FileDownLis callbacks are called on that network thread, not the
 * main one. The static folder prefixes are meant to start object keys.
 */
package com.caldario.xixinbase.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.caldario.libs.utils.StringUtils;
import com.caldario.msgcloud.i.FileDownLis;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's file store: uploads a local file under an object key, and names the URL a key is
 * read from. Files go to the app's host (TPAction.getHost(), from the app's setting) under
 * /oss/: PUT stores a file, GET reads it. Every registered listener hears of every upload,
 * on the main thread.
 */
public class AliFileManager
{
    /**
     * Path segment between the host and the object key in every URL this class builds.
     */
    private static final String STORE = "/oss/";

    private static AliFileManager instance;

    /**
     * Guarded by its own monitor; callbacks run on a copy, never on this list.
     */
    private final List<AliUploadFileListener> listeners = new ArrayList<AliUploadFileListener>();

    /**
     * Bound to the main looper, so every upload callback runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Context mContext;

    /**
     * Created lazily; the synchronized modifier stops two threads from each creating an instance.
     */
    public static synchronized AliFileManager getInstance()
    {
        if (instance == null)
        {
            instance = new AliFileManager();
        }
        return instance;
    }

    public void init(Context context)
    {
        mContext = context;
    }

    /**
     * Every method has an empty body, so a subclass overrides only the events it wants.
     */
    public abstract static class AliUploadFileListener
    {
        public void success(String path, String key)
        {
        }

        public void progress(String path, long currentSize, long totalSize)
        {
        }

        public void failed(String path, Exception e)
        {
        }
    }

    // ------------------------------------------------------------ folders of the keys

    public static String getAliFileHeadImagePath()
    {
        // Each folder prefix ends in "/", so prefix plus file name forms a key such as "head/…".
        return "head/";
    }

    public static String getAliFileChatPath()
    {
        return "chat/";
    }

    public static String getAliFileAlbumPath()
    {
        return "album/";
    }

    public static String getAliFileTopicPath()
    {
        return "topic/";
    }

    public static String getAliFileTopicImagePath()
    {
        return "topic/image/";
    }

    public static String getAliFileTopicAudioPath()
    {
        return "topic/audio/";
    }

    public static String getAliFileTopicVideoPath()
    {
        return "topic/video/";
    }

    // ------------------------------------------------------------ urls

    public String getAliFileUrl(String key)
    {
        // Full http or https URLs and null are returned unchanged; a key like "chat/a.jpg" becomes
        // host + "/oss/chat/a.jpg".
        if (key == null || key.startsWith("http://") || key.startsWith("https://"))
        {
            return key;
        }
        return TPAction.getHost() + STORE + key;
    }

    public String getAliFileImgUrl(String key)
    {
        return getAliFileUrl(key);
    }

    // ------------------------------------------------------------ listeners

    public void registUploadFillListener(AliUploadFileListener listener)
    {
        synchronized (listeners)
        {
            // Null and duplicate registrations are ignored, so a listener hears each event once.
            if (listener != null && !listeners.contains(listener))
            {
                listeners.add(listener);
            }
        }
    }

    public void unRegisteUploadFillListener(AliUploadFileListener listener)
    {
        synchronized (listeners)
        {
            listeners.remove(listener);
        }
    }

    private List<AliUploadFileListener> listeners()
    {
        synchronized (listeners)
        {
            // A snapshot lets callbacks register or unregister listeners while the loop runs, and
            // keeps the callbacks outside the lock.
            return new ArrayList<AliUploadFileListener>(listeners);
        }
    }

    // ------------------------------------------------------------ upload

    /**
     * Uploads the file under dir, named by the md5 of its path and the time, with its own
     * extension.
     */
    public void uploadFile(String path, String dir)
    {
        String ext = "";
        int dot = path == null ? -1 : path.lastIndexOf('.');
        // Only a dot after the last slash counts as an extension: "/x/p.jpg" gives ".jpg", while
        // "/a.b/c" gives none.
        if (dot > path.lastIndexOf('/'))
        {
            ext = path.substring(dot);
        }
        uploadFile(path, dir, ext);
    }

    public void uploadFile(String path, String dir, String ext)
    {
        // The key is dir + md5(path) + current millis + ext, for example "chat/<md5>1712….jpg", so
        // uploading the same file twice yields two keys.
        uploadFileByObjectKey(path, dir + StringUtils.md5(path) + System.currentTimeMillis() + ext);
    }

    public void uploadFileByObjectKey(final String path, final String key)
    {
        ThreadTask.getInstance().executorNetThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // put returns only after a 2xx answer; any exception, including a non-2xx
                    // status, is reported through failed.
                    put(path, key);
                    handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            for (AliUploadFileListener l : listeners())
                            {
                                l.success(path, key);
                            }
                        }
                    });
                }
                catch (final Exception e)
                {
                    handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            for (AliUploadFileListener l : listeners())
                            {
                                l.failed(path, e);
                            }
                        }
                    });
                }
            }
        }, 10);
    }

    private void put(final String path, String key) throws IOException
    {
        File file = new File(path);
        final long total = file.length();
        HttpURLConnection conn = (HttpURLConnection) new URL(getAliFileUrl(key)).openConnection();
        conn.setRequestMethod("PUT");
        conn.setDoOutput(true);
        // Fixed-length streaming sends Content-Length and sends the body without buffering the
        // whole file in memory.
        conn.setFixedLengthStreamingMode(total);
        InputStream in = new FileInputStream(file);
        OutputStream out = conn.getOutputStream();
        try
        {
            byte[] buf = new byte[8192];
            long done = 0;
            int n;
            while ((n = in.read(buf)) > 0)
            {
                out.write(buf, 0, n);
                done += n;
                // The running total is copied into a final local so each posted progress callback
                // reports the count at the time it was posted.
                final long current = done;
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        for (AliUploadFileListener l : listeners())
                        {
                            l.progress(path, current, total);
                        }
                    }
                });
            }
        }
        finally
        {
            // Both streams are closed before the status is read, because the request body must be
            // complete first.
            in.close();
            out.close();
        }
        int code = conn.getResponseCode();
        conn.disconnect();
        // Any status outside 200–299 becomes an IOException, which uploadFileByObjectKey turns
        // into failed.
        if (code < 200 || code >= 300)
        {
            throw new IOException("upload of " + key + " answered " + code);
        }
    }

    // ------------------------------------------------------------ download

    /**
     * Saves the file at url to path; lis hears success, progress or error (-1).
     */
    public void downloadFile(final String url, final String path, final FileDownLis lis)
    {
        ThreadTask.getInstance().executorNetThread(new Runnable()
        {
            @Override
            public void run()
            {
                File target = new File(path);
                // The download goes into "path.tmp" and is renamed only when complete, so the
                // target never holds a partial file.
                File tmp = new File(path + ".tmp");
                try
                {
                    if (target.getParentFile() != null)
                    {
                        target.getParentFile().mkdirs();
                    }
                    // url may be a bare key or a full URL, because getAliFileUrl passes full URLs
                    // through.
                    HttpURLConnection conn = (HttpURLConnection) new URL(getAliFileUrl(url)).openConnection();
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
                    {
                        throw new IOException("download answered " + conn.getResponseCode());
                    }
                    // getContentLength returns -1 when the server gives no length, so progress may
                    // report a total of -1.
                    long total = conn.getContentLength();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(tmp);
                    try
                    {
                        byte[] buf = new byte[8192];
                        long done = 0;
                        int n;
                        while ((n = in.read(buf)) > 0)
                        {
                            out.write(buf, 0, n);
                            done += n;
                            if (lis != null)
                            {
                                // Called on the network thread for each chunk read, with the bytes
                                // received so far.
                                lis.progress(done, total, path);
                            }
                        }
                    }
                    finally
                    {
                        in.close();
                        out.close();
                        conn.disconnect();
                    }
                    if (!tmp.renameTo(target))
                    {
                        throw new IOException("cannot write " + path);
                    }
                    if (lis != null)
                    {
                        lis.success(path);
                    }
                }
                catch (Exception e)
                {
                    // On any failure the partial ".tmp" file is removed and the listener gets
                    // error code -1 with the target path.
                    tmp.delete();
                    if (lis != null)
                    {
                        lis.error(-1, path);
                    }
                }
            }
        }, 10);
    }
}
