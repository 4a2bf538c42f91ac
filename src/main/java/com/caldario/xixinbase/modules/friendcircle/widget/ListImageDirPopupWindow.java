package com.caldario.xixinbase.modules.friendcircle.widget;

public class ListImageDirPopupWindow {
}
