/*
 * Renders a chapter list in an adapter view. getView inflates a row or recycles one; findViewById
 * caches the row's four views in a ViewHodler stored as the row's tag; dealDynamicView fills them
 * from the ZhuanKanItem at that position. The row whose position equals the index given to
 * setClickIndex gets the location icon and a green title, and every other row gets a gray title.
 * Locked items (lock not 0) also show a lock icon and a price label.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKanItem;
import com.caldario.xixinbase.modules.wallet.dao.WalletDao;

import java.util.List;

public class NovelChapterAdapter extends BaseAdapter {

    private Activity mActivity;
    private List<ZhuanKanItem> historyArenaList;

    /**
     * Position of the highlighted row. As an int field it starts at 0, so the first row is
     * highlighted until setClickIndex is called, and the list must be refreshed for a new value to
     * show.
     */
    private int mClickIndex;

    private final LayoutInflater layoutInflater;

    public NovelChapterAdapter(Activity mActivity, List<ZhuanKanItem> historyArenaList) {
        this.historyArenaList = historyArenaList;
        this.mActivity = mActivity;
        this.layoutInflater = LayoutInflater.from(mActivity);
    }

    @Override
    public int getCount() {
        return historyArenaList.size();
    }

    @Override
    public ZhuanKanItem getItem(int position) {
        return historyArenaList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        NovelChapterAdapter.ViewHodler mViewHodler;
        if (convertView == null) {
            // Passing parent with false sizes the row from the parent's layout params without
            // attaching it, because the adapter view attaches it itself.
            convertView = layoutInflater.inflate(R.layout.adapter_novel_chapter, parent, false);
            mViewHodler = new NovelChapterAdapter.ViewHodler();
            findViewById(convertView, mViewHodler);
            convertView.setTag(mViewHodler);
        } else {
            // A recycled row already carries its holder as its tag from the first branch, so the
            // view lookups are not repeated.
            mViewHodler = (NovelChapterAdapter.ViewHodler) convertView.getTag();
        }
        dealDynamicView(convertView, mViewHodler, position);
        return convertView;
    }

    public void findViewById(View converView, NovelChapterAdapter.ViewHodler mViewHodler) {
        mViewHodler.title = (TextView) converView.findViewById(R.id.adapter_novel_chapter_tv);
        mViewHodler.clickIndexIcon = (ImageView) converView.findViewById(R.id.adapter_novel_location_iv);
        mViewHodler.mLockIv = (ImageView) converView.findViewById(R.id.adapter_novel_lock_iv);
        mViewHodler.mCandyTv = (TextView) converView.findViewById(R.id.adapter_novel_candy_tv);


    }

    public void dealDynamicView(View converView, NovelChapterAdapter.ViewHodler mViewHodler, int position) {
        ZhuanKanItem item = historyArenaList.get(position);
        // A null item updates nothing, so a recycled row keeps whatever the previous item put in
        // it.
        if (item != null) {
            mViewHodler.title.setText(item.getTitle());

            if (position == mClickIndex) {
                mViewHodler.clickIndexIcon.setVisibility(View.VISIBLE);
                if (mActivity != null) {
                    mViewHodler.title.setTextColor(mActivity.getResources().getColor(R.color.app_nar_green));
                }
            } else {
                if (mActivity != null) {
                    mViewHodler.title.setTextColor(mActivity.getResources().getColor(R.color.gray666));
                }
                mViewHodler.clickIndexIcon.setVisibility(View.INVISIBLE);
            }

            // A lock value of 0 means free: the lock icon and the price label are both removed
            // from layout with GONE.
            if (item.getLock() == 0) {
                mViewHodler.mLockIv.setVisibility(View.GONE);
                mViewHodler.mCandyTv.setVisibility(View.GONE);
            } else {
                mViewHodler.mLockIv.setVisibility(View.VISIBLE);
                mViewHodler.mCandyTv.setVisibility(View.VISIBLE);

                // Fee type 1 shows the raw fee with the candy suffix. Type 2 first passes the fee
                // through WalletDao's getMoney conversion and then adds the change suffix. Any
                // other type leaves the label text unchanged.
                if (item.getFeeType() == 1) {
                    mViewHodler.mCandyTv.setText(item.getFee() + "糖果");
                } else if (item.getFeeType() == 2) {
                    mViewHodler.mCandyTv.setText(WalletDao.getInstance().getMoney(item.getFee()) + "零钱");
                }


            }
        }
    }

    public void setClickIndex(int clickIndex) {
        mClickIndex = clickIndex;
    }

    /**
     * Holds the four row views, looked up once for each inflated row.
     */
    private class ViewHodler {
        private TextView title;
        private ImageView clickIndexIcon;
        private ImageView mLockIv;
        private TextView mCandyTv;
    }
}
