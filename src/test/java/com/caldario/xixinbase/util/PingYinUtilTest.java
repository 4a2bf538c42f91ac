package com.caldario.xixinbase.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PingYinUtilTest
{
    /** Friend lists sort by pinyin and index by its first letter; names not starting with a letter go under '#'. */
    @Test
    public void pinyinAndIndexLetter()
    {
        assertEquals("zhangsan", PingYinUtil.getPingYin("张三"));
        // getLetter takes pinyin, not the name, and gives its first letter in upper case.
        assertEquals("Z", PingYinUtil.getLetter(PingYinUtil.getPingYin("张三")));
        // A first character that is not a letter gives '#'.
        assertEquals("#", PingYinUtil.getLetter("123"));
        assertEquals("zs", PingYinUtil.converterToFirstSpell("张三"));
    }
}
