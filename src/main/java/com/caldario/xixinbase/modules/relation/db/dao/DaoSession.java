/*
 * Builds the four relation DAOs for one session and registers each under its entity class. The
 * session's class-based insert, load and delete calls use that registration to find the right DAO.
 * Each DAO gets its own clone of the master's config with the requested identity scope. As a
 * result, sessions opened with different scope types never share a cache through the master's map.
 * Each getter returns the same DAO instance for the whole life of the session.
 */
package com.caldario.xixinbase.modules.relation.db.dao;

import android.database.sqlite.SQLiteDatabase;

import com.caldario.xixinbase.bean.BaseUserInfo;
import com.caldario.xixinbase.modules.relation.bean.GroupDetail;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.modules.relation.bean.PublicAccountInfo;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * One session over the relation schema; hands out its four DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    private final GroupInfoDao groupInfoDao;
    private final GroupDetailDao groupDetailDao;
    private final UserInfoDao userInfoDao;
    private final PublicAccountInfoDao publicAccountInfoDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The clone matters: calling initIdentityScope on the shared config would hand one cache
        // to every session. If a class is missing from daoConfigMap, get returns null and clone
        // throws NullPointerException.
        DaoConfig groupInfoDaoConfig = daoConfigMap.get(GroupInfoDao.class).clone();
        groupInfoDaoConfig.initIdentityScope(type);
        DaoConfig groupDetailDaoConfig = daoConfigMap.get(GroupDetailDao.class).clone();
        groupDetailDaoConfig.initIdentityScope(type);
        DaoConfig userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);
        DaoConfig publicAccountInfoDaoConfig = daoConfigMap.get(PublicAccountInfoDao.class).clone();
        publicAccountInfoDaoConfig.initIdentityScope(type);

        // The DAOs are constructed only after their configs carry a scope, since greenDAO's DAO
        // takes its identity scope from the config it is given.
        groupInfoDao = new GroupInfoDao(groupInfoDaoConfig, this);
        groupDetailDao = new GroupDetailDao(groupDetailDaoConfig, this);
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);
        publicAccountInfoDao = new PublicAccountInfoDao(publicAccountInfoDaoConfig, this);

        registerDao(GroupInfo.class, groupInfoDao);
        registerDao(GroupDetail.class, groupDetailDao);
        // User rows are registered under BaseUserInfo, so class-based session calls for this table
        // go through that class.
        registerDao(BaseUserInfo.class, userInfoDao);
        registerDao(PublicAccountInfo.class, publicAccountInfoDao);
    }

    public GroupInfoDao getGroupInfoDao() {
        return groupInfoDao;
    }

    public GroupDetailDao getGroupDetailDao() {
        return groupDetailDao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public PublicAccountInfoDao getPublicAccountInfoDao() {
        return publicAccountInfoDao;
    }
}
