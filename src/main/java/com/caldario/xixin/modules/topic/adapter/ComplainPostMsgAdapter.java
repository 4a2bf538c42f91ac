/*
 * Binds TopicMsg notices about complaint posts into rows showing sender name and avatar, post
 * title, time, and a body that depends on the notice type. Child views are found once per inflated
 * row and cached in a holder in the view's tag, and dealDynamicView refills them each time a row
 * is shown. A comment notice shows its text with expressions, an award notice shows a formatted
 * amount, and a like notice shows an image instead of text.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.app.Activity;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.modules.topic.bean.TopicMsg;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.ExpressionUtil;
import com.caldario.xixinbase.util.StringFomat;
import com.caldario.xixinbase.util.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ComplainPostMsgAdapter extends BaseAdapter {

	private Activity mActivity;

	private List<TopicMsg> topicMsgList;

	private final LayoutInflater layoutInflater;

	public ComplainPostMsgAdapter(Activity activity, List<TopicMsg> items) {
		mActivity = activity;
		topicMsgList = items;
		layoutInflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return topicMsgList.size();
	}

	@Override
	public Object getItem(int position) {
		return topicMsgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler mViewHodler;
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.adapter_complain_msg_item, parent, false);
			mViewHodler = new ViewHodler();
			findViewById(convertView, mViewHodler);
			convertView.setTag(mViewHodler);
		} else {
			mViewHodler = (ViewHodler) convertView.getTag();
		}
		dealDynamicView(convertView, mViewHodler, position);
		return convertView;
	}

	private void findViewById(View convertView, ViewHodler mViewHodler) {
		mViewHodler.avtaer = (SimpleDraweeView) convertView
				.findViewById(R.id.comment_study_avatar);
		mViewHodler.name = (TextView) convertView
				.findViewById(R.id.comment_study_name);
		mViewHodler.time = (TextView) convertView
				.findViewById(R.id.comment_study_time);
		mViewHodler.content = (TextView) convertView
				.findViewById(R.id.comment_content);
		mViewHodler.contentIv = (ImageView) convertView
				.findViewById(R.id.comment_content_iv);
		mViewHodler.title = (TextView) convertView
				.findViewById(R.id.comment_title);
	}

	@SuppressWarnings("deprecation")
	private void dealDynamicView(View convertView, ViewHodler mViewHodler,
			int position) {
		final TopicMsg item = topicMsgList.get(position);
		// A missing sender leaves name and avatar as the recycled row had them; an empty or null
		// name falls back to the user id, which concatenation turns into a string.
		if (item.getSender() != null) {
			if (item.getSender().getUserName() != null
					&& !"".equals(item.getSender().getUserName())) {
				mViewHodler.name.setText(item.getSender().getUserName());
			} else {
				mViewHodler.name.setText("" + item.getSender().getUserId());
			}
			// A null or empty avatar loads the bundled default image; any other value loads a
			// thumbnail at the header image size.
			if (item.getSender().getAvatar() == null
					|| "".equals(item.getSender().getAvatar())) {
				mViewHodler.avtaer.setImageURI(Uri
						.parse("res:///" + R.mipmap.avatar_default));
			} else {
				String url = Utils.getPicturThumbnailUrl(item
						.getSender().getAvatar(), Constants.headImageSize);
				mViewHodler.avtaer.setImageURI(Uri.parse(url));
			}
		}

		mViewHodler.title.setText(item.getPostTitle());
		mViewHodler.time
				.setText(StringFomat.getYearDateString(
						item.getTimestamp(), mActivity));
		
		// The type decides which of the text and image views is visible; a null or unknown type
		// changes neither.
		if (item.getType() != null) {
			if (item.getType().equals("comment")) {
				mViewHodler.content.setVisibility(View.VISIBLE);
				mViewHodler.contentIv.setVisibility(View.GONE);
				// getComment must return non-null; a failure while building the span is only
				// logged, and the text keeps its previous value.
				try {
					Spannable span = new SpannableString(item.getComment()
							.getContent());
					// 处理表情FC
					ExpressionUtil.dealExpressionFC(mActivity, span, 0,
							span.length(), 18, 18);
					mViewHodler.content.setText(span);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (item.getType().equals("award")) {
				mViewHodler.content.setVisibility(View.VISIBLE);
				mViewHodler.contentIv.setVisibility(View.GONE);
				// Only the amount is formatted; no award, or an award type other than money or
				// prize, leaves the text as it was.
				if (item.getAward() != null) {
					if (item.getAward().getType().equals("money")) {
						mViewHodler
								.content
								.setText(mActivity
										.getString(
												R.string.topic_award_money,
												item.getAward()
														.getAmount()));
					} else if (item.getAward().getType().equals("prize")) {
						mViewHodler
								.content
								.setText(mActivity
										.getString(
												R.string.topic_award_prize,
												item.getAward()
														.getAmount()));
					}
				}

			} else if (item.getType().equals("like")) {
				// Like notices carry no text, so the image view is shown in its place.
				mViewHodler.content.setVisibility(View.GONE);
				mViewHodler.contentIv.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Cached views of one row, filled once when the row is inflated.
	 */
	private class ViewHodler {
		private SimpleDraweeView avtaer;

		private TextView title;

		private TextView name;

		private TextView time;

		private TextView content;

		private ImageView contentIv;
	}

}
