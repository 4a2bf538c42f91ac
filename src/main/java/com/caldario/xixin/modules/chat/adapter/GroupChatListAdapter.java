package com.caldario.xixin.modules.chat.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.bean.SessionItem;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.ChatUserBaseInfo;
import com.caldario.xixinbase.modules.chat.bean.SessionHistory;
import com.caldario.xixinbase.modules.chat.dao.SessionDao;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.util.SaveDiscussionBitmap;
import com.caldario.xixinbase.util.StringFomat;
import com.caldario.xixinbase.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter mixing session history rows and plain GroupInfo rows; any item not a SessionHistory must
 * be a GroupInfo or the cast fails.
 */
public class GroupChatListAdapter extends BaseAdapter {

    private List<ChatUserBaseInfo> mDatas;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Offset used when turning an avatar value into a local file path; see loadIcon.
     */
    private final int imageUrlLen = 8;
    private int mLoadType;
    private List<Integer> loadedNameList = new ArrayList<Integer>();

    public GroupChatListAdapter(Context context, List<ChatUserBaseInfo> list) {
        mDatas = list;
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so stable ids are not available.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so root layout params in the item layout are not applied.
            convertView = mInflater.inflate(R.layout.adapter_lately_item, null);
            SessionItem item = new SessionItem(convertView, mContext.getResources());
            // Arrow and read hints start hidden; session rows set them again on each bind.
            item.setNeedInflate(false);
            item.arrawTip.setVisibility(View.GONE);
            item.readTip.setVisibility(View.GONE);
            convertView.setTag(item);
        }

        ChatUserBaseInfo userInfo = mDatas.get(position);

        final SessionItem item = (SessionItem) convertView.getTag();
        // The base id on the icon lets async avatar callbacks skip rows that were recycled for
        // another item.
        item.ivIcon.setTag(userInfo.getBaseId());


