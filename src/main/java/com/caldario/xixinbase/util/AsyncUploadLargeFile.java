/*
 * Holds one upload request and its settings. Once started, it runs on a network thread. upload
 * calls send, which resolves the URL through target. send then streams either the raw body or a
 * multipart form through copy, which reports progress and checks the canceled flag on each chunk,
 * and reads the whole answer as UTF-8. deliver interprets that answer on the main thread according
 * to resultType and tfsServer. Any exception during sending, including a cancel mid-transfer,
 * reaches the callback as error(ERROR_NET).
 */
package com.caldario.xixinbase.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.caldario.libs.utils.AsyncHttpRequest;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Uploads files (multipart/form-data, field "file", with params as form fields) or a posted
 * body to a URL, in the background; the callback hears progress and the server's answer on the
 * main thread. Result type 1 (default) hands on the answer as it is; 2 reads the envelope
 * {"ret","errcode","msg","data"}: ret 0 gives updateCompleted(data), else
 * uploadCompleted(errcode, data, msg); 3 reads the envelope too and always answers
 * uploadCompleted(0 or errcode, data as the result class, msg). A file server (setIsTFSServer)
 * answers with its own body, handed on as it is.
 */
public class AsyncUploadLargeFile
{
    /**
     * Error code passed to error(int) when sending or reading the answer throws.
     */
    public static final int ERROR_NET = 3;

    /**
     * Separates the parts of the multipart body; the final line adds a trailing "--" to close the
     * form.
     */
    private static final String BOUNDARY = "----XixinUploadBoundary";

    /**
     * Static, so it maps the URLs of every instance through the same action.
     */
    private static AsyncHttpRequest.UploadFileAction sAction;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final String[] paths;

    private final Map<String, String> params;

    private final InputStream body;

    private String url;

    private UploadFileCallback callback;

    private int resultType = 1;

    private boolean vertify;

    private boolean post = true;

    private boolean tfsServer;

    private Class<?> resultClazz;

    /**
     * Volatile because cancelUpload is called from another thread while copy and upload read the
     * flag on the network thread.
     */
    private volatile boolean canceled;

    public static void setAction(AsyncHttpRequest.UploadFileAction action)
    {
        sAction = action;
    }

    public AsyncUploadLargeFile(String[] paths, Map<String, String> params, String url, UploadFileCallback callback)
    {
        this.paths = paths;
        this.params = params;
        this.body = null;
        this.url = url;
        this.callback = callback;
    }

    public AsyncUploadLargeFile(Activity activity, String[] paths, Map<String, String> params, String url,
            UploadFileCallback callback)
    {
        this(paths, params, url, callback);
    }

    /**
     * Posts the stream as the request body.
     */
    public AsyncUploadLargeFile(InputStream body, String url, UploadFileCallback callback)
    {
        this.paths = null;
        this.params = null;
        this.body = body;
        this.url = url;
        this.callback = callback;
    }

    public abstract static class UploadFileCallback
    {
        public void updateProgress(int transfered, int total)
        {
        }

        public void updateCompleted(Object resultData)
        {
        }

        public void uploadCompleted(int ret, Object resultData, String msg)
        {
        }

        public void error(int errorCode)
        {
        }
    }

    public void setResultType(int resultType)
    {
        this.resultType = resultType;
    }

    /** POST (the default), else PUT. */
    public void isPost(boolean post)
    {
        this.post = post;
    }

    public void setIsTFSServer(boolean tfsServer)
    {
        this.tfsServer = tfsServer;
    }

    public void setResultClazz(Class<?> resultClazz)
    {
        this.resultClazz = resultClazz;
    }

    /** Sends the signed-in user's token with the upload. */
    public void enbaleVertify()
    {
        vertify = true;
    }

    /**
     * Package-private so the manager can swap in its own callback before running the task.
     */
    void setCallback(UploadFileCallback callback)
    {
        this.callback = callback;
    }

    String[] getPaths()
    {
        return paths;
    }

    public void cancelUpload()
    {
        canceled = true;
    }

    public void executeUpload()
    {
        ThreadTask.getInstance().executorNetThread(new Runnable()
        {
            @Override
            public void run()
            {
                upload();
            }
        }, 10);
    }

