/*
 * Binds one topic post per row for a person's posts. getView reuses or inflates a row, caches its
 * child views in a holder and hands the post to dealDynamicView. That method fills in the time,
 * title, content with expressions rendered, and the like and comment counts. It also picks the
 * attachment preview by attachment type, and the like icon and color by whether the post carries a
 * Like.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.DisplayImageOptions;
import com.caldario.libs.imageloader.core.ImageLoader;
import com.caldario.xixin.modules.topic.util.TopicUtils;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.ExpressionUtil;
import com.caldario.xixinbase.util.StringFomat;
import com.caldario.xixinbase.util.Utils;

import java.util.List;

public class StudyDynamicPersonAdapter extends BaseAdapter
{
    private final LayoutInflater layoutInflater;
    private Activity mActivity;
    private List<TopicPost> topicList;
    private DisplayImageOptions mOptions;

    /**
     * Keeps the caller's list by reference and loads the image display options from Constants
     * once, for use on every row.
     */
    public StudyDynamicPersonAdapter(Activity activity, List<TopicPost> topicList)
    {
        this.mActivity = activity;
        this.topicList = topicList;
        layoutInflater = LayoutInflater.from(activity);
        mOptions = Constants.getFCOptions();
    }

    @Override
    public int getCount()
    {
        return topicList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return topicList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final ViewHodler mViewHodler;
        if (null == convertView)
        {
            convertView = layoutInflater.inflate(R.layout.activity_topic_study_dynamic_person_item,
                    parent, false);
            mViewHodler = new ViewHodler();

            findViewById(convertView, mViewHodler);
            convertView.setTag(mViewHodler);
        }
        else
        {
            mViewHodler = (ViewHodler) convertView.getTag();
        }

        TopicPost mTopicPost = topicList.get(position);

        dealDynamicView(convertView, mViewHodler, mTopicPost);

        return convertView;
    }

    private class ViewHodler
    {
        private TextView content, time;
        private ImageView contentIm;
        private ImageView likeIv, commentIv;
        private TextView like, comment;
        private TextView title;

    }

    private void findViewById(View view, ViewHodler mViewHodler)
    {
        mViewHodler.time = (TextView) view.findViewById(R.id.study_time);
        mViewHodler.content = (TextView) view.findViewById(R.id.content_text);
        mViewHodler.title = (TextView) view.findViewById(R.id.content_title);
        mViewHodler.contentIm = (ImageView) view.findViewById(R.id.content_image);
        mViewHodler.like = (TextView) view.findViewById(R.id.content_like);
        mViewHodler.comment = (TextView) view.findViewById(R.id.content_comment);
        mViewHodler.likeIv = (ImageView) view.findViewById(R.id.content_like_iv);
        mViewHodler.commentIv = (ImageView) view.findViewById(R.id.content_comment_iv);
    }

    private void dealDynamicView(View view, ViewHodler mViewHodler, TopicPost mTopicPost)
    {
        mViewHodler.time.setText(StringFomat.getYearDateString(mTopicPost.getTimestamp(),
                this.mActivity));
        mViewHodler.title.setText(mTopicPost.getTitle());
        // The content is wrapped in a Spannable so ExpressionUtil can mark expression spans in
        // place over its whole length. If this throws, the trace is printed and the content view
        // is not updated on this bind.
        try
        {
            Spannable span = new SpannableString(mTopicPost.getContent());
            ExpressionUtil.dealExpressionFC(mActivity, span, 0, span.length(), 18, 18);
            mViewHodler.content.setText(span);
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
        // The counts are joined to an empty string because TextView.setText with an int would be
        // read as a string resource id.
        mViewHodler.like.setText(""+mTopicPost.getLikesCount());
        mViewHodler.comment.setText(""+mTopicPost.getCommentsCount());

        String attType = TopicUtils.getAttachmentsTypeByTopicPost(mTopicPost);
        // The preview depends on the attachment type: none hides the image, voice shows a fixed
        // video icon as the background, and picture loads a thumbnail. Any other type leaves the
        // image view as the last bind set it.
        if (attType.equals(Attachment.AttachmentType.TYPE_NO))
        {
            mViewHodler.contentIm.setVisibility(View.INVISIBLE);
        }
        else if (attType.equals(Attachment.AttachmentType.TYPE_VOICE))
        {
            mViewHodler.contentIm.setVisibility(View.VISIBLE);
            try
            {
                // Clears the drawable so a picture loaded earlier into this recycled view does not
                // cover the background icon.
                mViewHodler.contentIm.setImageDrawable(null);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            mViewHodler.contentIm.setBackgroundResource(R.mipmap.topic_video);
        }
        else if (attType.equals(Attachment.AttachmentType.TYPE_PICTURE))
        {
            mViewHodler.contentIm.setVisibility(View.VISIBLE);
            // Removes any icon background left on this recycled view by a voice post before the
            // thumbnail loads.
            mViewHodler.contentIm.setBackgroundResource(0);
            // Only the first attachment is shown, and only when it is non-null.
            if (mTopicPost.getAttachments().size() > 0
                    && mTopicPost.getAttachments().get(0) != null)
            {
                String tharl = Utils.getPicturThumbnailUrl(mTopicPost.getAttachments().get(0)
                        .getUrl(), Constants.headImageSize);
                ImageLoader.getInstance().displayImage(tharl, mViewHodler.contentIm, mOptions, null);
            }

        }

        // Both branches set the icon and the color, so a recycled row never keeps the previous
        // post's like look.
        if (null != mTopicPost.getLike())
        {
            mViewHodler.likeIv.setBackgroundResource(R.mipmap.post_s_2);
            mViewHodler.like.setTextColor(Color.parseColor("#ff694e"));
        }
        else
        {
            mViewHodler.likeIv.setBackgroundResource(R.mipmap.post_s_1);
            mViewHodler.like.setTextColor(Color.parseColor("#000000"));
        }
    }
}
