/*
 * Masks words matched by a single regular expression loaded from an asset file. initPattern must
 * run first to compile that expression into shared static state. filter then replaces each match
 * with asterisks and reports the matched text and a level. If no pattern was ever compiled, filter
 * returns the input unchanged with level 0.
 */
package com.caldario.xixinbase.util;

import android.content.Context;
import android.text.SpannableStringBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WordFilter {
    private static final String CONFIG = "filterWord.config";
    private static Pattern pattern = null;

    public static void initPattern(Context context) {
        StringBuffer patternBuf = new StringBuffer("");
        try {
            InputStream in = context.getAssets().open(CONFIG);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String tmpStr = null;
            // Lines are joined with no separator, so the whole file forms one expression.
            while ((tmpStr = reader.readLine()) != null) {
                patternBuf.append(tmpStr);
            }
            pattern = Pattern.compile(patternBuf.toString());
        } catch (IOException ioEx) {
            ioEx.printStackTrace();
        }
    }

    private static FilteredResult doFilter(String str) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(str);
        StringBuffer badWords = new StringBuffer();
        Integer level = 0;
        if (pattern != null) {
            Matcher m = pattern.matcher(stringBuilder);
            while (m.find()) {
                int start = m.start();
                int end = m.end();

                if(badWords.length() > 0) {
                    badWords.append(",");
                }

                // The mask has the same length as the match, so offsets found in the builder still
                // index the original str. For example, a match at 3..6 is read from str and
                // replaced by three asterisks.
                badWords.append(str.substring(start, end));
                stringBuilder.delete(start, end);
                stringBuilder.insert(start, replaceTo(end - start));

                // Any match sets level to 4; with no match it stays 0.
                level = 4;
           }
        }

        FilteredResult result = new FilteredResult();
        result.setOriginalContent(str);
        result.setFilteredContent(stringBuilder.toString());
        result.setBadWords(badWords.toString());
        result.setLevel(level);

        return result;
    }

    private static String replaceTo(int length) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < length; i++) {
            buffer.append("*");
        }
        return buffer.toString();
    }

    public static FilteredResult filter(String src) {
        return doFilter(src);
    }

    public static String replaceEnter(String str){
        if(str == null){
            return null;
        }else{
            return str.replace("\n","").replace("\r","");
        }
    }
}
