/*
 * A plain BaseAdapter that lays out the commodity list two items per row. getCount returns the
 * number of rows. getView inflates or reuses a row view with its holder, cuts out that row's slice
 * of at most two items, and passes the slice on to fill the row.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.modules.studyproduct.bean.Commodity;

import java.util.List;

public class DreamScoreAdapter extends BaseAdapter {
    private final LayoutInflater layoutInflater;
    private List<Commodity> topicList;
    private Activity mActivity;

    private String channelType;

    public DreamScoreAdapter(Activity activity, List<Commodity> items) {
        this.mActivity = activity;
        this.topicList = items;
        this.layoutInflater = LayoutInflater.from(activity);
        this.channelType = channelType;
    }

    @Override
    public int getCount() {
        // The row count rounds up: 5 items give 2 + 1 = 3 rows, 4 items give 2 rows, and an empty
        // list gives 0.
        return topicList.size() % 2 > 0 ? topicList.size() / 2 + 1 : topicList.size() / 2;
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
        // A row view is inflated, and its holder stored as the tag, only when no recycled view is
        // passed in. Otherwise the holder stored on the recycled view is reused.
        if (null == convertView) {
            convertView = layoutInflater.inflate(R.layout.adapter_dream_score, parent, false);
            mViewHodler = new ViewHodler();
            findViewById(convertView, mViewHodler);
            convertView.setTag(mViewHodler);

        } else {
            mViewHodler = (ViewHodler) convertView.getTag();

        }

        // With 5 items, row 2 has distance 5 - 4 = 1, so count is 1 and the slice is [4, 5). Rows
        // 0 and 1 get two items each.
        int distance = topicList.size() - position * 2;// 从当前行起剩余的个数
        int count;// 当前position应该展示的个数
        if (distance < 2) {
            count = distance;// 不整除的时候
        } else {
            count = 2;
        }
        // subList is a view backed by topicList, so it should not be kept after the list is
        // structurally changed.
        List<Commodity> itemList = topicList.subList(position * 2, position * 2 + count);
        dealDynamicView(mViewHodler, itemList);
        return convertView;
    }

    /**
     * 加载界面控件
     *
     * @param convertView
     * @param item_holder
     */
    private void findViewById(final View convertView, ViewHodler item_holder) {
    }

    /**
     * 填充显示数据
     *
     * @param item_holder
     * @param list
     */
    private void dealDynamicView(ViewHodler item_holder, List<Commodity> list) {
    }


    /**
     * 每行数据绑定的viewholder
     *
     */
    private class ViewHodler {
    }

}
