/*
 * Shows discussion tags as a multi-select list and keeps the chosen tags by their text in
 * chooseList rather than by position. setChooseList toggles one row's tag, up to three tags.
 * convert marks each row whose tag is in the list, and getChooseList returns that same list
 * object.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.content.Context;

import com.caldario.kehoubang.R;
import com.caldario.xixin.adapters.CommonAdapter;
import com.caldario.xixin.adapters.ViewHolder;
import com.caldario.xixinbase.modules.topic.bean.DiscussTag;
import com.caldario.xixinbase.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class DiscussChooseTagAdapter extends CommonAdapter<DiscussTag> {
    /**
     * It holds tag strings, so rows with equal tag text are selected and deselected together.
     */
    private List<String> chooseList = new ArrayList<>();

    public DiscussChooseTagAdapter(Context context, List<DiscussTag> datas) {
        super(context, datas, R.layout.adapter_discuss_choose_item);
    }

    @Override
    public void convert(ViewHolder holder, final DiscussTag discussTag, int position) {
        if (position == 0) {
            holder.setVisible(R.id.view_top, true);
        } else {
            holder.setVisible(R.id.view_top, false);
        }
        holder.setText(R.id.comment_title, discussTag.getTag());
        holder.setVisible(R.id.radio_button, true);
        holder.setSelected(R.id.radio_button, chooseList.contains(discussTag.getTag()));
    }

    /**
     * Removing a chosen tag always works. Adding is refused once three tags are chosen, so a
     * fourth tap leaves the list at three. The toast shows only when the context is a
     * BaseActivity, and no refresh is triggered here.
     */
    public void setChooseList(int position) {
        if (chooseList.contains(mDatas.get(position).getTag())) {
            chooseList.remove(mDatas.get(position).getTag());
        }else if (chooseList != null
                && chooseList.size() >= 3) {
            if(mContext instanceof BaseActivity){
                ((BaseActivity)mContext).showToastAlert("最多可以选择三个标签");
            }
        }else{
            chooseList.add(mDatas.get(position).getTag());
        }
    }

    public List<String> getChooseList() {
        return chooseList;
    }
}
