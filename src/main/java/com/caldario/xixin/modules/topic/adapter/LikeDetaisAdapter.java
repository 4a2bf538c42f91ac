/*
 * Lists who liked a post, one row per Like, with avatar and name. The name falls back to the user
 * id when the user name is empty.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.content.Context;

import com.caldario.kehoubang.R;
import com.caldario.xixin.adapters.CommonAdapter;
import com.caldario.xixin.adapters.ViewHolder;
import com.caldario.xixin.modules.topic.util.StringUtils;
import com.caldario.xixinbase.modules.topic.bean.Like;

import java.util.List;

/**
 *@Description: 点赞情况
 */
public class LikeDetaisAdapter extends CommonAdapter<Like>
{
	public LikeDetaisAdapter(Context context, List<Like> datas)
	{
		super(context, datas, R.layout.adapter_topic_post_award_details_item);
	}

	@Override
	public void convert(ViewHolder holder, Like like, int position)
	{
		if (like.getStudent() != null)
		{
			if (!StringUtils.isEmpty(like.getStudent().getUserName()))
			{
				holder.setText(R.id.study_name, like.getStudent().getUserName());
			}
			else
			{
				holder.setText(R.id.study_name, like.getStudent().getUserId() + "");
			}
			holder.setHeadImage(R.id.study_avatar, like.getStudent().getAvatar());
		}
		// The ranking and account fields of this row layout are hidden on every row, and a row
		// without a student keeps its previous name and avatar.
		holder.setVisible(R.id.ranking_tx, false);
		holder.setVisible(R.id.account_tx, false);
	}
}
