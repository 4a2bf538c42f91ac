package com.caldario.xixinbase.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WordFilterTest
{
    /** A listed word is masked with one '*' per character, reported, and raises the level to 4. */
    @Test
    public void listedWordIsMasked() throws Exception
    {
        // stands for the word list initPattern reads from filterWord.config
        Field pattern = WordFilter.class.getDeclaredField("pattern");
        pattern.setAccessible(true);
        pattern.set(null, Pattern.compile("badword|坏话"));

        FilteredResult result = WordFilter.filter("a badword and 坏话 here");

        assertEquals("a ******* and ** here", result.getFilteredContent());
        assertEquals("badword,坏话", result.getBadWords());
        assertEquals(Integer.valueOf(4), result.getLevel());
        assertEquals(Integer.valueOf(0), WordFilter.filter("clean text").getLevel());
    }
}
