/*
 * Sorts a small friend list in place with RelationDao's sortByPingyin, then checks the resulting
 * order through the users' names.
 */
package com.caldario.xixinbase.modules.relation.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.caldario.xixinbase.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RelationDaoTest {

    private static UserInfo user(int id, String name) {
        UserInfo u = new UserInfo();
        u.setUserId(id);
        u.setUserName(name);
        return u;
    }

    /** The friend list is ordered by the pinyin of the names; a blank name shows as the user id. */
    @Test
    public void friendsAreSortedByPinyin() {
        List<UserInfo> friends = new ArrayList<UserInfo>();
        friends.add(user(1, "张三"));
        friends.add(user(2, "Ann"));
        friends.add(user(3, "李四"));
        // This name is a single space. After sorting it reads as the user's id, "4".
        friends.add(user(4, " "));

        RelationDao.getInstance().sortByPingyin(friends);

        List<String> names = new ArrayList<String>();
        for (UserInfo u : friends) {
            names.add(u.getUserName());
        }
        // Where the blank entry lands is not checked: it is removed first, and remove returns
        // false, failing the test, if no name reads "4".
        assertTrue(names.remove("4"));
        // Ann (a) comes before 李四 (li), which comes before 张三 (zhang).
        assertEquals("[Ann, 李四, 张三]", names.toString());
    }
}
