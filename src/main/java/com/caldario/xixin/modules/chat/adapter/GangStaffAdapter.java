/*
 * Backs a list of group members, inflating one row per UserInfo and binding its avatar thumbnail,
 * name, title badge and value. The isDel flag decides whether each row shows its delete icon;
 * setIsDel only changes the flag, so visible rows change only when getView runs again. Tapping an
 * avatar opens that member's profile. Tapping delete sends a removal request for the BangPai. On
 * success it posts a member-deleted event and a local notification, then removes the member from
 * the list and refreshes. The list is the caller's own instance, so the caller sees the removal
 * too.
 */
package com.caldario.xixin.modules.chat.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.xixin.modules.relationship.studymate.util.StudyMateJumpManager;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.chat.dao.ChatDao;
import com.caldario.xixinbase.modules.relation.bean.BangPai;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class GangStaffAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private BaseActivity activity;
    private boolean isDel = false;
    /**
     * The constructor replaces this empty list with the caller's list reference.
     */
    private List<UserInfo> infoList = new ArrayList<>();
    private BangPai bangPai;
    public GangStaffAdapter(BaseActivity activity,List<UserInfo> infoList,BangPai bangPai){
        super();
        this.infoList=infoList;
        this.activity=activity;
        this.bangPai=bangPai;
        mInflater = LayoutInflater.from(activity);
    }
    public boolean isDel() {
        return isDel;
    }

    public void setIsDel(boolean isDel) {
        this.isDel = isDel;
    }

    @Override
    public int getCount() {
        return infoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end return null instead of throwing.
        return position < infoList.size()?infoList.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the member's user id, or 0 past the end of the list.
        return position < infoList.size() ? infoList.get(position).getUserId() :0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler mViewHodler;
        // Only a fresh row inflates the layout and looks up its views; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_chat_bang_item, parent, false);
            mViewHodler = new ViewHodler();
            findViewById(convertView,mViewHodler);
            convertView.setTag(mViewHodler);
        } else {
            mViewHodler = (ViewHodler) convertView.getTag();
        }
        // A position past the end leaves a recycled row showing its previous member.
        if (position < infoList.size()) {
            dealDynamicView(mViewHodler,position);
        }
        return convertView;
    }
    private void findViewById(View convertView,ViewHodler mViewHodler){
        mViewHodler.del = (ImageView)convertView.findViewById(R.id.adapter_chat_bang_item_del_iv);
        mViewHodler.ivIcon = (SimpleDraweeView)convertView.findViewById(R.id.adapter_chat_bang_item_icon);
        mViewHodler.tvName = (TextView)convertView.findViewById(R.id.adapter_chat_bang_item_name_tv);
        mViewHodler.tvChenghao = (TextView)convertView.findViewById(R.id.adapter_chat_bang_item_chenghao_tv);
        mViewHodler.tvJibie = (TextView)convertView.findViewById(R.id.adapter_chat_bang_item_jibie_tv);
        mViewHodler.tvGxz = (TextView)convertView.findViewById(R.id.adapter_chat_bang_item_txz_tv);
        mViewHodler.tvZdl = (TextView)convertView.findViewById(R.id.adapter_chat_bang_item_zdl_tv);
    }
    private void dealDynamicView(ViewHodler item ,int position){
        // Visibility is set on every bind, because a recycled row may still carry the previous
        // row's state.
        if (isDel)
            item.del.setVisibility(View.VISIBLE);
        else
            item.del.setVisibility(View.GONE);

        final UserInfo info = infoList.get(position);
        // Asks for a 100x100 thumbnail URL of the avatar; a null result is replaced by an empty
        // string so Uri.parse never receives null.
        String url = Utils.getAliThumbnailUrl(info.getAvatar(), new ImageSize(100, 100), 50);
        item.ivIcon.setImageURI(Uri.parse(url != null?url:""));
        item.tvName.setText(info.getUserName());
        // Role 3 hides the delete icon even in delete mode. This check must come after the isDel
        // branch above so that it wins.
        if (info.getUserRole()==3){
            item.tvChenghao.setVisibility(View.VISIBLE);
            item.del.setVisibility(View.GONE);
        }
        else
            item.tvChenghao.setVisibility(View.GONE);

        item.tvGxz.setText("342");
        item.tvZdl.setText(""+info.getValue());

        // A new listener is attached on each bind because each one captures that row's own
        // UserInfo.
        item.ivIcon.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                // Passes 5 when the tapped member is the logged-in user and 0 otherwise.
                if (info.getUserId()==activity.getUserInfo().getUserId() )
                    StudyMateJumpManager.jumpToStudyMateInfo(activity,info,5);
                else
                    StudyMateJumpManager.jumpToStudyMateInfo(activity,info,0);
            }
        });

        item.del.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                bangTMember(info);
            }
        });

    }

    /**
     * The progress bar shown here is hidden in both the success and the failure callback.
     */
    private void bangTMember(final UserInfo chatInfoObjBean){
        activity.showMiddleProgressBar(activity.getString(R.string.chat_info));
        StudyRequestUtil.TuserBang(bangPai.getId(), chatInfoObjBean.getUserId(), new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                // The BangPai id string must be numeric: it is parsed to int for the event and
                // again for the GroupInfo id.
                RelationDao.getInstance().notificationDeleteMemberWithEvent(1,Integer.parseInt(bangPai.getId()),chatInfoObjBean.getUserId());
                GroupInfo g = new GroupInfo();
                g.setGroupId((long)Integer.parseInt(bangPai.getId()));
                // Builds the notification text with the removed member's name, sent on a GroupInfo
                // marked with qun type 1.
                String msgTitle = "你把 " + chatInfoObjBean.getUserName() + " 移出帮派";
                g.setQunType(1);
                ChatDao.getInstance().sendNotification(g,msgTitle,18);

                // Removes by object equality and then refreshes, so the removed row disappears
                // from the list.
                infoList.remove(chatInfoObjBean);
                GangStaffAdapter.this.notifyDataSetChanged();
                activity.hideMiddleProgressBar();
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                activity.hideMiddleProgressBar();
                // The error payload is cast to String and shown as a toast; a null payload is
                // shown as the text "null".
                activity.showToastError("" + (String) data);
            }
        });
    }

    /**
     * Caches the row's views so recycled rows skip findViewById.
     */
    private class ViewHodler{
        private TextView tvName;
        private TextView tvChenghao;
        private TextView tvJibie;
        private TextView tvGxz;
        private TextView tvZdl;
        private SimpleDraweeView ivIcon;
        private ImageView del;

    }
}
