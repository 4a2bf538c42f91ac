/*
 * Bean for one chat expression: a name, where its picture comes from (a resource id, a local path
 * or a url), and what is sent when it is picked (sendType and sendValue). It has two kind fields:
 * expressionType is a number and type is a string.
 */
package com.caldario.xixinbase.modules.chat.bean;

import com.caldario.xixinbase.bean.BaseBean;

public class Expression extends BaseBean {

    private int expressionType;
    private String name;
    private String path;
    private int resId;
    private int sendType;
    private String sendValue;
    private String type;
    private String url;

    public int getExpressionType() {
        return expressionType;
    }

    public void setExpressionType(int expressionType) {
        this.expressionType = expressionType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public int getSendType() {
        return sendType;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    /**
     * sendValue, type and url have only getters in this class, so a new instance returns null for
     * them until the fields are filled.
     */
    public String getSendValue() {
        return sendValue;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
