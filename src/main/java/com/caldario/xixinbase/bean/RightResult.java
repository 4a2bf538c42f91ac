package com.caldario.xixinbase.bean;

/**
 * The answer of the rights check: days of right left.
 */
public class RightResult extends BaseBean
{
    /**
     * Null unless filled, and there is no setter, so check it before reading the days.
     */
    private Data data;

    public Data getData()
    {
        return data;
    }

    public static class Data extends BaseBean
    {
        private int remainDays;

        public int getRemainDays()
        {
            return remainDays;
        }
    }
}
