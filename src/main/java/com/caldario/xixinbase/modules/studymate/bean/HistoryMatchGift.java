/*
 * Holds an id, a name and a list of nested GiftBox entries; nothing here has a setter.
 */
package com.caldario.xixinbase.modules.studymate.bean;

import com.caldario.xixinbase.bean.BaseBean;

import java.util.List;

/**
 * A gift won in a past gang match, with the boxes it holds.
 */
public class HistoryMatchGift extends BaseBean {

    private int id;
    private String name;
    private List<GiftBox> gifts;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored list itself, or null when none was set.
     */
    public List<GiftBox> getGifts() {
        return gifts;
    }

    /**
     * Each box carries an int type, an icon string and a name, all read-only.
     */
    public static class GiftBox extends BaseBean {

        private int type;
        private String icon;
        private String name;

        public int getType() {
            return type;
        }

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }
    }
}
