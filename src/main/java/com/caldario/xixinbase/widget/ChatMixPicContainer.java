/*
 * Shows a chat message's article entries as stacked child views in a vertical layout. setMesDesc
 * takes the entries from the given list or, when that is null, from the message content, clears
 * old children, and builds either one SingleMixItem or a MulpiMixTitleItem followed by one
 * MulpiMixItem row per further entry. Each child sends its own entry to the listener set through
 * setListener on tap and long press. With no listener set, these gestures are ignored.
 */
package com.caldario.xixinbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.chat.bean.ArticleListInfo;
import com.caldario.xixinbase.modules.chat.bean.ArticlesInfo;
import com.caldario.xixinbase.modules.chat.bean.MessageData;
import com.caldario.xixinbase.modules.chat.bean.WorkNoticeInfo;
import com.caldario.xixinbase.modules.chat.bean.base.MsgContent;

import java.util.List;

public class ChatMixPicContainer extends LinearLayout {

	private ChatMixPicContainer.ClickListener listener;

	public ChatMixPicContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ChatMixPicContainer(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.setGravity(Gravity.CENTER);
		this.setOrientation(LinearLayout.VERTICAL);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(params);
	}

	public void setMesDesc(final MessageData data,
			final List<ArticlesInfo> tempList, final int contentType) {
		MsgContent msgContent = data.getMsgContent();
		final String userName = data.getUserName();
		final List<ArticlesInfo> list;
		// With no list passed in, the message content must be an ArticleListInfo, or this cast
		// throws ClassCastException.
		if (tempList == null) {
			ArticleListInfo artic = (ArticleListInfo)msgContent;
			list = artic.getList();
		}
		else {
			list = tempList;
		}
		// Repeated calls replace the children rather than append to them. A null or empty list
		// leaves the container empty.
		removeAllViews();
		if (list != null && list.size() == 1) {
			SingleMixItem item = new SingleMixItem(this.getContext());
			item.showLineAndReadBtn();
			item.setMsgDesc(list.get(0), userName, contentType);
			// Type 13 shows the message creation time. Type 14 hides the line and read button and
			// reads a seconds value from WorkNoticeInfo content, so "1500" becomes 1500000 ms.
			// That path throws if the content is another type or the string is not numeric.
			if (contentType == 13) {
				item.setPublishTime(data.getCreatTime());
			}
			else if (contentType == 14) {
				item.hideLineAndReadBtn();
				WorkNoticeInfo info = (WorkNoticeInfo)data.getMsgContent();
				item.setPublishTime(Long.parseLong(info.getPublishTime()) * 1000);
			}
			
			item.setOnClickListener(new XixinOnClickListener() {

				@Override
				public void avertRepeatOnClick(View v) {

					if (listener != null) {
						listener.click(list.get(0));
					}
				}
			});

			item.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					if (listener != null) {
						listener.longClick(list.get(0));

					}
					// Returning false leaves the long press unconsumed, so the click listener may
					// also fire when the finger lifts.
					return false;
				}
			});

			ChatMixPicContainer.this.addView(item);
		} else if (list != null && list.size() > 1) {
			MulpiMixTitleItem item = new MulpiMixTitleItem(this.getContext());
			item.setMsgDesc(list.get(0));
			ChatMixPicContainer.this.addView(item);
			item.setOnClickListener(new XixinOnClickListener() {

				@Override
				public void avertRepeatOnClick(View v) {
					if (listener != null) {
						listener.click(list.get(0));
					}

				}
			});

			item.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					if (listener != null) {
						listener.longClick(list.get(0));

					}
					return false;
				}
			});

			for (int i = 1; i < list.size(); i++) {
				// Each listener captures its own final copy of the index. Index 0 is already used
				// by the title item, so rows start at 1.
				final int tmpIndex = i;
				MulpiMixItem item1 = new MulpiMixItem(this.getContext());
				item1.setMsgDesc(list.get(i));
				ChatMixPicContainer.this.addView(item1);
				item1.setOnClickListener(new XixinOnClickListener() {

					@Override
					public void avertRepeatOnClick(View v) {
						if (listener != null) {
							listener.click(list.get(tmpIndex));
						}
					}
				});

				item1.setOnLongClickListener(new OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						if (listener != null) {
							listener.longClick(list.get(tmpIndex));

						}
						return false;
					}
				});
			}
		}
	}

	public void setListener(ClickListener lis) {
		listener = lis;
	}

	public interface ClickListener {
		public void click(ArticlesInfo info);
		
		public void longClick(ArticlesInfo info);

	}
}
