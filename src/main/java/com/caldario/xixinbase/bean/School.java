package com.caldario.xixinbase.bean;

/**
 * A school, or a period (primary, junior, senior school) in the period wheel.
 */
public class School extends BaseBean
{
    /**
     * There is no setter, so only the period fields can be set from here.
     */
    private int schoolId;

    private String schoolName;

    private int periodId;

    private String periodName;

    public int getSchoolId()
    {
        return schoolId;
    }

    public String getSchoolName()
    {
        return schoolName;
    }

    public int getPeriodId()
    {
        return periodId;
    }

    public void setPeriodId(int periodId)
    {
        this.periodId = periodId;
    }

    public String getPeriodName()
    {
        return periodName;
    }

    public void setPeriodName(String periodName)
    {
        this.periodName = periodName;
    }

    /** The periods the school wheel offers; the schools come grouped by them (SchoolGroup group2, group4, group8). */
    public static final int[] PERIOD_ID = {PeriodEnum.XIAOXUE.getIndex(), PeriodEnum.CHUZHONG.getIndex(), PeriodEnum.GAOZHONG.getIndex()};

    /**
     * This array runs parallel to PERIOD_ID: PERIOD_NAME[i] names the period PERIOD_ID[i], so both
     * arrays must keep the same order and length.
     */
    public static final String[] PERIOD_NAME = {PeriodEnum.XIAOXUE.getName(), PeriodEnum.CHUZHONG.getName(), PeriodEnum.GAOZHONG.getName()};
}
