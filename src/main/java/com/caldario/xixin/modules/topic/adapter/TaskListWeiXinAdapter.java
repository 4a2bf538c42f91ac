/*
 * Binds each WeiXin task item to a single title line built from one format string resource.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.content.Context;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixin.adapters.CommonAdapter;
import com.caldario.xixin.adapters.ViewHolder;
import com.caldario.xixinbase.modules.topic.bean.WeiXinTask;

import java.util.List;

public class TaskListWeiXinAdapter extends CommonAdapter<WeiXinTask.ItemTask> {
    private int itemWidth = (DeviceUtils.getScreenWdith() - DeviceUtils
            .dip2px(40)) / 3;

    public TaskListWeiXinAdapter(Context context, List<WeiXinTask.ItemTask> list) {
        super(context, list, R.layout.topic_item_wei_xin_task_list_view);
    }

    @Override
    public void convert(ViewHolder holder, final WeiXinTask.ItemTask itemTask,
                        int position) {
        // The task number and the finished and demanded counts are turned into strings with + ""
        // first. The resource therefore receives four string arguments in the order number,
        // description, finished, demanded.
        holder.setText(R.id.tv_task_title, mContext.getString(R.string.topic_wei_xin_task_item_title, itemTask.getTaskNo() + "", itemTask.getTaskDesc(), itemTask.getFinishOnece() + "", itemTask.getDemandOnece() + ""));
    }
}
