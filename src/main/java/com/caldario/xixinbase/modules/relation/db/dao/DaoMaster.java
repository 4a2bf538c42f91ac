/*
 * Sets up the four-table relation schema and produces sessions over it. The static helpers create
 * or drop all four tables in one call, and OpenHelper runs the create helper the first time a
 * database file is opened. Callers open a database through DevOpenHelper or another OpenHelper
 * subclass, wrap it in a DaoMaster, then call newSession to get the DAOs. The constructor fills
 * the master's config map once. Every session then clones its own entries from that map, so
 * sessions do not alter the shared configs.
 */
package com.caldario.xixinbase.modules.relation.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of the relation schema (greenDAO): holds the writable database and the DAO classes of
 * GROUP_INFO, GROUP_DETAIL, USER_INFO and PUBLIC_ACCOUNT_INFO.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Handed to SQLiteOpenHelper. Raising this number sends existing databases through onUpgrade,
     * which for DevOpenHelper wipes every table and its rows.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * With ifNotExists false, each CREATE fails if its table already exists. onCreate passes false
     * because Android calls it only for a newly created database.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        GroupInfoDao.createTable(db, ifNotExists);
        GroupDetailDao.createTable(db, ifNotExists);
        UserInfoDao.createTable(db, ifNotExists);
        PublicAccountInfoDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        GroupInfoDao.dropTable(db, ifExists);
        GroupDetailDao.dropTable(db, ifExists);
        UserInfoDao.dropTable(db, ifExists);
        PublicAccountInfoDao.dropTable(db, ifExists);
    }

    /**
     * onUpgrade stays abstract here, so each concrete subclass has to choose its own migration
     * policy.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createAllTables(db, false);
        }
    }

    /** Drops all tables on an upgrade and creates them anew. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // ifExists true keeps a missing table from aborting the wipe. onCreate then rebuilds
            // an empty schema, so all stored rows are lost.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Each registerDaoClass call adds a DaoConfig for that class to daoConfigMap. DaoSession looks
     * up all four of them, so each DAO the session builds must be registered here.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(GroupInfoDao.class);
        registerDaoClass(GroupDetailDao.class);
        registerDaoClass(UserInfoDao.class);
        registerDaoClass(PublicAccountInfoDao.class);
    }

    /**
     * The Session scope keeps a cache inside the session, so loading the same key twice yields the
     * same entity object.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
