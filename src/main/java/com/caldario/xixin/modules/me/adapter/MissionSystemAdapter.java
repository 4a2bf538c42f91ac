/*
 * Binds a list of Mission objects to rows that each show an image, a description and a status
 * button, and turns taps into task actions. getView picks the button's text, colour and background
 * from the mission's status and action code. It then attaches two click listeners that route to
 * toMissionAction, getTaksRewards or getLuckMoneyByTaskId. Network results come back through
 * BaseDao callbacks, which update the held row views or open other screens through the jump
 * managers. The share flow keeps state between calls: toMissionAction stores the mission in
 * shareMission, and the QQ share listener later reports completion and marks that mission through
 * setMissionStatus.
 */
package com.caldario.xixin.modules.me.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.growth.util.GrowthJumpManager;
import com.caldario.xixin.modules.me.ui.MissionSystemActivity;
import com.caldario.xixin.modules.me.util.MeJumpManager;
import com.caldario.xixin.modules.relationship.studymate.util.StudyMateJumpManager;
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixin.modules.wallet.util.WalletJumpManager;
import com.caldario.xixin.util.XixinUtils;
import com.caldario.xixinbase.bean.ShareInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.setting.bean.MissinReward;
import com.caldario.xixinbase.modules.setting.bean.Mission;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.modules.wallet.bean.LuckyMoney;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.List;

public class MissionSystemAdapter extends BaseAdapter {

    /**
     * The adapter keeps the caller's list reference, so getCount and getView read its current
     * contents; callers change the list and then call notifyDataSetChanged.
     */
    private List<Mission> missions;
    private LayoutInflater inflater;
    /**
     * Typed as MissionSystemActivity rather than a plain Activity because the adapter calls its
     * user-info, toast and progress-bar helpers and finishes it with a result.
     */
    private MissionSystemActivity context;
    private IWXAPI mWeixinAPI;
    /**
     * Set by toMissionAction just before the share dialog opens and read in setMissionStatus's
     * success callback, which marks it status 2; it holds only the most recently shared mission.
     */
    private Mission shareMission; // 分享的任务
    private Tencent mTencent;

