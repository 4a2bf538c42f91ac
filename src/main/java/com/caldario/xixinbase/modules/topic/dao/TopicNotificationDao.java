package com.caldario.xixinbase.modules.topic.dao;

import com.caldario.xixinbase.dao.BaseDao;

public class TopicNotificationDao extends BaseDao {

    TopicNotificationDao dao;

    /**
     * Not static and tied to an instance field, so each caller needs an instance already in hand,
     * and each instance keeps its own copy.
     */
    public TopicNotificationDao getInstance() {
        if (dao == null) {
            dao = new TopicNotificationDao();
        }
        return dao;
    }

    private TopicNotificationDao() {

    }
}
