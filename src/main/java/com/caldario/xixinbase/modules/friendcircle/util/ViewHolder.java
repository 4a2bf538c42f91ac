package com.caldario.xixinbase.modules.friendcircle.util;

public class ViewHolder {
}
