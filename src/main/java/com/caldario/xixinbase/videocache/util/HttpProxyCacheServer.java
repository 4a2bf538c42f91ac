/*
 * Lets a player stream a url through a loopback HTTP server while the bytes are saved to a cache
 * folder, and tells listeners the cached percentage. getProxyUrl returns a file url when the cache
 * file exists, else it starts the server through port on first need and returns its address with
 * the encoded url as the path. Each connection gets its own daemon thread: serve reads the request
 * line, and fetch downloads, relays and copies at once, then renames the finished temp file into
 * place. The listener map is guarded by this object's lock.
 */
package com.caldario.xixinbase.videocache.util;

import android.content.Context;
import android.net.Uri;

import com.caldario.libs.utils.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays media while caching it: getProxyUrl names a cached file as it is, else a url on a local
 * proxy (loopback) that fetches the media, hands it on and keeps a copy in the cache folder.
 * Listeners registered for a url hear how much of it is cached.
 */
public class HttpProxyCacheServer
{
    /**
     * Holds both finished cache files and the temp files of fetches still running.
     */
    private final File cacheRoot;

    /**
     * Keyed by the original url, not the proxy url; read and changed only under the lock of this
     * object.
     */
    private final Map<String, List<CacheListener>> listeners = new HashMap<String, List<CacheListener>>();

    /**
     * Null until the first getProxyUrl that misses the cache; from then on kept open and reused
     * for every proxy url.
     */
    private ServerSocket serverSocket;

    public HttpProxyCacheServer(Context context)
    {
        File dir = context.getExternalCacheDir();
        if (dir == null)
        {
            dir = context.getCacheDir();
        }
        cacheRoot = new File(dir, "video-cache");
        cacheRoot.mkdirs();
    }

    private File cacheFile(String url)
    {
        String name = StringUtils.md5(url);
        String path = Uri.parse(url).getLastPathSegment();
        int dot = path == null ? -1 : path.lastIndexOf('.');
        // StringUtils.md5 of the url names the file, plus the last extension of its path when
        // short. Example: segment clip.mp4 has its dot at 4, 8 − 4 = 4 ≤ 5, so .mp4 is added; a
        // segment ending in .backup (7 chars) adds nothing.
        if (dot >= 0 && path.length() - dot <= 5)
        {
            name += path.substring(dot);
        }
        return new File(cacheRoot, name);
    }

    public boolean isCached(String url)
    {
        // A null url counts as not cached; the temp file of a fetch still running does not count,
        // since only the final name is checked.
        return url != null && cacheFile(url).exists();
    }

    public String getProxyUrl(String url)
    {
        if (isCached(url))
        {
            return Uri.fromFile(cacheFile(url)).toString();
        }
        try
        {
            // The whole url becomes one path segment, so serve recovers it by decoding everything
            // after the slash. If the server cannot be opened, the original url is returned and
            // the player fetches it directly, uncached.
            return "http://127.0.0.1:" + port() + "/" + URLEncoder.encode(url, "UTF-8");
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return url;
        }
    }

    public synchronized void registerCacheListener(CacheListener listener, String url)
    {
        List<CacheListener> list = listeners.get(url);
        if (list == null)
        {
            list = new ArrayList<CacheListener>();
            listeners.put(url, list);
        }
        // A listener is held once per url, however often it is registered.
        if (!list.contains(listener))
        {
            list.add(listener);
        }
    }

    public synchronized void unregisterCacheListener(CacheListener listener)
    {
        // Removes the listener from every url; lists left empty stay in the map.
        for (List<CacheListener> list : listeners.values())
        {
            list.remove(listener);
        }
    }

    private void notifyListeners(File file, String url, int percents)
    {
        List<CacheListener> list;
        synchronized (this)
        {
            List<CacheListener> l = listeners.get(url);
            // A copy taken under the lock, so callbacks run without holding it and may register or
            // unregister from inside.
            list = l == null ? new ArrayList<CacheListener>() : new ArrayList<CacheListener>(l);
        }
        for (CacheListener listener : list)
        {
            listener.onCacheAvailable(file, url, percents);
        }
    }

