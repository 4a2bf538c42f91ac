package com.caldario.xixinbase.modules.chat.db.db;

import com.caldario.xixinbase.modules.chat.bean.SessionHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SessionHistoryDBTest {

    private static SessionHistory session(int userId, String name) {
        SessionHistory s = new SessionHistory();
        s.setUserId(userId);
        s.setUserName(name);
        s.setSessionType(SessionHistory.SessionType.SESSION_TYPE_FRIEND);
        return s;
    }

    /** A friend's chat is one session however often it is saved; a deleted chat leaves the list. */
    @Test
    public void oneSessionPerFriendAndDeletedOneLeavesTheList() {
        SessionHistoryDB.setContext(RuntimeEnvironment.getApplication());
        SessionHistory first = SessionHistoryDB.insertSession(session(7, "mate"));
        SessionHistoryDB.insertSession(session(8, "other"));
        SessionHistory again = SessionHistoryDB.insertSession(session(7, "mate again"));
        assertEquals(first.get_id(), again.get_id());
        assertEquals("mate", again.getUserName());

        SessionHistoryDB.softDelSessionByUIdAndSessType(8, SessionHistory.SessionType.SESSION_TYPE_FRIEND);
        List<SessionHistory> list = SessionHistoryDB.getSessionByPage(-1, 10);

        assertEquals(1, list.size());
        assertEquals(7, list.get(0).getUserId());
    }
}
