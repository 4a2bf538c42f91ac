/*
 * Shows a ranking of columns, with subscriber count, author avatar and name, and a follow button
 * on each row. convert binds a row and attaches two click handlers. The button calls postAttention
 * or cancelAttention depending on whether the item already holds a fan record, and the avatar
 * opens the author's profile. Both requests change the fan record on the item and call
 * notifyDataSetChanged, so the button redraws in its new state.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.caldario.kehoubang.R;
import com.caldario.xixin.adapters.CommonAdapter;
import com.caldario.xixin.adapters.ViewHolder;
import com.caldario.xixin.modules.topic.ui.RecommendAllZhuanKanActivity;
import com.caldario.xixin.modules.topic.util.StringUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.bean.Fans;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.studymate.bean.FansEventFactory;
import com.caldario.xixinbase.modules.studymate.net.StudyMateResquestUtil;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.ui.BaseFragmentActivity;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SpecialRenQiAdapter extends CommonAdapter<ZhuanKan> {
	public SpecialRenQiAdapter(Context context, List<ZhuanKan> datas) {
		super(context, datas, R.layout.activity_topic_post_ranking_item);
	}

	@Override
	public void convert(final ViewHolder holder, final ZhuanKan zhuanKan,
			final int position) {
		// Counts of zero or less show as "0" and positive counts show as they are. For example, -2
		// shows 0 and 15 shows 15.
		if (zhuanKan.getBooks() <= 0) {
			holder.setText(R.id.study_name, "0" + "人订阅");
		} else {
			holder.setText(R.id.study_name, zhuanKan.getBooks() + "人订阅");
		}

		holder.setTextColorRes(R.id.study_name, R.color.my_textcolor);

		holder.setText(R.id.ranking_tx, position + 1 + "");
		// item_ticket is always hidden here. item_ticket1 serves as the follow button and starts
		// visible; the activity check below may hide it.
		holder.setVisible(R.id.item_ticket, false);

		holder.setVisible(R.id.item_ticket1, true);

		// The first row gets top rounding, the last row gets bottom rounding and the rest get
		// plain white. A one-row list matches only the first branch, so it gets top rounding only.
		if (position == 0) {
			holder.setBackgroundRes(R.id.topic_post_ranking_rl,
					R.drawable.shape_plan_circle_white_up_radius);
		} else if (position == mDatas.size() - 1) {
			holder.setBackgroundRes(R.id.topic_post_ranking_rl,
					R.drawable.shape_plan_circle_white_down_radius);
		} else {
			holder.setBackgroundColor(R.id.topic_post_ranking_rl, Color.WHITE);
		}

		// With no student the avatar and name are not rebound, so a recycled row keeps the
		// previous author's values.
		if (zhuanKan.getStudent() != null) {
			holder.setHeadImage(R.id.study_avatar, zhuanKan.getStudent()
					.getAvatar());
			// An empty user name falls back to showing the numeric user id.
			if (StringUtils.isEmpty(zhuanKan.getStudent().getUserName())) {
				holder.setText(R.id.study_ranking_details, zhuanKan.getStudent()
						.getUserId() + "");
			} else {
				holder.setText(R.id.study_ranking_details, zhuanKan.getStudent()
						.getUserName());
			}
			holder.setTextColorRes(R.id.study_ranking_details, R.color.my_black);
		}

		// 是否显示关注
		if (mContext instanceof RecommendAllZhuanKanActivity) {
			// The button is hidden when the current user equals the column's author under
			// UserInfo.equals.
			boolean isShow = !((RecommendAllZhuanKanActivity) mContext)
					.getUserInfo().equals(zhuanKan.getStudent());
			holder.setVisible(R.id.item_ticket1, isShow);
		}

		// A non-null fan record means the current user already follows the author. Text and
		// background switch between the two states, and the text colour is white in both.
		if (zhuanKan.getMyFan() != null) {
			holder.setText(R.id.item_ticket1, "已关注");
			holder.setBackgroundRes(R.id.item_ticket1, R.drawable.shape_plan_circle);
			holder.setTextColor(R.id.item_ticket1, Color.WHITE);
		} else {
			holder.setText(R.id.item_ticket1, "关注");
			holder.setBackgroundRes(R.id.item_ticket1, R.drawable.common_app_green_btn_soild_btn);
			holder.setTextColor(R.id.item_ticket1, Color.WHITE);
		}

		// getMyFan is read when the click happens, not at bind time, so the handler follows any
		// change made by an earlier finished request.
		holder.setOnClickListener(R.id.item_ticket1, new XixinOnClickListener() {
			@Override
			public void avertRepeatOnClick(View v) {
				if (zhuanKan.getMyFan() == null) {
					postAttention(zhuanKan.getStudent().getUserId(), position);
				} else {
					cancelAttention(zhuanKan.getMyFan().getId(), position);
				}
			}
		});

		// The profile jump happens only when the context is a BaseFragmentActivity. It passes the
		// current user and the column's author.
		holder.setOnClickListener(R.id.study_avatar, new XixinOnClickListener() {
			@Override
			public void avertRepeatOnClick(View v) {
				if (mContext instanceof BaseFragmentActivity) {
					UserInfo userInfo = ((BaseFragmentActivity) mContext)
							.getUserInfo();
					TopicJumpManager.jumpToStudyMateInfo(mContext, userInfo,
							zhuanKan.getStudent());
				}
			}
		});
	}

	/**
	 * Follows a user and, on success, stores the returned fan record on the item that was at that
	 * position at click time, posts a change event and redraws.
	 */
	public void postAttention(int userId, final int position) {
		// Fetched before the request, so the callback changes this object even if the list is
		// reordered while the request is in flight.
		final ZhuanKan zhuanKan = mDatas.get(position);
		StudyMateResquestUtil.postAttentionUser(userId, new BaseDao.BaseCallBack() {

			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				// The response data is cast straight to Fans.
				Fans mFans = (Fans) data;
				zhuanKan.setMyFan(mFans);
				FansEventFactory.modifyAttentionUser event = new FansEventFactory.modifyAttentionUser();
				// Posts a modify-attention event on the default EventBus.
				EventBus.getDefault().post(event);
				notifyDataSetChanged();
			}

			@Override
			public void failed(int errCode, Object data) {
				// On failure only the base handling runs, so the item and the button stay
				// unchanged.
				super.failed(errCode, data);
			}
		});
	}

	/**
	 * Unfollows using the fan record id. On success it clears that item's fan record and redraws,
	 * without posting an event like postAttention does.
	 */
	public void cancelAttention(String fanId, final int position) {
		final ZhuanKan zhuanKan = mDatas.get(position);
		StudyMateResquestUtil.deleteAttentionUser(fanId, new BaseDao.BaseCallBack() {

			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				zhuanKan.setMyFan(null);
				notifyDataSetChanged();
			}

			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
			}
		});
	}
}
