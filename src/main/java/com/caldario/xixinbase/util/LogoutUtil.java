/*
 * Ends a user's session through doExit. It first sets every message status to failed. It then
 * stops audio playback, stores 0 as the current login user, shuts down the ThreadTask workers and
 * sets the HTTP verify info to null. Next it releases the data-access singletons through logOutDao
 * and each database's user state through logOutDB, sends an online-status change of 0 and calls
 * killAllActivity. Only then does it release the TCP resources and, if asked, kill the process.
 * logOutDB and logOutDao can also be called on their own.
 */
package com.caldario.xixinbase.util;

import android.content.Context;

import com.caldario.libs.utils.AsyncHttpRequest;
import com.caldario.libs.utils.CWSys;
import com.caldario.xixinbase.db.db.AppInfoDB;
import com.caldario.xixinbase.db.db.DownLoadDetailDB;
import com.caldario.xixinbase.db.db.FavoriteDB;
import com.caldario.xixinbase.db.db.LoginAccountDB;
import com.caldario.xixinbase.db.db.SkinDB;
import com.caldario.xixinbase.modules.chat.dao.ChatDao;
import com.caldario.xixinbase.modules.chat.db.db.MessageDataDB;
import com.caldario.xixinbase.modules.chat.db.db.SessionHistoryDB;
import com.caldario.xixinbase.modules.desk.db.db.LocationDB;
import com.caldario.xixinbase.modules.friendcircle.dao.FcNewMsgDao;
import com.caldario.xixinbase.modules.friendcircle.dao.FriendCircleDao;
import com.caldario.xixinbase.modules.relation.dao.NotificationDao;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.modules.relation.db.db.NotificationDB;
import com.caldario.xixinbase.modules.relation.db.db.RefreshTagDB;
import com.caldario.xixinbase.modules.relation.db.db.RelationChainsDB;
import com.caldario.xixinbase.modules.studymate.dao.InvitationDao;
import com.caldario.xixinbase.modules.studymate.db.db.InvitationDB;
import com.caldario.xixinbase.modules.tcp.TCPCommand;
import com.caldario.xixinbase.videocache.util.AudioPlayUtils;

public class LogoutUtil {
    /**
     * Clears the login account first, then stops pending download tasks before DownLoadDetailDB is
     * cleared further down.
     */
    public static void logOutDB() {
        LoginAccountDB.logOut();
        // 断点续传特殊处理
        DownLoad.getInstance().stopTaskList();

        FavoriteDB.logOut();
        MessageDataDB.logOut();
        SessionHistoryDB.logOut();
        AppInfoDB.logOut();
        NotificationDB.logOut();
        SkinDB.logOut();
        InvitationDB.logOut();
        DownLoadDetailDB.logOut();
        LocationDB.logOut();
        RelationChainsDB.logOut();
        RefreshTagDB.logOut();
    }

    public static void doExit(final boolean killProgress, final Context context) {
        Utils.cancelNotification(context, "all");
        try {
            // This step sits in try and the teardown sits in finally, so an exception here is only
            // printed and every later step still runs.
            MessageDataDB.changeAllMsgStatusToFailed();
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            AudioPlayUtils.getInstants().stop();
            CWSys.setSharedInt("SHARE_PRE_CURR_LOGIN_USER", 0);

            ThreadTask.getInstance().shutDownAll();
            AsyncHttpRequest.setVerifyInfo(null);
            logOutDao();
            logOutDB();
            FcNewMsgDao.getInstance().logOut();
            // The status change is sent while TCP resources still exist, because releaseResource
            // runs two lines later.
            TCPCommand.getInstance().changeUserOnlineStatus(0, null);
            XiXinActivityManager.getInstance().killAllActivity();
            TCPCommand.getInstance().releaseResource(context);
            if (killProgress) {
                // Ends this process, so nothing after this call runs.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }

    public static void logOutDao() {
        // RelationDao's pending tasks are cleared before it and the other DAOs are released.
        RelationDao.getInstance().clearAllTask();
        ChatDao.getInstance().release();
        NotificationDao.getInstance().destroy();
        RelationDao.getInstance().release();
        FriendCircleDao.getInstance().release();
        InvitationDao.getInstance().destroy();
    }

}
