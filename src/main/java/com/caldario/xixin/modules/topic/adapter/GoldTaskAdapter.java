/*
 * Shows the daily gold-coin tasks as ListView rows using the classic holder pattern. getView
 * inflates adapter_every_day_task once per recycled view and caches its child views in a
 * ViewHodler tag. dealDynamicView then sets the title, reward and a button whose look and click
 * action depend on the task status. Claiming a reward posts a request, and on success the button
 * is updated in place, the task's status is changed to completed, and a toast plus a gold-update
 * event follow.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.cardgame.util.CardUtils;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.cardgame.bean.CardGold;
import com.caldario.xixinbase.modules.cardgame.bean.GoldTask;
import com.caldario.xixinbase.modules.cardgame.event.CardGameEventFactory;
import com.caldario.xixinbase.modules.cardgame.net.CardGameRequestUtil;
import com.caldario.xixinbase.ui.BaseFragment;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class GoldTaskAdapter extends BaseAdapter
{
    private LayoutInflater layoutInflater;

    private List<GoldTask> rankList;

    private Activity activity;
    private UserInfo mUserInfo;
    private BaseFragment fragment;

    /**
     * fragment must not be null here, because getUserInfo is called on it right away. The user
     * info is captured once and reused by every "go" click.
     */
    public GoldTaskAdapter(Activity context, List<GoldTask> rankList, BaseFragment fragment)
    {
        layoutInflater = LayoutInflater.from(context);
        this.rankList = rankList;
        activity = context;
        mUserInfo = fragment.getUserInfo();
        this.fragment = fragment;
    }

    @Override
    public int getCount()
    {
        return rankList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return rankList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are simply positions, so they are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A holder is created and tagged only for a newly inflated view. Recycled views reuse
        // their tag, so every field of the row must be rewritten in dealDynamicView.
        if (null == convertView)
        {
            convertView = layoutInflater.inflate(R.layout.adapter_every_day_task, parent, false);
            ViewHodler mViewHodler = new ViewHodler();
            findViewById(convertView, mViewHodler);
            convertView.setTag(mViewHodler);
        }
        dealDynamicView(convertView, (ViewHodler) convertView.getTag(), position);
        return convertView;
    }

    public void findViewById(View view, ViewHodler viewholder)
    {
        viewholder.mIcon = (SimpleDraweeView) view.findViewById(R.id.every_task_icon);
        viewholder.mTaskTitle = (TextView) view.findViewById(R.id.adapter_every_task_title_tv);
        viewholder.mTaskDesc = (TextView) view.findViewById(R.id.adapter_every_task_desc_tv);
        viewholder.mGoTo = (TextView) view.findViewById(R.id.adapter_every_task_goto);
    }

    public void dealDynamicView(View view, ViewHodler viewHodler, int position)
    {
        final GoldTask item = rankList.get(position);
        // A null task leaves the recycled row showing its previous task.
        if (item != null)
        {
            viewHodler.mTaskTitle.setText(item.getName());
            viewHodler.mTaskDesc.setText("奖励:" + item.getGold() + "金币");
            //0,1,2     可前往，可领取奖励，已完成
            if (item.getStatus() == 0)
            {
                viewHodler.mGoTo.setBackgroundResource(R.drawable.common_card_green_soild_btn);
                viewHodler.mGoTo.setText("前往");
                viewHodler.mGoTo.setOnClickListener(new XixinOnClickListener()
                {
                    @Override
                    public void avertRepeatOnClick(View v)
                    {
                        CardUtils.dealEveryTaskGoto(mUserInfo, activity, item.getType(), false);
                    }
                });
            } else if (item.getStatus() == 1)
            {
                viewHodler.mGoTo.setBackgroundResource(R.drawable.common_card_violet_solid_btn);
                viewHodler.mGoTo.setText("领奖励");
                viewHodler.mGoTo.setOnClickListener(new XixinOnClickListener()
                {
                    @Override
                    public void avertRepeatOnClick(View v)
                    {
                        postGoldReward(item, v);
                    }
                });
            } else if (item.getStatus() == 2)
            {
                viewHodler.mGoTo.setText("已完成");
                viewHodler.mGoTo.setBackgroundResource(R.drawable.common_gray_soild_btn);
                // The listener is cleared so a recycled row that used to be a go or claim button
                // does not keep firing its old action.
                viewHodler.mGoTo.setOnClickListener(null);
            }
            viewHodler.mIcon.setImageResource(CardUtils.getGoldIcon(item.getType()));
        }
    }

    private void postGoldReward(final GoldTask goldTask, final View v)
    {
        // The request is keyed by the task type. The callback updates the tapped view directly
        // rather than rebinding the list, so the change shows without notifyDataSetChanged.
        CardGameRequestUtil.postEveryGoldTask(goldTask.getType(), new BaseDao.BaseCallBack()
        {

            @Override
            public void success(Object data, int requestCode)
            {
                super.success(data, requestCode);
                CardGold cardGold = (CardGold) data;
                if (cardGold != null)
                {
                    if (v != null && v instanceof TextView)
                    {
                        ((TextView) v).setText("已领取");
                        ((TextView) v).setBackgroundResource(R.drawable.common_gray_soild_btn);
                        // Setting the model status to 2 makes a later rebind of this row take the
                        // completed branch, so it does not show the claim button again.
                        goldTask.setStatus(2);
                        // A no-op listener replaces the claim handler so tapping again does not
                        // send a second request.
                        v.setOnClickListener(new XixinOnClickListener()
                        {
                            @Override
                            public void avertRepeatOnClick(View v)
                            {

                            }
                        });
                    }
                    // The toast and the gold-update event are sent only when a fragment is
                    // present, and both use the gold amount returned by the server.
                    if (fragment != null)
                    {
                        fragment.showToastSuccess("收取了" + cardGold.getGold() + "金币");
                        CardGameEventFactory.getInstance().sendUpdateCardGoldEventBus(cardGold.getGold());
                    }
                }

            }

            @Override
            public void failed(int errCode, Object data)
            {
                // Failures get only the base callback's handling, and the button stays claimable.
                super.failed(errCode, data);
            }
        });
    }

    /**
     * Caches the four child views of a row so findViewById runs once per inflated view.
     */
    class ViewHodler
    {
        private SimpleDraweeView mIcon;
        private TextView mTaskTitle;
        private TextView mTaskDesc;
        private TextView mGoTo;

    }
}
