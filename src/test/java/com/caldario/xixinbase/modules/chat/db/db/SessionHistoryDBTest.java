package com.caldario.xixinbase.modules.chat.db.db;

import com.caldario.xixinbase.modules.chat.bean.SessionHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SessionHistoryDBTest {

    private static SessionHistory session(int userId, String name, String content, long time, int unread) {
        SessionHistory s = new SessionHistory();
        s.setUserId(userId);
        s.setUserName(name);
        s.setSessionType(SessionHistory.SessionType.SESSION_TYPE_FRIEND);
        s.setMsgContent(content);
        s.setModifyTime(time);
        s.setUnreadMsg(unread);
        return s;
    }

    /**
     * A friend's chat is one session however often it is saved: a new message stores its content,
     * time and delete status on it and adds to its unread count; a deleted chat leaves the list
     * until its next message.
     */
    @Test
    public void oneSessionPerFriendKeepsItsLatestMessage() {
        SessionHistoryDB.setContext(RuntimeEnvironment.getApplication());
        // A user id taken from the clock, near 700000, so this run's friends don't meet sessions
        // an earlier test in the same JVM left in the shared database.
        int mate = 700000 + (int) (System.nanoTime() % 100000);
        // later than the chats an earlier test of this JVM left in the list
        long t = 4000000000000L;
        // Unread count 1 on each save; the second save for the same friend must raise the count to
        // 2, not replace it.
        SessionHistory first = SessionHistoryDB.insertSession(session(mate, "mate", "hello", t + 1000, 1));
        SessionHistoryDB.insertSession(session(mate + 1, "other", "hi", t + 1500, 1));
        // Same friend, new name: the save must land on the first row, which keeps the name "mate"
        // but takes the new content and time.
        SessionHistory again = SessionHistoryDB.insertSession(session(mate, "mate again", "see you", t + 2000, 1));
        assertEquals(first.get_id(), again.get_id());

        SessionHistory stored = SessionHistoryDB.getSessionHisBySessId(first.get_id());
        assertEquals("mate", stored.getUserName());
        assertEquals("see you", stored.getMsgContent());
        assertEquals(t + 2000, stored.getModifyTime());
        assertEquals(2, stored.getUnreadMsg());

        // Soft delete: the row is not expected back until that friend's next message.
        SessionHistoryDB.softDelSessionByUIdAndSessType(mate + 1, SessionHistory.SessionType.SESSION_TYPE_FRIEND);
        List<SessionHistory> list = SessionHistoryDB.getSessionByPage(-1, 100);
        assertEquals(0, list.stream().filter(s -> s.getUserId() == mate + 1).count());
        SessionHistoryDB.insertSession(session(mate + 1, "other", "back", t + 3000, 1));
        // Time t + 3000 is the newest of all, so the list, newest first, has this friend back at
        // its head.
        assertEquals(mate + 1, SessionHistoryDB.getSessionByPage(-1, 100).get(0).getUserId());
    }
}
