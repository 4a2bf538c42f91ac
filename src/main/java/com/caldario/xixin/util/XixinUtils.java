/*
 * Static helpers shared by the screens; apart from constants they keep no state. Share links
 * append query parameters to a TPConstants path and pass the result through TPAction.getJumpUrl.
 * showShareDialog maps the chosen row to a share flag and hands off to initQQShare,
 * initWeChatShare or jumpToSelectFriend. The send helpers ask for confirmation through
 * confirmThenSend, build a list of MsgContent and give it to ChatDao through send, then close the
 * calling picker with RESULT_OK. The rest decodes and acts on QR codes, builds picture URLs, works
 * out today's time span, sums folder sizes and offers the VIP terms.
 */
package com.caldario.xixin.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.caldario.kehoubang.R;
import com.caldario.libs.widget.CWToast;
import com.caldario.xixin.modules.relationship.studymate.util.StudyMateJumpManager;
import com.caldario.xixin.modules.wallet.util.WalletJumpManager;
import com.caldario.xixin.ui.SelectFriendActivity;
import com.caldario.xixinbase.bean.QRInfo;
import com.caldario.xixinbase.bean.ShareInfo;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.i.ChatUserBaseInfo;
import com.caldario.xixinbase.modules.chat.bean.ArticlesInfo;
import com.caldario.xixinbase.modules.chat.bean.LinkInfo;
import com.caldario.xixinbase.modules.chat.bean.MediaInfo;
import com.caldario.xixinbase.modules.chat.bean.MessageData;
import com.caldario.xixinbase.modules.chat.bean.MsgContentFactory;
import com.caldario.xixinbase.modules.chat.bean.TextInfo;
import com.caldario.xixinbase.modules.chat.bean.base.MsgContent;
import com.caldario.xixinbase.modules.chat.dao.ChatDao;
import com.caldario.xixinbase.modules.chat.dao.MessageUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.ui.CaptureActivity;
import com.caldario.xixinbase.util.AliFileManager;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.util.TPAction;
import com.google.gson.Gson;
import com.google.zxing.Result;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Shared helpers of the screens: share links and the share dialog (WeChat, QQ, friends in the
 * app), sending things to friends, QR codes in pictures, paths of theme and head-wear pictures,
 * today's time span, folder sizes and the open-VIP dialog.
 */
public class XixinUtils
{
    /** share flags of initQQShare / initWeChatShare */
    public static final int SHARE_QQ_FRIEND = 1;

    /**
     * initQQShare calls shareToQzone only for this flag; any other flag goes to shareToQQ.
     */
    public static final int SHARE_QQ_ZONE = 2;

    public static final int SHARE_WECHAT_FRIEND = 3;

    /**
     * initWeChatShare sends to the timeline only for this flag; any other flag, friend included,
     * goes to a chat session.
     */
    public static final int SHARE_WECHAT_MOMENTS = 4;

    /** jump type of SelectFriendActivity for sharing a link to a friend */
    private static final int JUMP_TYPE_SHARE_LINK = 1005;

    /** content types of chat messages */
    private static final int CONTENT_TEXT = 0;

    /**
     * Given to MsgContentFactory, whose result for it is cast to MediaInfo in showSendImageMsg.
     */
    private static final int CONTENT_IMAGE = 1;

    /**
     * Content type handed to formatArticleToLink when an article is turned into a link message.
     */
    private static final int CONTENT_LINK = 10;

    // ------------------------------------------------------------------ share links

    public static String getShareGame(Object productId, int userId, long time)
    {
        // The arguments are concatenated as they are, e.g. productId 7, userId 42, time 1000 gives
        // the GAME_SHARE path plus "?productId=7&userId=42&t=1000" before getJumpUrl.
        return TPAction.getJumpUrl(TPConstants.GAME_SHARE + "?productId=" + productId + "&userId=" + userId + "&t=" + time);
    }

    public static String getShareInvitation(int userId)
    {
        return TPAction.getJumpUrl(TPConstants.INVITE_MATE_SHARE + "?userId=" + userId);
    }

    public static String getShareBestie(Object friendshipId, long time)
    {
        return TPAction.getJumpUrl(TPConstants.CLOSE_VALUE_SHARE + "?id=" + friendshipId + "&t=" + time);
    }

