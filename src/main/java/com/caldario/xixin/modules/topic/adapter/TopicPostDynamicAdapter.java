/*
 * Binds one row of a topic-message feed by overriding the row hook of its parent adapter, using
 * the message at the given position. It first fills the sender name and avatar, the post title and
 * a formatted timestamp. It then picks what the content area shows from the message's type string.
 * A type can map to emoji-processed comment text, a composed reward line, the image view in place
 * of text, or a fixed phrase. A null or unrecognised type leaves the content views untouched, so
 * they keep whatever the holder last showed.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;

import com.caldario.xixin.modules.topic.util.IVUtils;
import com.caldario.xixinbase.modules.topic.bean.TopicMsg;
import com.caldario.xixinbase.util.ExpressionUtil;
import com.caldario.xixinbase.util.StringFomat;

import java.util.List;

public class TopicPostDynamicAdapter extends TopicPostMsgAdapter {

	public TopicPostDynamicAdapter(Activity mActivity, List<TopicMsg> topicMsgList) {
		super(mActivity, topicMsgList);
	}

	@Override
	public void dealDynamicView(View convertView, ViewHodler mViewHodler, int position) {
		// The position indexes topicMsgList directly, so it must be below the list's size.
		TopicMsg topicMsg = topicMsgList.get(position);
		// With no sender, the name and avatar views are not touched at all.
		if(topicMsg.getSender() != null) {
			if(topicMsg.getSender().getUserName() != null && !"".equals(topicMsg.getSender().getUserName())) {
				mViewHodler.name.setText(topicMsg.getSender().getUserName());
			} else {
				// The name falls back to the user id whenever the name is null or empty;
				// concatenating with "" turns the id into text before it reaches setText.
				mViewHodler.name.setText(topicMsg.getSender().getUserId()+"");
			}
			IVUtils.setHeadImage(mViewHodler.avtaer, topicMsg.getSender().getAvatar());
		}
		mViewHodler.title.setText(topicMsg.getPostTitle());
		mViewHodler.time.setText(StringFomat.getYearDateString(topicMsg.getTimestamp(), mActivity));
		if(topicMsg.getType() != null) {
			// getType() is known to be non-null here, so equals can be called on it directly; the
			// comparisons are exact and case-sensitive.
			if(topicMsg.getType().equals("comment")) {
				mViewHodler.content.setVisibility(View.VISIBLE);
				mViewHodler.contentIv.setVisibility(View.GONE);
				// A null comment or content, or a failure in expression processing, is caught and
				// printed; the content view then keeps its previous text.
				try {
					Spannable span = new SpannableString(topicMsg.getComment().getContent());
					// Expression processing runs over the whole span, from index 0 to its length,
					// before the span is shown.
					ExpressionUtil.dealExpressionFC(mActivity, span, 0, span.length(), 18, 18);
					mViewHodler.content.setText(span);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if(topicMsg.getType().equals("award")) {
				mViewHodler.content.setVisibility(View.VISIBLE);
				mViewHodler.contentIv.setVisibility(View.GONE);
				// With no award object the content is left with its previous text, although it was
				// just made visible.
				if(topicMsg.getAward() != null) {
					if(topicMsg.getAward().getType().equals("money")) {
						// For example, a money award with amount 5 produces the fixed prefix
						// followed by " ￥5元".
						mViewHodler.content.setText("你打赏了"+" ￥"+topicMsg.getAward().getAmount()+"元");
					} else if(topicMsg.getAward().getType().equals("prize")) {
						mViewHodler.content.setText("你打赏了"+topicMsg.getAward().getAmount()+"个糖果");
					}
				}
			} else if(topicMsg.getType().equals("like")) {
				// The like type is the only one that shows the image view and hides the text.
				mViewHodler.content.setVisibility(View.GONE);
				mViewHodler.contentIv.setVisibility(View.VISIBLE);
			} else if (topicMsg.getType().equals("xb")) {
				mViewHodler.content.setVisibility(View.VISIBLE);
				mViewHodler.contentIv.setVisibility(View.GONE);
				mViewHodler.content.setText("报名了小班");
			} else if (topicMsg.getType().equals("post")) {
				mViewHodler.content.setVisibility(View.VISIBLE);
				mViewHodler.contentIv.setVisibility(View.GONE);
				mViewHodler.content.setText("发表了帖子");
			} else if (topicMsg.getType().equals("fan")) {
				mViewHodler.content.setVisibility(View.VISIBLE);
				mViewHodler.contentIv.setVisibility(View.GONE);
				// The sender check gates the text even though the name comes from getStar(); with
				// no star the phrase is shown without a name.
				if(topicMsg.getSender() != null) {
					if(topicMsg.getStar() != null) {
						mViewHodler.content.setText("你关注了"+topicMsg.getStar().getUserName());
					} else {
						mViewHodler.content.setText("你关注了");
					}
				}
			} else if (topicMsg.getType().equals("book")) {
				mViewHodler.content.setVisibility(View.VISIBLE);
				mViewHodler.contentIv.setVisibility(View.GONE);
				if(topicMsg.getSender() != null) {
					// Any value above 0 picks the first phrase; 0 or a negative value picks the
					// second.
					if(topicMsg.getIsDream() > 0) {
						mViewHodler.content.setText("你订阅了梦想");
					} else {
						mViewHodler.content.setText("你订阅了专刊");
					}
				}
			}  else if (topicMsg.getType().equals("flower")) {
				mViewHodler.content.setVisibility(View.VISIBLE);
				mViewHodler.contentIv.setVisibility(View.GONE);
				if(topicMsg.getSender() != null) {
					mViewHodler.content.setText("你赠送了鲜花");
				}
			} else if(topicMsg.getType().equals("task")) {
				mViewHodler.content.setVisibility(View.VISIBLE);
				mViewHodler.contentIv.setVisibility(View.GONE);
				if(topicMsg.getSender() != null) {
					mViewHodler.content.setText("你发了一个任务");
				}
			} else if(topicMsg.getType().equals("dream-support")) {
				mViewHodler.content.setVisibility(View.VISIBLE);
				mViewHodler.contentIv.setVisibility(View.GONE);
				if(topicMsg.getSender() != null) {
					mViewHodler.content.setText("你支持了梦想");
				}
			} else if(topicMsg.getType().equals("task-accept")) {
				mViewHodler.content.setVisibility(View.VISIBLE);
				mViewHodler.contentIv.setVisibility(View.GONE);
				// This type and the three after it hide the title view in addition to setting the
				// content text.
				mViewHodler.title.setVisibility(View.GONE);
				if(topicMsg.getSender() != null) {
					mViewHodler.content.setText("你接受了任务");
				}
			} else if(topicMsg.getType().equals("task-post")) {
				mViewHodler.content.setVisibility(View.VISIBLE);
				mViewHodler.contentIv.setVisibility(View.GONE);
				mViewHodler.title.setVisibility(View.GONE);
				if(topicMsg.getSender() != null) {
					mViewHodler.content.setText("你完成了任务");
				}
			} else if(topicMsg.getType().equals("task-rate")) {
				mViewHodler.content.setVisibility(View.VISIBLE);
				mViewHodler.contentIv.setVisibility(View.GONE);
				mViewHodler.title.setVisibility(View.GONE);
				if(topicMsg.getSender() != null) {
					mViewHodler.content.setText("你点评了任务");
				}
			} else if(topicMsg.getType().equals("createDream")) {
				mViewHodler.content.setVisibility(View.VISIBLE);
				mViewHodler.contentIv.setVisibility(View.GONE);
				mViewHodler.title.setVisibility(View.GONE);
				if(topicMsg.getSender() != null) {
					mViewHodler.content.setText("你通知创建梦想");
				}
			}
		}
	}

}
