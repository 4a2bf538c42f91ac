/*
 * Constants shared by the database helpers; USER_ID is read once, when the interface is
 * initialized.
 */
package com.caldario.xixinbase.db.helper;

import com.caldario.libs.utils.CWSys;

public interface XiXinDBHelper
{
    public static final int DB_VERSION = 1;
    public static final int USER_ID = CWSys.getSharedInt(
            "SHARE_PRE_CURR_LOGIN_USER", 0);
}
