/*
 * A lazily created singleton. It wraps LoadingStuts objects and press values into events and posts
 * them on the default greenrobot EventBus, which delivers each event to subscribers of its class.
 * Status events are posted only while TCPCommand reports that loading is needed. Press events are
 * always posted.
 */
package com.caldario.xixinbase.modules.studymate.bean;

import com.caldario.xixinbase.event.BaseEvent;
import com.caldario.xixinbase.modules.tcp.TCPCommand;

import de.greenrobot.event.EventBus;

/*
* 状态处理,发布状态给事件总成处理 Handler 在专门的类处理该事件
 */
public class LoadingStutsEventFactory {
    private static LoadingStutsEventFactory instance;

    /**
     * Double-checked locking. The outer null test skips the lock once the instance exists. The
     * inner test, inside the lock, stops two threads that both saw null from each creating an
     * instance.
     */
    public static LoadingStutsEventFactory getInstance() {
        if (instance == null) {
            synchronized (LoadingStutsEventFactory.class) {
                if (instance == null) {
                    instance = new LoadingStutsEventFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private LoadingStutsEventFactory() {
        super();
    }

    public void sendLoadingStutsEvent(LoadingStuts mLoadingStuts) {
        // When isNeedLoading is false, the status is dropped without a post, so no subscriber ever
        // sees it.
        if (TCPCommand.getInstance().isNeedLoading()) {
            LoadingStutsEvent loadingStutsEvent = new LoadingStutsEvent();
            loadingStutsEvent.setmLoadingStuts(mLoadingStuts);
            EventBus.getDefault().post(loadingStutsEvent);
        }
    }

    /**
     * Unlike sendLoadingStutsEvent, this posts without checking isNeedLoading.
     */
    public void sendLoadingStutsPressEvent(int press) {
        LoadingStutsPressEvent loadingStutsPressEvent = new LoadingStutsPressEvent();
        loadingStutsPressEvent.setPress(press);
        EventBus.getDefault().post(loadingStutsPressEvent);
    }

    public static class LoadingStutsEvent extends BaseEvent {
        private LoadingStuts mLoadingStuts;

        public LoadingStuts getmLoadingStuts() {
            return mLoadingStuts;
        }

        public void setmLoadingStuts(LoadingStuts mLoadingStuts) {
            this.mLoadingStuts = mLoadingStuts;
        }
    }

    public static class LoadingStutsPressEvent extends BaseEvent {
        private int press;

        public int getPress() {
            return press;
        }

        public void setPress(int press) {
            this.press = press;
        }
    }

}