    public MissionSystemAdapter(List<Mission> missions,
            MissionSystemActivity context) {
        super();
        this.missions = missions;
        this.context = context;
        inflater = context.getLayoutInflater();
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
        // Row ids are the positions, so an item's id changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView = null;
        // Inflation and view lookup happen only for a fresh row; a recycled convertView brings its
        // HolderView back through the tag, so scrolling does not repeat the findViewById calls.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_mission_system,
                    null);
            holderView = new HolderView();
            holderView.missionNameTv = (TextView) convertView
                    .findViewById(R.id.adapter_mission_system_name_tv);
            holderView.missionDescTv = (TextView) convertView
                    .findViewById(R.id.adapter_mission_system_desc_tv);
            holderView.missionIv = (SimpleDraweeView) convertView
                    .findViewById(R.id.adapter_mission_system_iv);
            holderView.missionRl = (RelativeLayout) convertView
                    .findViewById(R.id.adapter_mission_system_rl);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        // A position past the end of the list returns the view unbound, so a recycled row can keep
        // the previous mission's content if the list shrank before the redraw.
        if (position < missions.size()) {
            final Mission ms = missions.get(position);
            // A null head image becomes an empty string, so Uri.parse receives a non-null value.
            holderView.missionIv.setImageURI(Uri.parse((ms.getHeadImg() != null ? ms
                    .getHeadImg() : "")));
            // 任务完成者 样式配置
            if (ms.getStatus() == 2) {
                holderView.missionNameTv
                        .setBackgroundResource(R.drawable.common_yellow_black_border_btn);
                // For action 18 the label shows the amount instead of the STATUS text; for
                // example, an amount of 50 gives "领取50元".
                if (ms.getAction() == 18) {
                    holderView.missionNameTv.setText("领取" + ms.getAmount() + "元");
                } else {
                    // STATUS is indexed by status minus one, so status 2 reads entry 1, and its
                    // "prize" placeholder is replaced with the prize value; a status below 1 or
                    // past the array's length throws ArrayIndexOutOfBoundsException.
                    holderView.missionNameTv
                            .setText(Mission.STATUS[ms.getStatus() - 1]
                                    .replace("prize", ms.getPrize() + ""));
                }
                holderView.missionNameTv.setTextColor(Color.parseColor("#733520"));
            // 任务领取者 样式配置
            } else if ((ms.getStatus()) == 6
                    || ms.getStatus() == 3) {
                holderView.missionNameTv.setTextColor(Color.parseColor("#bababa"));
                holderView.missionNameTv
                        .setBackgroundResource(R.drawable.common_gray_or_border_btn);
                holderView.missionNameTv.setText(Mission.STATUS[ms.getStatus() - 1]);
            // 未开始任务 样式配置
            }else {
                holderView.missionNameTv
                        .setBackgroundResource(R.drawable.common_yellow_black_border_btn);
                holderView.missionNameTv.setTextColor(Color.parseColor("#733520"));
                //未开始任务中的 开始时间任务
                if(ms.getAction() == 1 && ms.getStatus() == 4) {
                    long afterMills = ms.getAfterMills();
                    // Hours and minutes come from integer division of the milliseconds. For
                    // example, 5,400,000 ms gives 1 hour (5400 s / 3600) and 30 minutes, shown as
                    // "1:30未到". Minutes are not zero-padded, so 3,900,000 ms shows "1:5", and
                    // hours wrap at 24.
                    holderView.missionNameTv.setText(afterMills / 1000 / 60 / 60 % 24 + ":" + afterMills / 1000 / 60 % 60 + "未到");
                }else {
                    holderView.missionNameTv.setText(Mission.STATUS[ms.getStatus() - 1]);
                }
            }
            holderView.missionDescTv.setText(ms.getDesc());
            // The holder is copied to a final local so the anonymous listeners can pass it to
            // getTaksRewards, which updates the button after the request returns.
            final HolderView view = holderView;
            // Listeners are replaced on every bind, so a recycled row acts on its current mission,
            // captured as the final ms, and not on the mission it showed before.
            holderView.missionNameTv.setOnClickListener(new XixinOnClickListener() {

                @Override
                public void avertRepeatOnClick(View v) {
                    // Statuses 6, 3 and 4 take the else branch; of the remaining statuses, status
                    // 1 starts the task's action and any other status claims its reward.
                    if (ms.getStatus() != 6
                            && ms.getStatus() != 3
                            // 时间任务未开始
                            && ms.getStatus() != 4) {
                        if (ms.getStatus() == 1) {
                            toMissionAction(ms.getAction(), ms);
                        } else {
                            getTaksRewards(ms, view);
                        }
                    } else {
                        // Reaching here means status 6, 3 or 4, so the status check leaves 6 and
                        // 3; with action 1, those fetch the lucky money through
                        // getLuckMoneyByTaskId.
                        if (ms.getAction() == 1 
                        		&& ms.getStatus() != 4) {
                            // 红包任务要调获取红包的接口
                            getLuckMoneyByTaskId(ms);
                        }
                    }
                }
            });
            // The image follows the same routing as the name button, plus one case the button
            // lacks: status 3 with action 18 still opens the recharge screen through
            // toMissionAction.
            holderView.missionIv.setOnClickListener(new XixinOnClickListener() {

                @Override
                public void avertRepeatOnClick(View v) {
                    if (ms.getStatus() != 6
                            && ms.getStatus() != 3
                            && ms.getStatus() != 4) {
                        if (ms.getStatus() == 1) {
                            toMissionAction(ms.getAction(), ms);
                        } else {
                            getTaksRewards(ms, view);
                        }
                    } else {
                        if (ms.getAction() == 1 && ms.getStatus() != 4) {
                            // 红包任务要调获取红包的接口
                            getLuckMoneyByTaskId(ms);
                        }else if (ms.getStatus() == 3 && ms.getAction() == 18) {
                            toMissionAction(ms.getAction(), ms);
                        }
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Maps an action code to a navigation step. Codes 2, 3, 15 and 16 return to the calling screen
     * with INTENT_FLAG_TYPE 2 and finish it, code 7 starts a share, and codes that match no branch
     * do nothing.
     */
    private void toMissionAction(int action, Mission m) {
        if (action == 2 
                || action == 3 || action == 15 || action == 16) {
            Intent intent = new Intent();
            intent.putExtra("INTENT_FLAG_TYPE", 2);
            context.setResult(Activity.RESULT_OK, intent);
            context.finish();
        } else if (action == 4 
                || action == 10 || action == 13) {
            StudyJumpManager.jumpToGameCenter(context,
                    0);
        } else if (action == 8) {
            WalletJumpManager.jumpToMyWalletActivity(context,
                    R.string.space);
        } else if (action == 6) {
            String h5Url = "https://app.example/qiandao/index.html?uid=";
            // Opens the sign-in page in a browser screen, passing the URL prefix and the user's id
            // to the jump helper as separate arguments.
            MeJumpManager.jumpToSignIdBrowser(context,
                    R.string.space, h5Url, context.getString(R.string.me_candy),
                    "", false, context.getUserInfo().getUserId(), 0);
        } else if (action == 9 || action == 5) {
            StudyJumpManager.jumtToCandyHomeActivity(context,
                    R.string.space);
        } else if (action == 11) {
            StudyMateJumpManager.jumpToStudyMateInfo(context,
                    context.getUserInfo(), 5);
        } else if (action == 12) {
            StudyMateJumpManager.jumpToFindStudyMateActivity(context,
                    R.string.space);
        } else if (action == 7) {
            // shareMission must be set before the dialog opens, because the share listener's
            // success path marks this stored mission.
            shareMission = m;
            shareMission();
        } else if (action == 14) {
            StudyMateJumpManager.jumpToFindStudyMateActivity(context,
                    R.string.space);
        } else if (action == 17) {
            
            GrowthJumpManager.jumpToMySerialize(context, 0);
        }
        // Action 18 is checked outside the else-if chain; since it matches no earlier branch, it
        // opens only the recharge screen, passing 50d as the last argument.
        if (action == 18) {
            WalletJumpManager.jumpToRechargeMoneyActivity(context,
                    R.string.space,
                    0,
                    context.getUserInfo(), 50d);
        }
    }

    /**
     * Builds a fixed share payload from string resources and static link and image addresses, then
     * opens the share dialog with qqShareListener so that a completed share can be reported.
     */
    private void shareMission() {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setSummary(context.getString(R.string.mission_summary));
        shareInfo.setTitle(context.getString(R.string.mission_title));
        String urlIntroduce = "https://app.example/download/app.html";
        shareInfo.setUrl(urlIntroduce);
        shareInfo
                .setImagePath("http://img.example/image/topic_default.png");
        shareInfo.setType(4);
        XixinUtils.showShareDialog(context, qqShareListener, shareInfo,
                2);
    }

    /**
     * Only onComplete acts: it reports the share with type 7, the same code toMissionAction uses
     * to start a share; cancel and error leave the mission unchanged.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {

        }

        @Override
        public void onError(UiError error) {

        }

        @Override
        public void onComplete(Object response) {

            setMissionStatus(7);
        }
    };

    /**
     * On success, the stored shareMission moves to status 2 and notifyDataSetChanged redraws the
     * list, so its button switches to the status-2 style; on failure only an error toast is shown.
     */
    private void setMissionStatus(int type) {
        StudyRequestUtil.setMissionStatus(type, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object result, int totalPage) {
                super.success(result, totalPage);
                shareMission.setStatus(2);
                notifyDataSetChanged();
            }

            @Override
            public void failed(int requestCode, Object error) {
                super.failed(requestCode, error);
                context.showToastError(R.string.request_fail);
            }
        });
    }

    /**
     * Shows a progress bar, requests the reward for the mission id, and updates the passed row
     * views directly when the callback arrives. On success the Mission object itself keeps its
     * status, so a later redraw rebuilds the button from that status.
     */
    private void getTaksRewards(final Mission ms, final HolderView hv) {
        context.showMiddleProgressBar(context
                .getString(R.string.daily_candy_box));
        StudyRequestUtil
                .getTaksRewards(ms.getId(), new BaseDao.BaseCallBack() {

                    @Override
                    public void success(Object data, int totalPage) {
                        super.success(data, totalPage);
                        context.hideMiddleProgressBar();
                        MissinReward mr = (MissinReward) data;
                        if (mr != null) {
                            // Action 14 sets the button back to a task prompt instead of the
                            // claimed style.
                            if (ms.getAction() == 14) {
                                hv.missionNameTv.setText("做任务去");
                            } else {
                                hv.missionNameTv.setTextColor(Color
                                        .parseColor("#bababa"));
                                hv.missionNameTv
                                        .setBackgroundResource(R.drawable.common_gray_or_border_btn);
                                hv.missionNameTv.setText("已领取");
                            }
                            // Action 1 rewards open the lucky money details from the returned
                            // reward; other actions only show a success toast.
                            if (ms.getAction() == 1) {
                                LuckyMoney lm = mr.getLuckyMoney();
                                WalletJumpManager
                                        .jumpToLuckyMoneyDetailActivity(
                                                context,
                                                R.string.space, lm,
                                                0);
                            } else {
                                context.showToastSuccess("领取糖果成功~");
                            }
                        }

                    }

                    @Override
                    public void failed(int requestCode, Object error) {
                        context.hideMiddleProgressBar();
                        super.failed(requestCode, error);
                        // A non-empty error message is shown, and the mission is set to status 6
                        // with the greyed style, so later taps fall into the status-6 branch of
                        // the click listeners. An empty message shows the generic failure toast
                        // and leaves the status unchanged.
                        if (error.toString() != null
                                && !"".equals(error.toString())) {
                            context.showToastError(error
                                    .toString());
                            hv.missionNameTv.setTextColor(Color
                                    .parseColor("#bababa"));
                            hv.missionNameTv
                                    .setBackgroundResource(R.drawable.common_gray_or_border_btn);
                            hv.missionNameTv.setText("已领完");
                            ms.setStatus(6);
                        } else {
                            context.showToastError(R.string.request_fail);
                        }
                    }

                });
    }

    /**
     * Fetches the lucky money tied to the mission id and opens its detail screen when the result
     * is non-null; a failure adds nothing beyond the base callback.
     */
    private void getLuckMoneyByTaskId(Mission m) {
        StudyRequestUtil.getLuckMoneyByTaskId(m.getId(),
                new BaseDao.BaseCallBack() {
                    @Override
                    public void success(Object result, int totalPage) {
                        super.success(result, totalPage);
                        LuckyMoney lm = (LuckyMoney) result;
                        if (lm != null) {
                            WalletJumpManager.jumpToLuckyMoneyDetailActivity(
                                    context, R.string.space, lm, 0);
                        }
                    }

                    @Override
                    public void failed(int requestCode) {
                        super.failed(requestCode);
                    }
                });
    }

    /**
     * Caches a row's views and is stored as the row's tag, so recycled rows skip the lookups.
     */
    private class HolderView {
        private TextView missionNameTv;
        private TextView missionDescTv;
        private SimpleDraweeView missionIv;
        private RelativeLayout missionRl;
    }

}
