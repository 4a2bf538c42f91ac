package com.caldario.xixinbase.modules.relation.bean;

import com.caldario.xixinbase.bean.BaseBean;
import java.util.List;

/**
 * Holds a list of Notification objects in noticeLits, a total count and a long next_time, all
 * read-only. total is stored apart from the list, so it need not equal its size.
 */
public class OffLineNotification extends BaseBean {

    private long next_time;
    private List<Notification> noticeLits;
    private int total;

    public long getNext_time() {
        return next_time;
    }

    /**
     * Returns the stored list itself, or null if it was never filled.
     */
    public List<Notification> getNoticeLits() {
        return noticeLits;
    }

    public int getTotal() {
        return total;
    }
}
