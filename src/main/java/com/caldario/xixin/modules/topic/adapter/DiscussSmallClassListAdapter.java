/*
 * Binds small-class topic entries to list rows: author header, relative post time, title, content
 * with expression images, an optional attachment thumbnail, view count, and a status label with
 * member and post counts. The status label depends on the class type, on whether a group exists,
 * and on the current time compared with the end or close timestamp. Some views in the layout, such
 * as the date range and the read, like and comment icons, are filled or hidden explicitly on every
 * bind.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;

import com.caldario.kehoubang.R;
import com.caldario.xixin.adapters.CommonAdapter;
import com.caldario.xixin.adapters.ViewHolder;
import com.caldario.xixin.modules.topic.util.StringUtils;
import com.caldario.xixin.modules.topic.util.TopicUtils;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.caldario.xixinbase.modules.topic.bean.SmallClass;
import com.caldario.xixinbase.util.ExpressionUtil;
import com.caldario.xixinbase.util.StringFomat;

import java.util.List;

/**
 * 小班话题列表适配器
 *
 */
public class DiscussSmallClassListAdapter extends CommonAdapter<SmallClass> {

    public DiscussSmallClassListAdapter(Context context, List<SmallClass> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final SmallClass smallClass, int position) {
        // Author fields are written only when a student exists. Level 0 hides the level badge, but
        // its text and background are still set; for example, level 3 shows "Lv3" with the color
        // TopicUtils picks for 3.
        if (smallClass.getStudent() != null) {
            holder.setHeadImage(R.id.study_avatar, smallClass.getStudent().getAvatar());
            holder.setText(R.id.study_name, smallClass.getStudent().getUserName());
            holder.setVisible(R.id.tv_vip_level, smallClass.getStudent().getLevel() != 0);
            holder.setText(R.id.tv_vip_level, "Lv" + smallClass.getStudent().getLevel());
            holder.setBackgroundRes(R.id.tv_vip_level, TopicUtils.getBackColor(smallClass.getStudent().getLevel()));
        }
        holder.setText(R.id.study_time, StringFomat.formatDynamicDate(smallClass.getTimestamp()));
        // The title is built by TopicUtils from the whole entry, not from a single title string.
        holder.setText(R.id.content_title, TopicUtils.setTopAndRecommend(mContext, smallClass));
        // Any exception while converting expression codes is printed and swallowed, and the
        // content view keeps the text it had before.
        try {
            Spannable span = new SpannableString(smallClass.getContent());
            ExpressionUtil.dealExpressionFC(mContext, span, 0, span.length(), 18, 18);
            holder.setText(R.id.content_text, span);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The attachment type picks the thumbnail. No attachment hides the image view, and voice
        // shows a fixed icon. A picture loads the first attachment's URL, but an empty list or a
        // null first entry hides the view again. Any other type leaves the view as it was.
        String type = TopicUtils.getAttachmentsTypeByAttachments(smallClass.getAttachments());
        if (type.equals(Attachment.AttachmentType.TYPE_NO)) {
            holder.setInVisible(R.id.content_image, true);
        } else if (type.equals(Attachment.AttachmentType.TYPE_VOICE)) {
            holder.setInVisible(R.id.content_image, false);
            holder.setImageRes(R.id.content_image, R.mipmap.topic_video);
        } else if (type.equals(Attachment.AttachmentType.TYPE_PICTURE)) {
            holder.setInVisible(R.id.content_image, false);
            if (smallClass.getAttachments().size() > 0
                    && smallClass.getAttachments().get(0) != null)
                holder.setContentImage(R.id.content_image, smallClass.getAttachments().get(0).getUrl());
            else
                holder.setInVisible(R.id.content_image, true);
        }
        // The start and end dates are joined as "start-end" and written, but the view is hidden
        // right after, so the range is not shown.
        String start = StringFomat.formatDateString(smallClass.getStartTmp());
        String time = start + "-" + StringFomat.formatDateString(smallClass.getEndTmp());
        holder.setText(R.id.content_comment, time);
        holder.setVisible(R.id.content_comment, false);

        // The view count is shown as a number followed by 人浏览, for example "12人浏览".
        holder.setText(R.id.tv_browse, smallClass.getViews() + "人浏览");
        holder.setVisible(R.id.content_read_iv, false);
        holder.setVisible(R.id.content_like_iv, false);
        holder.setVisible(R.id.content_comment_iv, false);
        holder.setVisible(R.id.content_title_left, true);

        // The discussion name badge appears only when the name is non-empty.
        if (StringUtils.isEmpty(smallClass.getDiscussName())){
            holder.setVisible(R.id.content_type_tv,false);
        }else{
            holder.setText(R.id.content_type_tv,smallClass.getDiscussName());
            holder.setVisible(R.id.content_type_tv,true);
        }

        // Type 1 shows no status word, only the member and post counts.
        if (smallClass.getType() == 1) {
            holder.setText(R.id.content_title_left, "");
            holder.setText(R.id.apply_count, "成员" + smallClass.getStuCount());
            holder.setText(R.id.post_count, "帖子" + smallClass.getPostsCount());
        } else {
            // Group id 0 means no group yet. Before the end timestamp the label reads 报名 in orange
            // with a join count and an empty post count; after it, the label reads 结束 in grey with
            // members and posts.
            if (smallClass.getGroupId() == 0) {
                // Wall-clock milliseconds are compared with the stored timestamp, so the end and
                // close values must be epoch milliseconds.
                if (System.currentTimeMillis() < smallClass.getEndTmp()) {
                    holder.setText(R.id.content_title_left, "报名");
                    holder.setTextColor(R.id.content_title_left, Color.parseColor("#eb6100"));
                    holder.setText(R.id.apply_count, smallClass.getStuCount()+"人加入");
                    holder.setText(R.id.post_count, "");
                } else {
                    holder.setText(R.id.content_title_left, "结束");
                    holder.setTextColor(R.id.content_title_left, Color.parseColor("#626262"));
                    holder.setText(R.id.apply_count, "成员" + smallClass.getStuCount());
                    holder.setText(R.id.post_count, "帖子" + smallClass.getPostsCount());
                }
            } else {
                // With a group, the close timestamp decides: before it the label reads 开班 in
                // green, and after it 结束 in grey. Both cases show member and post counts.
                if (System.currentTimeMillis() < smallClass.getCloseTmp()) {
                    holder.setText(R.id.content_title_left, "开班");
                    holder.setTextColor(R.id.content_title_left, Color.parseColor("#32b16c"));
                    holder.setText(R.id.apply_count, "成员" + smallClass.getStuCount());
                    holder.setText(R.id.post_count, "帖子" + smallClass.getPostsCount());
                } else {
                    holder.setText(R.id.content_title_left, "结束");
                    holder.setTextColor(R.id.content_title_left, Color.parseColor("#626262"));
                    holder.setText(R.id.apply_count, "成员" + smallClass.getStuCount());
                    holder.setText(R.id.post_count, "帖子" + smallClass.getPostsCount());
                }
            }
        }

    }
}
