/*
 * A list adapter that shows two topic posts per row, the first in the left cell and the second in
 * the right. The second cell is hidden when the row has only one post. convert calls
 * dealDynamicView1 and dealDynamicView2, which fill each cell's thumbnail, badges, title, author
 * and like count and attach click handlers. sendLike toggles the current user's like on the
 * server; only on success does it update the post's like, count and like list, then calls
 * notifyDataSetChanged to rebind. A detail click copies discuss data onto the post and opens its
 * detail screen. It also passes whether the current user is among the discuss's students.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixin.adapters.CommonAdapter;
import com.caldario.xixin.adapters.ViewHolder;
import com.caldario.xixin.modules.topic.util.StringUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.Like;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.Utils;

import java.util.List;

public class NewDiscussTopicDetailsAdapter extends CommonAdapter<List<TopicPost>> {

    /**
     * The name, id and dbStudent of this discuss are copied into a post before its detail screen
     * opens.
     */
    private Discuss mDiscuss;

    /**
     * Compared with equals against the discuss students and against each like's student.
     */
    private UserInfo mUserInfo;


    /**
     * Requests 200x200 thumbnails from the image URL helper.
     */
    private ImageSize mImageSize = new ImageSize(200 ,200);


    /**
     * Thumbnail quality passed to getAliThumbnailUrl for both cells.
     */
    private final int quality = 60;

    private Activity mActivity;

    public NewDiscussTopicDetailsAdapter(Context context, List<List<TopicPost>> datas, int layoutId, Discuss discuss, UserInfo userInfo) {
        super(context, datas, layoutId);
        // The cast requires the context to be a BaseFragmentActivity; any other context throws
        // ClassCastException here.
        this.mActivity = (BaseFragmentActivity)context;
        this.mDiscuss = discuss;
        this.mUserInfo = userInfo;
    }

    // 每一行显示两个帖子，第二个不存在时隐藏
    @Override
    public void convert(ViewHolder holder, List<TopicPost> topicPost, int position) {
        // Each inner list must hold at least one post, or get(0) throws.
        dealDynamicView1(holder, topicPost.get(0), position);
        if (topicPost.size() > 1) {
            dealDynamicView2(holder, topicPost.get(1), position);
            holder.setVisible(R.id.discuss_details2 , true);
        } else {
            // Hides the right cell so a row with one post shows nothing there.
            holder.setInVisible(R.id.discuss_details2 , true);
        }
    }

    private void dealDynamicView1(final ViewHolder holder, final TopicPost topicPost, final int position) {
        Attachment item = getAttachmentsPictureType(topicPost.getAttachments());
        // Without a picture attachment the image view is cleared so a recycled row does not show an
        // earlier post's picture.
        if (item != null && item.getUrl() != null) {
            String url = Utils.getAliThumbnailUrl(item.getUrl(), mImageSize, quality);
            holder.setImage(R.id.img_1, url);
        } else {
            ((ImageView) holder.getView(R.id.img_1)).setImageDrawable(null);
        }
        // A badge stays visible only when its flag is exactly 1; for example, a top value of 0 or
        // 2 hides it.
        holder.setInVisible(R.id.tv_Stick1, topicPost.getTop() != 1);
        holder.setInVisible(R.id.tv_essence1, topicPost.getRecommend() != 1);
        holder.setText(R.id.discuss_name_tx1, topicPost.getTitle());
        holder.setText(R.id.tv_student_name1, topicPost.getStudent().getUserName());
        // Concatenating with an empty string turns the count into text.
        holder.setText(R.id.discuss_number_tx1, "" + topicPost.getLikesCount());
        holder.setImage(R.id.img_head, topicPost.getStudent().getAvatar());

        // The button shows as selected when the post carries the current user's Like.
        holder.setSelected(R.id.topic_post_like_bt1, topicPost.getLike() == null ? false : true);

        // The like button and the count both toggle the like, and they pass the text view used for
        // the add animation.
        holder.setOnClickListener(R.id.topic_post_like_bt1, new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                sendLike((TextView)holder.getView(R.id.topic_post_add_txt1) ,topicPost);
            }
        });

        holder.setOnClickListener(R.id.discuss_number_tx1, new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                sendLike((TextView)holder.getView(R.id.topic_post_add_txt1) ,topicPost);
            }
        });

        // isAdmin is true only when the discuss's student list contains the current user.
        holder.setOnClickListener(R.id.discuss_details1, new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                boolean isAdmin = false;
                if (mDiscuss != null && mDiscuss.getStudents() != null && !mDiscuss.getStudents().isEmpty()
                        && mDiscuss.getStudents().contains(mUserInfo)) {
                    isAdmin = true;
                }
                // Changes the post object held in the adapter data, not a copy made for the jump.
                topicPost.setDiscussName(mDiscuss.getName());
                topicPost.setDiscussId(mDiscuss.getId());
                topicPost.setDbStudent(mDiscuss.getDbStudent());
                TopicJumpManager.jumpToTopicPostDetailActivity(mActivity, topicPost, 0, isAdmin,
                        R.string.space);
            }
        });
    }

    /**
     * Binds the right cell with the same steps as the left, using the ids ending in 2, except that
     * an empty avatar falls back to a default image.
     */
    private void dealDynamicView2(final ViewHolder holder, final TopicPost topicPost, final int position){
        Attachment item = getAttachmentsPictureType(topicPost.getAttachments());
        if (item != null && item.getUrl() != null) {
            String url = Utils.getAliThumbnailUrl(item.getUrl(), mImageSize, quality);
            holder.setImage(R.id.img_2, url);
        } else {
            ((ImageView) holder.getView(R.id.img_2)).setImageDrawable(null);
        }
        holder.setInVisible(R.id.tv_Stick2, topicPost.getTop() != 1);
        holder.setInVisible(R.id.tv_essence2, topicPost.getRecommend() != 1);
        holder.setText(R.id.discuss_name_tx2, topicPost.getTitle());
        holder.setText(R.id.tv_student_name2, topicPost.getStudent().getUserName());
        holder.setText(R.id.discuss_number_tx2, "" + topicPost.getLikesCount());
        if (StringUtils.isEmpty(topicPost.getStudent().getAvatar())) {
            holder.setImage(R.id.img_head2, topicPost.getStudent().getAvatar());
            // When the avatar string is empty, the default avatar resource is applied after the
            // URL call.
            holder.setImageRes(R.id.img_head2, R.mipmap.avatar_default);
        } else {
            holder.setImage(R.id.img_head2, topicPost.getStudent().getAvatar());
        }
        holder.setSelected(R.id.topic_post_like_bt2, topicPost.getLike() == null ? false : true);

        holder.setOnClickListener(R.id.topic_post_like_bt2, new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                sendLike((TextView)holder.getView(R.id.topic_post_add_txt2), topicPost);
            }
        });
        holder.setOnClickListener(R.id.discuss_number_tx2, new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                sendLike((TextView)holder.getView(R.id.topic_post_add_txt2), topicPost);
            }
        });
        holder.setOnClickListener(R.id.discuss_details2, new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                boolean isAdmin = false;
                if (mDiscuss.getStudents() != null && !mDiscuss.getStudents().isEmpty()
                        && mDiscuss.getStudents().contains(mUserInfo)) {
                    isAdmin = true;
                }
                topicPost.setDiscussName(mDiscuss.getName());
                topicPost.setDiscussId(mDiscuss.getId());
                topicPost.setDbStudent(mDiscuss.getDbStudent());
                TopicJumpManager.jumpToTopicPostDetailActivity(mActivity, topicPost, 0, isAdmin,
                        R.string.space);
            }
        });
    }

    /**
     * Returns the first non-null attachment whose type equals the picture type, skipping null
     * entries and null types. For example, [video, null, pictureA, pictureB] returns pictureA. It
     * returns null for a null or empty list or when no picture exists.
     */
    public static Attachment getAttachmentsPictureType( List<Attachment> attachments){
        if (attachments == null || attachments.size() == 0)
            return null;
        for (Attachment attachment : attachments) {
            if (attachment != null) {
                String type = attachment.getType();
                if (type != null && type.equals(Attachment.AttachmentType.TYPE_PICTURE)) {
                    return attachment;
                }
            }
        }
        return null;
    }


    /**
     * An existing Like means the user has already liked the post, so the like is deleted;
     * otherwise one is added. Local state changes only inside success, so a failed request leaves
     * the row as it was.
     */
    private void sendLike(final TextView topicPostAddTxt , final TopicPost mTopicPost) {
        if (mTopicPost.getLike() != null) {
            TopicRequestUtil.deleteHostTopicPostLike(mActivity, mTopicPost.getLike(),
                    new BaseDao.BaseCallBack() {

                        @Override
                        public void success(Object data, int requestCode) {
                            super.success(data, requestCode);
                            mTopicPost.setLike(null);
                            // For example, a count of 5 becomes 4 after the like is removed.
                            mTopicPost.setLikesCount(mTopicPost.getLikesCount() - 1);
                            // Removes just the first like by the current user and stops, so no
                            // later index is skipped after the removal shifts the list.
                            for (int i = 0; i < mTopicPost.getLikes().size(); i++) {
                                if (mTopicPost.getLikes().get(i).getStudent().equals(mUserInfo)) {
                                    mTopicPost.getLikes().remove(i);
                                    break;
                                }
                            }
                            notifyDataSetChanged();
                        }

                        @Override
                        public void failed(int errCode, Object data) {
                            super.failed(errCode, data);
                        }
                    });
        } else {
            TopicRequestUtil.addTopicPostLike(mActivity, mTopicPost.getId(),
                        new BaseDao.BaseCallBack() {

                            @Override
                            public void success(Object data, int requestCode) {
                                super.success(data, requestCode);
                                // The server's result is taken as the new Like, put at the front
                                // of the list, and the count goes up by one, for example from 5 to
                                // 6.
                                Like mLike = (Like) data;
                                mTopicPost.setLike(mLike);
                                mTopicPost.setLikesCount(mTopicPost.getLikesCount() + 1);
                                mTopicPost.getLikes().add(0,mLike);
                                notifyDataSetChanged();
                                // The rising animation plays only when a like is added, never when
                                // one is removed.
                                showAddAnima(topicPostAddTxt);
                            }

                            @Override
                            public void failed(int errCode, Object data) {
                                super.failed(errCode, data);
                            }
                        });
        }
    }

    /**
     * Shows the text, moves it up 20dp over 400ms and then hides it with INVISIBLE, which keeps
     * its layout space.
     */
    private void showAddAnima(final TextView topicPostAddTxt) {
        topicPostAddTxt.setVisibility(View.VISIBLE);
        // A negative toYDelta moves the view upward, and dip2px converts 20dp into pixels.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -DeviceUtils.dip2px(20));
        translateAnimation.setDuration(400);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                topicPostAddTxt.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        topicPostAddTxt.startAnimation(translateAnimation);
    }

}
