/*
 * Binds a list of TopicMsg notification items to list rows, each inflated from
 * adapter_topic_msg_item. getView either inflates a new row or reuses a recycled one. For a new
 * row, findViewById caches its child views in a ViewHodler stored as the row's tag.
 * dealDynamicView then fills those cached views from the item at that position: sender name,
 * avatar and teacher badge, post title, timestamp, and a body that depends on the item's type
 * string. The adapter keeps the caller's list itself rather than a copy, so getCount, getItem and
 * every bind read that list directly.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.util.IVUtils;
import com.caldario.xixin.modules.topic.util.StringUtils;
import com.caldario.xixin.modules.topic.util.TopicUtils;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.modules.topic.bean.TopicMsg;
import com.caldario.xixinbase.modules.wallet.dao.WalletDao;
import com.caldario.xixinbase.util.ExpressionUtil;
import com.caldario.xixinbase.util.StringFomat;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class TopicPostMsgAdapter extends BaseAdapter {

    /**
     * The list handed in by the caller; getCount and getItem index it directly, so it must not be
     * null.
     */
    protected List<TopicMsg> topicMsgList;
    protected Activity mActivity;
    /**
     * Created once from the activity in the constructor and reused for every row that getView
     * inflates.
     */
    protected final LayoutInflater layoutInflater;

    public TopicPostMsgAdapter(Activity activity, List<TopicMsg> items) {
        this.mActivity = activity;
        this.topicMsgList = items;
        layoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return this.topicMsgList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.topicMsgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position itself, so an item's id changes whenever items ahead of it
        // are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodler mViewHodler = null;
        // A null convertView means the list has no recycled row to offer, so a row is inflated and
        // its child views are looked up once. Otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.adapter_topic_msg_item, parent, false);
            mViewHodler = new ViewHodler();
            findViewById(convertView, mViewHodler);
            convertView.setTag(mViewHodler);
        } else {
            mViewHodler = (ViewHodler) convertView.getTag();
        }
        // This runs on every call, because a recycled row still carries the text and visibility
        // left by the item it showed before.
        dealDynamicView(convertView, mViewHodler, position);
        return convertView;
    }


    /**
     * Each id must exist in adapter_topic_msg_item; a missing one leaves its holder field null and
     * the later set calls in dealDynamicView throw.
     */
    public void findViewById(View convertView, ViewHodler mViewHodler) {
        mViewHodler.avtaer = (SimpleDraweeView) convertView.findViewById(R.id.comment_study_avatar);
        mViewHodler.name = (TextView) convertView.findViewById(R.id.comment_study_name);
        mViewHodler.time = (TextView) convertView.findViewById(R.id.comment_study_time);
        mViewHodler.content = (TextView) convertView.findViewById(R.id.comment_content);
        mViewHodler.contentIv = (ImageView) convertView.findViewById(R.id.comment_content_iv);
        mViewHodler.title = (TextView) convertView.findViewById(R.id.comment_title);
        mViewHodler.tvVipLevel = (TextView) convertView.findViewById(R.id.tv_vip_level);
    }

    /**
     * Fills the cached views of one row from the item at the given position. The branches below
     * only touch the views they name, so anything left unset keeps its value from the row's
     * previous use.
     */
    public void dealDynamicView(View convertView, ViewHodler mViewHodler, final int position) {
        TopicMsg item = this.topicMsgList.get(position);
        // With no sender, the name, avatar and badge are not set at all and show whatever the
        // recycled row held.
        if (item.getSender() != null) {
            if (item.getSender().getUserName() != null && !"".equals(item.getSender().getUserName())) {
                mViewHodler.name.setText(item.getSender().getUserName());
            } else {
                // A null or empty user name falls back to the numeric id; for example, id 1024
                // shows as "1024".
                mViewHodler.name.setText("" + item.getSender().getUserId());
            }
            IVUtils.setHeadImage(mViewHodler.avtaer, item.getSender().getAvatar());
            // The badge is only checked for positive ids. TopicUtils.isTeacher is given a UserInfo
            // that has nothing but that id set; non-positive ids always hide it.
            if (item.getSender().getUserId() > 0) {
                UserInfo info = new UserInfo();
                info.setId(item.getSender().getUserId());
                if (TopicUtils.isTeacher(info)) {
                    mViewHodler.tvVipLevel.setVisibility(View.VISIBLE);
                } else {
                    mViewHodler.tvVipLevel.setVisibility(View.GONE);
                }
            } else {
                mViewHodler.tvVipLevel.setVisibility(View.GONE);
            }
        }
        mViewHodler.title.setText(item.getPostTitle());
        // The title is made visible on every bind because the createDream branch hides it and the
        // row may be recycled.
        mViewHodler.title.setVisibility(View.VISIBLE);
        mViewHodler.time.setText(StringFomat.getYearDateString(item.getTimestamp(), mActivity));
        // A null type, or a type matching none of the branches below, leaves the content text, its
        // visibility and the image as the recycled row had them.
        if (item.getType() != null) {
            if (item.getType().equals("comment")) {
                mViewHodler.content.setVisibility(View.VISIBLE);
                mViewHodler.contentIv.setVisibility(View.GONE);
                // If the item has no comment, or the comment has no content, this block throws.
                // The exception is only printed, and the content view keeps its earlier text.
                try {
                    Spannable span = new SpannableString(item.getComment().getContent());
                    // Expression markup is processed over the whole span, from 0 to its length,
                    // before the span is shown.
                    ExpressionUtil.dealExpressionFC(mActivity, span,
                            0, span.length(), 18, 18);
                    mViewHodler.content.setText(span);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (item.getType().equals("award")) {
                //打赏
                mViewHodler.content.setVisibility(View.VISIBLE);
                mViewHodler.contentIv.setVisibility(View.GONE);
                if (item.getAward() != null) {
                    // A non-empty prop id takes precedence over the award's own type. The text is
                    // built from the prop's amount and name; for example, amount 3 and name X give
                    // 打赏给你3个X.
                    if (!StringUtils.isEmpty(item.getDaojuId())) {
                        mViewHodler.content.setText("打赏给你" + item.getDaojuAmount() + "个" + item.getDaojuName());
                    } else if (item.getAward().getType().equals("money")) {
                        mViewHodler.content.setText(mActivity.getString(
                                R.string.topic_award_money, item.getAward().getAmount() + ""));
                    } else if (item.getAward().getType().equals("prize")) {
                        mViewHodler.content.setText(mActivity.getString(
                                R.string.topic_award_prize, item.getAward().getAmount() + ""));
                    }
                }
            } else if (item.getType().equals("like")) {
                //赞
                mViewHodler.content.setVisibility(View.GONE);
                // A like shows only the image and hides the text.
                mViewHodler.contentIv.setVisibility(View.VISIBLE);
            } else if (item.getType().equals("xb")) {
                //报班
                mViewHodler.content.setVisibility(View.VISIBLE);
                mViewHodler.contentIv.setVisibility(View.GONE);
                if (item.getSender() != null) {
                    mViewHodler.content.setText(item.getSender().getUserName() + "报名了你的小班");
                }
            } else if (item.getType().equals("fan")) {
                //关注
                mViewHodler.content.setVisibility(View.VISIBLE);
                mViewHodler.contentIv.setVisibility(View.GONE);
                if (item.getSender() != null) {
                    mViewHodler.content.setText(item.getSender().getUserName() + "关注了你");
                }
            } else if (item.getType().equals("book")) {
                mViewHodler.content.setVisibility(View.VISIBLE);
                mViewHodler.contentIv.setVisibility(View.GONE);
                if (item.getSender() != null) {
                    // A positive isDream value selects the dream subscription wording; zero or
                    // less selects the other subscription wording.
                    if (item.getIsDream() > 0) {
                        mViewHodler.content.setText(item.getSender().getUserName() + "订阅了你的梦想");
                    } else {
                        mViewHodler.content.setText(item.getSender().getUserName() + "订阅了你的专刊");
                    }
                }
            } else if (item.getType().equals("flower")) {
                mViewHodler.content.setVisibility(View.VISIBLE);
                mViewHodler.contentIv.setVisibility(View.GONE);
                if (item.getSender() != null) {
                    mViewHodler.content.setText(item.getSender().getUserName() + "送你一朵鲜花");
                }
            } else if (item.getType().equals("task")) {
                mViewHodler.content.setVisibility(View.VISIBLE);
                mViewHodler.contentIv.setVisibility(View.GONE);
                if (item.getSender() != null) {
                    mViewHodler.content.setText(item.getSender().getUserName() + "发布任务给你");
                }
            } else if (item.getType().equals("dream-support")) {
                mViewHodler.content.setVisibility(View.VISIBLE);
                mViewHodler.contentIv.setVisibility(View.GONE);
                if (item.getSender() != null) {
                    // Support type 1 appends the amount as is, and type 2 converts it through
                    // WalletDao.getMoney before appending. Any other type gets a message with no
                    // amount.
                    if (item.getSupportType() == 1) {
                        mViewHodler.content.setText(item.getSender().getUserName() + "给你的梦想支持了" + item.getSupportAmount() + "糖果");
                    } else if (item.getSupportType() == 2) {
                        mViewHodler.content.setText(item.getSender().getUserName() + "给你的梦想支持了" + WalletDao.getInstance().getMoney(item.getSupportAmount()) + "元");
                    } else {
                        mViewHodler.content.setText(item.getSender().getUserName() + "支持了你的梦想");
                    }
                }
            } else if (item.getType().equals("task-accept")) {
                mViewHodler.content.setVisibility(View.VISIBLE);
                mViewHodler.contentIv.setVisibility(View.GONE);
                if (item.getSender() != null) {
                    mViewHodler.content.setText(item.getSender().getUserName() + "接受了你的任务");
                }
            } else if (item.getType().equals("task-post")) {
                mViewHodler.content.setVisibility(View.VISIBLE);
                mViewHodler.contentIv.setVisibility(View.GONE);
                if (item.getSender() != null) {
                    mViewHodler.content.setText(item.getSender().getUserName() + "完成了你的任务，待点评");
                }
            } else if (item.getType().equals("task-rate")) {
                mViewHodler.content.setVisibility(View.VISIBLE);
                mViewHodler.contentIv.setVisibility(View.GONE);
                if (item.getSender() != null) {
                    mViewHodler.content.setText(item.getSender().getUserName() + "点评了你的任务");
                }
            } else if (item.getType().equals("createDream")) {
                mViewHodler.content.setVisibility(View.VISIBLE);
                mViewHodler.contentIv.setVisibility(View.GONE);
                // Dream creation hides the title and shows the post title as the body text
                // instead.
                mViewHodler.title.setVisibility(View.GONE);
                if (item.getSender() != null) {
                    mViewHodler.content.setText(item.getPostTitle());
                }
            } else if (item.getType().equals("dream-finish")) {
                mViewHodler.content.setVisibility(View.VISIBLE);
                mViewHodler.contentIv.setVisibility(View.GONE);
                if (item.getSender() != null) {
                    // A fixed message; the sender check only decides whether the text is set.
                    mViewHodler.content.setText("恭喜你，你的梦想成真了!");
                }
            }
        }
    }

    /**
     * Holds one row's child views, looked up once in findViewById, so that rebinding a recycled
     * row needs no view searches.
     */
    public class ViewHodler {
        public SimpleDraweeView avtaer;
        public TextView name;
        public TextView time;
        public ImageView contentIv;
        public TextView content;
        public TextView title;
        public TextView tvVipLevel;
    }

}
