/*
 * Turns a numeric message content-type code into a new, empty content object of the matching
 * MsgContent class. The caller then fills it, for example through setContentBytes, as PaiYiPaiInfo
 * does. Classes that serve several codes, such as TextInfo, MediaInfo, ArticleListInfo,
 * BroadcastInfo, ReadNoticeInfo and LuckyMoneyInfo, receive the code in their constructor, and the
 * rest are built without it. A code with no case yields null.
 */
package com.caldario.xixinbase.modules.chat.bean;

import com.caldario.xixinbase.modules.chat.bean.base.MsgContent;

public class MsgContentFactory
{

    /**
     * Builds a fresh instance on every call, with nothing cached or shared, so callers may fill
     * and keep the result. The declared return type is MsgContent, so a caller that needs a
     * concrete class casts it and must pass a code from the matching cases.
     */
    public static MsgContent productMsgContent(int contentType)
    {
        MsgContent content = null;
        switch (contentType)
        {
            case MessageData.ContentType.MSG_CONTENT_TEXT:
            // Fall-through: the text and lucky-money notify codes share TextInfo, which keeps
            // whichever code was passed.
            case MessageData.ContentType.MSG_CONTENT_LUCKY_MONEY_NOTIFY:
                content = new TextInfo(contentType);
                break;
            case MessageData.ContentType.MSG_CONTENT_IMG:
            case MessageData.ContentType.MSG_CONTENT_AUDIO:
            case MessageData.ContentType.MSG_CONTENT_VIDEO:
            	  content = new MediaInfo(contentType);
                break;
            case MessageData.ContentType.MSG_CONTENT_MIX_PIC:
            	  content = new ArticleListInfo(contentType);
                break;
            case MessageData.ContentType.MSG_CONTENT_LOCATION:
            	  content = new LocationInfo();
                break;
            case MessageData.ContentType.MSG_CONTENT_CARD:
                content = new CardInfo();
                break;
            case MessageData.ContentType.MSG_CONTENT_SHARE_URL:
            	  content = new LinkInfo();
                break;
            // EVENT and NOTIFICATION both yield an EventInfo built without the code.
            case MessageData.ContentType.MSG_CONTENT_EVENT:
                content = new EventInfo();
                break;
            case MessageData.ContentType.MSG_CONTENT_NOTIFICATION:
                content = new EventInfo();
                break;
            case MessageData.ContentType.MSG_CONTENT_MOBILE_BROADCAST:
                content = new ArticleListInfo(contentType);
                break;
                
            case MessageData.ContentType.MSG_CONTENT_PAIPAI:
                content = new PaiYiPaiInfo();
                break;
            case MessageData.ContentType.MSG_CONTENT_ACTIVITY_NOTIFY:
                content = new ActivityInfo();
                break;
            case MessageData.ContentType.MSG_CONTENT_FILE:
            	  content = new FileInfo();
                break;
            case MessageData.ContentType.MSG_CONTENT_CLASS_NOTICE:
            case MessageData.ContentType.MSG_CONTENT_CLASS_BROADCAST:
                content = new BroadcastInfo(contentType);
                break;
            case MessageData.ContentType.MSG_CONTENT_WORK_NOTICE:
                content = new WorkNoticeInfo();
                break;
            case MessageData.ContentType.MSG_CONTENT_READ_NOTICE:
            case MessageData.ContentType.MSG_CONTENT_STUDYMATE_MSG_READ_NOTICE:
                content = new ReadNoticeInfo(contentType);
                break;
            case MessageData.ContentType.MSG_CONTENT_LUCKY_MONEY:
            case MessageData.ContentType.MSG_CONTENT_GRAFF_LUCKY_MONEY:
                content = new LuckyMoneyInfo(contentType);
                break;
            // Emoji also yields MediaInfo, so a cast to MediaInfo holds for emoji as well as for
            // the image, audio and video codes.
            case MessageData.ContentType.MSG_CONTENT_EMJO:
                content = new MediaInfo(contentType);
                break;

            case MessageData.ContentType.MSG_CONTENT_FORBID_SPEAK:
                content = new ForbidSpeakInfo(contentType);
                break;
                
                
           
            // Unlisted codes leave content null, and null is returned.
            default:
                break;
        }
        return content;
    }
}
