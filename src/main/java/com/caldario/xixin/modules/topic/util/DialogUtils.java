/*
 * Builds the modal dialogs used on topic screens. Most methods inflate a layout, look up its
 * buttons, attach click handlers and install the view in a CWDialog or CWPopDialog. Some then show
 * the dialog at once; others return it unshown so the caller decides when to call show. The
 * handlers usually dismiss the dialog and then pass control to the jump managers, so every
 * navigation starts from a button tap and never from the builder itself. Two posting options check
 * the user's topic level or VIP state and fall back to the VIP upsell dialog. One helper builds no
 * dialog and instead computes screen coordinates for a popup placed against an anchor view.
 */
package com.caldario.xixin.modules.topic.util;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixin.modules.cardgame.util.CardGameJumpManager;
import com.caldario.xixin.modules.growth.util.GrowthJumpManager;
import com.caldario.xixin.modules.topic.widget.MyRewardDialogView;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.Award;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.widget.CWDialog;
import com.caldario.xixinbase.widget.CWPopDialog;
import com.caldario.xixinbase.widget.IndicateText;

/**
 * Static-only helper with no instance state. Apart from the chooser field below, every dialog
 * lives in a local variable that its own anonymous listeners capture.
 */
public class DialogUtils {

    // --------- for topic
    private static CWDialog cwDialog;

    /**
     * 话题里发贴，弹出框
     */
    public static void showDialog(Context context, View writeView, int postCount, int msgCount) {
        // Passes a null Discuss, so the plain post option opens the general writing screen rather
        // than one tied to a discussion.
        showDialog(context, writeView, postCount, msgCount, null);
    }

    public static void showDialog(final Context context, final View writeView, int postCount, int msgCount,
                                  final Discuss mDiscuss) {
        // Created fresh on every call. It is stored in the static field before any listener is
        // attached because the listeners read the field only when a click happens.
        cwDialog = new CWDialog(context, "#eeffffff", false, false, true);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_write_topic_select_type_view, null);

        ImageView ivWriteType1 = (ImageView) view.findViewById(R.id.iv_write_type1); // 发贴
        ImageView ivWriteType2 = (ImageView) view.findViewById(R.id.iv_write_type2);
        ImageView ivWriteType3 = (ImageView) view.findViewById(R.id.iv_write_type3); // 话题消息
        ImageView ivWriteType4 = (ImageView) view.findViewById(R.id.iv_write_type4);
        ImageView ivWriteType5 = (ImageView) view.findViewById(R.id.iv_write_type5);
        ImageView ivWriteType6 = (ImageView) view.findViewById(R.id.iv_write_type6);
        IndicateText tvPostCount = (IndicateText) view.findViewById(R.id.tv_post_count);
        IndicateText tvMsgCount = (IndicateText) view.findViewById(R.id.tv_msg_count);
        // Each badge appears only for a positive count. Zero or a negative value hides it with
        // GONE so it takes no space. For example, postCount 0 hides the post badge, while msgCount
        // 4 shows the text "4".
        if (postCount > 0) {
            // Concatenation turns the int into its decimal text. Passing the int directly would
            // select the setText overload that expects a string resource id.
            tvPostCount.setText("" + postCount);
            tvPostCount.setVisibility(View.VISIBLE);
        } else {
            tvPostCount.setVisibility(View.GONE);
        }
        if (msgCount > 0) {
            tvMsgCount.setText("" + msgCount);
            tvMsgCount.setVisibility(View.VISIBLE);
        } else {
            tvMsgCount.setVisibility(View.GONE);
        }
        LinearLayout llContent = (LinearLayout) view.findViewById(R.id.ll_content);

