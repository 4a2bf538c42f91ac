package com.tencent.tauth;

/**
 * Stand-in for the QQ Connect SDK's result listener (com.tencent.tauth): the share calls of the
 * stand-in Tencent answer through it.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
