/*
 * Bean that adds one read-only remark name to the fields it inherits from BaseBean.
 */
package com.caldario.xixinbase.modules.relation.bean;

import com.caldario.xixinbase.bean.BaseBean;

public class StudentRemarks extends BaseBean {

    private String remarkName;

    public String getRemarkName() {
        return remarkName;
    }
}
