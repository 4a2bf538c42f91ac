/*
 * Common contract of the base screens. It covers the user info, running tasks with a priority on a
 * database thread or another thread, finding an activity by name and app tag, a string tag, and
 * control of the title bar: title, back text, left, middle and right progress indicators, and the
 * right button's text, listener and background.
 */
package com.caldario.xixinbase.i;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.caldario.xixinbase.bean.UserInfo;

/**
 * What every base screen (BaseActivity, BaseFragmentActivity, BaseActivityGroup) offers.
 */
public interface ActivityInterface
{
    UserInfo getUserInfo();

    void executeDBThread(Runnable task, int priority);

    void executeOtherThread(Runnable task, int priority);

    Activity getActivity(String name, String appTag);

    String getApplicationTag();

    void hideTitleBar();

    String getTag();

    void setTag(String tag);

    void setTitleText(int resid);

    void setTitleText(String title);

    void setBackText(int resid);

    void setBackText(String title);

    void showLeftProgressBar(String text);

    void showMiddleProgressBar(String text);

    void showRightProgressBar(String text);

    void setRightBtnText(int resid);

    void setRightBtnText(CharSequence text);

    void setRightBtnListener(XixinOnClickListener listener);

    void setRightBtnBG(Drawable drawable);

    void setRightBtnBG(int resId);
}
