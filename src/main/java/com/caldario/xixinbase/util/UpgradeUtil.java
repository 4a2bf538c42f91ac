/*
 * Runs one-time data upgrades. The first call deletes every class-group chat session on a database
 * thread, and a stored boolean flag stops later calls from repeating it.
 */
package com.caldario.xixinbase.util;

import com.caldario.xixinbase.modules.chat.db.db.SessionHistoryDB;

public class UpgradeUtil
{
    private static final String DEL_CLASS_MSG = "DEL_CLASS_MSG";

    public static void upgrade()
    {
        // 一次性删除所有班群组的会话
        boolean delClsMsg = CWSystem.getSharedBoolean(DEL_CLASS_MSG, false);
        if (!delClsMsg)
        {
            // The flag is set before the delete is queued, so a failed delete is never retried.
            CWSystem.setSharedBoolean(DEL_CLASS_MSG, true);
            ThreadTask.getInstance().executorDBThread(new Runnable()
            {
                @Override
                public void run()
                {
                    SessionHistoryDB.deleteClassSession();
                }
            }, 10);
        }
    }

}
