/*
 * Process-wide handler for uncaught exceptions, with a single instance from getInstance. init
 * remembers the previous default handler and installs this one. uncaughtException writes a crash
 * log tagged with the package name, then passes the exception on to that remembered handler.
 */
package com.caldario.xixinbase.application;

import android.content.Context;

import com.caldario.xixinbase.util.CWExceptionLog;

/**
 * Writes an uncaught exception to the crash log, then lets the handler that was there before
 * end the process.
 */
public class CWCrashHandler implements Thread.UncaughtExceptionHandler
{
    private static CWCrashHandler instance;

    private Thread.UncaughtExceptionHandler defaultHandler;

    private Context mContext;

    private CWCrashHandler()
    {
    }

    public static synchronized CWCrashHandler getInstance()
    {
        if (instance == null)
        {
            instance = new CWCrashHandler();
        }
        return instance;
    }

    public void init(Context context)
    {
        mContext = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Without this check a second init would store this handler as its own predecessor and
        // call itself forever on a crash.
        if (current != this)
        {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex)
    {
        try
        {
            // The tag falls back to "crash" when init was never called.
            CWExceptionLog.writeExceptionLogToFile(ex, mContext == null ? "crash" : mContext.getPackageName() + " crash");
        }
        catch (Throwable t)
        {
            // A failure while logging is swallowed so the previous handler still runs.
            t.printStackTrace();
        }
        // With no previous handler, nothing more happens here.
        if (defaultHandler != null)
        {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
