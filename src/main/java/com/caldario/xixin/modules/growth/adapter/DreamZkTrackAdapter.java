/*
 * Binds a list of ZhuanKanTrack records to list rows, one record per row in list order. getView
 * inflates the row layout once and caches its four views in a HolderView stored as the view's tag.
 * On every bind it fills the date, score and description text. A record with both a post id and a
 * post title becomes a clickable row that opens that post. Any other record shows a day-count text
 * and has no click action.
 */
package com.caldario.xixin.modules.growth.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKanTrack;
import com.caldario.xixinbase.util.StringFomat;

import java.util.ArrayList;

public class DreamZkTrackAdapter extends BaseAdapter{

	private  Activity context;
	private ArrayList<ZhuanKanTrack> zhuanKanTracks;
	private   LayoutInflater inflater;
	private  int screenwidth;
	/**
	 * Keeps the caller's list by reference, so changes to it show once the adapter is told to
	 * refresh. The inflater is taken from the activity once and serves every row.
	 */
	public DreamZkTrackAdapter(ArrayList<ZhuanKanTrack> zhuanKanTracks,Activity context){
		this.zhuanKanTracks=zhuanKanTracks;
		this.context=context;
		inflater=context.getLayoutInflater();
	}

	@Override
	public int getCount() {
		return zhuanKanTracks.size();
	}

	@Override
	public Object getItem(int position) {
		return zhuanKanTracks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holdView = null;
		// A recycled row already carries its HolderView in its tag, so findViewById lookups happen
		// only when a row is first inflated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_dream_zk_track_item, null);
			holdView = new HolderView();
			holdView.timeTv=(TextView) convertView.findViewById(R.id.adapter_dream_zk_track_time_tv);
			holdView.scoreTv=(TextView) convertView.findViewById(R.id.adapter_dream_zk_track_scorc_tv);
			holdView.descTv=(TextView) convertView.findViewById(R.id.adapter_dream_zk_track_desc_tv);
			holdView.rl=(RelativeLayout) convertView.findViewById(R.id.adapter_dream_zk_track_item_rl);
			convertView.setTag(holdView);
		} else {
			holdView = (HolderView) convertView.getTag();
		}
		if(position<zhuanKanTracks.size()) {
			final ZhuanKanTrack zhuanKanTrack = zhuanKanTracks.get(position);
			holdView.timeTv.setText(StringFomat.formatYearDateString(zhuanKanTrack.getTd()));
			holdView.scoreTv.setText(context.getString(R.string.dream_score_item, zhuanKanTrack.getScore() + ""));
			// Post id and title must both be non-null and non-empty. A record with an id but a
			// blank title falls to the day-count branch.
			if(zhuanKanTrack.getPostId()!=null&&!"".equals(zhuanKanTrack.getPostId())&&zhuanKanTrack.getPostTitle()!=null&&!"".equals(zhuanKanTrack.getPostTitle())) {
				holdView.descTv.setText(zhuanKanTrack.getPostTitle());
				holdView.descTv.setTextColor(context.getResources().getColor(R.color.gray333));
				holdView.rl.setOnClickListener(new XixinOnClickListener() {
				@Override
					public void avertRepeatOnClick(View v) {
						// Only the id is set on the TopicPost before it is handed to
						// TopicJumpManager.
						TopicPost topicPost=new TopicPost();
						topicPost.setId(zhuanKanTrack.getPostId());
						TopicJumpManager.jumpToTopicPostDetailActivity(context, topicPost, 1, R.string.space);
					}
				});
			}else{
				holdView.descTv.setText(context.getString(R.string.dream_jc_day,zhuanKanTrack.getDays()+""));
				holdView.descTv.setTextColor(context.getResources().getColor(R.color.gray666));
				// Clearing the listener matters because this row may be recycled from one that
				// opened a post when tapped.
				holdView.rl.setOnClickListener(null);
			}
		}
		return convertView;
	}


	private class HolderView{
		private TextView timeTv;
		private TextView scoreTv;
		private TextView descTv;
		private RelativeLayout rl;
	}


}
