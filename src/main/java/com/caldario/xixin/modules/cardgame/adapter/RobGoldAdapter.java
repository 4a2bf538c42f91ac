/*
 * Binds a list of Bag gold records to rows of the adapter_rob_gold layout, one row per entry.
 * getView inflates a row only when no recycled view is passed, keeps its three TextViews in a
 * ViewHodler stored as the view's tag, and then dealDynamicView fills the time, description and
 * gold amount from the entry at that position.
 */
package com.caldario.xixin.modules.cardgame.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.modules.topic.bean.Bag;
import com.caldario.xixinbase.util.StringFomat;

import java.util.List;

/**
 * Adapter listing gold records, including gold robbed by or from other users.
 */
public class RobGoldAdapter extends BaseAdapter {

    private int mUserId;
    private Activity mActivity;
    private final LayoutInflater layoutInflater;

    /**
     * goldDetailList becomes the backing list read by getCount, getItem and dealDynamicView, so
     * positions index straight into it.
     */
    public RobGoldAdapter(Activity activity, List<Bag> goldDetailList,
            int userId) {
        mUserId = userId;
        this.historyArenaList = goldDetailList;
        mActivity = activity;
        layoutInflater = LayoutInflater.from(mActivity);
    }

    @Override
    public int getCount() {
        return historyArenaList.size();
    }

    @Override
    public Bag getItem(int position) {
        return historyArenaList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an id follows its place in the list rather than a
        // particular record.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodler mViewHodler;
        // A recycled convertView already carries its ViewHodler as its tag, so the findViewById
        // lookups run once per inflated row, not once per bind.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.adapter_rob_gold,
                    parent, false);
            mViewHodler = new ViewHodler();
            findViewById(convertView, mViewHodler);
            convertView.setTag(mViewHodler);
        } else {
            mViewHodler = (ViewHodler) convertView.getTag();
        }
        dealDynamicView(convertView, mViewHodler, position);
        return convertView;
    }

    private class ViewHodler {
        private TextView robTime, robDesc, robCount;
    }

    public void findViewById(View view, final ViewHodler mViewHodler) {
        mViewHodler.robTime = (TextView) view
                .findViewById(R.id.adapter_rob_card_time);
        mViewHodler.robDesc = (TextView) view
                .findViewById(R.id.adapter_rob_card_desc);
        mViewHodler.robCount = (TextView) view
                .findViewById(R.id.adapter_rob_card_count);
    }

    /**
     * A null entry leaves the row's views as they were. An eventUserId of 0 marks a plain record
     * that shows the Bag's own description. Otherwise eventType 1 builds a sentence saying the
     * other user took the gold, and eventType 2 builds one saying the current user took it, each
     * naming the other user with their id in brackets. For any other type the description is not
     * set here. The gold count is shown in every non-null case.
     */
    public void dealDynamicView(View converView, ViewHodler mViewHodler,
            int position) {
        Bag bag = historyArenaList.get(position);
        if (bag != null) {
            mViewHodler.robTime.setText(StringFomat.formatDate1(bag
                    .getTimestamp()));
            if (bag.getEventUserId() == 0) {
                mViewHodler.robDesc.setText(bag.getDesc());
                mViewHodler.robCount.setText(bag.getGold() + "");
            } else {
                if (bag.getEventType() == 1) {
                    mViewHodler.robDesc.setText("你被  " + bag.getEventUserName()
                            + "(" + bag.getEventUserId() + ") 抢走了金币");
                } else if (bag.getEventType() == 2) {
                    mViewHodler.robDesc.setText("您抢走 "
                            + bag.getEventUserName() + "("
                            + bag.getEventUserId() + ") 的金币");
                }
                mViewHodler.robCount.setText(bag.getGold() + "");
            }
        }
    }

    private List<Bag> historyArenaList;

}
