/*
 * Binds discussion tags into a fixed tag layout and marks at most one as selected, chosen through
 * setSelectedPosition.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.content.Context;

import com.caldario.kehoubang.R;
import com.caldario.xixin.adapters.CommonAdapter;
import com.caldario.xixin.adapters.ViewHolder;
import com.caldario.xixinbase.modules.topic.bean.DiscussTag;

import java.util.List;

public class TagViewAdapter extends CommonAdapter<DiscussTag> {

    /**
     * -1 means no tag is selected. Any negative value has the same effect.
     */
    private int selectedPosition = -1;

    public TagViewAdapter(Context context, List<DiscussTag> list) {
        super(context, list, R.layout.view_item_tagview);
    }

    @Override
    public void convert(ViewHolder holder, DiscussTag discussTag, int position) {

        // Selection is set on every bind in both branches, so a recycled view never keeps an old
        // selected state.
        if (selectedPosition >= 0 && position == selectedPosition) {
            holder.setSelected(R.id.tag_btn, true);
        } else {
            holder.setSelected(R.id.tag_btn, false);
        }
        holder.setText(R.id.tag_btn, discussTag.getTag());
    }

    /**
     * Only stores the value. The change appears on screen after the adapter is refreshed.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
