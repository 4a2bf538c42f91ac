package com.caldario.xixin.modules.topic.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.modules.topic.bean.LikeAmount;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class TopicPostRankingAdapter extends BaseAdapter {
    private Activity mActivity;
    private List<LikeAmount> topicList;
    /**
     * Created once from the activity and used for every row inflation.
     */
    private final LayoutInflater layoutInflater;

    public TopicPostRankingAdapter(Activity activity, List<LikeAmount> items) {
        mActivity = activity;
        topicList = items;
        layoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // The list passed in must not be null.
        return topicList.size();
    }

    @Override
    public Object getItem(int position) {
        return topicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler mViewHodler = null;
        if (convertView == null) {
            convertView =
                    layoutInflater.inflate(R.layout.activity_topic_post_ranking_item, parent, false);
            mViewHodler = new ViewHodler();
            findViewById(convertView, mViewHodler);
            convertView.setTag(mViewHodler);
        } else {
            mViewHodler = (ViewHodler) convertView.getTag();
        }
        // Unlike the other adapters, there is no bounds check here; dealDynamicView reads the list
        // at the position directly.
        dealDynamicView(convertView, mViewHodler, position);
        return convertView;
    }

    private void findViewById(View convertView, ViewHodler mViewHodler) {
        mViewHodler.ranking = (TextView) convertView.findViewById(R.id.ranking_tx);
        mViewHodler.avtaer = (SimpleDraweeView) convertView.findViewById(R.id.study_avatar);
        mViewHodler.name = (TextView) convertView.findViewById(R.id.study_name);
        mViewHodler.rankingDetail = (TextView) convertView.findViewById(R.id.study_ranking_details);
    }

    private class ViewHodler {
        private TextView ranking;
        private SimpleDraweeView avtaer;
        private TextView name;
        private TextView rankingDetail;
    }

    private void dealDynamicView(View convertView, ViewHodler mViewHodler, int postion) {
        LikeAmount item = topicList.get(postion);
        // The rank is the position plus one, so the first row shows "1".
        mViewHodler.ranking.setText("" + (postion + 1));
        // With no student info, the name is cleared and the default avatar is shown, so a
        // recycled row does not keep the previous student's name and picture.
        if (item.getStudentInfo() != null) {
            // A null or empty user name falls back to the user id shown as text, so the row never
            // goes blank while student info exists.
            if (item.getStudentInfo().getUserName() != null
                    && !"".equals(item.getStudentInfo().getUserName())) {
                mViewHodler.name.setText(item.getStudentInfo().getUserName());
            } else {
                mViewHodler.name.setText("" + item.getStudentInfo().getUserId());
            }
            if (item.getStudentInfo().getAvatar() != null
                    && !"".equals(item.getStudentInfo().getAvatar())) {
                // The avatar is requested as a thumbnail at the shared head image size rather than
                // as the full-size image.
                String mPicUrl =
                        Utils.getPicturThumbnailUrl(item.getStudentInfo().getAvatar(),
                                Constants.headImageSize);
                mViewHodler.avtaer.setImageURI(Uri.parse(mPicUrl));
            } else {
                // default avatar resource
                mViewHodler.avtaer.setImageURI(Uri.parse("res:///" + R.mipmap.b_zt));
            }
        } else {
            mViewHodler.name.setText("");
            mViewHodler.avtaer.setImageURI(Uri.parse("res:///" + R.mipmap.b_zt));
        }
        // The like count is formatted into the ranking string resource; this runs whether or not
        // student info is present.
        mViewHodler.rankingDetail.setText(mActivity.getString(R.string.topic_ranking_like,
                item.getLikes()));
    }
}