        item.itMsgCount.setVisibility(View.GONE);
        if (userInfo instanceof SessionHistory) {
            item.tvType.setVisibility(View.VISIBLE);
            final SessionHistory session = (SessionHistory) userInfo;
            item.container.setBackgroundResource(R.drawable.msg_list_item_bg_selector);
            // The arrow shows only when new-message notify is off and the load type is not 3.
            if (session.isNewMsgNotify() || mLoadType == 3) {
                item.arrawTip.setVisibility(View.GONE);
            } else {
                item.arrawTip.setVisibility(View.VISIBLE);
            }

            item.tvTime.setVisibility(View.VISIBLE);
            // A zero modify time leaves the time text as it was, so a recycled row can show
            // another session's time.
            if (session.getModifyTime() != 0) {
                item.tvTime.setText(StringFomat.getYearDateString(session.getModifyTime(), mContext));
            }
            setUnreadCount(session, item);
            setUserName(session, item);
            String draftMsg = session.getDraftMsg();
            session.getMsgContent();
            if (draftMsg != null && !"".equals(draftMsg)) {
                item.tvType.setText(mContext.getString(R.string.session_draft, draftMsg));
                // Colors the first 4 characters, which assumes the draft label prefix is at least
                // 4 characters long.
                setSpan(0, 4, item.tvType, R.color.red);
            } else {
                item.tvType.setText(session.getContentSpannableStringBuilder() == null ? session.getMsgContent() : session.getContentSpannableStringBuilder());
            }
            loadIcon(session, item);
        } else {
            item.tvType.setVisibility(View.GONE);
            GroupInfo gInfo = (GroupInfo) userInfo;
            int qunType = gInfo.getQunType();
            String imageUrl = gInfo.getGroupAvatar();

            if (qunType == 2) {
                if (imageUrl != null && !"".equals(imageUrl)) {
                    item.ivIcon.setImageURI(Uri.parse(imageUrl));
                } else {
                    item.ivIcon.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/" + R.drawable.group_head));
                    dealDiscussionAvatar(gInfo, item);
                }
            } else {
                if (imageUrl != null && !"".equals(imageUrl)) {
                    item.ivIcon.setImageURI(Uri.parse(imageUrl));
                } else {
                    item.ivIcon.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/" + R.drawable.group_head));
                }
            }

            if (gInfo != null && gInfo.getGroupName() != null && !"".equals(gInfo.getGroupName())) {
                String text = gInfo.getGroupName();
                item.tvName.setText(text);
            } else {
                item.tvName.setText("讨论组");
            }
        }
        return convertView;
    }

    private void setUnreadCount(SessionHistory session, SessionItem item) {
        if (session.getUnreadMsg() > 0) {
            // Session type 18 never shows a number; muted sessions or type 18 show only the read
            // dot.
            if (session.isNewMsgNotify() && session.getSessionType() != SessionHistory.SessionType.SESSION_TYPE_READ_ACCOUNT_SUM) {
                item.itMsgCount.setText(session.getUnreadMsg() + "");
                item.itMsgCount.setVisibility(View.VISIBLE);
                item.readTip.setVisibility(View.GONE);
            } else {
                item.itMsgCount.setVisibility(View.INVISIBLE);
                item.readTip.setVisibility(View.VISIBLE);
            }
        } else {
            item.itMsgCount.setVisibility(View.INVISIBLE);
            item.readTip.setVisibility(View.GONE);
        }

    }

    private void setUserName(final SessionHistory session, SessionItem item) {
        if (session != null && session.getUserName() != null && !session.getUserName().equals("")) {
            item.tvName.setText(session.getUserName());
        } else {
            // Falls back to the user id as the name until a lookup fills it in; a null session
            // would already fail here.
            item.tvName.setText(session.getUserId() + "");
            // Only looks up when the online flag is 0 or less; a failure sets it to 1 so the
            // lookup is not repeated on each bind.
            if (session.getIsOnlne() <= 0) {
                SessionDao.getChatUserBaseInfoByUIdAndType(session.getUserId(), session.getSessionType(), new BaseDao.BaseCallBack() {

                    @Override
                    public void success(Object tag) {
                        ChatUserBaseInfo mUserInfo = (ChatUserBaseInfo) tag;
                        if (mUserInfo != null && mUserInfo.getBaseName() != null && !mUserInfo.getBaseName().equals("")) {
                            session.setUserName(mUserInfo.getBaseName());
                            session.setAvatar(mUserInfo.getBaseAvatar());
                            // Refreshes the list and saves the session so the name is kept; an
                            // empty base name leaves the fallback in place.
                            notifyDataSetChanged();
                            SessionDao.updateSession(session);
                        }
                    }

                    @Override
                    public void failed(Object tag) {
                        session.setIsOnlne(1);
                        loadedNameList.add(session.getUserId());
                    }
                });
            }
        }
    }

    private void loadIcon(final SessionHistory session, SessionItem item) {

        String imageUrl = session.getAvatar();
        int resId = -1;
        if (imageUrl != null && !imageUrl.equals("")) {
            if (imageUrl.equals("class_school_avatar")) {
                item.ivIcon.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/" + R.drawable.teacher_qun_avator));
                return;
            }
            String path;
            if (imageUrl.length() > imageUrlLen) {
                path = imageUrl.substring(imageUrlLen - 1);
            } else {
                path = imageUrl;
            }
            // A discussion session whose local avatar file is gone is rebuilt asynchronously.
            if (session.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_DISCUSS && !Utils.fileIsExists(path)) {
                resId = R.drawable.cw_icon;
                dealDiscussionAvatar(session, item);
            } else {
                item.ivIcon.setImageURI(Uri.parse(imageUrl));
            }
        } else {
            if (session.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_READ_ACCOUNT_SUM) {
                resId = R.mipmap.read_account_default;
            } else if (session.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_WORK_NOTICE) {
                resId = R.drawable.work_notice;
            } else if (session.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_MOBILE_BROADCAST) {//短信广播
                resId = R.mipmap.app_mobile_broadcast;
            } else if (session.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_DISCUSS) {
                // -1 means the icon was already set here, so the default assignment at the end is
                // skipped.
                resId = -1;
                item.ivIcon.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/" + R.drawable.cw_icon));
                dealDiscussionAvatar(session, item);
            } else if (session.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_GROUP) {//群
                resId = R.drawable.group_head;
            } else if (session.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_CLASS) {
                resId = R.mipmap.class_type_original_tip;
            } else if (session.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_CLASS_BROADCAST_SUM) {//广播
                resId = R.mipmap.ico_broadcast;
            } else if (session.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_ACTIVITY_NOTIFY) {//活动
                resId = R.mipmap.ico_activity;
            } else if (session.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_ACTIVITY_GAME) {//游戏
                resId = R.mipmap.ico_game;
            } else if (session.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_GROUP_SUM) {//圈子
                resId = R.mipmap.ico_group;
            } else if (session.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_MATEL) {//学校通知
                resId = R.mipmap.ico_mgs_noti;
            } else if (session.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_CONTEST) {//竞赛
                resId = R.mipmap.ico_contest;
            } else if (session.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_ADD_MATE) {//加好友分组
                resId = R.mipmap.ico_add_mate;
            } else if (session.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_KHB_CLASS) {
                resId = R.mipmap.avatar_class;
            } else if (session.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_CLASS_SUM) {
                resId = R.mipmap.ico_class;
            } else {
                resId = R.drawable.cw_icon;
            }
        }
        if (resId != -1) {
            item.ivIcon.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/" + resId));
        }
    }

    private void dealDiscussionAvatar(final ChatUserBaseInfo groupInfo, final SessionItem holder) {
        SessionDao.getDiscussGroupAvatar(groupInfo.getBaseId(), new BaseDao.BaseCallBack() {
            @Override
            public void success(Object[] data) {
                String str = "" + holder.ivIcon.getTag();
                // data[1] carries the requested id; a mismatch means the row now shows another
                // item, so the result is dropped.
                if (Long.parseLong(str) == Long.parseLong(data[1].toString())) {
                    if (groupInfo instanceof SessionHistory) {
                        SaveDiscussionBitmap.getInstence().saveBitmapToSdcard((String[]) data[0], (SessionHistory) groupInfo, holder.ivIcon, mContext);
                    } else {
                        SaveDiscussionBitmap.getInstence().saveBitmapToSdcard((String[]) data[0], (GroupInfo) groupInfo, holder.ivIcon, mContext);
                    }
                }
            }

            @Override
            public void failed(int errCode) {
                holder.ivIcon.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/" + R.drawable.cw_icon));
                // The base id is narrowed to int before being recorded; nothing in this class
                // reads the list.
                loadedNameList.add((int) groupInfo.getBaseId());
            }
        });
    }

    /**
     * Replaces the text with a span copy; index and end must lie within the current text or
     * setSpan throws.
     */
    private void setSpan(int index, int end, TextView tv, int colorId) {
        SpannableString ss = new SpannableString(tv.getText());
        ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(colorId)), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(ss);
    }
}