    public static String getShareDiscuss(Object discussId)
    {
        return TPAction.getJumpUrl(TPConstants.DISCUSS_SHARE + "?id=" + discussId);
    }

    public static String getShareZhuanKan(Object zhuanKanId)
    {
        return TPAction.getJumpUrl(TPConstants.ZHUAN_KAN_SHARE + "?id=" + zhuanKanId);
    }

    public static String getSharePost(String postId)
    {
        return TPAction.getJumpUrl(TPConstants.POST_SHARE + "?id=" + postId);
    }

    // ------------------------------------------------------------------ share dialog

    /**
     * Lets the user pick where to share: WeChat friends or moments, QQ friends or QZone, or
     * (type 0) a friend in the app.
     */
    public static void showShareDialog(final Activity act, final IUiListener listener, final ShareInfo info, int type)
    {
        // flags and names are parallel lists: the tapped row index reads flags.get(which), so
        // entries must be added in pairs and in the same order.
        final List<Integer> flags = new ArrayList<Integer>();
        List<String> names = new ArrayList<String>();
        flags.add(SHARE_WECHAT_FRIEND);
        names.add("微信好友");
        flags.add(SHARE_WECHAT_MOMENTS);
        names.add("微信朋友圈");
        flags.add(SHARE_QQ_FRIEND);
        names.add("QQ好友");
        flags.add(SHARE_QQ_ZONE);
        names.add("QQ空间");
        // Only type 0 adds the in-app friend row; its flag 0 matches no share constant and falls
        // to the last branch.
        if (type == 0)
        {
            flags.add(0);
            names.add(act.getString(R.string.app_name) + "好友");
        }
        new AlertDialog.Builder(act).setItems(names.toArray(new String[names.size()]), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                int flag = flags.get(which);
                if (flag == SHARE_QQ_FRIEND || flag == SHARE_QQ_ZONE)
                {
                    // A new Tencent instance is created on every tap rather than kept between
                    // shares.
                    initQQShare(flag, Tencent.createInstance("YOUR_QQ_APP_ID", act), info, act, listener);
                }
                else if (flag == SHARE_WECHAT_FRIEND || flag == SHARE_WECHAT_MOMENTS)
                {
                    initWeChatShare(flag, WXAPIFactory.createWXAPI(act, "YOUR_WECHAT_APP_ID"), info, act, listener);
                }
                else
                {
                    // Reached only by flag 0, the in-app friend row.
                    jumpToSelectFriend(info, act);
                }
            }
        }).setNegativeButton(R.string.cancel, null).show();
    }

    /**
     * Shares to QQ friends (flag 1) or QZone (flag 2): a link with title, summary and picture,
     * or (type 5) a local picture alone.
     */
    public static void initQQShare(int flag, Tencent tencent, ShareInfo info, Activity act, IUiListener listener)
    {
        Bundle params = new Bundle();
        // Type 5 shares a picture on its own; the local path is preferred and the image path is
        // used when it is null.
        if (info.getType() == 5)
        {
            params.putString("imageLocalUrl", info.getImageLocalPath() != null ? info.getImageLocalPath() : info.getImagePath());
        }
        else
        {
            params.putString("title", info.getTitle());
            params.putString("targetUrl", info.getUrl());
            params.putString("summary", info.getSummary());
            params.putString("imageUrl", info.getImagePath());
        }
        // The app name is added for both the link and the picture kind.
        params.putString("appName", act.getString(R.string.app_name));
        if (flag == SHARE_QQ_ZONE)
        {
            tencent.shareToQzone(act, params, listener);
        }
        else
        {
            tencent.shareToQQ(act, params, listener);
        }
    }

    /**
     * Shares the link to WeChat friends (flag 3) or moments (flag 4).
     */
    public static void initWeChatShare(int flag, IWXAPI api, ShareInfo info, Activity act, IUiListener listener)
    {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = info.getUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = info.getTitle();
        msg.description = info.getSummary();
        // A thumbnail is made only from a local picture; with only a remote image path the message
        // goes without thumbData.
        if (info.getImageLocalPath() != null)
        {
            Bitmap bitmap = BitmapFactory.decodeFile(info.getImageLocalPath());
            if (bitmap != null)
            {
                // Scaled to exactly 100 by 100 whatever the source proportions, then compressed as
                // JPEG at quality 80 into thumbData.
                Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
                msg.thumbData = out.toByteArray();
            }
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A time-based transaction string; the WeChat SDK returns the transaction with its
        // response to identify the request.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = flag == SHARE_WECHAT_MOMENTS ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /** Opens the friend picker to send the shared link to a friend in the app. */
    public static void jumpToSelectFriend(ShareInfo info, Activity act)
    {
        android.content.Intent intent = new android.content.Intent(act, SelectFriendActivity.class);
        // Jump type 1005 tells the picker to send the ShareInfo passed with it as a link.
        intent.putExtra("INTENT_FLAG_JUMP_TYPE", JUMP_TYPE_SHARE_LINK);
        intent.putExtra("INTENT_FLAG_SAHRE_INFO_OBJ", info);
        act.startActivity(intent);
    }

    // ------------------------------------------------------------------ send to friends

    private static void confirmThenSend(final BaseActivity act, String tip, final Runnable send)
    {
        // Only the positive button runs the send and closes the activity; cancel sends nothing and
        // leaves the picker open.
        new AlertDialog.Builder(act).setMessage(tip).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // The send runs before finish, so the activity is still live when send asks it for
                // the application context.
                send.run();
                act.setResult(Activity.RESULT_OK);
                act.finish();
            }
        }).setNegativeButton(R.string.cancel, null).show();
    }

    private static void send(BaseActivity act, List<MsgContent> contents, List<ChatUserBaseInfo> receivers,
            ChatUserBaseInfo sender, String chatQipaoID, String userMedal, String headView, int vip, int groupType)
    {
        // Every send from these helpers passes 0 as the fifth argument to ChatDao.
        ChatDao.getInstance().sendMultiFilesMsgToMultiPeople(act.getApplicationContext(), contents, receivers, sender, 0,
                chatQipaoID, userMedal, headView, vip, groupType);
    }

    private static MsgContent linkOf(ArticlesInfo articlesInfo)
    {
        MessageData data = MessageUtil.formatArticleToLink(new MessageData(), articlesInfo, CONTENT_LINK);
        // Returns null when formatArticleToLink yields no MessageData; callers then skip the link.
        return data == null ? null : data.getMsgContent();
    }

    /**
     * After the user confirms, sends the messages (msgContentList, else the content of msgData,
     * else the text shareContent) to the receivers and closes the picker.
     */
    public static void showSendMsgByContentType(final BaseActivity act, final UserInfo userInfo, int contentType,
            final String shareContent, long duration, int jumpType, String msgTip, final List<ChatUserBaseInfo> receivers,
            final MessageData msgData, final List<MsgContent> msgContentList, boolean contentFrom, final String chatQipaoID,
            final String userMedal, final String headView, final int vip, final int groupType)
    {
        confirmThenSend(act, msgTip, new Runnable()
        {
            @Override
            public void run()
            {
                List<MsgContent> contents = new ArrayList<MsgContent>();
                // Order of preference: a non-empty list wins over msgData, which wins over the
                // text, e.g. a list plus msgData sends only the list. If all three are empty, an
                // empty list still reaches send.
                if (msgContentList != null && !msgContentList.isEmpty())
                {
                    contents.addAll(msgContentList);
                }
                else if (msgData != null && msgData.getMsgContent() != null)
                {
                    contents.add(msgData.getMsgContent());
                }
                else if (!TextUtils.isEmpty(shareContent))
                {
                    // The factory's result for CONTENT_TEXT is cast to TextInfo so its content can
                    // be set.
                    TextInfo text = (TextInfo) MsgContentFactory.productMsgContent(CONTENT_TEXT);
                    text.setContent(shareContent);
                    contents.add(text);
                }
                send(act, contents, receivers, userInfo, chatQipaoID, userMedal, headView, vip, groupType);
            }
        });
    }

    /** After the user confirms, sends the article as a link to the receivers. */
    public static void setShareDialogContent(final BaseActivity act, final ArticlesInfo articlesInfo,
            final List<ChatUserBaseInfo> receivers, final String chatQipaoID, final String userMedal, final String headView,
            final int vip, final int groupType)
    {
        // The confirmation text is the confirm_send string formatted with the article title.
        confirmThenSend(act, act.getString(R.string.confirm_send, articlesInfo.getTitle()), new Runnable()
        {
            @Override
            public void run()
            {
                List<MsgContent> contents = new ArrayList<MsgContent>();
                MsgContent link = linkOf(articlesInfo);
                // When no link could be made, contents stays empty and that empty list is still
                // sent.
                if (link != null)
                {
                    contents.add(link);
                }
                // The sender is the activity's own user, not a passed-in UserInfo.
                send(act, contents, receivers, act.getUserInfo(), chatQipaoID, userMedal, headView, vip, groupType);
            }
        });
    }

    /** After the user confirms, sends the invitation to fight (a link to the game) to the receivers. */
    public static void showStartFight(final BaseActivity act, final ArticlesInfo articlesInfo, final List<ChatUserBaseInfo> receivers)
    {
        // Sends with no bubble, medal or head view, and with vip and groupType at 0.
        setShareDialogContent(act, articlesInfo, receivers, null, null, null, 0, 0);
    }

    /** After the user confirms, sends the local picture to the receivers. */
    public static void showSendImageMsg(final BaseActivity act, final String imagePath, int contentType, String msgTip,
            final List<ChatUserBaseInfo> receivers, final String chatQipaoID, final String userMedal, final String headView,
            final int vip)
    {
        confirmThenSend(act, msgTip, new Runnable()
        {
            @Override
            public void run()
            {
                MediaInfo media = (MediaInfo) MsgContentFactory.productMsgContent(CONTENT_IMAGE);
                media.setLocalPath(imagePath);
                List<MsgContent> contents = new ArrayList<MsgContent>();
                contents.add(media);
                // Picture messages always go out with groupType 0.
                send(act, contents, receivers, act.getUserInfo(), chatQipaoID, userMedal, headView, vip, 0);
            }
        });
    }

    /** Sends the link to the receivers at once. */
    public static void shareLinkToFriend(BaseActivity act, List<ChatUserBaseInfo> receivers, UserInfo userInfo, LinkInfo link,
            int sendType, String chatQipaoID, String userMedal, String headView, int vip, int groupType)
    {
        // The LinkInfo itself goes into the list as the message content, with no confirmation.
        List<MsgContent> contents = new ArrayList<MsgContent>();
        contents.add(link);
        send(act, contents, receivers, userInfo, chatQipaoID, userMedal, headView, vip, groupType);
    }

    /** Sends the text to the receivers at once. */
    public static void shareTextToFriend(BaseActivity act, List<ChatUserBaseInfo> receivers, UserInfo userInfo, String text,
            int sendType, String chatQipaoID, String userMedal, String headView, int vip)
    {
        TextInfo textInfo = (TextInfo) MsgContentFactory.productMsgContent(CONTENT_TEXT);
        textInfo.setContent(text);
        List<MsgContent> contents = new ArrayList<MsgContent>();
        contents.add(textInfo);
        send(act, contents, receivers, userInfo, chatQipaoID, userMedal, headView, vip, 0);
    }

    // ------------------------------------------------------------------ QR codes

    /** The QR code in the picture file, null when it holds none. */
    public static Result scanningImage(String path)
    {
        // A null or empty path returns null before any file is read.
        if (TextUtils.isEmpty(path))
        {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // A file that cannot be decoded into a bitmap gives null; otherwise the result is whatever
        // CaptureActivity.decode returns for it.
        return bitmap == null ? null : CaptureActivity.decode(bitmap);
    }

    /**
     * Acts on a QR code: the card of a user (type 0) opens the user; a web address opens the
     * browser; any other text is shown.
     */
    public static void handleDecode(BaseActivity act, Result result)
    {
        if (result == null)
        {
            return;
        }
        String text = result.getText();
        QRInfo qrInfo = null;
        // The scanned text is parsed as a QRInfo JSON object; text that is not JSON throws,
        // becomes null and falls through to the web address and toast branches.
        try
        {
            qrInfo = new Gson().fromJson(text, QRInfo.class);
        }
        catch (Exception e)
        {
            qrInfo = null;
        }
        // A user card is type "0" with values present; anything else is handled as plain text.
        if (qrInfo != null && "0".equals(qrInfo.getType()) && qrInfo.getValues() != null)
        {
            try
            {
                int id = Integer.parseInt(qrInfo.getValues().getId());
                UserInfo userInfo = new UserInfo();
                userInfo.setUserId(id);
                // Mode 5 is used when the card is the current user's own, and 4 for anyone else.
                StudyMateJumpManager.jumpToStudyMateInfo(act, userInfo, id == act.getUserInfo().getUserId() ? 5 : 4);
                return;
            }
            catch (NumberFormatException e)
            {
                e.printStackTrace();
            }
        }
        if (text != null && (text.startsWith("http://") || text.startsWith("https://")))
        {
            XiXinJumpActivityManager.jumpToBrowser(act, R.string.space, text, "", "", false);
        }
        else if (!TextUtils.isEmpty(text))
        {
            // Any other non-empty text is shown as a short toast; empty text does nothing.
            CWToast.makeText(act, text, Toast.LENGTH_SHORT).show();
        }
    }

    // ------------------------------------------------------------------ paths and times

    /** Url of one picture (suffix such as "_nbtn1", "_chatBg") of the theme. */
    public static String getThemePath(String suffix, String themeId)
    {
        // For example suffix "_chatBg" and theme id 12 give "theme/12/12_chatBg.png", which
        // AliFileManager turns into the URL.
        return AliFileManager.getInstance().getAliFileImgUrl("theme/" + themeId + "/" + themeId + suffix + ".png");
    }

    /** Url of the picture of the head wear. */
    public static String getHeaderWearPath(String headWearId)
    {
        // Head-wear id 9 gives "headwear/9.png" before AliFileManager makes it a URL.
        return AliFileManager.getInstance().getAliFileImgUrl("headwear/" + headWearId + ".png");
    }

    /** Start of today (ms). */
    public static long getStartTime()
    {
        // Uses the device's default time zone and clears hour, minute, second and millisecond to
        // midnight.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Start of tomorrow (ms). */
    public static long getEndTime()
    {
        // Adds exactly 86,400,000 ms to today's start.
        return getStartTime() + 24L * 60 * 60 * 1000;
    }

    /** Bytes in the folder and all below it. */
    public static long getFolderSize(File file)
    {
        // A null or missing file counts as 0 bytes.
        if (file == null || !file.exists())
        {
            return 0;
        }
        if (file.isFile())
        {
            return file.length();
        }
        long size = 0;
        // listFiles returns null when the folder cannot be listed, and it then counts as 0.
        File[] children = file.listFiles();
        if (children != null)
        {
            for (File child : children)
            {
                // Recurses once per level, so the call depth follows the depth of the folder tree.
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /** Notes the time the daily game mission of the item was done. */
    public static void setMissionDailyGame(String id, String type)
    {
        // The key is SHARE_MISSION_GAME followed directly by type and then id, and the value is
        // the current time in ms.
        CWSystem.setSharedLong(TPConstants.SHARE_MISSION_GAME + type + id, System.currentTimeMillis());
    }

    // ------------------------------------------------------------------ VIP

    /** Offers the VIP terms (1, 3, 6 or 12 months) and opens the purchase of the one chosen. */
    public static void showOpenVipDialog(final Activity act)
    {
        // months and amounts are parallel arrays, and the tapped row picks both, e.g. row 2 gives
        // 6 months for 60.
        final int[] months = {1, 3, 6, 12};
        // in yuan, as BuyVipActivity's pay fragment reads its amount
        final int[] amounts = {10, 30, 60, 120};
        String[] names = new String[months.length];
        for (int i = 0; i < months.length; i++)
        {
            names[i] = months[i] + "个月 " + amounts[i] + "元";
        }
        new AlertDialog.Builder(act).setTitle("开通VIP").setItems(names, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // The amount is passed first and the month count second.
                WalletJumpManager.jumpToBuyVipActivity(act, amounts[which], months[which]);
            }
        }).setNegativeButton(R.string.cancel, null).show();
    }
}
