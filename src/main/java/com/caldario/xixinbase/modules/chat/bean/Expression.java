package com.caldario.xixinbase.modules.chat.bean;

import com.caldario.xixinbase.bean.BaseBean;

public class Expression extends BaseBean {
}
