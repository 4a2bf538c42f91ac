/*
 * Holds one process-wide Action. getAction creates an ActionImpl on first use unless setAction has
 * already supplied one.
 */
package com.caldario.msgcloud;

import com.caldario.msgcloud.i.Action;

public class Configuration {
    public static final String FILE_ASYNC_TAG = "FILE_ASYNC_TAG";

    private static Action action;

    //设置获取地址接口
    public static Action getAction() {
        if (action == null) action = new ActionImpl();
        return action;
    }

    public static void setAction(Action action) {
        Configuration.action = action;
    }

}
