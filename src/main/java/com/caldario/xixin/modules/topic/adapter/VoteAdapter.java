/*
 * Shows a ranked list of VoteRank entries, one adapter_vote_rank row per entry in list order. Rows
 * are recycled through a ViewHodler kept as the view's tag. The first three positions get fixed
 * titles, every row shows "NO." followed by position + 1, and voteType chooses which vote count
 * goes into the flower text.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.modules.topic.bean.VoteRank;
import com.caldario.xixinbase.util.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class VoteAdapter extends BaseAdapter{
	private Activity mActivity;
    private final  LayoutInflater layoutInflater;
    private List<VoteRank> voteRanks;
    /**
     * A value of 3 shows the all-time count from getTotalVotes; any other value shows the weekly
     * count from getVotes.
     */
    private int voteType;
    
    public VoteAdapter(Activity activity, List<VoteRank> voteRanks, int voteType) {
        mActivity = activity;
        this.voteRanks = voteRanks;
        layoutInflater = LayoutInflater.from(activity);
        this.voteType = voteType;
    }
    
	@Override
	public int getCount() {
		return voteRanks.size();
	}

	@Override
	public Object getItem(int position) {
		return voteRanks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler mViewHodler = null;
		// A new row is inflated and its views are looked up only once; a recycled row takes its
		// holder back from the tag.
		if (null == convertView) {
			convertView = layoutInflater.inflate(R.layout.adapter_vote_rank, parent, false);
			mViewHodler = new ViewHodler();
			findViewById(convertView, mViewHodler);
			convertView.setTag(mViewHodler);
		} else {
			mViewHodler = (ViewHodler) convertView.getTag();
		}
		
		if (position < voteRanks.size()) {
			VoteRank voteRank = voteRanks.get(position);
			// Titles depend only on position, so the list is expected in rank order. From the
			// fourth row on the title is set to empty, which clears any title a recycled row still
			// shows.
			if (position == 0) {
				mViewHodler.chenghao.setText("守护长");
			} else if (position == 1) {
				mViewHodler.chenghao.setText("守护官");
			} else if (position == 2) {
				mViewHodler.chenghao.setText("守护副官");
			} else {
				mViewHodler.chenghao.setText("");
			}
			
			UserInfo user = voteRank.getStudent();
			// The avatar is loaded from a 50x50 thumbnail URL built by Utils.getAliThumbnailUrl;
			// the student must be non-null at this point.
			mViewHodler.avtaer.setImageURI(Uri.parse(Utils.getAliThumbnailUrl(user.getAvatar(), new ImageSize(50, 50), 50)));
			// Rank numbers start at 1, so position 0 shows "NO.1".
			mViewHodler.ranking.setText("NO." + (position + 1));
			if (voteType == 3) {
				mViewHodler.votes.setText("总共送出" + voteRank.getTotalVotes() + "朵鲜花");
			} else {
				mViewHodler.votes.setText("本周送出" + voteRank.getVotes() + "朵鲜花");
			}
			
			mViewHodler.name.setText(user.getUserName());
	
		}
		
		return convertView;
	}
	
	private void findViewById(View convertView, ViewHodler mViewHodler) {
		mViewHodler.ranking = (TextView) convertView.findViewById(R.id.adapter_vote_rank_tv);
		mViewHodler.votes = (TextView) convertView.findViewById(R.id.adapter_vote_votes_tv);
		mViewHodler.avtaer = (SimpleDraweeView) convertView.findViewById(R.id.adapter_vote_avatar_iv);
		mViewHodler.name = (TextView) convertView.findViewById(R.id.adapter_vote_name_tv);
		mViewHodler.chenghao = (TextView) convertView.findViewById(R.id.adapter_vote_chenghao_tv);
	}
	
	
	 private class ViewHodler {
		    private TextView ranking;
		    private TextView votes;
		    private TextView name;
		    private TextView chenghao;
		    private SimpleDraweeView avtaer;
		    
		}

}
