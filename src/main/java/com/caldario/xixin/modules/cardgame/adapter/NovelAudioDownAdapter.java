/*
 * Backs a download-selection list of audio chapters (ZhuanKanItem), binding each row's title, a
 * price or downloaded label, and a checkbox. Rows are recycled through a view holder kept in the
 * row's tag, and dealDynamicView rebinds every field on each call. Checkbox changes write straight
 * into the item's check flag and then call calculateDown on the owning activity, so the item list
 * itself holds the selection the activity reads. setFreeState rewrites those flags for the whole
 * list in one pass and redraws.
 */
package com.caldario.xixin.modules.cardgame.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.cardgame.ui.NovelAudioDownActivity;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKanItem;
import com.caldario.xixinbase.modules.wallet.dao.WalletDao;

import java.util.List;

public class NovelAudioDownAdapter extends BaseAdapter {

    private final LayoutInflater layoutInflater;
    private List<ZhuanKanItem> historyArenaList;
    private NovelAudioDownActivity mActivity;
    /**
     * Last mode passed to setFreeState: 0 clears every selection, 1 selects every item, 2 selects
     * only items whose lock is 0.
     */
    private int mFreeState = 0;

    public NovelAudioDownAdapter(NovelAudioDownActivity activity, List<ZhuanKanItem> list) {
        super();
        this.historyArenaList = list;
        this.mActivity = activity;
        this.layoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return historyArenaList.size();
    }

    @Override
    public Object getItem(int position) {
        return historyArenaList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler mViewHodler = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.adapter_novel_audio_down, parent, false);
            mViewHodler = new ViewHodler();
            findViewById(convertView, mViewHodler);
            // Keeping the holder in the tag lets a recycled row skip the findViewById lookups.
            convertView.setTag(mViewHodler);
        } else {
            mViewHodler = (ViewHodler) convertView.getTag();
        }
        dealDynamicView(convertView, mViewHodler, position);
        return convertView;
    }

    private class ViewHodler {

        private CheckBox checkBox;

        private TextView title;

        private TextView desc;
    }

    public void findViewById(View view, ViewHodler mViewHodler) {
        mViewHodler.checkBox = (CheckBox) view.findViewById(R.id.adapter_novel_audio_cb);
        mViewHodler.title = (TextView) view.findViewById(R.id.adapter_novel_title_tv);
        mViewHodler.desc = (TextView) view.findViewById(R.id.adapter_novel_desc_tv);
    }

    public void dealDynamicView(View converView, ViewHodler mViewHodler, int position) {
        final ZhuanKanItem item = historyArenaList.get(position);
        // Null entries are skipped without touching the row's views.
        if (item != null) {
            mViewHodler.title.setText(item.getTitle());
            // The old listener must be detached before setChecked; otherwise a recycled row's
            // listener, bound to its previous item, would fire and write the new check state into
            // that earlier item.
            mViewHodler.checkBox.setOnCheckedChangeListener(null);
            // Downloaded items get a fixed label and a hidden, unchecked box, so they cannot be
            // picked again through the row.
            if (item.isDown()) {
                mViewHodler.desc.setText("已下载");
                mViewHodler.checkBox.setChecked(false);
                mViewHodler.checkBox.setVisibility(View.GONE);
            } else {
                mViewHodler.checkBox.setVisibility(View.VISIBLE);
                // Price label: lock 0 is free; otherwise fee type 1 shows the raw fee with one
                // suffix, type 2 shows WalletDao's getMoney conversion of the fee with another,
                // and any other type falls back to the free label. For example, lock 1, fee type 1
                // and fee 30 give "30" followed by the first suffix.
                if (item.getLock() == 0) {
                    mViewHodler.desc.setText("免费");
                } else {
                    if (item.getFeeType() == 1) {
                        mViewHodler.desc.setText(item.getFee() + "糖果");
                    } else if (item.getFeeType() == 2) {
                        mViewHodler.desc.setText(WalletDao.getInstance().getMoney(item.getFee()) + "零钱");
                    } else {
                        mViewHodler.desc.setText("免费");
                    }
                }
                mViewHodler.checkBox.setChecked(item.isCheck());
                // A new listener is created on each bind and captures this row's item, so toggling
                // always updates the item currently shown.
                mViewHodler.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        item.setCheck(isChecked);
                        if (NovelAudioDownAdapter.this.mActivity != null) {
                            NovelAudioDownAdapter.this.mActivity.calculateDown();
                        }
                    }
                });
            }
        }
    }

    /**
     * Rewrites the check flag of every item, including downloaded ones whose box is hidden, then
     * redraws so the visible boxes match. A state other than 0, 1 or 2 leaves the flags as they
     * were but still redraws. The activity is not notified from here.
     */
    public void setFreeState(int state) {
        mFreeState = state;
        if (null != historyArenaList && !historyArenaList.isEmpty()) {
            for (int i = 0; i < historyArenaList.size(); i++) {
                ZhuanKanItem zhuanKanItem = historyArenaList.get(i);
                if (mFreeState == 0) {
                    zhuanKanItem.setCheck(false);
                } else if (mFreeState == 1) {
                    zhuanKanItem.setCheck(true);
                } else if (mFreeState == 2) {
                    if (zhuanKanItem.getLock() == 0) {
                        zhuanKanItem.setCheck(true);
                    } else {
                        zhuanKanItem.setCheck(false);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

}
