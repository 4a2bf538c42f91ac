/*
 * Orders friend-circle messages by time, ascending by default or descending when set. Ties are
 * broken by a case-insensitive message ID comparison, which is reversed in descending mode.
 */
package com.caldario.xixinbase.modules.friendcircle.util;

import com.caldario.xixinbase.modules.friendcircle.bean.FriendGroupMsg;

import java.util.Comparator;

public class ComparatorFCMsg implements Comparator<FriendGroupMsg>
{
    private SortType mSortType = SortType.ASC;
    public ComparatorFCMsg()
    {

    }
    
    public ComparatorFCMsg(SortType type)
    {
        mSortType = type;
    }
    
    public SortType getType()
    {
        return mSortType;
    }

    public void setType(SortType type)
    {
        this.mSortType = type;
    }

    @Override
    public int compare(FriendGroupMsg mainLMsg, FriendGroupMsg mainRMsg)
    {
        // Example: times 5 and 3 give 1 in ascending order and -1 in descending order. If the
        // times are equal and either ID is null, the result stays 0.
        int value = 0;
        long l = mainLMsg.getTime();
        long r = mainRMsg.getTime();
        if (l > r)
        {
            value = 1;
            if(mSortType != SortType.ASC)
            {
                value = -value;
            }
        }
        else if (l == r)
        {
            String lId = mainLMsg.getMessageID();
            String rId = mainRMsg.getMessageID();
            if (lId != null && rId != null)
            {
                if(mSortType == SortType.ASC)
                {
                    value = lId.compareToIgnoreCase(rId);
                }
                else
                {
                    value = rId.compareToIgnoreCase(lId);
                }
            }
        }
        else
        {
            value = -1;
            if(mSortType != SortType.ASC)
            {
                value = -value;
            }
        }
        return value;
    }

    public enum SortType
    {
        ASC, DESC
    }
}
