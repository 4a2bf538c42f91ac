/*
 * Lazily created singleton that wraps TopicRequestUtil calls for topic posts, likes and favorites.
 * Each method hands the request an anonymous BaseCallBack. On success that callback updates local
 * state, publishes an event through the default EventBus or TopicEventFactory, and then forwards
 * the result to the caller's callback if one was given. On failure only the error code and data
 * are forwarded. The like methods change the caller's TopicPost in place, so every holder of that
 * object sees the new like and count.
 */
package com.caldario.xixinbase.modules.topic.dao;

import android.app.Activity;

import com.caldario.libs.utils.CWLog;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.topic.bean.Like;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.bean.TopicPostFavorites;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;

import de.greenrobot.event.EventBus;

public class TopicDao extends BaseDao {
    /**
     * Stays null until the first getInstance call, which stores the instance here.
     */
    public static TopicDao topicDao;

    /**
     * Creates the DAO on the first call; later calls return the same object while the field stays
     * set.
     */
    public static TopicDao getInstance() {
        if (topicDao == null) {
            topicDao = new TopicDao();
        }
        return topicDao;
    }

    /**
     * Private, so getInstance is the only way to obtain a TopicDao from outside the class.
     */
    private TopicDao() {
    }

    /**
     * Sends the post's current like, read before the request starts, so the post must already hold
     * the like being removed. On success the post is changed in place and passed back to the
     * caller through the one-argument success overload, which drops the requestCode.
     */
    public void deleteHostTopicPostLike(Activity act, final TopicPost topicPost, final BaseCallBack callback) {
        TopicRequestUtil.deleteHostTopicPostLike(act, topicPost.getLike(),
                new BaseCallBack() {
                    public void success(Object data, int requestCode) {
                        super.success(data, requestCode);
                        // Captured before setLike(null) clears it, because the list removal below
                        // needs this same object.
                        Like mLike = topicPost.getLike();
                        topicPost.setLike(null);
                        // Lowers the count by one with no floor; for example, 5 becomes 4.
                        topicPost.setLikesCount(topicPost.getLikesCount() - 1);
                        // getLikes() must return a non-null collection here, and the count above
                        // has already been lowered even if no matching like is found.
                        topicPost.getLikes().remove(mLike);

                        TopicEventFactory.UpdateTopicPostStatus mUpdateTopicPostStatus = new TopicEventFactory.UpdateTopicPostStatus();
                        mUpdateTopicPostStatus.setTopicPost(topicPost);
                        // Posted after the changes, so subscribers read the updated like, count
                        // and list from the same TopicPost object.
                        EventBus.getDefault().post(mUpdateTopicPostStatus);

                        if (callback != null) {
                            callback.success(topicPost);
                        }

                    }

                    // The post is left as it was, and only the error is forwarded.
                    public void failed(int errCode, Object data) {
                        super.failed(errCode, data);
                        if (callback != null) {
                            callback.failed(errCode, data);
                        }
                    }
                });
    }

