/*
 * Lists the tasks attached to a card, one row per CardTask, reusing rows through a HolderView tag.
 * Each row shows the task's description and a status button. The button's label depends on whether
 * the task has a ZktStudent and on that entry's status code. Pressing the button opens the task
 * detail screen with a ZhuanKanTask that carries only the task's id.
 */
package com.caldario.xixin.modules.cardgame.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.modules.cardgame.bean.CardTask;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKanTask;
import com.caldario.xixinbase.ui.BaseActivity;

import java.util.ArrayList;

public class CardTaskAdapter extends BaseAdapter {

    private ArrayList<CardTask> cardTasks;
    private LayoutInflater inflater;
    private BaseActivity context;

    public CardTaskAdapter(ArrayList<CardTask> cardTasks, BaseActivity context) {
        this.cardTasks = cardTasks;
        this.context = context;
        this.inflater=context.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return cardTasks.size();
    }

    @Override
    public Object getItem(int position) {
        return cardTasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HolderView holderView = null;

        if(convertView == null) {
            convertView = inflater.inflate(R.layout.activity_game_card_info_task_item, null);
            holderView = new HolderView();
            holderView.taskTv = (TextView) convertView.findViewById(R.id.activity_game_card_info_task_tv);
            holderView.statusTv = (TextView) convertView.findViewById(R.id.activity_game_card_info_task_status_tv);
            convertView.setTag(holderView);
        }else {
            holderView = (HolderView) convertView.getTag();
        }

        // Positions at or past the list size return the row without filling it or attaching a
        // listener.
        if(position < cardTasks.size()) {
            final CardTask cardTask = cardTasks.get(position);
            holderView.taskTv.setText(cardTask.getDesc());
            // A task without a ZktStudent entry gets the 前往 ("go") label.
            if(cardTask.getZktStudent() == null) {
                holderView.statusTv.setText("前往");
            }else {
                // Status 0, 1, 2 and 3 map to 待发帖, 待点评, 已获奖 and 不合格 respectively, with status 2
                // also switching to the grey button background.
                int s = cardTask.getZktStudent().getStatus();
                if(s == 0) {
                    holderView.statusTv.setText("待发帖");
                }else if(s == 1) {
                    holderView.statusTv.setText("待点评");
                }else if(s == 2) {
                    holderView.statusTv.setBackgroundResource(R.drawable.common_gray_soild_btn);
                    holderView.statusTv.setText("已获奖");
                }else if(s == 3) {
                    holderView.statusTv.setText("不合格");
                }
            }

            // The listener is attached again on every bind so a recycled button always refers to
            // the task now shown in its row, not the one it was created for.
            holderView.statusTv.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Only the id is copied into the ZhuanKanTask, so the detail screen
                        // receives nothing else from this row.
                        ZhuanKanTask zhuanKanTask = new ZhuanKanTask();
                        zhuanKanTask.setId(cardTask.getId());
                        TopicJumpManager.jumpToTaskDetailActivity(context, zhuanKanTask);
                    }
                }
            );
        }

        return convertView;
    }

    private class HolderView {
        private TextView taskTv;
        private TextView statusTv;
    }
}
