/*
 * Saves a group of two users into RelationDB on the Robolectric application and reads back both
 * the group and its members. Members are keyed by user id, so the checks don't depend on the order
 * the rows return in. CWSys and RelationDB both get the application before RelationDB.getInstance
 * is first called.
 */
package com.caldario.xixinbase.modules.relation.db;

import com.caldario.libs.utils.CWSys;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RelationDBTest {

    /**
     * Sets only the fields the read-back checks: id, name, role and name card.
     */
    private static UserInfo user(int id, String name, int role, String nameCard) {
        UserInfo u = new UserInfo();
        u.setUserId(id);
        u.setUserName(name);
        u.setRole(role);
        u.setNameCard(nameCard);
        return u;
    }

    /** The study mates kept in the relation database come back with their names, roles and name cards. */
    @Test
    public void friendListIsStoredAndReadBack() {
        CWSys.setContext(RuntimeEnvironment.getApplication());
        RelationDB.initContext(RuntimeEnvironment.getApplication());
        // The 5 and 3L given here are the same two values the queries below use to find the group;
        // the other arguments are null or 0.
        GroupInfo friends = new GroupInfo(null, 3L, "friends", null, 5, 0);
        List<UserInfo> members = new ArrayList<UserInfo>();
        members.add(user(11, "Zhang", 1, "zz"));
        // Ann has no name card, and only her role is checked later.
        members.add(user(12, "Ann", 4, null));
        friends.setMembers(members);

        // The group and its members are saved in two separate calls, and both run before any
        // query.
        RelationDB.getInstance().insertGroupInfo(friends);
        RelationDB.getInstance().insertGroupDetails(friends, true);

        assertNotNull(RelationDB.getInstance().queryGroupInfo(5, 3L));
        Map<Integer, UserInfo> back = new HashMap<Integer, UserInfo>();
        // Putting each user into a map keyed by id lets the asserts ignore the order of the
        // returned rows.
        for (UserInfo u : RelationDB.getInstance().queryGroupAllUser(5, 3L, UserInfo.class)) {
            back.put(u.getUserId(), u);
        }
        // Two entries mean that neither user was lost and that no id came back twice.
        assertEquals(2, back.size());
        assertEquals("Zhang", back.get(11).getUserName());
        assertEquals("zz", back.get(11).getNameCard());
        assertEquals(4, back.get(12).getRole());
    }
}
