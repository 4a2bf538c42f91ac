package com.caldario.xixinbase.event;

/**
 * Base of the events posted on EventBus: what the event carries, and for the answer of a
 * request its result code (0 success) and error message.
 */
public class BaseEvent
{
    /** Whether something was added or deleted. */
    public enum Mode
    {
        add,
        delete
    }

    /**
     * Whatever the posting side put in; cast it to that type when reading.
     */
    private Object data;

    private String errorMsg;

    private int resultCode;

    public Object getData()
    {
        return data;
    }

    public void setData(Object data)
    {
        this.data = data;
    }

    /**
     * Message and code are set together; resultCode stays 0, meaning success, until this is
     * called.
     */
    public void setErrorMsg(String errorMsg, int resultCode)
    {
        this.errorMsg = errorMsg;
        this.resultCode = resultCode;
    }

    public String getErrorMsg()
    {
        return errorMsg;
    }

    public int getResultCode()
    {
        return resultCode;
    }
}
