/*
 * Feeds an ExpandableListView with one group per ClassWork and one child per entry in that class
 * work's student-id array. Group rows show the group name and student count. Child rows show each
 * student's name, avatar and homework status. Both kinds of row are filled asynchronously from
 * RelationDao callbacks after the view has already been returned. Child rows look up each
 * student's answer and feedback through the hosting activity, so the adapter works only when built
 * with a HomeWorkContentActivity.
 */
package com.caldario.xixin.modules.study.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.study.ui.HomeWorkContentActivity;
import com.caldario.xixinbase.bean.BaseUserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.modules.studyproduct.bean.Answer;
import com.caldario.xixinbase.modules.studyproduct.bean.ClassWork;
import com.caldario.xixinbase.modules.studyproduct.bean.Feedback;
import com.caldario.xixinbase.widget.ExpandableGridview.ExpandableGridView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class ExpandableHWClassAdapter extends BaseExpandableListAdapter
{
    /* 获取当前的activity */
    private Activity mActivity;
    private LayoutInflater inflater;
    /* 一级列表数据 */
    private ArrayList<ClassWork> classWorkList;
    private ExpandableGridView toolbarGrid;

    /**
     * The list reference is kept as given, so later changes to it show in the list once the
     * adapter is notified.
     */
    public ExpandableHWClassAdapter(Activity mContext, ArrayList<ClassWork> classWorkList)
    {
        mActivity = mContext;
        this.classWorkList = classWorkList;

        inflater = LayoutInflater.from(mContext);

    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        // Returns the group's whole student-id array whatever childPosition is; getChildView reads
        // the single id by position itself.
        return classWorkList.get(groupPosition).getStudentIds();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        // An empty list yields zero children instead of an index exception; otherwise three ids in
        // the group's array give three child rows.
        return classWorkList.size() == 0 ? 0 : classWorkList.get(groupPosition).getStudentIds().length;
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        return classWorkList.get(groupPosition);
    }

    @Override
    public int getGroupCount()
    {
        return classWorkList.size();
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        // Ids are plain positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {

        // Views are recycled: a new row is inflated only when convertView is null, and its holder
        // rides on the view's tag.
        GroupViewHolde hodler = null;
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.expandablegridview_item_parent, null);
            hodler = new GroupViewHolde();
            hodler.mTvName = (TextView) convertView.findViewById(R.id.tv_item_goods_pro);

            convertView.setTag(hodler);
        }
        else
        {
            hodler = (GroupViewHolde) convertView.getTag();
        }

        final ClassWork mClassWork = classWorkList.get(groupPosition);
        final TextView textView = hodler.mTvName;

        // The group name comes from a lookup by the class work's type and id; the row text is
        // written only when the callback delivers non-null data, e.g. a group named Class 1 with
        // 30 ids shows Class 1 followed by two spaces and 30人.
        RelationDao.getInstance().queryGroupInfoWithoutMember(mClassWork.getType(), mClassWork.getId(),
                new BaseDao.BaseCallBack()
                {
                    @Override
                    public void success(Object data)
                    {
                        super.success(data);
                        GroupInfo groupInfo = null;
                        if (data != null)
                        {
                            groupInfo = (GroupInfo) data;
                            textView.setText(groupInfo.getGroupName() + "  " + mClassWork.getStudentIds().length + "人");
                        }
                    }
                });

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent)
    {

        ChildViewHodler childViewHodler = null;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_expand_hwclass_view, null);
            childViewHodler = new ChildViewHodler();
            childViewHodler.mTvNmae = (TextView) convertView.findViewById(R.id.tv_item_name_work);
            childViewHodler.mTvRemark = (TextView) convertView.findViewById(R.id.tv_item_remark_work);
            childViewHodler.imtTeacherAvatar = (SimpleDraweeView) convertView.findViewById(R.id.item_teacher_avatar);
            convertView.setTag(childViewHodler);
        }
        else
        {
            childViewHodler = (ChildViewHodler) convertView.getTag();
        }

        // The student id is recorded on the holder before the async lookup so the callback can
        // tell whether this view has since been rebound to another student.
        final int studentId = classWorkList.get(groupPosition).getStudentIds()[childPosition];
        childViewHodler.mStudentId = studentId;
        final ChildViewHodler boundHodler = childViewHodler;
        final TextView name = childViewHodler.mTvNmae;
        final TextView remark = childViewHodler.mTvRemark;
        final SimpleDraweeView imtTeacherAvatar = childViewHodler.imtTeacherAvatar;

        RelationDao.getInstance().queryUserInfoAll(studentId, new BaseDao.BaseCallBack()
        {
            @Override
            public void success(Object data)
            {
                super.success(data);
                BaseUserInfo baseUserInfo = null;

                // Drops the result when the row now belongs to someone else: if the view was
                // reused for student 7 before the reply for student 5 came back, mStudentId is 7
                // and nothing is written.
                if (data != null && boundHodler.mStudentId == studentId)
                {
                    baseUserInfo = (BaseUserInfo) data;

                    name.setText(baseUserInfo.getUserName());
                    // The cast requires the adapter's activity to be a HomeWorkContentActivity;
                    // any other activity throws ClassCastException when the first child row is
                    // filled.
                    Answer mAnswer = ((HomeWorkContentActivity) mActivity).getAnswerByUserId(baseUserInfo.getUserId());

                    // Three outcomes: an answer with feedback shows homework_correct_result filled
                    // with score, prize and comment; an answer without feedback shows awaiting
                    // correction; no answer shows homework not submitted.
                    if (mAnswer != null)
                    {
                        Feedback mFeedback = ((HomeWorkContentActivity) mActivity).getFeedbacks(mAnswer);
                        if (mFeedback != null)
                        {
                            String args = mActivity.getString(R.string.homework_correct_result, mFeedback.getScore(),
                                    mFeedback.getPrize(), mFeedback.getComment());
                            remark.setText(args);
                        }
                        else
                        {
                            remark.setText("待批改...");
                        }
                    }
                    else
                    {
                        remark.setText("未提交作业。");
                    }
                    imtTeacherAvatar.setImageURI(Uri.parse(baseUserInfo.getAvatar()));
                }
            }
        });

        return convertView;
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        // 子列表允许点击
        return true;
    }

    private class GroupViewHolde
    {
        private TextView mTvName;
    }

    private class ChildViewHodler
    {
        private TextView mTvNmae;
        private TextView mTvRemark;
        private SimpleDraweeView imtTeacherAvatar;
        /**
         * The id this view was last bound to, compared in the lookup callback to discard results
         * for a student the row no longer shows.
         */
        private int mStudentId;
    }

}
