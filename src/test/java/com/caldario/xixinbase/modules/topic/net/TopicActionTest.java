/*
 * Walks TopicAction's static String fields by reflection and checks each value against
 * getActionUrl and against the host from getHost.
 */
package com.caldario.xixinbase.modules.topic.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Every topic request is sent to the URL its TopicAction constant names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TopicActionTest {

    @Test
    public void everyActionResolvesToItself() throws IllegalAccessException {
        TopicAction action = new TopicAction();
        int count = 0;
        for (Field field : TopicAction.class.getDeclaredFields()) {
            // Instance fields and fields of other types are skipped. For a static field,
            // field.get(null) reads its value.
            if (field.getType() == String.class && Modifier.isStatic(field.getModifiers())) {
                String url = (String) field.get(null);
                // The field name is the failure message, so a failing check names the constant.
                assertEquals(field.getName(), url, action.getActionUrl(url));
                assertTrue(url, url.startsWith(TopicAction.getHost() + "/v3/topic/"));
                count++;
            }
        }
        // Exactly 129 constants must have been checked, so adding or removing one means changing
        // this number.
        assertEquals(129, count);
    }
}
