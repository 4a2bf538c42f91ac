package com.caldario.xixinbase.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WordFilterTest
{
    /** A word of the shipped list (filterWord.config) is masked with one '*' per character, reported, and raises the level to 4. */
    @Test
    public void listedWordIsMasked() throws Exception
    {
        // Loads the word list through the application; filter() is called only after this.
        WordFilter.initPattern(RuntimeEnvironment.getApplication());

        FilteredResult result = WordFilter.filter("a 笨蛋 and 滚开 here");

        // Each two-character word becomes "**".
        assertEquals("a ** and ** here", result.getFilteredContent());
        // Bad words are joined with commas, in text order.
        assertEquals("笨蛋,滚开", result.getBadWords());
        assertEquals(Integer.valueOf(4), result.getLevel());
        // Text with no listed word gives level 0.
        assertEquals(Integer.valueOf(0), WordFilter.filter("clean text").getLevel());
    }
}
