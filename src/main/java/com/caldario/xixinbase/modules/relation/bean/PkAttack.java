/*
 * Plain holder for one attack record: seven int values and two Integer lists of skills, with
 * accessors and no logic. The ints start at 0 and the lists at null; the setters store the lists
 * by reference, so later changes to a list passed in show through the getters.
 */
package com.caldario.xixinbase.modules.relation.bean;

import com.caldario.xixinbase.bean.BaseBean;

import java.util.List;

public class PkAttack extends BaseBean
{
    private int from;
    private int to;
    private int base;
    private int bj;
    private int fy;
    private int gold;
    private int beat;
    /**
     * The two list names differ by one letter (attackerSkills and attackedSkills); check which
     * side is meant when editing either.
     */
    private List<Integer> attackerSkills;
    private List<Integer> attackedSkills;

    public int getFrom()
    {
        return from;
    }

    public void setFrom(int from)
    {
        this.from = from;
    }

    public int getTo()
    {
        return to;
    }

    public void setTo(int to)
    {
        this.to = to;
    }

    public List<Integer> getAttackerSkills()
    {
        return attackerSkills;
    }

    public void setAttackerSkills(List<Integer> attackerSkills)
    {
        this.attackerSkills = attackerSkills;
    }

    public List<Integer> getAttackedSkills()
    {
        return attackedSkills;
    }

    public void setAttackedSkills(List<Integer> attackedSkills)
    {
        this.attackedSkills = attackedSkills;
    }

    public int getBase()
    {
        return base;
    }

    public void setBase(int base)
    {
        this.base = base;
    }

    public int getBj()
    {
        return bj;
    }

    public void setBj(int bj)
    {
        this.bj = bj;
    }

    public int getFy()
    {
        return fy;
    }

    public void setFy(int fy)
    {
        this.fy = fy;
    }

    public int getGold()
    {
        return gold;
    }

    public void setGold(int gold)
    {
        this.gold = gold;
    }

    public int getBeat()
    {
        return beat;
    }

    public void setBeat(int beat)
    {
        this.beat = beat;
    }

}
