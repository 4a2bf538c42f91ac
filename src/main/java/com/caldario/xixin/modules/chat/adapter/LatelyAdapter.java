/*
 * Turns a list of chat sessions into message-list rows, filling a recycled row's SessionItem
 * holder in getView and taking the title from getShowName. The caller keeps the session, friend
 * and remark lists and may change them in place before calling notifyDataSetChanged.
 * setRefreshFriendList decides whether the friend list is searched for a friend's name. A name
 * found there is written back into the session, so it stays after the flag is cleared.
 */
package com.caldario.xixin.modules.chat.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.bean.SessionItem;
import com.caldario.xixinbase.modules.studymate.bean.StudymateInfo;
import com.caldario.xixinbase.modules.chat.bean.SessionHistory;
import com.caldario.xixinbase.util.StringFomat;

import java.util.List;

/**
 * Rows of the message list: one per session, with its time, last message (or draft) and unread
 * count. A friend's session shows the remark the user gave that friend, else the friend's name
 * from the friend list when that list was just refreshed, else the name stored with the session.
 */
public class LatelyAdapter extends BaseAdapter {

    private List<SessionHistory> mSessions;
    private List<StudymateInfo> mFriends;
    /**
     * Searched first for a friend session's title, by matching user id. Both this list and
     * mFriends are iterated without a null check whenever a friend session is drawn.
     */
    private List<StudymateInfo> mRemarks;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * The value 3 hides every row's arrow tip, whatever the session's notification setting.
     */
    private int mOpenType;
    /**
     * While true, getShowName copies the friend list's user name into each friend session it
     * draws.
     */
    private boolean mRefreshFriendList;

    /**
     * The three lists are kept by reference, not copied, so later changes to them show after the
     * next notifyDataSetChanged.
     */
    public LatelyAdapter(Context context, List<SessionHistory> sessions, List<StudymateInfo> friends,
            int openType, List<StudymateInfo> remarks) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mSessions = sessions;
        mFriends = friends;
        mOpenType = openType;
        mRemarks = remarks;
    }

    public void setRefreshFriendList(boolean refreshFriendList) {
        mRefreshFriendList = refreshFriendList;
    }

    @Override
    public int getCount() {
        return mSessions.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end give null rather than throwing, matching the guard in
        // getView.
        return position < mSessions.size() ? mSessions.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row builds its SessionItem once and keeps it as the view's tag; recycled rows
        // reuse that holder and skip the inflate and lookup.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_lately_item, null);
            SessionItem item = new SessionItem(convertView, mContext.getResources());
            item.setNeedInflate(false);
            convertView.setTag(item);
        }
        SessionItem item = (SessionItem) convertView.getTag();
        // A position past the end returns the row untouched, still showing whatever it held
        // before.
        if (position >= mSessions.size()) {
            return convertView;
        }
        SessionHistory session = mSessions.get(position);
        item.container.setBackgroundResource(R.drawable.msg_list_item_bg_selector);
        item.arrawTip.setVisibility(session.isNewMsgNotify() || mOpenType == 3 ? View.GONE : View.VISIBLE);
        // A zero modify time leaves the time text as it was.
        if (session.getModifyTime() != 0) {
            item.tvTime.setText(StringFomat.getYearDateString(session.getModifyTime(), mContext));
        }
        item.tvName.setText(getShowName(session));
        String draftMsg = session.getDraftMsg();
        // A non-empty draft replaces the last message and is wrapped in the session_draft string;
        // otherwise the styled content is used when present, else the plain message text.
        if (draftMsg != null && !"".equals(draftMsg)) {
            item.tvType.setText(mContext.getString(R.string.session_draft, draftMsg));
        } else {
            item.tvType.setText(session.getContentSpannableStringBuilder() == null ? session.getMsgContent()
                    : session.getContentSpannableStringBuilder());
        }
        if (session.getUnreadMsg() > 0) {
            // Unread messages show a number only when notifications are on and the session is not
            // the read-account summary. For example, 3 unread with notifications off hides the
            // count and shows the readTip dot instead.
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
        String avatar = session.getAvatar();
        if (avatar != null && !"".equals(avatar)) {
            item.ivIcon.setImageURI(Uri.parse(avatar));
        } else {
            int resId = session.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_FRIEND
                    ? R.drawable.cw_icon : R.drawable.group_head;
            item.ivIcon.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/" + resId));
        }
        return convertView;
    }

    private String getShowName(SessionHistory session) {
        // the group and class summaries carry no name of their own: they are the helpers GroupChatListActivity shows
        if (session.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_GROUP_SUM) {
            return mContext.getString(R.string.group_chat_helper);
        }
        if (session.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_CLASS_SUM) {
            return mContext.getString(R.string.group_chat_class_helper);
        }
        if (session.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_FRIEND) {
            // A non-empty remark wins over any name, and the first matching remark ends the
            // search.
            for (StudymateInfo remark : mRemarks) {
                if (remark.getUserId() == session.getUserId() && remark.getRemark() != null
                        && !"".equals(remark.getRemark())) {
                    return remark.getRemark();
                }
            }
            if (mRefreshFriendList) {
                for (StudymateInfo friend : mFriends) {
                    if (friend.getUserId() == session.getUserId() && friend.getUserName() != null) {
                        // Writing the name into the session makes it the fallback on later draws,
                        // even after the refresh flag is cleared.
                        session.setUserName(friend.getUserName());
                        break;
                    }
                }
            }
        }
        // With no name at all, the user id is shown as text, e.g. 1024 becomes "1024".
        return session.getUserName() != null ? session.getUserName() : session.getUserId() + "";
    }
}
