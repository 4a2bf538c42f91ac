package com.caldario.xixinbase.modules.topic.dao;

import com.caldario.xixinbase.dao.BaseDao;

public class TopicNotificationDao extends BaseDao {

    static TopicNotificationDao dao;

    /**
     * Static and backed by a static field, so callers share one lazily created instance.
     */
    public static TopicNotificationDao getInstance() {
        if (dao == null) {
            dao = new TopicNotificationDao();
        }
        return dao;
    }

    private TopicNotificationDao() {

    }
}
