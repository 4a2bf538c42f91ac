package com.caldario.xixinbase.modules.setting.bean;

import com.caldario.xixinbase.bean.BaseBean;

public class HeaderWearStudent extends BaseBean {
}
