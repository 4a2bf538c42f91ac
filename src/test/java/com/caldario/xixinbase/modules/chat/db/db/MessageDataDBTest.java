/*
 * Saves chat messages of two sessions through MessageDataDB's static methods on the Robolectric
 * application, then reads one session back.
 */
package com.caldario.xixinbase.modules.chat.db.db;

import com.caldario.xixinbase.modules.chat.bean.MessageData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MessageDataDBTest {

    /**
     * The sender is fixed (id 7, name "mate") so the read-back can check a field beyond the text;
     * only session, message id, text and time vary.
     */
    private static MessageData message(long sessionId, String msgId, String text, long time) {
        MessageData data = new MessageData();
        data.setSessionID(sessionId);
        data.setMsgID(msgId);
        data.setDescription(text);
        data.setCreatTime(time);
        data.setUserId(7);
        data.setUserName("mate");
        return data;
    }

    /** A chat opened again shows its own messages, oldest first, and no other session's. */
    @Test
    public void savedMessagesReadBackInTheirSessionInOrder() {
        // The context goes in before any insert, so every call below runs on the Robolectric
        // application.
        MessageDataDB.setContext(RuntimeEnvironment.getApplication());
        MessageDataDB.insertMessageData(message(1, "a", "hello", 100));
        // Session 2's message is timed between the two of session 1; it must neither show up in
        // session 1's list nor break its order.
        MessageDataDB.insertMessageData(message(2, "x", "other chat", 150));
        MessageDataDB.insertMessageData(message(1, "b", "how are you", 200));

        // Only session 1 is asked for. The size check shows that the arguments 1 and 20 let both
        // of its messages through.
        List<MessageData> list = MessageDataDB.getMsgBySessionId(1, 1, 20);

        assertEquals(2, list.size());
        // The times are 100 and then 200, so the earlier message comes first.
        assertEquals("hello", list.get(0).getDescription());
        assertEquals("how are you", list.get(1).getDescription());
        assertEquals("mate", list.get(1).getUserName());
    }
}
