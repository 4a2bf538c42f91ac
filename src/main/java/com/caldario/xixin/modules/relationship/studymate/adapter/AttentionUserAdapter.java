/*
 * Shows a list of users as rows with an avatar, a name and a follow-status icon, and lets the
 * viewer follow a user from the row. getView inflates a row only when no recycled view is passed
 * in, and caches its child views in a ViewHolder stored as the view's tag. The icon is chosen from
 * the record's fan relation: none, status 0, or any other status. Tapping the icon when there is
 * no relation posts a follow request, and on success the returned relation is stored on the record
 * and the icon is swapped in place. Tapping the avatar opens the user's info page.
 */
package com.caldario.xixin.modules.relationship.studymate.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.relationship.studymate.util.StudyMateJumpManager;
import com.caldario.xixinbase.bean.Fans;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.studymate.net.StudyMateResquestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.Constants;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class AttentionUserAdapter extends BaseAdapter
{
    private List<UserInfo> mData;
    private LayoutInflater mInflater;
    private BaseActivity mContext;
    
    public AttentionUserAdapter(List<UserInfo> list, BaseActivity context)
    {
        this.mData = list;
        this.mInflater = LayoutInflater.from(context);
        mContext = context;
    }
    
    @Override
    public int getCount()
    {
        return mData.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return 0;
    }
    
    @Override
    public long getItemId(int position)
    {
        return 0;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (null == convertView)
        {
            convertView = mInflater.inflate(R.layout.adapter_item_attention, null);
            ViewHolder holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.adpater_item_attention_name_tv);
            holder.tvStatus = (ImageView) convertView.findViewById(R.id.adpater_item_attention_status_btn);
            holder.ivAvatar = (SimpleDraweeView) convertView.findViewById(R.id.adpater_item_attention_icon);
            // The Fresco hierarchy is set once per inflated view, and recycled rows keep it.
            holder.ivAvatar.setHierarchy(Constants.getFrescoTouxHierarchy(mContext.getResources()));
            
            convertView.setTag(holder);
            
        }
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        
        final UserInfo info = mData.get(position);
        
        // A null avatar is replaced by an empty string, so Uri.parse is never given null.
        holder.ivAvatar.setImageURI(Uri.parse(info.getAvatar() != null ? info.getAvatar() : ""));
        
        holder.tvName.setText(info.getUserName());
        // Visibility is reset on every bind, because a recycled row may have come from any
        // position.
        holder.tvStatus.setVisibility(View.VISIBLE);
        // Icon choice: no relation gives gz_1, a relation with status 0 gives gz_2, and any other
        // status gives gz_3.
        if (info.getMyFan() == null)
        {
            holder.tvStatus.setImageResource(R.mipmap.gz_1);
        }
        else if (info.getMyFan().getStatus() == 0)
        {
            holder.tvStatus.setImageResource(R.mipmap.gz_2);
        }
        else
        {
            holder.tvStatus.setImageResource(R.mipmap.gz_3);
        }
        // A new listener is attached on each bind, so it captures this position's record and
        // holder rather than those of the row the view was recycled from.
        holder.tvStatus.setOnClickListener(new XixinOnClickListener()
        {
            @Override
            public void avertRepeatOnClick(View v)
            {
                // Only the no-relation case sends a request. Tapping the icon on a user who is
                // already followed does nothing.
                if (info.getMyFan() == null)
                {
                    updateStudyMateFollowed(info, holder.tvStatus, info.getUserId());
                }
            }
        });
        
        holder.ivAvatar.setOnClickListener(new XixinOnClickListener()
        {
            @Override
            public void avertRepeatOnClick(View v)
            {
                // The mode passed to the jump is 5 when the row's user id equals the id of the
                // user held by the activity, and 0 otherwise.
                if (info.getUserId() == mContext.getUserInfo().getUserId())
                {
                    StudyMateJumpManager.jumpToStudyMateInfo(mContext, info, 5);
                }
                else
                {
                    StudyMateJumpManager.jumpToStudyMateInfo(mContext, info, 0);
                }
            }
        });
        
        return convertView;
    }
    
    private class ViewHolder
    {
        SimpleDraweeView ivAvatar;
        TextView tvName;
        ImageView tvStatus;
    }
    
    /**
     * Follows userId and, on success, updates both the record and the icon view handed in by the
     * listener.
     */
    private void updateStudyMateFollowed(final UserInfo info, final ImageView tvStatus,
            int userId)
    {
        StudyMateResquestUtil.postAttentionUser(userId, new BaseDao.BaseCallBack()
        {
            @Override
            public void success(Object data, int requestCode)
            {
                super.success(data, requestCode);
                // The success data is cast to Fans, so the request must deliver a Fans object.
                Fans fan = (Fans) data;
                // The relation is stored on the record itself, so the next getView and the next
                // tap see the user as followed.
                info.setMyFan(fan);
                if (fan.getStatus() == 0)
                {
                    tvStatus.setImageResource(R.mipmap.gz_2);
                }
                else
                {
                    tvStatus.setImageResource(R.mipmap.gz_3);
                }
                
            }
            
            @Override
            public void failed(int errCode, Object data)
            {
                // On failure the record and icon stay unchanged, so the icon still offers to
                // follow.
                super.failed(errCode, data);
            }
            
        });
    }
    
}
