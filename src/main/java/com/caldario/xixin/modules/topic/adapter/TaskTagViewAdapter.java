/*
 * Shows a list of tag strings where at most one position is drawn as selected.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.content.Context;

import com.caldario.kehoubang.R;
import com.caldario.xixin.adapters.CommonAdapter;
import com.caldario.xixin.adapters.ViewHolder;

import java.util.List;

public class TaskTagViewAdapter extends CommonAdapter<String> {
    /**
     * A value of -1, or any other negative value, means no tag is selected.
     */
    private int selectedPosition = -1;

    public TaskTagViewAdapter(Context context, List<String> list) {
        super(context, list, R.layout.view_item_tagview);
    }

    @Override
    public void convert(ViewHolder holder, String tag, int position) {
        if (selectedPosition >= 0 && position == selectedPosition) {
            holder.setSelected(R.id.tag_btn, true);
        } else {
            holder.setSelected(R.id.tag_btn, false);
        }
        holder.setText(R.id.tag_btn, tag);
    }

    /**
     * Only stores the index. The caller must refresh the adapter before the highlight moves.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

}
