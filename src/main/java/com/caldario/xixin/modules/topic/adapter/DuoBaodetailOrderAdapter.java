/*
 * Lists the participation records on a treasure-hunt detail screen, one row per DuoBaoOrder, using
 * adapter_duobao_detail_order_item. Each row shows who took part and when, how many times, and
 * their avatar. Tapping the avatar hands off to the hosting DuoBaoDetailActivity.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.content.Context;
import android.view.View;

import com.caldario.kehoubang.R;
import com.caldario.xixin.adapters.CommonAdapter;
import com.caldario.xixin.adapters.ViewHolder;
import com.caldario.xixin.modules.topic.ui.DuoBaoDetailActivity;
import com.caldario.xixin.modules.topic.util.StringUtils;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.DuoBaoOrder;
import com.caldario.xixinbase.util.StringFomat;

import java.util.List;

/**
 *@Description: 夺宝参与记录
 */
public class DuoBaodetailOrderAdapter extends CommonAdapter<DuoBaoOrder>
{
	public DuoBaodetailOrderAdapter(Context context, List<DuoBaoOrder> datas)
	{
		super(context, datas, R.layout.adapter_duobao_detail_order_item);
	}

	@Override
	public void convert(ViewHolder holder, final DuoBaoOrder duoBaoOrder, int position)
	{
		// Name, time and avatar are set only when a student is attached. The name falls back to
		// the numeric user id when the user name is empty, and two spaces separate it from the
		// formatted timestamp.
		if (duoBaoOrder.getStudent() != null)
		{
			if (!StringUtils.isEmpty(duoBaoOrder.getStudent().getUserName()))
			{
				holder.setText(R.id.comment_study_name_time, duoBaoOrder.getStudent().getUserName() + "  " + StringFomat.getYearDateString(duoBaoOrder.getTimestamp(), mContext));
			}
			else
			{
				holder.setText(R.id.comment_study_name_time, duoBaoOrder.getStudent().getUserId() + "  " + StringFomat.getYearDateString(duoBaoOrder.getTimestamp(), mContext));
			}
			holder.setHeadImage(R.id.comment_study_avatar, duoBaoOrder.getStudent().getAvatar());
		}

		// The order amount is formatted into the duobao_order_times string resource and shown as
		// the row's content.
		String str = mContext.getString(R.string.duobao_order_times, duoBaoOrder.getAmount());
		holder.setText(R.id.comment_content, str);

		// The click is forwarded only when the adapter's context is a DuoBaoDetailActivity. The
		// student passed on can be null, because the listener is attached even when no student is
		// present.
		holder.setOnClickListener(R.id.comment_study_avatar, new XixinOnClickListener()
		{
			@Override
			public void avertRepeatOnClick(View v)
			{
				if (mContext instanceof DuoBaoDetailActivity)
				{
					((DuoBaoDetailActivity) mContext).jumpToPersonalInfo(duoBaoOrder.getStudent());
				}
			}
		});
	}
}
