/*
 * Renders fan-ranking rows below the top three. Each row shows avatar, name and fan count, and the
 * first and last rows get rounded card backgrounds.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.content.Context;
import android.graphics.Color;

import com.caldario.kehoubang.R;
import com.caldario.xixin.adapters.CommonAdapter;
import com.caldario.xixin.adapters.ViewHolder;
import com.caldario.xixin.modules.topic.util.StringUtils;
import com.caldario.xixinbase.bean.UserInfo;

import java.util.List;

/**
 *@Description: 粉丝榜单
 */
public class FansRankingAdapter extends CommonAdapter<UserInfo>
{

	public FansRankingAdapter(Context context, List<UserInfo> datas)
	{
		super(context, datas, R.layout.activity_topic_post_ranking_item);
	}

	@Override
	public void convert(ViewHolder holder, UserInfo item, int position)
	{
		// The first row gets the rounded-top shape, the last row the rounded-bottom shape, and
		// middle rows plain white. In a one-item list, position 0 matches the first branch, so
		// only the top corners are rounded.
		if (position == 0)
		{
			holder.setBackgroundRes(R.id.topic_post_ranking_rl, R.drawable.shape_plan_circle_white_up_radius);
		}
		else if (position == mDatas.size() - 1)
		{
			holder.setBackgroundRes(R.id.topic_post_ranking_rl, R.drawable.shape_plan_circle_white_down_radius);
		}
		else
		{
			holder.setBackgroundColor(R.id.topic_post_ranking_rl, Color.WHITE);
		}

		if (!StringUtils.isEmpty(item.getUserName()))
		{
			holder.setText(R.id.study_name, item.getUserName());
		}
		else
		{
			holder.setText(R.id.study_name, item.getUserId() + "");
		}
		holder.setHeadImage(R.id.study_avatar, item.getAvatar());
		// The displayed rank is offset by four, so position 0 shows "NO.4" and position 2 shows
		// "NO.6".
		holder.setText(R.id.study_ranking_details, "NO." + (position + 4));
		if (item.getWeibo() != null)
		{
			// Fans are written only when weibo data exists; otherwise item_ticket keeps the reused
			// row's text.
			holder.setText(R.id.item_ticket, "粉丝：" + item.getWeibo().getFans());
		}
	}

}
