/*
 * A ListView adapter with one row per topic activity, showing a thumbnail, a status label and,
 * while the activity runs, its date range. getView reuses inflated rows through a ViewHodler kept
 * in the view tag. It chooses running or ended by comparing the item's end time with the current
 * clock.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixinbase.modules.topic.bean.TopicPostActivities;
import com.caldario.xixinbase.util.StringFomat;
import com.caldario.xixinbase.util.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ActivityTopicListAdapter extends BaseAdapter {

	private final LayoutInflater layoutInflater;
	
	private Activity mActivity;

	/**
	 * The caller's list is stored as given, so changes to it appear after notifyDataSetChanged.
	 */
	private List<TopicPostActivities> mTopicPost;
	
	private ImageSize mImageSize = new ImageSize(DeviceUtils.getScreenWdith() , DeviceUtils.getScreenWdith());
	
	public ActivityTopicListAdapter(Activity activity,List<TopicPostActivities> items) {
		super();
		this.mActivity = activity;
		this.mTopicPost = items;
		layoutInflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return mTopicPost.size();
	}

	@Override
	public Object getItem(int position) {
		return mTopicPost.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids follow list order rather than the item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler mViewHodler = null;
		final TopicPostActivities item = mTopicPost.get(position);
		if (convertView == null) {
			// Inflating with attachToRoot false gives the row layout params from the parent
			// without adding it.
			convertView = layoutInflater.inflate(R.layout.activity_topic_activity_item,
					parent, false);
			mViewHodler = new ViewHodler();
			mViewHodler.topicIco = (SimpleDraweeView) convertView.findViewById(R.id.topic_ico);
            mViewHodler.topicTime = (TextView) convertView.findViewById(R.id.topic_time);
            mViewHodler.topicStatus = (TextView) convertView.findViewById(R.id.topic_status);
			// The holder is cached in the tag so recycled rows skip findViewById.
			convertView.setTag(mViewHodler);
		} else {
			mViewHodler = (ViewHodler) convertView.getTag();
		}
        // Both sides are epoch milliseconds, and an activity whose end time equals now still
        // counts as running.
        if(item.getEndTime() >= System.currentTimeMillis()){
            mViewHodler.topicStatus.setText(mActivity.getString(R.string.topic_activity_start));
            mViewHodler.topicStatus.setTextColor(Color.parseColor("#359700"));
            mViewHodler.topicTime.setVisibility(View.VISIBLE);
            // The format string receives the start and end times, each formatted by
            // formatAlbumDate.
            mViewHodler.topicTime.setText(mActivity.getString(R.string.topic_activity_data
                    ,StringFomat.formatAlbumDate(item.getStartTime())
                    ,StringFomat.formatAlbumDate(item.getEndTime())));
        } else {
            mViewHodler.topicStatus.setText(mActivity.getString(R.string.topic_activity_end));
            mViewHodler.topicStatus.setTextColor(Color.parseColor("#ff0000"));
            // GONE removes the date line from the layout for ended activities.
            mViewHodler.topicTime.setVisibility(View.GONE);
        }

        if (item.getHeadImg() != null) {
			// Asks for a quality-80 thumbnail of the head image with no size argument.
			String tmpUrl = Utils.getAliThumbnailUrl(item.getHeadImg(), null, 80);
            mViewHodler.topicIco.setImageURI(android.net.Uri.parse(tmpUrl));
		}
		return convertView;
	}
	
	private class ViewHodler {
        private SimpleDraweeView topicIco;
        private TextView topicTime;
        private TextView topicStatus;
	}
	
}