    /** Runs the upload on the calling thread. */
    void upload()
    {
        try
        {
            String answer = send();
            // A cancel that arrives after sending finishes suppresses delivery. One that arrives
            // during copy throws instead and ends in error(ERROR_NET).
            if (canceled)
            {
                return;
            }
            deliver(answer);
        }
        catch (final Exception e)
        {
            e.printStackTrace();
            post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (callback != null)
                    {
                        callback.error(ERROR_NET);
                    }
                }
            });
        }
    }

    private String target()
    {
        String target = url;
        if (sAction != null)
        {
            // The action may rewrite the URL; a null result keeps the original.
            String mapped = sAction.getActionUrl(url);
            if (mapped != null)
            {
                target = mapped;
            }
        }
        if (vertify)
        {
            String verify = TPAction.getVerifyInfo();
            // The verify parameters are appended only when the token info is non-empty.
            if (verify.length() > 0)
            {
                target = TPAction.addParams(target, verify);
            }
        }
        return target;
    }

    private String send() throws IOException
    {
        HttpURLConnection conn = (HttpURLConnection) new URL(target()).openConnection();
        conn.setRequestMethod(post ? "POST" : "PUT");
        conn.setDoOutput(true);
        // Chunked mode streams the body, because the multipart length is not known before it is
        // written.
        conn.setChunkedStreamingMode(8192);
        if (body != null)
        {
            OutputStream out = conn.getOutputStream();
            // A total of 0 means a raw body upload reports no progress.
            copy(body, out, 0, 0);
            out.close();
        }
        else
        {
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            if (params != null)
            {
                for (Map.Entry<String, String> e : params.entrySet())
                {
                    out.writeBytes("--" + BOUNDARY + "\r\n");
                    out.writeBytes("Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n");
                    // Values are sent as UTF-8 bytes; a null value is written as the text "null".
                    out.write(String.valueOf(e.getValue()).getBytes("UTF-8"));
                    out.writeBytes("\r\n");
                }
            }
            // Progress covers all files together: with files of 100 and 300 bytes, the first file
            // ends at 100 of 400 and the count carries on into the second.
            long total = 0;
            for (String p : paths)
            {
                total += new File(p).length();
            }
            long done = 0;
            for (String p : paths)
            {
                File file = new File(p);
                out.writeBytes("--" + BOUNDARY + "\r\n");
                out.write(("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n")
                        .getBytes("UTF-8"));
                out.writeBytes("Content-Type: application/octet-stream\r\n\r\n");
                InputStream in = new FileInputStream(file);
                try
                {
                    done = copy(in, out, done, total);
                }
                finally
                {
                    in.close();
                }
                out.writeBytes("\r\n");
            }
            out.writeBytes("--" + BOUNDARY + "--\r\n");
            out.close();
        }
        int code = conn.getResponseCode();
        // A status outside 200–299 is thrown and reported as error(ERROR_NET).
        if (code < 200 || code >= 300)
        {
            conn.disconnect();
            throw new IOException("upload answered " + code);
        }
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0)
        {
            answer.write(buf, 0, n);
        }
        in.close();
        conn.disconnect();
        return answer.toString("UTF-8");
    }

    private long copy(InputStream in, OutputStream out, long done, final long total) throws IOException
    {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0)
        {
            if (canceled)
            {
                throw new IOException("upload canceled");
            }
            out.write(buf, 0, n);
            done += n;
            // Progress is posted only when a total is known, and once per chunk written.
            if (total > 0)
            {
                final int transfered = (int) done;
                post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (callback != null)
                        {
                            callback.updateProgress(transfered, (int) total);
                        }
                    }
                });
            }
        }
        return done;
    }

    private void deliver(final String answer)
    {
        post(new Runnable()
        {
            @Override
            public void run()
            {
                if (callback == null)
                {
                    return;
                }
                // Result type 1, any type other than 2 or 3, and every file-server answer hand on
                // the raw string through updateCompleted.
                if ((resultType != 2 && resultType != 3) || tfsServer)
                {
                    callback.updateCompleted(answer);
                    return;
                }
                try
                {
                    JSONObject json = new JSONObject(answer);
                    Object data = json.opt("data");
                    // data is turned back into JSON text so Gson can parse it into the result
                    // class; JSON null becomes Java null.
                    String result = data == null || data == JSONObject.NULL ? null : data.toString();
                    if (resultType == 3)
                    {
                        int ret = json.optInt("ret", -1);
                        // For {"ret":5,"errcode":1002,"msg":"x"} the result is
                        // uploadCompleted(1002, null, "x"); a missing errcode falls back to ret,
                        // and ret 0 always gives code 0.
                        callback.uploadCompleted(ret == 0 ? 0 : json.optInt("errcode", ret),
                                resultClazz == null || result == null ? result : new Gson().fromJson(result, resultClazz),
                                json.optString("msg"));
                        return;
                    }
                    if (json.optInt("ret", -1) == 0)
                    {
                        callback.updateCompleted(result);
                    }
                    else
                    {
                        callback.uploadCompleted(json.optInt("errcode", json.optInt("ret", -1)), result,
                                json.optString("msg"));
                    }
                }
                catch (Exception e)
                {
                    // An answer that is not a JSON object, or that fails to parse, reports error
                    // code 4.
                    callback.error(4);
                }
            }
        });
    }

    private void post(Runnable r)
    {
        handler.post(r);
    }
}
