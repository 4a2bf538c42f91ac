/*
 * Lists discussion task levels by name and marks exactly one row, the one at mCurrIndex, by
 * showing its marker view and hiding the marker on every other row. The hosting activity supplies
 * the layout inflater and chooses the marked row through setmCurrIndex. Rows are reused through a
 * holder stored in the view tag.
 */
package com.caldario.xixin.modules.growth.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.growth.ui.DiscussTaskLevelActivity;
import com.caldario.xixinbase.modules.topic.bean.DisscussTask;

import java.util.ArrayList;

public class DiscussTaskAdapter extends BaseAdapter
{

    private ArrayList<DisscussTask> disscussTasks;

    private DiscussTaskLevelActivity activity;

    /**
     * Position of the marked row; starting at 0 means the first row is marked until another index
     * is set.
     */
    private int mCurrIndex = 0;

    public DiscussTaskAdapter(ArrayList<DisscussTask> disscussTasks, DiscussTaskLevelActivity activity)
    {
        this.disscussTasks = disscussTasks;
        this.activity = activity;
    }

    @Override
    public int getCount()
    {
        return disscussTasks.size();
    }

    @Override
    public Object getItem(int position)
    {
        return disscussTasks.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = activity.getLayoutInflater().inflate(R.layout.adapter_discuss_task_level, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.adapter_discuss_task_level_name_tv);
            viewHolder.v = convertView.findViewById(R.id.adapter_discuss_task_level_v);

            convertView.setTag(viewHolder);
        }

        // The holder is read back from the tag for both new and recycled rows, since the creation
        // branch only stores it.
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        DisscussTask disscussTask = disscussTasks.get(position);
        // A null entry leaves the row untouched, so a recycled view keeps its earlier name and
        // marker.
        if (disscussTask != null)
        {
            // Both branches set visibility because a recycled row may still carry the marker state
            // of another position.
            if (mCurrIndex == position)
            {
                viewHolder.v.setVisibility(View.VISIBLE);
            }
            else
            {
                viewHolder.v.setVisibility(View.GONE);
            }

            viewHolder.nameTv.setText(disscussTask.getDiscussName());
        }

        return convertView;
    }

    /**
     * Only stores the index; rows show it the next time getView runs, for example after
     * notifyDataSetChanged.
     */
    public void setmCurrIndex(int mCurrIndex)
    {
        this.mCurrIndex = mCurrIndex;
    }

    private class ViewHolder
    {
        private TextView nameTv;
        private View v;
    }

}
