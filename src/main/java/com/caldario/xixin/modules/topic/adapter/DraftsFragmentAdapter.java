/*
 * Lists saved drafts with their text and a delete button. Deleting removes the draft through
 * DraftsUtils, drops it from the adapter's list and refreshes the view.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.content.Context;
import android.view.View;

import com.caldario.kehoubang.R;
import com.caldario.xixin.adapters.CommonAdapter;
import com.caldario.xixin.adapters.ViewHolder;
import com.caldario.xixin.modules.topic.util.DraftsUtils;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.NetDrafts;

import java.util.List;

/**
 * 草稿箱列表适配器
 */
public class DraftsFragmentAdapter extends CommonAdapter<NetDrafts> {
    public DraftsFragmentAdapter(Context context, List<NetDrafts> datas) {
        super(context, datas, R.layout.fragment_drafts_msg);
    }

    @Override
    public void convert(ViewHolder holder, final NetDrafts drafts, int position) {
        // Concatenating with an empty string turns a null draft into the text "null" instead of
        // throwing.
        holder.setText(R.id.tv_topic_title, "" + drafts.getDraft());
        holder.setBackgroundRes(R.id.tv_upload, R.drawable.shape_plan_circle_green_20);
        holder.setOnClickListener(R.id.tv_delete, new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                // The stored draft is deleted first, and then the entry is removed from memory.
                // Removal is by object, so the item captured for this row is removed even if
                // positions have shifted since the bind.
                DraftsUtils.deleteDrafts(drafts);
                mDatas.remove(drafts);
                notifyDataSetChanged();
            }
        });
    }
}