    private synchronized int port() throws IOException
    {
        if (serverSocket == null)
        {
            // Port 0 lets the system choose a free port; backlog 8; bound to loopback only, so
            // other devices cannot connect.
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
            Thread thread = new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    accept();
                }
            }, "HttpProxyCacheServer");
            // A daemon thread, so it does not keep the process alive.
            thread.setDaemon(true);
            thread.start();
        }
        return serverSocket.getLocalPort();
    }

    private void accept()
    {
        while (true)
        {
            final Socket socket;
            try
            {
                socket = serverSocket.accept();
            }
            catch (IOException e)
            {
                // An accept failure ends this loop and with it the acceptor thread; no further
                // connections are taken.
                return;
            }
            // One thread per connection, so a slow download does not hold up other requests.
            Thread thread = new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    serve(socket);
                }
            });
            thread.setDaemon(true);
            thread.start();
        }
    }

    private void serve(Socket socket)
    {
        try
        {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            String requestLine = reader.readLine();
            String line;
            // The request is read up to the blank line ending the headers before any reply is
            // written.
            while ((line = reader.readLine()) != null && line.length() > 0)
            {
                // headers are not needed: the whole media is sent
            }
            if (requestLine == null)
            {
                return;
            }
            String[] parts = requestLine.split(" ");
            // parts[1] is the path written by getProxyUrl, such as /http%3A%2F%2F…; dropping the
            // slash and decoding gives back the url.
            String url = URLDecoder.decode(parts[1].substring(1), "UTF-8");
            fetch(url, socket.getOutputStream());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                // The socket is closed in every case; with Connection: close, this marks the end
                // of the body for the player.
                socket.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches url, writing it to the client and to a temp file of this fetch alone (two requests
     * for one url may run at once); the copy counts once complete.
     */
    private void fetch(String url, OutputStream client) throws IOException
    {
        File target = cacheFile(url);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        int code = conn.getResponseCode();
        // Only 200 is relayed; any other code reaches the player with an empty body, and nothing
        // is cached.
        if (code != HttpURLConnection.HTTP_OK)
        {
            client.write(("HTTP/1.1 " + code + " Error\r\nContent-Length: 0\r\n\r\n").getBytes("UTF-8"));
            conn.disconnect();
            return;
        }
        // -1 when the server gives no length; then no Content-Length is sent and no percentages
        // are reported.
        long total = conn.getContentLength();
        String mime = conn.getContentType();
        StringBuilder head = new StringBuilder("HTTP/1.1 200 OK\r\n");
        if (mime != null)
        {
            head.append("Content-Type: ").append(mime).append("\r\n");
        }
        if (total >= 0)
        {
            head.append("Content-Length: ").append(total).append("\r\n");
        }
        head.append("Connection: close\r\n\r\n");
        client.write(head.toString().getBytes("UTF-8"));
        InputStream in = conn.getInputStream();
        // A new temp name for each fetch, in the same folder as the target, so two fetches of one
        // url never write one file.
        File tmp = File.createTempFile(target.getName(), ".download", cacheRoot);
        OutputStream cache = new FileOutputStream(tmp);
        long done = 0;
        int lastPercent = -1;
        boolean clientOpen = true;
        try
        {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0)
            {
                // The cache copy is written before the client, so it goes on after the player
                // disconnects.
                cache.write(buf, 0, n);
                if (clientOpen)
                {
                    try
                    {
                        client.write(buf, 0, n);
                    }
                    catch (IOException e)
                    {
                        // the player went away; the copy is still finished
                        clientOpen = false;
                    }
                }
                done += n;
                if (total > 0)
                {
                    // Example: 3 MB of 12 MB gives 25. Only changes are reported, and 100 is held
                    // back, so it is sent only after the rename succeeds.
                    int percent = (int) (done * 100 / total);
                    if (percent != lastPercent && percent < 100)
                    {
                        lastPercent = percent;
                        // This progress names the temp file, which may later be renamed or
                        // deleted.
                        notifyListeners(tmp, url, percent);
                    }
                }
            }
        }
        finally
        {
            in.close();
            cache.close();
            conn.disconnect();
        }
        // The copy is kept only if complete: with an unknown length any finished read counts, with
        // a known one the byte count must match. If renaming fails, the temp copy is deleted and
        // no 100 is sent.
        if ((total < 0 || done == total) && tmp.renameTo(target))
        {
            notifyListeners(target, url, 100);
        }
        else
        {
            tmp.delete();
        }
    }
}
