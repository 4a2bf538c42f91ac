package com.caldario.xixinbase.bean;

import java.io.Serializable;

/**
 * Base of the beans that Gson fills from the server's answers and that screens pass on in
 * Intents; _id is the bean's row in the local database.
 */
public class BaseBean implements Serializable
{
    /**
     * Fixed at 1, so a change to the class does not by itself change the serial version.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A Long, so it is null for a bean not yet stored.
     */
    protected Long _id;

    public Long get_id()
    {
        return _id;
    }

    public void set_id(Long _id)
    {
        this._id = _id;
    }
}