    /**
     * Sends only the post id. On success the response becomes the post's current like and is
     * appended to its likes, which lets deleteHostTopicPostLike later find and remove that same
     * object.
     */
    public void addTopicPostLike(Activity act, final TopicPost topicPost, final BaseCallBack callBack) {
        TopicRequestUtil.addTopicPostLike(act, topicPost.getId(), new BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                // The response must be a Like; any other type throws ClassCastException here,
                // before the post is changed.
                Like mLike = (Like) data;
                topicPost.setLike(mLike);
                // Raises the count by one; for example, 4 becomes 5.
                topicPost.setLikesCount(topicPost.getLikesCount() + 1);
                topicPost.getLikes().add(mLike);

                // UpdateTopicPostStatus msg
                TopicEventFactory.UpdateTopicPostStatus mUpdateTopicPostStatus = new TopicEventFactory.UpdateTopicPostStatus();
                mUpdateTopicPostStatus.setTopicPost(topicPost);
                EventBus.getDefault().post(mUpdateTopicPostStatus);

                if (callBack != null) {
                    // Unlike the delete-like path, this passes the requestCode through.
                    callBack.success(topicPost, requestCode);
                }
            }

            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                if (callBack != null) {
                    callBack.failed(errCode, data);
                }
            }
        });
    }

    /**
     * Fetches the post again by id. The TopicPost passed in is not modified; subscribers get the
     * freshly returned post in an UpdataCommentStatus event, and the caller gets the raw response.
     */
    public void getTopicPostCommentList(Activity act, final TopicPost topicPost, final BaseCallBack callBack) {
        TopicRequestUtil.getTopicPostDetailByPostIdWithoutLike(act,
                topicPost.getId(), new BaseCallBack() {
                    public void success(Object data, int requestCode) {
                        super.success(data, requestCode);
                        // UpdataCommentStatus msg
                        TopicEventFactory.UpdataCommentStatus mUpdataCommentStatus = new TopicEventFactory.UpdataCommentStatus();
                        // The response must be a TopicPost, or the cast throws before any event is
                        // sent.
                        TopicPost mtopicPost = (TopicPost) data;
                        // Debug log of the returned comment count only; it does not affect the
                        // flow.
                        CWLog.d("Tag", mtopicPost.getCommentsCount() + "<<<<<<<<<<<<<<<<<<");
                        mUpdataCommentStatus.setTopicPost(mtopicPost);
                        EventBus.getDefault().post(
                                mUpdataCommentStatus);

                        if (callBack != null) {
                            // Forwards the server's data unchanged, not the topicPost argument.
                            callBack.success(data, requestCode);
                        }
                    }

                    public void failed(int errCode, Object data) {
                        super.failed(errCode, data);
                        if (callBack != null) {
                            callBack.failed(errCode, data);
                        }
                    }
                });
    }

    /**
     * Passes the whole post to the request. On success the delete event carries the caller's
     * original TopicPost rather than the response data.
     */
    public void deleteTopicPost(Activity act, final TopicPost topicPost,
                                final BaseCallBack callBack) {
        TopicRequestUtil.deleteTopicPost(act,
                topicPost, new BaseCallBack() {
                    @Override
                    public void success(Object data, int requestCode) {
                        super.success(data, requestCode);

                        // DeleteTopicPostStatus msg
                        TopicEventFactory.getInstance()
                                .sendDeleteTopicPostStatus(
                                        topicPost);

                        // The caller is called back only after the delete event has been sent.
                        if (callBack != null) {
                            callBack.success(data, requestCode);
                        }
                    }

                    public void failed(int errCode, Object data) {
                        super.failed(errCode, data);
                        if (callBack != null) {
                            callBack.failed(errCode, data);
                        }
                    }
                });
    }

    /**
     * The post is needed only to build the request, so it is not final. The event carries the
     * TopicPost returned by the server, which must cast to TopicPost.
     */
    public void addTopicPost(Activity act, TopicPost topicPost, final BaseCallBack callBack) {
        TopicRequestUtil.addTopicPost(act,
                topicPost, new BaseCallBack() {
                    @Override
                    public void success(Object data, int requestCode) {
                        super.success(data, requestCode);
                        TopicPost mtopicPost = (TopicPost) data;
                        // AddTopicPostStatus msg
                        TopicEventFactory.AddTopicPostStatus mAddTopicPostStatus = new TopicEventFactory.AddTopicPostStatus();
                        mAddTopicPostStatus.setTopicPost(mtopicPost);
                        EventBus.getDefault().post(
                                mAddTopicPostStatus);

                        if (callBack != null) {
                            // Subscribers are notified before the caller's callback runs.
                            callBack.success(data, requestCode);
                        }
                    }

                    public void failed(int errCode, Object data) {
                        super.failed(errCode, data);
                        if (callBack != null) {
                            callBack.failed(errCode, data);
                        }
                    }
                });
    }

    /**
     * Takes no Activity, unlike the post methods. On success the update event is sent with no
     * payload, and the caller gets the response through the one-argument success overload.
     */
    public void addTopicPostFavorites(final String favoritesId, final BaseCallBack callBack) {
        TopicRequestUtil.addTopicPostFavorites(favoritesId,
                new BaseCallBack() {
                    public void success(Object data, int requestCode) {
                        super.success(data, requestCode);
                        TopicPostFavorites topicPostFavorites = new TopicPostFavorites();
                        topicPostFavorites.setId(favoritesId);
                        // UpdateTopicPostFavorites msg

                        TopicEventFactory.getInstance().sendUpdataTopicPostFavorites();
                        if (callBack != null) {
                            callBack.success(data);
                        }
                    }

                    public void failed(int errCode, Object data) {
                        super.failed(errCode, data);

                        if (callBack != null) {
                            callBack.failed(errCode, data);
                        }
                    }
                });
    }

    /**
     * The id is captured by the callback and, on success, sent inside a TopicPostFavorites with
     * the delete event so subscribers can match it by id.
     */
    public void deleteTopicPostFavorites(final String postId,
                                         final BaseCallBack callBack) {
        TopicRequestUtil.deleteTopicPostFavorites(postId,
                new BaseCallBack() {
                    public void success(Object data, int requestCode) {
                        super.success(data, requestCode);
                        // This code sets only the id on this object before it is sent.
                        TopicPostFavorites topicPostFavorites = new TopicPostFavorites();
                        topicPostFavorites.setId(postId);

                        // DeleteTopicPostFavorites msg

                        TopicEventFactory.getInstance()
                                .sendDeleteTopicPostFavorites(topicPostFavorites);

                        if (callBack != null) {
                            callBack.success(data);
                        }
                    }

                    // Nothing is sent on the bus on failure; only the caller's callback hears of
                    // it.
                    public void failed(int errCode, Object data) {
                        super.failed(errCode, data);

                        if (callBack != null) {
                            callBack.failed(errCode, data);
                        }
                    }
                });
    }
}
