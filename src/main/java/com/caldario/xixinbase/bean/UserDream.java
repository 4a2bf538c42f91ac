/*
 * Holds the dream entry of a user: its title, level, an amount, score, a love count, a jxz value
 * and a Medal. Every field has a getter only, so nothing in this class changes them.
 */
package com.caldario.xixinbase.bean;

import com.caldario.xixinbase.modules.setting.bean.Medal;

/**
 * The dream of a user: its level, score and the love it got.
 */
public class UserDream extends BaseBean
{
    private String title;

    private int level;

    private int amount;

    private int score;

    private int love;

    private int jxz;

    private Medal medal;

    public String getTitle()
    {
        return title;
    }

    public int getLevel()
    {
        return level;
    }

    public int getAmount()
    {
        return amount;
    }

    public int getScore()
    {
        return score;
    }

    public int getLove()
    {
        return love;
    }

    public int getJxz()
    {
        return jxz;
    }

    public Medal getMedal()
    {
        return medal;
    }
}
