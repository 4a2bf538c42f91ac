/*
 * Checked exception that carries a message and, optionally, the underlying cause of a failed read.
 */
package com.caldario.xixinbase.videocache.util;

/**
 * A cache or source read failed.
 */
public class ProxyCacheException extends Exception
{
    public ProxyCacheException(String message)
    {
        super(message);
    }

    public ProxyCacheException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
