/*
 * Base fragment whose subclasses supply a layout id and four setup hooks. The layout is inflated
 * in onCreateView, and the hooks run after the activity exists in the order findViews, initEvent,
 * init, loadData. Toast helpers only show while the fragment is attached, and the thread helpers
 * pass work to ThreadTask. startActivity and startActivityForResult go through a gate that needs
 * the intent's "INTENT_FLAG_SOURCE" extra. Two lazily built dialogs, for a low candy balance and a
 * low money balance, reach navigation classes by name through reflection on OK, so there is no
 * compile-time reference to those classes.
 */
package com.caldario.xixinbase.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.caldario.libs.widget.CWToast;
import com.caldario.xixinbase.R;
import com.caldario.xixinbase.application.XiXinApplication;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.util.ThreadTask;
import com.caldario.xixinbase.widget.CWDialog;

import java.lang.reflect.Method;

/**
 * @ClassName BaseFragment
 * @Description 碎片基类
 **/
public abstract class BaseFragment extends Fragment {
    /**
     * Resolved with Class.forName when the candy dialog's OK is pressed; the method found there is
     * invoked with the Class object as receiver, so it has to be static to succeed.
     */
    public static String packageStudyJumpManager = "com.caldario.xixin.modules.study.util.StudyJumpManager";
    /**
     * Resolved the same way by the money dialog; its jumpToRechargeMoneyActivity is looked up with
     * the four parameter types listed there and must also be static.
     */
    public static String packageWalletJumpManager = "com.caldario.xixin.modules.wallet.util.WalletJumpManager";
    /**
     * Null until onCreateView runs; onActivityCreated hands it to findViews.
     */
    protected View rootView;
    /**
     * Cleared again in onActivityCreated, so it reads true only between onDestroy and a later
     * re-creation.
     */
    protected boolean isDestroy;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing the container still gives the layout's root its layout params.
        rootView = inflater.inflate(setView(), container, false);
        return rootView;
    }

    /** 设置内容区域 */
    protected abstract int setView();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findViews runs first so initEvent can attach listeners to the views it found; loadData
        // runs last, once setup is done.
        isDestroy = false;
        findViews(rootView);
        initEvent();
        init();
        loadData();
    }

    /**
     * 返回当前用户信息
     */
    public UserInfo getUserInfo() {
        // Stays null when the fragment is detached, so callers must handle a null user.
        UserInfo user = null;
        if (getActivity() != null) {
            // The cast needs the app's Application class to be XiXinApplication; any other class
            // throws ClassCastException.
            XiXinApplication xiXinApp = (XiXinApplication) getActivity()
                    .getApplication();
            user = xiXinApp.getUserInfo();
        }
        return user;
    }

    /**
     * 要初始化控件
     **/
    protected abstract void findViews(View rootView);

    /**
     * 模块内的初始化相关
     **/
    protected abstract void init();

    /**
     * 数据加载
     **/
    protected abstract void loadData();

    protected abstract void initEvent();

    public void executeDBThread(Runnable runnable, int nMaxTaskCount) {
        // nMaxTaskCount is passed through unchanged; its meaning is decided inside ThreadTask.
        ThreadTask.getInstance().executorDBThread(runnable, nMaxTaskCount);
    }

    public void executeOtherThread(Runnable runnable, int nMaxTaskCount) {
        ThreadTask.getInstance().executorOtherThread(runnable, nMaxTaskCount);
    }

    /**
     * 操作成功提示
     * 
     * @param string
     *            提示内容
     */
    public void showToastSuccess(String string) {
        // isAdded keeps late callbacks, such as a background task finishing after detach, from
        // showing a toast for a fragment no longer on screen.
        if (getActivity() != null && isAdded()) {
            CWToast.makeText_2(getActivity(), string, Toast.LENGTH_LONG)
                    .setToastType(CWToast.TOAST_TYPE_SUCCESS).show();
        }
    }

    /**
     * 警告提示
     * 
     * @param id
     *            提示内容
     */
    public void showToastAlert(int id) {
        if (getActivity() != null && isAdded()) {
            // id is a string resource id, not a message.
            CWToast.makeText_3(getActivity(), id, Toast.LENGTH_LONG)
                    .setToastType(CWToast.TOAST_TYPE_ALERT).show();
        }
    }

    /**
     * 警告提示
     * 
     * @param errstr
     *            提示内容
     */
    public void showToastAlert(String errstr) {
        if (getActivity() != null && errstr != null && isAdded()) {
            CWToast.makeText_2(getActivity(), errstr, Toast.LENGTH_LONG)
                    .setToastType(CWToast.TOAST_TYPE_ALERT).show();
        }
    }

    /**
     * 操作错误提示
     * 
     * @param string
     *            提示内容
     */
    public void showToastError(String string) {
        if (getActivity() != null && string != null && isAdded()) {
            CWToast.makeText_2(getActivity(), string, Toast.LENGTH_LONG)
                    .setToastType(CWToast.TOAST_TYPE_ERROR).show();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // When checkSource fails, the start is dropped after a log line and nothing is thrown, so
        // callers get no signal.
        if (checkSource(intent))
            super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (checkSource(intent))

            super.startActivityForResult(intent, requestCode);
    }

    /**
     * Turns the source check on; the shown code never changes it, so every start is checked.
     */
    private boolean valideSource = true;
    /**
     * Cleared by lockClick and set back to true in each onResume, so a lock lasts until the
     * fragment returns to the foreground.
     */
    private boolean clickable = true;

    /**
     * An intent without the extra reads false (the default), is logged and blocked; one built with
     * putExtra("INTENT_FLAG_SOURCE", true) passes.
     */
    private boolean checkSource(Intent intent) {
        if (valideSource) {
            boolean flag = intent.getBooleanExtra(
                    "INTENT_FLAG_SOURCE", false);
            if (!flag) {
                Log.e("debug", "activity启动来源不正确，请使用ActivityJumpManager");
                return flag;
            }
            return flag;
        }

        return true;
    }

    /**
     * Subclasses check this before acting on a tap and call lockClick when it starts a navigation,
     * which blocks double taps until the next resume.
     */
    protected boolean isClickable() {
        return clickable;
    }

    protected void lockClick() {
        clickable = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        clickable = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroy = true;
    }

    private CWDialog buyCandyDialog;

    public void showToBuyCandyDialog() {
        if (getActivity() != null && isAdded()) {
            // Built once and then reused, so later calls only show it again; the listeners call
            // getActivity() when clicked, not when built.
            if (buyCandyDialog == null) {
                buyCandyDialog = new CWDialog(getActivity(), false, false, false);
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_ok_cancel_view, null);
                TextView tvTitleDialog = (TextView) view.findViewById(R.id.tv_title_dialog);
                TextView tvContentDialog = (TextView) view.findViewById(R.id.tv_content_dialog);
                TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
                TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
                buyCandyDialog.setContentView(view, true);
                // Not cancelable, so back or an outside tap won't close it; only the two buttons
                // do.
                buyCandyDialog.setCancelable(false);
                tvContentDialog.setText("糖果余额不足，是否购买糖果？");

                tvCancel.setOnClickListener(new XixinOnClickListener() {
                    @Override
                    public void avertRepeatOnClick(View v) {
                        buyCandyDialog.dismiss();
                    }
                });

                tvOk.setOnClickListener(new XixinOnClickListener() {
                    @Override
                    public void avertRepeatOnClick(View v) {
                        // Dismissed first, so the dialog closes even when the reflective call
                        // below fails.
                        buyCandyDialog.dismiss();
                        try {
                            // A missing class or method, or an exception inside the target, ends
                            // in the catch block, which only prints the stack trace; the user sees
                            // no navigation.
                            Class packclass = Class.forName(packageStudyJumpManager);
                            if (packclass != null) {
                                Method jumShareBrowser = packclass.getMethod("jumtToCandyHomeActivity",
                                        Activity.class, int.class);
                                // Arguments are the current activity and the R.string.space
                                // resource id, matching the (Activity, int) signature looked up
                                // above.
                                jumShareBrowser.invoke(packclass, getActivity(),
                                        R.string.space);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

            }
            buyCandyDialog.show();
        }
    }

    private CWDialog moneyDialog;

    public void showToBuyMoneyDialog() {
        if (getActivity() != null && isAdded()) {
            // Same lazy build-once pattern as the candy dialog.
            if (moneyDialog == null) {
                moneyDialog = new CWDialog(getActivity(), false, false, false);
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_ok_cancel_view, null);
                TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
                TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
                TextView tvContentDialog = (TextView) view.findViewById(R.id.tv_content_dialog);
                moneyDialog.setContentView(view, true);
                moneyDialog.setCancelable(false);
                tvContentDialog.setText("零钱余额不足，是否前往充值？");

                tvCancel.setOnClickListener(new XixinOnClickListener() {
                    @Override
                    public void avertRepeatOnClick(View v) {
                        moneyDialog.dismiss();
                    }
                });

                tvOk.setOnClickListener(new XixinOnClickListener() {
                    @Override
                    public void avertRepeatOnClick(View v) {
                        moneyDialog.dismiss();
                        try {
                            Class packclass = Class.forName(packageWalletJumpManager);
                            if (packclass != null) {
                                Method jumpShareBrowser = packclass.getMethod("jumpToRechargeMoneyActivity",
                                        Activity.class, int.class, int.class,
                                        UserInfo.class);
                                // The user comes from getUserInfo, which is null if the fragment
                                // has been detached by the time OK is tapped.
                                jumpShareBrowser.invoke(packclass, getActivity(), R.string.space, 0,getUserInfo());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            moneyDialog.show();
        }
    }

    /**
     * 是否销毁
     */
    public boolean checkIsDestory() {
        // Lets async callbacks skip UI work after onDestroy.
        return isDestroy;
    }
}
