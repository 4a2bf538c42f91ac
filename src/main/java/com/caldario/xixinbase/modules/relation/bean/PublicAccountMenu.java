package com.caldario.xixinbase.modules.relation.bean;

import com.caldario.xixinbase.bean.BaseBean;

public class PublicAccountMenu extends BaseBean {
}
