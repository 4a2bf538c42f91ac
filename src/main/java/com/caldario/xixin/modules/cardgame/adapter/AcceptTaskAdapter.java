/*
 * Feeds a list of ZhuanKanTask objects into an AdapterView, one row per task, and inflates
 * adapter_card_accept_task only when no recycled row is offered. getView builds or reuses a
 * ViewHodler stored as the row's tag, and findViewById fills that holder once per inflated row.
 * dealDynamicView then writes the task description and the bottom margin on every bind. The list
 * is kept by reference, so the caller's later edits show up once the adapter is notified.
 */
package com.caldario.xixin.modules.cardgame.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKanTask;

import java.util.List;

public class AcceptTaskAdapter extends BaseAdapter {

    private List<ZhuanKanTask> historyArenaList;
    private Activity mActivity;
    private final LayoutInflater layoutInflater;

    public AcceptTaskAdapter(Activity activity, List<ZhuanKanTask> historyArenaList) {
        super();
        this.historyArenaList = historyArenaList;
        this.mActivity = activity;
        layoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return historyArenaList.size();
    }

    @Override
    public ZhuanKanTask getItem(int position) {
        return historyArenaList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so ids change whenever items are inserted or removed
        // ahead of a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler mViewHodler;
        // Child lookups happen only for freshly inflated rows; recycled rows read the cached
        // holder back from their tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(
                    R.layout.adapter_card_accept_task, parent, false);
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
        private LinearLayout taskLl;
        private TextView taskDesc;
        private TextView gotoTv;
    }

    public void findViewById(View converView, ViewHodler mViewHodler) {
        mViewHodler.taskDesc = (TextView) converView
                .findViewById(R.id.headview_fragment_task1_desc_tv);
        mViewHodler.gotoTv = (TextView) converView
                .findViewById(R.id.headview_fragment_task_goto_tv);
        mViewHodler.taskLl = (LinearLayout) converView.findViewById(R.id.headview_fragment_task_ll);
    }

    public void dealDynamicView(final View converView,
                                ViewHodler mViewHodler, final int position) {
        final ZhuanKanTask item = historyArenaList.get(position);
        if (item != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mViewHodler.taskLl.getLayoutParams();
            // Only the last row gets a 200-pixel bottom margin, e.g. with 5 tasks only position 4
            // gets it; every other row resets it to 0 because a recycled row may still carry the
            // margin from when it was last.
            if (position == historyArenaList.size() - 1) {
                layoutParams.bottomMargin = 200;
            } else {
                layoutParams.bottomMargin = 0;
            }
            mViewHodler.taskLl.setLayoutParams(layoutParams);
            mViewHodler.taskDesc.setText("" + item.getDesc());
        }
    }
}