        cwDialog.setContentView(view, true);
        // Tapping the content container only dismisses the chooser. It leaves writeView unchanged
        // and opens no screen.
        llContent.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                cwDialog.dismiss();
            }
        });
        ivWriteType2.setOnClickListener(new XixinOnClickListener() {

            @Override
            public void avertRepeatOnClick(View v) {
                // Dismiss is requested first. The calling thread then pauses 300 ms before the
                // list screen is opened. An interrupt during the pause is only printed, and the
                // jump still happens.
                cwDialog.dismiss();
                try {
                    Thread.sleep(300);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                TopicJumpManager.jumpToSpecialListActivity(context, R.string.space);
            }
        });
        ivWriteType1.setOnClickListener(new XixinOnClickListener() {

            @Override
            public void avertRepeatOnClick(View v) {
                cwDialog.dismiss();
                // Every option except the list option makes writeView visible again before
                // navigating. The list option and the container tap leave writeView as it is.
                writeView.setVisibility(View.VISIBLE);
                // With a Discuss, the new post is bound to that discussion through the dedicated
                // screen; with null, the general writing screen opens. Both casts require context
                // to be an Activity, otherwise a ClassCastException is thrown.
                if (mDiscuss != null) {
                    TopicJumpManager.jumpToWriteTopicDiscussPostActivity((Activity) context, mDiscuss,
                            R.string.space);
                } else {
                    TopicJumpManager.jumpToWriteTopicPostActivity((Activity) context);
                }
            }
        });
        ivWriteType3.setOnClickListener(new XixinOnClickListener() {

            @Override
            public void avertRepeatOnClick(View v) {
                cwDialog.dismiss();
                writeView.setVisibility(View.VISIBLE);
                TopicJumpManager.jumpToTopicMsgActivity((Activity) context, R.string.space);
            }
        });
        ivWriteType4.setOnClickListener(new XixinOnClickListener() {

            @Override
            public void avertRepeatOnClick(View v) {
                cwDialog.dismiss();
                writeView.setVisibility(View.VISIBLE);
                // User info comes from whichever of the two base activity types hosts the chooser.
                // Any other context leaves info null, which always leads to the VIP prompt.
                UserInfo info = null;
                if (context instanceof BaseActivity) {
                    info = ((BaseActivity) context).getUserInfo();
                } else if (context instanceof BaseFragmentActivity) {
                    info = ((BaseFragmentActivity) context).getUserInfo();
                }
                // Because && binds tighter than ||, the check passes when the topic level is at
                // least 3 or when a VIP record exists whose expired flag is anything but 1. For
                // example, level 2 with expired 0 passes, level 2 with expired 1 gets the prompt,
                // and a user with neither record also gets the prompt.
                if (info != null && (info.getTopic() != null && info.getTopic().getLevel() >= 3
                        || info.getVip() != null && info.getVip().getExpired() != 1)) {
                    // The second argument selects the kind of post the writing screen starts with.
                    // Options four, five and six each pass a different value.
                    TopicJumpManager.jumpToWriteTopicPostActivity((Activity) context, 11);
                } else {
                    showToBuyVIPDialog(context);
                }
            }
        });
        ivWriteType5.setOnClickListener(new XixinOnClickListener() {

            @Override
            public void avertRepeatOnClick(View v) {
                cwDialog.dismiss();
                writeView.setVisibility(View.VISIBLE);
                // Unlike options four and six, this option opens its writing screen without any
                // level or VIP check.
                TopicJumpManager.jumpToWriteTopicPostActivity((Activity) context, 9);
            }
        });
        ivWriteType6.setOnClickListener(new XixinOnClickListener() {

            @Override
            public void avertRepeatOnClick(View v) {
                cwDialog.dismiss();
                writeView.setVisibility(View.VISIBLE);
                UserInfo info = null;
                if (context instanceof BaseActivity) {
                    info = ((BaseActivity) context).getUserInfo();
                } else if (context instanceof BaseFragmentActivity) {
                    info = ((BaseFragmentActivity) context).getUserInfo();
                }
                // Same gate as option four. Only the post kind passed on success is different.
                if (info != null && (info.getTopic() != null && info.getTopic().getLevel() >= 3
                        || info.getVip() != null && info.getVip().getExpired() != 1)) {
                    TopicJumpManager.jumpToWriteTopicPostActivity((Activity) context, 8);
                } else {
                    showToBuyVIPDialog(context);
                }
            }
        });
        Window window = cwDialog.getWindow();
        // The window animation is set before show so it applies to this showing's entrance.
        window.setWindowAnimations(R.style.dialogWindowAnim); // 添加动画
        cwDialog.show();
    }

    /**
     * 创建一个弹出框
     *
     * @param context
     * @param title
     * @return
     */
    public static CWDialog createDialog(Context context, String title, String msg,
                                        android.view.View.OnClickListener yesClickListener) {
        // Returned unshown. The OK button runs only the caller's listener and never dismisses by
        // itself, so that listener must dismiss the returned dialog if it should close. Cancel
        // always dismisses.
        final CWDialog dialog = new CWDialog(context, false, false, false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_accept_task_view, null);
        TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
        TextView tvDialogTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
        TextView tvDialogContent = (TextView) view.findViewById(R.id.tv_dialog_content);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_content);
        tvOk.setOnClickListener(yesClickListener);
        tvDialogTitle.setText(title);
        tvDialogContent.setText(msg);
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view, true);
        // With cancelable false the back key does not close the dialog, which leaves the two
        // buttons as the only exits.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * dismissMsg为按钮显示消息文字
     *
     * @param msg
     * @param dismissMsg
     */
    public static CWPopDialog createEaseDialog(Context context, String msg, String dismissMsg,
                                               android.view.View.OnClickListener clickListener) {
        // The single button runs only the caller's listener. The pop dialog is also
        // non-cancelable, so the caller must dismiss it from that listener.
        final CWPopDialog dialog = new CWPopDialog(context, false, "#22000000");
        View headView = LayoutInflater.from(context).inflate(R.layout.dialog_gang_task_receive_candy, null, false);

        TextView mDialogMsg = (TextView) headView.findViewById(R.id.dialog_notice_msg);
        Button mDialogDismiss = (Button) headView.findViewById(R.id.dialog_dismiss);
        mDialogMsg.setText(msg);
        mDialogDismiss.setText(dismissMsg);
        mDialogDismiss.setOnClickListener(clickListener);
        dialog.setContentView(headView);
        dialog.setCancelable(false);
        return dialog;
    }

    public static CWPopDialog createEaseImgTextDialog(Context context, String msg, String dismissMsg, int icon,
                                                      android.view.View.OnClickListener clickListener) {
        final CWPopDialog dialog = new CWPopDialog(context, false, "#22000000");
        // Same construction as the plain ease dialog, but uses a layout that also holds an
        // optional icon.
        View headView = LayoutInflater.from(context).inflate(R.layout.dialog_gang_img_text_msg, null, false);

        TextView mDialogMsg = (TextView) headView.findViewById(R.id.dialog_msg);
        Button mDialogDismiss = (Button) headView.findViewById(R.id.dialog_dismiss);
        ImageView mDialogIcon = (ImageView) headView.findViewById(R.id.dialog_icon);
        mDialogMsg.setText(msg);
        mDialogDismiss.setText(dismissMsg);
        // An icon value of 0 means no icon. The image is not set and the view keeps the visibility
        // it was inflated with, whereas a drawable id sets the image and makes the view visible.
        if (icon != 0) {
            mDialogIcon.setImageResource(icon);
            mDialogIcon.setVisibility(View.VISIBLE);
        }
        mDialogDismiss.setOnClickListener(clickListener);
        dialog.setContentView(headView);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * 加入小班成功提示框
     *
     * @param context
     * @return
     */
    public static CWDialog joinSmallClasssDialog(Context context, final XixinOnClickListener clickListener) {
        // Has three exits: the container and the close icon dismiss the dialog, while the lock
        // text runs only the caller's listener. No cancelable flag is set here, so back-key
        // handling is whatever CWDialog defaults to.
        final CWDialog dialog = new CWDialog(context, "#66000000", false, false, true);
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.dialog_join_small_classs_scuess_view, null);
        ImageView ivFinsh = (ImageView) view.findViewById(R.id.iv_finsh);
        TextView tvBgLock = (TextView) view.findViewById(R.id.tv_bg_lock);
        RelativeLayout llContent = (RelativeLayout) view.findViewById(R.id.ll_content);
        // The caller's listener is attached as given and does not dismiss. Dismissing is up to
        // that listener.
        tvBgLock.setOnClickListener(clickListener);
        dialog.setContentView(view, true);

        llContent.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                dialog.dismiss();
            }
        });

        ivFinsh.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * 发通知提示框
     *
     * @param context
     * @return
     */
    public static CWDialog sendFollowerDialog(Context context, final XixinOnClickListener clickListener) {
        // OK forwards to the caller's listener without dismissing. Cancel and a tap on the content
        // container both dismiss.
        final CWDialog dialog = new CWDialog(context, false, false, false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_send_follower_view, null);
        TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        LinearLayout llContent = (LinearLayout) view.findViewById(R.id.ll_content);
        tvOk.setOnClickListener(clickListener);
        dialog.setContentView(view, true);
        dialog.setCancelable(false);
        // Attached after setContentView. The view reference is the same object either way, so the
        // order here has no effect on the result.
        llContent.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                dialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * 退出存草稿弹出框
     *
     * @param context
     * @return
     */
    public static CWDialog saveDraftsDialog(Context context, final XixinOnClickListener clickListener,
                                            final XixinOnClickListener cancelClickListener) {
        // Both buttons delegate to caller listeners and neither dismisses, so the caller's
        // listeners decide whether the draft prompt closes. Only a tap on the content container
        // dismisses directly.
        final CWDialog dialog = new CWDialog(context, false, false, false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_save_drafts_view, null);
        TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        LinearLayout llContent = (LinearLayout) view.findViewById(R.id.ll_content);
        tvOk.setOnClickListener(clickListener);
        tvCancel.setOnClickListener(cancelClickListener);
        dialog.setContentView(view, true);
        dialog.setCancelable(false);
        llContent.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                dialog.dismiss();
            }
        });

        return dialog;
    }

    /**
     * 通知selectViewPage
     *
     * @param context
     * @return
     */
    public static CWDialog selectViewDialog(Context context, final XixinOnClickListener clickListener,
                                            final XixinOnClickListener cancelClickListener) {
        // No dismissal is wired here at all. Both buttons run caller listeners, and the dialog is
        // non-cancelable, so the caller must dismiss it from one of them.
        final CWDialog dialog = new CWDialog(context, false, false, false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_look_view, null);
        TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        LinearLayout llContent = (LinearLayout) view.findViewById(R.id.ll_content);
        tvOk.setOnClickListener(clickListener);
        tvCancel.setOnClickListener(cancelClickListener);
        dialog.setContentView(view, true);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * 接受任务提示框
     *
     * @param context
     * @return
     */
    public static CWDialog acceptTaskDialog(Context context, final XixinOnClickListener clickListener) {
        // Uses the same layout as createDialog but leaves its title and content as inflated.
        // Cancel dismisses, and OK runs only the caller's listener.
        final CWDialog dialog = new CWDialog(context, false, false, false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_accept_task_view, null);
        TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_content);
        tvOk.setOnClickListener(clickListener);
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view, true);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * 创建话题任务弹出框
     *
     * @param context
     * @param clickListener
     * @return
     */
    public static CWDialog createTaskDialog(Context context, int count, String edu, String total,
                                            final XixinOnClickListener clickListener) {
        // The view is filled before the dialog exists. Each line is built with getString(id, arg),
        // which formats the string resource with the given count, per-person amount or total.
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_create_task_view, null);
        TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tvTotal = (TextView) view.findViewById(R.id.tv_total);
        TextView tvEDu = (TextView) view.findViewById(R.id.tv_e_du);
        TextView tvPersonCount = (TextView) view.findViewById(R.id.tv_person_count);
        tvPersonCount.setText(context.getString(R.string.topic_task_person_count, count));
        tvEDu.setText(context.getString(R.string.topic_task_e_du, edu));
        tvTotal.setText(context.getString(R.string.topic_task_tatal_e_du, total));
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_content);
        tvOk.setOnClickListener(clickListener);
        // Created after the view is filled but before the cancel listener, which captures this
        // final local.
        final CWDialog dialog = new CWDialog(context, false, false, false);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view, true);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * 解散小班提示框
     *
     * @param context
     * @param clickListener
     * @return
     */
    public static CWDialog deleteSmallClassDialog(Context context, final XixinOnClickListener clickListener) {
        // Reuses the task-creation layout. It overwrites the title and first line with fixed
        // warning text and hides the two amount lines with GONE so the layout collapses around the
        // message.
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_create_task_view, null);
        TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tvDialogTitle = (TextView) view.findViewById(R.id.tv_dialog_title);

        TextView tvTotal = (TextView) view.findViewById(R.id.tv_total);
        TextView tvEDu = (TextView) view.findViewById(R.id.tv_e_du);
        TextView tvPersonCount = (TextView) view.findViewById(R.id.tv_person_count);

        tvDialogTitle.setText("系统提示");
        tvPersonCount.setText("删除报名帖会解散小班," + "确定要解散该小班吗");

        tvEDu.setVisibility(View.GONE);
        tvTotal.setVisibility(View.GONE);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_content);
        // As with the other confirm dialogs, OK does not dismiss; the caller's listener must do
        // it.
        tvOk.setOnClickListener(clickListener);
        final CWDialog dialog = new CWDialog(context, false, false, false);
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view, true);
        dialog.setCancelable(false);
        return dialog;
    }

    public static void showZlHintDialog(final Context context) {
        // Shown immediately and not returned, so callers cannot keep a reference to dismiss it
        // later.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_zl_null_view, null);
        TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_content);
        final CWDialog dialog = new CWDialog(context, false, false, false);

        tvOk.setOnClickListener(new XixinOnClickListener() {

            @Override
            public void avertRepeatOnClick(View v) {
                // The arena screen is opened before this dialog is dismissed. The dialog is only
                // closed after the jump has been requested.
                CardGameJumpManager.jumpToDreamArenaActivity(context);
                dialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view, true);
        dialog.setCancelable(false);
        dialog.show();
    }

    // 创建梦想领内测卡
    public static void createDreamGetCardDialog(final Context context, final boolean isCreateDream) {
        // The flag chooses both the button label and the image. Only when it is false does the
        // button open the create screen, which requires an Activity context because of the cast.
        // When it is true, the button just closes the dialog.
        final CWDialog dialog = new CWDialog(context, "#99000000", false, false, true);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_create_dream_get_cardview, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_create_dream);
        ImageView ivContent = (ImageView) view.findViewById(R.id.iv_content);
        if (isCreateDream) {
            textView.setText("我知道了");
            ivContent.setImageResource(R.mipmap.card_dream_konw);
        } else {
            textView.setText("创建梦想，领取梦想家职业新手包");
            ivContent.setImageResource(R.mipmap.card_dream_get_card);
        }
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        textView.setOnClickListener(new XixinOnClickListener() {

            @Override
            public void avertRepeatOnClick(View v) {
                if (!isCreateDream) {
                    GrowthJumpManager.jumpToCreateDreamZk((Activity) context);
                }
                dialog.dismiss();
            }
        });
        ivClose.setOnClickListener(new XixinOnClickListener() {

            @Override
            public void avertRepeatOnClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view, true);
        // Unlike most dialogs here, this one is cancelable, so the back key closes it as well as
        // the close icon and the button.
        dialog.setCancelable(true);
        dialog.show();

    }

    /**
     * 计算PopWindow的出现的位置
     *
     * @return
     */
    public static int[] calculatePopWindowPos(final View anchorView, final View contentView, boolean isNeedShowUp) {
        // Returns {x, y} screen coordinates for the content view. x always right-aligns the
        // content against the screen edge. y puts the content either above the anchor (anchor top
        // minus content height) or directly under it (anchor top plus anchor height).
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        // 获取屏幕的高宽
        DeviceUtils.getScreenHeight();
        final int screenWidth = DeviceUtils.getScreenWdith();
        // 测量contentView
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final int windowHeight = contentView.getMeasuredHeight();
        final int windowWidth = contentView.getMeasuredWidth();
        // 根据isNeedShowUp向上或向下弹出显示
        if (isNeedShowUp) {
            // Example: screen width 1080, content 300 by 200, anchor top 500 and height 80 gives
            // {780, 300} when shown upward and {780, 580} when shown downward. y is not clamped,
            // so an anchor at top 100 shown upward yields -100.
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] - windowHeight;
        } else {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        return windowPos;
    }

    /**
     * 弹出提示Dialog
     *
     * @param context
     */
    public static void showToBuyVIPDialog(final Context context) {
        // Built and shown in one step. It asks the user to open VIP after a posting option failed
        // the level-or-VIP check.
        final CWDialog moneyDialog = new CWDialog(context, false, false, false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ok_cancel_view, null);
        TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tvContentDialog = (TextView) view.findViewById(R.id.tv_content_dialog);
        moneyDialog.setContentView(view, true);
        moneyDialog.setCancelable(false);

        // The message matches the gate in options four and six: VIP, or an elite post level of at
        // least 3.
        tvContentDialog.setText("发视频帖或外链帖必须是VIP或者精帖等级达到3级,是否去开通VIP？");
        tvCancel.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                moneyDialog.dismiss();
            }
        });
        tvOk.setOnClickListener(new XixinOnClickListener() {

            @Override
            public void avertRepeatOnClick(View v) {
                // Dismisses first, then opens the VIP page only if the context is one of the two
                // base activity types. For any other context the OK button just closes the dialog.
                moneyDialog.dismiss();
                if (context instanceof BaseActivity) {
                    GrowthJumpManager.jumpToVipPrivilege((BaseActivity) context);
                } else if (context instanceof BaseFragmentActivity) {
                    GrowthJumpManager.jumpToVipPrivilege((BaseFragmentActivity) context);
                }
            }
        });
        moneyDialog.show();
    }

    /**
     * 显示打赏dialog
     */
    public static void showRewardDialog(final Context context, UserInfo info, Award award) {
        // The custom view is built from the user info and award passed in. The view's own
        // callbacks are the only exits besides the back key, since the dialog is cancelable.
        final MyRewardDialogView view = new MyRewardDialogView(context, info, award);
        final CWDialog dialog = new CWDialog(context, "#88000000", false, false, true);

        // Any reward click just closes the dialog. The Award handed to this callback is not used
        // here.
        view.setRewardOnclick(new MyRewardDialogView.OnAwardClickListener() {

            @Override
            public void onClick(Award award) {
                dialog.dismiss();
            }
        });
        view.setOnParentClick(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                // The soft keyboard is hidden before the dialog closes. The two checks are
                // independent ifs, so a context of another type simply skips this step.
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).hideSoftInput(view);
                }
                if (context instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) context).hideSoftInput(view);
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(view, true);
        dialog.setCancelable(true);
        dialog.show();
    }

    public static void showDialogCommon(Context context, String content,
                                        final XixinOnClickListener xixinOnClickListener) {
        // Shown immediately. The confirm action runs through the caller's listener after the
        // dialog has been dismissed.
        final CWDialog moneyDialog = new CWDialog(context, false, false, false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_notice, null);
        final TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tvContentDialog = (TextView) view.findViewById(R.id.tv_content_dialog);
        moneyDialog.setContentView(view, true);
        moneyDialog.setCancelable(false);

        tvContentDialog.setText(content);
        tvCancel.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                moneyDialog.dismiss();
            }
        });
        tvOk.setOnClickListener(new XixinOnClickListener() {

            @Override
            public void avertRepeatOnClick(View v) {
                if (moneyDialog != null) {
                    moneyDialog.dismiss();
                }
                // Forwards the OK view as the click source. xixinOnClickListener must be non-null,
                // otherwise this throws after the dialog has already been dismissed.
                xixinOnClickListener.onClick(tvOk);
            }
        });
        moneyDialog.show();
    }

}
