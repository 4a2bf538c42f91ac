/*
 * Backs a list of topic posts and binds each TopicPost through a cached view holder, following the
 * same inflate-once, tag-and-reuse pattern as the other adapters. When the adapter was built with
 * type 1 and a post's top flag is 1, the row shows only a compact title bar. Otherwise it shows a
 * full card with author and time, title, content with expressions processed, like and comment
 * counts, an attachment icon or thumbnail, and a like marker. Both layouts open the post detail
 * screen when tapped.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.DisplayImageOptions;
import com.caldario.libs.imageloader.core.ImageLoader;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixin.modules.topic.util.TopicUtils;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.ExpressionUtil;
import com.caldario.xixinbase.util.StringFomat;
import com.caldario.xixinbase.util.Utils;

import java.util.List;

public class TopicPostAdapter extends BaseAdapter {
    private Activity mActivity;
    private List<TopicPost> topicList;
    private final LayoutInflater layoutInflater;
    private DisplayImageOptions mOptions;
    /**
     * Set once, in the constructor; only the value 1 allows the compact top layout, and any other
     * value always gives the full card.
     */
    private int topicPostType;

    public TopicPostAdapter(Activity activity, List<TopicPost> items, int type) {
        mActivity = activity;
        topicList = items;
        layoutInflater = LayoutInflater.from(activity);
        // Used for the picture thumbnail loaded in dealDynamicView.
        mOptions = Constants.getImgOptions();
        topicPostType = type;
    }

    @Override
    public int getCount() {
        // The list passed in must not be null, because its size is read directly.
        return topicList.size();
    }

    @Override
    public Object getItem(int position) {
        return topicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler mViewHodler = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.activity_topic_post_item, parent, false);
            mViewHodler = new ViewHodler();
            findViewById(convertView, mViewHodler);
            convertView.setTag(mViewHodler);
        } else {
            mViewHodler = (ViewHodler) convertView.getTag();
        }
        // A position beyond the list size leaves the recycled row unbound.
        if (position < topicList.size()) {
            TopicPost item = topicList.get(position);
            dealDynamicView(mViewHodler, item);
        }
        return convertView;
    }

    private void findViewById(View convertView, ViewHodler mViewHodler) {
        mViewHodler.topLayout = (LinearLayout) convertView.findViewById(R.id.top_layout);
        mViewHodler.contentLayout = (RelativeLayout) convertView.findViewById(R.id.content_layout);
        mViewHodler.topTitle = (TextView) convertView.findViewById(R.id.top_title);
        mViewHodler.time = (TextView) convertView.findViewById(R.id.study_time);
        mViewHodler.content = (TextView) convertView.findViewById(R.id.content_text);
        mViewHodler.title = (TextView) convertView.findViewById(R.id.content_title);
        mViewHodler.contentIm = (ImageView) convertView.findViewById(R.id.content_image);
        mViewHodler.like = (TextView) convertView.findViewById(R.id.content_like);
        mViewHodler.comment = (TextView) convertView.findViewById(R.id.content_comment);
        mViewHodler.likeIv = (ImageView) convertView.findViewById(R.id.content_like_iv);
        mViewHodler.commentIv = (ImageView) convertView.findViewById(R.id.content_comment_iv);
    }

    private class ViewHodler {
        private LinearLayout topLayout;
        private RelativeLayout contentLayout;
        private TextView topTitle;
        private TextView time;
        private TextView content;
        private TextView title;
        private ImageView contentIm;
        private TextView like;
        private TextView comment;
        private ImageView likeIv;
        private ImageView commentIv;
    }

    private void dealDynamicView(ViewHodler mViewHodler, final TopicPost item) {
        // Both conditions are required: a post whose top flag is 1 still gets the full card unless
        // the adapter type is 1.
        if (item.getTop() == 1 && topicPostType == 1) {
            mViewHodler.topLayout.setVisibility(View.VISIBLE);
            // The full card is set to GONE, so a compact row takes up only the title bar's height.
            mViewHodler.contentLayout.setVisibility(View.GONE);
            mViewHodler.topTitle.setText(item.getTitle());
            mViewHodler.topLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopicJumpManager.jumpToTopicPostDetailActivity(mActivity, item, 0, R.string.space);
                }
            });
        } else {
            mViewHodler.topLayout.setVisibility(View.GONE);
            mViewHodler.contentLayout.setVisibility(View.VISIBLE);
            // A post without a student shows an empty name before the time.
            mViewHodler.time.setText((item.getStudent() != null ? item.getStudent().getUserName() : "")
                    + "  "
                    + StringFomat.getYearDateString(item.getTimestamp(), mActivity));
            mViewHodler.title.setText(item.getTitle());
            try {
                // dealExpressionFC is run over the whole span, from 0 to its length. If anything
                // here throws, for example when the content is null, the content view keeps the
                // text from the row it was last bound to.
                final SpannableString span = new SpannableString(item.getContent());
                ExpressionUtil.dealExpressionFC(mActivity, span, 0, span.length(), 18, 18);
                mViewHodler.content.setText(span);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Concatenating with an empty string turns the numeric count into text, so it is not
            // passed to setText as a resource id.
            mViewHodler.like.setText("" + item.getLikesCount());
            mViewHodler.comment.setText("" + item.getCommentsCount());
            // Unlike the heads adapter, the type is worked out from the whole post rather than
            // from its attachment list alone.
            String type = TopicUtils.getAttachmentsTypeByTopicPost(item);
            if (type
                    .equals(com.caldario.xixinbase.modules.studyproduct.bean.Attachment.AttachmentType.TYPE_NO)) {
                // GONE is used here, so a card without an attachment takes up no space for the
                // image.
                mViewHodler.contentIm.setVisibility(View.GONE);
            } else if (type
                    .equals(com.caldario.xixinbase.modules.studyproduct.bean.Attachment.AttachmentType.TYPE_VOICE)
                    || type.equals(com.caldario.xixinbase.modules.studyproduct.bean.Attachment.AttachmentType.TYPE_VIDEO)
                    || type.equals(com.caldario.xixinbase.modules.studyproduct.bean.Attachment.AttachmentType.TYPE_OUTSIDE)) {
                mViewHodler.contentIm.setVisibility(View.VISIBLE);
                try {
                    // The drawable is cleared so that a thumbnail from a reused row does not cover
                    // the icon background.
                    mViewHodler.contentIm.setImageDrawable(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mViewHodler.contentIm.setBackgroundResource(R.mipmap.topic_video);
            } else if (type
                    .equals(com.caldario.xixinbase.modules.studyproduct.bean.Attachment.AttachmentType.TYPE_PICTURE)) {
                mViewHodler.contentIm.setVisibility(View.VISIBLE);
                // Removes the icon a recycled row may carry before the thumbnail is loaded.
                mViewHodler.contentIm.setBackgroundResource(0);
                if (item.getAttachments().size() > 0 && item.getAttachments().get(0) != null) {
                    String mPicUrl =
                            Utils.getPicturThumbnailUrl(item.getAttachments().get(0).getUrl(),
                                    Constants.headImageSize);
                    ImageLoader.getInstance().displayImage(mPicUrl, mViewHodler.contentIm, mOptions,
                            null);
                }
            }
            // A non-null like switches both the icon and the count colour. Both branches set both
            // values, so recycled rows always reset.
            if (item.getLike() != null) {
                mViewHodler.likeIv.setBackgroundResource(R.mipmap.post_s_2);
                mViewHodler.like.setTextColor(Color.parseColor("#ff694e"));
            } else {
                mViewHodler.likeIv.setBackgroundResource(R.mipmap.post_s_1);
                mViewHodler.like.setTextColor(Color.parseColor("#000000"));
            }
            // Rebound on each call, so the listener always opens the post currently shown in this
            // row.
            mViewHodler.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopicJumpManager.jumpToTopicPostDetailActivity(mActivity, item, 0, R.string.space);
                }
            });
        }
    }
}
