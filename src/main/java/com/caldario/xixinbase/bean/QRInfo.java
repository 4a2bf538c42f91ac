package com.caldario.xixinbase.bean;

/**
 * What a scanned QR code of the app holds: its type and the id it names.
 */
public class QRInfo extends BaseBean
{
    private String type;

    /**
     * Nested object from the code's data; null when absent.
     */
    private Values values;

    public String getType()
    {
        return type;
    }

    public Values getValues()
    {
        return values;
    }

    /**
     * Static, so Gson can build it without an outer QRInfo. It is a BaseBean, so it serializes
     * along with its parent.
     */
    public static class Values extends BaseBean
    {
        private String id;

        public String getId()
        {
            return id;
        }
    }
}
