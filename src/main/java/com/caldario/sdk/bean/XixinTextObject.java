/*
 * Wraps a text message: the inherited content field goes into and comes out of a Bundle under one
 * fixed key, with message type code 0.
 */
package com.caldario.sdk.bean;

import android.os.Bundle;

/**
 * 文字实体类
 */
public class XixinTextObject extends BaseInfo {
    public XixinTextObject() {
    }

    public XixinTextObject(String content) {
        this.content = content;
    }

    @Override
    public int getMsgType() {
        return 0;
    }

    @Override
    public void serialize(Bundle bundle) {
        bundle.putString("TEXTOBJECT_CONTENT", content);
    }

    @Override
    public void unserialize(Bundle bundle) {
        // An absent key gives null content.
        content = bundle.getString("TEXTOBJECT_CONTENT");
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }
}
