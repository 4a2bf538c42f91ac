package com.caldario.xixinbase.modules.relation.db.helper;

import android.content.Context;

import com.caldario.libs.utils.CWSys;
import com.caldario.xixinbase.modules.relation.db.RelationDB;
import com.caldario.xixinbase.modules.relation.db.dao.DaoMaster;

/**
 * Opens the current user's relation database (the greenDAO one that RelationDB writes), so that
 * RelationChainsDB can read its GROUP_INFO, GROUP_DETAIL and USER_INFO tables with plain SQL.
 */
public class RelationChainsHelper extends DaoMaster.DevOpenHelper {

    /**
     * The file name must equal the one RelationDB opens. The user id falls back to 0 when no login
     * user is stored.
     */
    public RelationChainsHelper(Context context) {
        super(context, RelationDB.DB_NAME + CWSys.getSharedInt("SHARE_PRE_CURR_LOGIN_USER", 0), null);
    }
}
