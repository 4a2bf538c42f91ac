package com.caldario.xixinbase.modules.friendcircle.bean;

import com.caldario.xixinbase.bean.BaseBean;

public class Url extends BaseBean {
}
