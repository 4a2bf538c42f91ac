package com.caldario.xixinbase.modules.chat.bean;

import com.caldario.xixinbase.modules.chat.bean.base.MsgContent;

public class MsgContentFactory
{

    /**
     * Maps a wire content type to a fresh, empty content bean; callers fill it afterwards, usually
     * through setContentBytes.
     */
    public static MsgContent productMsgContent(int contentType)
    {
        // Stays null for any type not listed (4, 7, 15, 26, 27 and anything above 28), so callers
        // that cast or dereference the result must check for null first.
        MsgContent content = null;
        switch (contentType)
        {
            case 0:
            case 23:
                // The type is passed through so the bean reports the same number it was built for;
                // 0 and 23 share TextInfo.
                content = new TextInfo(contentType);
                break;
            case 1:
            case 2:
            case 3:
            	  content = new MediaInfo(contentType);
                break;
            case 5:
            	  content = new ArticleListInfo(contentType);
                break;
            case 6:
            	  content = new LocationInfo();
                break;
            case 10:
                content = new CardInfo();
                break;
            case 8:
            	  content = new LinkInfo();
                break;
            case 9:
                // Types 9 and 11 both yield an EventInfo built with no type argument.
                content = new EventInfo();
                break;
            case 11:
                content = new EventInfo();
                break;
            case 13:
                content = new ArticleListInfo(contentType);
                break;
                
            case 12:
                // PaiYiPaiInfo.setContentBytes calls back into this factory for its media and
                // event parts.
                content = new PaiYiPaiInfo();
                break;
            case 19:
                content = new ActivityInfo();
                break;
            case 16:
            	  content = new FileInfo();
                break;
            case 17:
            case 18:
                content = new BroadcastInfo(contentType);
                break;
            case 14:
                content = new WorkNoticeInfo();
                break;
            case 20:
            case 24:
                content = new ReadNoticeInfo(contentType);
                break;
            case 21:
            case 25:
                content = new LuckyMoneyInfo(contentType);
                break;
            case 22:
                content = new MediaInfo(contentType);
                break;

            case 28:
                content = new ForbidSpeakInfo(contentType);
                break;
                
                
           
            default:
                break;
        }
        return content;
    }
}
