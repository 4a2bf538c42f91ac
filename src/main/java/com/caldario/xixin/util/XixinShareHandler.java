/*
 * Offers share actions for one article and carries out the one the user taps. The constructor
 * builds the action list once, and the base class keeps it. shareOpeOnItemClick reads an item back
 * by position and switches on its flag. showShareDialog reuses a single CWDialog, fills it with
 * the article's title and thumbnail, and wires its send button to sendFriend. sendFriend sends a
 * link message, then an optional text message, to the recipients given through setUserInfo, so
 * that list should be set before the user presses send.
 */
package com.caldario.xixin.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.libs.widget.CWToast;
import com.caldario.xixin.modules.topic.util.IVUtils;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.i.ChatUserBaseInfo;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.chat.bean.ArticlesInfo;
import com.caldario.xixinbase.modules.chat.bean.LinkInfo;
import com.caldario.xixinbase.modules.chat.bean.MsgContentFactory;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.OpeHandle;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.widget.CWDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: XixinShareHandler
 */
public class XixinShareHandler extends OpeHandle {

    /**
     * Log tag passed to CWLog in showToast.
     */
    private final String tag = "ShareDialog";
    /**
     * Article being shared; sendFriend, shareFriendCircle and the dialog fill its empty fields in
     * place, so later reads see the filled title, description and picture URL.
     */
    private ArticlesInfo mArticlesInfo;
    /**
     * Recipients for sendFriend, stored by setUserInfo; sendFriend sends nothing while it is
     * empty.
     */
    private List<ChatUserBaseInfo> mUserInfoList;
    /**
     * Created on the first showShareDialog call and reused after that.
     */
    private CWDialog mShareDialog;
    /**
     * -1 means no public account, and loadAllOpe then leaves out the "see public account" action.
     */
    private int mAccountId = -1;

	/**
	 * Both fields are assigned before loadAllOpe runs, because it reads them to decide which
	 * actions to list.
	 */
	public XixinShareHandler(BaseActivity act, ArticlesInfo articleInfo, int accountId) {
        super(act);
		mArticlesInfo = articleInfo;
        mAccountId = accountId;
        loadAllOpe();
	}

	/**
	 * Flag values stored on each ObjOpeItem by loadAllOpe and matched in shareOpeOnItemClick.
	 */
	public static class OpeFlag {
        /**
         * 发送给好友
         */
		public static final int OPE_SEND_FRIEND = 0;
        /**
         * 分享到朋友圈
         */
		public static final int OPE_SHARE_FRIEND_CIRCLE = 1;
        /**
         * 查看公众账号
         */
		public static final int OPE_SEE_PUBLIC_ACCOUNT = 2;
        /**
         * 复制链接
         */
		public static final int OPE_COPY_LINK = 3;
    }

    class ShareDialogEvent extends XixinOnClickListener {

        @Override
        public void avertRepeatOnClick(View v) {

        }
    }

    @Override
    protected void shareOpeOnItemClick(int position) {
        // Position indexes the list built by loadAllOpe, and that list is conditional, so a
        // position does not map to a fixed flag: with no article, position 0 is the friend-circle
        // action.
        ObjOpeItem objOpeItem = getOpeItemList().get(position);
        int opeFlag = objOpeItem.getOpeFlag();
        switch(opeFlag) {
            case OpeFlag.OPE_SEND_FRIEND:
                XiXinJumpActivityManager.jumpToSelectFriend(mAct, R.string.space, 1,
                        1005, null, 0, null);
                break;
            case OpeFlag.OPE_SHARE_FRIEND_CIRCLE:
                shareFriendCircle();
                break;
            case OpeFlag.OPE_SEE_PUBLIC_ACCOUNT:
                seePublicAccount();
                break;
            case OpeFlag.OPE_COPY_LINK:
                copyLinked();
                break;
        }
    }

