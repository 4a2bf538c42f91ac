/*
 * Builds the styled text shown under a friend-circle post and stores it in a PraiseAndCommentData,
 * next to the message lists it is built from. There are two pieces of text: a praise line (an icon
 * followed by clickable names) and a comment block (one clickable line per comment). Add and
 * delete methods first change a list. Adding a comment then appends one line, while praise changes
 * and deletions rebuild the whole builder from the list. initData lazily creates the lists and
 * builders, and updateLastTime records the newest message time and ID on the same object.
 */
package com.caldario.xixinbase.modules.friendcircle.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;

import com.caldario.libs.utils.CWLog;
import com.caldario.xixinbase.R;
import com.caldario.xixinbase.application.XiXinApplication;
import com.caldario.xixinbase.bean.BaseUserInfo;
import com.caldario.xixinbase.modules.friendcircle.bean.FriendGroupMsg;
import com.caldario.xixinbase.modules.friendcircle.bean.PraiseAndCommentData;
import com.caldario.xixinbase.modules.friendcircle.span.FriendCircleMsgClickSpan;
import com.caldario.xixinbase.modules.friendcircle.span.ImageSpanAlignCenter;
import com.caldario.xixinbase.modules.friendcircle.span.UserClickSpan;
import com.caldario.xixinbase.util.ExpressionUtil;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ChildMsgUtil
{
    /**
     * Selector passed to initData to choose which list and builder pair is created.
     */
    public final static int INIT_TYPE_COMMENT  = 1;
    public final static int INIT_TYPE_PRAISE   = 2;
    /**
     * Comment text longer than this is cut when added; for example, 620 characters keep only the
     * first 500.
     */
    public final static int MAX_CONTENT_LENGTH = 500;
    /**
     * Separates the author name or names from the comment content on each comment line.
     */
    public final static String DOUBLE_MARK      = ": ";
    /**
     * Separator placed between consecutive names in the praise line.
     */
    public final static String MARK             = ", ";
    /**
     * Placeholder text at the start of the praise builder. An image span covers it, and
     * appendPraiseSpan compares the builder length to its length to detect the first name.
     */
    private static final String ICON           = "icon";
    /**
     * Inserted between the commenter and the replied-to author in a reply line.
     */
    public static final String REPLAY          = "回复";
    /**
     * Static width and height passed to expression rendering for every comment. It must be
     * assigned before comments are built, or 0 is passed.
     */
    public static int            faceSize; 
    /**
     * Praise line shows at most this many names before a total count is appended.
     */
    public static final int      MAX_DISPLAY_PRAISE_COUNT = 10;
    
    /**
     * A null list counts as zero, so two null lists give 0.
     */
    public static int getMsgCount(LinkedList<FriendGroupMsg> praiseMsg,LinkedList<FriendGroupMsg> commentMsg)
    {
        return (praiseMsg == null ? 0 : praiseMsg.size()) + (commentMsg == null ? 0 : commentMsg.size()); 
    }
    
    
    /**
     * 创建一些评论Span赋值到pcd中
     * @param context
     * @param userInfoMap
     * @param pcd
     * @param parentAuthorId
     */
    public static void buildCommentSpan(Context context,Map<Long, BaseUserInfo> userInfoMap,PraiseAndCommentData pcd, long parentAuthorId)
    {
        // Clears and regenerates the whole comment block from the list, so deletions are
        // reflected. initData runs first so the builder and list exist before clear().
        if (pcd != null)
        {
            initData(pcd,INIT_TYPE_COMMENT);
            pcd.getCommentBuild().clear();

            LinkedList<FriendGroupMsg> commentMsgList = pcd.getCommentMsg();
            if(commentMsgList != null)
            {
                pcd.getCommentBuild().clear();
                Iterator<FriendGroupMsg> iterator = commentMsgList.iterator();
                while (iterator.hasNext())
                {
                    FriendGroupMsg fgm = iterator.next();
                    appendCommentSpan(context, userInfoMap, fgm, pcd);
                }
            }
        }
    }
    
    /**
     * Rebuilds the praise line from scratch: the icon, then up to ten names in list order, newest
     * first because appendPraiseMsg inserts at the head.
     */
    public static void buildPraiseSpan(Map<Long, BaseUserInfo> userInfoMap,long myUserId,PraiseAndCommentData pcd)
    {
        if (pcd != null)
        {
            initData(pcd,INIT_TYPE_PRAISE);
            pcd.getPraiseBuild().clear();

            LinkedList<FriendGroupMsg> praiseMsgList = pcd.getPraiseMsg(); 
            // Safe without a null check because initData above creates the list when absent.
            int len = praiseMsgList.size();
            
            if(len == 0)
            {
                // With no praises the builder stays empty, with no icon.
                return;
            }
            // The drawable's bounds are set to its intrinsic size so the span can measure it. The
            // span covers exactly the ICON placeholder characters.
            Drawable d = XiXinApplication.getAppContext().getResources().getDrawable(R.drawable.zan_push);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            ImageSpanAlignCenter drawableMarginSpan = new ImageSpanAlignCenter(d, 3);
            pcd.getPraiseBuild().append(ICON);
            pcd.getPraiseBuild().setSpan(drawableMarginSpan, 0, ICON.length(), 0);
            
            for (int i = 0; i < len; i++)
            {
                FriendGroupMsg fgm = praiseMsgList.get(i);
                appendPraiseSpan(userInfoMap, fgm, pcd);
                // Stops after the tenth name. With 12 praises, ten names are shown followed by "
                // 等12人赞". With exactly 10 no suffix is added, and with fewer than 10 this branch
                // is never reached.
                if(i == MAX_DISPLAY_PRAISE_COUNT - 1)
                {
                    if(MAX_DISPLAY_PRAISE_COUNT != len)
                        pcd.getPraiseBuild().append(" 等" + len + "人赞" );
                    break;
                }
            }
        }
    }
    
    
    /**
     * 将msgList中FriendGroupMsg按时间升序或者降序（默认默认是升序）
     * 
     * @param isAsc
     * @param msgList
     */
    public static void sortMsg(boolean isAsc, List<FriendGroupMsg> msgList)
    {
        
        // An empty or null list is left untouched. Collections.sort is stable, so entries the
        // comparator calls equal keep their order.
        if (msgList != null && msgList.size() > 0)
        {
            ComparatorFCMsg.SortType sortType = ComparatorFCMsg.SortType.ASC;
            if(isAsc)
                sortType = ComparatorFCMsg.SortType.ASC;
            else
                sortType = ComparatorFCMsg.SortType.DESC;
            Collections.sort(msgList, new ComparatorFCMsg(sortType));
        }
    }
    
    
    public static void deletePraise(Map<Long, BaseUserInfo> userInfoMap, FriendGroupMsg fgm, long myUserId,PraiseAndCommentData pcd)
    {
        if (fgm != null && pcd != null)
        {
           // LinkedList.remove finds the entry through FriendGroupMsg.equals, so removal relies on
           // that method matching this probe, which carries only the message ID and equal type 1.
           // The praise flag is then cleared and the line rebuilt.
           FriendGroupMsg removeMsg = new FriendGroupMsg();
           removeMsg.setMessageID(fgm.getMessageID());
           removeMsg.setEqualType(1);
           pcd.getPraiseMsg().remove(removeMsg);
           pcd.setIsPraise(false);
           buildPraiseSpan(userInfoMap,myUserId,pcd);
        }
        
    }
    
    public static void deleteComment(Context context, Map<Long, BaseUserInfo> userInfoMap, FriendGroupMsg fgm, PraiseAndCommentData pcd, long parentAuthorId)
    {
        if (fgm != null && pcd != null)
        {
            // Same probe-based removal as deletePraise. The comment block is then fully rebuilt,
            // because spans of later lines would otherwise keep stale offsets.
            FriendGroupMsg removeMsg = new FriendGroupMsg();
            removeMsg.setMessageID(fgm.getMessageID());
            removeMsg.setEqualType(1);
            pcd.getCommentMsg().remove(removeMsg);
            buildCommentSpan(context,userInfoMap,pcd,parentAuthorId);
        }
    }
    
    /**
     * Messages of type 2 and calls without a user map are ignored. Otherwise the message is stored
     * and the whole praise line is rebuilt.
     */
    public static void addPraise(Map<Long, BaseUserInfo> userInfoMap,FriendGroupMsg praiseMsg, long myUserId,  PraiseAndCommentData pcd, long parentAuthorId)
    {
        initData(pcd,INIT_TYPE_PRAISE);
        if (userInfoMap != null && praiseMsg != null && praiseMsg.getType() != 2)
        {
            appendPraiseMsg(pcd,praiseMsg, myUserId ,parentAuthorId);
            buildPraiseSpan(userInfoMap, myUserId, pcd);
        }
    }
    
    
    public static void appendPraiseMsg(PraiseAndCommentData pcd,FriendGroupMsg praiseMsg,long myUserId,long parentAuthorId)
    {
        initData(pcd,INIT_TYPE_PRAISE);
        updateLastTime(pcd, praiseMsg);
        // Marks the post as praised by the current user when this praise is theirs.
        if(praiseMsg.getUserID() == myUserId)
        {
            pcd.setIsPraise(true);
        }
        praiseMsg.setParentAuthorID(parentAuthorId);
        LinkedList<FriendGroupMsg> praiseMsgList = pcd.getPraiseMsg();
        // The equal type is set before indexOf so that the duplicate check uses the same
        // comparison mode for every praise. A praise already present is not inserted twice, and
        // new ones go to the front.
        praiseMsg.setEqualType(2);
        if(praiseMsgList.indexOf(praiseMsg) < 0)
            praiseMsgList.add(0,praiseMsg);
    }
    
    /**
     * Appends one name with a UserClickSpan. Unknown users show their numeric ID instead of a
     * name.
     */
    private static void appendPraiseSpan(Map<Long, BaseUserInfo> userInfoMap, FriendGroupMsg praiseMsg, PraiseAndCommentData pcd)
    {
        SpannableStringBuilder mPraiseBuild = pcd.getPraiseBuild();

        int start = 0;

        BaseUserInfo userInfo = userInfoMap.get(praiseMsg.getUserID());
        String keyWord = userInfo != null ? userInfo.getUserName() : ("" + praiseMsg.getUserID());
        
        int end;
        if(mPraiseBuild.length() == ICON.length())
        {
            // the first name's span also covers the icon
            start = 0;
            mPraiseBuild.append(keyWord);
            end = mPraiseBuild.length();
        }
        else
        {
            // For later names, the span skips the separator. With the builder at length 7,
            // appending ", Ann" gives start 9 and end 12.
            start = mPraiseBuild.length();
            start += MARK.length();
            mPraiseBuild.append(MARK + keyWord);
            end = start + keyWord.length();
        }
        mPraiseBuild.setSpan(new UserClickSpan(userInfo,praiseMsg.getUserID()), start, end, 0);
    }
    
    
    public static void addComment(Context context,Map<Long, BaseUserInfo> userInfoMap, FriendGroupMsg commentMsg, PraiseAndCommentData pcd, long parentAuthorId)
    {
        // Messages of type 3 and calls without a user map are ignored. Unlike praise, a comment
        // appends only its own line instead of rebuilding.
        if (userInfoMap != null && commentMsg != null && commentMsg.getType() != 3)
        {
            initData(pcd,INIT_TYPE_COMMENT);
            appendCommentMsg(pcd, commentMsg, parentAuthorId);
            appendCommentSpan(context, userInfoMap, commentMsg, pcd);
        }
    }
    
    
    /**
     * Trims the content, records the post author, and appends the comment at the tail, so comments
     * read oldest first in insertion order. No duplicate check is done here.
     */
    public static void appendCommentMsg(PraiseAndCommentData pcd, FriendGroupMsg commentMsg, long parentAuthorId)
    {
        initData(pcd,INIT_TYPE_COMMENT);
        LinkedList<FriendGroupMsg> commentMsgList = pcd.getCommentMsg();
        
        updateLastTime(pcd,commentMsg);
        
        String content = commentMsg.getContent();
        if(content != null && content.length() > MAX_CONTENT_LENGTH)
        {
            commentMsg.setContent(content.substring(0, MAX_CONTENT_LENGTH));
        }
        commentMsg.setParentAuthorID(parentAuthorId);
        if(commentMsgList != null)
            commentMsgList.add(commentMsg);
        
    }
    
    /**
     * Writes one comment line. It reads "A回复B: text" when the comment replies to another message
     * than the post itself, and "A: text" otherwise. Each name gets its own UserClickSpan.
     */
    private static void appendCommentSpan(Context context, Map<Long, BaseUserInfo> userInfoMap, FriendGroupMsg commentMsg, PraiseAndCommentData pcd)
    {
        
        initData(pcd,INIT_TYPE_COMMENT);
        SpannableStringBuilder commentBuild = pcd.getCommentBuild();
        
        if(pcd.getCommentBuild().length() > 0)
        {
            // The newline goes before commentStart, so the whole-line click span never covers the
            // separator.
            commentBuild.append('\n');
        }
        int commentStart = commentBuild.length();
        
        long replyAuthorID = commentMsg.getReplyAuthorID();
        BaseUserInfo currentUserInfo = userInfoMap.get(commentMsg.getUserID());
        BaseUserInfo replyAuthorUserInfo = userInfoMap.get(replyAuthorID);
        String keyWord = null;
        if (commentMsg.getReplyMessageID() != null && (pcd.getMainMsgId() == null || !pcd.getMainMsgId().equals(commentMsg.getReplyMessageID())))
        {
            keyWord = currentUserInfo == null ? ("" + commentMsg.getUserID()) : (currentUserInfo.getUserName());

            appendUserSpan(commentBuild, keyWord, currentUserInfo, commentMsg.getUserID());
            commentBuild.append(REPLAY);
          
            keyWord = replyAuthorUserInfo == null ? ("" + replyAuthorID) : replyAuthorUserInfo.getUserName();
            appendUserSpan(commentBuild, keyWord, replyAuthorUserInfo, replyAuthorID);
        }
        else
        {
            keyWord = currentUserInfo == null ? ("" + commentMsg.getUserID()) : (currentUserInfo.getUserName());
            appendUserSpan(commentBuild, keyWord, currentUserInfo, commentMsg.getUserID());
        }
        commentBuild.append(DOUBLE_MARK);
        addCommentContent(context, commentBuild, commentMsg);
        int commentEnd = commentBuild.length();
        // A FriendCircleMsgClickSpan covers the entire line, names included, beneath the narrower
        // user spans.
        if(commentStart < commentEnd)
            commentBuild.setSpan(new FriendCircleMsgClickSpan(commentMsg, pcd.getMainMsgId()), commentStart, commentEnd, 0);
    }
    
    private static void addCommentContent(Context context,SpannableStringBuilder commentBuild, FriendGroupMsg commentFgm)
    {
        if (commentBuild == null || commentFgm == null)
        {
            return;
        }
        // baseIndex marks where the content starts, so expression and URL processing touch only
        // the content and not the names before it. Exceptions from either step are printed and the
        // plain text is kept.
        int baseIndex = commentBuild.length();
        String commentContent = commentFgm.getContent();
        commentBuild.append(commentContent);
        try
        {
            ExpressionUtil.dealExpressionFC(context, commentBuild, baseIndex, commentBuild.length(), faceSize, faceSize);
            FCUtil.dealUrl((Activity)context, commentBuild, baseIndex);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    private static void appendUserSpan(SpannableStringBuilder spanSb, String keyWord, BaseUserInfo userInfo, long userId)
    {
        if (spanSb == null)
            return;
        int start = spanSb.length();
        spanSb.append(keyWord);
        int end = spanSb.length();
        spanSb.setSpan(new UserClickSpan(userInfo, userId), start, end, 0);
    }
    
    /**
     * Creates only the missing list and builder for the requested type, leaving existing ones
     * untouched. A type other than the two constants does nothing.
     */
    private static void initData(PraiseAndCommentData pcd,int initType)
    {
        if(initType == INIT_TYPE_COMMENT)
        {
            if (pcd.getCommentBuild() == null)
                pcd.setCommentBuild(new SpannableStringBuilder());
            if (pcd.getCommentMsg() == null)
                pcd.setCommentMsg(new LinkedList<FriendGroupMsg>());
        }
        else if(initType == INIT_TYPE_PRAISE)
        {
            if (pcd.getPraiseBuild() == null)
                pcd.setPraiseBuild(new SpannableStringBuilder());
            if (pcd.getPraiseMsg() == null)
                pcd.setPraiseMsg(new LinkedList<FriendGroupMsg>());
        }
        
    }
    
    private static void updateLastTime(PraiseAndCommentData pcd,FriendGroupMsg fgm)
    {
        // 判断当前点赞或者评论的时间是否比最近一次,点赞或者评论时间还新。
        if(fgm != null && pcd != null)
        {
            CWLog.e("util", "lastTime = " + pcd.getLastTime() + "|  getTime() = " + fgm.getTime());
            // Only a strictly newer time replaces the stored time and ID. On equal times, the
            // message recorded first stays as the latest.
            if(pcd.getLastTime() < fgm.getTime())
            {
                pcd.setLastTime(fgm.getTime());
                pcd.setLastMsgId(fgm.getMessageID());
            }
        }
    }

}
