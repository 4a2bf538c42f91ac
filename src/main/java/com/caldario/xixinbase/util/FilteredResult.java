package com.caldario.xixinbase.util;

/**
 * What WordFilter made of a text: the text, the text with each bad word masked, the bad words
 * found (comma-joined) and the level (0 clean, 4 bad words found).
 */
public class FilteredResult
{
    private String originalContent;

    private String filteredContent;

    /**
     * Null, not empty, until set.
     */
    private String badWords;

    /**
     * Boxed, so null until setLevel; unboxing getLevel() into an int before then throws.
     */
    private Integer level;

    public void setOriginalContent(String originalContent)
    {
        this.originalContent = originalContent;
    }

    public String getFilteredContent()
    {
        return filteredContent;
    }

    public void setFilteredContent(String filteredContent)
    {
        this.filteredContent = filteredContent;
    }

    public String getBadWords()
    {
        return badWords;
    }

    public void setBadWords(String badWords)
    {
        this.badWords = badWords;
    }

    public Integer getLevel()
    {
        return level;
    }

    public void setLevel(Integer level)
    {
        this.level = level;
    }
}