    /**
	 * 发送给朋友
	 * 
	 * @param textContent
	 *            发送文本消息内容
	 * @param articlesInfo
	 *            图文消息bean
	 */
	private void sendFriend(String textContent, ArticlesInfo articlesInfo, String chatQipaoID, String userMedal, String headView, int vip) {
		String title = "";
		// Sends only when there is at least one recipient.
		if (articlesInfo != null && mUserInfoList.size() > 0) {
			// A missing or empty description is replaced by the content URL, so the link message
			// always carries some descriptive text.
			if(mArticlesInfo.getDescription() != null && ! "".equals(mArticlesInfo.getDescription())) {
                mArticlesInfo.setDescription(mArticlesInfo.getDescription());
            }else {
                mArticlesInfo.setDescription(mArticlesInfo.getContentUrl());
            }
			
			// A null picture URL becomes "", so the thumbnail and link resource set below are
			// never null.
			if (mArticlesInfo.getPicUrl() == null) {
				mArticlesInfo.setPicUrl("");
			}
			title = mArticlesInfo.getTitle();
			// A null or empty title falls back to the activity's title text, or "" when that is
			// null, and is written back into the article.
			if (title == null || (title != null && title.equals(""))) {
				title = mAct.getTitleText() == null ? "" : mAct.getTitleText();
				mArticlesInfo.setTitle(title);
			}
			// The factory result is cast to LinkInfo; the picture URL is used both as the
			// thumbnail and as the link resource.
			LinkInfo chatInfo = (LinkInfo) MsgContentFactory
					.productMsgContent(8);
			chatInfo.setDescription(mArticlesInfo.getDescription());
			chatInfo.setTitle(mArticlesInfo.getTitle());
			chatInfo.setThumbPicUrl(mArticlesInfo.getPicUrl());
			
			chatInfo.setLinkResource(mArticlesInfo.getPicUrl());
			chatInfo.setLinkURL(mArticlesInfo.getContentUrl());
			// The link message goes out first, using the activity's user info; the text message
			// follows only when the user typed something.
			XixinUtils.shareLinkToFriend(mAct, mUserInfoList,
					mAct.getUserInfo(), chatInfo, 1001,chatQipaoID, userMedal, headView ,vip, 0);
			if (textContent != null && !textContent.equals("")) {
				// The text message takes the sender from the application's user info rather than
				// the activity's.
				UserInfo curInfo = mAct.getXiXinApplication().getUserInfo();
				XixinUtils.shareTextToFriend(mAct, mUserInfoList, curInfo,
						textContent, 1001 ,chatQipaoID, userMedal, headView,vip);
			}
		}
	}

