/*
 * Lists school grades from kindergarten to university plus two brand courses, each pairing a
 * Chinese display name with a numeric index. The static lookups scan values() by name or by index.
 * The stage helpers each return a fresh list of the grades in one school stage.
 */
package com.caldario.xixinbase.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public enum GradeEnum implements Serializable
{

    XIAOXUE_GRADE1("一年级", 1101),
    XIAOXUE_GRADE2("二年级", 1102),
    XIAOXUE_GRADE3("三年级", 1103),
    XIAOXUE_GRADE4("四年级", 1104),
    XIAOXUE_GRADE5("五年级", 1105),
    XIAOXUE_GRADE6("六年级", 1106),
    CHUZHONG_GRADE1("初一", 1107),
    CHUZHONG_GRADE2("初二", 1108),
    CHUZHONG_GRADE3("初三", 1109),
    /**
     * The codes skip 1110, so getGradeByIndex(1110) finds nothing.
     */
    GAOZHONG_GRADE1("高一", 1111),
    GAOZHONG_GRADE2("高二", 1112),
    GAOZHONG_GRADE3("高三", 1113),
    

    YOUER_XIAOBAN("小班", 1114),
    YOUER_ZHONGBAN("中班", 1115),
    YOUER_DABAN("大班", 1116),
    YOUER_XUEQIANBAN("学前班", 1117),
    
    DAXUE_GRADE1("大一", 1118),
    DAXUE_GRADE2("大二", 1119),
    DAXUE_GRADE3("大三", 1120),
    DAXUE_GRADE4("大四", 1121),
    
    PINGPAI_YINGYU("品牌英语", 2),
    PINGPAI_YUWEN("品牌语文", -1),
    ;

    private int index;

    private String name;

    private GradeEnum(String name, int index)
    {
        this.index = index;
        this.name = name;
    }

    public int getIndex()
    {
        return index;
    }

    /**
     * Setters change the shared constant for the whole process, so later lookups by index or name
     * see the new values.
     */
    public void setIndex(int index)
    {
        this.index = index;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    @Override
    public String toString()
    {
        // Returns the display name, so string concatenation or String.valueOf shows e.g. 一年级
        // rather than XIAOXUE_GRADE1.
        return name;
    }

    /**
     * Linear scan in declaration order; returns null for an unknown or null name.
     */
    public static GradeEnum getGradeByName(String name)
    {
        for (GradeEnum ge : values())
        {
            if (ge.getName().equals(name))
            {
                return ge;
            }
        }
        return null;
    }

    /**
     * Copies display names in array order; a null element throws NullPointerException.
     */
    public static String[] toStringArray(GradeEnum[] array)
    {
        String[] str = new String[array.length];
        for (int i = 0; i < array.length; i++)
        {
            str[i] = array[i].getName();
        }
        return str;
    }

    public static GradeEnum getGradeByIndex(int index)
    {
        for (GradeEnum ge : values())
        {
            if (ge.index == index)
            {
                return ge;
            }
        }
        return null;
    }

    /**
     * Returns an empty string instead of null when no grade has the index, e.g. 1110.
     */
    public static String getGradeNameByIndex(int index)
    {
        GradeEnum sub = getGradeByIndex(index);
        return sub != null ? sub.name : "";
    }


    //一级目录-幼儿园
    public static List<GradeEnum> getyoueryuan(){
    	
    	// A new list on each call, so callers may modify it; 学前班 comes first here although it is
    	// declared last.
    	List<GradeEnum> gradeEnums = new ArrayList<GradeEnum>();
    	gradeEnums.add(GradeEnum.YOUER_XUEQIANBAN);
    	gradeEnums.add(GradeEnum.YOUER_XIAOBAN);
    	gradeEnums.add(GradeEnum.YOUER_ZHONGBAN);
    	gradeEnums.add(GradeEnum.YOUER_DABAN);


    	return gradeEnums;
    }
    
  //一级目录-小学
    public static List<GradeEnum> getXiaoXue(){
    	
    	List<GradeEnum> gradeEnums = new ArrayList<GradeEnum>();
    	gradeEnums.add(GradeEnum.XIAOXUE_GRADE1);
    	gradeEnums.add(GradeEnum.XIAOXUE_GRADE2);
    	gradeEnums.add(GradeEnum.XIAOXUE_GRADE3);
    	gradeEnums.add(GradeEnum.XIAOXUE_GRADE4);
    	gradeEnums.add(GradeEnum.XIAOXUE_GRADE5);
    	gradeEnums.add(GradeEnum.XIAOXUE_GRADE6);



    	return gradeEnums;
    }
    
    //一级目录-中学
    public static List<GradeEnum> getChuzhong(){
    	
    	List<GradeEnum> gradeEnums = new ArrayList<GradeEnum>();
    	gradeEnums.add(GradeEnum.CHUZHONG_GRADE1);
    	gradeEnums.add(GradeEnum.CHUZHONG_GRADE2);
    	gradeEnums.add(GradeEnum.CHUZHONG_GRADE3);
    	
    	


    	return gradeEnums;
    }
    
    //一级目录-高中
    public static List<GradeEnum> getgaozhong(){
    	
    	List<GradeEnum> gradeEnums = new ArrayList<GradeEnum>();
    	gradeEnums.add(GradeEnum.GAOZHONG_GRADE1);
    	gradeEnums.add(GradeEnum.GAOZHONG_GRADE2);
    	gradeEnums.add(GradeEnum.GAOZHONG_GRADE3);
    	
    	


    	return gradeEnums;
    }
    
  //一级目录-大学
    public static List<GradeEnum> getdaxXue(){
    	
    	List<GradeEnum> gradeEnums = new ArrayList<GradeEnum>();
    	gradeEnums.add(GradeEnum.DAXUE_GRADE1);
    	gradeEnums.add(GradeEnum.DAXUE_GRADE2);
    	gradeEnums.add(GradeEnum.DAXUE_GRADE3);
    	gradeEnums.add(GradeEnum.DAXUE_GRADE4);
    	
    	


    	return gradeEnums;
    }



}
