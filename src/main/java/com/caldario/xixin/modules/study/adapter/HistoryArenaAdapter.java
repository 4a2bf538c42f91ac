/*
 * Binds a list of HistoryArena records into list rows, each built from the item_history_arena
 * layout. getView either inflates a new row and fills a ViewHodler through findViewById, or takes
 * the holder back from a recycled row's tag. In both cases dealDynamicView then writes that
 * position's product picture, name, ranking, score, result and date. The adapter stores the
 * caller's list reference rather than a copy, so it reads whatever that list holds at bind time.
 */
package com.caldario.xixin.modules.study.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.xixinbase.modules.studyproduct.bean.HistoryArena;
import com.caldario.xixinbase.util.StringFomat;
import com.caldario.xixinbase.util.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class HistoryArenaAdapter extends BaseAdapter{
	
	private List<HistoryArena> historyArenaList;
	private Activity mActivity;
	
	
	/**
	 * Built once from the activity in the constructor and reused for every inflated row.
	 */
	private final LayoutInflater layoutInflater;

	public HistoryArenaAdapter(Activity activity, List<HistoryArena> historyArenaList) {
		this.historyArenaList = historyArenaList;
		this.mActivity = activity;
		layoutInflater = LayoutInflater.from(mActivity);
	}

	@Override
	public int getCount() {
		return historyArenaList.size();
	}

	@Override
	public HistoryArena getItem(int position) {
		return historyArenaList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id, so ids are not stable if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler mViewHodler;
		// A null convertView means no recycled row is available, so a new one is inflated;
		// otherwise the holder stored in the tag is reused and no view lookups are repeated.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_history_arena, parent, false);
			mViewHodler = new ViewHodler();
			findViewById(convertView, mViewHodler);
			convertView.setTag(mViewHodler);
		} else {
			mViewHodler = (ViewHodler) convertView.getTag();
		}
		dealDynamicView(convertView, mViewHodler, position);
		return convertView;
	}

	public void findViewById(View view, ViewHodler mViewHodler) {
		mViewHodler.historyArenaImg = (SimpleDraweeView) view.findViewById(R.id.history_arena_img);
		mViewHodler.historyArenaName = (TextView) view.findViewById(R.id.history_arena_name);
		mViewHodler.historyArenaRanking = (TextView) view.findViewById(R.id.history_arena_ranking);
		mViewHodler.historyArenaTime = (TextView) view.findViewById(R.id.history_arena_time);
		mViewHodler.historyArenaResult = (TextView) view.findViewById(R.id.history_arena_result);
		mViewHodler.historyArenaScore = (TextView) view.findViewById(R.id.history_arena_score);
	}

	/**
	 * Binds one position into an already-populated holder and must run after findViewById has
	 * filled it for this row.
	 */
	public void dealDynamicView(View converView, ViewHodler mViewHodler, int position) {
		
		HistoryArena history = historyArenaList.get(position);
		
		// The background image wins over the icon. When both are empty neither branch runs and the
		// image view is left as it was.
		if (!TextUtils.isEmpty(history.getProduct().getBgImg())) {
			// Both branches request a 320x230 thumbnail with 90 as the last argument. A null
			// result becomes an empty Uri rather than a null one.
			String url = Utils.getPicturThumbnailUrl(history.getProduct().getBgImg(), new ImageSize(320, 230), 90);
			mViewHodler.historyArenaImg.setImageURI(Uri.parse(url == null ? "" : url));
		} else if (!TextUtils.isEmpty(history.getProduct().getIcon())) {
			String url = Utils.getPicturThumbnailUrl(history.getProduct().getIcon(), new ImageSize(320, 230), 90);
			mViewHodler.historyArenaImg.setImageURI(Uri.parse(url == null ? "" : url));
		}
		
		if (!TextUtils.isEmpty(history.getProduct().getName()))
			mViewHodler.historyArenaName.setText(history.getProduct().getName());
		
		// A null LtStudent is treated as no attempt at this arena, and the else branch fills every
		// result field with placeholder text.
		if (history.getLtStudent() != null) {
			// Positions of zero or below show the out-of-top-1000 label, so 0 gives that text
			// while 7 gives the 第7名 form.
			if (history.getLtStudent().getPosition() <= 0) {
				mViewHodler.historyArenaRanking.setText("第1000名以外");
			} else {
				mViewHodler.historyArenaRanking.setText("第" + history.getLtStudent().getPosition() + "名");
			}
			// The int score is concatenated to a string so that setText(CharSequence) is used;
			// setText(int) would treat the number as a resource id.
			mViewHodler.historyArenaScore.setText(""+history.getLtStudent().getValue());
			// Only isSuccess == 1 counts as success; any other value shows the failure text and
			// colour.
			if (history.getLtStudent().getIsSuccess() == 1) {
				mViewHodler.historyArenaResult.setText("挑战成功");
				mViewHodler.historyArenaResult.setTextColor(Color.parseColor("#ff833b"));
			} else {
				mViewHodler.historyArenaResult.setText("挑战失败");
				mViewHodler.historyArenaResult.setTextColor(Color.parseColor("#bdbdbd"));
			}
		} else {
			mViewHodler.historyArenaRanking.setText("暂无排名和成绩");
			// The score is cleared explicitly because a recycled row could still show the previous
			// record's score.
			mViewHodler.historyArenaScore.setText("");
			mViewHodler.historyArenaResult.setText("未挑战");
			mViewHodler.historyArenaResult.setTextColor(Color.parseColor("#bdbdbd"));
		}
		// The timestamp is formatted by StringFomat.getYearDateString and inserted into the
		// history_arena_time string resource.
		mViewHodler.historyArenaTime.setText(mActivity.getString(R.string.history_arena_time,StringFomat.getYearDateString(history.getTimestamp(),mActivity)));
		
	}

	/**
	 * Caches the six views of one row so they are looked up only once per inflated row.
	 */
	private class ViewHodler {
		private SimpleDraweeView historyArenaImg;
		private TextView historyArenaName;	
		private TextView historyArenaRanking;
		private TextView historyArenaTime;
		private TextView historyArenaResult;
		private TextView historyArenaScore;
		
	}

}