	/**
	 * 
	 * @Title: showToast
	 * @Description: 根据返回结果显示toast
	 * @param act
	 * @param resId
	 * @param isSuc
	 *            是否发送成功
	 */
	private void showToast(Activity act, final int resId, final boolean isSuc) {

		// Posts to the UI thread so callers can run on any thread; isSuc chooses between the
		// success and error toast types.
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CWToast.makeText_3(mAct, resId, Toast.LENGTH_SHORT).setToastType(isSuc ? CWToast.TOAST_TYPE_SUCCESS : CWToast.TOAST_TYPE_ERROR).show();
				CWLog.d(tag, "发送MixMessage失败");
			}
		});
	}

    /**
     * 分享到朋友圈
     */
    private void shareFriendCircle() {
        // Only fills in a missing title, using the same activity-title fallback as sendFriend.
        if(mArticlesInfo != null) {
            String title = mArticlesInfo.getTitle();
            if (title == null || (title != null && title.equals(""))) {
                title = mAct.getTitleText() == null ? "" : mAct.getTitleText();
                mArticlesInfo.setTitle(title);
            }
        }
    }

    /**
     * 查看公众账号
     */
    private void seePublicAccount() {
    }

    /**
     * 复制链接
     */
    private void copyLinked() {
        // Without an article there is no URL to copy, so it returns quietly with no toast.
        if (mArticlesInfo == null) {
            return;
        }
        Utils.copyContent(mArticlesInfo.getContentUrl(), mAct);
        CWToast.makeText_3(mAct, R.string.copy_success, Toast.LENGTH_SHORT).setToastType(CWToast.TOAST_TYPE_SUCCESS).show();
    }

    /**
     * 显示分享对话框
     */
    public void showShareDialog(String chatQipaoID, String userMedal, String headView, int vip) {
        if(mShareDialog == null) {
            mShareDialog = new CWDialog(mAct);
        }

        // The dialog is shown before its content is set, and the content is rebuilt on every call,
        // so each call's bubble, medal, head and vip values are the ones the send button captures.
        mShareDialog.show();
        setShareDialogContent(chatQipaoID, userMedal, headView, vip);
    }

    /**
     * 初始化dialog的属性
     */
    private void setShareDialogContent(final String chatQipaoID, final String userMedal, final String headView, final int vip) {
        // Any exception, such as a null article, is printed and the dialog stays shown with
        // whatever was set up to that point.
        try {
            int screenWidth = DeviceUtils.getScreenWdith();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            mShareDialog.setMsgContentLayout(params);
            Window window = mShareDialog.getWindow();
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lParams = window.getAttributes();
            // Dialog width is four fifths of the screen width, for example 1080 px gives 864 px.
            lParams.width = screenWidth * 4 / 5;
            window.setAttributes(lParams);
            mShareDialog.setContentView(R.layout.dialog_share_display_content);
            // The header gets the raw article title; the fallback just below affects only the
            // content text and later sends.
            mShareDialog.setTitleAlignLeft(mArticlesInfo.getTitle(),
                    10);
            SimpleDraweeView ivIcon = (SimpleDraweeView)window.findViewById(R.id.share_icon);
            TextView tvContent = (TextView)window.findViewById(R.id.share_content);
            final EditText etLeaveMsg = (EditText)window.findViewById(R.id.et_leave_msg);
            String title = mArticlesInfo.getTitle();
            if(title == null || (title != null && title.equals(""))) {
                title = mAct.getTitleText();
                mArticlesInfo.setTitle(title);
            }
            tvContent.setText(mArticlesInfo.getTitle());
            // A null picture URL becomes "" before it is turned into a 200-size thumbnail URL.
            String imgUrl = mArticlesInfo.getPicUrl() == null ? "" : mArticlesInfo.getPicUrl();
            ivIcon.setImageURI(Uri.parse(Utils.getAliThumbnailUrl(imgUrl,
                    IVUtils.contentImageSize_200, IVUtils.heightQuality)));
            mShareDialog.setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The message is read when the button is clicked, not when the dialog is
                    // built, so it reflects what the user typed.
                    String leaveMsg = etLeaveMsg.getText().toString();
                    sendFriend(leaveMsg, mArticlesInfo, chatQipaoID, userMedal, headView, vip);
                }
            });
            mShareDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Returns the stored recipient list reference, which may be null if setUserInfo was never
	 * called.
	 */
	public List<ChatUserBaseInfo> getUserInfo() {
		return mUserInfoList;
	}

	/**
	 * Stores the caller's list reference itself; sendFriend later reads its size.
	 */
	public void setUserInfo(List<ChatUserBaseInfo> mUserInfo) {
		this.mUserInfoList = mUserInfo;
	}

    private void loadAllOpe() {
        // Action order is send to friend (only with an article), friend circle, public account
        // (only when an account id is set), then copy link. For example, an article with accountId
        // -1 gives three actions at positions 0 to 2.
        List<ObjOpeItem> objOpeItemList = new ArrayList<>();
        Resources res = mAct.getResources();
        if (mArticlesInfo != null) {
            ObjOpeItem sendFriend = new ObjOpeItem();
            sendFriend.setObjIcon(R.mipmap.share_friend);
            sendFriend.setObjName(res.getString(R.string.share_send_friend));
            sendFriend.setOpeFlag(OpeFlag.OPE_SEND_FRIEND);
            objOpeItemList.add(sendFriend);
        }
        ObjOpeItem friendCircle = new ObjOpeItem();
        friendCircle.setObjIcon(R.drawable.share_friend_circle);
        friendCircle.setObjName(res.getString(R.string.share_friend_cirlce));
        friendCircle.setOpeFlag(OpeFlag.OPE_SHARE_FRIEND_CIRCLE);
        objOpeItemList.add(friendCircle);
        if(mAccountId != -1 ) {
            ObjOpeItem seePublicAccount = new ObjOpeItem();
            seePublicAccount.setObjIcon(R.mipmap.share_see_public_account);
            seePublicAccount.setObjName(res.getString(R.string.share_see_pulic_account));
            seePublicAccount.setOpeFlag(OpeFlag.OPE_SEE_PUBLIC_ACCOUNT);
            objOpeItemList.add(seePublicAccount);
        }
        ObjOpeItem copyLinker = new ObjOpeItem();
        copyLinker.setObjIcon(R.mipmap.share_copy_linker);
        copyLinker.setObjName(res.getString(R.string.share_copy_linker));
        copyLinker.setOpeFlag(OpeFlag.OPE_COPY_LINK);
        objOpeItemList.add(copyLinker);
        setmOpeItemList(objOpeItemList);
    }
}
