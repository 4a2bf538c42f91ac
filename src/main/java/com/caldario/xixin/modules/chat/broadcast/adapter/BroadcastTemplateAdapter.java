/*
 * Shows broadcast text templates as numbered rows that slide open to reveal two action buttons.
 * Each row's content is wrapped in a SlideView, and the adapter itself acts as the slide click
 * listener and the slide switch. Taps on a row and on either button are forwarded to
 * BroadcastTemplateActivity, which owns the list and does the editing and removal.
 */
package com.caldario.xixin.modules.chat.broadcast.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.broadcast.ui.BroadcastTemplateActivity;
import com.caldario.xixinbase.widget.listview.SlideHolder;
import com.caldario.xixinbase.widget.listview.SlideListView;
import com.caldario.xixinbase.widget.listview.SlideView;

import java.util.List;

public class BroadcastTemplateAdapter extends BaseAdapter implements
        SlideView.OnSlideClickListener, SlideView.OnSlideListener, SlideView.SlideSwitch {
    private LayoutInflater mInflater;
    private List<String> mListData;
    private BroadcastTemplateActivity mContext;
    private SlideListView mListView;

    public BroadcastTemplateAdapter(BroadcastTemplateActivity context, SlideListView lv, List<String> datas) {
        mListData = datas;
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mListView = lv;
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows returned here are always SlideViews, so a recycled convertView can be cast
        // directly; its TextItem holder is kept in the tag.
        SlideView slideView = (SlideView) convertView;
        TextItem textItem = null;

        if (convertView == null) {
            View view = mInflater.inflate(R.layout.adapter_broadcast_list_text_item, null);
            textItem = new TextItem();
            textItem.textView = (TextView) view.findViewById(R.id.tv_list_item);
            slideView = new SlideView(mContext, R.layout.widget_slide_view_brodcast);
            slideView.setContentView(view);
            textItem.setNeedInflate(false);
            textItem.slideView = slideView;

            slideView.setTag(textItem);
        } else {
            textItem = (TextItem) slideView.getTag();
        }
        // The slide switch, list and listeners are set again on every bind. shrink closes a row
        // that was left open before it was recycled for another position.
        slideView.setSlideSwitch(this);
        slideView.setISlideListView(mListView);

        slideView.shrink();

        slideView.setOnSlideClickListener(this);
        // Numbers rows from 1 with a full-width colon, so position 0 holding "Hi" reads 1：Hi.
        textItem.textView.setText((position + 1) + "：" + mListData.get(position));

        slideView.setSlideItemOnClickListener(new SlideView.SlideItemOnClickListener() {
            @Override
            public void onClick(SlideView slideView, int position) {
                mContext.onItemClick(position);
            }
        });

        return slideView;
    }

    @Override
    public boolean isSlideEnable(SlideView slideView, int position, long id) {
        return true;
    }

    @Override
    public void onSlide(SlideView view, int pisition, int status) {
    }

    @Override
    public void performFirstViewOnClick(int position, View v, boolean isDerectCollapse) {
        if (position <= mListData.size()) {
            mContext.showEditTemplateDialog(position, 1);
        }
    }

    @Override
    public void performSecondViewOnClick(int position, View v) {
        if (position <= mListData.size()) {
            mContext.removeListDate(position);
        }
    }

    /**
     * Holder that also gives SlideView access to its row through getSlideView.
     */
    private class TextItem extends SlideHolder implements SlideView.SlideItem {
        private TextView textView;
        private SlideView slideView;

        @Override
        public SlideView getSlideView() {
            return slideView;
        }

    }

}
