package com.caldario.xixinbase.util;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * Pinyin of names, for sorting and the index letters: Chinese characters become their pinyin
 * (without tones), other characters stay as they are.
 */
public class PingYinUtil
{
    /**
     * Created on first use; toPinyin is synchronized, so only one thread builds or uses it at a
     * time.
     */
    private static Transliterator transliterator;

    private static synchronized String toPinyin(String ch)
    {
        try
        {
            if (transliterator == null)
            {
                // Han-Latin gives pinyin with tone marks and Latin-ASCII strips them, e.g. 中
                // becomes "zhong". If the rules cannot be used, the character is returned
                // unchanged.
                transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            }
            return transliterator.transliterate(ch);
        }
        catch (RuntimeException e)
        {
            return ch;
        }
    }

    private static boolean isChinese(char c)
    {
        // Checked per char, so a surrogate half is never HAN and passes through as it is.
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
    }

    /**
     * The pinyin of the Chinese characters, run together, lower case; other characters as they
     * are.
     */
    public static String getPingYin(String src)
    {
        if (src == null)
        {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < src.length(); i++)
        {
            char c = src.charAt(i);
            if (isChinese(c))
            {
                // Spaces are removed and letters lowered, e.g. 张三 gives "zhangsan".
                sb.append(toPinyin(String.valueOf(c)).replace(" ", "").toLowerCase(Locale.US));
            }
            else
            {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * The first letter of the pinyin of each Chinese character; other characters as they are.
     */
    public static String getAllFirstPingYin(String src)
    {
        if (src == null)
        {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < src.length(); i++)
        {
            char c = src.charAt(i);
            if (isChinese(c))
            {
                String py = toPinyin(String.valueOf(c)).trim();
                // An empty pinyin keeps the character itself. For example, 张三 gives "zs".
                sb.append(py.length() > 0 ? py.charAt(0) : c);
            }
            else
            {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * As getAllFirstPingYin, in lower case.
     */
    public static String converterToFirstSpell(String src)
    {
        return getAllFirstPingYin(src).toLowerCase(Locale.US);
    }

    /**
     * The index letter of a pinyin: its first letter in upper case, or "#" when it does not
     * start with a letter.
     */
    public static String getLetter(String pingYin)
    {
        if (pingYin != null && pingYin.length() > 0)
        {
            char c = Character.toUpperCase(pingYin.charAt(0));
            // Only ASCII letters count, so "123" or an empty string gives "#".
            if (c >= 'A' && c <= 'Z')
            {
                return String.valueOf(c);
            }
        }
        return "#";
    }
}
