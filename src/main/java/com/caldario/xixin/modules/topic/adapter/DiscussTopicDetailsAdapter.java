/*
 * Binds a list of discussion posts into a two-column list, with two posts in each row. getCount
 * halves the list size and rounds up. getView maps row n to posts 2n and 2n+1, fills the left cell
 * through dealDynamicView1 and the right cell through dealDynamicView2, and hides the right cell
 * when the last row has only one post. Each cell shows the title with top and recommend tags, the
 * like count, the first picture thumbnail and the like state, and its clicks go to a like toggle
 * and to the post detail screen. sendLike changes the shared TopicPost objects only after the
 * server answers, then calls notifyDataSetChanged so the rows redraw from that state.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixin.modules.topic.util.TopicUtils;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.Like;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.util.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class DiscussTopicDetailsAdapter extends BaseAdapter
{
    private final LayoutInflater layoutInflater;
    private Activity mActivity;
    private Discuss mDiscuss;
    private List<TopicPost> topicPostList;
    private UserInfo mUserInfo;
    /**
     * Requested thumbnail size, passed with quality to Utils.getAliThumbnailUrl for both cell
     * images.
     */
    private ImageSize mImageSize = new ImageSize(200, 200);

    private final int quality = 60;

    /**
     * The list is kept by reference, not copied, so the caller's changes show after
     * notifyDataSetChanged. discuss supplies the name stamped on each post and the student list
     * checked on click, and userInfo is the user looked up in that list.
     */
    public DiscussTopicDetailsAdapter(Activity activity, List<TopicPost> topicPostList,
            Discuss discuss, UserInfo userInfo)
    {
        this.mActivity = activity;
        this.mDiscuss = discuss;
        this.mUserInfo = userInfo;
        this.topicPostList = topicPostList;
        layoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount()
    {
        // Each row holds two posts, so this is the list size divided by two and rounded up: 4
        // posts give 2 rows, 5 posts give 3 rows, and an empty list gives 0.
        return (topicPostList.size() % 2 == 0) ? (topicPostList.size() / 2) : (topicPostList
                .size() / 2 + 1);
    }

    @Override
    public Object getItem(int position)
    {
        return topicPostList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // A new row view is inflated and its child views are looked up once, then cached in the
        // tag; a recycled view reuses that holder, so findViewById runs only when a row is
        // inflated.
        final ViewHodler mViewHodler;
        if (null == convertView)
        {
            convertView = layoutInflater.inflate(R.layout.activity_topic_discuss_details_item,
                    parent, false);
            mViewHodler = new ViewHodler();

            findViewById(convertView, mViewHodler);
            convertView.setTag(mViewHodler);
        }
        else
        {
            mViewHodler = (ViewHodler) convertView.getTag();
        }

        // A row position maps to a pair of list indexes: row 2 uses posts 4 and 5.
        int topicCount = topicPostList.size();
        int idx1 = position * 2;
        int idx2 = position * 2 + 1;

        // Both indexes exist, so both cells are filled.
        if (topicCount > idx1 && topicCount > idx2)
        {
            dealDynamicView1(mViewHodler, topicPostList.get(idx1));
            dealDynamicView2(mViewHodler, topicPostList.get(idx2));

        }
        else if (topicCount > idx1 && topicCount <= idx2)
        {
            dealDynamicView1(mViewHodler, topicPostList.get(idx1));
            mViewHodler.discussDetails2.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Caches both cells' views for one row so binding does not search the view tree each time;
     * fields ending in 1 belong to the left cell and those ending in 2 to the right.
     */
    private class ViewHodler
    {
        private RelativeLayout discussDetails1, discussDetails2;
        private SimpleDraweeView img1, img2;

        private TextView discussNameTx1, discussNumberTx1, discussNameTx2, discussNumberTx2;

        private LinearLayout like_ll1, like_ll2;
        private Button topicPostLikeBt1, topicPostLikeBt2;
        private TextView topicPostAddTxt1, topicPostAddTxt2;

    }

    private void findViewById(View view, ViewHodler mViewHodler)
    {
        mViewHodler.discussDetails1 = (RelativeLayout) view.findViewById(R.id.discuss_details1);
        mViewHodler.img1 = (SimpleDraweeView) view.findViewById(R.id.img_1);
        mViewHodler.discussNameTx1 = (TextView) view.findViewById(R.id.discuss_name_tx1);
        mViewHodler.discussNumberTx1 = (TextView) view.findViewById(R.id.discuss_number_tx1);
        mViewHodler.topicPostAddTxt1 = (TextView) view.findViewById(R.id.topic_post_add_txt1);
        mViewHodler.like_ll1 = (LinearLayout) view.findViewById(R.id.like_ll1);
        mViewHodler.topicPostLikeBt1 = (Button) view.findViewById(R.id.topic_post_like_bt1);

        mViewHodler.discussDetails2 = (RelativeLayout) view.findViewById(R.id.discuss_details2);
        mViewHodler.img2 = (SimpleDraweeView) view.findViewById(R.id.img_2);
        mViewHodler.discussNameTx2 = (TextView) view.findViewById(R.id.discuss_name_tx2);
        mViewHodler.discussNumberTx2 = (TextView) view.findViewById(R.id.discuss_number_tx2);
        mViewHodler.topicPostAddTxt2 = (TextView) view.findViewById(R.id.topic_post_add_txt2);
        mViewHodler.like_ll2 = (LinearLayout) view.findViewById(R.id.like_ll2);
        mViewHodler.topicPostLikeBt2 = (Button) view.findViewById(R.id.topic_post_like_bt2);
    }

    /**
     * Binds the left cell. dealDynamicView2 performs the same steps on the right cell's views, so
     * the two methods are kept in step by hand.
     */
    private void dealDynamicView1(final ViewHodler mViewHodler, final TopicPost topicPost)
    {

        // Writes the discussion name onto the post object itself; this same object is passed to
        // the detail screen when the cell is clicked.
        topicPost.setDiscussName(mDiscuss.getName());

        // asd tells TopicUtils.getTopRecommendColorSpan which tags come before the title: 0 for
        // none, 2 for top only, 1 for recommend only and 3 for both. A post with top 1 and
        // recommend 1 first gets 2, then 3, and its text is the top tag, then the recommend tag,
        // then the title.
        int asd = 0;
        StringBuffer s = new StringBuffer();
        if (topicPost.getTop() == 1)
        {// 置顶
            s.append(this.mActivity.getString(R.string.discuss_post_top));
            asd = 2;
        }
        if (topicPost.getRecommend() == 1)
        {// 推荐
            s.append(this.mActivity.getString(R.string.discuss_post_recommend));
            if (asd == 2)
            {
                asd = 3;
            }
            else
            {
                asd = 1;
            }
        }

        s.append(topicPost.getTitle());
        mViewHodler.discussDetails1.setVisibility(View.VISIBLE);
        mViewHodler.discussNameTx1.setText(TopicUtils.getTopRecommendColorSpan(asd, s));
        // The like count is formatted into the topic_topic_post_like_count string resource.
        mViewHodler.discussNumberTx1.setText(mActivity.getString(
                R.string.topic_topic_post_like_count, topicPost.getLikesCount()));

        Attachment attachment = getAttachmentsPictureType(topicPost.getAttachments());
        // The image is cleared when the post has no picture attachment, so a recycled view does
        // not show the last image it loaded.
        if (null != attachment && null != attachment.getUrl())
        {
            String url = Utils.getAliThumbnailUrl(attachment.getUrl(), mImageSize,
                    quality);

            Uri uri = Uri.parse(url);
            mViewHodler.img1.setImageURI(uri);
        }
        else
        {
            mViewHodler.img1.setImageURI((Uri) null);
        }

        // The selected state follows whether the post carries a Like object. It is set both ways
        // so a recycled button does not keep the previous post's state.
        if (null != topicPost.getLike())
        {
            mViewHodler.topicPostLikeBt1.setSelected(true);
        }
        else
        {
            mViewHodler.topicPostLikeBt1.setSelected(false);
        }

        // Listeners are replaced on every bind so a recycled row acts on the post it now shows,
        // not the one it was first built for; XixinOnClickListener delivers the click to
        // avertRepeatOnClick.
        mViewHodler.like_ll1.setOnClickListener(new XixinOnClickListener()
        {
            @Override
            public void avertRepeatOnClick(View v)
            {
                sendLike(mViewHodler.topicPostAddTxt1, topicPost);
            }
        });

        mViewHodler.discussDetails1.setOnClickListener(new XixinOnClickListener()
        {
            @Override
            public void avertRepeatOnClick(View v)
            {
                // The user counts as admin only when the discussion's student list is non-null,
                // not empty and contains mUserInfo by that list's contains check. The result goes
                // to the detail screen along with 0 and R.string.space.
                boolean isAdmin = false;
                if (null != mDiscuss.getStudents() && !mDiscuss.getStudents().isEmpty())
                {
                    isAdmin = mDiscuss.getStudents().contains(mUserInfo);
                }

                TopicJumpManager.jumpToTopicPostDetailActivity(mActivity, topicPost, 0, isAdmin,
                        R.string.space);
            }
        });
    }

    private void dealDynamicView2(final ViewHodler mViewHodler, final TopicPost topicPost)
    {

        topicPost.setDiscussName(mDiscuss.getName());

        int asd = 0;
        StringBuffer s = new StringBuffer();
        if (topicPost.getTop() == 1)
        {// 置顶
            s.append(this.mActivity.getString(R.string.discuss_post_top));
            asd = 2;
        }
        if (topicPost.getRecommend() == 1)
        {// 推荐
            s.append(this.mActivity.getString(R.string.discuss_post_recommend));
            if (asd == 2)
            {
                asd = 3;
            }
            else
            {
                asd = 1;
            }
        }

        s.append(topicPost.getTitle());

        // Shows the right cell again in case this recycled row was last used as an odd final row
        // and hidden.
        mViewHodler.discussDetails2.setVisibility(View.VISIBLE);
        mViewHodler.discussNameTx2.setText(TopicUtils.getTopRecommendColorSpan(asd, s));
        mViewHodler.discussNumberTx2.setText(mActivity.getString(
                R.string.topic_topic_post_like_count, topicPost.getLikesCount()));

        Attachment attachment = getAttachmentsPictureType(topicPost.getAttachments());
        if (null != attachment && null != attachment.getUrl())
        {
            String url = Utils.getAliThumbnailUrl(attachment.getUrl(), mImageSize,
                    quality);
            Uri uri = Uri.parse(url);
            mViewHodler.img2.setImageURI(uri);
        }
        else
        {
            mViewHodler.img2.setImageURI((Uri) null);
        }

        if (null != topicPost.getLike())
        {
            mViewHodler.topicPostLikeBt2.setSelected(true);
        }
        else
        {
            mViewHodler.topicPostLikeBt2.setSelected(false);
        }

        mViewHodler.like_ll2.setOnClickListener(new XixinOnClickListener()
        {
            @Override
            public void avertRepeatOnClick(View v)
            {
                sendLike(mViewHodler.topicPostAddTxt2, topicPost);
            }
        });

        mViewHodler.discussDetails2.setOnClickListener(new XixinOnClickListener()
        {
            @Override
            public void avertRepeatOnClick(View v)
            {
                boolean isAdmin = false;
                if (null != mDiscuss.getStudents() && !mDiscuss.getStudents().isEmpty())
                {
                    isAdmin = mDiscuss.getStudents().contains(mUserInfo);
                }
                TopicJumpManager.jumpToTopicPostDetailActivity(mActivity, topicPost, 0, isAdmin,
                        R.string.space);
            }
        });
    }

    /**
     * Returns the first non-null attachment whose type equals the picture type, skipping null
     * attachments and those with a null type. Returns null for a null or empty list, or when no
     * picture is found. A post with a voice attachment followed by a picture yields the picture.
     */
    public static Attachment getAttachmentsPictureType(List<Attachment> attachments)
    {
        if (null == attachments || attachments.size() == 0)
            return null;
        for (Attachment attachment : attachments)
        {
            if (null == attachment)
                continue;

            String type = attachment.getType();

            if (null != type && type.equals(Attachment.AttachmentType.TYPE_PICTURE))
            {
                return attachment;
            }
        }

        return null;
    }

    /**
     * Toggles the like on the server, choosing the request by whether the post already has a Like:
     * an existing one is deleted, otherwise a new one is added for the post id. Local state
     * changes only in the success callbacks, so a failed request leaves the post and the button as
     * they were.
     */
    private void sendLike(final TextView topicPostAddTxt, final TopicPost mTopicPost)
    {
        if (null != mTopicPost.getLike())
        {
            TopicRequestUtil.deleteHostTopicPostLike(mActivity, mTopicPost.getLike(),
                    new BaseDao.BaseCallBack()
                    {
                        @Override
                        public void success(Object data, int requestCode)
                        {
                            super.success(data, requestCode);
                            // Clears the Like and lowers the count by one, then redraws so the
                            // button is unselected and the count text is updated: 7 likes become
                            // 6.
                            mTopicPost.setLike(null);
                            mTopicPost.setLikesCount(mTopicPost.getLikesCount() - 1);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void failed(int errCode, Object data)
                        {
                            super.failed(errCode, data);
                        }
                    });
        }
        else
        {
            TopicRequestUtil.addTopicPostLike(mActivity, mTopicPost.getId(),
                    new BaseDao.BaseCallBack()
                    {
                        @Override
                        public void success(Object data, int requestCode)
                        {
                            super.success(data, requestCode);
                            // The server result is cast to Like and stored, so the next tap takes
                            // the delete branch with this object.
                            Like mLike = (Like) data;
                            mTopicPost.setLike(mLike);
                            mTopicPost.setLikesCount(mTopicPost.getLikesCount() + 1);
                            notifyDataSetChanged();

                            // The float-up animation runs only when a like is added, not when one
                            // is removed.
                            showAddAnima(topicPostAddTxt);
                        }

                        @Override
                        public void failed(int errCode, Object data)
                        {
                            super.failed(errCode, data);
                        }
                    });
        }

    }

    /**
     * Shows the given text view, slides it 20 dp upward over 400 ms, and hides it when the
     * animation ends. No fill-after is set, so the view returns to its layout position, where it
     * stays invisible until the next run.
     */
    private void showAddAnima(final TextView topicPostAddTxt)
    {
        topicPostAddTxt.setVisibility(View.VISIBLE);
        TranslateAnimation mShowAction = new TranslateAnimation(0.0f, 0.0f, 0.0f,
                -DeviceUtils.dip2px(20));
        mShowAction.setDuration(400);
        mShowAction.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                topicPostAddTxt.setVisibility(View.INVISIBLE);
            }
        });
        topicPostAddTxt.startAnimation(mShowAction);
    }
}
