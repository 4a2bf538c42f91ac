/*
 * Shows a student ranking for a discussion task level, with rank number, name, avatar, level text
 * and a follow button on each row. Tapping the button follows the student through
 * postAttentionUser when the entry has no fan record, or removes the follow through
 * deleteAttentionUser using that record's id. Each success callback updates the fan record of the
 * entry that was tapped and calls notifyDataSetChanged, so getView repaints the button from the
 * new state. On failure the entry is left unchanged.
 */
package com.caldario.xixin.modules.growth.adapter;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.growth.ui.DiscussTaskLevelActivity;
import com.caldario.xixinbase.bean.Fans;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.studymate.net.StudyMateResquestUtil;
import com.caldario.xixinbase.modules.topic.bean.DisscussTaskLevelRank;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class DiscussTaskLevelRankAdapter extends BaseAdapter
{

    private ArrayList<DisscussTaskLevelRank> disscussTaskLevelRanks;
    
    private DiscussTaskLevelActivity activity;
    
    public DiscussTaskLevelRankAdapter(ArrayList<DisscussTaskLevelRank> disscussTaskLevelRanks, DiscussTaskLevelActivity activity)
    {
        this.disscussTaskLevelRanks = disscussTaskLevelRanks;
        this.activity = activity;
    }

    @Override
    public int getCount()
    {
        return disscussTaskLevelRanks.size();
    }

    @Override
    public Object getItem(int position)
    {
        return disscussTaskLevelRanks.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_task_level_ranking, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.numTv = (TextView) convertView.findViewById(R.id.tv_number);
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.avtarIv = (SimpleDraweeView) convertView.findViewById(R.id.sdv_icon);
            viewHolder.levelTv = (TextView) convertView.findViewById(R.id.tv_recommend_num);
            viewHolder.fanStatusIv = (ImageView) convertView.findViewById(R.id.attention_status_btn);

            convertView.setTag(viewHolder);
        }

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        final DisscussTaskLevelRank disscussTask = disscussTaskLevelRanks.get(position);
        if (disscussTask != null)
        {
            // Ranks are one-based: position 0 shows 1.
            viewHolder.numTv.setText(position + 1 + "");
            viewHolder.nameTv.setText(disscussTask.getStudentName());
            viewHolder.avtarIv.setImageURI(Uri.parse(disscussTask.getStudentHeadImg() != null ? disscussTask.getStudentHeadImg() : ""));
            // The level number is turned into text and formatted into the task_level string
            // resource.
            viewHolder.levelTv.setText(activity.getString(R.string.task_level, disscussTask.getLevel() + ""));
            // The button image follows the fan record: no record gives gz_1, status 0 gives gz_2
            // and status 1 gives gz_3. Any other status leaves the image the view already had.
            if(disscussTask.getMyFan() == null)
            {
                viewHolder.fanStatusIv.setImageResource(R.mipmap.gz_1);
            }
            else if(disscussTask.getMyFan() != null && disscussTask.getMyFan().getStatus() == 0)
            {
                viewHolder.fanStatusIv.setImageResource(R.mipmap.gz_2);
            }
            else if(disscussTask.getMyFan() != null && disscussTask.getMyFan().getStatus() == 1)
            {
                viewHolder.fanStatusIv.setImageResource(R.mipmap.gz_3);
            }

            // A fresh listener is attached on every bind so that a click acts on the entry now
            // shown in this row; clicks arrive through avertRepeatOnClick.
            viewHolder.fanStatusIv.setOnClickListener(new XixinOnClickListener()
            {
                @Override
                public void avertRepeatOnClick(View v)
                {
                    // The fan record is checked when the click happens, not when the row was
                    // bound, so a follow that completed since then takes the delete path.
                    if (disscussTask.getMyFan() == null)
                    {
                        postAttention(disscussTask.getStudentId(),position);
                    }
                    else
                    {
                        deleteAttentionUser(disscussTask.getMyFan().getId(), position);
                    }
                }
            });
        }

        return convertView;
    }

    private class ViewHolder
    {
        private TextView numTv;
        private TextView nameTv;
        private SimpleDraweeView avtarIv;
        private TextView levelTv;
        
        private ImageView fanStatusIv;
    }

    /**
     * Removes the follow identified by fanId. The entry is fetched before the request so that the
     * callback updates that same object.
     */
    private void deleteAttentionUser(String fanId, final int position)
    {
        final DisscussTaskLevelRank rank = disscussTaskLevelRanks.get(position);

        StudyMateResquestUtil.deleteAttentionUser(fanId, new BaseDao.BaseCallBack()
        {
            @Override
            public void success(final Object data, int requestCode)
            {
                super.success(data, requestCode);

                // The entry taken at click time is changed, even if the list was replaced meanwhile.
                rank.setMyFan(null);
                // Redraws the rows so the button goes back to the no-record image and the next tap
                // follows again.
                notifyDataSetChanged();
            }

            @Override
            public void failed(int errCode, Object data)
            {
                // The failure is only passed to the base callback; the entry and its button keep
                // their state.
                super.failed(errCode, data);
            }
        });
    }

    /**
     * Starts a follow for studentId. The entry at position is read before the request, and
     * ArrayList.get throws if position is outside the list.
     */
    public void postAttention(int studentId,int position)
    {
        final DisscussTaskLevelRank rank = disscussTaskLevelRanks.get(position);
        StudyMateResquestUtil.postAttentionUser(studentId, new BaseDao.BaseCallBack()
        {

            @Override
            public void success(final Object data, int requestCode)
            {
                super.success(data, requestCode);
                // The success data is cast to Fans and becomes the entry's fan record. The button
                // then shows the status-based image, and the next tap removes the follow.
                final Fans mFans = (Fans) data;

                rank.setMyFan(mFans);
                notifyDataSetChanged();
            }

            @Override
            public void failed(int errCode, Object data)
            {
                // Passed to the base callback only, so the row stays in its no-record state.
                super.failed(errCode, data);
            }
        });
    }

}
