/*
 * Renders a single-choice list of discussion categories with one radio button per row, and keeps
 * the chosen row as an index in the adapter. setChooseIndex toggles that index and convert marks
 * the matching row as selected. setChooseIndex does not notify the list, so callers must refresh
 * it themselves.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.content.Context;

import com.caldario.kehoubang.R;
import com.caldario.xixin.adapters.CommonAdapter;
import com.caldario.xixin.adapters.ViewHolder;
import com.caldario.xixinbase.modules.topic.bean.Discuss;

import java.util.List;

public class DiscussChooseAdapter extends CommonAdapter<Discuss> {
    /**
     * -1 means nothing is chosen, since it matches no row position.
     */
    private int chooseIndex = -1;
    private boolean isShowNext;

    public DiscussChooseAdapter(Context context, List<Discuss> datas) {
        super(context, datas, R.layout.adapter_discuss_choose_item);
    }

    public DiscussChooseAdapter(Context context, List<Discuss> datas, boolean isShowNext) {
        super(context, datas, R.layout.adapter_discuss_choose_item);
        this.isShowNext=isShowNext;
    }

    @Override
    public void convert(ViewHolder holder, final Discuss discuss, int position) {
        // Only the first row shows the top spacer view.
        if (position == 0) {
            holder.setVisible(R.id.view_top, true);
        } else {
            holder.setVisible(R.id.view_top, false);
        }
        holder.setText(R.id.comment_title, discuss.getName());
        holder.setSelected(R.id.radio_button, chooseIndex == position);
    }

    /**
     * Choosing the position that is already chosen clears the choice; for example, 2 and then 2
     * again gives -1. Any other position replaces the choice.
     */
    public void setChooseIndex(int position) {
        if (this.chooseIndex==position){
            this.chooseIndex =-1;
        }else{
            this.chooseIndex =position;
        }
    }
}
