/*
 * Binds each task to a list row with the student's avatar, name, time, view count, description,
 * reward line, status label, accepted-user avatars and a list of participant results. The reward
 * and time lines depend on whether the task has an stId. Without one, they show an amount with a
 * person limit and a day limit. With one, they show a money-formatted reward and the demanded and
 * finished counts. Picture attachments go into a nested GridView that setGridViewAdapter sizes and
 * wires to TopicUtils.scanImage, and addStudent rebuilds the participant rows on every bind.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixin.adapters.CommonAdapter;
import com.caldario.xixin.adapters.ViewHolder;
import com.caldario.xixin.modules.topic.util.IVUtils;
import com.caldario.xixin.modules.topic.util.StringUtils;
import com.caldario.xixin.modules.topic.util.TopicUtils;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.caldario.xixinbase.modules.topic.bean.TaskAndStudentRelation;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKanTask;
import com.caldario.xixinbase.modules.wallet.dao.WalletDao;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.StringFomat;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class TaskListAdapter extends CommonAdapter<ZhuanKanTask> {
    /**
     * Read only in convert, where it changes the label for statuses 0 and 1. Setting it through
     * IsMyTask does not refresh the list, so the new label appears on the next bind.
     */
    private boolean isMyTask;
    /**
     * Width of one grid cell is a third of the screen after 40dp of margins. For example, on a
     * 1080px screen where dip2px(40) is 120, this gives (1080 - 120) / 3 = 320px.
     */
    private int itemWidth = (DeviceUtils.getScreenWdith() - DeviceUtils
            .dip2px(40)) / 3;

    public void IsMyTask(boolean isMyTask) {
        this.isMyTask = isMyTask;
    }

    public TaskListAdapter(Context context, List<ZhuanKanTask> list) {
        super(context, list, R.layout.topic_item_task_list_view);
    }

    public TaskListAdapter(Context context, List<ZhuanKanTask> list,
                           boolean isMyTask) {
        super(context, list, R.layout.topic_item_task_list_view);
        this.isMyTask = isMyTask;
    }

    @Override
    public void convert(ViewHolder holder, final ZhuanKanTask zhuanKanTask,
                        int position) {
        holder.setHeadImage(R.id.study_avatar,
                zhuanKanTask.getStudentHeadImg());
        holder.setText(R.id.study_name, zhuanKanTask.getStudentName());
        holder.setText(R.id.study_time,
                StringFomat.formatDynamicDate(zhuanKanTask.getTimestamp()));
        holder.setText(R.id.tv_browse,
                TopicUtils.dealview(zhuanKanTask.getViews()));
        holder.setText(R.id.tv_task_desc, zhuanKanTask.getDesc());
        // The teacher badge is set only when the task has a positive student id.
        // TopicUtils.isTeacher is asked about a new UserInfo that carries just that id.
        if (zhuanKanTask.getStudentId() > 0) {
            UserInfo mc = new UserInfo();
            mc.setId(zhuanKanTask.getStudentId());
            if (TopicUtils.isTeacher(mc)) {
                holder.setText(R.id.tv_vip_level, "师父");
                holder.setBackgroundRes(R.id.tv_vip_level,
                                R.drawable.shape_plan_circle_teacher);
                holder.setVisible(R.id.tv_vip_level, true);
            } else {
                holder.setVisible(R.id.tv_vip_level, false);
            }
        }
        // A null or empty attachment list hides the grid.
        if (zhuanKanTask.getAttachments() != null
                && zhuanKanTask.getAttachments().size() > 0) {
            holder.setVisible(R.id.item_gridview, true);
            GridView itemGridview = holder.getView(R.id.item_gridview);
            String type = TopicUtils
                    .getAttachmentsTypeByAttachments(zhuanKanTask
                            .getAttachments());
            // Only picture attachments get a grid adapter; with any other type the grid is
            // hidden.
            if (type.equals(Attachment.AttachmentType.TYPE_PICTURE)) {
                setGridViewAdapter(itemGridview, zhuanKanTask.getAttachments());
            } else {
                holder.setVisible(R.id.item_gridview, false);
            }
        } else {
            holder.setVisible(R.id.item_gridview, false);
        }
        holder.setText(R.id.tv_like_comment_count,
                "评论：" + zhuanKanTask.getCommentsCount());

        // An empty stId selects the first form of the reward and time lines. Types 1, 2 and 3 each
        // pick their own string resource, and only type 3 passes the amount through
        // WalletDao.getMoney, so types 1 and 2 format the raw amount.
        if (StringUtils.isEmpty(zhuanKanTask.getStId())) {
            if (zhuanKanTask.getType() == 1) {
                holder.setText(R.id.tv_prize_count,
                        mContext.getString(R.string.topic_task_count_flower, zhuanKanTask.getAmount(), zhuanKanTask.getLimitPeople()));
            } else if (zhuanKanTask.getType() == 2) {
                holder.setText(R.id.tv_prize_count,
                        mContext.getString(R.string.topic_task_count_prize, zhuanKanTask.getAmount(), zhuanKanTask.getLimitPeople()));
            } else if (zhuanKanTask.getType() == 3) {
                holder.setText(R.id.tv_prize_count,
                        mContext.getString(R.string.topic_task_count_person, WalletDao.getInstance().getMoney(zhuanKanTask.getAmount()), zhuanKanTask.getLimitPeople()));
            }
            holder.setText(R.id.tv_time,
                    "限时：" + zhuanKanTask.getDays() + "天");
        } else {
            // With an stId, the reward is the money-formatted reward value and the time line
            // becomes a progress count. For example, demand 5 and finish 2 give 任务：共5个/完成2个.
            holder.setText(R.id.tv_prize_count,
                    "￥ " + WalletDao.getInstance().getMoney(zhuanKanTask.getReward()));
            holder.setText(R.id.tv_time,
                    "任务：共" + zhuanKanTask.getDemandNum() + "个/完成" + zhuanKanTask.getFinishNum() + "个");
        }

        // Statuses 0 and 1 read as awaiting acceptance, or as accepted in the user's own task
        // list; statuses 7 and above 8 clear the label.
        if (zhuanKanTask.getStatus() == 0
                || zhuanKanTask.getStatus() == 1) {
            holder.setText(R.id.tv_statu, "待接受");
            if (isMyTask)
                holder.setText(R.id.tv_statu, "已接受");
        } else if (zhuanKanTask.getStatus() == 2
                || zhuanKanTask.getStatus() == 5) {
            holder.setText(R.id.tv_statu, "进行中");
        } else if (zhuanKanTask.getStatus() == 3
                || zhuanKanTask.getStatus() == 4
                || zhuanKanTask.getStatus() == 6) {
            holder.setText(R.id.tv_statu, "已完成");
        } else if (zhuanKanTask.getStatus() == 8) {
            holder.setText(R.id.tv_statu, "已过期");
        } else {
            holder.setText(R.id.tv_statu, "");
        }

        // At most four accepted-user avatars are added, because the loop stops at i < 4 even when
        // more head images exist.
        LinearLayout llPersonList = holder.getView(R.id.ll_person_list);
        if (zhuanKanTask.getAcceptHeadImgs() != null && zhuanKanTask.getAcceptHeadImgs().size() > 0) {
            // Clearing first stops repeated binds of this container from appending more and more
            // avatar views.
            llPersonList.removeAllViews();
            for (int i = 0; i < zhuanKanTask.getAcceptHeadImgs().size() && i < 4; i++) {
                SimpleDraweeView studyAvatar = (SimpleDraweeView) LayoutInflater.from(mContext).inflate(R.layout.adapter_task_item_like, llPersonList, false);
                IVUtils.setHeadImage(studyAvatar, zhuanKanTask.getAcceptHeadImgs().get(i));
                llPersonList.addView(studyAvatar);
            }
            llPersonList.setVisibility(View.VISIBLE);
        } else {
            llPersonList.setVisibility(View.GONE);
        }

        // The participant block is rebuilt only for a non-empty list; otherwise it is just hidden.
        if (zhuanKanTask.getZtStudents() != null
                && zhuanKanTask.getZtStudents().size() > 0) {
            addStudent(holder.<LinearLayout>getView(R.id.ll_completed_list),
                    zhuanKanTask.getZtStudents());
            holder.setVisible(R.id.ll_completed_list, true);
        } else {
            holder.setVisible(R.id.ll_completed_list, false);
        }
    }

    /**
     * Rebuilds the participant list from scratch. It clears the container, adds one divider view
     * at the top, then inflates one row per student in list order. Null arguments or an empty list
     * return before anything is cleared.
     */
    private void addStudent(LinearLayout llCompletedList,
                            List<TaskAndStudentRelation> newStudents) {
        if (llCompletedList == null || newStudents == null
                || newStudents.size() <= 0)
            return;
        llCompletedList.removeAllViews();
        View view = View.inflate(mContext, R.layout.public_width_line, null);
        llCompletedList.addView(view);
        for (int i = 0; i < newStudents.size(); i++) {
            TaskAndStudentRelation student = newStudents.get(i);
            View completeItem = View.inflate(mContext,
                    R.layout.topic_dream_task_complete_list, null);
            SimpleDraweeView sdCompleteHead = (SimpleDraweeView) completeItem
                    .findViewById(R.id.sd_complete_head);
            TextView tvCompleteName = (TextView) completeItem
                    .findViewById(R.id.tv_complete_name);
            TextView tvCompleteTitle = (TextView) completeItem
                    .findViewById(R.id.tv_complete_title);
            TextView tvCompleteTime = (TextView) completeItem
                    .findViewById(R.id.tv_complete_time);
            TextView tvCompleteStatu = (TextView) completeItem
                    .findViewById(R.id.tv_complete_statu);
            ImageView ivJiang = (ImageView) completeItem
                    .findViewById(R.id.iv_jiang);
            TextView tvComment = (TextView) completeItem
                    .findViewById(R.id.tv_comment);

            IVUtils.setHeadImage(sdCompleteHead, student.getStudentHeadImg());
            tvCompleteName.setText(student.getStudentName());
            // The award icon starts hidden and is shown only for status 2.
            ivJiang.setVisibility(View.GONE);

            tvCompleteTime.setText(mContext.getString(
                    R.string.topic_topic_post_push_time, StringFomat
                            .getYearDateString(student.getTimestamp(), mContext)));

            // Status 0 means nothing has been posted yet. Statuses 1 to 3 show the post title, or
            // a deleted-post message when the title is empty, alongside their own status word.
            if (student.getStatus() == 0) {
                tvCompleteTitle.setText("还未发帖");
                tvCompleteStatu.setText("进行中");
            } else if (student.getStatus() == 1) {
                tvCompleteStatu.setText("待点评");

                if (!StringUtils.isEmpty(student.getPostTitle())) {
                    tvCompleteTitle.setText(student.getPostTitle());
                } else {
                    tvCompleteTitle.setText("该贴已删除");
                }
            } else if (student.getStatus() == 2) {
                tvCompleteStatu.setText("已获奖");
                ivJiang.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(student.getPostTitle())) {
                    tvCompleteTitle.setText(student.getPostTitle());
                } else {
                    tvCompleteTitle.setText("该贴已删除");
                }
            } else if (student.getStatus() == 3) {
                tvCompleteStatu.setText("不合格");

                if (!StringUtils.isEmpty(student.getPostTitle())) {
                    tvCompleteTitle.setText(student.getPostTitle());
                } else {
                    tvCompleteTitle.setText("该贴已删除");
                }
            }
            // A non-empty comment makes the comment line visible, but only statuses 3 and 2 write
            // a verdict prefix and the comment into it.
            if (!StringUtils.isEmpty(student.getComment())) {
                if (student.getStatus() == 3) {
                    tvComment.setText("不合格：" + student.getComment());
                } else if (student.getStatus() == 2) {
                    tvComment.setText("合格：" + student.getComment());
                }
                tvComment.setVisibility(View.VISIBLE);
            } else {
                tvComment.setVisibility(View.GONE);
            }
            llCompletedList.addView(completeItem);
        }
    }

    /**
     * Sizes the grid by attachment count and installs an image adapter. One picture gets a single
     * column spanning three cells plus two 5dp gaps. Two or four pictures get two columns, two
     * cells plus one gap wide. Every other count, 3 included, gets three columns. For example,
     * with itemWidth 320 and dip2px(5) returning 15, one picture gives 990px and four give 655px.
     * A null list returns without touching the grid.
     */
    public void setGridViewAdapter(GridView mGridView,
                                   final List<Attachment> attachments) {
        if (attachments == null)
            return;
        int w;
        switch (attachments.size()) {
            case 1:
                w = 3 * itemWidth + DeviceUtils.dip2px(5) * 2;
                mGridView.setNumColumns(1);
                break;
            case 2:
            case 4:
                w = 2 * itemWidth + DeviceUtils.dip2px(5);
                mGridView.setNumColumns(2);
                break;
            default:
                // 九宫格时：使其填满父窗体
                w = 3 * itemWidth + DeviceUtils.dip2px(5) * 2;
                mGridView.setNumColumns(3);
                break;
        }
        // The computed pixel width with wrap-content height replaces whatever layout params the
        // grid had before.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mGridView.setLayoutParams(lp);
        mGridView.setAdapter(new GridViewAdapter(mContext, attachments));
        // A tap passes the whole attachment list and the tapped index to TopicUtils.scanImage.
        // This happens only when the context is a BaseActivity or BaseFragmentActivity; otherwise
        // the tap does nothing.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (mContext instanceof BaseActivity)
                    TopicUtils.scanImage((BaseActivity) mContext, attachments,
                            position);
                else if (mContext instanceof BaseFragmentActivity)
                    TopicUtils.scanImage((BaseFragmentActivity) mContext,
                            attachments, position);
            }
        });
    }
}
