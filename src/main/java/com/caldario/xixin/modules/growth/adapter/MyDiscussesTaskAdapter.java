/*
 * Lists discussion tasks, one DisscussTask per row. Each row shows experience progress on a
 * circular view with an "exp/max" label, the task's discussion name and level, and a status tag.
 * Tapping a row hands the task to GrowthJumpManager to open its detail screen. The host
 * GrowthFragment supplies the inflater and the formatted strings, and row views are cached in a
 * HolderView kept in each row's tag.
 */
package com.caldario.xixin.modules.growth.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.growth.ui.GrowthFragment;
import com.caldario.xixin.modules.growth.util.GrowthJumpManager;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.DisscussTask;
import com.caldario.xixinbase.widget.widget.CircleProgressView1;

import java.util.List;

public class MyDiscussesTaskAdapter extends BaseAdapter {

    private List<DisscussTask> disscussTasks;
    private GrowthFragment context;
    private LayoutInflater inflater;

    /**
     * The list is kept by reference. The fragment is used for inflating, for string formatting and
     * as the starting point of the jump.
     */
    public MyDiscussesTaskAdapter(List<DisscussTask> disscussTasks,
                                  GrowthFragment context) {
        this.disscussTasks = disscussTasks;
        this.context = context;
        inflater = context.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return disscussTasks.size();
    }

    @Override
    public Object getItem(int position) {
        return disscussTasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holdView = null;
        if (convertView == null) {
            convertView = inflater
                    .inflate(R.layout.adapter_my_discuss_task_item, null);
            holdView = new HolderView();
            holdView.cpv = (CircleProgressView1) convertView.findViewById(R.id.circleview);
            holdView.cpvv = (TextView) convertView.findViewById(R.id.circleview_tv);
            holdView.nameTv = (TextView) convertView.findViewById(R.id.adapter_discuss_task_name_tv);
            holdView.levelTv = (TextView) convertView.findViewById(R.id.adapter_discuss_task_level_tv);
            holdView.statusTv = (TextView) convertView.findViewById(R.id.adapter_discuss_task_state);
            holdView.rl = (RelativeLayout) convertView.findViewById(R.id.adapter_discuss_task);
            convertView.setTag(holdView);
        } else {
            holdView = (HolderView) convertView.getTag();
        }
        final DisscussTask disscussTask = disscussTasks.get(position);
        if (disscussTask != null) {
            // The label repeats the same two numbers as text, so an exp of 30 and a max of 100
            // give "30/100".
            holdView.cpv.setProgress(disscussTask.getExp());
            holdView.cpv.setMaxProgress(disscussTask.getMaxExp());
            holdView.cpvv.setText(disscussTask.getExp() + "/" + disscussTask.getMaxExp());
            holdView.nameTv.setText(context.getString(R.string.pingtu_task, disscussTask.getDiscussName()));
            holdView.levelTv.setText(context.getString(R.string.task_level, disscussTask.getLevel() + ""));
            // A fresh listener is set on every bind so that a recycled row opens the task now at
            // this position. The action runs from avertRepeatOnClick.
            holdView.rl.setOnClickListener(new XixinOnClickListener() {
                @Override
                public void avertRepeatOnClick(View v) {
                    GrowthJumpManager.jumpToDiscussTaskInfo(context, disscussTask);
                }
            });
            // Status has three cases, checked in order. A task finished overall (isFinished 1)
            // gets a gray "待考核" tag. Otherwise a task finished for today (tdFinished 1) gets a
            // gray "明天继续" tag. Anything else gets the green "待完成" tag. isFinished takes precedence
            // even when tdFinished is also 1.
            if (disscussTask.getIsFinished() == 1) {
                holdView.statusTv.setBackgroundResource(R.drawable.common_light_gray_solid_btn);
                holdView.statusTv.setText("待考核");
            } else {
                if (disscussTask.getTdFinished() == 1) {
                    holdView.statusTv.setBackgroundResource(R.drawable.common_light_gray_solid_btn);
                    holdView.statusTv.setText("明天继续");
                } else {
                    holdView.statusTv.setBackgroundResource(R.drawable.common_green_circle_btn_bg);
                    holdView.statusTv.setText("待完成");
                }
            }
        }

        return convertView;
    }

    private class HolderView {
        private CircleProgressView1 cpv;
        private TextView cpvv;
        private TextView nameTv;
        private TextView levelTv;
        private TextView statusTv;
        private RelativeLayout rl;
    }

}
