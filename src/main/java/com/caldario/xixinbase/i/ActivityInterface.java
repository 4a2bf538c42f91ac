package com.caldario.xixinbase.i;

import android.app.Activity;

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
}
