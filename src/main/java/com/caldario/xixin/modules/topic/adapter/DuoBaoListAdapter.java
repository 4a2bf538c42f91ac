/*
 * Binds each treasure-hunt entry to a list row: date, title, content with expressions turned into
 * spans, a thumbnail chosen by attachment type, and a status line. CommonAdapter inflates
 * activity_topic_duobao_list_item and calls convert once per visible position. The status line
 * depends only on whether the item has a winner.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;

import com.caldario.kehoubang.R;
import com.caldario.xixin.adapters.CommonAdapter;
import com.caldario.xixin.adapters.ViewHolder;
import com.caldario.xixin.modules.topic.util.TopicUtils;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.caldario.xixinbase.modules.topic.bean.DuoBao;
import com.caldario.xixinbase.util.ExpressionUtil;
import com.caldario.xixinbase.util.StringFomat;

import java.util.List;

public class DuoBaoListAdapter extends CommonAdapter<DuoBao>
{

	public DuoBaoListAdapter(Context context, List<DuoBao> datas)
	{
		super(context, datas, R.layout.activity_topic_duobao_list_item);
	}

	@Override
	public void convert(ViewHolder holder, DuoBao item, int position)
	{
		holder.setText(R.id.study_time, StringFomat.getYearDateString(item.getTimestamp(), mContext));
		holder.setText(R.id.content_title, item.getTitle());
		try
		{
			// Expression parsing happens inside the try, so if it throws, the stack trace is
			// printed and content_text keeps whatever the reused row showed before.
			Spannable spannable = new SpannableString(item.getContent());
			ExpressionUtil.dealExpressionFC(mContext, spannable, 0, spannable.length(), 18, 18);
			holder.setText(R.id.content_text, spannable);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		String strType = TopicUtils.getAttachmentsTypeByAttachments(item.getAttachments());
		// The thumbnail follows the attachment type returned by TopicUtils; a type matching none
		// of the three branches leaves content_image exactly as the reused row had it.
		if (strType.equals(Attachment.AttachmentType.TYPE_NO))
		{
			holder.setInVisible(R.id.content_image, true);
		}
		else if (strType.equals(Attachment.AttachmentType.TYPE_VOICE))
		{
			holder.setInVisible(R.id.content_image, false);
			try
			{
				// The drawable is cleared before the voice background is applied, so a picture
				// loaded into this reused view does not cover the topic_video background.
				holder.setImageDrawable(R.id.content_image, (Drawable) null);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			holder.setBackgroundRes(R.id.content_image, R.mipmap.topic_video);
		}
		else if (strType.equals(Attachment.AttachmentType.TYPE_PICTURE))
		{
			holder.setInVisible(R.id.content_image, false);
			// The background is reset to resource 0 so a voice icon set on this reused view does
			// not show behind the picture.
			holder.setBackgroundRes(R.id.content_image, 0);
			// Only the first attachment is loaded, and only when the list is non-empty and that
			// element is non-null.
			if (item.getAttachments().size() > 0 && item.getAttachments().get(0) != null)
			{
				holder.setContentImage(R.id.content_image, item.getAttachments().get(0).getUrl());
			}

		}

		// With a winner, the end string is formatted with the winner's name and the whole string
		// gets one color; with no winner, the start string gets a different color.
		if (item.getWinner() != null)
		{
			String str = mContext.getString(R.string.topic_activity_end_winer, item.getWinner().getName());
			holder.setText(R.id.activity_stuts_tx, TopicUtils.getColorSpan(0, str.length(), str, "#f04848"));
		}
		else
		{
			String str = mContext.getString(R.string.topic_activity_start);
			holder.setText(R.id.activity_stuts_tx, TopicUtils.getColorSpan(0, str.length(), str, "#03a9ff"));
		}
	}
}
