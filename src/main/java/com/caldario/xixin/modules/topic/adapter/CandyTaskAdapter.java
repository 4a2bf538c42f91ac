/*
 * Lists missions as rows with an icon, name, reward line and action button, and routes a button
 * tap by the mission's status. Status 1 starts the mission's action, statuses 3 and 6 may open a
 * lucky-money detail, and status 2 or any status not otherwise handled claims the reward from the
 * server. getView inflates or recycles a row, findViewById fills the ViewHodler once per inflated
 * view, and dealDynamicView rebinds it for the position. A share keeps its mission in shareMission
 * until the share dialog's listener reports completion; setMissionStatus then marks the mission
 * claimable and redraws.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.growth.util.GrowthJumpManager;
import com.caldario.xixin.modules.me.util.MeJumpManager;
import com.caldario.xixin.modules.relationship.studymate.util.StudyMateJumpManager;
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixin.modules.wallet.util.WalletJumpManager;
import com.caldario.xixin.util.XixinUtils;
import com.caldario.xixinbase.bean.ShareInfo;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.setting.bean.MissinReward;
import com.caldario.xixinbase.modules.setting.bean.Mission;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.modules.wallet.bean.LuckyMoney;
import com.caldario.xixinbase.ui.BaseFragment;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.List;

public class CandyTaskAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private UserInfo mUserInfo;
    private List<Mission> missions;
    private BaseFragmentActivity context;
    private BaseFragment fragment;


    public CandyTaskAdapter(BaseFragmentActivity context,
        List<Mission> missions,BaseFragment fragment) {
        layoutInflater = LayoutInflater.from(context);
        this.missions = missions;
        this.context = context;
        // The user info is read from the fragment once here and reused for the profile, sign-in
        // and recharge jumps.
        mUserInfo = fragment.getUserInfo();
        this.fragment=fragment;
    }

    @Override
    public int getCount() {
        return missions.size();
    }

    @Override
    public Object getItem(int position) {
        return missions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler mViewHodler = null;

        // Only a newly inflated view runs findViewById; a recycled view brings its ViewHodler back
        // through the tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.adapter_every_day_task, parent, false);
            mViewHodler = new ViewHodler();

            findViewById(convertView, mViewHodler);

            convertView.setTag(mViewHodler);

        } else {
            mViewHodler = (ViewHodler) convertView.getTag();
        }

        dealDynamicView(convertView, mViewHodler, position);
        return convertView;
    }

    public void findViewById(View view, ViewHodler viewholder) {
        viewholder.mIcon = (SimpleDraweeView) view.findViewById(R.id.every_task_icon);
        viewholder.rl = (RelativeLayout) view.findViewById(R.id.arena_game_ll);
        viewholder.mTaskTitle = (TextView) view
            .findViewById(R.id.adapter_every_task_title_tv);
        viewholder.mTaskDesc = (TextView) view
            .findViewById(R.id.adapter_every_task_desc_tv);
        viewholder.mGoTo = (TextView) view
            .findViewById(R.id.adapter_every_task_goto);
    }

    public void dealDynamicView(final View view, final ViewHodler viewHodler, int position) {
        final Mission item = missions.get(position);
        if (item != null) {
            viewHodler.mTaskTitle.setText(item.getName());
            viewHodler.mTaskDesc.setText("奖励:" + item.getPrize() + "糖果");
            int action = item.getAction();
            // Reset to visible on every bind because a recycled row may have been hidden for an
            // unsupported action below.
            viewHodler.rl.setVisibility(View.VISIBLE);
            // Only actions 1, 5, 7, 8, 11 to 15, 17 and 18 get an icon; any other action hides the
            // row and returns before the button is set up.
            if (action == 1) {
                viewHodler.mIcon.setImageResource(R.mipmap.gghongbao);
            } else if (action == 5
                || action == 8 || action == 18) {
                viewHodler.mIcon.setImageResource(R.mipmap.chongzhirenyi);
            } else if(action == 7){
                viewHodler.mIcon.setImageResource(R.mipmap.fenxiang);
            } else if (action == 11) {
                viewHodler.mIcon.setImageResource(R.mipmap.wanshanziliao);
            } else if (action == 12) {
                viewHodler.mIcon.setImageResource(R.mipmap.tianjiaxueban);
            } else if (action == 13) {
                viewHodler.mIcon.setImageResource(R.mipmap.bangpai);
            } else if (action == 14) {
                viewHodler.mIcon.setImageResource(R.mipmap.yaoqin);
            } else if (action == 15) {
                viewHodler.mIcon.setImageResource(R.mipmap.meiriyitie);
            } else if (action == 17) {
                viewHodler.mIcon.setImageResource(R.mipmap.dingyue);
            }else {
                viewHodler.rl.setVisibility(View.GONE);
                return;
            }

            // Button text comes from Mission.STATUS at index status minus one, so status must be
            // at least 1 and within the array. For example, status 2 reads STATUS[1] and replaces
            // "prize" in it with the mission's prize, while action 18 shows its amount instead.
            if (item.getStatus() == 2) {
                viewHodler.mGoTo.setBackgroundResource(R.drawable.common_card_violet_solid_btn);
                if(item.getAction() == 18){
                    viewHodler.mGoTo.setText("领取"+item.getAmount()+"元");
                }else {
                    viewHodler.mGoTo.setText(Mission.STATUS[item.getStatus() - 1].replace("prize", item.getPrize() + ""));
                }
            } else if(item.getStatus() == 6 || item.getStatus() == 3){
                viewHodler.mGoTo.setText(Mission.STATUS[item.getStatus() - 1]);
                viewHodler.mGoTo.setBackgroundResource(R.drawable.common_gray_soild_btn);
            }else {
                // Action 1 in status 4 gets a fixed gray label instead of a STATUS entry; every
                // other status reaching here gets a green button.
                if (item.getAction() == 1 && item.getStatus() == 4 ) {
                    viewHodler.mGoTo.setText("时间未到");
                    viewHodler.mGoTo.setBackgroundResource(R.drawable.common_gray_soild_btn);
                    long afterMills=item.getAfterMills();

                } else {
                    viewHodler.mGoTo.setBackgroundResource(R.drawable.common_card_green_soild_btn);
                    viewHodler.mGoTo.setText(Mission.STATUS[item.getStatus() - 1]);
                }
            }

            viewHodler.mGoTo.setOnClickListener(new XixinOnClickListener() {
                @Override
                public void avertRepeatOnClick(View v) {

                    // Statuses 3, 4 and 6 share this branch, but only action 1 in status 3 or 6
                    // acts, by fetching its lucky money; all other taps here are ignored.
                    if (item.getStatus() == 6 || item.getStatus() == 3 || item.getStatus() == 4) {
                        if (item.getAction() == 1 && item.getStatus() != 4) {
                            getLuckMoneyByTaskId(item);
                        }
                    } else if (item.getStatus() == 1) {
                        toMissionAction(item.getAction(),item);
                    } else {//领取
                       // Status 2 and any status not tested above reach the reward claim, which
                       // updates this row's button from the reply.
                       getTaksRewards(item,viewHodler);
                    }
                }
            });
        }
    }

    /**
     * Actions 2, 3, 15 and 16 return RESULT_OK with INTENT_FLAG_TYPE 2 to the caller and close the
     * host activity, and codes not listed do nothing. Action 18 is tested after the chain and
     * opens recharge with 50.0 passed, whereas action 8 opens it without that value and with the
     * activity's user info.
     */
    private void toMissionAction(int action,Mission m) {
        if (action == 2 || action == 3
            || action == 15 || action == 16) {
            Intent intent = new Intent();
            intent.putExtra("INTENT_FLAG_TYPE", 2);
            context.setResult(Activity.RESULT_OK, intent);
            context.finish();
        } else if (action == 4 || action == 10) {
            StudyJumpManager.jumpToGameCenter(context,0);
        } else if (action == 9) {
            StudyJumpManager.jumtToCandyHomeActivity(context, R.string.space);
        } else if (action == 8) {
            WalletJumpManager.jumpToRechargeMoneyActivity(context, R.string.space, 0, context.getUserInfo());
        } else if (action == 11) {
            StudyMateJumpManager.jumpToStudyMateInfo(context, mUserInfo, 5);
        } else if (action == 13) {
            StudyJumpManager.jumpToAddPangPai(context, 1);
        } else if (action == 5){
            StudyJumpManager.jumtToCandyHomeActivity(context, R.string.space);
        }else if (action == 6) {
            String url = "https://api.learning.example/khbang/qiandao/index.html?uid=";
            MeJumpManager.jumpToSignIdBrowser(context, R.string.space, url, context.getString(R.string.me_candy), "", false, mUserInfo.getUserId(), 0);
        } else if(action == 7){
            // shareMission must be set before the dialog opens because the share listener's
            // completion marks this mission.
            shareMission=m;
            shareMission();
        } else if(action == 14){
            StudyMateJumpManager.jumpToShareKhb(context);
        } else if(action == 12){
            StudyMateJumpManager.jumpToFindStudyMateActivity(context, R.string.space);
        } else if(action == 17){
            GrowthJumpManager.jumpToMySerialize(context,0);
        }
        if (action == 18) {
            WalletJumpManager.jumpToRechargeMoneyActivity(context, R.string.space, 0, mUserInfo, 50.0);
        }


    }
    private Mission shareMission;

    /**
     * Handed to the share dialog; only onComplete acts, reporting type 7, while cancel and error
     * leave the mission unchanged.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {

        }
        @Override
        public void onComplete(Object response) {
            setMissionStatus(7);

        }
        @Override
        public void onError(UiError e) {

        }
    };
    /**
     * On success the stored shareMission is set to status 2 and the list is redrawn, so its row
     * shows the claim button; a failure changes nothing.
     */
    private void setMissionStatus(int type) {
        StudyRequestUtil.setMissionStatus(type, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                shareMission.setStatus(2);
                notifyDataSetChanged();

            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);

            }
        });
    }

    /**
     * Fills the share info with a title and summary from string resources, a download page URL, a
     * default image and type 4, then opens the dialog with qqShareListener.
     */
    private void shareMission() {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setSummary(context.getString(R.string.mission_summary));
        shareInfo.setTitle(context.getString(R.string.mission_title));
        String gameUrl = "https://api.learning.example/khb/download/khb.html";
        shareInfo.setUrl(gameUrl);
        shareInfo.setImagePath("http://img.learning.example/image/topic_default.png");
        shareInfo.setType(4);
        XixinUtils.showShareDialog(context, qqShareListener, shareInfo, 2);

    }

    /**
     * Holds the row's views, looked up once in findViewById and reused on every rebind.
     */
    class ViewHodler {

        private SimpleDraweeView mIcon;

        private TextView mTaskTitle;

        private TextView mTaskDesc;

        private TextView mGoTo;
        private RelativeLayout rl;

    }



    /**
     * Shows a progress bar that both callbacks hide. On a non-null reply, action 14 gets a green
     * button again while other actions get the gray claimed label; action 1 then opens the
     * lucky-money detail, and others show a success toast. The button is changed on the holder
     * directly, and ms keeps its status.
     */
    private void getTaksRewards(final Mission ms,final ViewHodler hv) {
        context.showMiddleProgressBar(context.getString(R.string.daily_candy_box));
        StudyRequestUtil.getTaksRewards(ms.getId(), new BaseDao.BaseCallBack() {

            @Override
            public void success(Object data, int requestCode) {

                super.success(data, requestCode);

                context.hideMiddleProgressBar();
                MissinReward mr = (MissinReward) data;
                if (mr != null) {
                    if (ms.getAction() == 14) {
                        hv.mGoTo.setText("前往");
                        hv.mGoTo.setBackgroundResource(R.drawable.common_app_green_btn_soild_btn);
                    } else {
                        hv.mGoTo.setText("已领取");
                        hv.mGoTo.setBackgroundResource(R.drawable.common_gray_soild_btn);
                    }

                    if (ms.getAction() == 1) {
                        LuckyMoney lm = mr.getLuckyMoney();
                        WalletJumpManager.jumpToLuckyMoneyDetailActivity(context, R.string.space, lm, 0);
                    } else {
                        context.showToastSuccess("领取糖果成功~");
                    }
                }


            }

            @Override
            public void failed(int errCode, Object data) {
                context.hideMiddleProgressBar();
                super.failed(errCode, data);
                // Non-empty error data is shown as the message and the mission is set to status 6,
                // so a later rebind draws it gray from STATUS[5]; null or empty data shows only
                // the generic failure message.
                if (data != null && !"".equals(data.toString())) {
                    context.showToastError(data.toString());
                    hv.mGoTo.setText("已领完");
                    hv.mGoTo.setBackgroundResource(R.drawable.common_gray_soild_btn);
                    ms.setStatus(6);
                } else {
                    context.showToastError(R.string.request_fail);
                }
            }
        });
    }
    /**
     * Fetches the lucky money tied to the mission id and opens its detail screen when the reply is
     * non-null; a failure only goes to the base callback.
     */
    private void getLuckMoneyByTaskId(final Mission m) {
        StudyRequestUtil.getLuckMoneyByTaskId(m.getId(), new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                LuckyMoney lm = (LuckyMoney) data;
                if (lm != null) {
                    WalletJumpManager.jumpToLuckyMoneyDetailActivity(context, R.string.space, lm, 0);
                }
            }

            @Override
            public void failed(int errCode) {
                super.failed(errCode);
            }
        });
    }
}
