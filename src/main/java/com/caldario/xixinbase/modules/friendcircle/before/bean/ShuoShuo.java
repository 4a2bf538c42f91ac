package com.caldario.xixinbase.modules.friendcircle.before.bean;

import com.caldario.xixinbase.bean.BaseBean;

public class ShuoShuo extends BaseBean {
}
