/*
 * Shows invitation records in a list whose rows are wrapped in SlideView, so a row can be slid to
 * reveal a second view that deletes the invitation. type decides whether each row shows the sender
 * (received) or the receiver (sent). dataType picks the study-mate layout (1), which shows a
 * school name and the request text, or the family-binding layout (2), which shows a relation name.
 * That name comes from a map built in the constructor from two resource arrays. Tapping a row's
 * content routes through onItemClick to an info or selection page. Tapping the revealed second
 * view marks the invitation deleted through InvitationDao and then removes it from the list on the
 * UI thread.
 */
package com.caldario.xixin.modules.relationship.studymate.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.CWLog;
import com.caldario.xixin.modules.relationship.studymate.ui.InviteStudyMateMsgActivity;
import com.caldario.xixin.modules.relationship.studymate.util.StudyMateJumpManager;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.studymate.bean.Invitation;
import com.caldario.xixinbase.modules.studymate.dao.InvitationDao;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.StringFomat;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.widget.listview.ISlideListView;
import com.caldario.xixinbase.widget.listview.SlideHolder;
import com.caldario.xixinbase.widget.listview.SlideView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class InviteStudyMateMsgAdapter extends BaseAdapter implements SlideView.OnSlideClickListener,
        SlideView.SlideSwitch, SlideView.OnSlideListener
{
    private List<Invitation> invitations;
    
    private LayoutInflater inflater;
    
    private Activity context;
    
    /**
     * Maps each family relation value to its display name. It is filled only when dataType is 2.
     */
    private HashMap<Integer, String> relations = new HashMap<Integer, String>();
    
    private int type;
    
    private int dataType;
    
    private boolean isScrolling;
    
    private ISlideListView slideListView;
    
    public InviteStudyMateMsgAdapter(Activity context, List<Invitation> inviations, int type,
            ISlideListView listView, int dataType)
    {
        invitations = inviations;
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.type = type;
        this.slideListView = listView;
        this.dataType = dataType;
        if (dataType == 2)
        {
            String[] relationName = context.getResources().getStringArray(
                    R.array.family_relation_name);
            int[] relationValue = context.getResources().getIntArray(
                    R.array.family_relation_value);
            // The two arrays are paired by index, so the value array must be at least as long as
            // the name array.
            for (int i = 0; i < relationName.length; i++)
            {
                relations.put(relationValue[i], relationName[i]);
            }
        }
    }
    @Override
    public int getCount()
    {
        return invitations.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        // A position past the end returns null instead of throwing.
        return position < invitations.size() ? invitations.get(position) : null;
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled view is assumed to be a SlideView built by an earlier call, because only
        // SlideViews are returned.
        SlideView slideView = (SlideView) convertView;
        ViewHolder item;
        if (slideView == null)
        {
            View itemView = inflater.inflate(R.layout.adapter_item_invite_msg, null);
            
            // The inflated row becomes the SlideView's content, and this adapter is registered as
            // its click, switch and slide-state handler.
            slideView = new SlideView(context);
            slideView.setContentView(itemView);
            slideView.hideFirstView();
            slideView.setISlideListView(slideListView);
            slideView.setOnSlideClickListener(this);
            slideView.setSlideSwitch(this);
            item = new ViewHolder(slideView);
            // The holder keeps the SlideView so that getSlideView can return it.
            item.slideView = slideView;
            slideView.setTag(item);
        }
        else
        {
            item = (ViewHolder) slideView.getTag();
        }
        
        // Rows past the end of the list are returned without binding.
        if (position < invitations.size())
        {
            Invitation invite = invitations.get(position);
            UserInfo info;
            if (type == Invitation.Type.RECEVICE)
            {
                info = invite.getSenderInfo();
            }
            else
            {
                info = invite.getReceiverInfo();
            }
            // When the chosen user info is null, the row's child views are not rebound.
            if (null != info)
            {
                this.displayIcon(info.getAvatar(), item);
                item.tvName.setText(info.getUserName());
                String accepted = invite.getAccepted();
                // getAccepted must not be null. AGREE shows "已同意", REFUSE shows "已拒绝", and any
                // other state shows "未处理".
                if (accepted.equals(Invitation.InvitationState.AGREE))
                {
                    item.tvState.setText("已同意");
                }
                else if (accepted.equals(Invitation.InvitationState.REFUSE))
                {
                    item.tvState.setText("已拒绝");
                }
                else
                {
                    item.tvState.setText("未处理");
                }
                item.tvTime.setText(StringFomat.getYearDateString(invite.getTimestamp(), context));
                if (dataType == 1)
                {
                	// The school name is set only when the user has a school.
                	if(info.getSchool() != null) {                		
                		item.tvSchoolName.setText(info.getSchool().getName());
                	}
                    String content = invite.getContent();
                    // With empty content, a row with isSt 1 shows the fixed request text, and any
                    // other row hides the content view.
                    if (null == content || "".equals(content))
                    {
                        if (invite.getIsSt() == 1)
                        {
                            item.tvContent.setText("申请拜你为师");
                            item.tvContent.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            item.tvContent.setVisibility(View.GONE);
                        }
                    }
                    else
                    {
                        item.tvContent.setVisibility(View.VISIBLE);
                        item.tvContent.setText(content);
                        // When isSt is 1, the fixed request text replaces any non-empty content.
                        if (invite.getIsSt() == 1)
                        {
                            item.tvContent.setText("申请拜你为师");
                        }
                    }
                }
                else
                {
                	// Family rows: the relationship code is turned into a name through the
                	// constructor's map, and then worded as "bind me as" for received invitations
                	// or "bind him as" for sent ones.
                	String name = relations.get(invite.getRelationship());
                	if (type == Invitation.Type.RECEVICE)
                	{
                		item.tvSchoolName.setText("绑定我为"+name);
                	}else {                		
                		item.tvSchoolName.setText("绑定他为"+name);
                	}
                }
                // The listener is replaced on each bind. The position it passes comes from the
                // SlideView's callback, not from this bind.
                item.slideView.setSlideItemOnClickListener(new SlideView.SlideItemOnClickListener()
				{

					@Override
					public void onClick(SlideView slideView, int position) {
						InviteStudyMateMsgAdapter.this.onItemClick(position, type);
					}
				});
            }
        }
        
        return slideView;
    }
    
    /**
     * Opens the other user's info page. The id from the invitation is written onto the user object
     * first. For received invitations the mode is 1 while still unhandled and 3 once answered, and
     * sent invitations always use 2. A received family invitation opens the card that accepts it.
     */
    public void onItemClick(int position , int type)
	{
		if (type == Invitation.Type.RECEVICE && dataType == 2)
		{
			Invitation in = invitations.get(position);
			UserInfo us = in.getSenderInfo();
			us.setUserId(in.getSenderId());
			// The single invitation and sender are wrapped in new lists, and a request code from
			// InviteStudyMateMsgActivity is passed so that the selection page can report back.
			StudyMateJumpManager.jumpToChooseStudyMateInfo(context,
					in.getAccepted().equals(Invitation.InvitationState.UNKNOW) ? 1 : 3,
					new ArrayList<UserInfo>(Arrays.asList(us)), new ArrayList<Invitation>(Arrays.asList(in)), dataType,
					InviteStudyMateMsgActivity.STUDENT_FAMILY_INVITE_REQUESTCODE);
		}
		else if (type == Invitation.Type.RECEVICE)
		{
			Invitation in=invitations.get(position);
			UserInfo us=invitations.get(position).getSenderInfo();
			us.setUserId(in.getSenderId());
			StudyMateJumpManager.jumpToStudyMateInfo(context,
					us,
					invitations.get(position) ,
					in.getAccepted().equals(Invitation.InvitationState.UNKNOW) ? 1 : 3);
		}
		else
		{
			Invitation in=invitations.get(position);
			UserInfo us=invitations.get(position).getReceiverInfo();
			us.setUserId(in.getReceiverId());
			StudyMateJumpManager.jumpToStudyMateInfo(context,
					us,
					invitations.get(position), 2);
		}
	}
    
    /**
     * A null URL leaves the icon unchanged. Otherwise a thumbnail URL sized by
     * Constants.headImageSize is loaded.
     */
    private void displayIcon(String url, ViewHolder item)
    {
        if (null != url)
        {
            item.ivIcon.setImageURI(Uri.parse(Utils.getPicturThumbnailUrl(url,
                    Constants.headImageSize)));
        }
    }
    
    private class ViewHolder extends SlideHolder implements SlideView.SlideItem
    {
        private SimpleDraweeView ivIcon;
        
        private TextView tvName;
        
        private TextView tvState;
        
        private TextView tvSchoolName;
        
        private TextView tvTime;
        
        private TextView tvContent;
        
        private SlideView slideView;
        
        /**
         * Child views are found through the SlideView after its content has been set, so the
         * content layout's ids resolve.
         */
        public ViewHolder(View convertView)
        {
            ivIcon = (SimpleDraweeView) convertView.findViewById(R.id.studymate_icon);
            tvName = (TextView) convertView.findViewById(R.id.studymate_name);
            tvState = (TextView) convertView.findViewById(R.id.studymate_msg_state);
            tvSchoolName = (TextView) convertView.findViewById(R.id.studymate_schoolname);
            tvTime = (TextView) convertView.findViewById(R.id.studymate_msg_time);
            tvContent = (TextView) convertView.findViewById(R.id.studymate_content);
        }
        
        @Override
        public SlideView getSlideView()
        {
            return this.slideView;
        }
    }
    
    @Override
    public void onSlide(SlideView view, int position, int status)
    {
    }
    
    @Override
    public boolean isSlideEnable(SlideView view, int position, long id)
    {
        return true;
    }
    
    @Override
    public void performSecondViewOnClick(int position, View v)
    {
        CWLog.e("debug", "performSecondViewOnClick = " + position);
        this.deleteInvitation(invitations.get(position).getId(), position);
    }
    
    private void deleteInvitation(String id, final int position)
	{
    	// The invitation is flagged with delete status 1 by id. The local list changes only after
    	// the call succeeds.
    	InvitationDao.getInstance().updateDelStatusInvitationById(id,1, new BaseDao.BaseCallBack()
    	{
    		@Override
    		public void success()
    		{
    			super.success();
				// The callback thread is not assumed to be the UI thread, so the removal and the
				// change notice are posted to it together, and the list view never sees the list
				// shrink before the notice.
				context.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// The position is checked again because the list may have shrunk between
						// the tap and the callback, which would make remove throw.
						if (invitations.size() > position)
						{
							invitations.remove(position);
							notifyDataSetChanged();
						}
					}
				});
    		}
    	});
	}
    
    @Override
    public void performFirstViewOnClick(int position, View v, boolean isDerectCollapse)
    {
        // Tapping the first view only logs the position; row navigation goes through the item
        // listener set in getView.
        CWLog.e("debug", "performFirstViewOnClick = " + position);
    }
}
