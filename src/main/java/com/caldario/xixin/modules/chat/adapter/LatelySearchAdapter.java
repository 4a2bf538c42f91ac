/*
 * Rows of sessions found by a search, each showing the session's name with the search text in red
 * and the session's message content below it. A row is set up once through SessionItem with the
 * arrow, read, count and time views hidden, then reused through its tag. The marking changes only
 * after setSearchString is called and the list redraws.
 */
package com.caldario.xixin.modules.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.bean.SessionItem;
import com.caldario.xixinbase.modules.chat.bean.SessionHistory;

import java.util.List;

/**
 * Sessions whose name matched a search; the typed text is marked in each name.
 */
public class LatelySearchAdapter extends BaseAdapter {

    /**
     * getView casts each element to SessionHistory, so the list must hold only those.
     */
    private List<?> mList;
    private LayoutInflater mInflater;
    private Context mContext;
    private String mSearchString;

    public LatelySearchAdapter(Context context, List<?> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    /**
     * Takes effect on the next getView; a null or empty string turns the marking off.
     */
    public void setSearchString(String searchString) {
        mSearchString = searchString;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_lately_item, null);
            SessionItem item = new SessionItem(convertView, mContext.getResources());
            item.setNeedInflate(false);
            // Hidden only when the row is created; rows are reused only by this adapter, so these
            // views stay hidden.
            item.arrawTip.setVisibility(View.GONE);
            item.readTip.setVisibility(View.GONE);
            item.itMsgCount.setVisibility(View.GONE);
            item.tvTime.setVisibility(View.GONE);
            convertView.setTag(item);
        }
        SessionItem item = (SessionItem) convertView.getTag();
        SessionHistory session = (SessionHistory) mList.get(position);
        // With no user name, the user id is shown as text.
        String name = session.getUserName() != null ? session.getUserName() : session.getUserId() + "";
        SpannableString ss = new SpannableString(name);
        if (mSearchString != null && !"".equals(mSearchString)) {
            // The name is lowercased and the search string is used as it is, so the search string
            // is expected in lower case; only the first match is marked. For example, name "Lily"
            // and search "li" give index 0, and "Li" turns red.
            int index = name.toLowerCase().indexOf(mSearchString);
            if (index >= 0) {
                ss.setSpan(new ForegroundColorSpan(Color.RED), index, index + mSearchString.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        item.tvName.setText(ss);
        item.tvType.setText(session.getMsgContent());
        String avatar = session.getAvatar();
        item.ivIcon.setImageURI(Uri.parse(avatar != null && !"".equals(avatar) ? avatar
                : "res://" + mContext.getPackageName() + "/" + R.drawable.cw_icon));
        return convertView;
    }
}
