/*
 * Carries the result of an answer submission: the user's own rank, score and answer time, the
 * rank, score and time of the person who beat them, this round's score and a contest time. It also
 * serves as a ChatUserBaseInfo. The base getters give userName, avatar and userId, and every
 * instance reports the constant codes 6 and 1001.
 */
package com.caldario.xixinbase.modules.contest.bean;

import com.caldario.xixinbase.i.ChatUserBaseInfo;

import java.io.Serializable;

/**
 * @classname:SubmitAnswer 提交答案后返回的结果
 */
public class SubmitAnswer implements Serializable, ChatUserBaseInfo
{
    /**
     * A fixed serialVersionUID keeps objects written by this class readable after compatible field
     * changes.
     */
    private static final long serialVersionUID = -1564721640025171945L;
    
    private int isUp;// 是否加入青藤：0未加入，1已加入
    private int userId;// 用户ID
    private String userName;// 用户名称
    private String avatar;// 用户头像
    private int userRank;// 战胜你的人的排名
    private double userScore;// 战胜你的人的分数
    private int myRank;// 用户排名
    private double myScore;// 用户分数
    private double currScore;// 本次得分
    private long myTime;// 自己答题用时
    private long userTime;// 打败你的人的答题用时
    private long time;// 比赛时间
    
    public int getIsUp()
    {
        return isUp;
    }
    
    public void setIsUp(int isUp)
    {
        this.isUp = isUp;
    }
    
    public int getUserId()
    {
        return userId;
    }
    
    public void setUserId(int userId)
    {
        this.userId = userId;
    }
    
    public String getUserName()
    {
        return userName;
    }
    
    public void setUserName(String userName)
    {
        this.userName = userName;
    }
    
    public String getAvatar()
    {
        return avatar;
    }
    
    public void setAvatar(String avatar)
    {
        this.avatar = avatar;
    }
    
    public int getUserRank()
    {
        return userRank;
    }
    
    public void setUserRank(int userRank)
    {
        this.userRank = userRank;
    }
    
    public double getUserScore()
    {
        return userScore;
    }
    
    public void setUserScore(double userScore)
    {
        this.userScore = userScore;
    }
    
    public int getMyRank()
    {
        return myRank;
    }
    
    public void setMyRank(int myRank)
    {
        this.myRank = myRank;
    }
    
    public double getMyScore()
    {
        return myScore;
    }
    
    public void setMyScore(double myScore)
    {
        this.myScore = myScore;
    }
    
    public double getCurrScore()
    {
        return currScore;
    }
    
    public void setCurrScore(double currScore)
    {
        this.currScore = currScore;
    }
    
    public long getMyTime()
    {
        return myTime;
    }
    
    public void setMyTime(long myTime)
    {
        this.myTime = myTime;
    }
    
    public long getUserTime()
    {
        return userTime;
    }
    
    public void setUserTime(long userTime)
    {
        this.userTime = userTime;
    }
    
    public long getTime()
    {
        return time;
    }
    
    public void setTime(long time)
    {
        this.time = time;
    }
    
    /**
     * The base getters read the same fields as the plain getters, so setUserName, setAvatar and
     * setUserId also change what getBaseName, getBaseAvatar and getBaseId return.
     */
    @Override
    public String getBaseName()
    {
        return getUserName();
    }
    
    @Override
    public String getBaseAvatar()
    {
        return getAvatar();
    }
    
    /**
     * The passed avatar is ignored; only setAvatar changes the value getBaseAvatar returns.
     */
    @Override
    public void setBaseAvatar(String avatar)
    {
    }
    
    @Override
    public long getBaseId()
    {
        return getUserId();
    }
    
    /**
     * The long ID is narrowed to int, keeping only the low 32 bits: 4294967297 becomes 1, which
     * getBaseId then returns as 1.
     */
    @Override
    public void setBaseId(long id)
    {
        this.userId = (int) id;
    }
    
    /**
     * Both codes are constants, not fields, so no instance can report different ones.
     */
    @Override
    public int getBaseType()
    {
        return 6;
    }
    
    @Override
    public int getBaseMsgType()
    {
        return 1001;
    }
    
}
