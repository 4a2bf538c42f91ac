/*
 * Maps each built-in chat face's name to its drawable through two parallel arrays of 49 entries,
 * f000 to f048. The picture at index i of expImgs belongs to the name at index i of expImgNames,
 * so a face is found by looking up the name's index and reading the picture at that index. Adding
 * or reordering a face means changing both arrays in the same order.
 */
package com.caldario.xixinbase.util;

import com.caldario.xixinbase.R;

/**
 * The built-in chat faces: their pictures and, at the same index, their names.
 */
public class Expressions
{
    /**
     * final fixes only the array reference, so any caller can still overwrite an element.
     */
    public static final int[] expImgs = {
            R.drawable.f000, R.drawable.f001, R.drawable.f002, R.drawable.f003, R.drawable.f004, R.drawable.f005, R.drawable.f006,
            R.drawable.f007, R.drawable.f008, R.drawable.f009, R.drawable.f010, R.drawable.f011, R.drawable.f012, R.drawable.f013,
            R.drawable.f014, R.drawable.f015, R.drawable.f016, R.drawable.f017, R.drawable.f018, R.drawable.f019, R.drawable.f020,
            R.drawable.f021, R.drawable.f022, R.drawable.f023, R.drawable.f024, R.drawable.f025, R.drawable.f026, R.drawable.f027,
            R.drawable.f028, R.drawable.f029, R.drawable.f030, R.drawable.f031, R.drawable.f032, R.drawable.f033, R.drawable.f034,
            R.drawable.f035, R.drawable.f036, R.drawable.f037, R.drawable.f038, R.drawable.f039, R.drawable.f040, R.drawable.f041,
            R.drawable.f042, R.drawable.f043, R.drawable.f044, R.drawable.f045, R.drawable.f046, R.drawable.f047, R.drawable.f048};

    /**
     * Each name matches the drawable at the same index, e.g. "f012" with R.drawable.f012.
     */
    public static final String[] expImgNames = {
            "f000", "f001", "f002", "f003", "f004", "f005", "f006",
            "f007", "f008", "f009", "f010", "f011", "f012", "f013",
            "f014", "f015", "f016", "f017", "f018", "f019", "f020",
            "f021", "f022", "f023", "f024", "f025", "f026", "f027",
            "f028", "f029", "f030", "f031", "f032", "f033", "f034",
            "f035", "f036", "f037", "f038", "f039", "f040", "f041",
            "f042", "f043", "f044", "f045", "f046", "f047", "f048"};
}
