/*
 * Static helpers for the study screens. Three builders turn a list of strings into a CWPopMenu
 * whose row clicks go to a PopMenulistener. A set of lookups maps a rank or level from 0 to 4 to a
 * display string or a mipmap icon id, and colorBuilder formats a two-colour "a/b" label. Each menu
 * builder wraps every string in a PopMenuInfo, builds the menu, then attaches a click handler that
 * notifies the listener and dismisses the menu. The lookups keep no state and fall back to an
 * empty string or a default icon outside their cases.
 */
package com.caldario.xixin.modules.study.util;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.CWLog;
import com.caldario.xixinbase.widget.CWPopMenu;

import java.util.ArrayList;
import java.util.List;

public class StudyUtils{

    /**
     * Each popup menu kind keeps its own static listener. Every menu calls the listener it was
     * built with, so building a second menu of the same kind leaves the earlier menu's clicks alone.
     */
    private static PopMenulistener mListener;
    private static PopMenulistener mListener1;
    private static PopMenulistener mListener2;

    /**
     * Rows follow the list order, and a null or empty list gives a menu with no rows. The handler
     * indexes items by row position directly, so items must hold the "all" entry at index 0 with
     * the real choices after it. Example: for ["All","Math","English"], tapping row 2 calls
     * onPopMenuItemSelected("English", 2), and tapping row 0 calls onPopMenuAllSelected(0) without
     * reporting the text "All".
     */
    public static CWPopMenu addSubjectPopMenu(Activity act, final List<String> items,
                                              final PopMenulistener listener) {
        mListener = listener;
        List<CWPopMenu.PopMenuInfo> popMenuInfos = new ArrayList<>();
        if (items != null && items.size() > 0) {
            for (String item : items) {
                CWPopMenu.PopMenuInfo popMenuInfo = new CWPopMenu.PopMenuInfo();
                popMenuInfo.setPopMenuName(item);
                popMenuInfos.add(popMenuInfo);
            }
        }

        final CWPopMenu mPopMenu = new CWPopMenu(act, popMenuInfos);
        mPopMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,int position, long l) {
                CWLog.d("110","positionclick:"+position);
                if (position == 0) {
                    CWLog.d("110","on all subject clicked");
                    listener.onPopMenuAllSelected(position);
                    mPopMenu.dismiss();
                } else {
                    CWLog.d("110","subject clicked : "+items.get(position) );
                    listener.onPopMenuItemSelected(items.get(position),position);
                    mPopMenu.dismiss();
                }
            }
        });
        return mPopMenu;
    }

    /**
     * Same contract as addSubjectPopMenu: row 0 means "all" and the rest report their text.
     */
    public static CWPopMenu addExamTypePopMenu(Activity act, final List<String> items,
                                               final PopMenulistener listener) {
        // Built exactly as addSubjectPopMenu, differing only in which static field records the
        // listener.
        mListener1 = listener;
        List<CWPopMenu.PopMenuInfo> popMenuInfos = new ArrayList<>();
        if (items != null && items.size() > 0) {
            for (String item : items) {
                CWPopMenu.PopMenuInfo popMenuInfo = new CWPopMenu.PopMenuInfo();
                popMenuInfo.setPopMenuName(item);
                popMenuInfos.add(popMenuInfo);
            }
        }

        final CWPopMenu mPopMenu = new CWPopMenu(act, popMenuInfos);
        mPopMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,int position, long l) {
                CWLog.d("110","positionclick:"+position);
                if (position == 0) {
                    CWLog.d("110","on all subject clicked");
                    listener.onPopMenuAllSelected(position);
                    mPopMenu.dismiss();
                } else {
                    CWLog.d("110","subject clicked : "+items.get(position) );
                    listener.onPopMenuItemSelected(items.get(position),position);
                    mPopMenu.dismiss();
                }
            }
        });
        return mPopMenu;
    }

    /**
     * Same contract as addSubjectPopMenu: row 0 means "all" and the rest report their text.
     */
    public static CWPopMenu addExamMonthPopMenu(Activity act, final List<String> items,
                                                final PopMenulistener listener) {
        mListener2 = listener;
        List<CWPopMenu.PopMenuInfo> popMenuInfos = new ArrayList<>();
        if (items != null && items.size() > 0) {
            for (String item : items) {
                CWPopMenu.PopMenuInfo popMenuInfo = new CWPopMenu.PopMenuInfo();
                popMenuInfo.setPopMenuName(item);
                popMenuInfos.add(popMenuInfo);
            }
        }

        final CWPopMenu mPopMenu = new CWPopMenu(act, popMenuInfos);
        mPopMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,int position, long l) {
                CWLog.d("110","positionclick:"+position);
                if (position == 0) {
                    CWLog.d("110","on all subject clicked");
                    listener.onPopMenuAllSelected(position);
                    mPopMenu.dismiss();
                } else {
                    CWLog.d("110","subject clicked : "+items.get(position) );
                    listener.onPopMenuItemSelected(items.get(position),position);
                    mPopMenu.dismiss();
                }
            }
        });
        return mPopMenu;
    }

    /**
     * Each line replaces the result only when staff equals its value. The tested values are
     * distinct, so at most one line matches and the order does not matter. Both 0 and any value
     * outside 0 to 4 yield an empty string.
     */
    public static String getGangStaffNoBangZhong(int staff) {
        String staffStr = "";
        staffStr = staff == 0 ? "" : staffStr;
        staffStr = staff == 4 ? "帮主" : staffStr;
        staffStr = staff == 3 ? "副帮主" : staffStr;
        staffStr = staff == 2 ? "长老" : staffStr;
        staffStr = staff == 1 ? "精英" : staffStr;
        return staffStr;
    }

    /**
     * Same mapping as getGangStaffNoBangZhong, except that 0 maps to "帮众" instead of an empty
     * string.
     */
    public static String getGangStaff(int staff) {
        String staffStr = "";
        staffStr = staff == 0 ? "帮众" : staffStr;
        staffStr = staff == 4 ? "帮主" : staffStr;
        staffStr = staff == 3 ? "副帮主" : staffStr;
        staffStr = staff == 2 ? "长老" : staffStr;
        staffStr = staff == 1 ? "精英" : staffStr;
        return staffStr;
    }

    /**
     * Maps 0 to 4 onto D, C, B, A, S, so 3 yields "A". Any other value, including a negative one,
     * returns an empty string, while the icon lookups below fall back to the D icon.
     */
    public static String getGangLevel(int level) {
        String staffStr = "";
        staffStr = level == 0 ? "D" : staffStr;
        staffStr = level == 1 ? "C" : staffStr;
        staffStr = level == 2 ? "B" : staffStr;
        staffStr = level == 3 ? "A" : staffStr;
        staffStr = level == 4 ? "S" : staffStr;
        return staffStr;
    }

    /**
     * Each case returns directly, so only values outside 0 to 4 reach the final return and get the
     * D icon.
     */
    public static int getLevelIcon(int leve){
        switch (leve){
            case 0:
                return R.mipmap.icon_gang_level_d;
            case 1:
                return R.mipmap.icon_gang_level_c;
            case 2:
                return R.mipmap.icon_gang_level_b;
            case 3:
                return R.mipmap.icon_gang_level_a;
            case 4:  
                return R.mipmap.icon_gang_level_s;
        }
        return R.mipmap.icon_gang_level_d;
    }

    /**
     * Only three icons are used: 0 gives leve1, both 1 and 2 give leve2, and every other value
     * gives leve3.
     */
    public static int getHistoryMatchLevelIcon(int leve){
        switch (leve){
            case 0:
                return R.mipmap.icon_gang_match_leve1;
            case 1:
                return R.mipmap.icon_gang_match_leve2;
            case 2:
                return R.mipmap.icon_gang_match_leve2;
        }
        return R.mipmap.icon_gang_match_leve3;
    }

    /**
     * Starting from the D icon means a level outside 0 to 4 keeps it. Each case overwrites it and
     * breaks, giving the large counterpart of getLevelIcon.
     */
    public static int getBigLevelIcon(int level){
        int levelIconId = R.mipmap.icon_gang_d;
        switch (level){
            case 0:
                levelIconId = R.mipmap.icon_gang_d;;
                break;
            case 1:
                levelIconId = R.mipmap.icon_gang_c;
                break;
            case 2:
                levelIconId = R.mipmap.icon_gang_b;
                break;
            case 3:
                levelIconId = R.mipmap.icon_gang_a;
                break;
            case 4:
                levelIconId = R.mipmap.icon_gang_s;
                break;
        }
        return levelIconId;
    }


    /**
     * Row 0 of each menu fires onPopMenuAllSelected, and any later row fires onPopMenuItemSelected
     * with that row's text and position.
     */
    public interface PopMenulistener {
        void onPopMenuItemSelected(String subjectName,int position);
        void onPopMenuAllSelected(int position);
    }

    /**
     * For str1 "3" and str2 "10" the text is "3/10". The orange span covers index 0 to 1, and the
     * gray span covers 1 to 4, so the slash takes the second colour.
     */
    public static SpannableStringBuilder colorBuilder(String str1 , String str2 ){
        String str = str1+"/"+str2 ;
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        ForegroundColorSpan orangeColor = new ForegroundColorSpan(Color.parseColor("#ff721f"));
        ForegroundColorSpan grayColor = new ForegroundColorSpan(Color.parseColor("#333333"));
        builder.setSpan(orangeColor, 0, str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The gray span is inclusive at both ends, so text later inserted at its edges turns gray
        // too, while the exclusive orange span does not grow.
        builder.setSpan(grayColor, str1.length() , str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return builder ;
    }
}
