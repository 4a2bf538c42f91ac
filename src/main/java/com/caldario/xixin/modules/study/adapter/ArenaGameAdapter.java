/*
 * Shows an arena ranking list where each row has a rank, an avatar, a name and a score taken from
 * an ArenaResult. getView reuses rows through a ViewHodler tag, filling it with findViewById on
 * first inflation, then hands each row to dealDynamicView for binding. Tapping an avatar opens the
 * student's profile through StudyMateJumpManager, with a different mode when the student is the
 * signed-in user. Row backgrounds depend on position, so the list reads as one card with rounded
 * top and bottom.
 */
package com.caldario.xixin.modules.study.adapter;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.relationship.studymate.util.StudyMateJumpManager;
import com.caldario.xixin.modules.study.ui.ArenaGameActivity;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.modules.studyproduct.bean.ArenaResult;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 竞技场(游戏)适配器
 */
public class ArenaGameAdapter extends BaseAdapter
{
	/**
	 * The caller's list is kept as given; rank numbers come from list order, so it must already be
	 * sorted.
	 */
	private List<ArenaResult> arenaStudentList;
	private ArenaGameActivity activity;
	private final LayoutInflater layoutInflater;

	public ArenaGameAdapter(ArenaGameActivity _activity,
			List<ArenaResult> arenaStudentList)
	{
		this.arenaStudentList = arenaStudentList;
		this.activity = _activity;
		layoutInflater = LayoutInflater.from(_activity);
	}

	@Override
	public int getCount()
	{
		return arenaStudentList.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Unlike getCount's guard-free peers, this indexes directly and throws for an out-of-range
		// position.
		return arenaStudentList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;

	}

	/**
	 * 此方法返回adpater中显示的view调用一次getview方法就返回一个view，逐条读取list的内容把把数据显示到这个view中
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHodler mViewHodler = null;
		if (null == convertView)
		{
			// Inflating with the parent but without attaching keeps the layout params from the row
			// XML.
			convertView = layoutInflater.inflate(R.layout.item_arena_game,
					parent, false);
			mViewHodler = new ViewHodler();
			findViewById(convertView, mViewHodler);
			convertView.setTag(mViewHodler);
		} else
		{
			mViewHodler = (ViewHodler) convertView.getTag();
		}
		dealDynamicView(convertView, mViewHodler, position);
		return convertView;
	}

	/**
	 * 初始化控件
	 */
	public void findViewById(View view, ViewHodler viewholder)
	{
		viewholder.arenaGameSortTv = (TextView) view
				.findViewById(R.id.arena_game_sort_tv);
		viewholder.arenaGamePortraitIv = (SimpleDraweeView) view
				.findViewById(R.id.arena_game_portrait_iv);
		viewholder.arenaGameNameTv = (TextView) view
				.findViewById(R.id.arena_game_name_tv);
		viewholder.arenaGameIntegral = (TextView) view
				.findViewById(R.id.arena_game_integral);
		viewholder.arenaGameLL = (LinearLayout) view
				.findViewById(R.id.arena_game_ll);
		viewholder.dividerView = view.findViewById(R.id.divider_view);
	}

	/**
	 * 页面排名处理
	 * 
	 * @param view
	 * @param viewHodler
	 * @param position
	 */
	public void dealDynamicView(View view, ViewHodler viewHodler,
			final int position)
	{
		// item.getStudent() is dereferenced directly below, so each ArenaResult needs a student.
		final ArenaResult item = arenaStudentList.get(position);

		// 异步图片
		if (!TextUtils.isEmpty(item.getStudent().getAvatar()))
		{
			// A non-empty avatar is turned into a thumbnail URL at Constants.headImageSize; an
			// empty one falls back to the bundled default avatar resource.
			String url = Utils.getPicturThumbnailUrl(item.getStudent()
					.getAvatar(), Constants.headImageSize);
			viewHodler.arenaGamePortraitIv.setImageURI(Uri.parse(url));
		} else
		{
			viewHodler.arenaGamePortraitIv.setImageURI(Uri
					.parse("res:///" + R.mipmap.avatar_default));
		}

		viewHodler.arenaGamePortraitIv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (activity != null)
				{
					UserInfo userInfo = item.getStudent();
					UserInfo myUserInfo = activity.getUserInfo();
					// The user ids are compared as primitives; a match opens the user's own info
					// with mode 5, and anything else opens the tapped student with mode 0.
					if (userInfo != null && myUserInfo != null
							&& myUserInfo.getUserId() == userInfo.getUserId())
					{
						StudyMateJumpManager.jumpToStudyMateInfo(activity,
								myUserInfo, 5);
					} else
					{
						StudyMateJumpManager.jumpToStudyMateInfo(activity,
								userInfo, 0);
					}

				}
			}
		});

		// 名次
		viewHodler.arenaGameSortTv.setText("" + (position + 1));

		if (!TextUtils.isEmpty(item.getStudent().getUserName()))
		{
			viewHodler.arenaGameNameTv
					.setText(item.getStudent().getUserName());
		}

		// 积分
		viewHodler.arenaGameIntegral.setText(item.getValue() + "");

		// The first row gets top corners, the last gets bottom corners and no divider, and middle
		// rows are plain white with a divider. For a one-row list, position 0 is also the last
		// row, but the first branch wins, so only the top corners are drawn.
		if (position == 0)
		{
			viewHodler.arenaGameLL
					.setBackgroundResource(R.drawable.shape_plan_circle_white_up_radius);
		} else if (position == arenaStudentList.size() - 1)
		{
			viewHodler.arenaGameLL
					.setBackgroundResource(R.drawable.shape_plan_circle_white_down_radius);
			viewHodler.dividerView.setVisibility(View.GONE);
		} else
		{
			viewHodler.arenaGameLL.setBackgroundColor(Color.WHITE);
			viewHodler.dividerView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 缓存数据
	 * 
	 */
	class ViewHodler
	{
		/** 竞技场(名次) */
		private TextView arenaGameSortTv;
		/** 竞技场(头像) */
		private SimpleDraweeView arenaGamePortraitIv;
		/** 竞技场(名字) */
		private TextView arenaGameNameTv;
		/** 竞技场(积分) */
		private TextView arenaGameIntegral;
		/** 竞技场(背景) */
		private LinearLayout arenaGameLL;

		private View dividerView;

	}

}
