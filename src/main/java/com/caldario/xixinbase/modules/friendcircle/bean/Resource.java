/*
 * The attachment of a friend-circle message: its type, picture size, play time, size, title and
 * list of Url entries. FCUtil.getResourceUrl reads the list, giving full urls for type 1 and
 * thumbnails otherwise, and returns null when the list is null.
 */
package com.caldario.xixinbase.modules.friendcircle.bean;

import com.caldario.xixinbase.bean.BaseBean;
import com.caldario.xixinbase.modules.friendcircle.util.FCUtil;
import java.util.ArrayList;

public class Resource extends BaseBean {

    private FCUtil.BitmapSize bitmapSize;
    private int playTime;
    private long size;
    private String title;
    private int type;
    private ArrayList<Url> urlList;

    public FCUtil.BitmapSize getBitmapSize() {
        return bitmapSize;
    }

    public int getPlayTime() {
        return playTime;
    }

    public long getSize() {
        return size;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<Url> getUrlList() {
        return urlList;
    }
}
