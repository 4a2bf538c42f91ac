/*
 * Binds each discussion to a row showing its name, an optional icon, a role-and-counts line and an
 * unread badge. A click handler opens the discussion's detail screen. The row layout id is
 * supplied by the caller through the constructor.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.content.Context;
import android.view.View;

import com.caldario.kehoubang.R;
import com.caldario.xixin.adapters.CommonAdapter;
import com.caldario.xixin.adapters.ViewHolder;
import com.caldario.xixin.modules.topic.util.StringUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.Discuss;

import java.util.List;

public class TopicDiscussAdapter extends CommonAdapter<Discuss> {
    public TopicDiscussAdapter(Context context, List<Discuss> list, int id) {
        super(context, list, id);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder holder, final Discuss discuss, int position) {
        holder.setText(R.id.base_item_name_tv, discuss.getName());
        // An empty icon leaves the image view untouched.
        if (!StringUtils.isEmpty(discuss.getIcon())) {
            holder.setImage(R.id.base_item_iv, discuss.getIcon());
        }
        // The counts line is built only when a student record exists. Role 1 or 2 adds a moderator
        // prefix ending in a comma, then the card_num string is filled with the posts and signs
        // counts.
        if (discuss.getDbStudent() != null) {
            String role = "";
            if (discuss.getRole() == 1) {
                role = "版主,";
            } else if (discuss.getRole() == 2) {
                role = "副版主,";
            }
            role = role
                    + mContext.getString(R.string.card_num,
                    discuss.getDbStudent().getPosts(), discuss.getDbStudent()
                            .getSigns());
            holder.setText(R.id.browse_tv, role);
        }
        if (discuss.getUnread() == 0) {
            holder.setVisible(R.id.tv_unread, false);
        } else {
            holder.setVisible(R.id.tv_unread, true);
            // Counts above 99 are capped, so 150 shows as 99+, while 1 to 99 show as the number.
            if (discuss.getUnread() > 99) {
                holder.setText(R.id.tv_unread, "99+");
            } else {
                holder.setText(R.id.tv_unread, discuss.getUnread() + "");
            }
        }

        holder.setOnClickListener(R.id.ll_view, new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                // The unread count is zeroed on the item before the jump. The adapter is not
                // notified here, so the badge clears on the next bind.
                discuss.setUnread(0);
                TopicJumpManager.jumpToTopicDiscussDetailsActivity(mContext, discuss, 1, R.string.space);
            }
        });
    }

}
